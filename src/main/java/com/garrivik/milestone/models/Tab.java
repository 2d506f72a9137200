/*
 * Tab descriptor holding three ints: a type, a name and a drawable value.
 */
package com.garrivik.milestone.models;

import java.util.Objects;

public class Tab {

    private int tabType;
    private int tabName;
    private int tabDrawabale;

    public int getTabDrawabale() {
        return tabDrawabale;
    }

    public int getTabName() {
        return tabName;
    }

    public int getTabType() {
        return tabType;
    }

    public void setTabDrawabale(int tabDrawabale) {
        this.tabDrawabale = tabDrawabale;
    }

    public void setTabName(int tabName) {
        this.tabName = tabName;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Equality uses only tabType and tabName, so tabs that differ only in tabDrawabale compare
        // equal. hashCode uses the same two fields to stay consistent with equals.
        return !(o == null || getClass() != o.getClass()) && tabType == ((Tab) o).tabType && tabName == ((Tab) o).tabName;
    }

    @Override
    public int hashCode() {
        return Objects.hash(tabType, tabName);
    }
}
