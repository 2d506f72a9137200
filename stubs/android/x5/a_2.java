// Stand-in for an unidentified library (its package name is obfuscated and it is not served) that
// BaseApplication installs at start with one handler object. It keeps the handler, nothing else.
package x5;

public final class a_2 {
    private static c_2 installed;

    private a_2() {
    }

    public static void a(c_2 handler) {
        installed = handler;
    }
}
