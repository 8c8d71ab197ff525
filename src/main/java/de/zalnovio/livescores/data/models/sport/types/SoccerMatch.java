/*
 * Models one soccer match as read from JSON via Gson field names and passed between Android
 * components as a Parcelable. It also turns lists of matches into display data. interpreteData
 * rewrites each match's league and matchStatus in place, fills the printable and comparable dates,
 * builds a running-minute label for live matches and returns them ordered by matchDate. insertInto
 * groups matches into BIBListData entries, orders them by date, country and a per-country league
 * rank from the static maps, then merges entries that share a leagueid. interpretDateChangeOnData
 * runs this for one selected day and stores the result on the MainActivity instance, while
 * toPastData groups matches into PastGameData.
 */
package de.zalnovio.livescores.data.models.sport.types;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

import de.zalnovio.livescores.R;
import de.zalnovio.livescores.data.models.sport.ServiceEnum;
import de.zalnovio.livescores.data.models.sport.hierarchy.BIBListData;
import de.zalnovio.livescores.data.models.stats.PastGameData;
import de.zalnovio.livescores.views.main.MainActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the Data of one Soccer-Match.<br>
 * SoccerMatch is the specialisation of {@link SportMatch} and implements the Interface {@link Parcelable}
 */
public class SoccerMatch extends SportMatch {

    // Static fields

    public static HashMap<String, Integer> orderGermanLeagues = new HashMap<String, Integer>();
    /**
     * Each map gives a league name its rank within one country, and compareToLeague puts smaller
     * ranks first; the key is the league text exactly as it appears in headerText.
     */
    public static HashMap<String, Integer> orderEnglishLeagues = new HashMap<String, Integer>();
    public static HashMap<String, Integer> orderInternationalLeagues = new HashMap<String, Integer>();
    public static HashMap<String, Integer> orderSpanishLeagues = new HashMap<String, Integer>();

    static {
        // English and German spellings of the same Regionalliga share one rank, so either spelling
        // from the feed sorts the same way, for example "Regionalliga Nord" and "Regionalliga
        // North" are both 7.
        orderGermanLeagues.put("DFB Pokal", 0);
        orderGermanLeagues.put("DFB Supercup", 1);
        orderGermanLeagues.put("Telekom Cup", 2);
        orderGermanLeagues.put("Bundesliga", 3);
        orderGermanLeagues.put("Bundesliga Relegation", 4);
        orderGermanLeagues.put("2. Bundesliga", 5);
        orderGermanLeagues.put("3. Liga", 6);
        orderGermanLeagues.put("Regionalliga North", 7);
        orderGermanLeagues.put("Regionalliga Nord", 7);
        orderGermanLeagues.put("Regionalliga Northeast", 8);
        orderGermanLeagues.put("Regionalliga Nordost", 8);
        orderGermanLeagues.put("Regionalliga West", 9);
        orderGermanLeagues.put("Regionalliga Southwest", 10);
        orderGermanLeagues.put("Regionalliga Südwest", 10);
        orderGermanLeagues.put("Regionalliga Bavaria", 11);
        orderGermanLeagues.put("Regionalliga Bayern", 11);

        // Used when pictureName is "England"; a cup listed here ranks ahead of the Premier League.
        orderEnglishLeagues.put("League Cup", 0);
        orderEnglishLeagues.put("FA Cup", 1);
        orderEnglishLeagues.put("Premier League", 2);
        orderEnglishLeagues.put("Championship", 3);

        // "Champions_League" (0) and "Champions League" (4) are separate keys with different
        // ranks, and "Testspiele" and "International" share rank 23.
        orderInternationalLeagues.put("Champions_League", 0);
        orderInternationalLeagues.put("Champions League Qualification", 1);
        orderInternationalLeagues.put("UEFA Europa League, Qualification", 2);
        orderInternationalLeagues.put("Europa_League", 3);
        orderInternationalLeagues.put("Champions League", 4);
        orderInternationalLeagues.put("Euro Qualification Group A", 5);
        orderInternationalLeagues.put("Euro Qualification Group B", 6);
        orderInternationalLeagues.put("Euro Qualification Group C", 7);
        orderInternationalLeagues.put("Euro Qualification Group D", 8);
        orderInternationalLeagues.put("Euro Qualification Group E", 9);
        orderInternationalLeagues.put("Euro Qualification Group F", 10);
        orderInternationalLeagues.put("Euro Qualification Group G", 11);
        orderInternationalLeagues.put("Euro Qualification Group H", 12);
        orderInternationalLeagues.put("Euro Qualification Group I", 13);
        orderInternationalLeagues.put("WM Gruppe A", 14);
        orderInternationalLeagues.put("WM Gruppe B", 15);
        orderInternationalLeagues.put("WM Gruppe C", 16);
        orderInternationalLeagues.put("WM Gruppe D", 17);
        orderInternationalLeagues.put("WM Gruppe E", 18);
        orderInternationalLeagues.put("WM Gruppe F", 19);
        orderInternationalLeagues.put("WM Gruppe G", 20);
        orderInternationalLeagues.put("WM Gruppe H", 21);
        orderInternationalLeagues.put("WM Achtelfinale", 22);
        orderInternationalLeagues.put("Testspiele", 23);
        orderInternationalLeagues.put("International", 23);

        // Used when pictureName is "Spain".
        orderSpanishLeagues.put("Primera Division", 0);
        orderSpanishLeagues.put("Copa del Rey", 1);
        }

