/*
 * Holds one volleyball match as parsed by Gson from JSON, with every score, point and status kept
 * as text, and turns lists of these matches into display data. interpreteData fills in blank
 * scores, maps raw status strings to localized text, and sets the date and live fields on each
 * match. toPastData runs the same blank-score filling and then groups the matches into
 * PastGameData day groups. interpretDateChangeOnData picks the list stored under the selected
 * day's "dd.MM.yyyy" key and rebuilds MainActivity's volleyballTodayData through insertInto, which
 * groups and merges entries by league. writeToParcel and the private Parcel constructor must read
 * and write the fields in the same order.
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

public class VolleyballMatch extends SportMatch {
    /**
     * Rebuilds matches through the private Parcel constructor, which restores the fields in the
     * exact order writeToParcel wrote them.
     */
    public static final Parcelable.Creator<VolleyballMatch> CREATOR = new Parcelable.Creator<VolleyballMatch>() {
        @Override
        public VolleyballMatch createFromParcel(Parcel source) {
            return new VolleyballMatch(source);
        }

        @Override
        public VolleyballMatch[] newArray(int size) {
            return new VolleyballMatch[size];
        }
    };
    /**
     * The annotations map JSON keys to fields; all values stay Strings, so later checks such as
     * the "50" point test compare text rather than numbers.
     */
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
     * Per-set scores for sets one to five; interpreteData and toPastData replace null or empty
     * values with a single space.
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
     * Current point in the running set; interpreteData and toPastData turn the text "50" into the
     * localized advantage string.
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
     * interpreteData and toPastData default a null value to "0".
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
     * Per-set arguments come in the order p1Home, p2Home, p1Away, p2Away, p3Home, p4Home, and so
     * on, not in field order, so callers must follow the parameter list. Identity fields go to the
     * superclass and the rest are copied as given.
     */
    public VolleyballMatch(String uniqueTeamHome, String uniqueTeamAway, String country, String league, String matchid,
                           String leagueid, String uniquetournamentid, String tournament, String matchDate, String homeTeam, String lastPeriodDate,
                           String awayTeam, String matchStatus, String scoreHome, String scoreAway,
                           String lastGoalTeam, String lastChangeBy, String createTime, String p1ScoreHome, String p2ScoreHome,
                           String p1ScoreAway, String p2ScoreAway, String p3ScoreHome, String p4ScoreHome, String p3ScoreAway, String p4ScoreAway,
                           String p5ScoreHome, String p5ScoreAway, String pointHome, String pointAway, String winner, String winnername,
                           String lastGoalTime, String servingPlayer, String scoremin, String scoredby) {
        super(matchid, leagueid, uniquetournamentid, uniqueTeamHome, uniqueTeamAway, country, league, matchDate);
        // Set in both constructors, so a match built directly or unparcelled always reports
        // VOLLEYBALL.
        this.sportType=ServiceEnum.VOLLEYBALL;
        this.homeTeam = homeTeam;
        this.awayTeam = awayTeam;
        this.lastPeriodDate = lastPeriodDate;
        this.matchStatus = matchStatus;
        this.scoreHome = scoreHome;
        this.scoreAway = scoreAway;
        this.p1ScoreHome = p1ScoreHome;
        this.p2ScoreHome =p2ScoreHome;
        this.p1ScoreAway =p1ScoreAway;
        this.p2ScoreAway=p2ScoreAway;
        this.p3ScoreHome =p3ScoreHome;
        this.p4ScoreHome =p4ScoreHome;
        this.p3ScoreAway =p3ScoreAway;
        this.p4ScoreAway=p4ScoreAway;
        this.p5ScoreHome =p5ScoreHome;
        this.p5ScoreAway=p5ScoreAway;
        this.pointHome =pointHome;
        this.pointAway=pointAway;
        this.winner=winner;
        this.winnername=winnername;
        this.lastGoalTime=lastGoalTime;
        this.lastGoalTeam=lastGoalTeam;
        this.servingPlayer=servingPlayer;
        this.scoremin=scoremin;
        this.scoredby=scoredby;
        this.createTime=createTime;
        this.lastChangeBy=lastChangeBy;
    }

    /**
     * Mutates each input match in place and returns a new list holding those same objects in input
     * order. The Context supplies the localized strings and the date pattern; an empty input gives
     * an empty list.
     */
    static public ArrayList<VolleyballMatch> interpreteData(List<VolleyballMatch> volleyballMatches, Context context, boolean isLiveData) {
        ArrayList<VolleyballMatch> ret = new ArrayList<>();

        for (VolleyballMatch vm : volleyballMatches) {
            // Null and empty set scores both become one space, so every per-set field is non-null
            // text afterwards.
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
            // Only null is replaced here, so an empty point string stays empty; the null check
            // must come first or the "50" comparison below would throw.
            if (vm.pointHome == null) {
                vm.pointHome = " ";
            }
            if (vm.pointHome.equals("50")) {
                vm.pointHome = context.getString(R.string.advantageScoring);
            }
            if (vm.pointAway == null) {
                vm.pointAway = " ";
            }
            if (vm.pointAway.equals("50")) {
                vm.pointAway = context.getString(R.string.advantageScoring);
            }
            // A missing server becomes "0" rather than null.
            if (vm.servingPlayer == null) {
                vm.servingPlayer = "0";
            }

            // matchDate holds seconds since the epoch as text and Date expects milliseconds, so
            // for example "60" becomes 60000. A null or non-numeric value throws
            // NumberFormatException and stops the whole loop.
            long matchdate = Long.parseLong(vm.matchDate) * 1000;
            Date matchDate = new Date(matchdate);

            // contains("Not started") with a lowercase s is tested before the exact "Not Started"
            // match with a capital S, which maps to cancelled. For an unstarted match the status
            // text is replaced by its formatted start time. A null matchStatus throws here.
            if (vm.matchStatus.contains("Not started")) {
                SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.dateFormatNow), Resources.getSystem().getConfiguration().locale);
                vm.matchDateForComparison = matchDate;
                vm.matchDateForPrinting = sdf.format(matchDate);
                vm.matchStatus = vm.matchDateForPrinting;
            } else if (vm.matchStatus.equals("Ended")) {
                vm.matchStatus = context.getString(R.string.ended);
            } else if (vm.matchStatus.equals("Not Started")) {
                vm.matchStatus = context.getString(R.string.cancelled);
            } else if (vm.matchStatus.equals("AGS")) { // After golden set
                vm.matchStatus = context.getString(R.string.aftergoldenset);
            } else if (vm.matchStatus.equals("1st set")) { // is live
                // Only the five set statuses set isLive, and no branch clears it, so an earlier
                // true value is kept for ended or interrupted matches.
                vm.isLive = true;
                vm.matchStatus = context.getString(R.string.firstset);
            } else if (vm.matchStatus.equals("2nd set")) {
                vm.isLive = true;
                vm.matchStatus = context.getString(R.string.secondset);
            } else if (vm.matchStatus.equals("3rd set")) {
                vm.isLive = true;
                vm.matchStatus = context.getString(R.string.thirdset);
            } else if (vm.matchStatus.equals("4th set")) {
                vm.isLive = true;
                vm.matchStatus = context.getString(R.string.fourthset);
            } else if (vm.matchStatus.equals("5th set")) {
                vm.isLive = true;
                vm.matchStatus = context.getString(R.string.fifthset);
            } else if (vm.matchStatus.equals("Interrupted")) {
                vm.matchStatus = context.getString(R.string.cancelled);
            }
            // Every match, whatever its status, gets both date fields. The pattern comes from app
            // resources, but the locale comes from the system configuration rather than the app
            // Context.
            SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.dateFormatNow), Resources.getSystem().getConfiguration().locale);
            vm.matchDateForComparison = matchDate;
            vm.matchDateForPrinting = sdf.format(matchDate);
            // Records which kind of source the caller loaded, so downstream code can tell live
            // results from other lists.
            vm.isLiveData = isLiveData;
            ret.add(vm);
        }

        return ret;
    }

    /**
     * Adds each match to originalData through BIBListData.insertData. The groups are then sorted
     * by date, each group's children are sorted, and groups sharing a leagueid are merged.
     * originalData is changed in place.
     */
    static public void insertInto(ArrayList<BIBListData> originalData, ArrayList<VolleyballMatch> insertionData) {
        for (VolleyballMatch vm : insertionData) {
            BIBListData.insertData(originalData, vm);
        }

        // Sorts groups in ascending order of their date field using its natural compareTo; the
        // variable name does not match what is compared.
        Collections.sort(originalData, new Comparator<BIBListData>() {
            @Override
            public int compare(BIBListData volleyballMatch1, BIBListData volleyballMatch2) {
                int countryC = volleyballMatch1.date.compareTo(volleyballMatch2.date);
                return countryC;
            }
        });

        // Uses the natural ordering of the child elements inside each group.
        for (BIBListData listData : originalData) {
            Collections.sort(listData.childs);
        }

        // Folds each later group with the same leagueid into the first one and removes it. The j--
        // keeps the index on the element that shifted into slot j. Example: leagues [A, B, A]
        // become [A, B], with the second A's children appended to the first. Appended children are
        // not re-sorted after the merge.
        for (int i = 0; i < originalData.size(); i++) {
            BIBListData listDataOne = originalData.get(i);
            for (int j = i + 1; j < originalData.size(); j++) {
                BIBListData listDataTwo = originalData.get(j);
                if (listDataOne.leagueid.equals(listDataTwo.leagueid)) {
                    // same league with different times
                    listDataOne.childs.addAll(listDataTwo.childs);
                    originalData.remove(j);
                    j--;
                }
            }
        }
    }

    /**
     * Normalizes blank scores the same way as interpreteData but leaves status and date fields
     * untouched. PastGameData.insertData then groups the matches, and both the groups and each
     * group's gamesOnSameDay list are sorted by natural order.
     */
    static public ArrayList<PastGameData> toPastData(List<VolleyballMatch> volleyballMatches, Context context) {
        ArrayList<PastGameData> ret = new ArrayList<>();
        for (VolleyballMatch vm : volleyballMatches) {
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
            if (vm.pointHome == null) {
                vm.pointHome = " ";
            }
            if (vm.pointHome.equals("50")) {
                vm.pointHome = context.getString(R.string.advantageScoring);
            }
            if (vm.pointAway == null) {
                vm.pointAway = " ";
            }
            if (vm.pointAway.equals("50")) {
                vm.pointAway = context.getString(R.string.advantageScoring);
            }
            if (vm.servingPlayer == null) {
                vm.servingPlayer = "0";
            }

            PastGameData.insertData(ret, vm);
        }

        // Sorts only after every match has been inserted, so the order depends on PastGameData's
        // compareTo and not on input order.
        Collections.sort(ret);
        for (PastGameData listData : ret) {
            Collections.sort(listData.gamesOnSameDay);
        }
        return ret;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the superclass state first, then league and this class's fields in a fixed order. Any
     * field added here must also be read at the matching position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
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
     * Reads the superclass state first, then each string in the order writeToParcel wrote it; a
     * mismatch would shift every later field.
     */
    private VolleyballMatch(Parcel in) {
        super(in);
        this.sportType=ServiceEnum.VOLLEYBALL;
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
     * Formats selectedDate as day.month.four-digit-year in MainActivity's locale and uses that
     * text as the key into matches. When matches is null nothing changes, including the bottom
     * labels and volleyballTodayData.
     */
    static public void interpretDateChangeOnData(Map<String, Integer> favorites, Map<String, ArrayList<VolleyballMatch>> matches, Date selectedDate) {
        if (matches != null) {
            // Depends on the static MainActivity instance being available when this runs.
            MainActivity main = MainActivity.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", main.getLocale());
            String selectedDateStr = sdf.format(selectedDate);

            // Bottom labels are refreshed from favorites before the day's list is rebuilt.
            SportMatch.interpretDataForBottomLabels(favorites);

            // When the date has no entry, volleyballTodayData is left empty.
            main.volleyballTodayData = new ArrayList<>();
            // A missing key leaves the fresh list empty; otherwise insertInto groups that day's
            // matches into it.
            if (matches.containsKey(selectedDateStr)) {
                VolleyballMatch.insertInto(main.volleyballTodayData, matches.get(selectedDateStr));

            }
        }
    }
}
