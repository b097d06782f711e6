/*
 * Fetches the winners of one draw and flattens them into a single list of WinnersHolder rows.
 * parseResponse groups each data entry under its WinnersDraw, adding a reward row and then
 * numbered winner rows. It then orders the groups with WinnersDateComparator and puts a draw
 * header row before each group. Both success and failure are passed to deliver before being
 * returned.
 */
package app.network.request

import app.model.Winner
import app.model.WinnersDraw
import app.model.WinnersHolder
import app.model.WinnersReward
import app.repository.Resource
import java.util.TreeMap
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject

class GetWinnersRequest(val drawId: Int) : AuthenticatedRequest<List<WinnersHolder>>() {

    override fun buildRequest(): Request {
        val rb = Request.Builder()
        rb.url("https://api.recipes.example/alpha/v2/user/loyalty/winners/$drawId")
        rb.post("{}".toRequestBody(jsonMediaType))
        requestBuilder = rb
        return super.buildRequest()
    }

    override fun parseResponse(response: Response): Resource<List<WinnersHolder>> {
        val json = JSONObject(response.body?.string())
        val jsonDataArray = json.getJSONArray("data")
        // parse json and split winners and draw and reward parts
        val holders: ArrayList<WinnersHolder> = ArrayList()

        // Entries whose draws are equal as map keys share one list, so their reward and winner
        // rows follow each other under one header.
        val mapped: HashMap<WinnersDraw, ArrayList<WinnersHolder>> = HashMap()
        for (i in 0 until jsonDataArray.length()) {
            val jsonDataItem = jsonDataArray.getJSONObject(i)
            val draw = WinnersDraw(jsonDataArray.getJSONObject(i))
            val reward = WinnersReward(jsonDataArray.getJSONObject(i))
            val rewardHolder = WinnersHolder(draw = null, reward = reward)
            val winnersJson  = jsonDataItem.getJSONArray("winners")
            // Positions start at 1, so the first winner in the array is numbered 1.
            val winners: List<WinnersHolder> = List(winnersJson.length()) { index ->
                WinnersHolder(draw = null, reward = null, winner = Winner(index + 1, winnersJson.getJSONObject(index)))
            }
            if (mapped[draw] == null){
                mapped[draw] = ArrayList()
            }
            mapped[draw]?.run {
                add(rewardHolder)
                addAll(winners)
            }
        }

        // TreeMap treats draws that compare as 0 as one key, so draws with the same formatted end
        // date keep only one of their lists.
        val sortedMapped: TreeMap<WinnersDraw, ArrayList<WinnersHolder>> = TreeMap(WinnersDateComparator)
        sortedMapped.putAll(mapped)

        // For example, two draws, each with one reward and two winners, give 8 rows: header,
        // reward, winner, winner, then the same again.
        sortedMapped.forEach {
            holders.add(WinnersHolder(draw = it.key))
            holders.addAll(it.value)
        }

        val r = Resource.success<List<WinnersHolder>>(holders)
        deliver(r)
        return r
    }

    override fun handleFailure(response: Response?, message: String?, e: Exception?): Resource<List<WinnersHolder>> {
        val r = Resource.error<List<WinnersHolder>>(e, message, null)
        deliver(r)
        return r
    }

}
