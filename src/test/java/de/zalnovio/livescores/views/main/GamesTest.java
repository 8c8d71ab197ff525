/*
 * Checks the Games tab's list of a sport's matches and the calendar strip above it. Each calendar
 * cell carries the day's match count in its top text view and the user's favourite count in its
 * fifth child. The tests reach the day cells as children of the calendar view's first child: index
 * 4 is today and four days lie on either side. A tap on a cell reloads the list for that day, and
 * the rows are read again after an idle.
 */
package de.zalnovio.livescores.views.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.zalnovio.livescores.R;
import de.zalnovio.livescores.ServerTestBase;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A sport's matches of the chosen day on the Games tab, with the calendar's day labels. */
@RunWith(RobolectricTestRunner.class)
public class GamesTest extends ServerTestBase {

    @Test
    public void showsTodaysMatchesAndAnotherDayOnTap() {
        // a favourite match of tomorrow
        favourites("SOCCER", "9001006");
        MainActivity activity = launchMain();

        // Today's rows hold league headers and match rows indented by two spaces.
        List<String> today = rows(activity.upcomingFragment.listview);
        assertTrue(today.toString(), today.contains("Bundesliga"));
        assertTrue(today.toString(), today.contains("  Munich 0 : 2 Hamburg 63' 2H"));

        ViewGroup days = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.calendarView)).getChildAt(0);
        // Of the nine cells, index 4 is today and index 3 is the day before.
        ViewGroup todayCell = (ViewGroup) days.getChildAt(4);
        ViewGroup yesterdayCell = (ViewGroup) days.getChildAt(3);
        // The count text is filled in later, so the test waits until it is non-empty before
        // comparing.
        idleUntil(() -> ((TextView) todayCell.getChildAt(0)).length() > 0);
        // top: the server's number of matches that day; bottom: the user's favourites
        assertEquals(String.valueOf(today.size() - 3), ((TextView) todayCell.getChildAt(0)).getText().toString());
        // Cell 5, tomorrow, shows the one stored favourite in its fifth child, while yesterday's
        // cell stays empty.
        assertEquals("1", ((TextView) ((ViewGroup) days.getChildAt(5)).getChildAt(4)).getText().toString());
        assertEquals("", ((TextView) yesterdayCell.getChildAt(4)).getText().toString());

        // Tapping yesterday's cell loads that day's matches, and the idle gives the list time to
        // rebind.
        yesterdayCell.performClick();
        idle(50);
        List<String> yesterday = rows(activity.upcomingFragment.listview);
        // Row 0 is a league header, so row 1 is the first match.
        assertTrue(yesterday.toString(), yesterday.get(1).startsWith("  Dortmund 3 : 0 Munich Ended"));
        assertEquals(9, yesterday.size());
    }

    @Test
    public void theCalendarSpansFourDaysEitherSideAndAnEmptyDaySaysSo() {
        MainActivity activity = launchMain();
        ViewGroup days = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.calendarView)).getChildAt(0);
        // Nine cells: today plus four days on either side.
        assertEquals(9, days.getChildCount());

        // three days ahead: each league's match of that day, read from the data already loaded
        days.getChildAt(7).performClick();
        idle(10);
        // Six rows, with headers and matches counted together.
        assertEquals(6, rows(activity.upcomingFragment.listview).size());
        days.getChildAt(8).performClick();
        idle(10);
        // The last cell, four days ahead, has no matches, so the list is empty and the fragment's
        // empty view shows the empty-message string.
        assertEquals(0, rows(activity.upcomingFragment.listview).size());
        View empty = activity.upcomingFragment.getView().findViewById(R.id.empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(activity.getString(R.string.empty_message), ((TextView) empty).getText().toString());
    }

    @Test
    public void choosingADayKeepsEachSportsOwnFavouriteCounts() {
        // One beach volleyball favourite is stored. Menu rows 9 and 10 are chosen in turn, and
        // each choice waits for that sport's data, so the calendar ends up on the second sport.
        favourites("BEACHVOLLEYBALL", "9001125");
        final MainActivity activity = launchMain();
        clickMenuRow(activity, 9);
        idleUntil(() -> activity.getPresenter().getDataLoadedInThisSportType() > 0);
        clickMenuRow(activity, 10);
        idleUntil(() -> activity.getPresenter().getDataLoadedInThisSportType() > 0);
        ViewGroup days = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.calendarView)).getChildAt(0);
        // The view is kept so that it can be read again after another day is picked.
        TextView tomorrow = (TextView) ((ViewGroup) days.getChildAt(5)).getChildAt(4);
        assertEquals("1", tomorrow.getText().toString());

        // Picking yesterday must not replace the favourite counts with another sport's, so
        // tomorrow still reads 1.
        days.getChildAt(3).performClick();
        idle(10);
        assertEquals("1", tomorrow.getText().toString());
    }
}
