/*
 * Serializes every favorite and POSTs them in one array. Success maps to true, and failure maps to
 * Resource.error with false and the server's message.
 */
package app.network.request

import app.model.UserRecipeFavorite
import app.repository.Resource
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject

/**
 * Uploads the favorites stored on the device ([{recipe_id, action}]) after a login.
 */
class FavoriteBulkRequest(val favorites: List<UserRecipeFavorite>) : AuthenticatedRequest<Boolean>() {

    override fun buildRequest(): Request {
        // For example, favorites for recipes 5 and 9 produce
        // [{"recipe_id":5,"action":…},{"recipe_id":9,"action":…}], and an empty list sends [].
        val body = JSONArray()
        for (favorite in favorites) {
            body.put(JSONObject().put("recipe_id", favorite.recipeId).put("action", favorite.action))
        }
        requestBuilder = Request.Builder()
                .url("https://api.recipes.example/alpha/v2/user/favorites")
                .method("POST", RequestBody.create(jsonMediaType, body.toString()))
        return super.buildRequest()
    }

    override fun handleFailure(response: Response?, message: String?, error: Exception?): Resource<Boolean> {
        // Unlike the consent and prize requests, the Resource here is only returned and is not
        // passed to deliver.
        return Resource.error(error, PrizeRequestHelper.serverMessage(response, message), false)
    }

    override fun parseResponse(response: Response): Resource<Boolean> {
        return Resource.success(true)
    }
}
