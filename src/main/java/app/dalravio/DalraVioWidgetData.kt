/*
 * Holds one widget's fields and builds them from JSON, taking id, name and image_url from the top
 * level and three values from the first entry of source.data.
 */
package app.dalravio

import org.json.JSONObject

data class DalraVioWidgetData (
    val id : Int,
    val name : String,
    val imageUrl: String,
    val description: String,
    val percentCompleted : Int,
    val codeLength: Int
) {
    companion object {
        /**
         * A missing id, name, image_url, source or data throws JSONException.
         */
        fun fromJson(json: JSONObject): DalraVioWidgetData {
            val id = json.getInt("id")
            val name = json.getString("name")
            val imageUrl = json.getString("image_url")
            // If data is empty or its first element is not an object, these fall back to an empty
            // description, 0 percent and code length 8.
            val description = json.getJSONObject("source").getJSONArray("data")?.optJSONObject(0)?.optString("description", "") ?: ""
            val percentCompleted = json.getJSONObject("source").getJSONArray("data")?.optJSONObject(0)?.optInt("perc_completed", 0) ?: 0
            val codeLength = json.getJSONObject("source").getJSONArray("data")?.optJSONObject(0)?.optInt("code_length", 8) ?: 8

            return DalraVioWidgetData(id, name, imageUrl, description, percentCompleted, codeLength)
        }
    }
}
