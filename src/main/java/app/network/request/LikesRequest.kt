/*
 * Fetches the user's recipe likes with a GET and turns each object in the response's "data" array
 * into a UserRecipeLike. A successful list is cached through PrizeRequestHelper, and a failure
 * returns an error Resource that carries getCachedData() as its data.
 */
package app.network.request

import app.model.UserRecipeLike
import app.repository.Resource
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

/**
 * This request is responsible for retrieving the recipe likes of a user and handling the response.
 */
class LikesRequest : AuthenticatedRequest<List<UserRecipeLike>>() {

    override fun buildRequest(): Request {
        // Sets the inherited requestBuilder first, then delegates to super.buildRequest().
        requestBuilder = Request.Builder()
                .url("https://api.recipes.example/alpha/v2/user/likes")
                .get()
        return super.buildRequest()
    }

    override fun handleFailure(response: Response?, message: String?, error: Exception?): Resource<List<UserRecipeLike>> {
        PrizeRequestHelper.logFailure(this, message, error)
        return Resource.error(error, message, getCachedData())
    }

    override fun parseResponse(response: Response): Resource<List<UserRecipeLike>> {
        // Gets the data
        val dataArray = JSONObject(response.body?.string()).getJSONArray("data")
        // Makes a collection of it
        val result = mutableListOf<UserRecipeLike>()
        for (i in 0 until dataArray.length()) {
            val dataObject = dataArray.getJSONObject(i)
            result.add(UserRecipeLike(dataObject))
        }
        // Caching happens only after every item has parsed, so a JSON exception partway through
        // leaves the earlier cache untouched.
        PrizeRequestHelper.cacheResult(this, result)
        return Resource.success(result)
    }
}
