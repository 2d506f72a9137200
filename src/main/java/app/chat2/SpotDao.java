/*
 * Declares spot storage in the suspend style: insertSpot resumes with a row id, updateSpot and
 * deleteAllSpots resume with Unit, and lookups resume with a Spot by spotId or a SpotUser by
 * userId.
 */
package app.chat2;

import com.garrivik.milestone.core.spot.models.Spot;
import com.garrivik.milestone.models.SpotUser;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SpotDao {
    Object insertSpot(@NotNull Spot spot, @NotNull Continuation<? super Long> continuation);

    Object deleteAllSpots(@NotNull Continuation<? super Unit> continuation);

    Object getSpotUser(@NotNull String userId, @NotNull Continuation<? super SpotUser> continuation);

    Object getSpotById(@NotNull String spotId, @NotNull Continuation<? super Spot> continuation);

    Object updateSpot(@NotNull Spot spot, @NotNull Continuation<? super Unit> continuation);
}
