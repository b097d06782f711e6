/*
 * Posts an empty JSON body to the authenticated video challenge endpoint and wraps the response's
 * data object in VideoChallengeDetails. Success and failure results are both passed to deliver()
 * and also returned, and a failure carries cachedData alongside the error.
 */
package app.network.request

import app.model.VideoChallengeDetails
import app.repository.Resource
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

class VideoChallengeRequest : AuthenticatedRequest<VideoChallengeDetails>() {

    override fun buildRequest(): Request {
        requestBuilder = Request.Builder()
                .url("https://backend.example/alpha/v2/videochallenge")
                .post(RequestBody.create(jsonMediaType, "{}"))

        return super.buildRequest()
    }

    override fun handleFailure(response: Response?, message: String?, e: Exception)
            : Resource<VideoChallengeDetails> {
        val resource = Resource.error(e, message, cachedData)
        deliver(resource)

        return resource
    }

    @Throws(IOException::class, JSONException::class)
    override fun parseResponse(response: Response): Resource<VideoChallengeDetails> {
        val json = JSONObject(response.body?.string())
        // A missing data object throws JSONException here, before anything is delivered.
        val details = VideoChallengeDetails( json.getJSONObject("data") )

        val resource = Resource.success(details)
        deliver(resource)

        return resource
    }
}
