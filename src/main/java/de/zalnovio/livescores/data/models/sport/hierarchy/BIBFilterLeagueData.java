/*
 * Holds one league's display name and id as a Parcelable leaf under a country filter entry.
 * Parcelling writes the name and then the id, and the Parcel constructor reads them back in that
 * order.
 */
package de.zalnovio.livescores.data.models.sport.hierarchy;

import android.os.Parcel;
import android.os.Parcelable;

public class BIBFilterLeagueData implements Parcelable {

    public String leagueName;
    public String leagueId;

    public BIBFilterLeagueData(String leagueName, String leagueId) {
        this.leagueName = leagueName;
        this.leagueId = leagueId;
    }

    /**
     * Equality compares the name only, so two leagues with the same name but different ids are
     * equal; a null name on the argument throws NullPointerException.
     */
    @Override
    public boolean equals(Object object) {
        boolean result = false;
        if (object instanceof BIBFilterLeagueData) {
            BIBFilterLeagueData toCompare = (BIBFilterLeagueData)object;
            if(toCompare.leagueName.equals(leagueName)) result = true;
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(leagueName);
        dest.writeString(leagueId);
    }

    public static final Parcelable.Creator<BIBFilterLeagueData> CREATOR = new Parcelable.Creator<BIBFilterLeagueData>() {
        @Override
        public BIBFilterLeagueData createFromParcel(Parcel source) {
            return new BIBFilterLeagueData(source);
        }

        @Override
        public BIBFilterLeagueData[] newArray(int size) {
            return new BIBFilterLeagueData[size];
        }
    };

    public BIBFilterLeagueData(Parcel in) {
        leagueName = in.readString();
        leagueId = in.readString();
    }

}
