package screentype;

/**
 * Marks a fragment that shows no toolbar; BaseFragment sets the host up from it when the fragment opens.
 */
public interface HiddenToolbarScreen {
}
