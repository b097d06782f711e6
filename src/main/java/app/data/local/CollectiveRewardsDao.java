/*
 * Stores DalraVio rewards in the collective_rewards table and reads one back. The constructor
 * builds two helpers on the same database: an insertion adapter that binds twelve reward fields to
 * an INSERT OR IGNORE statement, and a delete-all statement. insert() and clear() each wrap their
 * write in the same call order on the database: b(), c(), the write, k() only if the write
 * returned, then f() on every path. fecthDalraVio() builds a one-row query and hands a
 * DalraVioQuery to the database's e_4, together with the table name, to get a LiveData result.
 */
package app.data.local;

import app.model.DalraVio;

public final class CollectiveRewardsDao extends ClearableDao {
    /**
     * Shared with both helpers, and read by DalraVioQuery through its dao field, so every read and
     * write here goes through one database object.
     */
    public final e.u.i_2 database;
    /**
     * Used only by insert(); its d() binds the values and its b() supplies the SQL.
     */
    public final e.u.c_2<DalraVio> insertionAdapter;
    public final e.u.n_2 deleteAllStatement;

    public CollectiveRewardsDao(e.u.i_2 database) {
        this.database = database;
        insertionAdapter = new e.u.c_2(database) {
            // Parameter indices are 1-based and follow the column list in b(): id binds to 1 and
            // points to 12. Each String field binds SQL NULL when it is null, because Android's
            // bindString rejects a null value.
            @Override
            public void d(e.v.a.f.f_2 statement, Object entity) {
                // The entity must be a DalraVio; any other type fails here with ClassCastException
                // before anything is bound.
                DalraVio reward = (DalraVio) entity;
                long id = reward.id;
                statement.b.bindLong(1, id);
                String title = reward.title;
                if (title == null) {
                    statement.b.bindNull(2);
                } else {
                    statement.b.bindString(2, title);
                }
                String subtitle = reward.subtitle;
                if (subtitle == null) {
                    statement.b.bindNull(3);
                } else {
                    statement.b.bindString(3, subtitle);
                }
                String description = reward.description;
                if (description == null) {
                    statement.b.bindNull(4);
                } else {
                    statement.b.bindString(4, description);
                }
                long percentCompleted = reward.percentCompleted;
                statement.b.bindLong(5, percentCompleted);
                String stats = reward.stats;
                if (stats == null) {
                    statement.b.bindNull(6);
                } else {
                    statement.b.bindString(6, stats);
                }
                String ends = reward.ends;
                if (ends == null) {
                    statement.b.bindNull(7);
                } else {
                    statement.b.bindString(7, ends);
                }
                String imageUrl = reward.imageUrl;
                if (imageUrl == null) {
                    statement.b.bindNull(8);
                } else {
                    statement.b.bindString(8, imageUrl);
                }
                String widgetImageUrl = reward.widgetImageUrl;
                if (widgetImageUrl == null) {
                    statement.b.bindNull(9);
                } else {
                    statement.b.bindString(9, widgetImageUrl);
                }
                long codeLength = reward.codeLength;
                statement.b.bindLong(10, codeLength);
                long numOfCodesEntered = reward.numOfCodesEntered;
                statement.b.bindLong(11, numOfCodesEntered);
                long points = reward.points;
                statement.b.bindLong(12, points);
            }

            // OR IGNORE makes SQLite skip, without an error, a row that would break a table
            // constraint, so a matching existing row is kept rather than overwritten.
            @Override
            public String b() {
                return "INSERT OR IGNORE INTO `collective_rewards` (`id`,`title`,`subtitle`,`description`,`percentCompleted`,`stats`,`ends`,`imageUrl`,`widgetImageUrl`,`codeLength`,`numOfCodesEntered`,`points`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // The statement has no placeholders, so clear() binds nothing before running it.
        deleteAllStatement = new e.u.n_2(database) {
            @Override
            public String b() {
                return "DELETE FROM collective_rewards";
            }
        };
    }

    /**
     * The statement is taken from deleteAllStatement before c() and handed back with c(statement)
     * on both paths. k() runs only after j() returns.
     */
    @Override
    public void clear() {
        database.b();
        e.v.a.f.f_2 statement = deleteAllStatement.a();
        database.c();
        try {
            statement.j();
            database.k();
        } catch (Throwable throwable) {
            // The failure path repeats the normal closing steps, f() and then releasing the
            // statement, before it rethrows the original throwable unchanged.
            database.f();
            deleteAllStatement.c(statement);
            throw throwable;
        }
        database.f();
        // release the shared statement
        e.u.n_2 deleteStatement = deleteAllStatement;
        deleteStatement.c(statement);
    }

    // The collective-reward queries the app calls (DalraVioInsertTask, DalraVioResource).
    public void insert(DalraVio reward) {
        // Same order as clear(). If the adapter's f(reward) throws, k() is skipped but finally
        // still calls f().
        database.b();
        database.c();
        try {
            insertionAdapter.f(reward);
            database.k();
        } finally {
            database.f();
        }
    }

    @SuppressWarnings("unchecked")
    public androidx.lifecycle.LiveData<DalraVio> fecthDalraVio() {
        // LIMIT 1 with zero bound arguments gives at most one row. DalraVioQuery turns an empty
        // result into null.
        e.u.k_2 query = e.u.k_2.l("SELECT * FROM collective_rewards LIMIT 1", 0);
        // Only collective_rewards is listed, so the result is tied to that one table.
        return database.e_4.b(new String[]{"collective_rewards"}, false, new DalraVioQuery(this, query));
    }
}
