/*
 * Shows the upcoming and live matches of whichever sport the main activity's presenter currently
 * reports, as an expandable list with a pinned header. Adapters and header views are created
 * lazily per sport and kept in two maps, so onCreate must run before setAdapter, which reads them.
 * setAdapter swaps the list's adapter and moves a data-set observer along with it; on every data
 * change that observer expands all groups, stops the refresh spinner and shows or hides the
 * favorize submit button. Taps open a live-match popup or league statistics, or toggle a favorite
 * while favorize mode is on. Chains of one-time showcase hints walk the user through the menus and
 * end by switching the pager tab.
 */
package de.zalnovio.livescores.views.main.upcoming;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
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
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import de.zalnovio.livescores.ZalnoVioApplication;
import de.zalnovio.livescores.R;
import de.zalnovio.livescores.data.manager.favorization.FavorizationManager;
import de.zalnovio.livescores.data.models.Tour;
import de.zalnovio.livescores.data.models.sport.ServiceEnum;
import de.zalnovio.livescores.data.models.sport.hierarchy.BIBListData;
import de.zalnovio.livescores.data.models.sport.types.SportMatch;
import de.zalnovio.livescores.helper.network.CheckNetwork;
import de.zalnovio.livescores.helper.tools.Tools;
import de.zalnovio.livescores.helper.ui.PinnedHeaderExpListView;
import de.zalnovio.livescores.helper.ui.PinnedHeaderExplvAdapter;
import de.zalnovio.livescores.helper.ui.screenstate.VisibleFragmentListener;
import de.zalnovio.livescores.views.main.BIBViewPager.BibPagerAdapter;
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

/**
 * Basisklasse für Sportübersicht für alle bevorstehenden bzw livespiele.
 */
public class UpcomingFragment extends Fragment {

    /**
     * Reachable from outside the fragment; the live-match and favorization hints below also use it
     * as their showcase target.
     */
    public PinnedHeaderExpListView listview;

    /**
     * Adapter currently attached to listview: the cached entry for the sport that was current at
     * the last setAdapter call, or null if getAdapter had no case for that sport.
     */
    protected PinnedHeaderExplvAdapter adapter;
    protected View rootView;
    protected TextView emptyView;
    protected SwipeRefreshLayout swipeLayout;
    protected Button favorizeSubmitButton;

    /**
     * One adapter per sport, created on first use by getAdapter and reused afterwards, so
     * returning to a sport gets back the same adapter instance instead of a new one.
     */
    private HashMap<ServiceEnum, PinnedHeaderExplvAdapter> currentSportAdapter;
    /**
     * Pinned header view per sport, inflated once by getHeaderView and reused on later switches.
     */
    private HashMap<ServiceEnum, View> sportHeaderViews;
    /**
     * Container passed to onCreateView, used as the parent when inflating header views so their
     * layout params resolve, without attaching them to it.
     */
    private ViewGroup viewGroup;
    /**
     * Assigned in onAttach only when the host context implements VisibleFragmentListener; if it
     * stays null, setUserVisibleHint does nothing.
     */
    private VisibleFragmentListener mainActivity;
    /**
     * Observer currently registered on adapter, kept so setAdapter can unregister it from the old
     * adapter before switching to another sport.
     */
    private DataSetObserver dataSetObserver;

    FavorizationManager favorizationManager = FavorizationManager.getInstance(getContext());

