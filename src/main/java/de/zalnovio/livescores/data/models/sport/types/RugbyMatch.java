/*
 * Models one rugby fixture whose fields Gson fills from JSON keys, and turns lists of such matches
 * into display data for the app. interpreteData converts each match's epoch-second date into a
 * Date and a formatted string and rewrites the raw status into localized text, flagging live
 * matches; insertInto then files matches into league list entries via BIBListData, sorts them and
 * merges entries that share a league id. toPastData builds day-grouped past results instead.
 * Parcel support writes the rugby fields after the superclass's, and the private Parcel
 * constructor reads them back in that same order. interpretDateChangeOnData rebuilds
 * MainActivity's rugbyTodayData for one selected day.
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
 * Adds rugby score and timing fields to SportMatch; both constructors fix sportType to RUGBY, so
 * that value is never parsed or unparcelled.
 */
public class RugbyMatch extends SportMatch {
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
    public String timeZone;

    @SerializedName("xmltime")
    public String xmlTime;

    public RugbyMatch(String matchid, String leagueid, String uniquetournamentid, String uniqueTeamHome,
                      String uniqueTeamAway, String country, String league, String matchDate, String homeTeam,
                      String awayTeam, String matchStatus, String lastPeriodDate, String scoreHome,
                      String scoreAway, String lastGoalTime, String lastGoalTeam, String scoreMin,
                      String scoredBy, String createTime, String lastChangeBy, String timeZone,
                      String xmlTime) {
        // Shared identity and date fields go to the superclass; matchStatus holds the raw server
        // text until interpreteData rewrites it.
        super(matchid, leagueid, uniquetournamentid, uniqueTeamHome, uniqueTeamAway,
                country, league, matchDate);
        this.sportType = ServiceEnum.RUGBY;
        this.matchStatus = matchStatus;
        this.homeTeam = homeTeam;
        this.awayTeam = awayTeam;
        this.lastPeriodDate = lastPeriodDate;
        this.scoreHome = scoreHome;
        this.scoreAway = scoreAway;
        this.lastGoalTime = lastGoalTime;
        this.lastGoalTeam = lastGoalTeam;
        this.scoreMin = scoreMin;
        this.scoredBy = scoredBy;
        this.createTime = createTime;
        this.lastChangeBy = lastChangeBy;
        this.timeZone = timeZone;
        this.xmlTime = xmlTime;
    }

    public static ArrayList<RugbyMatch> interpreteData(List<RugbyMatch> rugbyMatches, Context context,
                                                      boolean isLiveData)
    {
        // The returned list holds the same objects as the input, mutated in place and kept in
        // input order.
        ArrayList<RugbyMatch> ret = new ArrayList<>();

        for(RugbyMatch rm : rugbyMatches)
        {
            // matchDate holds Unix seconds as text, so it is scaled to milliseconds, e.g.
            // "1500000000" becomes 1500000000000; the multiplication is done in long, and a
            // non-numeric value throws NumberFormatException.
            long matchdate = Long.parseLong(rm.matchDate)*1000;
            Date matchDate = new java.util.Date(matchdate);
            // The pattern comes from app resources but the locale comes from the system
            // configuration, not from the app; a new formatter is built for every match.
            SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.dateFormatNow),
                    Resources.getSystem().getConfiguration().locale);
            rm.matchDateForComparison = matchDate;
            rm.matchDateForPrinting = sdf.format(matchDate);

            // Exact matches are tested before the contains checks, and the first branch that hits
            // wins; a status matching no branch keeps its raw text and its isLive value, and a
            // null status throws NullPointerException.
            if(rm.matchStatus.equals("Ended")) {
                rm.matchStatus = context.getString(R.string.ended);
            } else if(rm.matchStatus.equals("AET")) {
                rm.matchStatus = context.getString(R.string.soccerAET);
            }else if(rm.matchStatus.equals("Postponed")) {
                // The formatted date is appended directly to the localized word with no separator
                // added here.
                rm.matchStatus = context.getString(R.string.postponed) + rm.matchDateForPrinting;
            } else if(rm.matchStatus.equals("Cancelled")) {
                rm.matchStatus = context.getString(R.string.cancelled);
            } else if(rm.matchStatus.equals("Not started")) {
                // A match that has not started shows its kickoff time in place of a status.
                rm.matchStatus = rm.matchDateForPrinting;
            } else if(rm.matchStatus.contains("Started")) {
                rm.isLive = true;
                rm.matchStatus = context.getString(R.string.started);
            } else if(rm.matchStatus.contains("Halftime")) {
                rm.isLive = true;
                rm.matchStatus = context.getString(R.string.halftime);
            } else if(rm.matchStatus.contains("1st half")) {
                rm.isLive = true;
                rm.matchStatus = context.getString(R.string.halftimeShortCut);
            } else if(rm.matchStatus.contains("2nd half")) {
                rm.isLive = true;
                rm.matchStatus = context.getString(R.string.secondHalftimeShortCut);
            } else if(rm.matchStatus.equals("1st extra")) {
                rm.isLive = true;
                rm.matchStatus = context.getString(R.string.firstExtra);
            } else if(rm.matchStatus.equals("2nd extra")) {
                rm.isLive = true;
                rm.matchStatus = context.getString(R.string.secondExtra);
            }

