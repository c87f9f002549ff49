/*
 * Ends the guide flow on click by calling finishGuide on the activity that owns the given pager
 * adapter.
 */
package com.norretia.duobao.activity;

import android.view.View;

class GuideClickListener implements View.OnClickListener {


    final GuideActivity.GuidePagerAdapter adapter;

    GuideClickListener(GuideActivity.GuidePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        adapter.guideActivity.finishGuide();

    }
}
