/*
 * Carries a required NewLike plus a boolean flag. Only the NewLike has a getter, and equality is
 * by identity.
 */
package app.events;

import com.garrivik.milestone.models.request.NewLike;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class NewReactEvent {
    @NotNull
    private NewLike react;
    private boolean flag;

    public NewReactEvent(@NotNull NewLike react, boolean flag) {
        // A null react throws before either field is set.
        Intrinsics.checkNotNullParameter(react, "react");
        this.react = react;
        this.flag = flag;
    }

    @NotNull
    public final NewLike getReact() {
        return react;
    }
}
