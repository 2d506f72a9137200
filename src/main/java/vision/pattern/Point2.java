/*
 * Point2 is an immutable integer point whose equality compares both coordinates.
 */
package vision.pattern;

public class Point2
{
    private final int x;
    private final int y;
    
    public Point2(final int x, final int y) {
        this.x = x;
        this.y = y;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (!(o instanceof Point2)) {
            return false;
        }
        final Point2 point2 = (Point2)o;
        return this.x == point2.x && this.y == point2.y;
    }
    
    public final int getY() {
        return this.y;
    }
    
    public final int getX() {
        return this.x;
    }
    
    @Override
    public final int hashCode() {
        // XOR keeps equal points hashing equal, but swapped points collide: (3,5) and (5,3) both
        // hash to 6.
        return this.x ^ this.y;
    }
    
    @Override
    public final String toString() {
        // Formats as x followed by y in parentheses, so (3,5) prints as 3(5).
        return this.x + "(" + this.y + ')';
    }
}
