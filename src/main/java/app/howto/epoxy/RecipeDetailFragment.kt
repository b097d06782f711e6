package app.howto.epoxy

import android.widget.TextView
import app.platform.ItemViewHolder
import com.coke.tastly.R
import com.facebook.drawee.view.SimpleDraweeView

// The holder of one how-to video card (HowToListEpoxyModel); the generated model names it RecipeDetailFragment.
class RecipeDetailFragment : ItemViewHolder() {
    val title by bindView<TextView>(R.id.text_title)
    val image by bindView<SimpleDraweeView>(R.id.image)
}
