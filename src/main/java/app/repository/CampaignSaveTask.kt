/*
 * Replaces the stored campaigns with a freshly fetched list. It empties the campaign, reward-order
 * and collection-field tables, then for each campaign writes the campaign row, rewards, collection
 * fields, delivery fields and reward orders.
 */
package app.repository

import app.model.CampaignDetails
import co.selrovio.tastly.repository.database.TastlyDatabase

internal class CampaignSaveTask(private val campaigns : List<CampaignDetails>)
    : Runnable {

    override fun run() {
        val dao = TastlyDatabase.instance.campaignDao()
        dao.deleteAllCampaigns()
        dao.deleteAllRewardsOrders()
        dao.deleteAllCollectionFields()

        dao.clearRewardsOrders()

        for (details in campaigns) {
            // Old rewards are removed by campaign id just before that campaign's new rewards are
            // inserted.
            dao.deleteRewardsByCampaignId(details.campaign.id)
            dao.insertCampaign(details.campaign)
            dao.insertRewards(details.rewards)
            dao.insertCollectionFields(details.items)
            dao.insertDeliveryFields(details.details)
            dao.insertRewardOrders(details.orderRewards)
        }
    }

}
