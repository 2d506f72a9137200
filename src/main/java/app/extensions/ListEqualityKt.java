package app.extensions;

import java.util.ArrayList;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Compares the elements of two ArrayLists of any type T to determine if they are equal.
 */
public final class ListEqualityKt {
    /**
     * Compares element by element in order, so lists with the same elements in a different order
     * are not equal.
     */
    public static final <T> boolean areListsEqual(@NotNull ArrayList<T> this_, @NotNull ArrayList<T> other) {
        if (this_.size() != other.size()) {
            return false;
        }
        // Both sizes are equal at this point, so either list's size bounds the loop.
        int size = other.size();
        for (int i = 0; i < size; i++) {
            // Objects.equals treats two null elements as equal and never throws when an element is
            // null.
            if (!Objects.equals(this_.get(i), other.get(i))) {
                return false;
            }
        }
        return true;
    }
}
