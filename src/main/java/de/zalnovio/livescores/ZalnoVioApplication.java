/*
 * Sets up process-wide services when the app starts. It initialises OneSignal push with a handler
 * for tapped notifications and applies the stored mute setting to notification sound. It also
 * requests the push user id into a static token, measures the system-bar height and loads the list
 * of push sports from the backend. Static fields carry these results to the rest of the app, and
 * most of them fill in asynchronously after onCreate returns. The notification handler turns a
 * payload that holds a match id into an activity launch, and opens MainActivity first when none is
 * running and a sport UID is present.
 */
package de.zalnovio.livescores;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import de.zalnovio.livescores.data.models.notifications.PushSports;
import de.zalnovio.livescores.data.service.RetrofitHelper;
import de.zalnovio.livescores.data.service.backend.BIBRestfulInterface;
import de.zalnovio.livescores.helper.tools.Tools;
import de.zalnovio.livescores.views.main.MainActivity;
import de.zalnovio.livescores.views.popupview.PopUpActivity;
import de.zalnovio.livescores.views.webview.CustomWebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ZalnoVioApplication extends Application {

    /**
     * Holds the OneSignal user id once the asynchronous idsAvailable callback has delivered a
     * non-null one; until then it stays null.
     */
    public static String app_token;
    /**
     * Pixels by which the real display height exceeds the usable height; 0 on API 19 or when the
     * two heights match.
     */
    public static int immersiveKeyboardHeight = 0;

    public static boolean GENERATE_CHAT_THREADS = false;

    /**
     * Replaced as a whole by the backend list on success; on failure it stays the empty list it
     * starts as.
     */
    public static List<PushSports> apiSports = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed right after the base context is attached, before onCreate runs any
        // code that may live in secondary dex files.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        SharedPreferences settingsPref = getSharedPreferences("SettingsAdapterPrefs", Context.MODE_PRIVATE);

        // A missing preferences file or key leaves sound enabled, because the default is false.
        boolean isMute = false;
        if (settingsPref != null) {

            isMute = settingsPref.getBoolean("IsPushMuteToggled", false);
        }

        // Notifications that arrive in the foreground are shown as system notifications, taps go
        // to pushNotificationOpenedHandler, and the device unsubscribes when the user disables
        // notifications.
        OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification).setNotificationOpenedHandler(new pushNotificationOpenedHandler()).unsubscribeWhenNotificationsAreDisabled(true).init();

        if (isMute) {
            OneSignal.enableSound(false);
        } else {
            OneSignal.enableSound(true);
        }


        generateAppToken();



        immersiveKeyboardHeight = getImmersiveHeight(getApplicationContext());


        // A builder with no detect calls yields an empty VM policy, which replaces any VM policy
        // set earlier in the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        getSportsFromPhpService();
    }

    /**
     * The token is only requested here, not awaited: idsAvailable answers asynchronously, so a
     * first call can still return null or empty while a later call returns the id.
     */
    public static String getAppToken() {
        if (TextUtils.isEmpty(app_token))
            generateAppToken();
        return app_token;
    }

    private static void generateAppToken() {
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {
                // A null user id leaves any earlier token in place.
                if (userId != null) {
                    app_token = userId;
                }
            }
        });
    }

    public class pushNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
        // This is fired when a notification is opened by tapping on it.
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            JSONObject data = result.notification.payload.additionalData;
            if (data != null) {
                // optString with a null fallback yields null for a missing key, so the
                // TextUtils.isEmpty checks below cover both missing and empty values.
                String match_id = data.optString("matchid", null);
                String sportUID = data.optString("SportUID", null);
                Intent intent;
                if (!TextUtils.isEmpty(match_id)) {
                    Context c;

                    MainActivity activity = MainActivity.getInstance();
                    if (activity != null) {
                        c = activity.getApplicationContext();
                    } else {
                        c = getApplicationContext();
                    }

                    // Without a sport UID the target is CustomWebView with an empty logo; with one
                    // it is PopUpActivity, flagged to set the current sport, with the sport's enum
                    // name from Tools as the logo.
                    intent = new Intent(c, CustomWebView.class);
                    if (!TextUtils.isEmpty(sportUID)) {
                        intent = new Intent(c, PopUpActivity.class);
                        intent.putExtra("setCurrentSport", true);
                        intent.putExtra("logo", Tools.getSportTypeByPushNotificationId(sportUID).name());
                    } else {
                        intent.putExtra("logo", "");
                    }

                    // NEW_TASK is required because the launch comes from an application context
                    // rather than from an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    intent.putExtra("header", c.getString(R.string.liveMatchHeader));
                    // The url is the livematch_url resource text with the match id appended
                    // directly.
                    intent.putExtra("url", c.getText(R.string.livematch_url) + match_id);
                    intent.putExtra("match_id", match_id);

                    // Only when no MainActivity instance exists and a sport UID is present,
                    // MainActivity is started before the target intent, so the popup follows it.
                    if (MainActivity.getInstance() == null && !TextUtils.isEmpty(sportUID)) {

                        Intent mainActivity = new Intent(c, MainActivity.class);
                        mainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        startActivity(mainActivity);
                    }
                    startActivity(intent);
                }
            }

        }
    }

    /**
     * The request is asynchronous, so the try block only covers building the service and queuing
     * the call; response errors arrive in failure instead.
     */
    public static void getSportsFromPhpService() {
        try {

            BIBRestfulInterface bibApi = new RetrofitHelper().newAndroidBoilerplateService();

            bibApi.getServiceSports(new Callback<List<PushSports>>() {
                @Override
                public void success(List<PushSports> stats, Response response) {
                    apiSports = stats;
                }

                @Override
                public void failure(RetrofitError error) {
                    // String.valueOf turns a null message into the text "null" rather than passing
                    // null to Log.e.
                    Log.e("Restful API", String.valueOf(error.getMessage()));
                }
            });

        } catch (Exception e) {
            Log.e("RE", e.getMessage());
        }

    }

    @SuppressLint("NewApi")
    private int getImmersiveHeight(Context ctx) {
        int heightDifference = 0;
        // On API 19 the branch is empty, so the result stays 0.
        if (Build.VERSION.SDK_INT == 19) {
        } else {
            Display d = ((WindowManager) ctx.getSystemService(ctx.WINDOW_SERVICE)).getDefaultDisplay();

            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            d.getRealMetrics(realDisplayMetrics);

            int realHeight = realDisplayMetrics.heightPixels;
            int realWidth = realDisplayMetrics.widthPixels;

            DisplayMetrics displayMetrics = new DisplayMetrics();
            d.getMetrics(displayMetrics);

            int displayHeight = displayMetrics.heightPixels;
            int displayWidth = displayMetrics.widthPixels;
            if (realWidth > displayWidth || realHeight > displayHeight) {
                heightDifference = realHeight - displayHeight;
            }
        }
        return heightDifference;
    }
}
