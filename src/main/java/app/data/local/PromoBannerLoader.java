/*
 * Reads the first row of a promo-banner query and rebuilds a PromoBanner, parsing the listId
 * column from its JSON array text back into integers. It returns null when the query yields no row
 * and closes the cursor on every path.
 */
package app.data.local;

import android.database.Cursor;

import app.model.PromoBanner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;

public class PromoBannerLoader implements Callable<PromoBanner> {
    public final PromoBannerDao promoBannerDao;
    public final e.u.k_2 query;

    public PromoBannerLoader(PromoBannerDao promoBannerDao, e.u.k_2 query) {
        this.promoBannerDao = promoBannerDao;
        this.query = query;
    }

    @Override
    public PromoBanner call() throws Exception {
        PromoBanner _result = null;
        Cursor _cursor = e.u.q.b.a(this.promoBannerDao.database, this.query, false, null);
        try {
            int _cursorIndexOfId = d.a.a.a.a.C(_cursor, "id");
            int _cursorIndexOfTitle = d.a.a.a.a.C(_cursor, "title");
            int _cursorIndexOfListId = d.a.a.a.a.C(_cursor, "listId");
            if (_cursor.moveToFirst()) {
                int _tmpId = _cursor.getInt(_cursorIndexOfId);
                String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                String _strList = _cursor.getString(_cursorIndexOfListId);
                // A list stored as [3,7] comes back as a list holding 3 and 7.
                List<Integer> listId = new ArrayList<>();
                try {
                    JSONArray arr = new JSONArray(_strList);
                    for (int i = 0; i < arr.length(); i++) {
                        listId.add(Integer.valueOf(arr.getInt(i)));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                _result = new PromoBanner(_tmpId, _tmpTitle, listId);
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
