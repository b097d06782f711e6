package app.data.local

import app.model.Category
import app.model.Store

import co.selrovio.tastly.repository.database.TastlyDatabase

import java.util.concurrent.Executors

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The store tables as the store map fills and reads them: chains as StoreChainRequest saves them, stores as
 *  StoreLocationResource saves them, and the sheet's store-with-chain read by id (StoreMapFragment). */
@RunWith(RobolectricTestRunner::class)
class StoreDaoTest {

    @Test
    fun storeSheetReadsTheStoreWithItsSyncedChain() {
        val dao = TastlyDatabase.instance.storeDao()
        val chain = Category(JSONObject("""{"id": 91, "name": "Maxi", "image_url": "http://h/maxi.png", "marker_image_url": "http://h/m.png"}"""))
        val store = Store(JSONObject("""{"id": 901, "name": "Maxi Knez Mihailova", "size": "large", "lat": 44.8176, "lng": 20.4569,
            "street": "Knez Mihailova 10", "city": "Beograd", "postal_code": "11000", "uuid": "u-901", "storechain": {"id": 91},
            "have_vegetables": 1, "have_meat": 0}"""))
        // Room refuses writes on the main thread, as in the app
        val background = Executors.newSingleThreadExecutor()
        background.submit {
            dao.insertStoreChain(listOf(chain))
            // The update must follow the insert: the sheet is expected to show the new image URL,
            // not the one in the JSON.
            dao.updateStoreChains(listOf(Category(91, "Maxi", "http://h/maxi-new.png", "http://h/m.png")))
            // The store points at chain 91 through its "storechain" object. That is how the chain
            // is found when the sheet is read.
            dao.storeInsertionAdapter.e(listOf(store))
        }.get()
        // get() has already waited for the writes, so shutting down here loses nothing.
        background.shutdown()

        val seen = ArrayList<Store.StoreWithCategories?>()
        dao.getStoreById(901).observeForever { seen.add(it) }
        val sheet = TastlyDatabaseTest.awaitValues(seen, 1)[0]!!

        assertEquals("Maxi Knez Mihailova", sheet.name)
        // The street and city are joined by ", ", and the postal code follows the city with no
        // separator: "Knez Mihailova 10, Beograd11000".
        assertEquals("Knez Mihailova 10, Beograd11000", sheet.address)
        // A "large" size reads back as code 3.
        assertEquals(3, sheet.sizeCode)
        assertEquals(listOf("http://h/maxi-new.png"), sheet.categories.map { it.imageUrl })
    }
}
