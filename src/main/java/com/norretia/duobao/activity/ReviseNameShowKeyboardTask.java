package com.norretia.duobao.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ReviseNameShowKeyboardTask extends TimerTask {
    final ReviseNameActivity activity;
    ReviseNameShowKeyboardTask(ReviseNameActivity activity){
        this.activity=activity;
    }

    /**
     * Runs on the Timer thread, ends the Timer and leaves the keyboard to the main thread while the
     * activity is still open. It stores the InputMethodManager on the activity. Flag 0 asks for a
     * plain show with no implicit or forced flags.
     */
    @Override
    public void run() {
        activity.timer.cancel();
        activity.runOnUiThread(() -> {
            if (activity.isFinishing()) return;
            activity.inputMethodManager = (InputMethodManager) activity.nameEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            activity.inputMethodManager.showSoftInput(activity.nameEdit, 0);
        });
    }
}
