/*
 * Checks app-wide helpers against the test score server: the force-update dialog, the app rater,
 * analytics tracking and behaviour with no connection. Tests launch MainActivity through the base
 * class. They change the installed package info, the rater's shared preferences or the
 * connectivity shadow, then read the latest Robolectric dialog, the started intents, toasts or the
 * analytics tracker's fields. Because ShadowDialog keeps the latest dialog across launches within
 * a test, checks compare dialog identity to tell a new dialog from an old one.
 */
package de.zalnovio.livescores.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;

import de.zalnovio.livescores.R;
import de.zalnovio.livescores.ServerTestBase;
import de.zalnovio.livescores.data.models.sport.ServiceEnum;
import de.zalnovio.livescores.helper.analytics.AnalyticsTracker;
import de.zalnovio.livescores.views.main.MainActivity;
import de.zalnovio.livescores.views.webview.CustomWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The force-update check, the app rater and analytics, and no connection. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest extends ServerTestBase {

    /**
     * Reads the title text view of an appcompat AlertDialog by its appcompat resource id.
     */
    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    @Test
    public void aHigherServerVersionForcesAnUpdateAnEqualOneDoesNot() {
        // The first launch keeps the installed version code as it is and must show no dialog at
        // all.
        launchMain();
        assertNull(ShadowDialog.getLatestDialog());

        Context app = RuntimeEnvironment.getApplication();
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Only the version code of the installed package changes, and then a second MainActivity
        // is launched. With this code, the force-update dialog is expected.
        installed.versionCode = 318;
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class);
        MainActivity older = launch(screen);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        final AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.forceUpdateTitle), title(update));
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The update dialog stays up after its positive button, so the user cannot get past it.
        // The button is expected to start the store page for the package.
        assertTrue(update.isShowing());
        Intent store = shadowOf(older).getNextStartedActivity();
        assertEquals("market://details?id=de.zalnovio.livescores", store.getDataString());

        // a rotation destroys the screen with the dialog up; the new screen asks again
        screen.recreate();
        // The old dialog object is the latest until the recreated screen shows its own, so the
        // wait compares identity rather than waiting for any dialog.
        idleUntil(() -> ShadowDialog.getLatestDialog() != update);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theRaterAsksAfterEnoughLaunchesAndNeverAgainAfterNever() {
        Context app = RuntimeEnvironment.getApplication();
        // A stored count of 5 and a first launch 4 × 24 × 60 × 60 × 1000 = 345,600,000 ms ago are
        // the starting state for the rater's checks.
        app.getSharedPreferences("AppRaterPrefs", 0).edit().putLong("launchCount", 5)
                .putLong("firstLaunch", System.currentTimeMillis() - 4L * 24 * 60 * 60 * 1000).commit();
        MainActivity first = launchMain();
        // launchMain alone shows no rater dialog. The direct app_launched call below is what
        // brings it up.
        assertNull(ShadowDialog.getLatestDialog());

        AppRater.app_launched(first);
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.rateTitle), title(rate));
        // The negative button is pressed, and idle lets its click work and preference writes run
        // before the next launch is counted.
        rate.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(10);

        AppRater.app_launched(first);
        // The latest dialog is still the earlier one, so no new rater was shown. The count goes
        // from 5 to 7 over this test's launches.
        assertEquals(rate, ShadowDialog.getLatestDialog());
        assertEquals(7, app.getSharedPreferences("AppRaterPrefs", 0).getLong("launchCount", 0));
    }

    @Test
    public void analyticsInDryRunTracksScreensAndEvents() {
        Context app = RuntimeEnvironment.getApplication();
        // Puts the tracker into testing mode, which the test checks as Google Analytics dry run:
        // nothing is sent, but the tracker fields still update.
        AnalyticsTracker.setTrackerToTesting(app);
        final MainActivity activity = launchMain();
        assertTrue(GoogleAnalytics.getInstance(app).isDryRunEnabled());
        // "&cd" is the screen-name field of the Google Analytics tracker. Each step below checks
        // the screen name it was last set to.
        assertEquals("Soccer Livescores", AnalyticsTracker.getSportLivescoresTracker(app).get("&cd"));

        activity.findViewById(R.id.filtermenu).performClick();
        assertEquals("SOCCER FilterMenu", AnalyticsTracker.getSportLivescoresTracker(app).get("&cd"));
        // Menu row 10 is expected to switch the shown sport to beach volleyball, and the wait
        // holds until the presenter reports it.
        clickMenuRow(activity, 10);
        idleUntil(() -> activity.getPresenter().getCurrentShowingSport() == ServiceEnum.BEACHVOLLEYBALL);
        assertEquals("Beachvolleyball Livescores", AnalyticsTracker.getSportLivescoresTracker(app).get("&cd"));
        // a live match opened in the web view
        CustomWebView.sendLiveMatchTracker("HANDBALLLIVE", app);
        assertEquals("Handball Live Match App", AnalyticsTracker.getSportLivescoresTracker(app).get("&cd"));
        CustomWebView.sendLiveMatchTracker("ICEHOCKEY", app);
        assertEquals("Icehockey Live Match App", AnalyticsTracker.getSportLivescoresTracker(app).get("&cd"));
    }

    @Test
    public void withoutAConnectionTheMenuSaysSoAndLoadsNothing() {
        MainActivity activity = launchMain();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline from this point on.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        clickMenuRow(activity, 4);
        assertEquals(activity.getString(R.string.internet_ueberpruefen), ShadowToast.getTextOfLatestToast());
        // The click only shows the check-your-connection toast: the sport stays soccer, and no
        // tennis data gets loaded.
        assertEquals(ServiceEnum.SOCCER, activity.getPresenter().getCurrentShowingSport());
        assertFalse(activity.tennisAllData.size() > 0);
    }
}
