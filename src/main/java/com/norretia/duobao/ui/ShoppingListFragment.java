/*
 * Cart screen: lists the stored cart, shows the count and total, and switches between a checkout
 * mode and an edit mode where checked items can be deleted. ShoppingListManager reports count and
 * cart changes while the fragment is between onResume and onStop, and adapter listeners update the
 * bottom texts. The selectAll flag separates user taps on the select-all box, which check or
 * uncheck every item, from changes made in code, which only update the box. Pull-to-refresh runs a
 * buy-limit check and is turned off while editing or when the cart is empty.
 */
package com.norretia.duobao.ui;

import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.agent.Analytics;
import com.norretia.duobao.R;
import com.norretia.duobao.activity.OrderPayActivity;
import com.norretia.duobao.activity.UserLoginActivity;
import com.norretia.duobao.adapter.ShoppingListAdapter;
import com.norretia.duobao.api.ApiRequests;
import com.norretia.duobao.database.ShoppingListManager;
import com.norretia.duobao.model.ShoppingListModel;
import com.norretia.duobao.ui.keyboard.SoftKeyboardHelper;
import com.norretia.duobao.util.AppHelper;
import com.norretia.duobao.util.DuobaoUtils;
import com.norretia.duobao.util.StatsReporter;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.PulltoRefreshRecyclerView;

import java.util.List;

