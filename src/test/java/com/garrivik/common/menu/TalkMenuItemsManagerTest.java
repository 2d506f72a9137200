package com.garrivik.common.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import device.ManifestProviders;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A host app asks the module for its menu: one parent entry holding the module's screens. */
@RunWith(RobolectricTestRunner.class)
public class TalkMenuItemsManagerTest {

    @Test
    public void menuNamesEachScreenByLabelAndDeepLink() throws Exception {
        ManifestProviders.start(RuntimeEnvironment.getApplication());

        MenuResponse menu = TalkMenuItemsManager.Companion.getInstance().getMenuResponse(RuntimeEnvironment.getApplication());

        assertEquals("talksocial", menu.getMenuItems().get(0).getId());
        List<MenuItem> items = menu.getMenuItems().get(0).getMenuItems();
        assertEquals(4, items.size());
        assertEquals("talk.0", items.get(0).getId());
        assertEquals("Chat", items.get(0).getLabel());
        assertEquals("android://com.garrivik.milestone.home.chats.tabs.fragments.ChatTabFragment", items.get(0).getUrl());
        assertTrue(items.get(0).getShowFloatingActionButton());
        assertEquals("android://com.garrivik.milestone.fragments.AssignmentFragment", items.get(3).getUrl());
        // The fourth screen sits in the navigation bar.
        assertEquals(MenuItemLocation.NavigationBar, items.get(3).getLocation());
        assertTrue(menu.toJsonString().contains("\"moduleID\":\"talk\""));
    }
}
