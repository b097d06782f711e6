/*
 * Shows one recipe's detail screen with two vertical lists: the recipe list, and an ingredient
 * list inside a bottom sheet that starts hidden. onViewCreated sets up both lists, the window
 * insets and the close button, then observes the recipe detail and a comments request, both keyed
 * by the "arg_recipe_id" argument. RecipeObserver stores each detail in recipeDetails and passes
 * it to both adapters. updateServingSize looks up an ingredient on the disk executor in
 * RecipeLoader, then RecipeUiUpdater sets it as the ingredient list's header on the main thread.
 * The selected ingredient ids and the recipe adapter's servings are kept across recreation through
 * the saved-state bundle.
 */
package app.recipedetail

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.recipedetail.RecipeDetailAdapter as RecipeAdapter
import app.recipedetail.RecipeIngredientAdapter as IngredientAdapter
import app.core2.AppExecutors
import app.core2.AppPreferences as PrefManager
import app.model.Comment
import app.model.Ingredient
import app.model.Recipe
import app.network.request.RecipeCommentsRequest
import app.repository.RecipeRepository
import app.repository.Resource
import app.repository.Status2
import co.selrovio.tastly.HomeActivity
import co.selrovio.tastly.repository.database.TastlyDatabase
import com.coke.tastly.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.core.AppUtils.dpToPx as dpToPx
import java.util.ArrayList
import java.util.Collections

class RecipeFragment : Fragment(), OnApplyWindowInsetsListener, View.OnClickListener {

    /**
     * Ingredient ids restored from "selected_ingredients" in onCreate and written back under the
     * same key in onSaveInstanceState.
     */
    lateinit var selectedIngredients: ArrayList<Int>

    lateinit var inputMethodManager: InputMethodManager

    lateinit var bottomSheet: BottomSheetBehavior<ConstraintLayout>

