/*
 * Models a sport as delivered through Gson and passed between Android components as a Parcelable.
 * It derives a ServiceEnum sportType from the string betradar uid. Identity and ordering both rest
 * on sport_uid, and compareTo sorts null uids first. sportType is not serialized or parcelled;
 * each constructor recomputes it through setSportType.
 */
package de.zalnovio.livescores.data.models.notifications;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import de.zalnovio.livescores.data.models.sport.ServiceEnum;

public class PushSports implements Comparable<PushSports>, Parcelable {

    /**
     * PushSports constructor
     */
    public PushSports(String sport_uid, String sport_betradar_uid, String betradar_name, String name, String seourl, String hidden, String header_image, String sorting) {
        this.sport_uid = sport_uid;
        this.sport_betradar_uid = sport_betradar_uid;
        this.betradar_name = betradar_name;
        this.name = name;
        this.seourl = seourl;
        this.hidden = hidden;
        this.header_image = header_image;
        this.sorting = sorting;
        // The switch in setSportType throws NullPointerException when sport_betradar_uid is null,
        // so this constructor requires a non-null betradar uid.
        setSportType();
    }

    @Override
    public boolean equals(Object object) {
        boolean equal = false;
        // An instance whose sport_uid is null is never equal to anything.
        if (object instanceof PushSports && sport_uid != null) {
            PushSports have = (PushSports) object;
            equal = this.sport_uid.equals(have.sport_uid);
        }
        return equal;
    }

    @Override
    public int compareTo(PushSports another) {
        int sports = 0;
        // Null uids sort before non-null ones, and two nulls compare as 0. Otherwise the order is
        // lexicographic, so "10" sorts before "2".
        if (sport_uid == null && another.sport_uid == null) {
            return sports;
        } else if (sport_uid == null) {
            return -1;
        } else if (another.sport_uid == null) {
            return 1;
        }
        boolean equal = sport_uid.equals(another.sport_uid);

        return equal ? sports : sport_uid.compareTo(another.sport_uid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @SerializedName("uid")
    public String sport_uid;

    @SerializedName("betradar_uid")
    public String sport_betradar_uid;

    @SerializedName("betradar_name")
    public String betradar_name;

    @SerializedName("name")
    public String name;

    @SerializedName("seourl")
    public String seourl;

    @SerializedName("hidden")
    public String hidden;

    @SerializedName("header_image")
    public String header_image;

    @SerializedName("sorting")
    public String sorting;

    /**
     * This field is derived from sport_betradar_uid and is neither annotated for Gson nor written
     * to the Parcel.
     */
    public ServiceEnum sportType;

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // sportType is left out of the Parcel on purpose, because the Parcel constructor rebuilds
        // it from sport_betradar_uid.
        parcel.writeString(sport_uid);
        parcel.writeString(sport_betradar_uid);
        parcel.writeString(betradar_name);
        parcel.writeString(name);
        parcel.writeString(seourl);
        parcel.writeString(hidden);
        parcel.writeString(header_image);
        parcel.writeString(sorting);
    }

    public PushSports(Parcel parcel) {
        this.sport_uid = parcel.readString();
        this.sport_betradar_uid = parcel.readString();
        this.betradar_name = parcel.readString();
        this.name = parcel.readString();
        this.seourl = parcel.readString();
        this.hidden = parcel.readString();
        this.header_image = parcel.readString();
        this.sorting = parcel.readString();
        // This guard avoids the NullPointerException a String switch throws on null; a parcelled
        // object without a betradar uid simply keeps sportType null.
        if (sport_betradar_uid != null) {
            setSportType();
        }
    }

    public static final Parcelable.Creator<PushSports> CREATOR = new Parcelable.Creator<PushSports>() {
        @Override
        public PushSports createFromParcel(Parcel source) {
            return new PushSports(source);
        }

        @Override
        public PushSports[] newArray(int size) {
            return new PushSports[size];
        }
    };

    /**
     * method to set the enum for the sporttype from the betradar uid
     */
    public void setSportType() {
        // Maps known betradar uids to a ServiceEnum. For example, "5" sets TENNIS. An unlisted uid
        // such as "3" leaves sportType at its previous value, which is null on a freshly built
        // object.
        switch (sport_betradar_uid) {
            case "1":
                sportType = ServiceEnum.SOCCER;
                break;
            case "12":
                sportType = ServiceEnum.RUGBY;
                break;
            case "16":
                sportType = ServiceEnum.FOOTBALL;
                break;
            case "5":
                sportType = ServiceEnum.TENNIS;
                break;
            case "8":
                sportType = ServiceEnum.VOLLEYBALL;
                break;
            case "6":
                sportType = ServiceEnum.HANDBALL;
                break;
            case "2":
                sportType = ServiceEnum.BASKETBALL;
                break;
            case "4":
                sportType = ServiceEnum.ICEHOCKEY;
                break;
            case "10":
                sportType = ServiceEnum.BEACHVOLLEYBALL;
                break;
            case "22":
                sportType = ServiceEnum.DARTS;
        }

    }
}
