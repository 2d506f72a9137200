/*
 * Gives typed access to the views of the recyclerProgress layout, which is rooted in a
 * FrameLayout: inflate() inflates that layout and hands it to bind(). bind() resolves seven
 * children by ID in field order, casts each one, and returns an instance holding references to
 * them. Any child that is not found aborts bind() with a NullPointerException naming the missing
 * ID, and a child of the wrong class aborts it with a ClassCastException. The instance only holds
 * references; it sets no text, adapter or visibility on the views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivik.milestone.views.custom.SCTextView;

public final class RecyclerProgressBinding {
    /**
     * The view passed to bind(), cast to FrameLayout; getRoot() returns this exact object.
     */
    private final FrameLayout rootView;

    public final SCTextView titleText;

    public final SCTextView subtitleText;

    /**
     * Nothing in this type sets an adapter or layout manager on the list; it is only a reference
     * to the widget found in the layout.
     */
    public final RecyclerView itemList;

    public final LinearLayout emptyLayout;

    public final SCTextView emptyTitleText;

    public final SCTextView emptySubtitleText;

    public final ProgressBar loadingProgress;

    private RecyclerProgressBinding(final FrameLayout rootView, final SCTextView titleText, final SCTextView subtitleText,
            final RecyclerView itemList, final LinearLayout emptyLayout, final SCTextView emptyTitleText,
            final SCTextView emptySubtitleText, final ProgressBar loadingProgress) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.itemList = itemList;
        this.emptyLayout = emptyLayout;
        this.emptyTitleText = emptyTitleText;
        this.emptySubtitleText = emptySubtitleText;
        this.loadingProgress = loadingProgress;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * After inflation this behaves exactly like bind(): parent supplies the layout params even
     * when the view is not attached, and attachToParent true with a null parent fails at addView.
     */
    public static RecyclerProgressBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        android.view.View root = inflater.inflate(app.res.LayoutIds.recyclerProgress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child with ViewBindings.findChildViewById, which searches the root's children
     * and their subtrees and returns the first match in child order. The root's own ID is not
     * checked, and a root that is not a ViewGroup yields null for every ID, so the first check
     * throws.
     */
    public static RecyclerProgressBinding bind(android.view.View rootView) {
        int i;
        // Field names need not match the ID constants: titleText and subtitleText are read from
        // listTitleText and listSubtitleText.
        i = app.res.ViewIds.listTitleText;
        SCTextView titleText = (SCTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (titleText == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.listSubtitleText;
        SCTextView subtitleText = (SCTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (subtitleText == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.itemList;
        RecyclerView itemList = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (itemList == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.emptyLayout;
        LinearLayout emptyLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (emptyLayout == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.emptyTitleText;
        SCTextView emptyTitleText = (SCTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (emptyTitleText == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.emptySubtitleText;
        SCTextView emptySubtitleText = (SCTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (emptySubtitleText == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // This is the last required child; once it passes, all seven references are known to be
        // non-null.
        i = app.res.ViewIds.loadingProgress;
        ProgressBar loadingProgress = (ProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (loadingProgress == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // The cast comes after the lookups, so a root of another class fails with a
        // ClassCastException only after every child ID has been found.
        FrameLayout rootLayout = (FrameLayout) rootView;
        return new RecyclerProgressBinding(
            rootLayout,
            titleText,
            subtitleText,
            itemList,
            emptyLayout,
            emptyTitleText,
            emptySubtitleText,
            loadingProgress
        );
    }
}
