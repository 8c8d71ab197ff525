/*
 * Supplies two fixed groups to the expandable list, keyed by header strings from resources. The
 * favourites group has one text row. The widget-refresh group has a checkbox row and a
 * refresh-rate text row. A LinkedHashMap keeps insertion order, and dataHeader copies that key
 * order so positions map to headers. Child rows show a toggle set from the auto-refresh preference
 * and grey the refresh-rate text when the static isDisabled flag is true. WidgetSettingsActivity
 * reads and writes the same flag.
 */
package de.zalnovio.livescores.widget.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.zalnovio.livescores.R;
import de.zalnovio.livescores.data.models.list.OptionsListItem;
import de.zalnovio.livescores.helper.tools.Tools;

import it.beppi.tristatetogglebutton_library.TriStateToggleButton;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Adapter for the settings which creates expandable List view and inflate the layouts
 */

public class WidgetSettingsAdapter extends BaseExpandableListAdapter {
    private Context context;
    private SharedPreferences widgetPrefs;
    /**
     * Group header to its rows. If two header strings were equal, the second put would replace the
     * first group.
     */
    private LinkedHashMap<String, ArrayList<OptionsListItem>> listItems;
    /**
     * Headers in map order; group position n is dataHeader.get(n).
     */
    private List<String> dataHeader;
    /**
     * Static, so its value is shared with the activity and across adapter instances. It starts
     * false and is set true when a checkbox row is bound while the preference is false.
     */
    public static boolean isDisabled = false;

    public WidgetSettingsAdapter(Context context) {
        this.context = context;
        widgetPrefs = context.getSharedPreferences(WidgetSettingsActivity.PREFS_WIDGET_SETTINGS_VIEW, Context.MODE_PRIVATE);
        ArrayList<OptionsListItem> favorites = new ArrayList<>();
        favorites.add(0, new OptionsListItem(OptionsListItem.SettingsType.TEXT, R.drawable.empty_trash_black, context.getString(R.string.clearFavorites)));

        ArrayList<OptionsListItem> widgetRefresh = new ArrayList<>();
        widgetRefresh.add(0, new OptionsListItem(OptionsListItem.SettingsType.CHECKBOX, R.drawable.refresh_black, context.getString(R.string.widgetAutoRefresh)));
        // An image of -1 marks a row without an icon; getChildView clears the ImageView for it.
        widgetRefresh.add(1, new OptionsListItem(OptionsListItem.SettingsType.TEXT, -1, context.getString(R.string.widgetRefreshRate)));


        listItems = new LinkedHashMap<>();
        listItems.put(context.getString(R.string.favorites), favorites);
        listItems.put(context.getString(R.string.widgetRefresh), widgetRefresh);


        dataHeader = new ArrayList<>();
        for (String header : listItems.keySet()) {
            dataHeader.add(header);
        }
    }

    @Override
    public int getGroupCount() {
        return listItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Resolves the position to its header, then to that header's row list.
        return listItems.get(dataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Concatenating with "" turns the Object returned by getGroup into the String map key.
        return listItems.get("" + getGroup(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are not reported as stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled view is reused; a new one is inflated only when none is passed in.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_item_header, parent, false);
        }
        TextView header = (TextView) convertView.findViewById(R.id.menu_item_text);
        String headerText = (String) getGroup(groupPosition);
        // Every occurrence of "IT" in a header is wrapped in a font colour tag and rendered as
        // HTML through Tools.fromHtml. Other headers are set as plain text.
        if (headerText.contains("IT")) {
            final String htmlText = headerText.replace("IT","<font color='#8c1515'>IT</font>");
            header.setText(Tools.fromHtml(htmlText), TextView.BufferType.SPANNABLE);
        } else {
            header.setText(headerText);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_item_items, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.settings_item_logo);
        TextView text = (TextView) convertView.findViewById(R.id.settings_item_text);
        TriStateToggleButton tStateToggleButton = (TriStateToggleButton) convertView.findViewById(R.id.settings_item_toggle);
        OptionsListItem item = listItems.get("" + getGroup(groupPosition)).get(childPosition);
        if (item.getType() == OptionsListItem.SettingsType.CHECKBOX) {
            tStateToggleButton.setVisibility(View.VISIBLE);
            // A missing preference counts as true, so the toggle is on the first time. When the
            // stored value is false, the shared flag is set to disable the rate row.
            if (widgetPrefs.getBoolean(WidgetSettingsActivity.PREFS_IS_AUTO_REFRESH, true)) {
                tStateToggleButton.toggleOn();
            } else {
                isDisabled = true;
            }
            // The listener is set again on each bind. It updates the flag and the preference, then
            // calls notifyDataSetChanged so the refresh-rate row is recoloured.
            tStateToggleButton.setOnToggleChanged(new TriStateToggleButton.OnToggleChanged() {
                @Override
                public void onToggle(TriStateToggleButton.ToggleStatus toggleStatus, boolean b, int i) {
                    switch (toggleStatus) {
                        case on:
                            isDisabled = false;
                            widgetPrefs.edit().putBoolean(WidgetSettingsActivity.PREFS_IS_AUTO_REFRESH, true).commit();
                            notifyDataSetChanged();
                            break;
                        case off:
                            isDisabled = true;
                            widgetPrefs.edit().putBoolean(WidgetSettingsActivity.PREFS_IS_AUTO_REFRESH, false).commit();
                            notifyDataSetChanged();
                            break;
                    }
                }
            });
        } else {
            // Recycled views may still carry a checkbox row's listener, so it is cleared here.
            // INVISIBLE hides the toggle but keeps its space in the layout.
            tStateToggleButton.setOnToggleChanged(null);
            image.setVisibility(View.VISIBLE);
            tStateToggleButton.setVisibility(View.INVISIBLE);
        }
        // Only the refresh-rate row is greyed while disabled. The colour is set on every bind
        // because a recycled view keeps its previous colour.
        if (!TextUtils.isEmpty(item.getText()) && item.getText().equals(context.getString(R.string.widgetRefreshRate))) {
            if (isDisabled) {
                text.setTextColor(Color.GRAY);
            } else {
                text.setTextColor(Color.BLACK);
            }
        } else {
            text.setTextColor(Color.BLACK);
        }
        // -1 is the no-icon marker from the constructor. Clearing the drawable stops a recycled
        // view from showing an old icon.
        if (item.getImage() != -1) {
            image.setImageResource(item.getImage());
        } else {
            image.setImageDrawable(null);
        }
        text.setText(item.getText());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every row must be selectable, or onChildClick in the activity would not receive taps.
        return true;
    }
}
