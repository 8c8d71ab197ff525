/*
 * Takes lists of downloaded matches, one list per sport, and files them into the main activity's
 * per-sport collections for the date picker, the selected day, favorites and live views. The work
 * runs in two passes. In the background pass, each list is sorted into favorized and live matches,
 * and push subscriptions may be started. A runnable posted to the UI thread then rebuilds the
 * per-day maps, favorite counts and picker labels. Subscriptions run on their own threads through
 * a Retrofit service, and the returned settings are written to shared preferences.
 */
package de.zalnovio.livescores.data.manager.loading;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v4.util.ArraySet;
import android.widget.Toast;

import de.zalnovio.livescores.ZalnoVioApplication;
import de.zalnovio.livescores.R;
import de.zalnovio.livescores.data.manager.favorization.FavorizationManager;
import de.zalnovio.livescores.data.models.notifications.PushNotificationSubscription;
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
import de.zalnovio.livescores.data.service.RetrofitHelper;
import de.zalnovio.livescores.data.service.backend.BIBRestfulOneSignal;
import de.zalnovio.livescores.helper.tools.Tools;
import de.zalnovio.livescores.helper.ui.dialog.DialogFactory;
import de.zalnovio.livescores.views.main.MainActivity;

import es.dmoral.toasty.Toasty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * One instance handles one batch, since an AsyncTask can be executed only once. Every field below
 * is read from MainActivity.getInstance() when the task is constructed, so the activity and its
 * presenter must already exist then. Each argument list is expected to hold matches of a single
 * sport.
 */
public class MainAsyncDataStorageEngine extends AsyncTask<ArrayList<SportMatch>, Integer, Integer> {

    /**
     * Turns dates into day strings. These strings are the keys of every per-day map and the only
     * link between a match and a picker date: two times count as the same day exactly when they
     * format equally. It is used only inside the UI runnables, so all formatting happens on the
     * main thread.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", MainActivity.getInstance().getLocale());
    /**
     * Shared by every store method and by the subscription step; its favorization lookups decide
     * which matches land in the favorite lists.
     */
    private final FavorizationManager favorizationManager = MainActivity.getInstance().getPresenter().getFavorizationManager();
    /**
     * Cut-off for league favorites, in epoch seconds: now minus 43,200,000 ms (twelve hours),
     * divided by 1000 to match the seconds held in matchDate. Example: at 1,700,000,000,000 ms it
     * is (1,700,000,000,000 - 43,200,000) / 1000 = 1,699,956,800. It is fixed when the task is
     * built, not when each match is checked.
     */
    public long twelveHoursPastTimeStamp = ((new Date()).getTime() - 43200000) / 1000;
    /**
     * Settings file; saveOrDeleteSubscription reads the push toggle from it and checks it for an
     * existing match key.
     */
    private SharedPreferences settingsPref = MainActivity.getInstance().getApplicationContext().getSharedPreferences("SettingsAdapterPrefs", Context.MODE_PRIVATE);
    /**
     * Receives the subscription settings returned by the backend, keyed by match id and by team
     * id, in the subscription callbacks.
     */
    private SharedPreferences pushNotifFragPrefs = MainActivity.getInstance().getApplicationContext().getSharedPreferences("LiveViewPrefs", Context.MODE_PRIVATE);

    /**
     * doInBackground never calls publishProgress, so nothing arrives here.
     */
    @Override
    protected void onProgressUpdate(Integer... sportMatches) {

    }

    /**
     * Runs on the main thread after doInBackground returns. The per-sport runnables were posted to
     * the same main looper while doInBackground ran, so they are queued ahead of this callback. As
     * a result, the collections are already filled when the screens and menus are refreshed. The
     * result value is not used.
     */
    @Override
    protected void onPostExecute(Integer result) {
        MainActivity.getInstance().getPresenter().incrementDataLoadedInThisSportType();
        MainActivity.getInstance().refreshMainFragments();
        MainActivity.getInstance().setFilterMenu();
        MainActivity.getInstance().refreshSportMenu();
    }

    /**
     * Routes each list by the runtime class of the first element. A list whose first element
     * matches none of the ten types is skipped without notice. The first matching instanceof test
     * wins, so the order only matters if one match class extends another. The return value counts
     * lists, including empty and skipped ones, not matches.
     */
    @Override
    protected Integer doInBackground(ArrayList<SportMatch>... sportMatches) {
        int count = sportMatches.length;
        for(int i=0; i<count; ++i) {
            ArrayList<SportMatch> temp = sportMatches[i];
            // Only the first element decides the sport. Every later element must be of the same
            // class, or the casts in the store method throw ClassCastException.
            if (temp.size() > 0) {
                if (temp.get(0) instanceof SoccerMatch) {
                    storeSoccerGames(temp);
                }
                else if (temp.get(0) instanceof DartsMatch) {
                    storeDartsGames(temp);
                }
                else if (temp.get(0) instanceof TennisMatch) {
                    storeTennisGames(temp);
                }
                else if (temp.get(0) instanceof HandballMatch) {
                    storeHandballGames(temp);
                }
                else if (temp.get(0) instanceof BasketballMatch) {
                    storeBasketballGames(temp);
                }
                else if (temp.get(0) instanceof IcehockeyMatch) {
                    storeIcehockeyGames(temp);
                }
                else if (temp.get(0) instanceof RugbyMatch) {
                    storeRugbyGames(temp);
                }
                else if (temp.get(0) instanceof VolleyballMatch) {
                    storeVolleyballGames(temp);
                }
                else if (temp.get(0) instanceof BeachVolleyballMatch) {
                    storeBeachVolleyballGames(temp);
                }
                else if (temp.get(0) instanceof FootballMatch) {
                    storeFootballGames(temp);
                }

            } else {
                // An empty list carries no sport to route by, so the date picker's favorites are
                // cleared instead. The null check covers the case where the activity singleton is
                // gone.
                if (MainActivity.getInstance() != null) {
                    MainActivity.getInstance().getDatePicker().clearFavorites();
                }
            }
        }
        return count;
    }

