/*
 * Attachment contract with a single callback signalling that list data has loaded.
 */
package app.presenters;

import attachment.AttachmentContract;

public interface SpotListView extends AttachmentContract {
    void onDataLoaded();
}
