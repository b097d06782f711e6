/*
 * Runs the given query and maps each row to a UserRecipeFavorite built from recipeId and an action
 * flag, in cursor order. A query with no rows yields an empty list. The finally closes the cursor
 * even when reading throws.
 */
package app.data.local;

import android.database.Cursor;

import app.model.UserRecipeFavorite;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class RecipeActionsCall implements Callable {
  public final RecipeDaoImpl recipeDao;
  public final e.u.k_2 statement;

  public RecipeActionsCall(RecipeDaoImpl recipeDao, e.u.k_2 statement) {
    this.recipeDao = recipeDao;
    this.statement = statement;
  }

  @Override
  public Object call() throws Exception {
    Cursor _cursor = e.u.q.b.a(recipeDao.db, statement, false, null);
    try {
      final int _cursorIndexOfRecipeId = d.a.a.a.a.C(_cursor, "recipeId");
      final int _cursorIndexOfAction = d.a.a.a.a.C(_cursor, "action");
      final List<UserRecipeFavorite> _result = new ArrayList<UserRecipeFavorite>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserRecipeFavorite _item;
        final int _tmpRecipeId;
        _tmpRecipeId = _cursor.getInt(_cursorIndexOfRecipeId);
        final boolean _tmpAction;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAction);
        // Any nonzero stored value means true: 1 gives true, 0 gives false.
        _tmpAction = _tmp != 0;
        _item = new UserRecipeFavorite(_tmpRecipeId,_tmpAction);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public void finalize() {
    statement.Q();
  }
}
