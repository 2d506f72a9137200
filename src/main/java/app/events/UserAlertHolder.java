/*
 * Holds one required UserAlert, set in the constructor, which throws on null; there is no getter
 * or equality override.
 */
package app.events;

import com.garrivik.milestone.alert.model.UserAlert;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class UserAlertHolder {
    @NotNull
    private UserAlert userAlert;

    public UserAlertHolder(@NotNull UserAlert userAlert) {
        Intrinsics.checkNotNullParameter(userAlert, "userAlert");
        this.userAlert = userAlert;
    }
}