    /**
     * Football version of the two-pass flow. The background pass only fills the local favorized
     * and live lists and starts subscriptions. Nothing in MainActivity is written until the
     * runnable runs, so the football collections change only on the UI thread.
     */
    private void storeFootballGames(ArrayList<SportMatch> temp) {

        ArrayList<FootballMatch> favorized = new ArrayList<FootballMatch>();
        ArrayList<FootballMatch> live = new ArrayList<FootballMatch>();
        // Current wall-clock time, used to limit team-based favorites to matches starting later
        // than now. Inside the runnable the same name is shadowed by the selected picker date.
        Date today = Calendar.getInstance().getTime();

        for (SportMatch sm : temp) {

            // Live status is tested independently of the favorization branches, so a live match
            // can also end up in favorized.
            if (sm.isLive) {
                live.add((FootballMatch) sm);
            }

            // The three branches run in priority order. An explicitly favorized match id is taken
            // without any subscription call. Otherwise, a future match with a favorized home or
            // away team is taken and subscribed with that team's id. Otherwise, a favorized league
            // takes the match if it starts after the cut-off and subscribes without a team. A
            // match meeting none of these does not enter favorized.
            if (favorizationManager.isMatchFavorized(ServiceEnum.FOOTBALL, sm.matchid)) {
                favorized.add((FootballMatch) sm);

            } else if (sm.getMatchDate().after(today) // is the match in the past - most likely not
                    && (favorizationManager.isTeamFavorized(ServiceEnum.FOOTBALL, ((FootballMatch) sm).uniqueTeamHome) ||
                        favorizationManager.isTeamFavorized(ServiceEnum.FOOTBALL, ((FootballMatch) sm).uniqueTeamAway))) {
                favorized.add((FootballMatch) sm);
                // push notification
                String s = favorizationManager.isTeamFavorized(ServiceEnum.FOOTBALL, ((FootballMatch) sm).uniqueTeamHome) ? ((FootballMatch) sm).uniqueTeamHome : ((FootballMatch) sm).uniqueTeamAway;
                // When both teams are favorized the ternary picks the home team, so only one
                // subscription per match is requested, carrying the home team's id.
                saveOrDeleteSubscription(ServiceEnum.FOOTBALL, true, sm.matchid, s);

            } else if (favorizationManager.isLeagueFavorized(ServiceEnum.FOOTBALL, sm.leagueid)) {
                // matchDate is parsed as epoch seconds; a non-numeric value throws
                // NumberFormatException out of doInBackground. Example with cut-off 1,699,956,800:
                // a match at 1,699,950,000 is dropped. A match at 1,699,960,000 is kept, even if
                // it began hours ago.
                if (Long.parseLong(sm.matchDate) > twelveHoursPastTimeStamp) {
                    favorized.add((FootballMatch) sm);
                    // push notification
                    saveOrDeleteSubscription(ServiceEnum.FOOTBALL, true, sm.matchid, "");
                }
            }
        }
        // Everything below writes the activity's collections and the date picker's labels, so it
        // must run on the main thread. The runnable reads the same temp list later, so any change
        // the caller makes to that list before then shows up here.
        MainActivity.getInstance().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                boolean isLiveData = false;

                // Casts temp to ArrayList and assigns it to a typed variable. No copy is made, and
                // element types are checked only by the implicit casts in the loop.
                ArrayList<FootballMatch> footballMatches = (ArrayList<FootballMatch>) new ArrayList<FootballMatch>().getClass().cast(temp);

                // The first match's isLiveData flag stands for the whole batch.
                if (footballMatches.size() > 0) {
                    FootballMatch match = footballMatches.get(0);
                    isLiveData = match.isLiveData;
                }

                // Here "today" means the date selected in the picker, not the current time used in
                // the first pass.
                Date today = MainActivity.getInstance().getDatePicker().getSelectedDate();

                List<Date> calendarDates = MainActivity.getInstance().getDatePicker().getAllDates();

                // For a live batch, the per-day maps, today list and picker labels are left
                // untouched, so a live-only update does not replace a full day of matches with the
                // few live ones. The favorite and live lists below are still updated.
                if (!isLiveData) {
                    for (Date date : calendarDates) {
                        int favoredMatches = 0;
                        // Every picker date tests every match, so the work is dates times matches.
                        // Example: three picker days with matches only on the second give two
                        // empty lists and one filled list.
                        String dateStr = sdf.format(date);
                        ArrayList<FootballMatch> filteredMatches = new ArrayList<FootballMatch>();
                        for (FootballMatch match : footballMatches) {
                            Date matchDate = match.getMatchDate();
                            // Matches whose getMatchDate() returns null are never filed under any
                            // day.
                            if (matchDate != null && dateStr.equals(sdf.format(matchDate))) {
                                filteredMatches.add(match);
                                if (favorizationManager.isMatchFavorized(ServiceEnum.FOOTBALL, match.matchid)) {
                                    favoredMatches++;
                                }
                            }
                        }
                        // always put, even when empty
                        MainActivity.getInstance().footballAllData.put(sdf.format(date), filteredMatches);
                        // The badge count includes only matches favorized by id, not those that
                        // qualified through a team or league in the first pass.
                        MainActivity.getInstance().footballDatePickerFavorites.put(sdf.format(date), favoredMatches);
                        // Only the day equal to the selected picker date feeds the today list.
                        if (sdf.format(today).equals(dateStr)) {
                            FootballMatch.insertInto(MainActivity.getInstance().footballTodayData, filteredMatches);
                        }
                        // A zero count writes an empty label, which clears a badge left by an
                        // earlier load of that day.
                        MainActivity.getInstance().getDatePicker().setBottomLabel((favoredMatches > 0 ? "" + favoredMatches : ""), date, MainActivity.getInstance());
                    }
                }
                // Favorites and live matches are inserted whether or not the batch is live data.
                FootballMatch.insertInto(MainActivity.getInstance().footballFavoriteData, favorized);
                FootballMatch.insertInto(MainActivity.getInstance().footballLiveData, live);
                //set flags for team/match favorite mapping
                for (FootballMatch fm : favorized) {
                    // This runs after the per-day counts were taken, so anything it changes in the
                    // manager is not reflected in this batch's badges.
                    favorizationManager.setMatchFavorization(ServiceEnum.FOOTBALL, fm);
                }
            }
        });

    }


    /**
     * Same flow as football, keyed by ServiceEnum.VOLLEYBALL. Results go to the volleyball
     * collections, and day counts go to volleyDatePickerFavorites.
     */
    private void storeVolleyballGames(ArrayList<SportMatch> temp) {

        ArrayList<VolleyballMatch> favorized = new ArrayList<VolleyballMatch>();
        ArrayList<VolleyballMatch> live = new ArrayList<VolleyballMatch>();
        Date today = Calendar.getInstance().getTime();

        for (SportMatch sm : temp) {

            // A live match is collected here even when none of the favorization branches below
            // accepts it.
            if (sm.isLive) {
                live.add((VolleyballMatch) sm);
            }

            // Match-id favorites take priority. Team and league tests run only when the id is not
            // favorized, so one match is added to favorized at most once.
            if (favorizationManager.isMatchFavorized(ServiceEnum.VOLLEYBALL, sm.matchid)) {
                favorized.add((VolleyballMatch) sm);

            } else if (sm.getMatchDate().after(today) // is the match in the past - most likely not
                    && (favorizationManager.isTeamFavorized(ServiceEnum.VOLLEYBALL, ((VolleyballMatch) sm).uniqueTeamHome) ||
                        favorizationManager.isTeamFavorized(ServiceEnum.VOLLEYBALL, ((VolleyballMatch) sm).uniqueTeamAway))) {
                favorized.add((VolleyballMatch) sm);

                //push notification
                String s = favorizationManager.isTeamFavorized(ServiceEnum.VOLLEYBALL, ((VolleyballMatch) sm).uniqueTeamHome) ? ((VolleyballMatch) sm).uniqueTeamHome : ((VolleyballMatch) sm).uniqueTeamAway;
                // Subscribes with the favorized team's id, preferring home when both teams
                // qualify. The request is skipped unless push notifications are switched on in the
                // settings.
                saveOrDeleteSubscription(ServiceEnum.VOLLEYBALL, true, sm.matchid, s);

            } else if (favorizationManager.isLeagueFavorized(ServiceEnum.VOLLEYBALL, sm.leagueid)) {
                // Keeps league matches starting at or after twelve hours before the task was
                // created, so matches that began a few hours ago still count.
                if (Long.parseLong(sm.matchDate) > twelveHoursPastTimeStamp) {
                    favorized.add((VolleyballMatch) sm);

                    // push notification
                    saveOrDeleteSubscription(ServiceEnum.VOLLEYBALL, true, sm.matchid, "");
                }
            }
        }

        // Posted from the background thread and queued on the main looper ahead of onPostExecute.
        MainActivity.getInstance().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                boolean isLiveData = false;

                // Reinterprets the same list as volleyball matches for the per-day loop; elements
                // of another class fail at the loop's cast.
                ArrayList<VolleyballMatch> volleyballMatches = (ArrayList<VolleyballMatch>) new ArrayList<VolleyballMatch>().getClass().cast(temp);

                if (volleyballMatches.size() > 0) {
                    VolleyballMatch match = volleyballMatches.get(0);
                    isLiveData = match.isLiveData;
                }

                Date today = MainActivity.getInstance().getDatePicker().getSelectedDate();

                List<Date> calendarDates = MainActivity.getInstance().getDatePicker().getAllDates();

                // Skipped for live batches, leaving earlier per-day data in place.
                if (!isLiveData) {
                    for (Date date : calendarDates) {
                        int favoredMatches = 0;
                        String dateStr = sdf.format(date);
                        ArrayList<VolleyballMatch> filteredMatches = new ArrayList<>();
                        for (VolleyballMatch match : volleyballMatches) {
                            Date matchDate = match.getMatchDate();
                            if (matchDate != null && dateStr.equals(sdf.format(matchDate))) {
                                filteredMatches.add(match);
                                if (favorizationManager.isMatchFavorized(ServiceEnum.VOLLEYBALL, match.matchid)) {
                                    favoredMatches++;
                                }
                            }
                        }
                        // always put, even when empty
                        MainActivity.getInstance().volleyballAllData.put(sdf.format(date), filteredMatches);
                        // Writes a count for every picker day, zero included, so the badge map
                        // always has an entry for each visible date.
                        MainActivity.getInstance().volleyDatePickerFavorites.put(sdf.format(date), favoredMatches);
                        if (sdf.format(today).equals(dateStr)) {
                            VolleyballMatch.insertInto(MainActivity.getInstance().volleyballTodayData, filteredMatches);
                        }
                        MainActivity.getInstance().getDatePicker().setBottomLabel((favoredMatches > 0 ? "" + favoredMatches : ""), date, MainActivity.getInstance());
                    }
                }

                // The favorite list receives all three kinds of favorites from the first pass,
                // including team- and league-based ones.
                VolleyballMatch.insertInto(MainActivity.getInstance().volleyballFavoriteData, favorized);
                VolleyballMatch.insertInto(MainActivity.getInstance().volleyballLiveData, live);
                //set flags for team/match favorite mapping
                for (VolleyballMatch fm : favorized) {
                    favorizationManager.setMatchFavorization(ServiceEnum.VOLLEYBALL, fm);
                }
            }
        });

    }


    /**
     * Beach volleyball counterpart, keyed by ServiceEnum.BEACHVOLLEYBALL and writing to the
     * beachvolleyball collections and beachvolleyDatePickerFavorites.
     */
    private void storeBeachVolleyballGames(ArrayList<SportMatch> temp) {

        ArrayList<BeachVolleyballMatch> favorized = new ArrayList<BeachVolleyballMatch>();
        ArrayList<BeachVolleyballMatch> live = new ArrayList<BeachVolleyballMatch>();
        // The team-based branch compares each match's start with this moment using a strict
        // after(), so a match starting exactly now is excluded there.
        Date today = Calendar.getInstance().getTime();

        for (SportMatch sm : temp) {

            if (sm.isLive) {
                live.add((BeachVolleyballMatch) sm);
            }

            // An id-favorized match triggers no subscription here, unlike the team and league
            // branches.
            if (favorizationManager.isMatchFavorized(ServiceEnum.BEACHVOLLEYBALL, sm.matchid)) {
                favorized.add((BeachVolleyballMatch) sm);

            } else if (sm.getMatchDate().after(today) // is the match in the past - most likely not
                    && (favorizationManager.isTeamFavorized(ServiceEnum.BEACHVOLLEYBALL, ((BeachVolleyballMatch) sm).uniqueTeamHome) ||
                        favorizationManager.isTeamFavorized(ServiceEnum.BEACHVOLLEYBALL, ((BeachVolleyballMatch) sm).uniqueTeamAway))) {
                favorized.add((BeachVolleyballMatch) sm);
                // push notification
                String s = favorizationManager.isTeamFavorized(ServiceEnum.BEACHVOLLEYBALL, ((BeachVolleyballMatch) sm).uniqueTeamHome) ? ((BeachVolleyballMatch) sm).uniqueTeamHome : ((BeachVolleyballMatch) sm).uniqueTeamAway;
                saveOrDeleteSubscription(ServiceEnum.BEACHVOLLEYBALL, true, sm.matchid, s);

            } else if (favorizationManager.isLeagueFavorized(ServiceEnum.BEACHVOLLEYBALL, sm.leagueid)) {
                // Parses the raw seconds string rather than using getMatchDate(), which the team
                // branch above uses; both describe the same match start.
                if (Long.parseLong(sm.matchDate) > twelveHoursPastTimeStamp) {
                    favorized.add((BeachVolleyballMatch) sm);

                    // League-based subscriptions pass an empty team id.
                    saveOrDeleteSubscription(ServiceEnum.BEACHVOLLEYBALL, true, sm.matchid, "");
                }
            }
        }

        MainActivity.getInstance().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                boolean isLiveData = false;

                // Same list object as temp, now typed as beach volleyball matches.
                ArrayList<BeachVolleyballMatch> beachvolleyballMatches = (ArrayList<BeachVolleyballMatch>) new ArrayList<BeachVolleyballMatch>().getClass().cast(temp);

                if (beachvolleyballMatches.size() > 0) {
                    BeachVolleyballMatch match = beachvolleyballMatches.get(0);
                    isLiveData = match.isLiveData;
                }

                Date today = MainActivity.getInstance().getDatePicker().getSelectedDate();

                List<Date> calendarDates = MainActivity.getInstance().getDatePicker().getAllDates();

                if (!isLiveData) {
                    for (Date date : calendarDates) {
                        int favoredMatches = 0;
                        // The day string of each picker date is computed once and compared against
                        // each match's formatted date.
                        String dateStr = sdf.format(date);
                        ArrayList<BeachVolleyballMatch> filteredMatches = new ArrayList<>();
                        for (BeachVolleyballMatch match : beachvolleyballMatches) {
                            Date matchDate = match.getMatchDate();
                            if (matchDate != null && dateStr.equals(sdf.format(matchDate))) {
                                filteredMatches.add(match);
                                if (favorizationManager.isMatchFavorized(ServiceEnum.BEACHVOLLEYBALL, match.matchid)) {
                                    favoredMatches++;
                                }
                            }
                        }
                        // always put, even when empty
                        MainActivity.getInstance().beachvolleyballAllData.put(sdf.format(date), filteredMatches);
                        // Overwrites the previous count for that day rather than adding to it.
                        MainActivity.getInstance().beachvolleyDatePickerFavorites.put(sdf.format(date), favoredMatches);
                        if (sdf.format(today).equals(dateStr)) {
                            BeachVolleyballMatch.insertInto(MainActivity.getInstance().beachvolleyballTodayData, filteredMatches);
                        }
                        MainActivity.getInstance().getDatePicker().setBottomLabel((favoredMatches > 0 ? "" + favoredMatches : ""), date, MainActivity.getInstance());
                    }
                }

                // Inserts into the favorite and live lists after the per-day work. Whether earlier
                // entries stay depends on insertInto.
                BeachVolleyballMatch.insertInto(MainActivity.getInstance().beachvolleyballFavoriteData, favorized);
                BeachVolleyballMatch.insertInto(MainActivity.getInstance().beachvolleyballLiveData, live);
                //set flags for team/match favorite mapping
                for (BeachVolleyballMatch fm : favorized) {
                    favorizationManager.setMatchFavorization(ServiceEnum.BEACHVOLLEYBALL, fm);
                }
            }
        });

    }


    /**
     * Rugby counterpart, keyed by ServiceEnum.RUGBY and writing to the rugby collections and
     * rugbyDatePickerFavorites.
     */
    private void storeRugbyGames(ArrayList<SportMatch> temp) {

        ArrayList<RugbyMatch> favorized = new ArrayList<RugbyMatch>();
        ArrayList<RugbyMatch> live = new ArrayList<RugbyMatch>();
        Date today = Calendar.getInstance().getTime();

        for (SportMatch sm : temp) {

            // The live flag of each match is read on the background thread before any UI work
            // begins.
            if (sm.isLive) {
                live.add((RugbyMatch) sm);
            }

            if (favorizationManager.isMatchFavorized(ServiceEnum.RUGBY, sm.matchid)) {
                favorized.add((RugbyMatch) sm);

            } else if (sm.getMatchDate().after(today) // is the match in the past - most likely not
                    && (favorizationManager.isTeamFavorized(ServiceEnum.RUGBY, ((RugbyMatch) sm).uniqueTeamHome) ||
                        favorizationManager.isTeamFavorized(ServiceEnum.RUGBY, ((RugbyMatch) sm).uniqueTeamAway))) {
                favorized.add((RugbyMatch) sm);
                // push notification
                String s = favorizationManager.isTeamFavorized(ServiceEnum.RUGBY, ((RugbyMatch) sm).uniqueTeamHome) ? ((RugbyMatch) sm).uniqueTeamHome : ((RugbyMatch) sm).uniqueTeamAway;
                // Reached only for matches after the current time whose home or away team is
                // favorized.
                saveOrDeleteSubscription(ServiceEnum.RUGBY, true, sm.matchid, s);

            } else if (favorizationManager.isLeagueFavorized(ServiceEnum.RUGBY, sm.leagueid)) {
                // Example: with a cut-off of 1,699,956,800, a match at exactly 1,699,956,800 is
                // dropped because the test is strictly greater.
                if (Long.parseLong(sm.matchDate) > twelveHoursPastTimeStamp) {
                    favorized.add((RugbyMatch) sm);
                    //push notification
                    saveOrDeleteSubscription(ServiceEnum.RUGBY, true, sm.matchid, "");
                }
            }
        }

        MainActivity.getInstance().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                boolean isLiveData = false;

                // The element type is not checked by this cast; the rugby loop's implicit casts do
                // that.
                ArrayList<RugbyMatch> rugbyMatches = (ArrayList<RugbyMatch>) new ArrayList<RugbyMatch>().getClass().cast(temp);

                if (rugbyMatches.size() > 0) {
                    RugbyMatch match = rugbyMatches.get(0);
                    isLiveData = match.isLiveData;
                }

                Date today = MainActivity.getInstance().getDatePicker().getSelectedDate();

                List<Date> calendarDates = MainActivity.getInstance().getDatePicker().getAllDates();

                // Day maps are rebuilt only for full, non-live batches.
                if (!isLiveData) {
                    for (Date date : calendarDates) {
                        int favoredMatches = 0;
                        String dateStr = sdf.format(date);
                        ArrayList<RugbyMatch> filteredMatches = new ArrayList<RugbyMatch>();
                        for (RugbyMatch match : rugbyMatches) {
                            Date matchDate = match.getMatchDate();
                            if (matchDate != null && dateStr.equals(sdf.format(matchDate))) {
                                filteredMatches.add(match);
                                if (favorizationManager.isMatchFavorized(ServiceEnum.RUGBY, match.matchid)) {
                                    favoredMatches++;
                                }
                            }
                        }
                        // always put, even when empty
                        MainActivity.getInstance().rugbyAllData.put(sdf.format(date), filteredMatches);
                        // Badge counts are keyed by the same day string as rugbyAllData, so both
                        // maps stay aligned per date.
                        MainActivity.getInstance().rugbyDatePickerFavorites.put(sdf.format(date), favoredMatches);
                        if (sdf.format(today).equals(dateStr)) {
                            RugbyMatch.insertInto(MainActivity.getInstance().rugbyTodayData, filteredMatches);
                        }
                        MainActivity.getInstance().getDatePicker().setBottomLabel((favoredMatches > 0 ? "" + favoredMatches : ""), date, MainActivity.getInstance());
                    }
                }

                // Favorite and live insertion runs for every batch, live or not.
                RugbyMatch.insertInto(MainActivity.getInstance().rugbyFavoriteData, favorized);
                RugbyMatch.insertInto(MainActivity.getInstance().rugbyLiveData, live);
                //set flags for team/match favorite mapping
                for (RugbyMatch fm : favorized) {
                    favorizationManager.setMatchFavorization(ServiceEnum.RUGBY, fm);
                }
            }
        });

    }


    /**
     * Ice hockey counterpart, keyed by ServiceEnum.ICEHOCKEY. Day counts go to
     * iceHockeyPickerFavorites, while data goes to the icehockey collections.
     */
    private void storeIcehockeyGames(ArrayList<SportMatch> temp) {

        ArrayList<IcehockeyMatch> favorized = new ArrayList<IcehockeyMatch>();
        ArrayList<IcehockeyMatch> live = new ArrayList<IcehockeyMatch>();
        Date today = Calendar.getInstance().getTime();

        for (SportMatch sm : temp) {

            if (sm.isLive) {
                live.add((IcehockeyMatch) sm);
            }

            // Checks the explicit match favorite first, so a favorized match never triggers the
            // team or league subscription paths.
            if (favorizationManager.isMatchFavorized(ServiceEnum.ICEHOCKEY, sm.matchid)) {
                favorized.add((IcehockeyMatch) sm);

            } else if (sm.getMatchDate().after(today) // is the match in the past - most likely not
                    && (favorizationManager.isTeamFavorized(ServiceEnum.ICEHOCKEY, ((IcehockeyMatch) sm).uniqueTeamHome) ||
                        favorizationManager.isTeamFavorized(ServiceEnum.ICEHOCKEY, ((IcehockeyMatch) sm).uniqueTeamAway))) {
                favorized.add((IcehockeyMatch) sm);
                //push notif
                String s = favorizationManager.isTeamFavorized(ServiceEnum.ICEHOCKEY, ((IcehockeyMatch) sm).uniqueTeamHome) ? ((IcehockeyMatch) sm).uniqueTeamHome : ((IcehockeyMatch) sm).uniqueTeamAway;
                // One subscription request per qualifying match, started from this background
                // pass; each request runs on its own new thread.
                saveOrDeleteSubscription(ServiceEnum.ICEHOCKEY, true, sm.matchid, s);

            } else if (favorizationManager.isLeagueFavorized(ServiceEnum.ICEHOCKEY, sm.leagueid)) {
                // Only matches not favorized by id or by a future team match reach this league
                // test.
                if (Long.parseLong(sm.matchDate) > twelveHoursPastTimeStamp) {
                    favorized.add((IcehockeyMatch) sm);
                    //push notif
                    saveOrDeleteSubscription(ServiceEnum.ICEHOCKEY, true, sm.matchid, "");
                }
            }
        }

        MainActivity.getInstance().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                boolean isLiveData = false;

                // Same list as temp; the ice hockey loop's casts fail if it holds another match
                // class.
                ArrayList<IcehockeyMatch> icehockeyMatches = (ArrayList<IcehockeyMatch>) new ArrayList<IcehockeyMatch>().getClass().cast(temp);

                if (icehockeyMatches.size() > 0) {
                    IcehockeyMatch match = icehockeyMatches.get(0);
                    isLiveData = match.isLiveData;
                }

                Date today = MainActivity.getInstance().getDatePicker().getSelectedDate();

                List<Date> calendarDates = MainActivity.getInstance().getDatePicker().getAllDates();

                if (!isLiveData) {
                    // One map entry and one picker label are written per visible date.
                    for (Date date : calendarDates) {
                        int favoredMatches = 0;
                        String dateStr = sdf.format(date);
                        ArrayList<IcehockeyMatch> filteredMatches = new ArrayList<IcehockeyMatch>();
                        for (IcehockeyMatch match : icehockeyMatches) {
                            Date matchDate = match.getMatchDate();
                            if (matchDate != null && dateStr.equals(sdf.format(matchDate))) {
                                filteredMatches.add(match);
                                if (favorizationManager.isMatchFavorized(ServiceEnum.ICEHOCKEY, match.matchid)) {
                                    favoredMatches++;
                                }
                            }
                        }
                        // always put, even when empty
                        MainActivity.getInstance().icehockeyAllData.put(sdf.format(date), filteredMatches);
                        // Counts only id-favorized matches per day; team and league favorites are
                        // not included.
                        MainActivity.getInstance().iceHockeyPickerFavorites.put(sdf.format(date), favoredMatches);
                        if (sdf.format(today).equals(dateStr)) {
                            IcehockeyMatch.insertInto(MainActivity.getInstance().icehockeyTodayData, filteredMatches);
                        }
                        MainActivity.getInstance().getDatePicker().setBottomLabel((favoredMatches > 0 ? "" + favoredMatches : ""), date, MainActivity.getInstance());
                    }
                }
                // Favorites of this batch are inserted after the per-day data is built.
                IcehockeyMatch.insertInto(MainActivity.getInstance().icehockeyFavoriteData, favorized);
                IcehockeyMatch.insertInto(MainActivity.getInstance().icehockeyLiveData, live);
                //set flags for team/match favorite mapping
                for (IcehockeyMatch fm : favorized) {
                    favorizationManager.setMatchFavorization(ServiceEnum.ICEHOCKEY, fm);
                }
            }
        });

    }


    /**
     * Basketball counterpart, keyed by ServiceEnum.BASKETBALL and writing to the basketball
     * collections and basketballDatePickerFavorites.
     */
    private void storeBasketballGames(ArrayList<SportMatch> temp) {
        ArrayList<BasketballMatch> favorized = new ArrayList<BasketballMatch>();
        ArrayList<BasketballMatch> live = new ArrayList<BasketballMatch>();
        Date today = Calendar.getInstance().getTime();

        for (SportMatch sm : temp) {

            // Live and favorized are independent outcomes; a match can appear in both lists.
            if (sm.isLive) {
                live.add((BasketballMatch) sm);
            }

            if (favorizationManager.isMatchFavorized(ServiceEnum.BASKETBALL, sm.matchid)) {
                favorized.add((BasketballMatch) sm);

            } else if (sm.getMatchDate().after(today) // is the match in the past - most likely not
                    && (favorizationManager.isTeamFavorized(ServiceEnum.BASKETBALL, ((BasketballMatch) sm).uniqueTeamHome) ||
                        favorizationManager.isTeamFavorized(ServiceEnum.BASKETBALL, ((BasketballMatch) sm).uniqueTeamAway))) {
                favorized.add((BasketballMatch) sm);
                //push notif
                String s = favorizationManager.isTeamFavorized(ServiceEnum.BASKETBALL, ((BasketballMatch) sm).uniqueTeamHome) ? ((BasketballMatch) sm).uniqueTeamHome : ((BasketballMatch) sm).uniqueTeamAway;
                // The team id sent is the home team when it is favorized, otherwise the away team,
                // which the branch test guarantees is favorized.
                saveOrDeleteSubscription(ServiceEnum.BASKETBALL, true, sm.matchid, s);

            } else if (favorizationManager.isLeagueFavorized(ServiceEnum.BASKETBALL, sm.leagueid)) {
                // Seconds-based comparison against the look-back cut-off fixed at construction.
                if (Long.parseLong(sm.matchDate) > twelveHoursPastTimeStamp) {
                    favorized.add((BasketballMatch) sm);
                    //push notif
                    saveOrDeleteSubscription(ServiceEnum.BASKETBALL, true, sm.matchid, "");
                }
            }
        }
        MainActivity.getInstance().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                boolean isLiveData = false;

                // Reinterprets temp for typed iteration; no copy is made.
                ArrayList<BasketballMatch> basketballMatches = (ArrayList<BasketballMatch>) new ArrayList<BasketballMatch>().getClass().cast(temp);

                if (basketballMatches.size() > 0) {
                    BasketballMatch match = basketballMatches.get(0);
                    isLiveData = match.isLiveData;
                }

                Date today = MainActivity.getInstance().getDatePicker().getSelectedDate();

                List<Date> calendarDates = MainActivity.getInstance().getDatePicker().getAllDates();

                // Live batches skip the per-day rebuild, so the picker labels keep their previous
                // values.
                if (!isLiveData) {

                    for (Date date : calendarDates) {
                        int favoredMatches = 0;
                        String dateStr = sdf.format(date);
                        ArrayList<BasketballMatch> filteredMatches = new ArrayList<BasketballMatch>();
                        for (BasketballMatch match : basketballMatches) {
                            Date matchDate = match.getMatchDate();
                            if (matchDate != null && dateStr.equals(sdf.format(matchDate))) {
                                filteredMatches.add(match);
                                if (favorizationManager.isMatchFavorized(ServiceEnum.BASKETBALL, match.matchid)) {
                                    favoredMatches++;
                                }
                            }
                        }
                        // always put, even when empty
                        MainActivity.getInstance().basketballAllData.put(sdf.format(date), filteredMatches);
                        // An entry is stored for every date, even with zero favorites, replacing
                        // any earlier count.
                        MainActivity.getInstance().basketballDatePickerFavorites.put(sdf.format(date), favoredMatches);
                        if (sdf.format(today).equals(dateStr)) {
                            BasketballMatch.insertInto(MainActivity.getInstance().basketballTodayData, filteredMatches);
                        }
                        MainActivity.getInstance().getDatePicker().setBottomLabel((favoredMatches > 0 ? "" + favoredMatches : ""), date, MainActivity.getInstance());

                    }

                }

                // Inserts the batch's favorites and live matches into the activity's lists on the
                // main thread.
                BasketballMatch.insertInto(MainActivity.getInstance().basketballFavoriteData, favorized);
                BasketballMatch.insertInto(MainActivity.getInstance().basketballLiveData, live);
                //set flags for team/match favorite mapping
                for (BasketballMatch fm : favorized) {
                    favorizationManager.setMatchFavorization(ServiceEnum.BASKETBALL, fm);
                }
            }
        });

    }

    /**
     * Handball counterpart, keyed by ServiceEnum.HANDBALL and writing to the handball collections
     * and handballDatePickerFavorites.
     */
    private void storeHandballGames(ArrayList<SportMatch> temp) {
        ArrayList<HandballMatch> favorized = new ArrayList<HandballMatch>();
        ArrayList<HandballMatch> live = new ArrayList<HandballMatch>();
        Date today = Calendar.getInstance().getTime();

        for (SportMatch sm : temp) {
            if (sm.isLive) {
                live.add((HandballMatch) sm);
            }

            // An id-favorized handball match is added without starting any subscription request.
            if (favorizationManager.isMatchFavorized(ServiceEnum.HANDBALL, sm.matchid)) {
                favorized.add((HandballMatch) sm);

            } else if (sm.getMatchDate().after(today) // is the match in the past - most likely not
                    && (favorizationManager.isTeamFavorized(ServiceEnum.HANDBALL, ((HandballMatch) sm).uniqueTeamHome) ||
                        favorizationManager.isTeamFavorized(ServiceEnum.HANDBALL, ((HandballMatch) sm).uniqueTeamAway))) {
                favorized.add((HandballMatch) sm);
                //push notif
                String s = favorizationManager.isTeamFavorized(ServiceEnum.HANDBALL, ((HandballMatch) sm).uniqueTeamHome) ? ((HandballMatch) sm).uniqueTeamHome : ((HandballMatch) sm).uniqueTeamAway;
                // Subscribes for an upcoming match of a favorized team, using that team's id.
                saveOrDeleteSubscription(ServiceEnum.HANDBALL, true, sm.matchid, s);

            } else if (favorizationManager.isLeagueFavorized(ServiceEnum.HANDBALL, sm.leagueid)) {
                // League favorites accept matches from twelve hours before task creation onward.
                if (Long.parseLong(sm.matchDate) > twelveHoursPastTimeStamp) {
                    favorized.add((HandballMatch) sm);
                    //push notif
                    saveOrDeleteSubscription(ServiceEnum.HANDBALL, true, sm.matchid, "");
                }
            }
        }

        MainActivity.getInstance().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                boolean isLiveData = false;

                // Same list object; elements of another class fail at the handball loop's cast.
                ArrayList<HandballMatch> handballMatches = (ArrayList<HandballMatch>) new ArrayList<HandballMatch>().getClass().cast(temp);

                if (handballMatches.size() > 0) {
                    HandballMatch match = handballMatches.get(0);
                    isLiveData = match.isLiveData;
                }

                Date today = MainActivity.getInstance().getDatePicker().getSelectedDate();

                List<Date> calendarDates = MainActivity.getInstance().getDatePicker().getAllDates();

                // Per-day data is rebuilt only when the first match does not mark the batch as
                // live.
                if (!isLiveData) {
                    for (Date date : calendarDates) {
                        int favoredMatches = 0;
                        String dateStr = sdf.format(date);
                        ArrayList<HandballMatch> filteredMatches = new ArrayList<HandballMatch>();
                        for (HandballMatch match : handballMatches) {
                            Date matchDate = match.getMatchDate();
                            if (matchDate != null && dateStr.equals(sdf.format(matchDate))) {
                                filteredMatches.add(match);
                                if (favorizationManager.isMatchFavorized(ServiceEnum.HANDBALL, match.matchid)) {
                                    favoredMatches++;
                                }
                            }
                        }
                        // always put, even when empty
                        MainActivity.getInstance().handballAllData.put(sdf.format(date), filteredMatches);
                        // Keeps the badge count per day string; a zero is stored, and the label
                        // below is blanked.
                        MainActivity.getInstance().handballDatePickerFavorites.put(sdf.format(date), favoredMatches);
                        if (sdf.format(today).equals(dateStr)) {
                            HandballMatch.insertInto(MainActivity.getInstance().handballTodayData, filteredMatches);
                        }
                        MainActivity.getInstance().getDatePicker().setBottomLabel((favoredMatches > 0 ? "" + favoredMatches : ""), date, MainActivity.getInstance());

                    }

                }

                // Favorites and live matches are written last, after the picker labels.
                HandballMatch.insertInto(MainActivity.getInstance().handballFavoriteData, favorized);
                HandballMatch.insertInto(MainActivity.getInstance().handballLiveData, live);
                //set flags for team/match favorite mapping
                for (HandballMatch fm : favorized) {
                    favorizationManager.setMatchFavorization(ServiceEnum.HANDBALL, fm);
                }
            }
        });
    }

    /**
     * Tennis counterpart, keyed by ServiceEnum.TENNIS. Its one difference is how the live list is
     * replaced.
     */
    private void storeTennisGames(ArrayList<SportMatch> temp) {
        // Writes a trace line to standard output on every tennis batch.
        System.out.println("inside main async Tennis");
        ArrayList<TennisMatch> favorized = new ArrayList<TennisMatch>();
        ArrayList<TennisMatch> live = new ArrayList<TennisMatch>();
        Date today = Calendar.getInstance().getTime();

        for (SportMatch sm : temp) {

            if (sm.isLive) {
                live.add((TennisMatch) sm);
            }

            // Explicit match favorites come first; team and league tests are skipped for them.
            if (favorizationManager.isMatchFavorized(ServiceEnum.TENNIS, sm.matchid)) {
                favorized.add((TennisMatch) sm);

            } else if (sm.getMatchDate().after(today) // is the match in the past - most likely not
                    && (favorizationManager.isTeamFavorized(ServiceEnum.TENNIS, ((TennisMatch) sm).uniqueTeamHome) ||
                        favorizationManager.isTeamFavorized(ServiceEnum.TENNIS, ((TennisMatch) sm).uniqueTeamAway))) {
                favorized.add((TennisMatch) sm);
                //push notif
                String s = favorizationManager.isTeamFavorized(ServiceEnum.TENNIS, ((TennisMatch) sm).uniqueTeamHome) ? ((TennisMatch) sm).uniqueTeamHome : ((TennisMatch) sm).uniqueTeamAway;
                // Subscribes with the chosen favorized team's id for an upcoming tennis match.
                saveOrDeleteSubscription(ServiceEnum.TENNIS, true, sm.matchid, s);

            } else if (favorizationManager.isLeagueFavorized(ServiceEnum.TENNIS, sm.leagueid)) {
                // Keeps league matches whose start in seconds is above the cut-off.
                if (Long.parseLong(sm.matchDate) > twelveHoursPastTimeStamp) {
                    favorized.add((TennisMatch) sm);
                    //push notif
                    saveOrDeleteSubscription(ServiceEnum.TENNIS, true, sm.matchid, "");
                }
            }
        }

        MainActivity.getInstance().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                boolean isLiveData = false;

                // Typed view of the same list for the per-day loop.
                ArrayList<TennisMatch> tennisMatches = (ArrayList<TennisMatch>) new ArrayList<TennisMatch>().getClass().cast(temp);

                if (tennisMatches.size() > 0) {
                    TennisMatch match = tennisMatches.get(0);
                    isLiveData = match.isLiveData;
                }

                Date today = MainActivity.getInstance().getDatePicker().getSelectedDate();

                List<Date> calendarDates = MainActivity.getInstance().getDatePicker().getAllDates();

                // Skipped for live batches, so only full loads reset the tennis day maps.
                if (!isLiveData) {

                    for (Date date : calendarDates) {
                        int favoredMatches = 0;
                        String dateStr = sdf.format(date);
                        ArrayList<TennisMatch> filteredMatches = new ArrayList<TennisMatch>();
                        for (TennisMatch match : tennisMatches) {
                            Date matchDate = match.getMatchDate();
                            if (matchDate != null && dateStr.equals(sdf.format(matchDate))) {
                                filteredMatches.add(match);
                                if (favorizationManager.isMatchFavorized(ServiceEnum.TENNIS, match.matchid)) {
                                    favoredMatches++;
                                }
                            }
                        }
                        // always put, even when empty
                        MainActivity.getInstance().tennisAllData.put(sdf.format(date), filteredMatches);
                        // Every visible date gets a count, zero included.
                        MainActivity.getInstance().tennisDatePickerFavorites.put(sdf.format(date), favoredMatches);
                        if (sdf.format(today).equals(dateStr)) {
                            TennisMatch.insertInto(MainActivity.getInstance().tennisTodayData, filteredMatches);
                        }
                        MainActivity.getInstance().getDatePicker().setBottomLabel((favoredMatches > 0 ? "" + favoredMatches : ""), date, MainActivity.getInstance());
                    }

                }

                // Favorites are inserted before the live list is touched.
                TennisMatch.insertInto(MainActivity.getInstance().tennisFavoriteData, favorized);

                // The old live list is cleared only when this batch has live matches, so an empty
                // live result leaves the previous entries in place. The other sports insert into
                // their live lists without clearing.
                if (live.size() > 0)
                    MainActivity.getInstance().tennisLiveData.clear();

                TennisMatch.insertInto(MainActivity.getInstance().tennisLiveData, live);
                //set flags for team/match favorite mapping
                for (TennisMatch fm : favorized) {
                    favorizationManager.setMatchFavorization(ServiceEnum.TENNIS, fm);
                }
            }
        });

    }

    /**
     * Darts counterpart, keyed by ServiceEnum.DARTS and writing to the darts collections and
     * dartsDatePickerFavorites.
     */
    private void storeDartsGames(ArrayList<SportMatch> temp) {

        ArrayList<DartsMatch> favorized = new ArrayList<DartsMatch>();
        ArrayList<DartsMatch> live = new ArrayList<DartsMatch>();
        Date today = Calendar.getInstance().getTime();

        for (SportMatch sm : temp) {

            if (sm.isLive) {
                live.add((DartsMatch) sm);
            }

            // Match-id favorites are taken first and need no subscription call.
            if (favorizationManager.isMatchFavorized(ServiceEnum.DARTS, sm.matchid)) {
                favorized.add((DartsMatch) sm);

            } else if (sm.getMatchDate().after(today) // is the match in the past - most likely not
                    && (favorizationManager.isTeamFavorized(ServiceEnum.DARTS, ((DartsMatch) sm).uniqueTeamHome) ||
                        favorizationManager.isTeamFavorized(ServiceEnum.DARTS, ((DartsMatch) sm).uniqueTeamAway))) {
                favorized.add((DartsMatch) sm);
                // push notif
                String s = favorizationManager.isTeamFavorized(ServiceEnum.DARTS, ((DartsMatch) sm).uniqueTeamHome) ? ((DartsMatch) sm).uniqueTeamHome : ((DartsMatch) sm).uniqueTeamAway;
                // Subscribes for an upcoming darts match of a favorized player or team, home side
                // preferred.
                saveOrDeleteSubscription(ServiceEnum.DARTS, true, sm.matchid, s);

            } else if (favorizationManager.isLeagueFavorized(ServiceEnum.DARTS, sm.leagueid)) {
                // League favorites use the same twelve-hour look-back in seconds as the other
                // sports.
                if (Long.parseLong(sm.matchDate) > twelveHoursPastTimeStamp) {
                    favorized.add((DartsMatch) sm);
                    //push notif
                    saveOrDeleteSubscription(ServiceEnum.DARTS, true, sm.matchid, "");
                }
            }
        }

        MainActivity.getInstance().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                boolean isLiveData = false;

                // Same list object as temp, typed as darts matches.
                ArrayList<DartsMatch> dartsMatches = (ArrayList<DartsMatch>) new ArrayList<DartsMatch>().getClass().cast(temp);

                if (dartsMatches.size() > 0) {
                    DartsMatch match = dartsMatches.get(0);
                    isLiveData = match.isLiveData;
                } else {
                    SportMatch.interpretDataForBottomLabels(MainActivity.getInstance().dartsDatePickerFavorites);
                }

                Date today = MainActivity.getInstance().getDatePicker().getSelectedDate();

                List<Date> calendarDates = MainActivity.getInstance().getDatePicker().getAllDates();

                if (!isLiveData) {
                    for (Date date : calendarDates) {
                        int favoredMatches = 0;
                        String dateStr = sdf.format(date);
                        // Despite the variable name, this holds the matches of the day being
                        // visited, for every picker date.
                        ArrayList<DartsMatch> filteredMatchesForToday = new ArrayList<DartsMatch>();
                        for (DartsMatch match : dartsMatches) {
                            Date matchDate = match.getMatchDate();
                            if (matchDate != null && dateStr.equals(sdf.format(matchDate))) {
                                filteredMatchesForToday.add(match);
                                if (favorizationManager.isMatchFavorized(ServiceEnum.DARTS, match.matchid)) {
                                    favoredMatches++;
                                }
                            }
                        }
                        // always put, even when empty
                        MainActivity.getInstance().dartsAllData.put(sdf.format(date), filteredMatchesForToday);
                        // Badge count for the day, counting only id-favorized darts matches.
                        MainActivity.getInstance().dartsDatePickerFavorites.put(sdf.format(date), favoredMatches);
                        if (sdf.format(today).equals(dateStr)) {
                            DartsMatch.insertInto(MainActivity.getInstance().dartsTodayData, filteredMatchesForToday);
                        }
                        MainActivity.getInstance().getDatePicker().setBottomLabel((favoredMatches > 0 ? "" + favoredMatches : ""), date, MainActivity.getInstance());
                    }
                }

                // Favorites and live darts matches are inserted on the main thread after the day
                // maps.
                DartsMatch.insertInto(MainActivity.getInstance().dartsFavoriteData, favorized);
                DartsMatch.insertInto(MainActivity.getInstance().dartsLiveData, live);
                //set flags for team/match favorite mapping
                for (DartsMatch dm : favorized) {
                    favorizationManager.setMatchFavorization(ServiceEnum.DARTS, dm);
                }
            }
        });

    }


    /**
     * Unlike the other store methods, this one is public and can be called outside doInBackground.
     * The UI part is still posted through runOnUiThread, but the first pass, including
     * subscription setup, runs on the caller's thread.
     */
    public void storeSoccerGames(ArrayList<SportMatch> temp) {
        ArrayList<SoccerMatch> favorized = new ArrayList<SoccerMatch>();
        ArrayList<SoccerMatch> live = new ArrayList<SoccerMatch>();
        Date today = Calendar.getInstance().getTime();

        for(SportMatch sm: temp){

            if (sm.isLive) {
                live.add((SoccerMatch) sm);
            }

            // Match-id favorites have priority over team and league favorites.
            if (favorizationManager.isMatchFavorized(ServiceEnum.SOCCER, sm.matchid)) {
                favorized.add((SoccerMatch) sm);

            } else if (sm.getMatchDate().after(today) // is the match in the past - most likely not
                    && (favorizationManager.isTeamFavorized(ServiceEnum.SOCCER, ((SoccerMatch) sm).uniqueTeamHome) ||
                        favorizationManager.isTeamFavorized(ServiceEnum.SOCCER, ((SoccerMatch) sm).uniqueTeamAway))) {
                favorized.add((SoccerMatch) sm);
                //push notif
                String s = favorizationManager.isTeamFavorized(ServiceEnum.SOCCER, ((SoccerMatch) sm).uniqueTeamHome) ? ((SoccerMatch) sm).uniqueTeamHome : ((SoccerMatch) sm).uniqueTeamAway;
                // For soccer, the subscription step later switches on the card and substitution
                // alerts as well.
                saveOrDeleteSubscription(ServiceEnum.SOCCER, true, sm.matchid, s);

            } else if (favorizationManager.isLeagueFavorized(ServiceEnum.SOCCER, sm.leagueid)) {
                // League-based soccer favorites reach back twelve hours from task creation.
                if (Long.parseLong(sm.matchDate) > twelveHoursPastTimeStamp) {
                    favorized.add((SoccerMatch) sm);
                    //push notif
                    saveOrDeleteSubscription(ServiceEnum.SOCCER, true, sm.matchid, "");
                }
            }
        }
        //this has to be done in main thread
        MainActivity.getInstance().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                boolean isLiveData = false;

                // Same list object as temp; no copy or element check is made here.
                ArrayList<SoccerMatch> soccerMatches = (ArrayList<SoccerMatch>) new ArrayList<SoccerMatch>().getClass().cast(temp);

                if (soccerMatches.size() > 0) {
                    SoccerMatch match = soccerMatches.get(0);
                    isLiveData = match.isLiveData;
                }

                Date today = MainActivity.getInstance().getDatePicker().getSelectedDate();

                List<Date> calendarDates = MainActivity.getInstance().getDatePicker().getAllDates();

                // Per-day soccer data is rebuilt only for non-live batches.
                if (!isLiveData) {
                    for (Date date : calendarDates) {
                        int favoredMatches = 0;
                        String dateStr = sdf.format(date);
                        ArrayList<SoccerMatch> filteredMatchesForToday = new ArrayList<SoccerMatch>();
                        for (SoccerMatch match : soccerMatches) {
                            Date matchDate = match.getMatchDate();
                            if (matchDate != null && dateStr.equals(sdf.format(matchDate))) {
                                filteredMatchesForToday.add(match);
                                if (favorizationManager.isMatchFavorized(ServiceEnum.SOCCER, match.matchid)) {
                                    favoredMatches++;
                                }
                            }
                        }
                        // always put, even when empty
                        MainActivity.getInstance().soccerAllData.put(sdf.format(date), filteredMatchesForToday);
                        // Every visible date gets an entry, so days without matches show zero
                        // favorites.
                        MainActivity.getInstance().soccerDatePickerFavorites.put(sdf.format(date), favoredMatches);
                        if (sdf.format(today).equals(dateStr)) {
                            SoccerMatch.insertInto(MainActivity.getInstance().soccerTodayData, filteredMatchesForToday);
                        }
                        MainActivity.getInstance().getDatePicker().setBottomLabel((favoredMatches > 0 ? "" + favoredMatches : ""), date, MainActivity.getInstance());
                    }
                }

                // Favorites and live matches from the first pass are inserted after the day data.
                SoccerMatch.insertInto(MainActivity.getInstance().soccerFavoriteData, favorized);
                SoccerMatch.insertInto(MainActivity.getInstance().soccerLiveData, live);
                //set flags for team/match favorite mapping
                for (SoccerMatch fm : favorized) {
                    favorizationManager.setMatchFavorization(ServiceEnum.SOCCER, fm);
                }
            }
        });

    }

    /**
     * Starts a push subscription for one match if notifications are switched on. The backend call
     * runs on a new thread, and its result is stored under the match id and the team id in
     * pushNotifFragPrefs. Every caller in this class passes isFavored as true. The method returns
     * at once; all outcomes are handled in the Retrofit callback.
     */
    private void saveOrDeleteSubscription(final ServiceEnum sportType, final boolean isFavored,
                                          final String matchId,
                                          final String teamId) {
        // Stays false when settingsPref is null, which also keeps the contains() check below from
        // being reached.
        boolean isToggled = false;

        if (settingsPref != null) {
            isToggled = settingsPref.getBoolean("IsPushNotificationToggled", false);
        }

        // The request is skipped when the settings preferences already hold a key equal to
        // matchId.
        if (isToggled) // push notification must be toggled true as prerequisite
          if(!settingsPref.contains(matchId))
              new Thread(new Runnable() {
                // Initializers of this anonymous Runnable run on the calling thread when it is
                // created, so the service, token and sport number are resolved before the new
                // thread starts. This flag is true when the default locale's language equals
                // English by three-letter ISO code. It is passed to RetrofitHelper when the
                // service is built.
                boolean def_english = Locale.getDefault().getISO3Language().equals(Locale.ENGLISH.getISO3Language());
                BIBRestfulOneSignal oneSignalBackend = new RetrofitHelper().newAndroidBoilerplateOneSignalService(def_english);
                String app_token = ZalnoVioApplication.getAppToken();
                // Converts the ServiceEnum into the numeric sport id that the backend call takes.
                int sportUID = Tools.getSportUID(sportType);

                // All eight flags start at 1 for a subscribe and 0 for an unsubscribe; run() then
                // narrows them by sport.
                int toggleMatchReminderVal = isFavored ? 1 : 0;
                int toggleHalfTimeScoreVal = isFavored ? 1 : 0;
                int toggleHalfTimeVal = isFavored ? 1 : 0;
                int toggleGoalsVal = isFavored ? 1 : 0;
                int toggleMatchEndedVal = isFavored ? 1 : 0;
                int toggleYellowCardsVal = isFavored ? 1 : 0;
                int toggleRedCardsVal = isFavored ? 1 : 0;
                int toggleSubstitutionsVal = isFavored ? 1 : 0;

                @Override
                public void run() {
                   // Final values for a subscribe: soccer has all eight flags at 1. Other sports
                   // keep match reminder, halftime score, halftime and match ended at 1, and set
                   // goals, yellow cards, red cards and substitutions to 0.
                   if (isFavored) { //favorizing process
                       if (sportType == ServiceEnum.SOCCER) { //for soccer only!
                           toggleYellowCardsVal = 1;
                           toggleRedCardsVal = 1;
                           toggleSubstitutionsVal = 1;
                       } else { // for the rest of sport types
                           toggleGoalsVal = 0;
                           toggleYellowCardsVal = 0;
                           toggleRedCardsVal = 0;
                           toggleSubstitutionsVal = 0;
                       }
                   }

                   // Sends match id, team id, the eight flags and the sport number asynchronously.
                   // The other four string arguments are the same for every call.
                   oneSignalBackend.one_signal_subscribe("192", "YOUR_API_PASSWORD", "YOUR_API_SECRET",
                           app_token, matchId, teamId, toggleMatchReminderVal, toggleHalfTimeScoreVal,
                           toggleHalfTimeVal, toggleGoalsVal, toggleMatchEndedVal,
                           sportUID, toggleYellowCardsVal, toggleRedCardsVal,
                           toggleSubstitutionsVal,
                           "YOUR_ONESIGNAL_APP_ID",
                           new Callback<PushNotificationSubscription>() {

                        // One editor is shared by both callback methods. Each apply() changes the
                        // in-memory preferences at once and writes to disk in the background.
                        SharedPreferences.Editor editor = pushNotifFragPrefs.edit();

                        @Override
                        public void success(PushNotificationSubscription sub, Response response) {
                            // The refresh calls and the toast below assume the callback arrives on
                            // the main thread.
                            try {
                                Set<String> subValues = new ArraySet<>();
                                // The numeric prefix gives the entries an order, since a Set keeps
                                // none. Each entry has the form index-name:value, for example
                                // 0-typeGoals:1 when the response reports 1 for goals.
                                subValues.add("0-" + "typeGoals:" + sub.typeGoals);
                                subValues.add("1-" + "typeHalftimeScore:" + sub.typeHalftimeScore);
                                subValues.add("2-" + "typeYellowCards:" + sub.typeYellowCards);
                                subValues.add("3-" + "typeRedCards:" + sub.typeRedCards);
                                subValues.add("4-" + "typeSubstitutions:" + sub.typeSubstitutions);
                                subValues.add("5-" + "typeMatchWarning:" + sub.typeMatchWarning);
                                subValues.add("6-" + "typeHalftimeStart:" + sub.typeHalftimeStart);
                                subValues.add("7-" + "typeEndedScore:" + sub.typeEndedScore);

                                // When the response reports every type off, both keys are removed
                                // instead of storing a set of zeros.
                                if(sub.isAlLZeroes()){
                                    editor.remove(matchId).apply();
                                    editor.remove(teamId).apply();
                                }
                                else{
                                    // The same set is stored under the match id and under the team
                                    // id.
                                    editor.putStringSet(matchId, subValues).apply();
                                    editor.putStringSet(teamId, subValues).apply();
                                }

                              MainActivity.getInstance().refreshMainFragments();
                              MainActivity.getInstance().refreshSportMenu();
                            } catch (Exception e) {
                                // Any exception in the success path, such as a null response body,
                                // lands here and shows a short warning toast. Preferences may
                                // already have been written before the exception.
                                Toasty.warning(MainActivity.getInstance(), "Error Occured, Subscription Failed.",
                                        Toast.LENGTH_SHORT, true).show();
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // A failed request removes both keys, then refreshes the UI and shows
                            // the no-connection dialog for every kind of RetrofitError.
                            editor.remove(matchId).apply();
                            editor.remove(teamId).apply();
                            MainActivity.getInstance().refreshMainFragments();
                            MainActivity.getInstance().refreshSportMenu();
                            DialogFactory.InternetConnectionDialog(MainActivity.getInstance(), R.string.internetConnection, R.string.internetConnectionNotExist);
                        }
                    });
                }
              }).start();
    }
}
