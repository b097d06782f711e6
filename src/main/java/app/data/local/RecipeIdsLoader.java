/*
 * Turns each row's recipeId into a UserRecipeLike and returns the list in cursor order; an empty
 * result gives an empty list, not null.
 */
package app.data.local;

import android.database.Cursor;

import app.model.UserRecipeLike;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class RecipeIdsLoader implements Callable {

    public final RecipeDaoImpl database;
    public final e.u.k_2 statement;

    public RecipeIdsLoader(RecipeDaoImpl database, e.u.k_2 statement) {
        this.database = database;
        this.statement = statement;
    }

    @Override
    public Object call() throws Exception {
        Cursor cursor = e.u.q.b.a(this.database.db, statement, false, null);
        try {
            int indexId = d.a.a.a.a.C(cursor, "recipeId");
            // The list is presized from getCount. This read has no db calls around it, unlike
            // HowToWithVideosLoader.
            List<UserRecipeLike> likes = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                int id = cursor.getInt(indexId);
                UserRecipeLike userRecipeLike = new UserRecipeLike(id);
                likes.add(userRecipeLike);
            }
            return likes;
        } finally {
            cursor.close();
        }
    }

    @Override
    public void finalize() {
        statement.Q();
    }
}
