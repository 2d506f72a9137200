/*
 * Holds typed references to the views of the chat message layout so that callers reach each widget
 * without repeated id lookups. inflate() builds the view tree from the layout resource, attaches
 * it to a parent only if asked, and passes the root to bind(). bind() looks up the required ids in
 * a fixed order. If every lookup succeeds, it hands all results to the private constructor; at the
 * first absent one it stops and throws. Instances come only from these two static methods, and
 * every field is final, so a binding never changes which views it points at.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.views.custom.SCTextView;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * Instances cannot be built directly because the constructor is private, so every binding has
 * passed the checks in bind().
 */
public final class ChatMessageBinding {
    /**
     * Kept private and exposed through getRoot(); it is the rootView given to bind(), cast to
     * RelativeLayout.
     */
    private final RelativeLayout rootLayout;
    /**
     * These fields are declared as plain View, so bind() accepts any view class under these ids,
     * and callers get only View methods unless they cast.
     */
    public final View topBar;
    public final View subHeader;
    public final View bodyPanel;
    public final View footerPanel;
    public final View actionBar;
    public final View contentPanel;
    public final View buttonBar;
    public final View infoPanel;
    public final View badgePanel;
    public final View overlayPanel;
    /**
     * From here on, the field types are concrete. The layout must declare views of these classes,
     * or a subclass, under the matching ids.
     */
    public final FrameLayout frameContainer;
    public final SCTextView titleText;
    public final ImageView imageLeft;
    public final ImageView imageRight;
    public final ImageView imageCenter;
    /**
     * Typed as ShapeableImageView rather than ImageView, so a plain ImageView under this id fails
     * in bind().
     */
    public final ShapeableImageView avatarImage;
    public final ImageView imageBadge;
    public final LinearLayout leftColumn;
    public final LinearLayout rightColumn;
    public final LinearLayout headerRow;
    public final LinearLayout footerRow;
    public final LinearLayout mediaRow;
    public final LinearLayout statusRow;
    public final LinearLayout infoRow;
    public final LinearLayout detailRow;
    public final LinearLayout commentRow;
    public final LinearLayout reactionRow;
    /**
     * Unlike its neighbours, bind() does not look this up by id. It assigns the root itself, so it
     * refers to the same object that getRoot() returns.
     */
    public final RelativeLayout bottomBar;
    /**
     * These text views are all required, like the other looked-up views. Each is checked for null
     * separately, and the order of the checks decides which missing id gets reported first.
     */
    public final SCTextView captionText;
    public final SCTextView subtitleText;
    public final SCTextView timeText;
    public final SCTextView nameText;
    public final SCTextView countText;
    public final SCTextView labelText;
    public final SCTextView valueText;
    public final SCTextView hintText;
    public final SCTextView statusText;
    public final SCTextView actionText;
    public final SCTextView detailText;
    public final SCTextView extraText;

    /**
     * Only bind() calls this constructor, and its argument order must match that call exactly.
     * Many parameters share a type, so two swapped arguments would still compile and would
     * silently bind the wrong widget to a field.
     */
    private ChatMessageBinding(RelativeLayout rootLayout, View topBar,
        View subHeader, View bodyPanel, View footerPanel,
        View actionBar, View contentPanel, View buttonBar,
        View infoPanel, View badgePanel, View overlayPanel,
        FrameLayout frameContainer, SCTextView titleText,
        ImageView imageLeft, ImageView imageRight, ImageView imageCenter,
        ShapeableImageView avatarImage, ImageView imageBadge,
        LinearLayout leftColumn, LinearLayout rightColumn,
        LinearLayout headerRow, LinearLayout footerRow,
        LinearLayout mediaRow, LinearLayout statusRow, LinearLayout infoRow,
        LinearLayout detailRow, LinearLayout commentRow,
        LinearLayout reactionRow, RelativeLayout bottomBar,
        SCTextView captionText, SCTextView subtitleText,
        SCTextView timeText, SCTextView nameText, SCTextView countText,
        SCTextView labelText, SCTextView valueText, SCTextView hintText,
        SCTextView statusText, SCTextView actionText,
        SCTextView detailText, SCTextView extraText) {
        this.rootLayout = rootLayout;
        this.topBar = topBar;
        this.subHeader = subHeader;
        this.bodyPanel = bodyPanel;
        this.footerPanel = footerPanel;
        this.actionBar = actionBar;
        this.contentPanel = contentPanel;
        this.buttonBar = buttonBar;
        this.infoPanel = infoPanel;
        this.badgePanel = badgePanel;
        this.overlayPanel = overlayPanel;
        this.frameContainer = frameContainer;
        this.titleText = titleText;
        this.imageLeft = imageLeft;
        this.imageRight = imageRight;
        this.imageCenter = imageCenter;
        this.avatarImage = avatarImage;
        this.imageBadge = imageBadge;
        this.leftColumn = leftColumn;
        this.rightColumn = rightColumn;
        this.headerRow = headerRow;
        this.footerRow = footerRow;
        this.mediaRow = mediaRow;
        this.statusRow = statusRow;
        this.infoRow = infoRow;
        this.detailRow = detailRow;
        this.commentRow = commentRow;
        this.reactionRow = reactionRow;
        this.bottomBar = bottomBar;
        this.captionText = captionText;
        this.subtitleText = subtitleText;
        this.timeText = timeText;
        this.nameText = nameText;
        this.countText = countText;
        this.labelText = labelText;
        this.valueText = valueText;
        this.hintText = hintText;
        this.statusText = statusText;
        this.actionText = actionText;
        this.detailText = detailText;
        this.extraText = extraText;
    }

