/*
 * Record screen with three tabs. The title bar's back image closes the screen. A ThreeTabAdapter
 * built from the record_tab_text labels fills the CustomViewPager, and TabPageIndicator is bound
 * to that pager. Page changes are reported through DuobaoRecordPageListener, and the first tab is
 * selected on open.
 */
package com.norretia.duobao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norretia.duobao.R;
import com.norretia.duobao.adapter.ThreeTabAdapter;
import com.norretia.duobao.widgets.CustomViewPager;
import com.norretia.duobao.widgets.TabPageIndicator;

public class DuobaoRecordActivity extends BaseActivity {

    private TabPageIndicator tabIndicator;
    private CustomViewPager viewPager;
    private ThreeTabAdapter pagerAdapter;

    private RelativeLayout headLayout;
    private TextView titleText;
    private ImageView backImage;

    @Override
    public int getLayoutId() {
        return R.layout.ac_duobao_record_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        super.initViews();
        tabIndicator = (TabPageIndicator) findViewById(R.id.duobao_record_indicator);
        viewPager = (CustomViewPager) findViewById(R.id.duobao_record_pager);
        headLayout = (RelativeLayout) findViewById(R.id.head_commen);
        titleText = (TextView) findViewById(R.id.head_comm_central_title);
        backImage = (ImageView) findViewById(R.id.head_comm_back_image);

        titleText.setText(getResources().getString(R.string.duobao_record));
        backImage.setOnClickListener(this);

        // The tab labels come from a string array, and the support fragment manager lets the
        // adapter supply fragment pages.
        pagerAdapter = new ThreeTabAdapter(this, getResources().getStringArray(R.array.record_tab_text), getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);
        // The page-change listener is registered on the indicator, not directly on the pager.
        tabIndicator.setOnPageChangeListener(new DuobaoRecordPageListener(this));
        tabIndicator.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        // Only the back image is handled; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.head_comm_back_image:
                finish();
                break;
        }
    }

}
