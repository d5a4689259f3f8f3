/*
 * A Runnable whose only work is calling activity.fetchUnreadNews on whichever thread runs it.
 */
package com.dorlevel.yitianxia.activity;

class MainActivityTask implements Runnable {
    final MainActivity activity;

    MainActivityTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.fetchUnreadNews();
    }
}
