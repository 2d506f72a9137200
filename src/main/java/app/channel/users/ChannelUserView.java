/*
 * View contract for a channel's user list. It supplies the channel id, name and selected user ids,
 * and receives users in pages with an offset, plus loading, empty and refresh states.
 */
package app.channel.users;

import com.garrivik.milestone.models.SpotUser;

import attachment.AttachmentView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ChannelUserView extends AttachmentView {
    @NotNull
    String getChannelId();

    @NotNull
    String getChannelName();

    @Nullable
    List<String> getSelectedUserIds();


    /**
     * The offset may be null.
     */
    void showUsers(@NotNull ArrayList<SpotUser> spotUsers, @Nullable String offset);

    void refresh();

    void showEmpty();

    void setLoading(boolean v);

    void hideLoading();
}
