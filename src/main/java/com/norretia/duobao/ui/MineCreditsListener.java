/*
 * Each callback takes its Context from the WebView that raised it, so every screen, chooser and
 * toast it opens is tied to that page. Only onLocalRefresh uses the fragment, through its
 * loginStorage.
 */
package com.norretia.duobao.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.norretia.duobao.R;
import com.norretia.duobao.activity.CreditActivity;
import com.norretia.duobao.activity.UserLoginActivity;
import com.norretia.duobao.state.AppState;
import com.norretia.duobao.util.UiHelper;

/**
 * The Mine tab's answers to the credits mall: login opens the login screen, share opens the
 * system share sheet, a code goes to the clipboard, and new credits are stored for the user.
 */
public class MineCreditsListener implements CreditActivity.CreditsListener {
    final MineFragment mineFragment;

    public MineCreditsListener(MineFragment fragment) {
        mineFragment = fragment;
    }

    @Override
    public void onLoginClick(WebView webView, String url) {
        UiHelper.startActivity(webView.getContext(), UserLoginActivity.class, null);
    }

    @Override
    public void share(WebView webView, String title, String desc, String imageUrl, String link) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // Only text is shared: desc and link joined by a space, so "Win now" and a link L give
        // "Win now L". The chooser is titled with title.
        intent.putExtra(Intent.EXTRA_TEXT, desc + " " + link);
        webView.getContext().startActivity(Intent.createChooser(intent, title));
    }

    @Override
    public void onCopyCode(WebView webView, String data) {
        Context context = webView.getContext();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying replaces whatever the clipboard held before; the clip is labelled "code".
        clipboard.setPrimaryClip(ClipData.newPlainText("code", data));
        UiHelper.showToastRes(context, R.string.credit_copy_success);
    }

    @Override
    public void onLocalRefresh(WebView webView, String payload) {
        // The in-memory login info is updated first and then stored under "login_info_credits", so
        // both hold the same payload, e.g. "120".
        AppState.loginInfo.setCredits(payload);
        mineFragment.loginStorage.putString("login_info_credits", payload);
    }
}
