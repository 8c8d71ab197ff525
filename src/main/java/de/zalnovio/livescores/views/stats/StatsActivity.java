/*
 * Shows statistics for one league in a tabbed pager. onCreate reads the sport, country, league
 * name and league id from the intent or from saved state, fills the action bar, header and country
 * logo, and sends an analytics screen view. Each onResume starts table and past-games loads
 * through StatsDataManager. setTableData and setPastGamesData store the two lists; the pager is
 * built once both are present, and after that new data is forwarded to the chart or past-games
 * fragment. The listener methods expose the lists, league id, table type and past-results service,
 * and the lists survive recreation through the saved-state bundle.
 */
package de.zalnovio.livescores.views.stats;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.astuetz.viewpager.extensions.PagerSlidingTabStrip;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.zalnovio.livescores.R;
import de.zalnovio.livescores.data.manager.loading.StatsDataManager;
import de.zalnovio.livescores.data.models.sport.ServiceEnum;
import de.zalnovio.livescores.data.models.stats.GroupedTableData;
import de.zalnovio.livescores.data.models.stats.PastGameData;
import de.zalnovio.livescores.data.models.stats.TableData;
import de.zalnovio.livescores.helper.ForceUpdate;
import de.zalnovio.livescores.helper.analytics.AnalyticsTracker;
import de.zalnovio.livescores.helper.network.ContentLoader;
import de.zalnovio.livescores.helper.tools.Tools;
import de.zalnovio.livescores.views.stats.chart.ChartFragment;
import de.zalnovio.livescores.views.stats.pastgames.PastGamesFragment;
import de.zalnovio.livescores.views.stats.resources.OnFragmentInteractionListener;

import java.util.ArrayList;

public class StatsActivity extends AppCompatActivity implements OnFragmentInteractionListener {

    /**
     * Set to the newest instance at the start of onCreate and never cleared here; getInstance
     * returns it.
     */
    protected static StatsActivity instance;

    /**
     * Shared typeface, loaded from assets again on every onCreate and used for the bold league
     * header.
     */
    public static Typeface CUSTOMFONT;

    private PagerSlidingTabStrip tabs;

    private StatsPagerAdapter statsPagerAdapter;

    private static final String PASTGAMESDATA = "PASTGAMESDATA";
    /**
     * These keys serve both the launching intent's extras and the saved-state bundle; the two data
     * keys are used only in the bundle.
     */
    private static final String TABLEDATA = "TABLEDATA";
    public static final String SPORTTYPE = "SPORTYPE";
    public static final String COUNTRY = "COUNTRY";
    public static final String LEAGUE = "LEAGUE";
    public static final String LEAGUEID = "LEAGUEID";

    /**
     * Static, so all instances share the sport last set by onCreate; getPastService,
     * sendStatsTracker and onSaveInstanceState all dereference it and need it set.
     */
    public static ServiceEnum sportType;
    public String country;
    public String league;
    public String leagueid;

    private ArrayList<PastGameData> pastGamesData;
    private ArrayList<TableData> tableData;
    /**
     * Stays TABLEDATA until setTableData supplies another type.
     */
    private TableType tableType = TableType.TABLEDATA;

    private StatsDataManager statsDataManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatsActivity.instance = this;
        super.onCreate(savedInstanceState);

        CUSTOMFONT = Typeface.createFromAsset(getAssets(), "fonts/montserrat_regular.ttf");

        setTitle(R.string.stats);

        setContentView(R.layout.stats_main);

