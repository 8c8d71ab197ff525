/*
 * Models one ice hockey match parsed by Gson, with total, per-period and overtime scores plus
 * winner fields on top of SportMatch, and converts lists of such matches for display.
 * interpreteData turns each raw status into a localized label, flags live periods and replaces
 * every unrecognized status with the formatted start time; unlike the handball version, it keeps
 * the input order. insertInto groups matches into league entries of a BIBListData list, and
 * toPastData builds PastGameData day headers. interpretDateChangeOnData rebuilds the shared ice
 * hockey list on MainActivity for one day, and instances pass as Parcelables whose write and read
 * orders must match.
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

public class IcehockeyMatch extends SportMatch {

    /**
     * Score, team and winner fields keep the service's strings as they arrive; matchDate is the
     * only value this class parses.
     */
    @SerializedName("hometeam")
    public String homeTeam;

    @SerializedName("awayteam")
    public String awayTeam;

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

    public Date realMatchDate;


    /**
     * The argument order differs from HandballMatch: here matchDate follows uniquetournamentid, so
     * a positional call copied between the two classes would put values in the wrong fields.
     */
    public IcehockeyMatch(String uniqueTeamHome, String uniqueTeamAway, String country, String league,
                          String matchid, String leagueid, String uniquetournamentid, String matchDate,
                          String matchStatus, String homeTeam, String awayTeam, String scoreHome,
                          String scoreAway, String q1ScoreHome, String q1ScoreAway, String q2ScoreHome,
                          String q2ScoreAway, String q3ScoreHome, String q3ScoreAway, String otScoreHome,
                          String otScoreAway, String winner, String winnername, String lastTeamScored,
                          String createTime, String lastChangeBy) {
        super(matchid, leagueid, uniquetournamentid, uniqueTeamHome, uniqueTeamAway, country, league, matchDate);
        // sportType is fixed here rather than taken from an argument, so every instance built this
        // way reports ICEHOCKEY.
        this.sportType = ServiceEnum.ICEHOCKEY;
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
        this.otScoreHome = otScoreHome;
        this.otScoreAway = otScoreAway;
        this.winner = winner;
        this.winnername = winnername;
        this.lastTeamScored = lastTeamScored;
        this.createTime = createTime;
        this.lastChangeBy = lastChangeBy;
        // matchDate holds epoch seconds, and multiplying by 1000 gives milliseconds, e.g.
        // "1500000000" becomes 1500000000000; a null or non-numeric matchDate throws
        // NumberFormatException.
        this.realMatchDate = new Date(Long.parseLong(this.matchDate)*1000);
    }

    /**
     * Rewrites each match in place and returns a new list of the same objects in input order, with
     * no sorting. The ended, AET and AP statuses and the three periods need an exact match, while
     * Started and Break match as substrings; the first branch that fits wins.
     */
    public static ArrayList<IcehockeyMatch> interpreteData(List<IcehockeyMatch> original, Context ctx, boolean isLiveData) {
        ArrayList<IcehockeyMatch> ret = new ArrayList<IcehockeyMatch>();
        for (IcehockeyMatch im : original) {
            if (im.matchStatus.equals((ctx.getString(R.string.webServiceEnded)))) {
                // The three finished states are tested before any live state and leave isLive
                // untouched.
                im.matchStatus = ctx.getString(R.string.ended);
            } else if (im.matchStatus.equals((ctx.getString(R.string.webServiceAET)))) {
                // The AET and AP service statuses, held as resources, each map to a separate
                // winner label, so both stay distinct from a plain ended match.
                im.matchStatus = ctx.getString(R.string.sieger_aet);
            } else if (im.matchStatus.equals((ctx.getString(R.string.webServiceAP)))) {
                im.matchStatus = ctx.getString(R.string.sieger_ap);
            } else if (im.matchStatus.equals("1st period")) {
                // Only the three period branches, Started and Break set isLive.
                im.isLive = true;
                im.matchStatus = ctx.getString(R.string.firstperiod);
            } else if (im.matchStatus.equals("2nd period")) {
                im.isLive = true;
                im.matchStatus = ctx.getString(R.string.secondperiod);
            } else if (im.matchStatus.equals("3rd period")) {
                im.isLive = true;
                im.matchStatus = ctx.getString(R.string.thirdperiod);
            } else if (im.matchStatus.contains("Started")) {
                // This is a substring match, so any status containing Started lands here unless an
                // earlier exact match took it.
                im.isLive = true;
                im.matchStatus = ctx.getString(R.string.started);
            } else if(im.matchStatus.contains("Break")) {
                im.isLive = true;
                im.matchStatus = ctx.getString(R.string.Break);
            }  else {
                // Converts seconds to milliseconds, as the constructor does; a non-numeric
                // matchDate throws here.
                long matchdate = Long.parseLong(im.matchDate) * 1000;
                Date matchDate = new Date(matchdate);
                SimpleDateFormat sdf = new SimpleDateFormat(ctx.getString(R.string.dateFormatNow), Resources.getSystem().getConfiguration().locale);
                // matchDateForComparison keeps the Date, while matchDateForPrinting and
                // matchStatus both get the formatted text.
                im.matchDateForComparison = matchDate;
                im.matchDateForPrinting = sdf.format(matchDate);
                im.matchStatus = im.matchDateForPrinting;
            }
            // Every match gets the caller's flag, whichever branch ran.
            im.isLiveData = isLiveData;
            ret.add(im);
        }

        return ret;
    }

    /**
     * Mutates original in place, in this order: insert each match, sort entries by date, sort each
     * entry's children, then merge entries that share a leagueid.
     */
    public static void insertInto(ArrayList<BIBListData> original, ArrayList<IcehockeyMatch> insertionData){
        for(IcehockeyMatch im : insertionData) {
            BIBListData.insertData(original, im);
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

        // Folds every later entry with the same leagueid into the first one. Children were sorted
        // before this step, so a merged entry lists its own sorted children followed by the
        // appended ones, unsorted. Example: [A league 3, B league 8, C league 3] becomes [A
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
     * Builds day headers for past games. Only the ended status is translated here; every other
     * status, including the AET and AP ones, is passed on as it is.
     */
    public static ArrayList<PastGameData> toPastData(List<IcehockeyMatch> original, Context ctx){
        ArrayList<PastGameData> ret = new ArrayList<PastGameData>();

        for (IcehockeyMatch im : original) {
            if (im.matchStatus.equals((ctx.getString(R.string.webServiceEnded)))) {
                im.matchStatus = ctx.getString(R.string.ended);
            }
            PastGameData.insertData(ret, im);
        }


        // Headers are sorted by their natural ordering first, then the games inside each header.
        Collections.sort(ret);
        //sort again for gamesOnSameDay
        for(PastGameData listData : ret){
            Collections.sort(listData.gamesOnSameDay);
        }

        return ret;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes this class's fields after the superclass's, in exactly the order the Parcel
        // constructor reads them; adding or moving a field needs the same change there. sportType
        // and realMatchDate are not written because the reader rebuilds them.
        super.writeToParcel(out, flags);
        out.writeString(this.matchStatus);
        out.writeString(this.homeTeam);
        out.writeString(this.awayTeam);

        out.writeString(this.scoreHome);
        out.writeString(this.scoreAway);

        out.writeString(this.q1ScoreHome);
        out.writeString(this.q1ScoreAway);

        out.writeString(this.q2ScoreHome);
        out.writeString(this.q2ScoreAway);

        out.writeString(this.q3ScoreHome);
        out.writeString(this.q3ScoreAway);

        out.writeString(this.otScoreHome);
        out.writeString(this.otScoreAway);

        out.writeString(this.winner);
        out.writeString(this.winnername);

        out.writeString(this.lastTeamScored);

        out.writeString(this.createTime);
        out.writeString(this.lastChangeBy);
    }

    /**
     * Parcelable needs this to rebuild instances; createFromParcel delegates to the private Parcel
     * constructor.
     */
    public static final Parcelable.Creator<IcehockeyMatch> CREATOR
            = new Parcelable.Creator<IcehockeyMatch>() {
        public IcehockeyMatch createFromParcel(Parcel in) {
            return new IcehockeyMatch(in);
        }

        public IcehockeyMatch[] newArray(int size) {
            return new IcehockeyMatch[size];
        }
    };

    /**
     * Reads the superclass fields first, then this class's fields in writeToParcel order.
     */
    private IcehockeyMatch(Parcel in) {
        super(in);
        this.sportType = ServiceEnum.ICEHOCKEY;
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
        this.otScoreHome = in.readString();
        this.otScoreAway = in.readString();
        this.winner = in.readString();
        this.winnername = in.readString();
        this.lastTeamScored = in.readString();
        this.createTime = in.readString();
        this.lastChangeBy = in.readString();

        // Recomputed from the parceled matchDate, with the same seconds-to-milliseconds step and
        // the same parse failure as the public constructor.
        this.realMatchDate = new Date(Long.parseLong(this.matchDate)*1000);
    }


    /**
     * Rebuilds the ice hockey list of the main screen for the selected day. A null map does
     * nothing. If the map has no key for that day, the list is left empty. The bottom
     * labels are refreshed whenever the map is not null.
     */
    public static void interpretDateChangeOnData(Map<String, Integer> favouriteLeagues, Map<String, ArrayList<IcehockeyMatch>> icehockeyMatches, Date selectedDate) {


        if(icehockeyMatches!=null) {
            MainActivity main = MainActivity.getInstance();
            // Map keys are day strings in dd.MM.yyyy form, so the selected date is formatted the
            // same way, with the activity's locale, to look it up.
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", main.getLocale());
            String selectedDateStr = sdf.format(selectedDate);
            SportMatch.interpretDataForBottomLabels(favouriteLeagues);
            // A fresh list replaces the old one before the lookup, so a day with no key leaves the
            // list empty instead of showing the previous day's matches.
            main.icehockeyTodayData = new ArrayList<BIBListData>();
            if(icehockeyMatches.containsKey(selectedDateStr)) {
                IcehockeyMatch.insertInto(main.icehockeyTodayData, icehockeyMatches.get(selectedDateStr));
            }
        }
    }
}