            // Set on every match whatever its status, unlike isLive, which only the live branches
            // touch.
            rm.isLiveData = isLiveData;
            ret.add(rm);
        }
        return ret;
    }

    public static void insertInto(ArrayList<BIBListData> originalData,
                                  ArrayList<RugbyMatch> insertionData)
    {
        for(RugbyMatch rm : insertionData)
        {
            BIBListData.insertData(originalData, rm);
        }
        // Sorting by date before merging means the earliest-dated entry of a league survives and
        // absorbs the later ones.
        Collections.sort(originalData, new Comparator<BIBListData>() {
            @Override
            public int compare(BIBListData lhs, BIBListData rhs) {
                return lhs.date.compareTo(rhs.date);
            }
        });
        for(BIBListData listData : originalData)
        {
            // Children are sorted before the merge, so a merged entry holds sorted runs appended
            // one after another rather than one re-sorted list.
            Collections.sort(listData.childs);
        }
        // merge entries of the same league into the first one
        for(int i=0; i<originalData.size(); i++)
        {
            BIBListData listDataOne = originalData.get(i);

            for(int j=i+1; j<originalData.size(); j++)
            {
                BIBListData listDataTwo = originalData.get(j);
                if(listDataOne.leagueid.equals(listDataTwo.leagueid))
                {
                    listDataOne.childs.addAll(listDataTwo.childs);
                    // Removing shifts the next entry down into index j, so j is stepped back to
                    // test it; e.g. with leagues [A,B,A,A], removing index 2 moves the last A
                    // there and it is still checked.
                    originalData.remove(j);
                    j--;
                }
            }
        }
    }

    /**
     * Only "Ended" and "Cancelled" are localized here; other statuses stay raw, and the input
     * matches are mutated.
     */
    public static ArrayList<PastGameData> toPastData(List<RugbyMatch> rugbyMatches,
                                                     Context context) {
        ArrayList<PastGameData> ret = new ArrayList<>();

        for(RugbyMatch rm : rugbyMatches) {
            if(rm.matchStatus.equals("Ended")) {
                rm.matchStatus = context.getString(R.string.ended);
            } else if(rm.matchStatus.equals("Cancelled")) {
                rm.matchStatus = context.getString(R.string.cancelled);
            }
            PastGameData.insertData(ret, rm);
        }
        // Days follow PastGameData's natural ordering, then each day's games are sorted by their
        // own ordering.
        Collections.sort(ret);
        for(PastGameData listData : ret) {
            Collections.sort(listData.gamesOnSameDay);
        }

        return ret;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass fields come first, then these 13 strings in a fixed order that the Parcel
        // constructor must read identically; reordering either side corrupts every field after the
        // change.
        super.writeToParcel(dest, flags);
        dest.writeString(this.homeTeam);
        dest.writeString(this.awayTeam);
        dest.writeString(this.lastPeriodDate);
        dest.writeString(this.scoreHome);
        dest.writeString(this.scoreAway);
        dest.writeString(this.lastGoalTime);
        dest.writeString(this.lastGoalTeam);
        dest.writeString(this.scoreMin);
        dest.writeString(this.scoredBy);
        dest.writeString(this.createTime);
        dest.writeString(this.lastChangeBy);
        dest.writeString(this.timeZone);
        dest.writeString(this.xmlTime);
    }

    /**
     * Mirrors writeToParcel step for step after the superclass has consumed its own fields.
     */
    private RugbyMatch(Parcel in) {
        super(in);
        this.sportType = ServiceEnum.RUGBY;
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
        this.timeZone = in.readString();
        this.xmlTime = in.readString();
    }

    /**
     * Android uses this to rebuild RugbyMatch instances and arrays of them from a Parcel.
     */
    public static final Parcelable.Creator<RugbyMatch> CREATOR
            = new Parcelable.Creator<RugbyMatch>() {
        @Override
        public RugbyMatch createFromParcel(Parcel in) {
            return new RugbyMatch(in);
        }

        @Override
        public RugbyMatch[] newArray(int size) {
            return new RugbyMatch[size];
        }
    };

    /**
     * matches is keyed by day strings in dd.MM.yyyy form; when it is null nothing happens, and
     * both the bottom labels and rugbyTodayData keep their previous state.
     */
    public static void interpretDateChangeOnData(Map<String, Integer> favorites,
                                                 Map<String, ArrayList<RugbyMatch>> matches,
                                                 Date selectedDate) {
        if(matches != null) {
            MainActivity main = MainActivity.getInstance();
            // The key is formatted with the app locale from MainActivity, so it must match how the
            // map keys were built.
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", main.getLocale());
            String selectedDateStr = sdf.format(selectedDate);
            // Bottom labels are refreshed from favorites before the day list is replaced.
            SportMatch.interpretDataForBottomLabels(favorites);
            // When the date is absent, rugbyTodayData is left empty.
            main.rugbyTodayData = new ArrayList<>();
            if(matches.containsKey(selectedDateStr)) {
                // insertInto fills and merges main.rugbyTodayData in place, so the fresh list
                // becomes the sorted, league-merged view for that day.
                RugbyMatch.insertInto(main.rugbyTodayData, matches.get(selectedDateStr));
            }
        }
    }
}
