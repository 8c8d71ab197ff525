package de.zalnovio.livescores.views.main;

import de.zalnovio.livescores.ServerTestBase;
import de.zalnovio.livescores.data.models.sport.ServiceEnum;
import de.zalnovio.livescores.data.models.sport.hierarchy.BIBListData;
import de.zalnovio.livescores.views.main.live.LiveFragment;

import java.util.List;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The Live tab and its refresh, which drops ended matches. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest extends ServerTestBase {

    private static BIBListData delLive(MainActivity activity) {
        for (BIBListData league : activity.icehockeyLiveData) {
            if (league.headerText.equals("DEL")) {
                return league;
            }
        }
        return null;
    }

    @Test
    public void liveRefreshShowsRunningMatchesAndDropsEndedOnes() throws Exception {
        final MainActivity activity = launchMain();
        clickMenuRow(activity, 7);
        idleUntil(() -> activity.getPresenter().getDataLoadedInThisSportType() > 0);
        activity.pager.setCurrentItem(1);
        idle(10);
        LiveFragment live = (LiveFragment) getField(activity, "liveFragment");

        // a refresh tick: the live feed still holds a match that has just ended, before a running one
        TimerTask refresh = (TimerTask) getField(activity.getPresenter(), "timerTask");
        refresh.run();
        idleUntil(() -> delLive(activity) != null && delLive(activity).childs.size() == 3);

        // the next tick drops it before it asks the server again
        refresh.run();
        List<String> rows = rows(live.listview);
        assertEquals(rows.toString(), ServiceEnum.ICEHOCKEY, activity.getPresenter().getCurrentShowingSport());
        assertTrue(rows.toString(), rows.contains("DEL"));
        assertTrue(rows.toString(), rows.contains("  Cologne Sharks 1 1 2 Mannheim 0 2 2 2nd period"));
        assertEquals(rows.toString(), 5, rows.size());
        assertEquals(2, delLive(activity).childs.size());
        // the group of the top row stays pinned
        assertNotNull(getField(live.listview, "headerView"));
    }
}
