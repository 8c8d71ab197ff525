/*
 * Groups standings rows by division name and carries each group between Android components as a
 * parcel. insertData adds a row to the group whose name equals the row's divisionname, or opens a
 * new group for it. A list of groups is therefore built by repeated insertData calls on one shared
 * ArrayList. compareTo orders groups by name, and sortData orders the rows inside one group by
 * team name.
 */
package de.zalnovio.livescores.data.models.stats;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class GroupedTableData implements Parcelable, Comparable {

    public String divisionName = "";
    /**
     * Stays null after the no-arg constructor, so it must be assigned before insertData or
     * sortData touch this group.
     */
    public ArrayList<TableData> dataAtSameDivision;

    public GroupedTableData (){ }

    private GroupedTableData(Parcel in) {
        divisionName = in.readString();
        // Reads fields in the order writeToParcel wrote them: name first, then the list, whose
        // items are recreated with TableData's class loader.
        dataAtSameDivision = in.readArrayList(TableData.class.getClassLoader());
    }

    public GroupedTableData(String divisionname, ArrayList<TableData> dataAtSameDivision) {
        this.divisionName = divisionname;
        this.dataAtSameDivision = dataAtSameDivision;
    }

    public static void insertData(ArrayList<GroupedTableData> ret, TableData td) {

        boolean inserted = false;
        final String toBeInsertedMatchDay =  td.divisionname;
        for (GroupedTableData listData : ret) {
            // A row whose divisionname is null never matches here, so each such row ends up in a
            // group of its own.
            if(listData.divisionName != null && listData.divisionName.equals(toBeInsertedMatchDay)) {
                listData.dataAtSameDivision.add(td);
                inserted = true;
            }
        }

        if(!inserted) {
            ArrayList<TableData> temp = new ArrayList<>();
            temp.add(td);
            ret.add(new GroupedTableData(toBeInsertedMatchDay, temp));
        }

    }

    @Override
    public int compareTo(Object another) {
        if(!(another instanceof GroupedTableData))
            throw new UnsupportedOperationException("Cannot compare type PastGameData with an object of another type");

        final String otherName = ((GroupedTableData)another).divisionName;
        // A null name sorts before any non-null name, and two null names compare equal.
        if (this.divisionName == null)
            return otherName == null ? 0 : -1;
        if (otherName == null)
            return 1;
        return this.divisionName.compareTo(otherName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(divisionName);
        dest.writeList(dataAtSameDivision);
    }

    public static final Creator<GroupedTableData> CREATOR = new Creator<GroupedTableData>() {
        @Override
        public GroupedTableData createFromParcel(Parcel source) {
            return new GroupedTableData(source);
        }

        @Override
        public GroupedTableData[] newArray(int size) {
            return new GroupedTableData[size];
        }
    };

    public void sortData() {
        // Needs every row's name to be non-null; String.compareTo is case-sensitive, so uppercase
        // names sort before lowercase ones.
        Collections.sort(this.dataAtSameDivision, new Comparator<TableData>() {
            @Override
            public int compare(TableData lhs, TableData rhs) {
                return lhs.name.compareTo(rhs.name);
            }
        });
    }
}
