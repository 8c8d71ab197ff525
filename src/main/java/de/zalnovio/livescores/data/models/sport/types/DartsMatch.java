package de.zalnovio.livescores.data.models.sport.types;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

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
import java.util.List;
import java.util.Map;

/**
 * Represents a darts match object of the BIB Darts live ticker.
 * Darts match objects can be shown in a match list together with other match objects.
 */
public class DartsMatch extends SportMatch
{
    @SerializedName("hometeam")
    public String  homeTeam;
    @SerializedName("awayteam")
    public String  awayTeam;
    @SerializedName("scorehome")
    public String  scoreHome;
    @SerializedName("scoreaway")
    public String  scoreAway;
    @SerializedName("lastgoalteam")
    public String  lastGoalTeam;
    @SerializedName("lastchangeby")
    public String  lastChangeBy;
    @SerializedName("p1_scorehome")
    public String  p1ScoreHome;
    @SerializedName("p1_scoreaway")
    public String  p1ScoreAway;
    @SerializedName("p2_scorehome")
    public String  p2ScoreHome;
    @SerializedName("p2_scoreaway")
    public String  p2ScoreAway;
    @SerializedName("p3_scorehome")
    public String  p3ScoreHome;
    @SerializedName("p3_scoreaway")
    public String  p3ScoreAway;
    @SerializedName("p4_scorehome")
    public String  p4ScoreHome;
    @SerializedName("p4_scoreaway")
    public String  p4ScoreAway;
    @SerializedName("p5_scorehome")
    public String  p5ScoreHome;
    @SerializedName("p5_scoreaway")
    public String  p5ScoreAway;
    @SerializedName("pointhome")
    public String  pointHome;
    @SerializedName("pointaway")
    public String  pointAway;
    @SerializedName("servingplayer")
    public String  servingPlayer;
    @SerializedName("winner")
    public String  winner;
    public boolean animationHomeMustPlay;
    public boolean animationAwayMustPlay;

    /**
     * Returns a complete representation of a darts match.
     * Contains match status, goals scored by each team, times of this goals, and more.
     * @param uniqueTeamHome
     *         This is the ID of the home team.
     * @param uniqueTeamAway
     *         This is the ID of the away team.
     * @param country
     *         This is country where the match is located and/or the match takes place.
     * @param league
     *         This is the name of the main competition in which this game takes place.
     * @param matchid
     * @param leagueid
     *         This ID refers to the main competition in which this game takes place.
     * @param uniquetournamentid
     * @param matchDate
     *         This is a UTC UNIX timestamp refering to the date when the match starts and possibly begins.
     * @param homeTeam
     *         This is the name of the home team.
     * @param awayTeam
     *         This is the name of the away team.
     * @param matchStatus
     *         This is the current status in the match. (1st set, etc.)
     * @param scoreHome
     *         This is the current score of the home team.
     * @param scoreAway
     *         This is the current score of the away team.
     * @param lastGoalTeam
     *         This will be published with the code "HOME" or "AWAY" when this game is in status "started" and one of the two teams scored.
     * @param lastChangeBy
     *         This will state when the game changed.
     * @param p1ScoreHome
     *         This is the result of the Home Player in the First Set. Null if game not started or switched off.
     * @param p2ScoreHome
     *         This is the result of the Home Player in the Second Set. Null if game not started or switched off.
     * @param p1ScoreAway
     *         This is the result of the Second Player in the First Set. Null if game not started, switched off.
     * @param p2ScoreAway
     *         This is the result of the Second Player in the Second Set. Null if game not started or switched off.
     * @param p3ScoreHome
     *         This is the result of the Home Player in the Third Set. Null if game not started, maybe two sets only.
     * @param p4ScoreHome
     *         This is the result of the Home Player in the Fourth Set. Null if game not started, won or switched off.
     * @param p3ScoreAway
     *         This is the result of the Second Player in the Third Set. Null if game not started, won or switched off.
     * @param p4ScoreAway
     *         This is the result of the Second Player in the Fourth Set. Null if game not started, won or switched off.
     * @param p5ScoreHome
     *         This is the result of the Home Player in the Fifth Set. Null if game not started or won or switched off.
     * @param p5ScoreAway
     *         This is the result of the Second Player in the Fifth Set. Null if game not started or won or switched off.
     * @param pointHome
     *         This is the status of the Home Player in the Current Set. Null if game finished or not started.
     * @param pointAway
     *         This is the status of the Second Player in the Current Set. Null if game finished or not started.
     * @param servingPlayer
     *         This indicates the player serving the current point. Null if game finished or not started, or switched off.
     * @param winner
     *         This is the id of the winnning team, shown as unique team id.
     */
    public DartsMatch(  String uniqueTeamHome,  String uniqueTeamAway,  String country,
                        String league, String matchid, String leagueid, String uniquetournamentid,
                        String matchDate,
                        String homeTeam,  String awayTeam,  String matchStatus,  String scoreHome,  String scoreAway,
                        String lastGoalTeam,  String lastChangeBy,  String p1ScoreHome,  String p2ScoreHome,  String p1ScoreAway,  String p2ScoreAway,
                        String p3ScoreHome,  String p4ScoreHome,  String p3ScoreAway,  String p4ScoreAway,  String p5ScoreHome,  String p5ScoreAway,
                        String pointHome,  String pointAway,  String servingPlayer,  String winner)
    {
        // The base constructor runs first, so sportType is set after it and overrides any value
        // the base class gave it.
        super(matchid, leagueid, uniquetournamentid, uniqueTeamHome, uniqueTeamAway, country, league, matchDate);
        sportType = ServiceEnum.DARTS;

        this.homeTeam = homeTeam;
        this.awayTeam = awayTeam;
        this.matchStatus = matchStatus;
        this.scoreHome = scoreHome;
        this.scoreAway = scoreAway;
        this.lastGoalTeam = lastGoalTeam;
        this.lastChangeBy = lastChangeBy;
        this.p1ScoreHome = p1ScoreHome;
        this.p2ScoreHome = p2ScoreHome;
        this.p1ScoreAway = p1ScoreAway;
        this.p2ScoreAway = p2ScoreAway;
        this.p3ScoreHome = p3ScoreHome;
        this.p4ScoreHome = p4ScoreHome;
        this.p3ScoreAway = p3ScoreAway;
        this.p4ScoreAway = p4ScoreAway;
        this.p5ScoreHome = p5ScoreHome;
        this.p5ScoreAway = p5ScoreAway;
        this.pointHome = pointHome;
        this.pointAway = pointAway;
        this.servingPlayer = servingPlayer;
        this.winner = winner;      
        animationAwayMustPlay = false;
        animationHomeMustPlay = false;
    }

