/*
 * Shows a full-screen popup anchored at the bottom, where the user picks how many shares of a
 * goods item to buy and then goes on to payment. show reads the buy limit from the model, inflates
 * the layout, and wires the buttons and a six-cell quantity grid. A tap on a grid cell goes
 * through onItemClick, which updates selectedIndex, canConfirm and the cell highlighting. On the
 * buy button, getSelectedNumber turns the selection into a count, taken either from a fixed option
 * or from the typed cell. For a logged-in user with network, that count is stored on the model,
 * the model is saved and the order payment screen opens. Several fields are static, so they are
 * shared across instances and reset on each show.
 */
package com.norretia.duobao.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.analytics.agent.Analytics;
import com.norretia.duobao.R;
import com.norretia.duobao.activity.OrderPayActivity;
import com.norretia.duobao.activity.UserLoginActivity;
import com.norretia.duobao.adapter.NumberGridAdapter;
import com.norretia.duobao.cache.SharedPrefsHelper;
import com.norretia.duobao.data.PreferenceProvider;
import com.norretia.duobao.log.AppLogger;
import com.norretia.duobao.model.ShoppingListModel;
import com.norretia.duobao.state.AppState;
import com.norretia.duobao.util.AppHelper;
import com.norretia.duobao.util.DuobaoUtils;
import com.norretia.duobao.util.NetworkUtils;
import com.norretia.duobao.util.StatsReporter;
import com.norretia.duobao.util.UiHelper;

/**
 * 支付弹窗
 */