    /**
     * When a saved bundle is present, it must hold the list written by onSaveInstanceState, or the
     * non-null assertion throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // TODO: proper null or not handling
        selectedIngredients = if (savedInstanceState == null) ArrayList()
        else savedInstanceState.getIntegerArrayList("selected_ingredients")!!

        // Get keyboardManager
        inputMethodManager =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is not attached here because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_recipe_new, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Fix KitKat devices
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            // Only on API 19, both lists get a fixed 60dp bottom padding. Where the insets
            // listener runs, updatePadding later replaces this value.
            requireView().findViewById<RecyclerView>(ViewIds.recipe_scroll).setPadding(
                0,
                0,
                0,
                dpToPx(requireContext(), 60f)
            )
            requireView().findViewById<RecyclerView>(ViewIds.ingredient_list).setPadding(
                0,
                0,
                0,
                dpToPx(requireContext(), 60f)
            )
        }

        // Handle window insets
        ViewCompat.setOnApplyWindowInsetsListener(view, this)
        when {
            // requestApplyInsets exists from API 20 (KITKAT_WATCH), so older devices fall back to
            // requestFitSystemWindows.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH -> view.requestApplyInsets()
            else -> view.requestFitSystemWindows()
        }

        // Listeners
        requireView().findViewById<ImageButton>(ViewIds.button_close).setOnClickListener(this)

        // Recipe Recycler
        requireView().findViewById<RecyclerView>(ViewIds.recipe_scroll).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(ViewIds.recipe_scroll).layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(ViewIds.recipe_scroll).adapter =
            RecipeAdapter(this)
        // A zero change duration stops rows from cross-fading when RecipeObserver calls
        // notifyDataSetChanged. The safe call covers a list with no item animator.
        requireView().findViewById<RecyclerView>(ViewIds.recipe_scroll).itemAnimator?.changeDuration =
            0L

        // Ingredient Recycler
        requireView().findViewById<RecyclerView>(ViewIds.ingredient_list).setHasFixedSize(false)
        requireView().findViewById<RecyclerView>(ViewIds.ingredient_list).layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(ViewIds.ingredient_list).adapter =
            IngredientAdapter(this)

        // Bottom sheet behaviour
        bottomSheet =
            BottomSheetBehavior.from(requireView().findViewById<ConstraintLayout>(ViewIds.bottom_sheet))
        // The sheet starts hidden, and this file never changes its state after this.
        bottomSheet.state = BottomSheetBehavior.STATE_HIDDEN

        // Servings are restored before any data arrives. For example, a saved 4 stays 4, because
        // RecipeObserver only fills servings while they are 0.
        if (savedInstanceState != null) {
            val servings = savedInstanceState.getInt("serving_size")

            (requireView().findViewById<RecyclerView>(ViewIds.recipe_scroll).adapter as RecipeAdapter).apply {
                this.servings = servings
            }
        }

        // Get recipe details
        val repository = RecipeRepository.getInstance()
        // arguments must be non-null, or the assertion throws. getInt returns 0 if "arg_recipe_id"
        // is missing. Both observers use the fragment as lifecycle owner.
        val observedForever = repository.observeRecipeDetail(arguments!!.getInt("arg_recipe_id"))
        observedForever.observe(this, RecipeObserver(this))

        val commentsRequest = RecipeCommentsRequest(arguments!!.getInt("arg_recipe_id"))
        commentsRequest.fetchData(false)
        // The fetched comments go to ingredientsObserver, which writes them into the recipe
        // adapter.
        commentsRequest.observe(this, ingredientsObserver)

    }

    /**
     * Runs on every emission, including ones with null data, so recipeDetails and the adapter's
     * recipe are overwritten with whatever response?.data holds. It then queues an
     * IngredientLoader on the disk executor with this observer and the response.
     */
    class RecipeObserver(val fragment: RecipeFragment) : Observer<Resource<Recipe.RecipeDetail>> {
        override fun onChanged(response: Resource<Recipe.RecipeDetail>?) {
            // Store the data
            fragment.recipeDetails = response?.data

            // Update UI
            (fragment.requireView().findViewById<RecyclerView>(ViewIds.recipe_scroll).adapter as? RecipeAdapter)?.apply {
                recipe = response?.data

                // This value was not destroyed or loaded from state
                if (servings == 0) {
                    // For example, a detail with servingSize 6 sets servings to 6. Null data
                    // leaves servings at 0, so a later emission fills it.
                    servings = response?.data?.servingSize ?: 0
                }

                notifyDataSetChanged()
            }
            (fragment.requireView().findViewById<RecyclerView>(ViewIds.ingredient_list).adapter as? IngredientAdapter)?.apply {
                updateIngredients(response?.data?.ingredients)
            }
            (fragment.requireView().findViewById<RecyclerView>(ViewIds.ingredient_list).adapter as? IngredientAdapter)?.apply {
                hintText = response?.data?.title
            }

            AppExecutors.getInstance().diskIO.execute(
                IngredientLoader(
                    this,
                    response
                )
            )
        }
    }

    /**
     * Latest recipe detail from RecipeObserver. RecipeUiUpdater reads it on the main thread to
     * refill the ingredient list.
     */
    var recipeDetails: Recipe.RecipeDetail? = null

    /**
     * Runs on the disk executor. It maps servingSize to a product name through the country
     * preference and looks that name up in the ingredient table. If no row matches, it returns
     * without any UI update.
     */
    class RecipeLoader(
        val fragment: RecipeFragment,
        private val servingSize: String
    ) : Runnable {
        override fun run() {
            val name = PrefManager.getInstance().country.getCokeProductName(servingSize)
            val ingredient = TastlyDatabase.getInstance().ingredientDao().getByName(name)

            val ingredientWithSteps = ingredient?.let {
                // Wraps the found ingredient into an IngredientWithSteps that carries its id, with
                // a steps list holding only that ingredient.
                val step = Ingredient.IngredientWithSteps(
                    0,
                    ingredient.id,
                    0.0,
                    0.0,
                    "regular"
                )
                step.steps = Collections.singletonList(ingredient)

                step
            } ?: return

            // The result is handed back to the main thread because RecipeUiUpdater touches views.
            AppExecutors.getInstance().mainThread.execute(
                RecipeUiUpdater(
                    ingredientWithSteps,
                    this
                )
            )
        }

        class RecipeUiUpdater(
            private val ingredient: Ingredient.IngredientWithSteps,
            private val loader: RecipeLoader
        ) : Runnable {
            override fun run() {
                // After onStop or onDestroyView the state is below STARTED, so this return also
                // keeps requireView from throwing when the view is gone.
                if (loader.fragment.lifecycle.currentState < Lifecycle.State.STARTED) return
                (loader.fragment.requireView()
                    .findViewById<RecyclerView>(ViewIds.ingredient_list).adapter as IngredientAdapter).apply {
                    headerItem = ingredient
                }
                (loader.fragment.requireView()
                    .findViewById<RecyclerView>(ViewIds.ingredient_list).adapter as IngredientAdapter).apply {
                    // Re-submits the ingredients from the latest recipeDetails together with the
                    // new header. If no detail has arrived yet, it passes null.
                    updateIngredients(loader.fragment.recipeDetails?.ingredients)
                }
            }
        }
    }

