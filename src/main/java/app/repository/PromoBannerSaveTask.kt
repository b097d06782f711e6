/*
 * Calls the reward DAO's deleteAll(), then inserts the single given banner.
 */
package app.repository

import app.model.PromoBanner
import co.selrovio.tastly.repository.database.TastlyDatabase

internal class PromoBannerSaveTask(private val banner : PromoBanner)
    : Runnable {

    override fun run() {
        val dao = TastlyDatabase.instance.rewardDao()
        dao.deleteAll()
        dao.insertBanner(banner)
    }

}
