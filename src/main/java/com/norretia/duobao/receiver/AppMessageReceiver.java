/*
 * Turns push broadcasts into tappable notifications and routes taps to the right screen. onReceive
 * handles only action 10001: it parses the payload bytes as JSON, copies title, desc and g_id plus
 * the task and message ids into a PushInfo, shows it with a custom layout, and sends feedback
 * through PushManager. Tapping the notification fires a broadcast to the nested PushReceiver with
 * the PushInfo under the key "airpush". PushReceiver then opens either the goods detail screen or
 * MainActivity, depending on MainActivity.isRunning.
 */
package com.norretia.duobao.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.igexin.sdk.PushManager;
import com.norretia.duobao.R;
import com.norretia.duobao.activity.GoodsDetailActivity;
import com.norretia.duobao.activity.MainActivity;
import com.norretia.duobao.log.AppLogger;
import com.norretia.duobao.model.PushInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AppMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            AppLogger.debug("PushDemoReceiver %s", "onReceive() action=" + bundle.getInt("action"));

            // getInt returns 0 when "action" is absent, so a missing action, like every value
            // other than 10001, falls to default and is ignored.
            switch (bundle.getInt("action")) {

                case 10001:
                    // 获取透传数据
                    byte[] payload = bundle.getByteArray("payload");
                    if (payload != null) {
                        //服务端推送的是标准的JSON格式
                        JSONObject jsonData = null;
                        try {
                            // The payload bytes are decoded with the platform default charset;
                            // malformed JSON is caught below and leaves jsonData null.
                            jsonData = new JSONObject(new String(payload));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        String taskId = bundle.getString("taskid");
                        String messageId = bundle.getString("messageid");

                        // With no parsed JSON, nothing is shown and no feedback is sent.
                        if (jsonData == null) {
                            AppLogger.info("PushDemoReceiver:%s", "can not parse msg data, push info is null");
                            break;
                        }

                        PushInfo pushInfo = new PushInfo();
                        // optString yields an empty string for a missing key, so absent fields
                        // become blank text rather than null.
                        pushInfo.setTitle(jsonData.optString("title"));
                        pushInfo.setDesc(jsonData.optString("desc"));
                        pushInfo.setGoodsId(jsonData.optString("g_id"));
                        pushInfo.setMessageId(messageId);
                        pushInfo.setTaskId(taskId);

                        AppLogger.info("PushDemoReceiver %s", "msg data:" + jsonData.toString());
                        AppLogger.info("PushDemoReceiver %s", "push info:" + pushInfo.toString());

                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.push_item_layout);

                        contentView.setTextViewText(R.id.push_title, pushInfo.getTitle());
                        contentView.setTextViewText(R.id.push_desc, pushInfo.getDesc());
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                        // The time shown is the device clock at receipt, e.g. a message arriving
                        // at 9:05 pm shows "21:05".
                        contentView.setTextViewText(R.id.push_time, sdf.format(new Date()));

                        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                                .setContent(contentView)
                                .setTicker(pushInfo.getTitle())
                                .setSmallIcon(R.drawable.push)
                                .setOngoing(false)
                                .setAutoCancel(true);

                        Intent pushIntent = new Intent(context, PushReceiver.class);
                        pushIntent.putExtra("airpush", pushInfo);
                        // A random id in 0..99999 serves as both the notification id and the
                        // PendingIntent request code. Separate pushes therefore normally get
                        // separate notifications, and their PendingIntents do not overwrite one
                        // another's extras under FLAG_UPDATE_CURRENT.
                        int notifyid = (int) (Math.random() * 100000);
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notifyid, pushIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        builder.setContentIntent(pendingIntent);

                        Notification notif = builder.build();
                        // The same RemoteViews is also set directly on the built Notification's
                        // contentView field.
                        notif.contentView = contentView;
                        notificationManager.notify(notifyid, notif);

                        //客户端可以选择发送feedback，可以说是反馈
                        PushManager.getInstance().sendFeedbackMessage(context, pushInfo.getTaskId(), pushInfo.getMessageId(), 90010);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    //点击推送消息后，启动app触发在此接收
    public static class PushReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            PushInfo pushInfo = (PushInfo) intent.getExtras().get("airpush");
            if (pushInfo != null) {
                Intent nIntent = null;

                // When MainActivity is running, the detail screen opens straight away with the
                // goods id under "id". Otherwise MainActivity is started with the custom action
                // and the PushInfo, and MainActivity decides what to do with them.
                if (MainActivity.isRunning) {
                    nIntent = new Intent(context, GoodsDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", pushInfo.getGoodsId());
                    bundle.putSerializable("airpush", pushInfo);
                    nIntent.putExtras(bundle);

                } else {
                    nIntent = new Intent(context, MainActivity.class);
                    nIntent.setAction("android.juhe.open.detail");
                    nIntent.putExtra("airpush", pushInfo);

                }
                // NEW_TASK is required because a BroadcastReceiver's Context is not an Activity.
                nIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(nIntent);
            }

        }
    }

}