    /**
     * CREATOR for Parceling-Purpose
     */
    public static final Parcelable.Creator<SoccerMatch> CREATOR = new Parcelable.Creator<SoccerMatch>() {
        // Rebuilds a match through the private Parcel constructor, which reads the fields in the
        // same order writeToParcel wrote them.
        @Override
        public SoccerMatch createFromParcel(Parcel source) {
            return new SoccerMatch(source);
        }

        @Override
        public SoccerMatch[] newArray(int size) {
            return new SoccerMatch[size];
        }
    };

    // Data fields

    /**
     * home-team
     */
    @SerializedName("hometeam")
    public String homeTeam;

    /**
     * away-team
     */
    @SerializedName("awayteam")
    public String awayTeam;

    /**
     * date of last period
     */
    @SerializedName("lastperioddate")
    public String lastPeriodDate;

    /**
     * home-teams score
     */
    @SerializedName("scorehome")
    public String scoreHome;

    /**
     * away-teams score
     */
    @SerializedName("scoreaway")
    public String scoreAway;

    /**
     * last goal time<br>
     * (an empty value is treated as 0)
     */
    @SerializedName("lastgoaltime")
    public String lastGoalTime;

    /**
     * last scoring team<br>
     * (1 = home-team, 2 = away-team)
     */
    @SerializedName("lastgoalteam")
    public String lastGoalTeam;

    /**
     * scoring minute
     */
    @SerializedName("scoremin")
    public String scoreMin;

    /**
     * player who scored the goal
     */
    @SerializedName("scoredby")
    public String scoredBy;

    /**
     * creation time of match
     */
    @SerializedName("createtime")
    public String createTime;

    /**
     * last change of match
     */
    @SerializedName("lastchangeby")
    public String lastChangeBy;

    ////////////////////////
    /// LIVE MATCH METHOD //
    ////////////////////////

