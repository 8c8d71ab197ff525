package de.zalnovio.livescores.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import de.zalnovio.livescores.R;
import de.zalnovio.livescores.views.main.MainActivity;
import de.zalnovio.livescores.widget.settings.WidgetSettingsActivity;

/**
 * The home-screen widget: the favourite matches from ListWidgetService, a row tap opening the
 * match in the app, and a button to the widget settings.
 */
public class ZalnovioAppWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * "UPDATE_FROM_APP" and "UPDATE_LIST" (WidgetHelper) make every widget reload its matches.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        if ("UPDATE_FROM_APP".equals(intent.getAction()) || "UPDATE_LIST".equals(intent.getAction())) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, ZalnovioAppWidget.class));
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.widget_list);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            ZalnovioAppWidgetConfigureActivity.deleteTitlePref(context, appWidgetId);
        }
    }

    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.zalnovio_app_widget);

        // The data Uri keeps the service intents of several widgets apart.
        Intent serviceIntent = new Intent(context, ListWidgetService.class);
        serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
        views.setRemoteAdapter(R.id.widget_list, serviceIntent);
        views.setEmptyView(R.id.widget_list, R.id.widget_empty);

        // Each row fills in "LaunchPopUpView" and the match, which MainActivity opens in the pop-up.
        Intent mainIntent = new Intent(context, MainActivity.class);
        views.setPendingIntentTemplate(R.id.widget_list,
                PendingIntent.getActivity(context, appWidgetId, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        Intent settingsIntent = new Intent(context, WidgetSettingsActivity.class);
        views.setOnClickPendingIntent(R.id.widget_settings, PendingIntent.getActivity(context, 0, settingsIntent, 0));

        appWidgetManager.updateAppWidget(appWidgetId, views);
    }
}
