/*
 * Extends the shared match model with players, set-by-set scores, current game points, serving
 * player and winner, all as strings from JSON. Raw matches go through interpreteData for the day
 * lists or toPastData for history. Both replace nulls and a "50" point with display text, and
 * interpreteData also localizes status and dates. insertInto then merges matches into date-sorted
 * BIBListData groups, one per league, and interpretDateChangeOnData rebuilds the main activity's
 * tennis list for a picked day from a map keyed by dd.MM.yyyy. Parcelling appends the tennis
 * fields after the base fields.
 */
package de.zalnovio.livescores.data.models.sport.types;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;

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

public class TennisMatch extends SportMatch
{
    // ### INDIVIDUAL DATA ###

    @SerializedName("hometeam")
    public String homeTeam;
    @SerializedName("awayteam")
    public String awayTeam;
    @SerializedName("scorehome")
    public String scoreHome;
    @SerializedName("scoreaway")
    public String scoreAway;
    @SerializedName("lastgoalteam")
    public String lastGoalTeam;
    @SerializedName("lastchangeby")
    public String lastChangeBy;
    @SerializedName("p1_scorehome")
    public String p1ScoreHome;
    @SerializedName("p1_scoreaway")
    public String p1ScoreAway;
    @SerializedName("p2_scorehome")
    public String p2ScoreHome;
    @SerializedName("p2_scoreaway")
    public String p2ScoreAway;
    @SerializedName("p3_scorehome")
    public String p3ScoreHome;
    @SerializedName("p3_scoreaway")
    public String p3ScoreAway;
    @SerializedName("p4_scorehome")
    public String p4ScoreHome;
    @SerializedName("p4_scoreaway")
    public String p4ScoreAway;
    @SerializedName("p5_scorehome")
    public String p5ScoreHome;
    @SerializedName("p5_scoreaway")
    public String p5ScoreAway;
    @SerializedName("pointhome")
    public String pointHome;
    @SerializedName("pointaway")
    public String pointAway;
    @SerializedName("servingplayer")
    public String servingPlayer;
    @SerializedName("winner")
    public String winner;
    /**
     * Both flags start false in the constructor and are carried through the parcel as the int 1 or
     * 0.
     */
    public boolean animationHomeMustPlay;
    public boolean animationAwayMustPlay;

    /**
     * Hides SportMatch.CREATOR, so unparcelling a TennisMatch builds the subclass and reads its
     * extra fields.
     */
    public static final Creator<TennisMatch> CREATOR = new Creator<TennisMatch>()
    {
        @Override
        public TennisMatch createFromParcel(Parcel in)
        {
            return new TennisMatch(in);
        }

        @Override
        public TennisMatch[] newArray(int size)
        {
            return new TennisMatch[size];
        }
    };

    /**
     * The argument order differs from the superclass and interleaves the set scores (p1 home, p2
     * home, p1 away, p2 away, and so on). Every parameter is a String, so a swapped argument still
     * compiles, and callers must follow this order exactly. sportType is fixed to TENNIS.
     */
    public TennisMatch(String uniqueTeamHome, String uniqueTeamAway, String country, String league, String matchid, String leagueid,
                       String uniquetournamentid, String matchDate, String homeTeam, String awayTeam, String matchStatus, String scoreHome,
                       String scoreAway, String lastGoalTeam, String lastChangeBy, String p1ScoreHome, String p2ScoreHome, String p1ScoreAway,
                       String p2ScoreAway, String p3ScoreHome, String p4ScoreHome, String p3ScoreAway, String p4ScoreAway, String p5ScoreHome,
                       String p5ScoreAway, String pointHome, String pointAway, String servingPlayer, String winner)
    {
        super(matchid, leagueid, uniquetournamentid, uniqueTeamHome, uniqueTeamAway, country, league, matchDate);
        this.sportType = ServiceEnum.TENNIS;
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
        this.animationAwayMustPlay = false;
        this.animationHomeMustPlay = false;
    }


