/*
 * Binds the post detail layout to typed fields. The layout covers header and thumbnail images, a
 * rich text web view, an item list, a ConstraintLayout Group, a progress bar, dividers, close and
 * share buttons, and an attachments view. inflate() builds the tree under an SCConstraintLayout
 * root and optionally attaches it before calling bind(). bind() checks each required id in a fixed
 * order and fills the private constructor only when all are present. The first missing id stops
 * the process and is reported by name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.RichTextWebView;
import com.garrivik.milestone.views.custom.SCConstraintLayout;
import com.garrivik.milestone.views.custom.comments.SelectedAttachmentsView;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class PostDetailBinding {
    /**
     * Returned by getRoot(); it is the rootView passed to bind(), cast to SCConstraintLayout.
     */
    private final SCConstraintLayout rootLayout;
    public final ImageView headerImage;
    public final ConstraintLayout contentLayout;
    public final ImageView avatarImage;
    public final RecyclerView itemList;
    public final View topDivider;
    public final View bottomDivider;
    public final ImageView closeButton;
    /**
     * A ConstraintLayout helper that tracks other views by reference. The binding finds it by id
     * like the rest and does not read which views it references.
     */
    public final Group groupSection;
    public final ProgressBar loadingProgress;
    public final ImageView thumbnailImage;
    /**
     * Custom web view class; bind() fails with ClassCastException if a plain WebView sits under
     * this id.
     */
    public final RichTextWebView bodyWebView;
    /**
     * bind() assigns the root itself here rather than looking up a child, so this and getRoot()
     * return the same object.
     */
    public final SCConstraintLayout containerLayout;
    public final SelectedAttachmentsView attachmentsView;
    public final ImageView shareButton;

    private PostDetailBinding(SCConstraintLayout rootLayout, ImageView headerImage,
        ConstraintLayout contentLayout, ImageView avatarImage,
        RecyclerView itemList, View topDivider, View bottomDivider,
        ImageView closeButton, Group groupSection,
        ProgressBar loadingProgress, ImageView thumbnailImage,
        RichTextWebView bodyWebView, SCConstraintLayout containerLayout,
        SelectedAttachmentsView attachmentsView, ImageView shareButton) {
        this.rootLayout = rootLayout;
        this.headerImage = headerImage;
        this.contentLayout = contentLayout;
        this.avatarImage = avatarImage;
        this.itemList = itemList;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.closeButton = closeButton;
        this.groupSection = groupSection;
        this.loadingProgress = loadingProgress;
        this.thumbnailImage = thumbnailImage;
        this.bodyWebView = bodyWebView;
        this.containerLayout = containerLayout;
        this.attachmentsView = attachmentsView;
        this.shareButton = shareButton;
    }

    public SCConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Unlike the image picker and snack bar bindings, there is no one-argument overload here, so
     * callers always pass parent and attachToParent.
     */
    public static PostDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
        boolean attachToParent) {
        // Inflating with attachToRoot false keeps the new view out of parent; parent only supplies
        // layout params here.
        View root = inflater.inflate(LayoutIds.post_detail, parent, false);
        if (attachToParent) {
            // Needs a non-null parent. Because this runs before bind(), a failing bind() leaves
            // the view attached.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be an SCConstraintLayout containing every required id. The order of the
     * lookups decides which missing id appears in the error.
     */
    public static PostDetailBinding bind(View rootView) {
        int id;
        // A break from any check below skips the return and falls through to the code that throws.
        missingId: {
            id = ViewIds.header_image;
            // The generic lookup casts to the declared type, so a view of the wrong class throws
            // ClassCastException instead of the missing-view error.
            ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
            if (headerImage == null) {
                break missingId;
            }

            id = ViewIds.content_layout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ViewIds.post_avatar_image;
            ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = ViewIds.item_list;
            RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
            if (itemList == null) {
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

            id = ViewIds.close_button;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = ViewIds.group_section;
            // Fetched like any other child; a Group left out of the layout fails here just as a
            // visible widget would.
            Group groupSection = ViewBindings.findChildViewById(rootView, id);
            if (groupSection == null) {
                break missingId;
            }

            id = ViewIds.loading_progress;
            ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
            if (loadingProgress == null) {
                break missingId;
            }

            id = ViewIds.thumbnail_image;
            ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailImage == null) {
                break missingId;
            }

            id = ViewIds.body_web_view;
            RichTextWebView bodyWebView = ViewBindings.findChildViewById(rootView, id);
            if (bodyWebView == null) {
                break missingId;
            }

            // This is a cast, not a lookup. id keeps the body web view's value, but no break
            // follows, and a wrong root class throws ClassCastException here.
            SCConstraintLayout containerLayout = (SCConstraintLayout) rootView;

            // Lookups resume here; both views after the cast are still required.
            id = ViewIds.attachments_view;
            SelectedAttachmentsView attachmentsView = ViewBindings.findChildViewById(rootView, id);
            if (attachmentsView == null) {
                break missingId;
            }

            id = ViewIds.share_button;
            ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
            if (shareButton == null) {
                break missingId;
            }

            // The root is cast once more for rootLayout. containerLayout refers to that same
            // object.
            return new PostDetailBinding((SCConstraintLayout) rootView, headerImage, contentLayout,
                avatarImage, itemList, topDivider, bottomDivider, closeButton, groupSection,
                loadingProgress, thumbnailImage, bodyWebView, containerLayout, attachmentsView,
                shareButton);
        }
        // Converts the failing numeric id to its resource name and reports it as
        // NullPointerException.
        String missingFieldName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingFieldName));
    }
}
