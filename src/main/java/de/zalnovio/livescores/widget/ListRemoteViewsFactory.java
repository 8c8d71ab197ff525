/*
 * Fills a home-screen collection widget with rows for the user's favorited matches across ten
 * sports. On each refresh, onDataSetChanged sends the favorited match ids per sport, built by
 * generateFavorizationGameJsonObject, to the remote service. It parses the per-sport arrays in the
 * reply into match objects, drops those older than a configured number of hours, and records an
 * ordered list of row keys. getCount and getViewAt then walk that key list: a key ending in 0
 * becomes a sport header row, and any other key indexes that sport's match list and becomes a cell
 * with scores, live light, logos and a click fill-in intent. The key list, the per-sport match map
 * and the static view-type count carry state from refresh to rendering, and onCreate must run
 * first because it creates the service client and the favorization manager.
 */
package de.zalnovio.livescores.widget;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.squareup.picasso.Picasso;

import de.zalnovio.livescores.R;
import de.zalnovio.livescores.data.manager.favorization.FavorizationManager;
import de.zalnovio.livescores.data.models.sport.ServiceEnum;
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
import de.zalnovio.livescores.helper.network.CheckNetwork;
import de.zalnovio.livescores.widget.rest.FavouriteRestfulInterface;
import de.zalnovio.livescores.widget.rest.RetrofitWidgetHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Serves both as the collection's factory and as a BroadcastReceiver, so it can register itself in
 * onCreate for an action built from the widget id and unregister in onDestroy.
 */
