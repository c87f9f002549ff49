/*
 * Shows the user tab of the app. initViews binds the views and the login preferences. loadData
 * then switches the header between two states: a logged-in state with balance, recharge, avatar
 * and name, and a logged-out state that also wipes the shared AppState.loginInfo and the stored
 * login prefs. A logged-in load also starts a gold request, and its UserGoldListener writes the
 * new balance back through this fragment's loginStorage and tvBalance. onClick requires login for
 * the record, address, coupon, share-order and collection entries, logs analytics and report
 * events, and opens the matching activity.
 */
package com.norretia.duobao.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.agent.Analytics;
import com.norretia.duobao.R;
import com.norretia.duobao.activity.CreditActivity;
import com.norretia.duobao.activity.DuobaoRecordActivity;
import com.norretia.duobao.activity.ManagerAddressActivity;
import com.norretia.duobao.activity.MyCollectionActivity;
import com.norretia.duobao.activity.PersonalInfoActivity;
import com.norretia.duobao.activity.RechargeActivity;
import com.norretia.duobao.activity.SettingActivity;
import com.norretia.duobao.activity.ShareOrderActivity;
import com.norretia.duobao.activity.UserLoginActivity;
import com.norretia.duobao.activity.WinRecordActivity;
import com.norretia.duobao.api.ApiRequests;
import com.norretia.duobao.state.AppState;
import com.norretia.duobao.data.PreferenceProvider;
import com.norretia.duobao.cache.SharedPrefsHelper;
import com.norretia.duobao.util.AppHelper;
import com.norretia.duobao.util.NetworkUtils;
import com.norretia.duobao.util.StatsReporter;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.RoundImageView;

import java.io.FileInputStream;
import java.io.IOException;

public class MineFragment extends BaseFragment {

    /**
     * Evaluated once when the class is initialized, so it reflects whatever uid AppState.loginInfo
     * held then; showLoggedInState builds its avatar path from the current uid instead.
     */
    private static final String imageFileName = AppState.loginInfo.getUid()
            + ".jpg";
    private static String imageFilePath = "/duobao/" + imageFileName;

    private RelativeLayout meInfoLayout;
    RoundImageView ivPortrait;
    private TextView tvUserName;
    TextView tvBalance;
    private TextView tvRecharge;
    private TextView tvSetting;
    private TextView tvDuobaoRecord;
    private TextView tvBingoRecord;
    private TextView tvAddress;
    private View blackView;
    private RelativeLayout rechargeLayout;
    private TextView tvCollection;
    /**
     * Login preference store, set in initViews and again in clearUserData, and written by
     * UserGoldListener with the fetched balance.
     */
    SharedPrefsHelper loginStorage;
    /**
     * Default preference store, read for the "user_older_icon" key and reassigned each time a
     * logged-in header with an avatar is shown.
     */
    private SharedPrefsHelper userIconCache;
    Bitmap avatarBitmap;

    public MineFragment() {
    }

    /**
     * Besides binding views, this attaches the fragment as click listener to the name, setting,
     * record, address, recharge and collection views.
     */
    @Override
    public void initViews(View contentView) {
        meInfoLayout = UiHelper.findView(contentView,
                R.id.layout_me_info);
        meInfoLayout.setBackgroundResource(R.color.home_title_bg_foo);
        ivPortrait = UiHelper.findView(contentView,
                R.id.iv_me_user_portrait);
        tvUserName = UiHelper.findView(contentView,
                R.id.tv_me_user_name);
        tvUserName.setOnClickListener(this);
        tvBalance = UiHelper.findView(contentView,
                R.id.tv_me_account_balance);
        tvRecharge = UiHelper.findView(contentView,
                R.id.tv_me_user_recharge);
        blackView = contentView.findViewById(R.id.view_black);

        tvSetting = UiHelper.findView(contentView,
                R.id.tv_setting);
        tvSetting.setOnClickListener(this);

        tvDuobaoRecord = UiHelper.findView(contentView,
                R.id.tv_my_duobao_record);
        tvDuobaoRecord.setOnClickListener(this);

        tvBingoRecord = UiHelper.findView(contentView,
                R.id.tv_my_bingo_record);
        tvBingoRecord.setOnClickListener(this);

        tvAddress = UiHelper.findView(contentView,
                R.id.tv_my_address);
        tvAddress.setOnClickListener(this);

        rechargeLayout = UiHelper.findView(contentView,
                R.id.recharge_right_now);
        rechargeLayout.setOnClickListener(this);

        tvCollection = UiHelper.findView(contentView,
                R.id.tv_my_collection);
        tvCollection.setOnClickListener(this);
        // Must be set before loadData runs, because the gold response stores the balance through
        // this field.
        loginStorage = PreferenceProvider.getLoginInfoPrefs();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fg_my_layout;
    }

