/*
 * Shows the favourite matches of whichever sport the main activity's presenter is currently
 * showing, in an expandable list with a pinned group header. The shown sport is mapped to its
 * favourite service type, which selects an adapter and a header view; each is built once per type
 * and then reused. setAdapter wires the adapter, a data-set observer, the header and the scroll
 * listener into the list. After every data change the observer expands all groups, stops the
 * refresh spinner and shows the submit button only while favorize mode is on. Taps and long
 * presses either go to the row's favorize view, open a live-match popup activity or show a popup,
 * depending on mode and row tag.
 */
package de.zalnovio.livescores.views.main.favorite;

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

import java.util.HashMap;

public class FavoriteFragment extends Fragment {

    /**
     * Static, so one typeface is shared by all instances; it is loaded again from assets on every
     * onCreateView.
     */
    public static Typeface CUSTOMFONT;
    public PinnedHeaderExpListView listview;
    protected View rootView;
    protected SwipeRefreshLayout swipeLayout;
    protected TextView emptyView;
    protected Button favorizeSubmitButton;
    protected PinnedHeaderExplvAdapter adapter;

    /**
     * The observer currently registered on adapter; it is kept so the next setAdapter call can
     * unregister it before switching adapters.
     */
    private DataSetObserver dataSetObserver;

    /**
     * Assigned in onAttach only when the hosting context implements VisibleFragmentListener; if it
     * stays null, setUserVisibleHint does nothing.
     */
    private VisibleFragmentListener mainActivity;

    // cached adapters per sport type
    private HashMap<ServiceEnum, PinnedHeaderExplvAdapter> currentSportAdapter;

    /**
     * One inflated pinned header per favourite type, filled lazily by getHeaderView and reused on
     * later calls.
     */
    private HashMap<ServiceEnum, View> sportHeaderViews;

    // parent used when inflating the header views
    private ViewGroup viewGroup;

    /**
     * Taken once, when the fragment object is constructed, and later passed to Tools.showPopUp on
     * a long press.
     */
    FavorizationManager favorizationManager = FavorizationManager.getInstance(getContext());

