/*
 * Holds a promo widget's name, image URL and target URL, built directly or from a JSON object.
 */
package app.dalravio

import org.json.JSONObject

data class PhotoAndWebWidgetData(
    val name: String,
    val imageUrl: String,
    val url: String
) {

    /**
     * Throws a JSONException if any key, or the nested source object, is missing.
     */
    constructor(item: JSONObject): this(
        name = item.getString("name"),
        imageUrl = item.getString("image_url"),
        url = item.getJSONObject("source").getString("data")
    )

    override fun toString(): String {
        return "PhotoAndWebWidget(title="+ name +", image_url="+ imageUrl +", url="+ url +")"
        }
}
