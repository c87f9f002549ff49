/*
 * Runs the in-app update flow: it checks connectivity, optionally shows a progress dialog, and
 * sends a version request whose reply is handled by UpdateResponseListener. That listener writes
 * its results back into this object's package-visible fields (apkFile, apkReady, downloadUrl,
 * updateAvailable) and shows a SelfUpdateDialog wired to this object. The dialog's onConfirm and
 * onCancel then either install a cached APK or hand the download to UpdateService. The context
 * must be an Activity, because it is cast for isFinishing checks.
 */
package com.norretia.duobao.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.norretia.duobao.api.ApiRequests;
import com.norretia.duobao.service.UpdateService;
import com.norretia.duobao.util.AppHelper;
import com.norretia.duobao.util.NetworkUtils;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.dialog.CheckUpdateDialog;
import com.norretia.duobao.widgets.dialog.SelfUpdateDialog;

import java.io.File;

public class UpdateChecker implements SelfUpdateDialog.UpdateDialogListener {

    Context context;
    CheckUpdateDialog progressDialog;
    SelfUpdateDialog updateDialog;
    File apkFile;
    /**
     * forceUpdate suppresses the progress dialog and the no-update message; apkReady is set by the
     * response listener when a complete APK for the latest version is already on disk.
     */
    boolean forceUpdate, apkReady;
    private boolean checkStarted = false;
    boolean updateAvailable = false;
    String downloadUrl = "";

    public UpdateChecker(Context context, boolean forceUpdate) {
        this.context = context;
        progressDialog = new CheckUpdateDialog(context);
        this.forceUpdate = forceUpdate;
    }

    public void checkUpdate() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            // No progress dialog is shown for forced checks or on a finishing activity; the cast
            // assumes the context is an Activity.
            if ((!forceUpdate) && (!((Activity) context).isFinishing())) {
                progressDialog.show();
            }
            checkVersionAndFetch();
        } else {
            UiHelper.showToast(context, "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528");
        }
    }

    private boolean checkVersionAndFetch() {
        getVersionName(context);

        AppHelper.getChannel(context);

        // The request completes later on its listener, which fills in the fields that onConfirm
        // and onCancel depend on.
        ApiRequests.getVersionUpdate(new UpdateResponseListener(this));

        return updateAvailable;
    }

    private String getVersionName(Context context) {
        String version = "";
        try {
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Passes the URL, file name and update type to UpdateService as extras; this class sends "1"
     * when the user confirms and "2" for the background Wi-Fi download after a cancel.
     */
    public static void startUpdateService(Context context, String url, String name, String update_type){
        Intent i = new Intent(context, UpdateService.class);
        i.putExtra("UpdateUrl", url);
        i.putExtra("UpdateName",name);
        i.putExtra("UpdateType", update_type);
        context.startService(i);
    }

    /**
     * Needs apkFile to have been set by the response listener. An existing, complete file is
     * installed at once; otherwise UpdateService downloads it under that file's name.
     */
    private void downloadOrInstall() {
        if (apkFile.exists() && AppHelper.isFileReady(context, apkFile)){
            installApk();
        } else {
            UiHelper.showToast(context, "\u5f00\u59cb\u4e0b\u8f7d");
            startUpdateService(context, downloadUrl, apkFile.getName(), "1");
        }
    }

    /**
     * Opens the system package installer on the file through a file Uri with the APK MIME type,
     * and does nothing if the file is gone.
     */
    private void installApk() {
        if (apkFile.exists()){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(
                    Uri.fromFile(apkFile),
                    "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

    @Override
    public void onConfirm() {
        updateDialog.dismiss();
        // apkReady was computed when the dialog was built; when it is false, downloadOrInstall
        // checks the file again in case it has finished since then.
        if (!apkReady){
            downloadOrInstall();
        } else {
            installApk();
        }
    }

    @Override
    public void onCancel() {
        updateDialog.dismiss();
        // on Wi-Fi the package is still fetched in the background
        if (NetworkUtils.isWifiAvailable(context) && (!apkReady)){
            startUpdateService(context, downloadUrl, apkFile.getName(), "2");
        }
    }

}
