/*
 * Shows the SettingsAdapter list in an ExpandableListView, with every group expanded and group
 * taps consumed so no group can collapse. It runs the text-row actions: rerunning the tutorial,
 * clearing favorites and opting out of push notifications. The adapter is created once in onCreate
 * and attached in onCreateView. onChildClick fetches the tapped item through adapter.getChild and
 * picks an action by matching its text against localized strings. Every action first requires a
 * network connection; without one the user gets a warning toast and the click is reported as
 * unhandled. The fragment also sets the shared MainActivity title, icon and menu modes while it is
 * shown.
 */
package de.zalnovio.livescores.views.main.settings;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonElement;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import de.zalnovio.livescores.ZalnoVioApplication;
import de.zalnovio.livescores.R;
import de.zalnovio.livescores.data.manager.favorization.FavorizationManager;
import de.zalnovio.livescores.data.models.Tour;
import de.zalnovio.livescores.data.models.list.OptionsListItem;
import de.zalnovio.livescores.data.service.RetrofitHelper;
import de.zalnovio.livescores.data.service.backend.BIBRestfulOneSignal;
import de.zalnovio.livescores.helper.analytics.AnalyticsTracker;
import de.zalnovio.livescores.helper.network.CheckNetwork;
import de.zalnovio.livescores.views.main.MainActivity;

import es.dmoral.toasty.Toasty;

