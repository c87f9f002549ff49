/*
 * Holds the shopping-list table name and its CREATE TABLE statement. The statement is assembled
 * once in a static block when the class is first used.
 */
package com.norretia.duobao.database.table;

/**
 * 购物车表
 */
public class ShoppingListTable {

    public static final String TABLE_NAME = "shoppinglist";

    public static final StringBuffer createSql = new StringBuffer();

    static {
        // IF NOT EXISTS makes running this on an existing database a no-op. Counts and flags are
        // INTEGER columns, while ids, names, images and the rest are TEXT.
        createSql.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" (")
                .append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append("g_id TEXT, ")
                .append("g_cid TEXT, ")
                .append("g_img TEXT, ")
                .append("g_buy_total TEXT, ")
                .append("g_buy_limit TEXT, ")
                .append("g_web TEXT, ")
                .append("g_name TEXT, ")
                .append("period TEXT, ")
                .append("corner TEXT, ")
                .append("copies TEXT, ")
                .append("g_buy_num INTEGER, ")
                .append("g_is_check INTEGER, ")
                .append("g_is_10category INTEGER, ")
                .append("g_is_editable INTEGER, ")
                .append("g_extra_1 TEXT, ")
                .append("g_extra_2 TEXT, ")
                .append("g_extra_3 INTEGER)");
    }
}
