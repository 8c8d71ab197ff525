/*
 * Holds one match as parsed from JSON through the Gson field names, with the base fields every
 * sport shares, and moves it between Android components as a Parcelable. The start time arrives as
 * a seconds string in matchDate. getMatchDate turns it into a Date, getMatchDateForPrinting
 * formats it and caches both derived date fields, and compareTo orders matches by it. Two static
 * helpers take per-day counts and write them onto the main activity's horizontal date picker as
 * top and bottom labels.
 */
package de.zalnovio.livescores.data.models.sport.types;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import de.zalnovio.livescores.R;
import de.zalnovio.livescores.data.models.sport.ServiceEnum;
import de.zalnovio.livescores.helper.tools.Tools;
import de.zalnovio.livescores.views.main.MainActivity;

import devs.mulham.horizontalcalendar.HorizontalCalendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class SportMatch implements Comparable<SportMatch>, Parcelable
{
    @SerializedName("matchid")
    public String matchid;
    @SerializedName("leagueid")
    public String leagueid;
    @SerializedName("uniquetournamentid")
    public String uniquetournamentid;
    @SerializedName("uniqueTeamHome")
    public String uniqueTeamHome;
    @SerializedName("uniqueTeamAway")
    public String uniqueTeamAway;
    @SerializedName("country")
    public String country;
    @SerializedName("league")
    public String league;
    @SerializedName("matchstatus")
    public String matchStatus;
    /**
     * Not read from JSON; it starts false in the field constructor and travels through the parcel
     * as the int 1 or 0.
     */
    public boolean isLive;
    @SerializedName("matchdate")
    public String matchDate;
    /**
     * Derived from matchDate rather than parsed; getMatchDateForPrinting fills it with the
     * formatted start time.
     */
    public String matchDateForPrinting;
    /**
     * Not written to the parcel, so a subclass has to set it again when it is rebuilt from one.
     */
    public ServiceEnum sportType;
    /**
     * Filled with the parsed start time by getMatchDateForPrinting, which lets callers compare
     * dates without parsing matchDate again.
     */
    public Date matchDateForComparison;
    /**
     * Neither parsed nor parcelled; it keeps its default until a subclass assigns it.
     */
    public boolean isLiveData;

    //important for comparison!!
    @Override
    public boolean equals(Object obj)
    {
        boolean ret;
        // Identity rests on matchid alone, so two objects with the same id but different scores or
        // status are equal. Any object that is not a SportMatch, null included, gives false.
        if (!(obj instanceof SportMatch))
        {
            ret = false;
        }
        else
        {
            SportMatch cu = (SportMatch) obj;
            ret = this.matchid.equals(cu.matchid);
        }
        return ret;
    }

    public static final Creator<SportMatch> CREATOR = new Creator<SportMatch>()
    {
        @Override
        public SportMatch createFromParcel(Parcel in)
        {
            return new SportMatch(in);
        }

        @Override
        public SportMatch[] newArray(int size)
        {
            return new SportMatch[size];
        }
    };

    /**
     * matchStatus stays null here for subclasses to fill. Until getMatchDateForPrinting runs, the
     * comparison date holds the construction time and the printing string holds that time's
     * millisecond count.
     */
    public SportMatch(String matchid, String leagueid, String uniquetournamentid, String uniqueTeamHome, String uniqueTeamAway, String country, String league, String matchDate)
    {
        this.matchid = matchid;
        this.leagueid = leagueid;
        this.uniquetournamentid = uniquetournamentid;
        this.uniqueTeamHome = uniqueTeamHome;
        this.uniqueTeamAway = uniqueTeamAway;
        this.league = league;
        this.isLive = false;
        this.country = country;
        this.matchDate = matchDate;
        this.matchDateForComparison = new Date();
        this.matchDateForPrinting = "" + this.matchDateForComparison.getTime();
    }
    /**
     * Parses matchDate and formats it with the app's dateFormatNow pattern and current locale. It
     * caches the Date and the text in the two derived fields before returning the text, so
     * matchDate must already be a numeric string.
     */
    public String getMatchDateForPrinting(Context context)
    {
        Date date = getMatchDate();
        SimpleDateFormat smf = new SimpleDateFormat(context.getString(R.string.dateFormatNow), Tools.getCurrentLocale());
        this.matchDateForComparison = date;
        this.matchDateForPrinting = smf.format(date);
        return this.matchDateForPrinting;
    }
    public Date getMatchDate()
    {
        // matchDate counts seconds since the epoch and Date expects milliseconds, so "1500000000"
        // becomes 1500000000000 ms. A null or non-numeric string throws NumberFormatException.
        return new Date(Long.parseLong(this.matchDate) * 1000);
    }
    @Override
    public int compareTo(@NonNull SportMatch o)
    {
        // Orders matches by start time in seconds, with the difference folded to -1, 0 or 1. For
        // example, 1000 against 1600 gives -600 and so -1, which puts the earlier match first.
        int result = Integer.parseInt(matchDate) - Integer.parseInt(o.matchDate);

        if(result < 0)
        {
            result = -1;
        }
        else if(result == 0)
        {
            result = 0;
        }
        else
        {
            result = 1;
        }
        return result;
    }
    @Override
    public int describeContents()
    {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        // The write order must match the read order in SportMatch(Parcel), and a subclass appends
        // its own fields after these. sportType, matchDateForComparison and isLiveData are not
        // written.
        parcel.writeString(this.matchid);
        parcel.writeString(this.leagueid);
        parcel.writeString(this.uniquetournamentid);
        parcel.writeString(this.uniqueTeamHome);
        parcel.writeString(this.uniqueTeamAway);
        parcel.writeString(this.country);
        parcel.writeString(this.league);
        parcel.writeString(this.matchStatus);
        parcel.writeString(this.matchDateForPrinting);
        parcel.writeString(this.matchDate);
        parcel.writeInt(this.isLive ? 1 : 0);
    }
    /**
     * Reads the fields in the same order writeToParcel wrote them. The printed date read from the
     * parcel is then replaced by the current time's millisecond string, as in the field
     * constructor.
     */
    public SportMatch(Parcel in)
    {
        this.matchid = in.readString();
        this.leagueid = in.readString();
        this.uniquetournamentid = in.readString();
        this.uniqueTeamHome = in.readString();
        this.uniqueTeamAway = in.readString();
        this.country = in.readString();
        this.league = in.readString();
        this.matchStatus = in.readString();
        this.matchDateForPrinting = in.readString();
        this.matchDate = in.readString();
        this.isLive = in.readInt() == 1;
        this.matchDateForComparison = new Date();
        this.matchDateForPrinting = "" + this.matchDateForComparison.getTime();
    }
    /**
     * Acts only on a list of exactly 15 counts. The cursor starts five days before now and moves
     * one day per label, reading counts from index 2 and stopping after 11 labels. Indices 2 to 12
     * therefore label the days from five days back to five days ahead, and indices 0, 1, 13 and 14
     * are ignored.
     */
    public static void interpretDataForTopLabels(List<Integer> data)
    {
        MainActivity main = MainActivity.getInstance();
        HorizontalCalendar calendar = main.getDatePicker();
        Calendar work = Calendar.getInstance();
        work.setTime(new Date());

        if(data.size() == 15)
        {
            int counter = 0;
            work.add(Calendar.DAY_OF_YEAR, -5);
            for(int i = 2; i< data.size(); i++)
            {
                Date date = work.getTime();
                calendar.setTopLabel("" + String.valueOf(data.get(i)), date, main);
                work.add(Calendar.DAY_OF_YEAR, 1);
                counter++;

                if(counter == 11)
                {
                    break;
                }
            }
        }
    }
    public static void interpretDataForBottomLabels(Map<String, Integer> data)
    {
        // A null map leaves the picker untouched. Keys must be day strings in dd.MM.yyyy form in
        // the activity's locale. Each picker date whose formatted string is a key gets that count
        // as its bottom label, and other dates keep their current label.
        if(data != null)
        {
            MainActivity main = MainActivity.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", main.getLocale());

            HorizontalCalendar calendar = main.getDatePicker();

            List<Date> dates = calendar.getAllDates();

            for (Date d : dates)
            {
                String convert = sdf.format(d);
                if (data.containsKey(convert))
                {
                    calendar.setBottomLabel("" + String.valueOf(data.get(convert)), d, MainActivity.getInstance());
                }
            }
        }
    }
}