    /**
     * The portrait, coupon and share-order views appear only in this list, while tv_setting and
     * tv_my_collection are absent here and get their listener directly in initViews.
     */
    @Override
    public int[] getClickIds() {
        return new int[] { R.id.iv_me_user_portrait, R.id.tv_me_user_name,
                R.id.tv_my_duobao_record, R.id.tv_my_bingo_record,
                R.id.tv_my_coupon, R.id.tv_my_address,R.id.recharge_right_now, R.id.tv_my_share_order };
    }

    /**
     * Does nothing until the view exists and the tab is visible. When logged in, the header is
     * filled at once from the cached loginInfo, and the gold response later overwrites only the
     * balance. When not logged in, the logged-out state also wipes the stored login data.
     */
    @Override
    public void loadData() {
        if (viewCreated && visibleToUser) {
            if (AppHelper.isUserLoggedIn()) {
                ApiRequests.getUserGold(new UserGoldListener(this));
                showLoggedInState();
            } else {
                if (AppState.loginInfo != null) {
                    showLoggedOutState();
                }
            }
            // Recorded on every visible load, whether or not the user is logged in.
            Analytics.onEvent(getContext(), "mineTabClick");
        }
    }

    @Override
    public void onHidden() {
    }

    /**
     * Runs in two passes. The first switch only stops views that need an account, showing a toast
     * and opening the login screen without finishing the host. The second switch, reached by
     * logged-in users or by views that need no login, records the click and opens the target.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Setting, recharge, portrait and name are not checked here: the portrait and name
            // branch handles login itself, and recharge checks only the network.
            case R.id.tv_my_coupon:
            case R.id.tv_my_duobao_record:
            case R.id.tv_my_bingo_record:
            case R.id.tv_my_address:
            case R.id.tv_my_share_order:
            case R.id.tv_my_collection:
                if (!AppHelper.isUserLoggedIn()) {
                    UiHelper.showToastRes(activity, R.string.toast_no_login);
                    UiHelper.startActivityOptionallyFinish(activity, UserLoginActivity.class, false);
                    return;
                }
        }
        switch (view.getId()) {
            case R.id.iv_me_user_portrait:
            case R.id.tv_me_user_name:
                if (AppHelper.isUserLoggedIn()) {
                    Analytics.onEvent(getContext(), "mineUserInfoClick");
                    StatsReporter.getInstance().reportPageDetail(
                            "10005",
                            "1041",
                            "103", "", false);
                    UiHelper.startActivityOptionallyFinish(activity, PersonalInfoActivity.class, false);

                } else {
                    Analytics.onEvent(getContext(), "mineLoginClick");
                    StatsReporter.getInstance().reportPageDetail(
                            "10005",
                            "1042",
                            "102", "", false);
                    UiHelper.startActivityOptionallyFinish(activity, UserLoginActivity.class, false);
                }
                break;

            case R.id.recharge_right_now:
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    Analytics.onEvent(getContext(), "mineChargeClick");
                    StatsReporter.getInstance().reportPageDetail(
                            "10005",
                            "1043",
                            "104", "", false);
                    UiHelper.startActivityOptionallyFinish(activity, RechargeActivity.class, false);
                } else {
                    UiHelper.showToast(activity,
                            getResources().getString(R.string.net_not_used_please_wait));
                }
                break;

            case R.id.tv_my_duobao_record:
                StatsReporter.getInstance().reportPageDetail(
                        "10005",
                        "1044",
                        "105", "", false);
                Analytics.onEvent(getContext(), "mineBuyRecordClick");
                UiHelper.startActivityOptionallyFinish(getContext(), DuobaoRecordActivity.class, false);
                break;

            case R.id.tv_my_bingo_record:
                StatsReporter.getInstance().reportPageDetail(
                        "10005",
                        "1045",
                        "108", "", false);
                Analytics.onEvent(getContext(), "mineLuckyRecordClick");
                UiHelper.startActivityOptionallyFinish(getContext(), WinRecordActivity.class, false);
                break;

            case R.id.tv_my_address:
                StatsReporter.getInstance().reportPageDetail(
                        "10005",
                        "1047",
                        "106", "", false);
                Analytics.onEvent(getContext(), "mineReceipAddressClick");
                UiHelper.startActivityOptionallyFinish(getContext(), ManagerAddressActivity.class, false);
                break;

            case R.id.tv_setting:
                StatsReporter.getInstance().reportPageDetail(
                        "10005",
                        "1049",
                        "109", "", false);
                Analytics.onEvent(getContext(), "mineSettingClick");
                UiHelper.startActivityOptionallyFinish(getContext(), SettingActivity.class, false);
                break;

            case R.id.tv_my_coupon:
                Analytics.onEvent(getContext(), "mineCouponClick");
                StatsReporter.getInstance().reportPageDetail(
                        "10005",
                        "1046",
                        "107", "", false);
                openCreditPage();

                break;

            case R.id.tv_my_collection:
                StatsReporter.getInstance().reportPageDetail(
                        "10005",
                        "1050",
                        "111", "", false);
                Analytics.onEvent(activity, "mineMyCollectClick");
                UiHelper.startActivityOptionallyFinish(getContext(), MyCollectionActivity.class, false);
                break;
            case R.id.tv_my_share_order:
                Analytics.onEvent(activity, "mineShareOrderClick");
                // Unlike the other entries, the share-order screen receives an int extra in a
                // Bundle.
                Bundle bundle = new Bundle();
                bundle.putInt("shareOrderType", 3);
                StatsReporter.getInstance().reportPageDetail(
                        "10005",
                        "1049",
                        "110", "", false);
                UiHelper.startActivity(getContext(), ShareOrderActivity.class, bundle);
                break;

            default:
                break;
        }

    }

    /**
     * Opens the credit page with its nav and title colors as hex strings. It then sets the static
     * bridge to a listener for this fragment.
     */
    private void openCreditPage() {
        Intent intent = new Intent();
        intent.setClass(getContext(), CreditActivity.class);
        intent.putExtra("navColor", "#ec5453");
        intent.putExtra("titleColor", "#ffffff");
        intent.putExtra("url", ApiRequests.getDuibaLoginUrl());
        startActivity(intent);
        // CreditActivity.bridge is static, so this listener, which holds the fragment, replaces
        // any earlier one and is assigned only after startActivity has been called.
        CreditActivity.bridge = new MineCreditsListener(this);

    }