    /**
     * Interprets the data for the UI.<br>
     * Translates the league names and sets the printable match-status: upcoming, live, cancelled or ended<br>
     * For LiveMatches the number of minutes and the additional information like, Goal...
     * @param soccermatches data to interprete
     * @param context with application context; to get text based on the application-language
     * @param isLiveData true, if the data should be interpreted as live-data
     * @return Outputdata interpreted for the list, sorted by match date
     */
    public static ArrayList<SoccerMatch> interpreteData(List<SoccerMatch> soccermatches, Context context, boolean isLiveData)
    {
        // Despite the name, this list is kept ordered by matchDate, because it is re-sorted after
        // every add.
        ArrayList<SoccerMatch> unsortedSoccerMatches = new ArrayList<SoccerMatch>();

        // Each match in the input is changed in place, and the returned list holds those same
        // objects, so the caller's originals carry the rewritten league and matchStatus too.
        for (SoccerMatch sm : soccermatches)
        {
            // Only these nine exact API names are swapped for localized group names; any other
            // league text stays as it is. A null league throws a NullPointerException here.
            if (sm.league.equals("European Championship, Qualification Group A"))
            {
                sm.league = context.getString(R.string.euroQualificationGroupA);
            }
            else if (sm.league.equals("European Championship, Qualification Group B"))
            {
                sm.league = context.getString(R.string.euroQualificationGroupB);
            }
            else if (sm.league.equals("European Championship, Qualification Group C"))
            {
                sm.league = context.getString(R.string.euroQualificationGroupC);
            }
            else if (sm.league.equals("European Championship, Qualification Group D"))
            {
                sm.league = context.getString(R.string.euroQualificationGroupD);
            }
            else if (sm.league.equals("European Championship, Qualification Group E"))
            {
                sm.league = context.getString(R.string.euroQualificationGroupE);
            }
            else if (sm.league.equals("European Championship, Qualification Group F"))
            {
                sm.league = context.getString(R.string.euroQualificationGroupF);
            }
            else if (sm.league.equals("European Championship, Qualification Group G"))
            {
                sm.league = context.getString(R.string.euroQualificationGroupG);
            }
            else if (sm.league.equals("European Championship, Qualification Group H"))
            {
                sm.league = context.getString(R.string.euroQualificationGroupH);
            }
            else if (sm.league.equals("European Championship, Qualification Group I"))
            {
                sm.league = context.getString(R.string.euroQualificationGroupI);
            }

            // matchDate holds epoch seconds as a decimal string and Date needs milliseconds;
            // "1400000000" becomes 1400000000000. A non-numeric value throws NumberFormatException
            // and stops the whole method.
            long matchdate = Long.parseLong(sm.matchDate) * 1000;
            Date matchDate = new Date(matchdate);
            // The pattern comes from the app's resources, but the locale is the system locale from
            // Resources.getSystem(), not the app's.
            SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.dateFormatNow), Resources.getSystem().getConfiguration().locale);
            sm.matchDateForComparison = matchDate;
            sm.matchDateForPrinting = sdf.format(matchDate);

            // An empty lastGoalTime becomes 0, which is the epoch start, so the goal checks below
            // can never treat it as recent.
            Long lastgoaltime = Long.parseLong(sm.lastGoalTime.equals("") ? "0" : sm.lastGoalTime) * 1000;
            Date lastGoalTime = new Date(lastgoaltime);
            Date now = new Date();
            // lastPeriodDate is epoch seconds marking when the current period began, and it must
            // parse as a number, just as matchDate must.
            Long lastperioddate = Long.parseLong(sm.lastPeriodDate);
            // Whole minutes since the current period began, truncated by integer division. For
            // example, now at 1400003000 s and lastPeriodDate 1400000000 gives 3000 / 60 = 50.
            Long minisession = ((now.getTime() / 1000) - (lastperioddate)) / 60;

