package com.norretia.duobao.activity;

import android.view.View;

class GuideClickListener implements View.OnClickListener {


    final GuideActivity.GuidePage guide;

    GuideClickListener(GuideActivity.GuidePage guide) {
        this.guide = guide;
    }

    @Override
    public void onClick(View v) {

        guide.guideActivity.finishGuide();

    }
}
