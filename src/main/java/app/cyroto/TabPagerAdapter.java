/*
 * Feeds a view pager from the presenter's tab list: getCount reports how many tabs were built and
 * getItem turns each tab's type into a new fragment. The presenter's tabs must already be built,
 * since getCount takes the size of the list returned by getTabs.
 */
package app.cyroto;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.garrivik.milestone.fragments.FeedTabFragment;
import com.garrivik.milestone.fragments.WebAppScrollFragment;
import com.garrivik.milestone.home.chats.tabs.fragments.ChatTabFragment;
import com.garrivik.milestone.home.feedslist.ActivityPostListFragment;
import com.garrivik.milestone.home.groups.joined.JoinListFragment;
import com.garrivik.milestone.home.webapp.fragment.WebappListFragment;
import com.garrivik.milestone.bramerio.fragments.SpotBotListFragment;

import org.jetbrains.annotations.NotNull;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
    CyroToContract presenter;

    public TabPagerAdapter(FragmentManager fm, CyroToContract presenter) {
        super(fm);
        this.presenter = presenter;
    }

    @Override
    public Parcelable saveState() {
        // Returning null means this adapter hands back no saved fragment state.
        return null;
    }

    @Override
    public int getCount() {
        int countSize = 0;
        if (getPresenter() != null) {
            countSize = getPresenter().getTabs().size();
            // Every count is also written to the memory cache as the pending count.
            getPresenter().getMemoryCache().setPendingCount(countSize);
        }
        return countSize;
    }

    @Override
    @NotNull
    public Fragment getItem(int position) {
        if (getPresenter() != null) {
            // Tab types as created by TabBuilder
            switch (getPresenter().getTabTypeAt(position)) {
                case 15:
                    return ActivityPostListFragment.newInstance();
                case 16:
                    return new JoinListFragment();
                case 17:
                    return new ChatTabFragment();
                case 18:
                    return new WebappListFragment();
                case 19:
                    return new SpotBotListFragment();
                case 21:
                    return new WebAppScrollFragment();
                case 23:
                    return new WebappListFragment();
                case 24:
                    return new FeedTabFragment();
                default:
                    return new Fragment();
            }
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // No titles are supplied for any tab.
        return null;
    }

    private CyroToContract getPresenter() {
        return presenter;
    }
}
