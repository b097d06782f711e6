/*
 * Posts an empty JSON body to the pending-notifications endpoint for one campaign, turns the
 * response's data array into MessageReward objects, and clears that campaign's pending flag in the
 * local database. A failure is delivered at once as an error that carries cachedData. A successful
 * parse is delivered only when the database still reports a pending notification, but it is
 * returned to the caller either way.
 */
package app.network.request

import app.model.MessageReward
import app.repository.Resource
import co.selrovio.tastly.repository.database.TastlyDatabase
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject

/**
 * campaignId goes into the URL path, so the default 0 is sent when no id is given.
 */
class PendingNotificationsRequest(var campaignId: Int = 0)
    : AuthenticatedRequest<List<MessageReward>>() {

    override fun buildRequest(): Request {
        // The builder is stored in the inherited requestBuilder field before super.buildRequest()
        // produces the final Request.
        requestBuilder = Request.Builder()
                .url("https://backend.example/alpha/v2/user/loyalty/pending_notifications/$campaignId")
                .post(RequestBody.create(jsonMediaType, "{}"))

        return super.buildRequest()
    }

    override fun handleFailure(response: Response?, message: String?, e: Exception)
            : Resource<List<MessageReward>> {
        val resource = Resource.error(e, message, cachedData)
        deliver(resource)

        return resource
    }

    override fun parseResponse(response: Response): Resource<List<MessageReward>> {
        val json = JSONObject(response.body?.string())
        val rewardsJson = json.getJSONArray("data")

        val rewards = ArrayList<MessageReward>()
        val total = rewardsJson.length()
        for( i in 0 until total ) {
            val rewardJson = rewardsJson.getJSONObject(i)
            val reward = MessageReward(rewardJson)
            rewards.add(reward)
        }

        val resource = Resource.success(rewards.toList())

        // Locking on the class object makes the pending check and the flag reset one step across
        // all instances, so two concurrent requests cannot both see the flag set and both deliver.
        synchronized(PendingNotificationsRequest::class.java) {
            val campaignDao = TastlyDatabase.instance.campaignDao()
            if( campaignDao.hasPendingNotification() ) {
                TastlyDatabase.instance.campaignDao().updateCampaignPendingNotification(campaignId, false)
                
                deliver(resource)
            }
        }

        return resource
    }
}
