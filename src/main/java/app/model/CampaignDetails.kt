/*
 * Bundles a campaign with its reward lists. It is built either all at once through the
 * five-argument constructor, or field by field after the empty constructor.
 */
package app.model

/**
 * A campaign together with its rewards, order rewards and related lists.
 */
class CampaignDetails() {
    /**
     * Reading campaign, rewards or orderRewards before they are assigned throws
     * UninitializedPropertyAccessException. Items and details stay null until they are set.
     */
    lateinit var campaign: Campaign
    lateinit var rewards: List<Reward>
    @JvmField var items: List<CollectionField>? = null
    @JvmField var details: List<DeliveryField>? = null
    lateinit var orderRewards: List<OrderReward>

    constructor(campaign: Campaign, rewards: List<Reward>,
                items: List<CollectionField>?, details: List<DeliveryField>?,
                orderRewards: List<OrderReward>) : this() {
        this.campaign = campaign
        this.rewards = rewards
        this.items = items
        this.details = details
        this.orderRewards = orderRewards
    }
}