    /**
     * The caches are created here, not in onCreateView, because onCreate runs once per fragment
     * instance while the view may be recreated; cached adapters and headers therefore outlive a
     * recreated view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        currentSportAdapter = new HashMap<>();
        sportHeaderViews = new HashMap<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Kept as the parent for inflating header views in getHeaderView, so they get layout
        // params from it without being attached to it.
        viewGroup = container;

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.sport_fragment, container, false);

        CUSTOMFONT = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/montserrat_regular.ttf");

        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        listview = (PinnedHeaderExpListView) rootView.findViewById(R.id.list);
        emptyView = (TextView) rootView.findViewById(R.id.empty);
        emptyView.setTypeface(FavoriteFragment.CUSTOMFONT);
        emptyView.setText(R.string.favoriteEmptyMessage);

        listview = (PinnedHeaderExpListView) rootView.findViewById(R.id.list);
        // Removes the default expand arrow; groups do not need it because the observer expands
        // every group after each change.
        listview.setGroupIndicator(null);
        // Needed so the long-click listener below receives long presses.
        listview.setLongClickable(true);

        // Must run after listview and swipeLayout are assigned, because setAdapter and the
        // observer it registers use both.
        setAdapter();

        //Click Listener
        listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(final ExpandableListView list,
                                        final View view, final int groupPosition,
                                        final int childPosition, final long id) {

                // Stays false only in the offline case, when just a toast is shown. In favorize
                // mode, or when online, the click is consumed.
                boolean handled = false;

                if (MainActivity.getInstance().getPresenter().isFavorizeActive()) {
                    // Forwards the tap to the row's own favorize view, so a row tap in favorize
                    // mode runs the same click handler as that view.
                    view.findViewById(R.id.favorize).performClick();
                    handled = true;
                } else {

                    if (!CheckNetwork.isInternetAvailable(MainActivity.getInstance())) {
                        Toast.makeText(MainActivity.getInstance(), MainActivity.getInstance().getString(R.string.internet_ueberpruefen), Toast.LENGTH_SHORT).show();
                    } else {
                        // getAdapter returns the cached adapter for the current sport type; its
                        // child at this position is cast to SportMatch.
                        openLiveMatchApp((SportMatch) getAdapter().getChild(groupPosition, childPosition));
                        handled = true;
                    }
                }

                return handled;
            }
        });

        //favorite Listener
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> adapterView, final View view, final int position,
                                           final long id) {

                // Rows without a tag forward the long press to their favorize view, and tagged
                // rows open a popup instead. Returning true consumes the long press, so no child
                // click follows it.
                if (view.getTag() == null) {
                    view.findViewById(R.id.favorize).performClick();
                } else {
                    Tools.showPopUp(view, getContext(), favorizationManager, MainActivity.getInstance().getPresenter().getCurrentShowingSport());
                }

                return true;
            }
        });

        //favorize Submit Button
        favorizeSubmitButton = (Button) rootView.findViewById(R.id.submitFavorize);
        favorizeSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Only ends favorize mode in the presenter; the observer in setAdapter hides this
                // button when the adapter next reports a change.
                MainActivity.getInstance().getPresenter().setIsFavorizeActive(false);
            }
        });

        return rootView;
    }

    /**
     * Uses a substring test on enum names: for FOOTBALL the name contains "FOOTBALL" and a toast
     * is shown instead. For SOCCER it does not, so PopUpActivity starts with the match extras.
     */
    private void openLiveMatchApp(final SportMatch match) {

        //check if sport is football
        if (!MainActivity.getInstance().getPresenter().getCurrentShowingSport().name().contains(ServiceEnum.FOOTBALL.name())) {

            Intent intent = new Intent(getActivity().getApplicationContext(), PopUpActivity.class);
            intent.putExtra("header", MainActivity.getInstance().getString(R.string.liveMatchHeader));
            // getText returns a CharSequence, and string concatenation appends the match id to it;
            // for example, the url resource text followed by the id of the tapped match.
            intent.putExtra("url", MainActivity.getInstance().getText(R.string.livematch_url) + match.matchid);
            intent.putExtra("match_id", match.matchid);
            intent.putExtra("league_id", match.leagueid);
            intent.putExtra("league_name", match.league);
            intent.putExtra("tournament_id", match.country);
            // Passes the shown sport's enum name, such as "TENNIS", under the logo key.
            intent.putExtra("logo", MainActivity.getInstance().getPresenter().getCurrentShowingSport().name());
            getActivity().startActivity(intent);
        } else {
            Toast.makeText(MainActivity.getInstance(), MainActivity.getInstance().getString(R.string.livematch_not_available), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Set custom made adapter
     */
    public void setAdapter() {
        // Without unregistering, each call would leave another observer on a previously used
        // adapter, which stays in the cache and could keep driving list updates after a sport
        // switch.
        if (adapter != null && dataSetObserver != null) {
            adapter.unregisterDataSetObserver(dataSetObserver);
        }
        // Returns the cached adapter for the current sport type, or creates and caches one.
        adapter = getAdapter();
        dataSetObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // Reads the field adapter when the change fires, not the adapter it was registered
                // on; setAdapter replaces both together, so they match. With 3 groups, indexes 0,
                // 1 and 2 are expanded.
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    // A failed expansion is logged and the loop moves on to the next group, so one
                    // bad index does not stop the rest.
                    try {
                        listview.expandGroup(i);
                    } catch (IndexOutOfBoundsException e) {
                        Log.e("DataSetObserver", "The expanding of all groups went wrong", e);
                    }
                }

                // A change notice means fresh data has arrived, so a pull-to-refresh spinner is
                // stopped here.
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }

                // when the favorize is active you can see the submit button
                if (MainActivity.getInstance().getPresenter().isFavorizeActive()) {
                    favorizeSubmitButton.setVisibility(View.VISIBLE);
                } else {
                    favorizeSubmitButton.setVisibility(View.GONE);
                }
            }
        };
        adapter.registerDataSetObserver(dataSetObserver);

