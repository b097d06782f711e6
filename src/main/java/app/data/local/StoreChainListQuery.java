/*
 * Turns each row of a store query cursor into a Store, keeping cursor order, and returns the list.
 * Q is called on the held query only from finalize, so call() may run more than once.
 */
package app.data.local;

import android.database.Cursor;

import app.model.Store;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class StoreChainListQuery implements Callable<List<Store>> {
    public final StoreDao database;
    public final e.u.k_2 query;

    public StoreChainListQuery(StoreDao database, e.u.k_2 query) {
        this.database = database;
        this.query = query;
    }

    @Override
    public List<Store> call() throws Exception {
        Cursor c = e.u.q.b.a(this.database.database, this.query, false, null);
        try {
            // Positions are looked up once by column name and reused for each row; lat and lng
            // feed the latitude and longitude.
            int columnIndexId = d.a.a.a.a.C(c, "id");
            int columnIndexStoreChainId = d.a.a.a.a.C(c, "store_chain_id");
            int columnIndexName = d.a.a.a.a.C(c, "name");
            int columnIndexAddress = d.a.a.a.a.C(c, "address");
            int columnIndexUuid = d.a.a.a.a.C(c, "uuid");
            int columnIndexStoreSize = d.a.a.a.a.C(c, "size");
            int columnIndexLatitude = d.a.a.a.a.C(c, "lat");
            int columnIndexLongitude = d.a.a.a.a.C(c, "lng");
            int columnIndexHaveVegetables = d.a.a.a.a.C(c, "have_vegetables");
            int columnIndexHaveMeat = d.a.a.a.a.C(c, "have_meat");
            // Sized to the row count; no rows gives an empty list.
            ArrayList arrayList = new ArrayList(c.getCount());
            while (c.moveToNext()) {
                int itemId = c.getInt(columnIndexId);
                int itemStoreChainId = c.getInt(columnIndexStoreChainId);
                String itemName = c.getString(columnIndexName);
                String itemAddress = c.getString(columnIndexAddress);
                String itemUuid = c.getString(columnIndexUuid);
                int itemStoreSize = c.getInt(columnIndexStoreSize);
                double itemLatitude = c.getDouble(columnIndexLatitude);
                double itemLongitude = c.getDouble(columnIndexLongitude);
                // The vegetable and meat flags stay ints as read; nothing here turns them into
                // booleans.
                int itemHaveVegetables = c.getInt(columnIndexHaveVegetables);
                int itemHaveMeat = c.getInt(columnIndexHaveMeat);
                // Arguments follow the same order as the columns looked up above.
                arrayList.add(new Store(itemId, itemStoreChainId, itemName, itemAddress, itemUuid, itemStoreSize, itemLatitude, itemLongitude, itemHaveVegetables, itemHaveMeat));
            }
            return arrayList;
        } finally {
            c.close();
        }
    }

    @Override
    public void finalize() {
        this.query.Q();
    }
}
