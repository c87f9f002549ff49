/*
 * Full-screen screen for cropping an image. The image comes from the launching intent's data URI
 * and is loaded into CutImageView, and the confirm button is handled by
 * CutImageConfirmClickListener, which receives this activity.
 */
package com.norretia.duobao.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.norretia.duobao.R;
import com.norretia.duobao.widgets.CutImageView;

public class CutImageActivity extends Activity {

	CutImageView cutImageView;
	private Button measureButton;

	/**
	 * 200 * 1024 = 204800 bytes.
	 */
	private int maxFileSize = 200 * 1024;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title-less window feature must be requested before setContentView, or the framework
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.ac_cut_image);

		Intent fromIntent = getIntent();
		Uri bitmapUri = fromIntent.getData();

		cutImageView = (CutImageView) findViewById(R.id.cut_image_view);
		cutImageView.loadImage(bitmapUri);

		measureButton = (Button) findViewById(R.id.measurebutton);
		measureButton.setOnClickListener(new CutImageConfirmClickListener(this));
	}

}
