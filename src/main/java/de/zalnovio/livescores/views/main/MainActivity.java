/*
 * Sets up the main live-score screen and serves as the view that MainPresenter drives. onCreate
 * builds the shared per-sport lists and maps, creates the presenter with the saved state, attaches
 * the left sport menu and the right filter menu, and wires the pager, tab strip, date picker,
 * widget refresh alarm and chat SDK. After that, the presenter and the fragments reach the
 * activity through the static getInstance. They read the public data fields and call the refresh,
 * show-pager and menu-reachability methods to redraw whichever sport or page is current. A
 * full-screen overlay, topView, is shown while a side menu is open, and tapping it closes the
 * menu.
 */
package de.zalnovio.livescores.views.main;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.astuetz.viewpager.extensions.PagerSlidingTabStrip;
import com.braunster.androidchatsdk.firebaseplugin.firebase.BChatcatNetworkAdapter;
import com.braunster.chatsdk.Utils.helper.ChatSDKUiHelper;
import com.braunster.chatsdk.network.BNetworkManager;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import de.zalnovio.livescores.ZalnoVioApplication;
import de.zalnovio.livescores.R;
import de.zalnovio.livescores.data.models.sport.hierarchy.BIBFilterData;
import de.zalnovio.livescores.data.models.sport.hierarchy.BIBListData;
import de.zalnovio.livescores.data.models.sport.types.BasketballMatch;
import de.zalnovio.livescores.data.models.sport.types.BeachVolleyballMatch;
import de.zalnovio.livescores.data.models.sport.types.DartsMatch;
import de.zalnovio.livescores.data.models.sport.types.FootballMatch;
import de.zalnovio.livescores.data.models.sport.types.HandballMatch;
import de.zalnovio.livescores.data.models.sport.types.IcehockeyMatch;
import de.zalnovio.livescores.data.models.sport.types.RugbyMatch;
import de.zalnovio.livescores.data.models.sport.types.SoccerMatch;
import de.zalnovio.livescores.data.models.sport.types.TennisMatch;
import de.zalnovio.livescores.data.models.sport.types.VolleyballMatch;
import de.zalnovio.livescores.data.service.WidgetRefreshService;
import de.zalnovio.livescores.helper.AppRater;
import de.zalnovio.livescores.helper.ForceUpdate;
import de.zalnovio.livescores.helper.analytics.AnalyticsTracker;
import de.zalnovio.livescores.helper.tools.Tools;
import de.zalnovio.livescores.helper.ui.screenstate.VisibleFragmentListener;
import de.zalnovio.livescores.views.main.BIBViewPager.BibPagerAdapter;
import de.zalnovio.livescores.views.main.allfavorites.AllFavoritesFragment;
import de.zalnovio.livescores.views.main.allfavorites.AllFavoritesPagerAdapter;
import de.zalnovio.livescores.views.main.controller.MainPresenter;
import de.zalnovio.livescores.views.main.favorite.FavoriteFragment;
import de.zalnovio.livescores.views.main.filtermenu.SportFilterFragment;
import de.zalnovio.livescores.views.main.live.LiveFragment;
import de.zalnovio.livescores.views.main.menu.SportMenuFragment;
import de.zalnovio.livescores.views.main.more.MorePagerAdapter;
import de.zalnovio.livescores.views.main.settings.SettingsPagerAdapter;
import de.zalnovio.livescores.views.main.stats.StatsFragment;
import de.zalnovio.livescores.views.main.upcoming.UpcomingFragment;
import de.zalnovio.livescores.views.popupview.PopUpActivity;

import devs.mulham.horizontalcalendar.HorizontalCalendar;
import devs.mulham.horizontalcalendar.HorizontalCalendarListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Hauptaufgabe: Initialisiert alle relevanten UI Elemente. Stellt alle durch den Presenter angeforderten Methoden zur Verfügung.
 *
 */
public class MainActivity extends SlidingFragmentActivity implements VisibleFragmentListener {

    // Fragments
    public UpcomingFragment upcomingFragment;
    /**
     * Filled in by onAttachFragment when the pager attaches each fragment, so each stays null
     * until its page has been created; the refresh methods check for that.
     */
    private LiveFragment liveFragment;
    private FavoriteFragment favoriteFragment;
    private StatsFragment statsFragment;
    private AllFavoritesFragment allFavoritesFragment;

    /**
     * Loaded again from the assets in every onCreate and kept static so other classes can read it
     * without holding the activity.
     */
    public static Typeface CUSTOMFONT;
    /**
     * Set in onCreate and never cleared, so it points to the most recently created activity.
     */
    private static MainActivity instance = null;
    /**
     * Time in milliseconds of the last back press that reached backPressed. It starts at 0, so the
     * first press always shows the toast.
     */
    private static long back_pressed;

    /**
     * Resolved once in onCreate; see there for how the match is chosen.
     */
    private Locale locale;

    // Presenter
    public MainPresenter mainPresenter;

    private SportMenuFragment menu;
    /**
     * Scales the menu canvas as the menu slides in; it must exist before
     * initializeActionBarAndSlidingMenu hands it to the sliding menu.
     */
    private SlidingMenu.CanvasTransformer mTransformer;

