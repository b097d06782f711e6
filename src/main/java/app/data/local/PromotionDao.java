/*
 * Stores promotions and their photos in a local SQLite database and reads them back. Two insert
 * adapters, built once in the constructor against the shared database object, map each field of a
 * promotion or photo onto a positional parameter of an INSERT OR IGNORE statement.
 * promotionSummaries builds an IN query over the requested ids and hands it, with the promotions
 * table name and a callable, to the database to get a LiveData result. loadPhotosForPromotions
 * adds rows from promotion_photos to the lists held in its argument, matching each row by
 * promotion id, and splits large inputs into recursive calls.
 */
package app.data.local;

import android.database.Cursor;

import app.model.Promotion2;

import java.util.ArrayList;

public final class PromotionDao extends PromotionDaoBase {
    public final e.u.i_2 database;
    /**
     * The bind positions 1 to 11 in d must follow the column order in the SQL that b returns;
     * moving a column in one without the other writes values into the wrong columns.
     */
    public final e.u.c_2<Promotion2> insertionAdapterOfPromotion;
    public final e.u.c_2<Promotion2.PromotionMedia> insertionAdapterOfPromotionMedia;

    public PromotionDao(e.u.i_2 __db) {
        this.database = __db;
        insertionAdapterOfPromotion = new e.u.c_2(__db) {
            @Override
            public void d(e.v.a.f.f_2 statement, Object value) {
                Promotion2 promotion = (Promotion2) value;
                long id = promotion.promotionId;
                statement.b.bindLong(1, id);
                long storeChainId = promotion.storeChainId;
                statement.b.bindLong(2, storeChainId);
                String chainLogo = promotion.storeChainImageUrl;
                if (chainLogo == null) {
                    statement.b.bindNull(3);
                } else {
                    statement.b.bindString(3, chainLogo);
                }
                String name = promotion.name;
                if (name == null) {
                    statement.b.bindNull(4);
                } else {
                    statement.b.bindString(4, name);
                }
                String description = promotion.description;
                if (description == null) {
                    statement.b.bindNull(5);
                } else {
                    statement.b.bindString(5, description);
                }
                long beginDate = app.core.AppUtils.dateToTimestamp(promotion.beginDate);
                statement.b.bindLong(6, beginDate);
                long expireDate = app.core.AppUtils.dateToTimestamp(promotion.expireDate);
                statement.b.bindLong(7, expireDate);
                long isFeatured = promotion.featured;
                statement.b.bindLong(8, isFeatured);
                // The boolean visible is stored in has_stores as 1 for true and 0 for false.
                long hasStores = (long) (promotion.visible ? 1 : 0);
                statement.b.bindLong(9, hasStores);
                String webPageUrl = promotion.promotionUrl;
                if (webPageUrl == null) {
                    statement.b.bindNull(10);
                } else {
                    statement.b.bindString(10, webPageUrl);
                }
                String imageUrl = promotion.imageUrl;
                if (imageUrl == null) {
                    statement.b.bindNull(11);
                } else {
                    statement.b.bindString(11, imageUrl);
                }
            }

            @Override
            public String b() {
                // With OR IGNORE, SQLite skips a row that breaks a uniqueness constraint and keeps
                // the stored row instead of failing the statement.
                return "INSERT OR IGNORE INTO `promotions` (`id`,`store_chain_id`,`chain_logo`,`name`,`description`,`begin_date`,`expire_date`,`is_featured`,`has_stores`,`web_page_url`,`image_url`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        insertionAdapterOfPromotionMedia = new e.u.c_2(__db) {
            @Override
            public void d(e.v.a.f.f_2 statement, Object value) {
                Promotion2.PromotionMedia media = (Promotion2.PromotionMedia) value;
                long promotionId = media.promotionId;
                statement.b.bindLong(1, promotionId);
                String photo = media.url;
                // A null url is stored as NULL in the photo column.
                if (photo == null) {
                    statement.b.bindNull(2);
                } else {
                    statement.b.bindString(2, photo);
                }
            }

            @Override
            public String b() {
                return "INSERT OR IGNORE INTO `promotion_photos` (`promotion_id`,`photo`) VALUES (?,?)";
            }
        };
    }

    /** The promotions the home screen's promotion widget names, as their summaries (PromotionSummariesCallable). */
    public androidx.lifecycle.LiveData<java.util.List<Promotion2>> promotionSummaries(java.util.List<Integer> ids) {
        StringBuilder builder = new StringBuilder("SELECT `id`,`store_chain_id`,`is_featured`,`has_stores`,`image_url` FROM `promotions` WHERE `id` IN (");
        // The helper gets the builder and the id count, which is also the number of arguments
        // acquired and bound below.
        e.u.q.c_2.a(builder, ids.size());
        androidx.room.RoomSQLiteQuery query = androidx.room.RoomSQLiteQuery.acquire(builder.append(")").toString(), ids.size());
        // SQLite parameters are numbered from 1, so for ids [7, 9] the value 7 goes to slot 1 and
        // 9 to slot 2.
        for (int i = 0; i < ids.size(); i++)
            query.bindLong(i + 1, ids.get(i));
        return database.e_4.b(new String[]{"promotions"}, false, new PromotionSummariesCallable(this, query));
    }

    public final void loadPhotosForPromotions(e.e.e_2<ArrayList<Promotion2.PromotionMedia>> photosByPromotion) {
        // When i() is true the method returns before any query is built.
        if (photosByPromotion.i()) {
            return;
        }
        // Large key sets are queried in chunks of at most 999 bind arguments
        if (photosByPromotion.l() > 999) {
            e.e.e_2<ArrayList<Promotion2.PromotionMedia>> chunk = new e.e.e_2<>(999);
            int size = photosByPromotion.l();
            int index = 0;
            // With l() at 2500, the inner loop fills a chunk to 999, recurses, starts a new chunk
            // and restarts the outer label. This happens twice, and the last 502 entries go in one
            // call after the loop, so the calls see 999, 999 and 502 entries.
            chunks: while (true) {
                int chunkSize = 0;
                while (index < size) {
                    chunk.k(photosByPromotion.j(index), photosByPromotion.n(index));
                    index++;
                    if (++chunkSize == 999) {
                        loadPhotosForPromotions(chunk);
                        chunk = new e.e.e_2<>(999);
                        continue chunks;
                    }
                }
                // When the count is an exact multiple of 999, such as 1998, the last pass adds
                // nothing, and this check stops an extra call with an empty chunk.
                if (chunkSize > 0) {
                    loadPhotosForPromotions(chunk);
                }
                return;
            }
        }
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT `promotion_id`,`photo` FROM `promotion_photos` WHERE `promotion_id` IN (");
        int count = photosByPromotion.l();
        e.u.q.c_2.a(builder, count);
        e.u.k_2 query = e.u.k_2.l(builder.append(")").toString(), count + 0);
        int argIndex = 1;
        // Each key from j(i) is bound in order, starting at parameter 1, so there is one argument
        // per placeholder.
        for (int i = 0; i < photosByPromotion.l(); i++) {
            query.p(argIndex, photosByPromotion.j(i));
            argIndex++;
        }
        Cursor cursor = e.u.q.b.a(database, query, false, null);
        try {
            int keyIndex = d.a.a.a.a.B(cursor, "promotion_id");
            // If the result has no promotion_id column, no list is changed; the finally block
            // still closes the cursor.
            if (keyIndex == -1) {
                return;
            }
            int promotionIdIndex = d.a.a.a.a.B(cursor, "promotion_id");
            int photoIndex = d.a.a.a.a.B(cursor, "photo");
            while (cursor.moveToNext()) {
                // Each row is matched by its promotion id, and a row is skipped when g returns
                // null for that key.
                ArrayList<Promotion2.PromotionMedia> photos = photosByPromotion.g(cursor.getLong(keyIndex));
                if (photos != null) {
                    // If a column is missing, the id falls back to 0 and the photo falls back to
                    // null.
                    int promotionId = promotionIdIndex == -1 ? 0 : cursor.getInt(promotionIdIndex);
                    String photo = photoIndex == -1 ? null : cursor.getString(photoIndex);
                    photos.add(new Promotion2.PromotionMedia(promotionId, photo));
                }
            }
        } finally {
            cursor.close();
        }
    }
}
