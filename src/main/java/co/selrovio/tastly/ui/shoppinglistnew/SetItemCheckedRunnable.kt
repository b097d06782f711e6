/*
 * When run, sets one shopping list item's checked flag through the DAO of the TastlyDatabase
 * singleton.
 */
package co.selrovio.tastly.ui.shoppinglistnew

import co.selrovio.tastly.repository.database.TastlyDatabase

// 0 unchecks the item, 1 checks it
class SetItemCheckedRunnable(val checked: Int, val itemId: Int) : Runnable {
    override fun run() {
        // Any other checked value throws NullPointerException without touching the database.
        when (checked) {

            0 -> {
                TastlyDatabase.getInstance().shoppingListDao().setItemChecked(itemId, false)

            }
            1 -> {
                TastlyDatabase.getInstance().shoppingListDao().setItemChecked(itemId, true)
            }
            else -> throw NullPointerException()
        }
    }
}
