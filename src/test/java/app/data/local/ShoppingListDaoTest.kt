package app.data.local

import app.model.ShoppingList
import co.selrovio.tastly.repository.database.TastlyDatabase
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class ShoppingListDaoTest {

    // The shopping screen's storage: the first list is pinned (current), typed items land in it, an item is checked
    // and one soft-deleted (kept for the push with its deleted flag); deleting the pinned list pins the first left
    @Test
    fun listsItemsCheckAndSoftDeletes() = onBackground {
        val dao = TastlyDatabase.getDb().shoppingListDao()
        dao.reload()
        // Items left by earlier work in the shared database would break the positional checks
        // below.
        dao.clearItems()
        val party = dao.insertItem(ShoppingList(0, "Party")).toInt()
        val picnic = dao.insertItem(ShoppingList(0, "Picnic")).toInt()
        dao.addItems(arrayListOf<Any>("Cola", "Chips"), "shopping list", 2.0, party)
        // Destructuring relies on the items coming back in insertion order: Cola, then Chips.
        val (cola, chips) = dao.getItemsInList(party)
        // Only the checked flag changes. Name and position are passed back unchanged.
        dao.updateItem(cola.id, cola.name, true, cola.position)
        dao.softDeleteItem(chips.id)

        val lists = dao.getShoppingLists()
        assertEquals(listOf("Party" to true, "Picnic" to false), lists.map { it.shoppingList.name to it.shoppingList.pinned })
        // isOptional is where the soft delete shows: Chips reads true after softDeleteItem, and
        // the unchecked Cola reads false.
        assertEquals(listOf(Triple("Cola", true, false), Triple("Chips", false, true)),
            lists[0].ingredients.map { Triple(it.name, it.isChecked, it.isOptional) })
        assertEquals(2.0, lists[0].ingredients[0].quantity, 0.0)

        dao.deleteItem(party)
        dao.softDeleteItemsByList(party)
        assertEquals(listOf(picnic), dao.getShoppingLists().filter { it.shoppingList.pinned }.map { it.shoppingList.id })
        // and so again once the first pinned one is gone
        val brunch = dao.insertItem(ShoppingList(0, "Brunch")).toInt()
        dao.deleteItem(picnic)
        assertEquals(listOf(brunch), dao.getShoppingLists().filter { it.shoppingList.pinned }.map { it.shoppingList.id })
        val deleted = dao.allShoppingListsForUpdate.single { it.shoppingList.id == party }
        assertTrue(deleted.shoppingList.isDeleted && deleted.ingredients.all { it.isOptional })
    }

    private fun onBackground(work: () -> Unit) {
        background.submit(work).get()
    }

    companion object {
        /**
         * One thread runs the work in submission order. It is shut down once, after the whole
         * class.
         */
        private val background = Executors.newSingleThreadExecutor()

        @AfterClass
        @JvmStatic
        fun stop() {
            background.shutdown()
            // The preferences singleton holds this run's application, so it is cleared for later
            // test classes.
            app.core2.AppPreferences.instance = null
        }
    }
}
