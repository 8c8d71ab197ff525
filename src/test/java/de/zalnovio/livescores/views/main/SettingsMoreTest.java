/*
 * Drives the Settings page at menu row 13 and the More page at menu row 14, tapping list rows by
 * their text, and launches the in-app web view from the intents those rows start. The settings
 * test seeds a soccer favourite and a saved push subscription. It then clears favourites, switches
 * push off, mutes push and reruns the tutorial, checking shared preferences, OneSignal's sound
 * flag and the restart alarm along the way. The More test reads the intents started for rating,
 * mail and a social page. The web view test loads one page as inline resource text and another
 * from an address.
 */
package de.zalnovio.livescores.views.main;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.onesignal.OneSignal;

import de.zalnovio.livescores.R;
import de.zalnovio.livescores.ServerTestBase;
import de.zalnovio.livescores.data.models.sport.ServiceEnum;
import de.zalnovio.livescores.views.webview.CustomWebView;

import java.lang.reflect.Method;
import java.security.Permission;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Settings page, the More page and the in-app web view. */
@RunWith(RobolectricTestRunner.class)
public class SettingsMoreTest extends ServerTestBase {

    /** Taps the row of the page's list that shows the text and returns the view it was bound to. */
    private static View tap(MainActivity activity, String text) {
        // The list is looked up inside the pager, so its page must already be selected and idle.
        return tapRow((ExpandableListView) activity.pager.findViewById(R.id.list), text);
    }

    @Test
    public void settingsClearFavouritesSwitchPushOffMuteAndRunTheTutorialAgain() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        favourites("SOCCER", "9001006");
        // A saved push subscription for the favourite match, in the format the pop-up writes, so
        // that switching push off can be seen to remove it.
        app.getSharedPreferences("LiveViewPrefs", 0).edit().putStringSet("9001006", Collections.singleton("0-typeGoals:1")).commit();
        MainActivity activity = launchMain();
        // Row 13 opens Settings, and the idle lets the page bind its list.
        clickMenuRow(activity, 13);
        idle(10);

        tap(activity, "Clear favourites");
        assertEquals(0, activity.getPresenter().getFavorizationManager().getSportFavorizationCount(ServiceEnum.SOCCER));
        assertEquals(activity.getString(R.string.clearFavoritesConfirmation), ShadowToast.getTextOfLatestToast());

        SharedPreferences settings = app.getSharedPreferences("SettingsAdapterPrefs", 0);
        // tap returns the bound row view, and the toggle inside that view is then clicked.
        tap(activity, "Enable push notifications").findViewById(R.id.settings_item_toggle).performClick();
        // The default is true, so reading false proves the switch-off was written.
        assertFalse(settings.getBoolean("IsPushNotificationToggled", true));
        // The match's stored subscription goes away after the switch, not at once, so the test
        // waits for it.
        idleUntil(() -> !app.getSharedPreferences("LiveViewPrefs", 0).contains("9001006"));

        tap(activity, "Mute push notifications").findViewById(R.id.settings_item_toggle).performClick();
        // The default is false, so reading true proves the mute was written.
        assertTrue(settings.getBoolean("IsPushMuteToggled", false));
        // The method is fetched as a declared method and made accessible before it is invoked.
        Method soundEnabled = OneSignal.class.getDeclaredMethod("getSoundEnabled");
        soundEnabled.setAccessible(true);
        // OneSignal writes its setting from a thread of its own, and a read while it flushes can
        // miss it
        idleUntil(() -> {
            try {
                // The wait ends once OneSignal reports sound off.
                return !(Boolean) soundEnabled.invoke(null);
            } catch (ReflectiveOperationException e) {
                // A reflection failure fails the test at once instead of being retried.
                throw new AssertionError(e);
            }
        });

        // the app restarts itself through an alarm and ends its process, which is refused here
        SecurityManager before = System.getSecurityManager();
        // checkExit turns the process exit into an exception the test can catch; checkPermission
        // is overridden empty, so installing this manager denies nothing else.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        // Rerunning the tutorial must end in an exit, so reaching the next line means it did not.
        try {
            tap(activity, "Show the tutorial again");
            throw new AssertionError("the app did not end its process");
        } catch (SecurityException expected) {
            // Exit status 0 is expected.
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // The previous security manager is restored in every case, so later tests run without
            // this one.
            System.setSecurityManager(before);
        }
        SharedPreferences showcase = app.getSharedPreferences("showcase_internal", 0);
        assertTrue(showcase.getBoolean("BIBrerunTutorial", false));
        // The default is true, so reading false means the first shot's flag was written false.
        assertFalse(showcase.getBoolean("hasShot0", true));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The restart is a pending intent held by the alarm manager, and its saved intent must
        // target the main activity.
        Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void moreRowsStartTheirIntentsAndShowTheVersion() {
        MainActivity activity = launchMain();
        clickMenuRow(activity, 14);
        idle(10);
        // Earlier intents are cleared so that each tap's intent is read in order.
        shadowOf(activity).clearNextStartedActivities();
        List<String> rows = rows((ExpandableListView) activity.pager.findViewById(R.id.list));
        assertTrue(rows.toString(), rows.contains("  Version: 3.1.9"));

        tap(activity, "Version: 3.1.9");
        // The version row starts no activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        tap(activity, "Rate the app");
        // Rate the app opens the store page of the app's own package.
        assertEquals("market://details?id=de.zalnovio.livescores", shadowOf(activity).getNextStartedActivity().getDataString());
        tap(activity, "Send feedback by mail");
        // The mail goes through a chooser, so the actual mail intent is the EXTRA_INTENT inside
        // the started one.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("info@company.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        tap(activity, "Twitter");
        Intent twitter = shadowOf(activity).getNextStartedActivity();
        // Social rows open the app's own web view activity and pass the address in the url extra.
        assertEquals(CustomWebView.class.getName(), twitter.getComponent().getClassName());
        assertEquals("https://twitter.com/samplepage", twitter.getStringExtra("url"));
    }

    @Test
    public void theWebViewShowsAPageOrInlineText() {
        MainActivity activity = launchMain();
        clickMenuRow(activity, 14);
        idle(10);
        tap(activity, "Imprint");
        // The started intent is used to launch the web view activity itself.
        CustomWebView imprint = launch(Robolectric.buildActivity(CustomWebView.class, shadowOf(activity).getNextStartedActivity()));
        assertEquals("Imprint", ((TextView) imprint.findViewById(R.id.title_text)).getText().toString());
        // The imprint is inline HTML from a string resource, loaded with loadDataWithBaseURL
        // rather than from an address.
        assertEquals(imprint.getString(R.string.about_impressum_data),
                shadowOf((WebView) imprint.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data);

        tap(activity, "YouTube");
        CustomWebView page = launch(Robolectric.buildActivity(CustomWebView.class, shadowOf(activity).getNextStartedActivity()));
        // Other rows load an address over https.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl().startsWith("https://"));
    }
}
