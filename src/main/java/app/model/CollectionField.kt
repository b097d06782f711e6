/*
 * Holds a campaign id with an optional visible field string; id defaults to zero.
 */
package app.model

data class CollectionField(
        @JvmField val id: Int = 0,
        @JvmField val campaignId: Int,
        @JvmField val visibleField: String?
)
