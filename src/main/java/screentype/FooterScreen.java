package screentype;

/**
 * Marks a fragment that shows the app footer in embedded mode; BaseFragment sets the host up from it when the fragment opens.
 */
public interface FooterScreen {
}
