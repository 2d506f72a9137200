/*
 * Stores queued offline requests in one SQLite table through Room and reads them back, with each
 * interface method run as a Kotlin suspend function that takes a Continuation and returns either
 * its result or the suspension marker. The constructor builds one upsert adapter and four reusable
 * delete statements, all bound to the shared RoomDatabase. The write methods acquire a statement,
 * bind its argument, run it in a transaction and release it. The read methods bind a pooled query
 * on the caller's thread, then map cursor rows into OfflineRequest objects on a background thread.
 * Every filter compares a column with LIKE, so matching follows SQLite pattern rules rather than
 * plain equality.
 */
package com.garrivik.milestone.core;

import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import android.database.Cursor;
import android.os.CancellationSignal;

import com.garrivik.milestone.core.data.OfflineRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
@SuppressWarnings({"unchecked", "deprecation"})
public final class OfflineRequestDaoImpl implements OfflineRequestStore {
  // Database shared by every adapter and query below; all transactions and cursors come from it,
  // and the class keeps no other state.
  private final RoomDatabase __db;

  // Upsert adapter used only by saveRequest; it holds one INSERT and binds each entity's nine
  // fields into it.
  private final EntityInsertionAdapter<OfflineRequest> __insertionAdapterOfOfflineRequest;

  // Each SharedSQLiteStatement wraps one compiled DELETE that is reused across calls: acquire
  // hands the statement out and release makes it available again, so every acquire must be paired
  // with a release.
  private final SharedSQLiteStatement __deleteByRequestIdAdapter;

  // Used by deleteRequest; its key is the requestResponseId column, not requestId.
  private final SharedSQLiteStatement __deleteByRequestResponseIdAdapter;

  // Used by retryRequest, which removes every row whose requestType matches.
  private final SharedSQLiteStatement __deleteByRequestTypeAdapter;

  // Takes two patterns, and a row is deleted only when both its spot id and its request type
  // match.
  private final SharedSQLiteStatement __deleteBySpotIdAndRequestTypeAdapter;