    /**
     * Sobald die Fragment erstellt wird, werden die Zwischenspeicher für Adapter und Header-Views angelegt.
     * @param savedInstanceState der bundle.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both maps must exist before onCreateView, because its setAdapter call goes through
        // getAdapter and getHeaderView, which read them.
        super.onCreate(savedInstanceState);
        currentSportAdapter = new HashMap<>();
        sportHeaderViews = new HashMap<>();
    }

    /**
     * Wird wenn die Fragemnt erstellt wird ausgeführt. kümmert sich um die grafik anzeige und erzeugung.
     * Ladet alle Views aus dem xml auf.
     * @param inflater LayoutInflater id geladen wird.
     * @param container Konainer welche die fragment enthaält
     * @param savedInstanceState gespeicherter zustand
     * @return die erzeugte view für die anzeige.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewGroup = container;
        // Inflated without attaching to container; the fragment manager adds the returned view
        // itself.
        rootView = inflater.inflate(R.layout.sport_fragment, container, false);

        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);

        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // The spinner runs until the adapter observer sees its first data change, and
        // notifyDataSetChanged turns it back on while nothing has loaded for the current sport.
        swipeLayout.setRefreshing(true);


        listview = (PinnedHeaderExpListView) rootView.findViewById(R.id.list);
        emptyView = (TextView) rootView.findViewById(R.id.empty);
        // The empty view starts hidden; notifyDataSetChanged hands it to the list only once data
        // has loaded for the sport but the adapter holds no rows.
        emptyView.setTypeface(MainActivity.CUSTOMFONT);
        emptyView.setText(R.string.empty_message);
        emptyView.setVisibility(View.GONE);

        listview = (PinnedHeaderExpListView) rootView.findViewById(R.id.list);
        // No group indicator is drawn; groups are opened programmatically by the adapter observer
        // instead of by the user.
        listview.setGroupIndicator(null);
        listview.setLongClickable(true);

        // Must follow the findViewById calls above, because setAdapter and its observer use
        // listview, swipeLayout and favorizeSubmitButton.
        setAdapter();

        // A child row is one match: in favorize mode the tap toggles its favorite, otherwise it
        // opens the live-match popup, which needs a network connection.
        listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                boolean retValue = true;

                // Forwarding to the row's favorize view reuses whatever click handler that view
                // carries, so tapping anywhere on the row behaves like tapping the favorize
                // control.
                if (MainActivity.getInstance().getPresenter().isFavorizeActive()) {
                    view.findViewById(R.id.favorize).performClick();
                } else {
                    if (CheckNetwork.isInternetAvailable(MainActivity.getInstance())) {
                        // The child is fetched through getAdapter, which returns the cached
                        // adapter for the current sport, the same instance set on the list by
                        // setAdapter.
                        openLiveMatchApp((SportMatch) getAdapter().getChild(groupPosition, childPosition));
                    } else {
                        Toast.makeText(MainActivity.getInstance(), MainActivity.getInstance().getString(R.string.internet_ueberpruefen), Toast.LENGTH_SHORT).show();
                        // Returning false reports the click as not handled.
                        retValue = false;
                    }
                }

                return retValue;
            }
        });


        // Long presses reach this listener for both group and child rows; a row without a tag is
        // handed to its favorize view, a tagged row gets the popup from Tools.showPopUp with the
        // current sport.
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (view.getTag() == null) {
                    view.findViewById(R.id.favorize).performClick();
                } else {
                    Tools.showPopUp(view, getContext(), favorizationManager, MainActivity.getInstance().getPresenter().getCurrentShowingSport());
                }
                return true;
            }
        });

        // A group row is one league. Returning true marks the click as handled, so the list does
        // not collapse or expand the group; returning false while offline lets the default
        // expand/collapse toggle happen after the toast.
        listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View v, int groupPosition, long l) {
                BIBListData obj = null;
                boolean retValue = true;

                if (MainActivity.getInstance().getPresenter().isFavorizeActive()) {
                    v.findViewById(R.id.favorize).performClick();
                } else {
                    if (CheckNetwork.isInternetAvailable(MainActivity.getInstance())) {
                        // The league's pictureName, headerText and leagueid go to StatsActivity
                        // under the COUNTRY, LEAGUE and LEAGUEID keys, together with the current
                        // sport's enum name under SPORTYPE.
                        obj = (BIBListData) adapter.getGroup(groupPosition);
                        Intent intent = new Intent(getActivity().getApplicationContext(), StatsActivity.class);
                        intent.putExtra("SPORTYPE", MainActivity.getInstance().getPresenter().getCurrentShowingSport().name());
                        intent.putExtra("COUNTRY", obj.pictureName);
                        intent.putExtra("LEAGUE", obj.headerText);
                        intent.putExtra("LEAGUEID", obj.leagueid);
                        getActivity().startActivity(intent);
                    } else {
                        Toast.makeText(MainActivity.getInstance(), MainActivity.getInstance().getString(R.string.internet_ueberpruefen), Toast.LENGTH_SHORT).show();
                        retValue = false;
                    }
                }

                return retValue;
            }
        });

        favorizeSubmitButton = (Button) rootView.findViewById(R.id.submitFavorize);
        // Only clears favorize mode on the presenter; the button itself is hidden again when the
        // adapter observer next runs and finds the mode inactive.
        favorizeSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.getInstance().getPresenter().setIsFavorizeActive(false);
            }
        });

        return rootView;
    }

    /**
     * Öffnet live match anwendung für das gewählte spiel und den gewählten sport.
     * @param object case objeckt welches ein match enthält
     */
    private void openLiveMatchApp(SportMatch object) {
        // For FOOTBALL no popup is opened, just a short toast; every other sport goes to
        // PopUpActivity.
        if (MainActivity.getInstance().getPresenter().getCurrentShowingSport().equals(ServiceEnum.FOOTBALL)) {
            Toast.makeText(MainActivity.getInstance(), MainActivity.getInstance().getString(R.string.livematch_not_available), Toast.LENGTH_SHORT).show();
        } else {
            Intent liveMatch = new Intent(getActivity().getApplicationContext(), PopUpActivity.class);
            liveMatch.putExtra("header", MainActivity.getInstance().getString(R.string.liveMatchHeader));
            // getText yields a CharSequence and the + appends the match id to it as text, so a
            // matchid of 4711 gives the resource text followed directly by 4711.
            liveMatch.putExtra("url", MainActivity.getInstance().getText(R.string.livematch_url) + object.matchid);
            liveMatch.putExtra("match_id", object.matchid);
            liveMatch.putExtra("league_id", object.leagueid);
            liveMatch.putExtra("league_name", object.league);
            liveMatch.putExtra("tournament_id", object.country);
            // The sport's enum name is passed under the logo key, the same name used for SPORTYPE
            // in the statistics intent.
            liveMatch.putExtra("logo", MainActivity.getInstance().getPresenter().getCurrentShowingSport().name());

            getActivity().startActivity(liveMatch);
        }
    }

