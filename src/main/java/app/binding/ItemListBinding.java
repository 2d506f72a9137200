/*
 * Binds the item_list layout, whose root is a RelativeLayout, to the root plus nineteen typed
 * child references: header, titles, caption, description, image, a nested RecyclerView, two
 * loading buttons, a view-more button and a footer. inflate builds the view from item_list and
 * hands it to bind, and bind can also be called directly on a view built elsewhere. Every child is
 * required: bind looks them up in a fixed order and throws NullPointerException naming the first
 * missing one. So a built instance has all fields non-null, each set once by the private
 * constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.garrivik.milestone.views.custom.ExpandableTextView;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.garrivik.milestone.views.custom.NoScrollTextView;
import com.garrivik.milestone.views.custom.SCTextView;

import app.res.LayoutIds;
import app.res.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class ItemListBinding {

    /**
     * Private, so the root is only reached through getRoot; unlike in ImageRowBinding, the root
     * and relativeheader are different views, the latter found by ID.
     */
    private final RelativeLayout rootView;

    /**
     * Typed as plain View, so bind stores whatever view carries bottom_view without a cast.
     */
    public final View bottomView;

    public final SCTextView captionText;

    public final RelativeLayout footerLayout;

    public final RelativeLayout headerView;

    public final SCTextView tvFooter;

    /**
     * Layout helpers such as this Barrier are looked up like visible views, so removing it from
     * the layout makes bind throw.
     */
    public final Barrier listBottom;

    public final MaterialButton viewMoreButton;

    public final LoadingButton tvPrimaryButton;

    public final LoadingButton tvSecondaryButton;

    public final SCTextView tvRowText;

    public final NoScrollTextView descriptionText;

    public final ImageView itemImage;

    public final ConstraintLayout listContainer;

    public final LinearLayout llButtons;

    /**
     * Only bound here; nothing in this class sets its adapter or layout manager.
     */
    public final RecyclerView listItems;

    public final ExpandableTextView expandableText;

    public final SCTextView tvSubTitle;

    public final SCTextView tvTitle;

    public final RelativeLayout relativeheader;

    /**
     * Private, so bind is the only path to an instance; values are stored as given, without
     * checks, since bind has already rejected nulls.
     */
    private ItemListBinding(RelativeLayout rootView, View bottomView,
            SCTextView captionText, RelativeLayout footerLayout,
            RelativeLayout headerView, SCTextView tvFooter,
            Barrier listBottom, MaterialButton viewMoreButton,
            LoadingButton tvPrimaryButton, LoadingButton tvSecondaryButton,
            SCTextView tvRowText, NoScrollTextView descriptionText,
            ImageView itemImage, ConstraintLayout listContainer,
            LinearLayout llButtons, RecyclerView listItems,
            ExpandableTextView expandableText, SCTextView tvSubTitle,
            SCTextView tvTitle, RelativeLayout relativeheader) {
        this.rootView = rootView;
        this.bottomView = bottomView;
        this.captionText = captionText;
        this.footerLayout = footerLayout;
        this.headerView = headerView;
        this.tvFooter = tvFooter;
        this.listBottom = listBottom;
        this.viewMoreButton = viewMoreButton;
        this.tvPrimaryButton = tvPrimaryButton;
        this.tvSecondaryButton = tvSecondaryButton;
        this.tvRowText = tvRowText;
        this.descriptionText = descriptionText;
        this.itemImage = itemImage;
        this.listContainer = listContainer;
        this.llButtons = llButtons;
        this.listItems = listItems;
        this.expandableText = expandableText;
        this.tvSubTitle = tvSubTitle;
        this.tvTitle = tvTitle;
        this.relativeheader = relativeheader;
    }

    /**
     * Each lookup searches below rootView, not rootView itself, and a hit of the wrong class
     * throws ClassCastException rather than the NullPointerException used for absent views. The
     * order of the lookups decides which ID is reported: with both caption_text and tv_title
     * absent, the message names caption_text.
     */
    public static ItemListBinding bind(View rootView) {
        // id always holds the last looked-up view, so a missing one can be reported by name.
        int id;
        missingId: {
            id = ViewIds.bottom_view;
            View bottomView = ViewBindings.findChildViewById(rootView, id);
            if (bottomView == null) {
                break missingId;
            }

            id = ViewIds.caption_text;
            SCTextView captionText = (SCTextView) ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            id = ViewIds.footer_layout;
            RelativeLayout footerLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = ViewIds.header_view;
            RelativeLayout headerView = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (headerView == null) {
                break missingId;
            }

            id = ViewIds.tv_footer;
            SCTextView tvFooter = (SCTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvFooter == null) {
                break missingId;
            }

            id = ViewIds.list_bottom;
            Barrier listBottom = (Barrier) ViewBindings.findChildViewById(rootView, id);
            if (listBottom == null) {
                break missingId;
            }

            id = ViewIds.view_more_button;
            MaterialButton viewMoreButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (viewMoreButton == null) {
                break missingId;
            }

            id = ViewIds.tv_primary_button;
            LoadingButton tvPrimaryButton = (LoadingButton) ViewBindings.findChildViewById(rootView, id);
            if (tvPrimaryButton == null) {
                break missingId;
            }

            id = ViewIds.tv_secondary_button;
            LoadingButton tvSecondaryButton = (LoadingButton) ViewBindings.findChildViewById(rootView, id);
            if (tvSecondaryButton == null) {
                break missingId;
            }

            id = ViewIds.tv_row_text;
            SCTextView tvRowText = (SCTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvRowText == null) {
                break missingId;
            }

            id = ViewIds.description_text;
            NoScrollTextView descriptionText = (NoScrollTextView) ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = ViewIds.item_image;
            ImageView itemImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (itemImage == null) {
                break missingId;
            }

            id = ViewIds.list_container;
            ConstraintLayout listContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (listContainer == null) {
                break missingId;
            }

            id = ViewIds.ll_buttons;
            LinearLayout llButtons = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llButtons == null) {
                break missingId;
            }

            id = ViewIds.list_items;
            RecyclerView listItems = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (listItems == null) {
                break missingId;
            }

            id = ViewIds.expandable_text;
            ExpandableTextView expandableText = (ExpandableTextView) ViewBindings.findChildViewById(rootView, id);
            if (expandableText == null) {
                break missingId;
            }

            id = ViewIds.tv_sub_title;
            SCTextView tvSubTitle = (SCTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvSubTitle == null) {
                break missingId;
            }

            id = ViewIds.tv_title;
            SCTextView tvTitle = (SCTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Found as a child by ID, so this header sits inside the root rather than being the
            // root.
            id = ViewIds.relativeheader;
            RelativeLayout relativeheader = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (relativeheader == null) {
                break missingId;
            }

            // The root is cast only after every child is found, so a root that is not a
            // RelativeLayout fails with ClassCastException only when all nineteen children exist.
            return new ItemListBinding((RelativeLayout) rootView, bottomView, captionText,
                footerLayout, headerView, tvFooter, listBottom, viewMoreButton,
                tvPrimaryButton, tvSecondaryButton, tvRowText, descriptionText, itemImage,
                listContainer, llButtons, listItems, expandableText, tvSubTitle, tvTitle,
                relativeheader);
        }
        // Reached only through a break; the label and this local share the name missingId, which
        // Java allows because labels and variables live in separate namespaces.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates with attaching forced off so parent only supplies layout parameters, then adds the
     * view itself when asked; with attachToParent true, parent must not be null or addView throws
     * NullPointerException. bind runs after the add, so a missing child throws while the view is
     * already in parent.
     */
    public static ItemListBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.item_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns the same RelativeLayout that was passed to bind or inflated.
     */
    public RelativeLayout getRoot() {
        return rootView;
    }
}
