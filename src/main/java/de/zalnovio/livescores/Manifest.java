/*
 * Holds the app's cloud-to-device message permission name as a constant.
 */
package de.zalnovio.livescores;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "de.zalnovio.livescores.permission.C2D_MESSAGE";
    }
}
