/*
 * Builds an expandable list of past games whose adapter also receives the scroll events, and pins
 * a header inflated from its own layout. The hosting activity supplies the service and the games,
 * and reloads the data on a pull to refresh. setPastData alone moves the activity's games into the
 * adapter, expands every day, sets the empty text and stops the refresh spinner; being public, it
 * can be called again after new data arrives.
 */
package de.zalnovio.livescores.views.stats.pastgames;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import de.zalnovio.livescores.R;
import de.zalnovio.livescores.helper.ui.PinnedHeaderExpListView;
import de.zalnovio.livescores.views.stats.resources.OnFragmentInteractionListener;

/**
 * Shows the league's past games grouped by day, with the day of the top group pinned.
 */
public class PastGamesFragment extends Fragment {

    private PinnedHeaderExpListView listview;
    private PastGamesAdapter adapter;
    private SwipeRefreshLayout swipeLayout;
    private TextView emptyView;

    private OnFragmentInteractionListener mListener;

    public PastGamesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chart, container, false);

        listview = (PinnedHeaderExpListView) rootView.findViewById(R.id.list);
        // Null removes the expand arrows, which would mean nothing here because the groups can't
        // be collapsed.
        listview.setGroupIndicator(null);

        // mListener is set in onAttach, which runs before onCreateView, so it is present here.
        adapter = new PastGamesAdapter(mListener.getPastService());
        listview.setAdapter(adapter);
        // The adapter listens to scrolling because the pinned-header list expects its adapter to
        // call configureHeaderView from onScroll.
        listview.setOnScrollListener(adapter);
        // Passing the list as parent with false gives the header the list's layout params without
        // adding it as a child; the list draws it itself.
        listview.setPinnedHeaderView(inflater.inflate(R.layout.pastgames_header, listview, false));

        // Consuming group clicks keeps the days from being collapsed.
        listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mListener != null) mListener.loadPastGamesData();
            }
        });

        emptyView = (TextView) rootView.findViewById(R.id.empty);
        emptyView.setText(R.string.pastGamesEmptyMessage);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The first fill happens here, once the adapter and the list exist.
        setPastData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The hosting activity must implement OnFragmentInteractionListener, or attaching fails.
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that later refreshes and setPastData calls do nothing once the fragment is
        // detached.
        mListener = null;
    }

    /**
     * Shows the activity's past games with every day expanded. Until the view exists there is
     * nothing to fill; onViewCreated fills it then.
     */
    public void setPastData() {
        // adapter is null before onCreateView and mListener is null after onDetach; either way
        // there is nothing to fill.
        if (adapter == null || mListener == null) {
            return;
        }
        adapter.setPastData(mListener.getPastGames());
        // Every group is expanded after each new data set, since new groups start collapsed and
        // clicks can't open them.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listview.expandGroup(i);
        }
        if (adapter.getGroupCount() == 0) {
            // The empty view is set only when there are no days; once set, the list shows it only
            // while the adapter is empty.
            listview.setEmptyView(emptyView);
        }
        // Stops the pull-to-refresh spinner whether or not the data changed.
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
    }
}