        // header view
        View headerView = getHeaderView();

        // add these to listview
        listview.setAdapter(adapter);
        // The header comes from the per-type cache, so switching back to a sport reuses its
        // earlier view.
        listview.setPinnedHeaderView(headerView);
        // getAdapter returns the same cached object as adapter, which is also registered as the
        // list's scroll listener.
        listview.setOnScrollListener(getAdapter());

    }

    /**
     * Inflates at most once per favourite type. Rugby reuses the soccer header, and beach
     * volleyball reuses the volleyball header. getSportType only returns the ten cased values, so
     * the final get finds an entry.
     */
    private View getHeaderView() {
        if (!sportHeaderViews.containsKey(getSportType())) {

            switch (getSportType()) {
                case SOCCERFAVORITE:
                    sportHeaderViews.put(getSportType(), MainActivity.getInstance().getLayoutInflater().inflate(R.layout.soccer_header, viewGroup, false));
                    break;
                case DARTSFAVORITE:
                    sportHeaderViews.put(getSportType(), MainActivity.getInstance().getLayoutInflater().inflate(R.layout.darts_header, viewGroup, false));
                    break;
                case TENNISFAVORITE:
                    sportHeaderViews.put(getSportType(), MainActivity.getInstance().getLayoutInflater().inflate(R.layout.tennis_header, viewGroup, false));
                    break;
                case HANDBALLFAVORITE:
                    sportHeaderViews.put(getSportType(), MainActivity.getInstance().getLayoutInflater().inflate(R.layout.handball_header, viewGroup, false));
                    break;
                case BASKETBALLFAVORITE:
                    sportHeaderViews.put(getSportType(), MainActivity.getInstance().getLayoutInflater().inflate(R.layout.basketball_header, viewGroup, false));
                    break;
                case RUGBYFAVORITE:
                    sportHeaderViews.put(getSportType(), MainActivity.getInstance().getLayoutInflater().inflate(R.layout.soccer_header, viewGroup, false));
                    break;
                case ICEHOCKEYFAVORITE:
                    sportHeaderViews.put(getSportType(), MainActivity.getInstance().getLayoutInflater().inflate(R.layout.icehockey_header, viewGroup, false));
                    break;
                case VOLLEYBALLFAVORITE:
                    sportHeaderViews.put(getSportType(), MainActivity.getInstance().getLayoutInflater().inflate(R.layout.volleyball_header, viewGroup, false));
                    break;
                case BEACHVOLLEYBALLFAVORITE:
                    sportHeaderViews.put(getSportType(), MainActivity.getInstance().getLayoutInflater().inflate(R.layout.volleyball_header, viewGroup, false));
                    break;
                case FOOTBALLFAVORITE:
                    sportHeaderViews.put(getSportType(), MainActivity.getInstance().getLayoutInflater().inflate(R.layout.football_header, viewGroup, false));
                    break;
            }
        }
        return sportHeaderViews.get(getSportType());
    }

    /**
     * Same lazy pattern as getHeaderView: each adapter is built with its favourite type, for
     * example TennisAdapter(TENNISFAVORITE), and kept for later calls. getSportType is re-read
     * from the presenter on each use.
     */
    private PinnedHeaderExplvAdapter getAdapter() {
        if (!currentSportAdapter.containsKey(getSportType())) {

            switch (getSportType()) {
                case SOCCERFAVORITE:
                    currentSportAdapter.put(getSportType(), new SoccerAdapter(getSportType()));
                    break;
                case DARTSFAVORITE:
                    currentSportAdapter.put(getSportType(), new DartsAdapter(getSportType()));
                    break;
                case TENNISFAVORITE:
                    currentSportAdapter.put(getSportType(), new TennisAdapter(getSportType()));
                    break;
                case HANDBALLFAVORITE:
                    currentSportAdapter.put(getSportType(), new HandballAdapter(getSportType()));
                    break;
                case BASKETBALLFAVORITE:
                    currentSportAdapter.put(getSportType(), new BasketballAdapter(getSportType()));
                    break;
                case RUGBYFAVORITE:
                    currentSportAdapter.put(getSportType(), new RugbyAdapter(getSportType()));
                    break;
                case ICEHOCKEYFAVORITE:
                    currentSportAdapter.put(getSportType(), new IceHockeyAdapter(getSportType()));
                    break;
                case VOLLEYBALLFAVORITE:
                    currentSportAdapter.put(getSportType(), new VolleyballAdapter(getSportType()));
                    break;
                case BEACHVOLLEYBALLFAVORITE:
                    currentSportAdapter.put(getSportType(), new BeachVolleyballAdapter(getSportType()));
                    break;
                case FOOTBALLFAVORITE:
                    currentSportAdapter.put(getSportType(), new FootballAdapter(getSportType()));
                    break;
            }
        }
        return currentSportAdapter.get(getSportType());
    }

    /**
     * The data is reloaded first and filtered second, so the filter acts on the new data. The
     * empty view is set only when the data list has no entries; with no adapter, nothing happens.
     */
    public void notifyDataSetChanged() {

        if (adapter != null) {
            adapter.setData();
            adapter.applyFilter();
        }

        if (adapter != null && adapter.data.size() <= 0) {
            listview.setEmptyView(emptyView);
        }
    }

    /**
     * Fades out for 500 ms, then after the same delay reloads the data and fades in for another
     * 500 ms, about one second in total. new Handler() binds to the calling thread's looper, so
     * this must be called from a looper thread such as the main thread.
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

        // setAdapter in onCreateView has already assigned adapter, so each newly created view
        // starts with freshly loaded and filtered data.
        if (adapter != null) {
            notifyDataSetChanged();
        }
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
    }

    /**
     * A context that does not implement VisibleFragmentListener is accepted silently and leaves
     * mainActivity null.
     */
    @Override
    public void onAttach(final Context context) {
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
     * Acts only when the page becomes visible and a listener is present: the activity rebuilds its
     * filter menu and makes it reachable. Becoming hidden changes nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser && mainActivity != null) {
            mainActivity.setFilterMenu();
            MainActivity.getInstance().setFilterMenuReachable(true);
        }
    }

    /**
     * Maps the shown sport to its favourite counterpart, for example TENNIS to TENNISFAVORITE. Any
     * sport not listed falls back to SOCCERFAVORITE, so the adapter and header caches are keyed by
     * only these ten values.
     */
    public ServiceEnum getSportType() {
        switch (MainActivity.getInstance().getPresenter().getCurrentShowingSport()) {
            case SOCCER:
                return ServiceEnum.SOCCERFAVORITE;
            case DARTS:
                return ServiceEnum.DARTSFAVORITE;
            case TENNIS:
                return ServiceEnum.TENNISFAVORITE;
            case HANDBALL:
                return ServiceEnum.HANDBALLFAVORITE;
            case BASKETBALL:
                return ServiceEnum.BASKETBALLFAVORITE;
            case ICEHOCKEY:
                return ServiceEnum.ICEHOCKEYFAVORITE;
            case RUGBY:
                return ServiceEnum.RUGBYFAVORITE;
            case VOLLEYBALL:
                return ServiceEnum.VOLLEYBALLFAVORITE;
            case BEACHVOLLEYBALL:
                return ServiceEnum.BEACHVOLLEYBALLFAVORITE;
            case FOOTBALL:
                return ServiceEnum.FOOTBALLFAVORITE;
            default:
                return ServiceEnum.SOCCERFAVORITE;
        }
    }
}
