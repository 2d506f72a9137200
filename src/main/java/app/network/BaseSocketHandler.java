package app.network;

import org.jetbrains.annotations.NotNull;

import hc.e_2;

public abstract class BaseSocketHandler {
    /**
     * Delegates to ResponseUtils.getGson() and adds no configuration of its own.
     */
    @NotNull
    protected final e_2 getClient() {
        return ResponseUtils.getGson();
    }
}
