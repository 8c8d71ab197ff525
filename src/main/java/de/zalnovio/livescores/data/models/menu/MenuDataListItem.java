package de.zalnovio.livescores.data.models.menu;

/**
 * This Model contains all Data which is needed to create an Entry in the "MoreActivity".
 * By using this, you just need to have one class to implement every type of option.
 */

public class MenuDataListItem {

    /**
     * The name of the option
     */
    private final String text;

    /**
     * The image which should be shown of the option
     */
    private final int logo;

    /**
     * The layout of the option which should be used
     */
    private final int layout;

    /**
     * Constructor to inject an option
     *
     * @param text   which should be shown
     * @param layout which should be used for this entry
     * @param logo   which should be shown
     */
    public MenuDataListItem(String text, int layout, int logo) {
        this.text = text;
        this.layout = layout;
        this.logo = logo;
    }

    public String getText() {
        return text;
    }

    public int getLogo() {
        return logo;
    }

    public int getLayout() {
        return layout;
    }

}
