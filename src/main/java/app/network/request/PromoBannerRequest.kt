/*
 * Fetches the promo banner with a plain GET and builds a PromoBanner with id 0, the returned title
 * and the recipe ids from the data object. Failures are logged through PrizeRequestHelper, and
 * successes are announced through it. Neither path calls deliver(), so the Resource is only
 * returned.
 */
package app.network.request

import app.model.PromoBanner
import app.repository.Resource
import okhttp3.Request
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

class PromoBannerRequest : ApiRequest<PromoBanner>() {

    override fun buildRequest(): Request {
        requestBuilder = Request.Builder()
                .url("https://backend.example/alpha/v2/recipe/get-banner")
                .get()

        return super.buildRequest()
    }

    override fun handleFailure(response: Response?, message: String?, e: Exception)
            : Resource<PromoBanner> {
        PrizeRequestHelper.logFailure(this, message, e)

        return Resource.error(e, message, cachedData)
    }

    @Throws(IOException::class, JSONException::class)
    override fun parseResponse(response: Response): Resource<PromoBanner> {
        val json = JSONObject(response.body?.string())

        // A missing data object, title or recipes array throws JSONException out of parseResponse,
        // as the @Throws annotation declares.
        val data = json.getJSONObject("data")
        val title = data.getString("title")
        // The empty ArrayList is passed in so the cast to MutableList below can append ids to it.
        val banner = PromoBanner(0, title, ArrayList<Int>())

        val recipes = data.getJSONArray("recipes") // array of {"recipe_id": 12345}
        for( i in 0 until recipes.length() ) {
            // Each entry is parsed on its own, so a malformed one is logged and skipped while the
            // rest are kept: [{"recipe_id":1},{},{"recipe_id":3}] yields listId [1, 3].
            try {
                val recipe = recipes.getJSONObject(i)
                val id = recipe.getInt("recipe_id")
                (banner.listId as MutableList<Int>).add(id)
            } catch ( e : Exception ) {
                e.printStackTrace()
            }
        }

        PrizeRequestHelper.notifySuccess(this, banner)

        return Resource.success(banner)
    }
}
