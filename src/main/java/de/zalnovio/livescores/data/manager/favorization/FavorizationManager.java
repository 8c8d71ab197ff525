/*
 * Tracks which matches, leagues, countries and teams the user has marked as favorites for ten
 * sports, holding each kind in a static map from sport to a set of id strings. The maps are filled
 * from shared preferences when the single instance is built and are written back by
 * saveFavorizations. Marking a league, a country or a team fans out to the matches it covers:
 * their ids join the match set, they are inserted into MainActivity's favorite list data, the date
 * picker's per-day counts move, and a push subscription request may be sent. Most methods read or
 * refresh state on MainActivity's singleton, so that activity must exist when they run.
 * Subscription requests go out only while a settings flag is on, and their answers are cached in a
 * separate preference file under the match and team ids.
 */
package de.zalnovio.livescores.data.manager.favorization;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.ArraySet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import de.zalnovio.livescores.ZalnoVioApplication;
import de.zalnovio.livescores.R;
import de.zalnovio.livescores.data.models.notifications.PushNotificationSubscription;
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
import de.zalnovio.livescores.data.service.backend.BIBRestfulOneSignal;
import de.zalnovio.livescores.helper.network.CheckNetwork;
import de.zalnovio.livescores.helper.tools.Tools;
import de.zalnovio.livescores.helper.ui.dialog.DialogFactory;
import de.zalnovio.livescores.views.main.MainActivity;

import devs.mulham.horizontalcalendar.HorizontalCalendar;

import es.dmoral.toasty.Toasty;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Lazily created single instance. The four favorite maps are static, so every reference to this
 * class shares the same sets.
 */
public class FavorizationManager {

    /**
     * Name of the preference file that holds the saved favorite sets; the constructor reads it and
     * saveFavorizations writes it.
     */
    public final static String PREFS_FAVORIZATIONS = "FavorizationPrefs";
    /**
     * Keys in that file are a sport's enum name followed by one of these four suffixes. The soccer
     * match set is stored under "SOCCER" + "FAVMATCHES", that is "SOCCERFAVMATCHES", and the same
     * sport's teams under "SOCCERFAVTEAMS". The suffixes must stay distinct, or two kinds of
     * favorites would share one key.
     */
    public final static String FAVORIZE_MATCHES_POSTFIX = "FAVMATCHES";
    public final static String FAVORIZE_LEAGUES_POSTFIX = "FAVLEAGUES";
    public final static String FAVORIZE_COUNTRIES_POSTFIX = "FAVCOUNTRIES";
    public final static String FAVORIZE_TEAMS_POSTFIX = "FAVTEAMS";
    /**
     * The instance returned by getInstance; it is created on the first call and kept for the life
     * of the process.
     */
    private static FavorizationManager favorizationManager;
    /**
     * Each of the four maps gets exactly ten entries when restored, one per base sport value.
     * Variants such as SOCCERLIVE or SOCCERFAVORITE are never keys, so a get with them yields
     * null. The methods that call add, remove or contains on the result need a base value.
     */
    private static HashMap<ServiceEnum, HashSet<String>> favorizationsMatches;
    private static HashMap<ServiceEnum, HashSet<String>> favorizationsLeagues;
    private static HashMap<ServiceEnum, HashSet<String>> favorizationsCountries;
    private static HashMap<ServiceEnum, HashSet<String>> favorizationsTeams;
    /**
     * Preference file "LiveViewPrefs", where subscription results are cached as string sets under
     * match and team ids. It stays null if initialization returned early.
     */
    private SharedPreferences pushNotifFragPrefs;
    /**
     * Preference file whose "IsPushNotificationToggled" flag decides whether
     * saveOrDeleteSubscription contacts the push backend at all.
     */
    private SharedPreferences settingsPref;
    /**
     * Context used for preference access. When the constructor receives null, initialization
     * replaces it with MainActivity's application context.
     */
    public Context context;

    /**
     * Private, so instances come only through getInstance. The favorite sets are restored here,
     * once per instance.
     */
    private FavorizationManager(Context con) {
        this.context = con;
        this.initializeOrRestoreFavorizations();
    }

    /**
     * The context passed on the first call is the one kept. Later calls return the existing
     * instance and ignore their argument, so passing a different context afterwards has no effect.
     */
    public static FavorizationManager getInstance(Context context) {

        if (favorizationManager == null) {
            favorizationManager = new FavorizationManager(context);
        }

        return favorizationManager;
    }

    /**
     * Resolves a context, opens the three preference files and restores each favorite map that is
     * still null. If neither the given context nor MainActivity is available, it returns before
     * anything is assigned. The maps and both preference fields then remain null, and methods that
     * look up a sport's set have no map to read.
     */
    private void initializeOrRestoreFavorizations() {
        // A null context is replaced by the activity's application context, which is not tied to a
        // single screen. If the activity is gone too, initialization stops here.
        if (context == null) {
            if (MainActivity.getInstance() == null) {
                return;
            } else {
                context = MainActivity.getInstance().getApplicationContext();
            }
        }

        // Cache of subscription results, written by the request callbacks in
        // saveOrDeleteSubscription.
        pushNotifFragPrefs = context.getSharedPreferences("LiveViewPrefs", Context.MODE_PRIVATE);
        // Holds the push toggle flag that is read before each subscription request.
        settingsPref = context.getSharedPreferences("SettingsAdapterPrefs", Context.MODE_PRIVATE);
        // Read from the same file name that saveFavorizations writes, so favorites survive a
        // restart once they have been saved.
        SharedPreferences settings = context.getSharedPreferences(FavorizationManager.PREFS_FAVORIZATIONS, Context.MODE_MULTI_PROCESS);

        // Each map is built only when it is still null. Because the maps are static, a map that is
        // already loaded keeps its in-memory contents, including changes not yet saved, instead of
        // being reloaded from the file.
        if (this.favorizationsMatches == null) {
            this.favorizationsMatches = new HashMap<>();
            // The stored set is copied into a new HashSet because sets returned by getStringSet
            // must not be modified. The empty default gives a sport with no saved key an empty,
            // modifiable set rather than null.
            this.favorizationsMatches.put(ServiceEnum.SOCCER, new HashSet<>(settings.getStringSet(ServiceEnum.SOCCER.name() + FAVORIZE_MATCHES_POSTFIX, new HashSet<String>())));
            this.favorizationsMatches.put(ServiceEnum.DARTS, new HashSet<>(settings.getStringSet(ServiceEnum.DARTS.name() + FAVORIZE_MATCHES_POSTFIX, new HashSet<String>())));
            this.favorizationsMatches.put(ServiceEnum.TENNIS, new HashSet<>(settings.getStringSet(ServiceEnum.TENNIS.name() + FAVORIZE_MATCHES_POSTFIX, new HashSet<String>())));
            this.favorizationsMatches.put(ServiceEnum.HANDBALL, new HashSet<>(settings.getStringSet(ServiceEnum.HANDBALL.name() + FAVORIZE_MATCHES_POSTFIX, new HashSet<String>())));
            this.favorizationsMatches.put(ServiceEnum.BASKETBALL, new HashSet<>(settings.getStringSet(ServiceEnum.BASKETBALL.name() + FAVORIZE_MATCHES_POSTFIX, new HashSet<String>())));
            this.favorizationsMatches.put(ServiceEnum.ICEHOCKEY, new HashSet<>(settings.getStringSet(ServiceEnum.ICEHOCKEY.name() + FAVORIZE_MATCHES_POSTFIX, new HashSet<String>())));
            this.favorizationsMatches.put(ServiceEnum.RUGBY, new HashSet<>(settings.getStringSet(ServiceEnum.RUGBY.name() + FAVORIZE_MATCHES_POSTFIX, new HashSet<String>())));
            this.favorizationsMatches.put(ServiceEnum.VOLLEYBALL, new HashSet<>(settings.getStringSet(ServiceEnum.VOLLEYBALL.name() + FAVORIZE_MATCHES_POSTFIX, new HashSet<String>())));
            this.favorizationsMatches.put(ServiceEnum.BEACHVOLLEYBALL, new HashSet<>(settings.getStringSet(ServiceEnum.BEACHVOLLEYBALL.name() + FAVORIZE_MATCHES_POSTFIX, new HashSet<String>())));
            this.favorizationsMatches.put(ServiceEnum.FOOTBALL, new HashSet<>(settings.getStringSet(ServiceEnum.FOOTBALL.name() + FAVORIZE_MATCHES_POSTFIX, new HashSet<String>())));
        }

        // Leagues are restored the same way, keyed by the league id strings that isLeagueFavorized
        // and removeLeagueFavorizationWithChilds use.
        if (this.favorizationsLeagues == null) {
            this.favorizationsLeagues = new HashMap<>();
            this.favorizationsLeagues.put(ServiceEnum.SOCCER, new HashSet<>(settings.getStringSet(ServiceEnum.SOCCER.name() + FAVORIZE_LEAGUES_POSTFIX, new HashSet<String>())));
            this.favorizationsLeagues.put(ServiceEnum.DARTS, new HashSet<>(settings.getStringSet(ServiceEnum.DARTS.name() + FAVORIZE_LEAGUES_POSTFIX, new HashSet<String>())));
            this.favorizationsLeagues.put(ServiceEnum.TENNIS, new HashSet<>(settings.getStringSet(ServiceEnum.TENNIS.name() + FAVORIZE_LEAGUES_POSTFIX, new HashSet<String>())));
            this.favorizationsLeagues.put(ServiceEnum.HANDBALL, new HashSet<>(settings.getStringSet(ServiceEnum.HANDBALL.name() + FAVORIZE_LEAGUES_POSTFIX, new HashSet<String>())));
            this.favorizationsLeagues.put(ServiceEnum.BASKETBALL, new HashSet<>(settings.getStringSet(ServiceEnum.BASKETBALL.name() + FAVORIZE_LEAGUES_POSTFIX, new HashSet<String>())));
            this.favorizationsLeagues.put(ServiceEnum.ICEHOCKEY, new HashSet<>(settings.getStringSet(ServiceEnum.ICEHOCKEY.name() + FAVORIZE_LEAGUES_POSTFIX, new HashSet<String>())));
            this.favorizationsLeagues.put(ServiceEnum.RUGBY, new HashSet<>(settings.getStringSet(ServiceEnum.RUGBY.name() + FAVORIZE_LEAGUES_POSTFIX, new HashSet<String>())));
            this.favorizationsLeagues.put(ServiceEnum.VOLLEYBALL, new HashSet<>(settings.getStringSet(ServiceEnum.VOLLEYBALL.name() + FAVORIZE_LEAGUES_POSTFIX, new HashSet<String>())));
            this.favorizationsLeagues.put(ServiceEnum.BEACHVOLLEYBALL, new HashSet<>(settings.getStringSet(ServiceEnum.BEACHVOLLEYBALL.name() + FAVORIZE_LEAGUES_POSTFIX, new HashSet<String>())));
            this.favorizationsLeagues.put(ServiceEnum.FOOTBALL, new HashSet<>(settings.getStringSet(ServiceEnum.FOOTBALL.name() + FAVORIZE_LEAGUES_POSTFIX, new HashSet<String>())));
        }

        // Countries are keyed by a league's pictureName, which is the value
        // setCountryFavorizationWithChilds and removeLeagueFavorizationWithChilds store and check.
        if (this.favorizationsCountries == null) {
            this.favorizationsCountries = new HashMap<>();
            this.favorizationsCountries.put(ServiceEnum.SOCCER, new HashSet<>(settings.getStringSet(ServiceEnum.SOCCER.name() + FAVORIZE_COUNTRIES_POSTFIX, new HashSet<String>())));
            this.favorizationsCountries.put(ServiceEnum.DARTS, new HashSet<>(settings.getStringSet(ServiceEnum.DARTS.name() + FAVORIZE_COUNTRIES_POSTFIX, new HashSet<String>())));
            this.favorizationsCountries.put(ServiceEnum.TENNIS, new HashSet<>(settings.getStringSet(ServiceEnum.TENNIS.name() + FAVORIZE_COUNTRIES_POSTFIX, new HashSet<String>())));
            this.favorizationsCountries.put(ServiceEnum.HANDBALL, new HashSet<>(settings.getStringSet(ServiceEnum.HANDBALL.name() + FAVORIZE_COUNTRIES_POSTFIX, new HashSet<String>())));
            this.favorizationsCountries.put(ServiceEnum.BASKETBALL, new HashSet<>(settings.getStringSet(ServiceEnum.BASKETBALL.name() + FAVORIZE_COUNTRIES_POSTFIX, new HashSet<String>())));
            this.favorizationsCountries.put(ServiceEnum.ICEHOCKEY, new HashSet<>(settings.getStringSet(ServiceEnum.ICEHOCKEY.name() + FAVORIZE_COUNTRIES_POSTFIX, new HashSet<String>())));
            this.favorizationsCountries.put(ServiceEnum.RUGBY, new HashSet<>(settings.getStringSet(ServiceEnum.RUGBY.name() + FAVORIZE_COUNTRIES_POSTFIX, new HashSet<String>())));
            this.favorizationsCountries.put(ServiceEnum.VOLLEYBALL, new HashSet<>(settings.getStringSet(ServiceEnum.VOLLEYBALL.name() + FAVORIZE_COUNTRIES_POSTFIX, new HashSet<String>())));
            this.favorizationsCountries.put(ServiceEnum.BEACHVOLLEYBALL, new HashSet<>(settings.getStringSet(ServiceEnum.BEACHVOLLEYBALL.name() + FAVORIZE_COUNTRIES_POSTFIX, new HashSet<String>())));
            this.favorizationsCountries.put(ServiceEnum.FOOTBALL, new HashSet<>(settings.getStringSet(ServiceEnum.FOOTBALL.name() + FAVORIZE_COUNTRIES_POSTFIX, new HashSet<String>())));
        }

        // Teams are keyed by the team id strings that the team methods compare against
        // uniqueTeamHome and uniqueTeamAway.
        if (this.favorizationsTeams == null) {
            this.favorizationsTeams = new HashMap<>();
            this.favorizationsTeams.put(ServiceEnum.SOCCER, new HashSet<>(settings.getStringSet(ServiceEnum.SOCCER.name() + FAVORIZE_TEAMS_POSTFIX, new HashSet<String>())));
            this.favorizationsTeams.put(ServiceEnum.DARTS, new HashSet<>(settings.getStringSet(ServiceEnum.DARTS.name() + FAVORIZE_TEAMS_POSTFIX, new HashSet<String>())));
            this.favorizationsTeams.put(ServiceEnum.TENNIS, new HashSet<>(settings.getStringSet(ServiceEnum.TENNIS.name() + FAVORIZE_TEAMS_POSTFIX, new HashSet<String>())));
            this.favorizationsTeams.put(ServiceEnum.HANDBALL, new HashSet<>(settings.getStringSet(ServiceEnum.HANDBALL.name() + FAVORIZE_TEAMS_POSTFIX, new HashSet<String>())));
            this.favorizationsTeams.put(ServiceEnum.BASKETBALL, new HashSet<>(settings.getStringSet(ServiceEnum.BASKETBALL.name() + FAVORIZE_TEAMS_POSTFIX, new HashSet<String>())));
            this.favorizationsTeams.put(ServiceEnum.ICEHOCKEY, new HashSet<>(settings.getStringSet(ServiceEnum.ICEHOCKEY.name() + FAVORIZE_TEAMS_POSTFIX, new HashSet<String>())));
            this.favorizationsTeams.put(ServiceEnum.RUGBY, new HashSet<>(settings.getStringSet(ServiceEnum.RUGBY.name() + FAVORIZE_TEAMS_POSTFIX, new HashSet<String>())));
            this.favorizationsTeams.put(ServiceEnum.VOLLEYBALL, new HashSet<>(settings.getStringSet(ServiceEnum.VOLLEYBALL.name() + FAVORIZE_TEAMS_POSTFIX, new HashSet<String>())));
            this.favorizationsTeams.put(ServiceEnum.BEACHVOLLEYBALL, new HashSet<>(settings.getStringSet(ServiceEnum.BEACHVOLLEYBALL.name() + FAVORIZE_TEAMS_POSTFIX, new HashSet<String>())));
            this.favorizationsTeams.put(ServiceEnum.FOOTBALL, new HashSet<>(settings.getStringSet(ServiceEnum.FOOTBALL.name() + FAVORIZE_TEAMS_POSTFIX, new HashSet<String>())));
        }

    }

