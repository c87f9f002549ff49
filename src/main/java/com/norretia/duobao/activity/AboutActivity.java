/*
 * Shows the about screen: a title, a back image and the installed version name. Tapping the back
 * image reports a page event and closes the screen.
 */
package com.norretia.duobao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norretia.duobao.R;
import com.norretia.duobao.util.StatsReporter;

public class AboutActivity extends BaseActivity {

	private ImageView backImage;
	private TextView titleText;
	private TextView versionText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This relies on initViews having already assigned backImage; otherwise this line throws.
		backImage.setOnClickListener(this);
	}

	@Override
	public void initViews() {
		super.initViews();
		backImage = (ImageView) findViewById(R.id.head_comm_back_image);
		titleText = (TextView) findViewById(R.id.head_comm_central_title);
		titleText.setText(R.string.about_top_textView);
		versionText = (TextView) findViewById(R.id.about_copyright_version);
		versionText.setText(getVersionText());
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.about_layout;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Any click that reaches this handler is reported and then closes the activity.
		StatsReporter.getInstance().reportPageDetail("", "", "101", "", false);
		finish();
	}
	
	/**
	 * Returns the package's versionName followed by " For Android". If the lookup throws, it falls
	 * back to the about_not_copyright_version string resource.
	 */
	private String getVersionText () {
		String versionText;
		try {
			versionText = getPackageManager().getPackageInfo(getPackageName(), 0).versionName+" For Android";
		} catch (Exception e) {
			e.printStackTrace();
			versionText = getString(R.string.about_not_copyright_version);
		}
		return versionText;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
