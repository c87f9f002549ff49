/*
 * Runnable whose only work is calling startNextPage on the StartActivity it holds.
 */
package com.norretia.duobao.activity;

class StartDelayRunnable implements Runnable {
    final StartActivity activity;
    StartDelayRunnable(StartActivity activity){
        this.activity=activity;
    }

    @Override
    public void run() {
        activity.startNextPage();
    }
}
