/*
 * Shows the user's favorites in an always-expanded list inside MainActivity and, each time its
 * view is built, sets up the shared activity chrome: date picker hidden, sliding menu left only,
 * favorize menu off, and favorites title and logo. onCreate logs a screen view and builds the
 * adapter once, before onCreateView attaches it to the list. onViewCreated and onResume then ask
 * MainActivity to refresh the favorites and redraw the adapter. A child click only warns when
 * there is no connection and otherwise leaves the click to the list's default handling.
 */
package de.zalnovio.livescores.views.main.allfavorites;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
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
import de.zalnovio.livescores.helper.analytics.AnalyticsTracker;
import de.zalnovio.livescores.helper.network.CheckNetwork;
import de.zalnovio.livescores.views.main.MainActivity;

import es.dmoral.toasty.Toasty;

public class AllFavoritesFragment extends Fragment implements ExpandableListView.OnChildClickListener {
    /**
     * Globaler Fonttype
     */
    public static Typeface CUSTOMFONT;
    /**
     * Adapter für die ListView
     */
    public AllFavoritesAdapter adapter;
    protected TextView actionBarText;
    protected ImageView actionBarSportLogo;
    /**
     * Root- und die List View
     */
    protected View rootView;
    protected ExpandableListView listview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Tracker t = AnalyticsTracker.getSportLivescoresTracker(getActivity());
        t.setScreenName("Favorites Fragment");
        t.send(new HitBuilders.ScreenViewBuilder().build());

        // The adapter is built here rather than in onCreateView, so it exists before the list is
        // given it and the same instance is reused when the view is recreated.
        adapter = new AllFavoritesAdapter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The static MainActivity.getInstance() must already be set when the view is created, or
        // every call in this block fails.
        MainActivity.getInstance().setHorizontalDatePickerVisibility(false);
        MainActivity.getInstance().getSlidingMenu().setMode(SlidingMenu.LEFT);
        MainActivity.getInstance().setFavorizeMenuReachable(false);
        // These are looked up in the activity's layout, not in rootView, so the activity layout
        // must contain both ids or setText and setImageResource throw.
        this.actionBarText = (TextView) getActivity().findViewById(R.id.title_text);
        this.actionBarSportLogo = (ImageView) getActivity().findViewById(R.id.sport_logo);

        this.actionBarText.setText(MainActivity.getInstance().getString(R.string.favortiesHeader));
        this.actionBarSportLogo.setImageResource(R.drawable.favoritewhite);

        this.rootView = inflater.inflate(R.layout.list_item_menu, container, false);
        // The static font is reloaded on every view creation and must be set before emptyView uses
        // it below; any other reader of CUSTOMFONT sees the latest instance.
        AllFavoritesFragment.CUSTOMFONT = Typeface.createFromAsset(getActivity().getAssets(), "fonts/montserrat_regular.ttf");
        this.listview = (ExpandableListView) this.rootView.findViewById(R.id.list);
        listview.setGroupIndicator(null);
        View listRoot = listview.getRootView();
        listRoot.setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.pt_lighter_grey));
        TextView emptyView = (TextView) this.rootView.findViewById(R.id.empty);
        emptyView.setTypeface(CUSTOMFONT);
        emptyView.setText(R.string.favoriteEmptyMessage);
        // The list shows this text instead of rows while the adapter reports zero groups.
        listview.setEmptyView(emptyView);
        listview.setAdapter(this.adapter);
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) listview.getLayoutParams();
        // Reserves ZalnoVioApplication.immersiveKeyboardHeight pixels below the list; the cast
        // throws if the layout params are not MarginLayoutParams.
        mlp.setMargins(0, 0, 0, ZalnoVioApplication.immersiveKeyboardHeight);
        listview.setLayoutParams(mlp);

        // Groups stay expanded; consume group clicks so they cannot collapse
        listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                return true;
            }
        });
        listview.setOnChildClickListener(this);
        // Only the groups present now are expanded; groups the adapter gains later are not
        // expanded here, and the consumed group clicks keep expanded ones open.
        for (int i = 0; i < this.adapter.getGroupCount(); i++)
            this.listview.expandGroup(i);

        return this.rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The adapter is assigned in onCreate, so this check matters only if it was never created.
        if (adapter != null) {
            this.adapter.notifyDataSetChanged();
        }

        // The left-only menu mode is set again each time the fragment returns to the foreground,
        // not only when its view is built.
        MainActivity.getInstance().refreshAllFavorites();
        MainActivity.getInstance().getSlidingMenu().setMode(SlidingMenu.LEFT);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // This runs right after onCreateView returns, so the first refresh happens before the
        // fragment is resumed.
        MainActivity.getInstance().refreshAllFavorites();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        // The method always returns false, so the list treats the click as unhandled; without a
        // connection a short warning toast is shown first.
        if (!CheckNetwork.isInternetAvailable(MainActivity.getInstance())) {
            Toasty.warning(getContext(), MainActivity.getInstance().getString(R.string.internet_ueberpruefen), Toast.LENGTH_SHORT, true).show();
        }
        return false;
    }
}
