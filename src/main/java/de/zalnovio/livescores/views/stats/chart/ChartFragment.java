/*
 * Hosts the table page: a pinned-header expandable list inside a swipe-to-refresh layout, fed
 * either by the flat ChartAdapter for TABLEDATA or by GroupedChartAdapter otherwise. Data and the
 * table type come from the host activity through OnFragmentInteractionListener, which is set in
 * onAttach and cleared in onDetach. onCreateView picks the adapter and loads the first data.
 * onViewCreated registers observers that expand every group and stop the refresh spinner on each
 * change, then calls setTableData to rebind. Pulling to refresh asks the activity to reload, and
 * the public setTableData swaps adapters and reloads data from the listener.
 */
package de.zalnovio.livescores.views.stats.chart;

import android.app.Activity;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import de.zalnovio.livescores.R;
import de.zalnovio.livescores.helper.ui.PinnedHeaderExpListView;
import de.zalnovio.livescores.views.stats.StatsActivity;
import de.zalnovio.livescores.views.stats.resources.OnFragmentInteractionListener;

import java.util.ArrayList;

public class ChartFragment extends Fragment {

    public PinnedHeaderExpListView listview;
    protected GroupedChartAdapter groupedAdapter;
    protected ChartAdapter adapter;
    protected SwipeRefreshLayout swipeLayout;
    protected TextView emptyView;
    protected View rootView;

    /**
     * Bundle key for the flat adapter's saved rows.
     */
    private static final String CHARTINFO = "CHARTINFO";

    private OnFragmentInteractionListener mListener;
    /**
     * Records which adapter is currently bound to the list.
     */
    private boolean useGroupedAdapter;
    /**
     * Starts as TABLEDATA and is only updated from the listener, so rows restored from a bundle
     * are tagged TABLEDATA.
     */
    private StatsActivity.TableType tableType = StatsActivity.TableType.TABLEDATA;


    public ChartFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Relies on onAttach having set mListener, because the adapter choice dereferences it without
     * a null check.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        useGroupedAdapter = false;

        final View rootView = inflater.inflate(R.layout.fragment_chart, container, false);

        listview = (PinnedHeaderExpListView) rootView.findViewById(R.id.list);
        // No group indicator is shown because groups act as fixed headers that the user cannot
        // collapse.
        listview.setGroupIndicator(null);

        adapter = new ChartAdapter();
        groupedAdapter = new GroupedChartAdapter();

        if (mListener.getTableType() == StatsActivity.TableType.TABLEDATA) {
            listview.setAdapter(adapter);
            listview.setOnScrollListener(adapter);
            useGroupedAdapter = false;
        } else {
            listview.setAdapter(groupedAdapter);
            listview.setOnScrollListener(groupedAdapter);
            useGroupedAdapter = true;
        }

        // Returning true consumes header clicks, so groups stay expanded once the observers expand
        // them.
        listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                //do nothing
                return true;
            }
        });

        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // Only asks the activity to reload. The spinner is stopped later, by the adapter observers
        // or by setTableData.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mListener != null) mListener.loadTableData();
            }
        });

        if (savedInstanceState != null) {
            // Restored rows always go into the flat adapter. onViewCreated then calls
            // setTableData, which reloads from the listener while it is attached.
            adapter.setTableData((ArrayList) new ArrayList<>().getClass().cast(savedInstanceState.getParcelableArrayList(CHARTINFO)), tableType);
        } else {
            if (useGroupedAdapter) {
                groupedAdapter.setGroupedTableData(mListener.getGroupedTableData(), mListener.getTableType());
                tableType = mListener.getTableType();
            } else {
                adapter.setTableData(mListener.getTableData(), mListener.getTableType());
                tableType = mListener.getTableType();
            }
        }

        emptyView = (TextView) rootView.findViewById(R.id.empty);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Each change re-expands every group, because the list would otherwise show only collapsed
        // headers and clicks cannot open them. A failed expand is logged, and the loop continues
        // with the next group.
        groupedAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                for (int i = 0; i < groupedAdapter.getGroupCount(); i++) {
                    try {
                        listview.expandGroup(i);
                    } catch (IndexOutOfBoundsException ex) {
                        Log.e("DataSetObserver", "The expanding of all groups went wrong", ex);
                    }
                }
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
            }
        });
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    try {
                        listview.expandGroup(i);
                    } catch (IndexOutOfBoundsException ex) {
                        Log.e("DataSetObserver", "The expanding of all groups went wrong", ex);
                    }
                }
                if (swipeLayout.isRefreshing()) {
                    swipeLayout.setRefreshing(false);
                }
            }
        });

        // Rebinds the chosen adapter and pulls fresh data as soon as the view exists.
        setTableData(useGroupedAdapter);
    }

    @Override
    public void onSaveInstanceState(final Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Only the flat adapter's rows are saved, even when the grouped adapter is in use.
        savedInstanceState.putParcelableArrayList(CHARTINFO, adapter.tableData);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Any host activity that does not implement the interface fails here with a message
            // naming it.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that the refresh callback and setTableData skip loading after detach.
        mListener = null;
    }

    /**
     * Before onCreateView has created the adapters, or after detach, the rebind is skipped and
     * only the flag and spinner are updated.
     */
    public void setTableData(final boolean useGroupedAdapter) {
        this.useGroupedAdapter = useGroupedAdapter;

        if (useGroupedAdapter) {
            if (groupedAdapter != null && mListener != null) {
                listview.setAdapter(groupedAdapter);
                listview.setOnScrollListener(groupedAdapter);
                groupedAdapter.setGroupedTableData(mListener.getGroupedTableData(), mListener.getTableType());
                groupedAdapter.notifyDataSetChanged();
            }
        } else {
            if (adapter != null && mListener != null) {
                listview.setAdapter(adapter);
                listview.setOnScrollListener(adapter);
                adapter.setTableData(mListener.getTableData(), mListener.getTableType());
                adapter.notifyDataSetChanged();
            }
        }

        // The empty view is attached only when the grouped data is empty. This check runs in both
        // modes and calls size() on whatever the listener returns.
        if (groupedAdapter != null && mListener != null && mListener.getGroupedTableData().size() <= 0) {
            listview.setEmptyView(emptyView);
        }

        // Ends any pending pull-to-refresh, even when no data was loaded.
        if (swipeLayout != null && swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
    }
}
