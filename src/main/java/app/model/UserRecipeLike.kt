/*
 * Recipe id record. The JSON constructor reads it from "recipe_id" and throws if that key is
 * absent.
 */
package app.model

import org.json.JSONObject

data class UserRecipeLike(
  @JvmField val recipeId: Int
) {
  constructor(jsonObject: JSONObject) : this(
    jsonObject.getInt("recipe_id")
  )
}
