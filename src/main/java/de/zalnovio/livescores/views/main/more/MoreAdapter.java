/*
 * Backs the expandable "more" list with a fixed, ordered map from localized section titles to
 * option rows, built once in the constructor from string and drawable resources read through the
 * MainActivity singleton. The map's keys are copied into a parallel header list so that groups can
 * be addressed by position: group index, then header string, then row list, then child. Group
 * views show the title and highlight each "IT" in it through HTML, and child views show each row's
 * icon and text. Click handling belongs to MoreFragment, which reads the tapped row back through
 * getChild.
 */
package de.zalnovio.livescores.views.main.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.zalnovio.livescores.R;
import de.zalnovio.livescores.data.models.list.OptionsListItem;
import de.zalnovio.livescores.helper.tools.Tools;
import de.zalnovio.livescores.views.main.MainActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MoreAdapter extends BaseExpandableListAdapter {

    /**
     * Maps section title to its rows. LinkedHashMap keeps put order, and that order becomes the
     * on-screen group order. Two sections whose localized titles are equal would collapse into one
     * entry, with the later put replacing the earlier.
     */
    private LinkedHashMap<String, ArrayList<OptionsListItem>> listItems;
    /**
     * Positional copy of the map's keys, filled once at the end of the constructor. Index i here
     * is group i for every getter below.
     */
    private List<String> dataHeader;

    /**
     * MainActivity.getInstance() must return a live activity here, because every label and title
     * is resolved from its resources during construction.
     */
    public MoreAdapter() {
        ArrayList<OptionsListItem> applications = new ArrayList<>();
        // URL rows take the target URL as a fourth argument. The TEXT rows further down leave it
        // out.
        applications.add(0,
                new OptionsListItem(OptionsListItem.SettingsType.URL, R.drawable.news, MainActivity.getInstance().getString(R.string.sportsnews), "https://play.google.com/store/apps/details?id=com.zalnovio.zalnovio"));

        ArrayList<OptionsListItem> follow = new ArrayList<>();
        follow.add(0,
                new OptionsListItem(OptionsListItem.SettingsType.URL, R.drawable.more_facebook_blue, MainActivity.getInstance().getString(R.string.facebook), "https://de-de.facebook.com/samplepage"));
        follow.add(1,
                new OptionsListItem(OptionsListItem.SettingsType.URL, R.drawable.more_twitter, MainActivity.getInstance().getString(R.string.twitter), "https://twitter.com/samplepage"));
        follow.add(2,
                new OptionsListItem(OptionsListItem.SettingsType.URL, R.drawable.more_google_plus, MainActivity.getInstance().getString(R.string.googleplus), "https://plus.google.com/100000000000000000000/about"));
        follow.add(3,
                new OptionsListItem(OptionsListItem.SettingsType.URL, R.drawable.more_youtube, MainActivity.getInstance().getString(R.string.youtube), "https://www.youtube.com/channel/UC0000000000000000000000"));

        ArrayList<OptionsListItem> feedbackToUs = new ArrayList<>();
        feedbackToUs.add(0,
                new OptionsListItem(OptionsListItem.SettingsType.TEXT, R.drawable.mailfeedback, MainActivity.getInstance().getString(R.string.feedbackMail)));
        feedbackToUs.add(1,
                new OptionsListItem(OptionsListItem.SettingsType.TEXT, R.drawable.icon_app, MainActivity.getInstance().getString(R.string.feedbackApp)));

        ArrayList<OptionsListItem> aboutThisApp = new ArrayList<>();
        // The version label is a literal rather than a resource, so it is not localized.
        // MoreFragment's click handler finds this row by the word "Version".
        aboutThisApp.add(0,
                new OptionsListItem(OptionsListItem.SettingsType.TEXT, R.drawable.version, "Version: 3.1.9"));

        ArrayList<OptionsListItem> aboutUs = new ArrayList<>();
        aboutUs.add(0,
                new OptionsListItem(OptionsListItem.SettingsType.URL, R.drawable.agb, MainActivity.getInstance().getString(R.string.agb), MainActivity.getInstance().getString(R.string.about_GTC_data)));
        // Inserting again at index 0 shifts the terms entry to index 1, so the imprint row is
        // shown above it.
        aboutUs.add(0,
                new OptionsListItem(OptionsListItem.SettingsType.URL, R.drawable.imprint_black, MainActivity.getInstance().getString(R.string.impressum), MainActivity.getInstance().getString(R.string.about_impressum_data)));


        this.listItems = new LinkedHashMap<>();
        this.listItems.put(MainActivity.getInstance().getString(R.string.moreApplications), applications);
        this.listItems.put(MainActivity.getInstance().getString(R.string.followUs), follow);
        this.listItems.put(MainActivity.getInstance().getString(R.string.moreFeedbackHeader), feedbackToUs);
        this.listItems.put(MainActivity.getInstance().getString(R.string.aboutThisApp), aboutThisApp);
        this.listItems.put(MainActivity.getInstance().getString(R.string.aboutUs), aboutUs);

        // Filled only after every put, so it matches the final key order. A section added to the
        // map later would also have to be added here.
        dataHeader = new ArrayList<>();
        dataHeader.addAll(listItems.keySet());
    }

    @Override
    public int getGroupCount() {
        return this.listItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Resolves the title at groupPosition and then its rows. A position outside 0 to
        // getGroupCount()-1 throws from the list lookup.
        return this.listItems.get(this.dataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.dataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Appending "" turns the Object group back into the String key. For example, group 1 and
        // child 2 return the third row under the follow-us title.
        return this.listItems.get(this.getGroup(groupPosition) + "").get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, because each one is only the position inside its group.
        // hasStableIds reports false, so the list does not treat them as stable identifiers.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Inflates a view only when the list offers none to recycle. A recycled view keeps its old
        // content until the setters below overwrite it.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) MainActivity.getInstance()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_header, parent, false);
        }

        TextView header = (TextView) convertView.findViewById(R.id.menu_item_text);
        String headerText = (String) this.getGroup(groupPosition);

        // Highlight "IT" in headers with the brand color
        if (headerText.contains("IT")) {
            // Every occurrence is wrapped in a font tag and the result is parsed as HTML. For
            // example, "About IT" becomes "About <font color='#8c1515'>IT</font>" and is set as
            // spannable text.
            header.setText(Tools.fromHtml(headerText.replace("IT", "<font color='#8c1515'>IT</font>")), TextView.BufferType.SPANNABLE);
        } else {
            // Plain setText replaces any styled text left on a recycled header view.
            header.setText(headerText);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater) MainActivity.getInstance()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_items, parent, false);
        }

        ImageView image = (ImageView) convertView.findViewById(R.id.settings_item_logo);
        TextView text = (TextView) convertView.findViewById(R.id.settings_item_text);
        final OptionsListItem item = this.listItems.get(this.getGroup(groupPosition) + "").get(childPosition);

        // An image value of -1 marks a row without an icon, so no resource is set for it.
        if (item.getImage() != -1)
            image.setImageResource(item.getImage());
        text.setText(item.getText());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every row reports as selectable, so the fragment's child-click listener fires for each
        // one, including the version row, which it then declines.
        return true;
    }
}
