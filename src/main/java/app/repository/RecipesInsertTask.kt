/*
 * Calls clearAll on the recipe DAO, then inserts the given favorites; FavoriteRecipesResource runs
 * it in a transaction.
 */
package app.repository

import app.model.UserRecipeFavorite
import co.selrovio.tastly.repository.database.TastlyDatabase

class RecipesInsertTask(private val recipes: List<UserRecipeFavorite>) : Runnable {
  override fun run() {
    val dao = TastlyDatabase.instance.recipeDao()
    dao.clearAll()
    dao.insertFavorites(recipes)
  }
}