    /**
     * Each call queues its own loader, and the loaders are not deduplicated. Their headers are
     * applied in the order their results reach the main thread.
     */
    fun updateServingSize(servingSize: String) {
        AppExecutors.getInstance().diskIO.execute(
            RecipeLoader(
                this,
                servingSize
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(view: View) {
        // The view id is compared with the close button's id, and any other id is ignored.
        valid@ when (view.id) {
            requireView().findViewById<ImageButton>(ViewIds.button_close).id -> {
                requireActivity().onBackPressed()
            }
        }
    }

    override fun onApplyWindowInsets(
        vv: View?,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        // Bottom padding is the bottom system inset plus 16dp. For example, a 48px inset at
        // density 2 gives 48 + 32 = 80px. The positional arguments also set left, top and right
        // padding to 0.
        requireView().findViewById<RecyclerView>(ViewIds.recipe_scroll).updatePadding(
            0,
            0,
            0,
            insets.systemWindowInsetBottom + dpToPx(requireContext(), 16f)
        )
        requireView().findViewById<RecyclerView>(ViewIds.ingredient_list).updatePadding(
            0,
            0,
            0,
            insets.systemWindowInsetBottom + dpToPx(requireContext(), 16f)
        )
        requireView().findViewById<ImageButton>(ViewIds.button_close).updateLayoutParams<CoordinatorLayout.LayoutParams> {
            // Pushes the close button below the top system inset, keeping a 16dp gap.
            topMargin = insets.systemWindowInsetTop + dpToPx(requireContext(), 16f)
        }
        // The insets are returned unconsumed, so child views can still see them.
        return insets
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // This can run after the view is destroyed, so the view lookup is null-safe and servings
        // are saved only while the adapter exists.
        outState.putIntegerArrayList("selected_ingredients", selectedIngredients)
        (view?.findViewById<RecyclerView>(ViewIds.recipe_scroll)?.adapter as? RecipeAdapter)?.let {
            outState.putInt("serving_size", it.servings)
        }
    }

    /**
     * An error with a non-empty message shows a dialog and stops there. A success marks the recipe
     * adapter as subscribed and starts a fresh comments request. Each success adds another
     * observed request.
     */
    val statusObserver = object : Observer<Resource<Comment>> {
        override fun onChanged(resource: Resource<Comment>) {
            if (resource.status == Status2.ERROR && resource.message?.isNotEmpty() == true) {
                (activity as? HomeActivity)?.showErrorDialog("", resource.message!!)
                return
            }

            if (resource.status == Status2.SUCCESS) {
                (requireView().findViewById<RecyclerView>(app.core.ViewIds.recipe_scroll).adapter as RecipeAdapter).setNotificationSubscribed(
                    true)

                // Reload the comments of this recipe
                val request = RecipeCommentsRequest(
                    arguments!!.getInt("arg_recipe_id")
                )
                request.fetchData(false)
                request.observe(this@RecipeFragment, ingredientsObserver)

            }
        }
    }

    val ingredientsObserver = object : Observer<Resource<List<Comment>>> {
        override fun onChanged(resource: Resource<List<Comment>>?) {
            // A null resource or null data is ignored, so a failed or loading reload keeps the
            // comments already shown.
            if (resource != null) {
                val data = resource.data
                if (data != null) {
                    val adapter = requireView().findViewById<RecyclerView>(
                        app.core.ViewIds.recipe_scroll
                    ).adapter as RecipeAdapter
                    adapter.comments = data
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }
}
