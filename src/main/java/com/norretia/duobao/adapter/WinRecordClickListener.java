/*
 * Handles a tap on a won record. Status "6" or "22" reports the click and opens the share-order
 * page, filled from the record. Any other status opens the address page with confirm_address set
 * to 1, plus the goods id and period.
 */
package com.norretia.duobao.adapter;

import android.content.Intent;
import android.view.View;

import com.norretia.duobao.activity.ManagerAddressActivity;
import com.norretia.duobao.model.PublishShareOrderGoodsInfo;
import com.norretia.duobao.model.SingleDuobaoRecordModel;
import com.norretia.duobao.util.StatsReporter;
import com.norretia.duobao.util.UiHelper;

class WinRecordClickListener implements View.OnClickListener {
    final WinRecordRecyclerViewAdapter adapter;
    final SingleDuobaoRecordModel model;
    final int position;

    WinRecordClickListener(WinRecordRecyclerViewAdapter adapter, SingleDuobaoRecordModel model, int position) {
        this.adapter = adapter;
        this.model = model;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if ("6".equals(model.getStatus()) || "22".equals(model.getStatus())) {
            String code = null;
            if ("6".equals(model.getStatus())) {
                // Both branches add position and 501 as ints before appending the suffix. Position
                // 0 gives "501102" for status 6 and "501103" for status 22.
                code = (position + 501) + "102";
            } else {
                code = position + 501 + "103";
            }
            StatsReporter.getInstance().reportPageDetail("", "", code, "", false);

            PublishShareOrderGoodsInfo goodsInfo = new PublishShareOrderGoodsInfo();
            goodsInfo.setGoodsId(model.getG_id());
            goodsInfo.setGoodsName(model.getG_name());
            goodsInfo.setAnnounceTime(model.kj_time);
            // Hit code and buy count are set only when the record has expand and win info.
            // Otherwise they are left unset on the goods info.
            if (model.expand != null && model.expand.win_info != null) {
                goodsInfo.setHitCode(model.expand.win_info.hit_code);
                goodsInfo.setBuyCount(model.getExpand().getWin_info().getBuy_count());
            }
            goodsInfo.setPeriod(model.getPeriod());
            UiHelper.openPublishShareOrder(adapter.context, goodsInfo);
        } else {
            Intent intent = new Intent();
            intent.putExtra("confirm_address", 1);
            intent.putExtra("g_id", model.getG_id());
            intent.putExtra("period", model.getPeriod());
            intent.setClass(adapter.context, ManagerAddressActivity.class);//确认地址页面
            adapter.context.startActivity(intent);
        }
    }
}
