/*
 * Renders one image chat message inside a themed bubble. initViews inflates the layout into this
 * view and fixes the margins and the usable width once. bindChat then fills it for a given chat:
 * an optional quoted-reply preview, an image box sized from the attachment's stated dimensions,
 * the sender's avatar and name, and the first attachment loaded through Glide as a GIF or a
 * bitmap. bindChat also keeps the chat and a copy of the surrounding chat list, which onClick
 * scans to build the full-screen gallery when the image is tapped. The showUserInfo and compact
 * flags come from the constructor and control both the margins and which sender views appear.
 */
package com.garrivik.milestone.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.imageview.ShapeableImageView;
import com.garrivik.milestone.core.user.UserRepository;
import com.garrivik.milestone.logger.Logger;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.Chats;
import com.garrivik.milestone.models.FullScreenImageDetails;
import com.garrivik.milestone.models.SpotUser;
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
import app.res.ResourceIdsL;
import app.res.ViewIds;
import app.theme.ThemeColors;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.util.ArrayList;
import java.util.List;

public class ChatImageMessageView extends LinearLayout implements android.view.View.OnClickListener {
  private LinearLayout bubbleContainer;
  RelativeLayout imageContainer, timestampLayout;
  ImageView imageView;
  LinearLayout rootLayout;
  private ConstraintLayout replyContainer;
  private ShapeableImageView avatarImage;
  /**
   * Set once in the constructor. Compact rows get no top margin, the compact bubble drawable and
   * an invisible avatar placeholder instead of a visible avatar and name.
   */
  boolean showUserInfo, compact;
  SCTextView userNameText, timestampText;
  private SCTextView replyAuthorText, replyText;
  LinearLayout outerContainer;
  FrameLayout avatarContainer;
  SCTextView initialsText;
  Chats chat;
  private AppCompatImageView replyIcon;
  private AppCompatImageView replyThumbnail, replyPlayIcon;
  /**
   * Screen width minus 16 dp on each side, computed once in initViews. bindChat caps the image box
   * at two thirds of it.
   */
  private int availableWidth;
  /**
   * Refilled on every bindChat with the contents of the caller's list, so onClick can collect
   * image URLs from the neighbouring messages.
   */
  public List<Chats> chats = new ArrayList<>();

  /**
   * initViews runs immediately, so the compact flag given here is the one used for the margins.
   */
  public ChatImageMessageView(Context context, AttributeSet attributeSet, boolean showUserInfo, boolean compact) {
    super(context, attributeSet);
    this.showUserInfo = showUserInfo;
    this.compact = compact;
    initViews();
  }

