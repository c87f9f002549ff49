/*
 * Applies the download worker's messages to the update notification on the thread that owns this
 * Handler. A what of 0 means the download finished, 1 that it failed, and 2 that obj carries a
 * progress percent; notification and broadcast work is done only when the service's updateType is
 * "1". It reads and writes UpdateService's package-private fields directly, so notification,
 * notificationManager, progressIntent and downloadFile must be set in onStartCommand before the
 * worker sends anything.
 */
package com.norretia.duobao.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.norretia.duobao.R;

class UpdateHandler extends Handler {
    final UpdateService service;

    UpdateHandler(UpdateService updateservice) {
        // The no-argument constructor binds this Handler to the Looper of the thread that creates
        // it; UpdateService builds it in a field initialiser.
        super();
        service = updateservice;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: // 下载完成
                // Clearing downloading lets the next onStartCommand begin a new download.
                service.downloading = false;
                service.stopSelf();
                if (service.updateType.equals("1")) {

                    Uri uri = Uri.fromFile(service.downloadFile);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Bundle bundle = new Bundle();
                    intent.putExtras(bundle);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    // The installer PendingIntent becomes the notification's click target, so
                    // tapping the finished notification opens the APK install screen. The progress
                    // views are hidden and the finish view is shown.
                    service.installIntent = PendingIntent.getActivity(service, 0, intent, 0);
                    service.notification.flags = Notification.FLAG_AUTO_CANCEL;
                    service.notification.defaults = Notification.DEFAULT_SOUND;
                    service.notification.contentIntent = service.installIntent;
                    service.notification.contentView.setViewVisibility(R.id.xy_notication_progressTxt, View.INVISIBLE);
                    service.notification.contentView.setProgressBar(R.id.xy_notication_progressBar, 100, 100, false);
                    service.notification.contentView.setViewVisibility(R.id.xy_notication_progressBar, View.INVISIBLE);
                    service.notification.contentView.setViewVisibility(R.id.xy_notication_app_finish,
                            View.VISIBLE);
                    service.notificationManager.notify(0, service.notification);

                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    service.progressIntent.putExtra("progress", "100");
                    service.sendBroadcast(service.progressIntent);
                    // The installer is also launched immediately; NEW_TASK is needed because a
                    // Service is not an Activity context.
                    service.startActivity(intent);
                }
                return;
            case 1: // 下载失败
                service.downloading = false;
                if (service.updateType.equals("1")) {
                    service.stopSelf();
                    service.notification.flags = Notification.FLAG_AUTO_CANCEL;
                    service.notification.contentView.setTextViewText(R.id.xy_notication_progressTxt,
                            service.getString(R.string.update_stop));
                    service.notification.contentView.setProgressBar(R.id.xy_notication_progressBar, 100,
                            service.progressPercent, false);
                    service.notificationManager.cancel(0);
                }

                return;
            case 2: // 下载中
                if (service.updateType.equals("1")) {
                    // obj is the boxed Integer percent, e.g. 35 becomes the text "35%" and a bar
                    // filled to 35 of 100.
                    service.notification.contentView.setTextViewText(R.id.xy_notication_progressTxt, msg.obj + "%");

                    service.notification.contentView.setProgressBar(R.id.xy_notication_progressBar, 100, (Integer) msg.obj, false);

                    service.notificationManager.notify(0, service.notification);
                    service.progressIntent.putExtra("progress", Integer.parseInt(msg.obj + ""));
                    service.sendBroadcast(service.progressIntent);
                    return;
                }

                return;
            default:
                break;
        }
        // Only unknown what values reach here, because cases 0, 1 and 2 all return first.
        service.stopSelf();
    }
}
