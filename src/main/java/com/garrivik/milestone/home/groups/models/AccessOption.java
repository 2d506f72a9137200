/*
 * Holds one selectable access setting for a group: its label, an explanatory description, and two
 * independent flags, one for the current choice and one for the default choice. All fields are
 * mutable through setters.
 */
package com.garrivik.milestone.home.groups.models;

import com.garrivik.milestone.utils.ExcludeGenerated;

import org.jetbrains.annotations.Nullable;

/**
 * POJO class for an access option
 */

@ExcludeGenerated
public final class AccessOption {

    @Nullable
    private String text;
    @Nullable
    private String description;
    /**
     * Current choice; setting it does not touch defaultSelected or any other option.
     */
    private boolean selected;
    /**
     * Marks the option that starts selected, kept apart so a UI can tell the user's choice from
     * the default.
     */
    private boolean defaultSelected;

    public AccessOption(@Nullable String text, @Nullable String description, boolean selected, boolean defaultSelected) {
        this.text = text;
        this.description = description;
        this.selected = selected;
        this.defaultSelected = defaultSelected;
    }

    public boolean getDefaultSelected() {
        return defaultSelected;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    public boolean getSelected() {
        return selected;
    }

    @Nullable
    public String getText() {
        return text;
    }

    public void setDefaultSelected(boolean defaultSelected) {
        this.defaultSelected = defaultSelected;
    }

    public void setDescription(@Nullable String description) {
        this.description = description;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setText(@Nullable String text) {
        this.text = text;
    }
}
