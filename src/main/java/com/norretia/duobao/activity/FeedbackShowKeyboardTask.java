package com.norretia.duobao.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class FeedbackShowKeyboardTask extends TimerTask {
    final FeedbackActivity activity;
    FeedbackShowKeyboardTask(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs on the Timer's thread, so it ends the Timer and shows the keyboard on the main thread
        // while the activity is still open; the manager is stored on the activity.
        activity.timer.cancel();
        activity.runOnUiThread(() -> {
            if (activity.isFinishing()) return;
            activity.inputMethodManager = (InputMethodManager) activity.descEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            activity.inputMethodManager.showSoftInput(activity.descEdit, 0);
        });
    }
}
