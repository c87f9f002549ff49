/*
 * Shows a ViewPager of first-launch pages, one for each string in the guide_page_text array. The
 * button on the last page leaves through finishGuide, which records a preference flag, starts
 * MainActivity and finishes this activity, so pressing back in MainActivity does not return here.
 * The adapter holds the activity so the button's listener can reach finishGuide.
 */
package com.norretia.duobao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norretia.duobao.R;
import com.norretia.duobao.data.PreferenceProvider;
import com.norretia.duobao.util.UiHelper;

/**
 * 首次启动时的引导页，最后一页的按钮进入主界面
 */
public class GuideActivity extends Activity {

    private ViewPager guidePager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_guide_layout);
        guidePager = (ViewPager) findViewById(R.id.vp_guide);
        guidePager.setAdapter(new GuidePagerAdapter(this));
    }

    /**
     * Marks the guide as shown, so StartActivity goes straight to MainActivity next time.
     */
    void finishGuide() {
        PreferenceProvider.getDefaultPrefs().putBoolean("guide_has_shown", true);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * One page per guide text; only the last page shows the start button.
     */
    static class GuidePagerAdapter extends PagerAdapter {

        final GuideActivity guideActivity;
        private final String[] pageTexts;

        GuidePagerAdapter(GuideActivity guideActivity) {
            this.guideActivity = guideActivity;
            // Read once, so the page count and texts stay fixed for the adapter's lifetime.
            this.pageTexts = guideActivity.getResources().getStringArray(R.array.guide_page_text);
        }

        @Override
        public int getCount() {
            return pageTexts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so a reference
            // comparison matches them.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = LayoutInflater.from(guideActivity).inflate(R.layout.item_guide_page_layout, container, false);
            TextView pageText = UiHelper.findView(page, R.id.tv_guide_text);
            pageText.setText(pageTexts[position]);
            View startButton = UiHelper.findView(page, R.id.btn_guide_start);
            // For example, with three texts only position 2 shows the button; every page is
            // inflated fresh, so each branch sets the visibility explicitly.
            if (position == pageTexts.length - 1) {
                startButton.setVisibility(View.VISIBLE);
                startButton.setOnClickListener(new GuideClickListener(this));
            } else {
                startButton.setVisibility(View.GONE);
            }
            // The page is added here and removed in destroyItem, as PagerAdapter requires when the
            // view itself is the key.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