    public ViewPager pager;
    public PagerSlidingTabStrip tabs;
    public SportFilterFragment filterFragment;

    /**
     * Overlay view that is made visible whenever a side menu opens, so a tap on the content area
     * closes the menu.
     */
    private View topView;
    /**
     * Only a stored flag: setting it does not change any view. Callers read it together with
     * getDatePickerLayout to decide whether to show the date picker.
     */
    private boolean datePickerVisibility = true;

    private RelativeLayout rDPLayout;
    private HorizontalCalendar datePicker;
    protected ImageView filterMenuIcon;
    public ImageView favorizeIcon;
    protected TextView actionBarText;
    protected ImageView actionBarSportLogo;

    /**
     * Country and league entries, created empty in setUpDataStructures and filled by other
     * classes.
     */
    public ArrayList<BIBFilterData> countryLeagueData;

    /**
     * Per sport there is a today list, a live list and a favorite list. All of them are created
     * empty in setUpDataStructures before the presenter exists, so no reader ever sees null.
     */
    public ArrayList<BIBListData> dartsTodayData;
    public ArrayList<BIBListData> dartsLiveData;
    public ArrayList<BIBListData> dartsFavoriteData;
    public ArrayList<BIBListData> soccerTodayData;
    public ArrayList<BIBListData> soccerLiveData;
    public ArrayList<BIBListData> soccerFavoriteData;
    public ArrayList<BIBListData> tennisTodayData;
    public ArrayList<BIBListData> tennisLiveData;
    public ArrayList<BIBListData> tennisFavoriteData;
    public ArrayList<BIBListData> handballTodayData;
    public ArrayList<BIBListData> handballLiveData;
    public ArrayList<BIBListData> handballFavoriteData;
    public ArrayList<BIBListData> basketballTodayData;
    public ArrayList<BIBListData> basketballLiveData;
    public ArrayList<BIBListData> basketballFavoriteData;
    public ArrayList<BIBListData> icehockeyTodayData;
    public ArrayList<BIBListData> icehockeyLiveData;
    public ArrayList<BIBListData> icehockeyFavoriteData;
    public ArrayList<BIBListData> rugbyTodayData;
    public ArrayList<BIBListData> rugbyLiveData;
    public ArrayList<BIBListData> rugbyFavoriteData;
    public ArrayList<BIBListData> volleyballTodayData;
    public ArrayList<BIBListData> volleyballLiveData;
    public ArrayList<BIBListData> volleyballFavoriteData;
    public ArrayList<BIBListData> beachvolleyballTodayData;
    public ArrayList<BIBListData> beachvolleyballLiveData;
    public ArrayList<BIBListData> beachvolleyballFavoriteData;
    public ArrayList<BIBListData> footballTodayData;
    public ArrayList<BIBListData> footballLiveData;
    public ArrayList<BIBListData> footballFavoriteData;

    /**
     * Per-sport match lists grouped under a String key in HashMaps, one map for each sport that
     * has a list triple above.
     */
    public Map<String, ArrayList<SoccerMatch>> soccerAllData;
    public Map<String, ArrayList<DartsMatch>> dartsAllData;
    public Map<String, ArrayList<TennisMatch>> tennisAllData;
    public Map<String, ArrayList<HandballMatch>> handballAllData;
    public Map<String, ArrayList<BasketballMatch>> basketballAllData;
    public Map<String, ArrayList<IcehockeyMatch>> icehockeyAllData;
    public Map<String, ArrayList<RugbyMatch>> rugbyAllData;
    public Map<String, ArrayList<VolleyballMatch>> volleyballAllData;
    public Map<String, ArrayList<BeachVolleyballMatch>> beachvolleyballAllData;
    public Map<String, ArrayList<FootballMatch>> footballAllData;

    // Store for favorites matches an an index of which the datepicker should be selected.
    public Map<String, Integer> dartsDatePickerFavorites;
    /**
     * Each value is the date-picker index to select for a favorite match, held in a HashMap keyed
     * by String. Note the odd names of the ice hockey and volleyball maps when searching for them.
     */
    public Map<String, Integer> soccerDatePickerFavorites;
    public Map<String, Integer> tennisDatePickerFavorites;
    public Map<String, Integer> handballDatePickerFavorites;
    public Map<String, Integer> basketballDatePickerFavorites;
    public Map<String, Integer> iceHockeyPickerFavorites;
    public Map<String, Integer> rugbyDatePickerFavorites;
    public Map<String, Integer> volleyDatePickerFavorites;
    public Map<String, Integer> beachvolleyDatePickerFavorites;
    public Map<String, Integer> footballDatePickerFavorites;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Set first because AppRater below and the findViewById calls in
        // initializeActionBarAndSlidingMenu go through getInstance().
        instance = this;

        // Font
        CUSTOMFONT = Typeface.createFromAsset(this.getAssets(), "fonts/montserrat_regular.ttf");

        // Must run before the presenter is built, because the presenter receives this activity and
        // the data fields would otherwise still be null.
        setUpDataStructures();

        mainPresenter = new MainPresenter(this, savedInstanceState);

        // If the system version is greater or equals nougat use the first language match otherwise the default language
        locale = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N?
                getResources().getConfiguration().getLocales().getFirstMatch(getResources().getAssets().getLocales())
                :getResources().getConfiguration().locale;

