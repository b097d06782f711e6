/*
 * Reads the photo rows of one promotion on the disk executor and shows them as a vertical list of
 * square images. The list stays empty until the query returns.
 */
package co.selrovio.tastly.ui.nearbystores

import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core2.AppExecutors
import app.data.local.PromotionPhotosQuery
import app.model.Promotion2
import app.platform.BaseActivity
import co.selrovio.tastly.repository.database.TastlyDatabase
import com.coke.tastly.R
import com.facebook.drawee.view.SimpleDraweeView

/** A promotion's photos (its leaflet pages), one under another; opened with the promotion's id. */
class PromotionPhotosActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_promotion_photos)
        val list = findViewById<RecyclerView>(R.id.list)
        list.layoutManager = LinearLayoutManager(this)

        val query = e.u.k_2.l("SELECT * FROM promotion_photos WHERE promotion_id = ?", 1)
        // Without EXTRA_PROMOTION_ID the id is 0, and the query then asks for the photos of
        // promotion 0.
        query.p(1, intent.getIntExtra(EXTRA_PROMOTION_ID, 0).toLong())
        val executors = AppExecutors.getInstance()
        // Only the query runs on diskIO. Setting the adapter is posted back to mainThread, because
        // RecyclerView has to be touched on the main thread.
        executors.diskIO.execute {
            @Suppress("UNCHECKED_CAST")
            val photos = PromotionPhotosQuery(TastlyDatabase.instance.promotionPhotosDao(), query).call()
                as List<Promotion2.PromotionMedia>
            executors.mainThread.execute { list.adapter = PhotosAdapter(photos) }
        }
    }

    private class PhotosAdapter(val photos: List<Promotion2.PromotionMedia>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount() = photos.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val image = SimpleDraweeView(parent.context)
            // The height is the list's own width, so every cell is square: a list 1080 px wide
            // gives 1080 by 1080 cells.
            image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.width)
            return object : RecyclerView.ViewHolder(image) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as SimpleDraweeView).setImageURI(photos[position].url)
        }
    }

    companion object {
        const val EXTRA_PROMOTION_ID = "extra_promotion_id"
    }
}
