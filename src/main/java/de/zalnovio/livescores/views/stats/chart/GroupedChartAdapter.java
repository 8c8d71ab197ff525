/*
 * Supplies an expandable list of league standings, grouped by division, with one header per
 * division and one row per team. setGroupedTableData sorts the groups and their rows, then stores
 * them with the table type in two shared fields. Every view and count method reads those fields.
 * The table type picks the row and header layouts. While no data has been set, the group count is
 * 0, so nothing is drawn. On each scroll the list is told the first visible position, and
 * configurePinnedHeader fills a given header view for a group and an alpha value.
 */
package de.zalnovio.livescores.views.stats.chart;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.zalnovio.livescores.R;
import de.zalnovio.livescores.data.models.stats.GroupedTableData;
import de.zalnovio.livescores.data.models.stats.TableData;
import de.zalnovio.livescores.helper.network.ContentLoader;
import de.zalnovio.livescores.helper.tools.Tools;
import de.zalnovio.livescores.helper.ui.PinnedHeaderExpListView;
import de.zalnovio.livescores.helper.ui.PinnedHeaderExplvAdapter;
import de.zalnovio.livescores.views.main.MainActivity;
import de.zalnovio.livescores.views.stats.StatsActivity;
import de.zalnovio.livescores.views.stats.StatsActivity.TableType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import static android.text.TextUtils.concat;
import static de.zalnovio.livescores.views.stats.StatsActivity.CUSTOMFONT;

/**
 * Acts as the expandable-list adapter, the pinned-header source and the scroll listener at once,
 * so one object both draws the rows and keeps the pinned header in step with scrolling.
 */
public class GroupedChartAdapter extends PinnedHeaderExplvAdapter implements PinnedHeaderExpListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {

    /**
     * Null until setGroupedTableData runs. Groups are in divisionName order and each group's rows
     * are in name order.
     */
    public ArrayList<GroupedTableData> groupedTableData;
    /**
     * Chooses the row layout in getChildView and the header layout in getGroupView. TABLEDATA,
     * TDFOOTBALL and TDICEHOCKEY have their own row branches, and any other value falls through to
     * the basketball row.
     */
    public TableType tableType;

    /**
     * Passes null to the superclass. The real data only arrives through setGroupedTableData.
     */
    public GroupedChartAdapter() {
        super(null);
    }

    /**
     * Sorts the caller's list in place, so the caller sees the new order too. String.compareTo is
     * case-sensitive and compares code points, so "Zurich" sorts before "atlanta". Each
     * divisionName and each row name must be non-null, or the sort throws NullPointerException.
     */
    public void setGroupedTableData(ArrayList<GroupedTableData> groupedTabledata, TableType tableType) {
        Collections.sort(groupedTabledata, new Comparator<GroupedTableData>() {
            @Override
            public int compare(GroupedTableData lhs, GroupedTableData rhs) {
                return lhs.divisionName.compareTo(rhs.divisionName);
            }
        });
        // Sorts the rows of each division by team name, so row order no longer follows standing.
        for (GroupedTableData table : groupedTabledata) {
            Collections.sort(table.dataAtSameDivision, new Comparator<TableData>() {
                @Override
                public int compare(TableData lhs, TableData rhs) {
                    return lhs.name.compareTo(rhs.name);
                }
            });
        }

        this.groupedTableData = groupedTabledata;
        this.tableType = tableType;
        // Called after both fields are set, so the redraw reads the new data and the matching
        // table type together.
        notifyDataSetChanged();
    }

