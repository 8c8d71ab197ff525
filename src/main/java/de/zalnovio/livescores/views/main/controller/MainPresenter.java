/*
 * Drives the main screen: it keeps which sport or page is shown, has the data managers load that
 * sport's matches, and tells the activity which pager, menus and action bar to show. The
 * constructor restores the shown sport from the saved Bundle and builds the favourite, data and
 * filter managers. It also builds a TimerTask that, every 20 seconds while in the foreground,
 * prunes ended matches from every sport's live lists on the UI thread, refreshes the live views
 * and calls loadData for the current sport. onResume loads shared data, re-applies the current
 * page, registers the static screen-state receiver for dreaming broadcasts and starts the timer.
 * onStop saves favourites and filter, unregisters the receiver, cancels the timer and updates the
 * app widget, so the two calls must stay paired. switchSportType fetches data for the date
 * picker's range, while updateSportBasedOnSelectedDate hands data the activity already holds to
 * each match type's interpretDateChangeOnData.
 */
package de.zalnovio.livescores.views.main.controller;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import de.zalnovio.livescores.R;
import de.zalnovio.livescores.data.manager.favorization.FavorizationManager;
import de.zalnovio.livescores.data.manager.filter.FilterManager;
import de.zalnovio.livescores.data.manager.loading.FavorizationDataManager;
import de.zalnovio.livescores.data.manager.loading.MainDataManager;
import de.zalnovio.livescores.data.models.sport.ServiceEnum;
import de.zalnovio.livescores.data.models.sport.hierarchy.BIBListData;
import de.zalnovio.livescores.data.models.sport.types.BasketballMatch;
import de.zalnovio.livescores.data.models.sport.types.BeachVolleyballMatch;
import de.zalnovio.livescores.data.models.sport.types.DartsMatch;
import de.zalnovio.livescores.data.models.sport.types.FootballMatch;
import de.zalnovio.livescores.data.models.sport.types.HandballMatch;
import de.zalnovio.livescores.data.models.sport.types.IcehockeyMatch;
import de.zalnovio.livescores.data.models.sport.types.RugbyMatch;
import de.zalnovio.livescores.data.models.sport.types.SoccerMatch;
import de.zalnovio.livescores.data.models.sport.types.SportMatch;
import de.zalnovio.livescores.data.models.sport.types.TennisMatch;
import de.zalnovio.livescores.data.models.sport.types.VolleyballMatch;
import de.zalnovio.livescores.helper.analytics.AnalyticsTracker;
import de.zalnovio.livescores.helper.tools.Tools;
import de.zalnovio.livescores.helper.ui.screenstate.AppStateChangeAction;
import de.zalnovio.livescores.helper.ui.screenstate.ScreenStateReceiver;
import de.zalnovio.livescores.helper.widget.WidgetHelper;
import de.zalnovio.livescores.views.main.MainActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements AppStateChangeAction, whose onInBackground and onInForeground here cancel and restart
 * the refresh timer. The screen-state receiver field is static and shared by every instance, so
 * onStop works on whatever receiver it last held.
 */
public class MainPresenter implements AppStateChangeAction {

    /**
     * Name of the SharedPreferences file that getCurrentShowingSport falls back on when its field
     * is null, opened with MODE_MULTI_PROCESS and read under CURRENTSHOWINGSPORTIDENTIFIER.
     */
    public static final String MAIN_PRESENTER_PREFS = "MAINPRESENTERPREFS";

    private MainActivity mainActivity;
    /**
     * Sport or page on screen. Besides the sports it can hold MOREFRAGMENT, SETTINGSFRAGMENT or
     * ALL_FAVORITES, for which loadData fetches nothing. It goes through synchronized accessors
     * because loadData reads it from the Timer thread.
     */
    private ServiceEnum currentShowingSport;
    private FavorizationManager favorizationManager;
    /**
     * Public field. This class calls its loadAndStore methods for date-range data, calendar
     * labels, country league data and live data.
     */
    public MainDataManager mainDataManager;
    private FilterManager filterManager;
    /**
     * Built on the same FavorizationManager instance as favorizationManager. onResume has it store
     * and clean favourite games before the current sport is re-applied.
     */
    private FavorizationDataManager mainFavorizationDataManager;

    /**
     * Both the timer and its task are replaced in onInForeground after a cancel. A cancelled Timer
     * takes no new tasks, and a TimerTask can be scheduled only once.
     */
    protected Timer timer;
    protected TimerTask timerTask;
    /**
     * True while favourite mode is on. It starts false at the end of the constructor and is
     * switched off whenever a sport is opened or re-filtered by date.
     */
    private boolean favorizeActive;
    /**
     * Set to 0 whenever switchSportType opens a sport and raised by one on each
     * incrementDataLoadedInThisSportType call. Its value is read back through
     * getDataLoadedInThisSportType.
     */
    private int dataLoadedInThisSportType;

    /**
     * Static, so it outlives this presenter. setupDaydreamingWatcher sets it, and onStop uses it
     * to detach this presenter and unregister it.
     */
    private static ScreenStateReceiver screenStateReceiver;

    /**
     * Key under which the shown sport's enum name is kept, both in the saved instance Bundle and
     * in the MAIN_PRESENTER_PREFS preferences.
     */
    public static final String CURRENTSHOWINGSPORTIDENTIFIER = "currentschowingsportidentifier";