    // parameter isLiveData, because every athlete object, will get the information, if its live
    public static ArrayList<TennisMatch> interpreteData(List<TennisMatch> matches, Context context, boolean isLiveData)
    {
        // Changes each input object in place and returns those same objects in a new list, in
        // input order.
        ArrayList<TennisMatch> ret = new ArrayList<>();

        for (TennisMatch tennisMatch : matches)
        {

            // Missing set scores become a single space so that later reads never meet null.
            if (tennisMatch.p1ScoreHome == null)
                tennisMatch.p1ScoreHome = " ";

            if (tennisMatch.p2ScoreHome == null)
                tennisMatch.p2ScoreHome = " ";

            if (tennisMatch.p3ScoreHome == null)
                tennisMatch.p3ScoreHome = " ";

            if (tennisMatch.p4ScoreHome == null)
                tennisMatch.p4ScoreHome = " ";

            if (tennisMatch.p5ScoreHome == null)
                tennisMatch.p5ScoreHome = " ";

            if (tennisMatch.p1ScoreAway == null)
                tennisMatch.p1ScoreAway = " ";

            if (tennisMatch.p2ScoreAway == null)
                tennisMatch.p2ScoreAway = " ";

            if (tennisMatch.p3ScoreAway == null)
                tennisMatch.p3ScoreAway = " ";

            if (tennisMatch.p4ScoreAway == null)
                tennisMatch.p4ScoreAway = " ";

            if (tennisMatch.p5ScoreAway == null)
                tennisMatch.p5ScoreAway = " ";

            // The points are defaulted before the equals("50") checks below, which would throw on
            // null.
            if (tennisMatch.pointHome == null)
                tennisMatch.pointHome = " ";

            // A point value of "50" is replaced by the advantageScoring text, and any other point
            // value is kept as it is.
            if (tennisMatch.pointHome.equals("50"))
            {
                tennisMatch.pointHome = context.getString(R.string.advantageScoring);
            }

            if (tennisMatch.pointAway == null)
                tennisMatch.pointAway = " ";

            if (tennisMatch.pointAway.equals("50"))
            {
                tennisMatch.pointAway = context.getString(R.string.advantageScoring);
            }

            // A missing serving player defaults to "0".
            if (tennisMatch.servingPlayer == null)
            {
                tennisMatch.servingPlayer = "0";
            }

            // Only the five set statuses mark the match live. Each recognized status is swapped
            // for a localized string, and any other status is kept unchanged. matchStatus must not
            // be null here.
            if (tennisMatch.matchStatus.equals("1st set"))
            {
                tennisMatch.isLive = true;
                tennisMatch.matchStatus = context.getString(R.string.firstset);

            }
            else if (tennisMatch.matchStatus.equals("2nd set"))
            {
                tennisMatch.isLive = true;
                tennisMatch.matchStatus = context.getString(R.string.secondset);
            }
            else if (tennisMatch.matchStatus.equals("3rd set"))
            {
                tennisMatch.isLive = true;
                tennisMatch.matchStatus = context.getString(R.string.thirdset);
            }
            else if (tennisMatch.matchStatus.equals("4th set"))
            {
                tennisMatch.isLive = true;
                tennisMatch.matchStatus = context.getString(R.string.fourthset);
            }
            else if (tennisMatch.matchStatus.equals("5th set"))
            {
                tennisMatch.isLive = true;
                tennisMatch.matchStatus = context.getString(R.string.fifthset);
            }
            else if (tennisMatch.matchStatus.equals("Interrupted"))
            {
                tennisMatch.matchStatus = context.getString(R.string.cancelled);
            }
            else if (tennisMatch.matchStatus.equals("Ended"))
            {
                tennisMatch.matchStatus = context.getString(R.string.ended);
            }
            else if (tennisMatch.matchStatus.equals("Not started"))
            {
                // For a match that has not started, the status text becomes the formatted start
                // time, and this call also sets both derived date fields.
                tennisMatch.matchStatus = tennisMatch.getMatchDateForPrinting(context);
            }
            else if (tennisMatch.matchStatus.equals("Retired"))
            {
                tennisMatch.matchStatus = context.getString(R.string.retired);
            }

            // Recomputes the derived dates for every match, this time with the system
            // configuration locale instead of Tools.getCurrentLocale. These are the values left
            // once the loop ends, even for matches that have not started.
            long matchdate = Long.parseLong(tennisMatch.matchDate) * 1000;
            Date matchDate = new Date(matchdate);
            SimpleDateFormat smf = new SimpleDateFormat(context.getString(R.string.dateFormatNow), Resources.getSystem().getConfiguration().locale);
            tennisMatch.matchDateForComparison = matchDate;
            tennisMatch.matchDateForPrinting = smf.format(matchDate);

            // save isLiveData
            tennisMatch.isLiveData = isLiveData;
            ret.add(tennisMatch);
        }

        return ret;
    }
    // insert data int the existing structure from outside, this is built for lists in which every cell represents a "country"-title
    // to prevent double titles in the list we compare the league id and if it exists we take the existing entry and expand the list

