/*
 * Buckets matches by calendar day and passes the buckets between Android components as parcels.
 * insertData turns a match's timestamp into a Calendar. It appends the match to the bucket with
 * the same year and day of year, or starts a new bucket whose header text is built from that day.
 * compareTo lets a list of buckets be sorted by day.
 */
package de.zalnovio.livescores.data.models.stats;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import de.zalnovio.livescores.data.models.sport.types.SportMatch;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class PastGameData implements Parcelable, Comparable {

	public Calendar matchDay;
	public String headerText;
	public ArrayList<SportMatch> gamesOnSameDay;

	public PastGameData(Calendar cal, ArrayList<SportMatch> gamesOnSameDay) {
		this.matchDay = cal;

		// The header is the full weekday name followed by a two-digit day and a two-digit month,
		// each ending in a dot, in the device's system locale.
		SimpleDateFormat sdf = new SimpleDateFormat("EEEE dd.MM.",
				Resources.getSystem().getConfiguration().locale);
		this.headerText = sdf.format(cal.getTime());

		this.gamesOnSameDay = gamesOnSameDay;
	}

	public static void insertData(ArrayList<PastGameData> ret, SportMatch sm) {

		boolean inserted = false;
		final Calendar toBeInsertedMatchDay = Calendar.getInstance();
		// matchDate is taken as seconds since the epoch; widening to long before multiplying by
		// 1000 keeps the millisecond value from overflowing int.
		final long timestamp = ((long) Integer.valueOf(sm.matchDate)) * 1000L;
		toBeInsertedMatchDay.setTimeInMillis(timestamp);
		for (PastGameData listData : ret) {
			// Both Calendars use the default time zone, so two matches a few hours apart on the
			// same local day share one bucket.
			if (listData.matchDay.get(Calendar.YEAR) == toBeInsertedMatchDay
					.get(Calendar.YEAR)
					&& listData.matchDay.get(Calendar.DAY_OF_YEAR) == toBeInsertedMatchDay
							.get(Calendar.DAY_OF_YEAR)) {
				listData.gamesOnSameDay.add(sm);
				inserted = true;
			}
		}

		if (!inserted) {
			ArrayList<SportMatch> temp = new ArrayList<>();
			temp.add(sm);
			ret.add(new PastGameData(toBeInsertedMatchDay, temp));
		}

	}

	// Later match days sort first.
	@Override
	public int compareTo(Object another) {
		if (!(another instanceof PastGameData))
			throw new UnsupportedOperationException(
					"Cannot compare type PastGameData with an object of another type");

		return this.matchDay.before(((PastGameData) another).matchDay) ? 1
				: (this.matchDay.after(((PastGameData) another).matchDay) ? -1
						: 0);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(matchDay.getTime().getTime());
		dest.writeString(headerText);
		dest.writeList(gamesOnSameDay);
	}

	public static final Creator<PastGameData> CREATOR = new Creator<PastGameData>() {
		@Override
		public PastGameData createFromParcel(Parcel source) {
			return new PastGameData(source);
		}

		@Override
		public PastGameData[] newArray(int size) {
			return new PastGameData[size];
		}
	};

	private PastGameData(Parcel in) {
		// The Calendar is rebuilt from the parceled millisecond instant in the default time zone;
		// headerText is read back as written, not reformatted.
		matchDay = Calendar.getInstance();
		matchDay.setTime(new Date(in.readLong()));
		headerText = in.readString();
		gamesOnSameDay = in
				.readArrayList(SportMatch.class.getClassLoader());
	}

}