public class ListRemoteViewsFactory extends BroadcastReceiver implements
        RemoteViewsService.RemoteViewsFactory {

    /**
     * Holds the number of layouts the last successful parse produced: 2 for each sport whose reply
     * array had at least one element (its header and its cell). Because it is static, every
     * instance of this class in the process shares it, so the latest refresh of any widget sets
     * it. getViewTypeCount adds 10 to it.
     */
    private static int viewTypeCount = 1;
    /**
     * Supplies the network check, resources, receiver registration, Picasso and the package name
     * for every RemoteViews built here.
     */
    private Context mContext;
    /**
     * Comes from the launching intent and is 0 when the extra is absent. It is only used to form
     * the receiver's action string.
     */
    private int mAppWidgetId;
    /**
     * Holds one key per row, in display order: a sport's enum name plus a numeric suffix. Suffix 0
     * is that sport's header, and suffix n ≥ 1 is element n-1 of that sport's list in data. Its
     * size is getCount's result, and it is replaced as a whole rather than edited in place.
     */
    private ArrayList<String> gameAndCount;
    /**
     * Is created in onCreate and called synchronously in onDataSetChanged with the favorization
     * body.
     */
    private FavouriteRestfulInterface restfulInterface;
    /**
     * Holds the matches kept by the last successful parse, per sport, in reply order. A sport's
     * key exists whenever its reply array was non-empty, even if every match fell outside the time
     * window. It is null until the first parse succeeds.
     */
    private HashMap<ServiceEnum, ArrayList<SportMatch>> data;

    /**
     * Provides the favorited match ids per sport that generateJsonArrayFromFavorizations puts into
     * the request body. It is fetched again at the start of each refresh.
     */
    private FavorizationManager favorizationManager;

    /**
     * Stores only the context and widget id and starts with an empty row list, so getCount returns
     * 0 until a refresh succeeds. The client, the manager and the receiver registration come
     * later, in onCreate.
     */
    public ListRemoteViewsFactory(Context context, Intent intent) {
        gameAndCount = new ArrayList<>();

        mContext = context;
        mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
    }

    /**
     * Creates the service client and favorization manager that onDataSetChanged depends on. It
     * registers this object for broadcasts whose action is the widget id followed by a fixed
     * suffix, so each widget id gets its own action; onDestroy undoes the registration.
     */
    @Override
    public void onCreate() {
        restfulInterface = new RetrofitWidgetHelper().newAndroidFavouriteService();
        favorizationManager = FavorizationManager.getInstance(mContext);
        mContext.registerReceiver(this, new IntentFilter(mAppWidgetId + "BETITBESTAPPWIDGET"));
    }

    /**
     * Runs when the platform asks the collection to refresh, and performs the network call and
     * parsing synchronously, which the RemoteViewsFactory contract allows here. It has three
     * outcomes: the request fails and all rows are cleared, parsing fails and the previous state
     * is kept, or everything succeeds and the new rows are published together.
     */
    @Override
    public void onDataSetChanged() {
        // Gates the whole refresh: without connectivity gameAndCount, data and viewTypeCount keep
        // their previous values and the widget keeps its old rows.
        if(CheckNetwork.isInternetAvailable(mContext)) {
            JsonObject favouriteData;
            try {
                // Reacquired before building the request body, which reads this manager's
                // favorizations.
                favorizationManager = FavorizationManager.getInstance(mContext);
                // Sends a body holding one array of favorited ids per sport; the reply is read
                // below under the same keys. An exception thrown by the call goes to the catch
                // that follows.
                favouriteData = restfulInterface.getFavouriteData(generateFavorizationGameJsonObject());
            } catch (Exception e) {
                // Any failure of the request empties the row list and resets the view-type count,
                // so getCount becomes 0 and no rows are drawn. data is left untouched, and no key
                // refers into it any more.
                gameAndCount = new ArrayList();
                viewTypeCount = 0;
                return;
            }
            // Kept so that a parse failure can restore the map that the unchanged gameAndCount
            // still indexes into.
            HashMap<ServiceEnum, ArrayList<SportMatch>> previousData = data;
            try {
                // data is replaced before parsing starts and put back in the catch if parsing
                // fails, whereas gameAndCount and viewTypeCount are only replaced at the very end.
                data = new HashMap<>();
                Gson gson = new Gson();

                // Collects the new row keys locally. Example: a Soccer array of three matches with
                // one older than the cut-off, plus a Tennis array with one recent match, yields
                // SOCCER0, SOCCER1, SOCCER2, TENNIS0, TENNIS1 and a tempViewTypeCount of 4.
                ArrayList<String> tempGameAndCount = new ArrayList<>();
                // Computes the cut-off in epoch seconds: current milliseconds minus the configured
                // hours in milliseconds, divided by 1000. With the resource at 12 it subtracts
                // 12*60*60*1000 = 43,200,000 ms, moving the cut-off 43,200 s into the past. The
                // product is int arithmetic, so it stays exact only while the resource is at most
                // 596 hours.
                long twelveHoursPastTimeStamp = (new Date().getTime() - mContext.getResources().getInteger(R.integer.hours_to_save_favorization) * 60 * 60 * 1000) / 1000;
                // Tracks the next suffix for the current sport. It is reset to 0 before each sport
                // so that sport's header is always suffix 0.
                int receivedCount = 0;
                // Grows by 2 for each sport with a non-empty array, one for its header layout and
                // one for its cell layout.
                int tempViewTypeCount = 0;

                // Reads the reply's "Soccer" array. getAsJsonArray returns null when the key is
                // absent, and iterating null throws, which ends in the catch below and restores
                // the previous map. The same applies to every later sport key.
                for (JsonElement bareGame : favouriteData.getAsJsonArray("Soccer")) {
                    // Runs on the first element only: it adds the header key SOCCER0, counts two
                    // view types and creates the sport's list. This happens before the date check,
                    // so a sport whose matches are all too old still shows a header with no cells.
                    if(!data.containsKey(ServiceEnum.SOCCER)){
                        tempViewTypeCount += 2;
                        tempGameAndCount.add(ServiceEnum.SOCCER.name() + receivedCount);
                        ++receivedCount;
                        data.put(ServiceEnum.SOCCER,new ArrayList<SportMatch>());
                    }
                    // Binds each element to the sport-specific class but stores it as SportMatch;
                    // getViewAt casts it back to the same class.
                    SportMatch match =  gson.fromJson(bareGame, SoccerMatch.class);
                    // matchDate must parse as a whole number of seconds. A null or non-numeric
                    // value throws and abandons the whole refresh through the catch below. Only
                    // matches after the cut-off are kept.
                    if(Long.parseLong(match.matchDate) > twelveHoursPastTimeStamp){
                        data.get(ServiceEnum.SOCCER).add(match);

                        // Gives each kept match a suffix equal to its list index plus one. For
                        // example, the first kept soccer match sits at index 0 and gets SOCCER1,
                        // which getViewAt turns back into index 0.
                        tempGameAndCount.add(ServiceEnum.SOCCER.name() + receivedCount);
                        ++receivedCount;
                    }
                }

                // Runs only when the soccer array had elements, and only after all of them were
                // parsed, so interpreteData receives the complete filtered list. The
                // getClass().cast step checks at runtime only that the value is an ArrayList,
                // because generic types are erased.
                if(data.containsKey(ServiceEnum.SOCCER)){
                    SoccerMatch.interpreteData(new ArrayList<SoccerMatch>().getClass().cast(data.get(ServiceEnum.SOCCER)), mContext, false);
                }

                // Darts repeats the soccer steps with reply key "Darts" and DartsMatch. Its rows
                // are placed after all soccer rows because the loops run in this order.
                receivedCount = 0;
                for (JsonElement bareGame : favouriteData.getAsJsonArray("Darts")) {
                    if(!data.containsKey(ServiceEnum.DARTS)){
                        tempViewTypeCount += 2;
                        tempGameAndCount.add(ServiceEnum.DARTS.name() + receivedCount);
                        ++receivedCount;
                        data.put(ServiceEnum.DARTS,new ArrayList<SportMatch>());
                    }
                    // Binds to DartsMatch, whose winner and servingPlayer fields getViewAt reads
                    // for the marker icons.
                    SportMatch match =  gson.fromJson(bareGame, DartsMatch.class);
                    if(Long.parseLong(match.matchDate) > twelveHoursPastTimeStamp){
                        data.get(ServiceEnum.DARTS).add(match);
                        tempGameAndCount.add(ServiceEnum.DARTS.name() + receivedCount);
                        ++receivedCount;
                    }
                }

                // Runs only when the darts array had elements.
                if(data.containsKey(ServiceEnum.DARTS)){
                    DartsMatch.interpreteData(new ArrayList<DartsMatch>().getClass().cast(data.get(ServiceEnum.DARTS)), mContext, false);
                }

                // Tennis follows darts with reply key "Tennis"; TennisMatch also carries per-set
                // scores and current points, which its cell shows.
                receivedCount = 0;
                for (JsonElement bareGame : favouriteData.getAsJsonArray("Tennis")) {
                    if(!data.containsKey(ServiceEnum.TENNIS)){
                        tempViewTypeCount += 2;
                        tempGameAndCount.add(ServiceEnum.TENNIS.name() + receivedCount);
                        ++receivedCount;
                        data.put(ServiceEnum.TENNIS,new ArrayList<SportMatch>());
                    }
                    SportMatch match = gson.fromJson(bareGame, TennisMatch.class);
                    if(Long.parseLong(match.matchDate) > twelveHoursPastTimeStamp){
                        data.get(ServiceEnum.TENNIS).add(match);
                        tempGameAndCount.add(ServiceEnum.TENNIS.name() + receivedCount);
                        ++receivedCount;
                    }
                }

                if(data.containsKey(ServiceEnum.TENNIS)){
                    TennisMatch.interpreteData(new ArrayList<TennisMatch>().getClass().cast(data.get(ServiceEnum.TENNIS)), mContext, false);
                }

                // Handball follows tennis with reply key "Handball" and HandballMatch.
                receivedCount = 0;
                for (JsonElement bareGame : favouriteData.getAsJsonArray("Handball")) {
                    if(!data.containsKey(ServiceEnum.HANDBALL)){
                        tempViewTypeCount += 2;
                        tempGameAndCount.add(ServiceEnum.HANDBALL.name() + receivedCount);
                        ++receivedCount;
                        data.put(ServiceEnum.HANDBALL,new ArrayList<SportMatch>());
                    }
                    SportMatch match = gson.fromJson(bareGame, HandballMatch.class);
                    if (Long.parseLong(match.matchDate) > twelveHoursPastTimeStamp) {
                        data.get(ServiceEnum.HANDBALL).add(match);
                        tempGameAndCount.add(ServiceEnum.HANDBALL.name() + receivedCount);
                        ++receivedCount;
                    }
                }

                if (data.containsKey(ServiceEnum.HANDBALL)) {
                    HandballMatch.interpreteData(new ArrayList<HandballMatch>().getClass().cast(data.get(ServiceEnum.HANDBALL)), mContext, false);
                }

                // Basketball follows handball with reply key "Basketball"; BasketballMatch carries
                // four quarter scores per side.
                receivedCount = 0;
                for (JsonElement bareGame : favouriteData.getAsJsonArray("Basketball")) {
                    if (!data.containsKey(ServiceEnum.BASKETBALL)) {
                        tempViewTypeCount += 2;
                        tempGameAndCount.add(ServiceEnum.BASKETBALL.name() + receivedCount);
                        ++receivedCount;
                        data.put(ServiceEnum.BASKETBALL, new ArrayList<SportMatch>());
                    }
                    SportMatch match = gson.fromJson(bareGame, BasketballMatch.class);
                    if (Long.parseLong(match.matchDate) > twelveHoursPastTimeStamp) {
                        data.get(ServiceEnum.BASKETBALL).add(match);
                        tempGameAndCount.add(ServiceEnum.BASKETBALL.name() + receivedCount);
                        ++receivedCount;
                    }
                }

                if (data.containsKey(ServiceEnum.BASKETBALL)) {
                    BasketballMatch.interpreteData(new ArrayList<BasketballMatch>().getClass().cast(data.get(ServiceEnum.BASKETBALL)), mContext, false);
                }

                // Ice hockey follows basketball with reply key "Icehockey"; IcehockeyMatch carries
                // three period scores per side.
                receivedCount = 0;
                for (JsonElement bareGame : favouriteData.getAsJsonArray("Icehockey")) {
                    if (!data.containsKey(ServiceEnum.ICEHOCKEY)) {
                        tempViewTypeCount += 2;
                        tempGameAndCount.add(ServiceEnum.ICEHOCKEY.name() + receivedCount);
                        ++receivedCount;
                        data.put(ServiceEnum.ICEHOCKEY, new ArrayList<SportMatch>());
                    }
                    SportMatch match = gson.fromJson(bareGame, IcehockeyMatch.class);
                    if (Long.parseLong(match.matchDate) > twelveHoursPastTimeStamp) {
                        data.get(ServiceEnum.ICEHOCKEY).add(match);
                        tempGameAndCount.add(ServiceEnum.ICEHOCKEY.name() + receivedCount);
                        ++receivedCount;
                    }
                }

                if (data.containsKey(ServiceEnum.ICEHOCKEY)) {
                    IcehockeyMatch.interpreteData(new ArrayList<IcehockeyMatch>().getClass().cast(data.get(ServiceEnum.ICEHOCKEY)), mContext, false);
                }

                // Rugby follows ice hockey with reply key "Rugby" and RugbyMatch.
                receivedCount = 0;
                for (JsonElement bareGame : favouriteData.getAsJsonArray("Rugby")) {
                    if (!data.containsKey(ServiceEnum.RUGBY)) {
                        tempViewTypeCount += 2;
                        tempGameAndCount.add(ServiceEnum.RUGBY.name() + receivedCount);
                        ++receivedCount;
                        data.put(ServiceEnum.RUGBY, new ArrayList<SportMatch>());
                    }
                    SportMatch match = gson.fromJson(bareGame, RugbyMatch.class);
                    if (Long.parseLong(match.matchDate) > twelveHoursPastTimeStamp) {
                        data.get(ServiceEnum.RUGBY).add(match);
                        tempGameAndCount.add(ServiceEnum.RUGBY.name() + receivedCount);
                        ++receivedCount;
                    }
                }

                if (data.containsKey(ServiceEnum.RUGBY)) {
                    RugbyMatch.interpreteData(new ArrayList<RugbyMatch>().getClass().cast(data.get(ServiceEnum.RUGBY)), mContext, false);
                }

                // The reply key "Beach Volleyball" contains a space, as in the request body, while
                // the row keys use the enum name BEACHVOLLEYBALL without it.
                receivedCount = 0;
                for (JsonElement bareGame : favouriteData.getAsJsonArray("Beach Volleyball")) {
                    if (!data.containsKey(ServiceEnum.BEACHVOLLEYBALL)) {
                        tempViewTypeCount += 2;
                        tempGameAndCount.add(ServiceEnum.BEACHVOLLEYBALL.name() + receivedCount);
                        ++receivedCount;
                        data.put(ServiceEnum.BEACHVOLLEYBALL, new ArrayList<SportMatch>());
                    }
                    SportMatch match = gson.fromJson(bareGame, BeachVolleyballMatch.class);
                    if (Long.parseLong(match.matchDate) > twelveHoursPastTimeStamp) {
                        data.get(ServiceEnum.BEACHVOLLEYBALL).add(match);
                        tempGameAndCount.add(ServiceEnum.BEACHVOLLEYBALL.name() + receivedCount);
                        ++receivedCount;
                    }
                }

                if (data.containsKey(ServiceEnum.BEACHVOLLEYBALL)) {
                    BeachVolleyballMatch.interpreteData(new ArrayList<BeachVolleyballMatch>().getClass().cast(data.get(ServiceEnum.BEACHVOLLEYBALL)), mContext, false);
                }

                // Volleyball follows beach volleyball with reply key "Volleyball"; its rows
                // therefore come after the beach volleyball rows.
                receivedCount = 0;
                for (JsonElement bareGame : favouriteData.getAsJsonArray("Volleyball")) {
                    if (!data.containsKey(ServiceEnum.VOLLEYBALL)) {
                        tempViewTypeCount += 2;
                        tempGameAndCount.add(ServiceEnum.VOLLEYBALL.name() + receivedCount);
                        ++receivedCount;
                        data.put(ServiceEnum.VOLLEYBALL, new ArrayList<SportMatch>());
                    }
                    SportMatch match = gson.fromJson(bareGame, VolleyballMatch.class);
                    if (Long.parseLong(match.matchDate) > twelveHoursPastTimeStamp) {
                        data.get(ServiceEnum.VOLLEYBALL).add(match);
                        tempGameAndCount.add(ServiceEnum.VOLLEYBALL.name() + receivedCount);
                        ++receivedCount;
                    }
                }

                if (data.containsKey(ServiceEnum.VOLLEYBALL)) {
                    VolleyballMatch.interpreteData(new ArrayList<VolleyballMatch>().getClass().cast(data.get(ServiceEnum.VOLLEYBALL)), mContext, false);
                }

                // Football is parsed last with reply key "Football", so its rows end the list.
                receivedCount = 0;
                for (JsonElement bareGame : favouriteData.getAsJsonArray("Football")) {
                    if (!data.containsKey(ServiceEnum.FOOTBALL)) {
                        tempViewTypeCount += 2;
                        tempGameAndCount.add(ServiceEnum.FOOTBALL.name() + receivedCount);
                        ++receivedCount;
                        data.put(ServiceEnum.FOOTBALL, new ArrayList<SportMatch>());
                    }
                    SportMatch match = gson.fromJson(bareGame, FootballMatch.class);
                    if (Long.parseLong(match.matchDate) > twelveHoursPastTimeStamp) {
                        data.get(ServiceEnum.FOOTBALL).add(match);
                        tempGameAndCount.add(ServiceEnum.FOOTBALL.name() + receivedCount);
                        ++receivedCount;
                    }
                }

                if (data.containsKey(ServiceEnum.FOOTBALL)) {
                    FootballMatch.interpreteData(new ArrayList<FootballMatch>().getClass().cast(data.get(ServiceEnum.FOOTBALL)), mContext, false);
                }

                System.out.println("Sorted");
                System.out.println(data);

                // Published only after every sport parsed without an exception. From here
                // getCount, getViewAt and getViewTypeCount reflect the new result.
                gameAndCount = tempGameAndCount;
                viewTypeCount = tempViewTypeCount;
            } catch (Exception e){
                // Restores the old map, so the old keys index into it again and the widget keeps
                // showing the previous result.
                data = previousData;
                Log.d("EX",e.getMessage());
            }
        }

    }

    @Override
    public void onDestroy() {
        mContext.unregisterReceiver(this);
    }

    /**
     * Counts headers as rows too: the worked example in onDataSetChanged gives 5, two headers and
     * three matches.
     */
    @Override
    public int getCount() {
        return gameAndCount.size();
    }

    /**
     * Builds one row from its key in gameAndCount. The first branch whose enum name is contained
     * in the key decides the sport, and the digits left after removing that name are the suffix. 0
     * selects the header layout, and n selects element n-1 of that sport's list in data. Logos are
     * fetched with Picasso's blocking get(), which this method can do because it runs
     * synchronously for the collection.
     */
    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews rv = null;

        try {
            // Returns null for a position at or past the end of the key list instead of throwing.
            if(position >= gameAndCount.size()){
                rv = null;
            }
            else {
                String currentItem = gameAndCount.get(position);

                // Handles soccer cells: teams, scores, status, live light, click target and both
                // logos.
                if (currentItem.contains(ServiceEnum.SOCCER.name())) {
                    // For "SOCCER2" the name is removed, leaving "2", so the match at index 1 is
                    // shown.
                    int childItem = Integer.parseInt(currentItem.replace(ServiceEnum.SOCCER.name(), ""));
                    if (childItem == 0) {
                        // Binds no data to the header layout; it only marks the start of the
                        // sport's group.
                        rv = new RemoteViews(mContext.getPackageName(), R.layout.soccer_widget_header);
                    }else {
                        rv = new RemoteViews(mContext.getPackageName(), R.layout.soccer_widget_cell);
                        // Casts to the class the soccer loop parsed into. An index beyond the list
                        // throws and reaches the outer catch, so the row becomes null.
                        SoccerMatch match = (SoccerMatch) data.get(ServiceEnum.SOCCER).get(childItem - 1);

                        rv.setTextViewText(R.id.leagueHeaderChild, match.league);
                        rv.setTextViewText(R.id.homeScore, match.scoreHome);
                        rv.setTextViewText(R.id.awayScore, match.scoreAway);
                        rv.setTextViewText(R.id.hometeam, match.homeTeam);
                        rv.setTextViewText(R.id.awayteam, match.awayTeam);
                        rv.setTextViewText(R.id.matchstatus, match.matchStatus);
                        // INVISIBLE rather than GONE keeps the light's space, so the rest of the
                        // row keeps its position whether or not the match is live.
                        if (match.isLive) {
                            rv.setViewVisibility(R.id.greenlight, View.VISIBLE);
                        } else {
                            rv.setViewVisibility(R.id.greenlight, View.INVISIBLE);
                        }

                        // A tap anywhere in soccerWidgetContent delivers these extras.
                        Intent fillInIntent = createFillIntent(match, ServiceEnum.SOCCER);

                        rv.setOnClickFillInIntent(R.id.soccerWidgetContent, fillInIntent);
                        try {
                            // Builds the URL from the imageUrl string, the team's unique id and
                            // ".png"; get() blocks until the bitmap is loaded or fails.
                            Bitmap homeLogo = Picasso.with(mContext).load(mContext.getString(R.string.imageUrl) + match.uniqueTeamHome + ".png").get();

                            rv.setImageViewBitmap(R.id.homeLogo, homeLogo);
                        } catch (IOException e) {
                            // Only an IOException falls back to the placeholder. Other exceptions
                            // reach the outer catch and turn the whole row null.
                            rv.setImageViewResource(R.id.homeLogo, R.drawable.ic_hometeam_placeholder);
                        }
                        try {
                            Bitmap awayLogo = Picasso.with(mContext).load(mContext.getString(R.string.imageUrl) + match.uniqueTeamAway + ".png").get();

                            rv.setImageViewBitmap(R.id.awayLogo, awayLogo);
                        } catch (IOException e) {
                            rv.setImageViewResource(R.id.awayLogo, R.drawable.ic_awayteam_placeholder);
                        }

                    }
                }else if(currentItem.contains(ServiceEnum.DARTS.name())) {
                    // Parses the darts suffix the same way: "DARTS3" leaves "3", which selects
                    // index 2 of the darts list.
                    int childItem = Integer.parseInt(currentItem.replace(ServiceEnum.DARTS.name(), ""));
                    if (childItem == 0) {
                        rv = new RemoteViews(mContext.getPackageName(), R.layout.darts_widget_header);
                    } else {
                        rv = new RemoteViews(mContext.getPackageName(), R.layout.darts_widget_cell);

                        // Fills the darts cell's player, leg and status fields; the casts and
                        // indexing follow the soccer branch.
                        DartsMatch match = (DartsMatch) data.get(ServiceEnum.DARTS).get(childItem - 1);

                        rv.setTextViewText(R.id.leagueHeaderChild, match.league);
                        rv.setTextViewText(R.id.homePlayer, match.homeTeam);
                        rv.setTextViewText(R.id.awayPlayer, match.awayTeam);
                        rv.setTextViewText(R.id.home_lg, match.scoreHome);
                        rv.setTextViewText(R.id.away_lg, match.scoreAway);
                        rv.setTextViewText(R.id.matchStatus, match.matchStatus);

                        Intent fillInIntent = createFillIntent(match, ServiceEnum.DARTS);
                        rv.setOnClickFillInIntent(R.id.dartsLayout, fillInIntent);

                        if (match.isLive) {
                            rv.setViewVisibility(R.id.greenlight, View.VISIBLE);
                        } else {
                            rv.setViewVisibility(R.id.greenlight, View.INVISIBLE);
                        }

                        // Checks in this order: a finished match shows the winner icon on the side
                        // whose winner value is "1" (home) or "2" (away). Otherwise the dart icon
                        // marks the side whose servingPlayer value is "1" or "2", and any other
                        // value hides both. Calling equals on a null field throws once that check
                        // is reached, and the outer catch then makes the row null.
                        if (match.matchStatus.equals(mContext.getString(R.string.ended)) && match.winner.equals("2")) {
                            rv.setViewVisibility(R.id.dart_away, View.VISIBLE);
                            rv.setImageViewResource(R.id.dart_away, R.drawable.winner);
                            rv.setViewVisibility(R.id.dart_home, View.INVISIBLE);
                        } else if (match.matchStatus.equals(mContext.getString(R.string.ended)) && match.winner.equals("1")) {
                            rv.setViewVisibility(R.id.dart_home, View.VISIBLE);
                            rv.setImageViewResource(R.id.dart_home, R.drawable.winner);
                            rv.setViewVisibility(R.id.dart_away, View.INVISIBLE);
                        } else if (match.servingPlayer.equals("1")) {
                            rv.setViewVisibility(R.id.dart_home, View.VISIBLE);
                            rv.setImageViewResource(R.id.dart_home, R.drawable.dart);
                            rv.setViewVisibility(R.id.dart_away, View.INVISIBLE);
                        } else if (match.servingPlayer.equals("2")) {
                            rv.setViewVisibility(R.id.dart_away, View.VISIBLE);
                            rv.setImageViewResource(R.id.dart_away, R.drawable.dart);
                            rv.setViewVisibility(R.id.dart_home, View.INVISIBLE);
                        } else {
                            rv.setViewVisibility(R.id.dart_home, View.INVISIBLE);
                            rv.setViewVisibility(R.id.dart_away, View.INVISIBLE);
                        }

                        try {
                            Bitmap homeLogo = Picasso.with(mContext).load(mContext.getString(R.string.imageUrl) + match.uniqueTeamHome + ".png").get();
                            rv.setImageViewBitmap(R.id.homeLogo, homeLogo);
                        } catch (IOException e) {
                            // Darts uses the same placeholder drawable for both sides, unlike the
                            // separate home and away placeholders of the team sports.
                            rv.setImageViewResource(R.id.homeLogo, R.drawable.platzhalter_maennlich_);
                        }
                        try {
                            Bitmap awayLogo = Picasso.with(mContext).load(mContext.getString(R.string.imageUrl) + match.uniqueTeamAway + ".png").get();
                            rv.setImageViewBitmap(R.id.awayLogo, awayLogo);
                        } catch (IOException e) {
                            rv.setImageViewResource(R.id.awayLogo, R.drawable.platzhalter_maennlich_);
                        }
                    }
                }
                else if(currentItem.contains(ServiceEnum.TENNIS.name())) {
                    // Handles tennis cells, which show five set columns, the set total and current
                    // points for each side.
                    int childItem = Integer.parseInt(currentItem.replace(ServiceEnum.TENNIS.name(), ""));
                    if (childItem == 0) {
                        rv = new RemoteViews(mContext.getPackageName(), R.layout.tennis_widget_header);
                    } else {
                        rv = new RemoteViews(mContext.getPackageName(), R.layout.tennis_widget_cell);

                        TennisMatch match = (TennisMatch) data.get(ServiceEnum.TENNIS).get(childItem - 1);

                        rv.setTextViewText(R.id.leagueHeaderChild, match.league);
                        rv.setTextViewText(R.id.homePlayer, match.homeTeam);
                        rv.setTextViewText(R.id.home_st, match.scoreHome);
                        rv.setTextViewText(R.id.home_p1, match.p1ScoreHome);
                        rv.setTextViewText(R.id.home_p2, match.p2ScoreHome);
                        rv.setTextViewText(R.id.home_p3, match.p3ScoreHome);
                        rv.setTextViewText(R.id.home_p4, match.p4ScoreHome);
                        rv.setTextViewText(R.id.home_p5, match.p5ScoreHome);
                        rv.setTextViewText(R.id.awayPlayer, match.awayTeam);
                        rv.setTextViewText(R.id.away_st, match.scoreAway);
                        rv.setTextViewText(R.id.away_p1, match.p1ScoreAway);
                        rv.setTextViewText(R.id.away_p2, match.p2ScoreAway);
                        rv.setTextViewText(R.id.away_p3, match.p3ScoreAway);
                        rv.setTextViewText(R.id.away_p4, match.p4ScoreAway);
                        rv.setTextViewText(R.id.away_p5, match.p5ScoreAway);
                        rv.setTextViewText(R.id.home_pt, match.pointHome);
                        rv.setTextViewText(R.id.away_pt, match.pointAway);
                        rv.setTextViewText(R.id.matchStatus, match.matchStatus);

                        Intent fillInIntent = createFillIntent(match, ServiceEnum.TENNIS);
                        rv.setOnClickFillInIntent(R.id.tennisLayout, fillInIntent);

                        if (match.isLive) {
                            rv.setViewVisibility(R.id.greenlight, View.VISIBLE);
                        } else {
                            rv.setViewVisibility(R.id.greenlight, View.INVISIBLE);
                        }

                        // Follows the same marker order as darts, using the winner drawable and
                        // the tennis ball for the serving side.
                        if (match.matchStatus.equals(mContext.getString(R.string.ended)) && match.winner.equals("2")) {
                            rv.setViewVisibility(R.id.tennis_ball_away, View.VISIBLE);
                            rv.setImageViewResource(R.id.tennis_ball_away, R.drawable.winner);
                            rv.setViewVisibility(R.id.tennis_ball_home, View.INVISIBLE);
                        } else if (match.matchStatus.equals(mContext.getString(R.string.ended)) && match.winner.equals("1")) {
                            rv.setViewVisibility(R.id.tennis_ball_home, View.VISIBLE);
                            rv.setImageViewResource(R.id.tennis_ball_home, R.drawable.winner);
                            rv.setViewVisibility(R.id.tennis_ball_away, View.INVISIBLE);
                        } else if (match.servingPlayer.equals("1")) {
                            rv.setViewVisibility(R.id.tennis_ball_home, View.VISIBLE);
                            rv.setImageViewResource(R.id.tennis_ball_home, R.drawable.tennis_ball);
                            rv.setViewVisibility(R.id.tennis_ball_away, View.INVISIBLE);
                        } else if (match.servingPlayer.equals("2")) {
                            rv.setViewVisibility(R.id.tennis_ball_away, View.VISIBLE);
                            rv.setImageViewResource(R.id.tennis_ball_away, R.drawable.tennis_ball);
                            rv.setViewVisibility(R.id.tennis_ball_home, View.INVISIBLE);
                        } else {
                            rv.setViewVisibility(R.id.tennis_ball_home, View.INVISIBLE);
                            rv.setViewVisibility(R.id.tennis_ball_away, View.INVISIBLE);
                        }

                        try {
                            Bitmap homeLogo = Picasso.with(mContext).load(mContext.getString(R.string.imageUrl) + match.uniqueTeamHome + ".png").get();
                            rv.setImageViewBitmap(R.id.homeLogo, homeLogo);
                        } catch (IOException e) {
                            rv.setImageViewResource(R.id.homeLogo, R.drawable.platzhalter_maennlich_);
                        }
                        try {
                            Bitmap awayLogo = Picasso.with(mContext).load(mContext.getString(R.string.imageUrl) + match.uniqueTeamAway + ".png").get();
                            rv.setImageViewBitmap(R.id.awayLogo, awayLogo);
                        } catch (IOException e) {
                            rv.setImageViewResource(R.id.awayLogo, R.drawable.platzhalter_maennlich_);
                        }
                    }
                }
                else if(currentItem.contains(ServiceEnum.HANDBALL.name())) {
                    // Handles handball cells, which show teams, scores, status, live light and
                    // logos with no winner or serve markers.
                    int childItem = Integer.parseInt(currentItem.replace(ServiceEnum.HANDBALL.name(), ""));
                    if (childItem == 0) {
                        rv = new RemoteViews(mContext.getPackageName(), R.layout.handball_widget_header);
                    } else {
                        rv = new RemoteViews(mContext.getPackageName(), R.layout.handball_widget_cell);
                        HandballMatch match = (HandballMatch) data.get(ServiceEnum.HANDBALL).get(childItem - 1);

                        rv.setTextViewText(R.id.leagueHeaderChild, match.league);
                        rv.setTextViewText(R.id.homeTeam, match.homeTeam);
                        rv.setTextViewText(R.id.homeScore, match.scoreHome);
                        rv.setTextViewText(R.id.awayTeam, match.awayTeam);
                        rv.setTextViewText(R.id.awayScore, match.scoreAway);
                        rv.setTextViewText(R.id.matchstatus, match.matchStatus);

                        Intent fillInIntent = createFillIntent(match, ServiceEnum.HANDBALL);
                        rv.setOnClickFillInIntent(R.id.handballContent, fillInIntent);

                        if (match.isLive) {
                            rv.setViewVisibility(R.id.greenlight, View.VISIBLE);
                        } else {
                            rv.setViewVisibility(R.id.greenlight, View.INVISIBLE);
                        }

                        try {
                            Bitmap homeLogo = Picasso.with(mContext).load(mContext.getString(R.string.imageUrl) + match.uniqueTeamHome + ".png").get();
                            rv.setImageViewBitmap(R.id.homeLogo, homeLogo);
                        } catch (IOException e) {
                            rv.setImageViewResource(R.id.homeLogo, R.drawable.ic_hometeam_placeholder);
                        }
                        try {
                            Bitmap awayLogo = Picasso.with(mContext).load(mContext.getString(R.string.imageUrl) + match.uniqueTeamAway + ".png").get();
                            rv.setImageViewBitmap(R.id.awayLogo, awayLogo);
                        } catch (IOException e) {
                            rv.setImageViewResource(R.id.awayLogo, R.drawable.ic_awayteam_placeholder);
                        }
                    }
                }
                else if(currentItem.contains(ServiceEnum.BASKETBALL.name())) {
                    // Handles basketball cells, which show four quarter columns and the total for
                    // each side.
                    int childItem = Integer.parseInt(currentItem.replace(ServiceEnum.BASKETBALL.name(), ""));
                    if (childItem == 0) {
                        rv = new RemoteViews(mContext.getPackageName(), R.layout.basketball_widget_header);
                    } else {
                        rv = new RemoteViews(mContext.getPackageName(), R.layout.basketball_widget_cell);
                        BasketballMatch match = (BasketballMatch) data.get(ServiceEnum.BASKETBALL).get(childItem - 1);

                        rv.setTextViewText(R.id.leagueHeaderChild, match.league);
                        rv.setTextViewText(R.id.hometeam, match.homeTeam);
                        rv.setTextViewText(R.id.q1scorehome, match.q1ScoreHome);
                        rv.setTextViewText(R.id.q2scorehome, match.q2ScoreHome);
                        rv.setTextViewText(R.id.q3scorehome, match.q3ScoreHome);
                        rv.setTextViewText(R.id.q4scorehome, match.q4ScoreHome);
                        rv.setTextViewText(R.id.scorehome, match.scoreHome);
                        rv.setTextViewText(R.id.awayteam, match.awayTeam);
                        rv.setTextViewText(R.id.q1scoreaway, match.q1ScoreAway);
                        rv.setTextViewText(R.id.q2scoreaway, match.q2ScoreAway);
                        rv.setTextViewText(R.id.q3scoreaway, match.q3ScoreAway);
                        rv.setTextViewText(R.id.q4scoreaway, match.q4ScoreAway);
                        rv.setTextViewText(R.id.scoreaway, match.scoreAway);
                        rv.setTextViewText(R.id.matchstatus, match.matchStatus);

                        Intent fillInIntent = createFillIntent(match, ServiceEnum.BASKETBALL);
                        rv.setOnClickFillInIntent(R.id.basketballWidgetHeader, fillInIntent);

                        // Sets the winner marks from winner alone, without checking the match
                        // status; any value other than "1" or "2" hides both. A null winner throws
                        // and the row becomes null.
                        if (match.winner.equals("1")) {
                            rv.setViewVisibility(R.id.awaywinner, View.INVISIBLE);
                            rv.setViewVisibility(R.id.homewinner, View.VISIBLE);
                        } else if (match.winner.equals("2")) {
                            rv.setViewVisibility(R.id.awaywinner, View.VISIBLE);
                            rv.setViewVisibility(R.id.homewinner, View.INVISIBLE);
                        } else {
                            rv.setViewVisibility(R.id.awaywinner, View.INVISIBLE);
                            rv.setViewVisibility(R.id.homewinner, View.INVISIBLE);
                        }

                        if (match.isLive) {
                            rv.setViewVisibility(R.id.greenlight, View.VISIBLE);
                        } else {
                            rv.setViewVisibility(R.id.greenlight, View.INVISIBLE);
                        }

                        try {
                            Bitmap homeLogo = Picasso.with(mContext).load(mContext.getString(R.string.imageUrl) + match.uniqueTeamHome + ".png").get();
                            rv.setImageViewBitmap(R.id.homeLogo, homeLogo);
                        } catch (IOException e) {
                            rv.setImageViewResource(R.id.homeLogo, R.drawable.ic_hometeam_placeholder);
                        }
                        try {
                            Bitmap awayLogo = Picasso.with(mContext).load(mContext.getString(R.string.imageUrl) + match.uniqueTeamAway + ".png").get();
                            rv.setImageViewBitmap(R.id.awayLogo, awayLogo);
                        } catch (IOException e) {
                            rv.setImageViewResource(R.id.awayLogo, R.drawable.ic_awayteam_placeholder);
                        }
                    }
                }
                else if(currentItem.contains(ServiceEnum.ICEHOCKEY.name())) {
                    // Handles ice hockey cells, which show three period columns and the total,
                    // with the same winner rules as basketball.
                    int childItem = Integer.parseInt(currentItem.replace(ServiceEnum.ICEHOCKEY.name(), ""));
                    if (childItem == 0) {
                        rv = new RemoteViews(mContext.getPackageName(), R.layout.icehockey_widget_header);
                    } else {
                        rv = new RemoteViews(mContext.getPackageName(), R.layout.icehockey_widget_cell);
                        IcehockeyMatch match = (IcehockeyMatch) data.get(ServiceEnum.ICEHOCKEY).get(childItem - 1);

                        rv.setTextViewText(R.id.leagueHeaderChild, match.league);
                        rv.setTextViewText(R.id.hometeam, match.homeTeam);
                        rv.setTextViewText(R.id.q1scorehome, match.q1ScoreHome);
                        rv.setTextViewText(R.id.q2scorehome, match.q2ScoreHome);
                        rv.setTextViewText(R.id.q3scorehome, match.q3ScoreHome);
                        rv.setTextViewText(R.id.scorehome, match.scoreHome);
                        rv.setTextViewText(R.id.awayteam, match.awayTeam);
                        rv.setTextViewText(R.id.q1scoreaway, match.q1ScoreAway);
                        rv.setTextViewText(R.id.q2scoreaway, match.q2ScoreAway);
                        rv.setTextViewText(R.id.q3scoreaway, match.q3ScoreAway);
                        rv.setTextViewText(R.id.scoreaway, match.scoreAway);
                        rv.setTextViewText(R.id.matchstatus, match.matchStatus);

                        Intent fillInIntent = createFillIntent(match, ServiceEnum.ICEHOCKEY);
                        rv.setOnClickFillInIntent(R.id.icehockeyWidgetHeader, fillInIntent);

                        if (match.winner.equals("1")) {
                            rv.setViewVisibility(R.id.awaywinner, View.INVISIBLE);
                            rv.setViewVisibility(R.id.homewinner, View.VISIBLE);
                        } else if (match.winner.equals("2")) {
                            rv.setViewVisibility(R.id.awaywinner, View.VISIBLE);
                            rv.setViewVisibility(R.id.homewinner, View.INVISIBLE);
                        } else {
                            rv.setViewVisibility(R.id.awaywinner, View.INVISIBLE);
                            rv.setViewVisibility(R.id.homewinner, View.INVISIBLE);
                        }

                        if (match.isLive) {
                            rv.setViewVisibility(R.id.greenlight, View.VISIBLE);
                        } else {
                            rv.setViewVisibility(R.id.greenlight, View.INVISIBLE);
                        }

                        try {
                            Bitmap homeLogo = Picasso.with(mContext).load(mContext.getString(R.string.imageUrl) + match.uniqueTeamHome + ".png").get();
                            rv.setImageViewBitmap(R.id.homeLogo, homeLogo);
                        } catch (IOException e) {
                            rv.setImageViewResource(R.id.homeLogo, R.drawable.ic_hometeam_placeholder);
                        }
                        try {
                            Bitmap awayLogo = Picasso.with(mContext).load(mContext.getString(R.string.imageUrl) + match.uniqueTeamAway + ".png").get();
                            rv.setImageViewBitmap(R.id.awayLogo, awayLogo);
                        } catch (IOException e) {
                            rv.setImageViewResource(R.id.awayLogo, R.drawable.ic_awayteam_placeholder);
                        }
                    }
                }
                else if(currentItem.contains(ServiceEnum.RUGBY.name())) {
                    // Handles rugby rows: only the header has its own layout, while cells reuse
                    // the soccer cell layout, so the view ids and click target set below are that
                    // layout's.
                    int childItem = Integer.parseInt(currentItem.replace(ServiceEnum.RUGBY.name(), ""));
                    if (childItem == 0) {
                        rv = new RemoteViews(mContext.getPackageName(), R.layout.rugby_widget_header);
                    } else {
                        rv = new RemoteViews(mContext.getPackageName(), R.layout.soccer_widget_cell);
                        RugbyMatch match = (RugbyMatch) data.get(ServiceEnum.RUGBY).get(childItem - 1);

                        rv.setTextViewText(R.id.leagueHeaderChild, match.league);
                        rv.setTextViewText(R.id.homeScore, match.scoreHome);
                        rv.setTextViewText(R.id.awayScore, match.scoreAway);
                        rv.setTextViewText(R.id.hometeam, match.homeTeam);
                        rv.setTextViewText(R.id.awayteam, match.awayTeam);
                        rv.setTextViewText(R.id.matchstatus, match.matchStatus);

                        Intent fillInIntent = createFillIntent(match, ServiceEnum.RUGBY);
                        rv.setOnClickFillInIntent(R.id.soccerWidgetContent, fillInIntent);

                        if (match.isLive) {
                            rv.setViewVisibility(R.id.greenlight, View.VISIBLE);
                        } else {
                            rv.setViewVisibility(R.id.greenlight, View.INVISIBLE);
                        }


                        try {
                            Bitmap homeLogo = Picasso.with(mContext).load(mContext.getString(R.string.imageUrl) + match.uniqueTeamHome + ".png").get();
                            rv.setImageViewBitmap(R.id.homeLogo, homeLogo);
                        } catch (IOException e) {
                            rv.setImageViewResource(R.id.homeLogo, R.drawable.ic_hometeam_placeholder);
                        }
                        try {
                            Bitmap awayLogo = Picasso.with(mContext).load(mContext.getString(R.string.imageUrl) + match.uniqueTeamAway + ".png").get();
                            rv.setImageViewBitmap(R.id.awayLogo, awayLogo);
                        } catch (IOException e) {
                            rv.setImageViewResource(R.id.awayLogo, R.drawable.ic_awayteam_placeholder);
                        }
                    }
                }
                else if(currentItem.contains(ServiceEnum.BEACHVOLLEYBALL.name())) {
                    // This branch must stay before the VOLLEYBALL one, because "BEACHVOLLEYBALL1"
                    // also contains "VOLLEYBALL". Removing that name would leave "BEACH1", which
                    // parseInt rejects.
                    int childItem = Integer.parseInt(currentItem.replace(ServiceEnum.BEACHVOLLEYBALL.name(), ""));
                    if (childItem == 0) {
                        rv = new RemoteViews(mContext.getPackageName(), R.layout.beachvolleyball_widget_header);
                    } else {
                        // The beach volleyball cell shows three set columns per side plus set
                        // totals and points.
                        rv = new RemoteViews(mContext.getPackageName(), R.layout.beachvolleyball_widget_cell);

                        BeachVolleyballMatch match = (BeachVolleyballMatch) data.get(ServiceEnum.BEACHVOLLEYBALL).get(childItem - 1);

                        rv.setTextViewText(R.id.leagueHeaderChild, match.league);
                        rv.setTextViewText(R.id.homePlayer, match.homeTeam);
                        rv.setTextViewText(R.id.home_st, match.scoreHome);
                        rv.setTextViewText(R.id.home_p1, match.p1ScoreHome);
                        rv.setTextViewText(R.id.home_p2, match.p2ScoreHome);
                        rv.setTextViewText(R.id.home_p3, match.p3ScoreHome);
                        rv.setTextViewText(R.id.awayPlayer, match.awayTeam);
                        rv.setTextViewText(R.id.away_st, match.scoreAway);
                        rv.setTextViewText(R.id.away_p1, match.p1ScoreAway);
                        rv.setTextViewText(R.id.away_p2, match.p2ScoreAway);
                        rv.setTextViewText(R.id.away_p3, match.p3ScoreAway);
                        rv.setTextViewText(R.id.home_pt, match.pointHome);
                        rv.setTextViewText(R.id.away_pt, match.pointAway);
                        rv.setTextViewText(R.id.matchStatus, match.matchStatus);

                        Intent fillInIntent = createFillIntent(match, ServiceEnum.BEACHVOLLEYBALL);
                        // Shares the volleyballContent click target id with the volleyball cell.
                        rv.setOnClickFillInIntent(R.id.volleyballContent, fillInIntent);

                        if (match.isLive) {
                            rv.setViewVisibility(R.id.greenlight, View.VISIBLE);
                        } else {
                            rv.setViewVisibility(R.id.greenlight, View.INVISIBLE);
                        }

                        try {
                            Bitmap homeLogo = Picasso.with(mContext).load(mContext.getString(R.string.imageUrl) + match.uniqueTeamHome + ".png").get();
                            rv.setImageViewBitmap(R.id.homeLogo, homeLogo);
                        } catch (IOException e) {
                            rv.setImageViewResource(R.id.homeLogo, R.drawable.ic_hometeam_placeholder);
                        }
                        try {
                            Bitmap awayLogo = Picasso.with(mContext).load(mContext.getString(R.string.imageUrl) + match.uniqueTeamAway + ".png").get();
                            rv.setImageViewBitmap(R.id.awayLogo, awayLogo);
                        } catch (IOException e) {
                            rv.setImageViewResource(R.id.awayLogo, R.drawable.ic_awayteam_placeholder);
                        }
                    }
                }
                else if(currentItem.contains(ServiceEnum.VOLLEYBALL.name())) {
                    // Reached only for keys without "BEACHVOLLEYBALL", since that branch is
                    // checked first; the cell shows five set columns per side.
                    int childItem = Integer.parseInt(currentItem.replace(ServiceEnum.VOLLEYBALL.name(), ""));
                    if (childItem == 0) {
                        rv = new RemoteViews(mContext.getPackageName(), R.layout.volleyball_widget_header);
                    } else {
                        rv = new RemoteViews(mContext.getPackageName(), R.layout.volleyball_widget_cell);

                        VolleyballMatch match = (VolleyballMatch) data.get(ServiceEnum.VOLLEYBALL).get(childItem - 1);

                        rv.setTextViewText(R.id.leagueHeaderChild, match.league);
                        rv.setTextViewText(R.id.homePlayer, match.homeTeam);
                        rv.setTextViewText(R.id.home_st, match.scoreHome);
                        rv.setTextViewText(R.id.home_p1, match.p1ScoreHome);
                        rv.setTextViewText(R.id.home_p2, match.p2ScoreHome);
                        rv.setTextViewText(R.id.home_p3, match.p3ScoreHome);
                        rv.setTextViewText(R.id.home_p4, match.p4ScoreHome);
                        rv.setTextViewText(R.id.home_p5, match.p5ScoreHome);
                        rv.setTextViewText(R.id.awayPlayer, match.awayTeam);
                        rv.setTextViewText(R.id.away_st, match.scoreAway);
                        rv.setTextViewText(R.id.away_p1, match.p1ScoreAway);
                        rv.setTextViewText(R.id.away_p2, match.p2ScoreAway);
                        rv.setTextViewText(R.id.away_p3, match.p3ScoreAway);
                        rv.setTextViewText(R.id.away_p4, match.p4ScoreAway);
                        rv.setTextViewText(R.id.away_p5, match.p5ScoreAway);
                        rv.setTextViewText(R.id.home_pt, match.pointHome);
                        rv.setTextViewText(R.id.away_pt, match.pointAway);
                        rv.setTextViewText(R.id.matchStatus, match.matchStatus);

                        Intent fillInIntent = createFillIntent(match, ServiceEnum.VOLLEYBALL);
                        rv.setOnClickFillInIntent(R.id.volleyballContent, fillInIntent);

                        if (match.isLive) {
                            rv.setViewVisibility(R.id.greenlight, View.VISIBLE);
                        } else {
                            rv.setViewVisibility(R.id.greenlight, View.INVISIBLE);
                        }

                        try {
                            Bitmap homeLogo = Picasso.with(mContext).load(mContext.getString(R.string.imageUrl) + match.uniqueTeamHome + ".png").get();
                            rv.setImageViewBitmap(R.id.homeLogo, homeLogo);
                        } catch (IOException e) {
                            rv.setImageViewResource(R.id.homeLogo, R.drawable.ic_hometeam_placeholder);
                        }
                        try {
                            Bitmap awayLogo = Picasso.with(mContext).load(mContext.getString(R.string.imageUrl) + match.uniqueTeamAway + ".png").get();
                            rv.setImageViewBitmap(R.id.awayLogo, awayLogo);
                        } catch (IOException e) {
                            rv.setImageViewResource(R.id.awayLogo, R.drawable.ic_awayteam_placeholder);
                        }
                    }
                }
                else if(currentItem.contains(ServiceEnum.FOOTBALL.name())) {
                    // Handles football cells: four quarter columns, total, winner marks and live
                    // light, laid out like basketball but with the footballWidgetRow click target.
                    int childItem = Integer.parseInt(currentItem.replace(ServiceEnum.FOOTBALL.name(), ""));
                    if (childItem == 0) {
                        rv = new RemoteViews(mContext.getPackageName(), R.layout.football_widget_header);
                    } else {
                        rv = new RemoteViews(mContext.getPackageName(), R.layout.football_widget_cell);
                        FootballMatch match = (FootballMatch) data.get(ServiceEnum.FOOTBALL).get(childItem - 1);

                        rv.setTextViewText(R.id.leagueHeaderChild, match.league);
                        rv.setTextViewText(R.id.hometeam, match.homeTeam);
                        rv.setTextViewText(R.id.q1scorehome, match.q1ScoreHome);
                        rv.setTextViewText(R.id.q2scorehome, match.q2ScoreHome);
                        rv.setTextViewText(R.id.q3scorehome, match.q3ScoreHome);
                        rv.setTextViewText(R.id.q4scorehome, match.q4ScoreHome);
                        rv.setTextViewText(R.id.scorehome, match.scoreHome);
                        rv.setTextViewText(R.id.awayteam, match.awayTeam);
                        rv.setTextViewText(R.id.q1scoreaway, match.q1ScoreAway);
                        rv.setTextViewText(R.id.q2scoreaway, match.q2ScoreAway);
                        rv.setTextViewText(R.id.q3scoreaway, match.q3ScoreAway);
                        rv.setTextViewText(R.id.q4scoreaway, match.q4ScoreAway);
                        rv.setTextViewText(R.id.scoreaway, match.scoreAway);
                        rv.setTextViewText(R.id.matchstatus, match.matchStatus);

                        Intent fillInIntent = createFillIntent(match, ServiceEnum.FOOTBALL);
                        rv.setOnClickFillInIntent(R.id.footballWidgetRow, fillInIntent);

                        if (match.winner.equals("1")) {
                            rv.setViewVisibility(R.id.awaywinner, View.INVISIBLE);
                            rv.setViewVisibility(R.id.homewinner, View.VISIBLE);
                        } else if (match.winner.equals("2")) {
                            rv.setViewVisibility(R.id.awaywinner, View.VISIBLE);
                            rv.setViewVisibility(R.id.homewinner, View.INVISIBLE);
                        } else {
                            rv.setViewVisibility(R.id.awaywinner, View.INVISIBLE);
                            rv.setViewVisibility(R.id.homewinner, View.INVISIBLE);
                        }

                        if (match.isLive) {
                            rv.setViewVisibility(R.id.greenlight, View.VISIBLE);
                        } else {
                            rv.setViewVisibility(R.id.greenlight, View.INVISIBLE);
                        }

                        try {
                            Bitmap homeLogo = Picasso.with(mContext).load(mContext.getString(R.string.imageUrl) + match.uniqueTeamHome + ".png").get();
                            rv.setImageViewBitmap(R.id.homeLogo, homeLogo);
                        } catch (IOException e) {
                            rv.setImageViewResource(R.id.homeLogo, R.drawable.ic_hometeam_placeholder);
                        }
                        try {
                            Bitmap awayLogo = Picasso.with(mContext).load(mContext.getString(R.string.imageUrl) + match.uniqueTeamAway + ".png").get();
                            rv.setImageViewBitmap(R.id.awayLogo, awayLogo);
                        } catch (IOException e) {
                            rv.setImageViewResource(R.id.awayLogo, R.drawable.ic_awayteam_placeholder);
                        }
                    }
                }
            }
        }catch (Exception e) {
            // Any exception while building a row, such as a null field, a failed cast or an index
            // outside the sport's list, makes the row null.
            Log.d("ERROR" , e.getMessage());
            rv = null;
        }

        return rv;
    }

    /**
     * Builds the extras attached to a row's click, which the platform merges into the collection's
     * pending-intent template. "url" is the livematch_url text followed by the match id, "logo" is
     * the sport's enum name, and "tournament_id" carries the match's country field.
     */
    private Intent createFillIntent(SportMatch match, ServiceEnum serviceEnum) {
        Intent fillInIntent = new Intent();
        fillInIntent.putExtra("LaunchPopUpView", true);
        fillInIntent.putExtra("header", mContext.getString(R.string.liveMatchHeader));
        fillInIntent.putExtra("url", mContext.getText(R.string.livematch_url) + match.matchid);
        fillInIntent.putExtra("logo", serviceEnum.name());
        fillInIntent.putExtra("match_id",match.matchid);
        fillInIntent.putExtra("league_id",match.leagueid);
        fillInIntent.putExtra("league_name",match.league);
        fillInIntent.putExtra("tournament_id",match.country);
        fillInIntent.putExtra("setCurrentSport",true);
        return fillInIntent;
    }

    /**
     * Returning null lets the platform show its default loading view while a row is being built.
     */
    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    /**
     * Returns two per sport present plus 10. For example, soccer and tennis present give 4 + 10 =
     * 14, and all ten sports give 30.
     */
    @Override
    public int getViewTypeCount() {
        return viewTypeCount+10;
    }

    /**
     * Uses row positions as ids, and they shift whenever a refresh adds or removes rows.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reports false, consistent with position-based ids: the same match can sit at another
     * position after the next refresh.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

    }

    /**
     * Builds the request body, pairing each key with the array of that sport's favorited ids. The
     * keys must match the ones onDataSetChanged reads from the reply, including the spaced "Beach
     * Volleyball". Lookup by key does not depend on key order, so listing darts first here has no
     * effect on row order.
     */
    public JsonObject generateFavorizationGameJsonObject() {
        JsonObject favorizations = new JsonObject();

        favorizations.add("Darts",generateJsonArrayFromFavorizations(ServiceEnum.DARTS));
        favorizations.add("Soccer",generateJsonArrayFromFavorizations(ServiceEnum.SOCCER));
        favorizations.add("Tennis",generateJsonArrayFromFavorizations(ServiceEnum.TENNIS));
        favorizations.add("Handball",generateJsonArrayFromFavorizations(ServiceEnum.HANDBALL));
        favorizations.add("Basketball",generateJsonArrayFromFavorizations(ServiceEnum.BASKETBALL));
        favorizations.add("Icehockey",generateJsonArrayFromFavorizations(ServiceEnum.ICEHOCKEY));
        favorizations.add("Rugby",generateJsonArrayFromFavorizations(ServiceEnum.RUGBY));
        favorizations.add("Volleyball",generateJsonArrayFromFavorizations(ServiceEnum.VOLLEYBALL));
        favorizations.add("Beach Volleyball",generateJsonArrayFromFavorizations(ServiceEnum.BEACHVOLLEYBALL));
        favorizations.add("Football",generateJsonArrayFromFavorizations(ServiceEnum.FOOTBALL));


        return favorizations;
    }

    /**
     * Copies the manager's ids for one sport into a JSON array of strings, in the collection's
     * iteration order; an empty collection gives an empty array. The collection is requested
     * twice, once to size the String array and once for its contents.
     */
    public JsonArray generateJsonArrayFromFavorizations(ServiceEnum serviceEnum) {
        JsonArray favorizations = new JsonArray();
        for(String favorizedGame : favorizationManager.getMatchFavorizations(serviceEnum).toArray(new String[favorizationManager.getMatchFavorizations(serviceEnum).size()])){
            favorizations.add(new JsonPrimitive(favorizedGame));
        }
        return favorizations;
    }

}
