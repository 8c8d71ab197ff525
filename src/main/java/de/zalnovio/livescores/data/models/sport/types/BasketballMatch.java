/*
 * Models one basketball match read by Gson from snake_case JSON keys, with static helpers that
 * turn raw match lists into display lists. interpreteData rewrites each raw status into localized
 * text and flags live phases. insertInto groups matches into BIBListData league entries, sorts
 * them and folds repeated leagues together. toPastData builds PastGameData day groups.
 * interpretDateChangeOnData picks one selected day's matches and stores the grouped result on the
 * MainActivity instance, while the Parcelable methods let a match move between components with its
 * fields in a fixed order.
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

public class BasketballMatch extends SportMatch {

    @SerializedName("hometeam")
    public String homeTeam;

    @SerializedName("awayteam")
    public String awayTeam;

    /**
     * Scores, including quarter and overtime scores, are kept as text exactly as received; nothing
     * in this file parses them as numbers.
     */
    @SerializedName("scorehome")
    public String scoreHome;

    @SerializedName("scoreaway")
    public String scoreAway;

    @SerializedName("q1_scorehome")
    public String q1ScoreHome;

    @SerializedName("q1_scoreaway")
    public String q1ScoreAway;

    @SerializedName("q2_scorehome")
    public String q2ScoreHome;

    @SerializedName("q2_scoreaway")
    public String q2ScoreAway;

    @SerializedName("q3_scorehome")
    public String q3ScoreHome;

    @SerializedName("q3_scoreaway")
    public String q3ScoreAway;

    @SerializedName("q4_scorehome")
    public String q4ScoreHome;

    @SerializedName("q4_scoreaway")
    public String q4ScoreAway;

    @SerializedName("ot_scorehome")
    public String otScoreHome;

    @SerializedName("ot_scoreaway")
    public String otScoreAway;

    @SerializedName("winner")
    public String winner;

    @SerializedName("winnername")
    public String winnername;

    @SerializedName("lastteamscored")
    public String lastTeamScored;

    @SerializedName("createtime")
    public String createTime;

    @SerializedName("lastchangeby")
    public String lastChangeBy;

    /**
     * Has no serialized name; both constructors derive it from matchDate, and it is never written
     * to a parcel but recomputed when one is read.
     */
    public Date realMatchDate;

    /**
     * matchDate must be a decimal count of seconds, because Long.parseLong throws
     * NumberFormatException on null or non-numeric text; for example, "1500000000" becomes a Date
     * of 1500000000000 ms.
     */
    public BasketballMatch(String uniqueTeamHome, String uniqueTeamAway, String country, String league, String matchid, String leagueid, String uniquetournamentid, String matchDate, String matchStatus, String homeTeam, String awayTeam, String scoreHome, String scoreAway, String q1ScoreHome, String q1ScoreAway, String q2ScoreHome, String q2ScoreAway, String q3ScoreHome, String q3ScoreAway, String q4ScoreHome, String q4ScoreAway, String otScoreHome, String otScoreAway, String winner, String winnername, String lastTeamScored, String createTime, String lastChangeBy) {
        super(matchid, leagueid, uniquetournamentid, uniqueTeamHome, uniqueTeamAway, country, league, matchDate);

        // sportType is set after super(...) in both constructors, so the direct and the parcel
        // path both yield a match tagged BASKETBALL.
        this.sportType = ServiceEnum.BASKETBALL;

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

        // matchDate is a unix timestamp in seconds
        this.realMatchDate = new Date(Long.parseLong(this.matchDate) * 1000);
    }

    /**
     * Mutates each passed match in place and returns the same objects in a new list; a null
     * matchStatus throws at the first contains call. Branch order decides overlaps: a status
     * containing both "Ended" and "AET" becomes the ended text. Non-live branches never reset
     * isLive to false, so a match keeps whatever isLive value it already had.
     */
    public static ArrayList<BasketballMatch> interpreteData(List<BasketballMatch> basketballMatches, Context context, boolean isLiveData) {
        ArrayList<BasketballMatch> ret = new ArrayList<>();
        for (BasketballMatch bm : basketballMatches) {
            // Finished-game markers become localized text; only the live phases set isLive, and
            // any other status shows the start time.
            if (bm.matchStatus.contains("Ended")) {
                bm.matchStatus = context.getString(R.string.ended);
            } else if (bm.matchStatus.contains("AET")) {
                bm.matchStatus = context.getString(R.string.sieger_aet);
            } else if (bm.matchStatus.contains("AP")) {
                bm.matchStatus = context.getString(R.string.sieger_ap);
            } else if (bm.matchStatus.contains("1st quarter")) {
                bm.isLive = true;
                bm.matchStatus = context.getString(R.string.firstquarter);
            } else if (bm.matchStatus.contains("2nd quarter")) {
                bm.isLive = true;
                bm.matchStatus = context.getString(R.string.secondquarter);
            } else if (bm.matchStatus.contains("3rd quarter")) {
                bm.isLive = true;
                bm.matchStatus = context.getString(R.string.thirdquarter);
            } else if (bm.matchStatus.contains("4th quarter")) {
                bm.isLive = true;
                bm.matchStatus = context.getString(R.string.fourthquarter);
            } else if (bm.matchStatus.contains("Started")) {
                bm.isLive = true;
                bm.matchStatus = context.getString(R.string.started);
            } else if (bm.matchStatus.contains("Break")) {
                bm.isLive = true;
                bm.matchStatus = context.getString(R.string.Break);
            } else {
                // Example: matchDate "1500000000" becomes a Date 1500000000000 ms after the epoch,
                // formatted with the resource pattern and the system locale rather than the app
                // locale.
                long matchdate = Long.parseLong(bm.matchDate) * 1000;
                Date matchDate = new Date(matchdate);
                SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.dateFormatNow), Resources.getSystem().getConfiguration().locale);

                // Both date fields are set only in this branch; finished and live matches keep
                // their earlier values.
                bm.matchDateForComparison = matchDate;
                bm.matchDateForPrinting = sdf.format(matchDate);

                bm.matchStatus = bm.matchDateForPrinting;
            }
            bm.isLiveData = isLiveData;
            ret.add(bm);

            // The list is re-sorted after every addition, so it is ordered once the loop ends. The
            // comparator compares the raw timestamp strings by character, which matches numeric
            // order as long as the strings have the same number of digits.
            Collections.sort(ret, new Comparator<BasketballMatch>() {
                @Override
                public int compare(BasketballMatch firstDate, BasketballMatch secondDate) {
                    int countryC = firstDate.matchDate.compareTo(secondDate.matchDate);
                    return countryC;
                }
            });
        }
        return ret;
    }

    /**
     * Mutates originalData in place. Matches are placed into entries first, then entries are
     * ordered by date, each entry's children are sorted by their natural order, and finally
     * entries with the same leagueid are merged.
     */
    public static void insertInto(ArrayList<BIBListData> originalData, ArrayList<BasketballMatch> insertionData) {
        for (BasketballMatch bm : insertionData) {
            BIBListData.<BasketballMatch>insertData(originalData, bm);
        }

        Collections.sort(originalData, new Comparator<BIBListData>() {
            @Override
            public int compare(BIBListData lhs, BIBListData rhs) {
                return lhs.date.compareTo(rhs.date);
            }
        });

        for (BIBListData listData : originalData) {
            Collections.sort(listData.childs);
        }

        // merge entries of the same league into the first one
        for (int i = 0; i < originalData.size(); ++i) {
            BIBListData listDataOne = originalData.get(i);
            for (int j = i + 1; j < originalData.size(); ++j) {
                BIBListData listDataTwo = originalData.get(j);
                if (listDataOne.leagueid.equals(listDataTwo.leagueid)) {
                    listDataOne.childs.addAll(listDataTwo.childs);
                    originalData.remove(j);
                    j--;
                }
            }
        }
    }

    /**
     * Only the "Ended" status is localized here; every other status stays raw. Each match is
     * placed into a day group, then the groups are sorted and each group's games are sorted by
     * their natural order.
     */
    public static ArrayList<PastGameData> toPastData(List<BasketballMatch> basketballMatches, Context context) {
        ArrayList<PastGameData> ret = new ArrayList<>();
        for (BasketballMatch bm : basketballMatches) {
            if (bm.matchStatus.contains("Ended")) {
                bm.matchStatus = context.getString(R.string.ended);
            }
            PastGameData.insertData(ret, bm);
        }
        Collections.sort(ret);
        for (PastGameData listData : ret) {
            Collections.sort(listData.gamesOnSameDay);
        }
        return ret;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings written by this class and its
        // superclass.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields are written first, and the field order below must match the reads in
        // the Parcel constructor exactly, or every later field is read into the wrong slot.
        super.writeToParcel(dest, flags);
        dest.writeString(this.matchStatus);
        dest.writeString(this.homeTeam);
        dest.writeString(this.awayTeam);
        dest.writeString(this.scoreHome);
        dest.writeString(this.scoreAway);
        dest.writeString(this.q1ScoreHome);
        dest.writeString(this.q1ScoreAway);
        dest.writeString(this.q2ScoreHome);
        dest.writeString(this.q2ScoreAway);
        dest.writeString(this.q3ScoreHome);
        dest.writeString(this.q3ScoreAway);
        dest.writeString(this.q4ScoreHome);
        dest.writeString(this.q4ScoreAway);
        dest.writeString(this.otScoreHome);
        dest.writeString(this.otScoreAway);
        dest.writeString(this.winner);
        dest.writeString(this.winnername);
        dest.writeString(this.lastTeamScored);
        dest.writeString(this.createTime);
        dest.writeString(this.lastChangeBy);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, after super(in) has consumed the
     * superclass's part.
     */
    private BasketballMatch(Parcel in) {
        super(in);
        this.sportType = ServiceEnum.BASKETBALL;
        this.matchStatus = in.readString();
        this.homeTeam = in.readString();
        this.awayTeam = in.readString();
        this.scoreHome = in.readString();
        this.scoreAway = in.readString();
        this.q1ScoreHome = in.readString();
        this.q1ScoreAway = in.readString();
        this.q2ScoreHome = in.readString();
        this.q2ScoreAway = in.readString();
        this.q3ScoreHome = in.readString();
        this.q3ScoreAway = in.readString();
        this.q4ScoreHome = in.readString();
        this.q4ScoreAway = in.readString();
        this.otScoreHome = in.readString();
        this.otScoreAway = in.readString();
        this.winner = in.readString();
        this.winnername = in.readString();
        this.lastTeamScored = in.readString();
        this.createTime = in.readString();
        this.lastChangeBy = in.readString();

        // Relies on super(in) having restored matchDate, since realMatchDate was not written to
        // the parcel.
        this.realMatchDate = new Date(Long.parseLong(this.matchDate) * 1000);
    }


    /**
     * Android looks up this static CREATOR field to rebuild matches from a parcel through the
     * private constructor.
     */
    public static final Parcelable.Creator<BasketballMatch> CREATOR = new Parcelable.Creator<BasketballMatch>() {
        @Override
        public BasketballMatch createFromParcel(Parcel source) {
            return new BasketballMatch(source);
        }

        @Override
        public BasketballMatch[] newArray(int size) {
            return new BasketballMatch[size];
        }
    };

    /**
     * matches is keyed by dot-joined two-digit day, two-digit month and four-digit year strings,
     * and selectedDate is formatted the same way with the app locale to find its key. When matches
     * is null, nothing runs and the previous basketballTodayData stays in place.
     */
    public static void interpretDateChangeOnData(Map<String, Integer> favorites, Map<String, ArrayList<BasketballMatch>> matches, Date selectedDate) {
        if (matches != null) {
            MainActivity main = MainActivity.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", main.getLocale());
            String selectedDateStr = sdf.format(selectedDate);

            // Runs before the day lookup, so it happens whether or not the selected day has
            // matches.
            SportMatch.interpretDataForBottomLabels(favorites);

            // Always replaced, and left empty when the selected day has no entry.
            main.basketballTodayData = new ArrayList<>();
            if (matches.containsKey(selectedDateStr)) {
                // insertInto fills the fresh list in place, grouping the day's matches by league
                // and ordering them.
                BasketballMatch.insertInto(main.basketballTodayData, matches.get(selectedDateStr));
            }
        }
    }
}
