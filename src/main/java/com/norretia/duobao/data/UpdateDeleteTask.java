/*
 * Deletes the checker's cached APK, if it is set and present, on a background thread when the
 * server reports no update.
 */
package com.norretia.duobao.data;

class UpdateDeleteTask implements Runnable{

    final UpdateResponseListener listener;

    UpdateDeleteTask(UpdateResponseListener updateResponseListener) {
        listener = updateResponseListener;
    }

    @Override
    public void run() {
        if (listener.owner.apkFile != null && listener.owner.apkFile.exists()) {
            listener.owner.apkFile.delete();
        }
    }
}
