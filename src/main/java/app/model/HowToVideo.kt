/*
 * A titled video with image and video URLs and a howToId value.
 */
package app.model

data class HowToVideo(
  @JvmField val id: Int,
  @JvmField val title: String,
  @JvmField val imageUrl: String,
  @JvmField val videoUrl: String,
  @JvmField val howToId: Int
)
