package de.zalnovio.livescores;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.zalnovio.livescores.data.manager.favorization.FavorizationManager;
import de.zalnovio.livescores.data.service.RetrofitHelper;
import de.zalnovio.livescores.helper.ForceUpdate;
import de.zalnovio.livescores.helper.analytics.AnalyticsTracker;
import de.zalnovio.livescores.helper.network.ContentLoader;
import de.zalnovio.livescores.helper.ui.screenstate.ScreenStateReceiver;
import de.zalnovio.livescores.views.main.MainActivity;
import de.zalnovio.livescores.views.popupview.PopUpActivity;
import de.zalnovio.livescores.views.stats.StatsActivity;
import de.zalnovio.livescores.widget.settings.WidgetSettingsAdapter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import scoreserver.ScoreServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the replacement score server once per JVM and points the app at it; launches the app's
 * activities, lets their requests finish and reads what their views show. The app keeps
 * singletons in static fields, which are cleared after each test.
 */
public abstract class ServerTestBase {

    protected static ScoreServer server;

    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws IOException {
        if (System.getProperty(RetrofitHelper.SERVER_PROPERTY) == null) {
            server = ScoreServer.start(0);
            System.setProperty(RetrofitHelper.SERVER_PROPERTY, server.url());
        }
    }

    @After
    public void closeActivitiesAndClearSingletons() throws Exception {
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished by the test
            }
        }
        for (String field : new String[]{"favorizationManager", "favorizationsMatches", "favorizationsLeagues", "favorizationsCountries", "favorizationsTeams"}) {
            setStatic(FavorizationManager.class, field, null);
        }
        setStatic(ContentLoader.class, "contentLoader", null);
        setStatic(AnalyticsTracker.class, "myTracker", null);
        setStatic(ScreenStateReceiver.class, "instance", null);
        setStatic(ForceUpdate.class, "updateDialog", null);
        setStatic(ForceUpdate.class, "updateDialogActivity", null);
        setStatic(MainActivity.class, "instance", null);
        setStatic(MainActivity.class, "back_pressed", 0L);
        setStatic(PopUpActivity.class, "instance", null);
        setStatic(StatsActivity.class, "instance", null);
        setStatic(Picasso.class, "singleton", null);
        ZalnoVioApplication.app_token = null;
        WidgetSettingsAdapter.isDisabled = false;
    }

    protected static void setStatic(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static Object getField(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Starts an activity as its launcher would and closes it after the test. */
    protected <T extends Activity> T launch(ActivityController<T> controller) {
        controllers.add(controller);
        return controller.setup().get();
    }

    /** Starts the app on its launcher screen and waits for today's games. */
    protected MainActivity launchMain() {
        final MainActivity activity = launch(Robolectric.buildActivity(MainActivity.class));
        idleUntil(() -> activity.getPresenter().getDataLoadedInThisSportType() > 0);
        return activity;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    protected static void idleUntil(BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            idle(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's requests and posted work run for a while; the main looper's clock keeps up. */
    protected static void idle(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Each group and child row of an expandable list as the user reads it, children indented. */
    protected static List<String> rows(ExpandableListView list) {
        List<String> out = new ArrayList<>();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            out.add(rowText(adapter.getGroupView(group, true, null, list)));
            for (int child = 0; child < adapter.getChildrenCount(group); child++) {
                out.add("  " + rowText(adapter.getChildView(group, child, false, null, list)));
            }
        }
        return out;
    }

    /** Stores favourite match ids of a sport as the app saves them. */
    protected static void favourites(String sport, String... ids) {
        RuntimeEnvironment.getApplication().getSharedPreferences(FavorizationManager.PREFS_FAVORIZATIONS, 0).edit()
                .putStringSet(sport + FavorizationManager.FAVORIZE_MATCHES_POSTFIX, new HashSet<>(Arrays.asList(ids))).commit();
    }

    /** The packed position of the child row of the list whose text contains the given text. */
    private static long childPosition(ExpandableListView list, String text) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            for (int child = 0; child < adapter.getChildrenCount(group); child++) {
                if (rowText(adapter.getChildView(group, child, false, null, list)).contains(text)) {
                    return ExpandableListView.getPackedPositionForChild(group, child);
                }
            }
        }
        throw new AssertionError("no row " + text + " in " + rows(list));
    }

    /** The child row of the list whose text contains the given text, bound by the list's adapter. */
    protected static View childRow(ExpandableListView list, String text) {
        long position = childPosition(list, text);
        return list.getExpandableListAdapter().getChildView(ExpandableListView.getPackedPositionGroup(position),
                ExpandableListView.getPackedPositionChild(position), false, null, list);
    }

    /** Taps the child row of the list whose text contains the given text; returns the row. */
    protected static View tapRow(ExpandableListView list, String text) {
        long position = childPosition(list, text);
        list.expandGroup(ExpandableListView.getPackedPositionGroup(position));
        View row = childRow(list, text);
        list.performItemClick(row, list.getFlatListPosition(position), 0);
        return row;
    }

    /** Clicks a row of the side menu. */
    protected static void clickMenuRow(MainActivity activity, int position) {
        ListView menu = activity.findViewById(R.id.sportList);
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the visible text views inside a view, in order, joined by spaces. */
    protected static String rowText(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(' ');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
