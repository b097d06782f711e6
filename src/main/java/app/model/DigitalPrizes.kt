/*
 * Immutable record of a digital prizes setup: optional start and end dates, image URLs, points, a
 * participation flag, optional support contacts and legal links, a rules colour int and a code
 * length.
 */
package app.model

import java.util.Date

data class DigitalPrizes(
  @JvmField val id: Int,
  @JvmField val starts: Date?,
  @JvmField val ends: Date?,
  @JvmField val imageUrl: String,
  @JvmField val widgetImageUrl: String,
  @JvmField val points: Int,
  @JvmField val explainerImageUrl: String,
  @JvmField val isParticipating: Boolean,
  @JvmField val emailSupport: String?,
  @JvmField val phoneNumber: String?,
  @JvmField val termsUrl: String?,
  @JvmField val privacyUrl: String?,
  @JvmField val rulesColor: Int,
  @JvmField val codeLength: Int
)
