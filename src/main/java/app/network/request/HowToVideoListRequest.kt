/*
 * POSTs "{}" and turns the response's data array into HowToResponse objects, each holding a HowTo
 * and its videos. Before returning its Resource, each outcome is also reported to the request's
 * resultSink through PrizeRequestHelper.
 */
package app.network.request

import app.model.HowTo
import app.model.HowToResponse
import app.model.HowToVideo
import app.repository.Resource
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject

/**
 * Loads the how-to groups with their videos.
 */
class HowToVideoListRequest : ApiRequest<List<HowToResponse>>() {

    override fun buildRequest(): Request {
        requestBuilder = Request.Builder()
                .url("https://api.recipes.example/alpha/v2/howto")
                .method("POST", RequestBody.create(jsonMediaType, "{}"))
        return super.buildRequest()
    }

    override fun handleFailure(response: Response?, message: String?, error: Exception?): Resource<List<HowToResponse>> {
        // The sink receives the same message the returned Resource carries, and the Resource's
        // data is cachedData rather than an empty list.
        val serverMessage = PrizeRequestHelper.serverMessage(response, message)
        PrizeRequestHelper.notifyError(this, serverMessage, error)
        return Resource.error(error, serverMessage, cachedData)
    }

    override fun parseResponse(response: Response): Resource<List<HowToResponse>> {
        // A body without a "data" array, or a video without an int id or a string title, makes the
        // org.json getters throw. A missing image_url or video_url becomes "" through optString.
        val entries = JSONObject(response.body?.string()).getJSONArray("data")
        val result = ArrayList<HowToResponse>(entries.length())
        for (i in 0 until entries.length()) {
            val entry = entries.getJSONObject(i)
            // HowTo is built from the whole entry object, and its id is then stamped on every
            // video in that entry's list, which links the rows to their group.
            val howTo = HowTo(entry)
            val jsonVideos = entry.getJSONArray("videos")
            val videos = ArrayList<HowToVideo>(jsonVideos.length())
            for (j in 0 until jsonVideos.length()) {
                val video = jsonVideos.getJSONObject(j)
                videos.add(HowToVideo(video.getInt("id"), video.getString("title"), video.optString("image_url"),
                        video.optString("video_url"), howTo.id))
            }
            result.add(HowToResponse(howTo, videos))
        }
        // The sink is notified before the Resource is returned.
        PrizeRequestHelper.notifySuccess(this, result)
        return Resource.success(result)
    }
}
