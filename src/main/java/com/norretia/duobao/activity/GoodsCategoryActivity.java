/*
 * Shows product categories in a vertical RecyclerView backed by GoodsCategoryAdapter. initViews
 * sets the header, attaches the adapter and registers GoodsCategoryRetryCallback with
 * loadingHelper. On resume the list is fetched through ApiRequests.getCategoryList, whose
 * GoodsCategoryLoadListener receives this activity and loadingHelper, but only while the adapter
 * is empty; otherwise the existing rows are just redrawn. The back button reports a page event and
 * finishes.
 */
package com.norretia.duobao.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norretia.duobao.R;
import com.norretia.duobao.adapter.GoodsCategoryAdapter;
import com.norretia.duobao.api.ApiRequests;
import com.norretia.duobao.util.StatsReporter;
import com.norretia.duobao.util.UiHelper;

public class GoodsCategoryActivity extends BaseActivity {

    private RecyclerView categoryList;
    GoodsCategoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        super.initLayout(1);
        TextView tvTitle = UiHelper.findView(contentView, R.id.head_comm_central_title);
        tvTitle.setText(R.string.goods_category_title);
        UiHelper.findView(contentView, R.id.head_comm_back_image).setOnClickListener(this);
        categoryList = UiHelper.findView(contentView,R.id.rv_goods_category);
        LinearLayoutManager  mLayoutManager = new LinearLayoutManager(this);
        categoryList.setLayoutManager(mLayoutManager);
        adapter = new GoodsCategoryAdapter(this);
        categoryList.setAdapter(adapter);
        // A retry from the loading or empty view goes through loadingHelper to
        // GoodsCategoryRetryCallback.
        loadingHelper.setRetryCallback(new GoodsCategoryRetryCallback(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to a filled list, for example from another screen, skips the network call;
        // only an empty adapter triggers a fetch.
        if (adapter.isEmpty()) {
            loadCategories();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.ac_goods_category_layout;
    }


    final void loadCategories() {
        ApiRequests.getCategoryList(new GoodsCategoryLoadListener(this, loadingHelper));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_comm_back_image:
                StatsReporter.getInstance().reportPageDetail("","","101","",false);
                finish();
                break;
            default:
                break;
        }
    }
}
