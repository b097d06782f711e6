/*
 * Builds a list of HowToResponse objects from a how_tos query, pairing each row with its videos.
 * call reads the cursor twice. The first pass registers an empty list per id. loadVideos on the
 * DAO then fills those lists with one batched lookup. The second pass builds one response per row.
 * The whole read runs between dao.db.c() and dao.db.f(), and dao.db.k() is reached only after the
 * result list is complete.
 */
package app.data.local;

import android.database.Cursor;

import app.model.HowTo;
import app.model.HowToResponse;
import app.model.HowToVideo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class HowToWithVideosLoader implements Callable {

    public final HowToDao dao;
    public final e.u.k_2 statement;

    public HowToWithVideosLoader(HowToDao dao, e.u.k_2 statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public Object call() throws Exception {
        dao.db.c();
        try {
            final Cursor cursor = e.u.q.b.a(dao.db, statement, true, null);
            try {
                final int index0 = d.a.a.a.a.C(cursor, "id");
                final int index1 = d.a.a.a.a.C(cursor, "title");
                final e.e.e_2<ArrayList<HowToVideo>> map = new e.e.e_2<>(10);
                long _key;
                // A repeated id keeps its first list, so duplicate how-to rows end up sharing the
                // same video list instance.
                while (cursor.moveToNext()) {
                    _key = cursor.getLong(index0);
                    ArrayList<HowToVideo> _collection = map.g(_key);
                    if (_collection == null) {
                        _collection = new ArrayList<HowToVideo>();
                        map.k(_key, _collection);
                    }
                }
                // Rewinds to before the first row so the second loop starts at row one after the
                // first pass reached the end.
                cursor.moveToPosition(-1);
                dao.loadVideos(map);
                final List<HowToResponse> _result = new ArrayList<HowToResponse>(cursor.getCount());
                while (cursor.moveToNext()) {
                    final HowTo _item1;
                    // A HowTo is built unless id and title are both NULL; a row with only one of
                    // them NULL still yields an object.
                    if (!(cursor.isNull(index0) && cursor.isNull(index1))) {
                        final int _tmpId;
                        _tmpId = cursor.getInt(index0);
                        final String _tmpTitle;
                        _tmpTitle = cursor.getString(index1);
                        _item1 = new HowTo(_tmpId, _tmpTitle);
                    } else {
                        _item1 = null;
                    }
                    final ArrayList<HowToVideo> _tmpStepsCollection;
                    _tmpStepsCollection = map.g(cursor.getLong(index0));
                    // Ids missing from the map get a fresh empty list, so steps is never null.
                    ArrayList<HowToVideo> steps = new ArrayList<>();
                    if (_tmpStepsCollection != null) {
                        steps = _tmpStepsCollection;
                    }
                    final HowToResponse _item = new HowToResponse();
                    _item.howTo = _item1;
                    _item.steps = steps;
                    _result.add(_item);
                }
                dao.db.k();
                return _result;
            } finally {
                cursor.close();
            }
        } finally {
            dao.db.f();
        }
    }

    /**
     * Q() on the statement runs only when the garbage collector finalizes this loader, not at the
     * end of call.
     */
    @Override
    public void finalize() {
        statement.Q();
    }
}
