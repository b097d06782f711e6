/*
 * Carries one redeemed code and lets Android pass it between components as a Parcelable.
 * writeToParcel writes the seven fields in a fixed order, and RedeemedPromoCodeCreator reads them
 * back in that same order, so the two must always change together. equals and hashCode give value
 * semantics over all seven fields.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A reference code which points at a reward for a participant.
 */
class RedeemedPromoCode(@JvmField val id: Int, @JvmField val campaignId: Int, @JvmField val used: Boolean,
                        @JvmField val code: String, @JvmField val rewardId: Int,
                        @JvmField val usedAt: String?, @JvmField val createdAt: String?) : Parcelable {
    /**
     * The Boolean used is written with writeInt, so it is stored as 1 or 0. usedAt and createdAt
     * may be written as null strings.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(campaignId)
        parcel.writeInt(if (used) 1 else 0)
        parcel.writeString(code)
        parcel.writeInt(rewardId)
        parcel.writeString(usedAt)
        parcel.writeString(createdAt)
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    class RedeemedPromoCodeCreator : Parcelable.Creator<RedeemedPromoCode> {
        /**
         * Reads id and campaignId, then the used flag, where any nonzero Int counts as true, then
         * code, rewardId, usedAt and createdAt.
         */
        override fun createFromParcel(parcel: Parcel): RedeemedPromoCode {
            return RedeemedPromoCode(parcel.readInt(), parcel.readInt(),
                    (parcel.readInt() != 0), parcel.readString(),
                    parcel.readInt(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<RedeemedPromoCode?> {
            return arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RedeemedPromoCode) return false

        if (id != other.id) return false
        if (campaignId != other.campaignId) return false
        if (used != other.used) return false
        if (code != other.code) return false
        if (rewardId != other.rewardId) return false
        if (usedAt != other.usedAt) return false
        if (createdAt != other.createdAt) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + campaignId
        result = 31 * result + (if (used) 1 else 0)
        result = 31 * result + code.hashCode()
        result = 31 * result + rewardId
        result = 31 * result + (usedAt?.hashCode() ?: 0)
        result = 31 * result + (createdAt?.hashCode() ?: 0)
        return result
    }


    override fun toString(): String {
        return "RedeemedPromoCode(id=$id, campaignId=$campaignId, used=$used, code=$code, rewardId=$rewardId, usedAt=$usedAt, createdAt=$createdAt)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RedeemedPromoCode> = RedeemedPromoCodeCreator()
    }
}