    /**
     * Returns the top of the view tree: the view that inflate() created, or the view that the
     * caller passed to bind().
     */
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    /**
     * parent may be null only when attachToParent is false; otherwise parent.addView throws
     * NullPointerException.
     */
    public static ChatMessageBinding inflate(LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater derive layout params from
        // parent without adding the view; adding the view is left to the explicit step below.
        View root = inflater.inflate(LayoutIds.chat_message, parent, false);
        if (attachToParent) {
            // The view is attached before bind() runs. If bind() then throws for a missing id, the
            // new view stays in parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a RelativeLayout that contains every required id. Absent ids end in
     * NullPointerException, and a root of the wrong class ends in ClassCastException.
     */
    public static ChatMessageBinding bind(View rootView) {
        // Each lookup assigns this before it searches, so after any break it still holds the id
        // that was not found.
        int id;
        // Labeled block: each break jumps past the return to the error code after the block. The
        // only way to leave the block normally is the return, so reaching the throw always means a
        // lookup failed.
        missingId: {
            id = ViewIds.top_bar;
            View topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            id = ViewIds.sub_header;
            View subHeader = ViewBindings.findChildViewById(rootView, id);
            if (subHeader == null) {
                break missingId;
            }

            id = ViewIds.body_panel;
            View bodyPanel = ViewBindings.findChildViewById(rootView, id);
            if (bodyPanel == null) {
                break missingId;
            }

            id = ViewIds.footer_panel;
            View footerPanel = ViewBindings.findChildViewById(rootView, id);
            if (footerPanel == null) {
                break missingId;
            }

            id = ViewIds.action_bar;
            View actionBar = ViewBindings.findChildViewById(rootView, id);
            if (actionBar == null) {
                break missingId;
            }

            id = ViewIds.content_panel;
            View contentPanel = ViewBindings.findChildViewById(rootView, id);
            if (contentPanel == null) {
                break missingId;
            }

            id = ViewIds.button_bar;
            View buttonBar = ViewBindings.findChildViewById(rootView, id);
            if (buttonBar == null) {
                break missingId;
            }

            id = ViewIds.info_panel;
            View infoPanel = ViewBindings.findChildViewById(rootView, id);
            if (infoPanel == null) {
                break missingId;
            }

            id = ViewIds.badge_panel;
            View badgePanel = ViewBindings.findChildViewById(rootView, id);
            if (badgePanel == null) {
                break missingId;
            }

            id = ViewIds.overlay_panel;
            View overlayPanel = ViewBindings.findChildViewById(rootView, id);
            if (overlayPanel == null) {
                break missingId;
            }

            id = ViewIds.frame_container;
            // findChildViewById is generic, so its result is cast to the declared local type. A
            // view of another class with this id throws ClassCastException instead of the
            // missing-view error.
            FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
            if (frameContainer == null) {
                break missingId;
            }

            id = ViewIds.message_title_text;
            SCTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.image_left;
            ImageView imageLeft = ViewBindings.findChildViewById(rootView, id);
            if (imageLeft == null) {
                break missingId;
            }

            id = ViewIds.image_right;
            ImageView imageRight = ViewBindings.findChildViewById(rootView, id);
            if (imageRight == null) {
                break missingId;
            }

            id = ViewIds.image_center;
            ImageView imageCenter = ViewBindings.findChildViewById(rootView, id);
            if (imageCenter == null) {
                break missingId;
            }

            id = ViewIds.message_avatar_image;
            // The lookup succeeds only if the view under this id is a ShapeableImageView or a
            // subclass of it.
            ShapeableImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = ViewIds.image_badge;
            ImageView imageBadge = ViewBindings.findChildViewById(rootView, id);
            if (imageBadge == null) {
                break missingId;
            }

            id = ViewIds.left_column;
            LinearLayout leftColumn = ViewBindings.findChildViewById(rootView, id);
            if (leftColumn == null) {
                break missingId;
            }

            id = ViewIds.right_column;
            LinearLayout rightColumn = ViewBindings.findChildViewById(rootView, id);
            if (rightColumn == null) {
                break missingId;
            }

            id = ViewIds.header_row;
            LinearLayout headerRow = ViewBindings.findChildViewById(rootView, id);
            if (headerRow == null) {
                break missingId;
            }

            id = ViewIds.footer_row;
            LinearLayout footerRow = ViewBindings.findChildViewById(rootView, id);
            if (footerRow == null) {
                break missingId;
            }

            id = ViewIds.media_row;
            LinearLayout mediaRow = ViewBindings.findChildViewById(rootView, id);
            if (mediaRow == null) {
                break missingId;
            }

            id = ViewIds.status_row;
            LinearLayout statusRow = ViewBindings.findChildViewById(rootView, id);
            if (statusRow == null) {
                break missingId;
            }

            id = ViewIds.info_row;
            LinearLayout infoRow = ViewBindings.findChildViewById(rootView, id);
            if (infoRow == null) {
                break missingId;
            }

            id = ViewIds.detail_row;
            LinearLayout detailRow = ViewBindings.findChildViewById(rootView, id);
            if (detailRow == null) {
                break missingId;
            }

            id = ViewIds.comment_row;
            LinearLayout commentRow = ViewBindings.findChildViewById(rootView, id);
            if (commentRow == null) {
                break missingId;
            }

            id = ViewIds.reaction_row;
            LinearLayout reactionRow = ViewBindings.findChildViewById(rootView, id);
            if (reactionRow == null) {
                break missingId;
            }

            // This is a cast of the root, not a lookup, so id is left unchanged. If rootView is
            // not a RelativeLayout, this throws ClassCastException at this point, after all
            // earlier lookups have passed.
            RelativeLayout bottomBar = (RelativeLayout) rootView;

            // Id lookups resume here. A failure from now on reports caption_text or one of the
            // later ids.
            id = ViewIds.caption_text;
            SCTextView captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            id = ViewIds.subtitle_text;
            SCTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ViewIds.time_text;
            SCTextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            id = ViewIds.name_text;
            SCTextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = ViewIds.count_text;
            SCTextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            id = ViewIds.label_text;
            SCTextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = ViewIds.value_text;
            SCTextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = ViewIds.hint_text;
            SCTextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = ViewIds.status_text;
            SCTextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = ViewIds.action_text;
            SCTextView actionText = ViewBindings.findChildViewById(rootView, id);
            if (actionText == null) {
                break missingId;
            }

            id = ViewIds.detail_text;
            SCTextView detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            id = ViewIds.extra_text;
            SCTextView extraText = ViewBindings.findChildViewById(rootView, id);
            if (extraText == null) {
                break missingId;
            }

            // The root is cast again for rootLayout. The same object also goes in as bottomBar, so
            // both fields hold one reference.
            return new ChatMessageBinding((RelativeLayout) rootView, topBar, subHeader, bodyPanel,
                footerPanel, actionBar, contentPanel, buttonBar, infoPanel, badgePanel, overlayPanel,
                frameContainer, titleText, imageLeft, imageRight, imageCenter, avatarImage, imageBadge,
                leftColumn, rightColumn, headerRow, footerRow, mediaRow, statusRow, infoRow, detailRow,
                commentRow, reactionRow, bottomBar, captionText, subtitleText, timeText, nameText,
                countText, labelText, valueText, hintText, statusText, actionText, detailText,
                extraText);
        }
        // getResources().getResourceName turns the numeric id into its "package:type/entry" name,
        // so the message names the view instead of showing a bare integer.
        String missingFieldName = rootView.getResources().getResourceName(id);
        // The failure is reported as NullPointerException, so callers that want to handle a layout
        // lacking a view must catch that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingFieldName));
    }

}
