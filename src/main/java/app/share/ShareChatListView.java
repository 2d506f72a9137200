/*
 * View contract for listing chats when sharing a post: it supplies nullable user and post ids and
 * receives the chat list, errors and the hide-progress call.
 */
package app.share;

import com.garrivik.milestone.share.model.ShareFeedChatModel;

import attachment.AttachmentView;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ShareChatListView extends AttachmentView {

  void showChatList(@NotNull List<ShareFeedChatModel> chatList);

  void showError(@NotNull String error);

  void hideProgress();

  @Nullable String getUserId();

  @Nullable String getPostId();
}
