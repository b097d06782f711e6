/*
 * Maps every row of the given query's cursor to a PromotionMedia built from promotion_id and
 * photo. The cursor is opened against the PromotionDao's database. An empty result gives an empty
 * list, not null.
 */
package app.data.local;

import android.database.Cursor;

import app.model.Promotion2.PromotionMedia;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class PromotionPhotosQuery implements Callable {
    public final PromotionDao database;

    public final e.u.k_2 statement;
    public PromotionPhotosQuery(PromotionDao database, e.u.k_2 statement) {
        this.database = database;
        this.statement = statement;
    }

    @Override
    public Object call() throws Exception {
        Cursor queryResult = e.u.q.b.a(this.database.database, this.statement, false, null);
        try {
            int columnIndexOrThrow = d.a.a.a.a.C(queryResult, "promotion_id");
            int columnIndexOrThrow2 = d.a.a.a.a.C(queryResult, "photo");
            // The list is sized to the row count up front, and moveToNext drives one add per row
            // until the cursor is exhausted.
            ArrayList arrayList = new ArrayList(queryResult.getCount());
            while (queryResult.moveToNext()) {
                int idResult = queryResult.getInt(columnIndexOrThrow);
                String photoResult = queryResult.getString(columnIndexOrThrow2);
                arrayList.add(new PromotionMedia(idResult, photoResult));
            }
            return arrayList;
        } finally {
            // Closed in finally, so the cursor is released even when mapping a row throws.
            queryResult.close();
        }
    }

    /**
     * Runs only at garbage-collection finalization, so Q() on the statement waits until the
     * callable is unreachable.
     */
    public void finalize() {
        this.statement.Q();
    }
}
