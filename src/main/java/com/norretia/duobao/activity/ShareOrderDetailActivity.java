/*
 * Displays one share order in a vertical RecyclerView. The list and its ShareOrderDetailAdapter
 * are built first, then the adapter receives the ShareOrderInfoModel parcelled into the launching
 * Intent.
 */
package com.norretia.duobao.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.norretia.duobao.R;
import com.norretia.duobao.adapter.ShareOrderDetailAdapter;
import com.norretia.duobao.model.ShareOrderInfoModel;
import com.norretia.duobao.util.UiHelper;

/**
 * 晒单详情。The order comes whole in the "infoModelKey" extra, so no request is sent.
 */
public class ShareOrderDetailActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ShareOrderDetailAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.ac_share_order_detail_layout;
    }

    @Override
    public void initViews() {
        super.initLayout(1);
        setHeaderTitleRes(R.string.share_order_detail_title);
        recyclerView = UiHelper.findView(contentView, R.id.rv_share_order_detail);
        // The default LinearLayoutManager orientation is vertical, so the detail rows stack one
        // under another.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ShareOrderDetailAdapter(this);
        recyclerView.setAdapter(adapter);
        // The key must match the one the launching screen uses. When the extra is missing,
        // getParcelableExtra gives null, and that null reaches setOrderInfo.
        ShareOrderInfoModel orderInfo = getIntent().getParcelableExtra("infoModelKey");
        adapter.setOrderInfo(orderInfo);
    }
}
