/*
 * Picks which list edges EndlessScrollListener watches: top, bottom or both.
 */
package pagination;

public enum ScrollDirection {
    TOP,
    BOTTOM,
    TWO_WAY
}
