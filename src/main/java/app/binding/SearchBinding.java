/*
 * Binds the search_fragment layout, whose root is a ConstraintLayout, to typed references for its
 * search field and button, an image view, a progress bar, an empty/error list view, a
 * recent-searches label, two dividers and two Groups. inflate builds the view from search_fragment
 * and passes it to bind. bind looks up all ten children in a fixed order and throws
 * NullPointerException naming the first absent one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.google.android.material.button.MaterialButton;
import com.garrivik.milestone.views.RecycleEmptyErrorView;
import com.garrivik.milestone.views.custom.SCEditText;
import com.garrivik.milestone.views.custom.SCTextView;

import app.res.LayoutIds;
import app.res.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class SearchBinding {

    private final ConstraintLayout rootView;

    public final MaterialButton btnSearch;

    public final SCEditText edSearchTextSearch;

    /**
     * Groups are ConstraintLayout helpers found like any child, so bind throws if either is
     * removed from the layout.
     */
    public final Group emptyViewGroup;

    public final Group contentGroup;

    public final AppCompatImageView ivSearchClose;

    public final ProgressBar progressBarSearch;

    public final RecycleEmptyErrorView emptyErrorView;

    public final SCTextView recentSearches;

    /**
     * Both dividers are typed as plain View, so no cast applies to them and any view class
     * carrying the ID is accepted.
     */
    public final View topDivider;

    public final View bottomDivider;

    /**
     * Private and unchecked; bind passes only non-null values, in the same order it finds them.
     */
    private SearchBinding(ConstraintLayout rootView, MaterialButton btnSearch,
            SCEditText edSearchTextSearch, Group emptyViewGroup, Group contentGroup,
            AppCompatImageView ivSearchClose, ProgressBar progressBarSearch,
            RecycleEmptyErrorView emptyErrorView, SCTextView recentSearches,
            View topDivider, View bottomDivider) {
        this.rootView = rootView;
        this.btnSearch = btnSearch;
        this.edSearchTextSearch = edSearchTextSearch;
        this.emptyViewGroup = emptyViewGroup;
        this.contentGroup = contentGroup;
        this.ivSearchClose = ivSearchClose;
        this.progressBarSearch = progressBarSearch;
        this.emptyErrorView = emptyErrorView;
        this.recentSearches = recentSearches;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
    }

    /**
     * Each lookup searches below rootView. With btn_search present and iv_search_close absent, the
     * method stops at iv_search_close and reports it. A found child of the wrong class, such as a
     * plain EditText at ed_search_text_search, throws ClassCastException instead.
     */
    public static SearchBinding bind(View rootView) {
        // id always holds the last looked-up view, so a missing one can be reported by name.
        int id;
        missingId: {
            id = ViewIds.btn_search;
            MaterialButton btnSearch = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (btnSearch == null) {
                break missingId;
            }

            id = ViewIds.ed_search_text_search;
            SCEditText edSearchTextSearch = (SCEditText) ViewBindings.findChildViewById(rootView, id);
            if (edSearchTextSearch == null) {
                break missingId;
            }

            id = ViewIds.empty_view_group;
            Group emptyViewGroup = (Group) ViewBindings.findChildViewById(rootView, id);
            if (emptyViewGroup == null) {
                break missingId;
            }

            id = ViewIds.content_group;
            Group contentGroup = (Group) ViewBindings.findChildViewById(rootView, id);
            if (contentGroup == null) {
                break missingId;
            }

            id = ViewIds.iv_search_close;
            AppCompatImageView ivSearchClose = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivSearchClose == null) {
                break missingId;
            }

            id = ViewIds.progress_bar_search;
            ProgressBar progressBarSearch = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBarSearch == null) {
                break missingId;
            }

            id = ViewIds.empty_error_view;
            RecycleEmptyErrorView emptyErrorView = (RecycleEmptyErrorView) ViewBindings.findChildViewById(rootView, id);
            if (emptyErrorView == null) {
                break missingId;
            }

            id = ViewIds.recent_searches;
            SCTextView recentSearches = (SCTextView) ViewBindings.findChildViewById(rootView, id);
            if (recentSearches == null) {
                break missingId;
            }

            id = ViewIds.top_divider;
            View topDivider = ViewBindings.findChildViewById(rootView, id);
            if (topDivider == null) {
                break missingId;
            }

            id = ViewIds.bottom_divider;
            View bottomDivider = ViewBindings.findChildViewById(rootView, id);
            if (bottomDivider == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after all ten lookups succeed, so a root
            // of another type fails here with ClassCastException.
            return new SearchBinding((ConstraintLayout) rootView, btnSearch,
                edSearchTextSearch, emptyViewGroup, contentGroup, ivSearchClose,
                progressBarSearch, emptyErrorView, recentSearches, topDivider, bottomDivider);
        }
        // Only reached by a break, so id is the first ID whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * parent supplies layout parameters during inflation, but the root is attached only by the
     * explicit addView, which needs a non-null parent when attachToParent is true.
     */
    public static SearchBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.search_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding after the add means a missing child throws while the root is already in parent.
        return bind(root);
    }

    /**
     * Returns the ConstraintLayout root given to bind.
     */
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
