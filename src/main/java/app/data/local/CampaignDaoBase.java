package app.data.local;

import app.model.Campaign;

/*
 * The campaign DAO's abstract base (written from CampaignDao, which implements these; the other campaign queries the
 * app calls are written on CampaignDao itself).
 */
public abstract class CampaignDaoBase {
    public abstract void deleteAllCampaigns();

    public abstract void deleteAllCollectionFields();

    public abstract void deleteAllRewardsOrders();

    public abstract void deleteRewardsOrders();

    public abstract void deleteRewardsByCampaignId(int campaignId);

    public abstract void insertCampaign(Campaign campaign);

    public abstract void updateCampaignPendingNotification(int campaignId, boolean hasPendingNotification);
}
