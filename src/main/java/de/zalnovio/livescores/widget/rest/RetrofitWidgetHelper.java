package de.zalnovio.livescores.widget.rest;

import de.zalnovio.livescores.data.service.RetrofitHelper;

/**
 * Builds the Retrofit service that the widget uses to fetch its favourite matches. Its call is
 * synchronous, so it must run off the main thread.
 */
public class RetrofitWidgetHelper {

    public FavouriteRestfulInterface newAndroidFavouriteService() {
        return RetrofitHelper.create(FavouriteRestfulInterface.ENDPOINT, FavouriteRestfulInterface.class);
    }
}