    /**
     * Setzt den adapter für den aktuell angezeigten sport an der liste.
     */
    public void setAdapter() {
        // The old adapter stays cached in currentSportAdapter, so without unregistering, its later
        // data changes would still drive this list's groups, spinner and button.
        if (adapter != null && dataSetObserver != null) {
            adapter.unregisterDataSetObserver(dataSetObserver);
        }
        // Picks or creates the adapter for the sport the presenter reports right now; a sport with
        // no case in getAdapter leaves adapter null and the list untouched.
        adapter = getAdapter();
        if(adapter != null) {
            dataSetObserver = new DataSetObserver() {
                @Override
                public void onChanged(){
                    super.onChanged();
                    // Every group is expanded on each change, so rows that newly arrive are
                    // visible without a tap; a failure on one index is logged and the loop moves
                    // on to the rest.
                    for (int i = 0; i < adapter.getGroupCount(); i++) {
                        try {
                            listview.expandGroup(i);
                        } catch (IndexOutOfBoundsException e) {
                            Log.e("DataSetObserver", "The expanding of all groups went wrong", e);
                        }
                    }

                    // The first data change ends the spinner started in onCreateView or by
                    // notifyDataSetChanged.
                    if (swipeLayout.isRefreshing()) {
                        swipeLayout.setRefreshing(false);
                    }

                    // The submit button follows favorize mode on every data change, so toggling
                    // the mode shows up here once the adapter next reports a change.
                    if (MainActivity.getInstance().getPresenter().isFavorizeActive()) {
                        favorizeSubmitButton.setVisibility(View.VISIBLE);
                    } else {
                        favorizeSubmitButton.setVisibility(View.GONE);
                    }
                }
            };
            adapter.registerDataSetObserver(dataSetObserver);

            // The header view is fetched from the cache for the same current sport that chose the
            // adapter, so header and rows match.
            View headerView = getHeaderView();

            listview.setAdapter(adapter);
            listview.setPinnedHeaderView(headerView);
            // The adapter also receives the list's scroll events; getAdapter returns the same
            // cached instance that was just assigned to adapter.
            listview.setOnScrollListener(getAdapter());
        }
    }

