package de.zalnovio.livescores.data.models.sport;

import de.zalnovio.livescores.data.models.sport.types.SportMatch;

import java.util.ArrayList;
import java.util.List;

/**
 * This model represents a Sports model with an enum which sport it is and a
 * List where all entries are of this sportstype.
 */
public class Sports {

    private ServiceEnum sportType;
    private List<SportMatch> sports;

    /**
     * Constructor of a Sports model.
     *
     * @param type   of the sport this model represents.
     */
    public Sports(ServiceEnum type) {
        this.sportType = type;
        // The list is created here, so it is non-null from construction on. The null checks in the
        // add methods only matter if that ever changes.
        sports = new ArrayList<>();
    }

    /**
     * Adds a sports match to the model.
     *
     * @param match which should be added.
     */
    public void addSportMatch(SportMatch match) {
        // A null match is ignored without any error.
        if (match != null) {
            if (sports == null) {
                sports = new ArrayList<>();
            }
            sports.add(match);
        }
    }

    /**
     * Adds a list of sports matches to the model.
     *
     * @param matches which should be added.
     */
    public void addAllSportMatches(List<SportMatch> matches) {
        // A null list is ignored. Null elements inside a non-null list are added as they are.
        if (matches != null) {
            if (sports == null) {
                sports = new ArrayList<>();
            }
            sports.addAll(matches);
        }
    }

    /**
     * Returns the type of the sport of this model.
     *
     * @return the enum of the sporttype.
     */
    public ServiceEnum getSportType() {
        return sportType;
    }

    /**
     * Returns the list of the sportmatches.
     *
     * @return the list of sportmatches.
     */
    public List<SportMatch> getSports() {
        // This returns the model's own list, so changes made by a caller alter this model.
        return sports;
    }
}
