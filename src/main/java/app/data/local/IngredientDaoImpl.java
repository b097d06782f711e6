/*
 * Maps FoodItem objects to and from rows of the ingredients table. The constructor builds three
 * statement adapters once: insert, delete by id, and update. Write methods hand a list to an
 * adapter between calls to the database's b, c, k and f. The call to f sits in a finally block, so
 * it runs even when the adapter throws. Read methods run a query, walk the cursor and rebuild each
 * FoodItem, turning 1/0 columns back into booleans and the three weight columns back into an
 * optional nested Weight.
 */
package app.data.local;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import app.model.FoodItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public final class IngredientDaoImpl extends ProductDao {
  public final e.u.i_2 database;

  public final e.u.c_2<FoodItem> insertionAdapter;

  public final e.u.b<FoodItem> deletionAdapter;

  public final e.u.b<FoodItem> updateAdapter;

  public IngredientDaoImpl(e.u.i_2 database) {
    this.database = database;
    // Rows whose insert would break a table constraint, such as a duplicate id, are skipped rather
    // than failing the whole batch.
    this.insertionAdapter = new e.u.c_2<FoodItem>(database) {
      @Override
      public String b() {
        return "INSERT OR IGNORE INTO `ingredients` (`id`,`name`,`calories`,`isDeleted`,`updatedAt`,`type`,`isUnit`,`quantity`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void d(e.v.a.f.f_2 stmt, FoodItem value) {
        // Bind positions 1 to 8 must follow the column order in the SQL string above; reordering
        // either side silently shifts values into the wrong columns.
        stmt.b.bindLong(1, value.id);
        if (value.name == null) {
          stmt.b.bindNull(2);
        } else {
          stmt.b.bindString(2, value.name);
        }
        stmt.b.bindDouble(3, value.calories);
        // Booleans are stored as 1 or 0, and the read paths turn any nonzero value back into true.
        final int _tmp = value.deleted ? 1 : 0;
        stmt.b.bindLong(4, _tmp);
        final long _tmp_1 = app.core.AppUtils.dateToTimestamp(value.updatedAt);
        stmt.b.bindLong(5, _tmp_1);
        // A null weight writes NULL into type, isUnit and quantity, and the readers map exactly
        // that all-NULL case back to a null Weight.
        if (value.weight != null) {
          if (value.weight.getType() == null) {
            stmt.b.bindNull(6);
          } else {
            stmt.b.bindString(6, value.weight.getType());
          }
          final int _tmp_2 = value.weight.isUnit ? 1 : 0;
          stmt.b.bindLong(7, _tmp_2);
          stmt.b.bindDouble(8, value.weight.quantity);
        } else {
          stmt.b.bindNull(6);
          stmt.b.bindNull(7);
          stmt.b.bindNull(8);
        }
      }
    };
    this.deletionAdapter = new e.u.b<FoodItem>(database) {
      @Override
      public String b() {
        return "DELETE FROM `ingredients` WHERE `id` = ?";
      }

      @Override
      public void d(e.v.a.f.f_2 stmt, FoodItem value) {
        // Only the id is bound, so the other fields of the passed item play no part in which row
        // is removed.
        stmt.b.bindLong(1, value.id);
      }
    };
    this.updateAdapter = new e.u.b<FoodItem>(database) {
      @Override
      public String b() {
        return "UPDATE OR IGNORE `ingredients` SET `id` = ?,`name` = ?,`calories` = ?,`isDeleted` = ?,`updatedAt` = ?,`type` = ?,`isUnit` = ?,`quantity` = ? WHERE `id` = ?";
      }

      @Override
      public void d(e.v.a.f.f_2 stmt, FoodItem value) {
        // The same value.id is bound both to the SET id at position 1 and to the WHERE at position
        // 9, so the matched row keeps its id. For an item with id 7, the row with id 7 is
        // rewritten in place. OR IGNORE skips a row whose update would break a constraint.
        stmt.b.bindLong(1, value.id);
        if (value.name == null) {
          stmt.b.bindNull(2);
        } else {
          stmt.b.bindString(2, value.name);
        }
        stmt.b.bindDouble(3, value.calories);
        final int _tmp = value.deleted ? 1 : 0;
        stmt.b.bindLong(4, _tmp);
        final long _tmp_1 = app.core.AppUtils.dateToTimestamp(value.updatedAt);
        stmt.b.bindLong(5, _tmp_1);
        if (value.weight != null) {
          if (value.weight.getType() == null) {
            stmt.b.bindNull(6);
          } else {
            stmt.b.bindString(6, value.weight.getType());
          }
          final int _tmp_2 = value.weight.isUnit ? 1 : 0;
          stmt.b.bindLong(7, _tmp_2);
          stmt.b.bindDouble(8, value.weight.quantity);
        } else {
          stmt.b.bindNull(6);
          stmt.b.bindNull(7);
          stmt.b.bindNull(8);
        }
        stmt.b.bindLong(9, value.id);
      }
    };
  }

  @Override
  public FoodItem getByName(String name) {
    final String _sql = "SELECT * FROM ingredients WHERE ingredients.name = ?";
    // The second argument is the number of placeholders, one here for the name.
    final e.u.k_2 _statement = e.u.k_2.l(_sql, 1);
    _statement.K(1, name);
    this.database.b();
    final Cursor _cursor = e.u.q.b.a(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = d.a.a.a.a.C(_cursor, "id");
      final int _cursorIndexOfName = d.a.a.a.a.C(_cursor, "name");
      final int _cursorIndexOfCalories = d.a.a.a.a.C(_cursor, "calories");
      final int _cursorIndexOfDeleted = d.a.a.a.a.C(_cursor, "isDeleted");
      final int _cursorIndexOfUpdatedAt = d.a.a.a.a.C(_cursor, "updatedAt");
      final int _cursorIndexOfType = d.a.a.a.a.C(_cursor, "type");
      final int _cursorIndexOfIsUnit = d.a.a.a.a.C(_cursor, "isUnit");
      final int _cursorIndexOfQuantity = d.a.a.a.a.C(_cursor, "quantity");
      final FoodItem _result;
      // Only the first row is read. If several rows share the name, whichever comes first from the
      // cursor is returned, and no match returns null.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final double _tmpCalories;
        _tmpCalories = _cursor.getDouble(_cursorIndexOfCalories);
        final boolean _tmpDeleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp != 0;
        final long tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
        final Date _tmpUpdatedAt;
        // The stored long is passed straight to Date(long), so the read side treats it as
        // milliseconds since the epoch.
        _tmpUpdatedAt = new Date(tmpUpdatedAt);
        final FoodItem.Weight _tmpWeight;
        // Weight is null only when all three columns are NULL. A row with a NULL type but a
        // quantity of 2.5 still builds a Weight with a null type.
        if (_cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfIsUnit) && _cursor.isNull(_cursorIndexOfQuantity)) {
          _tmpWeight = null;
        } else {
          final String _tmpType;
          _tmpType = _cursor.getString(_cursorIndexOfType);
          final boolean _tmpIsUnit;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsUnit);
          _tmpIsUnit = _tmp_1 != 0;
          final double _tmpQuantity;
          _tmpQuantity = _cursor.getDouble(_cursorIndexOfQuantity);
          _tmpWeight = new FoodItem.Weight(_tmpType,_tmpIsUnit,_tmpQuantity);
        }
        _result = new FoodItem(_tmpId,_tmpName,_tmpCalories,_tmpWeight,_tmpDeleted,_tmpUpdatedAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.Q();
    }
  }

  @Override
  public long[] insertAll(List<FoodItem> foodItems) {
    this.database.b();
    this.database.c();
    try {
      // The array is returned only after k has run. If the adapter throws, k is skipped and
      // control goes straight to f.
      long[] _result = this.insertionAdapter.g(foodItems);
      this.database.k();
      return _result;
    } finally {
      this.database.f();
    }
  }

  @Override
  public LiveData<List<FoodItem>> observeAll() {
    final String _sql = "SELECT * FROM ingredients";
    final e.u.k_2 _statement = e.u.k_2.l(_sql, 0);
    // The query has no placeholders and is prepared once, outside the callable. The String array
    // names the ingredients table as the one this result reads from.
    return this.database.e_4.b(new String[]{"ingredients"}, false, new Callable<List<FoodItem>>() {
      @Override
      public void finalize() {
        _statement.Q();
      }

      @Override
      public List<FoodItem> call() throws Exception {
        final Cursor _cursor = e.u.q.b.a(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = d.a.a.a.a.C(_cursor, "id");
          final int _cursorIndexOfName = d.a.a.a.a.C(_cursor, "name");
          final int _cursorIndexOfCalories = d.a.a.a.a.C(_cursor, "calories");
          final int _cursorIndexOfDeleted = d.a.a.a.a.C(_cursor, "isDeleted");
          final int _cursorIndexOfUpdatedAt = d.a.a.a.a.C(_cursor, "updatedAt");
          final int _cursorIndexOfType = d.a.a.a.a.C(_cursor, "type");
          final int _cursorIndexOfIsUnit = d.a.a.a.a.C(_cursor, "isUnit");
          final int _cursorIndexOfQuantity = d.a.a.a.a.C(_cursor, "quantity");
          // The list is sized from the row count, and an empty table yields an empty list rather
          // than null.
          final List<FoodItem> _result = new ArrayList<FoodItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FoodItem _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final double _tmpCalories;
            _tmpCalories = _cursor.getDouble(_cursorIndexOfCalories);
            final boolean _tmpDeleted;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfDeleted);
            _tmpDeleted = _tmp != 0;
            final long tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            final Date _tmpUpdatedAt;
            _tmpUpdatedAt = new Date(tmpUpdatedAt);
            final FoodItem.Weight _tmpWeight;
            // This follows the same all-three-NULL rule as getByName for deciding between a null
            // and a built Weight.
            if (_cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfIsUnit) && _cursor.isNull(_cursorIndexOfQuantity)) {
              _tmpWeight = null;
            } else {
              final String _tmpType;
              _tmpType = _cursor.getString(_cursorIndexOfType);
              final boolean _tmpIsUnit;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsUnit);
              _tmpIsUnit = _tmp_1 != 0;
              final double _tmpQuantity;
              _tmpQuantity = _cursor.getDouble(_cursorIndexOfQuantity);
              _tmpWeight = new FoodItem.Weight(_tmpType,_tmpIsUnit,_tmpQuantity);
            }
            _item = new FoodItem(_tmpId,_tmpName,_tmpCalories,_tmpWeight,_tmpDeleted,_tmpUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the statement stays open for the next run.
          _cursor.close();
        }
      }
    });
  }

  @Override
  public void deleteAll(List<FoodItem> foodItems) {
    this.database.b();
    this.database.c();
    try {
      this.updateAdapter.e(foodItems);
      this.database.k();
    } finally {
      this.database.f();
    }
  }

  // The ingredient sync's members (IngredientRequest, ChainResource)
  public java.util.Date getLastUpdateDate() {
    // MAX over an empty table still returns one row, holding NULL.
    final e.u.k_2 _statement = e.u.k_2.l("SELECT MAX(updatedAt) FROM ingredients", 0);
    final android.database.Cursor _cursor = e.u.q.b.a(this.database, _statement, false, null);
    try {
      // If no row comes back, the result is Date(0L), the epoch. Otherwise it is the largest
      // stored updatedAt, so a newest row stamped 1000 gives Date(1000).
      return new java.util.Date(_cursor.moveToFirst() ? _cursor.getLong(0) : 0L);
    } finally {
      _cursor.close();
      _statement.Q();
    }
  }

  public void deleteIngredients(List<FoodItem> foodItems) {
    // Both deleteIngredients and removeIngredients pass the list to deletionAdapter through
    // handle.
    handle(this.deletionAdapter, foodItems);
  }

  public void removeIngredients(List<FoodItem> foodItems) {
    handle(this.deletionAdapter, foodItems);
  }

  public void updateAll(List<FoodItem> foodItems) {
    // The update adapter binds each item's id twice, so only rows whose id already exists are
    // changed.
    handle(this.updateAdapter, foodItems);
  }

  /**
   * This is the shared write path for three methods. It keeps the order b, c, adapter, k and then
   * f, with f in finally, so a throwing adapter never reaches k.
   */
  private void handle(e.u.b<FoodItem> adapter, List<FoodItem> foodItems) {
    this.database.b();
    this.database.c();
    try {
      adapter.e(foodItems);
      this.database.k();
    } finally {
      this.database.f();
    }
  }
}
