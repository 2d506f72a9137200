/*
 * Holds typed references to the views of the expandable_item layout, so callers can reach each
 * view without looking it up. inflate builds the tree from LayoutIds.expandable_item, can add it
 * to a parent, and passes the root to bind. bind looks up thirty children by id in a fixed order
 * and gives them, along with the root, to the private constructor. If a lookup finds nothing, bind
 * throws with that view's resource name. The object keeps no state besides these final references,
 * which the constructor sets once.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.garrivik.milestone.views.custom.DetailTextView;
import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.NoScrollTextView;
import com.garrivik.milestone.views.custom.SCTextView;

import app.res.LayoutIds;
import app.res.ViewIds;

public final class ExpandableItemBinding {
    /**
     * The inflated layout root, exposed only through getRoot. It is the same object as rootLayout,
     * because bind casts the one passed view for both.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final SCTextView actionText;

    @NonNull
    public final RelativeLayout actionRow;

    @NonNull
    public final NoScrollTextView bodyText;

    @NonNull
    public final SCTextView captionText;

    @NonNull
    public final SCTextView countText;

    /**
     * Its type comes from the variable bind assigns it to, so a view under detail_container that
     * is not a LinearLayout fails with ClassCastException rather than being reported as missing.
     */
    @NonNull
    public final LinearLayout detailContainer;

    @NonNull
    public final DetailTextView detailText;

    /**
     * Typed as plain View, so any view type under the divider id satisfies bind, and callers get
     * only View methods unless they cast.
     */
    @NonNull
    public final View divider;

    /**
     * Also plain View: bind accepts any kind of view with the empty_layout id.
     */
    @NonNull
    public final View emptyLayout;

    /**
     * Filled from expandable_summary, a separate view from expandableText, which comes from the
     * expandable_text id.
     */
    @NonNull
    public final ExpandableTextView expandableSummary;

    @NonNull
    public final ExpandableTextView expandableText;

    @NonNull
    public final RelativeLayout footerRow;

    @NonNull
    public final RelativeLayout headerRow;

    @NonNull
    public final RelativeLayout leftPanel;

    @NonNull
    public final ImageView leftIcon;

    /**
     * Typed as TextView rather than one of the custom text classes, so any TextView subclass with
     * the badge_text id is accepted.
     */
    @NonNull
    public final TextView badgeText;

    @NonNull
    public final SCTextView labelText;

    @NonNull
    public final RelativeLayout menuLayout;

    @NonNull
    public final SCTextView titleText;

    @NonNull
    public final NoScrollTextView noteText;

    @NonNull
    public final SCTextView subtitleText;

    @NonNull
    public final NoScrollTextView summaryText;

    @NonNull
    public final SCTextView statusText;

    @NonNull
    public final ImageView thumbnailImage;

    @NonNull
    public final SCTextView timeText;

    @NonNull
    public final RelativeLayout rightPanel;

    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final RelativeLayout bottomLayout;

    @NonNull
    public final LinearLayout iconRow;

    @NonNull
    public final RelativeLayout overlayLayout;

    /**
     * Not looked up by id: bind stores the root view itself here. It therefore exists even when no
     * child carries the layout's own id, and it equals getRoot().
     */
    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * Only bind calls this private constructor. Its parameter order differs from the field
     * declaration order, and many parameters share a type, such as the SCTextView and
     * RelativeLayout ones. Swapping two same-typed arguments in bind still compiles but wires the
     * wrong views. Arguments are stored without null checks; bind's checks are what keep them
     * non-null.
     */
    private ExpandableItemBinding(@NonNull RelativeLayout rootView, @NonNull SCTextView actionText,
        @NonNull LinearLayout detailContainer, @NonNull View divider,
        @NonNull SCTextView captionText, @NonNull RelativeLayout actionRow,
        @NonNull RelativeLayout footerRow, @NonNull SCTextView countText,
        @NonNull NoScrollTextView bodyText, @NonNull SCTextView labelText,
        @NonNull ExpandableTextView expandableSummary, @NonNull SCTextView titleText,
        @NonNull DetailTextView detailText, @NonNull SCTextView subtitleText,
        @NonNull NoScrollTextView noteText, @NonNull RelativeLayout headerRow,
        @NonNull RelativeLayout leftPanel, @NonNull ImageView leftIcon,
        @NonNull LinearLayout iconRow, @NonNull ImageView thumbnailImage,
        @NonNull View emptyLayout, @NonNull RelativeLayout menuLayout,
        @NonNull SCTextView statusText, @NonNull SCTextView timeText,
        @NonNull NoScrollTextView summaryText, @NonNull ExpandableTextView expandableText,
        @NonNull RelativeLayout rightPanel, @NonNull TextView badgeText,
        @NonNull RelativeLayout rootLayout, @NonNull RelativeLayout bottomLayout,
        @NonNull RelativeLayout overlayLayout, @NonNull ImageView rightIcon) {
        this.rootView = rootView;
        this.actionText = actionText;
        this.detailContainer = detailContainer;
        this.divider = divider;
        this.captionText = captionText;
        this.actionRow = actionRow;
        this.footerRow = footerRow;
        this.countText = countText;
        this.bodyText = bodyText;
        this.labelText = labelText;
        this.expandableSummary = expandableSummary;
        this.titleText = titleText;
        this.detailText = detailText;
        this.subtitleText = subtitleText;
        this.noteText = noteText;
        this.headerRow = headerRow;
        this.leftPanel = leftPanel;
        this.leftIcon = leftIcon;
        this.iconRow = iconRow;
        this.thumbnailImage = thumbnailImage;
        this.emptyLayout = emptyLayout;
        this.menuLayout = menuLayout;
        this.statusText = statusText;
        this.timeText = timeText;
        this.summaryText = summaryText;
        this.expandableText = expandableText;
        this.rightPanel = rightPanel;
        this.badgeText = badgeText;
        this.rootLayout = rootLayout;
        this.bottomLayout = bottomLayout;
        this.overlayLayout = overlayLayout;
        this.rightIcon = rightIcon;
    }

    /**
     * Returns the RelativeLayout that bind received, the same object as rootLayout.
     */
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToRoot false even when attaching. LayoutInflater then uses parent only
     * to build the root's layout params and returns the layout root itself rather than parent. The
     * view is then added by hand.
     */
    @NonNull
    public static ExpandableItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.expandable_item, parent, false);
        if (attachToParent) {
            // Runs before bind, so if bind later throws, the inflated view stays inside parent.
            // When attachToParent is true, parent must be non-null, since addView is called on it.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup uses ViewBindings.findChildViewById, which searches the children of rootView and
     * their descendants but never matches rootView itself. A failed check breaks out of the
     * labeled block to the throw, with id still holding the id just tried. A full pass returns
     * inside the block, so the throw runs only on failure. Example: if both action_text and
     * divider are absent, the check at action_text fails first, and only that name is reported.
     */
    @NonNull
    public static ExpandableItemBinding bind(@NonNull View rootView) {
        // On a missing view, leaves the block with that view's id.
        int id;
        missingId: {
            // Lookup order decides which id is reported when several are missing. It follows the
            // constructor's parameter order, which makes the final call easy to check against it.
            id = ViewIds.action_text;
            // The generic lookup takes its type from this variable, so a view of another type
            // under the id throws ClassCastException at this assignment instead of reaching the
            // null check.
            SCTextView actionText = ViewBindings.findChildViewById(rootView, id);
            if (actionText == null) {
                break missingId;
            }

            id = ViewIds.detail_container;
            LinearLayout detailContainer = ViewBindings.findChildViewById(rootView, id);
            if (detailContainer == null) {
                break missingId;
            }

            id = ViewIds.divider;
            // Typed as View, so this check fails only when the id is absent, whatever the view's
            // type.
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = ViewIds.caption_text;
            SCTextView captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            id = ViewIds.action_row;
            RelativeLayout actionRow = ViewBindings.findChildViewById(rootView, id);
            if (actionRow == null) {
                break missingId;
            }

            id = ViewIds.footer_row;
            RelativeLayout footerRow = ViewBindings.findChildViewById(rootView, id);
            if (footerRow == null) {
                break missingId;
            }

            id = ViewIds.count_text;
            SCTextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            id = ViewIds.body_text;
            NoScrollTextView bodyText = ViewBindings.findChildViewById(rootView, id);
            if (bodyText == null) {
                break missingId;
            }

            id = ViewIds.label_text;
            SCTextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = ViewIds.expandable_summary;
            ExpandableTextView expandableSummary = ViewBindings.findChildViewById(rootView, id);
            if (expandableSummary == null) {
                break missingId;
            }

            id = ViewIds.title_text;
            SCTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.detail_text;
            DetailTextView detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            id = ViewIds.subtitle_text;
            SCTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ViewIds.note_text;
            NoScrollTextView noteText = ViewBindings.findChildViewById(rootView, id);
            if (noteText == null) {
                break missingId;
            }

            id = ViewIds.header_row;
            RelativeLayout headerRow = ViewBindings.findChildViewById(rootView, id);
            if (headerRow == null) {
                break missingId;
            }

            id = ViewIds.left_panel;
            RelativeLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
            if (leftPanel == null) {
                break missingId;
            }

            id = ViewIds.left_icon;
            ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
            if (leftIcon == null) {
                break missingId;
            }

            // Unlike most ids here, this one is camel-cased (iconRow), as are rightPanel,
            // bottomLayout and overlayLayout. The ViewIds names must match the layout exactly.
            id = ViewIds.iconRow;
            LinearLayout iconRow = ViewBindings.findChildViewById(rootView, id);
            if (iconRow == null) {
                break missingId;
            }

            id = ViewIds.thumbnail_image;
            ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailImage == null) {
                break missingId;
            }

            id = ViewIds.empty_layout;
            // A plain View lookup again: only absence, not type, can fail here.
            View emptyLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyLayout == null) {
                break missingId;
            }

            id = ViewIds.menu_layout;
            RelativeLayout menuLayout = ViewBindings.findChildViewById(rootView, id);
            if (menuLayout == null) {
                break missingId;
            }

            id = ViewIds.status_text;
            SCTextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = ViewIds.time_text;
            SCTextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            id = ViewIds.summary_text;
            NoScrollTextView summaryText = ViewBindings.findChildViewById(rootView, id);
            if (summaryText == null) {
                break missingId;
            }

            id = ViewIds.expandable_text;
            ExpandableTextView expandableText = ViewBindings.findChildViewById(rootView, id);
            if (expandableText == null) {
                break missingId;
            }

            id = ViewIds.rightPanel;
            RelativeLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
            if (rightPanel == null) {
                break missingId;
            }

            id = ViewIds.badge_text;
            // Any TextView subclass passes, since the variable is a TextView.
            TextView badgeText = ViewBindings.findChildViewById(rootView, id);
            if (badgeText == null) {
                break missingId;
            }

            // Not a lookup: this is the root itself, so id still holds badge_text's value. A root
            // that is not a RelativeLayout throws ClassCastException here rather than the
            // missing-view error.
            RelativeLayout rootLayout = (RelativeLayout) rootView;

            id = ViewIds.bottomLayout;
            RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = ViewIds.overlayLayout;
            RelativeLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
            if (overlayLayout == null) {
                break missingId;
            }

            id = ViewIds.right_icon;
            ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
            if (rightIcon == null) {
                break missingId;
            }

            // rootView is cast a second time here, so the private root and rootLayout are one
            // object.
            return new ExpandableItemBinding((RelativeLayout) rootView, actionText,
                    detailContainer, divider, captionText, actionRow, footerRow, countText,
                    bodyText, labelText, expandableSummary, titleText, detailText, subtitleText,
                    noteText, headerRow, leftPanel, leftIcon, iconRow, thumbnailImage,
                    emptyLayout, menuLayout, statusText, timeText, summaryText, expandableText,
                    rightPanel, badgeText, rootLayout, bottomLayout, overlayLayout, rightIcon);
        }
        // getResourceName returns the full package:type/entry name for the id. An id not present
        // in the resources throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view surfaces as NullPointerException, so code that wants to recover from a
        // layout lacking a required view must catch that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
