/*
 * Posts a reward's ID to the order endpoint and turns the reply into a DigitalPrizeCode resource.
 * On success, the returned code is paired with the reward, and the local database deducts the
 * reward's points from its campaign and lowers the reward's remaining count. Both outcomes are
 * passed to deliver before being returned.
 */
package app.network.request

import app.model.Reward
import app.repository.Resource
import co.selrovio.tastly.repository.database.TastlyDatabase
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

class RewardOrderRequest(private val reward : Reward) : AuthenticatedRequest<DigitalPrizeCode>() {

    override fun buildRequest(): Request {
        val data = JSONObject()
        data.put( "reward_id", reward.id )

        // The builder is stored in the inherited field before delegating to the superclass for the
        // final Request.
        requestBuilder = Request.Builder()
                .url("https://backend.example/alpha/v2/digitalprize/orderreward")
                .post(RequestBody.create(ApiRequest.jsonMediaType, data.toString()))

        return super.buildRequest()
    }

    override fun handleFailure( response : Response?, message : String?, e : Exception )
            : Resource<DigitalPrizeCode> {
        // The server's data.message is preferred; if the body is not JSON or lacks that key, the
        // caller's message is used instead.
        val errorMessage = if (response != null) {
            try {
                val json = JSONObject(response.body?.string())
                val data = json.getJSONObject("data")

                data.getString("message")
            } catch (ex: Exception) {
                message
            }
        } else {
            message
        }

        // A failure still carries a DigitalPrizeCode, with an empty code and a null reward.
        return Resource.error(e, errorMessage, DigitalPrizeCode("", null))
                .also(::deliver)
    }

    @Throws(IOException::class, JSONException::class)
    override fun parseResponse(response: Response): Resource<DigitalPrizeCode> {
        val json = JSONObject(response.body?.string())
        val data = json.getJSONObject("data")
        val code = data.getString("reward_code")

        // The transaction groups the points deduction and the remaining-count update, so a
        // campaign at 500 points ordering a 200-point reward ends at 300.
        TastlyDatabase.instance.runInTransaction {
            val rewardsDao = TastlyDatabase.instance.rewardsDao()
            val campaign = rewardsDao.findCampaign(reward.campaignId)

            rewardsDao.updatePoints(reward.campaignId, campaign.points - reward.points)

            val prize = rewardsDao.findReward( reward.id )

            // Decrement the remaining count unless it is -1
            if( prize.remainingRewards != -1 )
                rewardsDao.updateRewardRemaining(reward.id, prize.remainingRewards - 1)
        }

        return Resource.success( DigitalPrizeCode(code, reward) )
            .also(::deliver)
    }
}
