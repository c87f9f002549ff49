/*
 * Lazily created singleton that restores and persists the user session. tryAutoLogin first starts
 * a system-variables request, then reads a phone|token|uid registry file from private storage. If
 * the default prefs allow auto-login, it fires an async login whose LoginResponseListener calls
 * back into saveLoginInfo or clearLoginState. saveRegistry writes the registry file, and
 * saveLoginInfo copies AppState.loginInfo into the login-info prefs. wholeVariablePrefs must be
 * assigned before WholeVariableListener writes to it.
 */
package com.norretia.duobao.util;

import android.text.TextUtils;

import com.norretia.agent.AgentSdk;
import com.norretia.duobao.DuoBaoApplication;
import com.norretia.duobao.api.ApiRequests;
import com.norretia.duobao.cache.SharedPrefsHelper;
import com.norretia.duobao.data.PreferenceProvider;
import com.norretia.duobao.state.AppState;
import com.norretia.duobao.state.PayConstants;

import java.io.File;
import java.io.IOException;

public class SessionManager {
    
    private static SessionManager instance;
    /**
     * Package-visible so the listeners can set it. It becomes true only after a successful login
     * response.
     */
    static boolean loginSuccess = false;
    private String registryFileName;
    private SharedPrefsHelper tokenPrefs;
    private SharedPrefsHelper loginPrefs;
    private SharedPrefsHelper redBaoPrefs;
    SharedPrefsHelper wholeVariablePrefs;
    
    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    private SessionManager() {
        // The registry file name comes from hashing a fixed string and is computed once per
        // instance.
        registryFileName = HashUtils.hashKey(".registry");
    }
    
    public boolean tryAutoLogin() {
        boolean returnVal = false;
        loadWholeVariables();
        String registry = "";
        try {
            registry = FileIoUtils.readFile(new File(DuoBaoApplication.appContext.getFilesDir(), registryFileName).getPath(), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Any non-empty registry sets the red-bao registered flag, even when auto-login is then
        // skipped.
        if (!TextUtils.isEmpty(registry)) {
            redBaoPrefs = PreferenceProvider.getRedBaoPrefs();
            redBaoPrefs.putBoolean("red_bao_has_register", true);
            loginPrefs = PreferenceProvider.getDefaultPrefs();
            if (loginPrefs.getBoolean(PayConstants.SHOULD_AUTO_LOGIN, false)) {
                // A registry of "555|tk|7" gives phone 555, token tk and uid 7. split drops
                // trailing empty fields, so "555|tk|" has two fields and login is skipped.
                String[] arr = registry.split("\\|");
                if (arr.length == 3) {
                    String token = arr[1];
                    String phone = arr[0];
                    String userId = arr[2];
                    if (!TextUtils.isEmpty(phone)) {
                        AppState.loginInfo.setPhone(phone);
                        ApiRequests.init();
                        // Returns true as soon as the request is sent, before the result is known.
                        // The outcome arrives later through loginSuccess and loginInfo.
                        ApiRequests.autoLogin(userId, token, new LoginResponseListener(this));
                        returnVal = true;
                    }
                }    
            }
        }
        return returnVal;
    }
    
    public void clearLoginState() {
        // Clears the whole login-info prefs store and resets the agent user id. AppState.loginInfo
        // itself is not changed here.
        tokenPrefs = PreferenceProvider.getLoginInfoPrefs();
        tokenPrefs.clear();
        AgentSdk.setUserId("");
    }
    
    public void saveLoginInfo() {
        AgentSdk.setUserId(AppState.loginInfo.getUid());
        tokenPrefs = PreferenceProvider.getLoginInfoPrefs();
        //登录令牌
        tokenPrefs.putString("login_info_token", AppState.loginInfo.getToken());
        //手机号
        tokenPrefs.putString("login_info_phone", AppState.loginInfo.getPhone());
        //用户id
        tokenPrefs.putString("login_info_uid", AppState.loginInfo.getUid());
        //用户名
        tokenPrefs.putString("login_info_uname", AppState.loginInfo.getUname());
        //头像
        tokenPrefs.putString("login_info_avatar", AppState.loginInfo.getAvatar());
        //积分数
        tokenPrefs.putString("login_info_credits", AppState.loginInfo.getCredits());
        //余额
        tokenPrefs.putString("login_info_balance", AppState.loginInfo.getBalance());
    }
    
    /**
     * Values must not contain |, because tryAutoLogin needs exactly three fields when it splits
     * the registry.
     */
    public void saveRegistry(String phone, String token, String uid) {
        StringBuffer registry = new StringBuffer();
        registry.append(phone).append("|").append(token).append("|").append(uid);
        try {
            FileIoUtils.writeFile(new File(DuoBaoApplication.appContext.getFilesDir(), registryFileName).getPath(), registry.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Avatars that are null, empty or 8 characters or shorter give an empty string. Otherwise the
     * first two character pairs become directories, so "abcdef123" maps to /ab/cd/abcdef123 under
     * the image host.
     */
    public static String getAvatarUrl(String avatar) {
        String url = "";
        if(!TextUtils.isEmpty(avatar)) {
            if (avatar.length() > 8) {
                url = "http://img.example/" + avatar.substring(0, 2) + "/" + avatar.substring(2, 4) + "/" + avatar;
            }
        }
        return url;
    }
    
    public void loadWholeVariables() {
        // The prefs field is assigned before the request starts, so the listener has a store to
        // write into.
        wholeVariablePrefs = PreferenceProvider.getWholeVariablePrefs();
        ApiRequests.getSystemVariables(new WholeVariableListener(this));
    }
}
