package screentype;

/**
 * Marks a fragment that sets the home sidebar state; BaseFragment sets the host up from it when the fragment opens.
 */
public interface SidebarScreen {
}
