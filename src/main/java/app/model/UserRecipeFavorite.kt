package app.model

data class UserRecipeFavorite(
  val recipeId: Int,
  val action: Boolean
)
