/*
 * Renders one user row in a list: an avatar image or initial, the name, an online-status icon, an
 * admin label, and chat, info and overflow buttons. The constructor inflates the row layout and
 * looks up its child views once. bind then fills them from a SpotUser and a source string and
 * stores both in fields. The click handlers and updateThreeDotVisibility read those fields later,
 * so bind must run before them. Which controls show depends on whether the user is the signed-in
 * user, on whether the source is "FROM_CHAT", and on flags read from CyroToUtilsMemoryCache.
 */
package com.garrivik.milestone.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.home.CyroToUtilsMemoryCache;
import com.garrivik.milestone.home.chats.ChatFragment;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.SCTextView;

import app.extensions.StringUtilsKt;
import app.image.ResourceLoadListener;
import app.res.ColorRes;
import app.res.DimenRes;
import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.ResourceIdsL;
import app.res.ViewIds;
import app.theme.ThemeColors;

public class UserListItemView extends FrameLayout implements View.OnClickListener {

    /**
     * Kept for the Activity cast in onClick; the view must be built with an Activity context or
     * that cast throws ClassCastException.
     */
    private Context context;
    private ShapeableImageView avatarView;
    private SCTextView nameView;
    ConstraintLayout container;
    private SCTextView adminView;
    protected ImageView chatButton;
    protected ImageView infoButton;
    public ImageView threeDotButton;
    private SCTextView initialsView;
    private ImageView statusIcon;
    /**
     * Set by bind and read by the chat click, the avatar click and updateThreeDotVisibility; it
     * stays null until bind runs.
     */
    private SpotUser user;
    /**
     * Records where the list is shown; the value "FROM_CHAT" hides the chat and overflow buttons.
     */
    private String source;

