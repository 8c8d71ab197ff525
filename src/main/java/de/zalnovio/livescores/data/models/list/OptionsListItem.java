package de.zalnovio.livescores.data.models.list;

/**
 * This Model contains all Data which is needed to create an Settingsoption in the
 * Settingsactivity. By using this, you just need to have one class to implement
 * every type of settings.
 */
public class OptionsListItem {

    /**
     * All types which are possible
     */
    public enum SettingsType {
        /**
         * TEXT and CHECKBOX items are normally built without a url; a URL item gets its data
         * through the four-argument constructor.
         */
        TEXT, CHECKBOX, URL
    }

    /**
     * The image id which should be shown in the option
     */
    private int image;

    /**
     * The Text of the option
     */
    private String text;

    private SettingsType type;

    private String url;

    /**
     * Constructor of the class to inject Option but with an url.
     * A null type falls back to {@link SettingsType#URL}.
     *
     * @param type of the option which should be created.
     * @param image which should be placed
     * @param text  of the option
     * @param url   url or data of the option.
     */
    public OptionsListItem(SettingsType type, int image, String text, String url) {
        this.image = image;
        this.text = text;
        this.type = type;
        this.url = url;

        // This constructor carries a url, so a null type falls back to URL rather than TEXT.
        if (type == null) {
            this.type = SettingsType.URL;
        }
    }

    /**
     * Constructor of the class to inject option without an url.
     * A null type falls back to {@link SettingsType#TEXT}.
     *
     * @param type  of the option which should be created.
     * @param image which should be placed.
     * @param text  of the option
     */
    public OptionsListItem(SettingsType type, int image, String text) {
        this.image = image;
        this.text = text;
        this.type = type;
        // A null type falls back to TEXT here. url is never set by this constructor, so getUrl
        // returns null for such items.
        if (type == null) {
            this.type = SettingsType.TEXT;
        }
    }

    public int getImage() {
        return image;
    }

    public String getText() {
        return text;
    }

    public SettingsType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
