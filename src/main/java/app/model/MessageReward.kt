/*
 * Reads a reward message's type and body from JSON; both keys are required.
 */
package app.model

import org.json.JSONObject

data class MessageReward(
    val type: String,
    val body: String
) {
    constructor(json: JSONObject): this(
        json.getString("type"),
        json.getString("body")
    )
}
