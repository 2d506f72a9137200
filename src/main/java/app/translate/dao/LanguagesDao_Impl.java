/*
 * Implements LanguagesDao on a Room database whose Languages table has the columns language, name,
 * scriptLanguage and isSelected. Each read acquires a pooled RoomSQLiteQuery and runs it through
 * CoroutinesRoom.execute with a cancellation signal. It then maps the cursor into Languages
 * objects and releases both the cursor and the query in a finally block. Writes reuse statements
 * prepared once in the constructor, wrap the change in a transaction and release the statement
 * afterward. Every query and statement stores booleans as 1 and 0.
 */
package app.translate.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.garrivik.milestone.translate.models.Languages;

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
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
@SuppressWarnings({"unchecked", "deprecation"})
public final class LanguagesDao_Impl implements LanguagesDao {
  private final RoomDatabase database;

  // Writes a whole Languages entity; the bind order must match the column list in its INSERT.
  private final EntityInsertionAdapter<Languages> __insertionAdapterOfLanguages;

  // Prepared once and reused by updateSelectionByLanguage; acquire and release bracket each use.
  private final SharedSQLiteStatement updateSelectionByLanguageStatement;

  // Backs updateSelection: it sets isSelected on every row that currently has a given isSelected
  // value.
  private final SharedSQLiteStatement resetSelectionStatement;

  public LanguagesDao_Impl(RoomDatabase __db) {
    this.database = __db;
    this.__insertionAdapterOfLanguages = new EntityInsertionAdapter<Languages>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that conflicts on a key is overwritten instead of making the
        // insert fail.
        return "INSERT OR REPLACE INTO `Languages` (`language`,`name`,`scriptLanguage`,`isSelected`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Languages entity) {
        // Null fields are bound as SQL NULL rather than passing null to bindString.
        if (entity.getLanguage() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getLanguage());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getScriptLanguage() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getScriptLanguage());
        }
        // isSelected is stored as 1 for true and 0 for false; the read paths turn any nonzero
        // value back into true.
        final int _tmp = entity.isSelected() ? 1 : 0;
        statement.bindLong(4, _tmp);
      }
    };
    this.resetSelectionStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The first argument is the new isSelected value and the second is the value rows must
        // currently have; for example, binding 0 then 1 clears every selected row.
        return "UPDATE Languages SET isSelected=? WHERE isSelected=? ";
      }
    };
    this.updateSelectionByLanguageStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // In SQL, language = ? with a NULL argument matches no row, so a null language updates
        // nothing.
        return "UPDATE Languages SET isSelected=? WHERE language= ? ";
      }
    };
  }

  @Override
  public Object getAllLanguages(Continuation<List<Languages>> $completion) {
    final String _sql = "SELECT * FROM Languages";
    // The 0 is the argument count; the query comes from a pool and must be released once the
    // cursor has been read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false runs the read outside a transaction; the cancellation signal lets cancelling the
    // coroutine abort the query.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<Languages>>() {
      @Override
      public List<Languages> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Columns are resolved by name once, before the loop; a missing column throws instead of
          // reading the wrong index.
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfScriptLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "scriptLanguage");
          final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
          // The list is sized to the row count, so an empty table gives an empty list, never null.
          final List<Languages> _result = new ArrayList<Languages>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Languages _item;
            final String _tmpLanguage;
            if (_cursor.isNull(_cursorIndexOfLanguage)) {
              _tmpLanguage = null;
            } else {
              _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpScriptLanguage;
            if (_cursor.isNull(_cursorIndexOfScriptLanguage)) {
              _tmpScriptLanguage = null;
            } else {
              _tmpScriptLanguage = _cursor.getString(_cursorIndexOfScriptLanguage);
            }
            final boolean _tmpIsSelected;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
            // Any nonzero stored value reads as selected: 1 gives true, 0 gives false.
            _tmpIsSelected = _tmp != 0;
            _item = new Languages(_tmpLanguage,_tmpName,_tmpScriptLanguage,_tmpIsSelected);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor and the pooled query are released even when mapping throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getAllSelectedLanguages(final boolean isSelected,
      Continuation<Languages> $completion) {
    // Only the first matching row is mapped and returned; with no match the result is null.
    final String _sql = "SELECT * FROM Languages WHERE  isSelected = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // isSelected is bound as 1 or 0, matching how the insert stores it.
    final int _tmp = isSelected ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Languages>() {
      @Override
      public Languages call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfScriptLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "scriptLanguage");
          final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
          final Languages _result;
          if (_cursor.moveToFirst()) {
            final String _tmpLanguage;
            if (_cursor.isNull(_cursorIndexOfLanguage)) {
              _tmpLanguage = null;
            } else {
              _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpScriptLanguage;
            if (_cursor.isNull(_cursorIndexOfScriptLanguage)) {
              _tmpScriptLanguage = null;
            } else {
              _tmpScriptLanguage = _cursor.getString(_cursorIndexOfScriptLanguage);
            }
            final boolean _tmpIsSelected;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
            _tmpIsSelected = _tmp_1 != 0;
            _result = new Languages(_tmpLanguage,_tmpName,_tmpScriptLanguage,_tmpIsSelected);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getLanguageByCode(final String language, Continuation<Languages> $completion) {
    // A null code is bound as NULL, and NULL equals nothing in SQL, so the lookup then returns
    // null.
    final String _sql = "SELECT * FROM Languages WHERE language = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (language == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, language);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Languages>() {
      @Override
      public Languages call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // With no matching row the result is null; otherwise only the first row is read, and
          // each column index is looked up by name within that row.
          if (!_cursor.moveToFirst()) {
            return null;
          }
          return new Languages(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "language")),
              _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "name")),
              _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "scriptLanguage")),
              _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected")) != 0);
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateSelection(final boolean isSelected, final boolean isNotSelected,
      Continuation<? super Unit> $completion) {
    // true marks this as a write that Room runs in a transaction; writes pass no cancellation
    // signal.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is acquired before binding and handed back in the finally block, so
        // the next call can reuse it.
        final SupportSQLiteStatement _stmt = resetSelectionStatement.acquire();
        int _argIndex = 1;
        // For example, updateSelection(false, true) binds 0 then 1 and runs SET isSelected=0 WHERE
        // isSelected=1.
        final int _tmp = isSelected ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        final int _tmp_1 = isNotSelected ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp_1);
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          // Reached only when the update returns normally; database.endTransaction() and the statement's h()
          // run on every path.
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          resetSelectionStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object updateSelectionByLanguage(final String language, final boolean isSelected,
      Continuation<? super Unit> $completion) {
    // Same transactional write shape as updateSelection, but this statement filters by language
    // code.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = updateSelectionByLanguageStatement.acquire();
        int _argIndex = 1;
        // The new value is bound first and the language second, matching the placeholder order in
        // the UPDATE.
        final int _tmp = isSelected ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        if (language == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, language);
        }
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          updateSelectionByLanguageStatement.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object insertLanguage(final Languages language, Continuation<Long> $completion) {
    // Returns the row id that the insertion adapter reports for the written row.
    return CoroutinesRoom.execute(database, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // Same shape as the updates: database.setTransactionSuccessful() runs only after m() returns, and database.endTransaction()
        // always runs.
        database.beginTransaction();
        try {
          // Under OR REPLACE, a conflicting row is replaced, and the returned id refers to the
          // newly written row.
          final Long _result = __insertionAdapterOfLanguages.insertAndReturnId(language);
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  // The list is empty because every column maps to a String or to a boolean stored as an integer,
  // so no converter classes are required.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
