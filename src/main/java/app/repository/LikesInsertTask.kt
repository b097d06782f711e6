/*
 * Calls clearAllRecipes, then inserts the given likes, as one transaction when run from
 * LikedRecipesResource.
 */
package app.repository

import app.model.UserRecipeLike
import co.selrovio.tastly.repository.database.TastlyDatabase

class LikesInsertTask(private val likes: List<UserRecipeLike>) : Runnable {
  override fun run() {
    TastlyDatabase.instance.recipeDao().clearAllRecipes()
    TastlyDatabase.instance.recipeDao().insertAll(likes)
  }
}
