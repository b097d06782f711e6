/*
 * Adds the given items to the shopping list currently selected in the fragment, inside a database
 * transaction. It then passes every shopping list queued for update to a PushShoppingListRequest
 * and calls fetchSync. If no list is selected, nothing is added, but the push still runs.
 */
package app.ui.shoppinglist

import app.network.request.PushShoppingListRequest

import co.selrovio.tastly.repository.database.TastlyDatabase
import co.selrovio.tastly.ui.shoppinglistnew.ShoppingListMultipleFragment

import kotlin.jvm.internal.Ref

class ShoppingListUpdater(
    val fragment: ShoppingListMultipleFragment,
    val lists: ArrayList<Any>,
    val target: Ref.DoubleRef
) : Runnable {
    override fun run() {
        val db = TastlyDatabase.getDb()
        val runnable = Runnable {
            val selected = fragment.selectedList
            if (selected != null) {
                val listId = selected.id
                // target is a shared DoubleRef read only here, so any value written to it before
                // run executes is the one stored.
                TastlyDatabase.getDb().shoppingListDao().addItems(lists, "shopping list", target.element, listId)
            }
        }
        // begin, run, mark successful, end
        db.c()
        try {
            runnable.run()
            db.k()
        } finally {
            db.f()
        }
        PushShoppingListRequest(TastlyDatabase.getDb().shoppingListDao().allShoppingListsForUpdate).fetchSync(true)
    }
}
