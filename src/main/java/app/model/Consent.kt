/*
 * Consent text with its id, built directly or from JSON.
 */
package app.model

import org.json.JSONObject

data class Consent(
    val id: Int,
    val body: String
) {
    /**
     * Throws JSONException when "id" or "body" is missing.
     */
    constructor(jsonObject: JSONObject) : this(
        jsonObject.getInt("id"),
        jsonObject.getString("body")
    )
}
