/*
 * Shows a popup tab where the user picks which push alerts to receive for one match, and sends
 * that choice to a backend through Retrofit. onCreateView works out the sport from the main screen
 * or the launching intent and hides the rows that sport does not use. It then reads the match id
 * from the intent, links parent and child toggles together and restores the last saved states from
 * a preference file keyed by match id. The save button sends the visible toggle states as 0 or 1
 * flags. On success the server's reply is stored back under the match id and the popup's tab icon
 * is updated.
 */
package de.zalnovio.livescores.views.popupview.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArraySet;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import de.zalnovio.livescores.ZalnoVioApplication;
import de.zalnovio.livescores.R;
import de.zalnovio.livescores.data.models.notifications.PushNotificationSubscription;
import de.zalnovio.livescores.data.models.sport.ServiceEnum;
import de.zalnovio.livescores.data.service.RetrofitHelper;
import de.zalnovio.livescores.data.service.backend.BIBRestfulOneSignal;
import de.zalnovio.livescores.helper.tools.Tools;
import de.zalnovio.livescores.helper.ui.dialog.DialogFactory;
import de.zalnovio.livescores.views.main.MainActivity;
import de.zalnovio.livescores.views.popupview.PopUpActivity;

import es.dmoral.toasty.Toasty;

import it.beppi.tristatetogglebutton_library.TriStateToggleButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Holds one popup's view references and ids between onCreateView and the asynchronous save; each
 * field is set in onCreateView or in the helpers it calls.
 */
public class PushNotificationFragment extends Fragment {
    /**
     * Name of the preference file that stores each match's last saved alert states as a string
     * set, keyed by match id and by team id.
     */
    public static final String PREFS_PUSH_LIVE_VIEW = "LiveViewPrefs";
    private ServiceEnum currentSport;
    /**
     * Two parent toggles group the others: toggleMatchResults covers match reminder, half time and
     * match ended, while toggleLiveEventsGoals covers goals, halftime score, yellow cards, red
     * cards and substitutions.
     */
    private TriStateToggleButton toggleMatchResults, toggleLiveEventsGoals, toggleMatchReminder, toggleHalfTime,
            toggleMatchEnded, toggleGoals, toggleHalfTimeScore, toggle_yellow_cards, toggle_red_cards, toggle_substitutions;
    /**
     * Empty until getSportAndMatchUID runs; matchId is also the preference key under which saved
     * states are loaded and stored.
     */
    private String matchId = "", teamId = "", app_token = "";
    private int sportUID;
    /**
     * Built in onCreateView with a language flag and used only by saveSubscription.
     */
    private BIBRestfulOneSignal oneSignalBackend;
    private SharedPreferences pushNotifFragPrefs;
    /**
     * Preference file whose IsPushNotificationToggled flag decides whether saving asks for
     * confirmation first.
     */
    private SharedPreferences settingsPref;

