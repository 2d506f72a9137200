package app.extensions;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Retrieves the length of a file in bytes or returns 0L if the file does not exist.
 */
public final class FileExtKt {
    /**
     * @param this_ The file whose length is being checked.
     * @return long The length of the file in bytes or 0L if the file does not exist.
     */
    public static final long getFileLengthOrZero(@NotNull File this_) {
        // A path that does not exist reads as 0 rather than relying on length() for absent files.
        return !this_.exists() ? 0L : this_.length();
    }
}
