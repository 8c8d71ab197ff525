/*
 * Shows the "more" screen: a list that stays fully expanded, fed by MoreAdapter, with the fragment
 * itself handling child clicks and turning the tapped row into an Intent. onCreate sends an
 * analytics screen view and builds the adapter. onCreateView then adjusts the shared MainActivity
 * chrome, inflates the list, expands every group and blocks collapsing. On a click, a connectivity
 * check runs first. The row's text is then matched against localized labels to choose an installed
 * app, a store page, a mail chooser or the in-app web view built by createWebViewIntent.
 */
package de.zalnovio.livescores.views.main.more;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import de.zalnovio.livescores.ZalnoVioApplication;
import de.zalnovio.livescores.R;
import de.zalnovio.livescores.data.models.list.OptionsListItem;
import de.zalnovio.livescores.helper.analytics.AnalyticsTracker;
import de.zalnovio.livescores.helper.network.CheckNetwork;
import de.zalnovio.livescores.views.main.MainActivity;
import de.zalnovio.livescores.views.webview.CustomWebView;

public class MoreFragment extends Fragment implements ExpandableListView.OnChildClickListener {

    /**
     * Static, so one value is shared by all instances, and it is loaded again from the assets each
     * time a view is created.
     */
    public static Typeface CUSTOMFONT;
    /**
     * Created in onCreate, before onCreateView attaches it to the list. onChildClick reads the
     * tapped row from it through getChild.
     */
    MoreAdapter adapter;
    protected View rootView;
    protected ExpandableListView listview;

    protected TextView actionBarText;
    protected ImageView actionBarSportLogo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sends one screen-view hit each time the fragment is created, not each time its view is
        // rebuilt.
        Tracker t = AnalyticsTracker.getSportLivescoresTracker(getActivity());
        t.setScreenName("More Fragment");
        t.send(new HitBuilders.ScreenViewBuilder().build());

        // Built once per fragment instance, so its labels reflect the resources at creation time.
        // Any later view rebuild reuses this same adapter.
        this.adapter = new MoreAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // These MainActivity settings are shared state, so this fragment applies its own values
        // each time its view is built.
        MainActivity.getInstance().setHorizontalDatePickerVisibility(false);
        // Sliding menu on the left side only
        MainActivity.getInstance().getSlidingMenu().setMode(SlidingMenu.LEFT);
        MainActivity.getInstance().setFavorizeMenuReachable(false);

        // The title and logo views belong to the activity's layout, so the lookups go through
        // getActivity(). Both views must exist there, or the setters below throw.
        actionBarText = (TextView) getActivity().findViewById(R.id.title_text);
        actionBarSportLogo = (ImageView) getActivity().findViewById(R.id.sport_logo);
        actionBarText.setText(MainActivity.getInstance().getString(R.string.moreHeader));
        actionBarSportLogo.setImageResource(R.drawable.more);

        rootView = inflater.inflate(R.layout.list_item_menu, container, false);
        CUSTOMFONT = Typeface.createFromAsset(getActivity().getAssets(), "fonts/montserrat_regular.ttf");

        listview = (ExpandableListView) this.rootView.findViewById(R.id.list);
        // The group indicator is hidden because groups are never collapsed.
        listview.setGroupIndicator(null);
        listview.setAdapter(adapter);

        // The cast requires the list's layout params to be margin params. The bottom margin is set
        // to ZalnoVioApplication.immersiveKeyboardHeight pixels.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) listview.getLayoutParams();
        mlp.setMargins(0, 0, 0, ZalnoVioApplication.immersiveKeyboardHeight);
        // Setting the params again makes the list request a new layout that uses the changed
        // margin.
        listview.setLayoutParams(mlp);

        // Consume group clicks so the groups cannot be collapsed
        listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        listview.setOnChildClickListener(this);

