/*
 * Fetches the user's loyalty campaigns and turns the response's "data" array into one
 * CampaignDetails per campaign, bundling the Campaign with its rewards, collection fields,
 * delivery fields and past reward orders. parseResponse walks each campaign entry once. It first
 * builds the Campaign so its id can tag every child model, then fills the nested lists. Per-reward
 * ticket counts come from a separate "user_reward_tickets" array and are joined to rewards by
 * reward id through a SparseIntArray. A successful parse is handed to
 * PrizeRequestHelper.cacheResult before it is returned, while failures are logged and return no
 * data.
 */
package app.network.request

import android.net.Uri
import android.util.SparseIntArray
import app.model.Campaign
import app.model.CampaignDetails
import app.model.CollectionField
import app.model.DeliveryField
import app.model.OrderReward
import app.model.Reward
import app.repository.Resource
import co.selrovio.tastly.TastlyApplication
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject

/**
 * This request is responsible for retrieving the list of all campaigns and handling the response.
 */
class CampaignsRequest : AuthenticatedRequest<List<CampaignDetails>>() {

    /**
     * The URL is stored in the inherited requestBuilder before delegating to super.buildRequest(),
     * which returns the Request; no method is set here, so OkHttp's default GET applies.
     */
    override fun buildRequest(): Request {
        requestBuilder = Request.Builder()
                .url("https://api.recipes.example/alpha/v2/user/loyalty")
        return super.buildRequest()
    }

    /**
     * Logs through PrizeRequestHelper and returns an error Resource with null data, so callers get
     * no fallback list from this request.
     */
    override fun handleFailure(response: Response?, message: String?, error: Exception?): Resource<List<CampaignDetails>> {
        PrizeRequestHelper.logFailure(this, message, error)
        return Resource.error(error, message, null)
    }

