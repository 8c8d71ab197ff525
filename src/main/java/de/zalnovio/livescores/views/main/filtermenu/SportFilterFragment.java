/*
 * Hosts the league filter menu. It inflates the list layout, wires a SportFilterAdapter into the
 * expandable list, and links the back, OK and reset buttons and a right swipe to the MainActivity
 * sliding menu. The adapter is created only in onActivityCreated, so setData and
 * notifyDataSetChanged must not be called before that. The active tab is mirrored in
 * currentFilterTab and saved across recreation.
 */
package de.zalnovio.livescores.views.main.filtermenu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.zalnovio.livescores.R;
import de.zalnovio.livescores.helper.analytics.AnalyticsTracker;
import de.zalnovio.livescores.helper.ui.OnSwipeTouchListener;
import de.zalnovio.livescores.views.main.MainActivity;

/**
 * This Fragment handles selection of league filters
 */
public class SportFilterFragment extends Fragment {

    /**
     * Null until onActivityCreated runs.
     */
    SportFilterAdapter sportsFilterAdapter;
    ExpandableListView sportList = null;
    /**
     * Mirrors MainActivity's active tab index: 0 is TODAY, 1 is LIVE and 2 is FAVOURITE.
     */
    private Filter currentFilterTab;

    protected Button ok;
    protected Button reset;

    public SportFilterFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent view, so no container supplies layout parameters for the root.
        return inflater.inflate(R.layout.list, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        sportsFilterAdapter = new SportFilterAdapter();

        // Views are looked up through the activity, so each id must be in the activity's view
        // hierarchy by the time this runs.
        ImageView backButton = (ImageView) getActivity().findViewById(R.id.backbutton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.getInstance().getSlidingMenu().toggle();
            }
        });

        ok = (Button) getActivity().findViewById(R.id.button);
        // OK only closes the menu and logs an analytics event; the filters already took effect on
        // each toggle.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.getInstance().getSlidingMenu().showContent();
                Tracker t = AnalyticsTracker.getSportLivescoresTracker(MainActivity.getInstance());

                // Build and send an Event.
                t.send(new HitBuilders.EventBuilder()
                        .setCategory("Filter")
                        .setAction("Ok-Button")
                        .build());
            }
        });

        reset = (Button) getActivity().findViewById(R.id.reset);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's reset also closes the menu.
                sportsFilterAdapter.reset();
                Tracker t = AnalyticsTracker.getSportLivescoresTracker(MainActivity.getInstance());

                // Build and send an Event.
                t.send(new HitBuilders.EventBuilder()
                        .setCategory("Filter")
                        .setAction("Reset-Button")
                        .build());
            }
        });

        sportList = (ExpandableListView) getActivity().findViewById(R.id.sportFilterList);
        sportList.setAdapter(sportsFilterAdapter);
        sportList.setOverScrollMode(View.OVER_SCROLL_ALWAYS);

        // Hides the default expand arrow.
        sportList.setGroupIndicator(null);

        // listen for touch
        sportList.setOnTouchListener(new OnSwipeTouchListener(MainActivity.getInstance()) {
            @Override
            public void onSwipeRight() {
                MainActivity.getInstance().getSlidingMenu().showContent();
            }

        });

        sportList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPos, int childPos, long l) {
                // Toggles the tapped league. Returning false leaves the click unconsumed, so the
                // list's default handling still runs.
                sportsFilterAdapter.setVisibleItems(groupPos, childPos);
                return false;
            }
        });

        // Restores the tab by enum name, defaulting to TODAY. valueOf throws if the stored string
        // names no Filter constant.
        if (savedInstanceState != null)
            currentFilterTab = Filter.valueOf(savedInstanceState.getString(Filter.class.getName(), Filter.TODAY.name()));
        else
            currentFilterTab = Filter.TODAY;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString(Filter.class.getName(), currentFilterTab.name());
    }

    public void setData() {
        // Tab indices other than 0 to 2 keep the previous value.
        switch (MainActivity.getInstance().getActiveTab()) {
            case 0:
                this.currentFilterTab = Filter.TODAY;
                break;
            case 1:
                this.currentFilterTab = Filter.LIVE;
                break;
            case 2:
                this.currentFilterTab = Filter.FAVOURITE;
                break;
        }
        // This is false only if no tab was ever assigned. The adapter's setData already notifies,
        // so the next call repeats that notification.
        if (this.currentFilterTab != null) {
            this.sportsFilterAdapter.setData();
            this.sportsFilterAdapter.notifyDataSetChanged();
        }
    }

    public void notifyDataSetChanged() {
        this.sportsFilterAdapter.notifyDataSetChanged();
    }

    public enum Filter {
        TODAY, LIVE, FAVOURITE
    }

}
