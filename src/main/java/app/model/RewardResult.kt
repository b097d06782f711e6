/*
 * Sixteen named reward outcomes that callers branch on.
 */
package app.model

enum class RewardResult {
  IncorrectCode,
  NewCode,
  EnterPrize,
  Success,
  NotEnoughCodes,
  RewardWin,
  DeliveryType,
  PromoCodeReward,
  PromoCodeWin,
  NewCollectiveCode,
  SecondRewardWin,
  NewCodeCollective,
  RateMeEnjoy,
  RateMeStore,
  RateMeFeedback,
  PrizeLimit,
}
