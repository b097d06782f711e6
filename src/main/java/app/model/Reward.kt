/*
 * Models a campaign reward, built either from a JSON object or from a Parcel, and compared by
 * value over all twelve fields. The JSON constructor takes campaignId and ticketNumber from the
 * caller and every other field from the object. writeToParcel and RewardCreator must keep the same
 * field order, so that a round trip rebuilds an equal Reward.
 */
package app.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject

/**
 * A reward which a participant can win in a campaign.
 */
class Reward(@JvmField val id: Int, @JvmField val campaignId: Int, @JvmField val name: String, @JvmField val image: Uri,
             @JvmField val points: Int, @JvmField val ticketNumber: Int, @JvmField val remainingRewards: Int,
             @JvmField val hasWonBefore: Boolean, @JvmField val hasDetails: Boolean, @JvmField val description: String?,
             @JvmField val type: String, @JvmField val nextDrawTime: String?) : Parcelable {
    /**
     * The keys id, name, image, points and has_won_before are required, and a missing one throws
     * JSONException. remaining_reward defaults to -1, has_details to false, description to null
     * and type to "default". has_won_before counts as true for any value above 0, so 0 gives false
     * and 2 gives true. isNull is true both when next_draw_date is absent and when it holds JSON
     * null, and either case gives a null nextDrawTime.
     */
    @Throws(JSONException::class)
    constructor(campaignId: Int, json: JSONObject, ticketNumber: Int) : this(json.getInt("id"),
            campaignId, json.getString("name"), Uri.parse(json.getString("image")),
            json.getInt("points"), ticketNumber,
            json.optInt("remaining_reward", -1),
            json.getInt("has_won_before") > 0,
            json.optBoolean("has_details", false),
            json.optString("description", null),
            json.optString("type", "default"),
            if (!json.isNull("next_draw_date")) json.optString("next_draw_date") else null)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(campaignId)
        parcel.writeString(name)
        // The image Uri is written as a Parcelable, so reading it back needs a class loader, which
        // RewardCreator supplies.
        parcel.writeParcelable(image, flags)
        parcel.writeInt(points)
        parcel.writeInt(ticketNumber)
        parcel.writeInt(remainingRewards)
        parcel.writeInt(if (hasWonBefore) 1 else 0)
        parcel.writeInt(if (hasDetails) 1 else 0)
        parcel.writeString(description)
        parcel.writeString(type)
        parcel.writeString(nextDrawTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Reward) return false

        if (id != other.id) return false
        if (campaignId != other.campaignId) return false
        if (name != other.name) return false
        if (image != other.image) return false
        if (points != other.points) return false
        if (ticketNumber != other.ticketNumber) return false
        if (remainingRewards != other.remainingRewards) return false
        if (hasWonBefore != other.hasWonBefore) return false
        if (hasDetails != other.hasDetails) return false
        if (description != other.description) return false
        if (type != other.type) return false
        if (nextDrawTime != other.nextDrawTime) return false

        return true
    }

    /**
     * Folds all twelve fields with the multiplier 31. Booleans add 1 or 0, and a null description
     * or nextDrawTime adds 0.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + campaignId
        result = 31 * result + name.hashCode()
        result = 31 * result + image.hashCode()
        result = 31 * result + points
        result = 31 * result + ticketNumber
        result = 31 * result + remainingRewards
        result = 31 * result + (if (hasWonBefore) 1 else 0)
        result = 31 * result + (if (hasDetails) 1 else 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + type.hashCode()
        result = 31 * result + (nextDrawTime?.hashCode() ?: 0)
        return result
    }


    override fun toString(): String {
        return "Reward(id=$id, campaignId=$campaignId, name=$name, image=$image, points=$points, ticketNumber=$ticketNumber, remainingRewards=$remainingRewards, hasWonBefore=$hasWonBefore, hasDetails=$hasDetails, description=$description, type=$type, nextDrawTime=$nextDrawTime)"
    }

    class RewardCreator : Parcelable.Creator<Reward> {
        override fun createFromParcel(parcel: Parcel): Reward {
            // Reads the fields in exactly the order writeToParcel wrote them. The two Boolean
            // reads treat any nonzero Int as true.
            return Reward(parcel.readInt(), parcel.readInt(), parcel.readString(),
                    parcel.readParcelable(Reward::class.java.classLoader),
                    parcel.readInt(), parcel.readInt(),
                    parcel.readInt(), (parcel.readInt() != 0),
                    (parcel.readInt() != 0), parcel.readString(),
                    parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<Reward?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Exposed as a static field named CREATOR, which is where Android looks for a Parcelable's
     * creator.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Reward> = RewardCreator()
    }
}
