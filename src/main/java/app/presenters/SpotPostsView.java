/*
 * View contract for a posts screen: show a message and hide the loading indicator.
 */
package app.presenters;

import attachment.AttachmentView;

import org.jetbrains.annotations.NotNull;

public interface SpotPostsView extends AttachmentView {

    void showMessage2(@NotNull String message);

    void hideLoading();
}
