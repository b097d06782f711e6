package app.dalravio

import org.json.JSONObject

/**
 * @property PromoBannerWidgetData the name, image url and link of a promo banner
 *
 */
data class PromoBannerWidgetData(
    val name: String,
    val imageUrl: String,
    val url: String
) {

    constructor(item: JSONObject): this(
        name = item.getString("name"),
        imageUrl = item.getString("image_url"),
        url = item.getJSONObject("source").getString("data")

    )
    override fun toString(): String {
        return "PromoBannerWidgetData(title="+ name +", image_url="+ imageUrl +", url="+ url +")"
    }
}
