/*
 * Names the two ends of a list: the top and the bottom.
 */
package app.chat;

public enum ListEdge {

    TOP,

    BOTTOM
}