            // Statuses are matched as exact text. A status that matches none of these branches
            // keeps its raw API value, and isLive is left as it was.
            if (sm.matchStatus.equals("Ended"))
            {
                // Ended matches show the localized label joined to the printable date with " - ".
                sm.matchStatus = context.getString(R.string.ended) + " - " + sm.matchDateForPrinting;
            }
            else if (sm.matchStatus.equals("Cancelled"))
            {
                sm.matchStatus = context.getString(R.string.cancelled);
            }
            else if (sm.matchStatus.equals("Not started"))
            {
                sm.matchStatus = sm.matchDateForPrinting;
            }
            else if (sm.matchStatus.equals("Postponed"))
            {
                // The postponed label and the date are joined with no separator between them.
                sm.matchStatus = context.getString(R.string.postponed) + sm.matchDateForPrinting;
            }
            else if (sm.matchStatus.equals("Halftime"))
            {
                // isLive is only ever set to true in this method, never reset to false, so a match
                // keeps an earlier true value.
                sm.isLive = true;
                sm.matchStatus = context.getString(R.string.halftime);
            }
            else if (sm.matchStatus.equals("AET"))
            {
                sm.matchStatus = context.getString(R.string.soccerAET);
            }
            else if (sm.matchStatus.equals("AP"))
            {
                sm.matchStatus = context.getString(R.string.soccerAP);
            }
            else if (sm.matchStatus.equals("Awaiting extra time"))
            {
                sm.isLive = true;
                sm.matchStatus = context.getString(R.string.prolonged);
            }
            else if (sm.matchStatus.equals("Extra time halftime"))
            {
                sm.isLive = true;
                sm.matchStatus = context.getString(R.string.extraTimeHalftime);
            }
            else if (sm.matchStatus.equals("Awaiting penalties") || sm.matchStatus.equals("Penalties"))
            {
                sm.isLive = true;
                // A lastPeriodDate of "0" selects the soccerAP label instead of the penalties
                // label.
                if (sm.lastPeriodDate.equals("0"))
                {
                    sm.matchStatus = context.getString(R.string.soccerAP);
                }
                else
                {
                    sm.matchStatus = context.getString(R.string.penalties);
                }
            }
            else if (sm.matchStatus.equals("1st half"))
            {
                sm.isLive = true;

                Date d = new Date();

                // Both times are in milliseconds, so a goal within the last 31 seconds shows a
                // goal banner instead of the minute. If lastGoalTeam is neither 1 nor 2,
                // matchStatus keeps the raw "1st half", and a non-numeric lastGoalTeam throws
                // NumberFormatException.
                if ((d.getTime() - lastGoalTime.getTime()) < 31000)
                {
                    if (Integer.parseInt(sm.lastGoalTeam) == 1)
                    {
                        // Banner layout: goal label, scoring minute, scorer, scoring team, the
                        // half's short label, then the running minute with an apostrophe.
                        sm.matchStatus = context.getString(R.string.goal) + ": " + sm.scoreMin + " - " + sm.scoredBy + " / " + sm.homeTeam + " - " + context.getString(R.string.halftimeShortCut) + " / " + minisession + "'";
                    }
                    else if (Integer.parseInt(sm.lastGoalTeam) == 2)
                    {
                        sm.matchStatus = context.getString(R.string.goal) + ": " + sm.scoreMin + " - " + sm.scoredBy + " / " + sm.awayTeam + " - " + context.getString(R.string.halftimeShortCut) + " / " + minisession + "'";
                    }
                }
                else
                {
                    // Shows the minute counted from the start of the first half, for example "23'
                    // " followed by the half's short label.
                    sm.matchStatus = minisession + "'" + " " + context.getString(R.string.halftimeShortCut);
                }
            }
            else if (sm.matchStatus.equals("2nd half"))
            {
                sm.isLive = true;

                Date d = new Date();

                if ((d.getTime() - lastGoalTime.getTime()) < 31000)
                {
                    // The second half counts on from minute 45, so 20 minutes into the period
                    // shows 65'.
                    minisession = minisession + (long) 45;
                    if (Integer.parseInt(sm.lastGoalTeam) == 1)
                    {
                        sm.matchStatus = context.getString(R.string.goal) + ": " + sm.scoreMin + " - " + sm.scoredBy + " / " + sm.homeTeam + " - " + context.getString(R.string.secondHalftimeShortCut) + " / " + minisession + "'";
                    }
                    else if (Integer.parseInt(sm.lastGoalTeam) == 2)
                    {
                        sm.matchStatus = context.getString(R.string.goal) + ": " + sm.scoreMin + " - " + sm.scoredBy + " / " + sm.awayTeam + " - " + context.getString(R.string.secondHalftimeShortCut) + " / " + minisession + "'";
                    }
                }
                else
                {
                    // If more than 85 minutes have passed since the second half began, the result
                    // label is shown instead. For example, 86 minutes gives 131 > 130, while 85
                    // minutes gives 130 and still shows "130'".
                    if ((minisession + 45) > 130)
                    {
                        sm.matchStatus = context.getString(R.string.result);
                    }
                    else
                    {
                        minisession = minisession + (long) 45;
                        sm.matchStatus = minisession + "'" + " " + context.getString(R.string.secondHalftimeShortCut);
                    }
                }
            }
            else if (sm.matchStatus.equals("1st extra"))
            {
                sm.isLive = true;

                Date d = new Date();

                if ((d.getTime() - lastGoalTime.getTime()) < 31000)
                {
                    // The first extra period counts on from minute 90, so 7 minutes into it shows
                    // 97'.
                    minisession = minisession + (long) 90;
                    if (Integer.parseInt(sm.lastGoalTeam) == 1)
                    {
                        sm.matchStatus = context.getString(R.string.goal) + ": " + sm.scoreMin + " - " + sm.scoredBy + " / " + sm.homeTeam + " - " + context.getString(R.string.prolongedHalftimeShortCut) + " / " + minisession + "'";
                    }
                    else if (Integer.parseInt(sm.lastGoalTeam) == 2)
                    {
                        sm.matchStatus = context.getString(R.string.goal) + ": " + sm.scoreMin + " - " + sm.scoredBy + " / " + sm.awayTeam + " - " + context.getString(R.string.prolongedHalftimeShortCut) + " / " + minisession + "'";
                    }
                }
                else
                {
                    // The offset is added on both branches, so the minute shown agrees with the
                    // one used in the goal banner.
                    minisession = minisession + (long) 90;
                    sm.matchStatus = minisession + "'" + " "  + context.getString(R.string.prolonged);
                }
            }
            else if (sm.matchStatus.equals("2nd extra"))
            {
                sm.isLive = true;

                Date d = new Date();

                if ((d.getTime() - lastGoalTime.getTime()) < 31000)
                {
                    // The second extra period counts on from minute 105, so 3 minutes into it
                    // shows 108'.
                    minisession = minisession + (long) 105;
                    if (Integer.parseInt(sm.lastGoalTeam) == 1)
                    {
                        sm.matchStatus = context.getString(R.string.goal) + ": " + sm.scoreMin + " - " + sm.scoredBy + " / " + sm.homeTeam + " - " + context.getString(R.string.prolongedSecondHalftimeShortCut) + " / " + minisession + "'";
                    }
                    else if (Integer.parseInt(sm.lastGoalTeam) == 2)
                    {
                        sm.matchStatus = context.getString(R.string.goal) + ": " + sm.scoreMin + " - " + sm.scoredBy + " / " + sm.awayTeam + " - " + context.getString(R.string.prolongedSecondHalftimeShortCut) + " / " + minisession + "'";
                    }
                }
                else
                {
                    minisession = minisession + (long) 105;
                    sm.matchStatus = minisession + "'" + " " + context.getString(R.string.prolonged);
                }
            }

