/*
 * Shows screens as fragments in an activity's container, whose id comes from
 * ToolbarListener.getContainerId(), through one lazily created shared instance. Public entry
 * points take a fragment class or instance plus a Bundle. Class-based ones get an instance from
 * getFragment, which reuses the instance tagged with the class simple name or creates one by
 * reflection. In tablet mode resetFragmentArguments marks the arguments as a secondary page. The
 * work then goes to one of three transaction routines: add over the current screen and hide it,
 * replace after popping back-stack entries, or replace after removing a fragment with the same
 * tag. Every routine uses the class simple name as both the tag and the back-stack name, commits
 * allowing state loss, and logs its own exceptions, including the missing-container error, instead
 * of passing them to the caller.
 */
package com.garrivik.milestone.utils;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garrivik.milestone.BaseApplication;
import com.garrivik.milestone.alert.AlertFragment;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.chatbot.ChatBotUserFormFragment;
import com.garrivik.milestone.fragments.FeedDetailFragment;
import com.garrivik.milestone.fragments.FullScreenImageFragment;
import com.garrivik.milestone.fragments.MicroAppsFragment;
import com.garrivik.milestone.fragments.PinPostsFeedListFragment;
import com.garrivik.milestone.fragments.ThirdPartyWebFragment;
import com.garrivik.milestone.fragments.UserPostsListFragment;
import com.garrivik.milestone.fragments.VideoTrimmingFragment;
import com.garrivik.milestone.home.CyroToFragment;
import com.garrivik.milestone.home.feedslist.group.GroupPostListFragment;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.FullScreenImageDetails;
import com.garrivik.milestone.search.SearchHomeFragment;
import com.garrivik.milestone.bramerio.BotChatFragment;
import com.garrivik.milestone.user.profile.UserProfileFragment;

import kotlin.text.StringsKt;

import ui.ToolbarListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stateless apart from the shared instance, so one object serves every activity passed into its
 * methods; get it through getInstance().
 */
public final class FragmentUtils {

    /**
     * Argument key that resetFragmentArguments sets to true, only in tablet mode, on fragments
     * loaded through class-based or new-instance add paths.
     */
    @NotNull
    public static final String ARG_IS_SECONDARY_PAGE = "isSecondaryPage";

    /**
     * Volatile, so the double-checked locking in Companion.getInstance never hands out a partly
     * constructed instance.
     */
    @Nullable
    private static volatile FragmentUtils mInstance = null;

    @NotNull
    public static final Companion Companion = new Companion();

    private FragmentUtils() {
    }

    /**
     * Returns a fresh Bundle on each call. It backs every bundle built here, including the one
     * made when tablet mode needs arguments and the caller passed null.
     */
    @NotNull
    @ExcludeGenerated
    public final Bundle getBundleObj() {
        return new Bundle();
    }

    /**
     * Chooses how FeedDetailFragment appears, based on the screen now in the container. Over
     * CyroTo, group, search or pinned lists it is added and the list is hidden, reusing any tagged
     * instance. Over a user's post list a new instance is always added. Both add paths push to the
     * back stack whatever pushToBackStack says; only the replace fallback honours it.
     */
    private final void loadFeedDetailFragment(Activity activity, Bundle bundle, boolean pushToBackStack, Fragment currentFragment) {
        if (currentFragment instanceof CyroToFragment || currentFragment instanceof GroupPostListFragment || currentFragment instanceof SearchHomeFragment || currentFragment instanceof PinPostsFeedListFragment) {
            loadFragmentWithTagForAdd(activity, FeedDetailFragment.class, bundle, true, false);
        } else if (currentFragment instanceof UserPostsListFragment){
            loadNewFragmentInstanceWithTagForAdd(activity, FeedDetailFragment.class, bundle, true, false);
        } else {
            loadFragment(activity, FeedDetailFragment.class, bundle, pushToBackStack);
        }
    }


    /**
     * Returns whatever fragment occupies the activity's container. The cast assumes that fragment
     * is a BaseFragment.
     */
    @Nullable
    public final BaseFragment getCurrentFragment(@Nullable final FragmentActivity activity) {
        if (activity == null) {
            return null;
        }
        final FragmentManager fragmentManager = activity.getSupportFragmentManager();
        return (BaseFragment) fragmentManager.findFragmentById(getFragmentContainerId(activity));
    }

