/*
 * Holds a nullable SpotPreferences plus a label and a tag string, all set in the constructor. Only
 * the preferences have a getter, and equality is by identity.
 */
package app.events;

import com.garrivik.milestone.models.SpotPreferences;

import org.jetbrains.annotations.Nullable;

public final class PreferencesHolder {
    @Nullable
    private SpotPreferences preferences;
    @Nullable
    private String label;
    @Nullable
    private String tag;

    public PreferencesHolder(@Nullable SpotPreferences preferences, @Nullable String label, @Nullable String tag) {
        this.preferences = preferences;
        this.label = label;
        this.tag = tag;
    }

    @Nullable
    public final SpotPreferences getPreferences() {
        return preferences;
    }
}
