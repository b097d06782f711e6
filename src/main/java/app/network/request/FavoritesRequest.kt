/*
 * Fetches the user's favorite recipes and maps each entry of the response's "data" array to a
 * UserRecipeFavorite holding only its recipe_id, with action always true. Successful lists are
 * passed to PrizeRequestHelper.cacheResult. On failure, whatever getCachedData() returns is sent
 * back alongside the error.
 */
package app.network.request

import app.model.UserRecipeFavorite
import app.repository.Resource
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

/**
 * This request is responsible for retrieving the favorite recipes of a user and handling the response.
 */
class FavoritesRequest : AuthenticatedRequest<List<UserRecipeFavorite>>() {

    override fun buildRequest(): Request {
        requestBuilder = Request.Builder()
                .url("https://api.recipes.example/alpha/v2/user/favorites")
                .get()
        return super.buildRequest()
    }

    override fun handleFailure(response: Response?, message: String?, error: Exception?): Resource<List<UserRecipeFavorite>> {
        PrizeRequestHelper.logFailure(this, message, error)
        // Unlike CampaignsRequest, the error Resource carries getCachedData() as its data, so
        // callers can still receive an earlier list.
        return Resource.error(error, message, getCachedData())
    }

    override fun parseResponse(response: Response): Resource<List<UserRecipeFavorite>> {
        // Gets the data
        val dataArray = JSONObject(response.body?.string()).getJSONArray("data")
        // Makes a collection of it
        val result = mutableListOf<UserRecipeFavorite>()
        for (i in 0 until dataArray.length()) {
            val dataObject = dataArray.getJSONObject(i)
            // recipe_id is required; an entry without it throws a JSONException out of
            // parseResponse.
            val recipeId = dataObject.getInt("recipe_id")
            result.add(UserRecipeFavorite(recipeId = recipeId, action = true
            ))
        }
        PrizeRequestHelper.cacheResult(this, result)
        return Resource.success(result)
    }
}
