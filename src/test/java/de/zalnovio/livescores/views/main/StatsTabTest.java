/*
 * Checks the Stats tab at pager page 3, a list of countries with their leagues as children. The
 * first test turns favourite mode on and favours a league. It then turns the mode off so that taps
 * on the list navigate, which opens the league's stats activity with its id and sport in extras.
 * The other tests switch sport first: one checks that beach volleyball lists its own leagues, the
 * other that favouring a handball league returns true.
 */
package de.zalnovio.livescores.views.main;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import de.zalnovio.livescores.R;
import de.zalnovio.livescores.ServerTestBase;
import de.zalnovio.livescores.data.manager.favorization.FavorizationManager;
import de.zalnovio.livescores.data.models.sport.ServiceEnum;
import de.zalnovio.livescores.views.stats.StatsActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Countries and leagues on the Stats tab, favouring a league, opening its stats. */
@RunWith(RobolectricTestRunner.class)
public class StatsTabTest extends ServerTestBase {

    @Test
    public void listsCountriesWithLeaguesFavoursOneAndOpensItsStats() {
        MainActivity activity = launchMain();
        activity.pager.setCurrentItem(3);
        idle(10);
        ExpandableListView stats = (ExpandableListView) activity.pager.findViewById(R.id.stats_list);
        // The adapter fills after loading, so the test waits for the three countries.
        idleUntil(() -> stats.getExpandableListAdapter().getGroupCount() == 3);
        List<String> rows = rows(stats);
        // Countries are group rows and leagues are their indented children.
        assertEquals(rows.toString(), List.of("England", "  Premier League", "Germany", "  Bundesliga", "Spain", "  Primera Division"), rows);

        // the league's star, shown in favourite mode
        activity.findViewById(R.id.favoritemenu).performClick();
        // Child 0 of group 1 is Bundesliga; favouring it also favours its matches, such as the one
        // checked next.
        View bundesliga = stats.getExpandableListAdapter().getChildView(1, 0, false, null, stats);
        bundesliga.findViewById(R.id.favorize).performClick();
        FavorizationManager favourites = activity.getPresenter().getFavorizationManager();
        assertTrue(favourites.isLeagueFavorized(ServiceEnum.SOCCER, "35"));
        assertTrue(favourites.isMatchFavorized(ServiceEnum.SOCCER, "9001005"));

        // Favourite mode is switched off through the presenter, so the following taps navigate
        // instead of favouring.
        activity.getPresenter().setIsFavorizeActive(false);
        // a tap on the country opens its leagues, a tap on a league its stats
        stats.performItemClick(stats.getExpandableListAdapter().getGroupView(1, false, null, stats), 1, 1);
        // The child's flat position is computed from its packed position because it depends on
        // which groups are open.
        stats.performItemClick(bundesliga, stats.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Intents are read off one by one until one targets StatsActivity, and any earlier ones
        // are passed over.
        while (started != null && !started.getComponent().getClassName().equals(StatsActivity.class.getName())) {
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals("35", started.getStringExtra("LEAGUEID"));
        // The sport travels as the enum constant's name.
        assertEquals("SOCCER", started.getStringExtra("SPORTYPE"));
    }

    @Test
    public void beachVolleyballListsItsOwnLeagues() {
        final MainActivity activity = launchMain();
        clickMenuRow(activity, 10);
        // Waits until the presenter shows beach volleyball, so the Stats tab lists that sport's
        // leagues.
        idleUntil(() -> activity.getPresenter().getCurrentShowingSport() == ServiceEnum.BEACHVOLLEYBALL);
        activity.pager.setCurrentItem(3);
        idle(10);
        final ExpandableListView stats = (ExpandableListView) activity.pager.findViewById(R.id.stats_list);
        idleUntil(() -> stats.getExpandableListAdapter().getGroupCount() > 0);
        assertEquals(List.of("International", "  World Tour"), rows(stats));
    }

    @Test
    public void favouringAHandballLeagueReportsItAsNew() {
        final MainActivity activity = launchMain();
        clickMenuRow(activity, 5);
        // Waits for the two handball entries of today before favouring.
        idleUntil(() -> activity.handballTodayData.size() == 2);
        // setLeagueFavorization returns true here, for a league that was not favoured before.
        assertTrue(activity.getPresenter().getFavorizationManager().setLeagueFavorization(ServiceEnum.HANDBALL, "6001", ""));
    }
}
