package screentype;

/**
 * Marks a fragment that shows the secondary toolbar with back navigation; BaseFragment sets the host up from it when the fragment opens.
 */
public interface SecondaryToolbarScreen {
}
