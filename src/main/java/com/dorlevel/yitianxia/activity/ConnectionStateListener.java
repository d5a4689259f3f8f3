package com.dorlevel.yitianxia.activity;

import com.easemob.EMConnectionListener;
import com.dorlevel.yitianxia.AppSession;

/**
 * connection state listener
 */
public class ConnectionStateListener implements EMConnectionListener {
    final MainActivity activity;

    public ConnectionStateListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * When info and contacts are both loaded, onAllSynced runs on a new thread, off the callback's
     * thread. Otherwise each part that is not loaded triggers its own static call, and more than
     * one can run.
     */
    @Override
    public void onConnected() {
        boolean isInfoLoaded = AppSession.getInstance().isConnectSynced();
        boolean isContactsLoaded = AppSession.getInstance().isContactsSynced();
        if (isInfoLoaded && isContactsLoaded) {
            new SyncThread(ConnectionStateListener.this).start();
        } else {
            if (!isInfoLoaded) {
                MainActivity.syncConnection();
            }
            if (!isContactsLoaded) {
                MainActivity.syncContacts();
            }
            if (!AppSession.getInstance().isBlacklistSynced()) {
                MainActivity.syncBlacklist();
            }
        }
    }

    @Override
    public void onDisconnected(int error) {

    }
}
