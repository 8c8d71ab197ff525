/*
 * Opens StatsActivity the way the Games tab does: it finds the "Bundesliga" group header by its
 * text, clicks it, picks the StatsActivity intent out of the started ones, and waits for the pager
 * before reading the past-games list and the chart table. A second test starts the screen straight
 * from extras naming a league id the test expects to be unknown. It then checks for a single page
 * whose empty list shows its empty message.
 */
package de.zalnovio.livescores.views.stats;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import de.zalnovio.livescores.R;
import de.zalnovio.livescores.ServerTestBase;
import de.zalnovio.livescores.views.main.MainActivity;
import de.zalnovio.livescores.views.stats.chart.ChartFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A league's stats screen, opened from its header on the Games tab. */
@RunWith(RobolectricTestRunner.class)
public class StatsActivityTest extends ServerTestBase {

    @Test
    public void showsTheLeaguesPastGamesAndTable() throws Exception {
        MainActivity main = launchMain();
        ExpandableListView games = main.upcomingFragment.listview;
        // The header search has no bound on group, so the league must be among the groups.
        int group = 0;
        while (!rowText(games.getExpandableListAdapter().getGroupView(group, true, null, games)).equals("Bundesliga")) {
            group++;
        }
        // performItemClick takes a flat list position, so the group's packed position is mapped to
        // one first.
        games.performItemClick(null, games.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The same click may start other activities, so intents are skipped until the one for
        // StatsActivity.
        while (!intent.getComponent().getClassName().equals(StatsActivity.class.getName())) {
            intent = shadowOf(main).getNextStartedActivity();
        }

        final StatsActivity stats = launch(Robolectric.buildActivity(StatsActivity.class, intent));
        final ViewPager pager = stats.findViewById(R.id.pager);
        // Two pages are expected here, past games and chart; the extra idle gives them more steps
        // before they are read.
        idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        idle(10);

        ExpandableListView past = (ExpandableListView) pager.getChildAt(0).findViewById(R.id.list);
        List<String> days = rows(past);
        assertTrue(days.toString(), days.contains("  Dortmund 3 : 0 Munich"));
        assertEquals(days.toString(), 5, days.size());

        pager.setCurrentItem(1);
        idle(10);
        ChartFragment chart = (ChartFragment) ((StatsPagerAdapter) pager.getAdapter()).getFragment(StatsPagerAdapter.StatsFragments.CHART);
        List<String> table = rows(chart.listview);
        // Row index 1 is read and trimmed, since row strings may carry leading padding, as the
        // past-games rows do.
        assertEquals("1. Hamburg 13 30:14 16 27", table.get(1).trim());
        assertEquals(7, table.size());
    }

    @Test
    public void anUnknownLeagueHasNoGamesAndNoTable() {
        launchMain();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StatsActivity.class)
                .putExtra("SPORTYPE", "SOCCER").putExtra("COUNTRY", "Germany").putExtra("LEAGUE", "Oberliga").putExtra("LEAGUEID", "999");
        StatsActivity stats = launch(Robolectric.buildActivity(StatsActivity.class, intent));
        final ViewPager pager = stats.findViewById(R.id.pager);
        // Only the adapter is awaited, as this league should get one page instead of two.
        idleUntil(() -> pager.getAdapter() != null);
        idle(10);
        assertEquals(1, pager.getAdapter().getCount());
        ExpandableListView past = (ExpandableListView) pager.getChildAt(0).findViewById(R.id.list);
        assertEquals(0, past.getExpandableListAdapter().getGroupCount());
        assertEquals(View.VISIBLE, past.getEmptyView().getVisibility());
        assertEquals(stats.getString(R.string.pastGamesEmptyMessage), ((TextView) past.getEmptyView()).getText().toString());
    }
}
