/*
 * Exercises the left sliding menu of sports and the back key of the main activity. Menu rows are
 * built by the menu list's adapter and read as text, and clickMenuRow picks a row by its index.
 * The back-key test steps through four presses in order. The first closes the open filter menu,
 * the second opens the side menu, the third raises a toast asking for another press, and the
 * fourth leaves to the home screen.
 */
package de.zalnovio.livescores.views.main;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import de.zalnovio.livescores.R;
import de.zalnovio.livescores.ServerTestBase;
import de.zalnovio.livescores.data.models.sport.ServiceEnum;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The side menu and the back key. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest extends ServerTestBase {

    @Test
    public void choosingASportShowsItWithItsFavouriteCount() {
        favourites("TENNIS", "9001041");
        final MainActivity activity = launchMain();
        ListView menu = activity.findViewById(R.id.sportList);
        // Row 4 is Tennis, with the count of stored tennis favourites appended; row 0 adds up the
        // favourites of all sports, here the same single one.
        assertEquals("Tennis 1", rowText(menu.getAdapter().getView(4, null, menu)));
        assertEquals("All favourites 1", rowText(menu.getAdapter().getView(0, null, menu)));

        // Choosing the sport closes the menu, sets the title and loads its list; the wait is
        // needed because the data arrive later.
        clickMenuRow(activity, 4);
        idleUntil(() -> activity.getPresenter().getDataLoadedInThisSportType() > 0);
        assertEquals("Tennis", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
        assertTrue(rows(activity.upcomingFragment.listview).contains("ATP Vienna"));
        assertFalse(activity.getSlidingMenu().isMenuShowing());
    }

    @Test
    public void theFavouriteStarReturnsWithASport() {
        final MainActivity activity = launchMain();
        // Row 14 is the More page, which is no sport, so the favourite star is hidden; choosing a
        // sport at row 3 brings the star back once its data have loaded.
        clickMenuRow(activity, 14);
        assertEquals(ServiceEnum.MOREFRAGMENT, activity.getPresenter().getCurrentShowingSport());
        assertEquals(View.INVISIBLE, activity.favorizeIcon.getVisibility());
        clickMenuRow(activity, 3);
        idleUntil(() -> activity.getPresenter().getDataLoadedInThisSportType() > 0);
        assertEquals(View.VISIBLE, activity.favorizeIcon.getVisibility());
    }

    @Test
    public void backClosesAMenuFirstAndASecondPressLeaves() {
        MainActivity activity = launchMain();
        // The filter menu is opened directly, so the first back press has a menu to close.
        activity.showFilterMenu();
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.getSlidingMenu().isMenuShowing());

        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.getSlidingMenu().isMenuShowing());
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(activity.getString(R.string.nochmal_zum_schliessen), ShadowToast.getTextOfLatestToast());
        // Clears the intents started earlier, so the next read sees only the one started by the
        // last press.
        shadowOf(activity).clearNextStartedActivities();

        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The leaving press shows up as a started intent with the home category.
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory("android.intent.category.HOME"));
    }
}