    public UserListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Full width and height from content, so each row spans the width of its list.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflating with this as root attaches the layout's views directly under this FrameLayout,
        // which is why the findViewById calls below find them.
        LayoutInflater.from(context).inflate(LayoutIds.userListItem, this);
        avatarView = findViewById(ViewIds.avatar);
        avatarView.setVisibility(VISIBLE);
        nameView = findViewById(ViewIds.userName);
        initialsView = findViewById(ViewIds.initials);
        adminView = findViewById(ViewIds.adminLabel);
        chatButton = findViewById(ViewIds.chatButton);
        infoButton = findViewById(ViewIds.infoButton);
        threeDotButton = findViewById(ViewIds.threeDotButton);
        statusIcon = findViewById(ViewIds.statusIcon);
        container = findViewById(ViewIds.container);
        ColoriseUtil.coloriseBackgroundView(container, ContextCompat.getColor(getContext(), ColorRes.itemBackground));
        // Only the avatar is routed to this class's onClick; the chat and info buttons get their
        // own listeners in bind.
        avatarView.setOnClickListener(this);
    }

    /**
     * Requests the profile image through GlideUtils into avatar, with a listener that styles the
     * result; a null user does nothing.
     */
    private void loadProfileImage(SpotUser user, ImageView avatar, SCTextView initials) {
        if (user !=null)  {
            GlideUtils.loadImage(user.getProfileImage(), new ResourceLoadListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource)
                {
                    // On failure the avatar falls back to the capitalised first character of the
                    // name, tinted the same way as the no-image branch in bind.
                    initials.setText(String.valueOf(StringUtilsKt.capitalize(user.getName()).charAt(0)));
                    ColoriseUtil.coloriseText(initials, ThemeColors.getInstance(initials.getContext()).getPrimaryDarkColor());
                    avatar.setColorFilter(ThemeColors.getInstance(avatar.getContext()).getSecondaryColor());
                    initials.setVisibility(View.VISIBLE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource)
                {
                    // Styling is applied only while the view still has a context.
                    if (getContext() != null) {
                        avatar.clearColorFilter();
                        avatar.setBackground(ContextCompat.getDrawable(getContext(), DrawableRes.avatarBackground));
                        ColoriseUtil.coloriseShapeDrawable(avatar, ThemeColors.getInstance(avatar.getContext()).getLightColor(),
                                ThemeColors.getInstance(avatar.getContext()).getPrimaryDarkColor(), 0);
                        // Hides the initial so only the loaded photo shows.
                        initials.setVisibility(View.GONE);
                    }
                    // The return value is left to the listener's default handling.
                    return super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                }
            },avatar);
            // The initials are hidden as soon as the request is made; only the failure callback
            // above shows them again.
            initials.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the arguments the chat screen reads and adds ChatFragment through FragmentUtils; the
     * row's context must be an Activity for the cast.
     */
    private void openChat( SpotUser user) {
        Bundle bundle = new Bundle();
        bundle.putString("targetUsersId", user.getId());
        bundle.putString("groupName", user.getName());
        bundle.putParcelable("newUserObject", user);
        // A chat opened from this list is marked as not blocked and as coming from the directory.
        bundle.putBoolean("isBlocked", false);
        bundle.putBoolean("fromDirectory", true);
        bundle.putString("userProfileImage", user.getProfileImage());
        FragmentUtils.getInstance().loadFragmentWithTagForAdd((Activity) getContext(), ChatFragment.class, bundle, true, false);
    }


    private void onInfoAction(SpotUser user) {
    }

    /**
     * This must run after bind because it reads user and source. The checks run in order and stop
     * at the first match: a "FROM_CHAT" source or the signed-in user gives GONE. A shown mobile
     * number or email gives VISIBLE, as does any of the three permissions when the user is not the
     * spot owner. Example: another user with no mobile or email, canEditOrbit true and not the
     * owner gives VISIBLE. That user as owner with no contact shown gives INVISIBLE.
     */
    public void updateThreeDotVisibility(boolean canCreateOrbit, boolean canEditOrbit, boolean canDeleteOrbit) {

        String owner = CyroToUtilsMemoryCache.getInstanceSafe().getSpot().getOwner();

        if (ObjectHelper.isExactlySame(source, "FROM_CHAT")) {
            threeDotButton.setVisibility(GONE);
        } else {
            if (ObjectHelper.isExactlySame(user.getId(), UserRepository.getSharedInstance().getUserId())) {
                threeDotButton.setVisibility(GONE);
            } else {
                if (!ObjectHelper.isEmpty(user.getMobileNumber()) && CyroToUtilsMemoryCache.getInstanceSafe().isMobileNumberDisplayed()) {
                    threeDotButton.setVisibility(VISIBLE);
                } else if (!ObjectHelper.isEmpty(user.getEmail()) && CyroToUtilsMemoryCache.getInstanceSafe().isEmailDisplayed()) {
                    threeDotButton.setVisibility(VISIBLE);
                } else if (canCreateOrbit && !ObjectHelper.isSame(user.getId(), owner)) {
                    threeDotButton.setVisibility(VISIBLE);
                } else if (canEditOrbit && !ObjectHelper.isSame(user.getId(), owner)) {
                    threeDotButton.setVisibility(VISIBLE);
                } else if (canDeleteOrbit && !ObjectHelper.isSame(user.getId(), owner)) {
                    threeDotButton.setVisibility(VISIBLE);
                } else {
                    // INVISIBLE keeps the button's space in the layout, unlike the GONE cases
                    // above.
                    threeDotButton.setVisibility(INVISIBLE);
                }
            }
        }
    }

    /**
     * Tints the name, the admin label and the three button icons from ThemeColors; bind calls it
     * as its last step.
     */
    void applyThemeColors() {
        ColoriseUtil.coloriseText(nameView, ThemeColors.getInstance(nameView.getContext()).getTextDarkColor());
        ColoriseUtil.coloriseText(adminView, ThemeColors.getInstance(adminView.getContext()).getTextDarkGrayColor());
        ColoriseUtil.coloriseImageView(chatButton, ThemeColors.getInstance(chatButton.getContext()).getPrimaryColor());
        ColoriseUtil.coloriseImageView(infoButton, ThemeColors.getInstance(infoButton.getContext()).getPrimaryColor());
        ColoriseUtil.coloriseImageView(threeDotButton, ThemeColors.getInstance(threeDotButton.getContext()).getPrimaryColor());
    }

    /**
     * Sets every child's content and visibility from user and source, and replaces the chat and
     * info click listeners.
     */
    public void bind(SpotUser user, String source)
    {
        this.user = user;
        this.source = source;
        this.nameView.setText(user.getName());
        container.setContentDescription(container.getContext().getString(ResourceIdsL.userItemDescription, this.user.getName()));
        // With an image URL the avatar comes from loadProfileImage; otherwise the initial from
        // getInitial is shown over an avatar tinted with the secondary colour.
        if(!ObjectHelper.isEmpty(this.user.getProfileImage())){
            loadProfileImage(this.user, avatarView, initialsView);
        }else{
            initialsView.setVisibility(View.VISIBLE);
            String userInitial = StringUtilsKt.getInitial(this.user.getName());
            initialsView.setText(userInitial);
            avatarView.setVisibility(VISIBLE);
            ColoriseUtil.coloriseText(initialsView, ThemeColors.getInstance(initialsView.getContext()).getPrimaryDarkColor());
            avatarView.setColorFilter(ThemeColors.getInstance(avatarView.getContext()).getSecondaryColor());
        }
        DisplayUtils.getInstance().addRoundedCorner(avatarView, DimenRes.avatarCornerRadius);

        //user status
        if (!ObjectHelper.isEmpty(this.user.getWeb()) && !ObjectHelper.isEmpty(this.user.getStatus())) {
            statusIcon.setVisibility(VISIBLE);
            if (ObjectHelper.isExactlySame(this.user.getWeb(), "ONLINE") || (ObjectHelper.isExactlySame(this.user.getStatus(), "ONLINE") && ObjectHelper.isExactlySame(this.user.getWeb(), "ONLINE"))) {
                statusIcon.setImageResource(DrawableRes.webOnlineIndicator);
            } else if (ObjectHelper.isExactlySame(this.user.getStatus(), "ONLINE")) {
                statusIcon.setImageResource(DrawableRes.onlineIndicator);
            } else {
                statusIcon.setVisibility(GONE);
            }
        } else {
            statusIcon.setVisibility(GONE);
        }
        //admin
        if (this.user.isOrgAdmin()) {
            adminView.setVisibility(VISIBLE);
        } else {
            adminView.setVisibility(GONE);
        }
        //own account
        if (ObjectHelper.isExactlySame(this.user.getId(), UserRepository.getSharedInstance().getUserId())) {
            chatButton.setVisibility(GONE);
            infoButton.setVisibility(GONE);
            nameView.setText(user.getName() + " (" + getResources().getString(ResourceIdsL.currentUserSuffix) + ")");
        } else {
            // For other users, the chat button shows only when the source is not "FROM_CHAT" and
            // chat is enabled in the cache; the info button is hidden in every branch.
            if (ObjectHelper.isNotExactlySame(source, "FROM_CHAT")) {
                if (CyroToUtilsMemoryCache.getInstanceSafe().isChatEnabled()) {
                    chatButton.setVisibility(VISIBLE);
                } else {
                    chatButton.setVisibility(GONE);
                }
                infoButton.setVisibility(GONE);
            } else {
                chatButton.setVisibility(GONE);
                infoButton.setVisibility(GONE);
            }
        }
        // The lambdas read the user field at click time, so they act on the most recent bind.
        chatButton.setOnClickListener(view -> onChatClick(view));
        infoButton.setOnClickListener(view -> onInfoClick(view));
        applyThemeColors();
    }

    private void onChatClick(View view) {
        openChat(user);
    }

    private void onInfoClick(View view) {
        onInfoAction(user);
    }

    @Override
    public void onClick(View view) {
        // Only avatar clicks open the profile, passing the bound user under "extra_user_info"; the
        // keyboard is hidden first.
        if(view.equals(avatarView)){
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra_user_info", user);
            DisplayUtils.getInstance().hideKeyboard(this);
            FragmentUtils.getInstance().loadUserProfile((Activity) context, bundle);
        }
    }

    /**
     * Returns the same view as the public threeDotButton field.
     */
    public ImageView getIvThreeDot() {
        return threeDotButton;
    }
}
