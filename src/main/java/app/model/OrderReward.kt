/*
 * Holds one reward order's campaign, reward and loyalty ids with the recipient's contact and
 * pickup details; every field is immutable, and only redemptionType may be null.
 */
package app.model

data class OrderReward(
  @JvmField val id: Int,
  @JvmField val campaignId: Int,
  @JvmField val rewardId: Int,
  @JvmField val loyaltyId: Int,
  @JvmField val firstName: String,
  @JvmField val lastName: String,
  @JvmField val city: String,
  @JvmField val type: String,
  @JvmField val email: String,
  @JvmField val collectionCenterAddress: String,
  @JvmField val address: String,
  @JvmField val phoneNumber: String,
  @JvmField val idNumber: String,
  @JvmField val umcNumber: String,
  @JvmField val createdAt: String,
  @JvmField val pickUpOrder: String,
  @JvmField val redemptionType: String?
)