    /**
     * Gets fragment.
     *
     * @return the fragment
     */
    @Nullable
    public final Fragment getFragment(@NotNull final Activity activity, @NotNull Class<? extends BaseFragment> fragmentClass) {
        // Only a FragmentActivity has the support manager used for the tag lookup, so any other
        // Activity yields null.
        if (!(activity instanceof FragmentActivity)) {
            return null;
        }
        final FragmentActivity fragmentActivity = (FragmentActivity) activity;
        final FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        // Find for existing fragment
        Fragment fragment = fragmentManager.findFragmentByTag(fragmentClass.getSimpleName());
        try {
            // An instance tagged with the class simple name is reused. CyroToFragment is never
            // created here, so it stays null when none is tagged.
            if (fragment == null && !fragmentClass.equals(CyroToFragment.class)) {
                fragment = fragmentClass.newInstance();
            }
        } catch (Exception e) {
            // Reflective creation fails for a class without an accessible no-arg constructor; the
            // failure is only logged, and the lookup result, still null, is returned.
            SCLogsManager.getInstance().warnThrowable(e);
        }
        return fragment;
    }

    /**
     * Zero stands for "no container". An activity that is not a ToolbarListener always yields it,
     * and each transaction routine treats zero as an error.
     */
    @ExcludeGenerated
    public final int getFragmentContainerId(@NotNull FragmentActivity activity) {
        return activity instanceof ToolbarListener
                ? ((ToolbarListener) activity).getContainerId() :
                0;
    }

    /**
     * Runs the load on the UI thread, so it can be called from a background thread. A finishing
     * activity is skipped.
     */
    public final void launchAlertScreen(@Nullable Activity activity) {
            if (activity != null && !activity.isFinishing()) {
                // popBackStack true: on phones any earlier AlertFragment back-stack entry is
                // popped before the alert is added again; in tablet mode a new instance is added
                // instead.
                activity.runOnUiThread(() -> loadFragmentWithTagForAdd(activity, AlertFragment.class, null, true, true));
            }
    }

    /**
     * Uses the instance-based add with popBackStack true, so an earlier BotChatFragment entry is
     * popped immediately before the add. Because it skips resetFragmentArguments, the bundle gets
     * no secondary-page flag.
     */
    public final void loadBotChat(@NotNull Activity activity, @NotNull Bundle bundle, boolean addToBackstack, @Nullable Fragment targetFragment, int targetRequestCode) {
        Fragment botChatFrag = getFragment(activity, BotChatFragment.class);
        // The result link is made only when all three conditions hold. For example, a bundle with
        // "size" set to 1 skips it even with target request code 5.
        if (targetFragment != null && targetRequestCode != 0 && bundle.getInt("size", 0) != 1) {
            botChatFrag.setTargetFragment(targetFragment, targetRequestCode);
        }
        botChatFrag.setArguments(bundle);
        loadFragmentWithTagForAdd((FragmentActivity) activity, botChatFrag, addToBackstack, true);
    }

    /**
     * Replaces the container's content instead of adding over it, popping any earlier
     * ChatBotUserFormFragment entry first. The target and arguments are applied only when
     * getFragment produced an instance.
     */
    public final void loadChatBotUserForm(@NotNull Activity activity, @NotNull Bundle bundle, boolean addToBackstack, @Nullable Fragment targetFragment, int targetRequestCode) {
        Fragment botChatFrag = getFragment(activity, ChatBotUserFormFragment.class);
        if (targetFragment != null && targetRequestCode != 0 && botChatFrag != null) {
            botChatFrag.setTargetFragment(targetFragment, targetRequestCode);
        }
        if (botChatFrag != null) {
            botChatFrag.setArguments(bundle);
        }
        loadFragmentWithTagForReplace((FragmentActivity) activity, botChatFrag, addToBackstack);
    }

