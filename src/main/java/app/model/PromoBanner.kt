/*
 * Holds a promo banner's id, title and an optional list of integer ids.
 */
package app.model

data class PromoBanner(
  @JvmField val id: Int,
  @JvmField val title: String,
  @JvmField val listId: List<Int>?
)
