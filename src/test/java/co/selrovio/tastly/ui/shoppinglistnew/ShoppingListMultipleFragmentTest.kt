package co.selrovio.tastly.ui.shoppinglistnew

import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core2.AppExecutors
import app.core2.AppPreferences
import app.model.Country
import app.network.request.FetchShoppingListRequest
import app.network.request.LoginRequest
import app.platform.ArcProgressDrawable
import app.repository.RecipeRepository
import app.repository.Status2
import app.testing.StandInBackend
import app.testing.layOut
import co.selrovio.tastly.HomeActivity
import co.selrovio.tastly.repository.database.TastlyDatabase
import com.coke.tastly.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ShoppingListMultipleFragmentTest {
    @get:Rule val backend = StandInBackend()

    private lateinit var activity: HomeActivity

    @Before
    fun openScreen() {
        onDisk { TastlyDatabase.getDb().clearAllTables() } // the database outlives each test's application
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putBoolean("tutorial", true).commit()
        // The path is relative to the working directory the tests run in, and the first seeded
        // country is used.
        val seed = org.json.JSONObject(java.io.File("stubs/backend/seed.json").readText())
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setCountry(Country(seed.getJSONArray("countries").getJSONObject(0)))
        activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        activity.openShoppingLists()
        waitFor { activity.supportFragmentManager.findFragmentByTag("ShoppingListMultipleFragment")?.view != null && rows().isNotEmpty() }
    }

    // The screen's job: a new list gets two items, checking one fills half its pie, the swiped-away one disappears
    @Test
    fun createListAddTwoItemsCheckOneShowsHalfThenDeleteOne() {
        // The create row is the one without a text_title, which title() reports as "create".
        row("create").findViewById<View>(R.id.constraint_input_text).performClick()
        waitFor { sheet(R.id.bottom_sheet_create_list).state == BottomSheetBehavior.STATE_EXPANDED }
        createList("Party")

        addItem("Cola", "2")
        addItem("Chips", "")
        // Row order is the list header, then its items in the order they were added, then the
        // create row.
        assertEquals(listOf("Party", "Cola", "Chips", "create"), rows().map { title(it) })
        assertEquals(0, pie("Party"))

        row("Cola").findViewById<CheckBox>(R.id.checkbox).performClick()
        // One of the two items checked gives a level of 50.
        waitFor { pie("Party") == 50 }

        row("Chips").findViewById<View>(R.id.button_delete).performClick()
        waitFor { rows().size == 3 }
        assertEquals(listOf("Party", "Cola", "create"), rows().map { title(it) })
        // Cola is now the only item and it is checked, so the level is 100.
        assertEquals(100, pie("Party"))
        val party = onDisk { TastlyDatabase.getDb().shoppingListDao().getShoppingLists() }.single().shoppingList
        assertEquals(party.id, AppPreferences.getInstance(activity).shoppingListId)
        assertEquals("2", row("Cola").findViewById<TextView>(R.id.text_quantity).text.toString().trim())
        // logged out the push is refused and Chips stays marked deleted: home's shopping widget leaves it out too
        assertEquals(listOf("Cola"), homeWidget())
    }

    // Opening a list makes it the current one (preferences and the pinned flag); deleting the current list hands
    // that on to the first list left, and the deleted list's items go with it
    @Test
    fun openingAListMakesItCurrentAndDeletingItFallsBackToTheFirstLeft() {
        row("create").findViewById<View>(R.id.constraint_input_text).performClick()
        createList("Weekday")
        addItem("Milk", "1")
        row("create").findViewById<View>(R.id.constraint_input_text).performClick()
        createList("Weekend")
        val dao = TastlyDatabase.getDb().shoppingListDao()
        // The destructuring assumes getShoppingLists returns Weekday before Weekend.
        val (weekday, weekend) = onDisk { dao.getShoppingLists() }.map { it.shoppingList.id }
        // The list created last is the current one.
        assertEquals(weekend, AppPreferences.getInstance(activity).shoppingListId)

        settleHeaders()
        row("Weekday").performClick()
        waitFor { AppPreferences.getInstance(activity).shoppingListId == weekday && rows().any { title(it) == "Milk" } }
        waitFor { onDisk { dao.getShoppingLists() }.single { it.shoppingList.pinned }.shoppingList.id == weekday }
        waitFor { sheet(R.id.bottom_sheet).state == BottomSheetBehavior.STATE_EXPANDED }

        activity.findViewById<View>(R.id.text_delete).performClick()
        waitFor { rows().none { title(it) == "Weekday" } }
        assertEquals(weekend, AppPreferences.getInstance(activity).shoppingListId)
        // The deleted list is still returned here for update, with every ingredient flagged
        // isOptional.
        assertTrue(onDisk { dao.getAllShoppingListsForUpdate() }.single { it.shoppingList.id == weekday }.ingredients.all { it.isOptional })
    }

    // Logged in, after a change the lists go to the stand-in backend and come back: the new list and its item get their
    // server ids, the demo user's list already on the server joins them on the screen, and the new list, made current,
    // stays current (the server keeps its is_pinned): home's shopping widget lists its items
    @Test
    fun aNewListSurvivesThePushAndTheFetchBackAndStaysCurrent() {
        // Logs in synchronously before the screen changes anything.
        LoginRequest("demo@tastly.test", "tastly123").fetchSync(true)
        // the login's sync brings the demo user's Weekend back and makes it current
        waitFor { RecipeRepository.getInstance().shoppingLists.result.value?.status == Status2.SUCCESS }
        row("create").findViewById<View>(R.id.constraint_input_text).performClick()
        createList("Party")
        addItem("Cola", "2")
        val dao = TastlyDatabase.getDb().shoppingListDao()
        // A serverId above 0 is only set once the push has come back, for both the list and its
        // item.
        waitFor {
            onDisk { dao.getShoppingLists() }.any { list ->
                list.shoppingList.name == "Party" && list.shoppingList.serverId > 0 &&
                    list.ingredients.map { it.name to (it.serverId > 0) } == listOf("Cola" to true)
            }
        }
        waitFor { FetchShoppingListRequest(null).fetchSync(true).data!!.single { it.shoppingList.name == "Party" }.shoppingList.pinned }
        val remote = FetchShoppingListRequest(null).fetchSync(true).data!!
        assertEquals(setOf("Weekend", "Party"), remote.map { it.shoppingList.name }.toSet())
        assertEquals(listOf("Cola"), remote.single { it.shoppingList.name == "Party" }.ingredients.map { it.name })
        waitFor { rows().any { title(it) == "Weekend" } }
        // The filter checks that Party is followed by Cola wherever Weekend's rows land.
        assertEquals(listOf("Party", "Cola"), rows().map { title(it) }.filter { it == "Party" || it == "Cola" })
        onDisk { } // the pushes queued before it have fetched the lists back
        assertEquals(listOf("Cola"), homeWidget())
    }

    /** Back on home: the item names its shopping widget lists, once it lists any. */
    private fun homeWidget(): List<String> {
        activity.onBackPressed()
        val home = activity.findViewById<RecyclerView>(R.id.list)
        // A 20000 px layout lets every row be laid out. Only rows holding a shopping checkbox
        // count as items.
        val items = { home.layOut(20000); (0 until home.childCount).map { home.getChildAt(it) }.filter { it.findViewById<View>(R.id.checkbox_item_shopping) != null } }
        waitFor { items().isNotEmpty() }
        return items().map { it.findViewById<TextView>(R.id.text_title).text.toString() }
    }

    private fun createList(name: String) {
        settleHeaders()
        activity.findViewById<EditText>(R.id.edit_list_name).setText(name)
        activity.findViewById<View>(R.id.button_create_new).performClick()
        waitFor { rows().any { title(it) == name } && sheet(R.id.bottom_sheet).state == BottomSheetBehavior.STATE_EXPANDED }
    }

    private fun addItem(name: String, quantity: String) {
        activity.findViewById<EditText>(R.id.edit_name).setText(name)
        activity.findViewById<EditText>(R.id.edit_quantity).setText(quantity)
        activity.findViewById<View>(R.id.button_add).performClick()
        waitFor { rows().any { title(it) == name } }
    }

    // An open header tells the screen it is open 300 ms after each bind: those calls run out before another list is
    // made current, as a user's next tap comes later (one still pending would make its list current again)
    private fun settleHeaders() {
        // One round drains the disk executor and 100 ms of main looper time. The next 400 ms
        // outlasts the 300 ms header delay.
        waitFor { true }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }

    private fun sheet(id: Int) = BottomSheetBehavior.from(activity.findViewById<View>(id))

    /**
     * The drawable's level holds the share of checked items, from 0 to 100.
     */
    private fun pie(list: String) = (row(list).findViewById<ImageView>(R.id.image_pie).drawable as ArcProgressDrawable).level

    private fun row(title: String) = rows().first { title(it) == title }

    private fun title(row: View) = row.findViewById<TextView>(R.id.text_title)?.text?.toString() ?: "create"

    /**
     * Measures and lays out a 1080x4000 px list on each call, so childCount reflects the current
     * adapter data. Only rows that fit in 4000 px are returned.
     */
    private fun rows(): List<View> {
        val list = activity.findViewById<RecyclerView>(R.id.list) ?: return emptyList()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Runs the query on the disk executor and waits at most 5 s. If it times out, result is still
     * null and the !! throws.
     */
    private fun <T> onDisk(query: () -> T): T {
        var result: T? = null
        val done = CountDownLatch(1)
        AppExecutors.getInstance().diskIO.execute { result = query(); done.countDown() }
        done.await(5, TimeUnit.SECONDS)
        return result!!
    }

    // The writes run on the disk executor and Room's LiveData refreshes on its own: let both run until the screen shows
    // it (the shared waitFor lets the main looper run ahead of the disk writes, and the headers' delayed "opened"
    // callbacks of two lists then reopen each other without end)
    private fun waitFor(condition: () -> Boolean) {
        // Up to 200 rounds. Each waits for a no-op queued on the disk executor, ignoring the
        // await's timeout, then runs the main looper for 100 ms.
        repeat(200) {
            val done = CountDownLatch(1)
            AppExecutors.getInstance().diskIO.execute { done.countDown() }
            done.await(5, TimeUnit.SECONDS)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("the screen did not get there")
    }
}
