/*
 * Runs a tag query against the TagDao's database and maps every row to a Tag, using
 * tag_category_id as the tag's category. An empty result gives an empty list rather than null. The
 * cursor is closed on every path, and the query object is kept for reuse until finalize passes it
 * to Q().
 */
package app.data.local;

import android.database.Cursor;

import app.model.Tag;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class TagListLoader implements Callable<List<Tag>> {
    public final TagDao tagDao;
    public final e.u.k_2 query;

    public TagListLoader(TagDao tagDao, e.u.k_2 query) {
        this.tagDao = tagDao;
        this.query = query;
    }

    @Override
    public List<Tag> call() throws Exception {
        Cursor _cursor = e.u.q.b.a(this.tagDao.__db, this.query, false, null);
        try {
            int _cursorIndexOfId = d.a.a.a.a.C(_cursor, "id");
            int _cursorIndexOfName = d.a.a.a.a.C(_cursor, "name");
            int _cursorIndexOfSectionId = d.a.a.a.a.C(_cursor, "tag_category_id");
            // Sizing the list to the row count avoids regrowth while rows are added.
            List<Tag> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new Tag(_cursor.getInt(_cursorIndexOfId), _cursor.getString(_cursorIndexOfName), _cursor.getInt(_cursorIndexOfSectionId)));
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    @Override
    public void finalize() {
        this.query.Q();
    }
}
