/*
 * Models one beach volleyball match as Gson reads it from the feed, and carries it between Android
 * components as a Parcelable. interpreteData prepares raw matches for display by filling blank
 * scores, turning a point value of "50" into the advantage label, localizing status text and
 * formatting the start date. insertInto puts matches into date-sorted BIBListData groups and then
 * merges groups that share a league id. toPastData does the same score filling and builds
 * PastGameData day groups instead. interpretDateChangeOnData rebuilds MainActivity's
 * beachvolleyballTodayData from the matches stored under the selected day's key. writeToParcel and
 * the private Parcel constructor must keep the same field order.
 */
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
 * A SportMatch whose sportType both constructors set to BEACHVOLLEYBALL; every score, point and
 * status value is kept as the raw string from the feed, not parsed to a number.
 */
public class BeachVolleyballMatch extends SportMatch {



    @SerializedName("hometeam")
    public String homeTeam;
    @SerializedName("awayteam")
    public String awayTeam;
    @SerializedName("lastperioddate")
    public String lastPeriodDate;
    @SerializedName("scorehome")
    public String scoreHome;
    @SerializedName("scoreaway")
    public String scoreAway;
    /**
     * Per-set scores for up to five sets, home and away. interpreteData and toPastData replace a
     * null or empty value with a single space.
     */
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
    /**
     * Point values; interpreteData and toPastData turn null into a single space and the raw value
     * "50" into the localized advantageScoring string.
     */
    @SerializedName("pointhome")
    public String pointHome;
    @SerializedName("pointaway")
    public String pointAway;
    @SerializedName("winner")
    public String winner;
    @SerializedName("winnername")
    public String winnername;
    @SerializedName("lastgoaltime")
    public String lastGoalTime;
    @SerializedName("lastgoalteam")
    public String lastGoalTeam;
    /**
     * Defaults to "0" when the feed leaves it null.
     */
    @SerializedName("servingplayer")
    public String servingPlayer;
    @SerializedName("scoremin")
    public String scoremin;
    @SerializedName("scoredby")
    public String scoredby;
    @SerializedName("createtime")
    public String createTime;
    @SerializedName("lastchangeby")
    public String lastChangeBy;

    /**
     * The set-score parameters run p1 home, p2 home, p1 away, p2 away, and so on, not in field
     * order, so callers must follow this parameter list exactly or home and away scores get
     * swapped.
     */
    public BeachVolleyballMatch(String uniqueTeamHome,
                                String uniqueTeamAway,
                                String country,
                                String league,
                                String matchid,
                                String leagueid,
                                String uniquetournamentid,
                                String tournament,
                                String matchDate,
                                String homeTeam,
                                String lastPeriodDate,
                                String awayTeam,
                                String matchStatus,
                                String scoreHome,
                                String scoreAway,
                                String lastGoalTeam,
                                String lastChangeBy,
                                String createTime,
                                String p1ScoreHome,
                                String p2ScoreHome,
                                String p1ScoreAway,
                                String p2ScoreAway,
                                String p3ScoreHome,
                                String p4ScoreHome,
                                String p3ScoreAway,
                                String p4ScoreAway,
                                String p5ScoreHome,
                                String p5ScoreAway,
                                String pointHome,
                                String pointAway,
                                String winner,
                                String winnername,
                                String lastGoalTime,
                                String servingPlayer,
                                String scoremin,
                                String scoredby)
    {
        // The superclass takes matchid first, although this constructor's first two parameters are
        // the unique team ids.
        super(matchid,leagueid,uniquetournamentid,uniqueTeamHome,uniqueTeamAway,country,league,matchDate);

        this.sportType = ServiceEnum.BEACHVOLLEYBALL;

        this.homeTeam = homeTeam;
        this.awayTeam = awayTeam;
        this.lastPeriodDate = lastPeriodDate;
        // matchStatus is inherited from SportMatch; interpreteData later overwrites it with
        // display text.
        this.matchStatus = matchStatus;
        this.scoreHome = scoreHome;
        this.scoreAway = scoreAway;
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
        this.winner = winner;
        this.winnername = winnername;
        this.lastGoalTime = lastGoalTime;
        this.lastGoalTeam = lastGoalTeam;
        this.servingPlayer = servingPlayer;
        this.scoremin = scoremin;
        this.scoredby = scoredby;
        this.createTime = createTime;
        this.lastChangeBy = lastChangeBy;

    }

