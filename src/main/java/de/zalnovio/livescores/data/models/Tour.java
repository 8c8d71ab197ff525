package de.zalnovio.livescores.data.models;

/**
 * The ids run 0 to 12 in declaration order. getId returns the explicit id, not the ordinal, so
 * reordering the constants does not change any id, but a new constant needs its own unused id.
 */
public enum  Tour {

    /**
     * Id for the first Rundgang view.
     */
    SPORTLIVESCORES(0),

    /**
     * Id for the second Rundgang view.
     */
    MORE(1),

    /**
     * Id for the third Rundgang view.
     */
    BURGERMENU(2),

    /**
     * Id for the fourth Rundgang view.
     */
    FILTERMENU(3),

    /**
     * Id for the fifth Rundgang view.
     */
    LIVEMATCHAPP(4),

    /**
     * Id for the sixth Rundgang view.
     */
    TODAYTAB(5),

    /**
     * Id for the seventh Rundgang view.
     */
    LIVETAB(6),

    /**
     * Id for the eighth Rundgang view.
     */
    STATSTAB(7),

    /**
     * Id for the ninth Rundgang view.
     */
    CHARTSTAB(8),

    /**
     * Id for the tenth Rundgang view.
     */
    PASTGAMESTAB(9),

    /**
     * Id for the eleventh Rundgang view.
     */
    MATCHFAVORIZATION(10),

    /**
     * Id for the twelfth Rundgang view.
     */
    ACTIVATEFAVORIZATION(11),

    /**
     * Id for the thirteenth Rundgang view.
     */
    FAVORIZATIONTAB(12);

    private final int id;

    Tour(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
