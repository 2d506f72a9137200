/*
 * Extends the channel user view with admin actions and a text error display.
 */
package app.channel.users;

import org.jetbrains.annotations.NotNull;

public interface ChannelUserAdminView extends ChannelUserView {

    void showAdminActions();

    void showError(@NotNull String message);
}
