/*
 * Shows the user's collected goods in a list. initViews shows a loading dialog and starts the
 * collection request, passing this activity and loadingHelper to MyCollectionListener. bindList
 * builds the adapter over collectionList and registers this activity for row clicks and for the
 * emptied event. When the event fires, the list is swapped for the no-data view. The header right
 * button flips manage mode on the adapter, but only once bindList has created it.
 */
package com.norretia.duobao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norretia.duobao.R;
import com.norretia.duobao.adapter.CollectionAdapter;
import com.norretia.duobao.api.ApiRequests;
import com.norretia.duobao.model.CollectionInfo;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.dialog.LoadingDialog;

import java.util.ArrayList;

/**
 * The collected goods. A row opens the goods detail; its button buys the goods, or in manage mode
 * (header right button) removes it from the collection.
 */
public class MyCollectionActivity extends BaseActivity implements CollectionAdapter.OnCollectionEmptiedListener {

    /**
     * The adapter in bindList receives this same list object, so the items must be in it before
     * bindList runs.
     */
    ArrayList<CollectionInfo> collectionList = new ArrayList<CollectionInfo>();
    LoadingDialog loadingDialog;
    ListView listView;
    /**
     * Null until bindList runs, so onClick checks it and the edit button does nothing before the
     * data arrives.
     */
    private CollectionAdapter adapter;
    /**
     * Starts false. Each right-button tap flips it and pushes the new value to the adapter.
     */
    private boolean manageMode;

    @Override
    public int getLayoutId() {
        return R.layout.ac_my_collection_layout;
    }

    @Override
    public void initViews() {
        super.initLayout(1);
        setHeaderTitleRes(R.string.my_collection_title);
        setRightButtonText(R.string.my_collection_edit);
        rightButton.setOnClickListener(this);
        listView = UiHelper.findView(contentView, R.id.lv_my_collection);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        ApiRequests.getCollection(new MyCollectionListener(this, loadingHelper));
    }

    /**
     * Each call builds a new adapter over collectionList and replaces the list's adapter and its
     * item click listener.
     */
    final void bindList() {
        adapter = new CollectionAdapter(this, collectionList);
        adapter.setEmptiedListener(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MyCollectionItemClickListener(this));
    }

    @Override
    public void onEmptied() {
        // Hides the list and fills the base class's no-data view with the collection-specific
        // image and text.
        listView.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
        ((ImageView) noDataView.findViewById(R.id.no_data_iv)).setImageResource(R.drawable.no_data_no_content);
        ((TextView) noDataView.findViewById(R.id.no_data_toast)).setText(R.string.my_collection_empty);
    }

    @Override
    public void onClick(View v) {
        // super handles the base class's own clicks first. Only the header right button is handled
        // here.
        super.onClick(v);
        if (v.getId() == R.id.head_comm_right_button && adapter != null) {
            manageMode = !manageMode;
            adapter.setManageMode(manageMode);
            // The label follows the mode: the complete text while managing, the edit text
            // otherwise.
            rightButton.setText(manageMode ? R.string.shopping_car_compelete : R.string.my_collection_edit);
        }
    }
}
