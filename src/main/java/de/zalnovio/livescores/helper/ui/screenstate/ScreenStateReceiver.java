/*
 * Broadcast receiver that passes screensaver (dream) start and stop broadcasts on to registered
 * listeners. Listeners added with setReceiverItem get onInBackground when dreaming starts and
 * onInForeground when it stops, in the order they were added. Other actions are ignored.
 */
package de.zalnovio.livescores.helper.ui.screenstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.LinkedList;
import java.util.List;

public class ScreenStateReceiver extends BroadcastReceiver {

    private static ScreenStateReceiver instance = null;

    public static ScreenStateReceiver getInstance() {
        if (instance == null) {
            instance = new ScreenStateReceiver();
        }
        return instance;
    }

    /**
     * A listener added twice is called twice per broadcast, and removeReceiverItem drops only its
     * first entry.
     */
    private List<AppStateChangeAction> screenStateReceiver = new LinkedList<>();

    /**
     * Private, so the only instance comes from getInstance.
     */
    private ScreenStateReceiver() {
    }

    public void setReceiverItem(AppStateChangeAction screenStateReceiverAction) {
        this.screenStateReceiver.add(screenStateReceiverAction);
    }

    public void removeReceiverItem(AppStateChangeAction screenStateReceiverAction) {
        this.screenStateReceiver.remove(screenStateReceiverAction);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_DREAMING_STARTED)) {
            for (AppStateChangeAction item : this.screenStateReceiver) {
                item.onInBackground();
            }
        } else if (intent.getAction().equals(Intent.ACTION_DREAMING_STOPPED)) {
            for (AppStateChangeAction item : this.screenStateReceiver) {
                item.onInForeground();
            }
        }
    }
}
