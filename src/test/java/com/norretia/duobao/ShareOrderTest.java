/*
 * Covers share orders, which are posts about a won item, after a win made through the app's real
 * purchase path. The shared steps run in order: winGoods301 signs up, funds the account on the
 * stub server and buys goods 301 so the server draws, and publish then posts from the "my share
 * orders" list. The tests read that post back from the all-orders list, the home entrance, the
 * goods page's list and the detail page. They also check the publish screen's empty-text toast and
 * its confirmation on back press. Views are found by tag with a recursive search, and list screens
 * are opened with a shareOrderType extra.
 */
package com.norretia.duobao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.norretia.duobao.activity.GoodsDetailActivity;
import com.norretia.duobao.activity.MainActivity;
import com.norretia.duobao.activity.OrderPayActivity;
import com.norretia.duobao.activity.PublishShareOrderActivity;
import com.norretia.duobao.activity.ShareOrderActivity;
import com.norretia.duobao.activity.ShareOrderDetailActivity;
import com.norretia.duobao.model.HomeSecondEntranceModel;
import com.norretia.duobao.model.PublishShareOrderGoodsInfo;
import com.norretia.duobao.state.AppState;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Predicate;

import stubs.server.StubServer;

/** G1 to G5: share orders, after a win bought through the app's own pay path. */
public class ShareOrderTest extends AppTestBase {

    /**
     * The same account is used by every test here, and GOODS is the title the lists are expected
     * to show for goods 301.
     */
    static final String PHONE = "13800000011";
    static final String GOODS = "坚果礼盒";

    @Test
    public void myShareOrdersOfferTheWinToShare() {
        // The win must exist before the list opens, since the tests wait for the share button that
        // belongs to a won item.
        winGoods301();
        MainActivity main = launch(MainActivity.class);
        main.currentTab = 4;
        main.showCurrentTab();
        click(main, R.id.tv_my_share_order);
        ShareOrderActivity mine = follow(main, ShareOrderActivity.class);
        // The list fills from a server response, so the test waits for the button to exist before
        // reading any row.
        waitUntil(() -> mine.findViewById(R.id.tv_my_share_order_btn) != null);
        assertEquals(GOODS, text(mine, R.id.tv_my_share_order_goods_title));
        assertEquals(mine.getString(R.string.share_order_right_now), text(mine, R.id.tv_my_share_order_btn));
    }

    @Test
    public void publishShareOrderWithPhoto() {
        winGoods301();
        // Passing true attaches one camera photo, which is why the all-orders grid below is
        // expected to hold exactly one image.
        PublishShareOrderActivity publish = publish("很好吃，下次还买", true);
        assertEquals(publish.getString(R.string.publish_success), lastToast());
        // Type 1 opens the list of everyone's share orders and type 3 the user's own list, as used
        // throughout this class.
        ShareOrderActivity all = launch(ShareOrderActivity.class, listIntent(1));
        waitUntil(() -> all.findViewById(R.id.tv_share_order_content) != null);
        assertEquals("很好吃，下次还买", text(all, R.id.tv_share_order_content));
        assertEquals(1, ((GridView) all.findViewById(R.id.rv_share_order_imgs)).getAdapter().getCount());
        ShareOrderActivity mine = launch(ShareOrderActivity.class, listIntent(3));
        waitUntil(() -> mine.findViewById(R.id.tv_my_share_order_status_tip) != null);
        // Once posted, the user's own list shows the already-shared tip in place of the share
        // button.
        assertEquals(mine.getString(R.string.share_order_tip_already), text(mine, R.id.tv_my_share_order_status_tip));
    }

    @Test
    public void allShareOrdersFromHomeEntrance() {
        winGoods301();
        publish("第一次中奖", false);
        MainActivity main = launch(MainActivity.class);
        // Home entrances are built from server data after launch, so the test waits until the one
        // tagged with type "3" exists and then taps it.
        waitUntil(() -> homeEntrance(main, "3") != null);
        homeEntrance(main, "3").performClick();
        ShareOrderActivity all = follow(main, ShareOrderActivity.class);
        waitUntil(() -> all.findViewById(R.id.tv_share_order_content) != null);
        assertEquals("第一次中奖", text(all, R.id.tv_share_order_content));
        assertTrue(text(all, R.id.tv_share_order_goodsdesc).contains(GOODS));
    }

    @Test
    public void goodsShareOrdersAndReadOne() {
        winGoods301();
        publish("第一次中奖", false);
        GoodsDetailActivity detail = openGoods301();
        // On the goods page this container opens that goods' share order list.
        View entry = detail.findViewById(R.id.rl_previous_result_container2);
        entry.performClick();
        ShareOrderActivity list = follow(detail, ShareOrderActivity.class);
        waitUntil(() -> list.findViewById(R.id.rl_share_order_root) != null);
        list.findViewById(R.id.rl_share_order_root).performClick();
        ShareOrderDetailActivity read = follow(list, ShareOrderDetailActivity.class);
        // Idling the main looper runs the detail screen's posted work so its text views are filled
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("第一次中奖", text(read, R.id.tv_share_order_detail_content));
        assertEquals(GOODS, text(read, R.id.tv_share_order_detail_goods_title));
    }

