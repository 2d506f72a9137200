package com.garrivik.milestone.views.custom.mentions.interfaces;

public interface Mentionable extends Suggestible {

    enum DisplayMode {
        FULL,
        PARTIAL,
        NONE
    }

    enum DeleteStyle {
        FULL_DELETE,
        PARTIAL_NAME_DELETE
    }

    /**
     * Returns the text to show for the given mode, which is FULL, PARTIAL or NONE.
     */
    String getTextForDisplayMode(DisplayMode mode);

    /**
     * Each mentionable item can have its own DeleteStyle (like full name,
     * partial name,etc) so that either the whole mentionable of just a part of
     * it can be deleted at a time.
     *
     * @return the delete style
     */
    DeleteStyle getDeleteStyle();
}
