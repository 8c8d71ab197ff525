/*
 * Stand-in for the chat SDK (com.braunster.chatsdk), which no registry serves. The process-wide holder of the network adapter.
 */
package com.braunster.chatsdk.network;

import android.content.Context;

public class BNetworkManager {

    private static BNetworkManager instance;
    private AbstractNetworkAdapter networkAdapter;

    public static void init(Context context) {
        sharedManager();
    }

    public static synchronized BNetworkManager sharedManager() {
        if (instance == null) {
            instance = new BNetworkManager();
        }
        return instance;
    }

    public void setNetworkAdapter(AbstractNetworkAdapter networkAdapter) {
        this.networkAdapter = networkAdapter;
    }

    public AbstractNetworkAdapter getNetworkAdapter() {
        return networkAdapter;
    }
}
