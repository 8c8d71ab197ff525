/*
 * Drives the app's push-notification handling under Robolectric against the test score server. One
 * test calls the application's open handler directly with hand-built additional data and checks
 * each activity the open starts, with its extras. Another hands a raw payload to OneSignal, so
 * OneSignal's own open handling reaches the app. The last re-runs the application start after
 * storing the mute setting, and reads OneSignal's sound flag by reflection. Each nextStarted call
 * takes one intent off the queue of started activities, so the order of reads matters.
 */
package de.zalnovio.livescores;

import android.content.Intent;
import android.view.View;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import de.zalnovio.livescores.views.main.MainActivity;
import de.zalnovio.livescores.views.popupview.PopUpActivity;
import de.zalnovio.livescores.views.popupview.PopUpTestBase;
import de.zalnovio.livescores.views.popupview.fragments.PushNotificationFragment;
import de.zalnovio.livescores.views.webview.CustomWebView;

import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push notification opened with a match id, and muted pushes. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest extends ServerTestBase {

    /**
     * Builds an open result that carries only the payload's additional data, parsed from the given
     * JSON. It then calls the app's inner handler directly, so OneSignal's own delivery is not
     * involved.
     */
    private static void open(String data) throws Exception {
        ZalnoVioApplication app = (ZalnoVioApplication) RuntimeEnvironment.getApplication();
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        result.notification.payload.additionalData = new JSONObject(data);
        app.new pushNotificationOpenedHandler().notificationOpened(result);
    }

    /** The push tab of a pop-up started by the intent while the app's main screen is not up. */
    private View pushTab(Intent intent) {
        // Each call builds and launches a new PopUpActivity from the intent, so a changed extra
        // takes effect on the next call. The base class closes every launched pop-up after the
        // test.
        PopUpActivity popUp = launch(Robolectric.buildActivity(PopUpActivity.class, intent));
        return PopUpTestBase.fragment(popUp, PushNotificationFragment.class).getView();
    }

    /**
     * Returns null once the queue of started activities is empty, which the checks for "nothing
     * started" rely on.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aMatchWithItsSportOpensThePopUpOverTheAppAndOneWithoutOpensTheWebView() throws Exception {
        // A payload with both a match id and a SportUID is expected to start two activities: the
        // pop-up and MainActivity.
        open("{\"matchid\":\"9001088\",\"SportUID\":\"3\"}");
        // the pop-up, started after the app (the latest start comes first)
        Intent popUp = nextStarted();
        assertEquals(PopUpActivity.class.getName(), popUp.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The logo extra, the setCurrentSport flag and the url, which is the livematch_url string
        // followed by the match id, are what the pop-up receives from the handler.
        assertEquals("ICEHOCKEY", popUp.getStringExtra("logo"));
        assertTrue(popUp.getBooleanExtra("setCurrentSport", false));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.livematch_url) + "9001088", popUp.getStringExtra("url"));
        // the pop-up may come up before the app: its push tab follows the sport of the notification
        assertEquals(View.GONE, pushTab(popUp).findViewById(R.id.toggle_yellow_cards).getVisibility());
        assertEquals(View.VISIBLE, pushTab(popUp).findViewById(R.id.toggleGoals).getVisibility());
        // Without setCurrentSport, the yellow-cards toggle is still expected to be hidden on a
        // newly launched pop-up.
        popUp.removeExtra("setCurrentSport");
        assertEquals(View.GONE, pushTab(popUp).findViewById(R.id.toggle_yellow_cards).getVisibility());

        // With only a match id, the handler starts CustomWebView instead, and passes the id as the
        // match_id extra.
        open("{\"matchid\":\"9001088\"}");
        Intent page = nextStarted();
        assertEquals(CustomWebView.class.getName(), page.getComponent().getClassName());
        assertEquals("9001088", page.getStringExtra("match_id"));

        // A SportUID with no match id starts no activity at all.
        open("{\"SportUID\":\"3\"}");
        assertEquals(null, nextStarted());
    }

    @Test
    public void aNotificationOpenedThroughOneSignalStartsTheAppOnce() throws Exception {
        // The JSON array is a raw OneSignal payload: "custom" holds the notification id under "i"
        // and the additional data under "a". The last argument repeats that id.
        OneSignal.handleNotificationOpen(RuntimeEnvironment.getApplication(),
                new JSONArray("[{\"custom\":{\"i\":\"n1\",\"a\":{\"matchid\":\"9001088\",\"SportUID\":\"3\"}}}]"), false, "n1");
        // Runs the work that OneSignal's open handling posted to the main looper, so that the
        // starts have happened before they are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(PopUpActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // No third start: the app comes up once per opened notification.
        assertEquals(null, nextStarted());
    }

    @Test
    public void theStartMutesPushesWhenTheSettingSaysSo() throws Exception {
        // getSoundEnabled is not public, so it is called by reflection. It is static, which is why
        // invoke gets a null target.
        Method soundEnabled = OneSignal.class.getDeclaredMethod("getSoundEnabled");
        soundEnabled.setAccessible(true);
        assertTrue((Boolean) soundEnabled.invoke(null));

        // commit writes the preference synchronously, so the onCreate call right after it reads
        // the muted setting.
        RuntimeEnvironment.getApplication().getSharedPreferences("SettingsAdapterPrefs", 0).edit().putBoolean("IsPushMuteToggled", true).commit();
        RuntimeEnvironment.getApplication().onCreate();
        assertFalse((Boolean) soundEnabled.invoke(null));
    }
}
