/*
 * Connects the how-to list to NetworkBoundResource: HowToVideoListRequest fetches it, the author
 * DAO's loader serves it, and HowToSaveTask writes it inside one Room transaction.
 */
package app.repository

import androidx.lifecycle.LiveData
import app.model.HowToResponse
import app.network.request.ApiRequest
import app.network.request.HowToVideoListRequest
import co.selrovio.tastly.repository.database.TastlyDatabase

internal class HowTosResource : NetworkBoundResource<List<HowToResponse>>() {

    private var firstLoad = true

    override fun createCall(): ApiRequest<List<HowToResponse>> {
        return HowToVideoListRequest()
    }

    override fun loadFromDb(): LiveData<List<HowToResponse>> {
        val howToDao = TastlyDatabase.instance.authorDao()
        return howToDao.loader()
    }

    override fun saveCallResult(data: List<HowToResponse>) {
        TastlyDatabase.instance.runInTransaction(HowToSaveTask(data))
    }

    /**
     * Fetches once per instance: the first call flips firstLoad and returns true, and every later
     * call returns false regardless of cached data.
     */
    override fun shouldFetch(data: List<HowToResponse>?): Boolean {
        return if( firstLoad ) {
            firstLoad = false
            true
        } else
            false
    }
}
