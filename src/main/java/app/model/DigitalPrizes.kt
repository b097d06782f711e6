package app.model

import java.util.Date

data class DigitalPrizes(
  val id: Int,
  val starts: Date?,
  val ends: Date?,
  val imageUrl: String,
  val widgetImageUrl: String,
  val points: Int,
  val explainerImageUrl: String,
  val isParticipating: Boolean,
  val emailSupport: String?,
  val phoneNumber: String?,
  val termsUrl: String?,
  val privacyUrl: String?,
  val rulesColor: Int,
  val codeLength: Int
)
