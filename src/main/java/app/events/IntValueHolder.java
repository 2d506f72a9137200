/*
 * Boxes a single int set at construction and read through getValue.
 */
package app.events;

public final class IntValueHolder {

    public IntValueHolder(int value) {
        super();
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    private int value;
}
