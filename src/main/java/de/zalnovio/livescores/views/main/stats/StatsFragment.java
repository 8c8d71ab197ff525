/*
 * Shows the sport's country/league adapter in an expandable list and turns row clicks into
 * actions. The adapter is created in onCreate, so it outlives view recreation, while onCreateView
 * wires the listeners again each time. In favorize mode, clicks on rows are forwarded to the row's
 * favorite marker. Otherwise, a child click opens StatsActivity for that league when the network
 * is available. A DataSetObserver shows the submit button only while favorize mode is on, checked
 * on every adapter change, and the button switches the mode off.
 */
package de.zalnovio.livescores.views.main.stats;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.Toast;

import de.zalnovio.livescores.R;
import de.zalnovio.livescores.data.models.sport.hierarchy.BIBFilterData;
import de.zalnovio.livescores.data.models.sport.hierarchy.BIBFilterLeagueData;
import de.zalnovio.livescores.helper.network.CheckNetwork;
import de.zalnovio.livescores.helper.ui.screenstate.VisibleFragmentListener;
import de.zalnovio.livescores.views.main.MainActivity;
import de.zalnovio.livescores.views.stats.StatsActivity;

public class StatsFragment extends Fragment {

    ExpandableListView sportList;
    public StatsAdapter statsAdapter;

    protected View rootView;
    /**
     * Set only when the attached context implements VisibleFragmentListener; it is used solely as
     * an attached/not-attached check in setUserVisibleHint.
     */
    VisibleFragmentListener mainActivity;
    protected Button favorizeSubmitButton;
    private DataSetObserver dataSetObserver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        statsAdapter = new StatsAdapter();
    }

    /**
     * Calls made before onCreate find no adapter and do nothing.
     */
    public void setData() {
        if (statsAdapter != null) statsAdapter.setData();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.stats, container, false);
        sportList = (ExpandableListView) rootView.findViewById(R.id.stats_list);
        sportList.setAdapter(statsAdapter);
        sportList.setGroupIndicator(null);

        sportList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                /*
                 * In favorize mode a click on the row toggles its favorization
                 */
                if (MainActivity.getInstance().getPresenter().isFavorizeActive()) {
                    // performClick runs the adapter's marker listener for this row, so the toggle
                    // logic lives in one place. Every row layout must contain R.id.favorize.
                    v.findViewById(R.id.favorize).performClick();
                } else {

                    if (CheckNetwork.isInternetAvailable(MainActivity.getInstance())) {
                        BIBFilterData headerValue = statsAdapter.getGroup(groupPosition);
                        BIBFilterLeagueData childData = statsAdapter.getChild(groupPosition, childPosition);

                        // The extras pass the sport as its name(), the group's pictureQualifier as
                        // the country, and the league's name and id.
                        Intent statsActivity = new Intent(StatsFragment.this.getActivity().getApplicationContext(), StatsActivity.class);
                        statsActivity.putExtra("SPORTYPE", MainActivity.getInstance().getPresenter().getCurrentShowingSport().name());
                        statsActivity.putExtra("COUNTRY", headerValue.pictureQualifier);
                        statsActivity.putExtra("LEAGUE", childData.leagueName);
                        statsActivity.putExtra("LEAGUEID", childData.leagueId);

                        StatsFragment.this.getActivity().startActivity(statsActivity);
                        return true;
                    } else {
                        Toast.makeText(MainActivity.getInstance(), MainActivity.getInstance().getString(R.string.internet_ueberpruefen), Toast.LENGTH_SHORT).show();
                        // Returning false reports the click as unhandled after the toast is shown.
                        return false;
                    }
                }
                // Reached only from the favorize-mode branch.
                return true;
            }
        });

        sportList.setLongClickable(true);
        // A long press on any row, group or child, toggles its marker even outside favorize mode;
        // performClick still reaches a listener on a view set to GONE.
        sportList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                view.findViewById(R.id.favorize).performClick();

                return true;
            }

        });

        sportList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // A collapsed group is expanded and the click is consumed. An expanded group
                // toggles its marker in favorize mode; otherwise, returning false lets the list's
                // default handling collapse it.
                if (!parent.isGroupExpanded(groupPosition)) {
                    parent.expandGroup(groupPosition);
                } else {
                    if (MainActivity.getInstance().getPresenter().isFavorizeActive()) {
                        v.findViewById(R.id.favorize).performClick();
                    } else {
                        return false;
                    }
                }
                return true;
            }
        });

        // onCreateView can run again with the same adapter; without unregistering the old
        // observer, each recreation would add another one.
        if (dataSetObserver != null) {
            statsAdapter.unregisterDataSetObserver(dataSetObserver);
        }
        // onChanged and onInvalidated apply the same rule, so the button follows favorize mode
        // whichever notification the adapter sends.
        dataSetObserver = new DataSetObserver() {

            @Override
            public void onChanged() {
                super.onChanged();

                if (MainActivity.getInstance().getPresenter().isFavorizeActive()) {
                    favorizeSubmitButton.setVisibility(View.VISIBLE);

                } else {
                    favorizeSubmitButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
                if (MainActivity.getInstance().getPresenter().isFavorizeActive()) {
                    favorizeSubmitButton.setVisibility(View.VISIBLE);

                } else {
                    favorizeSubmitButton.setVisibility(View.GONE);
                }
            }
        };
        statsAdapter.registerDataSetObserver(dataSetObserver);

        // Assigned after the observer is registered but before this method returns, so the button
        // exists before the observer can use it.
        favorizeSubmitButton = (Button) rootView.findViewById(R.id.submitFavorize);
        favorizeSubmitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                MainActivity.getInstance().getPresenter().setIsFavorizeActive(false);
            }
        });

        return rootView;
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Rebuilds the filtered data through setData rather than only notifying, so a changed current
     * sport is picked up.
     */
    public void notifyDataSetChanged() {

        if(statsAdapter != null) {
            statsAdapter.setData();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // When the context does not implement the interface, mainActivity stays null and the
            // fragment still attaches.
            if (context instanceof VisibleFragmentListener)
                mainActivity = (VisibleFragmentListener) context;

        } catch (ClassCastException e) {
            throw new ClassCastException(context.getPackageName() + " must implement interface onAttach");
        }
    }

    /**
     * disables the filter menu once this fragment becomes visible
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The filter menu is disabled only when the fragment becomes visible while attached;
        // hiding it leaves the menu unchanged.
        if (isVisibleToUser) {
            if (mainActivity != null) {
                MainActivity.getInstance().setFilterMenuReachable(false);
            }
        }
    }

    /**
     * Needs the view created, since sportList is used. The Handler binds to the calling thread's
     * looper, so this must run on a thread that has one, such as the main thread.
     */
    public void notifyDataSetChangedAndAnimate() {

        Animation fadeOut = AnimationUtils.loadAnimation(MainActivity.getInstance(), android.R.anim.fade_out);
        fadeOut.setDuration(500);

        sportList.startAnimation(fadeOut);

        Handler delayHandler = new Handler();

        // The delay equals the fade-out length of 500 ms, so the data is swapped while the list is
        // faded out, and the list then fades back in over another 500 ms.
        delayHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                StatsFragment.this.notifyDataSetChanged();
                Animation fadeIn = AnimationUtils.loadAnimation(MainActivity.getInstance(), android.R.anim.fade_in);
                fadeIn.setDuration(500);

                sportList.startAnimation(fadeIn);
            }
        }, fadeOut.getDuration());
    }
}
