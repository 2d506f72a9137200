/*
 * Binds a ConstraintLayout screen that pairs a RecyclerView with a progress bar, two buttons, a
 * constraint Group, a header text view and a divider. inflate builds the tree from
 * LayoutIds.recyclerLoading, optionally adds it to the parent, and delegates to bind. bind
 * resolves the seven children by id in a fixed order, throwing on the first that is absent, then
 * casts the root and fills the private constructor. getRoot returns that root, which the caller
 * must attach itself when inflate was told not to.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextView;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class RecyclerLoadingBinding {
    private final ConstraintLayout rootLayout;

    public final RecyclerView listView;

    public final ProgressBar progressBar;

    public final MaterialButton actionButton;

    public final LoadingButton loadingButton;

    /**
     * A ConstraintLayout helper found like any other child; visibility changes on a Group apply to
     * the views it references.
     */
    public final Group itemGroup;

    public final SCTextView headerText;

    /**
     * Typed as plain View, so any view class at the dividerView id satisfies the lookup; only its
     * presence is checked.
     */
    public final View dividerView;

    private RecyclerLoadingBinding(
            ConstraintLayout rootLayout,

            RecyclerView listView,

            ProgressBar progressBar,

            MaterialButton actionButton,

            LoadingButton loadingButton,

            Group itemGroup,

            SCTextView headerText,

            View dividerView
    ) {
        this.rootLayout = rootLayout;

        this.listView = listView;

        this.progressBar = progressBar;

        this.actionButton = actionButton;

        this.loadingButton = loadingButton;

        this.itemGroup = itemGroup;

        this.headerText = headerText;

        this.dividerView = dividerView;
    }

    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Each lookup searches below rootView only and returns the first match. A view of the wrong
     * class at an id raises ClassCastException at its assignment rather than the named-id
     * exception. Example: if listView is present but progressBar and headerText are absent, the
     * throw names progressBar and headerText is never searched.
     */
    public static RecyclerLoadingBinding bind(View rootView) {
        int id;

        id = ViewIds.listView;
        RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
        if (listView == null) throw missing(rootView, id);

        id = ViewIds.progressBar;
        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
        if (progressBar == null) throw missing(rootView, id);

        id = ViewIds.actionButton;
        // actionButton and loadingButton use separate ids and types; the constructor takes them
        // positionally right after progressBar, so their order in the call below must match.
        MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
        if (actionButton == null) throw missing(rootView, id);

        id = ViewIds.loadingButton;
        LoadingButton loadingButton = ViewBindings.findChildViewById(rootView, id);
        if (loadingButton == null) throw missing(rootView, id);

        id = ViewIds.itemGroup;
        Group itemGroup = ViewBindings.findChildViewById(rootView, id);
        if (itemGroup == null) throw missing(rootView, id);

        id = ViewIds.headerText;
        SCTextView headerText = ViewBindings.findChildViewById(rootView, id);
        if (headerText == null) throw missing(rootView, id);

        id = ViewIds.dividerView;
        View dividerView = ViewBindings.findChildViewById(rootView, id);
        if (dividerView == null) throw missing(rootView, id);

        // The root cast happens last, so a root that is a ViewGroup but not a ConstraintLayout
        // fails with ClassCastException only after all seven children were found.
        return new RecyclerLoadingBinding(
                (ConstraintLayout) rootView,

                listView,

                progressBar,

                actionButton,

                loadingButton,

                itemGroup,

                headerText,

                dividerView
        );
    }

    public static RecyclerLoadingBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        View rootView = inflater.inflate(LayoutIds.recyclerLoading, parent, false);
        // When attachToParent is true parent must be non-null, since addView is called on it; when
        // false the view is returned unattached.
        if (attachToParent) parent.addView(rootView);
        return bind(rootView);
    }

    /**
     * Builds the exception for the caller to throw, naming the id by its package:type/entry
     * resource name rather than its integer; an id unknown to the resources makes getResourceName
     * throw Resources.NotFoundException instead.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException(
                "Missing required view with ID: "
                        + rootView.getResources().getResourceName(id)
        );
    }
}