    /**
     * Signs up, gets five coins (the Mine tab fetches the balance) and buys all five shares of
     * goods 301 from the goods page through the buy popup and the balance pay; the server draws.
     */
    static void winGoods301() {
        // The balance is set only on the stub server, and the app learns it when the Mine tab
        // fetches it.
        signUp(PHONE, "pass1234");
        StubServer.setBalance(PHONE, 5);
        MainActivity main = launch(MainActivity.class);
        main.currentTab = 4;
        main.showCurrentTab();
        // Waiting until AppState holds "5" ensures the purchase below starts only once the app
        // knows about the coins.
        waitUntil(() -> "5".equals(AppState.loginInfo.getBalance()));
        GoodsDetailActivity detail = openGoods301();
        click(detail, R.id.tv_buy_right_now);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        GridView grid = popup.findViewById(R.id.pop_select_view);
        // performItemClick with view, position and id 4 fires the grid's item listener the way a
        // tap on that cell would.
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        popup.findViewById(R.id.tv_buy_right_now).performClick();
        OrderPayActivity pay = follow(detail, OrderPayActivity.class);
        click(pay, R.id.order_pay_right_now);
        // A finished payment shows up as the pay screen starting its next activity; peek leaves
        // that intent queued.
        waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
    }

    static GoodsDetailActivity openGoods301() {
        GoodsDetailActivity detail = launch(GoodsDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("id", "301"));
        // The buy button gets a tag only after the goods data has loaded, so waiting for it keeps
        // the buy tap from acting on an empty page.
        waitUntil(() -> detail.findViewById(R.id.tv_buy_right_now).getTag() != null);
        return detail;
    }

    /** From my share orders: the "share" button, the text, optionally a camera photo, submit. */
    static PublishShareOrderActivity publish(String content, boolean withPhoto) {
        // Type 3 is the user's own list, the only one whose rows carry the share button.
        ShareOrderActivity mine = launch(ShareOrderActivity.class, listIntent(3));
        waitUntil(() -> mine.findViewById(R.id.tv_my_share_order_btn) != null);
        mine.findViewById(R.id.tv_my_share_order_btn).performClick();
        PublishShareOrderActivity publish = follow(mine, PublishShareOrderActivity.class);
        ((EditText) publish.findViewById(R.id.et_publish_content)).setText(content);
        if (withPhoto) {
            GridView grid = publish.findViewById(R.id.gv_publish_imgs);
            // Tapping the first cell of the image grid opens the photo popup, and its take-photo
            // button starts the camera for a result.
            grid.performItemClick(grid.getChildAt(0), 0, 0);
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.takePhotoBtn).performClick();
            Intent camera = shadowOf(publish).getNextStartedActivityForResult().intent;
            Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            // The camera result is faked with a bitmap in the "data" extra, the form a thumbnail
            // capture returns.
            shadowOf(publish).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
            // The image uploads asynchronously, so submit waits for the upload success toast;
            // submitting earlier could post the order before the photo is uploaded.
            waitUntil(() -> publish.getString(R.string.publish_img_upload_success).equals(lastToast()));
        }
        click(publish, R.id.head_comm_right_button);
        // The publish screen finishes only after a successful post, so its finishing marks the
        // post as stored.
        waitUntil(publish::isFinishing);
        return publish;
    }

    @Test
    public void publishNeedsTextAndConfirmsLeaving() {
        // The goods info is built directly, so this test opens the publish screen without any win
        // or draw.
        PublishShareOrderGoodsInfo info = new PublishShareOrderGoodsInfo();
        info.setGoodsId("301");
        info.setPeriod("100006");
        info.setAnnounceTime("1765800000");
        PublishShareOrderActivity publish = launch(PublishShareOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PublishShareOrderActivity.class).putExtra("goodsInfo", info));
        click(publish, R.id.head_comm_right_button);
        assertEquals(publish.getString(R.string.publish_share_order_content_empty), lastToast());
        ((EditText) publish.findViewById(R.id.et_publish_content)).setText("草稿");
        // With a draft in the text field, back opens a confirm dialog; the negative button keeps
        // the screen and the positive one leaves it.
        publish.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the button's click handling run before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(publish.isFinishing());
        publish.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(publish.isFinishing());
    }

    static View homeEntrance(MainActivity main, String type) {
        // Entrance views carry their HomeSecondEntranceModel as the tag, so matching on the tag's
        // type finds an entrance without knowing its id.
        return find(main.getWindow().getDecorView(), v -> v.getTag() instanceof HomeSecondEntranceModel
                && type.equals(((HomeSecondEntranceModel) v.getTag()).getType()));
    }

    static Intent listIntent(int type) {
        return new Intent(RuntimeEnvironment.getApplication(), ShareOrderActivity.class).putExtra("shareOrderType", type);
    }

    /**
     * Depth-first search that tests the root before its children and returns the first match in
     * child order, or null if none. Views that are not ViewGroups are tested only themselves.
     */
    static View find(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