    public static void insertInto(ArrayList<BIBListData> originData, ArrayList<TennisMatch> insertData)
    {
        for (TennisMatch tm : insertData)
        {
            // BIBListData.insertData places each match into originData, either into an existing
            // group or as a new one.
            BIBListData.insertData(originData, tm);
        }

        // sort the groups by date, then by header text
        Collections.sort(originData, new Comparator<BIBListData>()
        {
            @Override
            public int compare(BIBListData lhs, BIBListData rhs)
            {

                // Groups sort by date, with ties broken by header text. Both use compareTo, so
                // neither field may be null in any group.
                int ret = lhs.date.compareTo(rhs.date);

                if (ret == 0)
                {
                    ret = lhs.headerText.compareTo(rhs.headerText);
                }
                return ret;
            }
        });

        for (BIBListData data : originData)
        {
            // Children within each group are put in their natural order before any groups are
            // merged.
            Collections.sort(data.childs);
        }

        // Merges later groups that share a league id into the first one. For example, [A(l1),
        // B(l2), C(l1)] becomes [A, B], with C's children appended after A's already sorted
        // children.
        for (int i = 0; i < originData.size(); i++)
        {
            BIBListData a = originData.get(i);
            for (int j = i + 1; j < originData.size(); j++)
            {
                BIBListData b = originData.get(j);
                if (a.leagueid.equals(b.leagueid))
                {
                    a.childs.addAll(b.childs);
                    // Removing an item shifts the later ones left, so j-- makes the loop look at
                    // the same index again.
                    originData.remove(j);
                    j--;
                }
            }
        }
    }

