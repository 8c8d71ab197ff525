/*
 * Holds one push-notification subscription as Gson-mapped public fields: the key and app token,
 * the match, team and sport ids, eight int flags for notification types, and a status string. Two
 * subscriptions are equal when both matchid and app_token match, and hashCode uses the same pair,
 * so sets and maps deduplicate per token and match. Sorting, by contrast, uses only app_token. The
 * object crosses Android component boundaries as a Parcelable: writeToParcel and the Parcel
 * constructor must handle the fields in the same order.
 */
package de.zalnovio.livescores.data.models.notifications;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.ObjectsCompat;

import com.google.gson.annotations.SerializedName;

public class PushNotificationSubscription implements Comparable<PushNotificationSubscription>, Parcelable {

    /**
     * PushNotificationSubscription constructor
     */
    public PushNotificationSubscription(String apikey, String app_token, String matchid, String teamid, String sportuid, int typeMatchWarning, int typeHalftimeScore, int typeHalftimeStart, int typeEndedScore, int typeGoals, int typeYellowCards, int typeRedCards, int typeSubstitutions, String status) {
        this.apikey = apikey;
        this.app_token = app_token;
        this.matchid = matchid;
        this.teamid = teamid;
        this.sportuid = sportuid;
        this.typeMatchWarning = typeMatchWarning;
        this.typeHalftimeScore = typeHalftimeScore;
        this.typeHalftimeStart = typeHalftimeStart;
        this.typeEndedScore = typeEndedScore;
        this.typeGoals = typeGoals;
        this.typeYellowCards = typeYellowCards;
        this.typeRedCards = typeRedCards;
        this.typeSubstitutions = typeSubstitutions;
        this.status = status;
    }

    @Override
    public boolean equals(Object object) {
        boolean equal = false;
        // Both matchid and app_token must be non-null on this side, otherwise the result stays
        // false without looking at the other object.
        if (object instanceof PushNotificationSubscription && matchid != null && app_token != null) {
            PushNotificationSubscription have = (PushNotificationSubscription) object;
            // A null matchid or app_token on the other object makes String.equals return false, so
            // no exception is thrown on that side.
            equal = matchid.equals(have.matchid) && app_token.equals(have.app_token);
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // The hash uses exactly the fields that equals compares, so equal subscriptions always
        // produce the same hash.
        return ObjectsCompat.hash(matchid, app_token);
    }

    @Override
    public int compareTo(PushNotificationSubscription another) {

        // Orders by app_token alone, so two subscriptions for different matches under one token
        // compare as 0. A null app_token on this side throws NullPointerException, and so does a
        // null on the other side through String.compareTo.
        return app_token.compareTo(another.app_token);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @SerializedName("apikey")
    public String apikey;

    @SerializedName("app_token")
    public String app_token;

    @SerializedName("matchid")
    public String matchid;

    @SerializedName("teamid")
    public String teamid;

    @SerializedName("sportuid")
    public String sportuid;

    @SerializedName("typeMatchWarning")
    public int typeMatchWarning;

    @SerializedName("typeHalftimeScore")
    public int typeHalftimeScore;

    @SerializedName("typeHalftimeStart")
    public int typeHalftimeStart;

    @SerializedName("typeEndedScore")
    public int typeEndedScore;

    @SerializedName("typeGoals")
    public int typeGoals;

    @SerializedName("typeYellowCards")
    public int typeYellowCards;

    @SerializedName("typeRedCards")
    public int typeRedCards;

    @SerializedName("typeSubstitutions")
    public int typeSubstitutions;

    @SerializedName("status")
    public String status;

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order here is the wire format. The Parcel constructor reads the values back
        // positionally, so adding, removing or reordering a field must be done in both places.
        parcel.writeString(apikey);
        parcel.writeString(app_token);
        parcel.writeString(matchid);
        parcel.writeString(teamid);
        parcel.writeString(sportuid);
        parcel.writeInt(typeMatchWarning);
        parcel.writeInt(typeHalftimeScore);
        parcel.writeInt(typeHalftimeStart);
        parcel.writeInt(typeEndedScore);
        parcel.writeInt(typeGoals);
        parcel.writeInt(typeYellowCards);
        parcel.writeInt(typeRedCards);
        parcel.writeInt(typeSubstitutions);
        parcel.writeString(status);
    }

    public PushNotificationSubscription(Parcel parcel) {
        // Reads the fields back in exactly the order writeToParcel wrote them: five strings, eight
        // ints, then status.
        this.apikey = parcel.readString();
        this.app_token = parcel.readString();
        this.matchid = parcel.readString();
        this.teamid = parcel.readString();
        this.sportuid = parcel.readString();
        this.typeMatchWarning = parcel.readInt();
        this.typeHalftimeScore = parcel.readInt();
        this.typeHalftimeStart = parcel.readInt();
        this.typeEndedScore = parcel.readInt();
        this.typeGoals = parcel.readInt();
        this.typeYellowCards = parcel.readInt();
        this.typeRedCards = parcel.readInt();
        this.typeSubstitutions = parcel.readInt();
        this.status = parcel.readString();
    }

    /**
     * Android looks up this static CREATOR field by reflection to rebuild instances and arrays
     * from a Parcel.
     */
    public static final Parcelable.Creator<PushNotificationSubscription> CREATOR = new Parcelable.Creator<PushNotificationSubscription>() {
        @Override
        public PushNotificationSubscription createFromParcel(Parcel source) {
            return new PushNotificationSubscription(source);
        }

        @Override
        public PushNotificationSubscription[] newArray(int size) {
            return new PushNotificationSubscription[size];
        }
    };

    /**
     * Check's if all type entries are 0.
     *
     * @return a boolean value which indicates this.
     */
    public boolean isAlLZeroes() {
        // Returns true only when all eight type flags are 0. For example, typeGoals = 1 with the
        // rest 0 gives false. Ids, token and status are not checked.
        return typeMatchWarning == 0 && typeHalftimeScore == 0 && typeHalftimeStart == 0 && typeEndedScore == 0 && typeGoals == 0 && typeYellowCards == 0 && typeRedCards == 0 && typeSubstitutions == 0;
    }
}