    public final void loadFeedDetail(@NotNull Activity activity, @Nullable Bundle bundle, @Nullable Fragment fragment) {
        // Tablet mode always adds a brand-new instance over the current screen. On phones the
        // choice depends on which fragment the caller passes as the current one.
        if (BaseApplication.Companion.isTabletMode()) {
            loadNewFragmentInstanceWithTagForAdd(activity, FeedDetailFragment .class, bundle, true, false);
        } else {
            loadFeedDetailFragment(activity, bundle, true, fragment);
        }
    }

    public final void loadFragment(@NotNull Activity activity, @NotNull Class<? extends BaseFragment> fragmentClass, @Nullable Bundle arguments, boolean pushToBackStack) {
        // -1 asks the private loadFragment to fall back to the activity's own container id.
        loadFragment(-1, activity, fragmentClass, arguments, pushToBackStack);
    }

    /**
     * Class-based add. A null activity is ignored. Otherwise the tagged instance is reused when
     * present and is shown again instead of being added twice.
     */
    public final void loadFragmentWithTagForAdd(@Nullable Activity activity, @NotNull Class<? extends BaseFragment> fragmentClass, @Nullable Bundle arguments, boolean pushToBackStack, boolean popBackStack) {
        if (activity == null) {
            return;
        }
        // In tablet mode a pop request turns into adding a fresh instance with no pop, so earlier
        // screens of the same class stay below instead of being unwound.
        if(popBackStack && BaseApplication.Companion.isTabletMode()){
            loadNewFragmentInstanceWithTagForAdd(activity, fragmentClass, arguments, pushToBackStack, false);
            return;
        }
        Fragment fragment = getFragment(activity, fragmentClass);
        if (fragment != null) {
            fragment.setArguments(resetFragmentArguments(arguments));
            loadFragmentWithTagForAdd((FragmentActivity) activity, fragment, pushToBackStack, popBackStack);
        } else {
            SCLogsManager.getInstance().errorCaller("loadFragmentWithTagForAdd() : Unable to create instance of " + fragmentClass);
        }
    }

    /**
     * In tablet mode the caller's own bundle is modified and returned, or a new one is made when
     * it is null. On phones the argument comes back unchanged, and it may be null.
     */
    private final Bundle resetFragmentArguments(Bundle bundle) {
        if (BaseApplication.Companion.isTabletMode()) {
            if (bundle == null) {
                bundle = getBundleObj();
            }
            bundle.putBoolean(ARG_IS_SECONDARY_PAGE, true);
        }
        return bundle;
    }

    /**
     * Class-based replace. Like the add variant, it reuses a tagged instance when one exists and
     * logs when no instance can be made.
     */
    public final void loadFragmentWithTagForReplace(@Nullable Activity activity, @NotNull Class<? extends BaseFragment> fragmentClass, @Nullable Bundle arguments, boolean pushToBackStack) {
        if (activity == null) {
            return;
        }
        Fragment fragment = getFragment(activity, fragmentClass);
        if (fragment != null) {
            fragment.setArguments(resetFragmentArguments(arguments));
            loadFragmentWithTagForReplace((FragmentActivity) activity, fragment, pushToBackStack);
        } else {
            SCLogsManager.getInstance().errorCaller("loadFragmentWithTagForReplace() : Unable to create instance of " + fragmentClass);
        }
    }

