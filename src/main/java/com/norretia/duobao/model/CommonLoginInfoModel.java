/*
 * Holds the signed-in user's balance, credits, name, avatar, phone, uid and token, and reads the
 * login-info preferences store whenever an in-memory value is missing. Each getter first fetches
 * the store from PreferenceProvider. If its field is null or empty, it then reads the matching
 * "login_info_*" key with "" as the default and keeps the result. Setters change only the
 * in-memory value and never write the store.
 */
package com.norretia.duobao.model;

import android.text.TextUtils;

import com.norretia.duobao.cache.SharedPrefsHelper;
import com.norretia.duobao.data.PreferenceProvider;

import java.io.Serializable;

/**
 * 通用用户基本信息model
 */
public class CommonLoginInfoModel implements Serializable {
    private String balance; // 余额
    private String credits; // 积分
    private String uname; // 用户名
    private String avatar; // 用户头像
    private String phone; // 手机号码
    private String uid; // 用户 UID
    private String token; // 用户 session_token
    /**
     * Replaced on every getter call with the store from PreferenceProvider.getLoginInfoPrefs(),
     * and only the getters read it, so it is always set before use.
     */
    private SharedPrefsHelper mLoginInfoSharedStore;


    /**
     * For example, if balance is null and "login_info_balance" is stored as "12.5", the first call
     * keeps and returns "12.5". Later calls return it without reading the store, until balance is
     * set back to null or "".
     */
    public String getBalance() {
        mLoginInfoSharedStore = PreferenceProvider.getLoginInfoPrefs();
        if (TextUtils.isEmpty(balance)) {
            balance = mLoginInfoSharedStore.getString("login_info_balance", "");
        }
        return balance;
    }

    /**
     * Setting null or "" does not clear the value callers see: the next getBalance call reloads
     * whatever is stored. Every other setter here behaves the same way.
     */
    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCredits() {
        mLoginInfoSharedStore = PreferenceProvider.getLoginInfoPrefs();
        if (TextUtils.isEmpty(credits)) {
            credits = mLoginInfoSharedStore.getString("login_info_credits", "");
        }
        return credits;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public String getUname() {
        mLoginInfoSharedStore = PreferenceProvider.getLoginInfoPrefs();
        if (TextUtils.isEmpty(uname)) {
            uname = mLoginInfoSharedStore.getString("login_info_uname", "");
        }
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getAvatar() {
        mLoginInfoSharedStore = PreferenceProvider.getLoginInfoPrefs();
        if (TextUtils.isEmpty(avatar)) {
            avatar = mLoginInfoSharedStore.getString("login_info_avatar", "");
        }
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        mLoginInfoSharedStore = PreferenceProvider.getLoginInfoPrefs();
        if (TextUtils.isEmpty(phone)) {
            phone = mLoginInfoSharedStore.getString("login_info_phone", "");
        }
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUid() {
        mLoginInfoSharedStore = PreferenceProvider.getLoginInfoPrefs();
        if (TextUtils.isEmpty(uid)) {
            uid = mLoginInfoSharedStore.getString("login_info_uid", "");
        }
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        mLoginInfoSharedStore = PreferenceProvider.getLoginInfoPrefs();
        if (TextUtils.isEmpty(token)) {
            token = mLoginInfoSharedStore.getString("login_info_token", "");
        }
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
