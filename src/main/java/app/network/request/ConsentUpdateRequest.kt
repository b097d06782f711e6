/*
 * POSTs the consent ids as a JSON object. Both outcomes are wrapped as a Resource<Boolean>, passed
 * to deliver, and then returned.
 */
package app.network.request

import app.repository.Resource
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject

/**
 * Saves the consents the user gave (their ids); the server replaces the user's set.
 */
class ConsentUpdateRequest(val consentIds: MutableList<Int>) : AuthenticatedRequest<Boolean>() {

    override fun buildRequest(): Request {
        // For example, ids [3, 7] give {"consents":[3,7]}, and an empty list sends
        // {"consents":[]}.
        val body = JSONObject().put("consents", JSONArray(consentIds))
        requestBuilder = Request.Builder()
                .url("https://api.recipes.example/alpha/v2/user/consents")
                .method("POST", RequestBody.create(jsonMediaType, body.toString()))
        return super.buildRequest()
    }

    override fun handleFailure(response: Response?, message: String?, error: Exception?): Resource<Boolean> {
        // The message is the error body's data.message when it can be read, else the given
        // message. The data is false.
        return Resource.error(error, PrizeRequestHelper.serverMessage(response, message), false).also { deliver(it) }
    }

    override fun parseResponse(response: Response): Resource<Boolean> {
        return Resource.success(true).also { deliver(it) }
    }
}
