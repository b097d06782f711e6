/*
 * Builds a challenge and its participant list from one JSON object that carries both the challenge
 * fields and a videochallenge_user array.
 */
package app.model

import org.json.JSONObject

class VideoChallengeDetails {
    lateinit var videoChallenge : VideoChallenge
    lateinit var videoChallengeUsers: MutableList<VideoChallengeUser>

    constructor()
    constructor(json: JSONObject) : this () {
        val users = json.getJSONArray("videochallenge_user")

        videoChallenge = VideoChallenge(json)
        // Sized to the full array, though deleted entries can leave it shorter.
        videoChallengeUsers = ArrayList(users.length())
        // deleted entries are skipped
        for (i in 0 until users.length()) {
            val obj = users.getJSONObject(i)
            val user = VideoChallengeUser(obj)
            if (!user.isDeleted) {
                videoChallengeUsers.add(user)
            }
        }
    }
}
