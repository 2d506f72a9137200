/*
 * Builds the Talk module's menu from a string array of labels, matched by position with a fixed
 * list of fragment classes and pro-user flags. getMenuResponse stores the labels in shared static
 * state. It then turns each label and fragment into a native menu item. Each item's icon and
 * location depend on whether its fragment class declares PostListBase. All items sit under one
 * parent item whose title comes from a resource string. Companion holds the lazily created single
 * instance and can replace the static lists that every instance shares.
 */
package com.garrivik.common.menu;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.garrivik.milestone.fragments.AssignmentFragment;
import com.garrivik.milestone.fragments.FeedTabFragment;
import com.garrivik.milestone.home.chats.tabs.fragments.ChatTabFragment;
import com.garrivik.milestone.home.webapp.fragment.WebappListFragment;

import res.ChatPresenter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import com.garrivik.milestone.views.PostListBase;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TalkMenuItemsManager {

    @NotNull private static String[] menuLabels = new String[0];
    /**
     * Entry i pairs with label i, and its Boolean becomes that item's isProUser flag: true for the
     * chat and feed tabs, false for the other two.
     */
    @NotNull private static List<Pair<Class<? extends Fragment>, Boolean>> menuFragments;
    @NotNull
    public static final String moduleId = "talk";
    @NotNull private static final String moduleName = "Talk";

    /**
     * Created lazily by Companion.getInstance and reset by clearInstance.
     */
    @Nullable private static TalkMenuItemsManager mInstance;

    static {
        menuFragments = CollectionsKt.listOf(
                new Pair<Class<? extends Fragment>, Boolean>(
                        ChatTabFragment.class,
                        true
                ),
                new Pair<Class<? extends Fragment>, Boolean>(
                        FeedTabFragment.class,
                        true
                ),
                new Pair<Class<? extends Fragment>, Boolean>(
                        WebappListFragment.class,
                        false
                ),
                new Pair<Class<? extends Fragment>, Boolean>(
                        AssignmentFragment.class,
                        false
                )
        );
    }
    /**
     * Gives the feed icon when the label equals the second label, and the chat icon when it equals
     * the first. Both cases require the fragment to declare PostListBase; otherwise the result is
     * null. It reads menuLabels, so getMenuResponse must load them first, and at least two labels
     * must exist.
     */
    private final String getMenuItemIcon(Class<? extends Fragment> fragment, String label) {
        boolean isBottomToolbarInterfaceAvailable = isBottomToolbarInterfaceAvailable(fragment);
        if (isBottomToolbarInterfaceAvailable && label.equals(menuLabels[1])) {
            return MenuItemIcon.Feed.getValue();
        } else if (isBottomToolbarInterfaceAvailable && label.equals(menuLabels[0])) {
            return MenuItemIcon.Chat.getValue();
        }
        return null;
    }
    private final boolean isBottomToolbarInterfaceAvailable(Class<? extends Fragment> fragment) {
        boolean isBottomToolbarInterfaceAvailable = false;
        // getGenericInterfaces lists only interfaces this class itself declares, not inherited
        // ones. A parameterized interface appears as a ParameterizedType, which never equals the
        // raw class.
        if (fragment.getGenericInterfaces().length != 0) {
            Type[] genericInterfaces = fragment.getGenericInterfaces();
            int interfaceCount = genericInterfaces.length;
            int i = 0;
            while(i < interfaceCount) {
                Type inteface = genericInterfaces[i];
                if (inteface.equals(PostListBase.class)) {
                    isBottomToolbarInterfaceAvailable = true;
                }
                i++;
            }
        }
        return isBottomToolbarInterfaceAvailable;
    }

    @Nullable
    public final MenuResponse getMenuResponse(@NotNull Context context) {
        String[] menuItemLabels = context.getResources().getStringArray(
                ChatPresenter.menu_items);
        // Stored before the loop because getMenuItemIcon compares against these labels.
        menuLabels = menuItemLabels;

        // Talk module related menu items
        MenuResponse menuResponse = null;
        int moduleMenuItemsCount = TalkMenuItemsManager.menuLabels.length;
        List<MenuItem> moduleParentMenuSubItems = new ArrayList<>();
        List<MenuItem> moduleParentMenuItems = new ArrayList<>();


        // Labels and fragments are matched by index, so a count mismatch builds nothing and null
        // is returned.
        if (moduleMenuItemsCount == menuFragments.size()) {
            for (int i = 0; i < moduleMenuItemsCount; i++) {
                String itemId = "talk." + i;
                String title = menuLabels[i];

                Package fragmentPackage = menuFragments.get(i).getFirst().getPackage();
                String pkg = fragmentPackage != null ? fragmentPackage.getName() : null;
                if (pkg == null) {
                    pkg = "";
                }
                String deepLink = "android://" + pkg + "." + menuFragments.get(i).getFirst().getSimpleName();

                boolean isProUser = menuFragments.get(i).getSecond();
                String icon = getMenuItemIcon(menuFragments.get(i).getFirst(), menuLabels[i]);
                MenuItemLocation location = getMenuItemLocation(menuFragments.get(i).getFirst());

                MenuItem childMenuItem = new MenuItem(itemId, title, deepLink, "NATIVE", isProUser, null, icon, location, null);
                moduleParentMenuSubItems.add(childMenuItem);
            }
            String socialItemTitle = context.getResources().getString(
                    app.res.ResourceIdsL.social);
            // The single parent, with an empty link and MENU_PARENT type, groups every child built
            // above.
            MenuItem talkSocialParent = new MenuItem("talksocial", socialItemTitle,
                    "", "MENU_PARENT",
                    false, moduleParentMenuSubItems, null, null, null);
            moduleParentMenuItems.add(talkSocialParent);
            menuResponse = new MenuResponse(moduleId, moduleName, moduleParentMenuItems);
        }
        return menuResponse;
    }

    /**
     * Fragments declaring PostListBase go to the bottom toolbar; all others go to the navigation
     * bar.
     */
    private final MenuItemLocation getMenuItemLocation(Class<? extends Fragment> fragment) {
        return isBottomToolbarInterfaceAvailable(fragment) ? MenuItemLocation.BottomToolbar : MenuItemLocation.NavigationBar;
    }

    /**
     * Static accessors for the singleton and the shared lists; the setters change what every later
     * getMenuResponse call sees.
     */
    public static final class Companion {
        @NotNull
        public final TalkMenuItemsManager getInstance() {
            // After clearInstance the next call builds a fresh instance, while the static lists
            // keep their values.
            if (TalkMenuItemsManager.mInstance == null) {
                TalkMenuItemsManager.mInstance = new TalkMenuItemsManager();
            }

            return TalkMenuItemsManager.mInstance;
        }

        public final void clearInstance() {
            TalkMenuItemsManager.mInstance = null;
        }

        @NotNull
        public final String[] getMenuLabels() {
            return TalkMenuItemsManager.menuLabels;
        }

        @NotNull
        public final List<Pair<Class<? extends Fragment>, Boolean>>  getMenuFragments() {
            return TalkMenuItemsManager.menuFragments;
        }

        public final void setMenuLabels(@NotNull String[] labels) {
            TalkMenuItemsManager.menuLabels = labels;
        }

        /**
         * A list of a different size makes getMenuResponse return null unless the label count
         * matches.
         */
        public final void setMenuFragments(@NotNull List<Pair<Class<? extends Fragment>, Boolean>> fragments) {
            TalkMenuItemsManager.menuFragments = fragments;
        }
        private Companion() {
        }
    }


    @NotNull
    public static final Companion Companion = new Companion();
}