    /**
     * Left empty; data is supplied through setGroupedTableData instead.
     */
    @Override
    public void setData() {

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Has no bounds or null check. Positions must come from the counts reported by this
        // adapter.
        return groupedTableData.get(groupPosition).dataAtSameDivision.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions and therefore change whenever the data is re-sorted, which
        // matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 when there is no data. Otherwise groupPosition must be a valid index.
        return (groupedTableData != null && groupedTableData.size() > 0) ? groupedTableData.get(groupPosition).dataAtSameDivision.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupedTableData.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupedTableData != null ? groupedTableData.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Picks a layout from tableType, reuses convertView when one is given, and fills every field.
     * Null or missing values are shown as "-" or the zero string.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        TableData chartObject = (TableData) getChild(groupPosition, childPosition);

        if (tableType == TableType.TABLEDATA) {
            if (convertView == null) {

                convertView = StatsActivity.getInstance().getLayoutInflater().inflate(R.layout.fragment_chart_item,
                        parent, false);
            }

            // Stripes the rows of the plain table only: odd children (1, 3, 5…) get the grey
            // background and even ones get white. The background is set on every call, so a
            // recycled view cannot keep the wrong colour.
            if ((childPosition % 2 == 1)) {
                convertView.setBackgroundResource(R.color.pt_lighter_grey);
            } else {
                convertView.setBackgroundResource(R.color.pt_white);
            }

            TextView position = (TextView) convertView.findViewById(R.id.positionTotal);
            // Shows the position stored in the data, not the row index. Rows are sorted by name,
            // so the index would not match the standing.
            position.setText(concat(chartObject.positionTotal + "."));

            ImageView trend = (ImageView) convertView.findViewById(R.id.trend);
            // Makes the icon visible first, because a recycled view may have been hidden by an
            // earlier failed parse.
            try {
                trend.setVisibility(View.VISIBLE);
                // Integer.parseInt throws NumberFormatException for null or non-numeric text,
                // which hides the icon. "2" shows up, "-1" shows down and "0" shows the line.
                if (Integer.parseInt(chartObject.changeTotal) > 0) {
                    trend.setImageResource(R.drawable.up);
                } else if (Integer.parseInt(chartObject.changeTotal) < 0) {
                    trend.setImageResource(R.drawable.down);
                } else {
                    trend.setImageResource(R.drawable.line);
                }
            } catch (NumberFormatException nfe) {
                // not possible to convert string
                trend.setVisibility(View.GONE);
            }

            ImageView personGroupPicture = (ImageView) convertView
                    .findViewById(R.id.teampicoriginal);
            ProgressBar personGroupPictureSpinner = (ProgressBar) convertView.findViewById(R.id.teampicspinner);
            // Loads the team picture with the key betradarUid plus a trailing underscore into the
            // image view, passing the spinner alongside.
            ContentLoader.getInstance(StatsActivity.getInstance()).loadImage(chartObject.betradarUid + "_", personGroupPicture, personGroupPictureSpinner);

            TextView group = (TextView) convertView.findViewById(R.id.name);
            group.setText(chartObject.name);

            // Limits the name to 45% of the screen width. The division by 100 happens first, in
            // integers: a width of 1080 gives 10 * 45 = 450 pixels, not 486.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            StatsActivity.getInstance().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;
            (group).setMaxWidth(screenWidth / 100 * 45);

            TextView totalMatches = (TextView) convertView.findViewById(R.id.matchesTotal);
            if (chartObject.matchesTotal != null) {
                totalMatches.setText(chartObject.matchesTotal);
            } else {
                totalMatches.setText("-");
            }

            TextView goals = (TextView) convertView.findViewById(R.id.goals);
            TextView diff = (TextView) convertView.findViewById(R.id.diff);
            if (chartObject.goalsForTotal != null && chartObject.goalsAgainstTotal != null) {

                // "-1" marks a missing count and is shown as "-". For example, goals for "12" and
                // goals against "-1" show "12:-".
                goals.setText(((chartObject.goalsForTotal.equals("-1")) ? "-" : chartObject.goalsForTotal)
                        + ":"
                        + ((chartObject.goalsAgainstTotal.equals("-1")) ? "-" : chartObject.goalsAgainstTotal));
                // The difference is only computed when neither value is "-1", and then both must
                // parse as integers. For example, "12" and "7" give "5".
                diff.setText((chartObject.goalsForTotal.equals("-1") || chartObject.goalsAgainstTotal.equals("-1")) ? "-" : ("" + (Integer.parseInt(chartObject.goalsForTotal) - Integer.parseInt(chartObject.goalsAgainstTotal))));

            } else {
                // Both counts null gives "-:-" and "-". If only one is null, this branch is also
                // taken.
                goals.setText("-:-");
                diff.setText("-");
            }

            TextView points = (TextView) convertView.findViewById(R.id.points);
            if (chartObject.pointsTotal != null) {
                points.setText(chartObject.pointsTotal);
            } else {
                points.setText("-");
            }

        } else if (tableType == TableType.TDFOOTBALL) {

            if (convertView == null) {
                convertView = StatsActivity.getInstance().getLayoutInflater().inflate(
                        R.layout.fragment_chart_football_item, parent, false);
            }

            TextView position = (TextView) convertView.findViewById(R.id.positionTotal);
            // The football, ice hockey and basketball rows number by index plus one. Because rows
            // are name-sorted, this is alphabetical position: the third name shows "3.".
            position.setText(concat((childPosition + 1) + "."));

            TextView pct = (TextView) convertView.findViewById(R.id.percentage);
            if (chartObject.league_pctTotal != null) {
                pct.setText(chartObject.league_pctTotal);
            } else {
                // A null percentage shows the zero string resource rather than "-".
                pct.setText(StatsActivity.getInstance().getString(R.string.zero));
            }

            ImageView teamPicOriginal = (ImageView) convertView
                    .findViewById(R.id.teampicoriginal);
            ProgressBar teamPicpinnerSpinner = (ProgressBar) convertView.findViewById(R.id.teampicspinner);
            ContentLoader.getInstance(StatsActivity.getInstance()).loadImage(chartObject.betradarUid + "_", teamPicOriginal, teamPicpinnerSpinner);

            TextView group = (TextView) convertView.findViewById(R.id.name);
            group.setText(chartObject.name);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            StatsActivity.getInstance().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;
            (group).setMaxWidth(screenWidth / 100 * 45);

            TextView wins = (TextView) convertView
                    .findViewById(R.id.wins);
            if (chartObject.league_winTotal != null) {
                wins.setText(chartObject.league_winTotal);
            } else {
                wins.setText("-");
            }

            TextView losses = (TextView) convertView.findViewById(R.id.losses);
            if (chartObject.league_lossTotal != null) {
                losses.setText(chartObject.league_lossTotal);
            } else {
                losses.setText("-");
            }

            TextView goals = (TextView) convertView.findViewById(R.id.total);
            if (chartObject.league_goalsTotalDiff != null) {
                goals.setText(chartObject.league_goalsTotalDiff);
            } else {
                goals.setText("-");
            }

        } else if (tableType == TableType.TDICEHOCKEY) {
            if (convertView == null) {
                convertView = StatsActivity.getInstance().getLayoutInflater().inflate(
                        R.layout.fragment_chart_icehockey_item, parent, false);
            }

            TextView position = (TextView) convertView.findViewById(R.id.positionTotal);
            position.setText(concat((childPosition + 1) + "."));

            // Null goals and null wins show the zero string resource. Null overtime losses and
            // null points show "-".
            TextView goals = (TextView) convertView.findViewById(R.id.goals);
            if (chartObject.goalsForTotalNHL != null) {
                goals.setText(chartObject.goalsForTotalNHL);
            } else {
                goals.setText(StatsActivity.getInstance().getString(R.string.zero));
            }

            TextView wins = (TextView) convertView.findViewById(R.id.wins);
            if (chartObject.winTotalNHL != null) {
                wins.setText(chartObject.winTotalNHL);
            } else {
                wins.setText(StatsActivity.getInstance().getString(R.string.zero));
            }

            ImageView teamPicOriginal = (ImageView) convertView
                    .findViewById(R.id.teampicoriginal);
            ProgressBar teamPicpinnerSpinner = (ProgressBar) convertView.findViewById(R.id.teampicspinner);
            ContentLoader.getInstance(StatsActivity.getInstance()).loadImage(chartObject.betradarUid + "_", teamPicOriginal, teamPicpinnerSpinner);

            TextView group = (TextView) convertView.findViewById(R.id.name);
            group.setText(chartObject.name);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            StatsActivity.getInstance().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;
            (group).setMaxWidth(screenWidth / 100 * 45);

            TextView overtime = (TextView) convertView.findViewById(R.id.lossOverTime);
            if (chartObject.lossOverTimeTotalNHL != null) {
                overtime.setText(chartObject.lossOverTimeTotalNHL);
            } else {
                overtime.setText("-");
            }

            TextView diff = (TextView) convertView.findViewById(R.id.diff);
            // Values that fail Tools.tryParseInt count as 0 before subtracting. For example, goals
            // for "25" and goals against null show "25".
            int goalsForTotalNHL = Tools.tryParseInt(chartObject.goalsForTotalNHL) ? Integer.parseInt(chartObject.goalsForTotalNHL) : 0;
            int goalsAgainstTotalNHL = Tools.tryParseInt(chartObject.goalsAgainstTotalNHL) ? Integer.parseInt(chartObject.goalsAgainstTotalNHL) : 0;
            diff.setText(concat("" + (goalsForTotalNHL - goalsAgainstTotalNHL)));

            TextView totalpoints = (TextView) convertView.findViewById(R.id.points);
            if (chartObject.pointsTotalNHL != null) {
                totalpoints.setText(chartObject.pointsTotalNHL);
            } else {
                totalpoints.setText("-");
            }
        } else {
            // Every table type other than the three above, including basketball, uses the
            // basketball row layout.
            if (convertView == null) {

                convertView = StatsActivity.getInstance().getLayoutInflater().inflate(R.layout.fragment_chart_basketball_item,
                        parent, false);
            }

            TextView position = (TextView) convertView.findViewById(R.id.positionTotal);
            position.setText(concat((childPosition + 1) + "."));

            TextView pct = (TextView) convertView.findViewById(R.id.percentage);
            if (chartObject.league_pctTotalNBA != null) {
                pct.setText(chartObject.league_pctTotalNBA);
            } else {
                pct.setText(StatsActivity.getInstance().getString(R.string.zero));
            }

            ImageView teamPicOriginal = (ImageView) convertView.findViewById(R.id.teampicoriginal);
            ProgressBar teamPicpinnerSpinner = (ProgressBar) convertView.findViewById(R.id.teampicspinner);
            ContentLoader.getInstance(StatsActivity.getInstance()).loadImage(chartObject.betradarUid + "_", teamPicOriginal, teamPicpinnerSpinner);

            TextView group = (TextView) convertView.findViewById(R.id.name);
            group.setText(chartObject.name);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            StatsActivity.getInstance().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;
            (group).setMaxWidth(screenWidth / 100 * 45);

            TextView wins = (TextView) convertView.findViewById(R.id.wins);
            if (chartObject.league_winTotalNBA != null) {
                wins.setText(chartObject.league_winTotalNBA);
            } else {
                wins.setText("-");
            }

            TextView losses = (TextView) convertView.findViewById(R.id.losses);
            if (chartObject.league_lossTotalNBA != null) {
                losses.setText(chartObject.league_lossTotalNBA);
            } else {
                losses.setText("-");
            }

            TextView average = (TextView) convertView.findViewById(R.id.average);
            // Fills the "average" field with points for minus points against. Unparsable values
            // count as 0, so "98" and "101" give "-3".
            int firstparam = !Tools.tryParseInt(chartObject.goalsForTotalNBA) ? 0 : Integer.parseInt(chartObject.goalsForTotalNBA);
            average.setText(concat("" + (firstparam - (!Tools.tryParseInt(chartObject.goalsAgainstTotalNBA) ? 0 : Integer.parseInt(chartObject.goalsAgainstTotalNBA)))));
        }
        return convertView;

    }

