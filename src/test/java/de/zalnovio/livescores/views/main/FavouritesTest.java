/*
 * Exercises favourites in the main screen against the test score server: favouring matches, teams
 * and leagues by long-press menu and by star mode, the Favourites tab, the startup sync and the
 * all-favourites page. Each test launches MainActivity, acts on rows found by their visible text
 * through the base-class helpers, and checks the result through the presenter's
 * FavorizationManager or the rows the lists show. Favourites stored with favourites() before
 * launch are in shared preferences when the app starts. Match, team and league ids are those
 * served by the test score server.
 */
package de.zalnovio.livescores.views.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import de.zalnovio.livescores.R;
import de.zalnovio.livescores.ServerTestBase;
import de.zalnovio.livescores.data.manager.favorization.FavorizationManager;
import de.zalnovio.livescores.data.models.sport.ServiceEnum;
import de.zalnovio.livescores.views.main.allfavorites.AllFavoritesPagerAdapter;
import de.zalnovio.livescores.views.main.favorite.FavoriteFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Favourite matches, teams and leagues, the Favourites tab and the sync, and all favourites. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest extends ServerTestBase {

    @Test
    public void longPressMenuFavoursAMatchAndATeamShownOnTheFavouritesTab() throws Exception {
        MainActivity activity = launchMain();
        ExpandableListView games = activity.upcomingFragment.listview;
        // The row is found by its text and bound by the adapter. It is then handed to the
        // long-click listener, so the pop-up menu is built for that match. The position and id
        // arguments are passed as 0.
        View row = childRow(games, "Dortmund : Bremen");
        games.getOnItemLongClickListener().onItemLongClick(games, row, 0, 0);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Both menu items are clicked on the same menu: the match first, then its away team. The
        // idle that follows lets the favourite work finish.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.Favorizematch));
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.favorizeAwayTeam));
        idle(50);

        FavorizationManager favourites = activity.getPresenter().getFavorizationManager();
        assertTrue(favourites.isMatchFavorized(ServiceEnum.SOCCER, "9001005"));
        assertTrue(favourites.isAwayTeamFavorized(ServiceEnum.SOCCER, "100007"));
        // the team's coming match becomes a favourite too
        assertTrue(favourites.isMatchFavorized(ServiceEnum.SOCCER, "9001007"));
        // today's count holds the match once, though its team was favoured after it
        ViewGroup days = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.calendarView)).getChildAt(0);
        assertEquals("1", ((TextView) ((ViewGroup) days.getChildAt(4)).getChildAt(4)).getText().toString());

        // Pager page 2 is the Favourites tab. Its fragment is a private field of the activity, so
        // it is read by reflection.
        activity.pager.setCurrentItem(2);
        idle(10);
        FavoriteFragment favouriteTab = (FavoriteFragment) getField(activity, "favoriteFragment");
        List<String> rows = rows(favouriteTab.listview);
        assertTrue(rows.toString(), rows.contains("Bundesliga"));
        assertTrue(rows.toString(), rows.toString().contains("Dortmund : Bremen"));
        // The favourites list has a header view set, which is read by reflection from the list's
        // private field.
        assertNotNull(getField(favouriteTab.listview, "headerView"));
    }

    @Test
    public void starModeFavoursATappedMatchAndALeague() {
        MainActivity activity = launchMain();
        // The favorite-menu button turns on star mode, in which tapping a match row favours it
        // instead of opening it.
        activity.findViewById(R.id.favoritemenu).performClick();
        ExpandableListView games = activity.upcomingFragment.listview;
        tapRow(games, "Liverpool Town Manchester Blues");

        FavorizationManager favourites = activity.getPresenter().getFavorizationManager();
        assertTrue(favourites.isMatchFavorized(ServiceEnum.SOCCER, "9001012"));

        ExpandableListAdapter adapter = games.getExpandableListAdapter();
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            View league = adapter.getGroupView(group, true, null, games);
            // Only a group row whose whole visible text is exactly the league name gets its star
            // clicked. Any group with more text, such as a count, would not match.
            if (rowText(league).equals("Primera Division")) {
                league.findViewById(R.id.favorize).performClick();
            }
        }
        assertTrue(favourites.isLeagueFavorized(ServiceEnum.SOCCER, "8"));
        // Favouring the league also favours its coming match, while a match of the same league
        // that is over stays unfavoured.
        assertTrue(favourites.isMatchFavorized(ServiceEnum.SOCCER, "9001020"));
        // its matches that are over stay as they are
        assertFalse(favourites.isMatchFavorized(ServiceEnum.SOCCER, "9001016"));

        // The submit button ends star mode, as the presenter's flag confirms.
        activity.upcomingFragment.getView().findViewById(R.id.submitFavorize).performClick();
        assertFalse(activity.getPresenter().isFavorizeActive());
    }

    @Test
    public void starModeShowsTheTeamStarsOfARowBoundBefore() {
        MainActivity activity = launchMain();
        ExpandableListView games = activity.upcomingFragment.listview;
        ExpandableListAdapter adapter = games.getExpandableListAdapter();
        // With a null convert view, the adapter binds a new row outside star mode, and its team
        // stars are invisible.
        View row = adapter.getChildView(0, 0, false, null, games);
        assertEquals(View.INVISIBLE, row.findViewById(R.id.favorizeHomeTeam).getVisibility());

        // the list hands the same row back to be bound in star mode
        activity.findViewById(R.id.favoritemenu).performClick();
        // Passing the earlier row as the convert view checks that rebinding in star mode turns
        // both team stars visible. The check covers a reused row, not just a new one.
        row = adapter.getChildView(0, 0, false, row, games);
        assertEquals(View.VISIBLE, row.findViewById(R.id.favorizeHomeTeam).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.favorizeAwayTeam).getVisibility());
    }

    @Test
    public void syncDropsFavouritesOlderThanTwelveHoursAndKeepsTheRest() {
        // darts: a match of two days ago; soccer: one of tomorrow
        favourites("DARTS", "9001022");
        // Both favourites are written to preferences before the launch, so the sync at startup
        // sees them.
        favourites("SOCCER", "9001006");
        MainActivity activity = launchMain();
        FavorizationManager favourites = activity.getPresenter().getFavorizationManager();
        // The sync runs after launch, so the test waits until the darts favourite is gone before
        // checking what is kept.
        idleUntil(() -> !favourites.isMatchFavorized(ServiceEnum.DARTS, "9001022"));
        assertTrue(favourites.isMatchFavorized(ServiceEnum.SOCCER, "9001006"));
        assertEquals(0, activity.dartsFavoriteData.size());
        assertEquals(1, activity.soccerFavoriteData.size());
        // The soccer favourites hold one group with one child: the single match kept.
        assertEquals(1, activity.soccerFavoriteData.get(0).childs.size());
    }

    @Test
    public void allFavouritesListsEverySportsFavourites() {
        favourites("SOCCER", "9001006");
        favourites("TENNIS", "9001041");
        final MainActivity activity = launchMain();
        // The wait holds until the tennis favourite has been loaded, so the all-favourites page
        // has both sports to list.
        idleUntil(() -> activity.tennisFavoriteData.size() == 1);
        // Menu row 0 opens the all-favourites page, whose list is looked up by R.id.list inside
        // the pager.
        clickMenuRow(activity, 0);
        idle(10);
        ExpandableListView list = (ExpandableListView) activity.pager.findViewById(R.id.list);
        List<String> rows = rows(list);
        assertTrue(rows.toString(), rows.contains("Soccer"));
        assertTrue(rows.toString(), rows.toString().contains("Hamburg : Dortmund"));
        assertTrue(rows.toString(), rows.contains("Tennis"));

        // choosing a day on this page keeps it
        activity.getDatePicker().goToday(true);
        // Choosing a day must not swap the pager back to a day-based adapter: the all-favourites
        // adapter stays in place.
        assertTrue(activity.pager.getAdapter() instanceof AllFavoritesPagerAdapter);
    }
}
