/*
 * Renders a chat message whose first attachment is a shared contact: a bubble with the contact's
 * name and photo or initials, an optional quoted parent message, the sender's avatar and name, a
 * time stamp and a save action. The constructor inflates the layout, caches the child views and
 * the default avatar drawables, sets starting margins and applies theme colours. bind then fills
 * everything from a Chats object. bind must run before the save action is tapped, because
 * saveContact reads the contact and photo data that bind stores. Taps on the action text, layout
 * or icon go through onClick to saveContact, which turns the vCard text into a system
 * insert-contact intent.
 */
package com.garrivik.milestone.views;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.contact.ContactModel;
import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.SpotUser;
import com.garrivik.milestone.utils.ChatUtils;
import com.garrivik.milestone.utils.ColoriseUtil;
import com.garrivik.milestone.utils.DateTimeUtils;
import com.garrivik.milestone.utils.DisplayUtils;
import com.garrivik.milestone.utils.FeedUtils;
import com.garrivik.milestone.utils.FileUtils;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.utils.GlideUtils;
import com.garrivik.milestone.utils.ObjectHelper;
import com.garrivik.milestone.views.custom.SCTextView;

import app.extensions.StringUtilsKt;
import app.image.GlideApp;
import app.image.ResourceLoadListener;
import app.prefs.AppSettings;
import app.res.DimenRes;
import app.res.DrawableRes;
import app.res.LayoutIds;
import res.StringRes;
import app.res.ViewIds;
import app.theme.ThemeColors;

import java.util.ArrayList;
import java.util.List;

public class ChatContactMessageView extends FrameLayout implements View.OnClickListener {
    LinearLayout bubble;
    SCTextView timeText;
    RelativeLayout container;
    /**
     * True when the current user sent the message. It is set once in the constructor, and every
     * later bind uses it to pick the bubble background and to keep the sender avatar slot
     * invisible instead of gone.
     */
    boolean isMine;
    boolean isCompact;
    boolean isHighlighted = false;
    private ShapeableImageView contactAvatar;
    private SCTextView nameText, actionText, initialsText;
    private ConstraintLayout actionLayout;
    // Quote block views.
    private ConstraintLayout quoteLayout;
    private SCTextView quoteText;
    private SCTextView quoteAuthor;
    private AppCompatImageView attachmentThumb;
    private AppCompatImageView attachmentIcon;
    private AppCompatImageView playIcon;
    /**
     * Contact taken from the first attachment of the last bound chat. saveContact and
     * bindContactAvatar read it, so it stays null until bind has run.
     */
    private ContactModel contact;
    FrameLayout avatarContainer;
    ShapeableImageView avatar;
    SCTextView senderName;
    SCTextView avatarInitials;
    private ConstraintLayout footerLayout;
    public ImageView actionIcon;
    private View divider;
    /**
     * 4 dp converted to pixels, the unit for every bubble margin. For example, spacing * 12 is 48
     * dp and spacing * 25 is 100 dp.
     */
    private int spacing;
    Chats chat;
    /**
     * Copy of the list passed to bind. It is cleared and refilled on every bind, so it never keeps
     * items from an earlier chat.
     */
    public List<Chats> chatList = new ArrayList<>();

    /**
     * Photo text that bind extracts from the contact's vCard. Both saveContact and
     * bindContactAvatar decode the part after the first colon as Base64 image bytes. A null or
     * empty value means initials are shown instead of a photo.
     */
    private String photoData = null;
    /**
     * Drawables the layout inflates into the two avatar views. They are kept so that a rebind
     * without a photo can restore them after an earlier photo replaced them.
     */
    private Drawable contactAvatarDefault;
    private Drawable avatarDefault;
    /**
     * maxWidth is the display width minus 16 dp on each side. displayHeight is the full display
     * height.
     */
    int maxWidth, displayHeight;

