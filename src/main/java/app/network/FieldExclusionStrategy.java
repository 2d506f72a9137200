package app.network;

public class FieldExclusionStrategy implements hc.a_2 {
    /**
     * Skips any field marked SkipField; no whole class is ever skipped.
     */
    @Override
    public boolean b(hc.b_2 f) { return f.a(SkipField.class) != null; }
    @Override
    public boolean a(Class<?> clazz) { return false; }
}
