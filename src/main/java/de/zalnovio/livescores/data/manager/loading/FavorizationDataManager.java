/*
 * Sends the user's favourite match ids per sport to the backend and turns the returned matches
 * into each sport's favourite list on MainActivity. generateFavorizationGameJsonObject builds the
 * request body, one JSON array of ids under each sport key, and mainStoreAndCleanFavouriteGames
 * posts it. The success callback walks the sports in a fixed order. For each sport it keeps
 * matches dated after a cutoff and hands older ones to FavorizationManager for removal, then lets
 * that sport's match class interpret the kept matches before inserting them. Screen refreshes are
 * posted to a handler with a delay, so they run once the callback has finished.
 */
package de.zalnovio.livescores.data.manager.loading;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import de.zalnovio.livescores.R;
import de.zalnovio.livescores.data.manager.favorization.FavorizationManager;
import de.zalnovio.livescores.data.models.sport.ServiceEnum;
import de.zalnovio.livescores.data.models.sport.hierarchy.BIBListData;
import de.zalnovio.livescores.data.models.sport.types.BasketballMatch;
import de.zalnovio.livescores.data.models.sport.types.BeachVolleyballMatch;
import de.zalnovio.livescores.data.models.sport.types.DartsMatch;
import de.zalnovio.livescores.data.models.sport.types.FootballMatch;
import de.zalnovio.livescores.data.models.sport.types.HandballMatch;
import de.zalnovio.livescores.data.models.sport.types.IcehockeyMatch;
import de.zalnovio.livescores.data.models.sport.types.RugbyMatch;
import de.zalnovio.livescores.data.models.sport.types.SoccerMatch;
import de.zalnovio.livescores.data.models.sport.types.SportMatch;
import de.zalnovio.livescores.data.models.sport.types.TennisMatch;
import de.zalnovio.livescores.data.models.sport.types.VolleyballMatch;
import de.zalnovio.livescores.data.service.RetrofitHelper;
import de.zalnovio.livescores.data.service.backend.BIBRestfulInterface;
import de.zalnovio.livescores.views.main.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FavorizationDataManager {

    /**
     * Supplies the favourite ids sent to the backend and receives removals of matches that have
     * passed the cutoff.
     */
    FavorizationManager favorizationManager;

    BIBRestfulInterface sportServiceBackend;

    public FavorizationDataManager(FavorizationManager favorizationManager) {
        this.favorizationManager = favorizationManager;
        // One backend service is built per manager and reused for every request.
        sportServiceBackend = new RetrofitHelper().newAndroidBoilerplateService();
    }

    public JsonObject generateFavorizationGameJsonObject() {
        JsonObject favorizations = new JsonObject();

        // These keys must equal the ones read back in the success callback, including the space in
        // "Beach Volleyball".
        favorizations.add("Soccer", generateJsonArrayFromFavorizations(ServiceEnum.SOCCER));
        favorizations.add("Darts", generateJsonArrayFromFavorizations(ServiceEnum.DARTS));
        favorizations.add("Tennis", generateJsonArrayFromFavorizations(ServiceEnum.TENNIS));
        favorizations.add("Handball", generateJsonArrayFromFavorizations(ServiceEnum.HANDBALL));
        favorizations.add("Basketball", generateJsonArrayFromFavorizations(ServiceEnum.BASKETBALL));
        favorizations.add("Icehockey", generateJsonArrayFromFavorizations(ServiceEnum.ICEHOCKEY));
        favorizations.add("Rugby", generateJsonArrayFromFavorizations(ServiceEnum.RUGBY));
        favorizations.add("Volleyball", generateJsonArrayFromFavorizations(ServiceEnum.VOLLEYBALL));
        favorizations.add("Beach Volleyball", generateJsonArrayFromFavorizations(ServiceEnum.BEACHVOLLEYBALL));
        favorizations.add("Football", generateJsonArrayFromFavorizations(ServiceEnum.FOOTBALL));

        return favorizations;
    }

    public JsonArray generateJsonArrayFromFavorizations(ServiceEnum serviceEnum) {
        JsonArray favorizations = new JsonArray();

        // Each favourite id becomes a JSON string; a sport with no favourites still gets its key
        // with an empty array.
        for (String favorizedGame : favorizationManager.getMatchFavorizations(serviceEnum).toArray(new String[favorizationManager.getMatchFavorizations(serviceEnum).size()])) {
            favorizations.add(new JsonPrimitive(favorizedGame));
        }

        return favorizations;
    }

    public void mainStoreAndCleanFavouriteGames() {
        // The request body carries all ten sport arrays; the response is expected to use the same
        // keys, each holding an array of match objects.
        sportServiceBackend.getFavouriteData(generateFavorizationGameJsonObject(), new Callback<JsonObject>() {
            @Override
            public void success(JsonObject games, Response response) {
                Gson gson = new Gson();
                List<SportMatch> matches = new ArrayList<>();
                // The cutoff is in seconds: with 12 hours and a current time of 1,000,000,000,000
                // ms, 43,200,000 ms are subtracted and the division gives 999,956,800. The hour
                // product is int arithmetic and stays in range for values up to 596 hours.
                final long twelveHoursPastTimeStamp = (new Date().getTime() - (MainActivity.getInstance().getResources().getInteger(R.integer.hours_to_save_favorization)) * 60 * 60 * 1000) / 1000;

                Collections.sort(matches, new Comparator<SportMatch>() {
                    @Override
                    public int compare(SportMatch o1, SportMatch o2) {
                        return o1.matchDate.compareTo(o2.matchDate);
                    }
                });

                for (SportMatch m : matches) {
                    Collections.sort(matches);
                }

                //DARTS
                if (games.getAsJsonArray("Darts") != null) {
                    // The Darts block runs only when the response holds a Darts array. matchDate
                    // is parsed as whole seconds, and a non-numeric value throws
                    // NumberFormatException, which ends the callback and skips every later sport.
                    for (JsonElement setElement : games.getAsJsonArray("Darts")) {
                        SportMatch m = gson.fromJson(setElement, DartsMatch.class);
                        // The comparison is strict, so a match dated exactly at the cutoff counts
                        // as old and is removed.
                        if (Long.parseLong(m.matchDate) > twelveHoursPastTimeStamp) {
                            matches.add(m);
                        } else {
                            // Old matches go only to FavorizationManager and are not added to the
                            // list that is inserted below.
                            favorizationManager.removeMatchFavorization(ServiceEnum.DARTS, m);
                        }
                    }

                    // The raw List cast lets the shared List<SportMatch> be passed without a typed
                    // copy; interpretation runs on the kept matches before any of them is
                    // inserted.
                    DartsMatch.interpreteData((List) matches, MainActivity.getInstance(), false);

                    for (SportMatch sm : matches) {
                        // Each kept match is inserted into MainActivity's darts favourite list, so
                        // getInstance must return a live activity when the response arrives.
                        BIBListData.insertData(MainActivity.getInstance().dartsFavoriteData, sm);
                    }
                }
                // The shared list is cleared so that the next sport starts empty; matches already
                // inserted are unaffected because only the list is emptied.
                matches.clear();

                //SOCCER
                for (JsonElement setElement : games.getAsJsonArray("Soccer")) {
                    // From here on each sport reads its array without a null check, so a missing
                    // key makes getAsJsonArray return null and the for-each throw
                    // NullPointerException.
                    SportMatch m = gson.fromJson(setElement, SoccerMatch.class);
                    if (Long.parseLong(m.matchDate) > twelveHoursPastTimeStamp) {
                        matches.add(m);
                    } else {
                        favorizationManager.removeMatchFavorization(ServiceEnum.SOCCER, m);
                    }
                }

                // Soccer follows the same keep-or-remove, interpret and insert steps as Darts,
                // with SoccerMatch as the parse and interpret type.
                SoccerMatch.interpreteData((List) matches, MainActivity.getInstance(), false);

                for (SportMatch sm : matches) {
                    BIBListData.insertData(MainActivity.getInstance().soccerFavoriteData, sm);
                }

                // The handler binds to the looper of the thread running this callback. Runnables
                // posted to it can only run after success returns, so every sport's data is in
                // place when they do.
                Handler handler = new Handler();

                // After 500 ms the sport menu, the current favourite view and all favourite lists
                // are refreshed. The same three refreshes are also posted after tennis and
                // basketball, so they run three times in close succession.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.getInstance().refreshSportMenu();
                        MainActivity.getInstance().refreshFavorite();
                        MainActivity.getInstance().refreshAllFavorites();
                    }
                }, 500);

                // Cleared after the refresh is posted; the runnable reads MainActivity's lists,
                // not this one.
                matches.clear();

                //TENNIS
                for (JsonElement setElement : games.getAsJsonArray("Tennis")) {
                    SportMatch m = gson.fromJson(setElement, TennisMatch.class);
                    if (Long.parseLong(m.matchDate) > twelveHoursPastTimeStamp) {
                        matches.add(m);
                    } else {
                        favorizationManager.removeMatchFavorization(ServiceEnum.TENNIS, m);
                    }
                }

                // Tennis matches are interpreted by TennisMatch and inserted into
                // tennisFavoriteData.
                TennisMatch.interpreteData((List) matches, MainActivity.getInstance(), false);

                for (SportMatch sm : matches) {
                    BIBListData.insertData(MainActivity.getInstance().tennisFavoriteData, sm);
                }

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.getInstance().refreshSportMenu();
                        MainActivity.getInstance().refreshFavorite();
                        MainActivity.getInstance().refreshAllFavorites();
                    }
                }, 500);

                matches.clear();

                //HANDBALL
                for (JsonElement setElement : games.getAsJsonArray("Handball")) {
                    SportMatch m = gson.fromJson(setElement, HandballMatch.class);
                    if (Long.parseLong(m.matchDate) > twelveHoursPastTimeStamp) {
                        matches.add(m);
                    } else {
                        favorizationManager.removeMatchFavorization(ServiceEnum.HANDBALL, m);
                    }
                }

                // Handball posts no refresh of its own; the refreshes posted before and after it
                // cover its data.
                HandballMatch.interpreteData((List) matches, MainActivity.getInstance(), false);

                for (SportMatch sm : matches) {
                    BIBListData.insertData(MainActivity.getInstance().handballFavoriteData, sm);
                }

                matches.clear();

                //BASKETBALL
                for (JsonElement setElement : games.getAsJsonArray("Basketball")) {
                    SportMatch m = gson.fromJson(setElement, BasketballMatch.class);
                    if (Long.parseLong(m.matchDate) > twelveHoursPastTimeStamp) {
                        matches.add(m);
                    } else {
                        favorizationManager.removeMatchFavorization(ServiceEnum.BASKETBALL, m);
                    }
                }
                // Basketball is interpreted and inserted like the sports before it, followed by
                // the last of the three refresh posts.
                BasketballMatch.interpreteData((List) matches, MainActivity.getInstance(), false);
                for (SportMatch sm : matches) {
                    BIBListData.insertData(MainActivity.getInstance().basketballFavoriteData, sm);
                }

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.getInstance().refreshSportMenu();
                        MainActivity.getInstance().refreshFavorite();
                        MainActivity.getInstance().refreshAllFavorites();
                    }
                }, 500);

                matches.clear();

                //ICEHOCKEY
                for (JsonElement setElement : games.getAsJsonArray("Icehockey")) {
                    SportMatch m = gson.fromJson(setElement, IcehockeyMatch.class);
                    if (Long.parseLong(m.matchDate) > twelveHoursPastTimeStamp) {
                        matches.add(m);
                    } else {
                        favorizationManager.removeMatchFavorization(ServiceEnum.ICEHOCKEY, m);
                    }
                }

                // Ice hockey matches are interpreted by IcehockeyMatch and inserted into
                // icehockeyFavoriteData.
                IcehockeyMatch.interpreteData((List) matches, MainActivity.getInstance(), false);

                for (SportMatch sm : matches) {
                    BIBListData.insertData(MainActivity.getInstance().icehockeyFavoriteData, sm);
                }

                matches.clear();


                //RUGBY
                for (JsonElement setElement : games.getAsJsonArray("Rugby")) {
                    SportMatch m = gson.fromJson(setElement, RugbyMatch.class);
                    if (Long.parseLong(m.matchDate) > twelveHoursPastTimeStamp) {
                        matches.add(m);
                    } else {
                        favorizationManager.removeMatchFavorization(ServiceEnum.RUGBY, m);
                    }
                }


                // Rugby matches go through RugbyMatch interpretation and then into
                // rugbyFavoriteData.
                RugbyMatch.interpreteData((List) matches, MainActivity.getInstance(), false);

                for (SportMatch sm : matches) {
                    BIBListData.insertData(MainActivity.getInstance().rugbyFavoriteData, sm);
                }

                matches.clear();

                //VOLLEYBALL
                for (JsonElement setElement : games.getAsJsonArray("Volleyball")) {
                    SportMatch m = gson.fromJson(setElement, VolleyballMatch.class);
                    if (Long.parseLong(m.matchDate) > twelveHoursPastTimeStamp) {
                        matches.add(m);
                    } else {
                        favorizationManager.removeMatchFavorization(ServiceEnum.VOLLEYBALL, m);
                    }
                }


                // Volleyball uses its own key and class, so beach volleyball matches do not end up
                // here.
                VolleyballMatch.interpreteData((List) matches, MainActivity.getInstance(), false);

                for (SportMatch sm : matches) {
                    BIBListData.insertData(MainActivity.getInstance().volleyballFavoriteData, sm);
                }

                matches.clear();

                //BEACHVOLLEYBALL
                for (JsonElement setElement : games.getAsJsonArray("Beach Volleyball")) {
                    // The key with a space matches the one written in
                    // generateFavorizationGameJsonObject, and results go to
                    // beachvolleyballFavoriteData.
                    SportMatch m = gson.fromJson(setElement, BeachVolleyballMatch.class);
                    if (Long.parseLong(m.matchDate) > twelveHoursPastTimeStamp) {
                        matches.add(m);
                    } else {
                        favorizationManager.removeMatchFavorization(ServiceEnum.BEACHVOLLEYBALL, m);
                    }
                }

                BeachVolleyballMatch.interpreteData((List) matches, MainActivity.getInstance(), false);

                for (SportMatch sm : matches) {
                    BIBListData.insertData(MainActivity.getInstance().beachvolleyballFavoriteData, sm);
                }

                matches.clear();

                //Football
                for (JsonElement setElement : games.getAsJsonArray("Football")) {
                    SportMatch m = gson.fromJson(setElement, FootballMatch.class);
                    if (Long.parseLong(m.matchDate) > twelveHoursPastTimeStamp) {
                        matches.add(m);
                    } else {
                        favorizationManager.removeMatchFavorization(ServiceEnum.FOOTBALL, m);
                    }
                }


                // Football is the last sport processed, so the shared list is not cleared after
                // its insertion and is dropped when the callback returns.
                FootballMatch.interpreteData((List) matches, MainActivity.getInstance(), false);

                for (SportMatch sm : matches) {
                    BIBListData.insertData(MainActivity.getInstance().footballFavoriteData, sm);
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

}
