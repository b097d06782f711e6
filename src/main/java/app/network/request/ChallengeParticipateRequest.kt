/*
 * Sends one entry for the challenge given by challengeId. The entry is a JSON body holding the
 * comment and the image as a JPEG data URI. Any JSON object reply counts as success and is
 * delivered as true; failures are delivered with false.
 */
package app.network.request

import app.repository.Resource
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

class ChallengeParticipateRequest : AuthenticatedRequest<Boolean>() {
    var comment: String? = null
    /**
     * Interpolated into the URL path when the request is built, so it has to be assigned first;
     * otherwise -1 is sent as is.
     */
    var challengeId = -1

    /**
     * Base64 encoded representation of the image
     */
    var imageData: String? = null

    override fun buildRequest(): Request {
        val json = JSONObject()
        // org.json drops the key when the value is null, so a missing comment is simply left out
        // of the body.
        json.put("comment", comment)
        // The prefix is added here, so imageData must hold only the bare base64 text.
        json.put("image_data", "data:image/jpeg;base64,$imageData")

        requestBuilder = Request.Builder()
            .url("https://api.tastly.cooking/alpha/v2/videochallenge/participate/$challengeId")
            .post(json.toString().toRequestBody(jsonMediaType))
        return super.buildRequest()
    }

    override fun parseResponse(response: Response): Resource<Boolean> {
        // Parsed only so that a body that is not a JSON object throws; the parsed object is
        // discarded.
        JSONObject(response.body?.string())


        val resource = Resource.success(true)
        deliver(resource)
        return resource
    }


    override fun handleFailure(response: Response, message: String, exception: Exception?): Resource<Boolean> {
        val resource = Resource.error(exception, message, false)
        deliver(resource)
        return resource
    }
}
