package screentype;

/**
 * Marks a home tab screen: BaseFragment gives it the hamburger and unlocks the side menu when the fragment opens.
 */
public interface HiddenToolbarScreen {
}
