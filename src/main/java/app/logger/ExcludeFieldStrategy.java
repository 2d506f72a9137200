package app.logger;

/**
 * Marking a field with ExcludeField makes it the one that is kept.
 */
public class ExcludeFieldStrategy implements hc.a_2 {
    @Override
    public boolean a(Class<?> clazz) {
        // No class is skipped as a whole.
        return false;
    }

    // Skips every field that is not annotated with ExcludeField
    @Override
    public boolean b(hc.b_2 f) {
        return f.a(ExcludeField.class) == null;
    }
}
