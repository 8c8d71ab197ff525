/*
 * Models one handball match parsed by Gson from the web service, adds handball-specific score
 * fields to SportMatch, and turns lists of such matches into display structures. interpreteData
 * rewrites each raw status into a localized label, marks live matches and returns the list ordered
 * by its matchDate string. insertInto then groups matches into league entries of a BIBListData
 * list, and toPastData groups them into PastGameData day headers. interpretDateChangeOnData picks
 * the matches stored under the selected day's key and rebuilds the shared handball list on
 * MainActivity. Instances travel as Parcelables, with fields read back in exactly the order they
 * were written.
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

public class HandballMatch extends SportMatch {

    /**
     * Score and team fields keep the service's strings as they arrive; matchDate is the only value
     * this class parses.
     */
    @SerializedName("hometeam")
    public String homeTeam;

    @SerializedName("awayteam")
    public String awayTeam;

    @SerializedName("lastperioddate")
    public String lastPerioddate;

    @SerializedName("scorehome")
    public String scoreHome;

    @SerializedName("scoreaway")
    public String scoreAway;

    @SerializedName("lastgoaltime")
    public String lastGoalTime;

    @SerializedName("lastgoalteam")
    public String lastGoalTeam;

    @SerializedName("scoremin")
    public String scoreMin;

    @SerializedName("scoredby")
    public String scoredBy;

    @SerializedName("createtime")
    public String createTime;

    @SerializedName("lastchangeby")
    public String lastChangeBy;

    @SerializedName("timezone")
    public String timezone;

    /**
     * Set by both constructors from matchDate; writeToParcel does not write it.
     */
    public Date realMatchDate;

    public HandballMatch(String uniqueTeamHome, String uniqueTeamAway, String country, String league,
                         String matchDate, String matchid, String leagueid, String uniquetournamentid,
                         String matchStatus, String homeTeam, String awayTeam, String lastPerioddate,
                         String scoreHome, String scoreAway, String lastGoalTime, String lastGoalTeam,
                         String scoreMin, String scoredBy, String createTime, String lastChangeBy, String timezone) {
        super(matchid, leagueid, uniquetournamentid, uniqueTeamHome, uniqueTeamAway, country, league, matchDate);
        // sportType is fixed here rather than taken from an argument, so every instance built this
        // way reports HANDBALL.
        this.sportType = ServiceEnum.HANDBALL;
        this.matchStatus = matchStatus;
        this.homeTeam = homeTeam;
        this.awayTeam = awayTeam;
        this.lastPerioddate = lastPerioddate;
        this.scoreHome = scoreHome;
        this.scoreAway = scoreAway;
        this.lastGoalTime = lastGoalTime;
        this.lastGoalTeam = lastGoalTeam;
        this.scoreMin = scoreMin;
        this.scoredBy = scoredBy;
        this.createTime = createTime;
        this.lastChangeBy = lastChangeBy;
        this.timezone = timezone;
        // matchDate holds epoch seconds, and multiplying by 1000 gives the milliseconds Date
        // expects, e.g. "1500000000" becomes 1500000000000; a null or non-numeric matchDate throws
        // NumberFormatException here.
        this.realMatchDate = new Date(Long.parseLong(this.matchDate) * 1000);
    }

    /**
     * Rewrites each match in place and returns a new list holding the same objects. Statuses are
     * matched by substring and the first branch that fits wins; a status matching no branch keeps
     * its raw text, and isLive stays as it was.
     */
    public static ArrayList<HandballMatch> interpreteData(List<HandballMatch> original, Context ctx, boolean isLiveData) {
        ArrayList<HandballMatch> ret = new ArrayList<HandballMatch>();

        for (HandballMatch hm : original) {
            // A match that has not started gets its start time as its status, formatted with the
            // dateFormatNow pattern and the system locale, while the Date itself is kept for
            // comparison.
            if(hm.matchStatus.contains("Not started")) {
                long matchdate = Long.parseLong(hm.matchDate) * 1000;
                Date matchDate = new Date(matchdate);
                SimpleDateFormat sdf = new SimpleDateFormat(ctx.getString(R.string.dateFormatNow), Resources.getSystem().getConfiguration().locale);
                hm.matchDateForComparison = matchDate;
                hm.matchDateForPrinting = sdf.format(matchDate);
                hm.matchStatus = hm.matchDateForPrinting;
            }else if (hm.matchStatus.contains(ctx.getString(R.string.webServiceEnded))) {
                // webServiceEnded is compared against the service's raw status, while ended is the
                // text shown in its place.
                hm.matchStatus = ctx.getString(R.string.ended);
            } else if (hm.matchStatus.contains("Started")) {
                // Only the started, halftime, first half and second half branches set isLive;
                // ended, cancelled and unmatched statuses leave it unchanged.
                hm.isLive = true;
                hm.matchStatus = ctx.getString(R.string.started);
            } else if (hm.matchStatus.contains("Halftime")) {
                hm.isLive = true;
                hm.matchStatus = ctx.getString(R.string.halftime);
            } else if (hm.matchStatus.contains("1st half")) {
                hm.isLive = true;
                hm.matchStatus = ctx.getString(R.string.halftimeShortCut);
            } else if (hm.matchStatus.contains("2nd half")) {
                hm.isLive = true;
                hm.matchStatus = ctx.getString(R.string.secondHalftimeShortCut);
            }else if(hm.matchStatus.contains("Cancelled")){
                hm.matchStatus = ctx.getString(R.string.cancelled);
            }
            // Every match gets the caller's flag, whichever branch ran.
            hm.isLiveData = isLiveData;

            ret.add(hm);
            // The list is re-sorted after each add, so it ends ordered by matchDate; the
            // comparison is on the strings themselves, not on their numeric value.
            Collections.sort(ret, new Comparator<HandballMatch>() {
                @Override
                public int compare(HandballMatch m1, HandballMatch m2) {
                    int countryC = m1.matchDate.compareTo(m2.matchDate);
                    return countryC;
                }
            });
        }

        return ret;
    }


    /**
     * Mutates original in place, in this order: insert each match, sort entries by date, sort each
     * entry's children, then merge entries that share a leagueid.
     */
    public static void insertInto(ArrayList<BIBListData> original, ArrayList<HandballMatch> insertionData){
        for (HandballMatch hm : insertionData) {
            BIBListData.insertData(original, hm);
        }

        Collections.sort(original, new Comparator<BIBListData>() {
            @Override
            public int compare(BIBListData lhs, BIBListData rhs) {
                return lhs.date.compareTo(rhs.date);
            }
        });

        //sort the matches within each league
        for(BIBListData listData : original){
            // Uses the children's natural ordering, so their type must be Comparable.
            Collections.sort(listData.childs);
        }

        // Folds every later entry with the same leagueid into the first one. Children are sorted
        // before this step and not after, so a merged entry lists its own sorted children followed
        // by those of each merged entry. Example: [A league 5, B league 7, C league 5] becomes [A
        // holding A's and C's children, B].
        for(int i = 0; i < original.size(); i++){
            BIBListData listDataOne = original.get(i);
            for(int j = i + 1; j < original.size(); j++){
                BIBListData listDataTwo = original.get(j);
                if(listDataOne.leagueid.equals(listDataTwo.leagueid)){
                    listDataOne.childs.addAll(listDataTwo.childs);
                    original.remove(j);//remove here, because it is merged into the earlier entry
                    // Removal shifts the next entry into index j, so stepping back keeps it from
                    // being skipped.
                    j--;
                }
            }
        }

    }

    /**
     * Builds day headers for past games. Unlike interpreteData, the ended check is an exact
     * equals, so a status that only contains the marker keeps its raw text.
     */
    public static ArrayList<PastGameData> toPastData(List<HandballMatch> original, Context ctx){
        ArrayList<PastGameData> ret = new ArrayList<PastGameData>();

        for (HandballMatch hm : original) {
            if (hm.matchStatus.equals(ctx.getString(R.string.webServiceEnded))) {
                hm.matchStatus = ctx.getString(R.string.ended);
            }
            PastGameData.insertData(ret, hm);
        }

        // Headers are sorted by their natural ordering first, then the games inside each header.
        Collections.sort(ret);
        //sort again for gamesOnSameDay
        for(PastGameData pastGameHeader : ret){
            Collections.sort(pastGameHeader.gamesOnSameDay);
        }

        return ret;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes this class's fields after the superclass's, in exactly the order the Parcel
     * constructor reads them; adding or moving a field needs the same change there. sportType and
     * realMatchDate are not written because the reader rebuilds them.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(this.matchStatus);
        out.writeString(this.homeTeam);
        out.writeString(this.awayTeam);

        out.writeString(this.lastPerioddate);
        out.writeString(this.scoreHome);
        out.writeString(this.scoreAway);
        out.writeString(this.lastGoalTime);
        out.writeString(this.lastGoalTeam);
        out.writeString(this.scoreMin);
        out.writeString(this.scoredBy);
        out.writeString(this.createTime);
        out.writeString(this.lastChangeBy);
        out.writeString(this.timezone);
    }

    /**
     * Parcelable needs this to rebuild instances; createFromParcel delegates to the private Parcel
     * constructor.
     */
    public static final Parcelable.Creator<HandballMatch> CREATOR
            = new Parcelable.Creator<HandballMatch>() {
        public HandballMatch createFromParcel(Parcel in) {
            return new HandballMatch(in);
        }

        public HandballMatch[] newArray(int size) {
            return new HandballMatch[size];
        }
    };

    /**
     * Reads the superclass fields first, then this class's fields in writeToParcel order.
     */
    private HandballMatch(Parcel in) {
        super(in);
        this.sportType = ServiceEnum.HANDBALL;
        this.matchStatus = in.readString();
        this.homeTeam = in.readString();
        this.awayTeam = in.readString();

        this.lastPerioddate = in.readString();
        this.scoreHome = in.readString();
        this.scoreAway = in.readString();
        this.lastGoalTime = in.readString();
        this.lastGoalTeam = in.readString();
        this.scoreMin = in.readString();
        this.scoredBy = in.readString();
        this.createTime = in.readString();
        this.lastChangeBy = in.readString();
        this.timezone = in.readString();

        // Recomputed from the parceled matchDate, with the same seconds-to-milliseconds step and
        // the same parse failure as the public constructor.
        this.realMatchDate = new Date(Long.parseLong(this.matchDate) * 1000);
    }

    /**
     * Rebuilds the handball list of the main screen for the selected day. A null map does nothing.
     * If the map has no key for that day, the list is left empty. The bottom labels are
     * refreshed whenever the map is not null.
     */
    public static void interpretDateChangeOnData(Map<String, Integer> favouriteLeagues, Map<String, ArrayList<HandballMatch>> handballMatches, Date selectedDate) {
        if(handballMatches!=null) {
            MainActivity main = MainActivity.getInstance();
            // Map keys are day strings in dd.MM.yyyy form, so the selected date is formatted the
            // same way, with the activity's locale, to look it up.
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", main.getLocale());
            String selectedDateStr = sdf.format(selectedDate);
            SportMatch.interpretDataForBottomLabels(favouriteLeagues);
            // A fresh list replaces the old one before the lookup, so a day with no key leaves the
            // list empty instead of showing the previous day's matches.
            main.handballTodayData = new ArrayList<BIBListData>();
            if(handballMatches.containsKey(selectedDateStr)) {
                HandballMatch.insertInto(main.handballTodayData, handballMatches.get(selectedDateStr));
            }
        }
    }
}
