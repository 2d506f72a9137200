package overlay;

/**
 * Implemented by the host activity whose navigation drawer fragments lock and unlock.
 */
public interface OverlayListener {

    void setDrawerLockEnabled(boolean enable);
}