        // Expands every section after the adapter is set. Together with the group-click listener,
        // this keeps all sections open.
        for (int i = 0; i < adapter.getGroupCount(); i++)
            listview.expandGroup(i);

        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied again on each resume, not only when the view is created, so the mode also holds
        // when the user returns to an existing view.
        MainActivity.getInstance().getSlidingMenu().setMode(SlidingMenu.LEFT);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean onChildClick(final ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Intent intent;
        String tempText;

        // Runs before any row is handled, including the mail and version rows. When offline, only
        // a toast is shown.
        if (CheckNetwork.isInternetAvailable(MainActivity.getInstance())) {

            final OptionsListItem item = (OptionsListItem) this.adapter.getChild(groupPosition, childPosition);
            tempText = item.getText();

            // Launches the installed app when the package manager has a launch intent for it.
            // Otherwise it opens the app's store page with a VIEW intent.
            if (tempText.contains(MainActivity.getInstance().getString(R.string.sportsnews))) {
                intent = MainActivity.getInstance().getPackageManager().getLaunchIntentForPackage("com.zalnovio.zalnovio");
                if (intent == null) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.putExtra("scale", false);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.zalnovio.zalnovio"));
                }
            } else if (tempText.contains(MainActivity.getInstance().getString(R.string.facebook))) {
                intent = MainActivity.getInstance().getPackageManager().getLaunchIntentForPackage("com.facebook.katana");
                // For this service and the next three, the launch intent only shows that the app
                // is installed. It is replaced with a VIEW intent to the page, and without the app
                // the row's own URL opens in the web view.
                if (intent == null) {
                    intent = createWebViewIntent(item);
                } else {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("fb://page/100000000000000"));
                }
            } else if (tempText.contains(MainActivity.getInstance().getString(R.string.twitter))) {
                intent = MainActivity.getInstance().getPackageManager().getLaunchIntentForPackage("com.twitter.android");
                if (intent == null) {
                    intent = createWebViewIntent(item);
                } else {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=1000000000"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
            } else if (tempText.contains(MainActivity.getInstance().getString(R.string.googleplus))) {
                intent = MainActivity.getInstance().getPackageManager().getLaunchIntentForPackage("com.google.android.apps.plus");
                if (intent == null) {
                    intent = createWebViewIntent(item);
                } else {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://plus.google.com/100000000000000000000/"));
                    // setPackage limits resolution to that one app, so no app chooser is offered
                    // for the https link.
                    intent.setPackage("com.google.android.apps.plus");
                }
            } else if (tempText.contains(MainActivity.getInstance().getString(R.string.youtube))) {
                intent = MainActivity.getInstance().getPackageManager().getLaunchIntentForPackage("com.google.android.youtube");
                if (intent == null) {
                    intent = createWebViewIntent(item);
                } else {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://www.youtube.com/channel/UC0000000000000000000000"));
                }
            } else if (tempText.contains(MainActivity.getInstance().getString(R.string.feedbackMail))) {
                // The message/rfc822 type limits the chooser to mail-capable apps. This branch
                // starts its own chooser and returns early, skipping the shared start at the end.
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@company.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, "Scoreboard Livescores App Version 3.1.9 - Feedback");
                startActivity(Intent.createChooser(intent, ""));
                return true;
            } else if (tempText.contains(MainActivity.getInstance().getString(R.string.feedbackApp))) {
                // Tries the market: scheme first. If no activity handles it, the catch leaves an
                // https store-page intent for the shared start below.
                try {
                    intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=de.zalnovio.livescores"));
                    MainActivity.getInstance().startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=de.zalnovio.livescores"));
                }
            } else if (tempText.contains("Version")) {
                return false; // Version is a text without a link
            } else {
                intent = createWebViewIntent(item);
            }

            // Single start point for every branch that does not return early. An intent that no
            // activity can resolve throws ActivityNotFoundException here, and it is not caught.
            MainActivity.getInstance().startActivity(intent);
        } else {
            Toast.makeText(MainActivity.getInstance(), MainActivity.getInstance().getString(R.string.internet_ueberpruefen), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Builds an explicit intent for CustomWebView that carries the row text as the header, plus
     * its icon id and URL. The "logo" extra is the label itself for the terms and imprint rows,
     * and otherwise the full resource name of the icon in package:type/name form. The icon must
     * therefore be a real resource id, since getResourceName throws for an unknown id such as -1.
     */
    public Intent createWebViewIntent(OptionsListItem item) {
        Intent intent = new Intent(this.getActivity().getApplicationContext(), CustomWebView.class);
        intent.putExtra("header", item.getText());
        intent.putExtra("logoInt", item.getImage());
        if (item.getText().equals(MainActivity.getInstance().getString(R.string.agb))) {
            intent.putExtra("logo", MainActivity.getInstance().getString(R.string.agb));
        } else if (item.getText().equals(MainActivity.getInstance().getString(R.string.impressum))) {
            intent.putExtra("logo", MainActivity.getInstance().getString(R.string.impressum));
        } else {
            intent.putExtra("logo", MainActivity.getInstance().getResources().getResourceName(item.getImage()));
        }
        intent.putExtra("url", item.getUrl());
        return intent;
    }

}
