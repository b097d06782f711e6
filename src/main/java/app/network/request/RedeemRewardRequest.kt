/*
 * Redeems a loyalty reward by posting an empty JSON object to that reward's endpoint. On success
 * it updates the local database, raising the reward's ticket number by one and lowering the
 * campaign's points by the reward's cost. On failure it prefers the server's own message when the
 * response body can be read.
 */
package app.network.request

import app.model.Reward
import app.repository.Resource
import co.selrovio.tastly.repository.database.TastlyDatabase
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

class RedeemRewardRequest(val reward: Reward) : AuthenticatedRequest<Reward>() {

    override fun buildRequest(): Request {
        val rb = Request.Builder()
        rb.url("https://api.recipes.example/alpha/v2/user/loyalty/reward/${reward.id}")
        rb.post("{}".toRequestBody(jsonMediaType))
        requestBuilder = rb
        return super.buildRequest()
    }

    override fun parseResponse(response: Response): Resource<Reward> {
        val body = JSONObject(response.body?.string())
        val jsonData = body.getJSONObject("data")

        jsonData.getInt("user_total_tickets")
        val db = TastlyDatabase.getInstance()
        // Both writes run in one transaction, so the ticket count and campaign points change
        // together or not at all.
        db.runInTransaction(Runnable {
            db.campaignDao().updateRewardTicketNumber(reward.id, reward.ticketNumber + 1)
            // Update the user points
            val campaign = db.campaignDao().getCampaign(reward.campaignId)!!
            // For example, a campaign at 500 points and a reward costing 200 leave 300.
            db.campaignDao().updateCampaignPoints(reward.campaignId, campaign.points - reward.points)
        })
        val r = Resource.success(reward)
        deliver(r)
        return r
    }

    override fun handleFailure(response: Response?, message: String?, e: Exception?): Resource<Reward> {
        // A readable data.message from the response body wins; a missing response or any parse
        // error falls back to the given message.
        val msg = if (response != null) {
            try {
                val json = JSONObject(response.body?.string())
                val data = json.getJSONObject("data")
                data.getString("message")
            } catch (ex: Exception) {
                message
            }
        }else{
            message
        }

        // The error still carries the reward that was requested.
        val r = Resource.error<Reward>(e, msg, reward)
        deliver(r)
        return r
    }
}
