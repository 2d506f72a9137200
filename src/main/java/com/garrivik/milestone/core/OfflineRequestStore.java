/*
 * Declares an asynchronous store of offline requests in the form that Kotlin suspend functions
 * take when seen from Java. Each method takes a Continuation as its last argument and returns
 * either its result or the coroutine suspension marker.
 */
package com.garrivik.milestone.core;

import com.garrivik.milestone.core.data.OfflineRequest;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OfflineRequestStore {

    Object getRequest(@NotNull String type, @NotNull Continuation<? super OfflineRequest> $continuation);

    /**
     * A Unit-typed continuation marks an operation that completes without a value.
     */
    Object deleteRequest(@NotNull String type, @NotNull Continuation<? super Unit> $continuation);

    Object cancelRequest(@NotNull String type, @NotNull Continuation<? super Unit> $continuation);

    Object getRequestsByType(@NotNull String type, @NotNull Continuation<? super List<OfflineRequest>> $continuation);

    Object getRequestsByStatus(@NotNull String status, @NotNull Continuation<? super List<OfflineRequest>> $continuation);

    /**
     * This is the only method keyed by a request id; the lookups, deletion and cancellation take a
     * type string.
     */
    Object retryRequest(@NotNull String requestId, @NotNull Continuation<? super Unit> $continuation);

    Object getRequestById(@NotNull String type, @NotNull Continuation<? super OfflineRequest> $continuation);

    Object getPendingRequests(@NotNull String type, @NotNull Continuation<? super List<OfflineRequest>> $continuation);

    Object saveRequest(@NotNull OfflineRequest request, @NotNull Continuation<? super Unit> $continuation);

}
