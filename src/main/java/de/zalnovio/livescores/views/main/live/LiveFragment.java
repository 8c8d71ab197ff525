/*
 * Shows the live matches of whichever sport the main presenter currently has selected, in a
 * pinned-header expandable list with pull-to-refresh. onCreateView builds the views and click
 * handlers, then setAdapter chooses a per-sport adapter and header view, both cached in maps keyed
 * by the live ServiceEnum that getSportType derives from the presenter's sport. A DataSetObserver
 * on the active adapter re-expands every group, stops the refresh spinner and shows or hides the
 * favorize submit button on each change. notifyDataSetChanged refreshes the adapter and chooses
 * between the spinner and the empty message; the two caches must exist (onCreate) before
 * setAdapter runs.
 */
package de.zalnovio.livescores.views.main.live;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import de.zalnovio.livescores.R;
import de.zalnovio.livescores.data.manager.favorization.FavorizationManager;
import de.zalnovio.livescores.data.models.sport.ServiceEnum;
import de.zalnovio.livescores.data.models.sport.hierarchy.BIBListData;
import de.zalnovio.livescores.data.models.sport.types.SportMatch;
import de.zalnovio.livescores.helper.network.CheckNetwork;
import de.zalnovio.livescores.helper.tools.Tools;
import de.zalnovio.livescores.helper.ui.PinnedHeaderExpListView;
import de.zalnovio.livescores.helper.ui.PinnedHeaderExplvAdapter;
import de.zalnovio.livescores.helper.ui.screenstate.VisibleFragmentListener;
import de.zalnovio.livescores.views.main.MainActivity;
import de.zalnovio.livescores.views.main.adapter.BasketballAdapter;
import de.zalnovio.livescores.views.main.adapter.BeachVolleyballAdapter;
import de.zalnovio.livescores.views.main.adapter.DartsAdapter;
import de.zalnovio.livescores.views.main.adapter.FootballAdapter;
import de.zalnovio.livescores.views.main.adapter.HandballAdapter;
import de.zalnovio.livescores.views.main.adapter.IceHockeyAdapter;
import de.zalnovio.livescores.views.main.adapter.RugbyAdapter;
import de.zalnovio.livescores.views.main.adapter.SoccerAdapter;
import de.zalnovio.livescores.views.main.adapter.TennisAdapter;
import de.zalnovio.livescores.views.main.adapter.VolleyballAdapter;
import de.zalnovio.livescores.views.popupview.PopUpActivity;
import de.zalnovio.livescores.views.stats.StatsActivity;

import java.util.HashMap;

public class LiveFragment extends Fragment {
    /**
     * Static, so it is shared by every instance of this fragment; it is reloaded from the asset
     * each time onCreateView runs.
     */
    public static Typeface CUSTOMFONT;
    public PinnedHeaderExpListView listview;
    protected PinnedHeaderExplvAdapter adapter;
    protected SwipeRefreshLayout swipeLayout;
    protected TextView emptyView;

    /**
     * The container from onCreateView, kept so getHeaderView can inflate header layouts with this
     * parent's layout params without attaching them to it.
     */
    private ViewGroup viewGroup;
    protected View rootView;

    /**
     * Passed to Tools.showPopUp when a tagged row is long-clicked.
     */
    FavorizationManager favorizationManager = FavorizationManager.getInstance(getContext());

    /**
     * One adapter per live sport type, created on first request in getAdapter and reused whenever
     * that sport is shown again, so its data and state survive sport switches.
     */
    private HashMap<ServiceEnum, PinnedHeaderExplvAdapter> currentSportAdapter;
    /**
     * Pinned header views per live sport type, inflated once in getHeaderView and reused like the
     * adapters.
     */
    private HashMap<ServiceEnum, View> sportHeaderViews;

    /**
     * Visible only while the presenter's favorize mode is active (set by the observer); tapping it
     * ends that mode.
     */
    protected Button favorizeSubmitButton;

    /**
     * Kept so setAdapter can unregister it from the previous adapter before building a new one for
     * the next adapter.
     */
    private DataSetObserver dataSetObserver;

    public LiveFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both caches must be created here, before onCreateView calls setAdapter, because
        // getAdapter and getHeaderView read them without checking for null.
        currentSportAdapter = new HashMap<>();
        sportHeaderViews = new HashMap<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewGroup = container;

        // attachToRoot is false because the fragment manager adds the returned root view to the
        // container itself.
        rootView = inflater.inflate(R.layout.sport_fragment, container, false);

        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        listview = (PinnedHeaderExpListView) rootView.findViewById(R.id.list);
        emptyView = (TextView) rootView.findViewById(R.id.empty);
        emptyView.setText(R.string.liveEmptyMessage);

