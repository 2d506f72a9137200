/*
 * View contract for sharing into chats: it supplies nullable user and post ids and receives the
 * chats, toast messages and the hide-progress call.
 */
package app.share;

import com.garrivik.milestone.share.model.ShareFeedChatModel;

import attachment.AttachmentView;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ShareChatView extends AttachmentView {

  void showToast(@NotNull String msg);

  @Nullable String getUserId();

  @Nullable String getPostId();

  void showShareChats(@NotNull List<ShareFeedChatModel> chatList);

  void hideProgress();
}
