// Stand-in for the ShareSDK sign-in service: a sign-in platform (QQ, WeChat, ...). It signs nobody
// in unless a test has given ShareSDK an identity; otherwise it reports a cancel.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private PlatformActionListener listener;
    private PlatformDb db;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Asks the platform for the user's info; the answer goes to the listener later, as it does
     * when the user comes back from the platform's own sign-in screen.
     */
    public void showUser(String account) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ShareSDK.identity == null) {
                    listener.onCancel(Platform.this, ACTION_USER_INFOR);
                    return;
                }
                db = ShareSDK.identity;
                listener.onComplete(Platform.this, ACTION_USER_INFOR, new HashMap<String, Object>(ShareSDK.userInfo));
            }
        });
    }
}
