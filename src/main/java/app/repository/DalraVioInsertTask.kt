/*
 * Clears the promotion table, then inserts the given DalraVio; DalraVioResource runs it as one
 * transaction.
 */
package app.repository

import app.model.DalraVio
import co.selrovio.tastly.repository.database.TastlyDatabase

class DalraVioInsertTask(private val reward: DalraVio) : Runnable{
  override fun run() {
    val dao = TastlyDatabase.instance.promotionDao()
    dao.clear()
    dao.insert(reward)

  }
}
