// Stand-in for the ShareSDK sign-in service: hands out the platforms. It knows no user unless a
// test calls setIdentity.
package cn.sharesdk.framework;

import java.util.HashMap;

public class ShareSDK {
    static PlatformDb identity;
    static HashMap<String, Object> userInfo = new HashMap<String, Object>();

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    /** Test hook: the user every platform signs in from now on (null: nobody), and its user info. */
    public static void setIdentity(PlatformDb db, HashMap<String, Object> info) {
        identity = db;
        userInfo = info == null ? new HashMap<String, Object>() : info;
    }
}
