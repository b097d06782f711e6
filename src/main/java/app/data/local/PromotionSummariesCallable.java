/*
 * Runs a Room query and maps each cursor row to a lightweight Promotion2 that carries only id,
 * store chain id, featured value, has-stores flag and image URL. The caller supplies the DAO,
 * whose database field provides the connection, and the prepared query. The query is released only
 * when this object is finalized, so call() must run before the instance becomes unreachable. Any
 * thrown exception still closes the cursor.
 */
package app.data.local;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.model.Promotion2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class PromotionSummariesCallable implements Callable {
    public final PromotionDao database;
    public final RoomSQLiteQuery query;

    public PromotionSummariesCallable(PromotionDao dataBase, RoomSQLiteQuery query) {
        this.database = dataBase;
        this.query = query;
    }

    @Override
    public void finalize() {
        this.query.release();
    }

    @Override
    public Object call() throws Exception {
        // The false argument tells Room's DBUtil not to copy the cursor into memory first.
        Cursor cursor = DBUtil.query(this.database.database, this.query, false, null);
        try {
            // If any of these five columns is missing from the query's result, a runtime exception
            // is thrown before any row is read.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "store_chain_id");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "is_featured");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "has_stores");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "image_url");
            // The list is pre-sized to the row count, and an empty result returns an empty list
            // rather than null.
            List arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // Only five columns are read, and the other six constructor slots get null. A
                // has_stores value of 0 gives false and any other value, such as 2, gives true.
                arrayList.add(new Promotion2(cursor.getInt(columnIndexOrThrow), cursor.getInt(columnIndexOrThrow2), null, null, null, null, null, cursor.getInt(columnIndexOrThrow3), cursor.getInt(columnIndexOrThrow4) != 0, null, cursor.getString(columnIndexOrThrow5)));
            }
            return arrayList;
        } finally {
            cursor.close();
        }
    }
}
