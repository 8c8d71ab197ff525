/*
 * Summarises one sport's match counts per status name into a two-element array: the total over all
 * statuses and the count under "1st half". The public constructor computes the pair once.
 * addSportStatusCount changes the map without recomputing it. Only the sport and the computed pair
 * go through a Parcel.
 */
package de.zalnovio.livescores.data.models.sport.hierarchy;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class BIBSportStatusData implements Parcelable{
    String sport;
    HashMap<String,Integer> sportStatusCount;
    /**
     * Index 0 is the total over all statuses and index 1 the "1st half" count.
     */
    int[] currentLive = new int[2];

    /**
     * Reads sport and currentLive. sportStatusCount stays null.
     */
    private BIBSportStatusData(Parcel in) {
        sport = in.readString();
        currentLive = in.createIntArray();
    }

    /**
     * The map must be non-null, because setCurrentLive reads its size.
     */
    public BIBSportStatusData(String sport, HashMap<String,Integer> sportStatusCount) {
        this.sport = sport;
        this.sportStatusCount = sportStatusCount;
        setCurrentLive();
    }

    public String getSport() {
        return sport;
    }

    public void setSport(String sport) {
        this.sport = sport;
    }

    public HashMap<String,Integer> getSportStatusCount() {
        return sportStatusCount;
    }

    /**
     * Does not refresh currentLive, and it throws on an instance read from a Parcel, whose map is
     * null.
     */
    public void addSportStatusCount(String status, Integer count) {
        sportStatusCount.put(status, count);
    }

    public int[] getCurrentLive() {
        return currentLive;
    }

    /**
     * Example: {"1st half": 3, "finished": 5} gives currentLive {8, 3}.
     */
    private void setCurrentLive() {
        // A fresh array is assigned, so an array handed out earlier by getCurrentLive keeps its
        // old values.
        if(currentLive.length > 0)  {
            currentLive = new int[2];
        }
        int current = 0;
        int live = 0;
        if(sportStatusCount.size() > 0) {
            for(Map.Entry<String, Integer> statusCount : sportStatusCount.entrySet()) {
                if(statusCount.getKey().equals("1st half")) {
                    live = live + statusCount.getValue();
                }
                // Adding unboxes each Integer, so a null count throws NullPointerException.
                current = current + statusCount.getValue();
            }
        }
        currentLive[0] = current;
        currentLive[1] = live;
    }

    public static final Creator<BIBSportStatusData> CREATOR = new Creator<BIBSportStatusData>() {
        @Override
        public BIBSportStatusData createFromParcel(Parcel source) {
            return new BIBSportStatusData(source);
        }

        @Override
        public BIBSportStatusData[] newArray(int size) {
            return new BIBSportStatusData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sport);
        // The write order here must match the reads in the Parcel constructor.
        dest.writeIntArray(currentLive);
    }
}
