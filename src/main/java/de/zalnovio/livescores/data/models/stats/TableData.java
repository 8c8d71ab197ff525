/*
 * Holds one standings row mapped from JSON by Gson through the SerializedName keys, with general
 * columns, columns suffixed NBA and NHL, and a division name used for grouping. All values stay
 * strings, and compareTo parses the position or the id only when it compares. Rows are ordered by
 * league position and are equal when their positions match. Each row is flattened to a Parcel and
 * rebuilt from it field by field.
 */
package de.zalnovio.livescores.data.models.stats;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TableData implements Comparable<TableData>, Parcelable {
	@SerializedName("positionTotal")
	public String positionTotal;

	@SerializedName("matchesTotal")
	public String matchesTotal;

	@SerializedName("pointsTotal")
	public String pointsTotal;

	@SerializedName("goalsForTotal")
	public String goalsForTotal;

	@SerializedName("goalsAgainstTotal")
	public String goalsAgainstTotal;

	@SerializedName("name")
	public String name;

	@SerializedName("changeTotal")
	public String changeTotal;

	@SerializedName("betradar_uid")
	public String betradarUid;
	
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
	/**
	 * Key that GroupedTableData.insertData groups rows by; a null value gives each such row a
	 * group of its own.
	 */
	@SerializedName("divisionname")
	public String divisionname;
	
	@SerializedName("matchesTotalNHL")
	public String matchesTotalNHL;
	
	@SerializedName("pointsTotalNHL")
	public String pointsTotalNHL;
	
	@SerializedName("winTotalNHL")
	public String winTotalNHL;
	
	@SerializedName("lossOverTimeTotalNHL")
	public String lossOverTimeTotalNHL;
	
	@SerializedName("goalsForTotalNHL")
	public String goalsForTotalNHL;
	
	@SerializedName("goalsAgainstTotalNHL")
	public String goalsAgainstTotalNHL;
	
	@SerializedName("winTotal")
	public String winTotal;
	
	@SerializedName("lossOverTimeTotal")
	public String lossOverTimeTotal;
	
	@SerializedName("league_pctTotal")
	public String league_pctTotal;
	
	@SerializedName("league_winTotal")
	public String league_winTotal;
	
	@SerializedName("league_drawTotal")
	public String league_drawTotal;
	
	@SerializedName("league_lossTotal")
	public String league_lossTotal;
	
	@SerializedName("league_goalsTotalDiff")
	public String league_goalsTotalDiff;


	/**
	 * Parameters follow the field declaration order, which is also the order the fields take in
	 * the parcel.
	 */
	public TableData(String positionTotal, String matchesTotal,
			String pointsTotal, String goalsForTotal,
			String goalsAgainstTotal, String name, String changeTotal,
			String betradarUid, String league_pctTotalNBA,
			String league_winTotalNBA, String league_lossTotalNBA,
			String goalsForTotalNBA, String goalsAgainstTotalNBA,String divisionname,
			String matchesTotalNHL,
			String pointsTotalNHL, String winTotalNHL,
			String lossOverTimeTotalNHL, String goalsForTotalNHL,
			String goalsAgainstTotalNHL, String winTotal,
			String lossOverTimeTotal, String league_pctTotal,
			String league_winTotal, String league_drawTotal,
			String league_lossTotal, String league_goalsTotalDiff) {
		super();
		this.positionTotal = positionTotal;
		this.matchesTotal = matchesTotal;
		this.pointsTotal = pointsTotal;
		this.goalsForTotal = goalsForTotal;
		this.goalsAgainstTotal = goalsAgainstTotal;
		this.name = name;
		this.changeTotal = changeTotal;
		this.betradarUid = betradarUid;
		this.league_pctTotalNBA = league_pctTotalNBA;
		this.league_winTotalNBA = league_winTotalNBA;
		this.league_lossTotalNBA = league_lossTotalNBA;
		this.goalsForTotalNBA = goalsForTotalNBA;
		this.goalsAgainstTotalNBA = goalsAgainstTotalNBA;
		this.changeTotal = changeTotal;
		this.divisionname=divisionname;
		this.matchesTotalNHL=matchesTotalNHL;
		this.pointsTotalNHL=pointsTotalNHL;
		this.winTotalNHL=winTotalNHL;
		this.lossOverTimeTotalNHL=lossOverTimeTotalNHL;
		this.goalsForTotalNHL=goalsForTotalNHL;
		this.goalsAgainstTotalNHL=goalsAgainstTotalNHL;
		this.winTotal=winTotal;
		this.lossOverTimeTotal=lossOverTimeTotal;
		this.league_pctTotal=league_pctTotal;
		this.league_winTotal=league_winTotal;
		this.league_drawTotal=league_drawTotal;
		this.league_lossTotal=league_lossTotal;
		this.league_goalsTotalDiff=league_goalsTotalDiff;
				
	}

	/**
	 * Two rows are equal when their positionTotal strings match, with both null counting as a
	 * match. All other columns, including name and division, are ignored, so equal positions in
	 * different divisions compare equal.
	 */
	public boolean equals(Object object) {
		boolean result = false;
		if (object instanceof TableData) {
			TableData data = (TableData) object;
			result = this.positionTotal == null ? data.positionTotal == null
					: this.positionTotal.equals(data.positionTotal);
		}
		return result;
	}

	@Override
	public int compareTo(TableData another) {
		int retVal = 0;
		// If either side has no position, both rows are compared by betradarUid. Integer.parseInt
		// throws NumberFormatException when that value is null or not an integer.
		if (this.positionTotal == null || another.positionTotal == null) {
			retVal = Integer.parseInt(this.betradarUid)
					- Integer.parseInt(another.betradarUid);
		} else {
			// Parsing gives numeric order: positions "3" and "10" give 3 - 10 = -7, so the row at
			// 3 sorts first, whereas plain string comparison would put "10" first.
			retVal = Integer.parseInt(this.positionTotal)
					- Integer.parseInt(another.positionTotal);
		}

		return retVal < 0 ? -1 : (retVal == 0 ? 0 : 1);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The Parcel constructor reads these values back in exactly this sequence. Adding, removing or
	 * reordering a write needs the same change there, or every later field is read into the wrong
	 * column.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Every field goes into the parcel, in declaration order.
		dest.writeString(positionTotal);
		dest.writeString(matchesTotal);
		dest.writeString(pointsTotal);
		dest.writeString(goalsForTotal);
		dest.writeString(goalsAgainstTotal);
		dest.writeString(name);
		dest.writeString(changeTotal);
		dest.writeString(betradarUid);
		dest.writeString(league_pctTotalNBA);
		dest.writeString(league_winTotalNBA);
		dest.writeString(league_lossTotalNBA);
		dest.writeString(goalsForTotalNBA);
		dest.writeString(goalsAgainstTotalNBA);
		dest.writeString(divisionname);
		dest.writeString(matchesTotalNHL);
		dest.writeString(pointsTotalNHL);
		dest.writeString(winTotalNHL);
		dest.writeString(lossOverTimeTotalNHL);
		dest.writeString(goalsForTotalNHL);
		dest.writeString(goalsAgainstTotalNHL);
		dest.writeString(winTotal);
		dest.writeString(lossOverTimeTotal);
		dest.writeString(league_pctTotal);
		dest.writeString(league_winTotal);
		dest.writeString(league_drawTotal);
		dest.writeString(league_lossTotal);
		dest.writeString(league_goalsTotalDiff);
	}

	/**
	 * Android uses this to rebuild rows, and arrays of rows, from parcels, for example when
	 * GroupedTableData reads its list.
	 */
	public static final Creator<TableData> CREATOR = new Creator<TableData>() {
		@Override
		public TableData createFromParcel(Parcel source) {
			return new TableData(source);
		}

		@Override
		public TableData[] newArray(int size) {
			return new TableData[size];
		}
	};

	/**
	 * Makes one read per write in writeToParcel. Parcel values carry no names, so their place in
	 * the stream alone decides which field each string lands in.
	 */
	public TableData(Parcel in) {
		this.positionTotal = in.readString();
		this.matchesTotal = in.readString();
		this.pointsTotal = in.readString();
		this.goalsForTotal = in.readString();
		this.goalsAgainstTotal = in.readString();
		this.name = in.readString();
		this.changeTotal = in.readString();
		this.betradarUid = in.readString();
		this.league_pctTotalNBA = in.readString();
		this.league_winTotalNBA = in.readString();
		this.league_lossTotalNBA = in.readString();
		this.goalsForTotalNBA = in.readString();
		this.goalsAgainstTotalNBA = in.readString();
		this.divisionname = in.readString();
		this.matchesTotalNHL = in.readString();
		this.pointsTotalNHL = in.readString();
		this.winTotalNHL = in.readString();
		this.lossOverTimeTotalNHL = in.readString();
		this.goalsForTotalNHL = in.readString();
		this.goalsAgainstTotalNHL = in.readString();
		this.winTotal = in.readString();
		this.lossOverTimeTotal = in.readString();
		this.league_pctTotal = in.readString();
		this.league_winTotal = in.readString();
		this.league_drawTotal = in.readString();
		this.league_lossTotal = in.readString();
		this.league_goalsTotalDiff = in.readString();
	}

}
