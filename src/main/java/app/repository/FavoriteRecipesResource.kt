/*
 * Network-bound resource for the user's favorite recipes: read from the recipe DAO's favorites,
 * fetched with FavoritesRequest, and saved by RecipesInsertTask inside one transaction.
 */
package app.repository

import androidx.lifecycle.LiveData
import app.model.UserRecipeFavorite
import app.network.request.ApiRequest
import app.network.request.FavoritesRequest
import co.selrovio.tastly.repository.database.TastlyDatabase

class FavoriteRecipesResource : NetworkBoundResource<List<UserRecipeFavorite>>() {

  private var firstLoad = true
  
  override fun createCall(): ApiRequest<List<UserRecipeFavorite>> {
    return FavoritesRequest()
  }

  override fun loadFromDb(): LiveData<List<UserRecipeFavorite>> {
    return TastlyDatabase.instance.recipeDao().favorites
  }

  override fun saveCallResult(data: List<UserRecipeFavorite>) {
    TastlyDatabase.instance.runInTransaction(RecipesInsertTask(data))
  }

  /**
   * firstLoad flips to false on the first call, so only that call asks for a network fetch.
   */
  override fun shouldFetch(data: List<UserRecipeFavorite>?): Boolean {
    if (firstLoad) {
      firstLoad = false
      return true
    }
    return false
  }
}
