/*
 * Network-bound resource for shopping lists with ingredients: it observes them in the database,
 * fetches with FetchShoppingListRequest, and saves a response through ShoppingListsInsertTask in
 * one transaction.
 */
package app.repository

import androidx.lifecycle.LiveData
import app.model.ShoppingListWithIngredients
import app.network.request.ApiRequest
import app.network.request.FetchShoppingListRequest
import co.selrovio.tastly.repository.database.TastlyDatabase

class ShoppingListsResource : NetworkBoundResource<List<ShoppingListWithIngredients>>() {

  private var firstLoad = true
  /**
   * Holds the data last given to shouldFetch and is passed to FetchShoppingListRequest; it stays
   * null until shouldFetch has run.
   */
  private var shoppingLists: List<ShoppingListWithIngredients>? = null

  override fun createCall(): ApiRequest<List<ShoppingListWithIngredients>> {
    return FetchShoppingListRequest(shoppingLists)
  }

  override fun loadFromDb(): LiveData<List<ShoppingListWithIngredients>> {
    return TastlyDatabase.instance.shoppingListDao().observeItems()
  }

  override fun saveCallResult(data: List<ShoppingListWithIngredients>) {
    TastlyDatabase.instance.runInTransaction(ShoppingListsInsertTask(data))
  }

  override fun shouldFetch(data: List<ShoppingListWithIngredients>?): Boolean {
    // Stored on every call, even when no fetch follows.
    this.shoppingLists = data
    if (firstLoad) {
      firstLoad = false
      return true
    }
    return false
  }
}
