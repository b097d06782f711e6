/*
 * Shows a recipe's how-to videos as a nested Epoxy list inside one row. The init block attaches a
 * controller to the inner recycler once. Each bind then hands the recipe's videos and the fragment
 * to that controller, which builds one model per video.
 */
package co.selrovio.tastly.ui.recipe_new.viewholders

import android.view.View
import app.core.ViewIds
import app.model.Recipe.RecipeDetail
import app.model.RecipeHowTo
import app.home.widget.base.BindingViewHolder
import app.howto.epoxy.HowToListEpoxyModel
import app.recipedetail.RecipeFragment
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.Typed2EpoxyController

class RecipeItemHowToVH(rootView: View, val recipeFragment: RecipeFragment) :
    BindingViewHolder<RecipeDetail>(rootView) {

    private val howToController =
        object : Typed2EpoxyController<List<RecipeHowTo>, RecipeFragment>() {
            override fun buildModels(data: List<RecipeHowTo>?, fragment: RecipeFragment?) {
                data?.forEach { RecipeHowTo ->
                    val howToEpoxy = HowToListEpoxyModel()
                    // The id comes from the video's own id, so a video with id 7 becomes
                    // how_to_list_7 and keeps that id across setData calls.
                    howToEpoxy.id("how_to_list_${RecipeHowTo.id}")
                    howToEpoxy.recipeFragment(fragment)
                    howToEpoxy.howTo(RecipeHowTo)
                    howToEpoxy.addTo(this)
                }
            }
        }

    init {
        rootView.findViewById<EpoxyRecyclerView>(ViewIds.recycler_videos)
            .setController(howToController)
    }


    override fun bind(item: RecipeDetail) {

        val howToList = item.howToVideos

        // A null or empty list hides the whole row and leaves the controller's earlier data in
        // place.
        if (!howToList.isNullOrEmpty()) {

            howToController.setData(item.howToVideos, recipeFragment)

            rootView.visibility = View.VISIBLE


        } else {
            rootView.visibility = View.GONE
        }

    }
}
