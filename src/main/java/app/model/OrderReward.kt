package app.model

data class OrderReward(
  val id: Int,
  val campaignId: Int,
  val rewardId: Int,
  val loyaltyId: Int,
  val firstName: String,
  val lastName: String,
  val city: String,
  val type: String,
  val email: String,
  val collectionCenterAddress: String,
  val address: String,
  val phoneNumber: String,
  val idNumber: String,
  val umcNumber: String,
  val createdAt: String,
  val pickUpOrder: String,
  val redemptionType: String?
)
