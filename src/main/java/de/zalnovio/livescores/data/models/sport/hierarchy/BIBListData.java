/*
 * Groups sport matches into league sections keyed by country (picture name), league header and, in
 * one variant, date. getLive narrows sections down to live matches. The two insertData methods add
 * or replace matches in the right section, and the two removeData methods take a match out by its
 * id. Sections are changed in place through their public child lists.
 */
package de.zalnovio.livescores.data.models.sport.hierarchy;

import android.os.Parcel;
import android.os.Parcelable;

import de.zalnovio.livescores.data.models.sport.types.SportMatch;

import java.util.ArrayList;
import java.util.List;

public class BIBListData implements Parcelable {

    public String pictureName;
    public String headerText;
    public ArrayList<SportMatch> childs;
    public String leagueid;
    public String date;

    public BIBListData(String pictureName, String headerText, ArrayList<SportMatch> childs, String leagueid, String date) {
        this.pictureName = pictureName;
        this.headerText = headerText;
        this.childs = childs;
        this.leagueid = leagueid;
        this.date = date;
    }

    /**
     * Sections compare by league id only; country, header and date are ignored.
     */
    @Override
    public boolean equals(Object object) {
        boolean result = false;
        if (object instanceof BIBListData) {
            BIBListData other = (BIBListData) object;
           if(leagueid.equals(other.leagueid)) result = true;
        }
        return result;
    }

    /**
     * Builds new sections holding only live matches and drops sections without any, leaving the
     * input lists untouched. Example: a section of three matches with one live yields a copy
     * holding just that match.
     */
    public static ArrayList<BIBListData> getLive(ArrayList<BIBListData> matches) {
        ArrayList<BIBListData> ret = new ArrayList<BIBListData>();
        for (BIBListData listData : matches) {
            ArrayList<SportMatch> temp = new ArrayList<SportMatch>();
            for (SportMatch sm : listData.childs) {
                if (sm.isLive) {
                    temp.add(sm);
                }
            }
            if (temp.size() > 0) {
                ret.add(new BIBListData(listData.pictureName, listData.headerText, temp, listData.leagueid, listData.date));
            }
        }
        return ret;
    }

    /**
     * Adds sm to every section with the same country (null matches null) and league header; the
     * date is not compared. If no section matches, a new one is appended, built from the match's
     * country, league, league id and date.
     */
    public static void insertData(ArrayList<BIBListData> ret,
                                  SportMatch sm) {
        boolean inserted = false;
        for (BIBListData listData : ret) {
            if ((listData.pictureName == null ? sm.country == null : listData.pictureName.equals(sm.country))) {
                if (listData.headerText.equals(sm.league)) {
                    // Removing first and then adding means an equal match already in the list is
                    // replaced and moved to the end.
                    listData.childs.remove(sm);
                    listData.childs.add(sm);
                    inserted = true;
                }
            }
        }
        if (inserted == false) {
            ArrayList<SportMatch> temp = new ArrayList<SportMatch>();
            temp.add(sm);
            ret.add(new BIBListData(sm.country, sm.league, temp, sm.leagueid, sm.matchDate));
        }
    }

    /**
     * Applies the same grouping as the other overload, starting from an empty list and also keying
     * on match date. One league played on two days gives two sections.
     */
    public static List<BIBListData> insertData(List<SportMatch> sportMatches) {
        List<BIBListData> matches = new ArrayList<BIBListData>();
        for (SportMatch sm : sportMatches) {
            boolean inserted = false;
            for (BIBListData listData : matches) {
                if ((listData.pictureName == null ? sm.country == null : listData.pictureName.equals(sm.country))) {
                    if (listData.headerText.equals(sm.league)) {
                        if(listData.date.equals(sm.matchDate)) {
                            listData.childs.remove(sm);
                            listData.childs.add(sm);
                            inserted = true;
                        }
                    }
                }
            }
            if (inserted == false) {
                ArrayList<SportMatch> temp = new ArrayList<SportMatch>();
                temp.add(sm);
                matches.add(new BIBListData(sm.country, sm.league, temp, sm.leagueid, sm.matchDate));
            }
        }
        return matches;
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
        dest.writeString(pictureName);
        dest.writeString(headerText);
        dest.writeString(leagueid);
        dest.writeList(childs);
    }

    public static final Parcelable.Creator<BIBListData> CREATOR = new Parcelable.Creator<BIBListData>() {
        @Override
        public BIBListData createFromParcel(Parcel source) {
            return new BIBListData(source);
        }

        @Override
        public BIBListData[] newArray(int size) {
            return new BIBListData[size];
        }
    };

    private BIBListData(Parcel in) {
        pictureName = in.readString();
        headerText = in.readString();
        leagueid = in.readString();
        childs = in.readArrayList(SportMatch.class.getClassLoader());
    }

	/**
	 * Removes the first match with the given id, searching only up to the first section that
	 * contains it, and drops that section if it ends up empty.
	 */
	public static void removeData(ArrayList<BIBListData> currentData,
			SportMatch match) {
		int temp = -1;
		int temp2 = -1;
		// temp holds the found child index and temp2 the index of the emptied section; -1 means
		// nothing was found yet.
		for (int j = 0; j < currentData.size() && temp == -1 && temp2 == -1; j++) {
			BIBListData temp3 = currentData.get(j);
			for (int i = 0; i < temp3.childs.size() && temp == -1; i++) {
				if (temp3.childs.get(i).matchid.equals(match.matchid)) {
					temp = i;
				}
			}
			if(temp != -1) {
				temp3.childs.remove(temp);
				if(currentData.get(j).childs.size() == 0) {
					temp2 = j;
				}
			}
		}
		// The section is removed after the loop so that indexes stay valid while iterating.
		if(temp2 != -1) {
			currentData.remove(temp2);
		}
	}

	/**
	 * Works like the other overload but takes the id directly and keeps a section even when it
	 * ends up empty.
	 */
	public static void removeData(ArrayList<BIBListData> currentData,
			String matchid) {
		int temp = -1;
		for (int j = 0; j < currentData.size() && temp == -1; j++) {
			BIBListData temp3 = currentData.get(j);
			for (int i = 0; i < temp3.childs.size() && temp == -1; i++) {
				if (temp3.childs.get(i).matchid.equals(matchid)) {
					temp = i;
				}
			}
			if(temp != -1) {
				temp3.childs.remove(temp);
			}
		}
	}
}
