/*
 * Opens the goods detail page for the tapped row of MyCollectionActivity's collection list,
 * reporting a stats id of 501 plus the row position.
 */
package com.norretia.duobao.activity;

import android.view.View;
import android.widget.AdapterView;

import com.norretia.duobao.util.StatsReporter;
import com.norretia.duobao.util.UiHelper;

class MyCollectionItemClickListener implements AdapterView.OnItemClickListener {


    final MyCollectionActivity activity;

    MyCollectionItemClickListener(MyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // For example, the third row (position 2) reports "503".
        StatsReporter.getInstance().reportPageDetail("", "", (501 + position) + "", "", false);
        UiHelper.openGoodsDetail(activity.context, activity.collectionList.get(position).getG_id(), activity.collectionList.get(position).getPeriod());
    }
}