        // On a fresh start only the four identifiers come from the intent; the data lists stay
        // null and are fetched in onResume. ServiceEnum.valueOf throws if the sport extra is
        // missing or is not a constant name.
        if (savedInstanceState == null && getIntent() != null) {
            Intent intent = getIntent();
            sportType = ServiceEnum.valueOf(intent.getStringExtra(SPORTTYPE));
            country = intent.getStringExtra(COUNTRY);
            league = intent.getStringExtra(LEAGUE);
            leagueid = intent.getStringExtra(LEAGUEID);
        } else if (savedInstanceState != null) {
            sportType = ServiceEnum.valueOf(savedInstanceState.getString(SPORTTYPE));
            country = savedInstanceState.getString(COUNTRY);
            league = savedInstanceState.getString(LEAGUE);
            leagueid = savedInstanceState.getString(LEAGUEID);

            // Restoring the cached lists lets onResume rebuild the pager at once, before any new
            // data arrives.
            pastGamesData = savedInstanceState.getParcelableArrayList(PASTGAMESDATA);
            tableData = savedInstanceState.getParcelableArrayList(TABLEDATA);
        }

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setIndicatorHeight(10);
        tabs.setUnderlineHeight(0);


        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.actionbar_livematch);
        }

        TextView actionBarText = (TextView) findViewById(R.id.title_text);
        actionBarText.setText(getString(R.string.stats));

        ImageView sportIcon = (ImageView) findViewById(R.id.sport_logo);

        sportIcon.setImageResource(R.drawable.statswhite);

        ImageView countrylogo = (ImageView) findViewById(R.id.countryLogo);
        ProgressBar countrySpinner = (ProgressBar) findViewById(R.id.progressCountry);
        ContentLoader.getInstance(this).loadImage(country, countrylogo, countrySpinner);

        TextView statsHeaderText = (TextView) findViewById(R.id.leagueHeader);
        statsHeaderText.setTypeface(null, Typeface.BOLD);
        statsHeaderText.setTypeface(CUSTOMFONT, Typeface.BOLD);
        statsHeaderText.setText(league);

        ImageView backButton = (ImageView) findViewById(R.id.backbutton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Must follow the read of sportType above, since the screen name is built from it.
        sendStatsTracker();

        // Created last in onCreate but first used in onResume, which always runs after onCreate.
        statsDataManager = new StatsDataManager();

        Tools.addToolbarColor(this.getWindow());
    }

    /**
     * Three outcomes: if past games are already present and no adapter exists, the pager and tabs
     * are built now with a page count taken from the table size, e.g. 18 entries give
     * setPages(18); if an adapter exists, the chart fragment is told whether the type is one of
     * the sport-specific variants (true) or TABLEDATA (false); otherwise the data is only stored
     * and the pager waits for setPastGamesData.
     */
    public void setTableData(ArrayList<TableData> tableData, TableType tableType) {
        this.tableData = tableData;
        this.tableType = tableType;

        if (pastGamesData != null && statsPagerAdapter == null) {
            statsPagerAdapter = new StatsPagerAdapter(getSupportFragmentManager());
            statsPagerAdapter.setPages(tableData.size());

            ViewPager pager = (ViewPager) findViewById(R.id.pager);
            pager.setAdapter(statsPagerAdapter);
            tabs.setViewPager(pager);
            tabs.notifyDataSetChanged();
        } else if (statsPagerAdapter != null) {
            if (tableType != TableType.TABLEDATA)
                ((ChartFragment) statsPagerAdapter.getFragment(StatsPagerAdapter.StatsFragments.CHART)).setTableData(true);
            else
                ((ChartFragment) statsPagerAdapter.getFragment(StatsPagerAdapter.StatsFragments.CHART)).setTableData(false);
        }
    }

    /**
     * Mirror of setTableData: builds the pager if table data is already there, otherwise, once an
     * adapter exists, asks the past-games fragment to refresh; with neither, only the list is
     * stored. The page count still comes from the table size.
     */
    public void setPastGamesData(ArrayList<PastGameData> pastGamesData) {
        this.pastGamesData = pastGamesData;

        if (tableData != null && statsPagerAdapter == null) {
            statsPagerAdapter = new StatsPagerAdapter(getSupportFragmentManager());
            statsPagerAdapter.setPages(tableData.size());

            ViewPager pager = (ViewPager) findViewById(R.id.pager);
            pager.setAdapter(statsPagerAdapter);
            tabs.setViewPager(pager);
            tabs.notifyDataSetChanged();
        } else if (statsPagerAdapter != null) {
            ((PastGamesFragment) statsPagerAdapter.getFragment(StatsPagerAdapter.StatsFragments.PASTGAMES)).setPastData();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        ForceUpdate.checkSystemVersionAndForceUpdateIfNecessary(this);

        // Both loads are started on every resume, including returns from other screens.
        loadTableData();
        loadPastGamesData();

        // True only after a restore or after both lists arrived earlier; a fresh adapter then
        // replaces any existing one, and data arriving later goes to the update branches of the
        // two setters.
        if (tableData != null && pastGamesData != null) {
            statsPagerAdapter = new StatsPagerAdapter(getSupportFragmentManager());
            statsPagerAdapter.setPages(tableData.size());

            ViewPager pager = (ViewPager) findViewById(R.id.pager);
            pager.setAdapter(statsPagerAdapter);
            tabs.setViewPager(pager);
            tabs.notifyDataSetChanged();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Written before super so the bundle is complete; sportType.name() needs sportType set,
        // and a null list is stored as null and comes back null on restore.
        savedInstanceState.putString(SPORTTYPE, sportType.name());
        savedInstanceState.putString(COUNTRY, country);
        savedInstanceState.putString(LEAGUE, league);
        savedInstanceState.putString(LEAGUEID, leagueid);
        savedInstanceState.putParcelableArrayList(PASTGAMESDATA, pastGamesData);
        savedInstanceState.putParcelableArrayList(TABLEDATA, tableData);

        super.onSaveInstanceState(savedInstanceState);
    }

    public static Activity getInstance() {
        return StatsActivity.instance;
    }

    @Override
    public ServiceEnum getPastService() {
        // Maps each listed sport to its past-results service, e.g. SOCCER gives SOCCERPAST; any
        // other value leaves null, and a null sportType makes the switch throw
        // NullPointerException.
        ServiceEnum se = null;
        switch (sportType) {
            case DARTS:
                se = ServiceEnum.DARTSPAST;
                break;
            case SOCCER:
                se = ServiceEnum.SOCCERPAST;
                break;
            case HANDBALL:
                se = ServiceEnum.HANDBALLPAST;
                break;
            case TENNIS:
                se = ServiceEnum.TENNISPAST;
                break;
            case BASKETBALL:
                se = ServiceEnum.BASKETBALLPAST;
                break;
            case ICEHOCKEY:
                se = ServiceEnum.ICEHOCKEYPAST;
                break;
            case VOLLEYBALL:
                se = ServiceEnum.VOLLEYBALLPAST;
                break;
            case BEACHVOLLEYBALL:
                se = ServiceEnum.BEACHVOLLEYBALLPAST;
                break;
            case RUGBY:
                se = ServiceEnum.RUGBYPAST;
                break;
            case FOOTBALL:
                se = ServiceEnum.FOOTBALLPAST;
                break;
        }

        return se;
    }

    @Override
    public String getLeagueId() {
        return leagueid;
    }

    @Override
    public void loadTableData() {
        statsDataManager.loadTableData(this.leagueid);
    }

    @Override
    public void loadPastGamesData() {
        statsDataManager.loadPastData();
    }

    @Override
    public ArrayList<PastGameData> getPastGames() {
        // Requires pastGamesData to be set; an empty list is replaced by a fresh empty one,
        // otherwise the stored list itself is returned.
        return pastGamesData.size() <= 0 ? new ArrayList<PastGameData>() : pastGamesData;

    }

    @Override
    public ArrayList<TableData> getTableData() {
        return tableData;
    }

    @Override
    public ArrayList<GroupedTableData> getGroupedTableData() {

        // Builds a new grouped list on every call by passing each table entry in order to
        // GroupedTableData.insertData; with no table data the result is empty.
        ArrayList<GroupedTableData> ret = new ArrayList<>();

        if (this.tableData != null) {
            for (TableData tableData : this.tableData) {
                GroupedTableData.insertData(ret, tableData);
            }
        }

        return ret;
    }

    @Override
    public TableType getTableType() {
        return tableType;
    }

    /**
     * Analytics for tracking Stats page
     */
    public void sendStatsTracker() {
        Tracker t = AnalyticsTracker.getSportLivescoresTracker(getApplicationContext());
        // The screen name is the sport constant's name plus "STATS", e.g. SOCCER gives
        // "SOCCERSTATS".
        t.setScreenName(sportType.name() + "STATS");
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Kind of table held in tableData; setTableData treats TABLEDATA as the plain table and the
     * three other values as sport-specific, passing that distinction to the chart fragment as a
     * boolean.
     */
    public enum TableType {
        TABLEDATA,
        TDBASKETBALL,
        TDFOOTBALL,
        TDICEHOCKEY
    }

}