    /**
     * Mutates each match in place and returns the same objects in a new list. Every element must
     * have a non-null matchStatus and a numeric matchDate, or this throws.
     */
    public static ArrayList<DartsMatch> interpreteData(List<DartsMatch> tennisMatches, Context context, boolean isLiveData)
    {
        ArrayList<DartsMatch> ret = new ArrayList<DartsMatch>();

        for (DartsMatch dm : tennisMatches) {
            // Missing set scores become a single space, so later string handling never sees null
            // and empty cells still take up room.
            if (dm.p1ScoreHome == null)
            {
                dm.p1ScoreHome = " ";
            }
            if (dm.p2ScoreHome == null)
            {
                dm.p2ScoreHome = " ";
            }
            if (dm.p3ScoreHome == null)
            {
                dm.p3ScoreHome = " ";
            }
            if (dm.p4ScoreHome == null)
            {
                dm.p4ScoreHome = " ";
            }
            if (dm.p5ScoreHome == null)
            {
                dm.p5ScoreHome = " ";
            }
            if (dm.p1ScoreAway == null)
            {
                dm.p1ScoreAway = " ";
            }
            if (dm.p2ScoreAway == null)
            {
                dm.p2ScoreAway = " ";
            }
            if (dm.p3ScoreAway == null)
            {
                dm.p3ScoreAway = " ";
            }
            if (dm.p4ScoreAway == null)
            {
                dm.p4ScoreAway = " ";
            }
            if (dm.p5ScoreAway == null)
            {
                dm.p5ScoreAway = " ";
            }
            // The null default must come before the "50" check, or equals would throw on a missing
            // point value.
            if (dm.pointHome == null)
            {
                dm.pointHome = " ";
            }
            // A point value of "50" is shown as the localized advantage label instead of the
            // number.
            if (dm.pointHome.equals("50"))
            {
                dm.pointHome = context.getString(R.string.advantageScoring);
            }
            if (dm.pointAway == null)
            {
                dm.pointAway = " ";
            }
            if (dm.pointAway.equals("50"))
            {
                dm.pointAway = context.getString(R.string.advantageScoring);
            }
            // A missing serving player defaults to "0" rather than a blank.
            if (dm.servingPlayer == null)
            {
                dm.servingPlayer = "0";
            }
            // Only the five set statuses mark a match as live. Interrupted, Ended, Not started and
            // Retired are relabelled but leave isLive untouched.
            if(dm.matchStatus.equals("1st set"))
            {
                dm.isLive = true;
                dm.matchStatus = context.getString(R.string.firstset);
            }
            else if(dm.matchStatus.equals("2nd set"))
            {
                dm.isLive = true;
                dm.matchStatus = context.getString(R.string.secondset);
            }
            else if(dm.matchStatus.equals("3rd set"))
            {
                dm.isLive = true;
                dm.matchStatus = context.getString(R.string.thirdset);
            }
            else if(dm.matchStatus.equals("4th set"))
            {
                dm.isLive = true;
                dm.matchStatus = context.getString(R.string.fourthset);
            }
            else if(dm.matchStatus.equals("5th set"))
            {
                dm.isLive = true;
                dm.matchStatus = context.getString(R.string.fifthset);
            }
            else if(dm.matchStatus.equals("Interrupted"))
            {
                dm.matchStatus = context.getString(R.string.cancelled);
            }
            else if(dm.matchStatus.equals("Ended"))
            {
                dm.matchStatus = context.getString(R.string.ended);
            }
            else if(dm.matchStatus.equals("Not started"))
            {
                // A match that has not started shows its start time in place of a status label.
                dm.matchStatus = dm.getMatchDateForPrinting(context);
            }
            else if(dm.matchStatus.equals("Retired"))
            {
                // Any status not listed here keeps the raw text from the feed.
                dm.matchStatus = context.getString(R.string.retired);
            }
            // matchDate holds UNIX seconds, and Date needs milliseconds; for example "1400000000"
            // becomes 1400000000000. parseLong throws NumberFormatException on null or non-numeric
            // text.
            long matchdate = Long.parseLong(dm.matchDate)*1000;
            Date matchDate = new Date(matchdate);
            // The pattern comes from resources, and the locale is the device's system locale
            // rather than the app's.
            SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.dateFormatNow), Resources.getSystem().getConfiguration().locale);
            dm.matchDateForComparison = matchDate;
            dm.matchDateForPrinting = sdf.format(matchDate);

