/*
 * Epoxy row model for a promotion banner. In bind it loads imageUri with Glide into the image
 * view, sets or clears the caption according to status, and makes the whole row clickable. When
 * the bitmap arrives, the listener shrinks it to one pixel and picks the caption colour from that
 * pixel's luminance, so the text colour follows the picture. A click opens the prize rules on
 * HomeActivity for the target string and targetType.
 */
package app.loyalty.epoxy

import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import co.selrovio.tastly.HomeActivity
import co.selrovio.tastly.ui.profile_new.ProfileFragment
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.coke.tastly.R
import app.core.AppUtils

@EpoxyModelClass
abstract class PromotionItem : EpoxyModelWithHolder<PromotionHolder>(), View.OnClickListener {

    @EpoxyAttribute
    lateinit var fragment: ProfileFragment
    @EpoxyAttribute
    var imageUri: Uri? = null
    @EpoxyAttribute
    var text: String? = null
    /**
     * Passed unchanged to showPrizeRules together with target; it is 0 unless set.
     */
    @EpoxyAttribute
    var targetType: Int = 0
    @EpoxyAttribute
    var target: String? = null
    @EpoxyAttribute
    var status: String? = null

    override fun bind(holder: PromotionHolder) {
        imageUri?.let { uri ->
            AppUtils.glide(fragment).asBitmap()
                .load(uri)
                .skipMemoryCache(true)
                .listener(object : RequestListener<Bitmap> {

                    // The parameter target here shadows the model's target field; the target read
                    // in onClick is the model field.
                    override fun onResourceReady(resource: Bitmap, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                        val resources = holder.textCoke.resources
                        // The filtered downscale to 1×1 blends the whole image into one colour to
                        // test.
                        val bitmap = Bitmap.createScaledBitmap(resource, 1, 1, true)
                        val pixel = bitmap.getPixel(0, 0)
                        bitmap.recycle()

                        // Light images get brand-coloured text, dark ones white
                        if (ColorUtils.calculateLuminance(pixel) > 0.4) {
                            holder.textCoke.setTextColor(ResourcesCompat.getColor(resources, R.color.coca_cola, holder.textCoke.context.theme))
                        } else {
                            holder.textCoke.setTextColor(ResourcesCompat.getColor(resources, android.R.color.white, holder.textCoke.context.theme))
                        }
                        // Returning false lets Glide go on and place the bitmap into
                        // imagePromotion.
                        return false
                    }

                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                        return false
                    }
                })
                .into(holder.imagePromotion)
        }
        // Status "draw" blanks the caption, so every bind sets the caption text and a recycled
        // view never keeps an older caption.
        if (this@PromotionItem.status != "draw") {
            holder.textCoke.text = this@PromotionItem.text
        } else {
            holder.textCoke.text = ""
        }
        holder.itemView.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        // A null target makes the click do nothing.
        target?.let { t ->
            (fragment.activity as HomeActivity).showPrizeRules(t, targetType)
        }
    }
}
