/*
 * Static helpers for the Android UI layer. They cover null-tolerant toasts and view lookup, and
 * launchers that pack the extras each target activity reads. They also cover one-time startup of
 * shared services, reading a title from a URL, hiding the keyboard, a rescaled progress bar, a
 * corner badge picker, and a request that refreshes the stored buy-record flag. Every launcher
 * goes through launchActivity, which builds the Intent, optionally finishes the caller and applies
 * the slide transition.
 */
package com.norretia.duobao.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.http.RequestManager;
import com.android.volley.http.cache.ImageCacheManager;
import com.norretia.agent.AgentSdk;
import com.norretia.duobao.DuoBaoApplication;
import com.norretia.duobao.R;
import com.norretia.duobao.activity.CommonWebActivity;
import com.norretia.duobao.activity.GoodsCategoryDetailActivity;
import com.norretia.duobao.activity.GoodsDetailActivity;
import com.norretia.duobao.activity.PersonalCentralActivity;
import com.norretia.duobao.activity.PublishShareOrderActivity;
import com.norretia.duobao.api.ApiClient;
import com.norretia.duobao.api.ApiRequests;
import com.norretia.duobao.model.PublishShareOrderGoodsInfo;
import com.norretia.duobao.state.AppState;
import com.norretia.duobao.state.PageNavigator;

public class UiHelper {
    /**
     * A null context makes this a no-op. The toast uses the short duration.
     */
    public static void showToast(Context context, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A null context or null resources shows nothing. getString throws Resources.NotFoundException
     * for an id that does not exist.
     */
    public static void showToastRes(Context context, int id) {
        if (context != null && context.getResources() != null) {
            showToast(context, context.getResources().getString(id));
        }
    }

    /**
     * The cast is unchecked, so T is whatever type the caller assigns the result to. A wrong type
     * fails at the caller with ClassCastException. Returns null for a null parent or an id that is
     * not found.
     */
    public static <T extends View> T findView(View parentView, int id) {
        if (parentView == null) {
            return null;
        }

        return (T) parentView.findViewById(id);
    }

    /**
     * AppState.loginInfo must already be set. setDebugEnabled(false) does not switch statistics off;
     * the SDK only acts on true, so debug logging stays as it was.
     */
    public static void initAppServices() {
        ImageCacheManager.getInstance().init(DuoBaoApplication.appContext);
        ApiClient.getInstance().init(DuoBaoApplication.appContext);
        ApiRequests.init();
        // Called only so the singleton gets created; the returned instance is discarded.
        RequestManager.getInstance();
        StatsReporter.getInstance().init(DuoBaoApplication.appContext);
        AgentSdk.setUserId(AppState.loginInfo.getUid());
        StatsReporter.getInstance().setDebugEnabled(false);
        PageNavigator.initPageCodes();
    }

    /**
     * Always asks for the loading indicator. It leaves the has_title and is_recharge keys out of
     * the bundle.
     */
    public static void openCommonWeb(Context context, String title, String url, int whichView) {
        Bundle bundle = new Bundle();
        bundle.putString("common_web_title", title);
        bundle.putString("common_web_url", url);
        bundle.putInt("whichView", whichView);
        bundle.putBoolean("common_web_show_loading", true);
        startActivity(context, CommonWebActivity.class, bundle);
    }

    /**
     * Unlike openCommonWeb, this writes every web option key, so the caller chooses the title bar,
     * recharge mode and loading indicator.
     */
    public static void openCommonWebWithOptions(Context context, String title, String url, boolean hasTitle,
                                                boolean isRecharge, boolean showLoading, int whichView) {
        Bundle bundle = new Bundle();
        bundle.putString("common_web_title", title);
        bundle.putString("common_web_url", url);
        bundle.putInt("whichView", whichView);
        bundle.putBoolean("common_web_has_title", hasTitle);
        bundle.putBoolean("common_web_is_recharge", isRecharge);
        bundle.putBoolean("common_web_show_loading", showLoading);
        startActivity(context, CommonWebActivity.class, bundle);
    }

    /**
     * whichView is passed through as an int extra alongside id and title.
     */
    public static void openGoodsCategoryDetail(Context context, String id, String title, int whichView) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("title", title);
        bundle.putInt("whichView", whichView);
        startActivity(context, GoodsCategoryDetailActivity.class, bundle);
    }