    // just renames the uninitialized parameters, so no null values are stored
    public static ArrayList<PastGameData> toPastData(List<TennisMatch> matches, Context context)
    {

        ArrayList<PastGameData> ret = new ArrayList<>();

        for (TennisMatch tennisMatch : matches)
        {

            // Same null and "50" replacements as in interpreteData, but status, isLive and the
            // derived dates are left as received.
            if (tennisMatch.p1ScoreHome == null)
                tennisMatch.p1ScoreHome = " ";

            if (tennisMatch.p2ScoreHome == null)
                tennisMatch.p2ScoreHome = " ";

            if (tennisMatch.p3ScoreHome == null)
                tennisMatch.p3ScoreHome = " ";

            if (tennisMatch.p4ScoreHome == null)
                tennisMatch.p4ScoreHome = " ";

            if (tennisMatch.p5ScoreHome == null)
                tennisMatch.p5ScoreHome = " ";

            if (tennisMatch.p1ScoreAway == null)
                tennisMatch.p1ScoreAway = " ";

            if (tennisMatch.p2ScoreAway == null)
                tennisMatch.p2ScoreAway = " ";

            if (tennisMatch.p3ScoreAway == null)
                tennisMatch.p3ScoreAway = " ";

            if (tennisMatch.p4ScoreAway == null)
                tennisMatch.p4ScoreAway = " ";

            if (tennisMatch.p5ScoreAway == null)
                tennisMatch.p5ScoreAway = " ";

            if (tennisMatch.pointHome == null)
                tennisMatch.pointHome = " ";

            if (tennisMatch.pointHome.equals("50"))
            {
                tennisMatch.pointHome = context.getString(R.string.advantageScoring);
            }

            if (tennisMatch.pointAway == null)
                tennisMatch.pointAway = " ";

            if (tennisMatch.pointAway.equals("50"))
            {
                tennisMatch.pointAway = context.getString(R.string.advantageScoring);
            }

            if (tennisMatch.servingPlayer == null)
            {
                tennisMatch.servingPlayer = "0";
            }

            // PastGameData.insertData groups the match into ret. The list is then sorted, and each
            // entry's same-day games are sorted as well.
            PastGameData.insertData(ret, tennisMatch);
        }
        Collections.sort(ret);

        for (PastGameData mi : ret)
        {
            Collections.sort(mi.gamesOnSameDay);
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
        // Base fields come first, then the tennis fields, and private TennisMatch(Parcel) reads
        // them in exactly this order. league is written a second time here and read a second time
        // there, so the two methods must change together.
        super.writeToParcel(dest, flags);
        dest.writeString(this.league);
        dest.writeString(this.homeTeam);
        dest.writeString(this.awayTeam);
        dest.writeString(this.scoreHome);
        dest.writeString(this.scoreAway);
        dest.writeString(this.lastGoalTeam);
        dest.writeString(this.lastChangeBy);
        dest.writeString(this.p1ScoreHome);
        dest.writeString(this.p1ScoreAway);
        dest.writeString(this.p2ScoreHome);
        dest.writeString(this.p2ScoreAway);
        dest.writeString(this.p3ScoreHome);
        dest.writeString(this.p3ScoreAway);
        dest.writeString(this.p4ScoreHome);
        dest.writeString(this.p4ScoreAway);
        dest.writeString(this.p5ScoreHome);
        dest.writeString(this.p5ScoreAway);
        dest.writeString(this.pointHome);
        dest.writeString(this.pointAway);
        dest.writeString(this.servingPlayer);
        dest.writeString(this.winner);
        dest.writeInt(this.animationHomeMustPlay ? 1 : 0);
        dest.writeInt(this.animationAwayMustPlay ? 1 : 0);
    }

    private TennisMatch(Parcel in)
    {
        super(in);
        // sportType is not parcelled, so it is set again after the base fields are read.
        this.sportType = ServiceEnum.TENNIS;
        this.league = in.readString();
        this.homeTeam = in.readString();
        this.awayTeam = in.readString();
        this.scoreHome = in.readString();
        this.scoreAway = in.readString();
        this.lastGoalTeam = in.readString();
        this.lastChangeBy = in.readString();
        this.p1ScoreHome = in.readString();
        this.p1ScoreAway = in.readString();
        this.p2ScoreHome = in.readString();
        this.p2ScoreAway = in.readString();
        this.p3ScoreHome = in.readString();
        this.p3ScoreAway = in.readString();
        this.p4ScoreHome = in.readString();
        this.p4ScoreAway = in.readString();
        this.p5ScoreHome = in.readString();
        this.p5ScoreAway = in.readString();
        this.pointHome = in.readString();
        this.pointAway = in.readString();
        this.servingPlayer = in.readString();
        this.winner = in.readString();
        this.animationHomeMustPlay = in.readInt() == 1;
        this.animationAwayMustPlay = in.readInt() == 1;
    }
    /**
     * A null newData changes nothing, not even the bottom labels. Otherwise the bottom labels are
     * refreshed and main.tennisTodayData is replaced by a new empty list. That list is filled only
     * if the picked day, formatted as dd.MM.yyyy in the activity's locale, is a key of newData; a
     * missing key leaves it empty.
     */
    public static void interpretDateChangeOnData(Map<String, Integer>  newBottomValues, Map<String, ArrayList<TennisMatch>> newData, Date date)
    {
        if(newData != null)
        {
            MainActivity main = MainActivity.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", main.getLocale());
            String convertedDate = sdf.format(date);
            SportMatch.interpretDataForBottomLabels(newBottomValues);

            main.tennisTodayData = new ArrayList<>();
            if (newData.containsKey(convertedDate)) // does this date exist as key?
            {

                insertInto(main.tennisTodayData, newData.get(convertedDate));


            }
        }
    }
}
