/*
 * Network-bound resource for liked recipes: it observes the recipe DAO's likes, fetches with
 * LikesRequest, and clears and rewrites the stored likes through LikesInsertTask in one
 * transaction.
 */
package app.repository

import androidx.lifecycle.LiveData
import app.model.UserRecipeLike
import app.network.request.ApiRequest
import app.network.request.LikesRequest
import co.selrovio.tastly.repository.database.TastlyDatabase

class LikedRecipesResource : NetworkBoundResource<List<UserRecipeLike>>() {

  private var firstLoad = true
  
  override fun createCall(): ApiRequest<List<UserRecipeLike>> {
    return LikesRequest()
  }

  override fun loadFromDb(): LiveData<List<UserRecipeLike>> {
    return TastlyDatabase.instance.recipeDao().likes
  }

  override fun saveCallResult(data: List<UserRecipeLike>) {
    TastlyDatabase.instance.runInTransaction(LikesInsertTask(data))
  }

  /**
   * Same single-fetch rule as the other resources: true once per instance, false on every later
   * call.
   */
  override fun shouldFetch(data: List<UserRecipeLike>?): Boolean {
    if (firstLoad) {
      firstLoad = false
      return true
    }
    return false
  }
}
