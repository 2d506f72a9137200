/*
 * Hosts a two-tab pager for one post: tab 0 lists views or reads, and tab 1 lists reactions.
 * onCreate calls readArguments to load the post id, the Post, the requested interaction type, an
 * optional interaction list and the title. onViewCreated then builds or reuses the adapter, ties
 * the tab strip to the pager, relabels the tabs, and hides the strip when the post has no views
 * and no reads. The adapter is kept in a field across view creations until onDestroyView clears
 * it. The argument title is sent to the host on view creation, on every resume, and through a
 * posted task when the fragment is shown again.
 */
package com.garrivik.milestone.teldevia;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.callback.ChatBotFormCallback;
import app.res.LayoutIds;
import res.StringIds;
import app.res.ViewIds;
import app.theme.GenericSpotTheme;
import kotlin.jvm.internal.Intrinsics;
import app.teldevia.ui.TeldeViaPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.garrivik.milestone.base.BaseFragment;
import com.garrivik.milestone.models.Post;
import com.garrivik.milestone.utils.ObjectHelper;

import java.util.ArrayList;
import java.util.Locale;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final  class TeldeViaFragment extends BaseFragment implements ChatBotFormCallback {

    /**
     * Null until the first setupPager call and reset in onDestroyView. A non-null value is reused
     * instead of building a new adapter.
     */
    @Nullable
    private  TeldeViaPagerAdapter pagerAdapter;

    @NotNull
    public final Post getPost() {
        return post;
    }

    public final void setPost(@NotNull Post post) {
        Intrinsics.checkNotNullParameter(post, "<set-?>");
        this.post = post;
    }

    @Nullable
    private String title;
    /**
     * Assigned in onViewCreated. updateTabTitles reads it, so it can only run after that point.
     */
    private TabLayout tabLayout;
    private String postId;
    @Nullable
    private String interactionType;

    /**
     * Starts empty so the contains checks work when no list argument is given. In that case tab 0
     * means views.
     */
    @NotNull
    private ArrayList<String> interactionList = new ArrayList<>();
    public Post post;

    private void updateTabTitles() {
        // When "readCount" is in the list, tab 0 is labelled reads; otherwise it is labelled
        // views. Each branch sets the text only if tab 0 exists.
        if (this.interactionList.contains("readCount")) {
            if (tabLayout.getTabAt(0) != null) {
                TabLayout.Tab tab = tabLayout.getTabAt(0);
                Intrinsics.checkNotNull(tab);
                tab.setText(StringIds.reads);
            }
        } else if (tabLayout.getTabAt(0) != null) {
            TabLayout.Tab tab = tabLayout.getTabAt(0);
            Intrinsics.checkNotNull(tab);
            tab.setText(StringIds.views);
        }

        if (tabLayout.getTabAt(1) != null) {
            TabLayout.Tab tab = tabLayout.getTabAt(1);
            Intrinsics.checkNotNull(tab);
            String string = (this.getString(StringIds.reaction));
            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.reaction)");
            // Locale.ROOT makes the upper-casing the same on every device locale.
            String upper = string.toUpperCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(upper, "this as java.lang.String).toUpperCase(Locale.ROOT)");
            tab.setText((CharSequence) upper);
        }

    }

    private void setupPager(ViewPager pager) {
        String postId;
        if (pagerAdapter == null) {
            // Uses the same rule as the tab 0 label, so the label and the list behind it always
            // agree.
            String countType = this.interactionList.contains("readCount") ? "readCount" : "viewCount";
            if (this.postId == null) {
                Intrinsics.throwUninitializedPropertyAccessException("postId");
                postId = null;
            } else {
                postId = this.postId;
            }
            String spotId = getPost().getSpotId();
            FragmentManager childFragmentManager = this.getChildFragmentManager();
            Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
            // The child fragment manager makes this fragment own the page fragments. The view and
            // read counts also go to the adapter.
            pagerAdapter = new TeldeViaPagerAdapter(postId, spotId, countType, childFragmentManager, getPost().getViewsCount(), getPost().getReadCount());
        }
        pager.setAdapter(pagerAdapter);
        // The requested type picks the starting page: viewCount or readCount open page 0,
        // likeCount opens page 1. Any other value, including null, leaves the pager where it is.
        if (ObjectHelper.isSame(interactionType, "viewCount") || ObjectHelper.isSame(interactionType, "readCount")) {
            pager.setCurrentItem(0);
        } else if (ObjectHelper.isSame(interactionType, "likeCount")) {
            pager.setCurrentItem(1);
        }

    }

    @NotNull
    public final Unit readArguments() {
        Bundle args = this.getArguments();
        Intrinsics.checkNotNull(args);
        String postId = args.getString("post_id");
        Intrinsics.checkNotNull(postId);
        this.postId = postId;

        Parcelable parcelPost = args.getParcelable("post");
        Intrinsics.checkNotNull(parcelPost);
        this.setPost((Post) parcelPost);

        this.interactionType = args.getString("vieworlike");

        if (args.containsKey("listOfInteractions")) {
            ArrayList<String> list = args.getStringArrayList("listOfInteractions");
            Intrinsics.checkNotNull(list);
            this.interactionList = list;
        }

        title = args.getString("title");

        return Unit.INSTANCE;
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(LayoutIds.fragment_views_likes, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        onFragmentResumed();
        View tabLayoutView = view.findViewById(ViewIds.tab_layout);
        Intrinsics.checkNotNullExpressionValue(tabLayoutView, "view.findViewById(R.id.tab_layout)");
        this.tabLayout = (TabLayout) tabLayoutView;
        View pagerView = view.findViewById(ViewIds.pager);
        Intrinsics.checkNotNullExpressionValue(pagerView, "view.findViewById(R.id.pager)");
        ViewPager pager = (ViewPager) pagerView;
        // The adapter must be set before setupWithViewPager, which builds the tabs from it.
        this.setupPager(pager);
        TabLayout currentTabLayout = this.tabLayout;
        if (currentTabLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
            currentTabLayout = null;
        }
        currentTabLayout.setupWithViewPager(pager);
        // Runs after setupWithViewPager, because that call rebuilds the tabs from the adapter and
        // would overwrite labels set earlier.
        this.updateTabTitles();
        // The strip is hidden only when both counts are zero or below. For example views 0 and
        // reads 0 gives GONE, while views 0 and reads 3 keeps it visible.
        if (getPost().getViewsCount() <= 0 && getPost().getReadCount() <= 0) {
            currentTabLayout = this.tabLayout;
            if (currentTabLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
                currentTabLayout = null;
            }
            currentTabLayout.setVisibility(View.GONE);
        } else {
            currentTabLayout = this.tabLayout;
            if (currentTabLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
                currentTabLayout = null;
            }
            currentTabLayout.setVisibility(View.VISIBLE);
        }

        GenericSpotTheme.Companion.from(this.getActivity()).applyTabLayoutSpacing(view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate on every creation, including recreation, so the arguments must
        // still hold the required keys then.
        readArguments();
    }

    @Override
    public void onDestroyView() {
        // Dropping the adapter before the view goes away makes the next onViewCreated build a
        // fresh one.
        pagerAdapter = null;
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            TeldeViaFragment _this = this;
            getUiHandler().post(() ->   refreshTitle(_this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike the child list fragments, this has no visibility guard, so every resume sets the
        // title.
        onFragmentResumed();
    }

    @Override
    public void onFragmentResumed() {
        super.onFragmentResumed();
        // title is passed as read from the arguments and may be null.
        openHomeWithMessage(title);
    }

    /**
     *  Refreshes the title once the fragment is shown again.
     */
    private static final void refreshTitle(TeldeViaFragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        fragment.onFragmentResumed();
    }
}
