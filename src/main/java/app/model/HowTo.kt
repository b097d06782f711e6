package app.model

import org.json.JSONObject

data class HowTo(
  val id: Int,
  val title: String
) {
  constructor(jsonObject: JSONObject) : this(
    jsonObject.getInt("id"),
    jsonObject.getString("title")
  )
}
