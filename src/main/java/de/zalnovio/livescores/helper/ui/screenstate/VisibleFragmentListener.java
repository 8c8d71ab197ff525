/*
 * Declares the single callback setFilterMenu for implementing classes.
 */
package de.zalnovio.livescores.helper.ui.screenstate;

public interface VisibleFragmentListener {
    void setFilterMenu();
}
