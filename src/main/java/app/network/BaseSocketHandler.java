/*
 * Gives subclasses final access to the shared Gson instance from ResponseUtils.
 */
package app.network;

import org.jetbrains.annotations.NotNull;

import com.google.gson.Gson;

public abstract class BaseSocketHandler {
    @NotNull
    protected final Gson getClient() {
        return ResponseUtils.getGson();
    }
}
