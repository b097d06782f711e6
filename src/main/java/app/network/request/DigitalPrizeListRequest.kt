/*
 * Sends an authenticated POST with an empty JSON body and turns the answer's "data" array into one
 * RewardsData per campaign: the campaign itself, its rewards and the user's redeemed codes. On
 * success the list goes to PrizeRequestHelper.cacheResult, which passes it to the request's
 * resultSink, and is then returned as a success Resource. On failure the sink's onError is called
 * and an error Resource without data is returned.
 */
package app.network.request

import app.model.DigitalPrizes
import app.model.RedeemedPromoCode
import app.model.Reward
import app.model.RewardsData
import app.repository.Resource
import co.selrovio.tastly.TastlyApplication
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject

/**
 * Loads the digital prize campaigns with their rewards and the promo codes the user has redeemed
 * (the digital-prize twin of CampaignsRequest).
 */
class DigitalPrizeListRequest : AuthenticatedRequest<List<RewardsData>>() {

    /**
     * requestBuilder has to be assigned before super.buildRequest() is called, because the request
     * that call returns is the one sent.
     */
    override fun buildRequest(): Request {
        requestBuilder = Request.Builder()
                .url("https://api.recipes.example/alpha/v2/digitalprize")
                .method("POST", RequestBody.create(jsonMediaType, "{}"))
        return super.buildRequest()
    }

    override fun handleFailure(response: Response?, message: String?, error: Exception?): Resource<List<RewardsData>> {
        PrizeRequestHelper.logFailure(this, message, error)
        return Resource.error(error, message, null)
    }

    override fun parseResponse(response: Response): Resource<List<RewardsData>> {
        // A missing "data", "id", "starts" or "rewards" key makes getJSONArray or getInt throw a
        // JSONException.
        val entries = JSONObject(response.body?.string()).getJSONArray("data")
        val result = ArrayList<RewardsData>(entries.length())
        for (i in 0 until entries.length()) {
            val entry = entries.getJSONObject(i)
            // Optional fields get defaults: 0 points, colour 1 and a code length of 8. The isNull
            // checks turn a JSON null into a Kotlin null, because optString would otherwise return
            // the text "null".
            val prize = DigitalPrizes(
                    entry.getInt("id"),
                    TastlyApplication.dateFormat.parse(entry.getString("starts")),
                    TastlyApplication.dateFormat.parse(entry.getString("ends")),
                    entry.getString("image_url"),
                    entry.getString("widget_image_url"),
                    entry.optInt("points", 0),
                    entry.getString("explainer_image_url"),
                    entry.optInt("is_participating", 0) > 0,
                    if (entry.isNull("email_support")) null else entry.optString("email_support", null),
                    if (entry.isNull("phone_number")) null else entry.optString("phone_number", null),
                    if (entry.isNull("terms_url")) null else entry.optString("terms_url", null),
                    if (entry.isNull("privacy_url")) null else entry.optString("privacy_url", null),
                    entry.optInt("color_of_rules_page", 1),
                    entry.optInt("code_length", 8))
            val jsonRewards = entry.getJSONArray("rewards")
            val rewards = ArrayList<Reward>(jsonRewards.length())
            for (j in 0 until jsonRewards.length()) {
                // Each reward is tied to its campaign's id.
                rewards.add(Reward(prize.id, jsonRewards.getJSONObject(j), 0))
            }
            // "redeemed_promo_codes" may be absent. The loop then runs zero times, so the !! below
            // runs only when the array is there.
            val jsonCodes = entry.optJSONArray("redeemed_promo_codes")
            val codes = ArrayList<RedeemedPromoCode>()
            for (j in 0 until (jsonCodes?.length() ?: 0)) {
                val code = jsonCodes!!.getJSONObject(j)
                codes.add(RedeemedPromoCode(code.getInt("id"), prize.id, code.optInt("used", 0) > 0,
                        code.getString("code"), code.getInt("reward_id"),
                        code.optString("used_at", null), code.optString("created_at", null)))
            }
            result.add(RewardsData(prize, rewards, codes))
        }
        // The sink receives the list before the success Resource is returned.
        PrizeRequestHelper.cacheResult(this, result)
        return Resource.success(result)
    }
}
