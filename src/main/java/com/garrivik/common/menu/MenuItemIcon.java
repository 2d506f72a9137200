/*
 * Pairs each menu icon choice with the icon name string that getValue returns.
 */
package com.garrivik.common.menu;

import org.jetbrains.annotations.NotNull;

public enum MenuItemIcon {
    Feed("article"),
    Chat("comment-empty");
    @NotNull private final String value;

    MenuItemIcon(String value) {
        this.value = value;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }
}