        CUSTOMFONT = Typeface.createFromAsset(getActivity().getAssets(), "fonts/montserrat_regular.ttf");
        emptyView.setTypeface(CUSTOMFONT);
        listview = (PinnedHeaderExpListView) rootView.findViewById(R.id.list);
        // A null indicator removes the default expand/collapse arrow from group rows.
        listview.setGroupIndicator(null);
        listview.setLongClickable(true);

        // Runs after listview is found, since setAdapter binds the adapter, header view and scroll
        // listener to it.
        setAdapter();

        listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            public boolean onChildClick(ExpandableListView list, View view,
                                        int groupPosition, int childPosition, long id) {

                // In favorize mode a tap on a match row acts as a tap on that row's favorize
                // control instead of opening the match; returning true marks the click as handled.
                if (MainActivity.getInstance().getPresenter().isFavorizeActive()) {
                    view.findViewById(R.id.favorize).performClick();
                    return true;
                } else {
                    // Opening a match needs a connection; without one a toast is shown and false
                    // is returned so the list treats the click as unhandled.
                    if (CheckNetwork.isInternetAvailable(MainActivity.getInstance())) {
                        // getAdapter looks up the adapter for the sport showing right now, and the
                        // child at this position is expected to be a SportMatch.
                        openLiveMatchApp((SportMatch) getAdapter().getChild(groupPosition, childPosition));
                        return true;
                    } else {
                        Toast.makeText(MainActivity.getInstance(), MainActivity.getInstance().getString(R.string.internet_ueberpruefen), Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
            }
        });

        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows without a tag have their favorize control clicked; tagged rows get the
                // popup for the current sport instead. The long click is always consumed by
                // returning true.
                if (view.getTag() == null) {
                    view.findViewById(R.id.favorize).performClick();
                } else {
                    Tools.showPopUp(view, getContext(), favorizationManager, MainActivity.getInstance().getPresenter().getCurrentShowingSport());
                }
                return true;
            }
        });
        listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Group headers follow the same favorize rule as match rows; otherwise, with a
                // connection, they open StatsActivity for that league.
                if (MainActivity.getInstance().getPresenter().isFavorizeActive()) {
                    v.findViewById(R.id.favorize).performClick();
                    return true;
                } else if (CheckNetwork.isInternetAvailable(MainActivity.getInstance())) {
                    BIBListData currentGroup = (BIBListData) adapter.getGroup(groupPosition);
                    Intent intent = new Intent(getActivity().getApplicationContext(), StatsActivity.class);
                    // The plain sport name is sent, e.g. SOCCER rather than SOCCERLIVE, while the
                    // country, league name and league id come from the tapped group's BIBListData.
                    intent.putExtra("SPORTYPE", MainActivity.getInstance().getPresenter().getCurrentShowingSport().name());
                    intent.putExtra("COUNTRY", currentGroup.pictureName);
                    intent.putExtra("LEAGUE", currentGroup.headerText);
                    intent.putExtra("LEAGUEID", currentGroup.leagueid);

                    getActivity().startActivity(intent);
                    return true;
                } else {
                    Toast.makeText(MainActivity.getInstance(), MainActivity.getInstance().getString(R.string.internet_ueberpruefen), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        });

        favorizeSubmitButton = (Button) rootView.findViewById(R.id.submitFavorize);
        favorizeSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the presenter flag is cleared here; the button itself is hidden the next
                // time the observer's onChanged runs.
                MainActivity.getInstance().getPresenter().setIsFavorizeActive(false);
            }
        });

        return rootView;
    }

    /**
     * For FOOTBALL only a toast is shown; every other sport opens PopUpActivity with the match URL
     * built from the livematch_url text followed by the match id, e.g. id 123 gives that text with
     * "123" appended, plus the match's ids, league name and the live sport name as logo.
     */
    private void openLiveMatchApp(SportMatch match) {
        if (MainActivity.getInstance().getPresenter().getCurrentShowingSport().equals(ServiceEnum.FOOTBALL)) {
            Toast.makeText(MainActivity.getInstance(), MainActivity.getInstance().getString(R.string.livematch_not_available), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(getActivity().getApplicationContext(), PopUpActivity.class);
            intent.putExtra("header", MainActivity.getInstance().getString(R.string.liveMatchHeader));
            intent.putExtra("url", MainActivity.getInstance().getText(R.string.livematch_url) + match.matchid);

            intent.putExtra("match_id", match.matchid);
            intent.putExtra("league_id", match.leagueid);
            intent.putExtra("league_name", match.league);
            intent.putExtra("tournament_id", match.uniquetournamentid);

            intent.putExtra("logo", getSportType().name());
            getActivity().startActivity(intent);
        }
    }

    /**
     * Unregistering first keeps an observer from a previously shown sport's adapter from firing
     * into this list; calling this again for the same sport unregisters and re-registers on the
     * same cached adapter.
     */
    public void setAdapter() {
        if (adapter != null && dataSetObserver != null) {
            adapter.unregisterDataSetObserver(dataSetObserver);
        }
        adapter = getAdapter();
        dataSetObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();

                // Ze expand the groups
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    // Each group is expanded by index; if one index is out of range the error is
                    // logged and the loop continues with the next group.
                    try {
                        listview.expandGroup(i);
                    } catch (IndexOutOfBoundsException e) {
                        Log.e("DataSetObserver", "The expanding of all groups went wrong", e);
                    }
                }

                // Stops the spinner that notifyDataSetChanged starts while nothing has been loaded
                // for this sport yet.
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }

                // The submit button visibility follows the presenter's favorize flag on every data
                // change.
                if (MainActivity.getInstance().getPresenter().isFavorizeActive()) {
                    favorizeSubmitButton.setVisibility(View.VISIBLE);
                } else {
                    favorizeSubmitButton.setVisibility(View.GONE);
                }
            }
        };
        adapter.registerDataSetObserver(dataSetObserver);

        // getSportType only ever yields one of the ten live values handled in getHeaderView and
        // getAdapter, so the default branches there are not reached from this class.
        View headerView = getHeaderView();
        listview.setAdapter(adapter);
        listview.setPinnedHeaderView(headerView);
        // The adapter also serves as the list's scroll listener.
        listview.setOnScrollListener(getAdapter());
    }

    /**
     * Inflates a header layout once per live sport type and returns the cached view afterwards;
     * volleyball and beach volleyball share volleyball_header, and rugby reuses soccer_header.
     */
    private View getHeaderView() {
        if (!sportHeaderViews.containsKey(getSportType())) {
            switch (getSportType()) {
                case FOOTBALLLIVE:
                    sportHeaderViews.put(getSportType(), MainActivity.getInstance().getLayoutInflater().inflate(R.layout.football_header, viewGroup, false));
                    break;
                case SOCCERLIVE:
                    sportHeaderViews.put(getSportType(), MainActivity.getInstance().getLayoutInflater().inflate(R.layout.soccer_header, viewGroup, false));
                    break;
                case TENNISLIVE:
                    sportHeaderViews.put(getSportType(), MainActivity.getInstance().getLayoutInflater().inflate(R.layout.tennis_header, viewGroup, false));
                    break;
                case ICEHOCKEYLIVE:
                    sportHeaderViews.put(getSportType(), MainActivity.getInstance().getLayoutInflater().inflate(R.layout.icehockey_header, viewGroup, false));
                    break;
                case DARTSLIVE:
                    sportHeaderViews.put(getSportType(), MainActivity.getInstance().getLayoutInflater().inflate(R.layout.darts_header, viewGroup, false));
                    break;
                case VOLLEYBALLLIVE:
                    sportHeaderViews.put(getSportType(), MainActivity.getInstance().getLayoutInflater().inflate(R.layout.volleyball_header, viewGroup, false));
                    break;
                case BEACHVOLLEYBALLLIVE:
                    sportHeaderViews.put(getSportType(), MainActivity.getInstance().getLayoutInflater().inflate(R.layout.volleyball_header, viewGroup, false));
                    break;
                case HANDBALLLIVE:
                    sportHeaderViews.put(getSportType(), MainActivity.getInstance().getLayoutInflater().inflate(R.layout.handball_header, viewGroup, false));
                    break;
                case BASKETBALLLIVE:
                    sportHeaderViews.put(getSportType(), MainActivity.getInstance().getLayoutInflater().inflate(R.layout.basketball_header, viewGroup, false));
                    break;
                case RUGBYLIVE:
                    sportHeaderViews.put(getSportType(), MainActivity.getInstance().getLayoutInflater().inflate(R.layout.soccer_header, viewGroup, false));
                    break;
                default:
                    break;
            }
        }

        return sportHeaderViews.get(getSportType());
    }

    /**
     * Creates one adapter per live sport type on first use, passing that type to its constructor,
     * and returns the cached instance on later calls.
     */
    private PinnedHeaderExplvAdapter getAdapter() {
        if (!currentSportAdapter.containsKey(getSportType())) {
            switch (getSportType()) {
                case FOOTBALLLIVE:
                    currentSportAdapter.put(getSportType(), new FootballAdapter(getSportType()));
                    break;
                case SOCCERLIVE:
                    currentSportAdapter.put(getSportType(), new SoccerAdapter(getSportType()));
                    break;
                case TENNISLIVE:
                    currentSportAdapter.put(getSportType(), new TennisAdapter(getSportType()));
                    break;
                case ICEHOCKEYLIVE:
                    currentSportAdapter.put(getSportType(), new IceHockeyAdapter(getSportType()));
                    break;
                case DARTSLIVE:
                    currentSportAdapter.put(getSportType(), new DartsAdapter(getSportType()));
                    break;
                case VOLLEYBALLLIVE:
                    currentSportAdapter.put(getSportType(), new VolleyballAdapter(getSportType()));
                    break;
                case BEACHVOLLEYBALLLIVE:
                    currentSportAdapter.put(getSportType(), new BeachVolleyballAdapter(getSportType()));
                    break;
                case HANDBALLLIVE:
                    currentSportAdapter.put(getSportType(), new HandballAdapter(getSportType()));
                    break;
                case BASKETBALLLIVE:
                    currentSportAdapter.put(getSportType(), new BasketballAdapter(getSportType()));
                    break;
                case RUGBYLIVE:
                    currentSportAdapter.put(getSportType(), new RugbyAdapter(getSportType()));
                    break;
                default:
                    break;
            }
        }

        return currentSportAdapter.get(getSportType());
    }

    /**
     * setData runs before applyFilter so the filter works on the freshly set data.
     */
    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.setData();
            adapter.applyFilter();
        }

        // The presenter's load count for this sport decides the state: below 1 (e.g. 0) the
        // spinner runs and the empty message is hidden; otherwise an adapter with no data gets the
        // empty message as the list's empty view.
        if (MainActivity.getInstance().getPresenter().getDataLoadedInThisSportType() < 1) {
            swipeLayout.setRefreshing(true);
            emptyView.setVisibility(View.GONE);
        } else {
            if (adapter != null && adapter.data.size() <= 0) {
                // Once set, the list shows this view on its own whenever the adapter is empty and
                // hides it when rows exist.
                listview.setEmptyView(emptyView);
            }
        }
    }

    /**
     * Fades the list out over 500 ms, refreshes once that duration has passed, then fades back in
     * over 500 ms. The Handler posts to the calling thread's Looper, so this must be called from
     * the main thread.
     */
    public void notifyDataSetChangedAndAnimate() {
        Animation anim = AnimationUtils.loadAnimation(MainActivity.getInstance(), android.R.anim.fade_out);
        anim.setDuration(500);
        listview.startAnimation(anim);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
                Animation anim = AnimationUtils.loadAnimation(MainActivity.getInstance(), android.R.anim.fade_in);
                anim.setDuration(500);
                listview.startAnimation(anim);
            }
        }, anim.getDuration());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first refresh happens once the view exists, so the spinner or empty state is set
        // right away.
        notifyDataSetChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("onResume called");
        // Re-notifies the current adapter when the fragment returns to the foreground; before
        // onCreateView has set an adapter nothing happens.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Set in onAttach only when the host implements VisibleFragmentListener; otherwise it stays
     * null and setUserVisibleHint does nothing.
     */
    private VisibleFragmentListener mainActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof VisibleFragmentListener) {
                mainActivity = (VisibleFragmentListener) context;
            }
        } catch (ClassCastException e) {
            throw new ClassCastException(context.getPackageName() + " must implement interface onAttach");
        }
    }

    /**
     * Acts only when the fragment becomes visible and a listener is attached: it asks the host to
     * rebuild the filter menu and makes that menu reachable. Becoming hidden changes nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (mainActivity != null) {
                mainActivity.setFilterMenu();

                MainActivity.getInstance().setFilterMenuReachable(true);
            }
        }
    }

    /**
     * Maps the presenter's current sport to its live variant, e.g. TENNIS to TENNISLIVE; any sport
     * not listed falls back to SOCCERLIVE and so gets the soccer adapter and header.
     */
    public ServiceEnum getSportType() {
        ServiceEnum se;
        switch (MainActivity.getInstance().getPresenter().getCurrentShowingSport()) {
            case FOOTBALL:
                se = ServiceEnum.FOOTBALLLIVE;
                break;
            case SOCCER:
                se = ServiceEnum.SOCCERLIVE;
                break;
            case TENNIS:
                se = ServiceEnum.TENNISLIVE;
                break;
            case DARTS:
                se = ServiceEnum.DARTSLIVE;
                break;
            case ICEHOCKEY:
                se = ServiceEnum.ICEHOCKEYLIVE;
                break;
            case VOLLEYBALL:
                se = ServiceEnum.VOLLEYBALLLIVE;
                break;
            case BEACHVOLLEYBALL:
                se = ServiceEnum.BEACHVOLLEYBALLLIVE;
                break;
            case HANDBALL:
                se = ServiceEnum.HANDBALLLIVE;
                break;
            case BASKETBALL:
                se = ServiceEnum.BASKETBALLLIVE;
                break;
            case RUGBY:
                se = ServiceEnum.RUGBYLIVE;
                break;
            default:
                se = ServiceEnum.SOCCERLIVE;
                break;
        }
        return se;
    }
}
