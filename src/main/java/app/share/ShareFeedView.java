/*
 * View contract for composing a shared feed post. It exposes title, description, link, subject,
 * attachments and ids, and accepts channel info, spot, upload and moderation results. Each
 * no-argument default passes null to its one-argument form. checkPostTypeAndPost forwards straight
 * to shareContent, so an implementation only needs shareContent(String) to post.
 */
package app.share;

import com.garrivik.milestone.models.Attachment;
import com.garrivik.milestone.models.ContentModerationModel;
import com.garrivik.milestone.models.CalrodexInfo;
import com.garrivik.milestone.models.LiteSpot;
import com.garrivik.milestone.models.request.ImageFilePaths;
import com.garrivik.milestone.share.model.ShareFeedChatModel;
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel;

import attachment.AttachmentView;

import java.util.List;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ShareFeedView extends AttachmentView {

  void showCalrodexInfo(@NotNull CalrodexInfo calrodexInfo);

  /**
   * As written this does no type check of its own; the type is passed unchanged to shareContent.
   */
  default void checkPostTypeAndPost(@Nullable String postType) {
    shareContent(postType);
  }

  // Posts with no post type given.
  default void checkPostTypeAndPost() {
    checkPostTypeAndPost(null);
  }
  
  void showLiteSpot(@NotNull LiteSpot liteSpot);

  boolean isUploading();

  @NotNull String getTitleText();

  @Nullable ShareFeedChatModel getSharedChatModel();

  @Nullable List<Attachment> getAttachments();

  void setCalrodexInfo(@NotNull CalrodexInfo calrodexInfo);

  @NotNull String getDescriptionText();

  void setDescriptionText(@NotNull String lastWord);

  @Nullable String getLinkUrl();

  @Nullable String getUserId();

  void showUploadedFile(@NotNull FileUploaderModel fileUploaderModel);

  void shareContent(@Nullable String type);

  // Shares with no post type given.
  default void shareContent() {
    shareContent(null);
  }

  // The channel lookup failed: its message is shown like any other.
  default void showChannelLiteError(@NotNull String message) {
    // showMessage is inherited from AttachmentView, so a channel error looks like any other
    // message unless this is overridden.
    showMessage(message);
  }

  void close();

  void setContentModeration(@NotNull ContentModerationModel contentModerationModel);

  /**
   * The first list holds the attachments and the second holds the image file paths.
   */
  @NotNull Pair<List<Attachment>, List<ImageFilePaths>> getAttachmentsAndImages();

  @Nullable String getSubject();

  @Nullable String getPostId();
}
