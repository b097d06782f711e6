package app.loyalty.epoxy

import com.coke.tastly.R

// The generated subclasses of the @EpoxyModelClass items (Epoxy's annotation processor does not run here): each
// gives its holder and layout, as Epoxy's `Xxx_` classes do; RewardModel's as well.

class ButtonItem_ : ButtonItem() {
    override fun createNewHolder() = ButtonHolder()
    override fun getDefaultLayout() = R.layout.item_loyalty_button
}

class ContactItem_ : ContactItem() {
    override fun createNewHolder() = ContactHolder()
    override fun getDefaultLayout() = R.layout.item_loyalty_contact
}

class DetailItem_ : DetailItem() {
    override fun createNewHolder() = DetailHolder()
    override fun getDefaultLayout() = R.layout.item_loyalty_detail
}

class ImageItem_ : ImageItem() {
    override fun createNewHolder() = ImageHolder()
    override fun getDefaultLayout() = R.layout.item_loyalty_image
}

class PercentBarModel_ : PercentBarModel() {
    override fun createNewHolder() = ProgressBarHolder()
    override fun getDefaultLayout() = R.layout.item_loyalty_percent
}

class PromotionItem_ : PromotionItem() {
    override fun createNewHolder() = PromotionHolder()
    override fun getDefaultLayout() = R.layout.item_loyalty_promotion
}

/** A draw campaign's reward row: equal only with the same reward, so that new tickets or points rebind it. */
class RewardModel_ : RewardModel() {
    override fun G() = ProductHolder()
    override fun u() = R.layout.item_loyalty_ticket_reward
    override fun equals(other: Any?) = other is RewardModel_ && super.equals(other) && reward == other.reward
    override fun hashCode() = 31 * super.hashCode() + reward.hashCode()
}
