package app.logger;

import com.google.gson.FieldAttributes;
import com.google.gson.ExclusionStrategy;

/**
 * Marking a field with ExcludeField makes it the one that is kept.
 */
public class ExcludeFieldStrategy implements ExclusionStrategy {
    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        // No class is skipped as a whole.
        return false;
    }

    // Skips every field that is not annotated with ExcludeField
    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return f.getAnnotation(ExcludeField.class) == null;
    }
}
