package app.events;

import com.garrivik.milestone.logger.Logger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Logs exceptions thrown while posting instead of letting them propagate.
public final class SafeEventBus extends cl.b_2 {
    @Override
    public void j(@NotNull Object object) {
        wm.l_2.f(object, "object");
        // Only Exception is caught, so Errors still propagate. Only the exception message is
        // logged, never the posted object.
        try {
            super.j(object);
        } catch (Exception e) {
            String message = e.getMessage();
            wm.l_2.c(message);
            Logger.errorCaller(message);
        }

    }

    @Override
    public void l(@NotNull Object object) {
        wm.l_2.f(object, "object");
        // Same handling as j: a failing call is logged and the caller continues.
        try {
            super.l(object);
        } catch (Exception e) {
            String message = e.getMessage();
            wm.l_2.c(message);
            Logger.errorCaller(message);
        }

    }

    public SafeEventBus(@Nullable cl.i_2 config) {
        super(config);
    }
}
