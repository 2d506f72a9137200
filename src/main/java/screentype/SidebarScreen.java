package screentype;

/**
 * Marks a home tab screen with a floating button: BaseFragment shows HomeActivity's FAB when the fragment opens.
 */
public interface SidebarScreen {
}
