/*
 * Started by ConnectionStateListener.onConnected only when both connection info and contacts are
 * already synced; the thread makes one onAllSynced call on the AppSession singleton.
 */
package com.dorlevel.yitianxia.activity;

import com.dorlevel.yitianxia.AppSession;

/**
 * Runs AppSession.onAllSynced on its own thread.
 */
class SyncThread extends Thread {
    final ConnectionStateListener connectionListener;

    SyncThread(ConnectionStateListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    @Override
    public void run() {
        AppSession.getInstance().onAllSynced();
    }
}