    /**
     * Keys read with getInt, getString or getJSONArray are required: a missing one throws a
     * JSONException, and a bad date string makes dateFormat.parse throw, so one malformed campaign
     * ends parseResponse with an exception and no partial list is returned.
     */
    override fun parseResponse(response: Response): Resource<List<CampaignDetails>> {
        // Loads all the campaigns available for the user
        val entries = JSONObject(response.body?.string()).getJSONArray("data")
        val result = ArrayList<CampaignDetails>(entries.length())
        for (i in 0 until entries.length()) {
            val entry = entries.getJSONObject(i)
            // code_length is floored at 8: a value of 6 becomes 8, 12 stays 12, and a missing key
            // gives 8. Integer flags such as is_participating, data_entered and
            // has_pending_notifications count as true only when above 0. email_support becomes
            // null when the key is absent or holds JSON null.
            val campaign = Campaign(
                    id = entry.getInt("id"),
                    title = entry.getString("title"),
                    subtitle = entry.getString("subtitle"),
                    imageUrl = Uri.parse(entry.getString("image_url")),
                    codeLength = if (entry.optInt("code_length", 8) >= 8) {
                        entry.optInt("code_length", 8)
                    } else 8,
                    delivery = entry.optBoolean("has_delivery", false),
                    pickup = entry.optBoolean("has_pickup", false),
                    explainerImageUrl = entry.getString("explainer_image_url"),
                    widgetImageUrl = Uri.parse(entry.getString("widget_image_url")),
                    starts = TastlyApplication.dateFormat.parse(entry.getString("starts")),
                    ends = TastlyApplication.dateFormat.parse(entry.getString("ends")),
                    points = entry.getInt("points"),
                    isParticipating = entry.getInt("is_participating") > 0,
                    dataEntered = entry.optInt("data_entered", 0) > 0,
                    emailSupport = if (entry.isNull("email_support")) null
                                   else entry.getString("email_support"),
                    phoneNumber = entry.getString("phone_number"),
                    termsUrl = entry.getString("terms_url"),
                    privacyUrl = entry.getString("privacy_url"),
                    rulesColor = entry.optInt("color_of_rules_page", 1),
                    hasPendingNotification = entry.optInt("has_pending_notifications") > 0
            )
            // Loads collection fields
            val jsonCollectionFields = entry.getJSONArray("collection_fields")
            // Loads delivery fields
            val jsonDeliveryFields = entry.getJSONArray("delivery_fields")

            // Loads the number of tickets used
            val userRewardTicketArray = entry.optJSONArray("user_reward_tickets") ?: JSONArray()

            // Prepare lists
            val collectionFields = ArrayList<CollectionField>(jsonCollectionFields.length())
            val deliveryFields = ArrayList<DeliveryField>(jsonDeliveryFields.length())
            val userRewardTickets = SparseIntArray(userRewardTicketArray.length())

            // Retrieve each model from JSONArray
            for (j in 0 until jsonCollectionFields.length()) {
                collectionFields.add(CollectionField(
                        campaignId = campaign.id,
                        visibleField = jsonCollectionFields.getString(j)
                ))
            }
            for (j in 0 until jsonDeliveryFields.length()) {
                deliveryFields.add(DeliveryField(
                        campaignId = campaign.id,
                        visibleField = jsonDeliveryFields.getString(j)
                ))
            }
            // Each ticket entry maps reward_id to tickets_used; append still works when ids arrive
            // out of order, and a repeated reward_id keeps the later count.
            for (j in 0 until userRewardTicketArray.length()) {
                val userRewardTicketItem = userRewardTicketArray.getJSONObject(j)
                userRewardTickets.append(userRewardTicketItem.getInt("reward_id"), userRewardTicketItem.getInt("tickets_used"))
            }

            // Retrieving rewards
            val jsonRewards = entry.getJSONArray("rewards")
            // Creating reward list
            val rewards = ArrayList<Reward>(jsonRewards.length())
            // Populating
            for (j in 0 until jsonRewards.length()) {
                val jsonRewardsItem = jsonRewards.getJSONObject(j)
                val rewardItemId = jsonRewardsItem.getInt("id")
                // SparseIntArray.get returns 0 for an id with no ticket entry. With
                // user_reward_tickets [{reward_id: 5, tickets_used: 2}], reward 5 gets 2 tickets
                // and reward 7 gets 0, and a missing user_reward_tickets array leaves every reward
                // at 0.
                val tickets = userRewardTickets.get(rewardItemId)
                rewards.add(Reward(campaign.id, jsonRewards.getJSONObject(j), tickets))
            }

            // loyalty_order is required, but every order field except id, reward_id and loyalty_id
            // is read with optString, which yields an empty string when the key is missing.
            val jsonOrders = entry.getJSONArray("loyalty_order")
            val orderRewards = ArrayList<OrderReward>(jsonOrders.length())
            for (o in 0 until jsonOrders.length()) {
                val campId = campaign.id
                // redemption_type comes from the order's nested "reward" object and is null when
                // that object or the key is absent, unlike the other order strings.
                orderRewards.add(OrderReward(
                        id = jsonOrders.getJSONObject(o).getInt("id"),
                        campaignId = campId,
                        rewardId = jsonOrders.getJSONObject(o).getInt("reward_id"),
                        loyaltyId = jsonOrders.getJSONObject(o).getInt("loyalty_id"),
                        firstName = jsonOrders.getJSONObject(o).optString("first_name"),
                        lastName = jsonOrders.getJSONObject(o).optString("last_name"),
                        city = jsonOrders.getJSONObject(o).optString("city"),
                        type = jsonOrders.getJSONObject(o).optString("type"),
                        email = jsonOrders.getJSONObject(o).optString("email"),
                        collectionCenterAddress = jsonOrders.getJSONObject(o).optString("collection_center_address"),
                        address = jsonOrders.getJSONObject(o).optString("address"),
                        phoneNumber = jsonOrders.getJSONObject(o).optString("phone_number"),
                        idNumber = jsonOrders.getJSONObject(o).optString("id_number"),
                        umcNumber = jsonOrders.getJSONObject(o).optString("umc_number"),
                        createdAt = jsonOrders.getJSONObject(o).optString("created_at"),
                        pickUpOrder = jsonOrders.getJSONObject(o).optString("pickup_order"),
                        redemptionType = jsonOrders.getJSONObject(o).optJSONObject("reward")?.optString("redemption_type", null)
                ))
            }

            // Adds the campaign and its lists into a CampaignDetails class and adds it to the result list
            result.add(CampaignDetails(
                    campaign = campaign,
                    rewards = rewards,
                    items = collectionFields,
                    details = deliveryFields,
                    orderRewards = orderRewards
            ))
        }

        // The whole list, even an empty one when "data" is empty, goes to cacheResult before the
        // success Resource is returned.
        PrizeRequestHelper.cacheResult(this, result)
        return Resource.success(result)
    }
}
