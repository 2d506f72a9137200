/*
 * Renders one chat message that shares a location: an embedded map with a marker, an optional
 * title and address, an optional quoted reply preview, the sender's avatar and a timestamp. The
 * constructor inflates the layout, sets the message container's margins and starts loading the map
 * in the background. bind() then fills the views for a chat. Both bind() and onMapReady() can
 * place the marker, so it appears whichever of the two runs last, and both read the first
 * attachment's location details of the current chat. Reply previews come from bindAttachment(),
 * and avatars load through loadAvatar(), which falls back to the sender's initials.
 */
package com.garrivik.milestone.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DateTimeUtils;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.FeedUtils;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.SCTextView;

import app.extensions.StringUtilsKt;
import app.config2.AppContext;
import app.image.ResourceLoadListener;
import app.prefs.AppSettings;
import app.res.DimenRes;
import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.ResourceIdsL;
import app.res.ViewIds;
import app.theme.ThemeColors;

import java.util.ArrayList;
import java.util.List;

public class ChatLocationView extends LinearLayout implements View.OnClickListener, OnMapReadyCallback {
    RelativeLayout  timeContainer;
    SCTextView      timeText;
    RelativeLayout  mapContainer;
    LinearLayout    rootLayout;
    LinearLayout    messageContainer;

    Context             appContext;
    /**
     * Holds a copy of the entries passed to bind(); it is cleared and refilled on each call.
     */
    public List<Chats>  chatList = new ArrayList<>();
    /**
     * The message currently shown. It is null until the first bind(), and onMapReady() checks for
     * that before placing a marker.
     */
    Chats               chat;
    /**
     * Both are in pixels and are set once at construction; contentWidth is the display width minus
     * 16 dp on each side.
     */
    int                 contentWidth, displayHeight;
    private SCTextView  addressText, titleText;
    /**
     * Fixed at construction. Compact rows drop the top margin, keep the avatar's space without
     * showing it, and use the compact bubble.
     */
    boolean             showAvatar, isCompact;
    private MapView     mapView;
    private LinearLayout bubbleLayout;
    private ConstraintLayout replyCon;
    private SCTextView senderName;
    private SCTextView replyText;
    private ImageView replyImageView;
    private AppCompatImageView imageView;
    FrameLayout         avatarFrame;
    ShapeableImageView  avatarImageView;
    SCTextView          avatarNameText,  initialsTextView;
    /**
     * Stays null until onMapReady() runs; bind() checks it to decide whether it can draw the
     * marker itself.
     */
    protected GoogleMap googleMap;

    public ChatLocationView(Context context, AttributeSet attrs, boolean showAvatar, boolean isCompact) {
        super(context, attrs);
        this.appContext = context;
        this.showAvatar = showAvatar;
        this.isCompact = isCompact;
        initViews();
    }

