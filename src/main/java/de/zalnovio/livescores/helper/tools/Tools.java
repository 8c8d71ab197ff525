/*
 * Static helpers for a live-scores app: day boundaries, HTML and locale handling across Android
 * versions, layout sizing, and mappings between sport enum values, drawable names and numeric push
 * ids. They also group matches into league sections and build a per-match popup menu. The popup
 * reads the tapped row's tag as a SportMatch, asks FavorizationManager which favorite items to
 * offer, and checks the "LiveViewPrefs" store to choose between subscribe and unsubscribe. Each
 * choice either clicks one of the row's own buttons or goes to
 * subscribeToMatchViaPushNotification. That method derives event toggles, converts the sport with
 * getSportUID and sends them to a push backend, and its callback rewrites the match's
 * "LiveViewPrefs" entry that the next popup reads.
 */
package de.zalnovio.livescores.helper.tools;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArraySet;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import de.zalnovio.livescores.ZalnoVioApplication;
import de.zalnovio.livescores.R;
import de.zalnovio.livescores.data.manager.favorization.FavorizationManager;
import de.zalnovio.livescores.data.models.notifications.PushNotificationSubscription;
import de.zalnovio.livescores.data.models.notifications.PushSports;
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
import de.zalnovio.livescores.helper.ui.dialog.DialogFactory;
import de.zalnovio.livescores.views.main.MainActivity;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Declares no fields; every piece of state these methods read or write lives in
 * ZalnoVioApplication statics, the MainActivity singleton or SharedPreferences.
 */
public class Tools {
    /****************************************************************
     * \\ TOOLS METHODS \\
     **************************************************************/
    public static Spanned fromHtml(String html) {
        // Both branches parse with legacy behaviour: on API 24 and later the FROM_HTML_MODE_LEGACY
        // flag is passed explicitly, and older devices use the single-argument overload, which has
        // no mode parameter.
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }

    /**
     * The annotation lets the getLocales() call compile without a lint error, and the runtime
     * check keeps it off older devices. Resources.getSystem() gives the device-wide configuration
     * rather than the app's, so an in-app locale override is not reflected.
     */
    @TargetApi(24)
    public static Locale getCurrentLocale() {
        // Version-dependant logic to get current locale
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ?
                Resources.getSystem().getConfiguration().getLocales().get(0) :
                Resources.getSystem().getConfiguration().locale;
    }

    /**
     * Returns beginning of day as epoch Timestamp
     *
     * @param time the epoch time of a given day
     * @return epoch time of 00:00 of this day
     */
    public static int startOfDay(long time) {
        // Takes milliseconds but returns seconds, clamped to local midnight in the default time
        // zone. Example: an input of 1700000000000 ms yields the epoch second of 00:00 on that
        // local date, a value divisible by 86400 only when the zone is UTC.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        // Dividing by 1000 converts to epoch seconds, and the cast narrows the result to int, so
        // callers receive the same unit that endOfDay(long) returns.
        return (int) (cal.getTimeInMillis() / 1000);
    }

    /**
     * Returns end of day as epoch Timestamp
     *
     * @param time the epoch time of a given day
     * @return epoch time of 23:59 of this day
     */
    public static int endOfDay(long time) {
        // Returns seconds for 23:59:59.000 local time, so on a day without a clock change the
        // result is startOfDay(time) + 86399. Any event in the last second of the day, after
        // 23:59:59.000, falls past this bound.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 0);
        // Same millisecond-to-second conversion and int narrowing as startOfDay(long), so the two
        // bounds can be compared directly.
        return (int) (cal.getTimeInMillis() / 1000);
    }

