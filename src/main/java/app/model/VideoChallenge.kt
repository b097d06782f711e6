/*
 * Maps one video challenge JSON record onto a data class.
 */
package app.model

import org.json.JSONObject

data class VideoChallenge(
    val id: Int,
    val title: String,
    val subtitle: String,
    val description: String,
    val challengeRules: String,
    val starts: String,
    val ends: String,
    val imageUrl: String,
    val videoUrl: String,
    val countryId: Int,
    val isDeleted: Boolean,
    val isEnabled: Boolean
) {
    /**
     * Every key is required. is_deleted and is_enabled arrive as integers where any positive value
     * means true, so 0 or -1 gives false; starts and ends stay unparsed strings.
     */
    constructor(json: JSONObject): this (
        json.getInt("id"),
        json.getString("title"),
        json.getString("subtitle"),
        json.getString("description"),
        json.getString("challenge_rules"),
        json.getString("starts"),
        json.getString("ends"),
        json.getString("image_url"),
        json.getString("video_url"),
        json.getInt("country_id"),
        json.getInt("is_deleted") > 0,
        json.getInt("is_enabled") > 0
    )
}
