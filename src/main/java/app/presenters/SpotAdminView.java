/*
 * View contract through which SpotAdminPresenter shows or hides admin controls.
 */
package app.presenters;

import attachment.AttachmentView;

public interface SpotAdminView extends AttachmentView {
  void setAdminVisible(boolean visible);
}
