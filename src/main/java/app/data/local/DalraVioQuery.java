/*
 * Reads the first row of the cursor from its query and turns it into one DalraVio, or null when
 * there are no rows. CollectiveRewardsDao.fecthDalraVio creates it and passes it to the database's
 * e_4 as the callable. The cursor comes from the DAO's shared database field.
 */
package app.data.local;

import android.database.Cursor;

import app.model.DalraVio;

import java.util.concurrent.Callable;

public class DalraVioQuery implements Callable {
    /**
     * Gives access to dao.database, which the cursor is opened against.
     */
    public final CollectiveRewardsDao dao;

    public final e.u.k_2 query;

    public DalraVioQuery(CollectiveRewardsDao dao, e.u.k_2 query) {
        this.dao = dao;
        this.query = query;
    }

    /**
     * Each column index is looked up once by name from the cursor and then used to read its single
     * row.
     */
    @Override
    public Object call() throws Exception {
        Cursor queryResult = e.u.q.b.a(this.dao.database, DalraVioQuery.this.query, false, null);
        try {
            int columnIndexOrThrow = d.a.a.a.a.C(queryResult, "id");
            int columnIndexOrThrow2 = d.a.a.a.a.C(queryResult, "title");
            int columnIndexOrThrow3 = d.a.a.a.a.C(queryResult, "subtitle");
            int columnIndexOrThrow4 = d.a.a.a.a.C(queryResult, "description");
            int columnIndexOrThrow5 = d.a.a.a.a.C(queryResult, "percentCompleted");
            int columnIndexOrThrow6 = d.a.a.a.a.C(queryResult, "stats");
            int columnIndexOrThrow7 = d.a.a.a.a.C(queryResult, "ends");
            int columnIndexOrThrow8 = d.a.a.a.a.C(queryResult, "imageUrl");
            int columnIndexOrThrow9 = d.a.a.a.a.C(queryResult, "widgetImageUrl");
            int columnIndexOrThrow10 = d.a.a.a.a.C(queryResult, "codeLength");
            int columnIndexOrThrow11 = d.a.a.a.a.C(queryResult, "numOfCodesEntered");
            int columnIndexOrThrow12 = d.a.a.a.a.C(queryResult, "points");
            // Despite its name this holds a single object, and it stays null when the cursor is
            // empty.
            DalraVio resultList = null;
            // Only the first row is read, which matches the LIMIT 1 in the query built by the DAO.
            // Any further rows are ignored.
            if (queryResult.moveToFirst()) {
                int idResult = queryResult.getInt(columnIndexOrThrow);
                // getString returns null for a NULL column, so nullable text fields pass through
                // as null.
                String titleResult = queryResult.getString(columnIndexOrThrow2);
                String subtitleResult = queryResult.getString(columnIndexOrThrow3);
                String descriptionResult = queryResult.getString(columnIndexOrThrow4);
                int percentCompletedResult = queryResult.getInt(columnIndexOrThrow5);
                String statsResult = queryResult.getString(columnIndexOrThrow6);
                String endsResult = queryResult.getString(columnIndexOrThrow7);
                String imageUrlResult = queryResult.getString(columnIndexOrThrow8);
                String widgetImageUrlResult = queryResult.getString(columnIndexOrThrow9);
                int codeLengthResult = queryResult.getInt(columnIndexOrThrow10);
                int numOfCodesEnteredResult = queryResult.getInt(columnIndexOrThrow11);
                int pointsResult = queryResult.getInt(columnIndexOrThrow12);
                // The arguments follow the same field order the insertion adapter binds: id,
                // title, subtitle, description, percentCompleted, stats, ends, imageUrl,
                // widgetImageUrl, codeLength, numOfCodesEntered, points.
                resultList = new DalraVio(idResult, titleResult, subtitleResult, descriptionResult,
                        percentCompletedResult, statsResult, endsResult, imageUrlResult, widgetImageUrlResult,
                        codeLengthResult, numOfCodesEnteredResult, pointsResult);
            }
            return resultList;
        } finally {
            // Closed in finally, so the cursor is released even if a column lookup or the
            // constructor throws.
            queryResult.close();
        }
    }

    /**
     * Runs only when the garbage collector finalizes this callable, so Q() on the query waits
     * until the callable is unreachable.
     */
    public void finalize() {
        this.query.Q();
    }
}
