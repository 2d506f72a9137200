/*
 * Gives typed access to the views of the scrollLayout layout, whose root is a ScrollView:
 * inflate() inflates it and hands the view to bind(). bind() resolves forty-five children by ID in
 * a fixed order, casts each to its field type, and builds an instance with forty-six public view
 * references. One of those references, scrollContent, is not looked up at all but is the root
 * itself, so it and getRoot() return the same object. The first ID that cannot be found stops
 * bind() with a NullPointerException naming that resource; a view of the wrong class stops it with
 * a ClassCastException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garrivik.milestone.views.custom.SCTextView;

/**
 * All fields are final and written once in the private constructor. The type has no setters and
 * changes no view state, so it only mirrors the hierarchy that bind() received.
 */
public final class ScrollLayoutBinding {
    /**
     * Private and read through getRoot(); it is stored already cast, so callers get ScrollView
     * methods without casting.
     */
    private final ScrollView rootView;

    /**
     * This is the first ID resolved in bind(), so a missing contentLayout is reported before any
     * other missing ID.
     */
    public final ConstraintLayout contentLayout;

    /**
     * This field and the eleven below it are declared as plain View, so bind() applies no cast to
     * them and any widget class placed under their IDs is accepted.
     */
    public final android.view.View titleDivider;

    public final android.view.View subtitleDivider;

    public final android.view.View leftSpacer;

    public final android.view.View rightSpacer;

    public final android.view.View topSpacer;

    public final android.view.View bottomSpacer;

    public final android.view.View centerGuide;

    public final android.view.View startGuide;

    public final android.view.View endGuide;

    public final android.view.View paddingView;

    public final android.view.View overlayView;

    public final android.view.View backgroundView;

    /**
     * These are ConstraintLayout Group helpers; in that library a Group changes the visibility of
     * the views it references. Which views these four reference is not decided by this class.
     */
    public final androidx.constraintlayout.widget.Group groupOne;

    public final androidx.constraintlayout.widget.Group groupTwo;

    public final androidx.constraintlayout.widget.Group groupThree;

    public final androidx.constraintlayout.widget.Group groupFour;

    /**
     * Six ImageView references; a subclass of ImageView in the layout passes the cast, but any
     * other view class does not.
     */
    public final ImageView iconFirst;

    public final ImageView iconSecond;

    public final ImageView iconThird;

    public final ImageView iconFourth;

    public final ImageView iconFifth;

    public final ImageView iconSixth;

    /**
     * Ten nested ConstraintLayout containers, looked up after the icons and before the root is
     * cast.
     */
    public final ConstraintLayout layoutOne;

    public final ConstraintLayout layoutTwo;

    public final ConstraintLayout layoutThree;

    public final ConstraintLayout layoutFour;

    public final ConstraintLayout layoutFive;

    public final ConstraintLayout layoutSix;

    public final ConstraintLayout layoutSeven;

    public final ConstraintLayout layoutEight;

    public final ConstraintLayout layoutNine;

    public final ConstraintLayout layoutTen;

    /**
     * Filled from the root rather than from an ID lookup, so it has no ViewIds constant and no
     * missing-view check can fail on it.
     */
    public final ScrollView scrollContent;

    /**
     * Twelve SCTextView references, looked up last; they are the only lookups that run after the
     * root has been cast.
     */
    public final SCTextView textTitle;

    public final SCTextView textSubtitle;

    public final SCTextView textBody;

    public final SCTextView textCaption;

    public final SCTextView textHint;

    public final SCTextView textLabel;

    public final SCTextView textValue;

    public final SCTextView textAction;

    public final SCTextView textDescription;

    public final SCTextView textFooter;

    public final SCTextView textExtra;

    public final SCTextView textNote;