        // initialize the AppRater to ask user for rating
        AppRater.app_launched(MainActivity.getInstance());

        // Dispatch locally stored analytics hits
        GoogleAnalytics.getInstance(this).dispatchLocalHits();

        // Initialize the filter menu
        this.filterFragment = new SportFilterFragment();
        // commit() only schedules the transaction, so the menu_frame_filter container can be
        // inflated later, in initializeActionBarAndSlidingMenu, before the fragment is actually
        // placed.
        this.getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame_filter, this.filterFragment).commit();

        this.setBehindContentView(R.layout.menu_frame);
        // On a fresh start a new sport menu is added. After recreation the fragment manager has
        // already restored it, so the existing one is looked up instead of adding a second copy.
        if (savedInstanceState == null) {
            this.menu = new SportMenuFragment();
            this.getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, this.menu).commit();
        } else {
            this.menu = (SportMenuFragment)this.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        }

        // customize the SlidingMenu
        this.mTransformer = new SlidingMenu.CanvasTransformer() {
            @Override
            public void transformCanvas(Canvas canvas, float percentOpen)
            {
                // Maps the open fraction linearly from 0.75 to 1.0. For example, closed (0) gives
                // 0.75, half open gives 0.875 and fully open gives 1.0. The scale is applied
                // around the canvas centre.
                float scale = (float) (percentOpen * 0.25 + 0.75);
                canvas.scale(scale, scale, canvas.getWidth() / 2, canvas.getHeight()/2);
            }
        };

        // Must come before the topView lookup and before initializeActionBarAndSlidingMenu, which
        // find views in this layout.
        this.setContentView(R.layout.activity_main);

        topView = findViewById(R.id.topView);

        initializeActionBarAndSlidingMenu();

        // ViewPager and PagerSlidingTabStrip
        pager = (ViewPager)findViewById(R.id.pager);
        tabs = (PagerSlidingTabStrip)findViewById(R.id.tabs);
        // Indicator height and underline height are both given as raw values to the tab strip.
        tabs.setIndicatorHeight(10);
        tabs.setUnderlineHeight(0);

        // The activity starts on the per-sport pager; the show...ViewPager methods later swap the
        // adapter.
        pager.setAdapter(new BibPagerAdapter(this.getSupportFragmentManager()));

        tabs.setViewPager(pager);
        // The first BibPagerAdapter is cast to the page-change listener. Later adapter swaps do
        // not register a new listener, so this instance stays the listener.
        tabs.setOnPageChangeListener((BibPagerAdapter)pager.getAdapter());

        // Check if navigation bar is present at the bottom and pass it the correct value
        if (ZalnoVioApplication.immersiveKeyboardHeight > 0)
        {
            // Converts 48 dp to pixels for the current display and truncates to int; for example,
            // a density of 2.0 gives 96 px. This becomes the bottom margin for the tabs.
            int marginInDP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                    getBaseContext().getResources().getDisplayMetrics());

            tabs.setLayoutParams(Tools.getTabImmersiveBottomMarginLayout(marginInDP));
        }

        // Initialize the HorizontalCalender
        initializeDatePicker();

        // Set Up Alarm Service for Widget refresh
        createAlarmWidgetUpdateService();

        // The keys below are written only when absent, so defaults are set on first launch and a
        // value the user has already chosen is never overwritten.
        SharedPreferences settingsPref = getSharedPreferences("SettingsAdapterPrefs",
                Context.MODE_PRIVATE);

        // Enable push toggle
        if(settingsPref != null && !settingsPref.contains("IsPushNotificationToggled"))
            settingsPref.edit().putBoolean("IsPushNotificationToggled", true).apply();

        // Disable mute toggle
        if(settingsPref != null && !settingsPref.contains("IsPushMuteToggled"))
            settingsPref.edit().putBoolean("IsPushMuteToggled", false).apply();

        // Load chat sdk
        ChatSDKUiHelper.initDefault();
        // The network manager is initialised with the application context before sharedManager()
        // is used to install the Firebase-backed adapter.
        BNetworkManager.init(getApplicationContext());
        BChatcatNetworkAdapter firebaseNetworkAdapter = new BChatcatNetworkAdapter(getApplicationContext());
        BNetworkManager.sharedManager().setNetworkAdapter(firebaseNetworkAdapter);

        // Add statusbar color
        Tools.addToolbarColor(getWindow());

        // Open the live match pop-up if the launching intent asks for it
        this.launchPopUpMenuIfNecessary();
    }


    /**
     * Initializes the ActionBar and the SlidingMenu
     */
    public void initializeActionBarAndSlidingMenu() {
        // Sets the window title; the action bar itself hides the title further down and shows a
        // custom view instead.
        this.setTitle(R.string.app_title);

        // Setup the SlidingMenu
        final SlidingMenu slidingMenu = this.getSlidingMenu();
        // Configures the left menu's shadow, its offset from the edge, its fade, and full-screen
        // touch handling above it. A behind scroll scale of 0 keeps the menu still while the
        // content moves.
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        slidingMenu.setShadowDrawable(R.drawable.shadow);
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        this.setSlidingActionBarEnabled(true);
        slidingMenu.setBehindScrollScale(0.0f);
        slidingMenu.setBehindCanvasTransformer(mTransformer);

        // Setup the side menu for the filter
        slidingMenu.setSecondaryMenu(this.getLayoutInflater().inflate(R.layout.menu_frame_filter, null));
        slidingMenu.setSecondaryShadowDrawable(R.drawable.leftshadow);
        // Swiping is turned off, so the menus open only through the burger icon, the filter icon
        // and the back key.
        slidingMenu.setSlidingEnabled(false);

        slidingMenu.setSecondaryOnOpenListner(new SlidingMenu.OnOpenListener() {
            @Override
            public void onOpen() {
                // Send out analytics
                Tracker t = AnalyticsTracker.getSportLivescoresTracker(MainActivity.getInstance());
                // The screen name is the enum name of the current sport plus " FilterMenu", for
                // example "SOCCER FilterMenu", and it is sent each time the filter menu opens.
                t.setScreenName(MainActivity.getInstance().getPresenter().getCurrentShowingSport().name() + " FilterMenu");
                t.send(new HitBuilders.ScreenViewBuilder().build());
            }
        });

        // Tapping the overlay toggles the menu and hides the overlay
        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the sliding menu, which closes it when it is open. The overlay is hidden
                // right away rather than waiting for the close listener.
                slidingMenu.toggle();
                topView.setVisibility(View.INVISIBLE);
            }
        });

        // This shows the top bar, which allows the user to swipe back when the side menu is open
        topView.bringToFront();
        topView.setVisibility(View.VISIBLE);

        // On each open the overlay is raised above the content again, because later layout changes
        // could otherwise leave it behind other views.
        slidingMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
            @Override
            public void onOpen() {
                // bring the view to the front and make it visible
                topView.bringToFront();
                topView.setVisibility(View.VISIBLE);
            }
        });

        slidingMenu.setOnCloseListener(new SlidingMenu.OnCloseListener() {
            @Override
            public void onClose() {
                topView.setVisibility(View.INVISIBLE);
            }
        });


        // The support action bar can be null, for example with a theme that has none; in that case
        // the custom view is skipped.
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);

            // Custom view for the ActionBar with Burgermenu, ZalnoVioLogo and Filtermenu
            actionBar.setDisplayShowCustomEnabled(true);
            View customNav = this.getLayoutInflater().inflate(R.layout.actionbar, null);
            actionBar.setCustomView(customNav);
            // The custom view's parent Toolbar gets zero padding and zero content insets, so the
            // custom layout spans the full bar width.
            Toolbar parent = (Toolbar)customNav.getParent();
            parent.setPadding(0, 0, 0, 0);
            parent.setContentInsetsAbsolute(0, 0);
        }

        // Click listener to open the SlideMenu when clicking on BurgerMenu icon at the ActionBar
        ImageView burgerMenu = (ImageView)this.findViewById(R.id.burgermenu);
        // Shows the overlay before animating the menu open, so a tap during the animation already
        // lands on the overlay.
        burgerMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topView.setVisibility(View.VISIBLE);
                MainActivity.this.getSlidingMenu().toggle(true);
            }
        });

        // Now get the filter menu view item and set the click listener to open the filter menu
        this.filterMenuIcon = (ImageView)MainActivity.getInstance().findViewById(R.id.filtermenu);
        this.filterMenuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                MainActivity.this.showFilterMenu();
            }
        });

        // Find TextView and IconView in ActionBar to change the View based on sport which is clicked at the menu
        this.actionBarText = (TextView)MainActivity.getInstance().findViewById(R.id.title_text);
        this.actionBarSportLogo = (ImageView)MainActivity.getInstance().findViewById(R.id.sport_logo);
        this.actionBarSportLogo.setVisibility(View.VISIBLE);

        // Favorite Menupunkt mit onClickListener setzen
        this.favorizeIcon = (ImageView)MainActivity.getInstance().findViewById(R.id.favoritemenu);
        // Each tap flips the presenter's favorize flag; the presenter decides what the new state
        // means for the screen.
        this.favorizeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mainPresenter.isFavorizeActive()) {
                    mainPresenter.setIsFavorizeActive(false);
                } else {
                    mainPresenter.setIsFavorizeActive(true);
                }
            }
        });
    }

    /**
     * Simple Widget Alarm Ticker for Refresh.
     */
    public void createAlarmWidgetUpdateService() {
        // Get the SharedPreferences to check if the user enabled background auto refresh in the settings
        SharedPreferences widgetPrefs = this.getSharedPreferences("WidgetSetPrefs", Context.MODE_PRIVATE);

        // Create an Intent to launch
        if (!widgetPrefs.getBoolean("AutoRefresh", true)) {
            // The Intent is identical in both branches, so PendingIntent.getService with request
            // code 0 and flags 0 matches the alarm an earlier run registered.
            Intent intent = new Intent(this, WidgetRefreshService.class);
            this.stopService(intent);
            // Cancel the repeating alarm an earlier start set (the same PendingIntent as below)
            ((AlarmManager) this.getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getService(this, 0, intent, 0));
        } else {
            // Calculate the refresh rate the user expects
            int repeatTimeInMillis = widgetPrefs.getInt("refreshPeriod", 15) * 60 * 1000;
            if (repeatTimeInMillis < 60000) {
                repeatTimeInMillis = 60000;
            }

            // Set up the repeating alarm
            Calendar cal = Calendar.getInstance();
            // The first alarm fires 10 seconds from now. RTC_WAKEUP wakes the device for each
            // repeat.
            cal.add(Calendar.SECOND, 10);

            Intent intent = new Intent(this, WidgetRefreshService.class);
            PendingIntent pendingWidgetUpdateIntent = PendingIntent.getService(this, 0, intent, 0);

            AlarmManager alarm = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
            alarm.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), repeatTimeInMillis, pendingWidgetUpdateIntent);

            // Also starts the service at once, so the widget refreshes without waiting for the
            // first alarm.
            this.startService(intent);
        }
    }

    /**
     * Initializes the DatePicker
     */
    public void initializeDatePicker() {
        // Calendar starts 4 days before today
        Calendar startDate = Calendar.getInstance();
        // The range runs from the start of the day four days back to the end of the day four days
        // ahead, so it covers nine days with today in the middle.
        startDate.add(Calendar.DAY_OF_YEAR, -4);
        startDate.setTime(Tools.startOfDay(startDate.getTime()));

        // Ends 4 days after today
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.DAY_OF_YEAR, 4);
        endDate.setTime(Tools.endOfDay(endDate.getTime()));

        Calendar today = Calendar.getInstance();

        // Five dates are visible at once and today is preselected. The two text colours and the
        // selector colour are passed straight to the library builder.
        this.datePicker = new HorizontalCalendar.Builder(this, R.id.calendarView)
                .startDate(startDate.getTime())
                .endDate(endDate.getTime())
                .datesNumberOnScreen(5)
                .dayNameFormat("EE.")
                .dayNumberFormat("dd")
                .monthFormat("MMM.")
                .showDayName(true)
                .showMonthName(true)
                .defaultSelectedDate(today.getTime())
                .textColor(Color.LTGRAY, Color.BLACK)
                .selectedDateBackground(Color.TRANSPARENT)
                .selectorColor(Color.parseColor("#8c1515"))
                .build();

        this.datePicker.setCalendarListener(new HorizontalCalendarListener() {
            @Override
            public void onDateSelected(Date date, int position) {
                // Each date tap asks the presenter to reload the sport currently shown for the
                // chosen date.
                mainPresenter.updateSportBasedOnSelectedDate(getPresenter().getCurrentShowingSport(), date);
            }
        });

        // Get DatePickerView to set visibility on Paused and Resumed
        rDPLayout = (RelativeLayout)findViewById(R.id.relativeCalendarLayout);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState)
    {
        // On a fresh start a bundle is created that marks the sliding menu as open, so the base
        // class restores the menu open. The overlay below is then shown to match; a saved bundle
        // keeps whatever state was saved.
        if (savedInstanceState == null)
        {
            savedInstanceState = new Bundle();
            savedInstanceState.putBoolean("SlidingActivityHelper.open", true);
        }
        super.onPostCreate(savedInstanceState);
        // The overlay follows the open state the sliding menu is restored to.
        topView.setVisibility(savedInstanceState.getBoolean("SlidingActivityHelper.open") ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Creates every per-sport list and map empty; onCreate calls it before anything can read those
     * fields.
     */
    private void setUpDataStructures()
    {
        countryLeagueData = new ArrayList<>();
        dartsTodayData = new ArrayList<>();
        dartsLiveData = new ArrayList<>();
        dartsFavoriteData = new ArrayList<>();
        soccerTodayData = new ArrayList<>();
        soccerLiveData = new ArrayList<>();
        soccerFavoriteData = new ArrayList<>();
        tennisTodayData = new ArrayList<>();
        tennisLiveData = new ArrayList<>();
        tennisFavoriteData = new ArrayList<>();
        handballTodayData = new ArrayList<>();
        handballLiveData = new ArrayList<>();
        handballFavoriteData = new ArrayList<>();
        basketballTodayData = new ArrayList<>();
        basketballLiveData = new ArrayList<>();
        basketballFavoriteData = new ArrayList<>();
        icehockeyTodayData = new ArrayList<>();
        icehockeyLiveData = new ArrayList<>();
        icehockeyFavoriteData = new ArrayList<>();
        rugbyTodayData = new ArrayList<>();
        rugbyLiveData = new ArrayList<>();
        rugbyFavoriteData = new ArrayList<>();
        volleyballTodayData = new ArrayList<>();
        volleyballLiveData = new ArrayList<>();
        volleyballFavoriteData = new ArrayList<>();
        beachvolleyballTodayData = new ArrayList<>();
        beachvolleyballLiveData = new ArrayList<>();
        beachvolleyballFavoriteData = new ArrayList<>();
        footballTodayData = new ArrayList<>();
        footballLiveData = new ArrayList<>();
        footballFavoriteData = new ArrayList<>();

        dartsAllData = new HashMap<>();
        soccerAllData = new HashMap<>();
        tennisAllData = new HashMap<>();
        handballAllData = new HashMap<>();
        basketballAllData = new HashMap<>();
        icehockeyAllData = new HashMap<>();
        rugbyAllData = new HashMap<>();
        volleyballAllData = new HashMap<>();
        beachvolleyballAllData = new HashMap<>();
        footballAllData = new HashMap<>();

        dartsDatePickerFavorites = new HashMap<>();
        soccerDatePickerFavorites = new HashMap<>();
        tennisDatePickerFavorites = new HashMap<>();
        handballDatePickerFavorites = new HashMap<>();
        basketballDatePickerFavorites = new HashMap<>();
        iceHockeyPickerFavorites = new HashMap<>();
        rugbyDatePickerFavorites = new HashMap<>();
        volleyDatePickerFavorites = new HashMap<>();
        beachvolleyDatePickerFavorites = new HashMap<>();
        footballDatePickerFavorites = new HashMap<>();
    }

    /**
     * Keeps typed references to the main pager fragments as they attach, including fragments the
     * fragment manager re-creates after a restart. Other fragment types are ignored.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        if (fragment instanceof UpcomingFragment) {
            this.upcomingFragment = (UpcomingFragment) fragment;
        } else if (fragment instanceof LiveFragment) {
            this.liveFragment = (LiveFragment) fragment;
        } else if (fragment instanceof FavoriteFragment) {
            this.favoriteFragment = (FavoriteFragment) fragment;
        } else if (fragment instanceof StatsFragment) {
            this.statsFragment = (StatsFragment) fragment;
        } else if (fragment instanceof AllFavoritesFragment) {
            this.allFavoritesFragment = (AllFavoritesFragment) fragment;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Runs on every return to the foreground, not only at launch.
        ForceUpdate.checkSystemVersionAndForceUpdateIfNecessary(this);

        // The presenter resumes first, then the filter menu is refilled from the current data.
        mainPresenter.onResume();
        this.setFilterMenu();

        // Open the live match pop-up if the launching intent asks for it
        this.launchPopUpMenuIfNecessary();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // The presenter's onStop is tied to onPause, so it stops as soon as the activity leaves
        // the foreground.
        mainPresenter.onStop();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The presenter adds its state to the same bundle that onCreate later passes into the
        // MainPresenter constructor.
        mainPresenter.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // Keys other than back fall through to the superclass result; the back key is always
        // consumed.
        boolean handled = false;

        // Clicking on back button
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // check if the main menu is open
            if (this.getSlidingMenu().isSecondaryMenuShowing())
            {
                // An open filter menu is closed first. An open left menu arms the double-press
                // exit. With no menu open, back toggles the left menu open rather than leaving.
                this.getSlidingMenu().showContent();
            }
            else if (this.getSlidingMenu().isMenuShowing())
            {
                this.backPressed();
            }
            else
            {
                this.getSlidingMenu().toggle();
            }

            handled = true;
        }
        else
        {
            handled = super.onKeyUp(keyCode, event);
        }

        return handled;
    }

    public void backPressed()
    {
        // A second press within 2000 ms of the previous one opens the home screen instead of
        // finishing the activity. For example, presses at t and t+1500 go home; presses at t and
        // t+2500 show the toast twice. The timestamp is updated after every press.
        if (back_pressed + 2000 > System.currentTimeMillis())
        {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addCategory(Intent.CATEGORY_HOME);
            MainActivity.this.startActivity(intent);
        }
        else
        {
            Toast.makeText(getBaseContext(),
                    MainActivity.this.getApplicationContext().getString(R.string.nochmal_zum_schliessen),
                    Toast.LENGTH_SHORT).show();
        }

        back_pressed = System.currentTimeMillis();
    }

    public static MainActivity getInstance() {
        return instance;
    }

    // Called if FilterMenuIcon is clicked
    public void showFilterMenu()
    {
        // Show the overlay that closes the menu when tapped
        this.topView.setVisibility(View.VISIBLE);
        // The overlay is made visible first so the tap-to-close area is in place when the filter
        // menu opens.
        this.getSlidingMenu().showSecondaryMenu();
    }

    public MainPresenter getPresenter()
    {
        return this.mainPresenter;
    }

    public void setFilterMenuReachable(boolean isFilterActive)
    {
        if (isFilterActive)
        {
            // LEFT_RIGHT allows both the sport menu and the filter menu. LEFT removes the filter
            // menu, and its icon is hidden but keeps its space in the bar.
            this.getSlidingMenu().setMode(SlidingMenu.LEFT_RIGHT);

            // Show the filter icon
            this.filterMenuIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            // Hide the filter icon and allow only the left menu
            this.filterMenuIcon.setVisibility(View.INVISIBLE);
            this.getSlidingMenu().setMode(SlidingMenu.LEFT);
        }
    }

    public void setFavorizeMenuReachable(boolean isFavorizeActive) {
        if (isFavorizeActive) {
            // INVISIBLE keeps the icon's space in the action bar, so the title and logo do not
            // shift.
            this.favorizeIcon.setVisibility(View.VISIBLE);
        } else {
            this.favorizeIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setFilterMenu() {
        // Delegates to the filter fragment, which rebuilds its contents. The method is called from
        // onResume and by listeners through VisibleFragmentListener.
        this.filterFragment.setData();
    }

    public void setActionBar() {

        // Sets the bar's title and icon from the presenter's current sport. Beach volleyball
        // reuses the volleyball icon, and any case not listed leaves the bar unchanged.
        switch (getPresenter().getCurrentShowingSport()) {
            case ALL_FAVORITES:
                this.actionBarText.setText(MainActivity.getInstance().getString(R.string.favortiesHeader));
                this.actionBarSportLogo.setImageResource(R.drawable.favoritewhite);
                break;
            case DARTS:
                this.actionBarText.setText(MainActivity.getInstance().getString(R.string.dartsHeader));
                this.actionBarSportLogo.setImageResource(R.drawable.dartswhite);
                break;
            case SOCCER:
                this.actionBarText.setText(MainActivity.getInstance().getString(R.string.soccerHeader));
                this.actionBarSportLogo.setImageResource(R.drawable.soccerwhite);
                break;
            case TENNIS:
                this.actionBarText.setText(MainActivity.getInstance().getString(R.string.tennisHeader));
                this.actionBarSportLogo.setImageResource(R.drawable.tenniswhite);
                break;
            case HANDBALL:
                this.actionBarText.setText(MainActivity.getInstance().getString(R.string.handballHeader));
                this.actionBarSportLogo.setImageResource(R.drawable.handballwhite);
                break;
            case BASKETBALL:
                this.actionBarText.setText(MainActivity.getInstance().getString(R.string.basketballHeader));
                this.actionBarSportLogo.setImageResource(R.drawable.basketballwhite);
                break;
            case ICEHOCKEY:
                this.actionBarText.setText(MainActivity.getInstance().getString(R.string.iceHockeyHeader));
                this.actionBarSportLogo.setImageResource(R.drawable.eishockeywhite);
                break;
            case RUGBY:
                this.actionBarText.setText(MainActivity.getInstance().getString(R.string.rugbyHeader));
                this.actionBarSportLogo.setImageResource(R.drawable.rugbywhite);
                break;
            case VOLLEYBALL:
                this.actionBarText.setText(MainActivity.getInstance().getString(R.string.volleyballHeader));
                this.actionBarSportLogo.setImageResource(R.drawable.volleyballwhite);
                break;
            case BEACHVOLLEYBALL:
                this.actionBarText.setText(MainActivity.getInstance().getString(R.string.beachvolleyballHeader));
                this.actionBarSportLogo.setImageResource(R.drawable.volleyballwhite);
                break;
            case FOOTBALL:
                this.actionBarText.setText(MainActivity.getInstance().getString(R.string.footballHeader));
                this.actionBarSportLogo.setImageResource(R.drawable.footballwhite);
                break;
            case MOREFRAGMENT:
                this.actionBarText.setText(MainActivity.getInstance().getString(R.string.moreHeader));
                this.actionBarSportLogo.setImageResource(R.drawable.more);
                break;
            case SETTINGSFRAGMENT:
                this.actionBarText.setText(MainActivity.getInstance().getString(R.string.settingsHeader));
                this.actionBarSportLogo.setImageResource(R.drawable.settings);
                break;
            default:
                break;
        }
    }

    //
    // Refresh everything
    //
    public void refreshMainFragments()
    {
        // Each call checks its own fragment for null, so refreshing before a page has been created
        // does nothing for that page.
        this.refreshUpcoming();
        this.refreshLive();
        this.refreshFavorite();
        this.refreshStats();
        this.refreshAllFavorites();
    }
    public void refreshUpcoming()
    {
        if (this.upcomingFragment != null) this.upcomingFragment.notifyDataSetChanged();
    }

    public void refreshLive()
    {
        if (this.liveFragment != null) this.liveFragment.notifyDataSetChanged();
    }

    public void refreshFavorite()
    {
        if (this.favoriteFragment != null) this.favoriteFragment.notifyDataSetChanged();
    }

    public void refreshStats()
    {
        if (this.statsFragment != null) this.statsFragment.notifyDataSetChanged();
    }

    public void refreshAllFavorites()
    {
        // The all-favorites fragment is refreshed through its adapter, so both the fragment and
        // its adapter must exist.
        if (this.allFavoritesFragment != null && this.allFavoritesFragment.adapter != null) this.allFavoritesFragment.adapter.notifyDataSetChanged();
    }

    /**
     * Refreshes a specific fragment which is active and the user watches.
     */
    public void filterUpcomingLiveOrFavoriteData()
    {
        // Tab 0 is upcoming, 1 is live and 2 is favorite; any other tab index refreshes nothing.
        if (this.getActiveTab() == 0)
        {
            // Notify adapter if user selects or unselect an item
            this.upcomingFragment.notifyDataSetChanged();
        }
        else if (this.getActiveTab() == 1)
        {
            // Notify adapter if user selects or unselect an item
            this.liveFragment.notifyDataSetChanged();
        }
        else if (this.getActiveTab() == 2)
        {
            // Notify adapter if user selects or unselect an item
            this.favoriteFragment.notifyDataSetChanged();
        }
    }

    /**
     * Refresh pager. Update values of the list items.
     */
    public void refreshMainFragmentsAndAnimate()
    {
        // Only the fragment whose tab is currently selected is animated, with tabs 0 to 3 mapped
        // to upcoming, live, favorite and stats.
        if (this.upcomingFragment != null && this.getActiveTab() == 0) this.upcomingFragment.notifyDataSetChangedAndAnimate();
        if (this.liveFragment != null && this.getActiveTab() == 1) this.liveFragment.notifyDataSetChangedAndAnimate();
        if (this.favoriteFragment != null && this.getActiveTab() == 2) this.favoriteFragment.notifyDataSetChangedAndAnimate();
        if (this.statsFragment != null && this.getActiveTab() == 3) this.statsFragment.notifyDataSetChangedAndAnimate();
    }

    /**
     * Resets the adapter of the visible main fragments
     */
    public void refreshMainFragmentAdapter()
    {
        // Unlike the tab-index checks above, this one decides by each fragment's user-visible
        // hint, and it rebuilds the adapter instead of notifying it.
        if (this.upcomingFragment != null && this.upcomingFragment.getUserVisibleHint()) this.upcomingFragment.setAdapter();
        if (this.liveFragment != null && this.liveFragment.getUserVisibleHint()) this.liveFragment.setAdapter();
        if (this.favoriteFragment != null && this.favoriteFragment.getUserVisibleHint()) this.favoriteFragment.setAdapter();
    }

    public int getActiveTab() {
        // The index refers to whichever adapter is installed in the pager at that moment, so its
        // meaning changes after a show...ViewPager call.
        return this.pager.getCurrentItem();
    }

    public void refreshSportMenu() {
        // invalidateViews redraws every visible row of the sport list, so changes to its data
        // become visible.
        this.menu.sportList.invalidateViews();
    }

    public void showMoreViewPager() {
        // Old page views are removed and the adapter is cleared before the new adapter is set.
        // notifyDataSetChanged then rebuilds the tab strip from the new adapter's pages. The three
        // methods below follow the same steps with other adapters.
        this.pager.removeAllViews();
        this.pager.setAdapter(null);
        this.pager.setAdapter(new MorePagerAdapter(getSupportFragmentManager()));
        this.tabs.notifyDataSetChanged();
    }

    public void showSettingsViewPager() {
        this.pager.removeAllViews();
        this.pager.setAdapter(null);
        // Same swap sequence as showMoreViewPager, installing the settings pages.
        this.pager.setAdapter(new SettingsPagerAdapter(getSupportFragmentManager()));
        this.tabs.notifyDataSetChanged();
    }

    public void showAllFavoritesViewPager() {
        this.pager.removeAllViews();
        this.pager.setAdapter(null);
        // Same swap sequence, installing the all-favorites pages; their fragment is captured again
        // by onAttachFragment.
        this.pager.setAdapter(new AllFavoritesPagerAdapter(getSupportFragmentManager()));
        this.tabs.notifyDataSetChanged();
    }

    public void showSportViewPager() {
        this.pager.removeAllViews();
        this.pager.setAdapter(null);
        // Restores the per-sport pager that onCreate installed first.
        this.pager.setAdapter(new BibPagerAdapter(getSupportFragmentManager()));
        this.tabs.notifyDataSetChanged();
    }

    public Locale getLocale() {
        // The locale chosen in onCreate: on Android N and later it is the first configured locale
        // that the app's assets support, otherwise it is the configuration's single locale.
        return this.locale;
    }

    public HorizontalCalendar getDatePicker() {
        // Returns the HorizontalCalendar built in initializeDatePicker. It is null if that method
        // has not run yet, which cannot happen once onCreate has finished.
        return datePicker;
    }

    public boolean getDatePickerVisibility() {
        return this.datePickerVisibility;
    }

    public void setHorizontalDatePickerVisibility(boolean value)
    {
        this.datePickerVisibility = value;
    }

    public RelativeLayout getDatePickerLayout() {
        // The container of the calendar, which callers show or hide as a whole.
        return this.rDPLayout;
    }

    public void launchPopUpMenuIfNecessary()
    {
        // This runs from both onCreate and onResume. Removing the flag after launching means the
        // onResume that directly follows onCreate does not open the pop-up a second time.
        if (this.getIntent().getBooleanExtra("LaunchPopUpView", false))
        {
            Context context = this.getApplicationContext();

            Intent fillInIntent = new Intent(context, PopUpActivity.class);

            String match_id = this.getIntent().getStringExtra("match_id");

            fillInIntent.putExtra("header", context.getString(R.string.liveMatchHeader));
            // The match id is appended to the live-match URL resource; if the extra is missing,
            // Java string concatenation appends the text null.
            fillInIntent.putExtra("url", context.getText(R.string.livematch_url) + match_id);
            fillInIntent.putExtra("logo", this.getIntent().getStringExtra("logo"));
            fillInIntent.putExtra("match_id", match_id);
            fillInIntent.putExtra("league_id", this.getIntent().getStringExtra("league_id"));
            fillInIntent.putExtra("league_name", this.getIntent().getStringExtra("league_name"));
            fillInIntent.putExtra("tournament_id", this.getIntent().getStringExtra("tournament_id"));
            // The remaining extras are copied through from the launching intent unchanged. The
            // setCurrentSport flag is always set to true.
            fillInIntent.putExtra("setCurrentSport", true);

            this.startActivity(fillInIntent);

            this.getIntent().removeExtra("LaunchPopUpView");
        }
    }
}
