/*
 * Holds a news item built from a JSON record, passed between Android components as a Parcelable
 * and compared in lists through a DiffUtil callback. The JSON constructor, writeToParcel and the
 * creator must agree on field order. Dates travel through the parcel as serialized Date objects.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable
import androidx.recyclerview.widget.DiffUtil
import co.selrovio.tastly.TastlyApplication
import org.json.JSONObject
import java.util.Date

data class News
(
    @JvmField val id: Int,
    @JvmField val title: String,
    @JvmField val subtitle: String?,
    @JvmField val details: String?,
    @JvmField val mainImageUrl: String?,
    @JvmField val detailsImageUrl: String?,
    @JvmField val detailsVideoUrl: String?,
    @JvmField val socialNetworkUrl: String?,
    @JvmField val ctaUrl: String?,
    @JvmField val createdAt: Date,
    @JvmField val updatedAt: Date
): Parcelable {
    // Each optional text field comes through getString, which gives the text "null" for a JSON
    // null; takeIf turns that text into a Kotlin null, so a real "null" string from the server is
    // lost too. Both timestamps use the application's fullDateFormat.
    constructor(json: JSONObject) : this(
    json.getInt("id"),
    json.getString("title"),
    json.getString("subtitle").takeIf { it != "null" },
    json.getString("details").takeIf { it != "null" },
    json.getString("main_image_url").takeIf { it != "null" },
    json.getString("details_image_url").takeIf { it != "null" },
    json.getString("details_video_url").takeIf { it != "null" },
    json.getString("social_network_url").takeIf { it != "null" },
    json.getString("cta_url").takeIf { it != "null" },
    TastlyApplication.fullDateFormat.parse(json.getString("created_at")),
    TastlyApplication.fullDateFormat.parse(json.getString("updated_at")))

    // Fields are written in constructor order, and createFromParcel reads them back by position.
    // Adding or reordering a field needs the same change in both places.
    override fun writeToParcel(parcel: Parcel, p1: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeString(details)
        parcel.writeString(mainImageUrl)
        parcel.writeString(detailsImageUrl)
        parcel.writeString(detailsVideoUrl)
        parcel.writeString(socialNetworkUrl)
        parcel.writeString(ctaUrl)
        parcel.writeSerializable(createdAt)
        parcel.writeSerializable(updatedAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    // Rebuilds a News by reading the parcel in exactly the order writeToParcel wrote it.
    class NewsCreator : Parcelable.Creator<News> {
        override fun createFromParcel(parcel: Parcel): News {
            return News(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as Date,
                parcel.readSerializable() as Date
            )
        }

        override fun newArray(p0: Int): Array<News?> {
            return arrayOfNulls(p0)
        }
    }

    companion object {
        /**
         * Android finds the creator through this static CREATOR field, which JvmField exposes.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<News> = NewsCreator()

        /**
         * Items match by id alone, while contents compare every field through data-class equality.
         * So an item with id 7 whose title changed counts as the same item with changed contents
         * and is rebound rather than re-inserted.
         */
        @JvmField
        val diffCallback: DiffUtil.ItemCallback<News> = object : DiffUtil.ItemCallback<News>() {
            override fun areContentsTheSame(oldItem: News, newItem: News): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: News, newItem: News): Boolean {
                return oldItem.id == newItem.id
            }
        }
    }
}
