/*
 * Shows a promo banner as a two-column grid with a full-width title cell, one cell per recipe, and
 * a close button that sends a back press to the activity. onViewCreated wires up the grid, the
 * controller and the window insets. It then asks the repository's promoBanners source to load and
 * observes the result. Each banner that arrives with data starts a recipe DAO query for the ids in
 * its listId, observed by a PromoBannerObserver built from that banner and this fragment. The
 * controller renders the title and recipe list given to its setData.
 */
package co.selrovio.tastly.ui.promobanner

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import app.core.ViewIds
import app.model.PromoBanner
import app.model.Recipe
import app.repository.RecipeRepository as Repository
import app.repository.Resource
import app.epoxy.promo.PromoBannerObserver
import app.epoxy.promo.PromoRecipeEpoxyModel
import app.epoxy.promo.PromoTitleEpoxyModel
import co.selrovio.tastly.repository.database.TastlyDatabase
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.Typed2EpoxyController
import com.coke.tastly.R
import app.core.AppUtils

class PromoBannerFragment : Fragment(), OnApplyWindowInsetsListener, View.OnClickListener,
    Observer<Resource<PromoBanner>> {

    val controller =
        object : Typed2EpoxyController<String, List<Recipe>>() {

            // The title spans both grid columns, recipes take one column each
            override fun getSpanSizeLookup(): GridLayoutManager.SpanSizeLookup {
                // The span numbers depend on the GridLayoutManager in onViewCreated having a span
                // count of 2. Position 0 is the title only because buildModels adds it first.
                return object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return if (position == 0) {
                            2
                        } else {
                            1
                        }
                    }
                }
            }

            // Epoxy calls this after setData. When recipes is null, only the title model is built,
            // which is the same result as an empty list.
            override fun buildModels(title: String, recipes: List<Recipe>?) {

                val promoTitleEpoxyModel = PromoTitleEpoxyModel()
                promoTitleEpoxyModel.setText6("promo_banner_title")
                promoTitleEpoxyModel.setTitle(title)
                promoTitleEpoxyModel.addTo(this)

                recipes?.forEach { recipe ->
                    val promoRecipeEpoxyModel = PromoRecipeEpoxyModel()
                    // The string comes from the recipe id, so recipeId 42 gives
                    // promo_banner_recipe_42. Two recipes with the same id produce equal strings.
                    promoRecipeEpoxyModel.setText("promo_banner_recipe_${recipe.recipeId}")
                    promoRecipeEpoxyModel.setFragment(this@PromoBannerFragment)
                    promoRecipeEpoxyModel.setRecipe(recipe)
                    promoRecipeEpoxyModel.addTo(this)
                }

            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_promo_banner, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        activity?.onBackPressed()
    }

    override fun onApplyWindowInsets(v: View?, insets: WindowInsetsCompat): WindowInsetsCompat {

        val list = requireView().findViewById<EpoxyRecyclerView>(ViewIds.list)
        // Top padding is the system top inset plus 49dp converted by AppUtils.dpToPx, and bottom
        // padding is the system bottom inset.
        list.setPadding(
            0, insets.systemWindowInsetTop + AppUtils.dpToPx(requireContext(), 49f), 0,
            insets.systemWindowInsetBottom
        )

        val buttonParams = requireView().findViewById<ImageButton>(ViewIds.button_close)
            .layoutParams as FrameLayout.LayoutParams
        // The close button moves down by the same top inset plus 16dp. Assigning layoutParams back
        // and calling requestLayout applies the new margin.
        buttonParams.topMargin =
            insets.systemWindowInsetTop + AppUtils.dpToPx(requireContext(), 16f)
        requireView().findViewById<ImageButton>(ViewIds.button_close).layoutParams = buttonParams
        requireView().findViewById<ImageButton>(ViewIds.button_close).requestLayout()

        return insets
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        ViewCompat.setOnApplyWindowInsetsListener(view, this)

        // requestApplyInsets exists only from API 20, so older devices use requestFitSystemWindows
        // instead.
        if (Build.VERSION.SDK_INT >= 20)
            view.requestApplyInsets()
        else
            view.requestFitSystemWindows()

        requireView().findViewById<EpoxyRecyclerView>(ViewIds.list).layoutManager =
            GridLayoutManager(requireContext(), 2)
        requireView().findViewById<EpoxyRecyclerView>(ViewIds.list).setHasFixedSize(true)
        requireView().findViewById<EpoxyRecyclerView>(ViewIds.list).setController(controller)
        requireView().findViewById<ImageButton>(ViewIds.button_close).setOnClickListener(this)

        Repository.getInstance().promoBanners.apply {
            load(true)
            result.observe(this@PromoBannerFragment, this@PromoBannerFragment)
        }

    }


    override fun onChanged(result: Resource<PromoBanner>?) {
        // A null result or a result without data is ignored. Each emission that carries data
        // registers one more observer on a new query.
        result?.data?.let { promoBanner ->

            val shoppingListDao = TastlyDatabase.getInstance().recipeDao()
            shoppingListDao
                .loadByIds(promoBanner.listId)
                .observe(
                    this,
                    PromoBannerObserver(
                        promoBanner,
                        this
                    )
                )
        }
    }

}
