// Stand-in for an unidentified library (its package name is obfuscated and it is not served) that
// BaseApplication sets up at start: a singleton that takes one configuration. It keeps it, nothing else.
package il;

public final class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private c_2 config;

    public static a_2 e() {
        return INSTANCE;
    }

    public void l(c_2 config) {
        this.config = config;
    }
}
