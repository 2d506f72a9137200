package app.translate.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.garrivik.milestone.translate.models.Translation;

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

import w0.a_2;
import w0.b_2;

import y0.m_2;

/**
 * Backs TranslationDao with SQL on the Translation table; all four columns are bound and read as
 * text that may be null.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TranslationDao_Impl implements TranslationDao {
  private final m0_2 database;

  private final k_2<Translation> __insertionAdapterOfTranslation;

  private final v0_2 __preparedStmtOfDeleteAll;

  public TranslationDao_Impl(m0_2 __db) {
    this.database = __db;
    this.__insertionAdapterOfTranslation = new k_2<Translation>(__db) {
      @Override
      public String e() {
        // INSERT OR REPLACE lets a row that clashes on a unique or primary key overwrite the
        // stored translation rather than fail.
        return "INSERT OR REPLACE INTO `Translation` (`translatedText`,`detectedSourceLanguage`,`sourceText`,`targetLanguage`) VALUES (?,?,?,?)";
      }

      @Override
      public void i(m_2 statement, Translation entity) {
        // Binding order follows the column list: translatedText 1, detectedSourceLanguage 2,
        // sourceText 3, targetLanguage 4.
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
    this.__preparedStmtOfDeleteAll = new v0_2(__db) {
      @Override
      public String e() {
        // There is no WHERE clause, so every row is removed.
        final String _query = "DELETE FROM Translation ";
        return _query;
      }
    };
  }

  @Override
  public Object getTranslationCount(d_2<Integer> $completion) {
    // COUNT(*) returns exactly one row, holding 0 for an empty table.
    final String _sql = "SELECT COUNT (*)  FROM  Translation";
    final p0_2 _statement = p0_2.d(_sql, 0);
    final CancellationSignal _cancellationSignal = b_2.a();
    return f_2.a(database, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = b_2.c(database, _statement, false, null);
        try {
          final Integer _result;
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
          _statement.f();
        }
      }
    }, $completion);
  }

  @Override
  public Object findBySourceAndTargetLanguage(final String sourceText,
      final String targetLanguage, d_2<Translation> $completion) {
    // Only the first matching row is returned, and no ORDER BY fixes which one; no match returns
    // null.
    final String _sql = "SELECT * FROM Translation WHERE  sourceText = ? AND targetLanguage = ?";
    final p0_2 _statement = p0_2.d(_sql, 2);
    int _argIndex = 1;
    // A null argument binds SQL NULL, and equality with NULL never holds, so null inputs always
    // return null.
    if (sourceText == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sourceText);
    }
    _argIndex = 2;
    if (targetLanguage == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, targetLanguage);
    }
    final CancellationSignal _cancellationSignal = b_2.a();
    return f_2.a(database, false, _cancellationSignal, new Callable<Translation>() {
      @Override
      public Translation call() throws Exception {
        final Cursor _cursor = b_2.c(database, _statement, false, null);
        try {
          final int _cursorIndexOfTranslatedText = a_2.e(_cursor, "translatedText");
          final int _cursorIndexOfDetectedSourceLanguage = a_2.e(_cursor, "detectedSourceLanguage");
          final int _cursorIndexOfSourceText = a_2.e(_cursor, "sourceText");
          final int _cursorIndexOfTargetLanguage = a_2.e(_cursor, "targetLanguage");
          final Translation _result;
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
            // Constructor arguments follow the same order as the insert: translatedText,
            // detectedSourceLanguage, sourceText, targetLanguage.
            _result = new Translation(_tmpTranslatedText,_tmpDetectedSourceLanguage,_tmpSourceText,_tmpTargetLanguage);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.f();
        }
      }
    }, $completion);
  }

  @Override
  public Object findByTranslatedTextAndSourceLanguage(final String translatedText,
      final String sourceLanguage, d_2<Translation> $completion) {
    // The sourceLanguage argument is matched against the detectedSourceLanguage column.
    final String _sql = "SELECT * FROM Translation WHERE  translatedText = ? AND detectedSourceLanguage = ?";
    final p0_2 _statement = p0_2.d(_sql, 2);
    int _argIndex = 1;
    // As in the lookup above, a null argument matches no row.
    if (translatedText == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, translatedText);
    }
    _argIndex = 2;
    if (sourceLanguage == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sourceLanguage);
    }
    final CancellationSignal _cancellationSignal = b_2.a();
    return f_2.a(database, false, _cancellationSignal, new Callable<Translation>() {
      @Override
      public Translation call() throws Exception {
        final Cursor _cursor = b_2.c(database, _statement, false, null);
        try {
          final int _cursorIndexOfTranslatedText = a_2.e(_cursor, "translatedText");
          final int _cursorIndexOfDetectedSourceLanguage = a_2.e(_cursor, "detectedSourceLanguage");
          final int _cursorIndexOfSourceText = a_2.e(_cursor, "sourceText");
          final int _cursorIndexOfTargetLanguage = a_2.e(_cursor, "targetLanguage");
          final Translation _result;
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
          _statement.f();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertTranslations(final List<Translation> Translation,
      d_2<? super List<Long>> $completion) {
    return f_2.b(database, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        database.e();
        try {
          final List<Long> _result = __insertionAdapterOfTranslation.n(Translation);
          // Reached only if the whole list goes through n() without throwing; database.j() runs
          // either way.
          database.D();
          return _result;
        } finally {
          database.j();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(d_2<v_2> $completion) {
    return f_2.b(database, true, new Callable<v_2>() {
      @Override
      public v_2 call() throws Exception {
        final m_2 _stmt = __preparedStmtOfDeleteAll.b();
        // The statement is taken before database.e(), and h() is called in the finally block even
        // if the delete throws.
        database.e();
        try {
          _stmt.executeUpdateDelete();
          database.D();
          return v_2.a;
        } finally {
          database.j();
          __preparedStmtOfDeleteAll.h(_stmt);
        }
      }
    }, $completion);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
