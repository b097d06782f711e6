/*
 * Loads full promotions with their media in two passes over one cursor. The first pass collects
 * every promotion id as a key mapped to an empty list. The DAO's loadPhotosForPromotions is then
 * called once with that whole map. The second pass builds a MediaPromotion per row and attaches
 * the list found under its id. The prepared query is released only in finalize, so call() must run
 * before the instance becomes unreachable.
 */
package app.data.local;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.model.Promotion2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public class PromotionsCallable implements Callable {
    public final PromotionDao database;
    public final RoomSQLiteQuery query;

    public PromotionsCallable(PromotionDao dataBase, RoomSQLiteQuery query) {
        this.database = dataBase;
        this.query = query;
    }

    @Override
    public void finalize() {
        this.query.release();
    }

    @Override
    public Object call() throws Exception {
        // The true argument lets Room's DBUtil copy the result into memory, which is a separate
        // setting from the cursor rewind done below.
        Cursor cursor = DBUtil.query(this.database.database, this.query, true, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "store_chain_id");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "chain_logo");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "description");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "begin_date");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "expire_date");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "is_featured");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "has_stores");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "web_page_url");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "image_url");
            // Collect the promotion ids first, then load their photos in one pass
            e.e.e_2 photosByPromotionId = new e.e.e_2(10);
            // A repeated id, for example two rows with id 7, reuses the list already stored under
            // that key, so both rows later receive the same list object.
            while (cursor.moveToNext()) {
                long j = cursor.getLong(columnIndexOrThrow);
                if (((ArrayList) photosByPromotionId.get(j)) == null) {
                    photosByPromotionId.put(j, new ArrayList());
                }
            }
            // Rewinding to -1 makes the next moveToNext land on row 0 again. Without it, the
            // second loop would read no rows at all.
            cursor.moveToPosition(-1);
            // The map is passed before any promotion is built, so the lists must already hold
            // whatever this call adds by the time they are attached below.
            this.database.loadPhotosForPromotions(photosByPromotionId);
            List arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                Promotion2.MediaPromotion mediaPromotion;
                int i = cursor.getInt(columnIndexOrThrow);
                int i2 = cursor.getInt(columnIndexOrThrow2);
                String string = cursor.getString(columnIndexOrThrow3);
                String string2 = cursor.getString(columnIndexOrThrow4);
                String string3 = cursor.getString(columnIndexOrThrow5);
                // The stored long is passed straight to Date(long), which reads it as epoch
                // milliseconds. A stored 0 becomes the epoch origin.
                Date beginDate = new Date(cursor.getLong(columnIndexOrThrow6));
                Date expireDate = new Date(cursor.getLong(columnIndexOrThrow7));
                int i3 = cursor.getInt(columnIndexOrThrow8);
                boolean z = cursor.getInt(columnIndexOrThrow9) != 0;
                String string4 = cursor.getString(columnIndexOrThrow10);
                String string5 = cursor.getString(columnIndexOrThrow11);
                // The lookup key is the same column read as a long, which matches how the ids were
                // stored in the first pass.
                ArrayList arrayList2 = (ArrayList) photosByPromotionId.get(cursor.getLong(columnIndexOrThrow));
                // When an id has no entry, an empty list is used instead, so media is never left
                // null.
                if (arrayList2 == null) {
                    arrayList2 = new ArrayList();
                }
                ArrayList arrayList3 = arrayList2;
                mediaPromotion = new Promotion2.MediaPromotion(i, i2, string, string2, string3, beginDate, expireDate, i3, z, string4, string5);
                // Media is set after construction as a field rather than passed through the
                // constructor.
                mediaPromotion.media = arrayList3;
                arrayList.add(mediaPromotion);
            }
            // Rows come out in cursor order, and an empty result gives an empty list.
            return arrayList;
        } finally {
            cursor.close();
        }
    }
}
