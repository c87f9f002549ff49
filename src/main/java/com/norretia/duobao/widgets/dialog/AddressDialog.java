/*
 * Shows a dialog with a rounded-corner picture and an add button that leads to the address screen.
 * The picture is decoded from a resource, and its corners are rounded in onCreate each time the
 * dialog is created.
 */
package com.norretia.duobao.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.norretia.duobao.R;
import com.norretia.duobao.util.BitmapUtils;

public class AddressDialog extends Dialog {
    private ImageView imageView;
    private TextView addButton;
    /**
     * Package-private so AddAddressClickListener can start an activity from it.
     */
    Context context;

    public AddressDialog(Context context) {
        super(context, R.style.Dialog_delete);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background lets the picture's rounded corners show instead of a
        // dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.update_address_dialog_layout);
        imageView = (ImageView) findViewById(R.id.iv_addr);
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.update_addr_bg);
        // The corner radius is a dimension resource read in pixels.
        Bitmap roundBmp = BitmapUtils.roundCorners(bmp, getContext().getResources().getDimensionPixelSize(R.dimen.update_address_corner));
        imageView.setImageBitmap(roundBmp);
        addButton = (TextView) findViewById(R.id.add_addr);
        addButton.setOnClickListener(new AddAddressClickListener(this));
    }
}
