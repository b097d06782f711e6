/*
 * Holds one campaign's data as read-only fields that Java code reads through @JvmField, and gives
 * the class value semantics. equals compares all twenty fields in declaration order. hashCode
 * folds the same fields with the multiplier 31, so campaigns that are equal also hash alike.
 * toString prints each field by name. The three-argument constructor fills every field it does not
 * take with null, 0 or false.
 */
package app.model

import android.net.Uri
import java.util.Date

class Campaign(@JvmField val id: Int, @JvmField val title: String, @JvmField val subtitle: String?, @JvmField val imageUrl: Uri?,
               @JvmField val codeLength: Int, @JvmField val delivery: Boolean, @JvmField val pickup: Boolean,
               @JvmField val explainerImageUrl: String?, @JvmField val widgetImageUrl: Uri?,
               @JvmField val starts: Date?, @JvmField val ends: Date?,
               @JvmField val points: Int, @JvmField val isParticipating: Boolean, @JvmField val dataEntered: Boolean,
               @JvmField val emailSupport: String?, @JvmField val phoneNumber: String?, @JvmField val termsUrl: String?,
               @JvmField val privacyUrl: String?, @JvmField val rulesColor: Int, @JvmField val hasPendingNotification: Boolean) {
    /** The campaign a signed-out user sees in the loyalty widget (LoyaltySection): its id, title and widget image. */
    constructor(id: Int, title: String, widgetImageUrl: Uri?) : this(id, title, null, null, 0, false, false, null,
            widgetImageUrl, null, null, 0, false, false, null, null, null, null, 0, false)

    /**
     * Two campaigns are equal only when every field matches. String, Uri and Date values are
     * compared with their own equals, so two Date objects for the same instant count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Campaign) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (imageUrl != other.imageUrl) return false
        if (codeLength != other.codeLength) return false
        if (delivery != other.delivery) return false
        if (pickup != other.pickup) return false
        if (explainerImageUrl != other.explainerImageUrl) return false
        if (widgetImageUrl != other.widgetImageUrl) return false
        if (starts != other.starts) return false
        if (ends != other.ends) return false
        if (points != other.points) return false
        if (isParticipating != other.isParticipating) return false
        if (dataEntered != other.dataEntered) return false
        if (emailSupport != other.emailSupport) return false
        if (phoneNumber != other.phoneNumber) return false
        if (termsUrl != other.termsUrl) return false
        if (privacyUrl != other.privacyUrl) return false
        if (rulesColor != other.rulesColor) return false
        if (hasPendingNotification != other.hasPendingNotification) return false

        return true
    }

    /**
     * Starts from id, then for each later field multiplies the running result by 31 and adds that
     * field's hash. A null field adds 0, and a Boolean adds 1 for true and 0 for false. For
     * example, id 1 followed by a title hashing to 97 gives 31 * 1 + 97 = 128 before codeLength
     * and the rest are folded in. Int overflow wraps around, which is harmless for a hash. Any
     * field added to the class must go into equals, hashCode and toString together.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + title.hashCode()
        result = 31 * result + (subtitle?.hashCode() ?: 0)
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + codeLength
        result = 31 * result + (if (delivery) 1 else 0)
        result = 31 * result + (if (pickup) 1 else 0)
        result = 31 * result + (explainerImageUrl?.hashCode() ?: 0)
        result = 31 * result + (widgetImageUrl?.hashCode() ?: 0)
        result = 31 * result + (starts?.hashCode() ?: 0)
        result = 31 * result + (ends?.hashCode() ?: 0)
        result = 31 * result + points
        result = 31 * result + (if (isParticipating) 1 else 0)
        result = 31 * result + (if (dataEntered) 1 else 0)
        result = 31 * result + (emailSupport?.hashCode() ?: 0)
        result = 31 * result + (phoneNumber?.hashCode() ?: 0)
        result = 31 * result + (termsUrl?.hashCode() ?: 0)
        result = 31 * result + (privacyUrl?.hashCode() ?: 0)
        result = 31 * result + rulesColor
        result = 31 * result + (if (hasPendingNotification) 1 else 0)
        return result
    }


    /**
     * Every field is listed, with null fields shown as the word null, and Date and Uri values in
     * their own toString form.
     */
    override fun toString(): String {
        return "Campaign(id=$id, title=$title, subtitle=$subtitle, imageUrl=$imageUrl, codeLength=$codeLength, delivery=$delivery, pickup=$pickup, explainerImageUrl=$explainerImageUrl, widgetImageUrl=$widgetImageUrl, starts=$starts, ends=$ends, points=$points, isParticipating=$isParticipating, dataEntered=$dataEntered, emailSupport=$emailSupport, phoneNumber=$phoneNumber, termsUrl=$termsUrl, privacyUrl=$privacyUrl, rulesColor=$rulesColor, hasPendingNotification=${hasPendingNotification})"
    }
}