    /**
     * Private, so bind() is the only way to create an instance. Its forty-seven positional
     * parameters include runs of identical types, so swapping two View, Group, ImageView,
     * ConstraintLayout or SCTextView arguments still compiles but binds the wrong views.
     */
    private ScrollLayoutBinding(final ScrollView rootView, final ConstraintLayout contentLayout,
            final android.view.View titleDivider, final android.view.View subtitleDivider, final android.view.View leftSpacer,
            final android.view.View rightSpacer, final android.view.View topSpacer, final android.view.View bottomSpacer,
            final android.view.View centerGuide, final android.view.View startGuide, final android.view.View endGuide,
            final android.view.View paddingView, final android.view.View overlayView, final android.view.View backgroundView,
            final androidx.constraintlayout.widget.Group groupOne, final androidx.constraintlayout.widget.Group groupTwo,
            final androidx.constraintlayout.widget.Group groupThree, final androidx.constraintlayout.widget.Group groupFour,
            final ImageView iconFirst, final ImageView iconSecond, final ImageView iconThird,
            final ImageView iconFourth, final ImageView iconFifth, final ImageView iconSixth,
            final ConstraintLayout layoutOne, final ConstraintLayout layoutTwo, final ConstraintLayout layoutThree,
            final ConstraintLayout layoutFour, final ConstraintLayout layoutFive, final ConstraintLayout layoutSix,
            final ConstraintLayout layoutSeven, final ConstraintLayout layoutEight, final ConstraintLayout layoutNine,
            final ConstraintLayout layoutTen, final ScrollView scrollContent, final SCTextView textTitle,
            final SCTextView textSubtitle, final SCTextView textBody, final SCTextView textCaption, final SCTextView textHint,
            final SCTextView textLabel, final SCTextView textValue, final SCTextView textAction,
            final SCTextView textDescription, final SCTextView textFooter, final SCTextView textExtra, final SCTextView textNote) {
        // There are no null checks here; the non-null guarantee comes from bind(), which throws
        // before reaching the constructor if any lookup fails.
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.titleDivider = titleDivider;
        this.subtitleDivider = subtitleDivider;
        this.leftSpacer = leftSpacer;
        this.rightSpacer = rightSpacer;
        this.topSpacer = topSpacer;
        this.bottomSpacer = bottomSpacer;
        this.centerGuide = centerGuide;
        this.startGuide = startGuide;
        this.endGuide = endGuide;
        this.paddingView = paddingView;
        this.overlayView = overlayView;
        this.backgroundView = backgroundView;
        this.groupOne = groupOne;
        this.groupTwo = groupTwo;
        this.groupThree = groupThree;
        this.groupFour = groupFour;
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.iconThird = iconThird;
        this.iconFourth = iconFourth;
        this.iconFifth = iconFifth;
        this.iconSixth = iconSixth;
        this.layoutOne = layoutOne;
        this.layoutTwo = layoutTwo;
        this.layoutThree = layoutThree;
        this.layoutFour = layoutFour;
        this.layoutFive = layoutFive;
        this.layoutSix = layoutSix;
        this.layoutSeven = layoutSeven;
        this.layoutEight = layoutEight;
        this.layoutNine = layoutNine;
        this.layoutTen = layoutTen;
        this.scrollContent = scrollContent;
        this.textTitle = textTitle;
        this.textSubtitle = textSubtitle;
        this.textBody = textBody;
        this.textCaption = textCaption;
        this.textHint = textHint;
        this.textLabel = textLabel;
        this.textValue = textValue;
        this.textAction = textAction;
        this.textDescription = textDescription;
        this.textFooter = textFooter;
        this.textExtra = textExtra;
        this.textNote = textNote;
    }

    /**
     * Returns the object bind() received, cast to ScrollView. After inflate() with attachToParent
     * true it is already a child of parent, and Android's addView rejects a view that already has
     * a parent, so it must not be added again.
     */
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates the scrollLayout resource and builds its layout params from parent without
     * attaching it, then attaches it only when attachToParent is true. Passing a null parent with
     * true fails at addView with a NullPointerException.
     */
    public static ScrollLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent here with attachToRoot false is what lets the root's own layout width and
        // height take effect; with a null parent the inflater has no parent to build layout params
        // from.
        android.view.View root = inflater.inflate(app.res.LayoutIds.scrollLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind() runs after any attach, so if a lookup fails, the inflated view has already been
        // added to parent.
        return bind(root);
    }

