/*
 * Runs the first-start flow under Robolectric: launching MainActivity starts TutorialActivity,
 * accepting the offer finishes that screen, and the next resume of the main screen shows a
 * ShowcaseView with the sliding menu open. Hiding that showcase stores a flag in the
 * "showcase_internal" preferences, after which a further resume starts no activity. A second test
 * destroys the main screen right after resume and expects nothing to be started.
 */
package de.zalnovio.livescores.views.popupview.tutorial;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import com.github.amlcurran.showcaseview.ShowcaseView;

import de.zalnovio.livescores.R;
import de.zalnovio.livescores.ServerTestBase;
import de.zalnovio.livescores.views.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first-run tutorial and the guided tour, each shown once. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest extends ServerTestBase {

    /**
     * Depth-first search of the view tree that returns the first ShowcaseView that is visible, or
     * null; a showcase that has been hidden is therefore not found again.
     */
    private static ShowcaseView showcase(View view) {
        if (view instanceof ShowcaseView && view.getVisibility() == View.VISIBLE) {
            return (ShowcaseView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ShowcaseView found = showcase(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theFirstStartOffersTheTutorialWhoseTourRunsOnce() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity main = launch(controller);
        idle(600);
        // The first started intent must already be the tutorial; unlike the loops in the other
        // tests, no other intents are skipped here.
        Intent offer = shadowOf(main).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), offer.getComponent().getClassName());
        ActivityController<TutorialActivity> offered = Robolectric.buildActivity(TutorialActivity.class, offer);
        TutorialActivity tutorial = launch(offered);
        // an intent without extras opens the tutorial again
        offered.newIntent(new Intent());
        assertEquals(TutorialActivity.class.getName(), shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
        // Accepting the offer must finish the tutorial screen, which the next line checks.
        tutorial.findViewById(R.id.btn_show_tutorial).performClick();
        assertTrue(tutorial.isFinishing());

        // back on the main screen the tour starts with the sport list
        controller.pause().resume();
        idle(600);
        ShowcaseView first = showcase(main.getWindow().getDecorView());
        assertTrue(main.getSlidingMenu().isMenuShowing());
        first.hide();
        // Hiding the first showcase writes "hasShot0" as true; because the check falls back to
        // false, it passes only if the key was really written.
        SharedPreferences showcases = main.getSharedPreferences("showcase_internal", 0);
        assertTrue(showcases.getBoolean("hasShot0", false));
        assertFalse(showcases.contains("BIBrerunTutorial"));

        // Drops the intents recorded so far, so the null check below sees only what the third
        // resume starts.
        shadowOf(main).clearNextStartedActivities();
        controller.pause().resume();
        idle(600);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aScreenClosedWithinHalfASecondIsOfferedNoTutorial() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // The lifecycle is driven step by step so the screen can be destroyed right after resume,
        // before any idling lets delayed work run.
        MainActivity main = controller.create().start().postCreate(null).resume().get();
        controller.pause().stop().destroy();
        idle(600);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
