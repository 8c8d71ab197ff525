package de.zalnovio.livescores.data.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import de.zalnovio.livescores.helper.widget.WidgetHelper;

/**
 * Started by the widget refresh alarm: asks the home-screen widget to reload its matches, then
 * stops.
 */
public class WidgetRefreshService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        WidgetHelper.updateAppWidgetDataFromApp(getApplicationContext());
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
