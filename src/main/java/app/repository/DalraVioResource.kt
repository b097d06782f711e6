/*
 * Network-bound resource for DalraVio: it reads the stored value from the promotion DAO, fetches
 * with GetDalraVioRequest, and saves a response through DalraVioInsertTask in one transaction.
 */
package app.repository

import androidx.lifecycle.LiveData
import app.model.DalraVio
import app.network.request.ApiRequest
import app.network.request.GetDalraVioRequest
import co.selrovio.tastly.repository.database.TastlyDatabase

class DalraVioResource : NetworkBoundResource<DalraVio>() {
  private var firstLoad = true

  override fun createCall(): ApiRequest<DalraVio> {
    return GetDalraVioRequest()
  }

  override fun loadFromDb(): LiveData<DalraVio> {
    return TastlyDatabase.instance.promotionDao().fecthDalraVio()
  }

  override fun saveCallResult(data: DalraVio) {
    TastlyDatabase.instance.runInTransaction(DalraVioInsertTask(data))
  }

  /**
   * Returns true only on the first check for this instance; later checks keep the stored value.
   */
  override fun shouldFetch(data: DalraVio?): Boolean {
    if (firstLoad) {
      firstLoad = false
      return true
    }
    return false
  }
}
