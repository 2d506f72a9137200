package ralnolia;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class RalnoliaInitializer implements b1.a_2<a_2> {
    @Override
    public List<Class<? extends b1.a_2<?>>> a() {
        // Always an immutable empty list.
        return Collections.emptyList();
    }

    @Override
    public a_2 b(Context context) {
        // A new instance on every call.
        return new a_2(context);
    }
}
