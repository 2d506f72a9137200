/*
 * Gives typed access to the views of the loadingError layout: inflate() inflates that layout and
 * passes the result to bind(). bind() finds five child views by ID, casts each to its widget
 * class, and stores them with the ConstraintLayout root in a new instance whose fields cannot
 * change. A lookup that returns null stops bind() with a NullPointerException whose message
 * carries the resource name of the missing ID. bind() can also be called alone on a view inflated
 * elsewhere, as long as that view's descendants include every ID it looks up.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garrivik.milestone.views.RecycleEmptyErrorView;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.SCTextView;

public final class LoadingErrorBinding {
    /**
     * Kept private and handed out only through getRoot(), which returns the same object that
     * bind() received, cast to ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    public final LinearLayout headerLayout;

    public final LoadingButton loadingButton;

    public final RecycleEmptyErrorView emptyErrorView;

    public final ProgressBar progressBar;

    public final SCTextView messageText;

    private LoadingErrorBinding(final ConstraintLayout rootView, final LinearLayout headerLayout,
            final LoadingButton loadingButton, final RecycleEmptyErrorView emptyErrorView,
            final ProgressBar progressBar, final SCTextView messageText) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.loadingButton = loadingButton;
        this.emptyErrorView = emptyErrorView;
        this.progressBar = progressBar;
        this.messageText = messageText;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToRoot false so the inflater still uses parent to build the root's
     * layout params, then adds the view only when attachToParent is true; in that case parent must
     * be non-null or addView throws a NullPointerException.
     */
    public static LoadingErrorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        android.view.View root = inflater.inflate(app.res.LayoutIds.loadingError, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks the IDs in a fixed order (header layout, button, empty/error view, progress bar,
     * message text) and fails on the first one absent, so the exception names only that ID even if
     * later ones are missing too.
     */
    public static LoadingErrorBinding bind(android.view.View rootView) {
        int i;
        // One int is reused for every lookup so the failure branch reads the ID being searched at
        // that moment; getResourceName turns it into a "package:id/entry" string, or throws
        // Resources.NotFoundException if the number is not a known resource.
        i = app.res.ViewIds.loadingHeaderLayout;
        LinearLayout headerLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (headerLayout == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.loadingButton;
        LoadingButton loadingButton = (LoadingButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (loadingButton == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.emptyErrorView;
        RecycleEmptyErrorView emptyErrorView = (RecycleEmptyErrorView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (emptyErrorView == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.progressBar;
        ProgressBar progressBar = (ProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (progressBar == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.messageText;
        SCTextView messageText = (SCTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (messageText == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // The root is cast only after all children are found, so a root of another class fails
        // here with a ClassCastException.
        ConstraintLayout rootLayout = (ConstraintLayout) rootView;
        return new LoadingErrorBinding(
            rootLayout,
            headerLayout,
            loadingButton,
            emptyErrorView,
            progressBar,
            messageText
        );
    }
}
