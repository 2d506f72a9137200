/*
 * Presenter contract: bind a view, then create, resume, pause and destroy.
 */
package attachment;

public interface AttachmentPresenter {

    void setView(AttachmentView attachmentView);

    void create();

    void resume();

    void pause();

    void destroy();

}
