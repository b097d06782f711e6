package app.model

data class DeliveryField(
    val id: Int = 0,
    val campaignId: Int,
    val visibleField: String?
)
