/*
 * Network-bound resource for the list of MediaPromotion objects. createCall returns a
 * PromotionFetch, and loadFromDb reads the promotions through a PromotionsCallable tied to the
 * promotions and promotion_photos tables. saveCallResult writes all promotions first and then the
 * media of each promotion. shouldFetch returns true only on its first call for a given instance.
 */
package app.repository;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import app.model.Promotion2.MediaPromotion;
import app.data.local.PromotionDao;
import app.data.local.PromotionsCallable;
import app.network.request.ApiRequest;
import app.network.request.PromotionFetch;

import co.selrovio.tastly.repository.database.TastlyDatabase;

import e.u.k_2;

import java.util.List;

public final class PromotionsResource extends NetworkBoundResource {
    /**
     * Per-instance state that shouldFetch reads and clears, so a new resource object starts
     * fetching again.
     */
    public boolean firstLoad = true;

    @Override
    public ApiRequest<List<MediaPromotion>> createCall() {
        return new PromotionFetch();
    }

    @Override
    public LiveData<List<MediaPromotion>> loadFromDb() {
        PromotionDao dao = (PromotionDao) TastlyDatabase.instance.promotionPhotosDao();
        // is_featured DESC puts larger values first: rows with 1 come before rows with 0.
        k_2 query = k_2.l("SELECT * FROM promotions ORDER BY is_featured DESC", 0);
        // Both table names are passed because PromotionsCallable reads from both tables.
        return dao.database.e_4.b(new String[]{"promotion_photos", "promotions"}, false, new PromotionsCallable(dao, query.query));
    }

    @Override
    public void saveCallResult(@NonNull Object rawItem) {
        var items = (List<MediaPromotion>) rawItem;
        // insert the promotions inside a transaction
        PromotionDao dao = (PromotionDao) TastlyDatabase.instance.promotionPhotosDao();
        dao.database.b();
        dao.database.c();
        try {
            // All promotions are written in one c()/k()/f() block before any media is touched.
            dao.insertionAdapterOfPromotion.e(items);
            dao.database.k();
        } finally {
            dao.database.f();
        }

        // Each promotion's media gets its own block, run in list order after the promotions block
        // has finished. Items whose media is null are skipped.
        for (var item : items) {
            if (item.media != null) {
                // insert the media of the promotion inside a transaction
                PromotionDao mediaDao = (PromotionDao) TastlyDatabase.instance.promotionPhotosDao();
                mediaDao.database.b();
                mediaDao.database.c();
                try {
                    mediaDao.insertionAdapterOfPromotionMedia.e(item.media);
                    mediaDao.database.k();
                } finally {
                    mediaDao.database.f();
                }
            }
        }
    }

    @Override
    public boolean shouldFetch(@Nullable Object rawData) {
        var tierData = (List<MediaPromotion>) rawData;

        // Fetch only on first load
        boolean fetch = firstLoad;
        // Cleared before returning, so for example the first call returns true and every later
        // call returns false, whatever rawData holds.
        firstLoad = false;
        return fetch;
    }
}
