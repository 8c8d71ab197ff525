/*
 * Shows one match in a full-screen popup with a transparent background and four icon tabs (game
 * field, notification bell, chat, table list) that drive a pager of fragments. The match id comes
 * from the "match_id" extra, or else from the text after "matchId=" in the "url" extra. The bell
 * icon depends on whether "LiveViewPrefs" holds a key equal to that id. The list tab is greyed and
 * blocked when the current sport is not soccer, or when the league's table data comes back empty.
 * A static instance lets other code change the bell icon and toggle the group menu button, and a
 * new intent restarts the activity with its extras.
 */
package de.zalnovio.livescores.views.popupview;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import de.zalnovio.livescores.R;
import de.zalnovio.livescores.data.models.sport.ServiceEnum;
import de.zalnovio.livescores.data.models.stats.TableData;
import de.zalnovio.livescores.data.service.RetrofitHelper;
import de.zalnovio.livescores.data.service.backend.BIBRestfulInterface;
import de.zalnovio.livescores.helper.tools.Tools;
import de.zalnovio.livescores.views.main.BIBViewPager.PopUpViewPager;
import de.zalnovio.livescores.views.main.MainActivity;
import de.zalnovio.livescores.views.popupview.chat.view.CustomViewPager;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PopUpActivity extends AppCompatActivity {

    /**
     * Kept as fields so setNotificationTabIcon can swap the bell later and checkEmptyList can grey
     * the list icon after an async reply.
     */
    private TabLayout.Tab pushNotifTab;
    private TabLayout.Tab listTab;

    /**
     * Set in onCreate and cleared in onDestroy while it still points to that activity. The static
     * helpers dereference it, so they need a live activity.
     */
    private static PopUpActivity instance;
    /**
     * Filled by loadMatchId; stays null or empty when neither extra yields an id.
     */
    private String matchId;
    public static String PREFS_POP_UP_ACTIVITY_VIEW = "PopUpActivity";
    public static String PREFS_POP_UP_FB_LOGIN_VIEW = "isFbLoginChatActivated";
    private BIBRestfulInterface sportServiceBackend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Used by checkEmptyList to fetch table data, so it must exist before that call.
        sportServiceBackend = new RetrofitHelper().newAndroidBoilerplateService();

        // Android requires window features to be requested before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_pop_up_view);

        // Set early so the static helpers, reached from the tab listener, can find this activity's
        // views.
        instance = this;

        // Copies the current attributes and only changes width and height to fill the screen.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(this.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(params);

        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // A stored key equal to the match id marks notifications as enabled; it is read here only
        // to pick the bell icon.
        SharedPreferences settings = getSharedPreferences("LiveViewPrefs", Context.MODE_PRIVATE);

        // Must run before the bell check below, which looks up matchId.
        loadMatchId();

        // layout outside of the pop up closing the activity
        FrameLayout layoutCloseActivity = (FrameLayout) findViewById(R.id.frameLayoutButtons);

        // button closing inside the pop up view
        Button btnCloseActivity = (Button) findViewById(R.id.closeActivityButton);

        // One listener serves the area outside the popup and the close button; both only finish
        // the activity.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };

        layoutCloseActivity.setOnClickListener(listener);
        btnCloseActivity.setOnClickListener(listener);

        TabLayout tabLayout = (TabLayout) this.findViewById(R.id.tab_layout);
        // Adding order fixes the positions: 0 game field, 1 bell, 2 chat, 3 list. onTabSelected
        // relies on 2 being chat, and checkEmptyList relies on the last tab being the list.
        final TabLayout.Tab gameFieldTab = tabLayout.newTab();
        pushNotifTab = tabLayout.newTab();
        final TabLayout.Tab chatTab = tabLayout.newTab();
        listTab = tabLayout.newTab();

        gameFieldTab.setIcon(R.drawable.game_field);

        // notification bell
        if(settings.contains(matchId)){
            pushNotifTab.setIcon(R.drawable.notification_bell_completed);
        }else{
            pushNotifTab.setIcon(R.drawable.notification_bell);
        }
        chatTab.setIcon(R.drawable.chat_black);
        listTab.setIcon(R.drawable.list);

        tabLayout.addTab(gameFieldTab);
        tabLayout.addTab(pushNotifTab);
        tabLayout.addTab(chatTab);
        tabLayout.addTab(listTab);

        // Runs after all four tabs are added, so getTabCount() - 1 is the list tab (3).
        checkEmptyList();

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        final CustomViewPager viewPager = (CustomViewPager) findViewById(R.id.pager);

        // The adapter receives the tab count (4) so the pages line up with the tabs.
        final PopUpViewPager adapter = new PopUpViewPager(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);

        // Swipes update the selected tab, and the tab listener below moves the pager, keeping both
        // in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // keep one page on each side of the current one loaded
        viewPager.setOffscreenPageLimit(1);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // show the group menu button only on the activated chat tab
                if(tab.getPosition() == 2 && adapter.isChatFragmentActivated){
                    hideShowGroupMenuButton(View.VISIBLE);
                }else{
                    hideShowGroupMenuButton(View.INVISIBLE);
                }

                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // TabLayout reports the old tab as unselected before reporting the new one as
                // selected, so the button is hidden first and onTabSelected may show it again.
                PopUpActivity.hideShowGroupMenuButton(View.INVISIBLE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Example: url "x?matchId=123" splits into ["x?", "123"], giving "123". Everything after the
     * marker is kept, so "x?matchId=123&a=1" gives "123&a=1". Without the marker the array has one
     * element and matchId is left unchanged.
     */
    public void loadMatchId() {
        matchId = getIntent().getStringExtra("match_id");
        if (TextUtils.isEmpty(matchId)) {
            String url = getIntent().getStringExtra("url");
            // Replacing null with an empty string keeps split from being called on null.
            if (TextUtils.isEmpty(url)) url = "";

            String[] dividedURL = url.split("matchId=");
            if (dividedURL.length > 1) {
                matchId = dividedURL[1];
            }
        }
    }

    /**
     * Returns null before any onCreate, and after onDestroy of the activity it points to.
     */
    public static PopUpActivity getInstance() {
        return instance;
    }

    /**
     * The null check covers calls made before onCreate has built the tab.
     */
    public void setNotificationTabIcon(int id) {
        if (pushNotifTab != null) pushNotifTab.setIcon(id);
    }

    /**
     * Starts a fresh PopUpActivity with the new extras and finishes this one, so onCreate reruns
     * with the new match id and tabs.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Bundle extras = intent.getExtras();

        Intent msgIntent = new Intent(this, PopUpActivity.class);
        msgIntent.putExtras(extras);
        startActivity(msgIntent);

        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The replacement started in onNewIntent may already have set instance; clearing it only
        // when it still points here keeps the new one.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Checking if the list tab can be displayed by checking if the tab list is empty and if specific conditions
     * are true
     */
    private void checkEmptyList() {
        try {
            final TabLayout tabLayout = (TabLayout) this.findViewById(R.id.tab_layout);

            //If main activity is created
            if (MainActivity.getInstance() != null) {
                // Defaults to the sport MainActivity's presenter is showing; without MainActivity
                // the sport check is skipped.
                ServiceEnum currentSport = MainActivity.getInstance().getPresenter().getCurrentShowingSport();

                // With "setCurrentSport" true, the sport comes from the "logo" extra and is
                // written back to the presenter.
                if (getIntent().getBooleanExtra("setCurrentSport", false)) {
                    // get current sport which the user opened
                    currentSport = Tools.getSportTypeBySportName(getIntent().getStringExtra("logo"));
                    MainActivity.getInstance().getPresenter().setCurrentShowingSport(currentSport);
                }

                // only soccer supports the table list
                if (currentSport != ServiceEnum.SOCCER) {
                    // Non-soccer sports disable the list tab and return without a network request.
                    disableTabAtPosition(tabLayout.getTabCount() - 1);
                    listTab.setIcon(R.drawable.list_grey);

                    return;
                }
            }

            String leagueid = getIntent().getStringExtra("league_id");
            // A missing or non-numeric league id skips the request, leaving the list tab enabled.
            if (leagueid != null && Tools.tryParseInt(leagueid)) {
                sportServiceBackend.getTableData(Integer.parseInt(leagueid), new Callback<List<TableData>>() {
                    @Override
                    public void success(List<TableData> tableData, Response response) {
                        // The tab is disabled only on a successful, empty reply; a failure leaves
                        // it usable.
                        if (tableData.size() == 0) {
                            disableTabAtPosition(tabLayout.getTabCount() - 1);
                            listTab.setIcon(R.drawable.list_grey);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }
                });
            }
        } catch (IllegalArgumentException e) {
            // Tab setup errors of this type are logged under the "Tab" tag and the remaining setup
            // continues.
            Log.e("Tab", e.getMessage());
        }
    }

    /**
     * Disabling a tab at an defined index
     *
     * @param tab the index of the tab
     */
    private void disableTabAtPosition(int tab) {
        // The first child of the TabLayout is treated as the strip holding one view per tab.
        LinearLayout tabStrip = ((LinearLayout) ((TabLayout) this.findViewById(R.id.tab_layout)).getChildAt(0));
        if (tabStrip.getChildCount() > tab) {
            // Consuming every touch keeps the tab from being selected by tapping.
            tabStrip.getChildAt(tab).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }

        ((CustomViewPager) this.findViewById(R.id.pager)).setLastTabDisabled(true);
    }

    /**
     * Changes visibility only while the pager shows fragmentItem, so a page can toggle the button
     * without affecting what other pages display.
     */
    public static void hideShowGroupMenuButton(int fragmentItem, int viewVisibility) {

        FrameLayout frameShowGroup = (FrameLayout) getInstance().findViewById(R.id.frameLayoutButtonShowGroup);
        ViewPager viewPager = (ViewPager) getInstance().findViewById(R.id.pager);
        if(viewPager.getCurrentItem() == fragmentItem){
            frameShowGroup.setVisibility(viewVisibility);
        }

    }

    /**
     * Applies the visibility no matter which page is current.
     */
    public static void hideShowGroupMenuButton(int viewVisibility) {

        FrameLayout frameShowGroup = (FrameLayout) getInstance().findViewById(R.id.frameLayoutButtonShowGroup);
        frameShowGroup.setVisibility(viewVisibility);

    }


}
