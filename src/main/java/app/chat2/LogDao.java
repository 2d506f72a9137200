/*
 * Declares log storage for ExtLogger entries: the two inserts, one for an array and one for a
 * list, are suspend-style and resume with Unit, while reads and the time-based delete block the
 * calling thread.
 */
package app.chat2;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import app.logger.ExtLogger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LogDao {
    Object insertLogs(@NotNull ExtLogger[] logList, @NotNull Continuation<? super Unit> continuation);

    Object insertLogList(@NotNull List<ExtLogger> logList, @NotNull Continuation<? super Unit> continuation);

    @Nullable
    List<ExtLogger> getLogsBetween(long startTime, long endTime);

    @Nullable
    List<ExtLogger> getAllLogs();

    void deleteLogsBefore(long endTime);
}