    /**
     * Gibt die header für den entsprechenden komponenten an.
     * @return view, id für den vom komponent genutzte view.
     */
    private View getHeaderView() {
        // Inflated only the first time a sport is shown. RUGBY reuses the soccer header layout and
        // BEACHVOLLEYBALL the volleyball one. A sport without a case stores nothing, and the
        // method returns null.
        if(!sportHeaderViews.containsKey(MainActivity.getInstance().getPresenter().getCurrentShowingSport())) {
            switch (MainActivity.getInstance().getPresenter().getCurrentShowingSport()) {
                case DARTS:
                    sportHeaderViews.put(
                            MainActivity.getInstance().getPresenter().getCurrentShowingSport(),
                            MainActivity.getInstance().getLayoutInflater().inflate(R.layout.darts_header, viewGroup, false));
                    break;
                case SOCCER:
                    sportHeaderViews.put(
                            MainActivity.getInstance().getPresenter().getCurrentShowingSport(),
                            MainActivity.getInstance().getLayoutInflater().inflate(R.layout.soccer_header, viewGroup, false));
                    break;
                case TENNIS:
                    sportHeaderViews.put(
                            MainActivity.getInstance().getPresenter().getCurrentShowingSport(),
                            MainActivity.getInstance().getLayoutInflater().inflate(R.layout.tennis_header, viewGroup, false));
                    break;
                case HANDBALL:
                    sportHeaderViews.put(
                            MainActivity.getInstance().getPresenter().getCurrentShowingSport(),
                            MainActivity.getInstance().getLayoutInflater().inflate(R.layout.handball_header, viewGroup, false));
                    break;
                case BASKETBALL:
                    sportHeaderViews.put(
                            MainActivity.getInstance().getPresenter().getCurrentShowingSport(),
                            MainActivity.getInstance().getLayoutInflater().inflate(R.layout.basketball_header, viewGroup, false));
                    break;
                case RUGBY:
                    sportHeaderViews.put(
                            MainActivity.getInstance().getPresenter().getCurrentShowingSport(),
                            MainActivity.getInstance().getLayoutInflater().inflate(R.layout.soccer_header, viewGroup, false));
                    break;
                case ICEHOCKEY:
                    sportHeaderViews.put(
                            MainActivity.getInstance().getPresenter().getCurrentShowingSport(),
                            MainActivity.getInstance().getLayoutInflater().inflate(R.layout.icehockey_header, viewGroup, false));
                    break;
                case VOLLEYBALL:
                    sportHeaderViews.put(
                            MainActivity.getInstance().getPresenter().getCurrentShowingSport(),
                            MainActivity.getInstance().getLayoutInflater().inflate(R.layout.volleyball_header, viewGroup, false));
                    break;
                case BEACHVOLLEYBALL:
                    sportHeaderViews.put(
                            MainActivity.getInstance().getPresenter().getCurrentShowingSport(),
                            MainActivity.getInstance().getLayoutInflater().inflate(R.layout.volleyball_header, viewGroup, false));
                    break;
                case FOOTBALL:
                    sportHeaderViews.put(
                            MainActivity.getInstance().getPresenter().getCurrentShowingSport(),
                            MainActivity.getInstance().getLayoutInflater().inflate(R.layout.football_header, viewGroup, false));
                    break;
            }
        }

        // The current sport is read again here; the lookup is for whatever the presenter reports
        // at this moment.
        return sportHeaderViews.get(MainActivity.getInstance().getPresenter().getCurrentShowingSport());
    }

