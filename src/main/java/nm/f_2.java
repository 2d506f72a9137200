package nm;

import jm.o_2;
import jm.v_2;

import org.jetbrains.annotations.NotNull;

import vm.p_2;

import app.util2.l_2;

public final class f_2 {
    public static final <R, T> void a(@NotNull p_2<? super R, ? super d_2<? super T>, ? extends Object> block, R receiver, @NotNull d_2<? super T> completion) {
        l_2.f(block, "<this>");
        l_2.f(completion, "completion");


        // The block does not run here. It starts only when resumeWith is called on what om.b_2.b
        // returns, so this order must stay.
        d_2 created = om.b_2.b(om.b_2.a(block, receiver, completion));
        o_2.a_2 companion = o_2.g;
        created.resumeWith(o_2.a(v_2.a));
    }
}
