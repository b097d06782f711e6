/*
 * Posts an empty JSON object to the dalravio endpoint and builds a DalraVio from the data object
 * of the reply. A parsed result goes to PrizeRequestHelper.store and a failure to
 * PrizeRequestHelper.logFailure. Unlike the other requests here, neither path calls deliver.
 */
package app.network.request

import app.model.DalraVio
import app.repository.Resource
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

class GetDalraVioRequest : AuthenticatedRequest<DalraVio>() {

    override fun buildRequest(): Request {
        val rb = Request.Builder()
        rb.url("https://api.recipes.example/alpha/v2/dalravio")
        rb.post("{}".toRequestBody(jsonMediaType))
        requestBuilder = rb
        return super.buildRequest()
    }

    override fun parseResponse(response: Response): Resource<DalraVio> {
        val json = JSONObject(response.body?.string())
        val jsonData = json.getJSONObject("data")
        // A null description becomes an empty string and a null perc_completed becomes 0. Codes
        // entered and points come from the first element of user_dalravio_specific, so an empty
        // array gives 0 for both. The array itself must be present, because getJSONArray throws
        // when it is missing.
        val dalraVio = DalraVio(
            jsonData.getInt("id"),
            jsonData.getString("title"),
            jsonData.getString("subtitle"),
            if(!jsonData.isNull("description")) jsonData.getString("description") else "",
            if(!jsonData.isNull("perc_completed")) jsonData.optInt("perc_completed", 0) else 0,
            jsonData.getString("starts"),
            jsonData.getString("ends"),
            jsonData.optString("image_url", null),
            jsonData.optString("widget_image_url"),
            jsonData.getInt("code_length"),
            jsonData.getJSONArray("user_dalravio_specific")?.optJSONObject(0)?.getInt("codes_entered") ?: 0,
            jsonData.getJSONArray("user_dalravio_specific")?.optJSONObject(0)?.getInt("points")?: 0
        )
        PrizeRequestHelper.store(this, dalraVio)
        return Resource.success(dalraVio)
    }

    override fun handleFailure(response: Response?, message: String?, e: Exception?): Resource<DalraVio> {
        PrizeRequestHelper.logFailure(this, message, e)
        // The error carries no DalraVio, only the exception and message.
        return Resource.error(e, message, null)
    }
}
