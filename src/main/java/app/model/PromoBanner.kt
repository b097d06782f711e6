package app.model

data class PromoBanner(
  val id: Int,
  val title: String,
  val listId: List<Int>?
)
