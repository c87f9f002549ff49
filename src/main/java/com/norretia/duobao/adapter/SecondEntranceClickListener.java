/*
 * Handles taps on the home page's secondary entrances. It reads a HomeSecondEntranceModel from the
 * clicked view's tag and chooses a target by the model's numeric type. Types 1 to 4 open, in turn,
 * the category list, a web page with the entry's title and URL, the share-order screen, and a
 * category detail page. Only types 1 to 3 send an Analytics event. A view without such a tag does
 * nothing.
 */
package com.norretia.duobao.adapter;

import android.os.Bundle;
import android.view.View;

import com.analytics.agent.Analytics;
import com.norretia.duobao.activity.GoodsCategoryActivity;
import com.norretia.duobao.activity.ShareOrderActivity;
import com.norretia.duobao.model.HomeSecondEntranceModel;
import com.norretia.duobao.util.StatsReporter;
import com.norretia.duobao.util.UiHelper;

class SecondEntranceClickListener implements View.OnClickListener {

    final SecondEntranceAdapter.EntranceViewHolder holder;
    final SecondEntranceAdapter adapter;

    SecondEntranceClickListener(SecondEntranceAdapter.EntranceViewHolder holder, SecondEntranceAdapter secondEntranceAdapter) {
        this.holder = holder;
        this.adapter = secondEntranceAdapter;

    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof HomeSecondEntranceModel) {
            HomeSecondEntranceModel data = (HomeSecondEntranceModel) v.getTag();
            // A type that fails to parse falls back to 1 and the stack trace is printed. Worked
            // example: "abc", or a null type (parseInt(null) throws NumberFormatException), both
            // open the category list.
            int type = 1;
            try {
                type = Integer.parseInt(data.getType());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            switch (type) {
            case 1:// 全部分类
                // Each case reports its own fixed ids to StatsReporter before opening its target,
                // always using the context of adapter.
                Analytics.onEvent(adapter.context,
                        "goodsCategoryBtnClick");
                StatsReporter.getInstance().reportPageDetail("10005", "1031",
                        "107", "", true);
                UiHelper.startActivityOptionallyFinish(
                        adapter.context, GoodsCategoryActivity.class, false);
                break;
            case 2:// 常见问题
            {
                Analytics.onEvent(adapter.context,
                        "commonProblemBtnClick");
                StatsReporter.getInstance().reportPageDetail("10005", "1034",
                        "110", "", true);

                // The web page's title and address come straight from the tapped entry's model.
                UiHelper.openCommonWeb(
                        adapter.context, data.getTitle(), data.getUrl(), 5);

            }
                break;
            case 3:// 晒单
                        Analytics.onEvent(adapter.context,
                                "shareOrderBtnClick");
                        Bundle shareData = new Bundle();
                        // The share-order screen receives "shareOrderType" set to 1 through this
                        // Bundle.
                        shareData.putInt("shareOrderType", 1);
                        StatsReporter.getInstance().reportPageDetail(
                                "10005", "1033", "109", "", true);
                        UiHelper.startActivity(adapter.context,
                                ShareOrderActivity.class, shareData);


                break;
            case 4:// 十元购
                        StatsReporter.getInstance().reportPageDetail("10005",
                                "1032", "108", "", true);

                        // The fixed category key "ten_zone" is used with the entry title. This
                        // case makes no Analytics.onEvent call.
                        UiHelper.openGoodsCategoryDetail(
                                adapter.context, "ten_zone", data.getTitle(), 6);

                break;

            // A type that parses but lies outside 1 to 4, such as 0 or 7, neither reports nor
            // navigates.
            default:
                break;
            }
        }
    }


}
