/*
 * Bundles a digital prizes setup with reward and redeemed promo code lists. Reading a lateinit
 * property before assignment throws UninitializedPropertyAccessException.
 */
package app.model

class RewardsData() {
    lateinit var digitalPrizes: DigitalPrizes
    lateinit var rewards: List<Reward>
    lateinit var redeemedPromoCodes: List<RedeemedPromoCode>

    /**
     * Assigns all three properties, so an instance built this way is fully readable.
     */
    constructor(
        digitalPrizes: DigitalPrizes,
        rewards: List<Reward>,
        redeemedPromoCodes: List<RedeemedPromoCode>
    ) : this() {
        this.digitalPrizes = digitalPrizes
        this.rewards = rewards
        this.redeemedPromoCodes = redeemedPromoCodes
    }
}
