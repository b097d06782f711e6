package app.model

data class HowToVideo(
  val id: Int,
  val title: String,
  val imageUrl: String,
  val videoUrl: String,
  val howToId: Int
)
