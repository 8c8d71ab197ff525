/*
 * Backs the expandable filter menu. Each group is a BIBFilterData entry with header text, a
 * country image and a list of BIBFilterLeagueData leagues, and each child is one league with a
 * logo and a checkbox. setData rebuilds the list from the MainActivity data set that matches the
 * active tab (0 today, 1 live, 2 favorite) and the sport being shown, and records the matching
 * ServiceEnum in sportType. Checkbox state is not stored here: every bind and toggle reads or
 * writes string keys in the presenter's filter manager, built from sportType plus the group's
 * pictureQualifier, plus the leagueName for a league. After each toggle the list redraws and
 * MainActivity filters its shown data again.
 */
package de.zalnovio.livescores.views.main.filtermenu;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.zalnovio.livescores.R;
import de.zalnovio.livescores.data.models.sport.ServiceEnum;
import de.zalnovio.livescores.data.models.sport.hierarchy.BIBFilterData;
import de.zalnovio.livescores.data.models.sport.hierarchy.BIBFilterLeagueData;
import de.zalnovio.livescores.helper.network.ContentLoader;
import de.zalnovio.livescores.helper.ui.PinnedHeaderExpListView;
import de.zalnovio.livescores.views.main.MainActivity;

import java.util.ArrayList;

public class SportFilterAdapter extends BaseExpandableListAdapter
        implements PinnedHeaderExpListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {

    /**
     * Obtained once from the MainActivity singleton, so that activity must exist before the
     * adapter is constructed; it inflates both the group and the league row layouts.
     */
    private final LayoutInflater inflater;
    /**
     * Prefix of every filter key. It stays null until setData first assigns it. After that it
     * holds the plain sport for the today tab, or its LIVE or FAVORITE variant for the other tabs,
     * e.g. SOCCER, SOCCERLIVE or SOCCERFAVORITE.
     */
    private ServiceEnum sportType;
    // filter data for the filter menu
    public ArrayList<BIBFilterData> filterData;

    public SportFilterAdapter() {
        // Starts empty, so the group count is zero until setData runs.
        this.filterData = new ArrayList<>();
        this.inflater =
                (LayoutInflater)
                        MainActivity.getInstance()
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // creates the filter menu data for the active tab and the currently shown sport
    public void setData() {

        // Each branch calls toFilterData with the sportType left by the previous setData call
        // (null on the first call) and only afterwards stores the new value. For the today tab the
        // new value is the showing sport itself, assigned after the switch, so it is set even when
        // the sport falls into the default case.
        if (MainActivity.getInstance().getActiveTab() == 0) { // today data
            switch (MainActivity.getInstance().getPresenter().getCurrentShowingSport()) {
                case SOCCER:
                    filterData =
                            BIBFilterData.toFilterData(MainActivity.getInstance().soccerTodayData,
                                    sportType);
                    break;
                case DARTS:
                    filterData =
                            BIBFilterData.toFilterData(MainActivity.getInstance().dartsTodayData,
                                    sportType);
                    break;
                case TENNIS:
                    filterData =
                            BIBFilterData.toFilterData(MainActivity.getInstance().tennisTodayData,
                                    sportType);
                    break;
                case HANDBALL:
                    filterData =
                            BIBFilterData.toFilterData(MainActivity.getInstance().handballTodayData,
                                    sportType);
                    break;
                case BASKETBALL:
                    filterData =
                            BIBFilterData
                                    .toFilterData(MainActivity.getInstance().basketballTodayData,
                                            sportType);
                    break;
                case ICEHOCKEY:
                    filterData =
                            BIBFilterData
                                    .toFilterData(MainActivity.getInstance().icehockeyTodayData,
                                            sportType);
                    break;
                case RUGBY:
                    filterData =
                            BIBFilterData.toFilterData(MainActivity.getInstance().rugbyTodayData,
                                    sportType);
                    break;
                case VOLLEYBALL:
                    filterData =
                            BIBFilterData
                                    .toFilterData(MainActivity.getInstance().volleyballTodayData,
                                            sportType);
                    break;
                case BEACHVOLLEYBALL:
                    filterData =
                            BIBFilterData.toFilterData(
                                    MainActivity.getInstance().beachvolleyballTodayData, sportType);
                    break;
                case FOOTBALL:
                    filterData =
                            BIBFilterData.toFilterData(MainActivity.getInstance().footballTodayData,
                                    sportType);
                    break;
                default:
                    break;
            }
            sportType = MainActivity.getInstance().getPresenter().getCurrentShowingSport();
        } else if (MainActivity.getInstance().getActiveTab() == 1) { // live data
            switch (MainActivity.getInstance().getPresenter().getCurrentShowingSport()) {
                case SOCCER:
                    filterData =
                            BIBFilterData.toFilterData(MainActivity.getInstance().soccerLiveData,
                                    sportType);
                    sportType = ServiceEnum.SOCCERLIVE;
                    break;
                case DARTS:
                    filterData =
                            BIBFilterData.toFilterData(MainActivity.getInstance().dartsLiveData,
                                    sportType);
                    sportType = ServiceEnum.DARTSLIVE;
                    break;
                case TENNIS:
                    filterData =
                            BIBFilterData.toFilterData(MainActivity.getInstance().tennisLiveData,
                                    sportType);
                    sportType = ServiceEnum.TENNISLIVE;
                    break;
                case HANDBALL:
                    filterData =
                            BIBFilterData.toFilterData(MainActivity.getInstance().handballLiveData,
                                    sportType);
                    sportType = ServiceEnum.HANDBALLLIVE;
                    break;
                case BASKETBALL:
                    filterData =
                            BIBFilterData
                                    .toFilterData(MainActivity.getInstance().basketballLiveData,
                                            sportType);
                    sportType = ServiceEnum.BASKETBALLLIVE;
                    break;
                case ICEHOCKEY:
                    filterData =
                            BIBFilterData
                                    .toFilterData(MainActivity.getInstance().icehockeyLiveData,
                                            sportType);
                    sportType = ServiceEnum.ICEHOCKEYLIVE;
                    break;
                case RUGBY:
                    filterData =
                            BIBFilterData.toFilterData(MainActivity.getInstance().rugbyLiveData,
                                    sportType);
                    sportType = ServiceEnum.RUGBYLIVE;
                    break;
                case VOLLEYBALL:
                    filterData =
                            BIBFilterData
                                    .toFilterData(MainActivity.getInstance().volleyballLiveData,
                                            sportType);
                    sportType = ServiceEnum.VOLLEYBALLLIVE;
                    break;
                case BEACHVOLLEYBALL:
                    filterData =
                            BIBFilterData.toFilterData(
                                    MainActivity.getInstance().beachvolleyballLiveData, sportType);
                    sportType = ServiceEnum.BEACHVOLLEYBALLLIVE;
                    break;
                case FOOTBALL:
                    filterData =
                            BIBFilterData.toFilterData(MainActivity.getInstance().footballLiveData,
                                    sportType);
                    sportType = ServiceEnum.FOOTBALLLIVE;
                    break;
                default:
                    break;
            }
        } else if (MainActivity.getInstance().getActiveTab() == 2) { // favorite data
            switch (MainActivity.getInstance().getPresenter().getCurrentShowingSport()) {
                case SOCCER:
                    filterData =
                            BIBFilterData
                                    .toFilterData(MainActivity.getInstance().soccerFavoriteData,
                                            sportType);
                    sportType = ServiceEnum.SOCCERFAVORITE;
                    break;
                case DARTS:
                    filterData =
                            BIBFilterData.toFilterData(MainActivity.getInstance().dartsFavoriteData,
                                    sportType);
                    sportType = ServiceEnum.DARTSFAVORITE;
                    break;
                case TENNIS:
                    filterData =
                            BIBFilterData
                                    .toFilterData(MainActivity.getInstance().tennisFavoriteData,
                                            sportType);
                    sportType = ServiceEnum.TENNISFAVORITE;
                    break;
                case HANDBALL:
                    filterData =
                            BIBFilterData
                                    .toFilterData(MainActivity.getInstance().handballFavoriteData,
                                            sportType);
                    sportType = ServiceEnum.HANDBALLFAVORITE;
                    break;
                case BASKETBALL:
                    filterData =
                            BIBFilterData.toFilterData(
                                    MainActivity.getInstance().basketballFavoriteData, sportType);
                    sportType = ServiceEnum.BASKETBALLFAVORITE;
                    break;
                case ICEHOCKEY:
                    filterData =
                            BIBFilterData.toFilterData(
                                    MainActivity.getInstance().icehockeyFavoriteData, sportType);
                    sportType = ServiceEnum.ICEHOCKEYFAVORITE;
                    break;
                case RUGBY:
                    filterData =
                            BIBFilterData
                                    .toFilterData(MainActivity.getInstance().rugbyFavoriteData,
                                            sportType);
                    sportType = ServiceEnum.RUGBYFAVORITE;
                    break;
                case VOLLEYBALL:
                    filterData =
                            BIBFilterData.toFilterData(
                                    MainActivity.getInstance().volleyballFavoriteData, sportType);
                    sportType = ServiceEnum.VOLLEYBALLFAVORITE;
                    break;
                case BEACHVOLLEYBALL:
                    filterData =
                            BIBFilterData.toFilterData(
                                    MainActivity.getInstance().beachvolleyballFavoriteData,
                                    sportType);
                    sportType = ServiceEnum.BEACHVOLLEYBALLFAVORITE;
                    break;
                case FOOTBALL:
                    filterData =
                            BIBFilterData.toFilterData(
                                    MainActivity.getInstance().footballFavoriteData, sportType);
                    sportType = ServiceEnum.FOOTBALLFAVORITE;
                    break;
                default:
                    break;
            }
        }
        // Redraws the list even when no branch matched.
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // One group per BIBFilterData entry.
        return this.filterData.size();
    }

    @Override
    public int getChildrenCount(int childtPosition) {
        // The parameter is a group position despite its name; this returns the number of leagues
        // in that group.
        return this.filterData.get(childtPosition).childs.size();
    }

    // list title
    @Override
    public BIBFilterData getGroup(int childtPosition) {
        return this.filterData.get(childtPosition);
    }

    // content of each group
    @Override
    public BIBFilterLeagueData getChild(int groupPosition, int childPosition) {
        return this.filterData.get(groupPosition).childs.get(childPosition);
    }

    @Override
    public long getGroupId(int childtPosition) {
        // Ids are plain positions, which is why hasStableIds reports false: after setData replaces
        // the list, the same id can point at a different group.
        return childtPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int childtPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        final BIBFilterData filterData = getGroup(childtPosition);

        // Reuses a recycled row when one is given. The checkbox, listener, title and image are all
        // set again below, so nothing from the row's previous group remains.
        if (convertView == null) {
            convertView =
                    inflater.inflate(R.layout.menu_frame_filter_group_item, parent,
                            false);
        }

        final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
        // check if there was already a filter
        if (MainActivity.getInstance()
                .getPresenter()
                .getFilterManager()
                .hasFilter(sportType + filterData.pictureQualifier)) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }

        // This is a click listener, so setting the checked state above does not trigger a toggle.
        // The listener is replaced on each bind so that it captures this row's group.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setGroupCheckBox(filterData);
            }
        });

        final TextView txtTitle = (TextView) convertView.findViewById(R.id.leagueHeader);
        txtTitle.setText(filterData.headerText);

        final ImageView countryLogo = (ImageView) convertView.findViewById(R.id.countryLogo);
        final ProgressBar countrySpinner = (ProgressBar) convertView.findViewById(R.id.progressCountry);
        // The pictureQualifier doubles as the image key, and the spinner is handed to the loader
        // together with the image view.
        ContentLoader.getInstance(MainActivity.getInstance()).loadImage(
                filterData.pictureQualifier,
                countryLogo,
                countrySpinner
        );

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {

        final BIBFilterData headerData = getGroup(groupPosition);

        if (convertView == null) {
            convertView =
                    inflater.inflate(R.layout.menu_frame_filter_list_item, parent,
                            false);
        }

        final FrameLayout leagueContainer = (FrameLayout) convertView.findViewById(R.id.leagueContainer);
        // Made visible on every bind, because a recycled row may carry a different visibility.
        leagueContainer.setVisibility(View.VISIBLE);

        final ImageView leagueLogo = (ImageView) convertView.findViewById(R.id.leagueLogo);
        final ProgressBar leagueSpinner = (ProgressBar) convertView.findViewById(R.id.progressLeague);
        // League logos are keyed by the league id followed by the literal suffix lid.
        ContentLoader.getInstance(MainActivity.getInstance()).loadImage(
                headerData.childs.get(childPosition).leagueId + "lid",
                leagueLogo,
                leagueSpinner
        );

        final CheckBox childCheckBox = (CheckBox) convertView.findViewById(R.id.checkBox);
        // check if already was filtered
        if (MainActivity.getInstance()
                .getPresenter()
                .getFilterManager()
                .hasFilter(
                        sportType + headerData.pictureQualifier + headerData.childs.get(childPosition).leagueName)) {
            childCheckBox.setChecked(true);
        } else {
            childCheckBox.setChecked(false);
        }


        // Captures this bind's group and child position, so the checkbox toggles through the same
        // path as a row click.
        childCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setChildCheckBox(headerData, childPosition);
            }
        });

        final TextView txtTitle = (TextView) convertView.findViewById(R.id.leagueHeader);
        txtTitle.setText(headerData.childs.get(childPosition).leagueName);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every league row accepts clicks, and the fragment routes those clicks to
        // setVisibleItems.
        return true;
    }

    /**
     * Toggles the league at the given positions, so tapping the row acts like tapping its
     * checkbox.
     */
    public void setVisibleItems(int groupPos, int childPos) {
        setChildCheckBox(filterData.get(groupPos), childPos);
    }

    /**
     * Flips one league's filter key. Removing a league also drops its group key, because the group
     * box is checked only while all its leagues are. Adding a league scans every league of the
     * group. If each league key is then present, it calls setGroupCheckBox, which adds the group
     * key when absent. In that path the redraw and the data filtering run twice: once inside that
     * call and once at the end here.
     */
    private void setChildCheckBox(BIBFilterData listData, int childPosition) {
        // remove filter
        if (MainActivity.getInstance()
                .getPresenter()
                .getFilterManager()
                .hasFilter(
                        sportType + listData.pictureQualifier + listData.childs.get(childPosition).leagueName)) {
            Log.e("Removing Filter", sportType + listData.pictureQualifier + listData.childs.get(childPosition).leagueName);
            MainActivity.getInstance()
                    .getPresenter()
                    .getFilterManager()
                    .removeFilter(
                            sportType + listData.pictureQualifier + listData.childs.get(childPosition).leagueName);
            MainActivity.getInstance()
                    .getPresenter()
                    .getFilterManager()
                    .removeFilter(sportType + listData.pictureQualifier);
        } else { // add filter and check if all childs are set, if yes set parent true too
            Log.e("Adding Filter", sportType + listData.pictureQualifier + listData.childs.get(childPosition).leagueName);
            MainActivity.getInstance()
                    .getPresenter()
                    .getFilterManager()
                    .setFilter(
                            sportType + listData.pictureQualifier + listData.childs.get(childPosition).leagueName);
            // Starts true and becomes false for good once any league key is missing, since true &
            // false stays false. An empty league list would leave it true.
            boolean setGroup = true;
            for (BIBFilterLeagueData filterChild : listData.childs) {
                if (MainActivity.getInstance()
                        .getPresenter()
                        .getFilterManager()
                        .hasFilter(sportType + listData.pictureQualifier + filterChild.leagueName)) {
                    setGroup &= true;
                } else {
                    setGroup &= false;
                }
            }
            if (setGroup) {
                setGroupCheckBox(listData);
            }
        }
        // Redraws the rows so both league and group checkboxes show the new keys, then has
        // MainActivity filter its shown data again.
        notifyDataSetChanged();
        MainActivity.getInstance().filterUpcomingLiveOrFavoriteData();
    }

    /**
     * Toggles a whole group. If the group key is present, it removes that key and every league key
     * under it; otherwise it sets the group key and every league key. Keys use the current
     * sportType, so the same group on another tab is not affected.
     */
    private void setGroupCheckBox(BIBFilterData data) {
        // remove filter for group and childs
        if (MainActivity.getInstance()
                .getPresenter()
                .getFilterManager()
                .hasFilter(sportType + data.pictureQualifier)) {
            Log.e("Removing Filter", sportType + data.pictureQualifier);
            MainActivity.getInstance().getPresenter().getFilterManager()
                    .removeFilter(sportType + data.pictureQualifier);
            for (BIBFilterLeagueData filterLeagueData : data.childs) {
                MainActivity.getInstance()
                        .getPresenter()
                        .getFilterManager()
                        .removeFilter(sportType + data.pictureQualifier + filterLeagueData.leagueName);
            }
        } else { // add filter for group and childs
            Log.e("Adding Filter", sportType + data.pictureQualifier);
            MainActivity.getInstance().getPresenter().getFilterManager()
                    .setFilter(sportType + data.pictureQualifier);
            for (BIBFilterLeagueData filterLeagueData : data.childs) {
                MainActivity.getInstance()
                        .getPresenter()
                        .getFilterManager()
                        .setFilter(sportType + data.pictureQualifier + filterLeagueData.leagueName);
            }
        }
        notifyDataSetChanged();
        MainActivity.getInstance().filterUpcomingLiveOrFavoriteData();
    }

    // remove all items from filter and set checkboxes false
    public void reset() {
        // With no groups shown, nothing is removed, but the menu still closes.
        if (filterData.size() > 0) {
            // Passes only sportType, which is the prefix of every key this adapter creates for the
            // current sport and tab.
            MainActivity.getInstance().getPresenter().getFilterManager()
                    .removeSportFromFilter(sportType);
            notifyDataSetChanged();
        }
        // Closes the sliding menu to show the main content.
        MainActivity.getInstance().getSlidingMenu().showContent();
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a PinnedHeaderExpListView can redraw a pinned header; other list types are ignored.
        // The first visible position is passed on unchanged.
        if (view instanceof PinnedHeaderExpListView) {
            ((PinnedHeaderExpListView) view).configureHeaderView(firstVisibleItem);
        }
    }
}
