/*
 * Clears both how-to tables through the author DAO, then inserts each item's details and step
 * videos.
 */
package app.repository

import app.model.HowToResponse
import co.selrovio.tastly.repository.database.TastlyDatabase

internal class HowToSaveTask(private val items : List<HowToResponse>)
    : Runnable {

    override fun run() {
        val howToDao = TastlyDatabase.instance.authorDao()
        howToDao.deleteAll()
        howToDao.deleteAllHowTos()

        for (item in items) {
            howToDao.insertHowToDetails(item.howTo)
            howToDao.insertHowToVideos(item.steps)
        }
    }

}