    /**
     * Date overload of startOfDay(long): it returns a Date in milliseconds instead of int seconds
     * and also uses the default time zone.
     */
    public static Date startOfDay(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * Date counterpart of endOfDay(long): the result is 23:59:59.000 local time as a Date, with no
     * conversion to seconds.
     */
    public static Date endOfDay(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * Generate aligner for tab layout
     *
     * @param heightInDP height of the layout
     * @return the generated RelativeLayout Params
     */
    public static RelativeLayout.LayoutParams getTabImmersiveBottomMarginLayout(int heightInDP) {
        // The argument is used unconverted as the height, and LayoutParams measures heights in
        // pixels. The width fills the parent.
        RelativeLayout.LayoutParams marginBottomLayout = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, heightInDP);
        // Aligning to the parent's bottom only works when the params are applied to a child of a
        // RelativeLayout.
        marginBottomLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // ZalnoVioApplication.immersiveKeyboardHeight is read once, when this method runs. If the
        // shared value changes later, params built earlier keep the old margin until this method
        // is called again.
        marginBottomLayout.setMargins(0, 0, 0,
                ZalnoVioApplication.immersiveKeyboardHeight);
        return marginBottomLayout;
    }
    
    /**
     * Checks whether a String can be parsed as an integer.
     *
     * @param number Number to check
     * @return true if the String is a valid integer
     */
    public static boolean tryParseInt(String number) {
        // Parsing is attempted only for its exception. null, "", "1.5" and out-of-range text such
        // as "3000000000" all raise NumberFormatException and give false, while "-12" gives true.
        boolean success = false;
        try {
            Integer.parseInt(number);
            success = true;
        } catch (NumberFormatException e) {
            // Do nothing
        }
        return success;
    }
    
    /**
     * Mapping Method, converting the Betradar sport UID to the push notification sport UID
     */
    public static int getSportUID(ServiceEnum currentSport) {
        // Finds the push sport id for a ServiceEnum through the shared
        // ZalnoVioApplication.apiSports list. It returns -1 when the sport is not in the list or
        // its sport_betradar_uid is not an integer.
        List<PushSports> pushSportsg = ZalnoVioApplication.apiSports;
        // When the shared list is empty, a reload is requested and the static field is read again.
        // Whatever it holds at that moment is used, so an empty list still produces -1.
        if (ZalnoVioApplication.apiSports.size() == 0) {
            ZalnoVioApplication.getSportsFromPhpService();
            pushSportsg = ZalnoVioApplication.apiSports;
        }

        // A new map is built on each call. convertSportsToMap also sets sportType on each list
        // element as it goes.
        Map<ServiceEnum, PushSports> sportsMap = convertSportsToMap(pushSportsg);
        PushSports p = sportsMap.get(currentSport);
        int currentSportUID = -1;

        int OneSignalUID = -1;
        // tryParseInt is checked first, so the parseInt below cannot throw.
        if (p != null && Tools.tryParseInt(p.sport_betradar_uid)) {
            OneSignalUID = Integer.parseInt(p.sport_betradar_uid);

            // The results of these cases are the keys that getSportTypeByPushNotificationId
            // accepts. For example, 4 becomes 3 (ICEHOCKEY there), 10 becomes 27 (BEACHVOLLEYBALL)
            // and 22 becomes 16 (DARTS).
            switch (OneSignalUID) {
                case 1:
                    currentSportUID = 1;
                    break;
                case 2:
                    currentSportUID = 2;
                    break;
                case 4:
                    currentSportUID = 3;
                    break;
                case 5:
                    currentSportUID = 4;
                    break;
                case 6:
                    currentSportUID = 5;
                    break;
                case 8:
                    currentSportUID = 8;
                    break;
                case 10:
                    currentSportUID = 27;
                    break;
                case 12:
                    currentSportUID = 12;
                    break;
                case 22:
                    currentSportUID = 16;
                    break;
                // Ids without a case, such as 3 or 7, pass through unchanged.
                default:
                    currentSportUID = OneSignalUID;
                    break;
            }
        }
        return currentSportUID;
    }
    
    /**
     * Indexes push sports by enum. A null list gives an empty map rather than an exception.
     */
    public static Map<ServiceEnum, PushSports> convertSportsToMap(List<PushSports> pushSportsList) {
        Map<ServiceEnum, PushSports> convertedMap = new HashMap<ServiceEnum, PushSports>();
        if(pushSportsList != null) {
            for (PushSports sport : pushSportsList) {
                // Mutates each element: setSportType fills sportType before it is read on the next
                // line.
                sport.setSportType();
                // Elements whose sportType is null are dropped. If two elements share a type, the
                // later one overwrites the earlier in the map.
                if (sport.sportType != null)
                    convertedMap.put(sport.sportType, sport);
            }
        }

        return convertedMap;
    }
    
    /**
     * Sizes an element at 9% of the current screen width with a floor of 36 pixels. It requires
     * MainActivity.getInstance() to be non-null when called.
     */
    public static int getQuarterSize(){
        int size = 0;
        Resources r1 = MainActivity.getInstance().getResources();
        DisplayMetrics dm = r1.getDisplayMetrics();
        int screenWidth = dm.widthPixels;

        // Truncating cast. Example: a width of 1080 px gives 97, while 320 px gives 28, which is
        // below the floor, so 36 is returned.
        int generatedPixel = (int) (screenWidth * 0.09);
        int minimumPixel = 36;
        if(minimumPixel > generatedPixel)
            size = minimumPixel;
        else
            size = generatedPixel;

        return size;
    }
    
    /**
     * Inverse lookup from a push sport id string to ServiceEnum. A null argument throws
     * NullPointerException, because a switch on a String dereferences it.
     */
    public static ServiceEnum getSportTypeByPushNotificationId(String sport_betradar_uid) {
        ServiceEnum currentSport = null;
        switch (sport_betradar_uid) {
            case "1":
                currentSport = ServiceEnum.SOCCER;
                break;
            case "2":
                currentSport = ServiceEnum.BASKETBALL;
                break;
            case "3":
                currentSport = ServiceEnum.ICEHOCKEY;
                break;
            case "4":
                currentSport = ServiceEnum.TENNIS;
                break;
            case "5":
                currentSport = ServiceEnum.HANDBALL;
                break;
            // Both "10" and "27" give beach volleyball, so getSportUID's output for case 10 (27)
            // and an unmapped raw 10 both land here.
            case "10":
            case "27":
                currentSport = ServiceEnum.BEACHVOLLEYBALL;
                break;
            case "8":
                currentSport = ServiceEnum.VOLLEYBALL;
                break;
            case "12":
                currentSport = ServiceEnum.RUGBY;
                break;
            case "16":
                currentSport = ServiceEnum.DARTS;
                break;
            // Unrecognised ids fall back to SOCCER instead of null, so callers cannot tell an
            // unknown id from a real soccer id.
            default:
                currentSport = ServiceEnum.SOCCER;
                break;
        }

        return currentSport;
    }

    /*************************************************
     * \\ CATEGORIZERS USING DRAWABLE NAME STRING \\
     ************************************************/
    public static int getSportResourceIdBySportName(String drawable, boolean redDrawable) {
        // Returns the red or white sport icon for an exact enum constant name such as "TENNIS". It
        // returns 0 for empty input, for unknown names and for constants without a case.
        int resourceId = 0;

        if (TextUtils.isEmpty(drawable))
            return resourceId;

        try {
            // valueOf needs the exact, case-sensitive constant name. "tennis" or "drawable/TENNIS"
            // throws IllegalArgumentException and ends in the catch below.
            ServiceEnum serviceEnumType = ServiceEnum.valueOf(drawable);
            switch (serviceEnumType) {
                case SOCCER:
                    resourceId = redDrawable ? R.drawable.soccer_red : R.drawable.soccerwhite;
                    break;
                case FOOTBALL:
                    resourceId = redDrawable ? R.drawable.football_red : R.drawable.footballwhite;
                    break;
                case BASKETBALL:
                    resourceId = redDrawable ? R.drawable.basketball_red : R.drawable.basketballwhite;
                    break;
                case ICEHOCKEY:
                    resourceId = redDrawable ? R.drawable.ice_hockey_red : R.drawable.eishockeywhite;
                    break;
                case HANDBALL:
                    resourceId = redDrawable ? R.drawable.handball_red : R.drawable.handballwhite;
                    break;
                case DARTS:
                    resourceId = redDrawable ? R.drawable.darts_red : R.drawable.dartswhite;
                    break;
                case TENNIS:
                    resourceId = redDrawable ? R.drawable.tennis_red : R.drawable.tenniswhite;
                    break;
                case VOLLEYBALL:
                    resourceId = redDrawable ? R.drawable.volleyball_red : R.drawable.volleyballwhite;
                    break;
                // Beach volleyball reuses the volleyball icons, so the two sports look the same in
                // lists.
                case BEACHVOLLEYBALL:
                    resourceId = redDrawable ? R.drawable.volleyball_red : R.drawable.volleyballwhite;
                    break;
                case RUGBY:
                    resourceId = redDrawable ? R.drawable.rugby_red : R.drawable.rugbywhite;
                    break;
            }
        } catch (Exception e) {
            // The only exception expected here is from valueOf. resourceId is still 0 at that
            // point.
            return resourceId;
        }

        return resourceId;
    }
    
    public static ServiceEnum getSportTypeBySportName(String picResource) {
        // Parses a sport from a resource-style string and falls back to SOCCER for empty or
        // unknown input.
        ServiceEnum currentSport = ServiceEnum.SOCCER;

        String sport = ServiceEnum.SOCCER.name();
        if (!TextUtils.isEmpty(picResource)) {
            // Text after the first "drawable/" is used. Example: "res/drawable/RUGBY" splits to
            // ["res/", "RUGBY"] and yields RUGBY, while "DARTS" with no separator is used whole.
            String[] parts = picResource.split("drawable/");

            if (parts.length > 1) {
                sport = parts[1];
            } else {
                sport = parts[0];
            }
        }

        try {
            // If valueOf throws, the error is logged and currentSport keeps its initial SOCCER.
            currentSport = ServiceEnum.valueOf(sport);
        } catch (Exception e) {
            Log.e("ERR", e.getMessage());
        }

        return currentSport;
    }

    // Adjust status bar color on Android 5.0 and above
    public static void addToolbarColor(Window window) {
        // Below API 21 nothing changes and the theme's status bar stays as it is.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // The color given to setStatusBarColor shows only when the window draws its own system
            // bar backgrounds and the status bar is not translucent. Both flags are therefore set
            // before the color.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(window.getContext(), R.color.bib_red));
        }
    }

