/*
 * Writes and observes promo banners in the promo_banners table. Banners are inserted or replaced
 * one at a time, with their id list stored as JSON text, and all rows can be deleted at once.
 * loader() exposes the first stored row as LiveData that PromoBannerLoader fills. Both write
 * methods call database.b() and then database.c(), run their statement, call database.k(), and
 * call database.f() in a finally block.
 */
package app.data.local;

import app.model.PromoBanner;

import java.util.List;

import org.json.JSONArray;

public final class PromoBannerDao extends EmptyDao {
    public final e.u.i_2 database;
    public final e.u.c_2<PromoBanner> insertionAdapterOfPromoBanner;
    public final e.u.n_2 deleteAllStatement;

    public PromoBannerDao(e.u.i_2 database) {
        this.database = database;
        // Binds id at 1, title at 2 and the JSON form of listId at 3, in the column order given by
        // b().
        insertionAdapterOfPromoBanner = new e.u.c_2(database) {
            @Override
            public void d(e.v.a.f.f_2 statement, Object value) {
                PromoBanner promoBanner = (PromoBanner) value;
                long id = promoBanner.id;
                statement.b.bindLong(1, id);
                String title = promoBanner.title;
                if (title == null) {
                    statement.b.bindNull(2);
                } else {
                    statement.b.bindString(2, title);
                }
                // The id list is stored as a JSON array string
                List<Integer> listId = promoBanner.listId;
                JSONArray array = new JSONArray();
                // listId must not be null; an empty list is stored as [] and a list of 3 and 7 as
                // [3,7].
                for (Integer item : listId) {
                    array.put(item);
                }
                String json = array.toString();
                if (json == null) {
                    statement.b.bindNull(3);
                } else {
                    statement.b.bindString(3, json);
                }
            }

            @Override
            public String b() {
                // nullif stores an id of 0 as NULL, and OR REPLACE overwrites any row that clashes
                // on a unique key instead of failing.
                return "INSERT OR REPLACE INTO `promo_banners` (`id`,`title`,`listId`) VALUES (nullif(?, 0),?,?)";
            }
        };
        deleteAllStatement = new e.u.n_2(database) {
            @Override
            public String b() {
                return "DELETE FROM promo_banners";
            }
        };
    }

    // The promo-banner queries the app calls (PromoBannerSaveTask, PromoBannerResource).
    public void deleteAll() {
        database.b();
        e.v.a.f.f_2 statement = deleteAllStatement.a();
        database.c();
        try {
            statement.j();
            database.k();
        } finally {
            database.f();
            // The statement obtained from a() is handed back through c() even when j() throws.
            deleteAllStatement.c(statement);
        }
    }

    public void insertBanner(PromoBanner banner) {
        database.b();
        database.c();
        try {
            insertionAdapterOfPromoBanner.f(banner);
            database.k();
        } finally {
            database.f();
        }
    }

    public androidx.lifecycle.LiveData<PromoBanner> loader() {
        // LIMIT 1 means the LiveData carries at most one banner, and null when the table is empty.
        e.u.k_2 query = e.u.k_2.l("SELECT * FROM promo_banners LIMIT 1", 0);
        return database.e_4.b(new String[]{"promo_banners"}, false, new PromoBannerLoader(this, query));
    }
}
