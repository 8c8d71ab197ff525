/*
 * Keeps a launch counter and the time of the first launch in private shared preferences, and
 * decides on each call whether to show the rating dialog. The rate and never buttons write the
 * flag that makes every later call return at once.
 */
package de.zalnovio.livescores.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;

import de.zalnovio.livescores.R;

/**
 * Counts the launches and, once the app has been launched often enough over enough days, asks
 * the user to rate it: rate, later or never. After rate or never it does not ask again.
 */
public class AppRater {

    private static final String PREFS = "AppRaterPrefs";
    private static final int LAUNCHES_UNTIL_PROMPT = 7;
    private static final long DAYS_UNTIL_PROMPT = 3;

    public static void app_launched(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontShowAgain", false)) {
            return;
        }
        // Each call adds one launch: a first call reads 0 and stores 1, and the seventh call is
        // the first that can prompt.
        long launches = prefs.getLong("launchCount", 0) + 1;
        long firstLaunch = prefs.getLong("firstLaunch", 0);
        // Zero means no launch is stored yet, so the first call records its own time and later
        // calls keep that value.
        if (firstLaunch == 0) {
            firstLaunch = System.currentTimeMillis();
        }
        prefs.edit().putLong("launchCount", launches).putLong("firstLaunch", firstLaunch).apply();

        // Three days are 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, computed in long because
        // DAYS_UNTIL_PROMPT is long. Once both thresholds hold, every later launch prompts again
        // until rate or never is chosen, since later writes no flag.
        if (launches >= LAUNCHES_UNTIL_PROMPT && System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000) {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.rateTitle)
                    .setMessage(R.string.rateMessage)
                    .setPositiveButton(R.string.rateNow, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The flag is written before the store opens, so the prompt ends even
                            // if the user leaves the store page without rating.
                            prefs.edit().putBoolean("dontShowAgain", true).apply();
                            ForceUpdate.openStorePage(context);
                        }
                    })
                    .setNeutralButton(R.string.rateLater, null)
                    .setNegativeButton(R.string.rateNever, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            prefs.edit().putBoolean("dontShowAgain", true).apply();
                        }
                    })
                    .show();
        }
    }
}
