/*
 * Mutable integer point whose public x and y may be changed directly.
 */
package geometry;

public class Point2
{
    public int x, y;

    public Point2(int xIn, int yIn)
    {
        x = xIn;
        y = yIn;
    }
}
