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
 * Represents a football match object of the BIB Football live ticker.
 * Football match objects can be shown in a match list together with other match objects.
 */
public class FootballMatch extends SportMatch
{
    @SerializedName("hometeam")
    public String  homeTeam;
    @SerializedName("awayteam")
    public String  awayTeam;
    @SerializedName("scorehome")
    public String  scoreHome;
    @SerializedName("scoreaway")
    public String  scoreAway;
    @SerializedName("q1_scorehome")
    public String  q1ScoreHome;
    @SerializedName("q1_scoreaway")
    public String  q1ScoreAway;
    @SerializedName("q2_scorehome")
    public String  q2ScoreHome;
    @SerializedName("q2_scoreaway")
    public String  q2ScoreAway;
    @SerializedName("q3_scorehome")
    public String  q3ScoreHome;
    @SerializedName("q3_scoreaway")
    public String  q3ScoreAway;
    @SerializedName("q4_scorehome")
    public String  q4ScoreHome;
    @SerializedName("q4_scoreaway")
    public String  q4ScoreAway;
    @SerializedName("ot_scorehome")
    public String  otScoreHome;
    @SerializedName("ot_scoreaway")
    public String  otScoreAway;
    @SerializedName("winner")
    public String  winner;
    @SerializedName("winnername")
    public String  winnername;
    @SerializedName("lastteamscored")
    public String  lastTeamScored;
    @SerializedName("createtime")
    public String  createTime;
    @SerializedName("lastchangeby")
    public String  lastChangeBy;
    public Date    realMatchDate;

    /**
     * Returns a complete representation of a football match.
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
     * @param matchStatus
     *         This shows the current game status of a match, e.g.not started, finished, in the first half, etc.
     * @param homeTeam
     *         This is the name of the home team.
     * @param awayTeam
     *         This is the name of the away team.
     * @param scoreHome
     *         This is the current Score of the Home Team.
     * @param scoreAway
     *         This is the current Score of the Away Team.
     * @param q1ScoreHome
     *         This is the current Score of the Home Team in the 1st Quarter.
     * @param q1ScoreAway
     *         This is the current Score of the Away Team in the 1st Quarter.
     * @param q2ScoreHome
     *         This is the current Score of the Home Team in the 2nd Quarter.
     * @param q2ScoreAway
     *         This is the current Score of the Away Team in the 2nd Quarter.
     * @param q3ScoreHome
     *         This is the current Score of the Home Team in the 3rd Quarter.
     * @param q3ScoreAway
     *         This is the current Score of the Away Team in the 3rd Quarter.
     * @param q4ScoreHome
     *         This is the current Score of the Home Team in the 4th Quarter.
     * @param q4ScoreAway
     *         This is the current Score of the Away Team in the 4th Quarter.
     * @param otScoreHome
     *         This is the current Score of the Home Team in Overtime
     * @param otScoreAway
     *         This is the current Score of the Away Team in Overtime
     * @param winner
     *         This is the id of the winnning team.
     * @param winnername
     *         This is the name of the winnning team.
     * @param lastTeamScored
     *         This will be published with the code "HOME" or "AWAY" when this game is in status "started" and one of the two teams scored.
     * @param createTime
     *         This text shows the system user, who inserted the match.
     * @param lastChangeBy
     *         This text shows the system user, who changed the match.
     */
    public FootballMatch(  String uniqueTeamHome,  String uniqueTeamAway,  String country,
                          String league, String matchid, String leagueid, String uniquetournamentid,
                          String matchDate,
                          String matchStatus,  String homeTeam,  String awayTeam,  String scoreHome,  String scoreAway,
                          String q1ScoreHome,  String q1ScoreAway,  String q2ScoreHome,  String q2ScoreAway,  String q3ScoreHome,  String q3ScoreAway,
                          String q4ScoreHome,  String q4ScoreAway,  String otScoreHome,  String otScoreAway,  String winner,  String winnername,
                          String lastTeamScored,  String createTime,  String lastChangeBy)
    {
        // sportType is set after the base constructor, so it overrides any value the base class
        // gave it.
        super(matchid, leagueid, uniquetournamentid, uniqueTeamHome, uniqueTeamAway, country, league, matchDate);
        sportType = ServiceEnum.FOOTBALL;

        this.matchStatus = matchStatus;
        this.homeTeam = homeTeam;
        this.awayTeam = awayTeam;
        this.scoreHome = scoreHome;
        this.scoreAway = scoreAway;
        this.q1ScoreHome = q1ScoreHome;
        this.q1ScoreAway = q1ScoreAway;
        this.q2ScoreHome = q2ScoreHome;
        this.q2ScoreAway = q2ScoreAway;
        this.q3ScoreHome = q3ScoreHome;
        this.q3ScoreAway = q3ScoreAway;
        this.q4ScoreHome = q4ScoreHome;
        this.q4ScoreAway = q4ScoreAway;
        this.otScoreHome = otScoreHome;
        this.otScoreAway = otScoreAway;
        this.winner = winner;
        this.winnername = winnername;
        this.lastTeamScored = lastTeamScored;
        this.createTime = createTime;
        this.lastChangeBy = lastChangeBy;
        // realMatchDate converts matchDate from UNIX seconds to milliseconds; for example
        // "1400000000" gives 1400000000000. A null or non-numeric matchDate throws here.
        this.realMatchDate = new Date();
        this.realMatchDate.setTime(Long.parseLong(this.matchDate)*1000);
    }

