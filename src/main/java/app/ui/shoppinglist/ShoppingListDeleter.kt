/*
 * Deletes one shopping list from the local database and then sends every list returned by
 * allShoppingListsForUpdate through a PushShoppingListRequest. The local changes sit in a
 * try/finally around a Runnable, and the request is built only after that block completes
 * normally, so it reads the state after deletion.
 */
package app.ui.shoppinglist

import app.core2.AppPreferences as PrefManager
import app.model.ShoppingListWithIngredients
import app.network.request.PushShoppingListRequest

import co.selrovio.tastly.repository.database.TastlyDatabase

class ShoppingListDeleter(val listId: Int) : Runnable {
    override fun run() {
        val db = TastlyDatabase.getDb()
        val runnable = Runnable {
            // The list row is removed first, then its items are soft-deleted by list id.
            TastlyDatabase.getDb().shoppingListDao().deleteItem(listId)
            TastlyDatabase.getDb().shoppingListDao().softDeleteItemsByList(listId)
            // the deleted list was the selected one: fall back to the first remaining list
            if (PrefManager.getInstance().shoppingListId == listId) {
                // If two lists remain, the first one returned becomes the preference and is marked
                // checked. If none remain, the preference keeps the deleted id.
                val lists = TastlyDatabase.getDb().shoppingListDao().getShoppingLists()
                if (lists.isNotEmpty()) {
                    PrefManager.getInstance().shoppingListId = (lists.get(0) as ShoppingListWithIngredients).shoppingList.id
                    TastlyDatabase.getDb().shoppingListDao().setItemChecked((lists.get(0) as ShoppingListWithIngredients).shoppingList.id, true)
                }
            }
        }
        // begin, run, mark successful, end
        db.c()
        try {
            // If run throws, k() is skipped but f() still runs, and the exception propagates, so
            // the request below is never sent.
            runnable.run()
            db.k()
        } finally {
            db.f()
        }
        PushShoppingListRequest(TastlyDatabase.getDb().shoppingListDao().allShoppingListsForUpdate).fetchSync(true)
    }
}
