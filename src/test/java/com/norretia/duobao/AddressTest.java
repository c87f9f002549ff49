/*
 * Tests the address list screen and the add or modify form: signing up, adding addresses through
 * four chained region pickers, editing, deleting, and how the list orders, marks and reuses rows.
 * addAddress drives one full add, from the list's add button through the editor, and calls pick
 * once per SelectPositionPopup. rows waits until the list adapter holds an exact count and lays it
 * out, and row and rowText then read bound holders. The static lastPopup field links successive
 * pick calls, so each call waits for a picker different from the one it last used. A test must
 * launch a new list screen to see what an editor saved.
 */
package com.norretia.duobao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norretia.duobao.activity.AddorModifyAddressActivity;
import com.norretia.duobao.activity.ManagerAddressActivity;
import com.norretia.duobao.widgets.pulltorefresh.PullToRefreshRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class AddressTest extends AppTestBase {

    /**
     * Used as the sign-up phone and also as the contact phone typed into every address form by
     * addAddress.
     */
    static final String PHONE = "13800138000";

    @Test
    public void listAndAddAddressWithRegionPickers() {
        signUp(PHONE, "secret1");
        ManagerAddressActivity list = launch(ManagerAddressActivity.class);
        // A new user has no addresses, so the empty view is what the first list load must show.
        waitUntil(() -> list.findViewById(R.id.ll_manager_address_empty).getVisibility() == View.VISIBLE);

        addAddress(list, "张三", "广东省", "深圳市", "南山区", "粤海街道", false);

        ManagerAddressActivity again = launch(ManagerAddressActivity.class);
        // Blocks until the adapter holds exactly one row, which is the address just added.
        RecyclerView rows = rows(again, 1);
        assertEquals("张三", rowText(rows, 0, R.id.tv_confirm_address_defualt_username));
        // The row joins province, city, area, town and the detail text "科技园1号" that addAddress
        // always types, with no separators between them.
        assertEquals("广东省深圳市南山区粤海街道科技园1号", rowText(rows, 0, R.id.tv_confirm_address_defualt_address));
        // The server makes a lone address the default.
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.tv_confirm_address_defualt_title_address).getVisibility());
    }

    @Test
    public void newDefaultAddressGoesFirst() {
        signUp(PHONE, "secret1");
        addAddress(launch(ManagerAddressActivity.class), "张三", "广东省", "深圳市", "南山区", "粤海街道", false);
        // Each add starts from a newly launched list, because addAddress returns once its editor
        // finishes and leaves that list behind.
        addAddress(launch(ManagerAddressActivity.class), "李四", "北京市", "北京市", "东城区", "景山街道", true);

        // 李四 was added second with isDefault true, yet is expected at position 0, ahead of 张三.
        RecyclerView rows = rows(launch(ManagerAddressActivity.class), 2);
        assertEquals("李四", rowText(rows, 0, R.id.tv_confirm_address_defualt_username));
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.tv_confirm_address_defualt_title_address).getVisibility());
        assertEquals("默认地址", rowText(rows, 0, R.id.tv_confirm_address_defualt_title_address));
        assertEquals("张三", rowText(rows, 1, R.id.tv_confirm_address_defualt_username));
        // Below the default, the other addresses start under their title, without the mark.
        assertEquals(View.VISIBLE, row(rows, 1).findViewById(R.id.tv_confirm_address_defualt_title).getVisibility());
        assertEquals("其他地址", rowText(rows, 1, R.id.tv_confirm_address_defualt_title));
        assertEquals(View.GONE, row(rows, 1).findViewById(R.id.tv_confirm_address_defualt_title_address).getVisibility());
        // A row that showed the mark, reused for the next address, drops it.
        RecyclerView.ViewHolder reused = rows.getAdapter().createViewHolder(rows, 0);
        rows.getAdapter().bindViewHolder(reused, 0);
        rows.getAdapter().bindViewHolder(reused, 1);
        assertEquals(View.GONE, reused.itemView.findViewById(R.id.tv_confirm_address_defualt_title_address).getVisibility());

        // Choosing the address for a win: a tap on the chosen row's check keeps it chosen.
        rows = rows(launch(ManagerAddressActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ManagerAddressActivity.class).putExtra("confirm_address", 1)), 2);
        row(rows, 1).findViewById(R.id.iv_confirm_address_defualt_not_checked).performClick();
        // layout runs the looper and lays out again, so the rows show the new choice before the
        // next tap reads them.
        layout(rows);
        // A second tap, this time on the checked image of the row already chosen, must leave that
        // row chosen.
        row(rows, 1).findViewById(R.id.iv_confirm_address_defualt_checked).performClick();
        layout(rows);
        assertEquals(View.VISIBLE, row(rows, 1).findViewById(R.id.iv_confirm_address_defualt_checked).getVisibility());
        // Row 0 shows no check, so only one row is chosen at a time.
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.iv_confirm_address_defualt_checked).getVisibility());
    }

    /** Signs up, adds one address and opens it in the editor from the list. */
    private static AddorModifyAddressActivity editOnlyAddress() {
        signUp(PHONE, "secret1");
        ManagerAddressActivity list = launch(ManagerAddressActivity.class);
        addAddress(list, "张三", "广东省", "深圳市", "南山区", "粤海街道", false);
        list = launch(ManagerAddressActivity.class);
        // A click on the row container opens the editor; follow then launches it with the intent
        // the list started.
        row(rows(list, 1), 0).findViewById(R.id.rl_address_item).performClick();
        AddorModifyAddressActivity editor = follow(list, AddorModifyAddressActivity.class);
        return editor;
    }

    @Test
    public void editAddress() {
        AddorModifyAddressActivity editor = editOnlyAddress();
        assertEquals("张三", text(editor, R.id.et_add_address_username));
        // When editing, the area field shows the saved area's name instead of the picker prompt.
        assertEquals("南山区", text(editor, R.id.add_address_area_selecte));
        ((EditText) editor.findViewById(R.id.et_add_address_username)).setText("王五");
        // Without a network the save is refused and can be tried again.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be put back; setting null makes the app see no
        // connection at all.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        click(editor, R.id.head_comm_right_button);
        assertEquals(editor.getString(R.string.no_data_net), lastToast());
        // The save button stays enabled after the refusal, so the second click below can go
        // through.
        assertTrue(editor.findViewById(R.id.head_comm_right_button).isEnabled());
        shadowOf(cm).setActiveNetworkInfo(network);
        click(editor, R.id.head_comm_right_button);
        // The editor finishes only after a save succeeds, so this wait marks the end of the
        // request.
        waitUntil(editor::isFinishing);

        RecyclerView rows = rows(launch(ManagerAddressActivity.class), 1);
        assertEquals("王五", rowText(rows, 0, R.id.tv_confirm_address_defualt_username));
        assertEquals("广东省深圳市南山区粤海街道科技园1号", rowText(rows, 0, R.id.tv_confirm_address_defualt_address));
    }

    @Test
    public void deleteAddress() {
        AddorModifyAddressActivity editor = editOnlyAddress();
        // Deleting the only address must leave the list showing its empty view on the next launch.
        click(editor, R.id.tv_add_address_delete);
        waitUntil(editor::isFinishing);

        ManagerAddressActivity again = launch(ManagerAddressActivity.class);
        waitUntil(() -> again.findViewById(R.id.ll_manager_address_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void formAsksForEachRegionInTurn() {
        signUp(PHONE, "secret1");
        ManagerAddressActivity list = launch(ManagerAddressActivity.class);
        click(list, R.id.tv_manager_address_add);
        AddorModifyAddressActivity editor = follow(list, AddorModifyAddressActivity.class);
        // With no province chosen, the city picker only toasts a prompt.
        click(editor, R.id.add_address_city_selecte);
        assertEquals(editor.getString(R.string.please_selecte_province_first), lastToast());
        ((EditText) editor.findViewById(R.id.et_add_address_username)).setText("张三");
        ((EditText) editor.findViewById(R.id.et_add_address_phone)).setText(PHONE);
        // A name and phone are filled so that the missing province is what the save complains
        // about.
        click(editor, R.id.head_comm_right_button);
        assertEquals(editor.getString(R.string.please_selecte_province), lastToast());

        click(editor, R.id.add_address_province_selecte);
        pick("广东省");
        click(editor, R.id.add_address_city_selecte);
        pick("深圳市");
        // Province and city are set but no area, so the save asks for the area next.
        click(editor, R.id.head_comm_right_button);
        assertEquals(editor.getString(R.string.please_selecte_area), lastToast());
        // Another province clears the city chosen under the old one.
        click(editor, R.id.add_address_province_selecte);
        pick("北京市");
        // The city field falls back to the generic select prompt text.
        assertEquals(editor.getString(R.string.please_selecte), text(editor, R.id.add_address_city_selecte));
        // None of the refused saves finished the editor.
        assertTrue(!editor.isFinishing());
    }

    /** Adds an address through the list's add button, the four region pickers and the save button. */
    static void addAddress(ManagerAddressActivity list, String name, String province, String city, String area,
                           String town, boolean isDefault) {
        // Needs a list screen that is already set up; returns once the editor finishes, so callers
        // must launch a fresh list to see the new row.
        click(list, R.id.tv_manager_address_add);
        AddorModifyAddressActivity editor = follow(list, AddorModifyAddressActivity.class);
        ((EditText) editor.findViewById(R.id.et_add_address_username)).setText(name);
        ((EditText) editor.findViewById(R.id.et_add_address_phone)).setText(PHONE);
        click(editor, R.id.add_address_province_selecte);
        pick(province);
        click(editor, R.id.add_address_city_selecte);
        pick(city);
        click(editor, R.id.add_address_area_selecte);
        pick(area);
        click(editor, R.id.add_address_town_selecte);
        pick(town);
        // Checks that the town pick reached the form before the save is sent.
        assertEquals(town, text(editor, R.id.add_address_town_selecte));
        ((EditText) editor.findViewById(R.id.et_add_address_detail_address)).setText("科技园1号");
        if (isDefault) {
            // Tapping the not-default image marks the new address as the default one.
            click(editor, R.id.iv_add_address_not_default);
        }
        click(editor, R.id.head_comm_right_button);
        waitUntil(editor::isFinishing);
    }

    /**
     * The popup pick last acted on; the next pick waits for a different popup that is showing, so
     * a region tap is never sent to the previous picker.
     */
    private static PopupWindow lastPopup;

    /** Waits for a new SelectPositionPopup and taps its row with the given name. */
    static void pick(String name) {
        waitUntil(() -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p != lastPopup && p.isShowing();
        });
        lastPopup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView rv = lastPopup.getContentView().findViewById(R.id.rv_add_address_popup);
        // The popup's rows exist as children only after a layout, so the search below needs it.
        layout(rv);
        // Only laid-out children are searched, so a region lying below the 1600 px layout height
        // is not found and ends in the AssertionError.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_select_position_item)).getText().toString())) {
                row.findViewById(R.id.ll_select_position_item).performClick();
                // Runs the click's posted work, such as filling the form field, before the
                // caller's next step.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no region " + name);
    }

    /** Waits until the list screen's RecyclerView holds n rows and lays them out. */
    static RecyclerView rows(Activity activity, int n) {
        RecyclerView rv = ((PullToRefreshRecyclerView) activity.findViewById(R.id.prv_manager_address)).getRefreshableView();
        // Waits for an exact count and for the list to be visible; a count that never matches ends
        // in waitUntil's timeout.
        waitUntil(() -> rv.getAdapter().getItemCount() == n && rv.getVisibility() == View.VISIBLE);
        layout(rv);
        return rv;
    }

    static void layout(View v) {
        // Lets 100 ms of posted and delayed main-looper work run before the view is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Measures and lays out at a fixed 480 by 1600 px only when the view was never laid out or
        // asks for a layout, which gives the adapter rows real holders.
        if (v.getWidth() == 0 || v.isLayoutRequested()) {
            v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 480, 1600);
        }
    }

    static View row(RecyclerView rv, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this
        // works only after layout, as rows does.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String rowText(RecyclerView rv, int position, int id) {
        return ((TextView) row(rv, position).findViewById(id)).getText().toString();
    }
}
