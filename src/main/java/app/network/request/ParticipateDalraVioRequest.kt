/*
 * Submits a code to the dalravio participate endpoint as a JSON object with a single code field.
 * It delivers and returns the number of codes the user has entered so far.
 */
package app.network.request

import app.repository.Resource
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

class ParticipateDalraVioRequest(val code: String) : AuthenticatedRequest<Int>() {

    override fun buildRequest(): Request {
        val json = JSONObject().apply {
            put("code", code)
        }

        val rb = Request.Builder()
        rb.url("https://api.recipes.example/alpha/v2/dalravio/participate")
        rb.post(json.toString().toRequestBody(jsonMediaType))
        requestBuilder = rb
        return super.buildRequest()
    }

    override fun parseResponse(response: Response): Resource<Int> {
        val body = JSONObject(response.body?.string())
        val jsonData = body.getJSONObject("data")
        val r = Resource.success(jsonData.getInt("number_of_codes_entered"))
        deliver(r)
        return r
    }

    override fun handleFailure(response: Response?, message: String?, e: Exception?): Resource<Int> {
        // The server's data.message is preferred. The given message is used when there is no
        // response or the body can't be read that way.
        val msg = try{
            if (response != null)
                JSONObject(response.body?.string()).getJSONObject("data").getString("message") else message
        }catch(e: Exception){
            message
        }

        // The error carries 0 as its data.
        val r = Resource.error<Int>(e, msg, 0)
        deliver(r)
        return r
    }
}
