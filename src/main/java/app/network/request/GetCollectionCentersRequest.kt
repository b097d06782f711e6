/*
 * Fetches collection-center pickups and turns the reply into sections, one ShoppingListSection per
 * city, with that city's collection centers as its items. buildRequest sets only the URL before
 * handing the builder to the base class. parseResponse and handleFailure each pass their Resource
 * to deliver before returning it.
 */
package app.network.request

import app.model.ShoppingListItem
import app.model.ShoppingListSection
import app.repository.Resource
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

class GetCollectionCentersRequest : AuthenticatedRequest<List<ShoppingListSection>>() {

    /**
     * No method or body is set on the builder, so OkHttp sends this as a GET.
     */
    override fun buildRequest(): Request {
        val rb = Request.Builder()
        rb.url("https://api.recipes.example/alpha/v2/user/loyalty/getcollectioncenterpickups")
        requestBuilder = rb
        return super.buildRequest()
    }

    override fun parseResponse(response: Response): Resource<List<ShoppingListSection>> {
        val body = JSONObject(response.body?.string())
        val jsonData = body.getJSONObject("data")

        val citiesJson = jsonData.getJSONArray("collection_cities")
        val sections = ArrayList<ShoppingListSection>(citiesJson.length() + 1)
        for (i in 0 until citiesJson.length()) {
            // Each center becomes an item built from its id and name, so a city with two centers
            // yields a section of two items.
            val items: List<ShoppingListItem> = citiesJson.getJSONObject(i).getJSONArray("collection_centers").run {
                List(length()) { j ->
                    getJSONObject(j).run {
                        ShoppingListItem(getInt("id"), getString("name"))
                    }
                }
            }
            sections.add(ShoppingListSection(citiesJson.getJSONObject(i).getInt("id"), citiesJson.getJSONObject(i).getString("name"), items))
        }

        val r: Resource<List<ShoppingListSection>> = Resource.success(sections)
        deliver(r)
        return r
    }

    override fun handleFailure(response: Response?, message: String?, e: Exception?): Resource<List<ShoppingListSection>> {
        // The error carries no data, only the exception and message.
        val r = Resource.error<List<ShoppingListSection>>(e, message,null)
        deliver(r)
        return r
    }
}
