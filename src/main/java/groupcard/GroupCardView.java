package groupcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.models.response.Groups;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.FireBaseUtil;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.SCTextView;

import app.events.SharedComponentHolder;
import app.groups.GroupToggle;

import app.groups3.GroupsApiClient;

import app.res.DimenRes;
import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import app.theme.ThemeColors;

/**
 * GroupCardView is a custom view for displaying group information in a card format.
 * It shows group details like name, description, group icon, and provides a way to join the group.
 * <p>
 * This view supports displaying group data, handling join requests, and updating the UI based on
 * the group's membership status.
 */
public class GroupCardView extends RelativeLayout implements View.OnClickListener {
    // Container and views for group card display
    private ConstraintLayout container;
    private ShapeableImageView icon;
    private SCTextView nameText;
    private SCTextView descriptionText;
    private LinearLayout joinButton;
    private ImageView lockIcon;
    private SCTextView joinLabel;
    private ProgressBar progressBar;
    /**
     * Stays null until setGroupData is called, and bindGroupData does nothing while it is null.
     */
    private Groups group;
    private SCTextView statusText;

    public GroupCardView(Context context) {
        super(context);
        // Inflation must run before any view is used, because findViews resolves the child ids of
        // the layout inflated into this view.
        this.init(context);
    }

    /**
     * Initializes the views by finding references from the view hierarchy.
     */
    private void findViews() {
        container = findViewById(ViewIds.card_container);
        icon = findViewById(ViewIds.group_icon);
        nameText = findViewById(ViewIds.group_name);
        descriptionText = findViewById(ViewIds.group_description);
        joinButton = findViewById(ViewIds.join_group_btn);
        lockIcon = findViewById(ViewIds.lock_pad_icon);
        joinLabel = findViewById(ViewIds.join_group_text);
        progressBar = findViewById(ViewIds.progress_bar);
        statusText = findViewById(ViewIds.text_status);
    }

    /**
     * Initializes the view by inflating the layout and finding the required view references.
     *
     * @param context The context in which the view is being used.
     */
    private void init(Context context) {
        // Inflate the layout of the view
        LayoutInflater.from(context).inflate(LayoutIds.view_card_group, this);

        // Find individual views
        findViews();

        // Set a click listener for the join button
        joinButton.setOnClickListener(this);
    }

    /**
     * Sets the default icon for the group when no icon is provided.
     * It applies a default image, color filter, and background styling to the icon.
     */
    private void setDefaultIcon() {
        icon.setImageResource(DrawableRes.img_group);
        icon.setColorFilter(ThemeColors.getInstance(getContext()).getPrimaryDarkColor());
        icon.setBackgroundResource(DrawableRes.image_home_bg);
        DisplayUtils.getInstance().addRoundedCorner(icon, DimenRes.tab_selected_margin);
        ColoriseUtil.coloriseBackgroundView(icon, ThemeColors.getInstance(getContext()).getSecondaryColor());
    }

