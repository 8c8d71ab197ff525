/*
 * Builds a two-level filter hierarchy with one entry per country (the picture qualifier) per
 * sport, each holding league name and id pairs. toFilterData groups league rows that are already
 * listed. toStatsData walks a JSON response sport by sport, and addCountryLeague merges each
 * country/league object into one shared result list and re-sorts it by header text after every
 * sport. Equality rests on the picture qualifier alone, and the contains check in toFilterData
 * relies on that. Instances travel as Parcelables, with fields written and read back in the same
 * order.
 */
package de.zalnovio.livescores.data.models.sport.hierarchy;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import de.zalnovio.livescores.data.models.sport.ServiceEnum;
import de.zalnovio.livescores.data.translation.TranslateHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class BIBFilterData implements Parcelable {


    /**
     * Country key used for equality and grouping; entries built in addCountryLeague also show it
     * as the header.
     */
    public String pictureQualifier;
    public String headerText;
    /**
     * League entries under this country; the grouping code appends to this list in place.
     */
    public ArrayList<BIBFilterLeagueData> childs;

    /**
     * writeToParcel calls name() on this, so it must be non-null before the object is parcelled.
     */
    public ServiceEnum sportType;


    public BIBFilterData(String pictureQualifier, String headerText, ArrayList<BIBFilterLeagueData> childs, ServiceEnum sportType) {
        this.pictureQualifier = pictureQualifier;
        this.headerText = headerText;
        this.childs = childs;

        this.sportType = sportType;
    }

    /**
     * Turns league rows into country groups. A row whose picture name is not yet in the result
     * starts a new group, with its header translated to the device language; otherwise its league
     * is appended to the last group, so rows of one country must be consecutive. Example: DE/A,
     * DE/B, EN/C gives DE with A and B, then EN with C; DE/A, EN/C, DE/B would put B under EN.
     */
    public static ArrayList<BIBFilterData> toFilterData(ArrayList<BIBListData> data, ServiceEnum sportType) {
        ArrayList<BIBFilterData> ret = new ArrayList<BIBFilterData>();
        for (BIBListData listItem : data) {
            // A probe with null children and sport is enough, because equals compares only the
            // picture qualifier.
            if (!ret.contains(new BIBFilterData(listItem.pictureName, "", null, null))) {
                ArrayList<BIBFilterLeagueData> temp = new ArrayList<BIBFilterLeagueData>();
                temp.add(new BIBFilterLeagueData(listItem.headerText, listItem.leagueid));
                ret.add(new BIBFilterData(listItem.pictureName, TranslateHelper.getCountryInDeviceLanguage(listItem.pictureName), temp, sportType));
            } else {
                ret.get(ret.size() - 1).childs.add(new BIBFilterLeagueData(listItem.headerText, listItem.leagueid));
            }
        }
        return ret;
    }

    /**
     * Header, sport and children are ignored, so the same country under two sports counts as
     * equal; a null qualifier on the argument throws NullPointerException.
     */
    @Override
    public boolean equals(Object object) {
        boolean result = false;
        if (object instanceof BIBFilterData) {
            BIBFilterData toCompare = (BIBFilterData)object;
            if(toCompare.pictureQualifier.equals(pictureQualifier)) result = true;
        }
        return result;
    }

    /**
     * Reads ten fixed sport arrays, in this order, into one list; with Gson a missing key makes
     * get return null, so the chained getAsJsonArray throws.
     */
    public static ArrayList<BIBFilterData> toStatsData(JsonObject jsonResponse) {
        Log.v("BIBFilterData", "getStatsOverviewData()");

        ArrayList<BIBFilterData> ret = new ArrayList<BIBFilterData>();

        addCountryLeague(jsonResponse.get("Soccer").getAsJsonArray(), ret,
                ServiceEnum.SOCCER);
        addCountryLeague(jsonResponse.get("Darts").getAsJsonArray(), ret,
                ServiceEnum.DARTS);
        addCountryLeague(jsonResponse.get("Tennis").getAsJsonArray(), ret,
                ServiceEnum.TENNIS);
        addCountryLeague(jsonResponse.get("Handball").getAsJsonArray(),
                ret, ServiceEnum.HANDBALL);
        addCountryLeague(jsonResponse.get("Volleyball").getAsJsonArray(),
                ret, ServiceEnum.VOLLEYBALL);
        addCountryLeague(jsonResponse.get("Beach Volleyball").getAsJsonArray(),
                ret, ServiceEnum.BEACHVOLLEYBALL);
        addCountryLeague(jsonResponse.get("Football").getAsJsonArray(),
                ret, ServiceEnum.FOOTBALL);
        addCountryLeague(jsonResponse.get("Icehockey").getAsJsonArray(),
                ret, ServiceEnum.ICEHOCKEY);
        addCountryLeague(jsonResponse.get("Rugby").getAsJsonArray(), ret,
                ServiceEnum.RUGBY);
        addCountryLeague(jsonResponse.get("Basketball").getAsJsonArray(),
                ret, ServiceEnum.BASKETBALL);

        return ret;
    }

    /**
     * A match on both sport and country appends the league to that entry. Otherwise a new entry is
     * added, with the raw country as both qualifier and header, so these headers are not
     * translated as they are in toFilterData.
     */
    private static void addCountryLeague(JsonArray in, ArrayList<BIBFilterData> ret,
                                         ServiceEnum service) {
        for (int i = 0; i < in.size(); i++) {
            JsonObject countryLeague = (JsonObject) in.get(i);
            boolean isAdded = false;

            // The scan does not break, so every entry with the same sport and country receives the
            // league.
            for (BIBFilterData data : ret) {
                if (data.sportType.equals(service)) {
                    if (data.pictureQualifier.equals(countryLeague.get("country").getAsString())) {
                        data.childs.add(new BIBFilterLeagueData(countryLeague.get("league").getAsString(), countryLeague.get("leagueid").getAsString()));
                        isAdded = true;
                    }
                }
            }

            if (!isAdded) {
                ArrayList<BIBFilterLeagueData> leagues = new ArrayList<BIBFilterLeagueData>();
                leagues.add(new BIBFilterLeagueData(countryLeague.get("league").getAsString(), countryLeague.get("leagueid").getAsString()));
                ret.add(new BIBFilterData(countryLeague.get("country").getAsString(), countryLeague.get("country").getAsString(), leagues, service));
            }
        }

        // Sorts the whole list, including entries from earlier sports, so sports end up
        // interleaved by country name; String.compareTo is case-sensitive, so lower-case names
        // sort after all upper-case ones.
        Collections.sort(ret, new Comparator<BIBFilterData>() {
            @Override
            public int compare(BIBFilterData lhs, BIBFilterData rhs) {
                return lhs.headerText.compareTo(rhs.headerText);
            }
        });
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the reads in the private Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pictureQualifier);
        dest.writeString(headerText);
        dest.writeString(sportType.name());
        dest.writeList(childs);
    }

    public static final Parcelable.Creator<BIBFilterData> CREATOR = new Parcelable.Creator<BIBFilterData>() {
        @Override
        public BIBFilterData createFromParcel(Parcel source) {
            return new BIBFilterData(source);
        }

        @Override
        public BIBFilterData[] newArray(int size) {
            return new BIBFilterData[size];
        }
    };

    private BIBFilterData(Parcel in) {
        pictureQualifier = in.readString();
        headerText = in.readString();
        sportType = ServiceEnum.valueOf(in.readString());
        // readArrayList needs the league class loader to rebuild its Parcelable elements.
        childs = in.readArrayList(BIBFilterLeagueData.class.getClassLoader());
    }

}
