/*
 * Declares the callbacks the presenter needs from its screen.
 */
package app.cyroto;

import attachment.AttachmentView;

public interface CyroToView extends AttachmentView {
    boolean isInBackground();

    void openWebScan(String barcodes);

    void showQrScanner(boolean allowGallery);
}
