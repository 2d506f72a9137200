/*
 * Attachment contract with a single callback signalling that a channel has loaded.
 */
package app.presenters;

import attachment.AttachmentContract;

public interface SpotChannelView extends AttachmentContract {
  void onChannelLoaded();
}
