/*
 * Fetches the user's consent settings from an authenticated endpoint and turns the response into a
 * list of Consent objects. buildRequest stores its builder in the inherited requestBuilder and
 * then hands off to the base buildRequest, while parseResponse and handleFailure each deliver
 * their Resource before returning it.
 */
package app.network.request

import app.model.Consent
import app.repository.Resource
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

class GetConsentsRequest : AuthenticatedRequest<List<Consent>>() {

    override fun buildRequest(): Request {
        val rb = Request.Builder()
        rb.url("https://api.recipes.example/alpha/v2/user/get-consents")
        requestBuilder = rb
        return super.buildRequest()
    }

    override fun parseResponse(response: Response): Resource<List<Consent>> {
        val body = JSONObject(response.body?.string())
        val jsonData = body.getJSONObject("data")

        // Each of the four keys is read with getJSONObject, which throws if a key is absent, so a
        // partial list is never returned and the list order is fixed.
        val list = ArrayList<Consent>(4)

        jsonData.getJSONObject("direct_marketing_communication").also {
            list.add(Consent(it))
        }
        jsonData.getJSONObject("personalized_marketing_communication").also {
            list.add(Consent(it))
        }
        jsonData.getJSONObject("data_analytics_to_derive_trends").also {
            list.add(Consent(it))
        }
        jsonData.getJSONObject("personalized_location-based_push_notifications").also {
            list.add(Consent(it))
        }

        val r = Resource.success<List<Consent>>(list)
        deliver(r)
        return r
    }

    override fun handleFailure(response: Response?, message: String?, e: Exception?): Resource<List<Consent>> {
        // On failure, any cached consent list goes out alongside the error.
        val r = Resource.error<List<Consent>>(e, message, getCachedData())
        deliver(r)
        return  r
    }
}
