/*
 * Uploads all local shopping lists as one JSON array, then reloads the server's view and rewrites
 * the local tables from it. Lists flagged isDeleted, and ingredients whose isOptional is set, are
 * sent with is_deleted so the server can drop them. After a successful POST, parseResponse
 * synchronously re-fetches with the pushed lists as the name cache, which keeps local list ids.
 * The fresh data then replaces the stored rows inside one database transaction.
 */
package app.network.request

import app.model.Ingredient2 as Ingredient
import app.model.ShoppingListWithIngredients
import app.repository.Resource
import co.selrovio.tastly.repository.database.TastlyDatabase
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject

class PushShoppingListRequest(private val shoppingLists: List<ShoppingListWithIngredients>) : AuthenticatedRequest<Boolean>() {
    override fun buildRequest(): Request {
        val json = JSONArray()

        shoppingLists.forEach { list ->
            // If this a new list (never pushed previously) and it has already been deleted locally, skip it
            if (list.shoppingList.serverId <= 0 && list.shoppingList.isDeleted) return@forEach

            val jsonList = JSONObject().apply {
                // Only lists the server already knows carry an id; lists sent without one are new
                // entries.
                if (list.shoppingList.serverId > 0) {
                    put("id", list.shoppingList.serverId)
                }

                if (list.shoppingList.isDeleted) {
                    put("is_deleted", true)
                }

                put("name", list.shoppingList.name)
                put("is_pinned", list.shoppingList.pinned)

                val jsonIngredients = JSONArray()
                list.ingredients.forEach { ingredient ->
                    // If the ingredient was never pushed and has been marked as deleted, it's safe to ignore as well
                    if (ingredient.serverId > 0 || !ingredient.isOptional) {
                        val jsonIngredient = JSONObject().apply {
                            if (ingredient.serverId > 0) {
                                put("id", ingredient.serverId)
                            }
                            if (ingredient.isOptional) {
                                put("is_deleted", true)
                            }

                            put("ingredient", ingredient.name)
                            // The quantity is sent as a number, which is why the fetch side parses
                            // it back from text.
                            put("quantity", ingredient.quantity)
                            put("unit", ingredient.quantityType)
                            put("is_completed", ingredient.isChecked)
                        }

                        jsonIngredients.put(jsonIngredient)
                    }

                    // The items key is only written when the list has at least one ingredient
                    put("items", jsonIngredients)
                }
            }

            json.put(jsonList)
        }

        // Same URL as the fetch request, but POSTed with the array as body.
        requestBuilder = Request.Builder()
            .url("https://api.tastly.cooking/alpha/v2/user/shopping-list")
            .post(json.toString().toRequestBody(jsonMediaType))

        return super.buildRequest()
    }

    override fun parseResponse(response: Response): Resource<Boolean> {
        // After pushing the data, fetch back new server ID values
        val freshData = FetchShoppingListRequest(shoppingLists).fetchSync(true).data
        // When the re-fetch yields no data, local storage is left as it was and success is still
        // reported.
        if (freshData != null) {
            // If there is any new data, transactionally save it locally
            val task = SaveShoppingListTask(freshData)
            // The clear and all inserts commit together, so a failure part way leaves the old rows
            // in place.
            TastlyDatabase.instance.runInTransaction(task)
        }

        val resource = Resource.success(true)
        deliver(resource)
        return resource
    }

    override fun handleFailure(response: Response?, message: String, exception: Exception?): Resource<Boolean> {
        val resource = Resource.error(exception, message, getCachedData())
        deliver(resource)
        return resource
    }

    /**
     * Replaces the stored lists with the fetched ones: clearItems runs first, so old rows never
     * remain beside the new inserts. Each list is inserted and its returned row id is written into
     * its ingredients as their list reference. If the dao is null, nothing changes.
     */
    private class SaveShoppingListTask(val data: List<ShoppingListWithIngredients>) : Runnable {
        override fun run() {
            val dao = TastlyDatabase.instance.shoppingListDao() ?: return
            dao.reload()
            dao.clearItems()

            data.forEach { list ->
                val listId = dao.insertItem(list.shoppingList)

                // Each ingredient is copied unchanged except for the list reference; fetched
                // ingredients arrive with local id 0.
                val ingredients = list.ingredients.map { ingredient ->
                    Ingredient(
                        ingredient.id,
                        ingredient.serverId,
                        ingredient.name,
                        ingredient.quantity,
                        ingredient.isChecked,
                        listId.toInt(),
                        ingredient.quantityType,
                        ingredient.isOptional
                    )
                }

                dao.insertItems(ingredients)
            }
        }
    }
}
