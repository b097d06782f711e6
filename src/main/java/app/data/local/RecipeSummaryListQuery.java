/*
 * Turns every row of the given recipe query into a summary Recipe built from nine columns. The
 * cursor is opened against RecipeDaoImpl's db. Recipe fields that are not read are passed as null,
 * and an empty result gives an empty list.
 */
package app.data.local;

import android.database.Cursor;

import app.model.Recipe;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class RecipeSummaryListQuery implements Callable {
    public final RecipeDaoImpl recipeDao;

    public final e.u.k_2 query;
    public RecipeSummaryListQuery(RecipeDaoImpl recipeDao, e.u.k_2 query) {
        this.recipeDao = recipeDao;
        this.query = query;
    }

    @Override
    public Object call() throws Exception {
        Cursor queryResult = e.u.q.b.a(this.recipeDao.db, RecipeSummaryListQuery.this.query, false, null);
        try {
            // Only these nine columns are looked up, so the query must select at least these
            // names. Other selected columns are simply never read.
            int columnIndexOrThrow = d.a.a.a.a.C(queryResult, "id");
            int columnIndexOrThrow2 = d.a.a.a.a.C(queryResult, "title");
            int columnIndexOrThrow3 = d.a.a.a.a.C(queryResult, "image_url");
            int columnIndexOrThrow4 = d.a.a.a.a.C(queryResult, "search_title");
            int columnIndexOrThrow5 = d.a.a.a.a.C(queryResult, "image_size_ratio");
            int columnIndexOrThrow6 = d.a.a.a.a.C(queryResult, "likes");
            int columnIndexOrThrow9 = d.a.a.a.a.C(queryResult, "difficulty");
            int columnIndexOrThrow11 = d.a.a.a.a.C(queryResult, "video_url");
            int columnIndexOrThrow14 = d.a.a.a.a.C(queryResult, "preparation_time");
            // Sized to the row count; one Recipe is added for each row moveToNext reaches.
            ArrayList arrayList = new ArrayList(queryResult.getCount());
            while (queryResult.moveToNext()) {
                int idResult = queryResult.getInt(columnIndexOrThrow);
                String titleResult = queryResult.getString(columnIndexOrThrow2);
                String imageUrlResult = queryResult.getString(columnIndexOrThrow3);
                String searchTitleResult = queryResult.getString(columnIndexOrThrow4);
                // The ratio is read as a double, unlike the other numeric columns, which are read
                // with getInt.
                double imageSizeRatioResult = queryResult.getDouble(columnIndexOrThrow5);
                int likesResult = queryResult.getInt(columnIndexOrThrow6);
                int difficultyResult = queryResult.getInt(columnIndexOrThrow9);
                String videoUrlResult = queryResult.getString(columnIndexOrThrow11);
                int preparationTimeResult = queryResult.getInt(columnIndexOrThrow14);
                // Argument positions matter: id is first, title third, image and video URLs fourth
                // and fifth, then likes, difficulty and preparation time. The ratio is fifteenth
                // and the search title eighteenth, and every other slot is null.
                arrayList.add(new Recipe(idResult, null, titleResult,
                        imageUrlResult, videoUrlResult, likesResult,
                        difficultyResult, null, null, preparationTimeResult,
                        null, null, null, null, imageSizeRatioResult,
                        null, null, searchTitleResult, null, null));
            }
            return arrayList;
        } finally {
            // Closed in finally, so the cursor is released even if building a Recipe throws.
            queryResult.close();
        }
    }

    /**
     * Runs only at garbage-collection finalization, so Q() on the query waits until the callable
     * is unreachable.
     */
    public void finalize() {
        this.query.Q();
    }
}
