/*
 * Sends the broadcast a push message produces and checks the notification it raises, with its
 * ticker from the payload title and its custom view showing the desc. Tapping the notification
 * depends on the static MainActivity.isRunning: when false, it starts MainActivity with an
 * open-detail action, which then opens the goods. Otherwise it opens GoodsDetailActivity directly
 * with the payload's g_id.
 */
package com.norretia.duobao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norretia.duobao.activity.GoodsDetailActivity;
import com.norretia.duobao.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class PushTest extends AppTestBase {

    @Test
    public void pushMessageShowsNotificationAndTapOpensGoods() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // What the push SDK broadcasts for a payload message.
        Intent push = new Intent("com.igexin.sdk.action.duobao");
        push.putExtra("action", 10001);
        // The payload is sent as UTF-8 bytes of a JSON object with title, desc and g_id.
        push.putExtra("payload", "{\"title\":\"新品上架\",\"desc\":\"智能手机开抢\",\"g_id\":\"101\"}"
                .getBytes(StandardCharsets.UTF_8));
        push.putExtra("taskid", "t1");
        push.putExtra("messageid", "m1");
        app.sendBroadcast(push);
        // Running the main looper delivers the broadcast to the app's receiver, which posts the
        // notification.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        assertEquals("新品上架", n.tickerText.toString());
        // Applying the RemoteViews inflates the notification's custom layout so the desc text can
        // be read.
        View content = n.contentView.apply(app, null);
        assertEquals("智能手机开抢", ((TextView) content.findViewById(R.id.push_desc)).getText().toString());

        // Tapping it while the app is not running opens MainActivity, which opens the goods.
        MainActivity.isRunning = false;
        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("android.juhe.open.detail", open.getAction());
        MainActivity main = launch(MainActivity.class, open);
        GoodsDetailActivity detail = follow(main, GoodsDetailActivity.class);
        // The goods page is polled until its loaded detail shows the name of goods 101.
        waitUntil(() -> PayTest.shows(detail.getWindow().getDecorView(), "智能手机 64G"));

        // With the app running, the tap goes straight to the goods page.
        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent direct = shadowOf(app).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), direct.getComponent().getClassName());
        // The goods id in the intent comes from the payload's g_id.
        assertEquals("101", direct.getStringExtra("id"));
    }
}
