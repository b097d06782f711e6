/*
 * Holds a video challenge's title and image URL, read from the JSON keys name and image_url.
 */
package app.dalravio

import org.json.JSONObject

data class VideoChallengeWidgetData(
        val title: String,
        val url: String
) {

    constructor(json: JSONObject) : this(
            title = json.getString("name"),
            url = json.getString("image_url"))

}
