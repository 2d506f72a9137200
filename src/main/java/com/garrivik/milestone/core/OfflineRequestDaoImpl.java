package com.garrivik.milestone.core;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.garrivik.milestone.core.data.OfflineRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import jm.v_2;

import coroutines.context.d_2;

import u0.f_2;
import u0.k_2;
import u0.m0_2;
import u0.p0_2;
import u0.v0_2;

import y0.m_2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OfflineRequestDaoImpl implements OfflineRequestDao {
  // All statements in this class run against this one database object. The delete adapters are
  // created once in the constructor and reused on every call.
  private final m0_2 __db;

  private final k_2<OfflineRequest> __insertionAdapterOfOfflineRequest;

  private final v0_2 __deleteByRequestIdAdapter;

  private final v0_2 __deleteByRequestResponseIdAdapter;

  private final v0_2 __deleteByRequestTypeAdapter;

  private final v0_2 __deleteBySpotIdAndRequestTypeAdapter;

  public OfflineRequestDaoImpl(m0_2 __db) {
    this.__db = __db;
    // The insert adapter is built once and reused for every saveRequest call.
    this.__insertionAdapterOfOfflineRequest = new k_2<OfflineRequest>(__db) {
      @Override
      public String e() {
        // OR REPLACE means that a row clashing with an existing one on the primary key or a unique
        // constraint deletes the old row and inserts this one. Saving the same entity twice
        // therefore leaves one row, not a duplicate and not an error.
        return "INSERT OR REPLACE INTO `OfflineRequest` (`requestResponseId`,`spotId`,`postId`,`path`,`requestId`,`requestType`,`request`,`parentIdToExecuteFirst`,`createdTime`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void i(final m_2 statement, final OfflineRequest entity) {
        // Binding positions 1 to 9 must follow the column list in the INSERT text exactly. Adding,
        // removing or reordering a column means changing both places together. Null fields are
        // stored as SQL NULL.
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
        // createdTime is a primitive long and is always bound. It is the only column that can
        // never be written as NULL by this adapter.
        statement.bindLong(9, entity.getCreatedTime());
      }
    };
    this.__deleteByRequestIdAdapter = new v0_2(__db) {
      @Override
      public String e() {
        // The argument is a LIKE pattern, not a plain value. A '%' or '_' inside a requestId acts
        // as a wildcard, and SQLite ignores ASCII case by default, so one call can remove more
        // than the row with that exact id.
        final String _query = "DELETE FROM OfflineRequest WHERE requestId LIKE ?";
        return _query;
      }
    };
    this.__deleteByRequestResponseIdAdapter = new v0_2(__db) {
      @Override
      public String e() {
        // Matches requestResponseId with LIKE, so the same wildcard and case rules as the
        // requestId delete apply here.
        final String _query = "DELETE FROM OfflineRequest WHERE requestResponseId LIKE ?";
        return _query;
      }
    };
    this.__deleteByRequestTypeAdapter = new v0_2(__db) {
      @Override
      public String e() {
        // Removes every row whose requestType matches the pattern, not a single request.
        final String _query = "DELETE FROM OfflineRequest WHERE requestType LIKE ?";
        return _query;
      }
    };
    this.__deleteBySpotIdAndRequestTypeAdapter = new v0_2(__db) {
      @Override
      public String e() {
        // Both conditions must match, and each side is a separate LIKE pattern.
        final String _query = "DELETE FROM OfflineRequest WHERE spotId LIKE ? AND requestType LIKE ?";
        return _query;
      }
    };
  }

  @Override
  public Object deleteRequest(final String requestResponseId,
      final d_2<? super v_2> cont) {
    // The deletion runs inside the callable, not at the moment this method is entered. The
    // returned Object is what the caller waits on through cont.
    return f_2.b(__db, true, new Callable<v_2>() {
      @Override
      public v_2 call() throws Exception {
        final m_2 _stmt = __deleteByRequestResponseIdAdapter.b();
        // A null id binds SQL NULL. "LIKE NULL" is never true, so nothing is deleted and no error
        // is raised.
        if (requestResponseId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, requestResponseId);
        }
        // D() is reached only when the delete returned without throwing. The finally block runs
        // j() and hands the statement back through h() in every case, including on failure.
        __db.e();
        try {
          _stmt.executeUpdateDelete();
          __db.D();
          return v_2.a;
        } finally {
          __db.j();
          __deleteByRequestResponseIdAdapter.h(_stmt);
        }
      }
    }, cont);
  }

  @Override
  public Object cancelRequest(final String requestId, final d_2<? super v_2> cont) {
    return f_2.b(__db, true, new Callable<v_2>() {
      @Override
      public v_2 call() throws Exception {
        // Deletes by requestId, whereas deleteRequest deletes by requestResponseId. The two keys
        // are different columns and are not interchangeable.
        final m_2 _stmt = __deleteByRequestIdAdapter.b();
        if (requestId == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, requestId);
        }
        __db.e();
        try {
          _stmt.executeUpdateDelete();
          __db.D();
          return v_2.a;
        } finally {
          __db.j();
          __deleteByRequestIdAdapter.h(_stmt);
        }
      }
    }, cont);
  }

  @Override
  public Object retryRequest(final String requestType, final d_2<? super v_2> cont) {
    return f_2.b(__db, true, new Callable<v_2>() {
      @Override
      public v_2 call() throws Exception {
        // Deletes all rows of the given requestType; it does not re-run or re-queue them.
        final m_2 _stmt = __deleteByRequestTypeAdapter.b();
        if (requestType == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, requestType);
        }
        __db.e();
        try {
          _stmt.executeUpdateDelete();
          __db.D();
          return v_2.a;
        } finally {
          __db.j();
          __deleteByRequestTypeAdapter.h(_stmt);
        }
      }
    }, cont);
  }

  @Override
  public Object saveRequest(final OfflineRequest request,
      final d_2<? super v_2> cont) {
    // The entity is written as a whole. Every field, including nulls, replaces what was stored
    // before.
    return f_2.b(__db, true, new Callable<v_2>() {
      @Override
      public v_2 call() throws Exception {
        // The insert happens between e() and j(), as in the delete methods. If k() throws, D() is
        // skipped and j() still runs.
        __db.e();
        try {
          __insertionAdapterOfOfflineRequest.k(request);
          __db.D();
          return v_2.a;
        } finally {
          __db.j();
        }
      }
    }, cont);
  }

  @Override
  public Object getRequest(final String requestId,
      final d_2<? super OfflineRequest> cont) {
    // LIKE makes this a pattern lookup. When several rows match, only the first is returned, and
    // without ORDER BY which one comes first is not fixed.
    final String _sql = "SELECT * FROM OfflineRequest WHERE requestId LIKE ?";
    final p0_2 _statement = p0_2.d(_sql, 1);
    int _argIndex = 1;
    // With a null requestId no row can match, so the result is null rather than an exception.
    if (requestId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, requestId);
    }
    final CancellationSignal _cancellationSignal = w0.b_2.a();
    // The read runs inside the callable. The cancellation signal is created per call and is not
    // shared between queries.
    return f_2.a(__db, false, _cancellationSignal, new Callable<OfflineRequest>() {
      @Override
      public OfflineRequest call() throws Exception {
        // The statement is bound before the callable runs and is used inside it. The finally block
        // closes the cursor and calls f() on it even when mapping a row throws.
        final Cursor _cursor = w0.b_2.c(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before any row is read, so the column
          // order of SELECT * does not matter. The names must match the table's columns exactly.
          final int _cursorIndexOfRequestResponseId = w0.a_2.e(_cursor, "requestResponseId");
          final int _cursorIndexOfSpotId = w0.a_2.e(_cursor, "spotId");
          final int _cursorIndexOfPostId = w0.a_2.e(_cursor, "postId");
          final int _cursorIndexOfPath = w0.a_2.e(_cursor, "path");
          final int _cursorIndexOfRequestId = w0.a_2.e(_cursor, "requestId");
          final int _cursorIndexOfRequestType = w0.a_2.e(_cursor, "requestType");
          final int _cursorIndexOfRequest = w0.a_2.e(_cursor, "request");
          final int _cursorIndexOfParentIdToExecuteFirst = w0.a_2.e(_cursor, "parentIdToExecuteFirst");
          final int _cursorIndexOfCreatedTime = w0.a_2.e(_cursor, "createdTime");
          final OfflineRequest _result;
          // Only the first row is mapped. An empty result gives null, so callers must handle a
          // missing request.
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
            // createdTime is read as a long with no NULL check, unlike the String columns above.
            _tmpCreatedTime = _cursor.getLong(_cursorIndexOfCreatedTime);
            // The constructor arguments follow the table's column order. Swapping two String
            // arguments here would still compile but would mix up fields.
            _result = new OfflineRequest(_tmpRequestResponseId,_tmpSpotId,_tmpPostId,_tmpPath,_tmpRequestId,_tmpRequestType,_tmpRequest,_tmpParentIdToExecuteFirst,_tmpCreatedTime);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.f();
        }
      }
    }, cont);
  }

  @Override
  public Object getRequestsByType(final String requestType,
      final d_2<? super List<OfflineRequest>> cont) {
    // Returns every row whose requestType matches the pattern, in no guaranteed order. No match
    // gives an empty list, never null.
    final String _sql = "SELECT * FROM OfflineRequest WHERE requestType LIKE ?";
    final p0_2 _statement = p0_2.d(_sql, 1);
    int _argIndex = 1;
    if (requestType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, requestType);
    }
    final CancellationSignal _cancellationSignal = w0.b_2.a();
    return f_2.a(__db, false, _cancellationSignal, new Callable<List<OfflineRequest>>() {
      @Override
      public List<OfflineRequest> call() throws Exception {
        final Cursor _cursor = w0.b_2.c(__db, _statement, false, null);
        try {
          final int _cursorIndexOfRequestResponseId = w0.a_2.e(_cursor, "requestResponseId");
          final int _cursorIndexOfSpotId = w0.a_2.e(_cursor, "spotId");
          final int _cursorIndexOfPostId = w0.a_2.e(_cursor, "postId");
          final int _cursorIndexOfPath = w0.a_2.e(_cursor, "path");
          final int _cursorIndexOfRequestId = w0.a_2.e(_cursor, "requestId");
          final int _cursorIndexOfRequestType = w0.a_2.e(_cursor, "requestType");
          final int _cursorIndexOfRequest = w0.a_2.e(_cursor, "request");
          final int _cursorIndexOfParentIdToExecuteFirst = w0.a_2.e(_cursor, "parentIdToExecuteFirst");
          final int _cursorIndexOfCreatedTime = w0.a_2.e(_cursor, "createdTime");
          // The list is presized to the row count so the loop below never grows it.
          final List<OfflineRequest> _result = new ArrayList<OfflineRequest>(_cursor.getCount());
          // moveToNext starts before the first row, so every row including the first is visited,
          // and an empty cursor skips the loop.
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
          _statement.f();
        }
      }
    }, cont);
  }

  @Override
  public Object getRequestsByStatus(final String status,
      final d_2<? super List<OfflineRequest>> cont) {
    // The status argument is compared with the requestType column; no status column is read here.
    // Rows come back oldest first by createdTime; ties keep no defined order.
    final String _sql = "SELECT * FROM OfflineRequest WHERE requestType LIKE ? ORDER BY createdTime ASC";
    final p0_2 _statement = p0_2.d(_sql, 1);
    int _argIndex = 1;
    // A null status matches no row and yields an empty list.
    if (status == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, status);
    }
    final CancellationSignal _cancellationSignal = w0.b_2.a();
    return f_2.a(__db, false, _cancellationSignal, new Callable<List<OfflineRequest>>() {
      @Override
      public List<OfflineRequest> call() throws Exception {
        final Cursor _cursor = w0.b_2.c(__db, _statement, false, null);
        try {
          final int _cursorIndexOfRequestResponseId = w0.a_2.e(_cursor, "requestResponseId");
          final int _cursorIndexOfSpotId = w0.a_2.e(_cursor, "spotId");
          final int _cursorIndexOfPostId = w0.a_2.e(_cursor, "postId");
          final int _cursorIndexOfPath = w0.a_2.e(_cursor, "path");
          final int _cursorIndexOfRequestId = w0.a_2.e(_cursor, "requestId");
          final int _cursorIndexOfRequestType = w0.a_2.e(_cursor, "requestType");
          final int _cursorIndexOfRequest = w0.a_2.e(_cursor, "request");
          final int _cursorIndexOfParentIdToExecuteFirst = w0.a_2.e(_cursor, "parentIdToExecuteFirst");
          final int _cursorIndexOfCreatedTime = w0.a_2.e(_cursor, "createdTime");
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
          _cursor.close();
          _statement.f();
        }
      }
    }, cont);
  }

  @Override
  public Object getRequestById(final String id,
      final d_2<? super OfflineRequest> cont) {
    // Looks up by requestResponseId, not requestId. Multiple matches are possible through LIKE,
    // and only the first is kept.
    final String _sql = "SELECT * FROM OfflineRequest WHERE requestResponseId LIKE ?";
    final p0_2 _statement = p0_2.d(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final CancellationSignal _cancellationSignal = w0.b_2.a();
    return f_2.a(__db, false, _cancellationSignal, new Callable<OfflineRequest>() {
      @Override
      public OfflineRequest call() throws Exception {
        final Cursor _cursor = w0.b_2.c(__db, _statement, false, null);
        try {
          final int _cursorIndexOfRequestResponseId = w0.a_2.e(_cursor, "requestResponseId");
          final int _cursorIndexOfSpotId = w0.a_2.e(_cursor, "spotId");
          final int _cursorIndexOfPostId = w0.a_2.e(_cursor, "postId");
          final int _cursorIndexOfPath = w0.a_2.e(_cursor, "path");
          final int _cursorIndexOfRequestId = w0.a_2.e(_cursor, "requestId");
          final int _cursorIndexOfRequestType = w0.a_2.e(_cursor, "requestType");
          final int _cursorIndexOfRequest = w0.a_2.e(_cursor, "request");
          final int _cursorIndexOfParentIdToExecuteFirst = w0.a_2.e(_cursor, "parentIdToExecuteFirst");
          final int _cursorIndexOfCreatedTime = w0.a_2.e(_cursor, "createdTime");
          final OfflineRequest _result;
          // Like getRequest, a missing row gives null and extra matching rows are ignored.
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
          _statement.f();
        }
      }
    }, cont);
  }

  @Override
  public Object getPendingRequests(final String postId,
      final d_2<? super List<OfflineRequest>> cont) {
    // Returns all rows for the postId pattern, with no ordering. parentIdToExecuteFirst is read
    // back as stored, and no ordering by it is applied here.
    final String _sql = "SELECT * FROM OfflineRequest WHERE postId LIKE ?";
    final p0_2 _statement = p0_2.d(_sql, 1);
    int _argIndex = 1;
    // A null postId matches nothing and yields an empty list.
    if (postId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, postId);
    }
    final CancellationSignal _cancellationSignal = w0.b_2.a();
    return f_2.a(__db, false, _cancellationSignal, new Callable<List<OfflineRequest>>() {
      @Override
      public List<OfflineRequest> call() throws Exception {
        final Cursor _cursor = w0.b_2.c(__db, _statement, false, null);
        try {
          final int _cursorIndexOfRequestResponseId = w0.a_2.e(_cursor, "requestResponseId");
          final int _cursorIndexOfSpotId = w0.a_2.e(_cursor, "spotId");
          final int _cursorIndexOfPostId = w0.a_2.e(_cursor, "postId");
          final int _cursorIndexOfPath = w0.a_2.e(_cursor, "path");
          final int _cursorIndexOfRequestId = w0.a_2.e(_cursor, "requestId");
          final int _cursorIndexOfRequestType = w0.a_2.e(_cursor, "requestType");
          final int _cursorIndexOfRequest = w0.a_2.e(_cursor, "request");
          final int _cursorIndexOfParentIdToExecuteFirst = w0.a_2.e(_cursor, "parentIdToExecuteFirst");
          final int _cursorIndexOfCreatedTime = w0.a_2.e(_cursor, "createdTime");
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
          _cursor.close();
          _statement.f();
        }
      }
    }, cont);
  }

  // No type converters are needed because every column maps to a String or a long.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
