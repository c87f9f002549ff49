/*
 * When run, kills the app's own process. The stored MainActivity is not used.
 */
package com.norretia.duobao.activity;

import android.os.Process;

class ProcessKillTask implements Runnable {


    final MainActivity activity;

    ProcessKillTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Process.killProcess(Process.myPid());
    }
}