    /**
     * The Boolean parameters are unboxed into primitive fields, so passing null throws a
     * NullPointerException here.
     */
    public ChatContactMessageView(Context context,
                            AttributeSet attrs,
                            Boolean isCompact,
                            Boolean isMine) {
        super(context, attrs);
        this.isMine = isMine;
        this.isCompact = isCompact;
        initViews();
    }

    /**
     * Resolves every child view before anything reads it. The default drawables must be captured
     * here, before bind changes the image views. This has to run before applyColors, which
     * dereferences the cached text and image views.
     */
    private void initViews() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // inflate attaches the layout as children of this frame, so the findViewById calls below
        // search it.
        LayoutInflater.from(getContext()).inflate(LayoutIds.chat_contact_item, this);

        quoteLayout = findViewById(ViewIds.quote_layout);
        quoteAuthor = findViewById(ViewIds.quote_author);
        quoteText = findViewById(ViewIds.quote_text);
        attachmentIcon = findViewById(ViewIds.attachment_icon);
        attachmentThumb = findViewById(ViewIds.attachment_thumb);
        playIcon = findViewById(ViewIds.play_icon);
        bubble = findViewById(ViewIds.bubble);
        timeText = findViewById(ViewIds.time_text);
        container = findViewById(ViewIds.container);
        contactAvatar = findViewById(ViewIds.contact_avatar);
        contactAvatarDefault = contactAvatar.getDrawable();
        contactAvatar.setVisibility(View.VISIBLE);
        nameText = findViewById(ViewIds.contact_name);
        actionText = findViewById(ViewIds.action_text);
        initialsText = findViewById(ViewIds.initials_text);
        actionLayout = findViewById(ViewIds.action_layout);
        footerLayout = findViewById(ViewIds.footer_layout);
        divider = findViewById(ViewIds.divider);
        avatarContainer = findViewById(ViewIds.avatar_container);
        avatar = findViewById(ViewIds.avatar);
        avatarDefault = avatar.getDrawable();
        senderName = findViewById(ViewIds.sender_name);
        avatarInitials = findViewById(ViewIds.avatar_initials);
        // Sender initials start hidden and are shown only when no sender image is available.
        avatarInitials.setVisibility(View.GONE);
        actionIcon = findViewById(ViewIds.action_icon);

        // These views start visible, and bind hides parts of them per message.
        avatarContainer.setVisibility(View.VISIBLE);
        senderName.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        footerLayout.setVisibility(View.VISIBLE);
        nameText.setVisibility(View.VISIBLE);
        actionText.setVisibility(View.VISIBLE);

        // The action text, its surrounding layout and the icon all register this view as their
        // click listener, so a tap on any of the three reaches saveContact.
        actionText.setText(StringRes.save_contact);
        actionText.setOnClickListener(this);
        actionLayout.setOnClickListener(this);
        actionIcon.setOnClickListener(this);
        // The avatar also reports clicks here, but onClick acts only on the three action views.
        // bind swaps in the profile opener when showAvatar is true and the chat has a sender.
        avatar.setOnClickListener(this);

        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

