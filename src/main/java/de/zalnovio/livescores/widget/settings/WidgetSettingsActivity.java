/*
 * Builds the widget settings screen: an expandable list fed by WidgetSettingsAdapter, with every
 * group expanded and held open, and a handler for taps on its rows. Each tap needs a network
 * connection. Clearing favourites opens WidgetMenu. The auto-refresh row toggles a boolean in the
 * "WidgetSetPrefs" preferences. The refresh-rate row opens a single-choice dialog that stores one
 * of six period values. The static WidgetSettingsAdapter.isDisabled flag is shared with the
 * adapter: this class sets it when the toggle changes and reads it to block the refresh-rate
 * dialog.
 */
package de.zalnovio.livescores.widget.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import de.zalnovio.livescores.R;
import de.zalnovio.livescores.data.models.list.OptionsListItem;
import de.zalnovio.livescores.helper.ForceUpdate;
import de.zalnovio.livescores.helper.network.CheckNetwork;
import de.zalnovio.livescores.helper.tools.Tools;
import de.zalnovio.livescores.widget.WidgetMenu;

import es.dmoral.toasty.Toasty;

import it.beppi.tristatetogglebutton_library.TriStateToggleButton;

public class WidgetSettingsActivity extends AppCompatActivity implements ExpandableListView.OnChildClickListener {


    /**
     * Name of the preference file; the adapter opens the same file, so both classes see the same
     * values.
     */
    public static final String PREFS_WIDGET_SETTINGS_VIEW = "WidgetSetPrefs";
    /**
     * Boolean key for auto-refresh; the adapter treats a missing value as true.
     */
    public static final String PREFS_IS_AUTO_REFRESH = "AutoRefresh";
    /**
     * Int key holding one of 15, 20, 30, 60, 180 or 300, written by the refresh-rate dialog and
     * read back by getIntervalTime.
     */
    public static final String PREFS_AUTO_REFRESH_PERIOD = "refreshPeriod";
    private SharedPreferences widgetPrefs;
    /**
     * The same adapter instance is used to look up the tapped child and to redraw rows after the
     * toggle changes.
     */
    private WidgetSettingsAdapter adapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preference
        widgetPrefs = getSharedPreferences(PREFS_WIDGET_SETTINGS_VIEW, Context.MODE_PRIVATE);


        // set the layout for the activity
        setContentView(R.layout.list_item_menu);

