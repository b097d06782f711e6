/*
 * Reward id and name, read from a JSON object's reward_id and reward_name keys.
 */
package app.model

import org.json.JSONObject

data class WinnersReward(
  val id: Int,
  val name: String
) {

  constructor(json: JSONObject) : this(
    json.getInt("reward_id"), json.getString("reward_name")
  )
}