    public final void loadFullScreenImageActivity(@NotNull Activity activity, @NotNull FullScreenImageDetails fullScreenImage, @Nullable String fromKey) {
        final Bundle bundle = getBundleObj();
        bundle.putParcelable("fullScreenImageDetails", fullScreenImage);
        // The position is stored twice: inside the parcelable and as its own int under "position".
        bundle.putInt("position", fullScreenImage.getPosition());
        bundle.putString("BUNDLE_FROM_KEY", fromKey);
        loadFragmentWithTagForAdd(activity, FullScreenImageFragment.class, bundle, true, false);
        // Called after the commit, asking for no activity transition animation.
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Always creates a new instance, even when one with the same tag exists. Reflective failures
     * are logged with their message only.
     */
    public final void loadNewFragmentInstanceWithTagForAdd(@NotNull Activity activity, @NotNull Class<? extends BaseFragment> fragmentClass, @Nullable Bundle arguments, boolean pushToBackStack, boolean popBackStack) {
        try {
            BaseFragment fragment = fragmentClass.newInstance();
            fragment.setArguments(resetFragmentArguments(arguments));
            loadFragmentWithTagForAdd((FragmentActivity) activity, fragment, pushToBackStack, popBackStack);
        } catch (Exception e) {
            SCLogsManager.getInstance().errorCaller(e.getMessage());
        }
    }

    public final void loadNewFragmentWithTagForReplace(@NotNull Activity activity, @NotNull Class<? extends BaseFragment> fragmentClass, @Nullable Bundle arguments, boolean pushToBackStack) {
        try {
            BaseFragment fragment = fragmentClass.newInstance();
            // Unlike the add variant, the arguments are set as given, with no secondary-page flag
            // in tablet mode.
            fragment.setArguments(arguments);
            loadFragmentWithTagForReplace((FragmentActivity) activity, fragment, pushToBackStack);
        } catch (Exception e) {
            SCLogsManager.getInstance().errorCaller(e.getMessage());
        }
    }

    /**
     * The getFragment lookup is overwritten by a newly created CyroToFragment. The container is
     * replaced and that new instance is returned, so callers can keep a reference to the screen
     * they just showed.
     */
    @NotNull
    public final CyroToFragment loadCyroTo(@NotNull Activity activity, @NotNull Bundle bundle, boolean addToBackstack) {
        Fragment fragment = getFragment(activity, CyroToFragment.class);
        try {
            // A new CyroToFragment is created every call, replacing the earlier lookup result.
            fragment = CyroToFragment.class.newInstance();
        } catch (Exception e) {
            SCLogsManager.getInstance().errorCaller(e.getMessage());
        }
        fragment.setArguments(bundle);
        loadFragmentWithTagForReplace((FragmentActivity) activity, fragment, addToBackstack);
        return (CyroToFragment) fragment;
    }

    /**
     * Same flow as loadCyroTo, but arguments are set only on a non-null fragment, and null may be
     * returned.
     */
    @Nullable
    public final CyroToFragment loadCyroToNew(@NotNull Activity activity, @NotNull Bundle bundle, boolean addToBackstack) {
        Fragment fragment = getFragment(activity, CyroToFragment.class);
        try {
            fragment = CyroToFragment.class.newInstance();
        } catch (Exception e) {
            SCLogsManager.getInstance().errorCaller(e.getMessage());
        }
        if (fragment != null) {
            fragment.setArguments(bundle);
        }
        loadFragmentWithTagForReplace((FragmentActivity) activity, fragment, addToBackstack);
        return (CyroToFragment) fragment;
    }

    /**
     * Takes its strings in the order url, id, name, while loadWebActivity takes url, name, id.
     * Both store them under the same three keys.
     */
    public final void loadThirdPartWebActivity(@NotNull Activity activity, @Nullable String appUrl, @Nullable String appId, @Nullable String appName) {
        Bundle bundle = getBundleObj();
        bundle.putString("app_id", appId);
        bundle.putString("app_name", appName);
        bundle.putString("app_url", appUrl);
        loadFragmentWithTagForAdd(activity, ThirdPartyWebFragment.class, bundle, true, true);
    }

    /**
     * The arguments are applied twice. The class-based add calls getFragment again, which returns
     * this same instance only if one was already tagged; otherwise it creates a second one and the
     * instance set up here goes unused.
     */
    public final void loadUserProfile(@NotNull Activity activity, @Nullable Bundle bundle) {
        Fragment userProfileFragment = getFragment(activity, UserProfileFragment.class);
        userProfileFragment.setArguments(bundle);
        loadFragmentWithTagForAdd(activity, UserProfileFragment.class, bundle, true, true);
    }

    /**
     * Uses popBackStack false, so an earlier VideoTrimmingFragment entry is not popped before this
     * one is added.
     */
    public final void loadVideoTrimFragment(@NotNull Activity activity, @NotNull Bundle bundle, boolean addToBackstack, @Nullable Fragment targetFragment, int targetRequestCode) {
        Fragment trimmingFragment = getFragment(activity, VideoTrimmingFragment.class);
        if (targetFragment != null && targetRequestCode != 0) {
            trimmingFragment.setTargetFragment(targetFragment, targetRequestCode);
        }
        trimmingFragment.setArguments(bundle);
        loadFragmentWithTagForAdd((FragmentActivity) activity, trimmingFragment, addToBackstack, false);
    }


    public final void loadWebActivity(@NotNull Activity activity, @Nullable String appUrl, @Nullable String appName, @Nullable String appId) {
        Bundle bundle = getBundleObj();
        bundle.putString("app_id", appId);
        bundle.putString("app_name", appName);
        bundle.putString("app_url", appUrl);
        loadFragmentWithTagForAdd(activity, MicroAppsFragment.class, bundle, true, true);
    }

    /**
     * A containerId above zero overrides the activity's container; zero or below falls back to it.
     */
    public final void loadFragment(int containerId, @NotNull Activity activity, @NotNull Class<? extends BaseFragment> fragmentClass, @Nullable Bundle arguments, boolean pushToBackStack) {
        // Find for existing fragment
        Fragment fragment = getFragment(activity, fragmentClass);
        if (fragment != null) {
            fragment.setArguments(resetFragmentArguments(arguments));
            loadFragment(containerId, (FragmentActivity) activity, fragment, pushToBackStack);
        } else {
            SCLogsManager.getInstance().errorCaller("loadFragment() : Unable to create instance of " + fragmentClass);
        }
    }

    /**
     * Pops back-stack entries down to and including the last one named after this class, then
     * replaces the container. Example: with entries A, B, C, loading B with push pops B and C, and
     * the commit pushes B again, leaving A, B.
     */
    public final void loadFragmentWithTagForReplace(@NotNull FragmentActivity activity, @Nullable Fragment fragment, boolean pushToBackStack) {
        String backTag = fragment.getClass().getSimpleName();
        try {
            // Fails before any back-stack change, so a missing container leaves the stack as it
            // was.
            if (getFragmentContainerId(activity) == 0) {
                SCLogsManager.getInstance().errorCaller("must call setFragmentContainerId() with id for container");
                throw new RuntimeException("must call setFragmentContainerId() with id for container");
            }
            final FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            try {
                activity.getSupportFragmentManager().popBackStack(backTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } catch (Exception e) {
                SCLogsManager.getInstance().errorThrowable(e);
            }
            if (pushToBackStack) {
                transaction.addToBackStack(backTag);
            } else {
                try {
                    // A null name with the inclusive flag pops every entry, so a non-pushed
                    // replace becomes the new root screen.
                    activity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                } catch (Exception e) {
                    SCLogsManager.getInstance().warnThrowable(e);
                }
            }
            // The tag equals the back-stack name, so later findFragmentByTag and popBackStack
            // calls by class simple name find this screen.
            transaction.replace(getFragmentContainerId(activity), fragment, backTag);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            SCLogsManager.getInstance().warnThrowable(e);
        }
    }

    /**
     * Removes any fragment already tagged with this class's name in its own commit before the
     * replace. Then it resolves the container: a containerId of -1 with an activity container of
     * 42 becomes 42, while a positive containerId is kept.
     */
    private final void loadFragment(int containerId, FragmentActivity activity, Fragment fragment, boolean pushToBackStack) {
        String backTag = fragment.getClass().getSimpleName();
        final SCLogsManager logsManager = SCLogsManager.getInstance();
        logsManager.infoCaller("Loading fragment with tag: "
                + "Fragment: " + fragment
                + " pushToBackStack: " + pushToBackStack + " backStackName & tag: " + backTag);
        Fragment frag = activity.getSupportFragmentManager().findFragmentByTag(backTag);
        FragmentTransaction transaction;
        try {
            if (frag != null) {
                activity.getSupportFragmentManager().beginTransaction().remove(frag).commitAllowingStateLoss();
            }
            if (containerId <= 0 && getFragmentContainerId(activity) != 0) {
                containerId = getFragmentContainerId(activity);
            }
            if (containerId <= 0) {
                SCLogsManager.getInstance().errorCaller("must call setFragmentContainerId() with id for container");
                throw new RuntimeException("must call setFragmentContainerId() with id for container");
            }
            transaction = activity.getSupportFragmentManager().beginTransaction();
            if (pushToBackStack) {
                // Only this branch records an entry; the non-push branch instead unwinds entries
                // named after the removed fragment.
                transaction.addToBackStack(backTag);
            } else {
                try {
                    // Sentinel for "no existing fragment". Only a found fragment's class simple
                    // name is passed below, the same name used as backTag.
                    String fName = "NULL_FRAGMENT";
                    if (frag != null) {
                        final String localFragmentName = frag.getClass().getSimpleName();
                        fName = localFragmentName;
                    }
                    Logger.debugChunked("loadFragmentWithTag", fName);
                    // The sentinel check ignores case.
                    if (!StringsKt.equals(fName, "NULL_FRAGMENT", true)) {
                        activity.getSupportFragmentManager().popBackStack(fName, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                } catch (Exception e) {
                    SCLogsManager.getInstance().warnThrowable(e);
                }
            }
            transaction.replace(containerId, fragment, backTag);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            SCLogsManager.getInstance().warnThrowable(e);
        }
    }

    /**
     * Adds over the current screen instead of replacing it. The covered fragment is hidden
     * below.
     */
    public final void loadFragmentWithTagForAdd(@NotNull FragmentActivity activity, @Nullable Fragment fragment, boolean pushToBackStack, boolean popBackStack) {
        // The class simple name is both the tag and the back-stack name, which is what getFragment
        // and the pop calls look up.
        final String backTag = fragment.getClass().getSimpleName();
        try {
            if (getFragmentContainerId(activity) == 0) {
                SCLogsManager.getInstance().errorCaller("must call setFragmentContainerId() with id for container");
                throw new RuntimeException("must call setFragmentContainerId() with id for container");
            }
            int containerId = getFragmentContainerId(activity);
            final FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            final FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            if (popBackStack) {
                // Immediate pop, so the manager's current fragment and fragment list already show
                // the popped state when the hide target is chosen below.
                supportFragmentManager.popBackStackImmediate(backTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            // Without back-stack push, popBackStack gets a null name and POP_BACK_STACK_INCLUSIVE.
            if (pushToBackStack) {
                transaction.addToBackStack(backTag);
            } else {
                // The pop is queued rather than immediate and clears every entry, so the added
                // screen has no entry that Back could undo.
                supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            // An instance that is already added is not added with a tag again.
            if (fragment.isAdded()) {
                // A reused instance, for example one hidden under a later screen, is already
                // attached; show makes it visible again.
                transaction.show(fragment);
            } else {
                transaction.add(containerId, fragment, backTag);
            }
            // The fragment in the container is hidden, not removed, so its view state survives
            // until Back or a later pop; it is skipped when it is the fragment being shown.
            final Fragment currentFragment = getCurrentFragment(activity);
            if (currentFragment != null && currentFragment.isAdded()) {
                if (currentFragment != fragment) {
                    transaction.hide(currentFragment);
                }
            } else {
                // When the container reports nothing attached, the fallback hides the first
                // fragment in the manager's list if there are no back-stack entries, and the last
                // one otherwise.
                if (supportFragmentManager.getBackStackEntryCount() == 0) {
                    if (!supportFragmentManager.getFragments().isEmpty()) {
                        transaction.hide(supportFragmentManager.getFragments().get(0));
                    }
                } else {
                    int fragmentsSize = supportFragmentManager.getFragments().size();
                    if (fragmentsSize > 0) {
                        transaction.hide(supportFragmentManager.getFragments().get(fragmentsSize - 1));
                    }
                }
            }
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            SCLogsManager.getInstance().warnThrowable(e);
        }
    }

    /**
     * Holds the lazy singleton accessor as a static nested type; the outer static getInstance
     * delegates to it.
     */
    public static final class Companion {

        @NotNull
        public final FragmentUtils getInstance() {
            // Double-checked locking: the unsynchronized check keeps later calls lock-free, and
            // the second check inside the lock stops two threads from both creating an instance.
            if (mInstance == null) {
                synchronized (FragmentUtils.class) {
                    if (mInstance == null) {
                        mInstance = new FragmentUtils();
                    }
                }
            }
            return mInstance;
        }

        private Companion() {
        }
    }

    @NotNull
    public static final FragmentUtils getInstance() {
        // Static shortcut to Companion.getInstance(), so both call styles share the same instance.
        return Companion.getInstance();
    }
}
