/*
 * Rewrites stored shopping lists: after reload and clearItems, each list is inserted and its
 * ingredients are saved under the row id that this insert returns.
 */
package app.repository

import app.model.Ingredient2
import app.model.ShoppingListWithIngredients
import co.selrovio.tastly.repository.database.TastlyDatabase

class ShoppingListsInsertTask(private val shoppingLists: List<ShoppingListWithIngredients>) :
  Runnable {
  override fun run() {
    // The safe call skips the whole rewrite when the DAO is null.
    TastlyDatabase.instance.shoppingListDao()?.let { db ->
      db.reload()
      db.clearItems()

      shoppingLists.forEach { shoppingListWithIngredients ->
        val listId = db.insertItem(shoppingListWithIngredients.shoppingList)
        // Each ingredient is copied with its other fields kept and one field set to the new row id
        // narrowed to Int.
        db.insertItems(shoppingListWithIngredients.ingredients.map { ingredient ->
          Ingredient2(
            ingredient.id,
            ingredient.shoppingListId,
            ingredient.name,
            ingredient.quantity,
            ingredient.isChecked,
            listId.toInt(),
            ingredient.quantityType,
            ingredient.isOptional
          )
        })
      }
    }
  }
}