public class ShoppingListFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener,
        ShoppingListManager.ShoppingCountListener, ShoppingListManager.ShoppingChangeListener,
        PulltoRefreshRecyclerView.RefreshLoadMoreListener {

    protected PulltoRefreshRecyclerView refreshView;

    ShoppingListAdapter listAdapter;

    private RelativeLayout bottomEditLayout;

    TextView detailText;

    private TextView submitButton;

    TextView selectNumberText;

    CheckBox selectAllBox;

    private View bottomBar;

    /**
     * True while a change to selectAllBox should check or uncheck every item.
     * ShoppingTouchListener and setEditMode set it; ShoppingCountListener clears it before setting
     * the box in code.
     */
    boolean selectAll;

    public ShoppingListFragment() {
        selectAll = true;
    }

    @Override
    public void initViews(View parent) {
        refreshView = UiHelper.findView(parent, R.id.shopping_car_container);
        refreshView.setRefreshLoadMoreListener(this);
        // No paging: the whole cart is one list, so onLoadMore does nothing.
        refreshView.setPullLoadMoreEnable(false);

        listAdapter = new ShoppingListAdapter(activity);
        refreshView.setAdapter(listAdapter);

        bottomEditLayout = UiHelper.findView(parent, R.id.shopping_car_bottom_edit_layout);
        detailText = UiHelper.findView(parent, R.id.shopping_car_bottom_detail_text);
        submitButton = UiHelper.findView(parent, R.id.shopping_car_bottom_submit);
        selectAllBox = UiHelper.findView(parent, R.id.shopping_list_bottom_checkbox);
        selectNumberText = UiHelper.findView(parent, R.id.shopping_car_bottom_select_number_text);
        bottomBar = UiHelper.findView(parent, R.id.shopping_car_bottom);
        submitButton.setOnClickListener(this);

        selectAllBox.setOnCheckedChangeListener(this);
        initTitle();
        stateHelper.setEmptyTextRes(R.string.shopping_car_no_content);
        listAdapter.setOnTotalChangeListener(new ShoppingPriceListener(this));
        listAdapter.setOnCheckedCountListener(new ShoppingCountListener(this));
        stateHelper.setGotoDuobaoCallback(new ShoppingGotoDuobaoCallback(this));
        selectAllBox.setOnTouchListener(new ShoppingTouchListener(this));
        // When the soft keyboard hides, ShoppingKeyboardCallback has the adapter save its edited
        // numbers.
        SoftKeyboardHelper.attachKeyboardListener(getActivity(), new ShoppingKeyboardCallback(this));
    }

    private void initTitle() {
        setTitle(R.string.tab_shopping_list);
        setRightButtonText(R.string.my_collection_edit);
        // Pixel units, which match getDimensionPixelSize.
        if (rightButtonText != null) {
            rightButtonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_14));
            rightButtonText.setOnClickListener(this);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fg_list_layout;
    }

    @Override
    public int[] getClickIds() {
        return new int[0];
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and removing in onStop limits the count and change callbacks to the
        // time the fragment is between these two calls.
        ShoppingListManager.getInstance().addCountListener(this);
        ShoppingListManager.getInstance().setChangeListener(this);
    }

    @Override
    public void onStop() {
        ShoppingListManager.getInstance().removeCountListener(this);
        ShoppingListManager.getInstance().setChangeListener(null);
        super.onStop();
    }

    // Lazy load

    @Override
    public void loadData() {
        if (viewCreated && visibleToUser) {
            // Rereads the cart each time the tab becomes visible. A null list counts as 0 and
            // shows the empty view; otherwise the screen returns to checkout mode, with the edit
            // label, hidden edit bar and count button.
            List<ShoppingListModel> shoppingList = AppHelper.getShoppingList();
            listAdapter.setData(shoppingList);
            if (shoppingList == null) {
                onCountChanged(0);
            } else {
                onCountChanged(shoppingList.size());
                rightButtonText.setText(getResources().getString(R.string.my_collection_edit));
                bottomEditLayout.setVisibility(View.GONE);
                detailText.setVisibility(View.VISIBLE);
                submitButton.setText(getResources().getText(R.string.shopping_car_count));
                refreshView.setPullRefreshEnable(true);
            }
            Analytics.onEvent(getContext(), "buyListTabClick");
        }
    }

    @Override
    public void onHidden() {
    }

    @Override
    public void onRefresh() {
        // Sends the cart items as buy-limit JSON; RefreshShoppingListener handles the reply.
        ApiRequests.checkBuyLimit(DuobaoUtils.buildLimitJson(listAdapter.items), new RefreshShoppingListener(this));
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_comm_right_button:                       // Edit
                // Edit toggling does nothing on an empty cart. The button's current label tells
                // which mode is on.
                if (!listAdapter.isEmpty()) {
                    if (rightButtonText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.my_collection_edit))) {
                        StatsReporter.getInstance().reportPageDetail("", "", "102", "", false);
                        setEditMode(true);
                    } else {
                        StatsReporter.getInstance().reportPageDetail("", "", "103", "", false);
                        setEditMode(false);
                    }
                }
                break;
            case R.id.shopping_car_bottom_submit:
                // The submit button's label tells the mode: delete in edit mode, checkout
                // otherwise.
                if (submitButton.getText().toString().equalsIgnoreCase(getResources().getString(R.string.shopping_car_delete))) {
                    StatsReporter.getInstance().reportPageDetail("", "", "105", "", false);
                    // With nothing checked, delete only shows a tip and leaves the cart unchanged.
                    if (!listAdapter.hasChecked()) {
                        UiHelper.showToastRes(activity, R.string.shopping_car_delete_empty_tip);
                        return;
                    }
                    listAdapter.deleteChecked();
                    if (listAdapter.items.isEmpty()) {
                        // Puts the box back to unchecked: nothing is selected.
                        selectAllBox.setChecked(false);
                        UiHelper.showToast(activity, getResources().getString(R.string.shopping_car_delete_all));
                    } else {
                        UiHelper.showToast(activity, getResources().getString(R.string.shopping_car_delete_one));
                    }
                } else {
                    StatsReporter.getInstance().reportPageDetail("", "", "104", "", false);
                    Analytics.onEvent(getContext(), "buyListTotalBuyBtnClick");
                    // Checkout needs a login; without one, the login screen opens instead of
                    // payment.
                    if (!AppHelper.isUserLoggedIn()) {
                        UiHelper.startActivityOptionallyFinish(getContext(), UserLoginActivity.class, false);
                        return;
                    }
                    UiHelper.launchActivity(getContext(), OrderPayActivity.class, null, false);
                }
                break;
        }
    }

    /**
     * Entering edit mode turns off pull-to-refresh, shows the edit bar and resets the selected
     * count to 0. Leaving it restores the checkout labels, recomputes the total, and turns refresh
     * back on only if items remain. Both paths set selectAll, so the next box change applies to
     * every item.
     */
    void setEditMode(boolean editing) {
        selectAll = true;
        if (editing) {
            refreshView.setPullRefreshEnable(false);
            rightButtonText.setText(getResources().getString(R.string.shopping_car_compelete));
            listAdapter.setEditable(true);
            bottomEditLayout.setVisibility(View.VISIBLE);
            detailText.setVisibility(View.GONE);
            submitButton.setText(getResources().getText(R.string.shopping_car_delete));
            selectNumberText.setText(String.format(getResources().getString(R.string.shopping_car_number), 0));
        } else {
            rightButtonText.setText(getResources().getString(R.string.my_collection_edit));
            listAdapter.setEditable(false);
            listAdapter.updateTotal(false);
            bottomEditLayout.setVisibility(View.GONE);
            detailText.setVisibility(View.VISIBLE);
            submitButton.setText(getResources().getText(R.string.shopping_car_count));
            if (!listAdapter.items.isEmpty()) {
                refreshView.setPullRefreshEnable(true);
            }
        }
    }

    /**
     * Checking the box checks every item, and unchecking it unchecks them all.
     */
    @Override
    public void onCheckedChanged(CompoundButton box, boolean isChecked) {
        // The gate keeps setChecked calls made in code, such as those from ShoppingCountListener,
        // from changing every item.
        if (selectAll) {
            if (isChecked) {
                listAdapter.checkAll();
            } else {
                listAdapter.uncheckAll();
            }
        }
    }

    @Override
    public void onCountChanged(int count) {
        if (count == 0) {
            refreshView.setPullRefreshEnable(false);
            stateHelper.showNoContentWithGoto(R.string.shopping_car_no_content);
            rightButtonText.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        } else {
            // Refresh comes back only outside edit mode: when the edit button was hidden by an
            // empty cart, or when it still shows the edit label. Example: while editing 3 items
            // the label reads complete, so refresh stays off.
            if (rightButtonText.getVisibility() == View.GONE ||
                    rightButtonText.getText().toString().equalsIgnoreCase(getResources().getString(R.string.my_collection_edit))) {
                refreshView.setPullRefreshEnable(true);
            }
            stateHelper.hideEmptyView();
            rightButtonText.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCartChanged() {
        // Redraws the list only when it has items.
        if (!listAdapter.isEmpty()) {
            listAdapter.notifyDataSetChanged();
        }
    }
}