    /**
     * Binds the group data to the view elements such as name, description, icon, and join button visibility.
     * It also handles the different states of the group (e.g., membership status, security type).
     */
    private void bindGroupData() {
        if (group != null) {
            // Set group icon if available, otherwise set a default icon
            if (ObjectHelper.isNotEmpty(group.getIcon())) {
                // Undo the tint and background that setDefaultIcon may have left from an earlier
                // bind, otherwise the loaded image would show through the primary-dark color
                // filter.
                icon.clearColorFilter();
                icon.setBackground(null);
                DisplayUtils.getInstance().addRoundedCorner(icon, DimenRes.tab_selected_margin);
                GlideUtils.loadImage(group.getIcon(), DrawableRes.img_group, icon);
            } else {
                setDefaultIcon();
            }

            // Set group name and description text
            if (ObjectHelper.isNotEmpty(group.getName())) {
                nameText.setText(group.getName());
            } else {
                // Cleared explicitly so that rebinding with an empty name does not keep the
                // previous group's name.
                nameText.setText("");
            }

            if (ObjectHelper.isNotEmpty(group.getDescription())) {
                descriptionText.setText(group.getDescription());
            } else {
                descriptionText.setText("");
            }

            // Hide progress bar and status text by default
            progressBar.setVisibility(GONE);
            statusText.setVisibility(GONE);
            
            // && binds tighter than ||, so members always take this branch. Non-members take it
            // only when the group is GATED and the status is pending or rejected, compared
            // case-insensitively. A null status goes to the join branch.
            if (group.isMember() || group.getSecurity().equalsIgnoreCase("GATED") && group.getStatus() != null && (group.getStatus().equalsIgnoreCase("pending") || group.getStatus().equalsIgnoreCase("rejected"))) {
                // INVISIBLE rather than GONE keeps the button's space, so the card layout does not
                // shift when the status text replaces it.
                joinButton.setVisibility(INVISIBLE);
                statusText.setVisibility(VISIBLE);
                
                // Display appropriate status text based on group security type
                if (group != null) {
                    // Any other case reaching here is a member, so it shows the already-member
                    // text.
                    if (group.getSecurity().equalsIgnoreCase("PUBLIC")) {
                        statusText.setText(StringIds.already_member);
                    } else if (group.getSecurity().equalsIgnoreCase("GATED") && group.getStatus() != null && group.getStatus().equalsIgnoreCase("pending")) {
                        statusText.setText(StringIds.joined_pending);
                    } else if (group.getSecurity().equalsIgnoreCase("GATED") && group.getStatus() != null && group.getStatus().equalsIgnoreCase("rejected")) {
                        statusText.setText(StringIds.join_request_rejected);
                    } else {
                        statusText.setText(StringIds.already_member);
                    }
                }
            } else {
                // The label is made visible again because onClick hides it, so a rebind restores
                // the idle join state.
                joinButton.setVisibility(VISIBLE);
                joinLabel.setVisibility(VISIBLE);
                
                // Show lock icon if the group is gated, otherwise hide it
                if (ObjectHelper.isNotEmpty(group.getSecurity()) && group.getSecurity().equalsIgnoreCase("GATED")) {
                    lockIcon.setImageDrawable(ColoriseUtil.getTintedDrawable(getResources(), DrawableRes.ic_lock_active, ThemeColors.getInstance(getContext()).getPrimaryColor()));
                    lockIcon.setVisibility(VISIBLE);
                    int padding = DisplayUtils.getInstance().convertDpToPixel(8f);
                    // The gated button uses 25dp of side padding against 34dp for the unlocked
                    // one. That frees 9dp per side, 18dp in total, for the lock icon, so both
                    // buttons come out at similar widths.
                    int paddingHori = DisplayUtils.getInstance().convertDpToPixel(25f);
                    joinButton.setPadding(paddingHori, padding, paddingHori, padding);
                } else {
                    lockIcon.setVisibility(GONE);
                    int padding = DisplayUtils.getInstance().convertDpToPixel(8f);
                    int paddingHori = DisplayUtils.getInstance().convertDpToPixel(34f);
                    joinButton.setPadding(paddingHori, padding, paddingHori, padding);
                }
            }

            // Colorize the UI elements based on the current theme
            ColoriseUtil.coloriseText(descriptionText, ThemeColors.getInstance(getContext()).getTextDarkGrayColor());
            // Theme colors are applied on every bind, not just once in init.
            ColoriseUtil.coloriseText(nameText, ThemeColors.getInstance(getContext()).getTextDarkColor());
            ColoriseUtil.coloriseText(statusText, ThemeColors.getInstance(getContext()).getTextDarkColor());
            ColoriseUtil.coloriseShapeDrawable(joinButton, ThemeColors.getInstance(getContext()).getTertiaryLightColor(), ThemeColors.getInstance(getContext()).getTertiaryLightColor(), 1);
            ColoriseUtil.coloriseText(joinLabel, ThemeColors.getInstance(getContext()).getPrimaryColor());
        }
    }

    /**
     * Handles the click event for the join button.
     * When clicked, it joins the group and updates the group toggle state.
     *
     * @param view The view that was clicked (in this case, the join button).
     */
    @Override
    public void onClick(View view) {
        // These loading states are not reverted here. They last until setGroupData binds again.
        joinLabel.setVisibility(INVISIBLE);
        // Only a visible lock is hidden. A GONE lock stays GONE, because switching it to INVISIBLE
        // would reserve its space and shift the button content.
        if (lockIcon.getVisibility() == VISIBLE)
            lockIcon.setVisibility(INVISIBLE);
        progressBar.setVisibility(VISIBLE);
        // The analytics event fires on every tap, before the join call is made.
        FireBaseUtil.getInstance().triggerEvent("chatGrp_joined");

        // Call the API to join the group
        GroupsApiClient.getInstance().joinGroup(group.getId(), CyroToUtilsMemoryCache.getInstanceSafe().getSpotId());
        // The toggle event is posted as soon as joinGroup returns, without waiting for a join
        // result.
        SharedComponentHolder.getComponent().post(new GroupToggle(true));
    }

    /**
     * Sets the group data for the view and triggers the binding process to update the UI.
     *
     * @param groups The group data to display.
     */
    public void setGroupData(Groups groups) {
        // Replaces the group and rebinds at once, so repeated calls fully reset the card for the
        // new data.
        group = groups;
        bindGroupData();
    }
}
