package com.norretia.duobao.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.norretia.duobao.DuoBaoApplication;
import com.norretia.duobao.data.PreferenceProvider;
import com.norretia.duobao.log.AppLogger;
import com.norretia.duobao.model.GoodsBaseModel;
import com.norretia.duobao.model.ShoppingListModel;
import com.norretia.duobao.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class ShoppingListManager {

    private static ShoppingListManager instance;

    /**
     * Read once when the class loads, so DuoBaoApplication.appContext must already be set before
     * this class is first used.
     */
    private static String packageName = DuoBaoApplication.appContext.getPackageName();

    private Context context = null;

    /**
     * Package-visible so that ShoppingHandler can loop over it; the add method keeps each listener
     * in it only once.
     */
    ArrayList<ShoppingCountListener> countListeners;

    private ShoppingChangeListener changeListener;

    public static synchronized ShoppingListManager getInstance() {
        if (instance == null)
            instance = new ShoppingListManager();
        return instance;
    }

    /**
     * The handler has to exist before the observer is registered, because onChange posts through
     * it; both bind to the calling thread, so that thread needs a Looper.
     */
    public ShoppingListManager() {
        context = DuoBaoApplication.appContext;
        countListeners = new ArrayList<ShoppingCountListener>();

        initHandler();

        observer = new ShoppingObserver(new Handler());

        // With notifyForDescendants set to true, a change to any URI below shoppinglist, such as a
        // single row, also reaches the observer.
        context.getContentResolver().registerContentObserver(
                buildUri(".base.shoppingList", "shoppinglist"), true, observer);
    }

    @Override
    protected void finalize() throws Throwable {
        context.getContentResolver().unregisterContentObserver(observer);
        super.finalize();
    }

    public void addCountListener(ShoppingCountListener listener) {
        if (!countListeners.contains(listener)) {
            countListeners.add(listener);
        }
    }

    public void removeCountListener(ShoppingCountListener listener) {
        if (countListeners.contains(listener)) {
            countListeners.remove(listener);
        }
    }

    public void setChangeListener(ShoppingChangeListener listener) {
        changeListener = listener;
    }

    private ShoppingObserver observer;

    public void initHandler() {
        handler = new ShoppingHandler(this);
    }

    private Handler handler;

    public Uri buildUri(String authoritySuffix, String path) {
        return Uri.parse("content://" + packageName + authoritySuffix + "/" + path);
    }

    /**
     * For goods already in the cart, the quantities are merged instead of adding a second row.
     * Returns false for a null item or null goods, when the insert returns no URI or a non-numeric
     * row id, or when the quantity update matches no row.
     */
    public boolean addToCart(ShoppingListModel item) {
        boolean result = false;

        if (item == null || item.getGoods() == null) {
            return false;
        }

        if (hasGoods(item.getGoods().getG_id())) {
            // A missing stored count defaults to 1; for example, a stored 2 plus an item number of
            // 3 writes 5 both here and to g_buy_num.
            int source = PreferenceProvider.getMallGoodsPrefs().getInt("shopping_list" + item.getGoods().getG_id(), 1);
            int total = source + item.getNumber();
            PreferenceProvider.getMallGoodsPrefs().putInt("shopping_list" + item.getGoods().getG_id(), total);

            // The change listener fires before the database update and only on this merge path,
            // not when a new row is inserted.
            if (changeListener != null) {
                changeListener.onCartChanged();
            }
            result = updateBuyNum(item.getGoods().getG_id(), total);
        } else {
            ContentValues values = toContentValues(item);
            Uri uri = context.getContentResolver().insert(
                    buildUri(".base.shoppingList", "shoppinglist"), values);

            if (uri != null) {
                int id = -1;
                try {
                    // The last segment of the returned URI is taken as the new row id; if it is
                    // not numeric, id stays -1 and no preference count is written.
                    id = Integer.parseInt(uri.getLastPathSegment());
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                    id = -1;
                }
                if (id != -1) {
                    PreferenceProvider.getMallGoodsPrefs().putInt("shopping_list" + item.getGoods().getG_id(), item.getNumber());
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Deletes every row whose g_id matches and returns true if at least one was removed; the
     * preference count for that id is left as it is.
     */
    public boolean removeGoods(String id) {
        int rows = 0;
        String where = "g_id=?";
        String[] args = {
                id
        };
        try {
            rows = context.getContentResolver().delete(
                    buildUri(".base.shoppingList", "shoppinglist"), where, args);
        } catch (SQLiteException e) {
            AppLogger.warn("NewDBHelper", "" + FileUtils.stackTraceToString(e));
            rows = 0;
        }

        return rows > 0;
    }

    /**
     * Removes all rows; returns false both for an already empty cart and for a failed delete.
     */
    public boolean clearCart() {
        int rows = 0;
        try {
            rows = context.getContentResolver().delete(
                    buildUri(".base.shoppingList", "shoppinglist"), null, null);
        } catch (SQLiteException e) {

            AppLogger.warn("NewDBHelper", "" + FileUtils.stackTraceToString(e));
            rows = 0;
        }

        return rows > 0;
    }

    /**
     * The preference count is written before the database update, so it holds the new number even
     * when the update fails or matches no row, and cursorToModel will then report that number.
     */
    public boolean updateBuyNum(String id, int buyNum) {
        int rows = 0;
        String where = "g_id=?";
        String[] args = {
                id
        };

        ContentValues values = new ContentValues();

        values.put("g_buy_num", buyNum);
        PreferenceProvider.getMallGoodsPrefs().putInt("shopping_list" + id, buyNum);

        try {
            rows = context.getContentResolver().update(
                    buildUri(".base.shoppingList", "shoppinglist"), values, where, args);
        } catch (SQLiteException e) {
            AppLogger.warn("NewDBHelper", "" + FileUtils.stackTraceToString(e));
            rows = 0;
        }

        return rows > 0;

    }

    public interface ShoppingChangeListener {
        public void onCartChanged();
    }

    public interface ShoppingCountListener {
        public void onCountChanged(int count);
    }


    /**
     * Changes only the g_buy_limit column; no preference value is kept for limits.
     */
    public boolean updateBuyLimit(String id, int limitNum) {
        int rows = 0;
        String where = "g_id=?";
        String[] args = {
                id };

        ContentValues values = new ContentValues();
        values.put("g_buy_limit", limitNum);

        try {
            rows = context.getContentResolver().update(
                    buildUri(".base.shoppingList", "shoppinglist"), values, where, args);
        } catch (SQLiteException e) {
            AppLogger.warn("NewDBHelper", "" + FileUtils.stackTraceToString(e));
            rows = 0;
        }

        return rows > 0;

    }

    /**
     * Returns null rather than an empty list when the cart is empty, when the cursor is null, or
     * when the query throws before the first row, so callers must check for null.
     */
    public List<ShoppingListModel> getAllItems() {
        List<ShoppingListModel> result = null;
        Cursor cursor = null;
        try {

            cursor = context.getContentResolver().query(
                    buildUri(".base.shoppingList", "shoppinglist"), null, null, null, null);


            if (cursor != null && cursor.moveToFirst()) {
                result = new ArrayList<ShoppingListModel>();
                do {
                    result.add(cursorToModel(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            // returns whatever was read before the failure
        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * The count(*) projection yields a single row, and the loop leaves its value in result; a null
     * cursor gives 0. Exceptions from the query are not caught here.
     */
    public int getCount() {
        int result = 0;
        Cursor cursor = context.getContentResolver().query(
                buildUri(".base.shoppingList", "shoppinglist"), new String[]{"count(*)"},
                null, null, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                result = cursor.getInt(0);

            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Reads columns by name, so the provider's default projection must include each of them; the
     * goods fields go into a new GoodsBaseModel attached to the item.
     */
    private ShoppingListModel cursorToModel(Cursor cursor) {
        ShoppingListModel item = new ShoppingListModel();
        GoodsBaseModel goods = new GoodsBaseModel();

        item.isCheck = cursor.getInt(cursor.getColumnIndex("g_is_check")) == 1;
        item.is10Category = cursor.getInt(cursor.getColumnIndex("g_is_10category")) == 1;
        item.isEditable = cursor.getInt(cursor.getColumnIndex("g_is_editable")) == 1;
        item.extra1 = cursor.getString(cursor.getColumnIndex("g_extra_1"));
        item.extra2 = cursor.getString(cursor.getColumnIndex("g_extra_2"));
        item.extra3 = cursor.getInt(cursor.getColumnIndex("g_extra_3"));

        goods.setG_id(cursor.getString(cursor.getColumnIndex("g_id")));


        // -1 means there is no preference entry, and only then is the row's g_buy_num used; for
        // example, a preference of 4 with a column value of 2 gives a number of 4.
        int lastShoppingListNum = PreferenceProvider.getMallGoodsPrefs().getInt("shopping_list" + goods.getG_id(), -1);

        if (lastShoppingListNum == -1) {
            item.number = cursor.getInt(cursor.getColumnIndex("g_buy_num"));
        } else {
            item.number = lastShoppingListNum;
        }

        goods.setG_cid(cursor.getString(cursor.getColumnIndex("g_cid")));
        goods.setG_img(cursor.getString(cursor.getColumnIndex("g_img")));
        goods.setG_buy_total(cursor.getString(cursor.getColumnIndex("g_buy_total")));
        goods.setG_buy_limit(cursor.getString(cursor.getColumnIndex("g_buy_limit")));
        goods.setG_web(cursor.getString(cursor.getColumnIndex("g_web")));
        goods.setG_name(cursor.getString(cursor.getColumnIndex("g_name")));
        goods.setPeriod(cursor.getString(cursor.getColumnIndex("period")));
        goods.setCorner(cursor.getString(cursor.getColumnIndex("corner")));
        goods.setG_buy_copies(cursor.getString(cursor.getColumnIndex("copies")));

        item.setGoods(goods);
        return item;
    }

    /**
     * Booleans are stored as 1 or 0 to match the == 1 checks in cursorToModel, and the column
     * names must stay in step with that method.
     */
    private ContentValues toContentValues(ShoppingListModel item) {
        ContentValues values = new ContentValues();
        GoodsBaseModel goods = item.getGoods();

        values.put("g_is_10category", item.is10Category() ? 1 : 0);
        values.put("g_is_editable", item.isEditable() ? 1 : 0);
        values.put("g_is_check", item.isCheck() ? 1 : 0);
        values.put("g_buy_num", item.getNumber());
        values.put("g_extra_1", item.getExtra1());
        values.put("g_extra_2", item.getExtra2());
        values.put("g_extra_3", item.getExtra3());

        values.put("g_id", goods.getG_id());

        values.put("g_cid", goods.getG_cid());
        values.put("g_img", goods.getG_img());
        values.put("g_buy_total", goods.getG_buy_total());
        values.put("g_buy_limit", goods.getG_buy_limit());
        values.put("g_web", goods.getG_web());
        values.put("g_name", goods.getG_name());
        values.put("period", goods.getPeriod());
        values.put("corner", goods.getCorner());
        values.put("copies", goods.getG_buy_copies());
        return values;
    }

    /**
     * Fetches whole rows for the id only to see whether any exist; a null cursor also counts as
     * not found.
     */
    private boolean hasGoods(String id) {
        boolean has = false;
        Cursor cursor = null;
        try {
            String where = "g_id=?";
            String[] args = {id};
            cursor = context.getContentResolver().query(
                    buildUri(".base.shoppingList", "shoppinglist"), null, where, args, null);
            if (cursor != null && cursor.getCount() > 0) {
                has = true;
            }
        } catch (Exception ex) {
            // a failed query counts as not found
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return has;
    }

    /**
     * Runs on the handler passed to its constructor; on each change it counts the rows again and
     * posts the number to ShoppingHandler.
     */
    public class ShoppingObserver extends ContentObserver {

        public ShoppingObserver(Handler h) {
            super(h);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);

            Message msg = handler.obtainMessage();
            // getCount sends a new provider query on this thread each time any cart row changes.
            msg.arg1 = getCount();
            handler.sendMessage(msg);
        }

    }


}
