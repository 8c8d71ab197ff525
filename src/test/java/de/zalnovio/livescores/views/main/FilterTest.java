/*
 * Drives the filter in the right-hand sliding menu and checks how the Games list of the upcoming
 * fragment narrows as filter rows are clicked. The leagues helper cuts the list down to its league
 * headers. The check helper finds a filter row by its text and clicks that row's check box, so
 * each assertion reads the list just after a click. The first test stores a Live-tab filter in
 * shared preferences before launch, so the reset can be seen to clear the soccer filter alone. The
 * second test checks that a filter chosen on the Favourites tab sets none for the tennis Live
 * service.
 */
package de.zalnovio.livescores.views.main;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import de.zalnovio.livescores.R;
import de.zalnovio.livescores.ServerTestBase;
import de.zalnovio.livescores.data.manager.filter.FilterManager;
import de.zalnovio.livescores.data.models.sport.ServiceEnum;
import de.zalnovio.livescores.views.main.favorite.FavoriteFragment;

import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The league and country filter of the right-hand menu. */
@RunWith(RobolectricTestRunner.class)
public class FilterTest extends ServerTestBase {

    /**
     * Rows that begin with two spaces are matches under a league, so dropping them leaves only the
     * league headers; removeIf needs rows to return a modifiable list.
     */
    private static List<String> leagues(MainActivity activity) {
        List<String> rows = rows(activity.upcomingFragment.listview);
        rows.removeIf(row -> row.startsWith("  "));
        return rows;
    }

    /** Clicks the check box of the filter row (group or league) that shows the text. */
    private static void check(MainActivity activity, String text) {
        ExpandableListView filter = activity.findViewById(R.id.sportFilterList);
        ExpandableListAdapter adapter = filter.getExpandableListAdapter();
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            View row = adapter.getGroupView(group, true, null, filter);
            // Child starts at -1 so that the group row itself is compared first, then each of its
            // child rows, which lets a country group and a league both be found by text.
            for (int child = -1; child < adapter.getChildrenCount(group); child++) {
                View item = child < 0 ? row : adapter.getChildView(group, child, false, null, filter);
                if (rowText(item).equals(text)) {
                    // The click goes to the check box inside the row view that the adapter just
                    // built.
                    item.findViewById(R.id.checkBox).performClick();
                    return;
                }
            }
        }
        // Fails the test when no group or child row shows the text, instead of carrying on with an
        // unchanged filter.
        throw new AssertionError("no filter row " + text);
    }

    @Test
    public void checkedLeaguesAndCountriesNarrowTheGamesUntilReset() {
        // a filter of the Live tab, saved earlier
        RuntimeEnvironment.getApplication().getSharedPreferences(FilterManager.PREFS_FILTER, 0).edit()
                .putStringSet(FilterManager.FILTER_STRING, Set.of("SOCCERLIVEGermanyBundesliga")).commit();
        // Three league headers show at launch; the stored Live-tab filter does not narrow this
        // list.
        MainActivity activity = launchMain();
        assertEquals(3, leagues(activity).size());
        // Opens the secondary menu, which holds the filter list that check searches.
        activity.findViewById(R.id.filtermenu).performClick();
        assertTrue(activity.getSlidingMenu().isSecondaryMenuShowing());

        check(activity, "Bundesliga");
        assertEquals(List.of("Bundesliga"), leagues(activity));
        // Checking the Spain group adds its league; the result is sorted because the test does not
        // depend on the order of the two leagues.
        check(activity, "Spain");
        assertEquals(List.of("Bundesliga", "Primera Division"), leagues(activity).stream().sorted().toList());
        // unchecking a league takes it out again
        check(activity, "Bundesliga");
        assertEquals(List.of("Primera Division"), leagues(activity));

        // The button inside the menu closes the sliding menu.
        activity.findViewById(R.id.button).performClick();
        assertFalse(activity.getSlidingMenu().isMenuShowing());

        // Reset clears the soccer filter but keeps the seeded SOCCERLIVE entry, so each service's
        // filter is stored apart.
        activity.findViewById(R.id.reset).performClick();
        assertFalse(activity.getPresenter().getFilterManager().hasFilterInSport(ServiceEnum.SOCCER));
        assertTrue(activity.getPresenter().getFilterManager().hasFilterInSport(ServiceEnum.SOCCERLIVE));
        // the list shows every league again from the next refresh on
        activity.refreshMainFragments();
        assertEquals(3, leagues(activity).size());
    }

    @Test
    public void theFavouritesTabKeepsItsOwnFilter() throws Exception {
        // Two tennis favourites are stored before launch; menu row 4 is Tennis, as MenuTest also
        // reads it.
        favourites("TENNIS", "9001040", "9001047");
        final MainActivity activity = launchMain();
        clickMenuRow(activity, 4);
        // Waits for both tennis favourite entries so that the Favourites list has data to filter.
        idleUntil(() -> activity.tennisFavoriteData.size() == 2);
        // swiped over the Live tab to the Favourites tab
        activity.pager.setCurrentItem(1);
        activity.pager.setCurrentItem(2);
        // Lets the pager settle and the fragment bind its list before the filter menu opens.
        idle(10);
        activity.findViewById(R.id.filtermenu).performClick();

        check(activity, "ATP Vienna");
        // The Favourites list is cut to its league headers in the same way leagues cuts the Games
        // list.
        List<String> rows = rows(((FavoriteFragment) getField(activity, "favoriteFragment")).listview);
        rows.removeIf(row -> row.startsWith("  "));
        assertEquals(List.of("ATP Vienna"), rows);
        // Checking a league on the Favourites tab leaves the tennis Live service without a filter.
        assertFalse(activity.getPresenter().getFilterManager().hasFilterInSport(ServiceEnum.TENNISLIVE));
    }
}
