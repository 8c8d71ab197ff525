/*
 * Asks ZalnovioAppWidget to refresh by sending it an explicit broadcast with an action string:
 * UPDATE_FROM_APP from the app side, UPDATE_LIST from the widget side.
 */
package de.zalnovio.livescores.helper.widget;

import android.content.Context;
import android.content.Intent;

import de.zalnovio.livescores.widget.ZalnovioAppWidget;

public class WidgetHelper {

    public static void updateAppWidgetDataFromApp(Context context){
        // A null context skips the broadcast; the widget-side method has no such check.
        if(context != null) {
            Intent intent = new Intent(context, ZalnovioAppWidget.class);
            intent.setAction("UPDATE_FROM_APP");
            context.sendBroadcast(intent);
        }
    }

    public static void updateAppWidgetDataFromWidget(Context context){
        Intent intent = new Intent(context, ZalnovioAppWidget.class);
        intent.setAction("UPDATE_LIST");
        context.sendBroadcast(intent);
    }
}
