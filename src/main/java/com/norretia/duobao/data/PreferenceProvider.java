/*
 * Hands out one shared SharedPrefsHelper per named preference store, each created on its first
 * request and cached in a public static field for later calls. Most stores use a fixed file name,
 * while the per-user store is named after the logged-in uid read from AppState. The fields are
 * public, so callers can also read or replace them directly without going through the lazy
 * getters.
 */
package com.norretia.duobao.data;

import android.text.TextUtils;

import com.norretia.duobao.cache.SharedPrefsHelper;
import com.norretia.duobao.state.AppState;

public class PreferenceProvider {
    public static SharedPrefsHelper addressPrefs;
    public static SharedPrefsHelper loginPrefs;
    public static SharedPrefsHelper userPrefs;
    public static SharedPrefsHelper defaultPrefs;
    public static SharedPrefsHelper redBaoPrefs;
    public static SharedPrefsHelper wholeVariablePrefs;
    public static SharedPrefsHelper wirelessPayPrefs;
    public static SharedPrefsHelper mallGoodsPrefs;


    /**
     * Holds per-goods cart quantities under "shopping_list" plus the goods id, which
     * ShoppingListManager writes on every quantity change and prefers over the database column
     * when it reads rows.
     */
    public static SharedPrefsHelper getMallGoodsPrefs() {
        if (mallGoodsPrefs == null) {
            mallGoodsPrefs = new SharedPrefsHelper("mall_goods_id_preferences");
        }
        return mallGoodsPrefs;
    }

    public static SharedPrefsHelper getWirelessPayPrefs() {
        if (wirelessPayPrefs == null) {
            wirelessPayPrefs = new SharedPrefsHelper("wireless_pay_preferences");
        }
        return wirelessPayPrefs;
    }

    public static SharedPrefsHelper getWholeVariablePrefs() {
        if (wholeVariablePrefs == null) {
            wholeVariablePrefs = new SharedPrefsHelper("whole_variable_preferences");
        }
        return wholeVariablePrefs;
    }


    public static SharedPrefsHelper getRedBaoPrefs() {
        if (redBaoPrefs == null) {
            redBaoPrefs = new SharedPrefsHelper("red_bao_preferences");
        }
        return redBaoPrefs;
    }

    public static SharedPrefsHelper getLoginInfoPrefs() {
        if (loginPrefs == null) {
            loginPrefs = new SharedPrefsHelper("login_info_preferences");
        }
        return loginPrefs;
    }

    public static SharedPrefsHelper getDefaultPrefs() {
        if (defaultPrefs == null) {
            defaultPrefs = new SharedPrefsHelper("default_preferences");
        }
        return defaultPrefs;
    }

    public static SharedPrefsHelper getAddressPrefs() {
        if (addressPrefs == null) {
            addressPrefs = new SharedPrefsHelper("address_preferences");
        }
        return addressPrefs;
    }

    /**
     * Returns null when no uid is known, so callers must check the result; otherwise the store
     * built on the first call that has a uid is returned on every later call.
     */
    public static SharedPrefsHelper getUserPrefs() {
        String loginId = AppState.loginInfo.getUid();

        if (TextUtils.isEmpty(loginId)) {
            return null;
        } else {
            if (userPrefs == null) {
                userPrefs = new SharedPrefsHelper(loginId);
            }
            return userPrefs;
        }
    }
}