    /**
     * Resolves every child through ViewBindings.findChildViewById, which walks the root's children
     * and their subtrees and returns the first match in child order. The root's own ID is not
     * tested, and a root that is not a ViewGroup makes the first lookup return null and throw.
     */
    public static ScrollLayoutBinding bind(android.view.View rootView) {
        // The current ID is kept in one variable so the shared error branch reads the ID that just
        // failed.
        int i;
        i = app.res.ViewIds.contentLayout;
        ConstraintLayout contentLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        // bind() stops at the first missing ID, so a layout lacking both contentLayout and
        // textNote reports only contentLayout.
        if (contentLayout == null) {
            // getResourceName gives a "package:id/entry" string for the message; an ID number
            // unknown to the root's Resources throws Resources.NotFoundException instead of the
            // NullPointerException.
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.titleDivider;
        // findChildViewById already returns View, so this result needs no cast, and the twelve
        // plain View fields have no ClassCastException path; only their presence is checked.
        android.view.View titleDivider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (titleDivider == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.subtitleDivider;
        android.view.View subtitleDivider = androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (subtitleDivider == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.leftSpacer;
        android.view.View leftSpacer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (leftSpacer == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.rightSpacer;
        android.view.View rightSpacer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (rightSpacer == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.topSpacer;
        android.view.View topSpacer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (topSpacer == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.bottomSpacer;
        android.view.View bottomSpacer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (bottomSpacer == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.centerGuide;
        android.view.View centerGuide = androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (centerGuide == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.startGuide;
        android.view.View startGuide = androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (startGuide == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.endGuide;
        android.view.View endGuide = androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (endGuide == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.paddingView;
        android.view.View paddingView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (paddingView == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.overlayView;
        android.view.View overlayView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (overlayView == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.backgroundView;
        android.view.View backgroundView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (backgroundView == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.groupOne;
        // A view of another class under this ID throws ClassCastException before the null check
        // runs. A null result passes the cast, so the check below still catches a missing ID.
        androidx.constraintlayout.widget.Group groupOne = (androidx.constraintlayout.widget.Group) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (groupOne == null) {
            // The message uses the resource name, not the Java field name, so it identifies the ID
            // as it is written in resources.
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.groupTwo;
        androidx.constraintlayout.widget.Group groupTwo = (androidx.constraintlayout.widget.Group) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (groupTwo == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.groupThree;
        androidx.constraintlayout.widget.Group groupThree = (androidx.constraintlayout.widget.Group) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (groupThree == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.groupFour;
        androidx.constraintlayout.widget.Group groupFour = (androidx.constraintlayout.widget.Group) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (groupFour == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.iconFirst;
        ImageView iconFirst = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (iconFirst == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.iconSecond;
        ImageView iconSecond = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (iconSecond == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.iconThird;
        // Example: in a layout missing only this ID, the nineteen lookups before it pass, this one
        // throws, and the containers, the root cast and the text views are never reached.
        ImageView iconThird = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (iconThird == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.iconFourth;
        ImageView iconFourth = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (iconFourth == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.iconFifth;
        ImageView iconFifth = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (iconFifth == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.iconSixth;
        ImageView iconSixth = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (iconSixth == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.layoutOne;
        // Each container is checked only for its own ID. Views found earlier may sit inside it or
        // elsewhere, because the search covers the whole subtree under the root.
        ConstraintLayout layoutOne = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        // Like every null branch here, this throws rather than returning null, so a caller never
        // receives an instance with only some fields filled.
        if (layoutOne == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.layoutTwo;
        ConstraintLayout layoutTwo = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (layoutTwo == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.layoutThree;
        ConstraintLayout layoutThree = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (layoutThree == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.layoutFour;
        ConstraintLayout layoutFour = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (layoutFour == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.layoutFive;
        ConstraintLayout layoutFive = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (layoutFive == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.layoutSix;
        ConstraintLayout layoutSix = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (layoutSix == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.layoutSeven;
        ConstraintLayout layoutSeven = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (layoutSeven == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.layoutEight;
        ConstraintLayout layoutEight = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (layoutEight == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.layoutNine;
        ConstraintLayout layoutNine = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (layoutNine == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.layoutTen;
        // Once this passes, all thirty-three lookups that come before the text views have
        // succeeded.
        ConstraintLayout layoutTen = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (layoutTen == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // The root view itself doubles as the scroll content.
        ScrollView rootScrollView = (ScrollView) rootView;
        // The root is cast to ScrollView between the container and text lookups. A root of another
        // class therefore fails with ClassCastException before any text view is checked, unlike
        // the other bindings, where the root cast comes last.
        i = app.res.ViewIds.textTitle;
        ScrollView scrollContent = rootScrollView;
        // Text views are searched from rootView, the uncast parameter, which is the same object as
        // rootScrollView.
        SCTextView textTitle = (SCTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (textTitle == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.textSubtitle;
        SCTextView textSubtitle = (SCTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (textSubtitle == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.textBody;
        SCTextView textBody = (SCTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (textBody == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.textCaption;
        SCTextView textCaption = (SCTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (textCaption == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.textHint;
        SCTextView textHint = (SCTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (textHint == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.textLabel;
        SCTextView textLabel = (SCTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (textLabel == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.textValue;
        SCTextView textValue = (SCTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (textValue == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.textAction;
        SCTextView textAction = (SCTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (textAction == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // Adding a text view means adding a field, a constructor parameter and its assignment, a
        // lookup block here, and an argument in the constructor call below, each in matching
        // position.
        i = app.res.ViewIds.textDescription;
        SCTextView textDescription = (SCTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (textDescription == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.textFooter;
        SCTextView textFooter = (SCTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (textFooter == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.textExtra;
        SCTextView textExtra = (SCTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (textExtra == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        i = app.res.ViewIds.textNote;
        // This is the last lookup in bind(); reaching the constructor call means all forty-five
        // looked-up views are non-null.
        SCTextView textNote = (SCTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, i);
        if (textNote == null) {
            String resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // Arguments follow the constructor's parameter order, which matches the field declaration
        // order; the root appears twice, first and again right after layoutTen.
        return new ScrollLayoutBinding(
            rootScrollView,
            contentLayout,
            titleDivider,
            subtitleDivider,
            leftSpacer,
            rightSpacer,
            topSpacer,
            bottomSpacer,
            centerGuide,
            startGuide,
            endGuide,
            paddingView,
            overlayView,
            backgroundView,
            groupOne,
            groupTwo,
            groupThree,
            groupFour,
            iconFirst,
            iconSecond,
            iconThird,
            iconFourth,
            iconFifth,
            iconSixth,
            layoutOne,
            layoutTwo,
            layoutThree,
            layoutFour,
            layoutFive,
            layoutSix,
            layoutSeven,
            layoutEight,
            layoutNine,
            layoutTen,
            scrollContent,
            textTitle,
            textSubtitle,
            textBody,
            textCaption,
            textHint,
            textLabel,
            textValue,
            textAction,
            textDescription,
            textFooter,
            textExtra,
            textNote
        );
    }
}
