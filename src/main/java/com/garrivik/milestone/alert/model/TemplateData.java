/*
 * Mutable key and value pair that an alert carries in its template data list. Both strings start
 * empty rather than null, so the getters return "" until a setter runs.
 */
package com.garrivik.milestone.alert.model;

import org.jetbrains.annotations.NotNull;

public final class TemplateData {
    @NotNull
    private String key = "";
    @NotNull
    private String value = "";

    @NotNull
    public final String getKey() {
        return this.key;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }

    public final void setKey(@NotNull String key) {
        this.key = key;
    }

    public final void setValue(@NotNull String value) {
        this.value = value;
    }
}
