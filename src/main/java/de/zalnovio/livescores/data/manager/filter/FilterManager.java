/*
 * Keeps an in-memory set of filter strings that is restored from shared preferences on
 * construction and written back only by saveFilter. Every add or remove, including the sport-wide
 * removal, immediately asks the owning MainActivity to re-filter its upcoming, live or favourite
 * data. Sport queries match filters by enum name and ignore occurrences that are only part of a
 * longer enum name.
 */
package de.zalnovio.livescores.data.manager.filter;

import android.content.Context;
import android.content.SharedPreferences;

import de.zalnovio.livescores.data.models.sport.ServiceEnum;
import de.zalnovio.livescores.views.main.MainActivity;

import java.util.HashSet;

public class FilterManager {
    private final MainActivity context;


    public static final String PREFS_FILTER = "FilterPrefs";
    public static final String FILTER_STRING = "FILTER";
    private HashSet<String> savedFilter;

    public FilterManager(MainActivity context) {
        this.context = context;
        initializeOrRestoreFilter();
    }

    public boolean setFilter(String string) {
        // Adding a duplicate returns false, but the re-filter runs either way.
        boolean result = savedFilter.add(string);
        context.filterUpcomingLiveOrFavoriteData();
        return result;
    }

    public boolean removeFilter(String string) {
        boolean result = savedFilter.remove(string);
        context.filterUpcomingLiveOrFavoriteData();
        return result;
    }

    public boolean hasFilter(String string) {
        return savedFilter.contains(string);
    }

    public void removeSportFromFilter(ServiceEnum sport) {
        // Matches are collected first and removed afterwards, because removing from savedFilter
        // while iterating it would throw ConcurrentModificationException.
        HashSet<String> toBeRemoved = new HashSet<>();
        for (String filter : savedFilter) {
            // Matching is by sport name. A VOLLEYBALL query does not match filters that only
            // contain it as part of BEACHVOLLEYBALL.
            if (matchesSport(filter, sport)) {
                toBeRemoved.add(filter);
            }
        }
        savedFilter.removeAll(toBeRemoved);
        context.filterUpcomingLiveOrFavoriteData();
    }

    public boolean hasFilterInSport(ServiceEnum sport) {
        for (String filter : savedFilter) {
            if (matchesSport(filter, sport)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Strips every longer enum name that contains the sport's name before searching. For
     * VOLLEYBALL, a filter such as "BEACHVOLLEYBALL:x" becomes ":x" and does not match, while
     * "VOLLEYBALL:y" still contains VOLLEYBALL and matches.
     */
    private static boolean matchesSport(String filter, ServiceEnum sport) {
        String name = sport.name();
        String rest = filter;
        for (ServiceEnum other : ServiceEnum.values()) {
            String otherName = other.name();
            if (otherName.length() > name.length() && otherName.contains(name)) {
                rest = rest.replace(otherName, "");
            }
        }
        return rest.contains(name);
    }

    public void initializeOrRestoreFilter() {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILTER, Context.MODE_MULTI_PROCESS);
        // The stored set is copied because the set returned by getStringSet must not be modified
        // in place.
        savedFilter = new HashSet<String>(settings.getStringSet(FILTER_STRING, new HashSet<String>()));
    }

    public void saveFilter() {
        SharedPreferences settings = context.getSharedPreferences(PREFS_FILTER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putStringSet(FILTER_STRING, savedFilter);
        // commit writes synchronously and replaces the whole stored set with the current in-memory
        // one.
        editor.commit();
    }

}
