/*
 * Names where a menu item appears: navigation bar or bottom toolbar.
 */
package com.garrivik.common.menu;

public enum MenuItemLocation {
    NavigationBar,
    BottomToolbar
}