    /**
     * Builds the managers and the timer task but starts nothing. The timer is only scheduled when
     * onResume reaches onInForeground, so constructing a presenter fetches no data by itself.
     */
    public MainPresenter(MainActivity mainActivity, Bundle savedInstanceState) {
        this.mainActivity = mainActivity;

        // Only fills in an empty list when the activity has none; a list the activity already
        // holds is kept as it is.
        if (mainActivity.countryLeagueData == null) {
            mainActivity.countryLeagueData = new ArrayList<>();
        }

        // A saved Bundle restores the sport by enum name, and a Bundle without the key falls back
        // to SOCCER. For example, if onSaveInstanceState wrote "TENNIS", the presenter starts on
        // ServiceEnum.TENNIS. A stored name that matches no constant makes valueOf throw
        // IllegalArgumentException.
        if (savedInstanceState != null) {
            this.currentShowingSport = ServiceEnum.valueOf(savedInstanceState.getString(CURRENTSHOWINGSPORTIDENTIFIER, ServiceEnum.SOCCER.name()));
        } else {
            this.currentShowingSport = ServiceEnum.SOCCER;
        }

        // Obtained with the application context, not the activity. The same object is handed to
        // the FavorizationDataManager built below and saved in onStop.
        favorizationManager = FavorizationManager.getInstance(mainActivity.getApplicationContext());
        mainDataManager = new MainDataManager();

        filterManager = new FilterManager(mainActivity);

        mainFavorizationDataManager = new FavorizationDataManager(favorizationManager);

        // A java.util.Timer runs all its tasks on one background thread. That is why every view
        // and live-list touch in the task below is posted with runOnUiThread.
        timer = new Timer();

        timerTask = new TimerTask() {

            @Override
            public boolean cancel() {
                return super.cancel();
            }

            /**
             * The action to be performed by this timer task.
             */
            @Override
            public void run() {
                // This runs on the Timer's own thread, not the UI thread. The pruning is posted to
                // the UI thread, which also renders the live lists. Each pass drops ended
                // matches from the live lists. A league whose only match has ended is removed
                // whole, so no league is kept without matches; otherwise only that match is taken
                // out.
                mainActivity.runOnUiThread(new Runnable() {
                    public void run() {
                // Both the league list and each league's childs are walked as copies. Removing a
                // league or a match mid-walk then changes only the real lists and raises no
                // ConcurrentModificationException.
                for(BIBListData leagueMatches : new ArrayList<>(MainActivity.getInstance().tennisLiveData)){

                    for(SportMatch sm : new ArrayList<>(leagueMatches.childs)) {

                        // A match counts as ended when its status equals the localized
                        // R.string.ended text, so the status values and that string resource must
                        // match exactly.
                        if(sm.matchStatus.equals(MainActivity.getInstance().getString(R.string.ended))) {
                            System.out.println("Match has ended");

                            // Worked example: a league holding A (ended) and B (ended) sees A
                            // while its size is 2 and drops only A. It then sees B while its size
                            // is 1 and drops the whole league. A league whose childs list is empty
                            // takes neither branch and stays.
                            if (leagueMatches.childs.size() == 1) {
                                MainActivity.getInstance().tennisLiveData.remove(leagueMatches);
                            } else if(leagueMatches.childs.size() > 1){
                                leagueMatches.childs.remove(sm);
                            }
                        }
                    }
                }

                // Soccer and the sports that follow are pruned with the same rule, each against
                // its own live list. A sport left out of this chain keeps its ended matches.
                for(BIBListData leagueMatches : new ArrayList<>(MainActivity.getInstance().soccerLiveData)){

                    for(SportMatch sm : new ArrayList<>(leagueMatches.childs)) {

                        if(sm.matchStatus.equals(MainActivity.getInstance().getString(R.string.ended))) {
                            System.out.println("Match has ended");

                            if (leagueMatches.childs.size() == 1) {
                                MainActivity.getInstance().soccerLiveData.remove(leagueMatches);
                            } else if(leagueMatches.childs.size() > 1){
                                leagueMatches.childs.remove(sm);
                            }
                        }
                    }
                }

                for(BIBListData leagueMatches : new ArrayList<>(MainActivity.getInstance().dartsLiveData)){

                    for(SportMatch sm : new ArrayList<>(leagueMatches.childs)) {

                        if(sm.matchStatus.equals(MainActivity.getInstance().getString(R.string.ended))) {
                            System.out.println("Match has ended");

                            if (leagueMatches.childs.size() == 1) {
                                MainActivity.getInstance().dartsLiveData.remove(leagueMatches);
                            } else if(leagueMatches.childs.size() > 1){
                                leagueMatches.childs.remove(sm);
                            }
                        }
                    }
                }

                for(BIBListData leagueMatches : new ArrayList<>(MainActivity.getInstance().basketballLiveData)){

                    for(SportMatch sm : new ArrayList<>(leagueMatches.childs)) {

                        if(sm.matchStatus.equals(MainActivity.getInstance().getString(R.string.ended))) {
                            System.out.println("Match has ended");

                            if (leagueMatches.childs.size() == 1) {
                                MainActivity.getInstance().basketballLiveData.remove(leagueMatches);
                            } else if(leagueMatches.childs.size() > 1){
                                leagueMatches.childs.remove(sm);
                            }
                        }
                    }
                }

                for(BIBListData leagueMatches : new ArrayList<>(MainActivity.getInstance().handballLiveData)){

                    for(SportMatch sm : new ArrayList<>(leagueMatches.childs)) {

                        if(sm.matchStatus.equals(MainActivity.getInstance().getString(R.string.ended))) {
                            System.out.println("Match has ended");

                            if (leagueMatches.childs.size() == 1) {
                                MainActivity.getInstance().handballLiveData.remove(leagueMatches);
                            } else if(leagueMatches.childs.size() > 1){
                                leagueMatches.childs.remove(sm);
                            }
                        }
                    }
                }

                for(BIBListData leagueMatches : new ArrayList<>(MainActivity.getInstance().icehockeyLiveData)){

                    for(SportMatch sm : new ArrayList<>(leagueMatches.childs)) {

                        if(sm.matchStatus.equals(MainActivity.getInstance().getString(R.string.ended))) {
                            System.out.println("Match has ended");

                            if (leagueMatches.childs.size() == 1) {
                                MainActivity.getInstance().icehockeyLiveData.remove(leagueMatches);
                            } else if(leagueMatches.childs.size() > 1){
                                leagueMatches.childs.remove(sm);
                            }
                        }
                    }
                }

                for(BIBListData leagueMatches : new ArrayList<>(MainActivity.getInstance().volleyballLiveData)){

                    for(SportMatch sm : new ArrayList<>(leagueMatches.childs)) {

                        if(sm.matchStatus.equals(MainActivity.getInstance().getString(R.string.ended))) {
                            System.out.println("Match has ended");

                            if (leagueMatches.childs.size() == 1) {
                                MainActivity.getInstance().volleyballLiveData.remove(leagueMatches);
                            } else if(leagueMatches.childs.size() > 1){
                                leagueMatches.childs.remove(sm);
                            }
                        }
                    }
                }

                for(BIBListData leagueMatches : new ArrayList<>(MainActivity.getInstance().beachvolleyballLiveData)){

                    for(SportMatch sm : new ArrayList<>(leagueMatches.childs)) {

                        if(sm.matchStatus.equals(MainActivity.getInstance().getString(R.string.ended))) {
                            System.out.println("Match has ended");

                            if (leagueMatches.childs.size() == 1) {
                                MainActivity.getInstance().beachvolleyballLiveData.remove(leagueMatches);
                            } else if(leagueMatches.childs.size() > 1){
                                leagueMatches.childs.remove(sm);
                            }
                        }
                    }
                }

                for(BIBListData leagueMatches : new ArrayList<>(MainActivity.getInstance().footballLiveData)){

                    for(SportMatch sm : new ArrayList<>(leagueMatches.childs)) {

                        if(sm.matchStatus.equals(MainActivity.getInstance().getString(R.string.ended))) {
                            System.out.println("Match has ended");

                            if (leagueMatches.childs.size() == 1) {
                                MainActivity.getInstance().footballLiveData.remove(leagueMatches);
                            } else if(leagueMatches.childs.size() > 1){
                                leagueMatches.childs.remove(sm);
                            }
                        }
                    }
                }

                for(BIBListData leagueMatches : new ArrayList<>(MainActivity.getInstance().rugbyLiveData)){

                    for(SportMatch sm : new ArrayList<>(leagueMatches.childs)) {

                        if(sm.matchStatus.equals(MainActivity.getInstance().getString(R.string.ended))) {
                            System.out.println("Match has ended");

                            if (leagueMatches.childs.size() == 1) {
                                MainActivity.getInstance().rugbyLiveData.remove(leagueMatches);
                            } else if(leagueMatches.childs.size() > 1){
                                leagueMatches.childs.remove(sm);
                            }
                        }
                    }
                }
                    }
                });

                // Posted after the pruning. Both actions sit in the UI thread's queue in that
                // order, so the fragments and the live view redraw from the already pruned lists.
                mainActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        MainActivity.getInstance().refreshMainFragments();
                        MainActivity.getInstance().refreshLive();
                    }
                });

