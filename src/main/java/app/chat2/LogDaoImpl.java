/*
 * Stores ExtLogger entries in logs_table through Room, mapping the type, tag, text, uid and time
 * columns. The entity's priority is carried in the uid column both when writing and when reading
 * back. The two inserts run a reusable insertion adapter inside a transaction on Room's coroutine
 * executor. getLogsBetween, getAllLogs and deleteLogsBefore run synchronously on the calling
 * thread and may not run inside a suspending transaction. Queries release their pooled statement
 * and cursor in a finally block, so a failure does not leave them held.
 */
package app.chat2;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import app.logger.ExtLogger;

public final class LogDaoImpl implements LogDao {
    /**
     * Database that every adapter and statement below is bound to; transactions begin and end on
     * it.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<ExtLogger> __insertionAdapterOfExtLogger;

    private final EntityDeletionOrUpdateAdapter<ExtLogger> __deletionAdapterOfExtLogger;

    /**
     * Removes every row, since WHERE 1 is true for each one.
     */
    private final SharedSQLiteStatement __preparedStmtOfClearLogs;

    /**
     * Keeps the 5000 rows with the highest uid and deletes the rest; a table with 5000 rows or
     * fewer is left unchanged.
     */
    private final SharedSQLiteStatement __preparedStmtOfTrimLogsTable;

    /**
     * Compiled once and shared: acquire hands the statement out and release returns it for the
     * next call.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteLogsBefore;

    public LogDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfExtLogger = new EntityInsertionAdapter<ExtLogger>(__db) {
            @Override
            public void bind(SupportSQLiteStatement statement, ExtLogger entity) {
                // Nullable strings are bound with bindNull rather than bindString, so a null type,
                // tag or text is stored as SQL NULL.
                if (entity.getType() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getType());
                }
                if (entity.getTag() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getTag());
                }
                if (entity.getText() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getText());
                }
                // Slots 4 and 5 fill uid and time, so the priority value is what is written to
                // uid.
                statement.bindLong(4, entity.getPriority());
                statement.bindLong(5, entity.getTimestamp());
            }

            @Override
            public String createQuery() {
                // nullif stores a priority of 0 as NULL in uid, while a nonzero priority such as 7
                // is written as uid 7. OR REPLACE replaces a conflicting row instead of failing
                // the insert.
                return "INSERT OR REPLACE INTO `logs_table` (`type`,`tag`,`text`,`uid`,`time`) VALUES (?,?,?,nullif(?, 0),?)";
            }
        };
        this.__deletionAdapterOfExtLogger = new EntityDeletionOrUpdateAdapter<ExtLogger>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `logs_table` WHERE `uid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ExtLogger entity) {
                // Matches rows by uid, so the entity's priority must hold that row's uid for the
                // delete to hit it.
                statement.bindLong(1, entity.getPriority());
            }
        };
        this.__preparedStmtOfClearLogs = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM logs_table WHERE 1";
            }
        };
        this.__preparedStmtOfTrimLogsTable = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM logs_table where uid NOT IN (SELECT uid from logs_table ORDER BY uid DESC LIMIT 5000)";
            }
        };
        this.__preparedStmtOfDeleteLogsBefore = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM logs_table where uid NOT IN (SELECT uid from logs_table WHERE time > ?)";
            }
        };
    }

    @Override
    public Object insertLogs(final ExtLogger[] logList, Continuation<? super Unit> continuation) {
        // true asks Room to run the callable in a transaction on its executor, and the explicit
        // begin and end below make the whole batch commit together.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls
                // back every row of the batch; an empty array commits with nothing written.
                __db.beginTransaction();
                try {
                    __insertionAdapterOfExtLogger.insert(logList);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertLogList(final List<ExtLogger> logList, Continuation<? super Unit> continuation) {
        // Follows the same transactional path as insertLogs, for a List instead of an array.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfExtLogger.insert(logList);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public List<ExtLogger> getLogsBetween(long startTime, long endTime) {
        // BETWEEN includes both ends: with start 100 and end 200, rows at times 100 and 200 are
        // returned. A start above the end gives an empty list.
        final String _sql = "SELECT * FROM logs_table WHERE time BETWEEN ? AND ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, startTime);
        _argIndex = 2;
        _statement.bindLong(_argIndex, endTime);
        // Blocking read; Room throws here if the call comes from inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are resolved once by name; a missing column throws before any row is
            // read.
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            // Sized from the row count, so zero rows give an empty, non-null list.
            final List<ExtLogger> _result = new ArrayList<ExtLogger>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType);
                }
                final String _tmpTag;
                if (_cursor.isNull(_cursorIndexOfTag)) {
                    _tmpTag = null;
                } else {
                    _tmpTag = _cursor.getString(_cursorIndexOfTag);
                }
                final String _tmpText;
                if (_cursor.isNull(_cursorIndexOfText)) {
                    _tmpText = null;
                } else {
                    _tmpText = _cursor.getString(_cursorIndexOfText);
                }
                // The three strings go through the constructor, while uid and time are applied
                // afterwards with setters.
                final ExtLogger _item = new ExtLogger(_tmpType, _tmpTag, _tmpText);
                final int _tmpPriority;
                // uid is read back into priority, pairing with how insert and delete use it; for
                // example, a row with uid 42 yields priority 42.
                _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
                _item.setPriority(_tmpPriority);
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                _item.setTimestamp(_tmpTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled query run even when mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ExtLogger> getAllLogs() {
        // Uses the same row mapping as getLogsBetween over the whole table, with no bound
        // arguments, so the query is acquired with 0 slots.
        final String _sql = "SELECT * FROM logs_table";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
            final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
            final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final List<ExtLogger> _result = new ArrayList<ExtLogger>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType);
                }
                final String _tmpTag;
                if (_cursor.isNull(_cursorIndexOfTag)) {
                    _tmpTag = null;
                } else {
                    _tmpTag = _cursor.getString(_cursorIndexOfTag);
                }
                final String _tmpText;
                if (_cursor.isNull(_cursorIndexOfText)) {
                    _tmpText = null;
                } else {
                    _tmpText = _cursor.getString(_cursorIndexOfText);
                }
                final ExtLogger _item = new ExtLogger(_tmpType, _tmpTag, _tmpText);
                final int _tmpPriority;
                _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
                _item.setPriority(_tmpPriority);
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                _item.setTimestamp(_tmpTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteLogsBefore(long endTime) {
        // Runs synchronously inside its own transaction, so a failing delete is rolled back.
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLogsBefore.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, endTime);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released after the transaction ends so the shared statement is free for the next
            // call.
            __preparedStmtOfDeleteLogsBefore.release(_stmt);
        }
    }

    /**
     * Returns an empty list because every mapped column is a String, int or long.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
