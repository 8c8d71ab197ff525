/*
 * Opens the pop-up of one soccer match from the main list and checks its pages: the live web page,
 * the push toggles and the league table. Push toggles are stored under the match id in
 * LiveViewPrefs. The push save and the table load are each also tried with the pop-up closed while
 * the request is still running. One test builds subscriptions by hand to check their equality and
 * order. Another points the server property at a dead port to see the failure dialog. Pages are
 * chosen by pager index: 1 for push and 3 for the table.
 */
package de.zalnovio.livescores.views.popupview;

import android.view.View;
import android.widget.TableLayout;

import de.zalnovio.livescores.R;
import de.zalnovio.livescores.data.models.notifications.PushNotificationSubscription;
import de.zalnovio.livescores.data.service.RetrofitHelper;
import de.zalnovio.livescores.views.main.MainActivity;
import de.zalnovio.livescores.views.popupview.fragments.LiveMatchFragment;
import de.zalnovio.livescores.views.popupview.fragments.PushNotificationFragment;
import de.zalnovio.livescores.views.popupview.fragments.TableFragment;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The match pop-up with its live view, push subscription and league table. */
@RunWith(RobolectricTestRunner.class)
public class PopUpTest extends PopUpTestBase {

    @Test
    public void aTappedMatchOpensItsLiveMatchPage() throws IOException {
        MainActivity main = launchMain();
        PopUpActivity popUp = openMatch(main, "Munich 0 : 2 Hamburg");
        // The live page is read without changing the pager page.
        View page = fragment(popUp, LiveMatchFragment.class).getView();
        String address = shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        // The address joins the test server, taken from the system property, with the match's id.
        assertEquals(System.getProperty(RetrofitHelper.SERVER_PROPERTY) + "/livescores/livematch.php?matchId=9001004", address);
        // The same address is fetched directly to check the content the server returns.
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        String html = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("Munich 0 : 2 Hamburg") && html.contains("57'") && html.contains("K. Weber"));
        // Appending a digit makes an unknown id, which the server answers with 404.
        assertEquals(404, ((HttpURLConnection) new URL(address + "0").openConnection()).getResponseCode());

