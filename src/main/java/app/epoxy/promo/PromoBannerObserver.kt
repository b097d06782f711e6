/*
 * Reacts to each emitted recipe list by picking the recipes named in a promo banner's id list and
 * passing them, with the banner title, to the fragment's controller.
 */
package app.epoxy.promo

import androidx.lifecycle.Observer
import app.model.PromoBanner
import app.model.Recipe
import co.selrovio.tastly.ui.promobanner.PromoBannerFragment

class PromoBannerObserver<T>(
        private val config: PromoBanner,
        private val fragment: PromoBannerFragment
) : Observer<T> {

    override fun onChanged(t: T?) {
        // Null emissions are ignored, leaving the controller's data unchanged.
        t?.let {
            t as List<Recipe>

            // Keeps the banner's id order and skips ids without a loaded recipe
            val promoBannerRecipes = config.listId?.mapNotNull { id ->
                t.firstOrNull { it.recipeId == id.toInt() }
            }

            fragment.controller.setData(config.title, promoBannerRecipes)
        }
    }
}
