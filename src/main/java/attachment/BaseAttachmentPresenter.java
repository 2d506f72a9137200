package attachment;

/**
 * Base of the spot presenters: every hook does nothing until a presenter overrides it.
 */
public abstract class BaseAttachmentPresenter implements AttachmentContract {

    @Override
    public void setView(AttachmentView attachmentView) {
    }

    @Override
    public void create() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public boolean hasView() {
        return false;
    }

    @Override
    public void fetchAdminDetails() {
    }
}
