/*
 * View contract that supplies a channel's id and name and displays that channel's user counts,
 * given as a ManageUserCount.
 */
package app.channel.users;

import com.garrivik.milestone.models.ManageUserCount;

import attachment.AttachmentView;

import org.jetbrains.annotations.NotNull;

public interface ChannelUserCountView extends AttachmentView {
    @NotNull
    String getChannelId();

    @NotNull
    String getChannelName();

    void showUserCount(@NotNull ManageUserCount manageUserCount);

}
