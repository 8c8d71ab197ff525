/*
 * Builds and renders a fixed three-group settings list for an expandable list view: tutorial,
 * favorites and push notifications. The constructor fills an insertion-ordered map from localized
 * header text to rows, then copies its keys into a list, so group positions resolve to headers and
 * headers resolve to rows. Header rows are plain text. TEXT child rows show an icon. CHECKBOX
 * child rows show a toggle whose state is read from and written to the "SettingsAdapterPrefs"
 * preference file. Toggling push off also calls the backend unsubscribe service, and the mute
 * toggle also switches OneSignal notification sound.
 */
package de.zalnovio.livescores.views.main.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.onesignal.OneSignal;

import de.zalnovio.livescores.ZalnoVioApplication;
import de.zalnovio.livescores.R;
import de.zalnovio.livescores.data.models.list.OptionsListItem;
import de.zalnovio.livescores.data.service.RetrofitHelper;
import de.zalnovio.livescores.data.service.backend.BIBRestfulOneSignal;
import de.zalnovio.livescores.helper.tools.Tools;
import de.zalnovio.livescores.views.main.MainActivity;

import it.beppi.tristatetogglebutton_library.TriStateToggleButton;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SettingsAdapter extends BaseExpandableListAdapter {

    /**
     * Stays null when MainActivity had no instance at construction time; getChildView then shows
     * both toggles as off.
     */
    private SharedPreferences settingsPref;

    /**
     * Keyed by localized header text; LinkedHashMap keeps insertion order, so groups appear as
     * tutorial, favorites, push notifications. If two header strings resolved to the same text,
     * the later put would replace the earlier group and the group count would drop.
     */
    private LinkedHashMap<String, ArrayList<OptionsListItem>> listItems;
    /**
     * Positional index over listItems' keys; getGroup, getChildrenCount and getChild all translate
     * a group position through it, so it must be rebuilt whenever listItems changes.
     */
    private List<String> dataHeader;

    /**
     * Preference file name and keys are public so other classes can read the same push flags.
     */
    public static final String PREFS_SETTINGS_ADAPTER_VIEW = "SettingsAdapterPrefs";
    public static final String PREFS_PUSH_IS_TOGGLED = "IsPushNotificationToggled";
    public static final String PREFS_PUSH_MUTE_IS_TOGGLED = "IsPushMuteToggled";

    public SettingsAdapter() {
        if (MainActivity.getInstance() != null) {
            this.settingsPref =
                    MainActivity.getInstance().getSharedPreferences(PREFS_SETTINGS_ADAPTER_VIEW, Context.MODE_PRIVATE);
        }

        // first group
        ArrayList<OptionsListItem> tutorialItem = new ArrayList<>();
        // Adding at index 0 of an empty list is the same as appending; the same holds for each
        // later add at the next index.
        tutorialItem.add(0, new OptionsListItem(OptionsListItem.SettingsType.TEXT, R.drawable.light_bulb_black,
                MainActivity.getInstance().getString(R.string.rerunTutorial)));
        // second group
        ArrayList<OptionsListItem> favoritesItem = new ArrayList<>();
        favoritesItem.add(0, new OptionsListItem(OptionsListItem.SettingsType.TEXT, R.drawable.favorized,
                MainActivity.getInstance().getString(R.string.clearFavorites)));
        // third group
        ArrayList<OptionsListItem> pushNotificationItem= new ArrayList<>();
        // An image id of -1 marks a row without an icon; getChildView skips setImageResource for
        // it.
        pushNotificationItem.add(0, new OptionsListItem(OptionsListItem.SettingsType.CHECKBOX, -1,
                MainActivity.getInstance().getString(R.string.enablePushNotifications)));
        pushNotificationItem.add(1, new OptionsListItem(OptionsListItem.SettingsType.CHECKBOX, -1,
                MainActivity.getInstance().getString(R.string.mutePushNotifications)));
        pushNotificationItem.add(2, new OptionsListItem(OptionsListItem.SettingsType.TEXT, R.drawable.refresh_black,
                MainActivity.getInstance().getString(R.string.clearPushNotifications),""));

        listItems = new LinkedHashMap<>();
        listItems.put(MainActivity.getInstance().getString(R.string.tutorial), tutorialItem);
        listItems.put(MainActivity.getInstance().getString(R.string.favorites), favoritesItem);
        listItems.put(MainActivity.getInstance().getString(R.string.pushNotifications), pushNotificationItem);
        dataHeader = new ArrayList<>();
        // Copying the key set gives index access in the map's insertion order.
        dataHeader.addAll(listItems.keySet());
    }

    @Override
    public int getGroupCount() {
        return listItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Resolves position to header, then header to row list; for example, position 2 gives the
        // push notifications header, whose list has 3 rows.
        return listItems.get(dataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Concatenating with "" turns the Object header back into a String map key.
        return this.listItems.get(getGroup(groupPosition) + "").get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and child ids repeat across groups (each group's first child is
        // 0), which matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) MainActivity.getInstance()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so layout params declared on the layout's root are not
            // applied.
            convertView = infalInflater.inflate(R.layout.list_item_header, null);
        }
        TextView header = (TextView) convertView.findViewById(R.id.menu_item_text); // header text
        String headerText = (String) getGroup(groupPosition);
        // Every occurrence of "IT" in the header is wrapped in a font tag and rendered through
        // Tools.fromHtml as a spannable; headers without it are set as plain text.
        if (headerText.contains("IT")) {
            header.setText(Tools.fromHtml(headerText.replace("IT", "<font color='#8c1515'>IT</font>")),
                    TextView.BufferType.SPANNABLE);
        } else {
            header.setText(headerText);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) MainActivity.getInstance()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated against the parent without attaching, so the layout's root params are kept
            // for the list row.
            convertView = infalInflater.inflate(R.layout.list_item_items, parent, false);
        }

        final ImageView image = (ImageView) convertView.findViewById(R.id.settings_item_logo);
        TextView text = (TextView) convertView.findViewById(R.id.settings_item_text);
        TriStateToggleButton toggle = (TriStateToggleButton) convertView.findViewById(R.id.settings_item_toggle);

        // Same lookup as getChild: position to header to row.
        final OptionsListItem item = listItems.get(getGroup(groupPosition) + "").get(childPosition);

        // Handle SettingsItemType differences
        if (item.getType() == OptionsListItem.SettingsType.CHECKBOX) {
            // Rows are recycled, so each branch sets visibility explicitly rather than relying on
            // the view's previous state.
            image.setVisibility(View.INVISIBLE);
            toggle.setVisibility(View.VISIBLE);
            // A CHECKBOX row is bound to a preference by comparing its text with the localized
            // string, so the row text and the resource must match exactly.
            if (item.getText() != null && item.getText().equals(MainActivity.getInstance()
                    .getString(R.string.enablePushNotifications))) {
                boolean isToggled;
                if (this.settingsPref != null) {
                    isToggled = this.settingsPref.getBoolean(PREFS_PUSH_IS_TOGGLED, false);
                } else {
                    isToggled = false;
                }

                // The toggle is drawn from the stored flag. This is how a failed unsubscribe,
                // which stores true and redraws the list, ends up showing the toggle on.
                if (isToggled) {
                    toggle.setToggleOn();
                } else {
                    toggle.setToggleOff();
                }

                toggle.setOnToggleChanged(new TriStateToggleButton.OnToggleChanged() {
                    @Override
                    public void onToggle(TriStateToggleButton.ToggleStatus toggleStatus, boolean booleanToggleStatus, int toggleIntValue) {
                        if (MainActivity.getInstance() != null) {
                            // True when the default locale's three-letter language code equals
                            // English's; the result chooses which service RetrofitHelper builds.
                            boolean def_english = Locale.getDefault().getISO3Language()
                                    .equals(Locale.ENGLISH.getISO3Language());

                            BIBRestfulOneSignal oneSignalBackend = new RetrofitHelper(). newAndroidBoilerplateOneSignalService(def_english);
                            final String app_token = ZalnoVioApplication.getAppToken();
                            // Switching on only stores the flag. Switching off stores the flag,
                            // then unsubscribes, and a successful call clears the whole
                            // "LiveViewPrefs" file. A failure stores the flag as true again and
                            // redraws the list, so the toggle shows on.
                            // Any other toggle status matches no case and does nothing.
                            switch (toggleStatus) {
                                case on:
                                    settingsPref.edit().putBoolean(PREFS_PUSH_IS_TOGGLED, true).commit();
                                    break;
                                case off:
                                    settingsPref.edit().putBoolean(PREFS_PUSH_IS_TOGGLED, false).commit();

                                    // The call is asynchronous, and its callbacks run after
                                    // onToggle has returned, possibly after this row has been
                                    // recycled for another item.
                                    oneSignalBackend.one_signal_unsubscribe("YOUR_APP_ID",
                                            "YOUR_API_USER",
                                            "YOUR_API_PASSWORD",
                                            app_token,
                                            new Callback<JsonElement>() {
                                                @Override
                                                public void success(JsonElement jsonElement, Response response) {
                                                    // Looks up MainActivity again when the callback
                                                    // runs, not when the toggle was flipped.
                                                    SharedPreferences pushNotSettings =
                                                            MainActivity.getInstance()
                                                                    .getSharedPreferences("LiveViewPrefs", Context.MODE_PRIVATE);
                                                    pushNotSettings.edit().clear().apply();
                                                }

                                                @Override
                                                public void failure(final RetrofitError error) {
                                                    settingsPref.edit().putBoolean(PREFS_PUSH_IS_TOGGLED, true).commit();
                                                    // The toggle itself was left in the off position;
                                                    // only a redraw through getChildView rereads the
                                                    // restored flag.
                                                    SettingsAdapter.this.notifyDataSetChanged();
                                                }
                                            });
                                    break;
                            }
                        }
                    }
                });
            } else if (item.getText() != null && item.getText().equals(MainActivity.getInstance()
                    .getString(R.string.mutePushNotifications))) {
                boolean isMuteToggled;
                if (this.settingsPref != null) {
                    // Read with the mute key, separate from the push-enabled flag; a missing key
                    // counts as not muted.
                    isMuteToggled = this.settingsPref.getBoolean(PREFS_PUSH_MUTE_IS_TOGGLED, false);
                } else {
                    isMuteToggled = false;
                }

                if (isMuteToggled) {
                    toggle.setToggleOn();
                } else {
                    toggle.setToggleOff();
                }

                toggle.setOnToggleChanged(new TriStateToggleButton.OnToggleChanged() {
                    @Override
                    public void onToggle(TriStateToggleButton.ToggleStatus toggleStatus, boolean booleanToggleStatus, int toggleIntValue) {
                        if (MainActivity.getInstance() != null) {
                            switch (toggleStatus) {
                                case on:
                                    // The flag and OneSignal's sound setting are changed together.
                                    // Binding the row only reads the flag and never calls
                                    // enableSound.
                                    settingsPref.edit().putBoolean(PREFS_PUSH_MUTE_IS_TOGGLED, true).commit();

                                    OneSignal.enableSound(false);

                                    break;
                                case off:
                                    settingsPref.edit().putBoolean(PREFS_PUSH_MUTE_IS_TOGGLED, false).commit();

                                    OneSignal.enableSound(true);

                                    break;
                            }
                        }
                    }
                });
            }
        } else {
            // TEXT rows detach any handler left on a recycled toggle, so a hidden toggle keeps no
            // push or mute behaviour.
            toggle.setOnToggleChanged(null);
            image.setVisibility(View.VISIBLE);
            toggle.setVisibility(View.INVISIBLE);
        }
        // With -1 the ImageView keeps whatever image a recycled row had; for CHECKBOX rows it is
        // invisible anyway.
        if (item.getImage() != -1) {
            image.setImageResource(item.getImage());
        }
        text.setText(item.getText());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is selectable, so SettingsFragment.onChildClick receives taps on toggle rows
        // as well as text rows.
        return true;
    }
}
