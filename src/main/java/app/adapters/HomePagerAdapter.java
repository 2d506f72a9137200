/*
 * Supplies the two home tabs to a view pager: position 0 yields a new ActivityPostListFragment and
 * position 1 a new JoinListFragment, each built through its own factory method. getCount fixes the
 * tab count at two, matching the positions getItem handles.
 */
package app.adapters;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.garrivik.milestone.home.feedslist.ActivityPostListFragment;
import com.garrivik.milestone.home.groups.joined.JoinListFragment;
import com.garrivik.milestone.utils.ExcludeGenerated;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * View pager adapter class that loads
 * fragments based on the bound position
 *
 */
public final class HomePagerAdapter extends FragmentStatePagerAdapter {
    private static final int ACTIVITY_TAB_POS = 0;
    private static final int GROUP_TAB_POS = 1;
    private static final int TOTAL_TABS = 2;
    public static final Companion companion = new Companion();

    public HomePagerAdapter(@Nullable FragmentManager fm) {
        // A null FragmentManager fails here with NullPointerException instead of later inside the
        // base class.
        super(Objects.requireNonNull(fm));
    }

    @ExcludeGenerated
    @NotNull
    public ActivityPostListFragment createPostListFragment() {
        return new ActivityPostListFragment();
    }

    @ExcludeGenerated
    @NotNull
    public JoinListFragment createJoinListFragment() {
        return new JoinListFragment();
    }

    @NotNull
    @Override
    public Fragment getItem(int position) {
        // A fresh fragment is created on each call. Any position other than 0 or 1 reaches the
        // null branch, which requireNonNull turns into a NullPointerException.
        return Objects.requireNonNull((position == ACTIVITY_TAB_POS)
                // posts
                ? (Fragment) createPostListFragment()
                : ((position == GROUP_TAB_POS)
                // groups
                ? (Fragment) createJoinListFragment() :
                // default
                null));
    }

    @Override
    public int getCount() {
        // Must stay equal to the number of positions getItem() handles.
        return TOTAL_TABS;
    }

    public static final class Companion {
        private Companion() {
        }
    }

    @Nullable
    @Override
    public Parcelable saveState() {
        // Returns null in place of the base class's saved state, so this adapter contributes
        // nothing to the pager's saved instance state.
        return null;
    }
}