    /**
     * Ergibt entsprechenden adapter für den sport nach dem globalen sporttype.
     */
    private PinnedHeaderExplvAdapter getAdapter() {
        // Creates the sport-specific adapter on first request and passes the sport enum to its
        // constructor. With no default case, a sport missing here stays out of the map and the
        // method returns null.
        if(!currentSportAdapter.containsKey(MainActivity.getInstance().getPresenter().getCurrentShowingSport())) {
            switch (MainActivity.getInstance().getPresenter().getCurrentShowingSport()) {
                case DARTS:
                    currentSportAdapter.put(MainActivity.getInstance().getPresenter().getCurrentShowingSport(), new DartsAdapter(MainActivity.getInstance().getPresenter().getCurrentShowingSport()));

                    break;
                case SOCCER:
                    currentSportAdapter.put(MainActivity.getInstance().getPresenter().getCurrentShowingSport(), new SoccerAdapter(MainActivity.getInstance().getPresenter().getCurrentShowingSport()));

                    break;
                case TENNIS:
                    currentSportAdapter.put(MainActivity.getInstance().getPresenter().getCurrentShowingSport(), new TennisAdapter(MainActivity.getInstance().getPresenter().getCurrentShowingSport()));

                    break;
                case HANDBALL:
                    currentSportAdapter.put(MainActivity.getInstance().getPresenter().getCurrentShowingSport(), new HandballAdapter(MainActivity.getInstance().getPresenter().getCurrentShowingSport()));

                    break;
                case BASKETBALL:
                    currentSportAdapter.put(MainActivity.getInstance().getPresenter().getCurrentShowingSport(), new BasketballAdapter(MainActivity.getInstance().getPresenter().getCurrentShowingSport()));

                    break;
                case RUGBY:
                    currentSportAdapter.put(MainActivity.getInstance().getPresenter().getCurrentShowingSport(), new RugbyAdapter(MainActivity.getInstance().getPresenter().getCurrentShowingSport()));

                    break;
                case ICEHOCKEY:
                    currentSportAdapter.put(MainActivity.getInstance().getPresenter().getCurrentShowingSport(), new IceHockeyAdapter(MainActivity.getInstance().getPresenter().getCurrentShowingSport()));

                    break;
                case VOLLEYBALL:
                    currentSportAdapter.put(MainActivity.getInstance().getPresenter().getCurrentShowingSport(), new VolleyballAdapter(MainActivity.getInstance().getPresenter().getCurrentShowingSport()));

                    break;
                case BEACHVOLLEYBALL:
                    currentSportAdapter.put(MainActivity.getInstance().getPresenter().getCurrentShowingSport(), new BeachVolleyballAdapter(MainActivity.getInstance().getPresenter().getCurrentShowingSport()));

                    break;
                case FOOTBALL:
                    currentSportAdapter.put(MainActivity.getInstance().getPresenter().getCurrentShowingSport(), new FootballAdapter(MainActivity.getInstance().getPresenter().getCurrentShowingSport()));
                    break;
            }
        }

        // Later calls for the same sport return this same instance, which is why setAdapter can
        // compare and unregister against it.
        return currentSportAdapter.get(MainActivity.getInstance().getPresenter().getCurrentShowingSport());
    }

