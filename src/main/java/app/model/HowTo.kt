/*
 * A how-to entry's id and title, also readable from JSON.
 */
package app.model

import org.json.JSONObject

data class HowTo(
  @JvmField val id: Int,
  @JvmField val title: String
) {
  /**
   * Requires the "id" and "title" keys, or it throws.
   */
  constructor(jsonObject: JSONObject) : this(
    jsonObject.getInt("id"),
    jsonObject.getString("title")
  )
}
