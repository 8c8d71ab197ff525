/*
 * Binds league-table rows to an expandable list as the children of one fixed group whose view is a
 * static header layout. setTableData replaces the row list and notifies the list, and each child
 * view is filled from one TableData entry. The adapter also listens to scrolling and forwards the
 * first visible position to the pinned-header list so the header can be repositioned.
 */
package de.zalnovio.livescores.views.stats.chart;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.zalnovio.livescores.R;
import de.zalnovio.livescores.data.models.stats.TableData;
import de.zalnovio.livescores.helper.network.ContentLoader;
import de.zalnovio.livescores.helper.ui.PinnedHeaderExpListView;
import de.zalnovio.livescores.helper.ui.PinnedHeaderExplvAdapter;
import de.zalnovio.livescores.views.stats.StatsActivity;

import java.util.ArrayList;

public class ChartAdapter extends PinnedHeaderExplvAdapter implements PinnedHeaderExpListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {

    /**
     * Passes null to the base adapter; rows come only from tableData.
     */
    public ChartAdapter() {
        super(null);
    }

    /**
     * Null until setTableData runs, and getChildrenCount dereferences it, so it must be set before
     * the list asks for counts. ChartFragment also saves this list directly.
     */
    public ArrayList<TableData> tableData;

    public StatsActivity.TableType tableType;

    public void setTableData(final ArrayList<TableData> tableData, StatsActivity.TableType tableType) {
        this.tableData = tableData;
        this.tableType = tableType;
        notifyDataSetChanged();
    }

    @Override
    public void setData() {

    }

    //Group methods
    @Override
    public int getGroupCount() {
        // There is always exactly one group, the table header, and every row is its child.
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return tableData.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The header carries no data, so there is no group object.
        return null;
    }

    @Override
    public TableData getChild(int groupPosition, int childPosition) {
        return tableData.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they do not follow a row when the data is replaced.
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            // Only inflated when nothing is recycled, since the header has no per-row content.
            convertView = StatsActivity.getInstance().getLayoutInflater().inflate(R.layout.fragment_chart_header, parent, false);
        }

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View convertView, final ViewGroup parent) {
        final TableData item = getChild(groupPosition, childPosition);

        if (convertView == null) {
            convertView = StatsActivity.getInstance().getLayoutInflater().inflate(R.layout.fragment_chart_item, parent, false);
        }

        // Zebra striping: row 0 is white, row 1 is light grey, row 2 is white, and so on.
        if (childPosition % 2 == 1) {
            convertView.setBackgroundResource(R.color.pt_lighter_grey);
        } else {
            convertView.setBackgroundResource(R.color.pt_white);
        }

        final TextView positionTotal = (TextView) convertView.findViewById(R.id.positionTotal);
        // For example, position 3 is shown as "3.".
        positionTotal.setText(TextUtils.concat(item.positionTotal + "."));

        final ImageView changeTotal = (ImageView) convertView.findViewById(R.id.trend);
        // The trend icon is made visible first because a recycled row may still be hidden. A
        // positive change shows up, a negative one shows down, and zero shows a line. A null or
        // non-numeric value throws NumberFormatException and hides the icon.
        try {
            changeTotal.setVisibility(View.VISIBLE);
            if (Integer.parseInt(item.changeTotal) > 0) {
                changeTotal.setImageResource(R.drawable.up);
            } else if (Integer.parseInt(item.changeTotal) < 0) {
                changeTotal.setImageResource(R.drawable.down);
            } else {
                changeTotal.setImageResource(R.drawable.line);
            }
        } catch (NumberFormatException ex) {
            changeTotal.setVisibility(View.GONE);
        }

        final ImageView teamPicOriginal = (ImageView) convertView.findViewById(R.id.teampicoriginal);
        final ProgressBar teamPicSpinner = (ProgressBar) convertView.findViewById(R.id.teampicspinner);
        // The image key is the team's betradarUid followed by an underscore, and the spinner is
        // passed so the loader can show it while the image loads.
        ContentLoader.getInstance(StatsActivity.getInstance()).loadImage(item.betradarUid + "_", teamPicOriginal, teamPicSpinner);

        final TextView name = (TextView) convertView.findViewById(R.id.name);
        name.setText(item.name);
        // Caps the name at about 45% of the screen width. The integer division happens first, so a
        // width of 1080 gives 10 * 45 = 450 pixels rather than 486.
        final DisplayMetrics dm = new DisplayMetrics();
        StatsActivity.getInstance().getWindowManager().getDefaultDisplay().getMetrics(dm);
        name.setMaxWidth(dm.widthPixels / 100 * 45);

        final TextView matchesTotal = (TextView) convertView.findViewById(R.id.matchesTotal);
        // A missing count is shown as a dash.
        if (item.matchesTotal != null) {
            matchesTotal.setText(item.matchesTotal);
        } else {
            matchesTotal.setText("-");
        }

        final TextView goals = (TextView) convertView.findViewById(R.id.goals);
        final TextView diff = (TextView) convertView.findViewById(R.id.diff);
        // "-1" marks an unknown value. For example, 12 and 8 show "12:8" with a difference of 4,
        // while -1 and 8 show "-:8" with a difference of "-".
        if (item.goalsForTotal != null && item.goalsAgainstTotal != null) {
            goals.setText((item.goalsForTotal.equals("-1") ? "-" : item.goalsForTotal) + ":" + (item.goalsAgainstTotal.equals("-1") ? "-" : item.goalsAgainstTotal));
            diff.setText(!item.goalsForTotal.equals("-1") && !item.goalsAgainstTotal.equals("-1") ? (Integer.parseInt(item.goalsForTotal) - Integer.parseInt(item.goalsAgainstTotal)) + "" : "-");
        } else {
            goals.setText("-:-");
            diff.setText("-");
        }

        final TextView points = (TextView) convertView.findViewById(R.id.points);
        if (item.pointsTotal != null) {
            points.setText(item.pointsTotal);
        } else {
            points.setText("-");
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are display-only and cannot be selected.
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only the pinned-header list can reposition its header; other lists are ignored.
        if (view instanceof PinnedHeaderExpListView) {
            ((PinnedHeaderExpListView) view).configureHeaderView(firstVisibleItem);
        }
    }

    @Override
    public void configurePinnedHeader(View v, int position, int alpha) {

    }
}