                 // Runs on the Timer thread. runOnUiThread only queued the actions above, so this
                 // live fetch for the current sport can start before they have run.
                 loadData();
            }
        };

        // A new presenter starts with favourite mode off; switchSportType and
        // updateSportBasedOnSelectedDate turn it off again whenever they load a sport.
        favorizeActive = false;
    }

    /**
     * Stores only the enum name. The constructor turns it back into a ServiceEnum with valueOf on
     * the next creation.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(CURRENTSHOWINGSPORTIDENTIFIER, currentShowingSport.name());
    }

    /**
     * Order matters here. Shared league data and favourites load first, then switchSportType
     * re-applies the remembered page and fetches its data. The dreaming receiver is registered
     * next, and only then does onInForeground start the timer, whose first run is immediate.
     */
    public void onResume() {
        mainDataManager.loadAndStoreCountryLeagueData();

        mainFavorizationDataManager.mainStoreAndCleanFavouriteGames();

        switchSportType(currentShowingSport);

        setupDaydreamingWatcher();

        onInForeground();
    }

    /**
     * Undoes onResume: it saves favourites and filter settings, detaches and unregisters the
     * receiver, stops the timer and pushes data to the app widget. It depends on
     * setupDaydreamingWatcher having set screenStateReceiver in an earlier onResume.
     */
    public void onStop() {
        favorizationManager.saveFavorizations();
        filterManager.saveFilter();

        screenStateReceiver.removeReceiverItem(this);
        // unregisterReceiver removes every filter registered for this receiver, so one call undoes
        // both registrations from setupDaydreamingWatcher.
        mainActivity.unregisterReceiver(screenStateReceiver);

        // Cancels the timer. The next onInForeground finds it unusable and builds a new Timer and
        // task.
        onInBackground();

        // Runs last, after favourites and filter have been saved, so the widget update comes after
        // the saves in this method.
        WidgetHelper.updateAppWidgetDataFromApp(mainActivity);
    }

    /**
     * Called from onResume on each return to the foreground. It stores the ScreenStateReceiver
     * instance in the static field and gives it this presenter through setReceiverItem.
     */
    public void setupDaydreamingWatcher() {
        screenStateReceiver = ScreenStateReceiver.getInstance();
        screenStateReceiver.setReceiverItem(this);

        // The same receiver is registered twice, once for dream start and once for dream stop
        // broadcasts. The single unregister in onStop covers both.
        mainActivity.registerReceiver(screenStateReceiver, new IntentFilter("android.intent.action.DREAMING_STARTED"));
        mainActivity.registerReceiver(screenStateReceiver, new IntentFilter("android.intent.action.DREAMING_STOPPED"));

    }

    /**
     * Timer.cancel discards every scheduled task and makes the timer refuse new ones. A run
     * already in progress is allowed to finish.
     */
    @Override
    public void onInBackground() {
        timer.cancel();
    }

    /**
     * Starts the refresh with no delay and a 20000 ms period, one run every 20 seconds. With
     * scheduleAtFixedRate, a run delayed by a slow pass is followed by quicker runs that catch up
     * to the original schedule.
     */
    @Override
    public void onInForeground() {
        try {
            timer.scheduleAtFixedRate(timerTask, 0, 20000);
        } catch(IllegalStateException e) {

            // Scheduling on a cancelled Timer, or scheduling the same TimerTask again, throws
            // IllegalStateException. If the message contains "is scheduled already", nothing more
            // happens. For any other message a new Timer and a new task are built, because neither
            // the cancelled timer nor the used task can be scheduled again.
            if(!e.getMessage().contains("is scheduled already")) {
                timer = new Timer();
                // This task repeats the constructor's task line for line, so a change to the
                // pruning, the refresh or the loadData call has to be made in both.
                timerTask = new TimerTask() {

                    @Override
                    public boolean cancel() {
                        return super.cancel();
                    }

                    /**
                     * The action to be performed by this timer task.
                     */
                    @Override
                    public void run() {
                        mainActivity.runOnUiThread(new Runnable() {
                            public void run() {
                        for (BIBListData leagueMatches : new ArrayList<>(MainActivity.getInstance().tennisLiveData)) {

                            for (SportMatch sm : new ArrayList<>(leagueMatches.childs)) {

                                if (sm.matchStatus.equals(MainActivity.getInstance().getString(R.string.ended))) {
                                    System.out.println("Match has ended");

                                    // Worked example: a league with A (ended) and B (live) has
                                    // size 2 when A is seen, so only A is removed and B stays as
                                    // the league's single match.
                                    if (leagueMatches.childs.size() == 1) {
                                        MainActivity.getInstance().tennisLiveData.remove(leagueMatches);
                                    } else if (leagueMatches.childs.size() > 1) {
                                        leagueMatches.childs.remove(sm);
                                    }
                                }
                            }
                        }

                        // Each further sport is pruned in the same way, against its own live list
                        // from MainActivity.getInstance().
                        for (BIBListData leagueMatches : new ArrayList<>(MainActivity.getInstance().soccerLiveData)) {

                            for (SportMatch sm : new ArrayList<>(leagueMatches.childs)) {

                                if (sm.matchStatus.equals(MainActivity.getInstance().getString(R.string.ended))) {
                                    System.out.println("Match has ended");

                                    if (leagueMatches.childs.size() == 1) {
                                        MainActivity.getInstance().soccerLiveData.remove(leagueMatches);
                                    } else if (leagueMatches.childs.size() > 1) {
                                        leagueMatches.childs.remove(sm);
                                    }
                                }
                            }
                        }

                        for (BIBListData leagueMatches : new ArrayList<>(MainActivity.getInstance().dartsLiveData)) {

                            for (SportMatch sm : new ArrayList<>(leagueMatches.childs)) {

                                if (sm.matchStatus.equals(MainActivity.getInstance().getString(R.string.ended))) {
                                    System.out.println("Match has ended");

                                    if (leagueMatches.childs.size() == 1) {
                                        MainActivity.getInstance().dartsLiveData.remove(leagueMatches);
                                    } else if (leagueMatches.childs.size() > 1) {
                                        leagueMatches.childs.remove(sm);
                                    }
                                }
                            }
                        }

                        for (BIBListData leagueMatches : new ArrayList<>(MainActivity.getInstance().basketballLiveData)) {

                            for (SportMatch sm : new ArrayList<>(leagueMatches.childs)) {

                                if (sm.matchStatus.equals(MainActivity.getInstance().getString(R.string.ended))) {
                                    System.out.println("Match has ended");

                                    if (leagueMatches.childs.size() == 1) {
                                        MainActivity.getInstance().basketballLiveData.remove(leagueMatches);
                                    } else if (leagueMatches.childs.size() > 1) {
                                        leagueMatches.childs.remove(sm);
                                    }
                                }
                            }
                        }

                        for (BIBListData leagueMatches : new ArrayList<>(MainActivity.getInstance().handballLiveData)) {

                            for (SportMatch sm : new ArrayList<>(leagueMatches.childs)) {

                                if (sm.matchStatus.equals(MainActivity.getInstance().getString(R.string.ended))) {
                                    System.out.println("Match has ended");

                                    if (leagueMatches.childs.size() == 1) {
                                        MainActivity.getInstance().handballLiveData.remove(leagueMatches);
                                    } else if (leagueMatches.childs.size() > 1) {
                                        leagueMatches.childs.remove(sm);
                                    }
                                }
                            }
                        }

                        for (BIBListData leagueMatches : new ArrayList<>(MainActivity.getInstance().icehockeyLiveData)) {

                            for (SportMatch sm : new ArrayList<>(leagueMatches.childs)) {

                                if (sm.matchStatus.equals(MainActivity.getInstance().getString(R.string.ended))) {
                                    System.out.println("Match has ended");

                                    if (leagueMatches.childs.size() == 1) {
                                        MainActivity.getInstance().icehockeyLiveData.remove(leagueMatches);
                                    } else if (leagueMatches.childs.size() > 1) {
                                        leagueMatches.childs.remove(sm);
                                    }
                                }
                            }
                        }

                        for (BIBListData leagueMatches : new ArrayList<>(MainActivity.getInstance().volleyballLiveData)) {

                            for (SportMatch sm : new ArrayList<>(leagueMatches.childs)) {

                                if (sm.matchStatus.equals(MainActivity.getInstance().getString(R.string.ended))) {
                                    System.out.println("Match has ended");

                                    if (leagueMatches.childs.size() == 1) {
                                        MainActivity.getInstance().volleyballLiveData.remove(leagueMatches);
                                    } else if (leagueMatches.childs.size() > 1) {
                                        leagueMatches.childs.remove(sm);
                                    }
                                }
                            }
                        }

                        for (BIBListData leagueMatches : new ArrayList<>(MainActivity.getInstance().beachvolleyballLiveData)) {

                            for (SportMatch sm : new ArrayList<>(leagueMatches.childs)) {

                                if (sm.matchStatus.equals(MainActivity.getInstance().getString(R.string.ended))) {
                                    System.out.println("Match has ended");

                                    if (leagueMatches.childs.size() == 1) {
                                        MainActivity.getInstance().beachvolleyballLiveData.remove(leagueMatches);
                                    } else if (leagueMatches.childs.size() > 1) {
                                        leagueMatches.childs.remove(sm);
                                    }
                                }
                            }
                        }

                        for (BIBListData leagueMatches : new ArrayList<>(MainActivity.getInstance().footballLiveData)) {

                            for (SportMatch sm : new ArrayList<>(leagueMatches.childs)) {

                                if (sm.matchStatus.equals(MainActivity.getInstance().getString(R.string.ended))) {
                                    System.out.println("Match has ended");

                                    if (leagueMatches.childs.size() == 1) {
                                        MainActivity.getInstance().footballLiveData.remove(leagueMatches);
                                    } else if (leagueMatches.childs.size() > 1) {
                                        leagueMatches.childs.remove(sm);
                                    }
                                }
                            }
                        }

                        for (BIBListData leagueMatches : new ArrayList<>(MainActivity.getInstance().rugbyLiveData)) {

                            for (SportMatch sm : new ArrayList<>(leagueMatches.childs)) {

                                if (sm.matchStatus.equals(MainActivity.getInstance().getString(R.string.ended))) {
                                    System.out.println("Match has ended");

                                    if (leagueMatches.childs.size() == 1) {
                                        MainActivity.getInstance().rugbyLiveData.remove(leagueMatches);
                                    } else if (leagueMatches.childs.size() > 1) {
                                        leagueMatches.childs.remove(sm);
                                    }
                                }
                            }
                        }
                            }
                        });

                        // Queued after the prune, so the fragments and the live view redraw from
                        // the updated lists.
                        mainActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                MainActivity.getInstance().refreshMainFragments();
                                MainActivity.getInstance().refreshLive();
                            }
                        });

                        // Fetches live data for whatever getCurrentShowingSport returns at this
                        // moment; a non-sport page fetches nothing.
                        loadData();
                    }
                };
                // The replacement task starts at once and then repeats every 20 seconds, as on the
                // normal path.
                timer.scheduleAtFixedRate(timerTask, 0, 20000);
            }
        }
    }

    /**
     * Synchronized with the setter, since loadData calls this from the Timer thread. A null field
     * is filled from MAIN_PRESENTER_PREFS with SOCCER as the default name, and the result is kept
     * so later calls skip the preference lookup.
     */
    public synchronized ServiceEnum getCurrentShowingSport() {
        if(this.currentShowingSport == null) {
            SharedPreferences pref = mainActivity.getSharedPreferences(MainPresenter.MAIN_PRESENTER_PREFS, Context.MODE_MULTI_PROCESS);
            this.currentShowingSport = ServiceEnum.valueOf(pref.getString(CURRENTSHOWINGSPORTIDENTIFIER, ServiceEnum.SOCCER.name()));
        }

        return this.currentShowingSport;
    }

    /**
     * Synchronized with the getter. It only stores the value and changes no views, so callers also
     * have to switch the UI, as switchSportType does.
     */
    public synchronized void setCurrentShowingSport(ServiceEnum currentShowingSport) {
        this.currentShowingSport = currentShowingSport;
    }

    /**
     * Opens a page or sport. For a sport it resets the data counter and shows the sport pager when
     * leaving a non-sport page. It then fetches that sport's matches for the date picker's range
     * plus its calendar labels, refreshes adapter, fragments, filter menu and action bar, sends
     * analytics and turns favourite mode off.
     */
    public void switchSportType(ServiceEnum sportToShow) {

                // The three non-sport pages load no data. They show their own pager, lock the
                // filter menu and set the sliding menu to LEFT mode.
                if(sportToShow.equals(ServiceEnum.MOREFRAGMENT)) {
                    setCurrentShowingSport(ServiceEnum.MOREFRAGMENT);
                    mainActivity.showMoreViewPager();
                    mainActivity.setActionBar();
                    mainActivity.showContent();
                    mainActivity.setFilterMenuReachable(false);
                    mainActivity.getSlidingMenu().setMode(SlidingMenu.LEFT);
                } else if(sportToShow.equals(ServiceEnum.SETTINGSFRAGMENT)) {
                    setCurrentShowingSport(ServiceEnum.SETTINGSFRAGMENT);
                    mainActivity.showSettingsViewPager();
                    mainActivity.setActionBar();
                    mainActivity.showContent();
                    mainActivity.setFilterMenuReachable(false);
                    mainActivity.getSlidingMenu().setMode(SlidingMenu.LEFT);
                } else if(sportToShow.equals(ServiceEnum.ALL_FAVORITES)) {
                    setCurrentShowingSport(ServiceEnum.ALL_FAVORITES);
                    mainActivity.showAllFavoritesViewPager();
                    mainActivity.setActionBar();
                    mainActivity.showContent();
                    mainActivity.setFilterMenuReachable(false);
                    mainActivity.getSlidingMenu().setMode(SlidingMenu.LEFT);
                }else {
                    // Set back to 0 before any loader is started, so increments that follow count
                    // from zero for the newly opened sport.
                    dataLoadedInThisSportType = 0;
                    // coming from a non-sport page, the sport pager has to be shown again
                    if(currentShowingSport.equals(ServiceEnum.MOREFRAGMENT) || currentShowingSport.equals(ServiceEnum.SETTINGSFRAGMENT) || currentShowingSport.equals(ServiceEnum.ALL_FAVORITES)) {
                        // The check above reads the field before it is overwritten, so it compares
                        // against the page being left, not the sport being opened. Both branches
                        // store the new sport.
                        setCurrentShowingSport(sportToShow);
                        mainActivity.showSportViewPager();
                    } else {
                        setCurrentShowingSport(sportToShow);
                    }


                    // Both bounds come from the activity's date picker. The start calendar goes
                    // through Tools.startOfDay and the end calendar through Tools.endOfDay, and
                    // each result is made a String by concatenation before reaching the loaders.
                    String startDate = ""+ Tools.startOfDay( mainActivity.getDatePicker().getDateStartCalendar().getTime());
                    String endDate = ""+ Tools.endOfDay(mainActivity.getDatePicker().getDateEndCalendar().getTime());

                    // Each sport case makes two calls, one for the range data and one for that
                    // sport's calendar labels. The switch has no default, so a ServiceEnum value
                    // without a case loads nothing but still runs the UI refresh below.
                    switch (sportToShow){
                        case DARTS:
                            mainDataManager.loadAndStoreDartsData(startDate, endDate);
                            mainDataManager.loadAndStoreCalendarLabelData(ServiceEnum.DARTS);
                            break;

                        case SOCCER:
                            mainDataManager.loadAndStoreSoccerData(startDate, endDate);
                            mainDataManager.loadAndStoreCalendarLabelData(ServiceEnum.SOCCER);
                            break;

                        case TENNIS:
                            mainDataManager.loadAndStoreTennisData(startDate, endDate);
                            mainDataManager.loadAndStoreCalendarLabelData(ServiceEnum.TENNIS);
                            break;

                        case HANDBALL:
                            mainDataManager.loadAndStoreHandballData(startDate, endDate);
                            mainDataManager.loadAndStoreCalendarLabelData(ServiceEnum.HANDBALL);
                            break;

                        case BASKETBALL:
                            mainDataManager.loadAndStoreBasketballData(startDate, endDate);
                            mainDataManager.loadAndStoreCalendarLabelData(ServiceEnum.BASKETBALL);
                            break;

                        case ICEHOCKEY:
                            mainDataManager.loadAndStoreIcehockeyData(startDate, endDate);
                            mainDataManager.loadAndStoreCalendarLabelData(ServiceEnum.ICEHOCKEY);
                            break;

                        case RUGBY:
                            mainDataManager.loadAndStoreRugbyData(startDate, endDate);
                            mainDataManager.loadAndStoreCalendarLabelData(ServiceEnum.RUGBY);
                            break;

                        case VOLLEYBALL:
                            mainDataManager.loadAndStoreVolleyballData(startDate, endDate);
                            mainDataManager.loadAndStoreCalendarLabelData(ServiceEnum.VOLLEYBALL);
                            break;

                        case BEACHVOLLEYBALL:
                            mainDataManager.loadAndStoreBeachVolleyballData(startDate, endDate);
                            mainDataManager.loadAndStoreCalendarLabelData(ServiceEnum.BEACHVOLLEYBALL);
                            break;

                        case FOOTBALL:
                            mainDataManager.loadAndStoreFootballData(startDate, endDate);
                            mainDataManager.loadAndStoreCalendarLabelData(ServiceEnum.FOOTBALL);
                            break;

                    }

                    // These refresh steps run right after the loader calls return, followed by the
                    // favourite menu being made reachable for every sport.
                    mainActivity.refreshMainFragmentAdapter();
                    mainActivity.refreshMainFragments();
                    mainActivity.setFilterMenu();
                    mainActivity.setActionBar();
                    mainActivity.showContent();
                    mainActivity.setFavorizeMenuReachable(true);
                    // On the tab numbered 3 the filter menu is locked; on every other tab it can
                    // be opened.
                    if(mainActivity.getActiveTab() == 3) {
                        mainActivity.setFilterMenuReachable(false);
                    } else {
                        mainActivity.setFilterMenuReachable(true);
                    }

                    AnalyticsTracker.getInstance().sendSportAnalytics();

                    // Cleared only when it is on, because setIsFavorizeActive also refreshes and
                    // animates the fragments. When the mode is already off, no extra redraw
                    // happens.
                    if(isFavorizeActive()) {
                        setIsFavorizeActive(false);
                    }
            }
    }

    /**
     * Applies a date chosen in the date picker. Non-sport pages are handled as in switchSportType.
     * For a sport it neither stores a new current sport nor fetches range data; it reloads
     * calendar labels and passes the activity's favourites list, full data list and the date to
     * that match type's static interpretDateChangeOnData. Unlike switchSportType it leaves the
     * data counter and the favourite menu untouched.
     */
    public void updateSportBasedOnSelectedDate(ServiceEnum sportToShow, Date selectedDate) {
        if(sportToShow.equals(ServiceEnum.MOREFRAGMENT)) {
            setCurrentShowingSport(ServiceEnum.MOREFRAGMENT);
            mainActivity.showMoreViewPager();
            mainActivity.setActionBar();
            mainActivity.showContent();
            mainActivity.setFilterMenuReachable(false);
            mainActivity.getSlidingMenu().setMode(SlidingMenu.LEFT);
        }  else if(sportToShow.equals(ServiceEnum.SETTINGSFRAGMENT)) {
            setCurrentShowingSport(ServiceEnum.SETTINGSFRAGMENT);
            mainActivity.showSettingsViewPager();
            mainActivity.setActionBar();
            mainActivity.showContent();
            mainActivity.setFilterMenuReachable(false);
            mainActivity.getSlidingMenu().setMode(SlidingMenu.LEFT);
        } else if(sportToShow.equals(ServiceEnum.ALL_FAVORITES)) {
            setCurrentShowingSport(ServiceEnum.ALL_FAVORITES);
            mainActivity.showAllFavoritesViewPager();
            mainActivity.setActionBar();
            mainActivity.showContent();
            mainActivity.setFilterMenuReachable(false);
            mainActivity.getSlidingMenu().setMode(SlidingMenu.LEFT);
        } else {
            // The switch has no default, so an unlisted ServiceEnum value only gets the UI refresh
            // below.
            switch (sportToShow){
                case DARTS:
                    mainDataManager.loadAndStoreCalendarLabelData(ServiceEnum.DARTS);

                    // Each case pairs one sport's favourites list with its full data list from the
                    // activity. The favourites field names differ between sports, for example
                    // iceHockeyPickerFavorites, so each case must name its own pair.
                    DartsMatch.interpretDateChangeOnData(mainActivity.dartsDatePickerFavorites, mainActivity.dartsAllData, selectedDate);
                    break;

                case SOCCER:
                    mainDataManager.loadAndStoreCalendarLabelData(ServiceEnum.SOCCER);

                    SoccerMatch.interpretDateChangeOnData(mainActivity.soccerDatePickerFavorites, mainActivity.soccerAllData, selectedDate);
                    break;

                case TENNIS:
                    mainDataManager.loadAndStoreCalendarLabelData(ServiceEnum.TENNIS);

                    TennisMatch.interpretDateChangeOnData(mainActivity.tennisDatePickerFavorites, mainActivity.tennisAllData, selectedDate);
                    break;

                case HANDBALL:
                    mainDataManager.loadAndStoreCalendarLabelData(ServiceEnum.HANDBALL);

                    HandballMatch.interpretDateChangeOnData(mainActivity.handballDatePickerFavorites, mainActivity.handballAllData, selectedDate);
                    break;

                case BASKETBALL:
                    mainDataManager.loadAndStoreCalendarLabelData(ServiceEnum.BASKETBALL);

                    BasketballMatch.interpretDateChangeOnData(mainActivity.basketballDatePickerFavorites, mainActivity.basketballAllData, selectedDate);
                    break;

                case ICEHOCKEY:
                    mainDataManager.loadAndStoreCalendarLabelData(ServiceEnum.ICEHOCKEY);

                    IcehockeyMatch.interpretDateChangeOnData(mainActivity.iceHockeyPickerFavorites, mainActivity.icehockeyAllData, selectedDate);
                    break;

                case RUGBY:
                    mainDataManager.loadAndStoreCalendarLabelData(ServiceEnum.RUGBY);

                    RugbyMatch.interpretDateChangeOnData(mainActivity.rugbyDatePickerFavorites, mainActivity.rugbyAllData, selectedDate);
                    break;

                case VOLLEYBALL:
                    mainDataManager.loadAndStoreCalendarLabelData(ServiceEnum.VOLLEYBALL);

                    VolleyballMatch.interpretDateChangeOnData(mainActivity.volleyDatePickerFavorites, mainActivity.volleyballAllData, selectedDate);
                    break;

                case BEACHVOLLEYBALL:
                    mainDataManager.loadAndStoreCalendarLabelData(ServiceEnum.BEACHVOLLEYBALL);

                    BeachVolleyballMatch.interpretDateChangeOnData(mainActivity.beachvolleyDatePickerFavorites, mainActivity.beachvolleyballAllData, selectedDate);
                    break;

                case FOOTBALL:
                    mainDataManager.loadAndStoreCalendarLabelData(ServiceEnum.FOOTBALL);

                    FootballMatch.interpretDateChangeOnData(mainActivity.footballDatePickerFavorites, mainActivity.footballAllData, selectedDate);
                    break;

            }

            // Same refresh order as in switchSportType, applied to the data just re-filtered for
            // the chosen date.
            mainActivity.refreshMainFragmentAdapter();
            mainActivity.refreshMainFragments();
            mainActivity.setFilterMenu();
            mainActivity.setActionBar();
            mainActivity.showContent();
            if(mainActivity.getActiveTab() == 3) {
                mainActivity.setFilterMenuReachable(false);
            } else {
                mainActivity.setFilterMenuReachable(true);
            }

            AnalyticsTracker.getInstance().sendSportAnalytics();

            // As in switchSportType, the mode is only cleared when on, to skip a needless double
            // redraw.
            if(isFavorizeActive()) {
                setIsFavorizeActive(false);
            }
        }
    }

    public boolean isFavorizeActive() {
        return favorizeActive;
    }

    /**
     * Setting the flag redraws the fragments twice, once plainly and once with animation, even
     * when the value does not change.
     */
    public void setIsFavorizeActive(boolean isFavorizeActive) {
        this.favorizeActive = isFavorizeActive;
        mainActivity.refreshMainFragments();
        mainActivity.refreshMainFragmentsAndAnimate();
    }

    /**
     * Returns the instance fetched in the constructor; onStop saves its favourites.
     */
    public FavorizationManager getFavorizationManager() {
        return favorizationManager;
    }

    /**
     * Returns the FilterManager built in the constructor, the same one whose filter onStop saves.
     */
    public FilterManager getFilterManager() {
        return filterManager;
    }

    /**
     * Called once per timer run, on the Timer thread. It picks the live loader for the current
     * sport through the synchronized getter; non-sport pages and any ServiceEnum without a case
     * fetch nothing.
     */
    public void loadData() {
        switch (getCurrentShowingSport()){
            case DARTS:
                mainDataManager.loadAndStoreDartsLiveData();
                break;

            case SOCCER:
                mainDataManager.loadAndStoreSoccerLiveData();
                break;

            case TENNIS:
                mainDataManager.loadAndStoreTennisLiveData();
                break;

            case HANDBALL:
                mainDataManager.loadAndStoreHandballLiveData();
                break;

            case BASKETBALL:
                mainDataManager.loadAndStoreBasketballLiveData();
                break;

            case ICEHOCKEY:
                mainDataManager.loadAndStoreIcehockeyLiveData();
                break;

            case RUGBY:
                mainDataManager.loadAndStoreRugbyLiveData();
                break;

            case VOLLEYBALL:
                mainDataManager.loadAndStoreVolleyballLiveData();
                break;

            case BEACHVOLLEYBALL:
                mainDataManager.loadAndStoreBeachVolleyballLiveData();
                break;

            case FOOTBALL:
                mainDataManager.loadAndStoreFootballLiveData();
                break;

        }

    }

    /**
     * Returns the number of increments since the last sport was opened through switchSportType,
     * which sets it back to 0.
     */
    public int getDataLoadedInThisSportType() {
        return dataLoadedInThisSportType;
    }
    /**
     * Plain unsynchronized increment with no upper bound; only switchSportType resets it.
     */
    public void incrementDataLoadedInThisSportType() {
        dataLoadedInThisSportType++;
    }
}
