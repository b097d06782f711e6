package app.terms

import app.model.MessageReward

/** A pending reward message of the campaign (PendingNotificationsRequest) still to be shown on the profile. */
class ProfileShownState(@JvmField val messageReward: MessageReward)
