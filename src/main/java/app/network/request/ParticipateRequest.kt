/*
 * Enrolls the user in the loyalty program whose id is appended to the URL, sending an empty JSON
 * object as the POST body. On success the campaign is marked as participating in the local
 * database and true is returned. On failure false is returned, and both outcomes are passed to
 * deliver.
 */
package app.network.request

import app.repository.Resource
import co.selrovio.tastly.repository.database.TastlyDatabase
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

/**
 * This request is responsible to participate to a loyalty program and handling the response.
 */
class ParticipateRequest(val loyaltyId: Int) : AuthenticatedRequest<Boolean>() {

    override fun buildRequest(): Request {
        requestBuilder = Request.Builder()
                .url("https://api.recipes.example/alpha/v2/user/loyalty/participate/" + loyaltyId)
                .method("POST", RequestBody.create(jsonMediaType, "{}"))
        return super.buildRequest()
    }

    override fun handleFailure(response: Response?, message: String?, error: Exception?): Resource<Boolean> {
        return Resource.error(error, message, false).also {
            deliver(it)
        }
    }

    override fun parseResponse(response: Response): Resource<Boolean> {
        // Updates the participation status in database
        TastlyDatabase.instance.campaignDao().updateCampaignParticipation(loyaltyId, true)

        return Resource.success(true).also {
            deliver(it)
        }
    }
}