  private void initViews() {
    // Inflating with this as the root attaches the layout's children to this view and returns this
    // view itself, so rootLayout refers to this same LinearLayout.
    rootLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(LayoutIds.chatImageItem, this);
    timestampLayout = rootLayout.findViewById(ViewIds.timestampLayout);
    timestampText = rootLayout.findViewById(ViewIds.timestampText);
    imageContainer = rootLayout.findViewById(ViewIds.imageContainer);
    imageView = rootLayout.findViewById(ViewIds.chatImage);
    outerContainer = rootLayout.findViewById(ViewIds.outerContainer);
    bubbleContainer = rootLayout.findViewById(ViewIds.bubbleContainer);
    // The container is registered as a click source, but onClick acts only when the clicked view
    // is imageView, which bindChat wires up.
    imageContainer.setOnClickListener(this);
    avatarContainer = rootLayout.findViewById(ViewIds.avatarContainer);
    avatarImage = rootLayout.findViewById(ViewIds.avatarImage);
    userNameText = rootLayout.findViewById(ViewIds.userNameText);
    initialsText = rootLayout.findViewById(ViewIds.initialsText);
    // Initials stay hidden until bindChat or loadAvatar finds no usable profile picture.
    initialsText.setVisibility(View.GONE);
    replyContainer = rootLayout.findViewById(ViewIds.replyContainer);
    replyAuthorText = rootLayout.findViewById(ViewIds.replyAuthorText);
    replyText = rootLayout.findViewById(ViewIds.replyText);
    replyIcon = rootLayout.findViewById(ViewIds.replyIcon);
    replyThumbnail = rootLayout.findViewById(ViewIds.replyThumbnail);
    replyPlayIcon = rootLayout.findViewById(ViewIds.replyPlayIcon);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, // Width
            LayoutParams.WRAP_CONTENT // Height
    );
    // 4 dp is the side and bottom margin. Non-compact rows also get half of it (2 dp) on top, and
    // compact rows get none.
    int margin = DisplayUtils.getInstance().convertDpToPixel(4.0F);
    if (compact) {
      params.topMargin = 0;
    } else {
      params.topMargin = margin / 2;
    }
    params.setMarginStart(margin);
    params.setMarginEnd(margin);
    params.bottomMargin = margin;
    // Set the LayoutParams to your LinearLayout
    outerContainer.setLayoutParams(params);
    // applyColors uses the text views found above, so it must run after the lookups.
    applyColors();
    // If the display is 1080 px wide and 16 dp converts to 48 px, availableWidth is 1080 - 96 =
    // 984 px.
    availableWidth = DisplayUtils.getInstance().getDisplayWidth() - DisplayUtils.getInstance().convertDpToPixel(16.0F) * 2;
    // Tint the shape layer of the bubble drawable with the primary colour
    Drawable drawable = ResourcesCompat.getDrawable(getResources(), DrawableRes.chatBubbleLayers, null);
    // The casts assume a layer list whose bubbleShape layer is a GradientDrawable. Any other
    // drawable type throws ClassCastException here.
    LayerDrawable layerDrawable = (LayerDrawable) drawable;
    Drawable shapeDrawable = layerDrawable.findDrawableByLayerId(ViewIds.bubbleShape);
    ((GradientDrawable) shapeDrawable).setColor(ThemeColors.getInstance(getContext()).getPrimaryColor());
  }

  /**
   * Requires the view's context to be an Activity. The sender is passed in the bundle under
   * extra_user_info, and the View argument is not read.
   */
  private void openUserProfile(Chats chat, View v) {
    Bundle bundle = new Bundle();
    bundle.putParcelable("extra_user_info", chat.getNewUser());
    FragmentUtils.getInstance().loadUserProfile((Activity) getContext(), bundle);
  }


  /**
   * Colours are read from the theme instance at construction time; bindChat does not reapply them
   * to these four text views.
   */
  private void applyColors() {
    ColoriseUtil.coloriseText(userNameText, ThemeColors.getInstance(getContext()).getTextDarkColor());
    ColoriseUtil.coloriseText(timestampText, ThemeColors.getInstance(getContext()).getLightGrayAltColor());
    replyAuthorText.setTextColor(ThemeColors.getInstance(getContext()).getTextDarkColor());
    replyText.setTextColor(ThemeColors.getInstance(getContext()).getTextDarkColor());
  }

  /**
   * Fills the icon, thumbnail and label of the quoted-reply strip from one attachment, keyed on
   * its attachment type. The MIME type is used only to pick a document icon.
   */
  private void bindAttachmentPreview(Attachment attachment) {
    String type = attachment.getAttachmentType();
    String subtype = attachment.getMimeType();
    // Reset first so a reused row that last showed a video does not keep the play badge.
    replyPlayIcon.setVisibility(View.GONE);
    // An empty type hides both the icon and the thumbnail, as does any unrecognised type in the
    // final else.
    if (ObjectHelper.isEmpty(type)) {
      replyIcon.setVisibility(View.GONE);
      replyThumbnail.setVisibility(View.GONE);
    } else {
      replyIcon.setVisibility(View.VISIBLE);
      replyThumbnail.setVisibility(View.VISIBLE);
      // Videos use the snapshot URL as the thumbnail and show the play badge over it.
      if (ObjectHelper.isSame(type, "video")) {
        replyIcon.setImageResource(DrawableRes.icVideo);
        replyPlayIcon.setVisibility(View.VISIBLE);
        replyText.setText(attachment.getFileName());
        GlideUtils.loadImage(attachment.getSnapshotUrl(), replyThumbnail);
        replyText.setText(ResourceIdsL.labelVideo);
        ColoriseUtil.coloriseImageView(replyIcon, ThemeColors.getInstance(getContext()).getLightGrayAltColor());
      } else if (ObjectHelper.isSame(type, "image")) {
        replyIcon.setImageResource(DrawableRes.icImage);
        GlideUtils.loadImage(attachment.getAttachmentUrl(), replyThumbnail);
        replyText.setText(ResourceIdsL.labelImage);
        ColoriseUtil.coloriseImageView(replyIcon, ThemeColors.getInstance(getContext()).getLightGrayAltColor());
      } else if (ObjectHelper.isSame(type, "image_preview")) {
        replyIcon.setImageResource(DrawableRes.icImage);
        GlideUtils.loadImage(attachment.getAttachmentUrl(), replyThumbnail);
        replyText.setText(ResourceIdsL.labelImage);
        ColoriseUtil.coloriseImageView(replyIcon, ThemeColors.getInstance(getContext()).getLightGrayAltColor());
      } else if (ObjectHelper.isSame(type, "file")) {
        // The theme tint is removed so the document icon chosen from the MIME subtype keeps its
        // own colours. Files show no thumbnail.
        replyIcon.clearColorFilter();
        FileUtils.getInstance().setDocumentIcon(replyIcon, subtype);
        replyText.setText(attachment.getFileName());
        replyText.setSingleLineEllipsis();
        replyThumbnail.setVisibility(View.GONE);
      } else if (ObjectHelper.isSame(type, "location")) {
        replyIcon.setImageResource(DrawableRes.icLocation);
        replyThumbnail.setVisibility(View.GONE);
        replyText.setText(ResourceIdsL.labelLocation);
        ColoriseUtil.coloriseImageView(replyIcon, ThemeColors.getInstance(getContext()).getLightGrayAltColor());
      } else if (ObjectHelper.isSame(type, "contact")) {
        replyIcon.setImageResource(DrawableRes.icContact);
        replyThumbnail.setVisibility(View.GONE);
        // A contact attachment without a contact object throws here, and bindChat's handler
        // catches it.
        replyText.setText(attachment.getContact().getName());
        ColoriseUtil.coloriseImageView(replyIcon, ThemeColors.getInstance(getContext()).getLightGrayAltColor());
      } else {
        replyIcon.setVisibility(View.GONE);
        replyThumbnail.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Binds one message. lastInGroup controls the timestamp. author supplies the displayed name only
   * when its id matches the sender's. Any exception is caught at the end and logged, leaving the
   * view partly updated. Examples are a chat with no attachments, where get(0) throws, or a
   * non-numeric width.
   */
  public void bindChat(Chats chat, List<Chats> chatsList, @Nullable SpotUser author, boolean lastInGroup) {
    try {
      this.chat = chat;
      // Without a parent the reply strip is hidden. With one, the parent's text, author and first
      // attachment fill it.
      if (ObjectHelper.isEmpty(chat.getParent())) {
        replyContainer.setVisibility(View.GONE);
        bubbleContainer.setBackground(null);
      } else {
        replyContainer.setVisibility(View.VISIBLE);
        replyText.setText(FeedUtils.getInstance().getSpannablePostText(chat.getParent().getText(), false));
        if (ObjectHelper.isNotEmpty(chat.getParent().getNewUser())) {
          // The parent's author is shown with the localised "you" label when that author is the
          // signed-in user.
          if (ObjectHelper.isSame(chat.getParent().getNewUser().getId(), UserRepository.getInstance().getUserId())) {
            replyAuthorText.setText(ResourceIdsL.labelYou);
          } else {
            replyAuthorText.setText(chat.getParent().getNewUser().getName());
          }
        } else {
          replyAuthorText.setText("");
        }
        if (ObjectHelper.isEmpty(chat.getParent().getAttachments())) {
          replyIcon.setVisibility(View.GONE);
          replyThumbnail.setVisibility(View.GONE);
          replyPlayIcon.setVisibility(View.GONE);
        } else {
          // Icon and thumbnail are shown first, and bindAttachmentPreview may hide them again for
          // types that have no thumbnail.
          replyIcon.setVisibility(View.VISIBLE);
          replyThumbnail.setVisibility(View.VISIBLE);
          bindAttachmentPreview(chat.getParent().getAttachments().get(0));
        }
      }
      // Both branches set the bubble background, replacing the null background set above for
      // messages without a parent.
      if (compact) {
        bubbleContainer.setBackground(ContextCompat.getDrawable(getContext(), DrawableRes.bubbleCompact));
        ColoriseUtil.coloriseViewSelectorwithRadius(DisplayUtils.getInstance().convertDpToPixel(8.0F), bubbleContainer, ThemeColors.getInstance(getContext()).getTertiaryLightColor(), ThemeColors.getInstance(getContext()).getTertiaryLightColor(), 1);
      } else {
        bubbleContainer.setBackground(ContextCompat.getDrawable(getContext(), DrawableRes.bubbleRegular));
        ColoriseUtil.coloriseShapeDrawable(bubbleContainer, ThemeColors.getInstance(getContext()).getTertiaryLightColor(), ThemeColors.getInstance(getContext()).getTertiaryLightColor(), 1);
      }
      // The longest side the image box may have: two thirds of availableWidth, e.g. 984 * 2 / 3 =
      // 656 px with integer division.
      int imageWidth = availableWidth * 2 / 3;
      // Sizing runs only when the attachment gives a width, and the height is then parsed as well.
      // Otherwise the box keeps the layout params it already has, which for a reused view are
      // those of the previous message.
      if (!TextUtils.isEmpty(chat.getAttachments().get(0).getWidth())) {
        int width = DisplayUtils.getInstance().convertDpToPixel(Float.parseFloat(chat.getAttachments().get(0).getWidth()));
        int height = DisplayUtils.getInstance().convertDpToPixel(Float.parseFloat(chat.getAttachments().get(0).getHeight()));
        // Portrait images cap the height. Example: 300 x 600 dp at 3x is 900 x 1800 px. 656 is not
        // above 1800, so the width becomes 900 * 656 / 1800 = 328 and the height 656. A height
        // below 656 keeps the native size.
        if (height > width) {
          SCLogsManager.getInstance().debugCaller("Image is a Portrait Image");
          if (imageWidth > height) {
            imageContainer.getLayoutParams().width = width;
            imageContainer.getLayoutParams().height = height;
          } else {
            imageContainer.getLayoutParams().width = width * imageWidth / height;
            imageContainer.getLayoutParams().height = imageWidth;
          }
        } else {
          // Square and landscape images cap the width instead. 1800 x 900 px gives width 656 and
          // height 900 * 656 / 1800 = 328.
          SCLogsManager.getInstance().debugCaller("Image is a Landscape Image");
          if (imageWidth > width) {
            imageContainer.getLayoutParams().width = width;
            imageContainer.getLayoutParams().height = height;
          } else {
            imageContainer.getLayoutParams().width = imageWidth;
            imageContainer.getLayoutParams().height = height * imageWidth / width;
          }
        }

      }
      this.chats.clear();
      this.chats.addAll(chatsList);
      // requestLayout applies the changed params. The image request below reuses the same width
      // and height as its override size, so sizing must finish before the load.
      imageContainer.requestLayout();
      // The chat id is stored as a keyed tag on imageView, and onClick reads it back to find the
      // tapped message in chats.
      imageView.setTag(ViewIds.imageContainer, chat.getId());

      imageView.setOnClickListener(this);
      // No user info hides both avatar and name. Compact keeps the avatar's space with INVISIBLE
      // but hides the name. Otherwise both are shown.
      if (!showUserInfo) {
        avatarContainer.setVisibility(GONE);
        userNameText.setVisibility(GONE);
      } else if (showUserInfo && compact) {
        avatarContainer.setVisibility(View.INVISIBLE);
        userNameText.setVisibility(GONE);
      } else {
        avatarContainer.setVisibility(VISIBLE);
        userNameText.setVisibility(VISIBLE);
      }
      // The timestamp shows only on the last message of a group, and only when a modified time
      // exists.
      if (lastInGroup && chat.getModifiedAt() != null) {
        timestampLayout.setVisibility(View.VISIBLE);
        timestampText.setText(DateTimeUtils.getInstance().getDateTime(chat.getModifiedAt()));
      } else {
        timestampLayout.setVisibility(View.GONE);
      }
      if (showUserInfo) {
        if (!compact) {
          if (chat.getNewUser() != null) {
            // Name and avatar are filled only for messages from other users. For the signed-in
            // user's own messages these views keep their current content.
            if (!chat.getNewUser().getId().equalsIgnoreCase(UserRepository.getInstance().getUserId())) {
              // The supplied author is used only when its id matches the sender's; otherwise the
              // sender object replaces it. The avatar URL still comes from the sender.
              if (author != null && author.getId() != null && author.getId().equalsIgnoreCase(chat.getNewUser().getId())) {
                //Author Name and image is requested
              } else {
                author = chat.getNewUser();
              }
              userNameText.setText(author.getName());
              // The profile image is preferred, then the thumbnail. With neither, the initials
              // fallback is drawn.
              if (chat.getNewUser().getProfileImage() != null && !chat.getNewUser().getProfileImage().isEmpty()) {
                loadAvatar(chat, author, chat.getNewUser().getProfileImage());
              } else if (chat.getNewUser().getThumbNailImage() != null && !chat.getNewUser().getThumbNailImage().isEmpty()) {
                loadAvatar(chat, author, chat.getNewUser().getThumbNailImage());
              } else {
                initialsText.setVisibility(View.VISIBLE);
                initialsText.setText(StringUtilsKt.getInitial(author.getName()));
                ColoriseUtil.coloriseText(initialsText, ThemeColors.getInstance(getContext()).getTextLightColor());
                // Clearing cancels any earlier avatar request, so a late load cannot replace the
                // initials. The dark colour filter then serves as the initials' backdrop.
                Glide.with(avatarImage).clear(avatarImage);
                avatarImage.setVisibility(VISIBLE);
                avatarImage.setColorFilter(ThemeColors.getInstance(getContext()).getDarkColor());
                DisplayUtils.getInstance().addRoundedCorner(avatarImage, DimenRes.avatarCornerRadius);
              }
            }

          }
        }
      }
      // CENTER_INSIDE applies while the placeholder or error drawable is shown. The listeners
      // switch to FIT_CENTER once the real image arrives.
      imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      // GIF URLs are decoded as animated GifDrawables and all other URLs as bitmaps. Both are
      // rounded, sized to the image box and kept out of the memory cache.
      if (FileUtils.getInstance().isGIFUrl(chat.getAttachments().get(0).getImageLoadingUrl())) {


        // Using the URL as the signature ties cached entries to that exact URL string.
        ObjectKey imageUrl = new ObjectKey(chat.getAttachments().get(0).getImageLoadingUrl());
        // The GIF branch caches the downloaded source DATA on disk. The bitmap branch below caches
        // the transformed RESOURCE.
        GlideApp.withContext(imageView.getContext())
                .asGif()
                .transform(new MultiTransformation<>(new RoundedCorners((int) getResources().getDimension(DimenRes.imageCornerRadius))))
                .load(chat.getAttachments().get(0).getImageLoadingUrl())
                .signature(imageUrl)
                .override(imageContainer.getLayoutParams().width, imageContainer.getLayoutParams().height)
                .placeholder(DrawableRes.gifPlaceholder)
                .error(DrawableRes.imageError)
                .fallback(DrawableRes.imageError)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .listener(new ResourceLoadListener<GifDrawable>() {
                  @Override
                  public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                    super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                    // Clears the placeholder and switches the scale type. Returning false lets
                    // Glide set the GIF into imageView itself.
                    imageView.setImageResource(0);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    return false;
                  }
                }).into(imageView);
      } else {
        ObjectKey imageUrl = new ObjectKey(chat.getAttachments().get(0).getImageLoadingUrl());
        GlideApp.withContext(imageView.getContext())
                .asBitmap()
                .transform(new MultiTransformation<>(new RoundedCorners((int) getResources().getDimension(DimenRes.imageCornerRadius))))
                .load(chat.getAttachments().get(0).getImageLoadingUrl())
                .signature(imageUrl)
                .override(imageContainer.getLayoutParams().width, imageContainer.getLayoutParams().height)
                .error(DrawableRes.imageError)
                .fallback(DrawableRes.imageError)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .listener(new ResourceLoadListener<Bitmap>() {
                  @Override
                  public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                    // As in the GIF branch, returning false leaves it to Glide to set the bitmap
                    // once the placeholder is cleared.
                    imageView.setImageResource(0);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    return false;
                  }
                }).into(imageView);
      }
      imageContainer.setEnabled(true);
      // The profile listener is attached only when user info is shown and a sender exists. The
      // lambda captures this call's chat, not the field.
      if (showUserInfo && chat.getNewUser() != null) {
        avatarImage.setOnClickListener(v -> openUserProfile(chat,v));
      }
    } catch (Exception e) {
      Logger.errorThrowable(e);
    }
  }

  /**
   * Loads an avatar URL untransformed and outside the memory cache. On success the initials and
   * dark tint are removed. On failure the initials of the chat's sender are shown over the tinted
   * avatar. The author argument is not read.
   */
  public void loadAvatar(Chats chat, SpotUser author, String profile) {
    GlideApp.withContext(getContext())
            .asBitmap()
            .load(profile)
            .dontTransform()
            .skipMemoryCache(true)
            .listener(new ResourceLoadListener<Bitmap>() {
              @Override
              public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                super.onResourceReady(resource, model, target, dataSource, isFirstResource);
                initialsText.setVisibility(View.GONE);
                avatarImage.clearColorFilter();
                DisplayUtils.getInstance().addRoundedCorner(avatarImage, DimenRes.avatarCornerRadius);
                return false;
              }

              @Override
              public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                initialsText.setVisibility(View.VISIBLE);
                initialsText.setText(StringUtilsKt.getInitial(chat.getNewUser().getName()));
                DisplayUtils.getInstance().addRoundedCorner(avatarImage, DimenRes.avatarCornerRadius);
                // Returns whatever the base listener returns for the failure.
                return super.onLoadFailed(e, model, target, isFirstResource);
              }
            }).into(avatarImage);
  }

  @Override
  public void onClick(View v) {
    // Only taps on imageView open the viewer. Taps on other registered views, such as
    // imageContainer, do nothing.
    if (v.equals(imageView)) {
      // Nothing opens while chat selection mode is on.
      if (AppSettings.isChatSelectionMode()) {
        return;
      }
      SCLogsManager.getInstance().infoCaller("On Post image clicked: ");
      String id = imageView.getTag(ViewIds.imageContainer).toString();
      // position ends as the index of the tapped message's image in the flattened image list.
      // Example: chats A (two images) and B (one image) with B tapped give list [A1, A2, B1] and
      // position 2. If the tapped chat has several images, its last one wins.
      int position = 0;
      List<String> list = null;
      List<Chats> chatsList = null;
      try {
        list = new ArrayList<>();
        chatsList = new ArrayList<>();
        int count = 0;
        for (int j = 0; j < chats.size(); j++) {
          List<Attachment> fileUrls = chats.get(j).getAttachments();
          if (chats.get(j) != null && chats.get(j).getId() != null) {
            if (chats.get(j).getId().equalsIgnoreCase(id)) {
              // Fallback index within chats. It is kept only if the tapped message contributes no
              // image below.
              position = j;
            }
          }
          for (Attachment attachment : fileUrls) {

            // Attachments of type image are always included. Others count only when their MIME
            // type is an image or their type is file, and then only if the URL passes
            // isValidImageFile. Each match adds the loading URL and the owning chat at the same
            // index.
            if (attachment.getAttachmentType().equalsIgnoreCase("image")) {
              list.add(attachment.getImageLoadingUrl());
              chatsList.add(chats.get(j));
              if (chats.get(j).getId().equalsIgnoreCase(id)) {
                position = count;
              }
              count++;
            } else if (FileUtils.getInstance().isImage(attachment.getMimeType()) || attachment.getAttachmentType().equalsIgnoreCase("file")) {
              if (FileUtils.getInstance().isValidImageFile(attachment.getAttachmentUrl())) {
                list.add(attachment.getImageLoadingUrl());
                chatsList.add(chats.get(j));
                if (chats.get(j).getId().equalsIgnoreCase(id)) {
                  position = count;
                }
                count++;
              }

            }
          }


        }
      } catch (Exception e) {
        // Any exception, such as a null attachment list, stops the scan. The viewer still opens
        // with the images and position gathered so far.
        SCLogsManager.getInstance().infoCaller("Position cannot be found");
        SCLogsManager.getInstance().warnThrowable(e);
      }
      Bundle bundle = new Bundle();
      bundle.putStringArrayList("imageList", (ArrayList<String>) list);
      bundle.putInt("position", position);
      bundle.putString("postId", chat.getId());
      // The tapped view's screen coordinates and size go into the viewer request together with the
      // image list and the matching chats.
      int[] convertedPosition = new int[2];
      v.getLocationOnScreen(convertedPosition);
      FullScreenImageDetails fullScreenImageDetails = new FullScreenImageDetails();
      fullScreenImageDetails.setImageList(list);
      fullScreenImageDetails.setPosition(position);
      fullScreenImageDetails.setChat(chatsList);
      fullScreenImageDetails.setLeft(convertedPosition[0]);
      fullScreenImageDetails.setTop(convertedPosition[1]);
      fullScreenImageDetails.setWidth(v.getWidth());
      fullScreenImageDetails.setHeight(v.getHeight());
      // Requires an Activity context, as openUserProfile does.
      FragmentUtils.getInstance().loadFullScreenImageActivity((Activity) getContext(), fullScreenImageDetails, "FROM_CHAT_APP");
    }
  }
}