    /*******************************************************
     * \\ GET ALL SPORT TYPES \\
     ******************************************************/
    public static List<ServiceEnum> getAllSports() {
        // Builds a new ten-element list in a fixed order on every call, so callers may modify it
        // freely.
        List<ServiceEnum> sports = new ArrayList<ServiceEnum>();
        sports.add(ServiceEnum.SOCCER);
        sports.add(ServiceEnum.BASKETBALL);
        sports.add(ServiceEnum.DARTS);
        sports.add(ServiceEnum.HANDBALL);
        sports.add(ServiceEnum.TENNIS);
        sports.add(ServiceEnum.FOOTBALL);
        sports.add(ServiceEnum.RUGBY);
        sports.add(ServiceEnum.VOLLEYBALL);
        sports.add(ServiceEnum.BEACHVOLLEYBALL);
        sports.add(ServiceEnum.ICEHOCKEY);
        return sports;
    }
    
    /*************************************************
     * \\ CONVERT SPORT OBJECTS TO BIBlISTDATA \\
     ************************************************/
    public static List<BIBListData> convertToBIBListData(List<SportMatch> depList) {
        // Groups matches into league sections keyed by the pair (country, league), with groups
        // kept in first-seen order. Example: A(DE, Cup), B(null, Friendly), C(DE, Cup) yields
        // [DE/Cup: A, C] and [null/Friendly: B]. depList must be non-null.
        List<BIBListData> subList = new ArrayList<BIBListData>();
        for (SportMatch sm : depList) {

            boolean objectAdded = false;
            for (BIBListData listData : subList) {
                // Countries are compared null-safely, so two null countries count as equal.
                // headerText is compared with equals and must be non-null for any group being
                // checked.
                if (((listData.pictureName == null &&
                        sm.country == null) ||
                        (listData.pictureName != null && listData.pictureName.equals(sm.country))) &&
                        listData.headerText.equals(sm.league)) {
                    // Removing before adding keeps a match from appearing twice when an equal one
                    // is already in the group. Either way it ends up last.
                    listData.childs.remove(sm);
                    listData.childs.add(sm);
                    objectAdded = true;
                }
            }

            // A new group takes its pictureName, headerText, league id and date from the first
            // match that opens it. Later matches in the group do not change these values.
            if (!objectAdded) {
                ArrayList<SportMatch> temp = new ArrayList<>();
                temp.add(sm);
                subList.add(new BIBListData(sm.country, sm.league, temp, sm.leagueid, sm.matchDate));
            }
        }
        return subList;
    }
    
