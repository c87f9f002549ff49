/*
 * Opens the SQLite database behind the shopping list, at the path FileUtils resolves for the name
 * "shoppingListDB", and creates its single table from ShoppingListTable on the first open.
 * getInstance shares one helper across the app and is synchronized.
 */
package com.norretia.duobao.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norretia.duobao.database.table.ShoppingListTable;
import com.norretia.duobao.util.FileUtils;

public class DatabaseHelper extends SQLiteOpenHelper {

	private final static int  DATABASE_VERSION = 1;
	private static DatabaseHelper instance;

	public DatabaseHelper(Context context) {
		super(context, getDatabasePath(context), null, DATABASE_VERSION);
	}
	
	public static synchronized DatabaseHelper getInstance(Context context) {
		if (instance == null)
			instance = new DatabaseHelper(context);
		return instance;
	} 

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(ShoppingListTable.createSql.toString());
	}
	
	/**
	 * Empty at schema version 1, so raising DATABASE_VERSION without adding migration code here
	 * leaves existing tables unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	
	private static String getDatabasePath(Context context) {
		return FileUtils.getDatabaseFile(context, "shoppingListDB").getPath();
	}

}
