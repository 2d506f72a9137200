package screentype;

/**
 * Marks a fragment that runs video uploads, which the host activity tracks while it is shown; BaseFragment sets the host up from it when the fragment opens.
 */
public interface VideoUploadListener {
}
