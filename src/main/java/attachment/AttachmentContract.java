package attachment;

/**
 * Presenter contract of the spot screens: the presenter hooks plus whether a view is attached and
 * the spot admin details request.
 */
public interface AttachmentContract extends AttachmentPresenter {

    boolean hasView();

    void fetchAdminDetails();
}
