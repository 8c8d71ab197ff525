/*
 * Declares the calls through which the stats screen's fragments ask their hosting activity for the
 * selected service, league and table type, read the table, grouped-table and past-game lists, and
 * start loads of table and past-game data.
 */
package de.zalnovio.livescores.views.stats.resources;

import de.zalnovio.livescores.data.models.sport.ServiceEnum;
import de.zalnovio.livescores.data.models.stats.GroupedTableData;
import de.zalnovio.livescores.data.models.stats.PastGameData;
import de.zalnovio.livescores.data.models.stats.TableData;
import de.zalnovio.livescores.views.stats.StatsActivity;

import java.util.ArrayList;

/**
 * interface for communication between {@link StatsActivity} and its fragments
 */
public interface OnFragmentInteractionListener {
    ServiceEnum getPastService();

    String getLeagueId();

    StatsActivity.TableType getTableType();

    ArrayList<TableData> getTableData();

    ArrayList<GroupedTableData> getGroupedTableData();

    ArrayList<PastGameData> getPastGames();

    void loadTableData();

    void loadPastGamesData();
}
