package nm;

import jm.o_2;
import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import vm.p_2;

import kotlin.jvm.internal.Intrinsics;

public final class f_2 {
    public static final <R, T> void a(@NotNull p_2<? super R, ? super d_2<? super T>, ? extends Object> block, R receiver, @NotNull d_2<? super T> completion) {
        Intrinsics.checkNotNullParameter(block, "<this>");
        Intrinsics.checkNotNullParameter(completion, "completion");


        // The block does not run here. It starts only when resumeWith is called on what om.b_2.b
        // returns, so this order must stay.
        d_2 created = om.b_2.b(om.b_2.a(block, receiver, completion));
        o_2.a_2 companion = o_2.g;
        created.resumeWith(o_2.a(Unit.INSTANCE));
    }
}
