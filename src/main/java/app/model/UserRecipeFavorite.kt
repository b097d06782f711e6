/*
 * Pairs a recipe id with a boolean action flag.
 */
package app.model

data class UserRecipeFavorite(
  @JvmField val recipeId: Int,
  @JvmField val action: Boolean
)
