/*
 * Implements TranslationDao on a Room database whose Translation table has the columns
 * translatedText, detectedSourceLanguage, sourceText and targetLanguage. Each lookup runs a pooled
 * RoomSQLiteQuery through CoroutinesRoom.execute with a cancellation signal and maps at most one
 * row. Batch inserts and the full delete run inside a transaction. The insertion adapter and the
 * delete statement are built once in the constructor and reused by every call.
 */
package app.translate.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.garrivik.milestone.translate.models.Translation;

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
public final class TranslationDao_Impl implements TranslationDao {
  // Every query and transaction goes through this one database instance.
  private final RoomDatabase database;

  // The bind order follows the INSERT's column list, which is also the argument order of the
  // Translation constructor used when reading.
  private final EntityInsertionAdapter<Translation> __insertionAdapterOfTranslation;

  // A shared delete statement; each deleteAll acquires it and must release it after use.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TranslationDao_Impl(RoomDatabase __db) {
    this.database = __db;
    this.__insertionAdapterOfTranslation = new EntityInsertionAdapter<Translation>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE turns a key conflict into an overwrite of the old row, so a repeated batch
        // does not fail on duplicates.
        return "INSERT OR REPLACE INTO `Translation` (`translatedText`,`detectedSourceLanguage`,`sourceText`,`targetLanguage`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Translation entity) {
        // Each nullable text field is bound as SQL NULL when absent.
        if (entity.getTranslatedText() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getTranslatedText());
        }
        if (entity.getDetectedSourceLanguage() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getDetectedSourceLanguage());
        }
        if (entity.getSourceText() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getSourceText());
        }
        if (entity.getTargetLanguage() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getTargetLanguage());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row in the table is removed.
        final String _query = "DELETE FROM Translation ";
        return _query;
      }
    };
  }

  @Override
  public Object getTranslationCount(Continuation<Integer> $completion) {
    // COUNT(*) yields exactly one row, so reading the first row gives the total; for example, 3
    // stored translations yield 3.
    final String _sql = "SELECT COUNT (*)  FROM  Translation";
    // No arguments are bound; the pooled query is released in the finally block after the cursor
    // closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final Integer _result;
          // Only column 0 of the first row is read; the null branches return null instead of
          // throwing when no value is present.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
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
  public Object findBySourceAndTargetLanguage(final String sourceText,
      final String targetLanguage, Continuation<Translation> $completion) {
    // Both arguments must match exactly. A null argument is bound as NULL, which never equals a
    // column value in SQL, so the lookup then returns null.
    final String _sql = "SELECT * FROM Translation WHERE  sourceText = ? AND targetLanguage = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (sourceText == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sourceText);
    }
    // Index 2 is the targetLanguage placeholder; binding order must follow the SQL text.
    _argIndex = 2;
    if (targetLanguage == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, targetLanguage);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means this read runs without a transaction; cancelling the coroutine triggers the
    // cancellation signal.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Translation>() {
      @Override
      public Translation call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Indices are resolved by name, so the mapping does not depend on column position, and a
          // missing column throws.
          final int _cursorIndexOfTranslatedText = CursorUtil.getColumnIndexOrThrow(_cursor, "translatedText");
          final int _cursorIndexOfDetectedSourceLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "detectedSourceLanguage");
          final int _cursorIndexOfSourceText = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceText");
          final int _cursorIndexOfTargetLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLanguage");
          final Translation _result;
          // Only the first matching row is returned, even when several rows match; with none the
          // result is null.
          if (_cursor.moveToFirst()) {
            final String _tmpTranslatedText;
            if (_cursor.isNull(_cursorIndexOfTranslatedText)) {
              _tmpTranslatedText = null;
            } else {
              _tmpTranslatedText = _cursor.getString(_cursorIndexOfTranslatedText);
            }
            final String _tmpDetectedSourceLanguage;
            if (_cursor.isNull(_cursorIndexOfDetectedSourceLanguage)) {
              _tmpDetectedSourceLanguage = null;
            } else {
              _tmpDetectedSourceLanguage = _cursor.getString(_cursorIndexOfDetectedSourceLanguage);
            }
            final String _tmpSourceText;
            if (_cursor.isNull(_cursorIndexOfSourceText)) {
              _tmpSourceText = null;
            } else {
              _tmpSourceText = _cursor.getString(_cursorIndexOfSourceText);
            }
            final String _tmpTargetLanguage;
            if (_cursor.isNull(_cursorIndexOfTargetLanguage)) {
              _tmpTargetLanguage = null;
            } else {
              _tmpTargetLanguage = _cursor.getString(_cursorIndexOfTargetLanguage);
            }
            // The row is rebuilt field by field, and each null column stays null.
            _result = new Translation(_tmpTranslatedText,_tmpDetectedSourceLanguage,_tmpSourceText,_tmpTargetLanguage);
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
  public Object findByTranslatedTextAndSourceLanguage(final String translatedText,
      final String sourceLanguage, Continuation<Translation> $completion) {
    // A reverse lookup: the row is selected by its translated text and by the sourceLanguage
    // argument, which is compared against the detectedSourceLanguage column.
    final String _sql = "SELECT * FROM Translation WHERE  translatedText = ? AND detectedSourceLanguage = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (translatedText == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, translatedText);
    }
    // Index 2 takes the language compared with detectedSourceLanguage.
    _argIndex = 2;
    if (sourceLanguage == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sourceLanguage);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Translation>() {
      @Override
      public Translation call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfTranslatedText = CursorUtil.getColumnIndexOrThrow(_cursor, "translatedText");
          final int _cursorIndexOfDetectedSourceLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "detectedSourceLanguage");
          final int _cursorIndexOfSourceText = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceText");
          final int _cursorIndexOfTargetLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "targetLanguage");
          final Translation _result;
          // The mapping matches findBySourceAndTargetLanguage: the first row or null, with null
          // columns kept as null.
          if (_cursor.moveToFirst()) {
            final String _tmpTranslatedText;
            if (_cursor.isNull(_cursorIndexOfTranslatedText)) {
              _tmpTranslatedText = null;
            } else {
              _tmpTranslatedText = _cursor.getString(_cursorIndexOfTranslatedText);
            }
            final String _tmpDetectedSourceLanguage;
            if (_cursor.isNull(_cursorIndexOfDetectedSourceLanguage)) {
              _tmpDetectedSourceLanguage = null;
            } else {
              _tmpDetectedSourceLanguage = _cursor.getString(_cursorIndexOfDetectedSourceLanguage);
            }
            final String _tmpSourceText;
            if (_cursor.isNull(_cursorIndexOfSourceText)) {
              _tmpSourceText = null;
            } else {
              _tmpSourceText = _cursor.getString(_cursorIndexOfSourceText);
            }
            final String _tmpTargetLanguage;
            if (_cursor.isNull(_cursorIndexOfTargetLanguage)) {
              _tmpTargetLanguage = null;
            } else {
              _tmpTargetLanguage = _cursor.getString(_cursorIndexOfTargetLanguage);
            }
            _result = new Translation(_tmpTranslatedText,_tmpDetectedSourceLanguage,_tmpSourceText,_tmpTargetLanguage);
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
  public Object insertTranslations(final List<Translation> Translation,
      Continuation<? super List<Long>> $completion) {
    // true runs the work as a Room write; the explicit transaction below groups every insert from
    // the list.
    return CoroutinesRoom.execute(database, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        // If any insert throws, endTransaction runs without setTransactionSuccessful, so the
        // inserts already made from the list are rolled back.
        database.beginTransaction();
        try {
          // One id comes back per entity, in the input order.
          final List<Long> _result = __insertionAdapterOfTranslation.insertAndReturnIdsList(Translation);
          // Reached only if the whole list goes through n() without throwing; database.endTransaction() runs
          // either way.
          database.setTransactionSuccessful();
          return _result;
        } finally {
          database.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(Continuation<Unit> $completion) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        // The statement is taken before database.beginTransaction(), and h() is called in the finally block even
        // if the delete throws.
        database.beginTransaction();
        try {
          // executeUpdateDelete reports the number of deleted rows, and that count is not returned
          // to the caller.
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Ending without setTransactionSuccessful, as when the delete throws, rolls the deletion
          // back.
          database.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  // The list is empty because every column is text, so no converter classes are required.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
