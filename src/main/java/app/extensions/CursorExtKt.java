package app.extensions;

import android.database.Cursor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lookups here rely on getColumnIndex returning -1 for a column the cursor lacks.
 */
public final class CursorExtKt {

    /**
     * Retrieves a string value from a cursor based on the given column name, or returns null if the cursor does not
     * contain the column.
     *
     * @param columnName the column to look up in the result set
     * @return the value of the column if it is found in the cursor, or null otherwise
     */
    @Nullable
    public static final String getStringOrNull(@NotNull Cursor this_, @NotNull String columnName) {
        int columnIndex = this_.getColumnIndex(columnName);
        // Any non-negative index is a real column, so getString is only called for columns the
        // cursor has.
        if (columnIndex > -1) {
            return this_.getString(columnIndex);
        }
        return null;
    }
}
