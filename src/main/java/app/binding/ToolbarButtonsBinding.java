/*
 * Gives typed access to the views of the toolbarButtons layout, whose root is a LinearLayout:
 * inflate() inflates the layout and passes it to bind(). bind() looks up fourteen children by ID,
 * casts each one, and constructs an instance from them whose fields cannot change. Lookups run in
 * a fixed order and stop at the first ID not found, throwing a NullPointerException that carries
 * that ID's resource name. Instances share no state with each other, but two bindings made from
 * the same root view refer to the same widget objects.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.button.MaterialButton;
import com.garrivik.milestone.views.custom.SCTextView;

/**
 * Holds final references only; each field is written once by the private constructor and there are
 * no setters, so a different root view needs a new instance from bind().
 */
public final class ToolbarButtonsBinding {
    /**
     * The LinearLayout given to bind(), returned by getRoot(). It is a different view from
     * headerLayout, bodyLayout and footerLayout, because the lookups search only below the root.
     */
    private final LinearLayout rootView;

    public final LinearLayout headerLayout;

    /**
     * A MaterialButton from the Material Components library; the cast in bind() fails if the
     * layout places a plain Button under this ID.
     */
    public final MaterialButton primaryButton;

    public final LinearLayout footerLayout;

    public final MaterialButton secondaryButton;

    public final SCTextView titleText;

    public final SCTextView subtitleText;

    public final LinearLayout bodyLayout;

    public final SCTextView bodyText;

    public final SCTextView captionText;

    /**
     * This is the androidx.appcompat Toolbar; a platform android.widget.Toolbar under the same ID
     * would not pass the cast in bind().
     */
    public final Toolbar toolbar;

    public final SCTextView actionText;

    public final ImageView iconImage;

    public final SCTextView statusText;

    public final SCTextView hintText;

    /**
     * Private, so bind() is the only path that creates instances. Parameters are positional and
     * many share the type SCTextView, so swapping two of them compiles but wires the wrong views.
     */
    private ToolbarButtonsBinding(final LinearLayout rootView, final LinearLayout headerLayout,
            final MaterialButton primaryButton, final LinearLayout footerLayout, final MaterialButton secondaryButton,
            final SCTextView titleText, final SCTextView subtitleText, final LinearLayout bodyLayout, final SCTextView bodyText,
            final SCTextView captionText, final Toolbar toolbar, final SCTextView actionText, final ImageView iconImage,
            final SCTextView statusText, final SCTextView hintText) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.primaryButton = primaryButton;
        this.footerLayout = footerLayout;
        this.secondaryButton = secondaryButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.bodyLayout = bodyLayout;
        this.bodyText = bodyText;
        this.captionText = captionText;
        this.toolbar = toolbar;
        this.actionText = actionText;
        this.iconImage = iconImage;
        this.statusText = statusText;
        this.hintText = hintText;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with parent for layout params but attachToRoot false, then calls addView only when
     * attachToParent is true; a null parent with attachToParent true throws at addView.
     */
    public static ToolbarButtonsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        android.view.View root = inflater.inflate(app.res.LayoutIds.toolbarButtons, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each block stores the ID in i, searches the root's descendants through
     * ViewBindings.findChildViewById, and throws if the result is null. For example, if no child
     * carries ViewIds.statusText, the twelve earlier lookups succeed, the exception names
     * statusText's resource, and hintText is never checked.
     */
    public static ToolbarButtonsBinding bind(android.view.View rootView) {
        int i;
        i = app.res.ViewIds.headerLayout;
        LinearLayout headerLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (headerLayout == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.primaryButton;
        MaterialButton primaryButton = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (primaryButton == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.footerLayout;
        LinearLayout footerLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (footerLayout == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.secondaryButton;
        MaterialButton secondaryButton = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (secondaryButton == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // Reads ViewIds.titleText, a different constant from the ViewIds.listTitleText that
        // RecyclerProgressBinding uses for its own titleText field.
        i = app.res.ViewIds.titleText;
        SCTextView titleText = (SCTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (titleText == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.subtitleText;
        SCTextView subtitleText = (SCTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (subtitleText == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.bodyLayout;
        LinearLayout bodyLayout = (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (bodyLayout == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.bodyText;
        SCTextView bodyText = (SCTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (bodyText == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.captionText;
        SCTextView captionText = (SCTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (captionText == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.toolbar;
        Toolbar toolbar = (Toolbar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (toolbar == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.actionText;
        SCTextView actionText = (SCTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (actionText == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // Any ImageView subclass in the layout passes this cast.
        i = app.res.ViewIds.iconImage;
        ImageView iconImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (iconImage == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.statusText;
        SCTextView statusText = (SCTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (statusText == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // This is the last lookup; reaching the line after it means all fourteen children are
        // non-null.
        i = app.res.ViewIds.hintText;
        SCTextView hintText = (SCTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (hintText == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // The cast is made only after all children are found, so a root that is not a LinearLayout
        // throws ClassCastException here.
        LinearLayout rootLayout = (LinearLayout) rootView;
        // Argument order must follow the constructor's parameter list, not the lookup order; here
        // the two happen to match.
        return new ToolbarButtonsBinding(
            rootLayout,
            headerLayout,
            primaryButton,
            footerLayout,
            secondaryButton,
            titleText,
            subtitleText,
            bodyLayout,
            bodyText,
            captionText,
            toolbar,
            actionText,
            iconImage,
            statusText,
            hintText
        );
    }
}
