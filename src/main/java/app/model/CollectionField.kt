package app.model

data class CollectionField(
        val id: Int = 0,
        val campaignId: Int,
        val visibleField: String?
)