    /**
     * Ladet die neuen Daten in die kompoenente
     */
    public void notifyDataSetChanged() {
        // Reloads the adapter's data first and then applies the current filter, so the filter
        // always works on freshly loaded data.
        if(adapter != null) {
            adapter.setData();
            adapter.applyFilter();
        }

        // Example: with 0 datasets loaded for the sport the spinner keeps running and the empty
        // text stays hidden; with 1 or more loaded and an empty data list, the list gets the empty
        // view so the empty message appears instead of blank space.
        if(MainActivity.getInstance().getPresenter().getDataLoadedInThisSportType() < 1) {
            swipeLayout.setRefreshing(true);
            emptyView.setVisibility(View.GONE);
        } else if(adapter != null && adapter.data.size() <= 0) {
            listview.setEmptyView(emptyView);
        }
    }

    /**
     * Ladet die neuen daten in die kompoenente und fügt einen fadeeffekt dabei ein.
     */
    public void notifyDataSetChangedAndAnimate() {
        // Fades the list out over 500 ms; the reload waits for that fade to finish.
        Animation anim = AnimationUtils.loadAnimation(MainActivity.getInstance(), android.R.anim.fade_out);
        anim.setDuration(500);
        listview.startAnimation(anim);

        // The delay equals the fade-out duration, 500 ms, so new data appears only once the list
        // is invisible and then fades back in over another 500 ms.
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


    /**
     * Ladet nach dem erzeugen der view die aktuellen daten in die liste.
     * @param view anzeichnungsview.
     * @param savedInstanceState gespeicherte instanz.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills the list once the view exists, so a fragment whose view is created after data has
        // already arrived shows that data straight away.
        this.notifyDataSetChanged();
    }

    /**
     * sobald der zustand des fragments gespeichert wird.
     * @param outState outstate bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * sobald fragment nicht mehr angezeigt wird.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    /**
     * sobald fragment angezeigt wird.
     */
    public void onResume(){
        super.onResume();
    }

    /**
     * Sobald die Fragment erzeugt wird erzeuge eine referenz auf den main activity.
     * @param context main activity referenz.
     */
    @Override
    public void onAttach(Context context) {
        // Only a host that implements VisibleFragmentListener is kept; any other context leaves
        // mainActivity null instead of failing here.
        super.onAttach(context);
        try {
            if(context instanceof VisibleFragmentListener) {
                mainActivity = (VisibleFragmentListener) context;
            }
        } catch (ClassCastException e) {
            throw new ClassCastException(context.getPackageName() + " must implement interface onAttach");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When the fragment becomes visible and a listener is known, the filter menu is refreshed
        // and made reachable; hiding the fragment changes nothing here.
        if(isVisibleToUser && mainActivity != null) {
            mainActivity.setFilterMenu();
            MainActivity.getInstance().setFilterMenuReachable(true);
        }
    }

    /**
     * Gibt das startsignal für das anzeigen des tutorials bei dieser fragment.
     */
    public void startTour() {
        // Starts the burger-menu hint, whose hide callback continues with the filter and
        // live-match hints.
        displayBurgerMenu();
    }

    /**
     * Erstelt die singleshoot animation für den burgermenu.
     */
    public void displayBurgerMenu() {
        // Reads the showcase_internal preferences for the flag stored under hasShot plus the id of
        // the MORE tour step.
        SharedPreferences preferences = MainActivity.getInstance().getSharedPreferences("showcase_internal", Context.MODE_PRIVATE);
        boolean hasShot = preferences.getBoolean("hasShot" + Tour.MORE.getId(), false);

        // The burger-menu hint appears only after the MORE step has been recorded as shot; until
        // then this method does nothing.
        if(hasShot) {
            new ShowcaseView.Builder(MainActivity.getInstance())
                    .setContentTitle(R.string.tourShowBurgerMenu)
                    .setTarget(new ViewTarget(MainActivity.getInstance().findViewById(R.id.burgermenu)))
                    .setShowcaseEventListener(new OnShowcaseEventListener() {
                        @Override
                        public void onShowcaseViewShow(ShowcaseView showcaseView) {
                            // The burger menu cannot be clicked while its hint is on screen, so
                            // the tap closes the hint rather than opening the menu;
                            // onShowcaseViewDidHide makes it clickable again.
                            MainActivity.getInstance().findViewById(R.id.burgermenu).setClickable(false);

                            // A positive immersiveKeyboardHeight becomes a bottom margin, so with
                            // 120 the overlay fills the parent except for the bottom 120 pixels;
                            // zero or less keeps the default layout.
                            int keyboardDelta = ZalnoVioApplication.immersiveKeyboardHeight;
                            if(keyboardDelta > 0) {
                                FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT);
                                lps.setMargins(0, 0, 0, keyboardDelta);

                                showcaseView.setLayoutParams(lps);
                            }

                        }

                        @Override
                        public void onShowcaseViewHide(ShowcaseView showcaseView) {
                            // Hiding this hint starts the filter-menu hint, so the steps always
                            // run in the order burger menu, filter menu, live match.
                            showcaseView.setVisibility(View.GONE);
                            showFilterPosibility();
                        }

                        @Override
                        public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
                            // Restores clickability once the hint has fully disappeared.
                            MainActivity.getInstance().findViewById(R.id.burgermenu).setClickable(true);
                        }
                    })
                    .singleShot(Tour.BURGERMENU.getId())
                    .hideOnTouchOutside()
                    .build();
        }
    }

