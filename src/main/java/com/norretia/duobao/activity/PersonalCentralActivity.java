/*
 * Shows another user's profile header and a tabbed pager of that user's records. initViews reads
 * the avatar URL, name and uid from the extras, puts the uid in a bundle for RecordPagerAdapter
 * along with tab titles from resources, binds the indicator to the pager, attaches the page
 * listener and selects the first tab. The back image reports a click and closes the screen.
 */
package com.norretia.duobao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.analytics.agent.Analytics;
import com.norretia.duobao.R;
import com.norretia.duobao.adapter.RecordPagerAdapter;
import com.norretia.duobao.util.StatsReporter;
import com.norretia.duobao.widgets.CustomViewPager;
import com.norretia.duobao.widgets.RoundImageView;
import com.norretia.duobao.widgets.TabPageIndicator;

public class PersonalCentralActivity extends BaseActivity {
	private RecordPagerAdapter pagerAdapter;// 滚动Pager适配器

	private TabPageIndicator tabIndicator;
	private CustomViewPager viewPager;
	private ImageView backImage;
	private RoundImageView portraitImage;
	private TextView userNameText;
	private String avatarUrl;
	private String userName;
	private String userUid;

	@Override
	public int getLayoutId() {
		return R.layout.ac_personal_central_layout;
	}

	@Override
	public void initViews() {
		super.initViews();
		Analytics.onEvent(context, "enterPersonCenterActivity");
		userNameText = (TextView) findViewById(R.id.tv_me_user_name);
		portraitImage = (RoundImageView) findViewById(R.id.iv_me_user_portrait);
		tabIndicator = (TabPageIndicator) findViewById(R.id.duobao_record_indicator);
		viewPager = (CustomViewPager) findViewById(R.id.duobao_record_pager);
		backImage = (ImageView) findViewById(R.id.per_image_back);
		backImage.setOnClickListener(this);

		Bundle extras = getIntent().getExtras();
		// Without extras, the header stays empty and userUid stays null, but the bundle is still
		// built and passed.
		if (extras != null) {
			avatarUrl = extras.getString("personal_icon");
			portraitImage.setImageUrl(avatarUrl);
			userName = extras.getString("personal_name");
			userNameText.setText(userName);
			userUid = extras.getString("personal_uid");
		}
		Bundle bundle = new Bundle();
		// The uid is the only argument the pager adapter receives for its pages.
		bundle.putString("uid", userUid);
		pagerAdapter = new RecordPagerAdapter(this, getResources()
				.getStringArray(R.array.personal_tab_text),
				getSupportFragmentManager(), bundle);
		viewPager.setAdapter(pagerAdapter);
		// 设置ViewPager
		tabIndicator.setViewPager(viewPager);
		tabIndicator
				.setOnPageChangeListener(new PersonalCentralPageListener(this));

		// Opens on the first tab.
		tabIndicator.setCurrentItem(0);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.per_image_back:// 点击返回按钮
			StatsReporter.getInstance().reportPageDetail("", "", "101", "",
					false);
			finish();
			break;
		}
	}
}
