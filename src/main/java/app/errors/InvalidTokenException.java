/*
 * Checked exception for an invalid token; its message may be null.
 */
package app.errors;

import org.jetbrains.annotations.Nullable;

public final class InvalidTokenException extends Exception {

    public InvalidTokenException(@Nullable String message) {
        super(message);
    }

}