    /**
     * Erstellt den Hinweis auf das filtermenu.
     */
    public void showFilterPosibility() {
        // Second step of the tour, shown once per install through singleShot with the FILTERMENU
        // id; it disables the filter menu while visible, like the burger-menu step.
        new ShowcaseView.Builder(MainActivity.getInstance())
                .setContentTitle(R.string.tourShowFilter)
                .setTarget(new ViewTarget(MainActivity.getInstance().findViewById(R.id.filtermenu)))
                .setShowcaseEventListener(new OnShowcaseEventListener() {
                    @Override
                    public void onShowcaseViewShow(ShowcaseView showcaseView) {
                        MainActivity.getInstance().findViewById(R.id.filtermenu).setClickable(false);

                        int keyboardDelta = ZalnoVioApplication.immersiveKeyboardHeight;
                        if(keyboardDelta > 0) {
                            FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT);
                            lps.setMargins(0, 0, 0, keyboardDelta);

                            showcaseView.setLayoutParams(lps);
                        }

                    }

                    @Override
                    public void onShowcaseViewHide(ShowcaseView showcaseView) {
                        showcaseView.setVisibility(View.GONE);
                        // Continues the tour with the live-match hint on the list.
                        showLiveMatchPosibility();
                    }

                    @Override
                    public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
                        // Filter menu is clickable again once this hint is gone.
                        MainActivity.getInstance().findViewById(R.id.filtermenu).setClickable(true);
                    }
                })
                .singleShot(Tour.FILTERMENU.getId())
                .hideOnTouchOutside()
                .build();
    }

    /**
     * erstellt den Hinweis das der nutzer die live match app öffnen kann.
     */
    public void showLiveMatchPosibility() {
        // Last step of the first tour; it highlights the whole list and is also limited to one
        // showing by its LIVEMATCHAPP id.
        new ShowcaseView.Builder(MainActivity.getInstance())
                .setContentTitle(R.string.tourShowLiveMatch)
                .setTarget(new ViewTarget(listview))
                .setShowcaseEventListener(new OnShowcaseEventListener() {
                    @Override
                    public void onShowcaseViewShow(ShowcaseView showcaseView) {
                        // List rows ignore focus and clicks while the hint covers them, so a tap
                        // cannot open a match by accident; both are restored in
                        // onShowcaseViewDidHide.
                        listview.setItemsCanFocus(false);
                        listview.setClickable(false);

                        int keyboardDelta = ZalnoVioApplication.immersiveKeyboardHeight;
                        if(keyboardDelta > 0) {
                            FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT);
                            lps.setMargins(0, 0, 0, keyboardDelta);

                            showcaseView.setLayoutParams(lps);
                        }
                    }

                    @Override
                    public void onShowcaseViewHide(ShowcaseView showcaseView) {
                        // Hiding the last hint switches the pager to the today tab through the
                        // BibPagerAdapter.
                        showcaseView.setVisibility(View.GONE);
                        ((BibPagerAdapter) MainActivity.getInstance().pager.getAdapter()).showTodayTab();

                    }

                    @Override
                    public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
                        listview.setItemsCanFocus(true);
                        listview.setClickable(true);
                    }
                })
                .singleShot(Tour.LIVEMATCHAPP.getId())
                .hideOnTouchOutside()
                .build();

    }

    /**
     * erstellt den Hinweis das der nutzer spiele favorisieren kann.
     */
    public void showFavorizationPosibility() {
        // Starts a second tour that appears only after the step with the STATSTAB id has been
        // recorded as shot in the same preferences.
        SharedPreferences preferences = MainActivity.getInstance().getSharedPreferences("showcase_internal", Context.MODE_PRIVATE);
        boolean hasShot = preferences.getBoolean("hasShot" + Tour.STATSTAB.getId(), false);

        // If the STATSTAB step has not been shown yet, nothing happens here.
        if(hasShot) {
            new ShowcaseView.Builder(MainActivity.getInstance())
                    .setContentTitle(R.string.tourShowFavorizationPossibility)
                    .setTarget(new ViewTarget(listview))
                    .setShowcaseEventListener(new OnShowcaseEventListener() {
                        @Override
                        public void onShowcaseViewShow(ShowcaseView showcaseView) {
                            // As in the live-match hint, the list cannot receive clicks or focus
                            // while this hint is visible.
                            listview.setItemsCanFocus(false);
                            listview.setClickable(false);

                            int keyboardDelta = ZalnoVioApplication.immersiveKeyboardHeight;
                            if(keyboardDelta > 0) {
                                FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT);
                                lps.setMargins(0, 0, 0, keyboardDelta);

                                showcaseView.setLayoutParams(lps);
                            }
                        }

                        @Override
                        public void onShowcaseViewHide(ShowcaseView showcaseView) {
                            showcaseView.setVisibility(View.GONE);
                            // Continues with the hint on the favorize icon.
                            showFavorizationActivation();
                        }

                        @Override
                        public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
                            listview.setItemsCanFocus(true);
                            listview.setClickable(true);
                        }
                    })
                    .singleShot(Tour.MATCHFAVORIZATION.getId())
                    .hideOnTouchOutside()
                    .build();
        }
    }

    /**
     * Erstellt die möglichkeit für den nutzer um die favorization zu starten.
     */
    public void showFavorizationActivation() {
        // Final step of the favorization tour, targeting the main activity's favorize icon and
        // limited to one showing by the ACTIVATEFAVORIZATION id.
        new ShowcaseView.Builder(MainActivity.getInstance())
                .setContentTitle(R.string.tourShowFavorizationActivation)
                .setTarget(new ViewTarget(MainActivity.getInstance().favorizeIcon))
                .setShowcaseEventListener(new OnShowcaseEventListener() {
                    @Override
                    public void onShowcaseViewShow(ShowcaseView showcaseView) {

                        int keyboardDelta = ZalnoVioApplication.immersiveKeyboardHeight;
                        if(keyboardDelta > 0) {
                            FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT);
                            lps.setMargins(0, 0, 0, keyboardDelta);

                            showcaseView.setLayoutParams(lps);
                        }
                    }

                    @Override
                    public void onShowcaseViewHide(ShowcaseView showcaseView) {
                        // Hiding this hint switches the pager to the favorization tab.
                        showcaseView.setVisibility(View.GONE);
                        ((BibPagerAdapter) MainActivity.getInstance().pager.getAdapter()).showFavorizationTab();
                    }

                    @Override
                    public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
                    }
                })
                .singleShot(Tour.ACTIVATEFAVORIZATION.getId())
                .hideOnTouchOutside()
                .build();
    }

}