    @Override
    public View onCreateView (final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View pushNotifView = inflater.inflate (R.layout.custom_pop_up_view_push_notif_fragment, container, false);

        // Sport defaults to whatever the main screen is showing, or, while the main screen is not
        // up, to the sport named by the "logo" extra. An intent with "setCurrentSport" overrides it
        // with the "logo" sport and writes that choice back to the presenter, if there is one.
        boolean mainScreenUp = MainActivity.getInstance () != null && MainActivity.getInstance ().getPresenter () != null;
        if (mainScreenUp) {
            currentSport = MainActivity.getInstance ().getPresenter ().getCurrentShowingSport ();
        } else {
            currentSport = Tools.getSportTypeBySportName (getActivity ().getIntent ().getStringExtra ("logo"));
        }
        if (getActivity ().getIntent ().getBooleanExtra ("setCurrentSport", false)) {
            currentSport = Tools.getSportTypeBySportName (getActivity ().getIntent ().getStringExtra ("logo"));
            if (mainScreenUp) {
                MainActivity.getInstance ().getPresenter ().setCurrentShowingSport (currentSport);
            }
        }

        // True when the device language's three-letter ISO code equals English's; for example, a
        // device set to en_GB gives "eng", which matches. The service is built with that flag.
        boolean def_english = Locale.getDefault ().getISO3Language ().equals (Locale.ENGLISH.getISO3Language ());
        oneSignalBackend = new RetrofitHelper ().newAndroidBoilerplateOneSignalService (def_english);

        pushNotifFragPrefs = getContext ().getSharedPreferences (PREFS_PUSH_LIVE_VIEW, Context.MODE_PRIVATE);
        settingsPref = getContext ().getSharedPreferences ("SettingsAdapterPrefs", Context.MODE_PRIVATE);

        toggleMatchResults = (TriStateToggleButton) pushNotifView.findViewById (R.id.toggleMatchResults);
        toggleMatchReminder = (TriStateToggleButton) pushNotifView.findViewById (R.id.toggleMatchReminder);
        toggleHalfTime = (TriStateToggleButton) pushNotifView.findViewById (R.id.toggleHalfTime);
        toggleMatchEnded = (TriStateToggleButton) pushNotifView.findViewById (R.id.toggleMatchEnded);
        toggleLiveEventsGoals = (TriStateToggleButton) pushNotifView.findViewById (R.id.toggleLiveEventsGoals);
        toggleGoals = (TriStateToggleButton) pushNotifView.findViewById (R.id.toggleGoals);
        toggleHalfTimeScore = (TriStateToggleButton) pushNotifView.findViewById (R.id.toggleHalfTimeScore);
        toggle_yellow_cards = (TriStateToggleButton) pushNotifView.findViewById (R.id.toggle_yellow_cards);
        toggle_red_cards = (TriStateToggleButton) pushNotifView.findViewById (R.id.toggle_red_cards);
        toggle_substitutions = (TriStateToggleButton) pushNotifView.findViewById (R.id.toggle_substitutions);
        Button btn_save = (Button) pushNotifView.findViewById (R.id.btn_save);

        // Must run after currentSport is set above, because the visible rows and labels depend on
        // it.
        rearrangeViewBasedOnSportsType (pushNotifView);
        // Must run before getLastSavedData, which looks up saved states under matchId. It also
        // derives sportUID from currentSport.
        getSportAndMatchUID ();
        setOnToggleListeners ();
        getLastSavedData ();

        // Above KITKAT the ripple drawable is used; older devices get a flat red background
        // instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            btn_save.setBackgroundResource (R.drawable.ripple_effect);
        } else {
            btn_save.setBackgroundColor (ContextCompat.getColor (getActivity (), R.color.bib_red));
        }
        btn_save.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                addOrUpdateSubscription ();
            }
        });
        return pushNotifView;
    }

    /**
     * Shows or hides rows and relabels the halftime-score row for the current sport. Only SOCCER
     * shows the card and substitution rows, and only SOCCER and ICEHOCKEY show the goals row. For
     * example, BASKETBALL hides goals, cards and substitutions and labels the score row as a
     * quarter score. A sport without a case leaves the layout as inflated.
     */
    private void rearrangeViewBasedOnSportsType (View view) {
        TextView txtGoals = (TextView) view.findViewById (R.id.txt_goals);
        TextView txtLiveResultsAndGoals = (TextView) view.findViewById (R.id.txt_LiveResultsAndGoals);
        TextView txt_halftime_score = (TextView) view.findViewById (R.id.txt_halftime_score);

        switch (currentSport) {
            case SOCCER:
                txtGoals.setVisibility (View.VISIBLE);
                toggleGoals.setVisibility (View.VISIBLE);
                // Soccer keeps the halftime score label from the layout, unlike every other listed
                // sport.
                txtLiveResultsAndGoals.setText (R.string.live_events_scoring);
                txtGoals.setText (R.string.wv_goals);
                toggleCommonToggles (view, View.VISIBLE);
                break;
            case ICEHOCKEY:
                txtGoals.setVisibility (View.VISIBLE);
                toggleGoals.setVisibility (View.VISIBLE);
                txtLiveResultsAndGoals.setText (R.string.live_events_scoring);
                txtGoals.setText (R.string.wv_goals);
                txt_halftime_score.setText (R.string.period_score);
                toggleCommonToggles (view, View.GONE);
                break;
            case HANDBALL:
                txtGoals.setVisibility (View.GONE);
                toggleGoals.setVisibility (View.GONE);
                txt_halftime_score.setText (R.string.halftime_score);
                toggleCommonToggles (view, View.GONE);
                break;
            case BASKETBALL:
                txtGoals.setVisibility (View.GONE);
                toggleGoals.setVisibility (View.GONE);
                txt_halftime_score.setText (R.string.quarter_score);
                toggleCommonToggles (view, View.GONE);
                break;
            case TENNIS:
                txtGoals.setVisibility (View.GONE);
                toggleGoals.setVisibility (View.GONE);
                txt_halftime_score.setText (R.string.set_score);
                toggleCommonToggles (view, View.GONE);
                break;
            case VOLLEYBALL:
                txtGoals.setVisibility (View.GONE);
                toggleGoals.setVisibility (View.GONE);
                txt_halftime_score.setText (R.string.set_score);
                toggleCommonToggles (view, View.GONE);
                break;
            case BEACHVOLLEYBALL:
                txtGoals.setVisibility (View.GONE);
                toggleGoals.setVisibility (View.GONE);
                txt_halftime_score.setText (R.string.set_score);
                toggleCommonToggles (view, View.GONE);
                break;
            case RUGBY:
                txtGoals.setVisibility (View.GONE);
                toggleGoals.setVisibility (View.GONE);
                txt_halftime_score.setText (R.string.halftime_score);
                toggleCommonToggles (view, View.GONE);
                break;
            case DARTS:
                txtGoals.setVisibility (View.GONE);
                toggleGoals.setVisibility (View.GONE);
                txt_halftime_score.setText (R.string.leg_result);
                toggleCommonToggles (view, View.GONE);
                break;
        }
    }

    /**
     * Applies one visibility to the yellow card, red card and substitution labels and toggles
     * together, so a row's label and its switch never differ.
     */
    private void toggleCommonToggles (View view, int visibility) {
        TextView txt_yellow_cards = (TextView) view.findViewById (R.id.txt_yellow_cards);
        TextView txt_red_cards = (TextView) view.findViewById (R.id.txt_red_cards);
        TextView txt_substitutions = (TextView) view.findViewById (R.id.txt_substitutions);

        txt_yellow_cards.setVisibility (visibility);
        txt_red_cards.setVisibility (visibility);
        txt_substitutions.setVisibility (visibility);

        toggle_yellow_cards.setVisibility (visibility);
        toggle_red_cards.setVisibility (visibility);
        toggle_substitutions.setVisibility (visibility);

    }

    /**
     * Restores toggle states from the set stored under matchId. Each entry has the form
     * "<index>-<type>:<value>", and only the index and the last character of the value are used.
     */
    private void getLastSavedData () {
        Set<String> subValues = new ArraySet<> ();
        subValues.add ("0");
        subValues.add ("0");
        subValues.add ("0");
        subValues.add ("0");
        subValues.add ("0");
        subValues.add ("0");
        subValues.add ("0");
        subValues.add ("0");

        if (pushNotifFragPrefs != null) {
            subValues = pushNotifFragPrefs.getStringSet (matchId, subValues);
        }

        // Order matches the index prefix of the saved values ("<index>-<type>:<value>")
        List<TriStateToggleButton> toggles = new ArrayList<> ();
        toggles.add (toggleGoals);
        toggles.add (toggleHalfTimeScore);
        toggles.add (toggle_yellow_cards);
        toggles.add (toggle_red_cards);
        toggles.add (toggle_substitutions);
        toggles.add (toggleMatchReminder);
        toggles.add (toggleHalfTime);
        toggles.add (toggleMatchEnded);

        // States are applied only when the stored set holds exactly as many entries as the list
        // has toggles (eight); otherwise each toggle keeps its layout state. The two parent
        // toggles are not in the list and are not restored here.
        if (toggles.size () == subValues.size ()) {
            for (String sub : subValues) {
                if (!TextUtils.isEmpty (sub)) {
                    // Example: "3-typeRedCards:1" splits into "3" and "typeRedCards:1", so index 3
                    // selects toggle_red_cards and the trailing 1 turns it on; a trailing 0 turns
                    // it off.
                    String[] values = sub.split ("-");
                    if (values.length > 1) {
                        int i = Tools.tryParseInt (values[0]) ? Integer.parseInt (values[0]) : -1;
                        if (values[1].endsWith ("1")) {
                            toggles.get (i).toggleOn ();
                        } else {
                            toggles.get (i).toggleOff ();
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes the match id from the "match_id" extra, or else from the text after "matchId=" in the
     * "url" extra. For example, a url ending in "?matchId=4711" gives "4711". With neither source,
     * matchId keeps whatever getStringExtra returned for "match_id".
     */
    public void getSportAndMatchUID () {
        matchId = getActivity ().getIntent ().getStringExtra ("match_id");
        if (TextUtils.isEmpty (matchId)) {
            String url = getActivity ().getIntent ().getStringExtra ("url");
            // A missing url is treated as empty, so split returns a single part and matchId is
            // left as it was.
            if (TextUtils.isEmpty (url)) { url = ""; }
            String[] dividedURL = url.split ("matchId=");
            if (dividedURL.length > 1) {
                matchId = dividedURL[1];
            }
        }
        // Depends on currentSport, which onCreateView sets before calling this method.
        sportUID = Tools.getSportUID (currentSport);
        app_token = ZalnoVioApplication.getAppToken ();
    }

    /**
     * Saves directly when the settings flag is on; otherwise it asks first, and only a yes answer
     * saves. A successful save sets the flag, so later saves skip the dialog.
     */
    public void addOrUpdateSubscription () {
        boolean isToggled = (settingsPref != null) && settingsPref.getBoolean ("IsPushNotificationToggled", false);
        if (isToggled) {
            saveSubscription ();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder (getActivity ());
            builder.setMessage (R.string.pushNotificationDisabledMessage).setTitle (R.string.warning);
            builder.setPositiveButton (R.string.yes, new DialogInterface.OnClickListener () {
                public void onClick (DialogInterface dialog, int id) {
                    saveSubscription ();
                }
            });
            builder.setNegativeButton (R.string.no, new DialogInterface.OnClickListener () {
                public void onClick (DialogInterface dialog, int id) {
                    // User cancelled the dialog
                }
            });
            builder.show ();
        }
    }

    /**
     * Sends each child toggle as 1 only if it is both on and visible, else 0, so rows hidden for
     * the sport always send 0. For example, for ICEHOCKEY the card and substitution flags are 0
     * whatever their state. The request is asynchronous, and its callback updates preferences and
     * the popup's tab icon.
     */
    public void saveSubscription () {
        // The answer may arrive after the popup is closed, when getContext () is null; the toasts
        // use the context of the screen that sent the request.
        final Context context = getContext ();
        int toggleMatchReminderVal = (toggleMatchReminder.getToggleStatus () == TriStateToggleButton.ToggleStatus.on
                && toggleMatchReminder.getVisibility () == View.VISIBLE) ? 1 : 0;
        int toggleHalfTimeScoreVal = (toggleHalfTimeScore.getToggleStatus () == TriStateToggleButton.ToggleStatus.on
                && toggleHalfTimeScore.getVisibility () == View.VISIBLE) ? 1 : 0;
        int toggleHalfTimeVal = (toggleHalfTime.getToggleStatus () == TriStateToggleButton.ToggleStatus.on
                && toggleHalfTime.getVisibility () == View.VISIBLE) ? 1 : 0;
        int toggleGoalsVal = (toggleGoals.getToggleStatus () == TriStateToggleButton.ToggleStatus.on
                && toggleGoals.getVisibility () == View.VISIBLE) ? 1 : 0;
        int toggleMatchEndedVal = (toggleMatchEnded.getToggleStatus () == TriStateToggleButton.ToggleStatus.on
                && toggleMatchEnded.getVisibility () == View.VISIBLE) ? 1 : 0;
        int toggleYellowCardsVal = (toggle_yellow_cards.getToggleStatus () == TriStateToggleButton.ToggleStatus.on
                && toggle_yellow_cards.getVisibility () == View.VISIBLE) ? 1 : 0;
        int toggleRedCardsVal = (toggle_red_cards.getToggleStatus () == TriStateToggleButton.ToggleStatus.on
                && toggle_red_cards.getVisibility () == View.VISIBLE) ? 1 : 0;
        int toggleSubstitutionsVal = (toggle_substitutions.getToggleStatus () == TriStateToggleButton.ToggleStatus.on
                && toggle_substitutions.getVisibility () == View.VISIBLE) ? 1 : 0;

        // The flags are positional ints, so their order here must match the service method's
        // parameter order; a swap would still compile but send the wrong alert types.
        oneSignalBackend
                .one_signal_subscribe ("192", "YOUR_BACKEND_PASSWORD", "YOUR_BACKEND_SECRET", app_token, matchId, teamId,
                        toggleMatchReminderVal, toggleHalfTimeScoreVal, toggleHalfTimeVal, toggleGoalsVal,
                        toggleMatchEndedVal, sportUID, toggleYellowCardsVal, toggleRedCardsVal, toggleSubstitutionsVal,
                        "YOUR_ONESIGNAL_APP_ID", new Callback<PushNotificationSubscription> () {
                            @Override
                            public void success (PushNotificationSubscription sub, Response response) {
                                // The popup may be gone by the time the reply arrives, hence the
                                // null checks before its tab icon is changed.
                                PopUpActivity view = PopUpActivity.getInstance ();
                                try {
                                    SharedPreferences.Editor editor = pushNotifFragPrefs.edit ();
                                    // Entries are built from the values the server returned, not
                                    // from the local toggles. Each numeric prefix is the list
                                    // index that getLastSavedData reads back.
                                    Set<String> subValues = new ArraySet<> ();
                                    subValues.add ("0-typeGoals:" + sub.typeGoals);
                                    subValues.add ("1-typeHalftimeScore:" + sub.typeHalftimeScore);
                                    subValues.add ("2-typeYellowCards:" + sub.typeYellowCards);
                                    subValues.add ("3-typeRedCards:" + sub.typeRedCards);
                                    subValues.add ("4-typeSubstitutions:" + sub.typeSubstitutions);
                                    subValues.add ("5-typeMatchWarning:" + sub.typeMatchWarning);
                                    subValues.add ("6-typeHalftimeStart:" + sub.typeHalftimeStart);
                                    subValues.add ("7-typeEndedScore:" + sub.typeEndedScore);

                                    // An all-zero reply counts as an unsubscribe: the saved states
                                    // are removed and the plain bell icon is shown.
                                    if (sub.isAlLZeroes()) {
                                        editor.remove (matchId).apply ();
                                        editor.remove (teamId).apply ();
                                        if (view != null) {
                                            view.setNotificationTabIcon (R.drawable.notification_bell);
                                        }
                                        Toasty.success (context, context.getString (R.string.successfully_unsubscribed),
                                                Toast.LENGTH_SHORT, true).show();
                                    } else {
                                        // The same set is stored under both the match id key and
                                        // the team id key.
                                        editor.putStringSet (matchId, subValues).apply ();
                                        editor.putStringSet (teamId, subValues).apply ();
                                        if (view != null) {
                                            view.setNotificationTabIcon (R.drawable.notification_bell_completed);
                                        }
                                        Toasty.success (context, context.getString (R.string.successfully_subscribed),
                                                Toast.LENGTH_SHORT, true).show ();
                                    }
                                    // Records that push notifications were accepted, so
                                    // addOrUpdateSubscription will not ask again.
                                    settingsPref.edit ().putBoolean ("IsPushNotificationToggled", true).apply ();
                                } catch (Exception e) {
                                    if (view != null) {
                                        view.setNotificationTabIcon (R.drawable.notification_bell);
                                    }
                                    Toasty.warning (context, "Error Occured, Subscription Failed.",
                                            Toast.LENGTH_SHORT, true).show ();
                                }
                            }

                            @Override
                            public void failure (RetrofitError error) {
                                Toasty.error (context,
                                        "Wrong Subscription Info. Supplied", Toast.LENGTH_SHORT, true).show ();
                                DialogFactory.InternetConnectionDialog (
                                        context, R.string.internetConnection, R.string.internetConnectionNotExist);
                            }
                        });
    }

    /**
     * Keeps each parent toggle in step with its children in both directions. Switching a parent
     * sets all its children to the same state, and a change to a child updates its parent.
     */
    private void setOnToggleListeners () {
        toggleMatchResults.setOnToggleChanged (new TriStateToggleButton.OnToggleChanged () {
            @Override
            public void onToggle (TriStateToggleButton.ToggleStatus toggleStatus, boolean booleanToggleStatus,
                                  int toggleIntValue) {
                // Any status other than off or on is ignored, leaving the children unchanged.
                switch (toggleStatus) {
                    case off:
                        toggleMatchReminder.setToggleOff ();
                        toggleHalfTime.setToggleOff ();
                        toggleMatchEnded.setToggleOff ();
                        break;
                    case on:
                        toggleMatchReminder.setToggleOn ();
                        toggleHalfTime.setToggleOn ();
                        toggleMatchEnded.setToggleOn ();
                        break;
                }
            }
        });

        toggleLiveEventsGoals.setOnToggleChanged (new TriStateToggleButton.OnToggleChanged () {
            @Override
            public void onToggle (TriStateToggleButton.ToggleStatus toggleStatus, boolean booleanToggleStatus,
                                  int toggleIntValue) {
                switch (toggleStatus) {
                    case off:
                        toggleGoals.setToggleOff ();
                        toggleHalfTimeScore.setToggleOff ();
                        toggle_yellow_cards.setToggleOff ();
                        toggle_red_cards.setToggleOff ();
                        toggle_substitutions.setToggleOff ();
                        break;
                    case on:
                        toggleGoals.setToggleOn ();
                        toggleHalfTimeScore.setToggleOn ();
                        toggle_yellow_cards.setToggleOn ();
                        toggle_red_cards.setToggleOn ();
                        toggle_substitutions.setToggleOn ();
                        break;
                }
            }
        });

        // Child-to-parent rule for the match group: the parent goes off only when all three
        // children are off, and on as soon as any one is on. For example, turning half time off
        // while match ended is still on leaves the parent on.
        final TriStateToggleButton.OnToggleChanged onMatchTogglechanged =
                new TriStateToggleButton.OnToggleChanged () {
            @Override public void onToggle (TriStateToggleButton.ToggleStatus toggleStatus, boolean booleanToggleStatus,
                                  int toggleIntValue) {
                switch (toggleStatus) {
                    case off:
                        boolean off = (toggleMatchReminder.getToggleStatus () == TriStateToggleButton.ToggleStatus.off &&
                                toggleHalfTime.getToggleStatus () == TriStateToggleButton.ToggleStatus.off &&
                                toggleMatchEnded.getToggleStatus () == TriStateToggleButton.ToggleStatus.off);
                        if (off) {
                            toggleMatchResults.setToggleOff ();
                        }
                        break;
                    case on:
                        boolean on = (toggleMatchReminder.getToggleStatus () == TriStateToggleButton.ToggleStatus.on ||
                                toggleHalfTime.getToggleStatus () == TriStateToggleButton.ToggleStatus.on ||
                                toggleMatchEnded.getToggleStatus () == TriStateToggleButton.ToggleStatus.on);
                        if (on) {
                            toggleMatchResults.setToggleOn ();
                        }
                        break;
                }
            }
        };

        // Same rule for the live-events group over five children. Hidden rows still count, because
        // only toggle status is checked, not visibility.
        final TriStateToggleButton.OnToggleChanged onScoreGoalsToggleChanged =
                new TriStateToggleButton.OnToggleChanged () {
            @Override
            public void onToggle (TriStateToggleButton.ToggleStatus toggleStatus, boolean booleanToggleStatus,
                                  int toggleIntValue) {
                switch (toggleStatus) {
                    case off:
                        boolean allOff = (toggleGoals.getToggleStatus () == TriStateToggleButton.ToggleStatus.off &&
                                toggleHalfTimeScore.getToggleStatus () == TriStateToggleButton.ToggleStatus.off &&
                                toggle_yellow_cards.getToggleStatus () == TriStateToggleButton.ToggleStatus.off &&
                                toggle_red_cards.getToggleStatus () == TriStateToggleButton.ToggleStatus.off &&
                                toggle_substitutions.getToggleStatus () == TriStateToggleButton.ToggleStatus.off);
                        if (allOff) {
                            toggleLiveEventsGoals.setToggleOff ();
                        }
                        break;
                    case on:
                        boolean anyOn = (toggleGoals.getToggleStatus () == TriStateToggleButton.ToggleStatus.on ||
                                toggleHalfTimeScore.getToggleStatus () == TriStateToggleButton.ToggleStatus.on ||
                                toggle_yellow_cards.getToggleStatus () == TriStateToggleButton.ToggleStatus.on ||
                                toggle_red_cards.getToggleStatus () == TriStateToggleButton.ToggleStatus.on ||
                                toggle_substitutions.getToggleStatus () == TriStateToggleButton.ToggleStatus.on);
                        if (anyOn) toggleLiveEventsGoals.setToggleOn ();
                        break;
                }
            }
        };

        // One listener instance serves all five children, so it reads every child's status rather
        // than relying on which toggle fired.
        toggleGoals.setOnToggleChanged (onScoreGoalsToggleChanged);
        toggleHalfTimeScore.setOnToggleChanged (onScoreGoalsToggleChanged);
        toggle_yellow_cards.setOnToggleChanged (onScoreGoalsToggleChanged);
        toggle_red_cards.setOnToggleChanged (onScoreGoalsToggleChanged);
        toggle_substitutions.setOnToggleChanged (onScoreGoalsToggleChanged);

        // The three match-group children share onMatchTogglechanged in the same way.
        toggleMatchReminder.setOnToggleChanged (onMatchTogglechanged);
        toggleHalfTime.setOnToggleChanged (onMatchTogglechanged);
        toggleMatchEnded.setOnToggleChanged (onMatchTogglechanged);
    }
}
