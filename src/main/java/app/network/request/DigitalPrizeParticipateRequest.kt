/*
 * Enters the user for one prize by POSTing "{}" to the participate path with prizeId appended (12
 * gives ".../participate/12"). Success carries true and failure carries false with the server's
 * message, and both are delivered.
 */
package app.network.request

import app.repository.Resource
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

/**
 * Enters the user into a digital prize campaign (the digital-prize twin of ParticipateRequest).
 */
class DigitalPrizeParticipateRequest(val prizeId: Int) : AuthenticatedRequest<Boolean>() {

    override fun buildRequest(): Request {
        // The superclass's buildRequest is called only after requestBuilder holds this URL and
        // body.
        requestBuilder = Request.Builder()
                .url("https://api.recipes.example/alpha/v2/digitalprize/participate/" + prizeId)
                .method("POST", RequestBody.create(jsonMediaType, "{}"))
        return super.buildRequest()
    }

    override fun handleFailure(response: Response?, message: String?, error: Exception?): Resource<Boolean> {
        return Resource.error(error, PrizeRequestHelper.serverMessage(response, message), false).also { deliver(it) }
    }

    override fun parseResponse(response: Response): Resource<Boolean> {
        return Resource.success(true).also { deliver(it) }
    }
}
