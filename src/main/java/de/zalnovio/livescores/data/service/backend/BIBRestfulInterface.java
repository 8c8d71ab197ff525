/*
 * Declares the Retrofit 1 calls to the scores backend's PHP scripts. A proxy built over the
 * interface turns each annotated argument into a query parameter or a JSON body and runs the
 * request in the background. It then hands the decoded body to the trailing Callback's success, or
 * reports an error to its failure. Each of the ten sports has a date-range list, a live list, a
 * future list and a league-filtered past list, all decoded into that sport's match model, and four
 * scripts return league tables as TableData. The favourite lookup posts a Gson JsonObject and,
 * like the country and league list, returns untyped JSON, while the version check expects a bare
 * number.
 */
package de.zalnovio.livescores.data.service.backend;

import com.google.gson.JsonObject;

import de.zalnovio.livescores.data.models.notifications.PushSports;
import de.zalnovio.livescores.data.models.sport.types.BasketballMatch;
import de.zalnovio.livescores.data.models.sport.types.BeachVolleyballMatch;
import de.zalnovio.livescores.data.models.sport.types.DartsMatch;
import de.zalnovio.livescores.data.models.sport.types.FootballMatch;
import de.zalnovio.livescores.data.models.sport.types.HandballMatch;
import de.zalnovio.livescores.data.models.sport.types.IcehockeyMatch;
import de.zalnovio.livescores.data.models.sport.types.RugbyMatch;
import de.zalnovio.livescores.data.models.sport.types.SoccerMatch;
import de.zalnovio.livescores.data.models.sport.types.TennisMatch;
import de.zalnovio.livescores.data.models.sport.types.VolleyballMatch;
import de.zalnovio.livescores.data.models.stats.TableData;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface BIBRestfulInterface {
    /**
     * Interface fields are implicitly public static final; the method paths all start with a slash
     * and are resolved against the endpoint the adapter is built with.
     */
    String ENDPOINT = "https://www.scoresite.example/MobileApps/PHPImporters/";

    /**
     * Takes no parameters; the body must be a JSON array whose elements fit PushSports, and a body
     * that can't be decoded that way goes to failure, not to success with a partial list.
     */
    @GET("/serviceSports.php")
    void getServiceSports(Callback<List<PushSports>> getPushKasse);

    /**
     * startdate and enddate go out verbatim as text, so their format is not checked here; Retrofit
     * leaves a null String out of the query string instead of sending it empty.
     */
    @GET("/serviceSoccer.php")
    void getSoccerGames(@Query("startdate") String startdate, @Query("enddate") String enddate, Callback<List<SoccerMatch>> getSoccerMatches);

    /**
     * An int leagueid can't be omitted and is sent as decimal text, so 42 becomes leagueid=42; the
     * reply shares the TableData row model with the other three table scripts.
     */
    @GET("/serviceTable.php")
    void getTableData(@Query("leagueid") int leagueid, Callback<List<TableData>> getSoccerMatches);

    @GET("/serviceFootball.php")
    void getFootballGames(@Query("startdate") String startdate, @Query("enddate") String enddate, Callback<List<FootballMatch>> getFootballMatches);

    @GET("/serviceTableFootball.php")
    void getTableFootball(@Query("leagueid") int leagueid, Callback<List<TableData>> getFootballTable);

    @GET("/serviceBasketball.php")
    void getBasketballGames(@Query("startdate") String startdate, @Query("enddate") String enddate, Callback<List<BasketballMatch>> getBasketBallMatches);

    @GET("/serviceTableBasketball.php")
    void getTableDataBasketball(@Query("leagueid") int leagueid, Callback<List<TableData>> getTableDataBasketball);

    @GET("/serviceTableIceHockey.php")
    void getTableIceHockey(@Query("leagueid") int leagueid, Callback<List<TableData>> getTableIceHockey);

    @GET("/serviceVolleyball.php")
    void getVolleyballGames(@Query("startdate") String startdate, @Query("enddate") String enddate, Callback<List<VolleyballMatch>> getVolleyballGames);

    @GET("/serviceBeachVolley.php")
    void getBeachVolleyballGames(@Query("startdate") String startdate, @Query("enddate") String enddate, Callback<List<BeachVolleyballMatch>> getBeachVolleyballGames);

    @GET("/serviceHandball.php")
    void getHandballGames(@Query("startdate") String startdate, @Query("enddate") String enddate, Callback<List<HandballMatch>> getHandballGames);

    /**
     * Same date-range shape as the other sports; only the script path and the element type
     * IcehockeyMatch differ, so a list fetched here can't be handed to code expecting another
     * sport's model.
     */
    @GET("/serviceIceHockey.php")
    void getIceHockeyGames(@Query("startdate") String startdate, @Query("enddate") String enddate, Callback<List<IcehockeyMatch>> getIceHocketGames);

    @GET("/serviceDarts.php")
    void getDartsGames(@Query("startdate") String startdate, @Query("enddate") String enddate, Callback<List<DartsMatch>> getDartsGames);

    @GET("/serviceRugby.php")
    void getRugbyGames(@Query("startdate") String startdate, @Query("enddate") String enddate, Callback<List<RugbyMatch>> getRugbyGames);

    @GET("/serviceTennis.php")
    void getTennisGames(@Query("startdate") String startdate, @Query("enddate") String enddate, Callback<List<TennisMatch>> getTennisGames);

    //#####SOCCER######
    @GET("/serviceSoccerLive.php")
    void getSoccerLiveGames(Callback<List<SoccerMatch>> getSoccerLiveMatches);

    /**
     * Live and future lists take no arguments, so the server alone decides which matches fall into
     * each list.
     */
    @GET("/serviceSoccerFuture.php")
    void getSoccerFutureGames(Callback<List<SoccerMatch>> getSoccerFutureMatches);

    /**
     * The Java parameter is named id but goes out under the key leagueid, the same key the table
     * scripts use.
     */
    @GET("/serviceSoccerPast.php")
    void getSoccerPastGames(@Query("leagueid") int id, Callback<List<SoccerMatch>> getSoccerPastMatches);

    //#####FOOTBALL#####
    @GET("/serviceFootballLive.php")
    void getFootballLiveGames(Callback<List<FootballMatch>> getFootballLiveMatches);

    @GET("/serviceFootballFuture.php")
    void getFootballFutureGames(Callback<List<FootballMatch>> getFootballFutureMatches);

    @GET("/serviceFootballPast.php")
    void getFootballPastGames(@Query("leagueid") int id, Callback<List<FootballMatch>> getFootballPastMatches);

    //#####BASKETBALL#####
    @GET("/serviceBasketballLive.php")
    void getBasketballLiveGames(Callback<List<BasketballMatch>> getBasketballLiveMatches);

    //#####ICE HOCKEY#####
    @GET("/serviceIceHockeyLive.php")
    void getIceHockeyLiveGames(Callback<List<IcehockeyMatch>> getIceHockeyLiveMatches);

    @GET("/serviceIceHockeyFuture.php")
    void getIceHockeyFutureGames(Callback<List<IcehockeyMatch>> getIceHockeyFutureMatches);

    @GET("/serviceIceHockeyPast.php")
    void getIceHockeyPastGames(@Query("leagueid") int id, Callback<List<IcehockeyMatch>> getIceHockeyPastMatches);

    /**
     * Declared after the ice hockey section but still basketball; declaration order has no effect
     * on which script is called.
     */
    @GET("/serviceBasketballFuture.php")
    void getBasketballFutureGames(Callback<List<BasketballMatch>> getBasketballFutureMatches);

    @GET("/serviceBasketballPast.php")
    void getBasketballPastGames(@Query("leagueid") int id, Callback<List<BasketballMatch>> getBasketballPastMatches);

    //#####HANDBALL#####
    @GET("/serviceHandballLive.php")
    void getHandballLiveGames(Callback<List<HandballMatch>> getHandballLiveMatches);

    @GET("/serviceHandballFuture.php")
    void getHandballFutureGames(Callback<List<HandballMatch>> getHandballFutureMatches);

    @GET("/serviceHandballPast.php")
    void getHandballPastGames(@Query("leagueid") int id, Callback<List<HandballMatch>> getHandballPastMatches);

    //#####VOLLEYBALL#####
    @GET("/serviceVolleyballLive.php")
    void getVolleyballLiveGames(Callback<List<VolleyballMatch>> getVolleyballLiveMatches);

    @GET("/serviceVolleyballFuture.php")
    void getVolleyballFutureGames(Callback<List<VolleyballMatch>> getVolleyballFutureMatches);

    @GET("/serviceVolleyballPast.php")
    void getVolleyballPastGames(@Query("leagueid") int id, Callback<List<VolleyballMatch>> getVolleyballPastMatches);

    //#####BEACH VOLLEYBALL#####
    @GET("/serviceBeachVolleyLive.php")
    void getBeachVolleyballLiveGames(Callback<List<BeachVolleyballMatch>> getBeachVolleyballLiveMatches);

    @GET("/serviceBeachVolleyFuture.php")
    void getBeachVolleyballFutureGames(Callback<List<BeachVolleyballMatch>> getBeachVolleyballFutureMatches);

    @GET("/serviceBeachVolleyPast.php")
    void getBeachVolleyballPastGames(@Query("leagueid") int id, Callback<List<BeachVolleyballMatch>> getBeachVolleyballPastMatches);

    //#####DARTS#####
    @GET("/serviceDartsLive.php")
    void getDartsLiveGames(Callback<List<DartsMatch>> getDartsLiveMatches);

    @GET("/serviceDartsFuture.php")
    void getDartsFutureGames(Callback<List<DartsMatch>> getDartsFutureMatches);

    @GET("/serviceDartsPast.php")
    void getDartsPastGames(@Query("leagueid") int id, Callback<List<DartsMatch>> getDartsPastMatches);

    //#####RUGBY#####
    @GET("/serviceRugbyLive.php")
    void getRugbyLiveGames(Callback<List<RugbyMatch>> getRugbyLiveMatches);

    @GET("/serviceRugbyFuture.php")
    void getRugbyFutureGames(Callback<List<RugbyMatch>> getRugbyFutureMatches);

    @GET("/serviceRugbyPast.php")
    void getRugbyPastGames(@Query("leagueid") int id, Callback<List<RugbyMatch>> getRugbyPastMatches);

    //#####TENNIS#####
    @GET("/serviceTennisLive.php")
    void getTennisLiveGames(Callback<List<TennisMatch>> getTennisLiveMatches);

    @GET("/serviceTennisFuture.php")
    void getTennisFutureGames(Callback<List<TennisMatch>> getTennisFutureMatches);

    /**
     * Last of the past-list calls; like the others, the Callback type fixes how the body is
     * decoded, so changing TennisMatch here changes the model every caller receives.
     */
    @GET("/serviceTennisPast.php")
    void getTennisPastGames(@Query("leagueid") int id, Callback<List<TennisMatch>> getTennisPastMatches);

    //#######FAVOURITE#######
    @POST("/serviceFavourite.php")
    void getFavouriteData(@Body JsonObject jsonObject, Callback<JsonObject> getFavouriteModel);

    //#######VERSION#######
    @GET("/serviceVersionCodeAndroid.php")
    void getAppVersion(Callback<Integer> version);

    //#######ONESIGNAL LEAGUE@COUNTRY#######
    @GET("/serviceCountryLeagues.php")
    void getLeagueAndCountry(Callback<JsonObject> counytry_league);
}
