/*
 * Plugs the campaign list into NetworkBoundResource: CampaignsRequest fetches it, the campaign
 * DAO's LiveData serves it from the database, and saves run CampaignSaveTask inside one Room
 * transaction so its deletes and inserts commit together.
 */
package app.repository

import androidx.lifecycle.LiveData
import app.model.CampaignDetails
import app.network.request.ApiRequest
import app.network.request.CampaignsRequest
import co.selrovio.tastly.repository.database.TastlyDatabase

internal class CampaignsResource : NetworkBoundResource<List<CampaignDetails>>() {

    private var firstLoad = true

    override fun createCall(): ApiRequest<List<CampaignDetails>> {
        return CampaignsRequest()
    }

    override fun loadFromDb(): LiveData<List<CampaignDetails>> {
        val campaignDao = TastlyDatabase.instance.campaignDao()
        return campaignDao.detailsLoader()
    }

    override fun saveCallResult(data: List<CampaignDetails>) {
        TastlyDatabase.instance.runInTransaction(CampaignSaveTask(data))
    }

    /**
     * Returns true only on the first call for this instance and false afterwards, whatever data
     * holds: first call true, second call false.
     */
    override fun shouldFetch(data: List<CampaignDetails>?): Boolean {
        return if( firstLoad ) {
            firstLoad = false
            true
        } else
            false
    }
}
