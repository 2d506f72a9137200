package app.chat;

/**
 * Callback that receives a position.
 */
public interface PositionListener {
    /**
     * No range is enforced here; implementations must accept any int passed.
     */
    void onPositionChanged(int position);
}