    /**
     * Preconditions: the view's tag must be the SportMatch subclass for currentSport, or the casts
     * below throw ClassCastException. The view must contain the favorize, favorizeHomeTeam and
     * favorizeAwayTeam children, and currentSport must be non-null. A view without a tag shows
     * nothing.
     */
    public static void showPopUp(final View view, final Context context, final FavorizationManager favorizationManager, final ServiceEnum currentSport) {
        final SportMatch match = (SportMatch) view.getTag();

        if (match != null) {
            PopupMenu popupMenu = new PopupMenu(context, view);
            // The listener captures view, match and currentSport, so it acts on the same row even
            // if the view's tag changes before an item is tapped.
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(final MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.favorizeHomeTeam:
                            // Favorites are not changed here. Favorize and unfavorize items both
                            // click the same child button in the row, so that button's own click
                            // handler decides which action happens.
                            view.findViewById(R.id.favorizeHomeTeam).performClick();
                            break;
                        case R.id.favorizeAwayTeam:
                            view.findViewById(R.id.favorizeAwayTeam).performClick();
                            break;
                        case R.id.Favorizematch:
                            view.findViewById(R.id.favorize).performClick();
                            break;
                        case R.id.unfavorizeMatch:
                            view.findViewById(R.id.favorize).performClick();
                            break;
                        case R.id.unfavorizeHomeTeam:
                            view.findViewById(R.id.favorizeHomeTeam).performClick();
                            break;
                        case R.id.unfavorizeAwayTeam:
                            view.findViewById(R.id.favorizeAwayTeam).performClick();
                            break;
                        case R.id.subscribeToMatch:
                            // Subscribe and unsubscribe differ only in the boolean. They pass an
                            // empty teamId and no progress bar, so no spinner is shown for popup
                            // requests.
                            subscribeToMatchViaPushNotification(currentSport, context, true, match.matchid, "", null);
                            break;
                        case R.id.unSubscribeMatch:
                            subscribeToMatchViaPushNotification(currentSport, context, false, match.matchid, "", null);
                            break;
                    }
                    return false;
                }
            });

            // Every case follows the same pattern: menu group and order 1 for the match, 2 for the
            // home team and 3 for the away team. Each adds either the favorize or the unfavorize
            // item depending on FavorizationManager. Enum values without a case get only the
            // subscription item below.
            switch (currentSport) {
                case SOCCER:
                    // Reads the tag again as the concrete subclass to reach its team fields. This
                    // is the same object as match, now typed more narrowly.
                    final SoccerMatch soccerMatch = (SoccerMatch) view.getTag();
                    if (favorizationManager.isMatchFavorized(ServiceEnum.SOCCER, soccerMatch.matchid)) {
                        popupMenu.getMenu()
                                .add(1, R.id.unfavorizeMatch, 1, context.getString(R.string.unfavorizeMatch));
                    } else {
                        popupMenu.getMenu()
                                .add(1, R.id.Favorizematch, 1, context.getString(R.string.favorizeMatch));
                    }

                    // Teams are looked up by uniqueTeamHome and uniqueTeamAway ids, but the menu
                    // labels show the display names homeTeam and awayTeam.
                    if (favorizationManager.isHomeTeamFavorized(ServiceEnum.SOCCER, soccerMatch.uniqueTeamHome)) {
                        popupMenu.getMenu().add(2, R.id.unfavorizeHomeTeam, 2,
                                context.getString(R.string.unfavorize) + " " + soccerMatch.homeTeam);
                    } else {
                        popupMenu.getMenu().add(2, R.id.favorizeHomeTeam, 2,
                                context.getString(R.string.favorize) + " " + soccerMatch.homeTeam);
                    }

                    if (favorizationManager.isAwayTeamFavorized(ServiceEnum.SOCCER, soccerMatch.uniqueTeamAway)) {
                        popupMenu.getMenu().add(3, R.id.unfavorizeAwayTeam, 3,
                                context.getString(R.string.unfavorize) + " " + soccerMatch.awayTeam);
                    } else {
                        popupMenu.getMenu().add(3, R.id.favorizeAwayTeam, 3,
                                context.getString(R.string.favorize) + " " + soccerMatch.awayTeam);
                    }
                    break;
                case BASKETBALL:
                    final BasketballMatch matchBB = (BasketballMatch) view.getTag();
                    if (favorizationManager.isMatchFavorized(ServiceEnum.BASKETBALL, matchBB.matchid)) {
                        popupMenu.getMenu()
                                .add(1, R.id.unfavorizeMatch, 1, context.getString(R.string.unfavorizeMatch));
                    } else {
                        popupMenu.getMenu()
                                .add(1, R.id.Favorizematch, 1, context.getString(R.string.favorizeMatch));
                    }

                    if (favorizationManager.isHomeTeamFavorized(ServiceEnum.BASKETBALL, matchBB.uniqueTeamHome)) {
                        popupMenu.getMenu().add(2, R.id.unfavorizeHomeTeam, 2,
                                context.getString(R.string.unfavorize) + " " + matchBB.homeTeam);
                    } else {
                        popupMenu.getMenu().add(2, R.id.favorizeHomeTeam, 2,
                                context.getString(R.string.favorize) + " " + matchBB.homeTeam);
                    }

                    if (favorizationManager.isAwayTeamFavorized(ServiceEnum.BASKETBALL, matchBB.uniqueTeamAway)) {
                        popupMenu.getMenu().add(3, R.id.unfavorizeAwayTeam, 3,
                                context.getString(R.string.unfavorize) + " " + matchBB.awayTeam);
                    } else {
                        popupMenu.getMenu().add(3, R.id.favorizeAwayTeam, 3,
                                context.getString(R.string.favorize) + " " + matchBB.awayTeam);
                    }
                    break;
                case ICEHOCKEY:
                    final IcehockeyMatch matchIceHockey = (IcehockeyMatch) view.getTag();
                    if (favorizationManager.isMatchFavorized(ServiceEnum.ICEHOCKEY, matchIceHockey.matchid)) {
                        popupMenu.getMenu()
                                .add(1, R.id.unfavorizeMatch, 1, context.getString(R.string.unfavorizeMatch));
                    } else {
                        popupMenu.getMenu()
                                .add(1, R.id.Favorizematch, 1, context.getString(R.string.favorizeMatch));
                    }

                    if (favorizationManager
                            .isHomeTeamFavorized(ServiceEnum.ICEHOCKEY, matchIceHockey.uniqueTeamHome)) {
                        popupMenu.getMenu().add(2, R.id.unfavorizeHomeTeam, 2,
                                context.getString(R.string.unfavorize) + " " + matchIceHockey.homeTeam);
                    } else {
                        popupMenu.getMenu().add(2, R.id.favorizeHomeTeam, 2,
                                context.getString(R.string.favorize) + " " + matchIceHockey.homeTeam);
                    }

                    if (favorizationManager
                            .isAwayTeamFavorized(ServiceEnum.ICEHOCKEY, matchIceHockey.uniqueTeamAway)) {
                        popupMenu.getMenu().add(3, R.id.unfavorizeAwayTeam, 3,
                                context.getString(R.string.unfavorize) + " " + matchIceHockey.awayTeam);
                    } else {
                        popupMenu.getMenu().add(3, R.id.favorizeAwayTeam, 3,
                                context.getString(R.string.favorize) + " " + matchIceHockey.awayTeam);
                    }
                    break;
                case TENNIS:
                    final TennisMatch matchTennis = (TennisMatch) view.getTag();
                    if (favorizationManager.isMatchFavorized(ServiceEnum.TENNIS, matchTennis.matchid)) {
                        popupMenu.getMenu()
                                .add(1, R.id.unfavorizeMatch, 1, context.getString(R.string.unfavorizeMatch));
                    } else {
                        popupMenu.getMenu()
                                .add(1, R.id.Favorizematch, 1, context.getString(R.string.favorizeMatch));
                    }

                    if (favorizationManager.isHomeTeamFavorized(ServiceEnum.TENNIS, matchTennis.uniqueTeamHome)) {
                        popupMenu.getMenu().add(2, R.id.unfavorizeHomeTeam, 2,
                                context.getString(R.string.unfavorize) + " " + matchTennis.homeTeam);
                    } else {
                        popupMenu.getMenu().add(2, R.id.favorizeHomeTeam, 2,
                                context.getString(R.string.favorize) + " " + matchTennis.homeTeam);
                    }

                    if (favorizationManager.isAwayTeamFavorized(ServiceEnum.TENNIS, matchTennis.uniqueTeamAway)) {
                        popupMenu.getMenu().add(3, R.id.unfavorizeAwayTeam, 3,
                                context.getString(R.string.unfavorize) + " " + matchTennis.awayTeam);
                    } else {
                        popupMenu.getMenu().add(3, R.id.favorizeAwayTeam, 3,
                                context.getString(R.string.favorize) + " " + matchTennis.awayTeam);
                    }
                    break;
                case HANDBALL:
                    final HandballMatch matchHand = (HandballMatch) view.getTag();
                    if (favorizationManager.isMatchFavorized(ServiceEnum.HANDBALL, matchHand.matchid)) {
                        popupMenu.getMenu()
                                .add(1, R.id.unfavorizeMatch, 1, context.getString(R.string.unfavorizeMatch));
                    } else {
                        popupMenu.getMenu()
                                .add(1, R.id.Favorizematch, 1, context.getString(R.string.favorizeMatch));
                    }

                    if (favorizationManager.isHomeTeamFavorized(ServiceEnum.HANDBALL, matchHand.uniqueTeamHome)) {
                        popupMenu.getMenu().add(2, R.id.unfavorizeHomeTeam, 2,
                                context.getString(R.string.unfavorize) + " " + matchHand.homeTeam);
                    } else {
                        popupMenu.getMenu().add(2, R.id.favorizeHomeTeam, 2,
                                context.getString(R.string.favorize) + " " + matchHand.homeTeam);
                    }

                    if (favorizationManager.isAwayTeamFavorized(ServiceEnum.HANDBALL, matchHand.uniqueTeamAway)) {
                        popupMenu.getMenu().add(3, R.id.unfavorizeAwayTeam, 3,
                                context.getString(R.string.unfavorize) + " " + matchHand.awayTeam);
                    } else {
                        popupMenu.getMenu().add(3, R.id.favorizeAwayTeam, 3,
                                context.getString(R.string.favorize) + " " + matchHand.awayTeam);
                    }
                    break;
                case BEACHVOLLEYBALL:
                    final BeachVolleyballMatch matchBVB = (BeachVolleyballMatch) view.getTag();
                    if (favorizationManager
                            .isMatchFavorized(ServiceEnum.BEACHVOLLEYBALL, matchBVB.matchid)) {
                        popupMenu.getMenu()
                                .add(1, R.id.unfavorizeMatch, 1, context.getString(R.string.unfavorizeMatch));
                    } else {
                        popupMenu.getMenu()
                                .add(1, R.id.Favorizematch, 1, context.getString(R.string.favorizeMatch));
                    }

                    if (
                            favorizationManager
                                    .isHomeTeamFavorized(ServiceEnum.BEACHVOLLEYBALL, matchBVB.uniqueTeamHome)) {
                        popupMenu.getMenu().add(2, R.id.unfavorizeHomeTeam, 2,
                                context.getString(R.string.unfavorize) + " " + matchBVB.homeTeam);
                    } else {
                        popupMenu.getMenu().add(2, R.id.favorizeHomeTeam, 2,
                                context.getString(R.string.favorize) + " " + matchBVB.homeTeam);
                    }

                    if (
                            favorizationManager
                                    .isAwayTeamFavorized(ServiceEnum.BEACHVOLLEYBALL, matchBVB.uniqueTeamAway)) {
                        popupMenu.getMenu().add(3, R.id.unfavorizeAwayTeam, 3,
                                context.getString(R.string.unfavorize) + " " + matchBVB.awayTeam);
                    } else {
                        popupMenu.getMenu().add(3, R.id.favorizeAwayTeam, 3,
                                context.getString(R.string.favorize) + " " + matchBVB.awayTeam);
                    }
                    break;
                case VOLLEYBALL:
                    final VolleyballMatch matchVB = (VolleyballMatch) view.getTag();
                    if (favorizationManager
                            .isMatchFavorized(ServiceEnum.VOLLEYBALL, matchVB.matchid)) {
                        popupMenu.getMenu()
                                .add(1, R.id.unfavorizeMatch, 1, context.getString(R.string.unfavorizeMatch));
                    } else {
                        popupMenu.getMenu()
                                .add(1, R.id.Favorizematch, 1, context.getString(R.string.favorizeMatch));
                    }

                    if (
                            favorizationManager
                                    .isHomeTeamFavorized(ServiceEnum.VOLLEYBALL, matchVB.uniqueTeamHome)) {
                        popupMenu.getMenu().add(2, R.id.unfavorizeHomeTeam, 2,
                                context.getString(R.string.unfavorize) + " " + matchVB.homeTeam);
                    } else {
                        popupMenu.getMenu().add(2, R.id.favorizeHomeTeam, 2,
                                context.getString(R.string.favorize) + " " + matchVB.homeTeam);
                    }

                    if (favorizationManager
                            .isAwayTeamFavorized(ServiceEnum.VOLLEYBALL, matchVB.uniqueTeamAway)) {
                        popupMenu.getMenu().add(3, R.id.unfavorizeAwayTeam, 3,
                                context.getString(R.string.unfavorize) + " " + matchVB.awayTeam);
                    } else {
                        popupMenu.getMenu().add(3, R.id.favorizeAwayTeam, 3,
                                context.getString(R.string.favorize) + " " + matchVB.awayTeam);
                    }
                    break;
                case RUGBY:
                    final RugbyMatch matchRugby = (RugbyMatch) view.getTag();
                    if (favorizationManager.isMatchFavorized(ServiceEnum.RUGBY, matchRugby.matchid)) {
                        popupMenu.getMenu()
                                .add(1, R.id.unfavorizeMatch, 1, context.getString(R.string.unfavorizeMatch));
                    } else {
                        popupMenu.getMenu()
                                .add(1, R.id.Favorizematch, 1, context.getString(R.string.favorizeMatch));
                    }

                    if (favorizationManager.isHomeTeamFavorized(ServiceEnum.RUGBY, matchRugby.uniqueTeamHome)) {
                        popupMenu.getMenu().add(2, R.id.unfavorizeHomeTeam, 2,
                                context.getString(R.string.unfavorize) + " " + matchRugby.homeTeam);
                    } else {
                        popupMenu.getMenu().add(2, R.id.favorizeHomeTeam, 2,
                                context.getString(R.string.favorize) + " " + matchRugby.homeTeam);
                    }

                    if (favorizationManager.isAwayTeamFavorized(ServiceEnum.RUGBY, matchRugby.uniqueTeamAway)) {
                        popupMenu.getMenu().add(3, R.id.unfavorizeAwayTeam, 3,
                                context.getString(R.string.unfavorize) + " " + matchRugby.awayTeam);
                    } else {
                        popupMenu.getMenu().add(3, R.id.favorizeAwayTeam, 3,
                                context.getString(R.string.favorize) + " " + matchRugby.awayTeam);
                    }
                    break;
                case FOOTBALL:
                    final FootballMatch matchFoot = (FootballMatch) view.getTag();
                    if (favorizationManager.isMatchFavorized(ServiceEnum.FOOTBALL, matchFoot.matchid)) {
                        popupMenu.getMenu()
                                .add(1, R.id.unfavorizeMatch, 1, context.getString(R.string.unfavorizeMatch));
                    } else {
                        popupMenu.getMenu()
                                .add(1, R.id.Favorizematch, 1, context.getString(R.string.favorizeMatch));
                    }

                    if (favorizationManager.isHomeTeamFavorized(ServiceEnum.FOOTBALL, matchFoot.uniqueTeamHome)) {
                        popupMenu.getMenu().add(2, R.id.unfavorizeHomeTeam, 2,
                                context.getString(R.string.unfavorize) + " " + matchFoot.homeTeam);
                    } else {
                        popupMenu.getMenu().add(2, R.id.favorizeHomeTeam, 2,
                                context.getString(R.string.favorize) + " " + matchFoot.homeTeam);
                    }

                    if (favorizationManager.isAwayTeamFavorized(ServiceEnum.FOOTBALL, matchFoot.uniqueTeamAway)) {
                        popupMenu.getMenu().add(3, R.id.unfavorizeAwayTeam, 3,
                                context.getString(R.string.unfavorize) + " " + matchFoot.awayTeam);
                    } else {
                        popupMenu.getMenu().add(3, R.id.favorizeAwayTeam, 3,
                                context.getString(R.string.favorize) + " " + matchFoot.awayTeam);
                    }
                    break;
                case DARTS:
                    final DartsMatch matchDart = (DartsMatch) view.getTag();
                    if (favorizationManager.isMatchFavorized(ServiceEnum.DARTS, matchDart.matchid)) {
                        popupMenu.getMenu()
                                .add(1, R.id.unfavorizeMatch, 1, context.getString(R.string.unfavorizeMatch));
                    } else {
                        popupMenu.getMenu()
                                .add(1, R.id.Favorizematch, 1, context.getString(R.string.favorizeMatch));
                    }

                    if (favorizationManager.isHomeTeamFavorized(ServiceEnum.DARTS, matchDart.uniqueTeamHome)) {
                        popupMenu.getMenu().add(2, R.id.unfavorizeHomeTeam, 2,
                                context.getString(R.string.unfavorize) + " " + matchDart.homeTeam);
                    } else {
                        popupMenu.getMenu().add(2, R.id.favorizeHomeTeam, 2,
                                context.getString(R.string.favorize) + " " + matchDart.homeTeam);
                    }

                    if (favorizationManager.isAwayTeamFavorized(ServiceEnum.DARTS, matchDart.uniqueTeamAway)) {
                        popupMenu.getMenu().add(3, R.id.unfavorizeAwayTeam, 3,
                                context.getString(R.string.unfavorize) + " " + matchDart.awayTeam);
                    } else {
                        popupMenu.getMenu().add(3, R.id.favorizeAwayTeam, 3,
                                context.getString(R.string.favorize) + " " + matchDart.awayTeam);
                    }
                    break;
            }

            // Offer subscribe or unsubscribe depending on the stored push subscription
            SharedPreferences pushNotifFragPrefs = context
                    .getSharedPreferences("LiveViewPrefs", Context.MODE_PRIVATE);

            // A subscription exists exactly when "LiveViewPrefs" holds a key equal to the match
            // id. The callback in subscribeToMatchViaPushNotification writes and removes this key,
            // so the item changes after each successful or failed request.
            if (!pushNotifFragPrefs.contains(match.matchid)) {
                popupMenu.getMenu()
                        .add(4, R.id.subscribeToMatch, 4, context.getString(R.string.subscribeToMatch));
            } else {
                popupMenu.getMenu()
                        .add(4, R.id.unSubscribeMatch, 4, context.getString(R.string.unSubscribeMatch));
            }

            // The menu is shown only after all four groups are added. Items are ordered by their
            // group and order numbers 1 to 4.
            popupMenu.show();
        }
    }

    /********************************************************
     * \\ PUSHNOTIFICATION BUTTON CLICKS, PLUGIN TO API \\
     *******************************************************/
    private static void subscribeToMatchViaPushNotification(
        final ServiceEnum sportType,
        final Context context,
        final boolean isFavored,
        final String matchId,
        final String teamId,
        final ProgressBar pBar) {
        // Get whether push Notifications were toggled
        SharedPreferences settingsPref = context.getSharedPreferences(
                "SettingsAdapterPrefs", Context.MODE_PRIVATE);
        // Does nothing unless "IsPushNotificationToggled" is true in "SettingsAdapterPrefs", and
        // there is no feedback when the flag is off. When it is on, the method computes eight
        // event flags, sends them with the converted sport id and updates the local subscription
        // record from the response.
        boolean isPushNotificationToggled = false;

        if (settingsPref != null)
            isPushNotificationToggled = settingsPref.getBoolean("IsPushNotificationToggled",
                false);

        // The progress bar, if given, is shown only once the request is certain to be sent. It is
        // hidden again in both callback paths.
        if (isPushNotificationToggled) {
            if (pBar != null)
                pBar.setVisibility(View.VISIBLE);

            int toggleMatchReminderVal = 0;
            int toggleHalfTimeScoreVal = 0;
            int toggleHalfTimeVal = 0;
            int toggleGoalsVal = 0;
            int toggleMatchEndedVal = 0;
            int toggleYellowCardsVal = 0;
            int toggleRedCardsVal = 0;
            int toggleSubstitutionsVal = 0;

            // Unsubscribing (isFavored false) sends all eight flags as 0. Subscribing starts from
            // all 1s before the sport-specific adjustment below.
            toggleMatchReminderVal = isFavored ? 1 : 0;
            toggleHalfTimeScoreVal = isFavored ? 1 : 0;
            toggleHalfTimeVal = isFavored ? 1 : 0;
            toggleGoalsVal = isFavored ? 1 : 0;
            toggleMatchEndedVal = isFavored ? 1 : 0;
            toggleYellowCardsVal = isFavored ? 1 : 0;
            toggleRedCardsVal = isFavored ? 1 : 0;
            toggleSubstitutionsVal = isFavored ? 1 : 0;

            // Set every event, if we have a new soccer subscribe
            if (isFavored) {
                // For soccer the three assignments repeat values already set, so all eight flags
                // stay 1. Example for TENNIS: reminder 1, half-time score 1, half-time 1, goals 0,
                // ended 1, yellow 0, red 0, substitutions 0.
                if (sportType == ServiceEnum.SOCCER) {
                    toggleYellowCardsVal = 1;
                    toggleRedCardsVal = 1;
                    toggleSubstitutionsVal = 1;
                } else {
                    // Other sports get no goal, card and substitution events
                    toggleGoalsVal = toggleYellowCardsVal = toggleRedCardsVal = toggleSubstitutionsVal = 0;
                }
            }

            // Send made config to OneSignal Backend
            String app_token = ZalnoVioApplication.getAppToken();
            // getSportUID can return -1 when the shared sport list is empty or lacks this sport,
            // and that value is sent as is.
            int currentSportUID = getSportUID(sportType);
            // True only when the device's default language has the same ISO 639-2 code as English,
            // "eng". This choice selects which service instance RetrofitHelper builds.
            boolean def_english = Locale.getDefault().getISO3Language()
                    .equals(Locale.ENGLISH.getISO3Language());
            BIBRestfulOneSignal oneSignalBackend = new RetrofitHelper()
                    .newAndroidBoilerplateOneSignalService(def_english);

            // The argument list is positional: currentSportUID sits between the match-ended flag
            // and the yellow-card flag. Any change to the order must match the service interface
            // exactly.
            oneSignalBackend.one_signal_subscribe("192", "YOUR_API_PASSWORD",
                    "YOUR_API_SECRET",
                    app_token,
                    matchId,
                    teamId,
                    toggleMatchReminderVal,
                    toggleHalfTimeScoreVal,
                    toggleHalfTimeVal,
                    toggleGoalsVal,
                    toggleMatchEndedVal,
                    currentSportUID,
                    toggleYellowCardsVal,
                    toggleRedCardsVal,
                    toggleSubstitutionsVal,
                    "YOUR_ONESIGNAL_APP_ID",
                    new Callback<PushNotificationSubscription>() {
                        // The editor is created once, when the callback object is built, and both
                        // success and failure use it.
                        SharedPreferences pushNotifFragPrefs = context.getSharedPreferences(
                                "LiveViewPrefs", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = pushNotifFragPrefs.edit();

                        @Override
                        public void success(final PushNotificationSubscription sub,
                                Response response) {
                            try {
                                // Each entry has the form "index-name:value", for example
                                // "0-typeGoals:1". The indices 0 to 7 are unique, so all eight
                                // entries survive in the set.
                                Set<String> subValues = new ArraySet<>();
                                String typeGoals = "0-typeGoals:";
                                subValues.add(typeGoals + sub.typeGoals);

                                String typeHalftimeScore = "1-typeHalftimeScore:";
                                subValues.add(typeHalftimeScore + sub.typeHalftimeScore);

                                String typeYellowCards = "2-typeYellowCards:";
                                subValues.add(typeYellowCards + sub.typeYellowCards);

                                String typeRedCards = "3-typeRedCards:";
                                subValues.add(typeRedCards + sub.typeRedCards);

                                String typeSubstitutions = "4-typeSubstitutions:";
                                subValues.add(typeSubstitutions + sub.typeSubstitutions);

                                String typeMatchWarning = "5-typeMatchWarning:";
                                subValues.add(typeMatchWarning + sub.typeMatchWarning);

                                String typeHalftimeStart = "6-typeHalftimeStart:";
                                subValues.add(typeHalftimeStart + sub.typeHalftimeStart);

                                String typeEndedScore = "7-typeEndedScore:";
                                subValues.add(typeEndedScore + sub.typeEndedScore);

                                // When isAlLZeroes() is true the key is removed, so the popup
                                // offers subscribe again. Otherwise the stored set makes
                                // contains(matchId) true, and the popup offers unsubscribe.
                                if (sub.isAlLZeroes())
                                    editor.remove(matchId).apply();
                                else
                                    editor.putStringSet(matchId, subValues).apply();

                                // Refreshing after the preference write lets the UI read the new
                                // subscription state. This requires a live MainActivity instance,
                                // or the catch below runs.
                                MainActivity.getInstance().refreshMainFragments();
                                MainActivity.getInstance().refreshSportMenu();
                            } catch (Exception ex) {
                                // Any exception while building, storing or refreshing lands here
                                // and shows a warning toast. The preference write may already have
                                // been applied by then.
                                Toasty.warning(MainActivity.getInstance(),
                                        "Error Occured, Subscription Failed.",
                                        Toast.LENGTH_SHORT, true).show();
                            } finally {
                                // Runs whether or not an exception occurred, so the spinner from
                                // the request never stays visible after a successful response.
                                if (pBar != null)
                                    pBar.setVisibility(View.INVISIBLE);
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // Display a failure with notification
                            editor.remove(matchId).apply();
                            // Any failure deletes the local record, so the match then appears
                            // unsubscribed regardless of what the backend holds.
                            MainActivity.getInstance().refreshMainFragments();
                            MainActivity.getInstance().refreshSportMenu();

                            if (pBar != null)
                                pBar.setVisibility(View.INVISIBLE);

                            // All failures are reported with the no-internet dialog, whatever the
                            // RetrofitError's actual kind.
                            DialogFactory.InternetConnectionDialog(context,
                                    R.string.internetConnection,
                                    R.string.internetConnectionNotExist);
                        }

                    });
        }
    }

}
