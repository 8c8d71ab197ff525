/*
 * Reports which live-score sport is on screen to Google Analytics through one lazily created
 * tracker. getSportLivescoresTracker goes through the shared instance's getTracker, which builds
 * the tracker from the livescores_tracker XML config on first request and caches it per
 * TrackerName, so later calls reuse it. sendSportAnalytics reads the sport currently shown by
 * MainActivity's presenter, sets a matching screen name on that tracker and sends a view hit.
 * setTrackerToTesting switches the GoogleAnalytics singleton to verbose logging and dry run.
 */
package de.zalnovio.livescores.helper.analytics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

import de.zalnovio.livescores.R;
import de.zalnovio.livescores.views.main.MainActivity;

import java.util.HashMap;

public class AnalyticsTracker {


    public enum TrackerName{
        SPORT_LIVESCORES_TRACKER
    }

    /**
     * Holds each created tracker by id, so getTracker builds a tracker only once per id for the
     * shared instance.
     */
    private HashMap<TrackerName,Tracker> mTrackers = new HashMap<>();
    private static AnalyticsTracker myTracker = null;

    private AnalyticsTracker(){};

    public static AnalyticsTracker getInstance(){
        if(myTracker == null){
            myTracker = new AnalyticsTracker();
        }

        return myTracker;
    }

    /**
     * Synchronized on the instance, so two callers asking at once for a missing id cannot both
     * build and store a tracker.
     */
    synchronized private Tracker getTracker(TrackerName trackerId, Context ctx) {
        if (!mTrackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(ctx);
            Tracker t = null;

            switch (trackerId) {
                case SPORT_LIVESCORES_TRACKER:
                    t = analytics.newTracker(R.xml.livescores_tracker);
                    // Turns on advertising id collection for every hit this tracker sends.
                    t.enableAdvertisingIdCollection(true);
                    break;
                default:
            }
            mTrackers.put(trackerId, t);

        }

        return mTrackers.get(trackerId);
    }

    public static Tracker getSportLivescoresTracker(Context ctx){
        return getInstance().getTracker(TrackerName.SPORT_LIVESCORES_TRACKER,ctx);
    }

    public static void setTrackerToTesting(Context ctx){
        GoogleAnalytics.getInstance(ctx).getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
        // In dry run, hits are built and logged but not sent to Analytics.
        GoogleAnalytics.getInstance(ctx).setDryRun(true);
    }

    public void sendSportAnalytics(){
        Tracker t = getSportLivescoresTracker(MainActivity.getInstance());

        // The screen name stays set on the tracker, so a sport with no case below is reported
        // under the name set by the previous call.
        switch(MainActivity.getInstance().getPresenter().getCurrentShowingSport()) {
            case SOCCER:
                t.setScreenName("Soccer Livescores");
                break;
            case DARTS:
                t.setScreenName("Darts Livescores");
                break;
            case TENNIS:
                t.setScreenName("Tennis Livescores");
                break;
            case HANDBALL:
                t.setScreenName("Handball Livescores");
                break;
            case BASKETBALL:
                t.setScreenName("Basketball Livescores");
                break;
            case ICEHOCKEY:
                t.setScreenName("Icehockey Livescores");
                break;
            case RUGBY:
                t.setScreenName("Rugby Livescores");
                break;
            case VOLLEYBALL:
                t.setScreenName("Volleyball Livescores");
                break;
            case FOOTBALL:
                t.setScreenName("Football Livescores");
                break;
            case BEACHVOLLEYBALL:
                t.setScreenName("Beachvolleyball Livescores");
                break;
            default:
                break;
        }
        // Sends a screen-view hit carrying the screen name set above.
        t.send(new HitBuilders.AppViewBuilder().build());
    }
}