            // Marks whether this match came from the live feed or from a date-based load.
            dm.isLiveData = isLiveData;

            ret.add(dm);
        }
        return ret;
    }

    /**
     * Adds every match to originalData, then sorts the groups and merges groups that share a
     * leagueid. The list is changed in place.
     */
    public static void insertInto(ArrayList<BIBListData> originalData, ArrayList<DartsMatch> insertionData)
    {
        for (DartsMatch dm : insertionData)
        {
            BIBListData.insertData(originalData, dm);
        }

        Collections.sort(originalData, new Comparator<BIBListData>()
        {

            @Override
            public int compare(BIBListData dartsMatch1, BIBListData dartsMatch2)
            {
                // Groups with equal dates fall back to headerText, so their order is fixed
                // regardless of insertion order.
                int comparison = dartsMatch1.date.compareTo(dartsMatch2.date);
                if(comparison == 0)
                {
                    comparison = dartsMatch1.headerText.compareTo(dartsMatch2.headerText);
                }
                return comparison;
            }
        });

        // Sorts each group's children by their natural order before the merge below.
        for(BIBListData listData : originalData)
        {
            Collections.sort(listData.childs);
        }

        // merge entries of the same league into the first one
        for(int i = 0; i < originalData.size(); i++)
        {
            // Groups are already sorted at this point, so the earliest group of a league keeps its
            // place and absorbs the later ones. Their children are appended after its own.
            BIBListData listDataOne = originalData.get(i);
            for(int j = i + 1; j < originalData.size(); j++)
            {
                BIBListData listDataTwo = originalData.get(j);
                if(listDataOne.leagueid.equals(listDataTwo.leagueid))
                {
                    listDataOne.childs.addAll(listDataTwo.childs);
                    // Removing shifts later items left, so j is stepped back to avoid skipping the
                    // item that moved into slot j.
                    originalData.remove(j);
                    j--;
                }
            }
        }
    }

    /**
     * Applies the same null and advantage defaults as interpreteData but does not relabel
     * matchStatus. Matches are then grouped by day, the days are sorted, and the games within each
     * day are sorted.
     */
    public static ArrayList<PastGameData> toPastData(List<DartsMatch> dartsMatches, Context context)
    {
        ArrayList<PastGameData> ret = new ArrayList<PastGameData>();

        for(DartsMatch tm : dartsMatches)
        {
            if (tm.p1ScoreHome == null)
            {
                tm.p1ScoreHome = " ";
            }
            if (tm.p2ScoreHome == null)
            {
                tm.p2ScoreHome = " ";
            }
            if (tm.p3ScoreHome == null)
            {
                tm.p3ScoreHome = " ";
            }
            if (tm.p4ScoreHome == null)
            {
                tm.p4ScoreHome = " ";
            }
            if (tm.p5ScoreHome == null)
            {
                tm.p5ScoreHome = " ";
            }
            if (tm.p1ScoreAway == null)
            {
                tm.p1ScoreAway = " ";
            }
            if (tm.p2ScoreAway == null)
            {
                tm.p2ScoreAway = " ";
            }
            if (tm.p3ScoreAway == null)
            {
                tm.p3ScoreAway = " ";
            }
            if (tm.p4ScoreAway == null)
            {
                tm.p4ScoreAway = " ";
            }
            if (tm.p5ScoreAway == null)
            {
                tm.p5ScoreAway = " ";
            }
            if (tm.pointHome == null)
            {
                tm.pointHome = " ";
            }
            if (tm.pointHome.equals("50"))
            {
                tm.pointHome = context.getString(R.string.advantageScoring);
            }
            if (tm.pointAway == null)
            {
                tm.pointAway = " ";
            }
            if (tm.pointAway.equals("50"))
            {
                tm.pointAway = context.getString(R.string.advantageScoring);
            }
            if (tm.servingPlayer == null)
            {
                tm.servingPlayer = "0";
            }
            // Grouping is done by PastGameData.insertData, which adds to ret.
            PastGameData.insertData(ret, tm);
        }
        Collections.sort(ret);
        for(PastGameData listData : ret)
        {
            Collections.sort(listData.gamesOnSameDay);
        }
        return ret;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order here must match the read order in DartsMatch(Parcel) field for field.
        // Any field added to one must be added to the other at the same position.
        super.writeToParcel(dest, flags);
        // league is written by this subclass after the base data, so the parcel constructor reads
        // it back at this point.
        dest.writeString(league);
        dest.writeString(homeTeam);
        dest.writeString(awayTeam);
        dest.writeString(scoreHome);
        dest.writeString(scoreAway);
        dest.writeString(lastGoalTeam);
        dest.writeString(lastChangeBy);
        dest.writeString(p1ScoreHome);
        dest.writeString(p1ScoreAway);
        dest.writeString(p2ScoreHome);
        dest.writeString(p2ScoreAway);
        dest.writeString(p3ScoreHome);
        dest.writeString(p3ScoreAway);
        dest.writeString(p4ScoreHome);
        dest.writeString(p4ScoreAway);
        dest.writeString(p5ScoreHome);
        dest.writeString(p5ScoreAway);
        dest.writeString(pointHome);
        dest.writeString(pointAway);
        dest.writeString(servingPlayer);
        dest.writeString(winner);
        // Booleans travel as ints: 1 for true, 0 for false.
        dest.writeInt(animationHomeMustPlay == true ? 1 : 0);
        dest.writeInt(animationAwayMustPlay == true ? 1 : 0);
    }

    /**
     * Android looks up this CREATOR field by name to rebuild DartsMatch instances from a parcel.
     */
    public static final Parcelable.Creator<DartsMatch> CREATOR = new Parcelable.Creator<DartsMatch>()
    {
        @Override
        public DartsMatch createFromParcel(Parcel in)
        {
            return new DartsMatch(in);
        }

        @Override
        public DartsMatch[] newArray(int size)
        {
            return new DartsMatch[size];
        }
    };

    private DartsMatch(Parcel in)
    {
        super(in);
        // sportType is not read from the parcel, so it is set again here.
        sportType = ServiceEnum.DARTS;
        league = in.readString();
        homeTeam = in.readString();
        awayTeam = in.readString();
        scoreHome = in.readString();
        scoreAway = in.readString();
        lastGoalTeam = in.readString();
        lastChangeBy = in.readString();
        p1ScoreHome = in.readString();
        p1ScoreAway = in.readString();
        p2ScoreHome = in.readString();
        p2ScoreAway = in.readString();
        p3ScoreHome = in.readString();
        p3ScoreAway = in.readString();
        p4ScoreHome = in.readString();
        p4ScoreAway = in.readString();
        p5ScoreHome = in.readString();
        p5ScoreAway = in.readString();
        pointHome = in.readString();
        pointAway = in.readString();
        servingPlayer = in.readString();
        winner = in.readString();
        // Only exactly 1 reads back as true, mirroring the 1/0 written in writeToParcel.
        animationHomeMustPlay = in.readInt() == 1;
        animationAwayMustPlay = in.readInt() == 1;
    }

    /**
     * Rebuilds the darts list for the date selected in the date picker.
     */
    public static void interpretDateChangeOnData(Map<String, Integer> favorites, Map<String, ArrayList<DartsMatch>> matches, Date selectedDate)
    {
        // With null matches nothing changes, not even the bottom labels or dartsTodayData.
        if(matches != null)
        {
            MainActivity main = MainActivity.getInstance();
            // Keys in matches must use this "dd.MM.yyyy" form, for example "05.03.2015", or no
            // date will ever match.
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", main.getLocale());
            String selectedDateStr = sdf.format(selectedDate);
            SportMatch.interpretDataForBottomLabels(favorites);
            // The darts list is replaced before the lookup, so a date without matches leaves an
            // empty list.
            main.dartsTodayData = new ArrayList<BIBListData>();

            if (matches.containsKey(selectedDateStr))
            {
                DartsMatch.insertInto(main.dartsTodayData, matches.get(selectedDateStr));
            }

        }
    }
}
