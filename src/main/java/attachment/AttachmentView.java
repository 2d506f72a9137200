/*
 * View contract a presenter drives: show a message, and show or hide.
 */
package attachment;

public interface AttachmentView {

    void showMessage(String message);

    void show();

    void hide();

}