    /**
     * Inflates a header layout only for basketball, football and ice hockey.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupedTableData groupedTableDataHeader = (GroupedTableData) getGroup(groupPosition);

        if (convertView == null) {

            // Takes the inflater from the MainActivity instance, whereas rows are inflated through
            // the StatsActivity instance.
            LayoutInflater inflater = (LayoutInflater) MainActivity.getInstance()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            switch (tableType) {
                case TDBASKETBALL:
                    convertView = inflater.inflate(R.layout.fragment_chart_basketball_header, null);
                    break;
                case TDFOOTBALL:
                    convertView = inflater.inflate(R.layout.fragment_chart_football_header, null);
                    break;
                case TDICEHOCKEY:
                    convertView = inflater.inflate(R.layout.fragment_chart_icehockey_header, null);
                    break;
                // For TABLEDATA or any other type, no layout is inflated and a new convertView
                // stays null.
                default:
                    break;
            }
        }
        // If convertView is null, or the layout has no chartsHeader view, findViewById throws. The
        // exception is caught and logged, and the returned view is then null.
        try {
            TextView groupedTableHeader = (TextView) convertView.findViewById(R.id.chartsHeader);
            // The bold call is followed by setTypeface(CUSTOMFONT), so CUSTOMFONT is the typeface
            // left on the view.
            groupedTableHeader.setTypeface(null, Typeface.BOLD);
            groupedTableHeader.setText(groupedTableDataHeader.divisionName);
            groupedTableHeader.setTypeface(CUSTOMFONT);
        } catch (NullPointerException ec) {
            Log.e("Null Exception:", ec.getMessage());
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Fills the pinned header view passed in with the division name of groupPosition, in the same
     * way getGroupView does. groupPosition must be a valid group index.
     */
    @Override
    public void configurePinnedHeader(View v, int groupPosition, int alpha) {
        GroupedTableData groupedTableDataHeader = (GroupedTableData) getGroup(groupPosition);
        TextView groupedTableHeader = (TextView) v.findViewById(R.id.chartsHeader);
        groupedTableHeader.setTypeface(null, Typeface.BOLD);
        groupedTableHeader.setText(groupedTableDataHeader.divisionName);
        groupedTableHeader.setTypeface(CUSTOMFONT);
        // A full alpha of 255 is mapped to half opacity, 0.5. Any other value is passed to
        // setAlpha as it is.
        if (alpha == 255) {
            groupedTableHeader.setAlpha((float) 0.5);
        } else {
            groupedTableHeader.setAlpha(alpha);
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }


    /**
     * Forwards the first visible position on every scroll, but only when the list is a
     * PinnedHeaderExpListView. Other lists are ignored.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (view instanceof PinnedHeaderExpListView) {
            ((PinnedHeaderExpListView) view).configureHeaderView(firstVisibleItem);
        }
    }


}
