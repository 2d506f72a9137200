/*
 * View contract for a spot detail screen: show an error message or the profile event's details,
 * set the nullable followed state, and hide progress.
 */
package app.presenters;

import attachment.AttachmentView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.events.UpdateProfileFromServerEvent;

public interface SpotDetailView extends AttachmentView {
    void showError(@NotNull String message);

    void showSpotDetails(@Nullable UpdateProfileFromServerEvent channelById);

    void setFollowed(@Nullable Boolean Isfollowing);

    void hideProgress();
}