    public static void openGoodsDetail(Context context, String id, String period) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("period", period);
        startActivity(context, GoodsDetailActivity.class, bundle);
    }

    /**
     * The detail click is reported, with the list position as a string, before launchActivity
     * runs. The report is therefore sent even when a null context makes the launch do nothing.
     */
    public static void openGoodsDetailWithTrack(Context context, String id, String period, int pos) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("period", period);
        StatsReporter.getInstance().reportPageDetail("10005", "1025", "" + pos, id, false);
        startActivity(context, GoodsDetailActivity.class, bundle);
    }

    public static void openPersonalCentral(Context context, String icon, String name, String uid) {
        Bundle bundle = new Bundle();
        bundle.putString("personal_icon", icon);
        bundle.putString("personal_name", name);
        bundle.putString("personal_uid", uid);
        startActivity(context, PersonalCentralActivity.class, bundle);
    }

    public static void openPublishShareOrder(Context context, PublishShareOrderGoodsInfo info) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("goodsInfo", info);
        startActivity(context, PublishShareOrderActivity.class, bundle);
    }

    /**
     * Never finishes the caller.
     */
    public static void startActivity(Context context, Class<?> clazz, Bundle bundle) {
        launchActivity(context, clazz, bundle, false);
    }

    /**
     * When finishCaller is true, the calling activity is finished after the new one starts.
     */
    public static void startActivityOptionallyFinish(Context context, Class<?> clazz, boolean finishCaller) {
        launchActivity(context, clazz, null, finishCaller);
    }

    /**
     * A null context does nothing. Only an Activity context can be finished and given the slide
     * transition; any other context just starts the target. finish runs before
     * overridePendingTransition, and both run right after startActivity, because the transition
     * override has to follow the start call.
     */
    public static void launchActivity(Context context, Class<?> clazz, Bundle bundle, boolean finishCaller) {
        if (context != null) {
            Intent intent = new Intent(context, clazz);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            context.startActivity(intent);
            if (context instanceof Activity) {
                if (finishCaller) {
                    ((Activity) context).finish();
                }
                ((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        }
    }

    /**
     * Returns the value of the first query parameter whose text contains "title" anywhere, in the
     * key or the value, without URL decoding. A URL ending in "?id=5&title=Shoes" gives "Shoes",
     * and one ending in "?title=" gives "". Only strings starting with "http" are read; anything
     * else gives "".
     */
    public static String extractTitleFromUrl(String url) {
        String title = "";
        if (!TextUtils.isEmpty(url) && url.startsWith("http") && url.contains("?")) {
            String urlParts[] = url.split("\\?");
            if (urlParts.length >= 2) {
                String params[] = urlParts[1].split("&");
                int count = params.length;
                for (int j = 0; j < count; j++) {
                    String param = params[j];
                    if (param.contains("title")) {
                        String keyValue[] = param.split("=");
                        if (keyValue.length < 2) {
                            title = "";
                        } else {
                            title = keyValue[1];
                        }
                        break;
                    }
                }
            }
        }
        return title;
    }

    /**
     * context must be an Activity, because it is cast before any check. The keyboard is hidden
     * using the window token of the given view.
     */
    public static void hideSoftKeyboard(Context context, View editText) {
        if (context != null && ((Activity) context).getWindow() != null && ((Activity) context).getWindow().getAttributes() != null && editText != null) {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * countdown becomes the bar's maximum. When it is 0, progress is set to 0 and the maximum is
     * left unchanged.
     */
    public static void setProgressSmoothly(ProgressBar progressBar, int current, int countdown) {
        if (progressBar != null) {
            if (countdown == 0) {
                progressBar.setProgress(0);
            } else {
                progressBar.setMax(countdown);
                float progress = (float) current / (float) countdown;

                // piecewise rescale of the ratio before it is shown
                if (progress < 0.01f) {
                    progress = 0;
                } else if (progress >= 0.01f && progress <= 0.3f) {
                    // Ratios from 1% to 30% are stretched by 1.4, those up to 60% by 1.1, and then
                    // compressed by 0.7 and 0.4. For example, 20/100 becomes 0.276 and shows 28,
                    // 50/100 shows 52, and 95/100 shows 92.
                    progress = (progress - 0.01f) * 1.4f + 0.01f;
                } else if (progress > 0.3f && progress <= 0.6f) {
                    progress = (progress - 0.3f) * 1.1f + 0.3f;
                } else if (progress > 0.6f && progress <= 0.9f) {
                    progress = (progress - 0.6f) * 0.7f + 0.6f;
                } else if (progress > 0.9f && progress <= 1f) {
                    progress = (progress - 0.9f) * 0.4f + 0.9f;
                }
                // Ratios above 1 match no branch and are shown unscaled. The ratio is rounded back
                // onto the 0..countdown scale.
                progressBar.setProgress(Math.round(progress * countdown));
            }
        }
    }

    /**
     * Codes other than empty, "0", "1", "2" and "3" leave the view's visibility and image as they
     * were. This matters when the same view is reused for another item.
     */
    public static void setCornerBadge(ImageView logo, String corner) {
        if (logo != null) {
            if (TextUtils.isEmpty(corner) || TextUtils.equals(corner, "0")) {
                logo.setVisibility(View.GONE);
            } else if (TextUtils.equals(corner, "2")) {//秒杀
                logo.setVisibility(View.VISIBLE);
                logo.setImageResource(R.mipmap.corner_seckill);
            } else if (TextUtils.equals(corner, "3")) {//热卖
                logo.setVisibility(View.VISIBLE);
                logo.setImageResource(R.mipmap.corner_hot_sell);
            } else if (TextUtils.equals(corner, "1")) {//十元专区
                logo.setVisibility(View.VISIBLE);
                logo.setImageResource(R.mipmap.corner_ten_zone);
            }
        }
    }

    /**
     * The response goes to BuyRecordListener, which stores whether any records came back.
     */
    public static void requestBuyRecordFlag() {
        ApiRequests.getJoinRecords("1", "4", new BuyRecordListener());
    }
}
