/*
 * Places a reward order by POSTing the reward id and the recipient's contact details as JSON, and
 * reports the outcome as a map of strings. On success the map holds the server's "message", and
 * for rewards with a limited stock the local remaining count is lowered. On failure it holds
 * per-field validation messages keyed by field name. Both paths pass their Resource to deliver
 * before returning it.
 */
package app.network.request

import app.model.Reward
import app.repository.Resource
import co.selrovio.tastly.repository.database.TastlyDatabase
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject

/**
 * This request is responsible to order reward and handling the response.
 */
class OrderRewardRequest(val reward: Reward, val type: String, val firstName: String,
                         val lastName: String, val phone: String, val address: String,
                         val email: String?, val city: String?, val idNumber: String,
                         val collectionCenterId: Int?) : AuthenticatedRequest<HashMap<String, String>>() {

    override fun buildRequest(): Request {
        // Populates the JSON request params
        val params = JSONObject()
                .put("reward_id", reward.id)
                .put("type", type)
                .put("first_name", firstName)
                .put("last_name", lastName)
                .put("phone_number", phone)
                .put("address", address)
                .put("id_number", idNumber)
        // Optional values are added only when non-null, so the server sees the key absent rather
        // than a JSON null.
        if (email != null) { params.put("email", email) }
        if (city != null) { params.put("city", city) }
        if (collectionCenterId != null) { params.put("collection_center_id", collectionCenterId) }

        // Yeah! Builds this request!
        requestBuilder = Request.Builder()
                .url("https://api.recipes.example/alpha/v2/user/loyalty/orderreward")
                .method("POST", RequestBody.create(jsonMediaType, params.toString()))
        return super.buildRequest()
    }

    override fun handleFailure(response: Response?, message: String?, error: Exception?): Resource<HashMap<String, String>> {
        val fieldsError = HashMap<String, String>()
        // Process the response already retrieved from the API request
        var responseMessage = message
        // If any step of this parse throws, such as a non-JSON body or a missing "data" object,
        // the exception is printed and the incoming message is kept. Fields parsed before the
        // failure stay in the map.
        if (response != null) {
            try {
                // Tries to retrieve fields error
                val json = JSONObject(response.body?.string())
                if (json.has("data") && json.getJSONObject("data").has("fields")) {
                    val fields = json.getJSONObject("data").getJSONObject("fields")
                    for (key in fields.keys()) {
                        // Only the first message of each field's array is kept, e.g. {"email":
                        // ["invalid", "taken"]} yields email -> invalid.
                        fieldsError[key] = fields.getJSONArray(key).getString(0)
                    }
                }
                // Picks the right message
                responseMessage = json.getJSONObject("data").getString("message")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return Resource.error(error, responseMessage, fieldsError).also {
            deliver(it)
        }
    }

    override fun parseResponse(response: Response): Resource<HashMap<String, String>> {
        // Stock is decremented in the database only when remainingRewards is not -1. For example,
        // 3 is written as 2, based on the value held by this Reward object rather than a fresh
        // read.
        if (reward.remainingRewards != -1) {
            // If there are limited rewards left in stock, decrements this number in DB
            TastlyDatabase.instance.campaignDao().updateRewardRemainingRewards(reward.id, reward.remainingRewards - 1)
        }

        val result = HashMap<String, String>()
        val messageSuccess = JSONObject(response.body?.string()).getJSONObject("data").getString("message")
        result["message"] = messageSuccess
        return Resource.success(result).also {
            deliver(it)
        }
    }
}
