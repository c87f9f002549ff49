/*
 * Lists the addresses held by AddressManager in a pull-to-refresh RecyclerView and reloads them
 * from the server on every resume and on every pull. The adapter is given the same ArrayList
 * object as the addresses field, so both see changes made to that list in place. In confirm mode,
 * confirmSelectedAddress sends the selected address's id together with the win's goods id and
 * period, and AddressActionListener handles the reply.
 */
package com.norretia.duobao.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norretia.duobao.R;
import com.norretia.duobao.adapter.ManagerAddressAdapter;
import com.norretia.duobao.api.ApiRequests;
import com.norretia.duobao.data.AddressManager;
import com.norretia.duobao.model.AddressModel;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.dialog.AddressDialog;
import com.norretia.duobao.widgets.pulltorefresh.PullToRefreshBase;
import com.norretia.duobao.widgets.pulltorefresh.PullToRefreshRecyclerView;

import java.util.ArrayList;

/**
 * The user's shipping addresses. A row opens the editor, the bottom button adds one. With extra
 * "confirm_address" 1 (from a win) the rows become selectable and the header button confirms the
 * selected address for the win given by "g_id" and "period".
 */
public class ManagerAddressActivity extends BaseActivity {

    AddressDialog addressDialog;
    /**
     * The same list object the adapter uses, so its positions match the adapter's selected index.
     */
    ArrayList<AddressModel> addresses;
    AddressManager addressStore;
    View emptyView;
    RecyclerView listContainer;
    ManagerAddressAdapter addressAdapter;

    private PullToRefreshRecyclerView refreshView;
    private int confirmAddress;
    private String goodsId;
    private String period;

    @Override
    public int getLayoutId() {
        return R.layout.ac_manager_address_layout;
    }

    @Override
    public void initViews() {
        super.initLayout(1);
        // A missing extra defaults to 0, which gives the manage mode.
        confirmAddress = getIntent().getIntExtra("confirm_address", 0);
        // Both are null outside confirm mode; only confirmSelectedAddress uses them.
        goodsId = getIntent().getStringExtra("g_id");
        period = getIntent().getStringExtra("period");

        addressStore = AddressManager.getInstance();
        addresses = addressStore.getAddresses();

        emptyView = UiHelper.findView(contentView, R.id.ll_manager_address_empty);
        refreshView = UiHelper.findView(contentView, R.id.prv_manager_address);
        // Only a pull from the top refreshes; nothing loads more from the end.
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshView.setOnRefreshListener(new ManagerAddressRefreshListener(this));
        listContainer = refreshView.getRefreshableView();
        listContainer.setLayoutManager(new LinearLayoutManager(this));
        // Mode 0 shows the manage look, 1 the selectable look.
        addressAdapter = new ManagerAddressAdapter(this, addresses, confirmAddress);
        listContainer.setAdapter(addressAdapter);
        UiHelper.findView(contentView, R.id.tv_manager_address_add).setOnClickListener(this);

        if (confirmAddress == 1) {
            setHeaderTitleRes(R.string.confirm_address_title);
            setRightButtonText(R.string.confirm_address_ok);
            // Only in confirm mode does the right button get a listener here.
            rightButton.setOnClickListener(new ManagerAddressClickListener(this));
        } else {
            setHeaderTitleRes(R.string.manager_address_title);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, since the editor saves and finishes.
        ApiRequests.getUserAddresses(new ManagerAddressLoadListener(this));
    }

    /**
     * Confirms the selected address for the win.
     */
    void confirmSelectedAddress() {
        int index = addressAdapter.getSelectedIndex();
        // -1 means nothing is selected; an empty list or no selection shows the tip and sends
        // nothing.
        if (addresses.size() == 0 || index == -1) {
            UiHelper.showToastRes(this, R.string.confirm_address_select_tip);
            return;
        }
        // The selected index goes straight into addresses, so the adapter's selection must refer
        // to this same list.
        ApiRequests.confirmAddress(addresses.get(index).getId(), goodsId, period, new AddressActionListener(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_manager_address_add) {
            // Passing false keeps this activity open, so coming back runs onResume and reloads the
            // list.
            UiHelper.startActivityOptionallyFinish(this, AddorModifyAddressActivity.class, false);
        }
    }
}