    /**
     * Mutates each given match in place and returns the same objects, in input order, in a new
     * list; nothing is filtered out, and a null input list throws.
     */
    public static ArrayList<BeachVolleyballMatch> interpreteData(List<BeachVolleyballMatch> beachvolleyballMatches, Context context, boolean isLiveData)
    {
        ArrayList<BeachVolleyballMatch> ret = new ArrayList<>();
        for(BeachVolleyballMatch vm : beachvolleyballMatches) {

            // After these ten checks none of the set-score fields is null or empty; each missing
            // one holds a single space.
            if (vm.p1ScoreHome == null || vm.p1ScoreHome.equals("")) {
                vm.p1ScoreHome = " ";
            }
            if (vm.p2ScoreHome == null || vm.p2ScoreHome.equals("")) {
                vm.p2ScoreHome = " ";
            }
            if (vm.p3ScoreHome == null || vm.p3ScoreHome.equals("")) {
                vm.p3ScoreHome = " ";
            }
            if (vm.p4ScoreHome == null || vm.p4ScoreHome.equals("")) {
                vm.p4ScoreHome = " ";
            }
            if (vm.p5ScoreHome == null || vm.p5ScoreHome.equals("")) {
                vm.p5ScoreHome = " ";
            }
            if (vm.p1ScoreAway == null || vm.p1ScoreAway.equals("")) {
                vm.p1ScoreAway = " ";
            }
            if (vm.p2ScoreAway == null || vm.p2ScoreAway.equals("")) {
                vm.p2ScoreAway = " ";
            }
            if (vm.p3ScoreAway == null || vm.p3ScoreAway.equals("")) {
                vm.p3ScoreAway = " ";
            }
            if (vm.p4ScoreAway == null || vm.p4ScoreAway.equals("")) {
                vm.p4ScoreAway = " ";
            }
            if (vm.p5ScoreAway == null || vm.p5ScoreAway.equals("")) {
                vm.p5ScoreAway = " ";
            }
            // The null check must run before equals("50") below, or a missing point would throw a
            // NullPointerException; unlike the set scores, an empty string is left as it is.
            if (vm.pointHome == null)
            {
                vm.pointHome = " ";
            }

            if(vm.pointHome.equals("50")) {

                vm.pointHome = context.getString(R.string.advantageScoring);
            }

            if (vm.pointAway == null)
            {
                vm.pointAway = " ";
            }
            if(vm.pointAway.equals("50")){

                vm.pointAway = context.getString(R.string.advantageScoring);
            }

            // A missing serving player becomes "0".
            if (vm.servingPlayer == null)
            {
                vm.servingPlayer = "0";
            }

            // matchDate holds epoch seconds as text and Date wants milliseconds, so "1500000000"
            // becomes 1500000000000L; a null or non-numeric value throws NumberFormatException and
            // stops the whole loop.
            long matchdate =  Long.parseLong(vm.matchDate) * 1000L;
            Date matchDate = new Date(matchdate);


            // contains() is case-sensitive: a status containing "Not started" lands here, while
            // the exact string "Not Started" falls through to the cancelled branch below.
            if (vm.matchStatus.contains("Not started")) {
                // The pattern comes from the app's resources, but the locale comes from the system
                // Resources configuration, not from the passed context.
                SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.dateFormatNow), Resources.getSystem().getConfiguration().locale);

                vm.matchDateForComparison = matchDate;
                vm.matchDateForPrinting = sdf.format(matchDate);

                // A match that has not started shows its formatted start time in place of a status
                // word.
                vm.matchStatus = vm.matchDateForPrinting;
            }
            else
            {

                // Only exact matches are translated; any other status, such as an unlisted period
                // name, keeps its raw feed text.
                if (vm.matchStatus.equals("Ended"))
                {
                    vm.matchStatus = context.getString(R.string.ended);
                }
                else if (vm.matchStatus.equals("Not Started"))
                {
                    vm.matchStatus = context.getString(R.string.cancelled);

                }
                else if(vm.matchStatus.equals("AGS"))
                {
                    vm.matchStatus = context.getString(R.string.aftergoldenset);

                }
                else if (vm.matchStatus.equals("1st set"))
                {

                    // Only the five set statuses set isLive; no branch here sets it to false, so
                    // the flag keeps its earlier value for ended or cancelled matches.
                    vm.isLive = true;
                    vm.matchStatus = context.getString(R.string.firstset);

                }

                else if (vm.matchStatus.equals("2nd set"))
                {

                    vm.isLive = true;
                    vm.matchStatus =  context.getString(R.string.secondset);

                }
                else if (vm.matchStatus.equals("3rd set"))
                {
                    vm.isLive = true;

                    vm.matchStatus =  context.getString(R.string.thirdset);

                }
                else if (vm.matchStatus.equals("4th set"))
                {
                    vm.isLive = true;

                    vm.matchStatus =  context.getString(R.string.fourthset);

                }
                else if(vm.matchStatus.equals("5th set"))
                {
                    vm.isLive = true;

                    vm.matchStatus =  context.getString(R.string.fifthset);
                }
                else if (vm.matchStatus.equals("Interrupted")) {

                    // "Interrupted" gets the same cancelled label as "Not Started".
                    vm.matchStatus = context.getString(R.string.cancelled);


                }
                // Both branches fill matchDateForComparison and matchDateForPrinting, so every
                // returned match has them set whatever its status.
                SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.dateFormatNow), Resources.getSystem().getConfiguration().locale);

                vm.matchDateForComparison = matchDate;

                vm.matchDateForPrinting = sdf.format(matchDate);
            }
            // The same isLiveData flag is stamped on every match in this batch.
            vm.isLiveData = isLiveData;


            ret.add(vm);
        }

        return ret;
    }

    /**
     * Mutates originalData: each match is placed through BIBListData.insertData, groups are sorted
     * by date, each group's children are sorted, and groups with the same leagueid are merged.
     */
    public static void insertInto(ArrayList<BIBListData> originalData, ArrayList<BeachVolleyballMatch> insertionData)
    {
        for(BeachVolleyballMatch vm: insertionData) {

            BIBListData.insertData(originalData,vm);
        }

        // Groups are compared only by their date field; Collections.sort is stable, so groups with
        // equal dates keep their insertion order.
        Collections.sort(originalData, new Comparator<BIBListData>() {
            @Override
            public int compare(BIBListData volleyballMatch1, BIBListData volleyballMatch2) {

                int countryC = volleyballMatch1.date.compareTo(volleyballMatch2.date);

                return countryC;
            }
        });

        for(BIBListData listData: originalData)
        {
            // Children are sorted before the merge below, so a merged group holds the first
            // group's sorted children followed by the later group's sorted block, with no re-sort;
            // for example, [1,3] merged with [2] gives [1,3,2].
            Collections.sort(listData.childs);
        }

        // merge entries of the same league into the first one
        for(int i = 0; i < originalData.size();i++)
        {
            BIBListData listDataOne = originalData.get(i);

            for(int j = i + 1; j < originalData.size(); j++)
            {
                BIBListData listDataTwo = originalData.get(j);

                // The first group of each league, in date order, keeps its place and absorbs the
                // children of every later group with the same leagueid; a null leagueid on
                // listDataOne would throw here.
                if (listDataOne.leagueid.equals(listDataTwo.leagueid))
                {
                    listDataOne.childs.addAll(listDataTwo.childs);
                    // remove(j) shifts later groups left, so j-- makes the loop read the new
                    // occupant of index j; with [A(l1), B(l2), C(l1), D(l1)] and i=0, C is merged
                    // and removed, D moves to index 2 and is merged next, leaving [A, B].
                    originalData.remove(j);
                    j--;
                }
            }
        }
    }

    /**
     * Uses the same score and point filling as interpreteData, but does no status or date
     * formatting; PastGameData.insertData builds the groups, which are then sorted along with each
     * group's gamesOnSameDay list.
     */
    public static ArrayList<PastGameData> toPastData(List<BeachVolleyballMatch> beachvolleyballMatches, Context context)
    {
        ArrayList<PastGameData> ret = new ArrayList<>();
        for(BeachVolleyballMatch vm : beachvolleyballMatches) {

            if (vm.p1ScoreHome == null || vm.p1ScoreHome.equals("")) {
                vm.p1ScoreHome = " ";
            }
            if (vm.p2ScoreHome == null || vm.p2ScoreHome.equals("")) {
                vm.p2ScoreHome = " ";
            }
            if (vm.p3ScoreHome == null || vm.p3ScoreHome.equals("")) {
                vm.p3ScoreHome = " ";
            }
            if (vm.p4ScoreHome == null || vm.p4ScoreHome.equals("")) {
                vm.p4ScoreHome = " ";
            }
            if (vm.p5ScoreHome == null || vm.p5ScoreHome.equals("")) {
                vm.p5ScoreHome = " ";
            }
            if (vm.p1ScoreAway == null || vm.p1ScoreAway.equals("")) {
                vm.p1ScoreAway = " ";
            }
            if (vm.p2ScoreAway == null || vm.p2ScoreAway.equals("")) {
                vm.p2ScoreAway = " ";
            }
            if (vm.p3ScoreAway == null || vm.p3ScoreAway.equals("")) {
                vm.p3ScoreAway = " ";
            }
            if (vm.p4ScoreAway == null || vm.p4ScoreAway.equals("")) {
                vm.p4ScoreAway = " ";
            }
            if (vm.p5ScoreAway == null || vm.p5ScoreAway.equals("")) {
                vm.p5ScoreAway = " ";
            }
            if (vm.pointHome == null)
            {
                vm.pointHome = " ";
            }

            if(vm.pointHome.equals("50")) {

                vm.pointHome = context.getString(R.string.advantageScoring);
            }

            if (vm.pointAway == null)
            {
                vm.pointAway = " ";
            }
            if(vm.pointAway.equals("50")){

                vm.pointAway = context.getString(R.string.advantageScoring);
            }

            if (vm.servingPlayer == null)
            {
                vm.servingPlayer = "0";
            }

            // The match is mutated before insertion, so the PastGameData groups see the filled-in
            // values.
            PastGameData.insertData(ret,vm);
        }

        Collections.sort(ret);

        for(PastGameData listData: ret)
        {
            Collections.sort(listData.gamesOnSameDay);
        }

        return ret;
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * The superclass writes its fields first; the strings below must stay in exactly the order the
     * Parcel constructor reads them, or every later field would be read into the wrong member.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        super.writeToParcel(dest, flags);

        // league is written here as well and read back right after the superclass fields.
        dest.writeString(this.league);
        dest.writeString(this.homeTeam);
        dest.writeString(this.awayTeam);
        dest.writeString(this.lastPeriodDate);
        dest.writeString(this.scoreHome);
        dest.writeString(this.scoreAway);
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
        dest.writeString(this.winner);
        dest.writeString(this.winnername);
        dest.writeString(this.lastGoalTime);
        dest.writeString(this.lastGoalTeam);
        dest.writeString(this.servingPlayer);
        dest.writeString(this.scoremin);
        dest.writeString(this.scoredby);
        dest.writeString(this.createTime);
        dest.writeString(this.lastChangeBy);
    }

    /**
     * Reads back in writeToParcel's order after super(in) has consumed the superclass's part of
     * the parcel.
     */
    private BeachVolleyballMatch(Parcel in) {

        super(in);

        // sportType is set directly here, as in the public constructor, rather than read from this
        // class's part of the parcel.
        this.sportType = ServiceEnum.BEACHVOLLEYBALL;

        this.league = in.readString();
        this.homeTeam = in.readString();
        this.awayTeam = in.readString();
        this.lastPeriodDate = in.readString();
        this.scoreHome = in.readString();
        this.scoreAway = in.readString();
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
        this.winner = in.readString();
        this.winnername = in.readString();
        this.lastGoalTime = in.readString();
        this.lastGoalTeam = in.readString();
        this.servingPlayer = in.readString();
        this.scoremin = in.readString();
        this.scoredby = in.readString();
        this.createTime = in.readString();
        this.lastChangeBy = in.readString();
    }

    /**
     * Android uses this to rebuild matches from a Parcel and to allocate typed arrays for lists of
     * them.
     */
    public static final Parcelable.Creator<BeachVolleyballMatch> CREATOR = new Parcelable.Creator<BeachVolleyballMatch>() {
        @Override
        public BeachVolleyballMatch createFromParcel(Parcel source) {
            return new BeachVolleyballMatch(source);
        }

        @Override
        public BeachVolleyballMatch[] newArray(int size) {
            return new BeachVolleyballMatch[size];
        }
    };

    /**
     * Does nothing when matches is null, leaving beachvolleyballTodayData as it was; otherwise the
     * map is looked up by the selected day formatted as dd.MM.yyyy in MainActivity's locale.
     */
    public static void interpretDateChangeOnData(Map<String, Integer> favorites, Map<String, ArrayList<BeachVolleyballMatch>> matches , Date selectedDate)
    {
        if(matches != null)
        {
            MainActivity main = MainActivity.getInstance();

            // The key format must match the one used to build the keys of matches, or containsKey
            // never finds the day.
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", main.getLocale());
            String selectedDateStr = sdf.format(selectedDate);

            // Runs whenever matches is non-null, even when the selected day has no entry.
            SportMatch.interpretDataForBottomLabels(favorites);

            // A fresh list, so insertInto's league merge only sees this day's matches. With no
            // entry for the day, beachvolleyballTodayData stays empty.
            main.beachvolleyballTodayData = new ArrayList<>();
            if (matches.containsKey(selectedDateStr)) {

                // The stored match objects themselves are grouped into the new list, not copies.
                BeachVolleyballMatch.insertInto(main.beachvolleyballTodayData, matches.get(selectedDateStr));
            }
        }
    }
}
