package de.zalnovio.livescores.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * Widget Service providing the factory for the widget list
 */
public class ListWidgetService  extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // The application context lets the factory avoid holding a reference to this service.
        return new ListRemoteViewsFactory(this.getApplicationContext(), intent);
    }
}
