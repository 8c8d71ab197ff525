/*
 * Holds one basketball standings row with a reduced set of columns, which Gson fills from the same
 * JSON keys that TableData uses for its NBA columns. Rows order by numeric position or, if either
 * position is missing, by betradarUid. Equality looks only at positionTotal, and the parcel reads
 * mirror the writes field for field.
 */
package de.zalnovio.livescores.data.models.stats;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TableDataBasketball implements Comparable<TableDataBasketball>,
		Parcelable {

	@SerializedName("positionTotal")
	public String positionTotal;

	@SerializedName("league_pctTotalNBA")
	public String league_pctTotalNBA;

	@SerializedName("league_winTotalNBA")
	public String league_winTotalNBA;

	@SerializedName("league_lossTotalNBA")
	public String league_lossTotalNBA;

	@SerializedName("goalsForTotalNBA")
	public String goalsForTotalNBA;

	@SerializedName("goalsAgainstTotalNBA")
	public String goalsAgainstTotalNBA;

	@SerializedName("changeTotal")
	public String changeTotal;
	
	@SerializedName("divisionname")
	public String divisionname;

	@SerializedName("betradar_uid")
	public String betradarUid;

	@SerializedName("name")
	public String name;

	/**
	 * Unlike TableData, this constructor puts divisionname before betradarUid and name in its
	 * parameters, matching the declaration and parcel order of this class.
	 */
	public TableDataBasketball(String positionTotal, String league_pctTotalNBA,
			String league_winTotalNBA, String league_lossTotalNBA,
			String goalsForTotalNBA, String goalsAgainstTotalNBA,
			String changeTotal,String divisionname,String betradarUid, String name) {
		super();
		this.positionTotal = positionTotal;
		this.league_pctTotalNBA = league_pctTotalNBA;
		this.league_winTotalNBA = league_winTotalNBA;
		this.league_lossTotalNBA = league_lossTotalNBA;
		this.goalsForTotalNBA = goalsForTotalNBA;
		this.goalsAgainstTotalNBA = goalsAgainstTotalNBA;
		this.changeTotal = changeTotal;
		this.divisionname=divisionname;
		this.betradarUid=betradarUid;
		this.name = name;
	}

	public boolean equals(Object object) {
		boolean result = false;
		if (object instanceof TableDataBasketball) {
			TableDataBasketball data = (TableDataBasketball) object;
			// Only positionTotal is compared, with null equal to null, so rows from different
			// divisions at the same position are equal.
			result = this.positionTotal == null ? data.positionTotal == null
					: this.positionTotal.equals(data.positionTotal);
		}
		return result;
	}

	@Override
	public int compareTo(TableDataBasketball another) {
		int retVal = 0;
		// The fallback parses betradarUid, so it must be an integer string on both rows whenever
		// either position is null.
		if (this.positionTotal == null || another.positionTotal == null) {
			retVal = Integer.parseInt(this.betradarUid)
					- Integer.parseInt(another.betradarUid);
		} else {
			// Example: positions "2" and "12" give -10, so the row at 2 sorts first.
			retVal = Integer.parseInt(this.positionTotal)
					- Integer.parseInt(another.positionTotal);
		}

		return retVal < 0 ? -1 : (retVal == 0 ? 0 : 1);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order is the read order in the Parcel constructor, so both must change
		// together.
		dest.writeString(positionTotal);
		dest.writeString(league_pctTotalNBA);
		dest.writeString(league_winTotalNBA);
		dest.writeString(league_lossTotalNBA);
		dest.writeString(goalsForTotalNBA);
		dest.writeString(goalsAgainstTotalNBA);
		dest.writeString(changeTotal);
		dest.writeString(divisionname);
		dest.writeString(betradarUid);
		dest.writeString(name);
	}

	public static final Creator<TableDataBasketball> CREATOR = new Creator<TableDataBasketball>() {
		@Override
		public TableDataBasketball createFromParcel(Parcel source) {
			return new TableDataBasketball(source);
		}

		@Override
		public TableDataBasketball[] newArray(int size) {
			return new TableDataBasketball[size];
		}
	};

	/**
	 * Reads the ten strings back in writeToParcel's order.
	 */
	public TableDataBasketball(Parcel in) {
		this.positionTotal = in.readString();
		this.league_pctTotalNBA = in.readString();
		this.league_winTotalNBA = in.readString();
		this.league_lossTotalNBA = in.readString();
		this.goalsForTotalNBA = in.readString();
		this.goalsAgainstTotalNBA = in.readString();
		this.changeTotal = in.readString();
		this.divisionname = in.readString();
		this.betradarUid = in.readString();
		this.name = in.readString();
	}

}