import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SettingsFragment extends Fragment implements ExpandableListView.OnChildClickListener {

    /**
     * Built in onCreate, so the same adapter survives when the view is destroyed and recreated.
     */
    protected SettingsAdapter adapter;

    protected ExpandableListView listview;

    protected TextView actionBarText;

    protected ImageView actionBarSportLogo;

    protected View rootView;

    /**
     * Static and reassigned on every onCreateView, so all instances share the most recently loaded
     * font.
     */
    public static Typeface CUSTOMFONT;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // analytics
        Tracker t = AnalyticsTracker.getSportLivescoresTracker(getActivity());
        // One screen-view hit is sent per fragment creation, not per view creation or resume.
        t.setScreenName("Settings Fragment");
        t.send(new HitBuilders.ScreenViewBuilder().build());

        adapter = new SettingsAdapter();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Adjusts MainActivity's shared chrome for this screen: date picker hidden, sliding menu
        // on the left, favorites menu unreachable.
        MainActivity.getInstance().setHorizontalDatePickerVisibility(false);
        MainActivity.getInstance().getSlidingMenu().setMode(SlidingMenu.LEFT);
        MainActivity.getInstance().setFavorizeMenuReachable(false);

        // Looked up in the activity's layout rather than rootView, so the hosting activity must
        // contain these views.
        actionBarText = (TextView) getActivity().findViewById(R.id.title_text);
        actionBarSportLogo = (ImageView) getActivity().findViewById(R.id.sport_logo);
        actionBarText.setText(MainActivity.getInstance().getString(R.string.settingsHeader));
        actionBarSportLogo.setImageResource(R.drawable.settings);

        rootView = inflater.inflate(R.layout.list_item_menu, container, false);
        SettingsFragment.CUSTOMFONT = Typeface.createFromAsset(getActivity().getAssets(), "fonts/montserrat_regular.ttf");

        listview = (ExpandableListView) rootView.findViewById(R.id.list);
        // Hides the expand arrows; groups never collapse, so the arrows would show no change.
        listview.setGroupIndicator(null);
        listview.setAdapter(adapter);
        listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning true consumes the click, so the default expand/collapse never runs and
                // the loop below keeps every group open.
                return true;
            }
        });
        listview.setOnChildClickListener(this);

        for (int i = 0; i < adapter.getGroupCount(); i++)
            listview.expandGroup(i);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reapplies LEFT mode on each resume, not only when the view is created.
        MainActivity.getInstance().getSlidingMenu().setMode(SlidingMenu.LEFT);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, final int groupPosition,
                                int childPosition, long id) {
        // The check guards every action, including purely local ones such as the tutorial reset.
        if (CheckNetwork.isInternetAvailable(MainActivity.getInstance())) {
            OptionsListItem item = (OptionsListItem) adapter.getChild(groupPosition, childPosition);
            String tempText = item.getText();
            // Matching uses contains, in order tutorial, favorites, push. Toggle rows match none
            // of the branches and fall through to return true.
            if (tempText.contains(MainActivity.getInstance().getString(R.string.rerunTutorial))) {
                // A single editor is reused; each commit writes all changes made so far, which
                // resets the "hasShot" flag of twelve tours to false.
                SharedPreferences.Editor editor = MainActivity.getInstance().getSharedPreferences("showcase_internal", Context.MODE_PRIVATE).edit();
                editor.putBoolean("hasShot" + Tour.SPORTLIVESCORES.getId(), false).commit();
                editor.putBoolean("hasShot" + Tour.MORE.getId(), false).commit();
                editor.putBoolean("hasShot" + Tour.BURGERMENU.getId(), false).commit();
                editor.putBoolean("hasShot" + Tour.FILTERMENU.getId(), false).commit();
                editor.putBoolean("hasShot" + Tour.LIVEMATCHAPP.getId(), false).commit();
                editor.putBoolean("hasShot" + Tour.TODAYTAB.getId(), false).commit();
                editor.putBoolean("hasShot" + Tour.LIVETAB.getId(), false).commit();
                editor.putBoolean("hasShot" + Tour.STATSTAB.getId(), false).commit();
                editor.putBoolean("hasShot" + Tour.MATCHFAVORIZATION.getId(), false).commit();
                editor.putBoolean("hasShot" + Tour.ACTIVATEFAVORIZATION.getId(), false).commit();
                editor.putBoolean("hasShot" + Tour.FAVORIZATIONTAB.getId(), false).commit();
                editor.putBoolean("hasShot" + Tour.CHARTSTAB.getId(), false).commit();

                // Stored in the same "showcase_internal" file as the tour flags.
                editor.putBoolean("BIBrerunTutorial", true).commit();

                Intent mStartActivity = new Intent(getContext(), MainActivity.class);
                // Request code for the PendingIntent; FLAG_CANCEL_CURRENT cancels an earlier
                // pending launch with the same code before creating this one.
                int mPendingIntentId = 123456;
                PendingIntent mPendingIntent = PendingIntent.getActivity(getContext(), mPendingIntentId,
                        mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager mgr = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
                // Schedules MainActivity to start 100 ms from now. System.exit then ends the
                // process, so the app starts fresh and rereads the reset flags.
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
                System.exit(0);
            } else if (tempText.contains(MainActivity.getInstance().getString(R.string.clearFavorites))) {
                FavorizationManager fm = FavorizationManager.getInstance(getContext());
                // Erase then save persists the empty state before the three MainActivity refreshes
                // redraw from it.
                fm.eraseAllFavorizations();
                fm.saveFavorizations();
                MainActivity.getInstance().refreshFavorite();
                MainActivity.getInstance().refreshSportMenu();
                MainActivity.getInstance().refreshAllFavorites();
                Toasty.success(getContext(), MainActivity.getInstance().getString(R.string.clearFavoritesConfirmation), Toast.LENGTH_SHORT, true).show();
            }  else if (tempText.contains(MainActivity.getInstance().getString(R.string.clearPushNotifications))) {
                // Same locale test as in SettingsAdapter; it selects which backend service
                // RetrofitHelper builds.
                boolean def_english = Locale.getDefault().getISO3Language()
                        .equals(Locale.ENGLISH.getISO3Language());

                final BIBRestfulOneSignal oneSignalBackend = new RetrofitHelper(). newAndroidBoilerplateOneSignalService(def_english);
                final String app_token = ZalnoVioApplication.getAppToken();

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.optOutPushNotificationMessage)
                        .setTitle(R.string.warning);
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Captured when Yes is tapped (getActivity must be non-null then), so the
                        // callbacks can still show toasts after the fragment is gone.
                        final Context appContext = getActivity().getApplicationContext();
                        oneSignalBackend.one_signal_unsubscribe("YOUR_APP_ID",
                                "YOUR_API_USER",
                                "YOUR_API_PASSWORD",
                                app_token,
                                new Callback<JsonElement>() {
                                    @Override
                                    public void success(JsonElement jsonElement, Response response) {
                                        SharedPreferences pushNotSettings =
                                                appContext.getSharedPreferences("LiveViewPrefs", Context.MODE_PRIVATE);
                                        // Clears the whole "LiveViewPrefs" file; apply writes it
                                        // in the background.
                                        pushNotSettings.edit().clear().apply();
                                        Toasty.success(appContext, "Successfully opted out of Push Notifications.", Toast.LENGTH_SHORT, true).show();
                                    }

                                    @Override
                                    public void failure(final RetrofitError error) {
                                        // Only reports the error. Unlike the adapter's toggle,
                                        // this path never touches the push-enabled flag in
                                        // SettingsAdapterPrefs.
                                        Toasty.error(appContext, "Error while opting out of Subscription. Try again.", Toast.LENGTH_SHORT, true).show();
                                    }
                                });

                    }
                });
                // No action beyond the dialog's own dismissal.
                builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
                builder.show();

            }
        } else {
            Toasty.warning(getContext(), MainActivity.getInstance().getString(R.string.internet_ueberpruefen), Toast.LENGTH_SHORT, true).show();

            // False marks the click as unhandled. Every connected path returns true, even when no
            // branch matched.
            return false;
        }

        return true;
    }
}
