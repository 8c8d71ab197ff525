/*
 * Declares two form-encoded Retrofit 1 POSTs that save or remove a device's push subscription,
 * plus constants named like several of their fields. Subscribe sends match, team and sport ids
 * with an int for each notification type field and decodes the reply into
 * PushNotificationSubscription. Unsubscribe sends only the account fields and app_token and
 * returns untyped JSON.
 */
package de.zalnovio.livescores.data.service.backend;

import com.google.gson.JsonElement;

import de.zalnovio.livescores.data.models.notifications.PushNotificationSubscription;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * Nothing fills fields from these constants; each call passes every field itself, and the
 * parameters userId and app_id shadow the like-named constants inside the declarations.
 */
public interface BIBRestfulOneSignal {
    String apiKey = "YOUR_API_KEY";
    String password = "YOUR_PASSWORD";
    String userId = "192";
    String app_id = "YOUR_ONESIGNAL_APP_ID";

    /**
     * The two bases differ only in the language segment; the adapter's base decides which receives
     * the calls.
     */
    String ENDPOINTDE="https://dev.scoresite.example/bets/de/api/apns_subscribe/";
    String ENDPOINTEN="https://dev.scoresite.example/bets/en/api/apns_subscribe/";

    //#######ONESIGNAL SUBSCRIBE######
    @FormUrlEncoded
    @POST("/save_apns_subscribe")
    void one_signal_subscribe(@Field("userid") String userId, @Field("apikey") String apikey, @Field("password") String password,
                              @Field("app_token") String app_token, @Field("matchid") String matchid, @Field("teamid") String teamid,
                              @Field("typeMatchWarning") int typeMatchWarning, @Field("typeHalftimeScore") int typeHalftimeScore,
                              @Field("typeHalftimeStart") int typeHalftimeStart, @Field("typeGoals") int typeGoals,
                              @Field("typeEndedScore") int typeEndedScore, @Field("sportUID") int sportUID,
                              @Field("typeYellowCards") int cardYellow, @Field("typeRedCards") int cardRed,
                              @Field("typeSubstitutions") int substitutions,
                              @Field("app_id") String app_id,
                              Callback<PushNotificationSubscription> callback);

    //#######ONESIGNAL UNSUBSCRIBE######
    @FormUrlEncoded
    @POST("/save_apns_unsubscribe")
    void one_signal_unsubscribe(@Field("userid") String userId, @Field("apikey") String apikey, @Field("password") String password,
                                @Field("app_token") String app_token,
                                Callback<JsonElement> callback);
}
