package app.network.request

import app.repository.Resource
import co.selrovio.tastly.TastlyApplication
import co.selrovio.tastly.repository.database.TastlyDatabase
import app.core2.AppPreferences as PrefManager
import com.obmeren.sdk.bscanner.promocode.PromoCodeListener
import com.obmeren.sdk.bscanner.promocode.model.PromoCodeResponse
import okhttp3.FormBody
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

/**
 * This request is responsible to redeem a code and handling the response.
 */
class RedeemRequest(val app: TastlyApplication, val code: String) : AuthenticatedRequest<Int>() {

    override fun buildRequest(): Request {
        val params = FormBody.Builder()
                .add("code", code)
                .build()
        requestBuilder = Request.Builder()
                .url("https://api.recipes.example/alpha/v2/user/loyalty/redeem")
                .method("POST", params)
        return super.buildRequest()
    }

    override fun handleFailure(response: Response?, message: String?, error: Exception?): Resource<Int> {
        // Tries to retrieve server error message
        var messageError: String? = null
        if (response != null) {
            try {
                // Tries to retrieve this message in the API response
                val json = JSONObject(response.body?.string())
                messageError = json.getJSONObject("data").getString("message")
            } catch (e: Exception) {
                // Silent error handling: exception here will only lead to a generic error message
            }
        }
        // Delivers a failure anyway: we want to be notified even when there is no error message.
        return Resource.error<Int>(error, messageError, 0).also {
            deliver(it)
        }
    }

    override fun parseResponse(response: Response): Resource<Int> {
        val data = JSONObject(response.body?.string()).getJSONObject("data")
        val updatedCampaignId = data.getInt("loyalty_id")
        val updatedTotalPoints = data.getInt("total_points")
        TastlyDatabase.instance.campaignDao().updateCampaignPointsById(updatedCampaignId, updatedTotalPoints)

        // Lastly, sends the code to the beacon scanner if a beacon was seen in the last 2 hours
        val result = Resource.success<Int>(data.getInt("awarded_points"))
        val appPrefs = PrefManager.getInstance(app)
        val beaconLimitTimestamp = appPrefs.prefs.getLong("pref_beacon_timestamp", 0L)
        if (beaconLimitTimestamp > System.currentTimeMillis() - 7200000) {
            // Sends the code to the beacon
            app.scanner.setPromoCode(code, BeaconPromoListener())
        }

        return result.also {
            deliver(it)
        }
    }

    class BeaconPromoListener : PromoCodeListener {
        override fun onPromoCodeError(p0: String) {
            println("BEACON PROMO CODE ERROR: $p0")
        }

        override fun onPromoCodeSuccess(response: PromoCodeResponse?) {
            println("BEACON PROMO CODE SUCCESS: ${response?.message}")
        }
    }
}
