/*
 * Network-bound resource for the list of RewardsData: it observes campaign rewards from the
 * rewards DAO, loads them with DigitalPrizeListRequest, and stores a response through
 * DigitalPrizesInsertTask in one transaction.
 */
package app.repository

import androidx.lifecycle.LiveData
import app.model.RewardsData
import app.network.request.ApiRequest
import app.network.request.DigitalPrizeListRequest
import co.selrovio.tastly.repository.database.TastlyDatabase

class DigitalPrizesResource : NetworkBoundResource<List<RewardsData>>() {
  private var firstLoad = true

  override fun createCall(): ApiRequest<List<RewardsData>> {
    return DigitalPrizeListRequest()
  }

  override fun loadFromDb(): LiveData<List<RewardsData>> {
    return TastlyDatabase.instance.rewardsDao().observeCampaignRewards()
  }

  override fun saveCallResult(data: List<RewardsData>) {
    TastlyDatabase.instance.runInTransaction(DigitalPrizesInsertTask(data))
  }

  /**
   * True only on the first call for this instance, so later checks are served from the database.
   */
  override fun shouldFetch(data: List<RewardsData>?): Boolean {
    if (firstLoad) {
      firstLoad = false
      return true
    }
    return false
  }
}
