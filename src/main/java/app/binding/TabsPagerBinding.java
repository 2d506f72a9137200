/*
 * Binds the tabs_pager layout, rooted in a ConstraintLayout, to typed fields. inflate builds the
 * tree from LayoutIds.tabs_pager and passes the root to bind. bind looks up nine children in a
 * fixed order and either constructs the binding or throws with the resource name of the first id
 * not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.views.custom.SCEditText;
import com.garrivik.milestone.views.custom.SCTabLayout;
import com.garrivik.milestone.views.custom.SCTextView;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class TabsPagerBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ShapeableImageView avatarImage;

    /**
     * A ConstraintLayout Barrier is a helper view that is not drawn. It is found like any child
     * because it carries an id.
     */
    @NonNull
    public final Barrier barrier;

    @NonNull
    public final View divider;

    @NonNull
    public final View overlay;

    /**
     * Typed as plain View, like divider and overlay, so any view type with that id satisfies bind.
     */
    @NonNull
    public final View progress;

    @NonNull
    public final SCEditText searchEditText;

    @NonNull
    public final SCTabLayout tabLayout;

    @NonNull
    public final SCTextView titleText;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Parameter order differs from field order. divider, overlay and progress are all View, so
     * swapping any two of them in bind compiles but binds the wrong views.
     */
    private TabsPagerBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
        @NonNull SCEditText searchEditText, @NonNull ShapeableImageView avatarImage,
        @NonNull SCTabLayout tabLayout, @NonNull SCTextView titleText, @NonNull View divider,
        @NonNull ViewPager2 viewPager, @NonNull View overlay, @NonNull View progress) {
        this.rootView = rootView;
        this.barrier = barrier;
        this.searchEditText = searchEditText;
        this.avatarImage = avatarImage;
        this.tabLayout = tabLayout;
        this.titleText = titleText;
        this.divider = divider;
        this.viewPager = viewPager;
        this.overlay = overlay;
        this.progress = progress;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without attaching, so the layout root is returned and parent only supplies layout
     * params. parent must be non-null when attachToParent is true, and it keeps the view even if
     * bind then throws.
     */
    @NonNull
    public static TabsPagerBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.tabs_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root is cast to ConstraintLayout only in the final return. A root of another type
     * therefore fails with ClassCastException after all nine lookups succeed, never with the
     * missing-view message.
     */
    @NonNull
    public static TabsPagerBinding bind(@NonNull View rootView) {
        // On a missing view, leaves the block with that view's id.
        int id;
        missingId: {
            id = ViewIds.barrier;
            Barrier barrier = ViewBindings.findChildViewById(rootView, id);
            if (barrier == null) {
                break missingId;
            }

            id = ViewIds.search_edit_text;
            SCEditText searchEditText = ViewBindings.findChildViewById(rootView, id);
            if (searchEditText == null) {
                break missingId;
            }

            id = ViewIds.avatar_image;
            ShapeableImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = ViewIds.tab_layout;
            SCTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            // The ids differ from the field names: tabs_title fills titleText, and tabs_divider
            // below fills divider.
            id = ViewIds.tabs_title;
            SCTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.tabs_divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = ViewIds.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            id = ViewIds.overlay;
            View overlay = ViewBindings.findChildViewById(rootView, id);
            if (overlay == null) {
                break missingId;
            }

            id = ViewIds.progress;
            View progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            // Argument order must match the constructor's parameter list, which is also the lookup
            // order.
            return new TabsPagerBinding((ConstraintLayout) rootView, barrier, searchEditText,
                    avatarImage, tabLayout, titleText, divider, viewPager, overlay, progress);
        }
        // id holds the last id tried, so the message names the first view missing in lookup order.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
