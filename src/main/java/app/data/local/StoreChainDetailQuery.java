/*
 * Loads one store with its categories from a query cursor in two passes. The first pass gathers
 * each row's store_chain_id into a map, pairing each key with an empty list, and the map then goes
 * to the DAO's loadStoreChains. The second step builds a StoreWithCategories from the first row
 * only and attaches the list stored under that row's chain id. An empty cursor yields null, and Q
 * is called on the query only from finalize, so the callable can run again.
 */
package app.data.local;

import android.database.Cursor;

import app.model.Category;
import app.model.Store;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class StoreChainDetailQuery implements Callable<Store.StoreWithCategories> {
    public final StoreDao database;
    public final e.u.k_2 query;

    public StoreChainDetailQuery(StoreDao database, e.u.k_2 query) {
        this.database = database;
        this.query = query;
    }

    @Override
    public Store.StoreWithCategories call() throws Exception {
        Store.StoreWithCategories tmpStoreWithCategories;
        Cursor c = e.u.q.b.a(this.database.database, this.query, true, null);
        try {
            int columnIndexId = d.a.a.a.a.C(c, "id");
            int columnIndexStoreChainId = d.a.a.a.a.C(c, "store_chain_id");
            int columnIndexName = d.a.a.a.a.C(c, "name");
            int columnIndexAddress = d.a.a.a.a.C(c, "address");
            int columnIndexUuid = d.a.a.a.a.C(c, "uuid");
            int columnIndexSize = d.a.a.a.a.C(c, "size");
            int columnIndexLatitude = d.a.a.a.a.C(c, "lat");
            int columnIndexLongitude = d.a.a.a.a.C(c, "lng");
            int columnIndexHaveVegetables = d.a.a.a.a.C(c, "have_vegetables");
            int columnIndexHaveMeat = d.a.a.a.a.C(c, "have_meat");
            // Keys are store_chain_id values read as longs, so rows sharing a chain id share one
            // entry.
            e.e.e_2<ArrayList<Category.CategoryWithItems>> longSparseArrayCategoriesMap = new e.e.e_2<>(10);
            while (c.moveToNext()) {
                Long tmpKey = c.getLong(columnIndexStoreChainId);
                ArrayList<Category.CategoryWithItems> value = longSparseArrayCategoriesMap.g(tmpKey);
                // A fresh list is stored only when g returns null for the key, so a repeated chain
                // id keeps its first list.
                if (value == null) {
                    longSparseArrayCategoriesMap.k(tmpKey, new ArrayList<>());
                }
            }
            // Rewinds to before the first row after the key pass has consumed the cursor.
            c.moveToPosition(-1);
            this.database.loadStoreChains(longSparseArrayCategoriesMap);
            // Only the first row becomes the result; any further rows serve only as map keys.
            if (c.moveToFirst()) {
                int tmpId = c.getInt(columnIndexId);
                int tmpStoreChainId = c.getInt(columnIndexStoreChainId);
                String tmpName = c.getString(columnIndexName);
                String tmpAddress = c.getString(columnIndexAddress);
                String tmpUuid = c.getString(columnIndexUuid);
                int tmpSize = c.getInt(columnIndexSize);
                double tmpLatitude = c.getDouble(columnIndexLatitude);
                double tmpLongitude = c.getDouble(columnIndexLongitude);
                int tmpHaveVegetables = c.getInt(columnIndexHaveVegetables);
                int tmpHaveMeat = c.getInt(columnIndexHaveMeat);
                Long tmpKey2 = c.getLong(columnIndexStoreChainId);
                ArrayList<Category.CategoryWithItems> tmpCategoriesCollection = longSparseArrayCategoriesMap.g(tmpKey2);
                // A chain id with no list in the map still gets an empty categories list rather
                // than null.
                if (tmpCategoriesCollection == null) {
                    tmpCategoriesCollection = new ArrayList<>();
                }
                tmpStoreWithCategories = new Store.StoreWithCategories(tmpId, tmpStoreChainId, tmpName, tmpAddress, tmpUuid, tmpSize, tmpLatitude, tmpLongitude, tmpHaveVegetables, tmpHaveMeat);
                tmpStoreWithCategories.categories = tmpCategoriesCollection;
            } else {
                tmpStoreWithCategories = null;
            }
            return tmpStoreWithCategories;
        } finally {
            c.close();
        }
    }

    @Override
    public void finalize() {
        this.query.Q();
    }
}
