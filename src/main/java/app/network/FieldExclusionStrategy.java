/*
 * Tells Gson to skip any field carrying the SkipField annotation, and never to skip a whole class.
 */
package app.network;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

public class FieldExclusionStrategy implements ExclusionStrategy {
    @Override
    public boolean shouldSkipField(FieldAttributes f) { return f.getAnnotation(SkipField.class) != null; }
    @Override
    public boolean shouldSkipClass(Class<?> clazz) { return false; }
}
