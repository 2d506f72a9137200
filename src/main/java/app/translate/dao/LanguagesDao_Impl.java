package app.translate.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.garrivik.milestone.translate.models.Languages;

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

import w0.a_2;
import w0.b_2;

import y0.m_2;

/**
 * Backs each LanguagesDao method with SQL on the Languages table; booleans are stored as 1 or 0.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LanguagesDao_Impl implements LanguagesDao {
  private final m0_2 database;

  private final k_2<Languages> __insertionAdapterOfLanguages;

  private final v0_2 updateSelectionByLanguageStatement;

  private final v0_2 resetSelectionStatement;

  public LanguagesDao_Impl(m0_2 __db) {
    this.database = __db;
    this.__insertionAdapterOfLanguages = new k_2<Languages>(__db) {
      @Override
      public String e() {
        // With INSERT OR REPLACE, a row that clashes on a unique or primary key replaces the
        // stored row instead of failing.
        return "INSERT OR REPLACE INTO `Languages` (`language`,`name`,`scriptLanguage`,`isSelected`) VALUES (?,?,?,?)";
      }

      @Override
      public void i(m_2 statement, Languages entity) {
        // Parameters bind in the column order of the insert text: language 1, name 2,
        // scriptLanguage 3, isSelected 4. A null string binds SQL NULL.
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
        final int _tmp = entity.isSelected() ? 1 : 0;
        statement.bindLong(4, _tmp);
      }
    };
    this.resetSelectionStatement = new v0_2(__db) {
      @Override
      public String e() {
        // The first placeholder is the new value and the second is the value matched, both bound
        // as 1 or 0.
        return "UPDATE Languages SET isSelected=? WHERE isSelected=? ";
      }
    };
    this.updateSelectionByLanguageStatement = new v0_2(__db) {
      @Override
      public String e() {
        return "UPDATE Languages SET isSelected=? WHERE language= ? ";
      }
    };
  }

  @Override
  public Object getAllLanguages(d_2<List<Languages>> $completion) {
    final String _sql = "SELECT * FROM Languages";
    final p0_2 _statement = p0_2.d(_sql, 0);
    final CancellationSignal _cancellationSignal = b_2.a();
    return f_2.a(database, false, _cancellationSignal, new Callable<List<Languages>>() {
      @Override
      public List<Languages> call() throws Exception {
        final Cursor _cursor = b_2.c(database, _statement, false, null);
        try {
          final int _cursorIndexOfLanguage = a_2.e(_cursor, "language");
          final int _cursorIndexOfName = a_2.e(_cursor, "name");
          final int _cursorIndexOfScriptLanguage = a_2.e(_cursor, "scriptLanguage");
          final int _cursorIndexOfIsSelected = a_2.e(_cursor, "isSelected");
          // Capacity is sized to the row count; an empty table yields an empty list, never null.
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
            // Any non-zero stored value reads as true, matching the 1 or 0 written on insert.
            _tmpIsSelected = _tmp != 0;
            _item = new Languages(_tmpLanguage,_tmpName,_tmpScriptLanguage,_tmpIsSelected);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even when reading a row throws.
          _cursor.close();
          _statement.f();
        }
      }
    }, $completion);
  }

  @Override
  public Object getAllSelectedLanguages(final boolean isSelected,
      d_2<Languages> $completion) {
    // Only the first matching row is returned; with no ORDER BY, which row comes first when
    // several match is not fixed. No match returns null.
    final String _sql = "SELECT * FROM Languages WHERE  isSelected = ?";
    final p0_2 _statement = p0_2.d(_sql, 1);
    int _argIndex = 1;
    final int _tmp = isSelected ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    final CancellationSignal _cancellationSignal = b_2.a();
    return f_2.a(database, false, _cancellationSignal, new Callable<Languages>() {
      @Override
      public Languages call() throws Exception {
        final Cursor _cursor = b_2.c(database, _statement, false, null);
        try {
          final int _cursorIndexOfLanguage = a_2.e(_cursor, "language");
          final int _cursorIndexOfName = a_2.e(_cursor, "name");
          final int _cursorIndexOfScriptLanguage = a_2.e(_cursor, "scriptLanguage");
          final int _cursorIndexOfIsSelected = a_2.e(_cursor, "isSelected");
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
          _statement.f();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateSelection(final boolean isSelected, final boolean isNotSelected,
      d_2<? super v_2> $completion) {
    return f_2.b(database, true, new Callable<v_2>() {
      @Override
      public v_2 call() throws Exception {
        // Bind order matters: isSelected fills the SET placeholder and isNotSelected fills the
        // WHERE one, so swapping them rewrites the opposite rows.
        final m_2 _stmt = resetSelectionStatement.b();
        int _argIndex = 1;
        final int _tmp = isSelected ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        final int _tmp_1 = isNotSelected ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp_1);
        database.e();
        try {
          _stmt.executeUpdateDelete();
          // Reached only when the update returns normally; database.j() and the statement's h()
          // run on every path.
          database.D();
          return v_2.a;
        } finally {
          database.j();
          resetSelectionStatement.h(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object updateSelectionByLanguage(final String language, final boolean isSelected,
      d_2<? super v_2> $completion) {
    return f_2.b(database, true, new Callable<v_2>() {
      @Override
      public v_2 call() throws Exception {
        final m_2 _stmt = updateSelectionByLanguageStatement.b();
        int _argIndex = 1;
        final int _tmp = isSelected ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        // SQL equality with NULL never holds, so a null language updates no rows.
        if (language == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, language);
        }
        database.e();
        try {
          _stmt.executeUpdateDelete();
          database.D();
          return v_2.a;
        } finally {
          database.j();
          updateSelectionByLanguageStatement.h(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object insertLanguage(final Languages language, d_2<Long> $completion) {
    return f_2.b(database, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // Same shape as the updates: database.D() runs only after m() returns, and database.j()
        // always runs.
        database.e();
        try {
          final Long _result = __insertionAdapterOfLanguages.m(language);
          database.D();
          return _result;
        } finally {
          database.j();
        }
      }
    }, $completion);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
