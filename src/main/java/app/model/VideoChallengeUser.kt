/*
 * Maps one challenge entry JSON record, taking the poster's name from a nested user object.
 */
package app.model

import org.json.JSONObject

data class VideoChallengeUser(
    val id: Int,
    val videoChallengeId: Int,
    val userId: Int,
    val comment: String,
    val isDeleted: Boolean,
    val imageUrl: String,
    val created: String,
    val firstName: String,
    val lastName: String
) {
    /**
     * is_deleted is true for any positive integer, and created_at is kept as an unparsed string.
     */
    constructor(json: JSONObject) : this (
        json.getInt("id"),
        json.getInt("videochallenge_id"),
        json.getInt("user_id"),
        json.getString("comment"),
        json.getInt("is_deleted") > 0,
        json.getString("image_url"),
        json.getString("created_at"),
        json.getJSONObject("user").getString("first_name"),
        json.getJSONObject("user").getString("last_name")
    )
}