    private void initViews() {
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        rootLayout = (LinearLayout) mInflater.inflate(LayoutIds.view_chat_location, this);
        timeContainer = rootLayout.findViewById(ViewIds.time_container);
        timeText = rootLayout.findViewById(ViewIds.time_text);
        mapContainer = rootLayout.findViewById(ViewIds.map_container);
        addressText = rootLayout.findViewById(ViewIds.address_text);
        titleText = rootLayout.findViewById(ViewIds.title_text);
        mapView = rootLayout.findViewById(ViewIds.map_view);
        messageContainer = rootLayout.findViewById(ViewIds.message_container);
        mapContainer.setOnClickListener(this);
        avatarFrame = rootLayout.findViewById(ViewIds.avatar_frame);
        avatarImageView = rootLayout.findViewById(ViewIds.avatar_image);
        avatarNameText = rootLayout.findViewById(ViewIds.avatar_name);
        initialsTextView = rootLayout.findViewById(ViewIds.avatar_initials);
        initialsTextView.setVisibility(View.GONE);
        bubbleLayout = rootLayout.findViewById(ViewIds.bubble_layout);

        replyCon = rootLayout.findViewById(ViewIds.reply_container);
        senderName = rootLayout.findViewById(ViewIds.reply_sender_name);
        replyText = rootLayout.findViewById(ViewIds.reply_text);
        replyImageView = rootLayout.findViewById(ViewIds.reply_icon);
        imageView = rootLayout.findViewById(ViewIds.reply_image);
        // The MapView needs its lifecycle forwarded by hand: onCreate here with no saved state,
        // onResume later in onMapReady(). getMapAsync returns at once and calls onMapReady() once
        // the map is available.
        mapView.onCreate(null);
        mapView.getMapAsync(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Compact rows get no top margin and full rows get 12 dp; left, right and bottom are 8, 16
        // and 3 dp in both cases.
        if (isCompact) {
            layoutParams.setMargins(DisplayUtils.getInstance().convertDpToPixel(8.0F),
                    0, DisplayUtils.getInstance().convertDpToPixel(16.0F), DisplayUtils.getInstance().convertDpToPixel(3.0F));
        } else {
            layoutParams.setMargins(DisplayUtils.getInstance().convertDpToPixel(8.0F),
                    DisplayUtils.getInstance().convertDpToPixel(12.0F), DisplayUtils.getInstance().convertDpToPixel(16.0F), DisplayUtils.getInstance().convertDpToPixel(3.0F));
        }
        // Start and end repeat the left and right values, so right-to-left layouts mirror them.
        layoutParams.setMarginStart(DisplayUtils.getInstance().convertDpToPixel(8.0F));
        layoutParams.setMarginEnd(DisplayUtils.getInstance().convertDpToPixel(16.0F));
        messageContainer.setLayoutParams(layoutParams);

        // Example: if 16 dp converts to 48 px on a 1080 px wide display, contentWidth is 1080 - 96
        // = 984 px.
        contentWidth = DisplayUtils.getInstance().getDisplayWidth() - (DisplayUtils.getInstance().convertDpToPixel(16.0F) * 2);
        displayHeight = DisplayUtils.getInstance().getDisplayHeight();
        applyColors();
    }

    /**
     * Themes the avatar name, time and reply texts, then sets the reply_line layer of the
     * reply-line drawable to the primary color. The casts assume the resource is a layer list
     * whose reply_line layer is a shape. The drawable is not mutated, so the color goes into state
     * shared with other drawables loaded from that resource.
     */
    private void applyColors() {
        ColoriseUtil.coloriseText(avatarNameText, ThemeColors.getInstance(getContext()).getTextDarkColor());
        ColoriseUtil.coloriseText(timeText, ThemeColors.getInstance(getContext()).getTextDarkGrayColor());
        senderName.setTextColor(ThemeColors.getInstance(getContext()).getTextDarkColor());
        replyText.setTextColor(ThemeColors.getInstance(getContext()).getTextDarkColor());
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), DrawableRes.reply_line_background, null);
        GradientDrawable lineDrawable = (GradientDrawable) ((LayerDrawable) drawable).findDrawableByLayerId(ViewIds.reply_line);
        lineDrawable.setColor(ThemeColors.getInstance(getContext()).getPrimaryColor());
    }

    /**
     * Clears any earlier marker, adds one at the first attachment's coordinates and centers the
     * camera there without animation. It needs both googleMap and a chat whose first attachment
     * has location details.
     */
    private void updateMapMarker() {
        googleMap.clear();
        LatLng latLng = new LatLng(chat.getAttachments().get(0).getLocationDetails().getLatitude(), chat.getAttachments().get(0).getLocationDetails().getLongitude());
        MarkerOptions marker = new MarkerOptions().position(latLng);
        googleMap.addMarker(marker);
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Kept so later bind() calls can move the marker without waiting for another callback.
        this.googleMap = googleMap;
        MapsInitializer.initialize(appContext);
        // Turns off the map toolbar that would otherwise appear when the marker is tapped.
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Opens the shared location in an external maps app
                if (!AppSettings.isExternalLinkBlocked()) {
                    // The listener reads the chat field at tap time, so the link always points at
                    // the location of the chat bound most recently.
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.com/maps?q=loc:" + chat.getAttachments().get(0).getLocationDetails().getLatitude() + "," + chat.getAttachments().get(0).getLocationDetails().getLongitude())));
                }
            }
        });
        // Covers the case where bind() ran before the map was ready and skipped the marker.
        if (chat != null && ObjectHelper.isNotEmpty(chat.getAttachments())
                && chat.getAttachments().get(0).getLocationDetails() != null) {
            updateMapMarker();
        }
        // Completes the lifecycle forwarding started with onCreate in initViews().
        mapView.onResume();
    }

    /**
     * Fills the row for one chat; showTimeStamp toggles the time row. Everything runs inside one
     * try block, so any exception, for example from a chat with no attachments, is logged and the
     * views not yet reached keep their previous values.
     */
    public void bind(Chats chat, List<Chats> chatList, SpotUser personRecentChatUser, boolean showTimeStamp) {
        try {
            this.chat = chat;
            this.chatList.clear();
            this.chatList.addAll(chatList);
            // The map is two thirds of contentWidth wide and half that tall. With contentWidth at
            // 984 px, that is 656 x 328 px.
            int maxWidth = (contentWidth * 2) / 3;
            // If the map isn't ready yet, onMapReady() draws the marker instead.
            if (googleMap != null) {
                updateMapMarker();
            }
            mapContainer.getLayoutParams().width = maxWidth;
            mapContainer.getLayoutParams().height = maxWidth / 2;
            mapContainer.requestLayout();
            mapContainer.setOnClickListener(this);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mapContainer.getLayoutParams();
            int margin = DisplayUtils.getInstance().convertDpToPixel(4.0F);
            // The reply preview appears only when the chat has a parent message.
            if (ObjectHelper.isEmpty(chat.getParent())) {
                replyCon.setVisibility(View.GONE);
                bubbleLayout.setBackground(null);
            } else {
                replyCon.setVisibility(View.VISIBLE);
                replyText.setText(FeedUtils.getInstance().getSpannablePostText(chat.getParent().getText(), false));
                if (ObjectHelper.isNotEmpty(chat.getParent().getNewUser())) {
                    // The current user's own parent messages are labeled with the "you" string
                    // instead of a name.
                    if (ObjectHelper.isSame(chat.getParent().getNewUser().getId(), UserRepository.getInstance().getUserId()))
                        senderName.setText(ResourceIdsL.you);
                    else
                        senderName.setText(chat.getParent().getNewUser().getName());
                } else {
                    senderName.setText("");
                }

                // The preview image and icon depend on the parent's first attachment;
                // bindAttachment() may hide them again for some types.
                if (ObjectHelper.isEmpty(chat.getParent().getAttachments())) {
                    replyImageView.setVisibility(GONE);
                    imageView.setVisibility(GONE);
                } else {
                    replyImageView.setVisibility(VISIBLE);
                    imageView.setVisibility(VISIBLE);
                    bindAttachment(chat.getParent().getAttachments().get(0));
                }
            }
            // Both row kinds end with a bubble background tinted in the light theme color; compact
            // rows use an 8 dp corner radius.
            if (isCompact) {
                bubbleLayout.setBackground(ContextCompat.getDrawable(getContext(), DrawableRes.bubble_background_compact));
                ColoriseUtil.coloriseViewSelectorwithRadius(DisplayUtils.getInstance().convertDpToPixel(8.0F), bubbleLayout, ThemeColors.getInstance(getContext()).getLightColor(),
                        ThemeColors.getInstance(getContext()).getLightColor(), 1);
            } else {
                bubbleLayout.setBackground(ContextCompat.getDrawable(getContext(), DrawableRes.bubble_background));
                ColoriseUtil.coloriseShapeDrawable(bubbleLayout,
                        ThemeColors.getInstance(getContext()).getLightColor(), ThemeColors.getInstance(getContext()).getLightColor(), 1);
            }
            // GONE removes the avatar from the layout, while INVISIBLE keeps its space empty;
            // compact rows take the second path.
            if (!showAvatar) {
                avatarFrame.setVisibility(GONE);
                avatarNameText.setVisibility(GONE);
            } else if (showAvatar && isCompact) {
                avatarFrame.setVisibility(INVISIBLE);
                avatarNameText.setVisibility(GONE);
            } else {
                avatarFrame.setVisibility(VISIBLE);
                avatarNameText.setVisibility(VISIBLE);
            }
            // The time row is shown only when requested and the chat has a modification time.
            if (showTimeStamp && chat.getModifiedAt() != null) {
                timeContainer.setVisibility(VISIBLE);
                timeText.setText(DateTimeUtils.getInstance().getDateTime(chat.getModifiedAt()));
            } else {
                timeContainer.setVisibility(GONE);
            }
            // Avatar content is filled only for full rows from another user. The current user's
            // own messages keep the avatar's space but show nothing there.
            if (showAvatar && !isCompact) {
                if (chat.getNewUser() != null && !chat.getNewUser().getId()
                        .equalsIgnoreCase(UserRepository.getInstance().getUserId())) {
                    // Use the given user only when it is the sender of this chat
                    SpotUser newUser = personRecentChatUser;
                    // Example: if personRecentChatUser has id "abc" and the sender's id is "ABC",
                    // the ids match because case is ignored, and personRecentChatUser supplies the
                    // name and initials. A null user, a null id or a mismatch falls back to the
                    // chat's own user.
                    if (newUser != null
                            && newUser.getId() != null
                            && newUser.getId().equalsIgnoreCase(chat.getNewUser().getId())) {
                        newUser = personRecentChatUser;
                    } else {
                        newUser = chat.getNewUser();
                    }
                    avatarNameText.setText(newUser.getName());
                    // Image sources are tried in order: the profile image, then the thumbnail,
                    // both from the chat's user. With neither, the initials are shown over an
                    // avatar tinted in the primary color.
                    if (chat.getNewUser().getProfileImage() != null && !chat.getNewUser().getProfileImage().isEmpty()) {
                        loadAvatar(chat, newUser, chat.getNewUser().getProfileImage());
                    } else if (chat.getNewUser().getThumbNailImage() != null && !chat.getNewUser().getThumbNailImage().isEmpty()) {
                        loadAvatar(chat, newUser, chat.getNewUser().getThumbNailImage());
                    } else {
                        initialsTextView.setVisibility(VISIBLE);
                        initialsTextView.setText(StringUtilsKt.getInitial(newUser.getName()));
                        ColoriseUtil.coloriseText(initialsTextView, ThemeColors.getInstance(getContext()).getTextLightColor());
                        // Cancels any pending Glide load for this view, so an image requested by
                        // an earlier bind can't arrive over the initials.
                        Glide.with(avatarImageView).clear(avatarImageView);
                        avatarImageView.setVisibility(VISIBLE);
                        avatarImageView.setColorFilter(ThemeColors.getInstance(getContext()).getPrimaryColor());
                    }
                    DisplayUtils.getInstance().addRoundedCorner(avatarImageView, DimenRes.avatar_corner_radius);
                } else {
                    avatarFrame.setVisibility(INVISIBLE);
                    avatarNameText.setVisibility(GONE);
                }
            }
            ColoriseUtil.coloriseText(titleText, ThemeColors.getInstance(AppContext.get()).getTextDarkColor());
            ColoriseUtil.coloriseText(addressText, ThemeColors.getInstance(AppContext.get()).getTextDarkColor());
            // The title and the address are each hidden when empty, so a location with only
            // coordinates shows just the map.
            if (ObjectHelper.isNotEmpty(chat.getAttachments().get(0).getLocationDetails().getTitle())) {
                titleText.setText(chat.getAttachments().get(0).getLocationDetails().getTitle());
                titleText.setVisibility(View.VISIBLE);
            } else {
                titleText.setVisibility(View.GONE);
            }
            if (ObjectHelper.isNotEmpty(chat.getAttachments().get(0).getLocationDetails().getAddress())) {
                addressText.setText(chat.getAttachments().get(0).getLocationDetails().getAddress());
                addressText.setVisibility(View.VISIBLE);
            } else {
                addressText.setVisibility(View.GONE);
            }
            mapContainer.setEnabled(true);
        } catch (Exception e) {
            SCLogsManager.getInstance().logException(e);
        }
    }

    /**
     * Loads url into avatarImageView. On failure it shows initials taken from the chat's sender.
     * On success it hides the initials and removes the tint that the initials path leaves on the
     * image.
     */
    public void loadAvatar(Chats chat, SpotUser newUser, String url) {
        GlideUtils.loadProfileImage(url, new ResourceLoadListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                initialsTextView.setVisibility(VISIBLE);
                initialsTextView.setText(StringUtilsKt.getInitial(chat.getNewUser().getName()));
                return super.onLoadFailed(e, model, target, isFirstResource);
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                super.onResourceReady(resource, model, target, dataSource, isFirstResource);

                initialsTextView.setVisibility(GONE);
                avatarImageView.clearColorFilter();
                DisplayUtils.getInstance().addRoundedCorner(avatarImageView, DimenRes.avatar_corner_radius);
                // Returning false leaves the bitmap for the target to display, as in Glide's
                // request listeners.
                return false;
            }
        }, avatarImageView);
    }

    /**
     * Fills the reply preview from an attachment's type string. Video and image types show a
     * thumbnail and a generic label; "file" picks its icon from the MIME type and shows the file
     * name; "location" and "contact" show only an icon. An empty or unrecognized type hides both
     * images.
     */
    private void bindAttachment(Attachment attachment) {
        String type = attachment.getAttachmentType();
        String extension = attachment.getMimeType();
        if (ObjectHelper.isEmpty(type)) {
            replyImageView.setVisibility(GONE);
            imageView.setVisibility(GONE);
        } else {
            replyImageView.setVisibility(VISIBLE);
            imageView.setVisibility(VISIBLE);
            // Videos use the snapshot URL as the thumbnail, while the image types load the
            // attachment URL itself.
            if (ObjectHelper.isSame(type, "video")) {
                //video
                replyImageView.setImageResource(DrawableRes.ic_video);
                replyText.setText(attachment.getFileName());
                GlideUtils.loadImage(attachment.getSnapshotUrl(), imageView);
                replyText.setText(ResourceIdsL.video);
                ColoriseUtil.coloriseImageView(replyImageView, ThemeColors.getInstance(getContext()).getTextDarkGrayColor());
            } else if (ObjectHelper.isSame(type, "image")) {
                //image
                replyImageView.setImageResource(DrawableRes.ic_image);
                GlideUtils.loadImage(attachment.getAttachmentUrl(), imageView);
                replyText.setText(ResourceIdsL.photo);
                ColoriseUtil.coloriseImageView(replyImageView, ThemeColors.getInstance(getContext()).getTextDarkGrayColor());
            } else if (ObjectHelper.isSame(type, "image_preview")) {
                //image
                replyImageView.setImageResource(DrawableRes.ic_image);
                GlideUtils.loadImage(attachment.getAttachmentUrl(), imageView);

                replyText.setText(ResourceIdsL.photo);
                ColoriseUtil.coloriseImageView(replyImageView, ThemeColors.getInstance(getContext()).getTextDarkGrayColor());
            } else if (ObjectHelper.isSame(type, "file")) {
                //file
                replyImageView.clearColorFilter();
                // The color filter is cleared first, so the document icon keeps its own colors
                // instead of the gray tint the other types apply.
                FileUtils.getInstance().setDocumentIcon(replyImageView, extension);
                replyText.setText(attachment.getFileName());
                // Keeps long file names to a single line in the preview.
                replyText.setSingleLineEllipsis();
                imageView.setVisibility(GONE);
            } else if (ObjectHelper.isSame(type, "location")) {
                replyImageView.setImageResource(DrawableRes.ic_location);
                imageView.setVisibility(GONE);
                replyText.setText(ResourceIdsL.location);
                ColoriseUtil.coloriseImageView(replyImageView, ThemeColors.getInstance(getContext()).getTextDarkGrayColor());
            } else if (ObjectHelper.isSame(type, "contact")) {
                replyImageView.setImageResource(DrawableRes.ic_contact);
                imageView.setVisibility(GONE);
                replyText.setText(attachment.getContact().getName());
                ColoriseUtil.coloriseImageView(replyImageView, ThemeColors.getInstance(getContext()).getTextDarkGrayColor());
            } else {
                replyImageView.setVisibility(GONE);
                imageView.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }
}
