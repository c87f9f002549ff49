/*
 * Each operation first checks the uri against the single registered table path. It then runs the
 * matching SQLiteDatabase call on DatabaseHelper's shared writable database, passing selections
 * through unchanged. Queries register their uri for notifications and successful changes notify on
 * it, so cursors from this provider hear about inserts, updates and deletes made through it.
 */
package com.norretia.duobao.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.norretia.duobao.database.table.ShoppingListTable;

/**
 * Serves content://&lt;package&gt;.base.shoppingList/shoppinglist over DatabaseHelper for
 * ShoppingListManager. Every change is announced on the uri it was made on.
 */
public class ShoppingListProvider extends ContentProvider {

    private static final int SHOPPING_LIST = 1;

    private UriMatcher uriMatcher;

    @Override
    public boolean onCreate() {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // The authority is built from the app's package name at run time. The path is the bare
        // table name, with no id segment.
        uriMatcher.addURI(getContext().getPackageName() + ".base.shoppingList",
                ShoppingListTable.TABLE_NAME, SHOPPING_LIST);
        return true;
    }

    private SQLiteDatabase getDatabase() {
        return DatabaseHelper.getInstance(getContext()).getWritableDatabase();
    }

    private void checkUri(Uri uri) {
        if (uriMatcher.match(uri) != SHOPPING_LIST) {
            // Any other uri, including one with a row id appended, fails with
            // IllegalArgumentException.
            throw new IllegalArgumentException("Unknown uri: " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        checkUri(uri);
        Cursor cursor = getDatabase().query(ShoppingListTable.TABLE_NAME, projection, selection,
                selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        checkUri(uri);
        return "vnd.android.cursor.dir/" + ShoppingListTable.TABLE_NAME;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        checkUri(uri);
        long id = getDatabase().insert(ShoppingListTable.TABLE_NAME, null, values);
        // SQLiteDatabase.insert returns -1 on failure; then null is returned and no change is
        // announced.
        if (id == -1) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        // For id 5, the result is the request uri with /5 appended, which is a uri checkUri does
        // not accept.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        checkUri(uri);
        // A null selection deletes every row.
        int rows = getDatabase().delete(ShoppingListTable.TABLE_NAME, selection, selectionArgs);
        if (rows > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rows;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        checkUri(uri);
        int rows = getDatabase().update(ShoppingListTable.TABLE_NAME, values, selection,
                selectionArgs);
        if (rows > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rows;
    }
}