    /**
     * Returns the live set held in the map, not a copy. Changes a caller makes to it become part
     * of the state that saveFavorizations writes.
     */
    public HashSet<String> getMatchFavorizations(ServiceEnum sportType) {
        return favorizationsMatches.get(sportType);
    }

    /**
     * Same for teams. The result is null for a sport value that is not one of the ten restored
     * keys.
     */
    public HashSet<String> getTeamFavorizations(ServiceEnum sportType) {
        return favorizationsTeams.get(sportType);
    }

    /**
     * Writes all forty sets (four kinds times ten sports) in one editor batch, overwriting the
     * stored keys with the current in-memory contents. No method in this class calls it, so
     * favorites changed since the last call exist only in memory until a caller saves.
     */
    public void saveFavorizations() {
        // Opened under the same file name the constructor reads.
        SharedPreferences settings = context.getSharedPreferences(FavorizationManager.PREFS_FAVORIZATIONS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putStringSet(ServiceEnum.SOCCER.name() + FAVORIZE_MATCHES_POSTFIX, this.favorizationsMatches.get(ServiceEnum.SOCCER));
        editor.putStringSet(ServiceEnum.DARTS.name() + FAVORIZE_MATCHES_POSTFIX, this.favorizationsMatches.get(ServiceEnum.DARTS));
        editor.putStringSet(ServiceEnum.TENNIS.name() + FAVORIZE_MATCHES_POSTFIX, this.favorizationsMatches.get(ServiceEnum.TENNIS));
        editor.putStringSet(ServiceEnum.HANDBALL.name() + FAVORIZE_MATCHES_POSTFIX, this.favorizationsMatches.get(ServiceEnum.HANDBALL));
        editor.putStringSet(ServiceEnum.BASKETBALL.name() + FAVORIZE_MATCHES_POSTFIX, this.favorizationsMatches.get(ServiceEnum.BASKETBALL));
        editor.putStringSet(ServiceEnum.ICEHOCKEY.name() + FAVORIZE_MATCHES_POSTFIX, this.favorizationsMatches.get(ServiceEnum.ICEHOCKEY));
        editor.putStringSet(ServiceEnum.RUGBY.name() + FAVORIZE_MATCHES_POSTFIX, this.favorizationsMatches.get(ServiceEnum.RUGBY));
        editor.putStringSet(ServiceEnum.VOLLEYBALL.name() + FAVORIZE_MATCHES_POSTFIX, this.favorizationsMatches.get(ServiceEnum.VOLLEYBALL));
        editor.putStringSet(ServiceEnum.BEACHVOLLEYBALL.name() + FAVORIZE_MATCHES_POSTFIX, this.favorizationsMatches.get(ServiceEnum.BEACHVOLLEYBALL));
        editor.putStringSet(ServiceEnum.FOOTBALL.name() + FAVORIZE_MATCHES_POSTFIX, this.favorizationsMatches.get(ServiceEnum.FOOTBALL));

        editor.putStringSet(ServiceEnum.SOCCER.name() + FAVORIZE_LEAGUES_POSTFIX, this.favorizationsLeagues.get(ServiceEnum.SOCCER));
        editor.putStringSet(ServiceEnum.DARTS.name() + FAVORIZE_LEAGUES_POSTFIX, this.favorizationsLeagues.get(ServiceEnum.DARTS));
        editor.putStringSet(ServiceEnum.TENNIS.name() + FAVORIZE_LEAGUES_POSTFIX, this.favorizationsLeagues.get(ServiceEnum.TENNIS));
        editor.putStringSet(ServiceEnum.HANDBALL.name() + FAVORIZE_LEAGUES_POSTFIX, this.favorizationsLeagues.get(ServiceEnum.HANDBALL));
        editor.putStringSet(ServiceEnum.BASKETBALL.name() + FAVORIZE_LEAGUES_POSTFIX, this.favorizationsLeagues.get(ServiceEnum.BASKETBALL));
        editor.putStringSet(ServiceEnum.ICEHOCKEY.name() + FAVORIZE_LEAGUES_POSTFIX, this.favorizationsLeagues.get(ServiceEnum.ICEHOCKEY));
        editor.putStringSet(ServiceEnum.RUGBY.name() + FAVORIZE_LEAGUES_POSTFIX, this.favorizationsLeagues.get(ServiceEnum.RUGBY));
        editor.putStringSet(ServiceEnum.VOLLEYBALL.name() + FAVORIZE_LEAGUES_POSTFIX, this.favorizationsLeagues.get(ServiceEnum.VOLLEYBALL));
        editor.putStringSet(ServiceEnum.BEACHVOLLEYBALL.name() + FAVORIZE_LEAGUES_POSTFIX, this.favorizationsLeagues.get(ServiceEnum.BEACHVOLLEYBALL));
        editor.putStringSet(ServiceEnum.FOOTBALL.name() + FAVORIZE_LEAGUES_POSTFIX, this.favorizationsLeagues.get(ServiceEnum.FOOTBALL));

        editor.putStringSet(ServiceEnum.SOCCER.name() + FAVORIZE_COUNTRIES_POSTFIX, this.favorizationsCountries.get(ServiceEnum.SOCCER));
        editor.putStringSet(ServiceEnum.DARTS.name() + FAVORIZE_COUNTRIES_POSTFIX, this.favorizationsCountries.get(ServiceEnum.DARTS));
        editor.putStringSet(ServiceEnum.TENNIS.name() + FAVORIZE_COUNTRIES_POSTFIX, this.favorizationsCountries.get(ServiceEnum.TENNIS));
        editor.putStringSet(ServiceEnum.HANDBALL.name() + FAVORIZE_COUNTRIES_POSTFIX, this.favorizationsCountries.get(ServiceEnum.HANDBALL));
        editor.putStringSet(ServiceEnum.BASKETBALL.name() + FAVORIZE_COUNTRIES_POSTFIX, this.favorizationsCountries.get(ServiceEnum.BASKETBALL));
        editor.putStringSet(ServiceEnum.ICEHOCKEY.name() + FAVORIZE_COUNTRIES_POSTFIX, this.favorizationsCountries.get(ServiceEnum.ICEHOCKEY));
        editor.putStringSet(ServiceEnum.RUGBY.name() + FAVORIZE_COUNTRIES_POSTFIX, this.favorizationsCountries.get(ServiceEnum.RUGBY));
        editor.putStringSet(ServiceEnum.VOLLEYBALL.name() + FAVORIZE_COUNTRIES_POSTFIX, this.favorizationsCountries.get(ServiceEnum.VOLLEYBALL));
        editor.putStringSet(ServiceEnum.BEACHVOLLEYBALL.name() + FAVORIZE_COUNTRIES_POSTFIX, this.favorizationsCountries.get(ServiceEnum.BEACHVOLLEYBALL));
        editor.putStringSet(ServiceEnum.FOOTBALL.name() + FAVORIZE_COUNTRIES_POSTFIX, this.favorizationsCountries.get(ServiceEnum.FOOTBALL));

        editor.putStringSet(ServiceEnum.SOCCER.name() + FAVORIZE_TEAMS_POSTFIX, this.favorizationsTeams.get(ServiceEnum.SOCCER));
        editor.putStringSet(ServiceEnum.DARTS.name() + FAVORIZE_TEAMS_POSTFIX, this.favorizationsTeams.get(ServiceEnum.DARTS));
        editor.putStringSet(ServiceEnum.TENNIS.name() + FAVORIZE_TEAMS_POSTFIX, this.favorizationsTeams.get(ServiceEnum.TENNIS));
        editor.putStringSet(ServiceEnum.HANDBALL.name() + FAVORIZE_TEAMS_POSTFIX, this.favorizationsTeams.get(ServiceEnum.HANDBALL));
        editor.putStringSet(ServiceEnum.BASKETBALL.name() + FAVORIZE_TEAMS_POSTFIX, this.favorizationsTeams.get(ServiceEnum.BASKETBALL));
        editor.putStringSet(ServiceEnum.ICEHOCKEY.name() + FAVORIZE_TEAMS_POSTFIX, this.favorizationsTeams.get(ServiceEnum.ICEHOCKEY));
        editor.putStringSet(ServiceEnum.RUGBY.name() + FAVORIZE_TEAMS_POSTFIX, this.favorizationsTeams.get(ServiceEnum.RUGBY));
        editor.putStringSet(ServiceEnum.VOLLEYBALL.name() + FAVORIZE_TEAMS_POSTFIX, this.favorizationsTeams.get(ServiceEnum.VOLLEYBALL));
        editor.putStringSet(ServiceEnum.BEACHVOLLEYBALL.name() + FAVORIZE_TEAMS_POSTFIX, this.favorizationsTeams.get(ServiceEnum.BEACHVOLLEYBALL));
        editor.putStringSet(ServiceEnum.FOOTBALL.name() + FAVORIZE_TEAMS_POSTFIX, this.favorizationsTeams.get(ServiceEnum.FOOTBALL));

        // commit writes synchronously and blocks until the file is written, so a caller on the UI
        // thread waits for the disk write.
        editor.commit();
    }

    /**
     * Adds the id to the sport's match set only. Unlike the SportMatch overload, it does not touch
     * the activity's list data or refresh the screens. Returns true only when the id was not
     * already present.
     */
    public boolean setMatchFavorization(ServiceEnum sportType, String matchid) {
        return this.favorizationsMatches.get(sportType).add(matchid);
    }

    /**
     * Puts the match into the activity's favorite list for its sport, then adds its id to the
     * match set and refreshes the main fragments and sport menu. The list insertion happens before
     * the set is checked, so it also runs for a match that is already a favorite. Callers use the
     * boolean from the set to tell a new favorite (true) from an existing one (false).
     */
    public boolean setMatchFavorization(ServiceEnum sportType, SportMatch match) {
        // Live and favorite variants of a sport share the base sport's favorite list, so a match
        // opened from a live tab lands in the same list.
        switch (sportType) {
            // Soccer
            case SOCCER:
            case SOCCERLIVE:
            case SOCCERFAVORITE:
                BIBListData.insertData(MainActivity.getInstance().soccerFavoriteData, match);
                break;
            // Darts
            case DARTS:
            case DARTSLIVE:
            case DARTSFAVORITE:
                BIBListData.insertData(MainActivity.getInstance().dartsFavoriteData, match);
                break;
            // Tennis
             case TENNIS:
             case TENNISLIVE:
             case TENNISFAVORITE:
                 BIBListData.insertData(MainActivity.getInstance().tennisFavoriteData, match);
                 break;
            // Handball
             case HANDBALL:
             case HANDBALLLIVE:
             case HANDBALLFAVORITE:
                 BIBListData.insertData(MainActivity.getInstance().handballFavoriteData, match);
                 break;
            // BASKETBALL
            case BASKETBALL:
            case BASKETBALLLIVE:
            case BASKETBALLFAVORITE:
                BIBListData.insertData(MainActivity.getInstance().basketballFavoriteData, match);
                 break;
            // ICEHOCKEY
            case ICEHOCKEY:
            case ICEHOCKEYLIVE:
            case ICEHOCKEYFAVORITE:
                BIBListData.insertData(MainActivity.getInstance().icehockeyFavoriteData, match);
                 break;
            // RUGBY
            case RUGBY:
            case RUGBYLIVE:
            case RUGBYFAVORITE:
                BIBListData.insertData(MainActivity.getInstance().rugbyFavoriteData, match);
                 break;
            // VOLLEYBALL
            case VOLLEYBALL:
            case VOLLEYBALLLIVE:
            case VOLLEYBALLFAVORITE:
                BIBListData.insertData(MainActivity.getInstance().volleyballFavoriteData, match);
                 break;
            // BEACHVOLLEYBALL
            case BEACHVOLLEYBALL:
            case BEACHVOLLEYBALLLIVE:
            case BEACHVOLLEYBALLFAVORITE:
                BIBListData.insertData(MainActivity.getInstance().beachvolleyballFavoriteData, match);
                 break;
            // FOOTBALL
            case FOOTBALL:
            case FOOTBALLLIVE:
            case FOOTBALLFAVORITE:
                BIBListData.insertData(MainActivity.getInstance().footballFavoriteData, match);
                 break;
            // Unlisted sport values insert into no list, but the set lookup below still runs with
            // the given value.
            default:
                break;

        }

        // This lookup uses sportType unchanged, so only the ten base values have a set here, even
        // though the switch above accepts the variants.
        boolean retVal = this.favorizationsMatches.get(sportType).add(match.matchid);
        // Both screens are refreshed on every call, including when the id was already present.
        MainActivity.getInstance().refreshMainFragments();
        MainActivity.getInstance().refreshSportMenu();
        return retVal;
    }

    /**
     * Flips a match's favorite state by adding first. setMatchFavorization is called
     * unconditionally, and a false result means the match was already a favorite, so it is then
     * removed again. The returned value is true when the match ends up favored. The optional
     * notification icon is shown or hidden to match, and a subscribe or unsubscribe request
     * follows with an empty team id.
     */
    public boolean toggleMatchFavorization(ServiceEnum sportType, SportMatch match, ProgressBar pBar, ImageView imgViewNotification) {
        boolean isFavoredRequired = this.setMatchFavorization(sportType, match);
        // Reaching this branch means the add found the id already present. The list insertion and
        // screen refresh have already happened, and the removal below undoes them.
        if (!isFavoredRequired) {
            this.removeMatchFavorization(sportType, match);
            // The count moves for the date picker's currently selected day, not for the match's
            // own date; the league and team methods use the match date instead.
            this.changeDatePickerBottomLabels(sportType, -1, MainActivity.getInstance().getDatePicker().getSelectedDate());
            // Both the progress bar and the icon may be null when the caller has no such view.
            if (imgViewNotification != null)
                imgViewNotification.setVisibility(View.INVISIBLE);

        } else {
            this.changeDatePickerBottomLabels(sportType, 1, MainActivity.getInstance().getDatePicker().getSelectedDate());
            if (imgViewNotification != null)
                imgViewNotification.setVisibility(View.VISIBLE);
        }

        // isFavoredRequired doubles as the subscribe flag: true subscribes the match, false sends
        // a request with every type set to zero.
        this.saveOrDeleteSubscription(sportType, isFavoredRequired, match.matchid, "", pBar);

        return isFavoredRequired;
    }

    /**
     * Sends the push subscription state for one match, and optionally one team, to the backend and
     * caches the result; nothing happens unless the settings flag is set. For a favorite, eight
     * notification types are switched on, except that sports other than soccer keep goals, yellow
     * cards, red cards and substitutions off. For a removal, all eight are zero. Example: favoring
     * a tennis match sends reminder 1, halftime score 1, halftime 1, goals 0, ended 1, yellow 0,
     * red 0, substitutions 0.
     */
    private void saveOrDeleteSubscription(ServiceEnum sportType, boolean isFavored, final String matchId, final String teamId, final ProgressBar pBar){
        boolean isToggled = false;
        // With settingsPref null, as after an early return in initialization, the flag counts as
        // off and no request is sent.
        if (settingsPref != null) {
            isToggled = settingsPref.getBoolean("IsPushNotificationToggled", false);
        }

        // The progress bar is shown here and hidden again in both callbacks. When the flag is off,
        // it is never shown.
        if (isToggled) {
            if (pBar != null) {
                pBar.setVisibility(View.VISIBLE);
            }
            // Every type starts equal to isFavored, so the removal case needs no further branch.
            int toggleMatchReminderVal = isFavored ? 1 : 0;
            int toggleHalfTimeScoreVal = isFavored ? 1 : 0;
            int toggleHalfTimeVal = isFavored ? 1 : 0;
            int toggleGoalsVal = isFavored ? 1 : 0;
            int toggleMatchEndedVal = isFavored ? 1 : 0;
            int toggleYellowCardsVal = isFavored ? 1 : 0;
            int toggleRedCardsVal = isFavored ? 1 : 0;
            int toggleSubstitutionsVal = isFavored ? 1 : 0;
            // In the soccer branch below, the flags are set to the 1 they already hold, so only
            // the other-sport branch changes values.
            if (isFavored) {
                // Goal, card and substitution notifications are only subscribed for soccer
                if (sportType == ServiceEnum.SOCCER) {
                    toggleYellowCardsVal = 1;
                    toggleRedCardsVal = 1;
                    toggleSubstitutionsVal = 1;
                } else {
                    toggleGoalsVal = 0;
                    toggleYellowCardsVal = 0;
                    toggleRedCardsVal = 0;
                    toggleSubstitutionsVal = 0;
                }

                // Drops the cached entry for this match before the request, since putStringSet
                // with null removes the key; the callback writes the fresh result later.
                if (pushNotifFragPrefs != null) {
                    pushNotifFragPrefs.edit().putStringSet(matchId, null).commit();
                }
                // The screens are refreshed at once so the cleared cache shows before the response
                // arrives.
                MainActivity.getInstance().refreshMainFragments();
                MainActivity.getInstance().refreshSportMenu();
            }

            // Token identifying this installation, sent with each request.
            String app_token = ZalnoVioApplication.getAppToken();
            // Numeric sport id for the backend, derived from the sport value by Tools.
            int sportUID = Tools.getSportUID(sportType);
            // Compares three-letter ISO 639-2 language codes, so any English locale such as en_US
            // or en_GB gives true and de_DE gives false. The flag is passed to the service factory
            // below.
            boolean def_english = (Locale.getDefault().getISO3Language().equals(Locale.ENGLISH.getISO3Language()));
            RetrofitHelper retrofitHelper = new RetrofitHelper();
            // A new Retrofit helper and service are built for each request rather than reused.
            BIBRestfulOneSignal oneSignalBackend = retrofitHelper.newAndroidBoilerplateOneSignalService(def_english);
            // The arguments are positional and must follow the interface method's order: sportUID
            // sits between the match-ended flag and the yellow-card flag, not next to the ids. The
            // callback runs later, after this method has returned.
            oneSignalBackend.one_signal_subscribe("APP_ID_PLACEHOLDER",
                    "API_USER_PLACEHOLDER",
                    "API_PASSWORD_PLACEHOLDER",
                    app_token,
                    matchId,
                    teamId,
                    toggleMatchReminderVal,
                    toggleHalfTimeScoreVal,
                    toggleHalfTimeVal,
                    toggleGoalsVal,
                    toggleMatchEndedVal,
                    sportUID,
                    toggleYellowCardsVal,
                    toggleRedCardsVal,
                    toggleSubstitutionsVal,
                    "ONESIGNAL_APP_ID_PLACEHOLDER", new Callback<PushNotificationSubscription>() {
                        // One editor serves both outcomes. It is taken from the cache file when
                        // the callback object is created, and each apply writes its pending change
                        // asynchronously.
                        SharedPreferences.Editor editor = pushNotifFragPrefs.edit();

                        // On a response, the eight returned type values are packed into a set of
                        // strings and stored under both ids, or both ids are removed when
                        // isAlLZeroes reports true. When no connection is detected at that moment,
                        // nothing is stored and a toast asks the user to check the connection.
                        @Override
                        public void success(PushNotificationSubscription sub, Response response) {
                            try {
                                // Each entry is a digit from 0 to 7, a dash, the field name, a
                                // colon and the returned value. For a typeRedCards of 1, the entry
                                // reads "3-typeRedCards:1".
                                Set<String> subValues = new ArraySet<String>();
                                subValues.add("0-typeGoals:" + sub.typeGoals);
                                subValues.add("1-typeHalftimeScore:" + sub.typeHalftimeScore);
                                subValues.add("2-typeYellowCards:" + sub.typeYellowCards);
                                subValues.add("3-typeRedCards:" + sub.typeRedCards);
                                subValues.add("4-typeSubstitutions:" + sub.typeSubstitutions);
                                subValues.add("5-typeMatchWarning:" + sub.typeMatchWarning);
                                subValues.add("6-typeHalftimeStart:" + sub.typeHalftimeStart);
                                subValues.add("7-typeEndedScore:" + sub.typeEndedScore);
                                // The connection is checked again inside the callback. Offline,
                                // the response is discarded and the cache keeps whatever it held
                                // before the pre-request clearing.
                                if (CheckNetwork.isInternetAvailable(MainActivity.getInstance())) {
                                    // When isAlLZeroes is true, both keys are removed instead of
                                    // storing the set, so a missing key is what a cancelled
                                    // subscription leaves in the cache.
                                    if (sub.isAlLZeroes())  {
                                        this.editor.remove(matchId).apply();
                                        this.editor.remove(teamId).apply();
                                    }
                                    else {
                                        // The same set is written under both the match id and the
                                        // team id.
                                        this.editor.putStringSet(matchId, subValues).apply();
                                        this.editor.putStringSet(teamId, subValues).apply();
                                    }
                                    MainActivity.getInstance().refreshMainFragments();
                                    MainActivity.getInstance().refreshSportMenu();
                                } else {
                                    Toast.makeText(MainActivity.getInstance(), MainActivity.getInstance().getString(R.string.internet_ueberpruefen), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                               // Any exception while packing or storing ends in a warning toast
                               // instead of propagating out of the callback.
                               Toasty.warning(MainActivity.getInstance(), "Error Occured, Subscription Failed.",
                                        Toast.LENGTH_SHORT,  true).show();
                            } finally {
                                // finally hides the bar on every outcome of success, including the
                                // offline and exception paths.
                                if (pBar != null) {
                                    pBar.setVisibility(View.INVISIBLE);
                                }
                            }
                        }

                        // On a failed request, the cached entries for both ids are removed and the
                        // screens refreshed, so the cache no longer shows a subscription. The
                        // favorite sets changed before the request stay as they are. The spinner
                        // is hidden and a dialog about the internet connection is shown.
                        @Override
                        public void failure(RetrofitError error) {
                            this.editor.remove(matchId).apply();
                            this.editor.remove(teamId).apply();
                            MainActivity.getInstance().refreshMainFragments();
                            MainActivity.getInstance().refreshSportMenu();
                            if (pBar != null) {
                                pBar.setVisibility(View.INVISIBLE);
                            }
                            // The same dialog is shown for every failure, since the error object
                            // is not inspected.
                            DialogFactory.InternetConnectionDialog(MainActivity.getInstance(), R.string.internetConnection, R.string.internetConnectionNotExist);
                        }
                    });
        }
    }

    /**
     * Moves the favorite count shown under a date in the date picker by increment (1 or -1 at the
     * call sites) and lets SportMatch rebuild the labels. The date is formatted as dd.MM.yyyy, the
     * key format of the activity's per-sport count maps. Only an existing key is changed: with a
     * stored count of 2, increment 1 makes it 3 and -1 makes it 1, while a date missing from the
     * map stays missing. Nothing happens when MainActivity is gone.
     */
    public void changeDatePickerBottomLabels(ServiceEnum sportType, int increment, Date date) {
        MainActivity main = MainActivity.getInstance();
        if (main != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", main.getLocale());
            String dateStr = sdf.format(date);
            // Only the ten base values have cases. A live or favorite variant falls through to
            // default and leaves the counts unchanged.
            switch (sportType) {
                case SOCCER: {
                    // containsKey guards the unboxing on the next line, which would fail for a
                    // missing key.
                    if (main.soccerDatePickerFavorites.containsKey(dateStr)) {
                        int tempVal = main.soccerDatePickerFavorites.get(dateStr);
                        main.soccerDatePickerFavorites.put(dateStr, tempVal + increment);
                    }
                    // The labels are rebuilt even when no count changed.
                    SportMatch.interpretDataForBottomLabels(main.soccerDatePickerFavorites);
                }
                break;
                case DARTS: {
                    if (main.dartsDatePickerFavorites.containsKey(dateStr)) {
                        int tempVal = main.dartsDatePickerFavorites.get(dateStr);
                        main.dartsDatePickerFavorites.put(dateStr, tempVal + increment);
                    }
                    SportMatch.interpretDataForBottomLabels(main.dartsDatePickerFavorites);
                }
                break;
                case TENNIS: {
                    if (main.tennisDatePickerFavorites.containsKey(dateStr)) {
                        int tempVal = main.tennisDatePickerFavorites.get(dateStr);
                        main.tennisDatePickerFavorites.put(dateStr, tempVal + increment);
                    }
                    SportMatch.interpretDataForBottomLabels(main.tennisDatePickerFavorites);
                }
                break;
                case HANDBALL: {
                    if (main.handballDatePickerFavorites.containsKey(dateStr)) {
                        int tempVal = main.handballDatePickerFavorites.get(dateStr);
                        main.handballDatePickerFavorites.put(dateStr, tempVal + increment);
                    }
                    SportMatch.interpretDataForBottomLabels(main.handballDatePickerFavorites);
                }
                break;
                case BASKETBALL: {
                    if (main.basketballDatePickerFavorites.containsKey(dateStr)) {
                        int tempVal = main.basketballDatePickerFavorites.get(dateStr);
                        main.basketballDatePickerFavorites.put(dateStr, tempVal + increment);
                    }
                    SportMatch.interpretDataForBottomLabels(main.basketballDatePickerFavorites);
                }
                break;
                case ICEHOCKEY: {
                    if (main.iceHockeyPickerFavorites.containsKey(dateStr)) {
                        int tempVal = main.iceHockeyPickerFavorites.get(dateStr);
                        main.iceHockeyPickerFavorites.put(dateStr, tempVal + increment);
                    }
                    SportMatch.interpretDataForBottomLabels(main.iceHockeyPickerFavorites);
                }
                break;
                case RUGBY: {
                    if (main.rugbyDatePickerFavorites.containsKey(dateStr)) {
                        int tempVal = main.rugbyDatePickerFavorites.get(dateStr);
                        main.rugbyDatePickerFavorites.put(dateStr, tempVal + increment);
                    }
                    SportMatch.interpretDataForBottomLabels(main.rugbyDatePickerFavorites);
                }
                break;
                case VOLLEYBALL: {
                    if (main.volleyDatePickerFavorites.containsKey(dateStr)) {
                        int tempVal = main.volleyDatePickerFavorites.get(dateStr);
                        main.volleyDatePickerFavorites.put(dateStr, tempVal + increment);
                    }
                    SportMatch.interpretDataForBottomLabels(main.volleyDatePickerFavorites);
                }
                break;
                case BEACHVOLLEYBALL: {
                    if (main.beachvolleyDatePickerFavorites.containsKey(dateStr)) {
                        int tempVal = main.beachvolleyDatePickerFavorites.get(dateStr);
                        main.beachvolleyDatePickerFavorites.put(dateStr, tempVal + increment);
                    }
                    SportMatch.interpretDataForBottomLabels(main.beachvolleyDatePickerFavorites);
                }
                break;
                case FOOTBALL: {
                    if (main.footballDatePickerFavorites.containsKey(dateStr)) {
                        int tempVal = main.footballDatePickerFavorites.get(dateStr);
                        main.footballDatePickerFavorites.put(dateStr, tempVal + increment);
                    }
                    SportMatch.interpretDataForBottomLabels(main.footballDatePickerFavorites);
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * Favorites a league given its id. If the league is found in today's list for the sport, the
     * work goes to setLeagueFavorizationWithChilds and its result is returned directly; that
     * favorites its upcoming matches but skips the screen refresh done at the end. Otherwise only
     * the league id is added to the set, followed by a refresh.
     */
    public boolean setLeagueFavorization(ServiceEnum sportType, String league, String date) {
        int leagueData = -1;
        switch (sportType) {
            case SOCCER:
            case SOCCERLIVE:
            case SOCCERFAVORITE:
                // indexOf compares with equals. The probe is built with the league string as its
                // fourth argument and blanks elsewhere, so it finds an entry only if BIBListData's
                // equals compares the field that argument sets.
                leagueData = MainActivity.getInstance().soccerTodayData.indexOf(new BIBListData("", "", null, league, ""));
                // -1 is indexOf's not-found result; execution then leaves the switch and falls
                // through to the plain set update.
                if (leagueData != -1) {
                    return this.setLeagueFavorizationWithChilds(sportType, MainActivity.getInstance().soccerTodayData.get(leagueData));
                }
                break;
            case DARTS:
            case DARTSLIVE:
            case DARTSFAVORITE:
                leagueData = MainActivity.getInstance().dartsTodayData.indexOf(new BIBListData("", "", null, league, ""));
                if (leagueData != -1) {
                    return this.setLeagueFavorizationWithChilds(sportType, MainActivity.getInstance().dartsTodayData.get(leagueData));
                }
                break;
            case TENNIS:
            case TENNISLIVE:
            case TENNISFAVORITE:
                leagueData = MainActivity.getInstance().tennisTodayData.indexOf(new BIBListData("", "", null, league, ""));
                if (leagueData != -1) {
                    return this.setLeagueFavorizationWithChilds(sportType, MainActivity.getInstance().tennisTodayData.get(leagueData));
                }
                break;
            case HANDBALL:
            case HANDBALLLIVE:
            case HANDBALLFAVORITE:
                leagueData = MainActivity.getInstance().handballTodayData.indexOf(new BIBListData("", "", null, league, ""));
                if (leagueData != -1) {
                    return this.setLeagueFavorizationWithChilds(sportType, MainActivity.getInstance().handballTodayData.get(leagueData));
                }
                break;
            case BASKETBALL:
            case BASKETBALLLIVE:
            case BASKETBALLFAVORITE:
                leagueData = MainActivity.getInstance().basketballTodayData.indexOf(new BIBListData("", "", null, league, ""));
                if (leagueData != -1) {
                    return this.setLeagueFavorizationWithChilds(sportType, MainActivity.getInstance().basketballTodayData.get(leagueData));
                }
                break;
            case ICEHOCKEY:
            case ICEHOCKEYLIVE:
            case ICEHOCKEYFAVORITE:
                leagueData = MainActivity.getInstance().icehockeyTodayData.indexOf(new BIBListData("", "", null, league, ""));
                if (leagueData != -1) {
                    return this.setLeagueFavorizationWithChilds(sportType, MainActivity.getInstance().icehockeyTodayData.get(leagueData));
                }
                break;
            case RUGBY:
            case RUGBYLIVE:
            case RUGBYFAVORITE:
                leagueData = MainActivity.getInstance().rugbyTodayData.indexOf(new BIBListData("", "", null, league, ""));
                if (leagueData != -1) {
                    return this.setLeagueFavorizationWithChilds(sportType, MainActivity.getInstance().rugbyTodayData.get(leagueData));
                }
                break;
            case VOLLEYBALL:
            case VOLLEYBALLLIVE:
            case VOLLEYBALLFAVORITE:
                leagueData = MainActivity.getInstance().volleyballTodayData.indexOf(new BIBListData("", "", null, league, ""));
                if (leagueData != -1) {
                    return this.setLeagueFavorizationWithChilds(sportType, MainActivity.getInstance().volleyballTodayData.get(leagueData));
                }
                break;
            case BEACHVOLLEYBALL:
            case BEACHVOLLEYBALLLIVE:
            case BEACHVOLLEYBALLFAVORITE:
                leagueData = MainActivity.getInstance().beachvolleyballTodayData.indexOf(new BIBListData("", "", null, league, ""));
                if (leagueData != -1) {
                    return this.setLeagueFavorizationWithChilds(sportType, MainActivity.getInstance().beachvolleyballTodayData.get(leagueData));
                }
                break;
            case FOOTBALL:
            case FOOTBALLLIVE:
            case FOOTBALLFAVORITE:
                leagueData = MainActivity.getInstance().footballTodayData.indexOf(new BIBListData("", "", null, league, ""));
                if (leagueData != -1) {
                    return this.setLeagueFavorizationWithChilds(sportType, MainActivity.getInstance().footballTodayData.get(leagueData));
                }
                break;
            default:
                break;
        }

        // A league absent from today's list is favored by id alone, without any of its matches.
        boolean add = favorizationsLeagues.get(sportType).add(league);
        MainActivity.getInstance().refreshMainFragments();
        MainActivity.getInstance().refreshSportMenu();
        return add;
    }

    /**
     * Flips a league's favorite state by checking its id, then passes the version rebuilt by
     * getOriginalLeague. That version's children come from all loaded days, so matches on later
     * dates are included, not only those in the list the user tapped. Returns true when the league
     * ends up favored.
     */
    public boolean toggleLeagueFavorizationWithChilds(ServiceEnum sportType, BIBListData league) {
        boolean retValue;
        // The check uses the given league's id; getOriginalLeague looks up the league by that same
        // id.
        if (this.isLeagueFavorized(sportType, league.leagueid)) {
            this.removeLeagueFavorizationWithChilds(sportType, getOriginalLeague(sportType, league));
            retValue = false;
        } else {
            this.setLeagueFavorizationWithChilds(sportType, getOriginalLeague(sportType, league));
            retValue = true;
        }

        return retValue;
    }

    /**
     * Unfavors a league. Each child match dated after the start of today is removed from the
     * favorites, the picker count for its date is lowered, and an unsubscribe request is sent.
     * Then the country favorite for the league's pictureName is dropped if present, the league id
     * is removed and the screens refresh. Returns whether the id was in the set.
     */
    public boolean removeLeagueFavorizationWithChilds(ServiceEnum sportType, BIBListData league) {
        // Start of the current day. after() is strict, so a match set exactly at midnight today is
        // skipped, one later today is processed, and one from yesterday is not.
        final Date today = Tools.startOfDay(Calendar.getInstance().getTime());
        for (SportMatch match : league.childs) {
            if (match.getMatchDate() != null && match.getMatchDate().after(today)) {
                this.removeMatchFavorization(sportType, match);
                // The count is lowered for every qualifying child, whether or not it was in the
                // match set; the adding method raises it only for newly added matches.
                this.changeDatePickerBottomLabels(sportType, -1, match.getMatchDate());
                this.saveOrDeleteSubscription(sportType, false, match.matchid, "", null);
            }
        }

        // Unfavoring one league also clears the country favorite that shares its pictureName, even
        // when other leagues of that country remain favored.
        if (this.isCountryFavorized(sportType, league.pictureName)) {
            this.removeCountryFavorization(sportType, league.pictureName);
        }

        boolean retVal;
        // remove returns false when the league id was not stored.
        retVal = this.favorizationsLeagues.get(sportType).remove(league.leagueid);
        MainActivity.getInstance().refreshMainFragments();
        MainActivity.getInstance().refreshSportMenu();
        return retVal;
    }

    /**
     * Favorites every child match dated after the start of today. The date count rises only when
     * setMatchFavorization reports a new id, and a subscribe request is sent for each qualifying
     * child, including ones already favored. Returns whether the league id was newly added. The
     * screen refresh comes only from the setMatchFavorization calls, so a league with no
     * qualifying children triggers none.
     */
    public boolean setLeagueFavorizationWithChilds(ServiceEnum sportType, BIBListData league) {
        final Date today = Tools.startOfDay(Calendar.getInstance().getTime());
        for (SportMatch match : league.childs) {
            // Children with a null date are skipped, along with those not after the start of
            // today; the removing method uses the same test.
            if (match.getMatchDate() != null && match.getMatchDate().after(today)) {
                // The add result decides the count change, so a match already favored through
                // another league or a team is not counted twice.
                if (this.setMatchFavorization(sportType, match)) {
                    this.changeDatePickerBottomLabels(sportType, 1, match.getMatchDate());
                }
                // Sent for every qualifying child, so a league whose matches are already favored
                // still produces one request per match.
                this.saveOrDeleteSubscription(sportType, true, match.matchid, "", null);
            }
        }

        // Added after the children, so isLeagueFavorized turns true only once they have been
        // processed.
        return this.favorizationsLeagues.get(sportType).add(league.leagueid);
    }

    /**
     * Adds the country key only; no league or match is touched.
     */
    public boolean setCountryFavorization(ServiceEnum sportType, String country) {
        return this.favorizationsCountries.get(sportType).add(country);
    }

    /**
     * Favorites each league in the list together with its upcoming matches, then records only the
     * first league's pictureName as the country. Returns the result of adding that country, or
     * false for an empty list, in which case nothing changes.
     */
    public boolean setCountryFavorizationWithChilds(ServiceEnum sportType, ArrayList<BIBListData> leagues) {
        // An empty list returns false, which toggleCountryFavorization treats the same as an
        // already stored country.
        if (leagues.size() > 0) {
            for (BIBListData league : leagues) {
                this.setLeagueFavorizationWithChilds(sportType, league);
            }

            // The return value reflects only the country set, not whether any league or match was
            // new.
            return this.setCountryFavorization(sportType, leagues.get(0).pictureName);
        }

        return false;
    }

    /**
     * Tries to favor the country first. False means the list was empty or the country was already
     * stored; in the second case every league and its matches are unfavored again. Because the
     * favoring step has already run, those matches get a subscribe request followed by an
     * unsubscribe request. Returns true when the country ends up favored.
     */
    public boolean toggleCountryFavorization(ServiceEnum sportType, ArrayList<BIBListData> leagues) {
        if (!this.setCountryFavorizationWithChilds(sportType, leagues)) {
            // The emptiness check matters because removeCountryFavorizationWithChilds reads the
            // first element of the list.
            if (!leagues.isEmpty())
                this.removeCountryFavorizationWithChilds(sportType, leagues);
            return false;
        }
        return true;
    }

    /**
     * Favorites a team and every loaded match it plays in, from the date picker's selected day
     * onwards. For each sport, the activity's map of match lists keyed by date strings is walked.
     * When a match's home or away unique team id matches teamID, setMatchFavorization runs, the
     * date count rises if the match was new, and a subscribe request is sent with the team id.
     * Finally teamID is added to the team set and the screens refresh; the return value says
     * whether the team was new.
     */
    public boolean setTeamFavorization(ServiceEnum sportType, String teamID) {
        MainActivity main = MainActivity.getInstance();
        HorizontalCalendar horzCalendar = MainActivity.getInstance().getDatePicker();
        // The cut-off is the start of the selected day, not of today, so days before the one the
        // user is viewing are not touched.
        Date date = Tools.startOfDay(horzCalendar.getSelectedDate());
        // The keys of the match maps are parsed with this pattern; a key in another format throws
        // ParseException.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", main.getLocale());

        // Base sport values and their live and favorite variants have cases here. The team set
        // update after the switch runs for every value.
        switch (sportType) {
            case SOCCER:
            case SOCCERLIVE:
            case SOCCERFAVORITE:
                try {
                    for (Map.Entry<String, ArrayList<SoccerMatch>> entry : MainActivity.getInstance().soccerAllData.entrySet()) {
                        String dateKey = entry.getKey();
                        // A ParseException ends the loop for this sport at that key, so days not
                        // yet visited are skipped, but the team is still added after the switch.
                        Date dateMatch = sdf.parse(dateKey);
                        // Parsed keys carry no time, so a key for the selected day equals the
                        // cut-off and passes, as does any later day.
                        if (dateMatch.after(date) || dateMatch.equals(date)) {
                            for (SoccerMatch match : entry.getValue()) {
                                // String.matches treats teamID as a regular expression that must
                                // cover the whole id. Plain ids compare as equality, while an id
                                // containing characters such as a dot or a bracket follows regex
                                // rules.
                                if (match.uniqueTeamHome.matches(teamID) || match.uniqueTeamAway.matches(teamID)) {
                                    // The date count rises only for a newly added match, so
                                    // favoring the same match again does not count it twice.
                                    if (this.setMatchFavorization(sportType, match)) {
                                        this.changeDatePickerBottomLabels(sportType, 1, dateMatch);
                                    }
                                    // The request carries both the match id and the team id, so
                                    // its cached result is stored under both keys.
                                    this.saveOrDeleteSubscription(sportType, true, match.matchid, teamID, null);
                                }
                            }
                        }
                    }
                } catch (ParseException ex) {
                    // The error is only printed; the caller gets no sign that part of the data was
                    // skipped.
                    ex.printStackTrace();
                }
                break;
            case DARTS:
            case DARTSLIVE:
            case DARTSFAVORITE:
                try {
                    for (Map.Entry<String, ArrayList<DartsMatch>> entry : MainActivity.getInstance().dartsAllData.entrySet()) {
                        String dateKey = entry.getKey();
                        Date dateMatch = sdf.parse(dateKey);
                        if (dateMatch.after(date) || dateMatch.equals(date)) {
                            for (DartsMatch match : entry.getValue()) {
                                if (match.uniqueTeamHome.matches(teamID) || match.uniqueTeamAway.matches(teamID)) {
                                    if (this.setMatchFavorization(sportType, match)) {
                                        this.changeDatePickerBottomLabels(sportType, 1, dateMatch);
                                    }
                                    this.saveOrDeleteSubscription(sportType, true, match.matchid, teamID, null);
                                }
                            }
                        }
                    }
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
                break;
            case TENNIS:
            case TENNISLIVE:
            case TENNISFAVORITE:
                try {
                    for (Map.Entry<String, ArrayList<TennisMatch>> entry : MainActivity.getInstance().tennisAllData.entrySet()) {
                        String dateKey = entry.getKey();
                        Date dateMatch = sdf.parse(dateKey);
                        if (dateMatch.after(date) || dateMatch.equals(date)) {
                            for (TennisMatch match : entry.getValue()) {
                                if (match.uniqueTeamHome.matches(teamID) || match.uniqueTeamAway.matches(teamID)) {
                                    if (this.setMatchFavorization(sportType, match)) {
                                        this.changeDatePickerBottomLabels(sportType, 1, dateMatch);
                                    }
                                    this.saveOrDeleteSubscription(sportType, true, match.matchid, teamID, null);
                                }
                            }
                        }
                    }
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
                break;
            case HANDBALL:
            case HANDBALLLIVE:
            case HANDBALLFAVORITE:
                try {
                    for (Map.Entry<String, ArrayList<HandballMatch>> entry : MainActivity.getInstance().handballAllData.entrySet()) {
                        String dateKey = entry.getKey();
                        Date dateMatch = sdf.parse(dateKey);
                        if (dateMatch.after(date) || dateMatch.equals(date)) {
                            for (HandballMatch match : entry.getValue()) {
                                if (match.uniqueTeamHome.matches(teamID) || match.uniqueTeamAway.matches(teamID)) {
                                    if (this.setMatchFavorization(sportType, match)) {
                                        this.changeDatePickerBottomLabels(sportType, 1, dateMatch);
                                    }
                                    this.saveOrDeleteSubscription(sportType, true, match.matchid, teamID, null);
                                }
                            }
                        }
                    }
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
                break;
            case BASKETBALL:
            case BASKETBALLLIVE:
            case BASKETBALLFAVORITE:
                try {
                    for (Map.Entry<String, ArrayList<BasketballMatch>> entry : MainActivity.getInstance().basketballAllData.entrySet()) {
                        String dateKey = entry.getKey();
                        Date dateMatch = sdf.parse(dateKey);
                        if (dateMatch.after(date) || dateMatch.equals(date)) {
                            for (BasketballMatch match : entry.getValue()) {
                                if (match.uniqueTeamHome.matches(teamID) || match.uniqueTeamAway.matches(teamID)) {
                                    if (this.setMatchFavorization(sportType, match)) {
                                        this.changeDatePickerBottomLabels(sportType, 1, dateMatch);
                                    }
                                    this.saveOrDeleteSubscription(sportType, true, match.matchid, teamID, null);
                                }
                            }
                        }
                    }
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
                break;
            case ICEHOCKEY:
            case ICEHOCKEYLIVE:
            case ICEHOCKEYFAVORITE:
                try {
                    for (Map.Entry<String, ArrayList<IcehockeyMatch>> entry : MainActivity.getInstance().icehockeyAllData.entrySet()) {
                        String dateKey = entry.getKey();
                        Date dateMatch = sdf.parse(dateKey);
                        if (dateMatch.after(date) || dateMatch.equals(date)) {
                            for (IcehockeyMatch match : entry.getValue()) {
                                if (match.uniqueTeamHome.matches(teamID) || match.uniqueTeamAway.matches(teamID)) {
                                    if (this.setMatchFavorization(sportType, match)) {
                                        this.changeDatePickerBottomLabels(sportType, 1, dateMatch);
                                    }
                                    this.saveOrDeleteSubscription(sportType, true, match.matchid, teamID, null);
                                }
                            }
                        }
                    }
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
                break;
            case RUGBY:
            case RUGBYLIVE:
            case RUGBYFAVORITE:
                try {
                    for (Map.Entry<String, ArrayList<RugbyMatch>> entry : MainActivity.getInstance().rugbyAllData.entrySet()) {
                        String dateKey = entry.getKey();
                        Date dateMatch = sdf.parse(dateKey);
                        if (dateMatch.after(date) || dateMatch.equals(date)) {
                            for (RugbyMatch match : entry.getValue()) {
                                if (match.uniqueTeamHome.matches(teamID) || match.uniqueTeamAway.matches(teamID)) {
                                    if (this.setMatchFavorization(sportType, match)) {
                                        this.changeDatePickerBottomLabels(sportType, 1, dateMatch);
                                    }
                                    this.saveOrDeleteSubscription(sportType, true, match.matchid, teamID, null);
                                }
                            }
                        }
                    }
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
                break;
            case VOLLEYBALL:
            case VOLLEYBALLLIVE:
            case VOLLEYBALLFAVORITE:
                try {
                    for (Map.Entry<String, ArrayList<VolleyballMatch>> entry : MainActivity.getInstance().volleyballAllData.entrySet()) {
                        String dateKey = entry.getKey();
                        Date dateMatch = sdf.parse(dateKey);
                        if (dateMatch.after(date) || dateMatch.equals(date)) {
                            for (VolleyballMatch match : entry.getValue()) {
                                if (match.uniqueTeamHome.matches(teamID) || match.uniqueTeamAway.matches(teamID)) {
                                    if (this.setMatchFavorization(sportType, match)) {
                                        this.changeDatePickerBottomLabels(sportType, 1, dateMatch);
                                    }
                                    this.saveOrDeleteSubscription(sportType, true, match.matchid, teamID, null);
                                }
                            }
                        }
                    }
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
                break;
            case BEACHVOLLEYBALL:
            case BEACHVOLLEYBALLLIVE:
            case BEACHVOLLEYBALLFAVORITE:
                try {
                    for (Map.Entry<String, ArrayList<BeachVolleyballMatch>> entry : MainActivity.getInstance().beachvolleyballAllData.entrySet()) {
                        String dateKey = entry.getKey();
                        Date dateMatch = sdf.parse(dateKey);
                        if (dateMatch.after(date) || dateMatch.equals(date)) {
                            for (BeachVolleyballMatch match : entry.getValue()) {
                                if (match.uniqueTeamHome.matches(teamID) || match.uniqueTeamAway.matches(teamID)) {
                                    if (this.setMatchFavorization(sportType, match)) {
                                        this.changeDatePickerBottomLabels(sportType, 1, dateMatch);
                                    }
                                    this.saveOrDeleteSubscription(sportType, true, match.matchid, teamID, null);
                                }
                            }
                        }
                    }
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
                break;
            case FOOTBALL:
            case FOOTBALLLIVE:
            case FOOTBALLFAVORITE:
                try {
                    for (Map.Entry<String, ArrayList<FootballMatch>> entry : MainActivity.getInstance().footballAllData.entrySet()) {
                        String dateKey = entry.getKey();
                        Date dateMatch = sdf.parse(dateKey);
                        if (dateMatch.after(date) || dateMatch.equals(date)) {
                            for (FootballMatch match : entry.getValue()) {
                                if (match.uniqueTeamHome.matches(teamID) || match.uniqueTeamAway.matches(teamID)) {
                                    if (this.setMatchFavorization(sportType, match)) {
                                        this.changeDatePickerBottomLabels(sportType, 1, dateMatch);
                                    }
                                    this.saveOrDeleteSubscription(sportType, true, match.matchid, teamID, null);
                                }
                            }
                        }
                    }
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
                break;
            default:
                break;
        }

        // Added after the match loop, so isTeamFavorized turns true only after the team's matches
        // have been processed.
        boolean retVal = favorizationsTeams.get(sportType).add(teamID);
        // Prints to standard output whether teamID is in the soccer team set, whatever sportType
        // is.
        System.out.println(this.isTeamFavorized(ServiceEnum.SOCCER, teamID));
        MainActivity.getInstance().refreshMainFragments();
        MainActivity.getInstance().refreshSportMenu();
        return retVal;
    }

    /**
     * Flips a team by adding first, as with matches. setTeamFavorization runs first, and when it
     * reports the team was already stored, removeTeamFavorization undoes it. In that case every
     * matching match is favored and subscribed, then unfavored and unsubscribed again. Returns
     * true when the team ends up favored.
     */
    public boolean toggleTeamFavorization(ServiceEnum sportType, SportMatch match, String teamID) {
        boolean isFavored = this.setTeamFavorization(sportType, teamID);
        if (!isFavored) {
                this.removeTeamFavorization(sportType, teamID);
        }

        return isFavored;
    }

    /**
     * Same lookup as isTeamFavorized; home and away teams share one set per sport.
     */
    public boolean isHomeTeamFavorized(ServiceEnum sportType, String homeTeam) {
        return this.favorizationsTeams.get(sportType).contains(homeTeam);
    }

    public boolean isAwayTeamFavorized(ServiceEnum sportType, String awayTeam) {
        return this.favorizationsTeams.get(sportType).contains(awayTeam);
    }

    /**
     * These membership checks read the in-memory sets and need one of the ten base sport values.
     */
    public boolean isMatchFavorized(ServiceEnum sportType, String matchid) {
        return this.favorizationsMatches.get(sportType).contains(matchid);
    }

    public boolean isLeagueFavorized(ServiceEnum sportType, String league) {
        return this.favorizationsLeagues.get(sportType).contains(league);
    }

    public boolean isCountryFavorized(ServiceEnum sportType, String country) {
        return this.favorizationsCountries.get(sportType).contains(country);
    }

    public boolean isTeamFavorized(ServiceEnum sportType, String team) {
        return this.favorizationsTeams.get(sportType).contains(team);
    }

    /**
     * Removes the id from the set only, without touching the activity's list or refreshing.
     */
    public boolean removeMatchFavorization(ServiceEnum sportType, String matchid) {
        return this.favorizationsMatches.get(sportType).remove(matchid);
    }

    /**
     * Mirror of the SportMatch overload of setMatchFavorization. It takes the match out of the
     * activity's favorite list for its sport, then removes its id from the set and refreshes.
     * Returns whether the id was stored.
     */
    public boolean removeMatchFavorization(ServiceEnum sportType, SportMatch match) {
        switch (sportType) {
            // Soccer
            case SOCCER:
            case SOCCERLIVE:
            case SOCCERFAVORITE:
                BIBListData.removeData(MainActivity.getInstance().soccerFavoriteData, match);
                break;
            // Darts
            case DARTS:
            case DARTSLIVE:
            case DARTSFAVORITE:
                BIBListData.removeData(MainActivity.getInstance().dartsFavoriteData, match);
                break;
            // Tennis
            case TENNIS:
            case TENNISLIVE:
            case TENNISFAVORITE:
                BIBListData.removeData(MainActivity.getInstance().tennisFavoriteData, match);
                break;
            // Handball
            case HANDBALL:
            case HANDBALLLIVE:
            case HANDBALLFAVORITE:
                BIBListData.removeData(MainActivity.getInstance().handballFavoriteData, match);
                break;
            // BASKETBALL
            case BASKETBALL:
            case BASKETBALLLIVE:
            case BASKETBALLFAVORITE:
                BIBListData.removeData(MainActivity.getInstance().basketballFavoriteData, match);
                break;
            // ICEHOCKEY
            case ICEHOCKEY:
            case ICEHOCKEYLIVE:
            case ICEHOCKEYFAVORITE:
                BIBListData.removeData(MainActivity.getInstance().icehockeyFavoriteData, match);
                break;
            // RUGBY
            case RUGBY:
            case RUGBYLIVE:
            case RUGBYFAVORITE:
                BIBListData.removeData(MainActivity.getInstance().rugbyFavoriteData, match);
                break;
            // VOLLEYBALL
            case VOLLEYBALL:
            case VOLLEYBALLLIVE:
            case VOLLEYBALLFAVORITE:
                BIBListData.removeData(MainActivity.getInstance().volleyballFavoriteData, match);
                break;
            // BEACHVOLLEYBALL
            case BEACHVOLLEYBALL:
            case BEACHVOLLEYBALLLIVE:
            case BEACHVOLLEYBALLFAVORITE:
                BIBListData.removeData(MainActivity.getInstance().beachvolleyballFavoriteData, match);
                break;
            // FOOTBALL
            case FOOTBALL:
            case FOOTBALLLIVE:
            case FOOTBALLFAVORITE:
                BIBListData.removeData(MainActivity.getInstance().footballFavoriteData, match);
                break;
            default:
                break;

        }

        // As in the adding method, the variants reach a list, but only base values have a set
        // here.
        boolean retVal = this.favorizationsMatches.get(sportType).remove(match.matchid);
        MainActivity.getInstance().refreshMainFragments();
        MainActivity.getInstance().refreshSportMenu();
        return retVal;
    }

    /**
     * Mirror of setLeagueFavorization. A league found in today's list goes to
     * removeLeagueFavorizationWithChilds and its result is returned; otherwise only its id leaves
     * the league set before a refresh.
     */
    public boolean removeLeagueFavorization(ServiceEnum sportType, String league, String date) {
        int leagueData = -1;
        switch (sportType) {
            case SOCCER:
            case SOCCERLIVE:
            case SOCCERFAVORITE:
                // Found with the same equals-based probe as in setLeagueFavorization.
                leagueData = MainActivity.getInstance().soccerTodayData.indexOf(new BIBListData("", "", null, league, ""));
                if (leagueData != -1) {
                    return this.removeLeagueFavorizationWithChilds(sportType, MainActivity.getInstance().soccerTodayData.get(leagueData));
                }
                break;
            case DARTS:
            case DARTSLIVE:
            case DARTSFAVORITE:
                leagueData = MainActivity.getInstance().dartsTodayData.indexOf(new BIBListData("", "", null, league, ""));
                if (leagueData != -1) {
                    return this.removeLeagueFavorizationWithChilds(sportType, MainActivity.getInstance().dartsTodayData.get(leagueData));
                }
                break;
            case TENNIS:
            case TENNISLIVE:
            case TENNISFAVORITE:
                leagueData = MainActivity.getInstance().tennisTodayData.indexOf(new BIBListData("", "", null, league, ""));
                if (leagueData != -1) {
                    return this.removeLeagueFavorizationWithChilds(sportType, MainActivity.getInstance().tennisTodayData.get(leagueData));
                }
                break;
            case HANDBALL:
            case HANDBALLLIVE:
            case HANDBALLFAVORITE:
                leagueData = MainActivity.getInstance().handballTodayData.indexOf(new BIBListData("", "", null, league, ""));
                if (leagueData != -1) {
                    return this.removeLeagueFavorizationWithChilds(sportType, MainActivity.getInstance().handballTodayData.get(leagueData));
                }
                break;
            case BASKETBALL:
            case BASKETBALLLIVE:
            case BASKETBALLFAVORITE:
                leagueData = MainActivity.getInstance().basketballTodayData.indexOf(new BIBListData("", "", null, league, ""));
                if (leagueData != -1) {
                    return this.removeLeagueFavorizationWithChilds(sportType, MainActivity.getInstance().basketballTodayData.get(leagueData));
                }
                break;
            case ICEHOCKEY:
            case ICEHOCKEYLIVE:
            case ICEHOCKEYFAVORITE:
                leagueData = MainActivity.getInstance().icehockeyTodayData.indexOf(new BIBListData("", "", null, league, ""));
                if (leagueData != -1) {
                    return this.removeLeagueFavorizationWithChilds(sportType, MainActivity.getInstance().icehockeyTodayData.get(leagueData));
                }
                break;
            case RUGBY:
            case RUGBYLIVE:
            case RUGBYFAVORITE:
                leagueData = MainActivity.getInstance().rugbyTodayData.indexOf(new BIBListData("", "", null, league, ""));
                if (leagueData != -1) {
                    return this.removeLeagueFavorizationWithChilds(sportType, MainActivity.getInstance().rugbyTodayData.get(leagueData));
                }
                break;
            case VOLLEYBALL:
            case VOLLEYBALLLIVE:
            case VOLLEYBALLFAVORITE:
                leagueData = MainActivity.getInstance().volleyballTodayData.indexOf(new BIBListData("", "", null, league, ""));
                if (leagueData != -1) {
                    return this.removeLeagueFavorizationWithChilds(sportType, MainActivity.getInstance().volleyballTodayData.get(leagueData));
                }
                break;
            case BEACHVOLLEYBALL:
            case BEACHVOLLEYBALLLIVE:
            case BEACHVOLLEYBALLFAVORITE:
                leagueData = MainActivity.getInstance().beachvolleyballTodayData.indexOf(new BIBListData("", "", null, league, ""));
                if (leagueData != -1) {
                    return this.removeLeagueFavorizationWithChilds(sportType, MainActivity.getInstance().beachvolleyballTodayData.get(leagueData));
                }
                break;
            case FOOTBALL:
            case FOOTBALLLIVE:
            case FOOTBALLFAVORITE:
                leagueData = MainActivity.getInstance().footballTodayData.indexOf(new BIBListData("", "", null, league, ""));
                if (leagueData != -1) {
                    return this.removeLeagueFavorizationWithChilds(sportType, MainActivity.getInstance().footballTodayData.get(leagueData));
                }
                break;
            default:
                break;
        }

        // A league not in today's list keeps its match favorites; only its id is removed.
        boolean remove = favorizationsLeagues.get(sportType).remove(league);
        MainActivity.getInstance().refreshMainFragments();
        MainActivity.getInstance().refreshSportMenu();
        return remove;
    }

    /**
     * Removes the country key only; the leagues and matches under it stay favored.
     */
    public boolean removeCountryFavorization(ServiceEnum sportType, String country) {
        return this.favorizationsCountries.get(sportType).remove(country);
    }

    /**
     * Unfavors every league in the list along with their upcoming matches, then removes the
     * country stored under the first league's pictureName. The list must not be empty, because
     * get(0) throws on an empty list.
     */
    public boolean removeCountryFavorizationWithChilds(ServiceEnum sportType, ArrayList<BIBListData> leagues) {
        for (BIBListData league : leagues) {
            this.removeLeagueFavorizationWithChilds(sportType, league);
        }

        // The first league's removal already dropped this country key if it was stored, so this
        // final remove returns false.
        return this.favorizationsCountries.get(sportType).remove(leagues.get(0).pictureName);
    }

    /**
     * Unfavors a team and the matches it plays in from the selected day onwards, walking the same
     * date-keyed maps as setTeamFavorization. For each matching match, the date count is lowered,
     * the match is removed from the favorites, and an unsubscribe request is sent with the team
     * id. Then the team id leaves the set and the screens refresh. Returns whether the team was
     * stored.
     */
    public boolean removeTeamFavorization(ServiceEnum sportType, String teamID) {
        MainActivity main = MainActivity.getInstance();
        HorizontalCalendar horzCalendar = MainActivity.getInstance().getDatePicker();
        // Matches before the selected day keep their favorite state, so unfavoring while viewing a
        // later day leaves earlier matches favored.
        Date date = Tools.startOfDay(horzCalendar.getSelectedDate());
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", main.getLocale());
        switch (sportType) {
            case SOCCER:
            case SOCCERLIVE:
            case SOCCERFAVORITE:
                try {
                    for (Map.Entry<String, ArrayList<SoccerMatch>> entry : MainActivity.getInstance().soccerAllData.entrySet()) {
                        String dateKey = entry.getKey();
                        Date dateMatch = sdf.parse(dateKey);
                        // Same on-or-after test as in setTeamFavorization, so with the same
                        // selected day both directions cover the same matches.
                        if (dateMatch.after(date) || dateMatch.equals(date)) {
                            for (SoccerMatch match : entry.getValue()) {
                                if (match.uniqueTeamHome.matches(teamID) || match.uniqueTeamAway.matches(teamID)) {
                                    // The count is lowered before the removal and whether or not
                                    // the match was a favorite; only the adding side checks the
                                    // add result.
                                    this.changeDatePickerBottomLabels(sportType, -1, dateMatch);
                                    this.removeMatchFavorization(sportType, match);
                                    // Sends a request with every type set to zero. The cached
                                    // entries are removed when the response makes isAlLZeroes true
                                    // or when the request fails.
                                    this.saveOrDeleteSubscription(sportType, false, match.matchid, teamID, null);
                                }
                            }
                        }
                    }
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
                break;
            case DARTS:
            case DARTSLIVE:
            case DARTSFAVORITE:
                try {
                    for (Map.Entry<String, ArrayList<DartsMatch>> entry : MainActivity.getInstance().dartsAllData.entrySet()) {
                        String dateKey = entry.getKey();
                        Date dateMatch = sdf.parse(dateKey);
                        if (dateMatch.after(date) || dateMatch.equals(date)) {
                            for (DartsMatch match : entry.getValue()) {
                                if (match.uniqueTeamHome.matches(teamID) || match.uniqueTeamAway.matches(teamID)) {
                                    this.changeDatePickerBottomLabels(sportType, -1, dateMatch);
                                    this.removeMatchFavorization(sportType, match);
                                    this.saveOrDeleteSubscription(sportType, false, match.matchid, teamID, null);
                                }
                            }
                        }
                    }
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
                break;
            case TENNIS:
            case TENNISLIVE:
            case TENNISFAVORITE:
                try {
                    for (Map.Entry<String, ArrayList<TennisMatch>> entry : MainActivity.getInstance().tennisAllData.entrySet()) {
                        String dateKey = entry.getKey();
                        Date dateMatch = sdf.parse(dateKey);
                        if (dateMatch.after(date) || dateMatch.equals(date)) {
                            for (TennisMatch match : entry.getValue()) {
                                if (match.uniqueTeamHome.matches(teamID) || match.uniqueTeamAway.matches(teamID)) {
                                    this.changeDatePickerBottomLabels(sportType, -1, dateMatch);
                                    this.removeMatchFavorization(sportType, match);
                                    this.saveOrDeleteSubscription(sportType, false, match.matchid, teamID, null);
                                }
                            }
                        }
                    }
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
                break;
            case HANDBALL:
            case HANDBALLLIVE:
            case HANDBALLFAVORITE:
                try {
                    for (Map.Entry<String, ArrayList<HandballMatch>> entry : MainActivity.getInstance().handballAllData.entrySet()) {
                        String dateKey = entry.getKey();
                        Date dateMatch = sdf.parse(dateKey);
                        if (dateMatch.after(date) || dateMatch.equals(date)) {
                            for (HandballMatch match : entry.getValue()) {
                                if (match.uniqueTeamHome.matches(teamID) || match.uniqueTeamAway.matches(teamID)) {
                                    this.changeDatePickerBottomLabels(sportType, -1, dateMatch);
                                    this.removeMatchFavorization(sportType, match);
                                    this.saveOrDeleteSubscription(sportType, false, match.matchid, teamID, null);
                                }
                            }
                        }
                    }
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
                break;
            case BASKETBALL:
            case BASKETBALLLIVE:
            case BASKETBALLFAVORITE:
                try {
                    for (Map.Entry<String, ArrayList<BasketballMatch>> entry : MainActivity.getInstance().basketballAllData.entrySet()) {
                        String dateKey = entry.getKey();
                        Date dateMatch = sdf.parse(dateKey);
                        if (dateMatch.after(date) || dateMatch.equals(date)) {
                            for (BasketballMatch match : entry.getValue()) {
                                if (match.uniqueTeamHome.matches(teamID) || match.uniqueTeamAway.matches(teamID)) {
                                    this.changeDatePickerBottomLabels(sportType, -1, dateMatch);
                                    this.removeMatchFavorization(sportType, match);
                                    this.saveOrDeleteSubscription(sportType, false, match.matchid, teamID, null);
                                }
                            }
                        }
                    }
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
                break;
            case ICEHOCKEY:
            case ICEHOCKEYLIVE:
            case ICEHOCKEYFAVORITE:
                try {
                    for (Map.Entry<String, ArrayList<IcehockeyMatch>> entry : MainActivity.getInstance().icehockeyAllData.entrySet()) {
                        String dateKey = entry.getKey();
                        Date dateMatch = sdf.parse(dateKey);
                        if (dateMatch.after(date) || dateMatch.equals(date)) {
                            for (IcehockeyMatch match : entry.getValue()) {
                                if (match.uniqueTeamHome.matches(teamID) || match.uniqueTeamAway.matches(teamID)) {
                                    this.changeDatePickerBottomLabels(sportType, -1, dateMatch);
                                    this.removeMatchFavorization(sportType, match);
                                    this.saveOrDeleteSubscription(sportType, false, match.matchid, teamID, null);
                                }
                            }
                        }
                    }
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
                break;
            case RUGBY:
            case RUGBYLIVE:
            case RUGBYFAVORITE:
                try {
                    for (Map.Entry<String, ArrayList<RugbyMatch>> entry : MainActivity.getInstance().rugbyAllData.entrySet()) {
                        String dateKey = entry.getKey();
                        Date dateMatch = sdf.parse(dateKey);
                        if (dateMatch.after(date) || dateMatch.equals(date)) {
                            for (RugbyMatch match : entry.getValue()) {
                                if (match.uniqueTeamHome.matches(teamID) || match.uniqueTeamAway.matches(teamID)) {
                                    this.changeDatePickerBottomLabels(sportType, -1, dateMatch);
                                    this.removeMatchFavorization(sportType, match);
                                    this.saveOrDeleteSubscription(sportType, false, match.matchid, teamID, null);
                                }
                            }
                        }
                    }
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
                break;
            case VOLLEYBALL:
            case VOLLEYBALLLIVE:
            case VOLLEYBALLFAVORITE:
                try {
                    for (Map.Entry<String, ArrayList<VolleyballMatch>> entry : MainActivity.getInstance().volleyballAllData.entrySet()) {
                        String dateKey = entry.getKey();
                        Date dateMatch = sdf.parse(dateKey);
                        if (dateMatch.after(date) || dateMatch.equals(date)) {
                            for (VolleyballMatch match : entry.getValue()) {
                                if (match.uniqueTeamHome.matches(teamID) || match.uniqueTeamAway.matches(teamID)) {
                                    this.changeDatePickerBottomLabels(sportType, -1, dateMatch);
                                    this.removeMatchFavorization(sportType, match);
                                    this.saveOrDeleteSubscription(sportType, false, match.matchid, teamID, null);
                                }
                            }
                        }
                    }
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
                break;
            case BEACHVOLLEYBALL:
            case BEACHVOLLEYBALLLIVE:
            case BEACHVOLLEYBALLFAVORITE:
                try {
                    for (Map.Entry<String, ArrayList<BeachVolleyballMatch>> entry : MainActivity.getInstance().beachvolleyballAllData.entrySet()) {
                        String dateKey = entry.getKey();
                        Date dateMatch = sdf.parse(dateKey);
                        if (dateMatch.after(date) || dateMatch.equals(date)) {
                            for (BeachVolleyballMatch match : entry.getValue()) {
                                if (match.uniqueTeamHome.matches(teamID) || match.uniqueTeamAway.matches(teamID)) {
                                    this.changeDatePickerBottomLabels(sportType, -1, dateMatch);
                                    this.removeMatchFavorization(sportType, match);
                                    this.saveOrDeleteSubscription(sportType, false, match.matchid, teamID, null);
                                }
                            }
                        }
                    }
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
                break;
            case FOOTBALL:
            case FOOTBALLLIVE:
            case FOOTBALLFAVORITE:
                try {
                    for (Map.Entry<String, ArrayList<FootballMatch>> entry : MainActivity.getInstance().footballAllData.entrySet()) {
                        String dateKey = entry.getKey();
                        Date dateMatch = sdf.parse(dateKey);
                        if (dateMatch.after(date) || dateMatch.equals(date)) {
                            for (FootballMatch match : entry.getValue()) {
                                if (match.uniqueTeamHome.matches(teamID) || match.uniqueTeamAway.matches(teamID)) {
                                    this.changeDatePickerBottomLabels(sportType, -1, dateMatch);
                                    this.removeMatchFavorization(sportType, match);
                                    this.saveOrDeleteSubscription(sportType, false, match.matchid, teamID, null);
                                }
                            }
                        }
                    }
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
                break;
            default:
                break;
        }

        // Removed even when parsing stopped early for this sport.
        boolean retVal = favorizationsTeams.get(sportType).remove(teamID);
        MainActivity.getInstance().refreshMainFragments();
        MainActivity.getInstance().refreshSportMenu();
        return retVal;
    }

    /**
     * Counts a sport's favorite matches as the size of its set. The set is restored from
     * preferences, so it can hold ids of matches that are not in the currently loaded data.
     */
    public int getSportFavorizationCount(ServiceEnum sportType) {
        return this.favorizationsMatches.get(sportType).size();
    }

    /**
     * Sums the ten base sports through the activity's presenter. Because the maps are static, any
     * instance reads the same sets, so the total equals the sum over this instance's sets.
     */
    public int getSportFavorizationCountForAll() {
        int count = 0;
        count += MainActivity.getInstance().getPresenter().getFavorizationManager().getSportFavorizationCount(ServiceEnum.DARTS);
        count += MainActivity.getInstance().getPresenter().getFavorizationManager().getSportFavorizationCount(ServiceEnum.SOCCER);
        count += MainActivity.getInstance().getPresenter().getFavorizationManager().getSportFavorizationCount(ServiceEnum.TENNIS);
        count += MainActivity.getInstance().getPresenter().getFavorizationManager().getSportFavorizationCount(ServiceEnum.HANDBALL);
        count += MainActivity.getInstance().getPresenter().getFavorizationManager().getSportFavorizationCount(ServiceEnum.BASKETBALL);
        count += MainActivity.getInstance().getPresenter().getFavorizationManager().getSportFavorizationCount(ServiceEnum.ICEHOCKEY);
        count += MainActivity.getInstance().getPresenter().getFavorizationManager().getSportFavorizationCount(ServiceEnum.RUGBY);
        count += MainActivity.getInstance().getPresenter().getFavorizationManager().getSportFavorizationCount(ServiceEnum.VOLLEYBALL);
        count += MainActivity.getInstance().getPresenter().getFavorizationManager().getSportFavorizationCount(ServiceEnum.BEACHVOLLEYBALL);
        count += MainActivity.getInstance().getPresenter().getFavorizationManager().getSportFavorizationCount(ServiceEnum.FOOTBALL);
        return count;
    }

    /**
     * The same count as decimal text; a set of 7 ids gives "7".
     */
    public String getSportFavorizationCountAsString(ServiceEnum sportType) {
        int count = this.favorizationsMatches.get(sportType).size();
        return "" + count;
    }

    /**
     * Replaces the contents in place instead of swapping in the given set. References already
     * handed out by getMatchFavorizations therefore see the new contents, and the argument's own
     * set object is not kept.
     */
    public void resetFavorizations(ServiceEnum sportType, HashSet<String> favorizations) {
        this.favorizationsMatches.get(sportType).clear();
        this.favorizationsMatches.get(sportType).addAll(favorizations);
    }

    /**
     * Rebuilds a sport's match id set from the match children in the activity's favorite list for
     * that sport, so afterwards the set holds exactly the ids in that list. The sport menu is
     * refreshed, but the main fragments are not.
     */
    public void updateFavorizations(ServiceEnum sportType, String teamName) {
        HashSet<String> temp = new HashSet<>();
        switch (sportType) {
            // Unlike the methods that change favorites, only the base values have cases here; for
            // any other value temp stays the empty set.
            case SOCCER: {
                temp = this.extractAllMatchIds(MainActivity.getInstance().soccerFavoriteData);
            }
            break;
            case DARTS: {
                temp = this.extractAllMatchIds(MainActivity.getInstance().dartsFavoriteData);
            }
            break;
            case TENNIS: {
                temp = this.extractAllMatchIds(MainActivity.getInstance().tennisFavoriteData);
            }
            break;
            case HANDBALL: {
                temp = this.extractAllMatchIds(MainActivity.getInstance().handballFavoriteData);
            }
            break;
            case BASKETBALL: {
                temp = this.extractAllMatchIds(MainActivity.getInstance().basketballFavoriteData);
            }
            break;
            case ICEHOCKEY: {
                temp = this.extractAllMatchIds(MainActivity.getInstance().icehockeyFavoriteData);
            }
            break;
            case RUGBY: {
                temp = this.extractAllMatchIds(MainActivity.getInstance().rugbyFavoriteData);
            }
            break;
            case VOLLEYBALL: {
                temp = this.extractAllMatchIds(MainActivity.getInstance().volleyballFavoriteData);
            }
            break;
            case BEACHVOLLEYBALL: {
                temp = this.extractAllMatchIds(MainActivity.getInstance().beachvolleyballFavoriteData);
            }
            break;
            case FOOTBALL: {
                temp = this.extractAllMatchIds(MainActivity.getInstance().footballFavoriteData);
            }
            break;
            default:
                break;
        }
        // Clearing and refilling keeps the same set object in the map.
        this.resetFavorizations(sportType, temp);
        MainActivity.getInstance().refreshSportMenu();
    }

    /**
     * Flattens the children of every group into one set of match ids; an id that appears under
     * several groups is kept once.
     */
    private HashSet<String> extractAllMatchIds(ArrayList<BIBListData> soccerFavoriteData) {
        HashSet<String> extractedMatchIds = new HashSet<>();
        for (BIBListData bibListData : soccerFavoriteData) {
            for(SportMatch sm : bibListData.childs ) {
                extractedMatchIds.add(sm.matchid);
            }
        }
        return  extractedMatchIds;
    }

    /**
     * Finds the league with the same id among leagues rebuilt from all loaded days of the sport.
     * The per-date match lists are flattened into one list and regrouped by
     * Tools.convertToBIBListData, and the first group whose leagueid equals the given one is
     * returned. When none matches, or the sport value has no case, the given league is returned
     * unchanged.
     */
    private BIBListData getOriginalLeague(ServiceEnum sportType,BIBListData currentLeague){
        List<BIBListData> temp = new ArrayList<>();
        switch (sportType) {
            case SOCCER: {
                // Collected as SportMatch so the sport-specific lists can be merged into one list
                // for the converter.
                List<SportMatch> matches  = new ArrayList<>();
                for (List<SoccerMatch> tmpMatch : MainActivity.getInstance().soccerAllData.values()) {
                    matches.addAll(tmpMatch);
                }
                // Regroups the flattened matches into league entries whose children span every
                // loaded date.
                temp = Tools.convertToBIBListData(matches);
            }
            break;
            case DARTS: {
                List<SportMatch> matches  = new ArrayList<>();
                for (List<DartsMatch> tmpMatch : MainActivity.getInstance().dartsAllData.values()) {
                    matches.addAll(tmpMatch);
                }
                temp = Tools.convertToBIBListData(matches);
            }
            break;
            case TENNIS: {
                List<SportMatch> matches  = new ArrayList<>();
                for (List<TennisMatch> tmpMatch : MainActivity.getInstance().tennisAllData.values()) {
                    matches.addAll(tmpMatch);
                }
                temp = Tools.convertToBIBListData(matches);
            }
            break;
            case HANDBALL: {
                List<SportMatch> matches  = new ArrayList<>();
                for (List<HandballMatch> tmpMatch : MainActivity.getInstance().handballAllData.values()) {
                    matches.addAll(tmpMatch);
                }
                temp = Tools.convertToBIBListData(matches);
            }
            break;
            case BASKETBALL: {
                List<SportMatch> matches  = new ArrayList<>();
                for (List<BasketballMatch> tmpMatch : MainActivity.getInstance().basketballAllData.values()) {
                    matches.addAll(tmpMatch);
                }
                temp = Tools.convertToBIBListData(matches);
            }
            break;
            case ICEHOCKEY: {
                List<SportMatch> matches  = new ArrayList<>();
                for (List<IcehockeyMatch> tmpMatch : MainActivity.getInstance().icehockeyAllData.values()) {
                    matches.addAll(tmpMatch);
                }
                temp = Tools.convertToBIBListData(matches);
            }
            break;
            case RUGBY: {
                List<SportMatch> matches  = new ArrayList<>();
                for (List<RugbyMatch> tmpMatch : MainActivity.getInstance().rugbyAllData.values()) {
                    matches.addAll(tmpMatch);
                }
                temp = Tools.convertToBIBListData(matches);
            }
            break;
            case VOLLEYBALL: {
                List<SportMatch> matches  = new ArrayList<>();
                for (List<VolleyballMatch> tmpMatch : MainActivity.getInstance().volleyballAllData.values()) {
                    matches.addAll(tmpMatch);
                }
                temp = Tools.convertToBIBListData(matches);
            }
            break;
            case BEACHVOLLEYBALL: {
                List<SportMatch> matches  = new ArrayList<>();
                for (List<BeachVolleyballMatch> tmpMatch : MainActivity.getInstance().beachvolleyballAllData.values()) {
                    matches.addAll(tmpMatch);
                }
                temp = Tools.convertToBIBListData(matches);
            }
            break;
            case FOOTBALL: {
                List<SportMatch> matches  = new ArrayList<>();
                for (List<FootballMatch> tmpMatch : MainActivity.getInstance().footballAllData.values()) {
                    matches.addAll(tmpMatch);
                }
                temp = Tools.convertToBIBListData(matches);
            }
            break;
            default:
                break;
        }

        // The first match wins; later groups with the same id are not considered.
        for (BIBListData data : temp) {
            if (data.leagueid.equals(currentLeague.leagueid)) {
                return data;
            }
        }

        // With this fallback, a toggle still works on the tapped league's own children when the
        // loaded data lacks that league.
        return  currentLeague;
    }

    /**
     * Empties every favorite set in place and, when the activity exists, clears its ten favorite
     * lists. The preference file is not written here, so the stored favorites come back after a
     * restart unless saveFavorizations runs afterwards. Cached subscription entries and date
     * picker counts are left as they are, and no unsubscribe request is sent.
     */
    public void eraseAllFavorizations() {
        // The null checks cover the case where initialization returned before building the maps.
        if (this.favorizationsMatches != null) {
            this.favorizationsMatches.get(ServiceEnum.SOCCER).clear();
            this.favorizationsMatches.get(ServiceEnum.DARTS).clear();
            this.favorizationsMatches.get(ServiceEnum.TENNIS).clear();
            this.favorizationsMatches.get(ServiceEnum.HANDBALL).clear();
            this.favorizationsMatches.get(ServiceEnum.BASKETBALL).clear();
            this.favorizationsMatches.get(ServiceEnum.ICEHOCKEY).clear();
            this.favorizationsMatches.get(ServiceEnum.RUGBY).clear();
            this.favorizationsMatches.get(ServiceEnum.VOLLEYBALL).clear();
            this.favorizationsMatches.get(ServiceEnum.BEACHVOLLEYBALL).clear();
            this.favorizationsMatches.get(ServiceEnum.FOOTBALL).clear();
        }
        if (this.favorizationsLeagues != null) {
            this.favorizationsLeagues.get(ServiceEnum.SOCCER).clear();
            this.favorizationsLeagues.get(ServiceEnum.DARTS).clear();
            this.favorizationsLeagues.get(ServiceEnum.TENNIS).clear();
            this.favorizationsLeagues.get(ServiceEnum.HANDBALL).clear();
            this.favorizationsLeagues.get(ServiceEnum.BASKETBALL).clear();
            this.favorizationsLeagues.get(ServiceEnum.ICEHOCKEY).clear();
            this.favorizationsLeagues.get(ServiceEnum.RUGBY).clear();
            this.favorizationsLeagues.get(ServiceEnum.VOLLEYBALL).clear();
            this.favorizationsLeagues.get(ServiceEnum.BEACHVOLLEYBALL).clear();
            this.favorizationsLeagues.get(ServiceEnum.FOOTBALL).clear();
        }
        if (this.favorizationsCountries != null) {
            this.favorizationsCountries.get(ServiceEnum.SOCCER).clear();
            this.favorizationsCountries.get(ServiceEnum.DARTS).clear();
            this.favorizationsCountries.get(ServiceEnum.TENNIS).clear();
            this.favorizationsCountries.get(ServiceEnum.HANDBALL).clear();
            this.favorizationsCountries.get(ServiceEnum.BASKETBALL).clear();
            this.favorizationsCountries.get(ServiceEnum.ICEHOCKEY).clear();
            this.favorizationsCountries.get(ServiceEnum.RUGBY).clear();
            this.favorizationsCountries.get(ServiceEnum.VOLLEYBALL).clear();
            this.favorizationsCountries.get(ServiceEnum.BEACHVOLLEYBALL).clear();
            this.favorizationsCountries.get(ServiceEnum.FOOTBALL).clear();
        }
        if (this.favorizationsTeams != null) {
            this.favorizationsTeams.get(ServiceEnum.SOCCER).clear();
            this.favorizationsTeams.get(ServiceEnum.DARTS).clear();
            this.favorizationsTeams.get(ServiceEnum.TENNIS).clear();
            this.favorizationsTeams.get(ServiceEnum.HANDBALL).clear();
            this.favorizationsTeams.get(ServiceEnum.BASKETBALL).clear();
            this.favorizationsTeams.get(ServiceEnum.ICEHOCKEY).clear();
            this.favorizationsTeams.get(ServiceEnum.RUGBY).clear();
            this.favorizationsTeams.get(ServiceEnum.VOLLEYBALL).clear();
            this.favorizationsTeams.get(ServiceEnum.BEACHVOLLEYBALL).clear();
            this.favorizationsTeams.get(ServiceEnum.FOOTBALL).clear();
        }


        // The activity lists are cleared only when the activity instance exists.
        if (MainActivity.getInstance() != null) {
            MainActivity.getInstance().soccerFavoriteData.clear();
            MainActivity.getInstance().dartsFavoriteData.clear();
            MainActivity.getInstance().basketballFavoriteData.clear();
            MainActivity.getInstance().handballFavoriteData.clear();
            MainActivity.getInstance().volleyballFavoriteData.clear();
            MainActivity.getInstance().beachvolleyballFavoriteData.clear();
            MainActivity.getInstance().footballFavoriteData.clear();
            MainActivity.getInstance().rugbyFavoriteData.clear();
            MainActivity.getInstance().tennisFavoriteData.clear();
            MainActivity.getInstance().icehockeyFavoriteData.clear();
        }
    }
}