    /**
     * Resets the header to the login prompt with the default icon, hides the balance, recharge and
     * view_black views, then clears the session.
     */
    private void showLoggedOutState() {
        tvUserName.setText(getResources().getString(
                R.string.my_click_login_text));
        tvBalance.setVisibility(View.GONE);
        tvRecharge.setVisibility(View.GONE);
        blackView.setVisibility(View.GONE);

        ivPortrait.setImageResource(R.drawable.default_icon);

        clearUserData();
    }

    /**
     * Sets the token, phone, uid, name, avatar, credits and balance to the empty string rather
     * than null, so TextUtils.isEmpty checks such as those in showLoggedInState treat them as
     * absent.
     */
    private void clearUserData() {
        loginStorage = PreferenceProvider.getLoginInfoPrefs();
        AppState.loginInfo.setToken("");
        AppState.loginInfo.setPhone("");
        AppState.loginInfo.setUid("");
        AppState.loginInfo.setUname("");
        AppState.loginInfo.setAvatar("");
        AppState.loginInfo.setCredits("");
        AppState.loginInfo.setBalance("");
        loginStorage.clear();

    }

    /**
     * Chooses the avatar source. A locally saved file is used when it decodes and the remembered
     * URL matches the current one. Otherwise the avatar is downloaded, and BitmapSaveListener
     * receives the same local path and URL.
     */
    private void showLoggedInState() {

        tvBalance.setVisibility(View.VISIBLE);
        // An empty balance, as after clearUserData or before any gold response, shows the
        // my_no_balance text instead of a formatted amount.
        if (TextUtils.isEmpty(AppState.loginInfo.getBalance())) {
            tvBalance.setText(R.string.my_no_balance);
        } else {
            tvBalance.setText(formatBalanceSpan(formatBalanceText(AppState.loginInfo
                    .getBalance())));
        }

        tvRecharge.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(AppState.loginInfo.getAvatar())) {
            // Relative to external storage; for example, uid 42 gives <external>/duobao/42.jpg.
            String path = "/duobao/" + AppState.loginInfo.getUid() + ".jpg";
            avatarBitmap = null;
            // 根据保存avatar 下来的本地路径找到之前存下来的 图片文件，提取Bitmap
            avatarBitmap = decodeBitmapFile(Environment
                    .getExternalStorageDirectory() + path);
            // 以 user_older_icon 为 key，value 是用户上次头像的 imageURL 地址，没有存过时取当前头像地址
            userIconCache = PreferenceProvider.getDefaultPrefs();
            String older_url = userIconCache.getString(
                    "user_older_icon",
                    AppState.loginInfo.getAvatar());

            // 如果本地没有缓存的图片，或者用户上次的头像 和 现在的 头像不一样了，就不能从本地缓存读取头像了，赶快从网上下载吧
            if (older_url != null
                    && AppState.loginInfo.getAvatar().equalsIgnoreCase(
                    older_url) && avatarBitmap != null) {
                // Because the stored key defaults to the current avatar URL, a user with no saved
                // URL still takes this branch whenever the local file decodes.
                ivPortrait.setImageBitmap(avatarBitmap);
            } else {
                this.ivPortrait.setImageUrlWithListeners(AppState.loginInfo.getAvatar(),
                        new ImageProgressListener(this), new BitmapSaveListener(
                                this, path, AppState.loginInfo.getAvatar()));
            }
        } else {
            ivPortrait.setImageResource(R.drawable.default_icon);
        }
        tvUserName.setText(AppState.loginInfo.getUname());
        blackView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns null when opening the file fails, because FileNotFoundException is an IOException
     * caught here, or when BitmapFactory cannot decode the stream. Try-with-resources closes the
     * stream in both cases.
     */
    private static Bitmap decodeBitmapFile(String path) {
        Bitmap bitmap = null;
        {
            try (FileInputStream in = new FileInputStream(path)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * 把文字中除去前后各三个字符的部分（钱的数字）设为红色
     */
    SpannableStringBuilder formatBalanceSpan(String text) {
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        // For example, a 10-character text gets red characters at indexes 3 to 6, since the end
        // index 7 is exclusive. The text needs at least six characters so the end index does not
        // fall before the start.
        style.setSpan(new ForegroundColorSpan(Color.RED), 3,
                text.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    /**
     * Fills the my_balance resource pattern with the raw balance string. The red span in
     * formatBalanceSpan covers exactly the amount only if this pattern puts three characters
     * before and after it.
     */
    String formatBalanceText(String balance) {

        return String.format(
                getResources().getString(R.string.my_balance), balance);
    }
}