        // With spacing at 4 dp, the starting bubble margins are 4 dp start, 100 dp end and 4 dp
        // bottom. bind overwrites these margins later.
        spacing = DisplayUtils.getInstance().convertDpToPixel(4f);
        params.topMargin = 0;
        params.setMarginStart(spacing);
        params.setMarginEnd(spacing * 25);
        params.bottomMargin = spacing;
        bubble.setLayoutParams(params);
        // For example, on a 1080 px wide display at density 3 this is 1080 - 48 * 2 = 984 px. bind
        // sizes the bubble to two thirds of it.
        maxWidth = DisplayUtils.getInstance().getDisplayWidth() - DisplayUtils.getInstance().convertDpToPixel(16.0f) * 2;
        displayHeight = DisplayUtils.getInstance().getDisplayHeight();
        applyColors();
    }

    /**
     * Passes the chat's sender as a parcelable under extra_user_info to the profile loader. The
     * context is cast to Activity, so this view must be hosted in one. The view argument is not
     * read.
     */
    private void openSenderProfile(Chats chat, View view) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_user_info", chat.getNewUser());
        FragmentUtils.getInstance().loadUserProfile((Activity) getContext(), bundle);
    }

    // Opens the system "insert contact" screen, pre-filled from the vCard lines.
    private void saveContact() {
        // A tap on the save action does nothing while chat messages are being selected.
        if (AppSettings.isChatSelectionMode()) {
            return;
        }

        String vcfData = contact.getVcf();
        byte[] bytes = null;
        if (ObjectHelper.isNotEmpty(photoData)) {
            // Drops everything up to and including the first colon so that only the Base64 payload
            // is decoded. With no colon, indexOf returns -1 and the whole string is decoded.
            String videoData = photoData.substring(photoData.indexOf(":") + 1);
            try {
                // A malformed payload makes Base64.decode throw IllegalArgumentException. The
                // catch leaves bytes null, so the contact is still offered, just without a photo.
                bytes = Base64.decode(videoData, Base64.DEFAULT);
            } catch (IllegalArgumentException e) {
                bytes = null;
            }
        }

        // An empty vCard starts nothing.
        if (ObjectHelper.isNotEmpty(vcfData)) {
            ArrayList<ContentValues> contactData = new ArrayList<ContentValues>();
            // vCard lines are split on CRLF. Text that uses only LF stays as a single element, so
            // the length check below skips all parsing and the insert screen opens with no
            // pre-filled fields.
            String[] vcfArray = vcfData.split("\r\n");
            // ACTION_INSERT on the contacts URI with the contacts content type asks the system
            // contacts app for a new-contact editor.
            Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
            intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
            intent.putExtra("skipBackgroundCheck", false);

            if (vcfArray.length > 1) {

                for (String vcf : vcfArray) {
                    // Each line is split on every colon and only the first two pieces are used. A
                    // value that itself contains a colon is cut at that colon, and lines without a
                    // colon are skipped. For example, TEL;TYPE=CELL:123 gives the key
                    // TEL;TYPE=CELL and the value 123.
                    String[] items = vcf.split(":");
                    if (items.length >= 2) {
                        String key = items[0];
                        String value = items[1];
                        // Order matters here. The typed TEL and EMAIL checks come before the bare
                        // ones, so a key containing CELL, WORK or HOME gets that type. A key
                        // containing both TEL and EMAIL is treated as a phone. Each match adds one
                        // data row, so repeated lines give repeated entries.
                        if (key.contains("TEL") && key.contains("CELL")) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                            contentValues.put(ContactsContract.CommonDataKinds.Phone.NUMBER, value);
                            contentValues.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                            contactData.add(contentValues);
                        } else if (key.contains("TEL") && key.contains("WORK")) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                            contentValues.put(ContactsContract.CommonDataKinds.Phone.NUMBER, value);
                            contentValues.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
                            contactData.add(contentValues);
                        } else if (key.contains("TEL") && key.contains("HOME")) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                            contentValues.put(ContactsContract.CommonDataKinds.Phone.NUMBER, value);
                            contentValues.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_HOME);
                            contactData.add(contentValues);
                        } else if (key.contains("TEL")) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                            contentValues.put(ContactsContract.CommonDataKinds.Phone.NUMBER, value);
                            contentValues.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_OTHER);
                            contactData.add(contentValues);
                        } else if (key.contains("EMAIL") && key.contains("CELL")) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                            contentValues.put(ContactsContract.CommonDataKinds.Email.ADDRESS, value);
                            contentValues.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_MOBILE);
                            contactData.add(contentValues);
                        } else if (key.contains("EMAIL") && key.contains("WORK")) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                            contentValues.put(ContactsContract.CommonDataKinds.Email.ADDRESS, value);
                            contentValues.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK);
                            contactData.add(contentValues);
                        } else if (key.contains("EMAIL") && key.contains("HOME")) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                            contentValues.put(ContactsContract.CommonDataKinds.Email.ADDRESS, value);
                            contentValues.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_HOME);
                            contactData.add(contentValues);
                        } else if (key.contains("EMAIL")) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                            contentValues.put(ContactsContract.CommonDataKinds.Email.ADDRESS, value);
                            contentValues.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_OTHER);
                            contactData.add(contentValues);
                        } else if (key.startsWith("FN")) {
                            intent.putExtra(ContactsContract.Intents.Insert.NAME, value);
                        } else if (key.startsWith("PHOTO;")) {
                            if (ObjectHelper.isNotEmpty(bytes) && bytes.length < 1000000) {
                                ContentValues contentValues = new ContentValues();
                                contentValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
                                contentValues.put(ContactsContract.CommonDataKinds.Photo.PHOTO, bytes);
                                contactData.add(contentValues);
                            }
                        }
                    }
                }

                // The rows are attached as the DATA extra that the insert screen reads. This
                // happens only when the vCard had more than one line.
                intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, contactData);
            }

            getContext().startActivity(intent);
        }
    }


    /**
     * With photo data, shows the contact's photo decoded from photoData in the given view. Without
     * it, shows the initial of the full name, or of the first name, over the tinted default shape.
     * The photo branch clears any tint left from an earlier initials bind.
     */
    private void bindContactAvatar(ContactModel contact, ImageView view) {
        if (contact == null) {
            return;
        }
        if (ObjectHelper.isNotEmpty(photoData)) {
            initialsText.setVisibility(View.GONE);
            String videoData = photoData.substring(photoData.indexOf(":") + 1);
            // Invalid Base64 throws IllegalArgumentException here. That exception reaches the
            // catch in bind, which logs it and skips the rest of bind's steps.
            byte[] bytes = Base64.decode(videoData, Base64.DEFAULT);
            // decodeByteArray returns null for bytes that are not an image, which leaves the view
            // blank.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            view.clearColorFilter();
            view.setImageBitmap(bitmap);
        } else {
            initialsText.setVisibility(View.VISIBLE);
            String name = ObjectHelper.isNotEmpty(contact.getName()) ? StringUtilsKt.getInitial(contact.getName())
                    : StringUtilsKt.getInitial(contact.getFirstName());
            initialsText.setText(name);
            contactAvatar.setVisibility(VISIBLE);
            ColoriseUtil.coloriseText(initialsText, ThemeColors.getInstance(initialsText.getContext()).getPrimaryDarkColor());
            contactAvatar.setColorFilter(ThemeColors.getInstance(contactAvatar.getContext()).getSecondaryColor());
        }
    }


    /**
     * Fills the quote block's icon, thumbnail and caption from the quoted message's first
     * attachment, chosen by its attachment type string. An empty or unknown type hides both the
     * icon and the thumbnail. Image and video types load a thumbnail through Glide, while file,
     * contact and location hide it.
     */
    private void bindAttachmentPreview(Attachment attachment) {
        String type = attachment.getAttachmentType();
        String mimeType = attachment.getMimeType();
        // The play icon is hidden first and shown again only for video, so a rebound view never
        // keeps the icon from an earlier video.
        playIcon.setVisibility(View.GONE);
        if (ObjectHelper.isEmpty(type)) {
            attachmentIcon.setVisibility(View.GONE);
            attachmentThumb.setVisibility(View.GONE);
        } else {
            attachmentIcon.setVisibility(View.VISIBLE);
            attachmentThumb.setVisibility(View.VISIBLE);
            if (ObjectHelper.isSame(type, "video")) {
                attachmentIcon.setImageResource(DrawableRes.ic_video);
                playIcon.setVisibility(View.VISIBLE);
                quoteText.setText(attachment.getFileName());
                // Video previews use the snapshot URL as the thumbnail, not the attachment URL.
                GlideUtils.loadImage(attachment.getSnapshotUrl(), attachmentThumb);
                quoteText.setText(StringRes.video);
                com.garrivik.milestone.utils.ColoriseUtil.coloriseImageView(attachmentIcon, ThemeColors.getInstance(getContext()).getLightGrayAltColor());
            } else if (ObjectHelper.isSame(type, "image")) {
                attachmentIcon.setImageResource(DrawableRes.ic_image);
                GlideUtils.loadImage(attachment.getAttachmentUrl(), attachmentThumb);
                quoteText.setText(StringRes.photo);
                com.garrivik.milestone.utils.ColoriseUtil.coloriseImageView(attachmentIcon, ThemeColors.getInstance(getContext()).getLightGrayAltColor());
            } else if (ObjectHelper.isSame(type, "image_preview")) {
                attachmentIcon.setImageResource(DrawableRes.ic_image);
                GlideUtils.loadImage(attachment.getAttachmentUrl(), attachmentThumb);
                quoteText.setText(StringRes.photo);
                com.garrivik.milestone.utils.ColoriseUtil.coloriseImageView(attachmentIcon, ThemeColors.getInstance(getContext()).getLightGrayAltColor());
            } else if (ObjectHelper.isSame(type, "file")) {
                attachmentIcon.clearColorFilter();
                // Document icons keep their own colours, so the tint is cleared and not reapplied.
                FileUtils.getInstance().setDocumentIcon(attachmentIcon, mimeType);
                quoteText.setText(attachment.getFileName());
                quoteText.setSingleLineEllipsis();
                attachmentThumb.setVisibility(View.GONE);
            } else if (ObjectHelper.isSame(type, "contact")) {
                attachmentIcon.setImageResource(DrawableRes.ic_contact);
                attachmentThumb.setVisibility(View.GONE);
                // Reads the nested contact's name, so a contact attachment without a contact
                // throws, and bind's catch ends the binding.
                quoteText.setText(attachment.getContact().getName());
                quoteText.setSingleLineEllipsis();
                com.garrivik.milestone.utils.ColoriseUtil.coloriseImageView(attachmentIcon, ThemeColors.getInstance(getContext()).getLightGrayAltColor());
            } else if (ObjectHelper.isSame(type, "location")) {
                attachmentIcon.setImageResource(DrawableRes.ic_location);
                attachmentThumb.setVisibility(View.GONE);
                quoteText.setText(StringRes.location);
                com.garrivik.milestone.utils.ColoriseUtil.coloriseImageView(attachmentIcon, ThemeColors.getInstance(getContext()).getLightGrayAltColor());
            } else {
                attachmentIcon.setVisibility(View.GONE);
                attachmentThumb.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Copies one chat into the view in a fixed order: bubble width, time, quote block, background,
     * margins, sender avatar and name, then the contact's name and avatar. All steps share one try
     * block. Any exception, such as a chat with no attachments or no sender, is logged, and the
     * remaining steps are skipped, leaving the earlier values on screen.
     */
    public void bind(Chats chat, List<Chats> chatList, SpotUser sender, boolean showAvatar, boolean showTime) {
        try {
            this.chat = chat;
            this.chatList.clear();
            this.chatList.addAll(chatList);
            // Only the first attachment is read, and it must carry a contact because its vCard is
            // read on the next line.
            this.contact = chat.getAttachments().get(0).getContact();
            photoData = ChatUtils.getInstance().getPhotoFromVcf(contact.getVcf());

            // Two thirds of maxWidth using integer division. With maxWidth at 984 px this gives
            // 656 px.
            int maxWidthQue = (maxWidth * 2) / 3;
            bubble.getLayoutParams().width = maxWidthQue;
            bubble.requestLayout();
            bubble.setOnClickListener(this);

            // The time is shown only when the caller asks for it and the chat has a modification
            // time. Otherwise it is removed from layout.
            if (showTime && chat.getModifiedAt() != null) {
                timeText.setVisibility(VISIBLE);
                timeText.setText(DateTimeUtils.getInstance().getDateTime(chat.getModifiedAt()));
            } else {
                timeText.setVisibility(GONE);
            }

            // This is the same params object the bubble holds, so the margin changes below take
            // effect without another setLayoutParams call.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bubble.getLayoutParams();

            // If there's no parent chat, hide the quote layout.
            if (ObjectHelper.isEmpty(chat.getParent())) {
                quoteLayout.setVisibility(View.GONE);
                // The background is cleared here, but the isMine branch below always sets a new
                // one.
                bubble.setBackground(null);
            } else {
                divider.setVisibility(View.VISIBLE);
                footerLayout.setVisibility(View.VISIBLE);
                quoteLayout.setVisibility(View.VISIBLE);
                quoteText.setText(FeedUtils.getInstance().getSpannablePostText(chat.getParent().getText(), false));

                if (ObjectHelper.isNotEmpty(chat.getParent().getNewUser())) {
                    // When the quoted message's author is the signed-in user, the label shows the
                    // "you" string instead of a name.
                    if (ObjectHelper.isSame(chat.getParent().getNewUser().getId(), UserRepository.getSharedInstance().getUserId())) {
                        quoteAuthor.setText(StringRes.you);
                    } else {
                        quoteAuthor.setText(chat.getParent().getNewUser().getName());
                    }
                } else {
                    // Empty author text keeps a rebound view from showing an earlier author.
                    quoteAuthor.setText("");
                }

                if (ObjectHelper.isEmpty(chat.getParent().getAttachments())) {
                    attachmentIcon.setVisibility(View.GONE);
                    attachmentThumb.setVisibility(View.GONE);
                    playIcon.setVisibility(View.GONE);
                } else {
                    attachmentIcon.setVisibility(View.VISIBLE);
                    attachmentThumb.setVisibility(View.VISIBLE);
                    // bindAttachmentPreview may hide the icon and thumbnail again for file,
                    // contact, location or unknown types.
                    bindAttachmentPreview(chat.getParent().getAttachments().get(0));
                }
            }

            // Determine if the chat message is from the current user or another user.
            if (isMine) {
                // Own messages get the selector background and other messages get the plain shape.
                // Both are tinted with the same tertiary light colour, and only the selector call
                // passes an 8 dp corner radius.
                bubble.setBackground(ContextCompat.getDrawable(getContext(), DrawableRes.bubble_selector));
                com.garrivik.milestone.utils.ColoriseUtil.coloriseViewSelectorwithRadius(DisplayUtils.getInstance().convertDpToPixel(8.0f),
                        bubble,
                        ThemeColors.getInstance(getContext()).getTertiaryLightColor(),
                        ThemeColors.getInstance(getContext()).getTertiaryLightColor(), 1);
            } else {
                bubble.setBackground(ContextCompat.getDrawable(getContext(), DrawableRes.bubble_shape));
                ColoriseUtil.coloriseShapeDrawable(bubble,
                        ThemeColors.getInstance(getContext()).getTertiaryLightColor(),
                        ThemeColors.getInstance(getContext()).getTertiaryLightColor(), 1);
            }

            // Without an avatar, the bubble sits 4 dp from the start with no other margins, and
            // the sender row is gone. With an avatar, it starts 48 dp in. Own messages keep the
            // avatar slot INVISIBLE, so it still takes space but shows nothing.
            if (!showAvatar) {
                params.topMargin = 0;
                params.setMarginStart(spacing);
                params.setMarginEnd(0);
                params.bottomMargin = 0;
                avatarContainer.setVisibility(View.GONE);
                senderName.setVisibility(View.GONE);
            } else if (showAvatar && isMine) {
                params.setMarginStart(spacing * 12);
                params.setMarginEnd(DisplayUtils.getInstance().convertDpToPixel(4f));
                avatarContainer.setVisibility(View.INVISIBLE);
                senderName.setVisibility(View.GONE);
            } else {
                params.setMarginStart(spacing * 12);
                params.setMarginEnd(DisplayUtils.getInstance().convertDpToPixel(4f));
                avatarContainer.setVisibility(View.VISIBLE);
                senderName.setVisibility(View.VISIBLE);
            }

            // Messages from others that show an avatar also get a 32 dp top margin (spacing * 8)
            // above the sender name and a 4 dp bottom margin.
            if (showAvatar && !isMine) {
                params.setMarginStart(spacing * 12);
                params.topMargin = spacing * 8;
                params.setMarginEnd(DisplayUtils.getInstance().convertDpToPixel(4f));
                params.bottomMargin = DisplayUtils.getInstance().convertDpToPixel(4f);

                if (chat.getNewUser() != null) {
                    // Only visible if the sender does not have the id = myUserId
                    if (!chat.getNewUser().getId().equalsIgnoreCase(UserRepository.getSharedInstance().getUserId())) {
                        // The passed sender is used only when its id matches the chat's sender id,
                        // ignoring case. Otherwise the chat's own sender replaces it.
                        if ((sender == null || sender.getId() == null) || !sender.getId().equalsIgnoreCase(chat.getNewUser().getId())) {
                            sender = chat.getNewUser();
                        }
                        senderName.setText(sender.getName());

                        // A profile image is preferred over the thumbnail. With neither, initials
                        // are shown over the avatar tinted with the dark colour.
                        if (chat.getNewUser().getProfileImage() != null && !chat.getNewUser().getProfileImage().isEmpty()) {
                            loadAvatar(chat, sender, chat.getNewUser().getProfileImage());
                        } else if (chat.getNewUser().getThumbNailImage() != null && !chat.getNewUser().getThumbNailImage().isEmpty()) {
                            loadAvatar(chat, sender, chat.getNewUser().getThumbNailImage());
                        } else {
                            avatarInitials.setVisibility(View.VISIBLE);
                            avatarInitials.setText(StringUtilsKt.getInitial(sender.getName()));
                            ColoriseUtil.coloriseText(avatarInitials, ThemeColors.getInstance(getContext()).getTextLightColor());

                            avatar.setVisibility(View.VISIBLE);
                            avatar.setColorFilter(ThemeColors.getInstance(getContext()).getDarkColor());
                        }
                    }
                }
            }

            String name = null;
            if (ObjectHelper.isNotEmpty(contact.getName())) {
                name = contact.getName();
            } else {
                // This fallback joins first and last name with a space, skipping a missing part.
                String first = contact.getFirstName() != null ? contact.getFirstName() : "";
                String last = contact.getLastName() != null ? contact.getLastName() : "";
                // For example, a first name of Ann with no last name gives "Ann " which is trimmed
                // to "Ann".
                name = (first + " " + last).trim();
            }

            nameText.setText(name);
            // With photo data, the photo goes through bindContactAvatar. Otherwise the default
            // drawable is restored first, so a photo from an earlier bind does not remain, and
            // then the name's initial is shown over it.
            if (ObjectHelper.isNotEmpty(photoData)) {
                bindContactAvatar(contact, contactAvatar);
            } else {
                initialsText.setVisibility(View.VISIBLE);
                String initials = StringUtilsKt.getInitial(name);
                initialsText.setText(initials);
                contactAvatar.setImageDrawable(contactAvatarDefault);

                contactAvatar.setVisibility(VISIBLE);
                ColoriseUtil.coloriseText(initialsText, ThemeColors.getInstance(initialsText.getContext()).getPrimaryDarkColor());
                contactAvatar.setColorFilter(ThemeColors.getInstance(contactAvatar.getContext()).getSecondaryColor());
            }

            DisplayUtils.getInstance().addRoundedCorner(contactAvatar, DimenRes.corner_radius);


            // This block runs on every bind, whatever showAvatar and isMine are. It sets the
            // sender name and avatar again from the chat's sender, so its request is the last one
            // made into the avatar. A chat without a sender throws here, and the error is logged.
            senderName.setText(chat.getNewUser().getName());
            if (chat.getNewUser().getProfileImage() != null && !chat.getNewUser().getProfileImage().isEmpty()) {
                loadAvatar(chat, chat.getNewUser(), chat.getNewUser().getProfileImage());
            } else if (chat.getNewUser().getThumbNailImage() != null && !chat.getNewUser().getThumbNailImage().isEmpty()) {
                loadAvatar(chat, chat.getNewUser(), chat.getNewUser().getThumbNailImage());
            } else {
                // Clearing the Glide request first stops a pending load from an earlier bind from
                // overwriting the default avatar restored on the next line.
                Glide.with(avatar).clear(avatar);
                avatar.setImageDrawable(avatarDefault);
                avatarInitials.setVisibility(View.VISIBLE);
                avatarInitials.setText(StringUtilsKt.getInitial(chat.getNewUser().getName()));
                ColoriseUtil.coloriseText(avatarInitials, ThemeColors.getInstance(getContext()).getTextLightColor());

                avatar.setVisibility(View.VISIBLE);
                avatar.setColorFilter(ThemeColors.getInstance(getContext()).getDarkColor());
            }

            DisplayUtils.getInstance().addRoundedCorner(avatar, DimenRes.corner_radius);
            // A tap on the avatar opens the sender's profile only when the avatar is shown.
            // Otherwise the listener set in initViews stays, and onClick ignores the avatar.
            if (showAvatar && chat.getNewUser() != null) {
                avatar.setOnClickListener(v -> openSenderProfile(chat, v));
            }
        } catch (Exception ex) {
            SCLogsManager.getInstance().errorThrowable(ex);
        }
    }

    /**
     * Loads the image at url into the sender avatar as an untransformed bitmap and bypasses the
     * memory cache. On success the initials are hidden and the tint cleared. On failure the
     * initial of the chat's sender name is shown. The sender parameter is not read.
     */
    public void loadAvatar(Chats chats, SpotUser sender, String url) {
        GlideApp.withContext(getContext())
                .asBitmap()
                .load(url)
                .dontTransform()
                .skipMemoryCache(true)
                .listener(new ResourceLoadListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                        avatarInitials.setVisibility(View.GONE);
                        avatar.clearColorFilter();
                        DisplayUtils.getInstance().addRoundedCorner(avatar, DimenRes.corner_radius);
                        // Returning false lets Glide go on and set the bitmap on the avatar
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        avatarInitials.setVisibility(View.VISIBLE);
                        avatarInitials.setText(StringUtilsKt.getInitial(chats.getNewUser().getName()));
                        return super.onLoadFailed(e, model, target, isFirstResource);
                    }
                })
                .into(avatar);
    }

    /**
     * Tints the action text and icon with the primary colour and the names and time with text
     * colours from ThemeColors. It also colours the shape_layer layer of the layered_background
     * drawable. The casts require that resource to be a layer list whose shape_layer is a gradient
     * shape, or a ClassCastException is thrown.
     */
    void applyColors() {
        ColoriseUtil.coloriseText(actionText, ThemeColors.getInstance(nameText.getContext()).getPrimaryColor());
        ColoriseUtil.coloriseText(senderName, ThemeColors.getInstance(getContext()).getTextDarkColor());
        ColoriseUtil.coloriseText(timeText, ThemeColors.getInstance(getContext()).getLightGrayAltColor());
        Drawable backGround = ResourcesCompat.getDrawable(getResources(), DrawableRes.layered_background, null);
        LayerDrawable layerDrawable = (LayerDrawable) backGround;
        GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(ViewIds.shape_layer);
        gradientDrawable.setColor(ThemeColors.getInstance(getContext()).getPrimaryColor());
        ColoriseUtil.coloriseText(senderName, ThemeColors.getInstance(getContext()).getTextDarkColor());
        ColoriseUtil.coloriseText(nameText, ThemeColors.getInstance(nameText.getContext()).getTextDarkColor());
        ColoriseUtil.coloriseImageView(actionIcon, ThemeColors.getInstance(actionIcon.getContext()).getPrimaryColor());
    }

    /**
     * Only the three save-action views trigger saveContact. Clicks from the bubble, and from the
     * avatar while it keeps the listener set in initViews, fall through.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(actionText) || v.equals(actionLayout) || v.equals(actionIcon)) {
            saveContact();
        }
    }
}
