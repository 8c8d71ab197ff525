/*
 * Callback pair ScreenStateReceiver calls when dreaming starts or stops.
 */
package de.zalnovio.livescores.helper.ui.screenstate;

public interface AppStateChangeAction {

    void onInBackground();

    void onInForeground();
}
