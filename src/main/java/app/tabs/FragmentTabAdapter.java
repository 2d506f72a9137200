/*
 * Feeds ViewPager2 pages from a list of FragmentDetails that callers fill through
 * getFragmentDetailsList. The page count is the list size, and each page is the fragment stored at
 * that index.
 */
package app.tabs;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.garrivik.milestone.utils.ObjectHelper;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class FragmentTabAdapter extends FragmentStateAdapter {
    @NotNull
    private ArrayList<FragmentDetails> fragmentDetailsList;

    @NotNull
    public final ArrayList<FragmentDetails> getFragmentDetailsList() {
        return this.fragmentDetailsList;
    }

    @Override
    public int getItemCount() {
        return ObjectHelper.getSize(this.fragmentDetailsList);
    }

    @Override
    @NotNull
    public Fragment createFragment(int position) {
        // Returns the stored instance instead of building a new one, so the list must hold a
        // fragment for every position up to the count.
        return this.fragmentDetailsList.get(position).getFragment();
    }

    public FragmentTabAdapter(@NotNull Fragment fragment) {
        super(fragment);
        this.fragmentDetailsList = new ArrayList<>();
    }
}
