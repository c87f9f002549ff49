/*
 * Handles the version-check reply for an UpdateChecker and writes the results straight into that
 * checker's fields. A code of 200 means an update exists: the APK path is built from a cache
 * directory and the reported max version, the state of any existing file is recorded, and the
 * update dialog is shown. Any other code shows a no-update message and deletes a leftover APK in
 * the background, except during forced checks. A failure only closes the progress dialog.
 */
package com.norretia.duobao.data;

import android.app.Activity;
import android.os.Environment;

import com.android.volley.error.VolleyError;
import com.android.volley.http.listener.JsonHttpListener;
import com.norretia.duobao.R;
import com.norretia.duobao.model.UpdateModel;
import com.norretia.duobao.util.AppHelper;
import com.norretia.duobao.util.UiHelper;
import com.norretia.duobao.widgets.dialog.SelfUpdateDialog;

import java.io.File;

class UpdateResponseListener extends JsonHttpListener<UpdateModel> {

    final UpdateChecker owner;

    UpdateResponseListener(UpdateChecker updateChecker) {
        owner = updateChecker;
    }

    @Override
    protected void onSuccess(UpdateModel updateBody) {
        handleUpdateResponse(updateBody);
    }

    protected void handleUpdateResponse(UpdateModel updateBody) {
        if (!owner.forceUpdate)
            owner.progressDialog.dismiss();
        if (200 == updateBody.getCode()) {
            String version_no = updateBody.getData().getMaxversion();
            File cacheDir;
            // SD Card Exist?
            if (Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState())) {
                // When external storage is mounted, the APK is kept in a cache folder named
                // "xyduobao"; otherwise the app's internal cache directory is used.
                cacheDir = AppHelper.getCacheFile(owner.context, "xyduobao");
            } else {
                cacheDir = new File(owner.context.getCacheDir(), "");
            }
            // The file name carries the version, so a maxversion of "2.1" gives
            // com.norretia.duobao2.1.apk and a file from another version is never taken as ready.
            owner.apkFile = new File(cacheDir.getPath(), "com.norretia.duobao" + version_no + ".apk");
            owner.apkReady = owner.apkFile.exists() && AppHelper.isFileReady(owner.context, owner.apkFile);
            owner.updateAvailable = true;
            owner.downloadUrl =  updateBody.getData().getMaxdownloadurl();

            // The dialog is created only on a live activity; if it is skipped, onConfirm and
            // onCancel never run for this reply.
            if (!((Activity)owner.context).isFinishing()) {
                owner.updateDialog = new SelfUpdateDialog(owner.context, owner, updateBody.getData().getMaxdesc(), owner.apkReady);
                owner.updateDialog.show();
            }

        } else {
            if (!owner.forceUpdate) {
                UiHelper.showToast(owner.context, owner.context.getResources().getString(R.string.soft_update_no));
                // apkFile may be null or may still hold a path from an earlier reply;
                // UpdateDeleteTask checks both null and existence before deleting.
                new Thread(new UpdateDeleteTask(this)).start();
            }
        }
    }

    @Override
    public void onFailure(VolleyError error, Throwable cause) {
        super.onFailure(error, cause);
        if (!owner.forceUpdate)
            owner.progressDialog.dismiss();
    }

}
