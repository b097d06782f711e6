/*
 * Downloads the user's shopping lists and turns each element of the reply's "data" array into a
 * ShoppingList with its "items" as ingredients. Local ids are taken from cachedLists by matching
 * names, so rows already stored keep their ids. The built lists go to resultSink and are returned
 * as success. On failure the sink gets the error, and the returned error carries getCachedData().
 */
package app.network.request

import app.model.Ingredient2 as Ingredient
import app.model.ShoppingList
import app.model.ShoppingListWithIngredients
import app.repository.Resource
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

class FetchShoppingListRequest(private val cachedLists: List<ShoppingListWithIngredients>?) : AuthenticatedRequest<List<ShoppingListWithIngredients>>() {
    override fun buildRequest(): Request {
        requestBuilder = Request.Builder()
            .url("https://api.tastly.cooking/alpha/v2/user/shopping-list")
            .get()
        return super.buildRequest()
    }

    override fun parseResponse(response: Response): Resource<List<ShoppingListWithIngredients>> {
        val json = JSONObject(response.body?.string()).getJSONArray("data")

        val shoppingLists = ArrayList<ShoppingListWithIngredients>()
        for (i in 0 until json.length()) {
            val jsonList = json.getJSONObject(i)
            // The first cached list with the same name supplies the local id. For example, a
            // server list "Weekly" with cached "Weekly" id 7 gets 7; with no cache or no name
            // match it gets 0.
            val listId = cachedLists?.find { it.shoppingList.name == jsonList.getString("name") }?.shoppingList?.id ?: 0
            // Pinned only when is_pinned is exactly 1; a missing key defaults to 0, so the list is
            // unpinned.
            val list = ShoppingList(
                listId,
                jsonList.getInt("id"),
                jsonList.getString("name"),
                jsonList.optInt("is_pinned", 0) == 1,
                isDeleted = false
            )

            val ingredients = ArrayList<Ingredient>()
            val jsonIngredients = jsonList.getJSONArray("items")
            for (j in 0 until jsonIngredients.length()) {
                val jsonIngredient = jsonIngredients.getJSONObject(j)

                // Quantity can theoretically be something other than a number. If this is the case, exceptions will
                // be thrown and 0 will be used.
                var quantity = 0.0
                try {
                    // Spaces are removed before parsing, so "1 000" gives 1000.0, while "to taste"
                    // throws and leaves 0.0.
                    quantity = jsonIngredient.getString("quantity").replace(" ", "").toDouble()
                } catch (e: Exception) {}

                // Local id and list reference start at 0 and isOptional is false. Completion is
                // true only for is_completed 1, and getInt throws if that key is absent.
                val ingredient = Ingredient(
                    0,
                    jsonIngredient.getInt("id"),
                    jsonIngredient.getString("ingredient"),
                    quantity,
                    jsonIngredient.getInt("is_completed") == 1,
                    0,
                    jsonIngredient.getString("unit"),
                    isOptional = false
                )

                ingredients.add(ingredient)
            }

            val shoppingList = ShoppingListWithIngredients(list, ingredients)
            shoppingLists.add(shoppingList)
        }

        // The sink is notified before the same list is returned.
        resultSink?.onSuccess(shoppingLists)
        return Resource.success(shoppingLists)
    }

    override fun handleFailure(response: Response?, message: String, exception: Exception?): Resource<List<ShoppingListWithIngredients>> {
        resultSink?.onError(this, message, exception)
        return Resource.error(exception, message, getCachedData())
    }
}
