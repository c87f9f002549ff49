// Stand-in for the push SDK's PushManager. A plain stand-in: it registers nowhere and sends nothing.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static PushManager instance;

    public static PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void initialize(Context context) {
    }

    public void sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
    }
}
