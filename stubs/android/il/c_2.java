// Stand-in for the configuration of the unidentified library in il/a_2.java (not served): four
// switches set through its builder.
package il;

import android.content.Context;

public final class c_2 {
    final Context context;
    final boolean[] flags;

    c_2(Context context, boolean[] flags) {
        this.context = context;
        this.flags = flags;
    }

    public static final class b_2 {
        private final Context context;
        private final boolean[] flags = new boolean[4];

        public b_2(Context context) {
            this.context = context.getApplicationContext();
        }

        public b_2 m(boolean on) {
            flags[0] = on;
            return this;
        }

        public b_2 j(boolean on) {
            flags[1] = on;
            return this;
        }

        public b_2 l(boolean on) {
            flags[2] = on;
            return this;
        }

        public b_2 k(boolean on) {
            flags[3] = on;
            return this;
        }

        public c_2 i() {
            return new c_2(context, flags.clone());
        }
    }
}
