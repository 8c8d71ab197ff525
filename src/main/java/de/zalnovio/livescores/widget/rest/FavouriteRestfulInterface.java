package de.zalnovio.livescores.widget.rest;

import com.google.gson.JsonObject;

import retrofit.http.Body;
import retrofit.http.POST;

/**
 * Retrofit interface used to send and retrieve the Favourite data
 */


public interface FavouriteRestfulInterface {
    /**
     * The address of the directory holding the service file where the parameter will be sent and processed
     */
    String ENDPOINT = "https://www.sportsapp.example/MobileApps/PHPImporters/";

    /**
     * This is a POST HTTP request that sends the given JSON object to the favourite service.
     *
     * @param dataObject Object that will be passed as a parameter
     * @return JSON object
     */
    @POST("/serviceFavourite.php")
    JsonObject getFavouriteData(@Body JsonObject dataObject);
}