public class PayPopup implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context context;
    private PopupWindow popupWindow;
    private View popupRoot;
    private ShoppingListModel model;
    /**
     * Set to false at declaration and in show, and never set to true here. It is passed to the
     * payment screen as "less_than_ten".
     */
    private boolean lessThanTen = false;
    private GridView gridView;
    private NumberGridAdapter gridAdapter;
    private View blackView;
    private EditText numberInput;
    private TextView buyNowButton;
    private TextView submitButton;
    private ImageView closeButton;
    private TextView newPeriodTip;
    private View headBlackView;
    /**
     * Index into priceItems of the chosen cell. Index 4 means buy up to the limit, and -1 means
     * nothing usable is chosen.
     */
    private int selectedIndex = 1;
    private int buyCount;
    private boolean buyAgain;
    private boolean hasSelection = false;
    //进入弹窗时获取的购买上限
    public static int buyLimit;
    /**
     * The cell currently highlighted. show resets it to null, and the next tap fills it with a
     * default cell.
     */
    public static View selectedItemView;

    /**
     * The last two labels stand for the limit cell and the typed-amount cell. They parse to -2 and
     * -1, which always pass the limit check in onItemClick.
     */
    String[] priceOptions = {"1份", "5份", "10份", "20份", "-2", "-1"};
    /**
     * Used when getBuyCopies returns 10, so the options become 10, 20, 30 and 50.
     */
    String[] priceOptionsAlt = {"10份", "20份", "30份", "50份", "-2", "-1"};
    String[] priceItems;
    /**
     * True when a fixed cell is chosen and false when the typed cell (position 5) is chosen.
     * getSelectedNumber reads this flag to decide where the count comes from.
     */
    public static boolean canConfirm = true;
    /**
     * The copies count from getBuyCopies, set in setupGrid. Once buyLimit falls below it, the
     * fixed cells 0–3 stop being selectable.
     */
    public static int maxNumber;

    private SharedPrefsHelper userManager;
    private boolean enabled = true;

    /**
     * Must run before any other method, because it sets context, model and popupWindow. When no
     * flag is passed, buyAgain keeps the value from an earlier show.
     */
    public void show(final Context context, View view, final ShoppingListModel model, final boolean... hasBuyAgain) {
        assert model != null;
        selectedItemView = null;
        canConfirm = true;
        this.context = context;
        this.model = model;
        // g_buy_limit must be an integer string; anything else throws NumberFormatException here.
        buyLimit = Integer.parseInt(this.model.getGoods().getG_buy_limit());
        // A limit under 10 defaults to the first option and any other limit to the second. For
        // example, limit 8 gives index 0 ("1份") and limit 50 gives index 1.
        selectedIndex = (buyLimit < 10 ? 0 : 1);
        lessThanTen = false;
        if (hasBuyAgain.length > 0) {
            buyAgain = hasBuyAgain[0];
        }
        final LayoutInflater popupInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupRoot = popupInflater.inflate(R.layout.pop_pay_right_now_layout, null);
        popupWindow = new PopupWindow(popupRoot, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Lets the soft keyboard open for the typed-amount cell and resize the popup around it.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        buyCount = Integer.parseInt(this.model.getGoods().getG_buy_limit());
        setupViews(buyCount);


    }

    private void setupViews(int buyNum) {
        buyCount = buyNum;

        closeButton = UiHelper.findView(popupRoot, R.id.pop_close_image);
        closeButton.setOnClickListener(this);
        submitButton = UiHelper.findView(popupRoot, R.id.pop_submit);

        setupGrid();


        buyNowButton = UiHelper.findView(popupRoot, R.id.tv_buy_right_now);
        buyNowButton.setOnClickListener(this);

        newPeriodTip = UiHelper.findView(popupRoot, R.id.tv_go_new_period_tip);
        // Both branches show buyNowButton and hide the submit button and the tip; only the button
        // label differs when buyAgain is set.
        if (buyAgain) {
            buyNowButton.setText(R.string.goods_detail_buy_again);

            submitButton.setVisibility(View.GONE);
            buyNowButton.setVisibility(View.VISIBLE);
            newPeriodTip.setVisibility(View.GONE);
        } else {
            submitButton.setVisibility(View.GONE);
            buyNowButton.setVisibility(View.VISIBLE);
            newPeriodTip.setVisibility(View.GONE);
        }
        submitButton.setOnClickListener(this);
        // The dim areas behind the sheet are clickable so a tap on them dismisses the popup in
        // onClick.
        blackView = UiHelper.findView(popupRoot, R.id.pop_black_view);
        blackView.setOnClickListener(this);
        headBlackView = UiHelper.findView(popupRoot, R.id.pop_head_black_view);
        headBlackView.setOnClickListener(this);
    }

    private void setupGrid() {

        int buyCopies = DuobaoUtils.getBuyCopies(model);

        maxNumber = buyCopies;

        // When the limit is below the copies count, no preset is selected. For example, limit 5
        // with 10 copies gives -1, so getSelectedValue returns "".
        if (buyLimit < buyCopies)
            selectedIndex = -1;
        // For example, 10 copies switches the labels to "10份", "20份", "30份" and "50份".
        if (10 == buyCopies) {
            priceItems = priceOptionsAlt;
        } else {
            priceItems = priceOptions;
        }

        gridView = UiHelper.findView(popupRoot, R.id.pop_select_view);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridAdapter = new NumberGridAdapter(context, priceItems);

        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(this);

    }

    /**
     * Sets the host window back to fully opaque and drops the popup reference. The context must be
     * an Activity, or the cast throws.
     */
    public void restoreWindow(final Context context) {
        WindowManager.LayoutParams lp;
        lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = 1;
        ((Activity) context).getWindow().setAttributes(lp);
        popupWindow = null;
    }

    /**
     * Returns the count as a string; a result of "" or "0" counts as no valid choice in onClick.
     */
    public String getSelectedNumber() {
        String selectedNum = "";
        if (canConfirm) {
            selectedNum = getSelectedValue();
        } else {
            // With the typed cell chosen, the raw text comes from the grid adapter's edit field,
            // and empty text becomes "0".
            selectedNum = gridAdapter.getValue();

            int buyCopies = DuobaoUtils.getBuyCopies(model);
            if (TextUtils.isEmpty(selectedNum)) {
                selectedNum = "0";
            } else {
                // buyCopies times (x divided by buyCopies) gives back x up to float rounding. For
                // example, typing "25" with 10 copies gives 25.0. Only when that value reaches
                // getBuyLimit is the text replaced by g_buy_limit; a smaller typed value is
                // returned as typed.
                float buyNum = buyCopies * (Float.parseFloat(selectedNum) / buyCopies);
                if (buyNum >= DuobaoUtils.getBuyLimit(model)) {
                    selectedNum = model.getGoods().getG_buy_limit();
                }
            }

        }
        return selectedNum;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on either dim area dismisses the popup and restores the host window alpha.
            case R.id.pop_black_view:
            case R.id.pop_head_black_view:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

                restoreWindow(context);
                break;
            case R.id.pop_close_image:

                if (popupWindow != null && popupWindow.isShowing()) {
                    // Clearing the flag means a later buy launches OrderPayActivity with false as
                    // the last argument.
                    AppState.buyFromCollection = false;
                    popupWindow.dismiss();

                }

                break;
            case R.id.pop_submit:
            case R.id.tv_buy_right_now:
                StatsReporter.getInstance().reportPageDetail("","","108","",false);

                // For a logged-out user, the stored session is wiped and the login screen opens.
                if (!AppHelper.isUserLoggedIn()) {
                    UiHelper.showToastRes(context, R.string.toast_no_login);
                    clearUserSession();
                    UiHelper.startActivityOptionallyFinish(context, UserLoginActivity.class, false);
                } else {

                    try {
                        Long.parseLong(AppState.loginInfo.getBalance());
                    } catch (Exception e) {
                        AppLogger.error("service balance ", "service balance is not int ");

                    }

                    final Bundle bundle = new Bundle();
                    // getSelectedNumber is recomputed on each call here. An empty or "0" result
                    // shows the "enter a valid number" toast.
                    if (TextUtils.isEmpty(getSelectedNumber()) || ("0".equalsIgnoreCase(getSelectedNumber().trim()))) {
                        UiHelper.showToast(context, context.getResources().getString(R.string.pop_input_true_num));
                    } else {
                        if (TextUtils.isEmpty(getSelectedNumber())) {
                            UiHelper.showToastRes(context, R.string.toast_input_big_0);
                        } else {
                            // parseInt throws if the typed text is not a whole number.
                            model.setNumber(Integer.parseInt(getSelectedNumber()));
                            // A stored limit of 0 or less makes the buy button do nothing further.
                            if (Integer.parseInt(model.getGoods().getG_buy_limit()) > 0) {
                                if (NetworkUtils.isNetworkAvailable(context)) {
                                    bundle.putSerializable("pay_model", model);
                                    bundle.putSerializable("less_than_ten", lessThanTen);
                                    // The popup is dismissed before launching, and
                                    // buyFromCollection picks the last argument passed to
                                    // launchActivity.
                                    popupWindow.dismiss();
                                    if (AppState.buyFromCollection)
                                        UiHelper.launchActivity(context, OrderPayActivity.class, bundle, true);
                                    else
                                        UiHelper.launchActivity(context, OrderPayActivity.class, bundle, false);
                                    // The model is saved under "pay_model", the same key used in
                                    // the bundle.
                                    DuobaoUtils.saveModelToFile(context, "pay_model", model);
                                    if (buyAgain) {
                                        Analytics.onEvent(context, "popBuyAgainBtnClick");
                                    } else {
                                        Analytics.onEvent(context, "popBuyRightNowBtnClick");
                                    }
                                } else {
                                    UiHelper.showToast(context, context.getResources().getString(R.string.net_not_used_please_wait));
                                }
                            }


                        }
                    }


                }

                break;

            default:
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The keyboard is hidden on any tap, including taps on fixed cells.
        numberInput = (EditText) gridAdapter.getEditView().findViewById(R.id.item_edit_text_view);
        // The last cell (position 5) is the typed amount, so its amount comes from the edit field.
        canConfirm = position != 5;
        if (numberInput != null) {
            UiHelper.hideSoftKeyboard(context, numberInput);
            numberInput.clearFocus();
        }
        // On the first tap after show, the default cell stands in as the previous selection. That
        // is the adapter's first view when the limit is 10 or more and grid child 0 otherwise,
        // matching the default selectedIndex set in show.
        if (selectedItemView == null && buyLimit >= 10) {

            selectedIndex = 1;
            selectedItemView = gridAdapter.getFirstView();
        } else if (selectedItemView == null && buyLimit < 10) {
            selectedIndex = 0;
            selectedItemView = gridView.getChildAt(0);
        }


        TextView lastText = (TextView) selectedItemView.findViewById(R.id.item_text_view);
        EditText lastNumInput = (EditText) selectedItemView.findViewById(R.id.item_edit_text_view);


        TextView curText = (TextView) view.findViewById(R.id.item_text_view);

        // When the limit is below the copies count, the fixed cells 0–3 are disabled. A tap on
        // them only sets -1; for example, limit 5 with 10 copies and a tap on "20份" gives -1.
        if (buyLimit < maxNumber && position < 4) {
            selectedIndex = -1;
        } else {
            int limit = parsePrice(position);

            // A fixed option above the limit is ignored. For example, with limit 15, a tap on
            // "20份" changes nothing.
            if (buyLimit >= limit || position >= 4) {
                if (buyLimit >= maxNumber) {
                    lastText.setBackgroundResource(R.drawable.pop_select_num);
                    lastText.setTextColor(context.getResources().getColor(R.color.white));
                }
                // Stat codes are reported by position only when the period is "10"; position 0
                // sends "102" and position 5 sends "107".
                if ("10".equalsIgnoreCase(model.getGoods().getPeriod())) {
                    String[] code = {"102", "103", "104", "105", "106", "107"};
                    StatsReporter.getInstance().reportPageDetail("", "", code[position], "", false);

                }
                selectedIndex = position;
                // Resets the previous cell to unselected colours. Position 5 skips this step, and
                // it also skips the highlight below.
                if (selectedItemView != null && position < 5 && buyLimit >= maxNumber) {
                    lastText.setTextColor(context.getResources().getColor(R.color.pop_no_select_text_num_bg));
                    lastText.setBackgroundResource(R.drawable.pop_select_num);
                    lastNumInput.setBackgroundResource(R.drawable.pop_select_num);
                    lastNumInput.setTextColor(context.getResources().getColor(R.color.pop_no_select_text_num_bg));
                }

                if (view != null && position < 5) {
                    curText.setTextColor(context.getResources().getColor(R.color.white));
                    curText.setBackgroundResource(R.drawable.shape_submit_button);
                }

                // Remembered so the next tap can un-highlight this cell.
                selectedItemView = view;

            }
        }
    }

    //根据选择项的位置返回选择的结果
    private String getSelectedValue() {
        // E.g. "20份" yields "20". Index 4, or an option above the buy limit, yields g_buy_limit
        // and -1 yields "".
        String value = "";
        if (selectedIndex == 4) {
            value = model.getGoods().getG_buy_limit();
        } else {
            if (selectedIndex == -1) {
                value = "";
            } else {
                value = priceItems[selectedIndex];
                value = value.replace("份", "").trim();
                if (Integer.parseInt(value) > buyLimit) {
                    value = model.getGoods().getG_buy_limit();
                }
            }
        }
        return value;
    }

    /**
     * Strips the "份" suffix; for example, "20份" gives 20 and "-2" gives -2.
     */
    private int parsePrice(int position) {
        return Integer.parseInt(priceItems[position].replace("份", "").trim());
    }

    /**
     * Blanks the in-memory login fields and wipes the login preferences.
     */
    private void clearUserSession() {
        userManager = PreferenceProvider.getLoginInfoPrefs();
        AppState.loginInfo.setToken("");
        AppState.loginInfo.setPhone("");
        AppState.loginInfo.setUid("");
        AppState.loginInfo.setUname("");
        AppState.loginInfo.setAvatar("");
        AppState.loginInfo.setCredits("");
        AppState.loginInfo.setBalance("");

        userManager.clear();
    }
}