        // Action bar config
        ActionBar actionBar = getSupportActionBar();
        // The custom title bar is only installed when the theme provides an action bar.
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.actionbar_livematch);
        }
        // title_text, sport_logo and backbutton are looked up after the custom action bar view has
        // been set.
        TextView actionBarText = (TextView) findViewById(R.id.title_text);
        actionBarText.setText(this.getString(R.string.widgetSettings));

        ImageView logo = (ImageView) findViewById(R.id.sport_logo);
        logo.setImageResource(R.drawable.settings);

        // add click callback to ImageView
        ImageView backButton = (ImageView) findViewById(R.id.backbutton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        Tools.addToolbarColor(this.getWindow());

        // Create Adapter
        adapter = new WidgetSettingsAdapter(getApplicationContext());

        // Add Expandable List View
        ExpandableListView list = (ExpandableListView) findViewById(R.id.list);
        list.setGroupIndicator(null); // to remove the arrow
        list.setAdapter(adapter);
        // Consuming every group click stops groups from collapsing; together with the expand loop
        // below, all rows stay visible.
        list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
                // To avoid the group be expanded and collapsed on a click
                return true;
            }
        });
        list.setOnChildClickListener(this);
        // Expand all lists (so you cannot collapse them)
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // Groups are expanded only after setAdapter, because the group count comes from the
            // adapter.
            list.expandGroup(i);
        }
    }

    /**
     * Picks the action by checking whether the tapped item's text contains a string resource, not
     * by its position. Returns true when the tap is handled and false when there is no network.
     */
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        boolean isTouched = true;
        // Offline, no action runs: a warning toast is shown and false is returned.
        if (CheckNetwork.isInternetAvailable(this)) {


            // Get the selected item
            OptionsListItem item = (OptionsListItem) adapter.getChild(groupPosition, childPosition);

            // Create the new Activity/Fragment/Dialog etc. according to the selected item
            final String tempText = item.getText();
            if (tempText.contains(getString(R.string.clearFavorites))) {
                Intent popUpDialog = new Intent(getApplicationContext(), WidgetMenu.class);
                // The intent is built with the application context, and the new-task flag is set
                // on it before it is started.
                popUpDialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(popUpDialog);

            } else if (tempText.contains(getString(R.string.widgetAutoRefresh))) {
                // Only a CHECKBOX item has a visible toggle in its row, so other types are
                // ignored.
                if (item.getType() == OptionsListItem.SettingsType.CHECKBOX) {
                    // The toggle is found inside the tapped row view v and flipped. The new status
                    // sets the shared flag, writes the preference, and redraws the list so the
                    // refresh-rate text turns grey or black. Statuses other than on and off change
                    // nothing.
                    TriStateToggleButton tButton = (TriStateToggleButton) v.findViewById(R.id.settings_item_toggle);
                    tButton.toggle();
                    switch (tButton.getToggleStatus()) {
                        case on:
                            WidgetSettingsAdapter.isDisabled = false;
                            widgetPrefs.edit().putBoolean(PREFS_IS_AUTO_REFRESH, true).commit();
                            adapter.notifyDataSetChanged();
                            break;
                        case off:
                            WidgetSettingsAdapter.isDisabled = true;
                            widgetPrefs.edit().putBoolean(PREFS_IS_AUTO_REFRESH, false).commit();
                            adapter.notifyDataSetChanged();
                            break;
                    }
                }
            } else if (tempText.contains(getString(R.string.widgetRefreshRate))) {
                // While auto-refresh is off, the tap is consumed without opening the dialog.
                if (WidgetSettingsAdapter.isDisabled) {
                    return true;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.widgetRefreshRate)
                        .setSingleChoiceItems(R.array.refresh_rate_array, getIntervalTime(), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The index is the inverse of getIntervalTime. For example,
                                // picking the third entry (i = 2) stores 30. These cases must stay
                                // in the same order as refresh_rate_array.
                                switch (i) {
                                    case 0:
                                        widgetPrefs.edit().putInt(PREFS_AUTO_REFRESH_PERIOD, 15).commit();
                                        break;
                                    case 1:
                                        widgetPrefs.edit().putInt(PREFS_AUTO_REFRESH_PERIOD, 20).commit();
                                        break;
                                    case 2:
                                        widgetPrefs.edit().putInt(PREFS_AUTO_REFRESH_PERIOD, 30).commit();
                                        break;
                                    case 3:
                                        widgetPrefs.edit().putInt(PREFS_AUTO_REFRESH_PERIOD, 60).commit();
                                        break;
                                    case 4:
                                        widgetPrefs.edit().putInt(PREFS_AUTO_REFRESH_PERIOD, 180).commit();
                                        break;
                                    case 5:
                                        widgetPrefs.edit().putInt(PREFS_AUTO_REFRESH_PERIOD, 300).commit();
                                        break;
                                }
                                // A single-choice list does not close the dialog on its own, so it
                                // is dismissed after the value is saved.
                                dialogInterface.dismiss();
                            }
                        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();

            }
        } else {
            Toasty.warning(this, this.getString(R.string.internet_ueberpruefen), Toast.LENGTH_SHORT, true).show();
            isTouched = false;
        }
        return isTouched;
    }

    // Procures for interval time and return the index position of it from the array
    private int getIntervalTime() {
        // Defaults to 15 when nothing is stored, so the first run checks index 0.
        int value = widgetPrefs.getInt(PREFS_AUTO_REFRESH_PERIOD, 15);
        int intervalIndex;
        switch (value) {
            case 15:
                intervalIndex = 0;
                break;
            case 20:
                intervalIndex = 1;
                break;
            case 30:
                intervalIndex = 2;
                break;
            case 60:
                intervalIndex = 3;
                break;
            case 180:
                intervalIndex = 4;
                break;
            case 300:
                intervalIndex = 5;
                break;
            default:
                // -1 is returned for any value outside the six.
                intervalIndex = -1;
                break;
        }
        return intervalIndex;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The version check runs every time the screen returns to the foreground, not only when it
        // is first created.
        ForceUpdate.checkSystemVersionAndForceUpdateIfNecessary(this);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();

    }
}
