/*
 * Shows a full-width, focusable popup with a title, a close control and a list of addresses, then
 * reports which address the user picked. The caller passes the list, the title, a listener and a
 * position number. The adapter calls back into this popup, which adds the position before handing
 * the choice to the caller's listener, so one listener can serve several popups. The popup closes
 * from the close view or from a release above pop_layout.
 */
package com.norretia.duobao.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norretia.duobao.R;
import com.norretia.duobao.adapter.SelectPositionAdapter;
import com.norretia.duobao.model.SingleAddressCellModel;
import com.norretia.duobao.util.UiHelper;

import java.util.ArrayList;

public class SelectPositionPopup extends PopupWindow implements SelectPositionAdapter.OnAddressSelectedListener {
    private ArrayList<SingleAddressCellModel> addresses;
    /**
     * Package-private so SelectPopupTouchListener can find pop_layout in it.
     */
    View popupView;
    private SelectPositionAdapter adapter;
    private TextView titleView;
    private TextView closeView;
    private RecyclerView recyclerView;
    private AddressSelectListener listener;
    /**
     * Never used here except to be echoed back to the listener, so the caller can tell which popup
     * a pick came from.
     */
    private int position;

    @SuppressLint("InflateParams")
    public SelectPositionPopup(Context context, ArrayList<SingleAddressCellModel> addresses, String title, final AddressSelectListener listener, final int position) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        popupView = inflater.inflate(R.layout.popup_select_position_layout, null);
        this.addresses = addresses;
        titleView = UiHelper.findView(popupView, R.id.add_address_popup_title);
        closeView = UiHelper.findView(popupView, R.id.add_address_pop_retract);
        recyclerView = UiHelper.findView(popupView, R.id.rv_add_address_popup);
        titleView.setText(title);
        this.listener = listener;
        this.position = position;
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Passing this as the adapter's listener routes every pick through onAddressSelected
        // below.
        adapter = new SelectPositionAdapter(context, this.addresses, this);
        recyclerView.setAdapter(adapter);
        setContentView(popupView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x30000000));
        popupView.setOnTouchListener(new SelectPopupTouchListener(this));
        closeView.setOnClickListener(new SelectPopupCloseListener(this));

    }

    @Override
    public void onAddressSelected(String address, SingleAddressCellModel model) {
        // A pick does not dismiss the popup here; closing is left to the listener or the close
        // view.
        this.listener.onAddressSelected(address, this.position, model);
    }

    /**
     * Implemented by the caller; receives the picked address and model together with the position
     * given at construction.
     */
    public interface AddressSelectListener {
        void onAddressSelected(String address, int position, SingleAddressCellModel model);
    }
}
