/*
 * Exercises the home-screen widget parts under Robolectric. The list factory of ListWidgetService
 * is fed favourite match ids and builds its rows on a separate thread, as a widget host would. The
 * fill-in intent of a match row is then merged into a MainActivity intent to check that it leads
 * on to PopUpActivity. Further tests drive WidgetSettingsActivity and its WidgetMenu confirmation
 * against the "WidgetSetPrefs" preferences and the favourites store. They also check that
 * launching MainActivity schedules or cancels the refresh alarm, and that WidgetRefreshService
 * broadcasts an update to ZalnovioAppWidget and stops itself.
 */
package de.zalnovio.livescores.widget;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import de.zalnovio.livescores.R;
import de.zalnovio.livescores.ServerTestBase;
import de.zalnovio.livescores.data.manager.favorization.FavorizationManager;
import de.zalnovio.livescores.data.models.sport.ServiceEnum;
import de.zalnovio.livescores.data.service.WidgetRefreshService;
import de.zalnovio.livescores.views.main.MainActivity;
import de.zalnovio.livescores.views.popupview.PopUpActivity;
import de.zalnovio.livescores.widget.settings.WidgetSettingsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home-screen widget, its settings and its background refresh. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest extends ServerTestBase {

    @Test
    public void listsFavouriteMatchesFromTheServerAndARowOpensThePopUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        favourites("SOCCER", "9001004", "9001001");
        favourites("TENNIS", "9001041");
        Intent intent = new Intent(app, ListWidgetService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.setupService(ListWidgetService.class).onGetViewFactory(intent);
        // onCreate comes before onDataSetChanged, the order a host uses, so the rows exist before
        // getCount is asked.
        factory.onCreate();
        factory.onDataSetChanged();

        // a header and the match of each sport; the match of two days ago is left out
        assertEquals(4, factory.getCount());
        // the widget host asks for rows on its own thread
        ExecutorService host = Executors.newSingleThreadExecutor();
        List<RemoteViews> views = new ArrayList<>();
        // Only rows 0 to 2 are built (soccer header, soccer match, tennis header); the fourth row
        // is not checked.
        for (int i = 0; i < 3; i++) {
            final int position = i;
            // get() blocks on each row, so the rows are collected in order and any exception from
            // getViewAt surfaces here.
            views.add(host.submit(() -> factory.getViewAt(position)).get());
        }
        host.shutdown();
        FrameLayout parent = new FrameLayout(app);
        assertEquals("Soccer", rowText(views.get(0).apply(app, parent)));
        RemoteViews match = views.get(1);
        // rows of a collection carry the match for the widget's tap
        RemoteViews.class.getMethod("addFlags", int.class).invoke(match, 2);
        View row = match.apply(app, parent);
        assertTrue(rowText(row), rowText(row).startsWith("Bundesliga Munich 0 : 2 Hamburg"));
        assertEquals("Tennis", rowText(views.get(2).apply(app, parent)));

        // The fill-in response sits on the content view as a tag under the framework's internal
        // "fillInIntent" id, which is looked up by name; its mFillIntent field holds the match
        // intent.
        Object response = row.findViewById(R.id.soccerWidgetContent).getTag(Resources.getSystem().getIdentifier("fillInIntent", "id", "android"));
        Intent fillIn = (Intent) getField(response, "mFillIntent");
        Intent tap = new Intent(app, MainActivity.class);
        // With flags 0, fields that tap already has, such as its component, are kept, while the
        // fill-in's extras are merged in.
        tap.fillIn(fillIn, 0);
        MainActivity main = launch(Robolectric.buildActivity(MainActivity.class, tap));
        Intent popUp = shadowOf(main).getNextStartedActivity();
        while (!popUp.getComponent().getClassName().equals(PopUpActivity.class.getName())) {
            popUp = shadowOf(main).getNextStartedActivity();
        }
        // 9001004 is the first soccer favourite passed above.
        assertEquals("9001004", popUp.getStringExtra("match_id"));
        assertEquals("SOCCER", popUp.getStringExtra("logo"));
    }

    @Test
    public void settingsSwitchAutoRefreshPickTheIntervalAndClearFavourites() {
        Context app = RuntimeEnvironment.getApplication();
        favourites("SOCCER", "9001006");
        WidgetSettingsActivity settings = launch(Robolectric.buildActivity(WidgetSettingsActivity.class));
        ExpandableListView list = settings.findViewById(R.id.list);
        SharedPreferences prefs = app.getSharedPreferences("WidgetSetPrefs", 0);

        // Child 0 of group 1 toggles auto-refresh, and each click flips the stored value; the
        // opposite defaults in the checks prove each write: the first click gives false, the
        // second true.
        View autoRefresh = list.getExpandableListAdapter().getChildView(1, 0, false, null, list);
        list.performItemClick(autoRefresh, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
        assertFalse(prefs.getBoolean("AutoRefresh", true));
        list.performItemClick(autoRefresh, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
        assertTrue(prefs.getBoolean("AutoRefresh", false));

        // Child 1 of group 1 opens the interval dialog; the fourth entry (index 3) must store 60,
        // and the default of 15 in the check shows the value was written.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1)), 0);
        ListView intervals = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        intervals.performItemClick(intervals.getAdapter().getView(3, null, intervals), 3, 3);
        assertEquals(60, prefs.getInt("refreshPeriod", 15));

        // Child 0 of group 0 asks for confirmation in WidgetMenu before favourites are cleared.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        Intent ask = shadowOf(settings).getNextStartedActivity();
        assertEquals(WidgetMenu.class.getName(), ask.getComponent().getClassName());
        WidgetMenu menu = launch(Robolectric.buildActivity(WidgetMenu.class, ask));
        menu.findViewById(R.id.button_widget_conf_yes).performClick();
        assertEquals(0, FavorizationManager.getInstance(app).getSportFavorizationCount(ServiceEnum.SOCCER));
        // The set must stay stored but empty: if the key were removed, getStringSet would return
        // the null default and isEmpty would throw.
        assertTrue(app.getSharedPreferences(FavorizationManager.PREFS_FAVORIZATIONS, 0).getStringSet("SOCCERFAVMATCHES", null).isEmpty());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void aStartWithAutoRefreshOffCancelsTheAlarmOfAnEarlierStart() {
        Context app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        launchMain();
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        // commit writes at once, so the second launch reads AutoRefresh as false and cancels the
        // alarm from the first launch, taking the count from 1 to 0.
        app.getSharedPreferences("WidgetSetPrefs", 0).edit().putBoolean("AutoRefresh", false).commit();
        launchMain();
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void theRefreshServiceAsksTheWidgetToReloadAndStops() {
        // startCommand(0, 1) passes flags 0 and start id 1; the broadcast and the self-stop are
        // checked right after, with no idling.
        WidgetRefreshService service = Robolectric.buildService(WidgetRefreshService.class).create().startCommand(0, 1).get();
        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("UPDATE_FROM_APP", update.getAction());
        assertEquals(ZalnovioAppWidget.class.getName(), update.getComponent().getClassName());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
