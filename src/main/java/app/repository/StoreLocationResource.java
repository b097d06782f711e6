/*
 * Loads stores inside a latitude and longitude box through the NetworkBoundResource template. Each
 * fetch requests the box with a StoreRequest, and the response is written through the store
 * insertion adapter. shouldFetch always returns true, so every load also asks the network. The
 * local query chooses between two SQL filters depending on whether minLng exceeds maxLng, and both
 * pass the "stores" table name along with the query.
 */
package app.repository;

import androidx.lifecycle.LiveData;

import app.model.Store;

import app.data.local.StoreDao;
import app.data.local.StoreChainListCopyQuery;
import app.data.local.StoreChainListQuery;

import app.network.request.ApiRequest;
import app.network.request.StoreRequest;

import co.selrovio.tastly.repository.database.TastlyDatabase;

import e.u.k_2;

import java.util.List;

public final class StoreLocationResource extends NetworkBoundResource<List<Store>> {
    public final double minLat;
    public final double maxLat;
    public final double minLng;
    public final double maxLng;

    /**
     * Arguments arrive as minLat, minLng, maxLat, maxLng, which differs from the field declaration
     * order; callers must pass them in this order.
     */
    public StoreLocationResource(double minLat, double minLng, double maxLat, double maxLng) {
        super();
        this.minLat = minLat;
        this.minLng = minLng;
        this.maxLat = maxLat;
        this.maxLng = maxLng;
    }

    @Override
    public void saveCallResult(List<Store> result) {
        final StoreDao storeDao = (StoreDao) TastlyDatabase.instance.storeDao();
        // off the main thread, inside a transaction
        storeDao.database.b();
        storeDao.database.c();
        try {
            storeDao.storeInsertionAdapter.e(result);
            storeDao.database.k();
        } finally {
            storeDao.database.f();
        }
    }

    @Override
    public ApiRequest<List<Store>> createCall() {
        return new StoreRequest(minLat, minLng, maxLat, maxLng);
    }

    @Override
    public boolean shouldFetch(List<Store> data) {
        return true;
    }

    @Override
    public LiveData<List<Store>> loadFromDb() {
        // An ordinary box keeps minLng <= lng <= maxLng; for example, with 10 and 20 a store at 15
        // matches and one at 25 does not.
        if (minLng <= maxLng) {
            final StoreDao storeDao = (StoreDao) TastlyDatabase.instance.storeDao();
            final k_2 query = k_2.l("SELECT * FROM stores WHERE ? <= stores.lat AND stores.lat <= ? AND ? <= stores.lng AND stores.lng <= ?",
                    4);
            // Placeholders are bound by 1-based position in the order they appear in the SQL: min
            // lat, max lat, min lng, max lng.
            query.m(1, minLat);
            query.m(2, maxLat);
            query.m(3, minLng);
            query.m(4, maxLng);
            return storeDao.database.e_4.b(new String[]{"stores"}, false, new StoreChainListQuery(storeDao, query));
        } else {
            // the longitude range wraps around the 180th meridian
            final StoreDao storeDao = (StoreDao) TastlyDatabase.instance.storeDao();
            // With minLng above maxLng the longitude test becomes an OR. For example, with 170 and
            // -170, stores at 175 or -175 match but one at 0 does not. Latitude always uses a
            // plain range.
            final k_2 query = k_2.l("SELECT * FROM stores WHERE ? <= stores.lat AND stores.lat <= ? AND (? <= stores.lng OR stores.lng <= ?)",
                    4);
            query.m(1, minLat);
            query.m(2, maxLat);
            query.m(3, minLng);
            query.m(4, maxLng);
            return storeDao.database.e_4.b(new String[]{"stores"}, false, new StoreChainListCopyQuery(storeDao, query));
        }
    }
}
