/*
 * Builds a full-width popup with take-photo, pick-photo and cancel buttons from a layout. All
 * three buttons get the one listener the caller passes in, so that listener has to tell them apart
 * by view id. The popup is focusable and has a translucent background. A touch listener on the
 * content view dismisses the popup when a touch is released above its pop_layout area.
 */
package com.norretia.duobao.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.norretia.duobao.R;

public class PickPhotoPopup extends PopupWindow {
    private Button takePhotoButton;
    private Button pickPhotoButton;
    private Button cancelButton;
    /**
     * Package-private so PickPhotoTouchListener can look up pop_layout inside it.
     */
    View contentView;

    @SuppressLint("InflateParams")
    public PickPhotoPopup(Context context, View.OnClickListener onClickListener) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.dialog_select_pic_layout, null);
        takePhotoButton = (Button) contentView.findViewById(R.id.takePhotoBtn);
        pickPhotoButton = (Button) contentView.findViewById(R.id.pickPhotoBtn);
        cancelButton = (Button) contentView.findViewById(R.id.cancelBtn);
        // One shared listener handles all three buttons, so dismissing on cancel or after a pick
        // is up to the caller.
        cancelButton.setOnClickListener(onClickListener);
        pickPhotoButton.setOnClickListener(onClickListener);
        takePhotoButton.setOnClickListener(onClickListener);
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A background drawable is set along with focusable, which lets the popup close on back
        // and outside touches.
        setBackgroundDrawable(new ColorDrawable(0x30000000));
        contentView.setOnTouchListener(new PickPhotoTouchListener(this));
    }
}
