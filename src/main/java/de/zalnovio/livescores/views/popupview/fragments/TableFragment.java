/*
 * Shows a league standings table inside a popup. onCreateView reads the league id, league name and
 * tournament id from the host activity's intent, sets the header text and tournament logo, and
 * starts the table request. The Retrofit callback sorts the returned entries and hands them to
 * setTableData, which appends one six-cell row per entry to the TableLayout. The request parses
 * the leagueid field, so that field must be set before it is made, and the table field must be
 * assigned before the callback adds rows.
 */
package de.zalnovio.livescores.views.popupview.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import de.zalnovio.livescores.R;
import de.zalnovio.livescores.data.models.stats.TableData;
import de.zalnovio.livescores.data.service.RetrofitHelper;
import de.zalnovio.livescores.data.service.backend.BIBRestfulInterface;
import de.zalnovio.livescores.helper.network.ContentLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Displays the StatsData as a Table
 *
 */
public class TableFragment extends Fragment {

    /**
     * Key under which the league id is read from the host activity's intent and from a saved-state
     * bundle; the league name and tournament id use literal keys alongside it.
     */
    public static final String LEAGUEID = "league_id";

    /**
     * Backend client for the table request, built once per fragment instance in the constructor
     * and used only by loadTableDataForLeague.
     */
    private BIBRestfulInterface sportServiceBackend;

    private TableLayout table;
    private String leagueid;
    private String league;
    private String uniquetourid;

    public TableFragment() {
        this.sportServiceBackend = new RetrofitHelper().newAndroidBoilerplateService();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.custom_pop_up_view_table_fragment, container, false);

        // Only this branch starts the table request; the saved-state branch just restores the
        // three values.
        if (getActivity().getIntent() != null) {
            Intent intent = getActivity().getIntent();
            leagueid = intent.getStringExtra(LEAGUEID);
            league = intent.getStringExtra("league_name");
            uniquetourid = intent.getStringExtra("tournament_id");

            // The request runs asynchronously and Retrofit delivers the callback later on the main
            // thread, so table, assigned a few lines below, is set by the time rows are added.
            loadTableDataForLeague(leagueid);
        } else if (savedInstanceState != null) {
            leagueid = savedInstanceState.getString(LEAGUEID);
            league = savedInstanceState.getString("league_name");
            uniquetourid = savedInstanceState.getString("tournament_id");
        }

        this.table = (TableLayout) rootView.findViewById(R.id.myTableLayout);
        TextView leagueHeader = (TextView) rootView.findViewById(R.id.leagueHeader);
        leagueHeader.setText(league);

        ImageView leagueLogo = (ImageView) rootView.findViewById(R.id.countryLogo);
        ProgressBar spinnerHome = (ProgressBar) rootView.findViewById(R.id.progressCountry);
        // The logo is keyed by the tournament id. The popup's own context serves for a loader that
        // does not exist yet, since the main screen may not be up. The spinner belongs to this
        // layout.
        ContentLoader.getInstance(getActivity()).loadImage(uniquetourid, leagueLogo, spinnerHome);

        return rootView;
    }

    public String getLeagueId() {
        return this.leagueid;
    }

    /**
     * Loads Table data for leagueId into TableData, sorts it and shows it in the table
     */
    public void loadTableDataForLeague(String leagueId) {
        // The null check is on the parameter, but the id parsed is the field returned by
        // getLeagueId(); the two match when called from onCreateView. Integer.parseInt throws
        // NumberFormatException unless the id is a decimal integer, e.g. "81" becomes 81.
        if (leagueId != null) {

            sportServiceBackend.getTableData(Integer.parseInt(getLeagueId()), new Callback<List<TableData>>() {
                @Override
                public void success(List<TableData> tableData, Response response) {
                    // The popup may have been closed meanwhile; a detached fragment has no context
                    // to build rows with.
                    if (getContext() == null) {
                        return;
                    }
                    // The cast succeeds only if the list Retrofit produced is an ArrayList; any
                    // other List type throws ClassCastException. The sort then reorders that same
                    // list in place by TableData's natural ordering.
                    ArrayList<TableData> tempTableData = new ArrayList<TableData>().getClass().cast(tableData);
                    Collections.sort(tempTableData);
                    setTableData(tempTableData);
                }

                // Failures are ignored: no rows are added and no message is shown.
                @Override
                public void failure(RetrofitError error) {
                }
            });

        }
    }

    /**
     * Sets StatsData to the rows of {@link TableLayout}
     */
    public void setTableData(ArrayList<TableData> tableData) {

        // Row counter used only for the alternating background: even-indexed rows keep the
        // default, odd-indexed rows turn light gray.
        int count = 0;

        // Rows are appended to whatever the table already holds; nothing is cleared first, so a
        // second call adds a second set of rows.
        for (TableData data : tableData) {
            String pos = data.positionTotal;
            String name = data.name;
            String matchesTotal = data.matchesTotal;
            String goalsForTotal = data.goalsForTotal;
            String goalsAgainstTotal = data.goalsAgainstTotal;
            // Both goal strings must parse as integers or NumberFormatException stops the loop
            // part-way. For example goalsForTotal "12" and goalsAgainstTotal "7" give diff 5,
            // shown as "5", while the goals cell reads "12:7".
            int diff = Integer.parseInt(data.goalsForTotal) - Integer.parseInt(data.goalsAgainstTotal);
            String goalDiff = String.valueOf(diff);
            String points = data.pointsTotal;

            TableRow row = new TableRow(getContext());

            // Both branches add the same six cells in the same order (position, team, matches,
            // goals, difference, points) and differ only in the row background.
            if (count % 2 == 0) {
                TextView index = new TextView(getContext());
                row.addView(index);
                index.setText(pos);

                TextView team = new TextView(getContext());
                row.addView(team);
                team.setText(name);

                TextView total = new TextView(getContext());
                row.addView(total);
                total.setText(matchesTotal);

                TextView goal = new TextView(getContext());
                row.addView(goal);
                goal.setText(goalsForTotal + ":" + goalsAgainstTotal);

                TextView difference = new TextView(getContext());
                row.addView(difference);
                difference.setText(goalDiff);

                TextView pt = new TextView(getContext());
                row.addView(pt);
                pt.setText(points);

                table.addView(row);
            } else {
                // Odd-indexed rows, such as the second and fourth, get the light gray background.
                row.setBackgroundColor(Color.LTGRAY);

                TextView index = new TextView(getContext());
                row.addView(index);
                index.setText(pos);

                TextView team = new TextView(getContext());
                row.addView(team);
                team.setText(name);

                TextView total = new TextView(getContext());
                row.addView(total);
                total.setText(matchesTotal);

                TextView goal = new TextView(getContext());
                row.addView(goal);
                goal.setText(goalsForTotal + ":" + goalsAgainstTotal);

                TextView difference = new TextView(getContext());
                row.addView(difference);
                difference.setText(goalDiff);

                TextView pt = new TextView(getContext());
                row.addView(pt);
                pt.setText(points);

                table.addView(row);
            }
            count++;
        }

    }
}