            // Unlike isLive, isLiveData is set on every match, whatever its status.
            sm.isLiveData = isLiveData;

            unsortedSoccerMatches.add(sm);

            // The sort sits inside the loop, so the list is re-sorted after each add. The final
            // order is the same as one sort at the end.
            Collections.sort(unsortedSoccerMatches, new Comparator<SoccerMatch>() {
                @Override
                public int compare(SoccerMatch firstDate, SoccerMatch secondDate) {
                    // matchDate is compared as text, which matches numeric time order only when
                    // the timestamps have the same number of digits.
                    int countryC = firstDate.matchDate.compareTo(secondDate.matchDate);
                    return countryC;
                }
            });

        }

        return unsortedSoccerMatches;
    }

    //////////////
    /// METHODS //
    //////////////

    public static void insertInto(ArrayList<BIBListData> originalData, ArrayList<SoccerMatch> newSoccermatches)
    {
        for (SoccerMatch sm : newSoccermatches)
        {
            // BIBListData.insertData decides which entry each match joins; ordering and merging
            // below only work on what it produced.
            BIBListData.insertData(originalData, sm);
        }

        // Entries are ordered by date, then by country and league rank within the same date.
        // Each entry's children are sorted afterwards by their own natural order.
        Collections.sort(originalData, new Comparator<BIBListData>() {
            @Override
            public int compare(BIBListData firstDate, BIBListData secondDate) {

                // The date fields must be non-null, because compareTo is called on firstDate.date.
                int countryC = firstDate.date.compareTo(secondDate.date);

                if (countryC == 0)
                {
                    // Entries of different countries are ordered by country name. Within one
                    // country, the rank table is chosen by that shared pictureName.
                    countryC = compareText(firstDate.pictureName, secondDate.pictureName);

                    if (countryC == 0)
                    {
                        // pictureName of the first entry is used to pick the rank table; here it
                        // equals the second entry's, because the country comparison just returned
                        // 0.
                        countryC = compareToLeague(firstDate.headerText, secondDate.headerText, firstDate.pictureName);
                    }

                    if (countryC == 0)
                    {
                        // Equal date and equal league rank are ordered by header text.
                        countryC = compareText(firstDate.headerText, secondDate.headerText);
                    }

                }

                return countryC;
            }
        });

        for (BIBListData listData : originalData)
        {
            Collections.sort(listData.childs);
        }

        // merge entries of the same league into the first one
        for (int i = 0; i < originalData.size(); i++) {

            // Pairwise merge: each entry absorbs every later entry with the same leagueid, so the
            // first one in sorted order keeps its position.
            BIBListData listDataOne = originalData.get(i);

            for (int j = i + 1; j < originalData.size(); j++) {

                BIBListData listDataTwo = originalData.get(j);

                // listDataOne.leagueid must be non-null, since equals is called on it.
                if (listDataOne.leagueid.equals(listDataTwo.leagueid)) {
                    // Merged children are appended after the per-entry sort above, so they follow
                    // the earlier children and are not re-sorted into them.
                    listDataOne.childs.addAll(listDataTwo.childs);
                    // remove(int) removes by index. The j-- makes the loop recheck index j, which
                    // now holds the element that moved down into it.
                    originalData.remove(j);
                    j--;
                }
            }
        }
    }

    /**
     * Does nothing when matches is null. The map keys must be days formatted as dd.MM.yyyy in the
     * app's locale, matching the format built below.
     */
    public static void interpretDateChangeOnData(Map<String, Integer> favorites, Map<String, ArrayList<SoccerMatch>> matches, Date selectedDate)
    {
        if (matches != null) {
            // Results go onto the shared MainActivity instance, so getInstance must return a live
            // activity, or the field access below throws.
            MainActivity main = MainActivity.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", main.getLocale());
            String selectedDateStr = sdf.format(selectedDate);

            // This runs before soccerTodayData is replaced, and it runs whether or not the
            // selected day has matches.
            interpretDataForBottomLabels(favorites);

            // soccerTodayData is always replaced and filled when matches holds a key for the
            // selected day, formatted as dd.MM.yyyy. Otherwise it stays empty. Nothing happens
            // when matches is null.
            main.soccerTodayData = new ArrayList<BIBListData>();
            if (matches.containsKey(selectedDateStr)) {
                // insertInto groups and orders the day's matches directly into the freshly created
                // list.
                insertInto(main.soccerTodayData, matches.get(selectedDateStr));
            }
        }
    }

    /**
     * Fills in the printable and comparable dates the same way as interpreteData, but leaves
     * league and matchStatus untouched. It then groups the matches into PastGameData entries and
     * sorts them in two levels.
     */
    public static ArrayList<PastGameData> toPastData(List<SoccerMatch> soccerMatches, Context context)
            {
                ArrayList<PastGameData> ret = new ArrayList<PastGameData>();

                for (SoccerMatch sm : soccerMatches)
                {
            long matchdate = Long.parseLong(sm.matchDate) * 1000;
            Date matchDate = new Date(matchdate);
            // Same pattern source and system locale as in interpreteData, so past and current
            // lists print dates alike.
            SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.dateFormatNow), Resources.getSystem().getConfiguration().locale);
            sm.matchDateForComparison = matchDate;
            sm.matchDateForPrinting = sdf.format(matchDate);

            // PastGameData.insertData decides how matches are grouped; from the field name,
            // matches are collected per day in gamesOnSameDay.
            PastGameData.insertData(ret, sm);
        }

        // Entries are sorted by their own natural order first, and then the games inside each
        // entry are sorted below.
        Collections.sort(ret);

        for (PastGameData listData : ret)
        {
            Collections.sort(listData.gamesOnSameDay);
        }

        return ret;
    }

    /**
     * Null-tolerant ordering where null sorts first and two nulls are equal; (null, "A") gives -1,
     * ("A", null) gives 1.
     */
    private static int compareText(String first, String second)
    {
        if (first == null)
        {
            return second == null ? 0 : -1;
        }
        if (second == null)
        {
            return 1;
        }
        return first.compareTo(second);
    }

    /**
     * A league absent from the map ranks last. Two absent leagues tie at 0, which leaves their
     * order to the header-text comparison in insertInto.
     */
    private static int rankOf(HashMap<String, Integer> order, String league)
    {
        Integer rank = order.get(league);
        return rank != null ? rank : Integer.MAX_VALUE;
    }

    /**
     * Returns -1, 0 or 1 for the four countries that have rank tables, and plain String.compareTo
     * for any other or null country. That branch throws NullPointerException if league1 is null.
     */
    private static int compareToLeague(String league1, String league2, String country)
    {
        int retVal = 0;
        int leagueRanking = 0;

        if (country != null && (country.equals("Germany") || country.equals("Spain") || country.equals("International") || country.equals("England"))) {

            try
            {
                if (country.equals("Germany"))
                {
                    // A league missing from the map ranks after all listed leagues. Ranks are not
                    // negative, so the subtraction cannot overflow.
                    leagueRanking = rankOf(orderGermanLeagues, league1) - rankOf(orderGermanLeagues, league2);
                }
                else if (country.equals("Spain"))
                {
                    leagueRanking = rankOf(orderSpanishLeagues, league1) - rankOf(orderSpanishLeagues, league2);
                }
                else if (country.equals("International"))
                {
                    leagueRanking = rankOf(orderInternationalLeagues, league1) - rankOf(orderInternationalLeagues, league2);
                }
                else if (country.equals("England"))
                {
                    leagueRanking = rankOf(orderEnglishLeagues, league1) - rankOf(orderEnglishLeagues, league2);
                }

                // Collapses the rank difference to its sign. In Germany, "Bundesliga" (3) against
                // "3. Liga" (6) gives -3, so the result is -1.
                if (leagueRanking < 0)
                {
                    retVal = -1;
                }
                else if (leagueRanking == 0)
                {
                    retVal = 0;
                }
                else if (leagueRanking > 0)
                {
                    retVal = 1;
                }
            }
            catch (NullPointerException e)
            {
                // On a NullPointerException the leagues and country are logged, and retVal stays
                // 0, so the pair counts as equal.
                Log.e("ComparetoLeague", "league1: " + league1 + " league2: " + league2 + " country: " + country);
                e.printStackTrace();
            }
        }
        else
        {
            retVal = league1.compareTo(league2);
        }

        return retVal;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass part is written first, and every field after it must be in the same order
        // the Parcel constructor reads them. Adding a field means changing both places in step.
        super.writeToParcel(dest, flags);
        dest.writeString(homeTeam);
        dest.writeString(awayTeam);
        dest.writeString(lastPeriodDate);
        dest.writeString(scoreHome);
        dest.writeString(scoreAway);
        dest.writeString(lastGoalTime);
        dest.writeString(lastGoalTeam);
        dest.writeString(scoreMin);
        dest.writeString(scoredBy);
        dest.writeString(createTime);
        dest.writeString(lastChangeBy);
    }

    /**
     * Reads the superclass part first, then the fields in writeToParcel's order. sportType is not
     * written to the parcel, so it is set again here.
     */
    private SoccerMatch(Parcel in) {
        super(in);
        this.sportType = ServiceEnum.SOCCER;
        this.homeTeam = in.readString();
        this.awayTeam = in.readString();
        this.lastPeriodDate = in.readString();
        this.scoreHome = in.readString();
        this.scoreAway = in.readString();
        this.lastGoalTime = in.readString();
        this.lastGoalTeam = in.readString();
        this.scoreMin = in.readString();
        this.scoredBy = in.readString();
        this.createTime = in.readString();
        this.lastChangeBy = in.readString();
    }

    /**
     * Constructor for fetching SoccerMatches from REST-JSON-Response<br>
     * @param uniqueTeamHome
     * @param uniqueTeamAway
     * @param country
     * @param league
     * @param matchDate date/time of game (in seconds)
     * @param matchid matchID from the API
     * @param leagueid leagueID from the API
     * @param uniquetournamentid uniqueTournamentId from the API
     * @param homeTeam home-team
     * @param awayTeam away-team
     * @param lastPeriodDate date of last period
     * @param scoreHome home-teams score
     * @param scoreAway away-teams score
     * @param lastGoalTime last goal time
     * @param lastGoalTeam last scoring team
     * @param scoreMin scoring minute
     * @param scoredBy player who scored the goal
     * @param createTime creation time of match
     * @param lastChangeBy last change of match
     * @param matchStatus last match-status from API
     */
    public SoccerMatch(String uniqueTeamHome, String uniqueTeamAway, String country, String league, String matchDate, String matchid, String leagueid, String uniquetournamentid,
                          String homeTeam, String awayTeam, String matchStatus, String lastPeriodDate, String scoreHome, String scoreAway, String lastGoalTime, String lastGoalTeam, String scoreMin,
                          String scoredBy, String createTime, String lastChangeBy) {
        // The superclass takes matchid, leagueid and uniquetournamentid first, an order different
        // from this constructor's parameter list; matchStatus is not passed up but assigned below.
        super(matchid, leagueid, uniquetournamentid, uniqueTeamHome, uniqueTeamAway, country, league, matchDate);

        // Every SoccerMatch is tagged SOCCER, whichever constructor builds it.
        this.sportType = ServiceEnum.SOCCER;

        this.homeTeam = homeTeam;
        this.awayTeam = awayTeam;
        this.matchStatus = matchStatus;
        this.lastPeriodDate = lastPeriodDate;
        this.scoreHome = scoreHome;
        this.scoreAway = scoreAway;
        this.lastGoalTime = lastGoalTime;
        this.lastGoalTeam = lastGoalTeam;
        this.scoreMin = scoreMin;
        this.scoredBy = scoredBy;
        this.createTime = createTime;
        this.lastChangeBy = lastChangeBy;
    }
}