  // Only builds the adapters; the SQL text each one returns is compiled when its statement is
  // first acquired.
  public OfflineRequestDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The anonymous subclass supplies the SQL and the binding, and its insert call acquires,
    // binds, executes and releases the statement in one step.
    this.__insertionAdapterOfOfflineRequest = new EntityInsertionAdapter<OfflineRequest>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes saving an upsert: when the new row collides with an existing one
        // on a primary-key or unique constraint, SQLite deletes the old row and inserts this one,
        // so saving the same request twice overwrites it instead of failing. The nine placeholders
        // follow the column list, and bind must keep that order.
        return "INSERT OR REPLACE INTO `OfflineRequest` (`requestResponseId`,`spotId`,`postId`,`path`,`requestId`,`requestType`,`request`,`parentIdToExecuteFirst`,`createdTime`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final OfflineRequest entity) {
        if (entity.getRequestResponseId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getRequestResponseId());
        }
        if (entity.getSpotId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getSpotId());
        }
        if (entity.getPostId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPostId());
        }
        if (entity.getPath() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getPath());
        }
        if (entity.getRequestId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getRequestId());
        }
        if (entity.getRequestType() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getRequestType());
        }
        if (entity.getRequest() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getRequest());
        }
        if (entity.getParentIdToExecuteFirst() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getParentIdToExecuteFirst());
        }
        // createdTime is a primitive long, so it has no null branch and is always bound.
        statement.bindLong(9, entity.getCreatedTime());
      }
    };
    // Every delete takes its pattern as the first placeholder, so the calling methods bind index
    // 1.
    this.__deleteByRequestIdAdapter = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matching uses LIKE, so a requestId containing % or _ deletes every row that fits the
        // pattern, and ASCII letters compare without regard to case by SQLite's default.
        final String _query = "DELETE FROM OfflineRequest WHERE requestId LIKE ?";
        return _query;
      }
    };
    this.__deleteByRequestResponseIdAdapter = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM OfflineRequest WHERE requestResponseId LIKE ?";
        return _query;
      }
    };
    this.__deleteByRequestTypeAdapter = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM OfflineRequest WHERE requestType LIKE ?";
        return _query;
      }
    };
    this.__deleteBySpotIdAndRequestTypeAdapter = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The spot id is placeholder 1 and the request type is placeholder 2; any code binding
        // this statement must keep that order.
        final String _query = "DELETE FROM OfflineRequest WHERE spotId LIKE ? AND requestType LIKE ?";
        return _query;
      }
    };
  }

  // Removes the rows whose requestResponseId matches and resumes with Unit. A null argument binds
  // NULL, and since LIKE NULL is never true, nothing is deleted.
  @Override
  public Object deleteRequest(final String requestResponseId,
      final Continuation<? super Unit> cont) {
    // The true flag makes Room run the callable as a transactional write on a background executor.
    // The return value is either Unit or the coroutine suspension marker, as with any suspend
    // function called from Java.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired and bound before the try block and released only in finally,
        // after endTransaction, so an exception from executeUpdateDelete still returns it for
        // reuse.
        final SupportSQLiteStatement _stmt = __deleteByRequestResponseIdAdapter.acquire();
        if (requestResponseId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, requestResponseId);
        }
        // The explicit transaction makes the delete either commit as a whole or roll back.
        __db.beginTransaction();
        try {
          // The count of deleted rows is discarded, so callers cannot tell whether any row
          // matched.
          _stmt.executeUpdateDelete();
          // Without this mark, endTransaction in the finally block rolls the delete back, which is
          // what happens when executeUpdateDelete throws.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Runs on both success and failure, and commits only if setTransactionSuccessful was
          // reached.
          __db.endTransaction();
          __deleteByRequestResponseIdAdapter.release(_stmt);
        }
      }
    }, cont);
  }

  // Follows the same acquire, bind, transaction and release steps as deleteRequest, but keys on
  // the requestId column. For example, passing "abc%" removes every row whose requestId starts
  // with abc.
  @Override
  public Object cancelRequest(final String requestId, final Continuation<? super Unit> cont) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __deleteByRequestIdAdapter.acquire();
        if (requestId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, requestId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __deleteByRequestIdAdapter.release(_stmt);
        }
      }
    }, cont);
  }

  // Deletes every row whose requestType matches, not a single request: with three queued rows of
  // type A and one of type B, passing A leaves only the B row. It uses the same transaction steps
  // as deleteRequest.
  @Override
  public Object retryRequest(final String requestType, final Continuation<? super Unit> cont) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __deleteByRequestTypeAdapter.acquire();
        if (requestType == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, requestType);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __deleteByRequestTypeAdapter.release(_stmt);
        }
      }
    }, cont);
  }

  // Writes one entity through the upsert adapter inside a transaction and resumes with Unit; the
  // adapter acquires and releases its own statement.
  @Override
  public Object saveRequest(final OfflineRequest request,
      final Continuation<? super Unit> cont) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Any exception thrown by the insert skips setTransactionSuccessful, so the transaction
          // is rolled back and the table is left unchanged.
          __insertionAdapterOfOfflineRequest.insert(request);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, cont);
  }

  // Looks up one request by requestId and resumes with it, or with null when no row matches. If
  // several rows fit the pattern, only the first row the cursor returns is used, and without ORDER
  // BY the query does not fix which row that is.
  @Override
  public Object getRequest(final String requestId,
      final Continuation<? super OfflineRequest> cont) {
    final String _sql = "SELECT * FROM OfflineRequest WHERE requestId LIKE ?";
    // Takes a query object from Room's shared pool, sized for one argument; it goes back through
    // release in the finally block after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding happens on the calling thread before the callable is scheduled, so the callable only
    // reads the already-bound query.
    if (requestId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, requestId);
    }
    // CoroutinesRoom.execute cancels this signal when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag marks a read outside any transaction; Room still runs the callable off the
    // caller's thread.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<OfflineRequest>() {
      @Override
      public OfflineRequest call() throws Exception {
        // The false and null arguments use the cursor directly, without copying it into memory and
        // without a cancellation signal of its own.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before any row is read, so the column
          // order of SELECT * does not matter. getColumnIndexOrThrow throws if a column is missing
          // from the result.
          final int _cursorIndexOfRequestResponseId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestResponseId");
          final int _cursorIndexOfSpotId = CursorUtil.getColumnIndexOrThrow(_cursor, "spotId");
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
          final int _cursorIndexOfRequestType = CursorUtil.getColumnIndexOrThrow(_cursor, "requestType");
          final int _cursorIndexOfRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "request");
          final int _cursorIndexOfParentIdToExecuteFirst = CursorUtil.getColumnIndexOrThrow(_cursor, "parentIdToExecuteFirst");
          final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
          final OfflineRequest _result;
          // moveToFirst returns false on an empty result, which leads to the null branch below.
          if(_cursor.moveToFirst()) {
            final String _tmpRequestResponseId;
            if (_cursor.isNull(_cursorIndexOfRequestResponseId)) {
              _tmpRequestResponseId = null;
            } else {
              _tmpRequestResponseId = _cursor.getString(_cursorIndexOfRequestResponseId);
            }
            final String _tmpSpotId;
            if (_cursor.isNull(_cursorIndexOfSpotId)) {
              _tmpSpotId = null;
            } else {
              _tmpSpotId = _cursor.getString(_cursorIndexOfSpotId);
            }
            final String _tmpPostId;
            if (_cursor.isNull(_cursorIndexOfPostId)) {
              _tmpPostId = null;
            } else {
              _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
            }
            final String _tmpPath;
            if (_cursor.isNull(_cursorIndexOfPath)) {
              _tmpPath = null;
            } else {
              _tmpPath = _cursor.getString(_cursorIndexOfPath);
            }
            final String _tmpRequestId;
            if (_cursor.isNull(_cursorIndexOfRequestId)) {
              _tmpRequestId = null;
            } else {
              _tmpRequestId = _cursor.getString(_cursorIndexOfRequestId);
            }
            final String _tmpRequestType;
            if (_cursor.isNull(_cursorIndexOfRequestType)) {
              _tmpRequestType = null;
            } else {
              _tmpRequestType = _cursor.getString(_cursorIndexOfRequestType);
            }
            final String _tmpRequest;
            if (_cursor.isNull(_cursorIndexOfRequest)) {
              _tmpRequest = null;
            } else {
              _tmpRequest = _cursor.getString(_cursorIndexOfRequest);
            }
            final String _tmpParentIdToExecuteFirst;
            if (_cursor.isNull(_cursorIndexOfParentIdToExecuteFirst)) {
              _tmpParentIdToExecuteFirst = null;
            } else {
              _tmpParentIdToExecuteFirst = _cursor.getString(_cursorIndexOfParentIdToExecuteFirst);
            }
            final long _tmpCreatedTime;
            // createdTime is read with getLong and has no null check, unlike the string columns.
            _tmpCreatedTime = _cursor.getLong(_cursorIndexOfCreatedTime);
            // Constructor arguments follow the same column order as the insert, so the two must
            // change together if the entity changes.
            _result = new OfflineRequest(_tmpRequestResponseId,_tmpSpotId,_tmpPostId,_tmpPath,_tmpRequestId,_tmpRequestType,_tmpRequest,_tmpParentIdToExecuteFirst,_tmpCreatedTime);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed before the pooled query is released, and both steps run even if
          // mapping throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, cont);
  }

  // Returns every row whose requestType matches, in no order set by the query. An empty match
  // yields an empty list, never null.
  @Override
  public Object getRequestsByType(final String requestType,
      final Continuation<? super List<OfflineRequest>> cont) {
    final String _sql = "SELECT * FROM OfflineRequest WHERE requestType LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (requestType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, requestType);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<OfflineRequest>>() {
      @Override
      public List<OfflineRequest> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfRequestResponseId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestResponseId");
          final int _cursorIndexOfSpotId = CursorUtil.getColumnIndexOrThrow(_cursor, "spotId");
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
          final int _cursorIndexOfRequestType = CursorUtil.getColumnIndexOrThrow(_cursor, "requestType");
          final int _cursorIndexOfRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "request");
          final int _cursorIndexOfParentIdToExecuteFirst = CursorUtil.getColumnIndexOrThrow(_cursor, "parentIdToExecuteFirst");
          final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
          // Presizing with getCount avoids regrowing the list while rows are added; the capacity
          // is only a hint, so a count of zero is harmless.
          final List<OfflineRequest> _result = new ArrayList<OfflineRequest>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row once and stops
          // after the last.
          while(_cursor.moveToNext()) {
            final OfflineRequest _item;
            final String _tmpRequestResponseId;
            if (_cursor.isNull(_cursorIndexOfRequestResponseId)) {
              _tmpRequestResponseId = null;
            } else {
              _tmpRequestResponseId = _cursor.getString(_cursorIndexOfRequestResponseId);
            }
            final String _tmpSpotId;
            if (_cursor.isNull(_cursorIndexOfSpotId)) {
              _tmpSpotId = null;
            } else {
              _tmpSpotId = _cursor.getString(_cursorIndexOfSpotId);
            }
            final String _tmpPostId;
            if (_cursor.isNull(_cursorIndexOfPostId)) {
              _tmpPostId = null;
            } else {
              _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
            }
            final String _tmpPath;
            if (_cursor.isNull(_cursorIndexOfPath)) {
              _tmpPath = null;
            } else {
              _tmpPath = _cursor.getString(_cursorIndexOfPath);
            }
            final String _tmpRequestId;
            if (_cursor.isNull(_cursorIndexOfRequestId)) {
              _tmpRequestId = null;
            } else {
              _tmpRequestId = _cursor.getString(_cursorIndexOfRequestId);
            }
            final String _tmpRequestType;
            if (_cursor.isNull(_cursorIndexOfRequestType)) {
              _tmpRequestType = null;
            } else {
              _tmpRequestType = _cursor.getString(_cursorIndexOfRequestType);
            }
            final String _tmpRequest;
            if (_cursor.isNull(_cursorIndexOfRequest)) {
              _tmpRequest = null;
            } else {
              _tmpRequest = _cursor.getString(_cursorIndexOfRequest);
            }
            final String _tmpParentIdToExecuteFirst;
            if (_cursor.isNull(_cursorIndexOfParentIdToExecuteFirst)) {
              _tmpParentIdToExecuteFirst = null;
            } else {
              _tmpParentIdToExecuteFirst = _cursor.getString(_cursorIndexOfParentIdToExecuteFirst);
            }
            final long _tmpCreatedTime;
            _tmpCreatedTime = _cursor.getLong(_cursorIndexOfCreatedTime);
            _item = new OfflineRequest(_tmpRequestResponseId,_tmpSpotId,_tmpPostId,_tmpPath,_tmpRequestId,_tmpRequestType,_tmpRequest,_tmpParentIdToExecuteFirst,_tmpCreatedTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, cont);
  }

  // Matches the status argument against the requestType column, like getRequestsByType, but
  // returns the rows sorted by createdTime from oldest to newest. Rows with equal createdTime have
  // no set order between them.
  @Override
  public Object getRequestsByStatus(final String status,
      final Continuation<? super List<OfflineRequest>> cont) {
    final String _sql = "SELECT * FROM OfflineRequest WHERE requestType LIKE ? ORDER BY createdTime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (status == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, status);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<OfflineRequest>>() {
      @Override
      public List<OfflineRequest> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfRequestResponseId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestResponseId");
          final int _cursorIndexOfSpotId = CursorUtil.getColumnIndexOrThrow(_cursor, "spotId");
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
          final int _cursorIndexOfRequestType = CursorUtil.getColumnIndexOrThrow(_cursor, "requestType");
          final int _cursorIndexOfRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "request");
          final int _cursorIndexOfParentIdToExecuteFirst = CursorUtil.getColumnIndexOrThrow(_cursor, "parentIdToExecuteFirst");
          final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
          final List<OfflineRequest> _result = new ArrayList<OfflineRequest>(_cursor.getCount());
          // For rows created at times 300, 100 and 200, the ascending sort fills the list as 100,
          // 200, 300.
          while(_cursor.moveToNext()) {
            final OfflineRequest _item;
            final String _tmpRequestResponseId;
            if (_cursor.isNull(_cursorIndexOfRequestResponseId)) {
              _tmpRequestResponseId = null;
            } else {
              _tmpRequestResponseId = _cursor.getString(_cursorIndexOfRequestResponseId);
            }
            final String _tmpSpotId;
            if (_cursor.isNull(_cursorIndexOfSpotId)) {
              _tmpSpotId = null;
            } else {
              _tmpSpotId = _cursor.getString(_cursorIndexOfSpotId);
            }
            final String _tmpPostId;
            if (_cursor.isNull(_cursorIndexOfPostId)) {
              _tmpPostId = null;
            } else {
              _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
            }
            final String _tmpPath;
            if (_cursor.isNull(_cursorIndexOfPath)) {
              _tmpPath = null;
            } else {
              _tmpPath = _cursor.getString(_cursorIndexOfPath);
            }
            final String _tmpRequestId;
            if (_cursor.isNull(_cursorIndexOfRequestId)) {
              _tmpRequestId = null;
            } else {
              _tmpRequestId = _cursor.getString(_cursorIndexOfRequestId);
            }
            final String _tmpRequestType;
            if (_cursor.isNull(_cursorIndexOfRequestType)) {
              _tmpRequestType = null;
            } else {
              _tmpRequestType = _cursor.getString(_cursorIndexOfRequestType);
            }
            final String _tmpRequest;
            if (_cursor.isNull(_cursorIndexOfRequest)) {
              _tmpRequest = null;
            } else {
              _tmpRequest = _cursor.getString(_cursorIndexOfRequest);
            }
            final String _tmpParentIdToExecuteFirst;
            if (_cursor.isNull(_cursorIndexOfParentIdToExecuteFirst)) {
              _tmpParentIdToExecuteFirst = null;
            } else {
              _tmpParentIdToExecuteFirst = _cursor.getString(_cursorIndexOfParentIdToExecuteFirst);
            }
            final long _tmpCreatedTime;
            _tmpCreatedTime = _cursor.getLong(_cursorIndexOfCreatedTime);
            _item = new OfflineRequest(_tmpRequestResponseId,_tmpSpotId,_tmpPostId,_tmpPath,_tmpRequestId,_tmpRequestType,_tmpRequest,_tmpParentIdToExecuteFirst,_tmpCreatedTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, cont);
  }

  // Matches the argument against requestResponseId, the column deleteRequest also keys on. It maps
  // the first match exactly like getRequest, or resumes with null when there is none.
  @Override
  public Object getRequestById(final String id,
      final Continuation<? super OfflineRequest> cont) {
    final String _sql = "SELECT * FROM OfflineRequest WHERE requestResponseId LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<OfflineRequest>() {
      @Override
      public OfflineRequest call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfRequestResponseId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestResponseId");
          final int _cursorIndexOfSpotId = CursorUtil.getColumnIndexOrThrow(_cursor, "spotId");
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
          final int _cursorIndexOfRequestType = CursorUtil.getColumnIndexOrThrow(_cursor, "requestType");
          final int _cursorIndexOfRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "request");
          final int _cursorIndexOfParentIdToExecuteFirst = CursorUtil.getColumnIndexOrThrow(_cursor, "parentIdToExecuteFirst");
          final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
          final OfflineRequest _result;
          // Only the first row is read; any further matches are ignored.
          if(_cursor.moveToFirst()) {
            final String _tmpRequestResponseId;
            if (_cursor.isNull(_cursorIndexOfRequestResponseId)) {
              _tmpRequestResponseId = null;
            } else {
              _tmpRequestResponseId = _cursor.getString(_cursorIndexOfRequestResponseId);
            }
            final String _tmpSpotId;
            if (_cursor.isNull(_cursorIndexOfSpotId)) {
              _tmpSpotId = null;
            } else {
              _tmpSpotId = _cursor.getString(_cursorIndexOfSpotId);
            }
            final String _tmpPostId;
            if (_cursor.isNull(_cursorIndexOfPostId)) {
              _tmpPostId = null;
            } else {
              _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
            }
            final String _tmpPath;
            if (_cursor.isNull(_cursorIndexOfPath)) {
              _tmpPath = null;
            } else {
              _tmpPath = _cursor.getString(_cursorIndexOfPath);
            }
            final String _tmpRequestId;
            if (_cursor.isNull(_cursorIndexOfRequestId)) {
              _tmpRequestId = null;
            } else {
              _tmpRequestId = _cursor.getString(_cursorIndexOfRequestId);
            }
            final String _tmpRequestType;
            if (_cursor.isNull(_cursorIndexOfRequestType)) {
              _tmpRequestType = null;
            } else {
              _tmpRequestType = _cursor.getString(_cursorIndexOfRequestType);
            }
            final String _tmpRequest;
            if (_cursor.isNull(_cursorIndexOfRequest)) {
              _tmpRequest = null;
            } else {
              _tmpRequest = _cursor.getString(_cursorIndexOfRequest);
            }
            final String _tmpParentIdToExecuteFirst;
            if (_cursor.isNull(_cursorIndexOfParentIdToExecuteFirst)) {
              _tmpParentIdToExecuteFirst = null;
            } else {
              _tmpParentIdToExecuteFirst = _cursor.getString(_cursorIndexOfParentIdToExecuteFirst);
            }
            final long _tmpCreatedTime;
            _tmpCreatedTime = _cursor.getLong(_cursorIndexOfCreatedTime);
            _result = new OfflineRequest(_tmpRequestResponseId,_tmpSpotId,_tmpPostId,_tmpPath,_tmpRequestId,_tmpRequestType,_tmpRequest,_tmpParentIdToExecuteFirst,_tmpCreatedTime);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, cont);
  }

  // Lists every row whose postId matches, in no set order. A null postId binds NULL, which LIKE
  // never matches, so the result is an empty list.
  @Override
  public Object getPendingRequests(final String postId,
      final Continuation<? super List<OfflineRequest>> cont) {
    final String _sql = "SELECT * FROM OfflineRequest WHERE postId LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (postId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, postId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<OfflineRequest>>() {
      @Override
      public List<OfflineRequest> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfRequestResponseId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestResponseId");
          final int _cursorIndexOfSpotId = CursorUtil.getColumnIndexOrThrow(_cursor, "spotId");
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "requestId");
          final int _cursorIndexOfRequestType = CursorUtil.getColumnIndexOrThrow(_cursor, "requestType");
          final int _cursorIndexOfRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "request");
          final int _cursorIndexOfParentIdToExecuteFirst = CursorUtil.getColumnIndexOrThrow(_cursor, "parentIdToExecuteFirst");
          final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createdTime");
          final List<OfflineRequest> _result = new ArrayList<OfflineRequest>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final OfflineRequest _item;
            final String _tmpRequestResponseId;
            if (_cursor.isNull(_cursorIndexOfRequestResponseId)) {
              _tmpRequestResponseId = null;
            } else {
              _tmpRequestResponseId = _cursor.getString(_cursorIndexOfRequestResponseId);
            }
            final String _tmpSpotId;
            if (_cursor.isNull(_cursorIndexOfSpotId)) {
              _tmpSpotId = null;
            } else {
              _tmpSpotId = _cursor.getString(_cursorIndexOfSpotId);
            }
            final String _tmpPostId;
            if (_cursor.isNull(_cursorIndexOfPostId)) {
              _tmpPostId = null;
            } else {
              _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
            }
            final String _tmpPath;
            if (_cursor.isNull(_cursorIndexOfPath)) {
              _tmpPath = null;
            } else {
              _tmpPath = _cursor.getString(_cursorIndexOfPath);
            }
            final String _tmpRequestId;
            if (_cursor.isNull(_cursorIndexOfRequestId)) {
              _tmpRequestId = null;
            } else {
              _tmpRequestId = _cursor.getString(_cursorIndexOfRequestId);
            }
            final String _tmpRequestType;
            if (_cursor.isNull(_cursorIndexOfRequestType)) {
              _tmpRequestType = null;
            } else {
              _tmpRequestType = _cursor.getString(_cursorIndexOfRequestType);
            }
            final String _tmpRequest;
            if (_cursor.isNull(_cursorIndexOfRequest)) {
              _tmpRequest = null;
            } else {
              _tmpRequest = _cursor.getString(_cursorIndexOfRequest);
            }
            final String _tmpParentIdToExecuteFirst;
            if (_cursor.isNull(_cursorIndexOfParentIdToExecuteFirst)) {
              _tmpParentIdToExecuteFirst = null;
            } else {
              _tmpParentIdToExecuteFirst = _cursor.getString(_cursorIndexOfParentIdToExecuteFirst);
            }
            final long _tmpCreatedTime;
            _tmpCreatedTime = _cursor.getLong(_cursorIndexOfCreatedTime);
            _item = new OfflineRequest(_tmpRequestResponseId,_tmpSpotId,_tmpPostId,_tmpPath,_tmpRequestId,_tmpRequestType,_tmpRequest,_tmpParentIdToExecuteFirst,_tmpCreatedTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Cleanup follows the other readers: close the cursor, then return the query to the
          // pool.
          _cursor.close();
          _statement.release();
        }
      }
    }, cont);
  }

  // Returns no converter classes: every column maps directly to a String or a long, and neither
  // needs one.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
