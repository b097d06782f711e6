/*
 * Connects the promo banner to NetworkBoundResource: PromoBannerRequest fetches it, the reward
 * DAO's loader serves it, and PromoBannerSaveTask stores it in one Room transaction.
 */
package app.repository

import androidx.lifecycle.LiveData
import app.model.PromoBanner
import app.network.request.ApiRequest
import app.network.request.PromoBannerRequest
import co.selrovio.tastly.repository.database.TastlyDatabase

internal class PromoBannerResource : NetworkBoundResource<PromoBanner>() {

    private var firstLoad = true

    override fun createCall(): ApiRequest<PromoBanner> {
        return PromoBannerRequest()
    }

    override fun loadFromDb(): LiveData<PromoBanner> {
        val rewardDao = TastlyDatabase.instance.rewardDao()
        return rewardDao.loader()
    }

    override fun saveCallResult(data: PromoBanner) {
        TastlyDatabase.instance.runInTransaction(PromoBannerSaveTask(data))
    }

    /**
     * True only on this instance's first call, then always false, even if data is null.
     */
    override fun shouldFetch(data: PromoBanner?): Boolean {
        return if( firstLoad ) {
            firstLoad = false
            true
        } else
            false
    }
}
