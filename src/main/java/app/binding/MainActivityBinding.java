/*
 * Gives typed access to the views of the activity_main layout, whose root is a DrawerLayout.
 * inflate creates the tree from LayoutIds.activity_main, through an overload that uses no parent
 * or one that takes a parent. It then passes the root to bind. bind looks up fifteen descendants
 * by id in a set order and either builds the binding or throws naming the first id it could not
 * find. Every reference is final and set once in the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.garrivik.milestone.views.ProfileView;
import com.garrivik.milestone.views.custom.SCTextView;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class MainActivityBinding {
    /**
     * The DrawerLayout root that getRoot returns. bind also stores it in drawer, so both fields
     * point at one object.
     */
    @NonNull
    private final DrawerLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final ImageView avatar;

    @NonNull
    public final BottomNavigationView bottomNav;

    @NonNull
    public final ConstraintLayout content;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;

    /**
     * Not looked up by id: it is the root view, cast to DrawerLayout in bind.
     */
    @NonNull
    public final DrawerLayout drawer;

    @NonNull
    public final FloatingActionButton fab;

    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final RelativeLayout header;

    @NonNull
    public final CoordinatorLayout coordinator;

    @NonNull
    public final SCTextView subtitleText;

    @NonNull
    public final NavigationView navigationView;

    @NonNull
    public final ProfileView profileView;

    @NonNull
    public final SCTextView titleText;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Parameter order differs from field order. Same-typed pairs such as avatar and icon, or
     * subtitleText and titleText, can be swapped in bind without a compile error, which would bind
     * the wrong views.
     */
    private MainActivityBinding(@NonNull DrawerLayout rootView, @NonNull AppBarLayout appBar,
        @NonNull BottomNavigationView bottomNav, @NonNull ConstraintLayout content,
        @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull DrawerLayout drawer,
        @NonNull FloatingActionButton fab, @NonNull FrameLayout frame,
        @NonNull CoordinatorLayout coordinator, @NonNull ImageView avatar,
        @NonNull ImageView icon, @NonNull NavigationView navigationView,
        @NonNull ProfileView profileView, @NonNull RelativeLayout header,
        @NonNull Toolbar toolbar, @NonNull SCTextView subtitleText,
        @NonNull SCTextView titleText) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.bottomNav = bottomNav;
        this.content = content;
        this.collapsingToolbar = collapsingToolbar;
        this.drawer = drawer;
        this.fab = fab;
        this.frame = frame;
        this.coordinator = coordinator;
        this.avatar = avatar;
        this.icon = icon;
        this.navigationView = navigationView;
        this.profileView = profileView;
        this.header = header;
        this.toolbar = toolbar;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so nothing is attached. With no parent to build layout params against,
     * LayoutInflater ignores the root element's layout_ attributes.
     */
    @NonNull
    public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so LayoutInflater returns the layout root rather than parent,
        // and parent only shapes its layout params.
        View root = inflater.inflate(LayoutIds.activity_main, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true. The view is added before
            // bind runs, so it stays attached even if bind throws.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a DrawerLayout whose descendants carry every id below; the root's own id
     * never counts. Any failed lookup breaks to the throw with id holding the id just tried.
     */
    @NonNull
    public static MainActivityBinding bind(@NonNull View rootView) {
        // On a missing view, leaves the block with that view's id.
        int id;
        missingId: {
            id = ViewIds.appBar;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = ViewIds.bottom_nav;
            BottomNavigationView bottomNav = ViewBindings.findChildViewById(rootView, id);
            if (bottomNav == null) {
                break missingId;
            }

            id = ViewIds.content;
            ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = ViewIds.collapsing_toolbar;
            CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
            if (collapsingToolbar == null) {
                break missingId;
            }

            // A cast, not a lookup, so id still holds collapsing_toolbar's value. A root of
            // another type throws ClassCastException here instead of the missing-view error.
            DrawerLayout drawer = (DrawerLayout) rootView;

            id = ViewIds.fab;
            FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
            if (fab == null) {
                break missingId;
            }

            id = ViewIds.frame;
            FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
            if (frame == null) {
                break missingId;
            }

            id = ViewIds.coordinator;
            CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
            if (coordinator == null) {
                break missingId;
            }

            id = ViewIds.avatar;
            ImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = ViewIds.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = ViewIds.navigationView;
            NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
            if (navigationView == null) {
                break missingId;
            }

            id = ViewIds.profile_view;
            ProfileView profileView = ViewBindings.findChildViewById(rootView, id);
            if (profileView == null) {
                break missingId;
            }

            id = ViewIds.header;
            RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = ViewIds.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Id and field names differ here: toolbar_subtitle fills subtitleText, and
            // toolbar_title fills titleText.
            id = ViewIds.toolbar_subtitle;
            SCTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ViewIds.toolbar_title;
            SCTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The root is cast again for rootView, so drawer and getRoot() return the same
            // instance.
            return new MainActivityBinding((DrawerLayout) rootView, appBar, bottomNav, content,
                    collapsingToolbar, drawer, fab, frame, coordinator, avatar, icon,
                    navigationView, profileView, header, toolbar, subtitleText, titleText);
        }
        // getResourceName turns the failed id into its full resource name for the message. An id
        // not found in the resources makes it throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