    /**
     * Mutates each match in place and returns the same objects in a new list. matchStatus must be
     * non-null for every element.
     */
    public static ArrayList<FootballMatch> interpreteData(List<FootballMatch> footballMatches, Context context, boolean isLiveData)
    {
        ArrayList<FootballMatch> ret = new ArrayList<FootballMatch>();

        for (FootballMatch nm : footballMatches) {
            // The checks run in order and the first hit wins. Most use contains, so a status
            // holding several keywords takes the earliest one, with "Break" winning over any
            // quarter name.
            if(nm.matchStatus.equals(context.getString(R.string.webServiceEnded)))
            {
                nm.matchStatus = context.getString(R.string.ended);
            }
            else if(nm.matchStatus.contains(context.getString(R.string.webServiceAET)))
            {
                nm.matchStatus = context.getString(R.string.sieger_aet);
            }
            else if(nm.matchStatus.contains(context.getString(R.string.webServiceAP)))
            {
                nm.matchStatus = context.getString(R.string.sieger_ap);
            }
            else if(nm.matchStatus.contains("Break"))
            {
                // Only break, quarter and "Started" statuses mark a match as live.
                nm.isLive = true;
                nm.matchStatus = context.getString(R.string.Break);
            }
            else if(nm.matchStatus.contains("1st quarter"))
            {
                nm.isLive = true;
                nm.matchStatus = context.getString(R.string.firstquarter);
            }
            else if(nm.matchStatus.contains("2nd quarter"))
            {
                nm.isLive = true;
                nm.matchStatus = context.getString(R.string.secondquarter);
            }
            else if(nm.matchStatus.contains("3rd quarter"))
            {
                nm.isLive = true;
                nm.matchStatus = context.getString(R.string.thirdquarter);
            }
            else if(nm.matchStatus.contains("4th quarter"))
            {
                nm.isLive = true;
                nm.matchStatus = context.getString(R.string.fourthquarter);
            }
            else if(nm.matchStatus.contains("Started"))
            {
                nm.isLive = true;
                nm.matchStatus = context.getString(R.string.started);
            }
            else
            {
                // Every status not matched above, including unknown ones, is replaced by the
                // formatted start time. Only this branch fills matchDateForComparison and
                // matchDateForPrinting.
                long matchdate = Long.parseLong(nm.matchDate)*1000;
                Date matchDate = new Date(matchdate);
                // The pattern comes from resources, and the locale is the device's system locale.
                SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.dateFormatNow), Resources.getSystem().getConfiguration().locale);
                nm.matchDateForComparison = matchDate;
                nm.matchDateForPrinting = sdf.format(matchDate);
                nm.matchStatus = nm.matchDateForPrinting;
            }
            nm.isLiveData = isLiveData;
            ret.add(nm);
        }
        return ret;
    }

    /**
     * Adds every match to originalData, sorts the groups by date, sorts each group's children, and
     * then merges groups that share a leagueid.
     */
    public static void insertInto(ArrayList<BIBListData> originalData, ArrayList<FootballMatch> insertionData)
    {
        for (FootballMatch fm : insertionData)
        {
            BIBListData.insertData(originalData, fm);
        }

        Collections.sort(originalData, new Comparator<BIBListData>()
        {

            @Override
            public int compare(BIBListData lhs, BIBListData rhs)
            {
                // There is no tie-break; Collections.sort is stable, so groups with equal dates
                // keep their insertion order.
                return lhs.date.compareTo(rhs.date);
            }
        });

        for(BIBListData listData : originalData)
        {
            Collections.sort(listData.childs);
        }

        // merge entries of the same league into the first one
        for(int i = 0; i < originalData.size(); i++)
        {
            // After the sort, the earliest group of a league absorbs later ones, and their
            // children are appended after its own.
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
     * Only the ended status is relabelled here, and all other statuses keep their feed text.
     * Matches are then grouped by day, the days are sorted, and the games within each day are
     * sorted.
     */
    public static ArrayList<PastGameData> toPastData(List<FootballMatch> footballMatches, Context context)
    {
        ArrayList<PastGameData> ret = new ArrayList<PastGameData>();

        for(FootballMatch fm : footballMatches)
        {
            if(fm.matchStatus.equals(context.getString(R.string.webServiceEnded)))
            {
                fm.matchStatus = context.getString(R.string.ended);
            }
            PastGameData.insertData(ret, fm);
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
        // The write order must match the read order in FootballMatch(Parcel) field for field.
        super.writeToParcel(dest, flags);
        // realMatchDate is not written, so a FootballMatch rebuilt from a parcel has it null.
        dest.writeString(matchStatus);
        dest.writeString(homeTeam);
        dest.writeString(awayTeam);
        dest.writeString(scoreHome);
        dest.writeString(scoreAway);
        dest.writeString(q1ScoreHome);
        dest.writeString(q1ScoreAway);
        dest.writeString(q2ScoreHome);
        dest.writeString(q2ScoreAway);
        dest.writeString(q3ScoreHome);
        dest.writeString(q3ScoreAway);
        dest.writeString(q4ScoreHome);
        dest.writeString(q4ScoreAway);
        dest.writeString(otScoreHome);
        dest.writeString(otScoreAway);
        dest.writeString(winner);
        dest.writeString(winnername);
        dest.writeString(lastTeamScored);
        dest.writeString(createTime);
        dest.writeString(lastChangeBy);
    }

    /**
     * Android looks up this CREATOR field by name to rebuild FootballMatch instances from a
     * parcel.
     */
    public static final Parcelable.Creator<FootballMatch> CREATOR = new Parcelable.Creator<FootballMatch>()
    {
        @Override
        public FootballMatch createFromParcel(Parcel in)
        {
            return new FootballMatch(in);
        }

        @Override
        public FootballMatch[] newArray(int size)
        {
            return new FootballMatch[size];
        }
    };

    private FootballMatch(Parcel in)
    {
        super(in);
        // sportType is not read from the parcel, so it is set again here.
        sportType = ServiceEnum.FOOTBALL;
        matchStatus = in.readString();
        homeTeam = in.readString();
        awayTeam = in.readString();
        scoreHome = in.readString();
        scoreAway = in.readString();
        q1ScoreHome = in.readString();
        q1ScoreAway = in.readString();
        q2ScoreHome = in.readString();
        q2ScoreAway = in.readString();
        q3ScoreHome = in.readString();
        q3ScoreAway = in.readString();
        q4ScoreHome = in.readString();
        q4ScoreAway = in.readString();
        otScoreHome = in.readString();
        otScoreAway = in.readString();
        winner = in.readString();
        winnername = in.readString();
        lastTeamScored = in.readString();
        createTime = in.readString();
        lastChangeBy = in.readString();
    }

    /**
     * Rebuilds the football list for the date selected in the date picker.
     */
    public static void interpretDateChangeOnData(Map<String, Integer> favorites, Map<String, ArrayList<FootballMatch>> matches, Date selectedDate)
    {
        // With null matches nothing changes, not even the bottom labels.
        if(matches != null)
        {
            MainActivity main = MainActivity.getInstance();
            // Keys in matches must use this "dd.MM.yyyy" form to be found.
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", main.getLocale());
            String selectedDateStr = sdf.format(selectedDate);
            SportMatch.interpretDataForBottomLabels(favorites);
            // footballTodayData is always replaced; it stays empty when the date has no matches.
            main.footballTodayData = new ArrayList<BIBListData>();
            if (matches.containsKey(selectedDateStr))
            {
                FootballMatch.insertInto(main.footballTodayData,matches.get(selectedDateStr));
            }
        }  
    }
}
