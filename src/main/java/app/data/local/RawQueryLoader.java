/*
 * Runs the given query against the DAO's database when called, converting each cursor row into a
 * recipe via RecipeDaoImpl.readRecipe and returning them as a list.
 */
package app.data.local;

import android.database.Cursor;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class RawQueryLoader implements Callable {

    public final RecipeDaoImpl database;
    public final SupportSQLiteQuery statement;

    public RawQueryLoader(RecipeDaoImpl database, SupportSQLiteQuery statement) {
        this.database = database;
        this.statement = statement;
    }

    @Override
    public Object call() throws Exception {
        Cursor cursor = e.u.q.b.a(this.database.db, statement, false, null);
        try {
            // Presized to the row count; an empty result gives an empty list.
            ArrayList recipes = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                recipes.add(RecipeDaoImpl.readRecipe(this.database, cursor));
            }
            return recipes;
        } finally {
            // The finally block closes the cursor even when reading a row throws.
            cursor.close();
        }
    }
}
