package app.events;

import com.garrivik.milestone.logger.Logger;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

// Logs exceptions thrown while registering or unregistering instead of letting them propagate.
public final class SafeEventBus extends Bus {
    @Override
    public void register(@NotNull Object object) {
        Intrinsics.checkNotNullParameter(object, "object");
        // Only Exception is caught, so Errors still propagate. Only the exception message is
        // logged, never the posted object.
        try {
            super.register(object);
        } catch (Exception e) {
            String message = e.getMessage();
            Intrinsics.checkNotNull(message);
            Logger.errorCaller(message);
        }

    }

    @Override
    public void unregister(@NotNull Object object) {
        Intrinsics.checkNotNullParameter(object, "object");
        // Same handling as register: a failing call is logged and the caller continues.
        try {
            super.unregister(object);
        } catch (Exception e) {
            String message = e.getMessage();
            Intrinsics.checkNotNull(message);
            Logger.errorCaller(message);
        }

    }

    public SafeEventBus(@Nullable ThreadEnforcer config) {
        super(config);
    }
}
