/*
 * Represents a shopping list that can travel in a Parcel. It has a local id and a separate
 * serverId, with value equality over all five fields. writeToParcel and ShoppingListCreator share
 * one field order.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

class ShoppingList(@JvmField val id: Int, @JvmField val serverId: Int, @JvmField val name: String,
                   @JvmField val pinned: Boolean, @JvmField val isDeleted: Boolean) : Parcelable {
    /**
     * Builds a list with serverId -1 that is neither pinned nor deleted.
     */
    constructor(id: Int, name: String) : this(id, -1, name, false, false)

    /**
     * The order is id, serverId, name, pinned, isDeleted, with each flag stored as 1 or 0.
     * createFromParcel must read the fields in that same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(serverId)
        parcel.writeString(name)
        parcel.writeInt(if (pinned) 1 else 0)
        parcel.writeInt(if (isDeleted) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShoppingList) return false

        if (id != other.id) return false
        if (serverId != other.serverId) return false
        if (name != other.name) return false
        if (pinned != other.pinned) return false
        if (isDeleted != other.isDeleted) return false

        return true
    }

    /**
     * For id 1 and serverId -1, the first step gives 31 * 1 + (-1) = 30 before the name's hash is
     * folded in.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + serverId
        result = 31 * result + name.hashCode()
        result = 31 * result + (if (pinned) 1 else 0)
        result = 31 * result + (if (isDeleted) 1 else 0)
        return result
    }


    override fun toString(): String {
        return "ShoppingList(id=$id, serverId=$serverId, name=$name, pinned=$pinned, isDeleted=$isDeleted)"
    }

    class ShoppingListCreator : Parcelable.Creator<ShoppingList> {
        override fun createFromParcel(parcel: Parcel): ShoppingList {
            return ShoppingList(parcel.readInt(), parcel.readInt(), parcel.readString(),
                    (parcel.readInt() != 0), (parcel.readInt() != 0))
        }

        override fun newArray(size: Int): Array<ShoppingList?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShoppingList> = ShoppingListCreator()
    }
}
