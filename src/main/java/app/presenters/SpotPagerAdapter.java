/*
 * State pager adapter with two pages, where page 0 builds a JoinListFragment and page 1 an
 * ExploreListFragment. Each page is created fresh when the pager requests it.
 */
package app.presenters;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.garrivik.milestone.fragments.ExploreListFragment;
import com.garrivik.milestone.home.groups.joined.JoinListFragment;

import org.jetbrains.annotations.NotNull;

public class SpotPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Must match the cases in getItem; a larger count would hit the null return below.
     */
    private static int PAGE_COUNT = 2;


    public SpotPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    // number of pages
    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    // fragment shown on the given page
    @NotNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {

            case 1:
                return new ExploreListFragment();
            case 0:
                return new JoinListFragment();

        }
        // Reached only for positions outside 0 and 1, which the pager does not request while
        // getCount returns 2.
        return null;
    }

    // no state is saved
    @Override
    public Parcelable saveState() {
        // Returning null means no fragment states are handed back on restore, so pages are rebuilt
        // through getItem.
        return null;
    }


}
