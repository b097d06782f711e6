/*
 * Rewrites the stored digital prizes: it first clears redeemed promo codes and prizes, then, for
 * each RewardsData in order, deletes by its prize id and saves its prize, rewards and redeemed
 * codes.
 */
package app.repository

import app.model.RewardsData
import co.selrovio.tastly.repository.database.TastlyDatabase

class DigitalPrizesInsertTask(private val prizes: List<RewardsData>) : Runnable {
  override fun run() {
    val dao = TastlyDatabase.instance.rewardsDao()
    dao.clearRedeemedPromoCodes()
    dao.clearDigitalPrizes()
    prizes.forEach { digitalPrize ->
      dao.delete(digitalPrize.digitalPrizes.id)
      dao.insertPrize(digitalPrize.digitalPrizes)
      dao.addRewards(digitalPrize.rewards)
      dao.upsertRedeemedCodes(digitalPrize.redeemedPromoCodes)
    }
  }
}
