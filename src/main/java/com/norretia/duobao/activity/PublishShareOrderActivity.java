/*
 * Lets a winner write and publish a share order for the won goods passed in as the "goodsInfo"
 * extra. Photos from the camera or gallery arrive in onActivityResult, are saved to a file and
 * uploaded at once, each shown as a grid tile whose upload state PublishImageUploadListener
 * updates. publish requires non-empty text and every photo tile uploaded before it sends the
 * joined image URLs. The back key and the header back both go through confirmExit.
 */
package com.norretia.duobao.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.norretia.duobao.R;
import com.norretia.duobao.adapter.PublishImgAdapter;
import com.norretia.duobao.api.ApiRequests;
import com.norretia.duobao.data.PreferenceProvider;
import com.norretia.duobao.model.PublishImgModle;
import com.norretia.duobao.model.PublishShareOrderGoodsInfo;
import com.norretia.duobao.util.BitmapUtils;
import com.norretia.duobao.util.BitmapFileUtils;
import com.norretia.duobao.util.DateUtils;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.PickPhotoPopup;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布晒单：中奖商品信息、晒单内容和最多四张图片。Each picked photo is uploaded at once; the
 * order is sent with the uploaded image names joined by commas.
 */
public class PublishShareOrderActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_PICK_PHOTO = 2;
    /**
     * Byte budget handed to BitmapUtils.loadCompressedBitmap for a picked photo.
     */
    private static final int MAX_IMAGE_SIZE = 1024 * 1024;

    /**
     * Holds the grid tiles. Type 0 is the add tile; other types are photos.
     */
    PublishImgAdapter imageAdapter;
    AlertDialog exitDialog;
    EditText contentEdit;

    private PublishShareOrderGoodsInfo goodsInfo;
    private PickPhotoPopup pickPhotoPopup;

    @Override
    public int getLayoutId() {
        return R.layout.ac_publish_share_order_layout;
    }

    @Override
    public void initViews() {
        super.initViews();
        setHeaderTitleRes(R.string.publish_share_order_title);
        setRightButtonText(R.string.publish_share_order_submit);
        rightButton.setOnClickListener(this);
        // The header back goes through the exit confirmation, like the back key.
        UiHelper.findView(contentView, R.id.head_comm_back_image).setOnClickListener(this);

        goodsInfo = getIntent().getParcelableExtra("goodsInfo");
        // When the extra is missing, the goods rows keep their layout text.
        if (goodsInfo != null) {
            TextView goodsNameText = UiHelper.findView(contentView, R.id.tv_publish_goods_name);
            // period_num_tip takes the period first and the goods name second.
            goodsNameText.setText(String.format(getString(R.string.period_num_tip), goodsInfo.getPeriod(), goodsInfo.getGoodsName()));
            TextView buyCountText = UiHelper.findView(contentView, R.id.tv_publish_buy_count);
            buyCountText.setText(String.format(getString(R.string.announce_winner_cost), goodsInfo.getBuyCount()));
            TextView hitCodeText = UiHelper.findView(contentView, R.id.tv_publish_hit_code);
            hitCodeText.setText(String.format(getString(R.string.announce_winner_code), goodsInfo.getHitCode()));
            TextView announceTimeText = UiHelper.findView(contentView, R.id.tv_publish_announce_time);
            // The announce time goes through DateUtils.formatTimestamp before it fills the
            // template.
            announceTimeText.setText(String.format(getString(R.string.announce_time), DateUtils.formatTimestamp(goodsInfo.getAnnounceTime())));
        }

        // The award tip stays hidden unless the stored award text is non-empty.
        String award = PreferenceProvider.getWholeVariablePrefs().getString("whole_variable_goods_bask_award", "");
        if (!TextUtils.isEmpty(award)) {
            TextView awardText = UiHelper.findView(contentView, R.id.tv_publish_award_tip);
            awardText.setText(String.format(getString(R.string.publish_share_order_award_tip), award));
            awardText.setVisibility(View.VISIBLE);
        }

        contentEdit = UiHelper.findView(contentView, R.id.et_publish_content);
        contentEdit.setOnTouchListener(new PublishShareOrderTouchListener(this));

        // The grid starts with the add tile only.
        List<PublishImgModle> images = new ArrayList<>();
        images.add(new PublishImgModle());
        imageAdapter = new PublishImgAdapter(this, images);
        GridView imageGrid = UiHelper.findView(contentView, R.id.gv_publish_imgs);
        imageGrid.setAdapter(imageAdapter);
        imageGrid.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PublishImgModle item = imageAdapter.getItem(position);
        // Only the add tile opens the photo popup, so taps on photo tiles do nothing here. The
        // keyboard is hidden first so it does not cover the popup.
        if (item != null && item.getType() == 0) {
            UiHelper.hideSoftKeyboard(this, contentEdit);
            // A new popup is made on each tap. The field keeps the latest one for the button
            // clicks and onDestroy.
            pickPhotoPopup = new PickPhotoPopup(this, this);
            pickPhotoPopup.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_comm_back_image:
                confirmExit();
                break;
            case R.id.head_comm_right_button:
                publish();
                break;
            case R.id.takePhotoBtn:
                pickPhotoPopup.dismiss();
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
                break;
            case R.id.pickPhotoBtn:
                pickPhotoPopup.dismiss();
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK_PHOTO);
                break;
            case R.id.cancelBtn:
                pickPhotoPopup.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results add no tile.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // Stays null for an unknown request code or a failed load, and then nothing is uploaded.
        Bitmap bitmap = null;
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                // The camera returns a small bitmap in the "data" extra.
                if (data.getExtras() != null) {
                    bitmap = (Bitmap) data.getExtras().get("data");
                }
                break;
            case REQUEST_PICK_PHOTO:
                if (data.getData() != null) {
                    try {
                        // Gallery images are loaded through BitmapUtils within MAX_IMAGE_SIZE. A
                        // read failure is logged, and no tile is added.
                        bitmap = BitmapUtils.loadCompressedBitmap(data.getData(), MAX_IMAGE_SIZE);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
        if (bitmap != null) {
            uploadImage(bitmap);
        }
    }

    /**
     * The tile is shown (spinning) before the upload starts; PublishImageUploadListener shows the
     * image or removes the tile again.
     */
    private void uploadImage(Bitmap bitmap) {
        // The timestamp gives each photo its own file name, for example publish_123456789.jpg.
        String path = BitmapFileUtils.saveBitmap(this, "publish_" + System.currentTimeMillis() + ".jpg", bitmap);
        // A failed save shows a toast and adds no tile.
        if (TextUtils.isEmpty(path)) {
            UiHelper.showToastRes(context, R.string.publish_img_upload_fail);
            return;
        }
        PublishImgModle image = new PublishImgModle();
        // Type 1 marks a photo tile. The in-memory bitmap is shown while the file uploads.
        image.setType(1);
        image.setBitmap(bitmap);
        // The tile is added before the request, so publish sees it and refuses to send until the
        // tile reports success.
        imageAdapter.addImage(image);
        ApiRequests.uploadImage(new File(path), new PublishImageUploadListener(this, image));
    }

    private void publish() {
        // The text is trimmed, so whitespace-only content counts as empty.
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            UiHelper.showToastRes(context, R.string.publish_share_order_content_empty);
            return;
        }
        List<String> urls = new ArrayList<>();
        // Type 0 tiles are skipped, and a photo not yet uploaded stops the publish with a toast.
        // The tile order sets the URL order.
        for (PublishImgModle image : imageAdapter.getItems()) {
            if (image.getType() != 0) {
                if (!image.isUploadSuccess()) {
                    UiHelper.showToastRes(context, R.string.publish_share_order_img_uploading);
                    return;
                }
                urls.add(image.getUrl());
            }
        }
        UiHelper.hideSoftKeyboard(this, contentEdit);
        // Example: uploaded names a.jpg and b.jpg become "a.jpg,b.jpg". With no photos,
        // TextUtils.join gives an empty string.
        ApiRequests.publishBask(content, goodsInfo.getGoodsId(), goodsInfo.getPeriod(),
                TextUtils.join(",", urls), new PublishShareOrderListener(this));
    }

    /**
     * With no text and no image there is nothing to lose, so the screen closes at once.
     */
    private void confirmExit() {
        // A count of 1 or less means at most the add tile is left, so together with empty text
        // nothing would be lost.
        if (TextUtils.isEmpty(contentEdit.getText().toString().trim()) && imageAdapter.getCount() <= 1) {
            finish();
            return;
        }
        // The same listener object is given to both dialog buttons.
        PublishShareOrderDialogListener listener = new PublishShareOrderDialogListener(this);
        exitDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.publish_share_order_exit_tip)
                .setPositiveButton(R.string.publish_share_order_exit_confirm, listener)
                .setNegativeButton(R.string.publish_share_order_exit_cancel, listener)
                .create();
        exitDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; confirmExit decides whether it closes.
        confirmExit();
    }

    @Override
    protected void onDestroy() {
        // The popup and the dialog are dismissed so their windows do not outlive the activity.
        if (pickPhotoPopup != null) {
            pickPhotoPopup.dismiss();
        }
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
        super.onDestroy();
    }
}