        popUp.findViewById(R.id.closeActivityButton).performClick();
        assertTrue(popUp.isFinishing());
    }

    @Test
    public void savedPushTogglesAreStoredAndAllOffUnsubscribes() {
        MainActivity main = launchMain();
        final PopUpActivity popUp = openMatch(main, "Munich 0 : 2 Hamburg");
        ((android.support.v4.view.ViewPager) popUp.findViewById(R.id.pager)).setCurrentItem(1);
        idle(10);
        View push = fragment(popUp, PushNotificationFragment.class).getView();

        // Two toggles are flipped and saved; the stored set then holds one entry per type, written
        // as index-type:flag with 1 for on and 0 for off.
        push.findViewById(R.id.toggleMatchResults).performClick();
        push.findViewById(R.id.toggleGoals).performClick();
        push.findViewById(R.id.btn_save).performClick();
        // The set is written once the save has gone through, so the test waits for the key.
        idleUntil(() -> popUp.getSharedPreferences("LiveViewPrefs", 0).contains("9001004"));
        Set<String> flags = popUp.getSharedPreferences("LiveViewPrefs", 0).getStringSet("9001004", null);
        assertTrue(flags.toString(), flags.contains("0-typeGoals:1"));
        assertTrue(flags.toString(), flags.contains("5-typeMatchWarning:1"));
        assertTrue(flags.toString(), flags.contains("2-typeYellowCards:0"));

        // Flipping both back leaves every type off, which unsubscribes and removes the key.
        push.findViewById(R.id.toggleMatchResults).performClick();
        push.findViewById(R.id.toggleGoals).performClick();
        push.findViewById(R.id.btn_save).performClick();
        idleUntil(() -> !popUp.getSharedPreferences("LiveViewPrefs", 0).contains("9001004"));
        assertFalse(popUp.getSharedPreferences("LiveViewPrefs", 0).contains("9001004"));

        // the pop-up is closed before the answer arrives
        push.findViewById(R.id.toggleMatchResults).performClick();
        // Saved again, then the activity is destroyed before the answer arrives; the subscription
        // is still stored and the success toast still shows.
        push.findViewById(R.id.btn_save).performClick();
        popUpController.pause().stop().destroy();
        idleUntil(() -> popUp.getSharedPreferences("LiveViewPrefs", 0).contains("9001004"));
        assertEquals(popUp.getString(R.string.successfully_subscribed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void subscriptionsOfAMatchOnOneDeviceAreEqualAndSortByToken() {
        // new String makes a separate token object, so equality must compare content, not
        // identity.
        PushNotificationSubscription first = new PushNotificationSubscription("k", new String("a"), "1", "", "1", 1, 1, 1, 1, 1, 0, 0, 0, "");
        // first and same differ only in the numeric flags, so equality and compareTo disregard
        // those.
        PushNotificationSubscription same = new PushNotificationSubscription("k", new String("a"), "1", "", "1", 0, 0, 0, 0, 0, 0, 0, 0, "");
        // second differs in the second argument, and "a" sorts before "b".
        PushNotificationSubscription second = new PushNotificationSubscription("k", "b", "1", "", "1", 1, 1, 1, 1, 1, 0, 0, 0, "");
        assertTrue(new HashSet<>(List.of(first)).contains(same));
        assertEquals(0, first.compareTo(same));
        assertTrue(first.compareTo(second) < 0 && second.compareTo(first) > 0);
    }

    @Test
    public void theTableTabListsTheLeague() {
        MainActivity main = launchMain();
        PopUpActivity popUp = openMatch(main, "Munich 0 : 2 Hamburg");
        ((android.support.v4.view.ViewPager) popUp.findViewById(R.id.pager)).setCurrentItem(3);
        idle(10);
        final TableLayout table = fragment(popUp, TableFragment.class).getView().findViewById(R.id.myTableLayout);
        // The table fills after loading, so the test waits for six rows.
        idleUntil(() -> table.getChildCount() == 6);
        assertEquals("1 Hamburg 13 30:14 16 27", rowText(table.getChildAt(0)));

        // a table that is still loading when the pop-up is closed
        popUp = openMatch(main, "Munich 0 : 2 Hamburg");
        ((android.support.v4.view.ViewPager) popUp.findViewById(R.id.pager)).setCurrentItem(3);
        // Destroys the pop-up while its table is still loading, then idles so the late answer
        // arrives with no activity there to receive it.
        popUpController.pause().stop().destroy();
        idle(300);
    }

    @Test
    public void aFailedSubscriptionShowsTheConnectionDialogAndStoresNothing() {
        MainActivity main = launchMain();
        // The server address is kept so that the finally block can restore it for later tests.
        String server = System.getProperty(RetrofitHelper.SERVER_PROPERTY);
        // no server answers on port 1
        System.setProperty(RetrofitHelper.SERVER_PROPERTY, "http://127.0.0.1:1");
        try {
            // The property is changed before the pop-up opens, so its save request goes to port 1.
            final PopUpActivity popUp = openMatch(main, "Munich 0 : 2 Hamburg");
            ((android.support.v4.view.ViewPager) popUp.findViewById(R.id.pager)).setCurrentItem(1);
            idle(10);
            View push = fragment(popUp, PushNotificationFragment.class).getView();
            push.findViewById(R.id.toggleMatchResults).performClick();
            push.findViewById(R.id.btn_save).performClick();
            // A failed request shows a dialog with the connection message, and nothing is stored
            // for the match.
            idleUntil(() -> ShadowDialog.getLatestDialog() != null);
            assertEquals(popUp.getString(R.string.internetConnectionNotExist),
                    ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
            assertFalse(popUp.getSharedPreferences("LiveViewPrefs", 0).contains("9001004"));
        } finally {
            // Restores the server address for the tests that follow.
            System.setProperty(RetrofitHelper.SERVER_PROPERTY, server);
        }
    }
}
