/*
 * Walks menu rows 2 to 11, one sport each, and checks that the Games list holds the expected live
 * match row in that sport's own layout. The second test picks yesterday on the calendar to find a
 * finished basketball match. Each sport switch waits for the presenter to report loaded data
 * before the rows are read.
 */
package de.zalnovio.livescores.views.main;

import android.view.ViewGroup;

import de.zalnovio.livescores.R;
import de.zalnovio.livescores.ServerTestBase;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** Each sport's own match row: scores per half, quarter or period, sets and points, legs. */
@RunWith(RobolectricTestRunner.class)
public class RowsTest extends ServerTestBase {

    @Test
    public void eachSportShowsItsLiveMatchInItsOwnRow() {
        final MainActivity activity = launchMain();
        // Entries follow menu order, so liveRows[row - 2] pairs row 2 with the first entry; the
        // inner spaces are part of the row text, and contains matches only whole rows.
        String[] liveRows = {
                "  R. Dunn 0 P. Adams 1 3rd set",                                   // darts: legs
                "  Munich 0 : 2 Hamburg 63' 2H",                                     // soccer: minute
                "  C. Roux 3 2       0 40 M. Laurent 6 1       1 30 2nd set",           // tennis: sets, games, points
                "  Magdeburg 24 : 27 Kiel 1H",                                       // handball
                "  Denver 22 27 22 71 Boston 18 31 27 76 3rd quarter",                     // basketball: quarters
                "  Seattle 0 1 1 Detroit 0 3 3 2nd period",                          // ice hockey: periods
                "  Exeter 19 : 36 Bath 2H",                                           // rugby
                "  Verona 25 12       1 Modena 21 10       0 2nd set",               // volleyball: set points
                "  Ortiz/Ruiz 21 12   1 Brandt/Kraus 19 10   0 2nd set",             // beach volleyball
                "  Seattle Hawks 12 2 14 Dallas 10 9 19 2nd quarter"};                // football: quarters
        // Rows 2 to 11 inclusive are ten sports, one for each entry.
        for (int row = 2; row <= 11; row++) {
            clickMenuRow(activity, row);
            idleUntil(() -> activity.getPresenter().getDataLoadedInThisSportType() > 0);
            List<String> rows = rows(activity.upcomingFragment.listview);
            assertTrue(rows.toString(), rows.contains(liveRows[row - 2]));
        }
    }

    @Test
    public void anEndedBasketballMatchReadsEnded() {
        final MainActivity activity = launchMain();
        // Row 6 is basketball, and calendar cell 3 is yesterday.
        clickMenuRow(activity, 6);
        idleUntil(() -> activity.getPresenter().getDataLoadedInThisSportType() > 0);
        ViewGroup days = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.calendarView)).getChildAt(0);
        days.getChildAt(3).performClick();
        // The wait is on a team name because the list refills after the day is tapped.
        idleUntil(() -> rows(activity.upcomingFragment.listview).toString().contains("Chicago"));
        List<String> rows = rows(activity.upcomingFragment.listview);
        // The status text is read from the string resource, not written out as a fixed word.
        assertTrue(rows.toString(), rows.contains("  Chicago 19 29 20 18 86 Denver 17 15 23 21 76 " + activity.getString(R.string.ended)));
    }
}
