/*
 * Shows the user's favorite recipes in a list that follows database changes. A Room live query
 * over the recipes and user_recipes_favorites tables is built when the fragment is constructed.
 * onViewCreated observes that LiveData with the view lifecycle and attaches a FavoritesAdapter,
 * and each emission in onChanged submits the list and shows or hides the placeholder. Window
 * insets pad the content at the top and the list at the bottom, and both the close button and the
 * placeholder go back.
 */
package app.favorites

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.room.RoomSQLiteQuery
import app.data.local.RecipeDaoImpl
import app.data.local.RecipeSummaryListQuery
import app.model.Recipe
import app.core.AppUtils
import co.selrovio.tastly.repository.database.TastlyDatabase
import com.coke.tastly.R

class FavoritesFragment : Fragment(), Observer<List<Recipe>>, OnApplyWindowInsetsListener, View.OnClickListener {

    private val recipes: LiveData<List<Recipe>>

    init {
        // Live list of the recipes the user has marked as favorite
        val recipeDao = (TastlyDatabase.instance.recipeDao() as RecipeDaoImpl)
        // The SQL keeps only recipes that have a favorites row with action 1, sorted by ordering
        // with the highest first.
        val query = e.u.k_2.l(("SELECT recipes.id, recipes.title, recipes.image_url, recipes.search_title, recipes.image_size_ratio, recipes.likes, recipes.difficulty, recipes.video_url, recipes.preparation_time FROM recipes, user_recipes_favorites " +
                                                "WHERE user_recipes_favorites.`action` == 1 AND user_recipes_favorites.recipeId == recipes.id ORDER BY ordering DESC"), 0)

        // Naming both tables makes the LiveData rerun the query when either table changes; false
        // means the query does not run inside a transaction.
        recipes = recipeDao.db.invalidationTracker.createLiveData(arrayOf("recipes", "user_recipes_favorites"), false, RecipeSummaryListQuery(recipeDao, query)) as LiveData<List<Recipe>>
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_favorites_new, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Each branch compares against an id looked up in the current view, so both views must
            // exist in fragment_favorites_new for the .id access to succeed.
            requireView().findViewById<ImageButton>(R.id.image_close).id ->
                requireActivity().onBackPressed()

            requireView().findViewById<TextView>(R.id.placeholder).id ->
                requireActivity().onBackPressed()
        }
    }

    override fun onApplyWindowInsets(v: View?, insets: WindowInsetsCompat?): WindowInsetsCompat {
        // The top inset goes on the content so it sits below the status bar. The list's bottom
        // padding is the bottom inset plus AppUtils.dpToPx of 8, so the last card clears the
        // bottom inset. The insets are returned unchanged.
        requireView().findViewById<ConstraintLayout>(R.id.content).setPadding(0, insets!!.systemWindowInsetTop, 0, 0)
        requireView().findViewById<RecyclerView>(R.id.list).setPadding(0, 0, 0, insets.systemWindowInsetBottom + AppUtils.dpToPx(requireContext(), 8f))

        return insets
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ViewCompat.setOnApplyWindowInsetsListener(view, this)
        // Asks for insets to be dispatched so the listener runs for the first layout; below API
        // 20, the older requestFitSystemWindows call is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) view.requestApplyInsets() else view.requestFitSystemWindows()

        requireView().findViewById<ImageButton>(R.id.image_close).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.placeholder).setOnClickListener(this)

        // With viewLifecycleOwner, updates stop when the view is destroyed, so onChanged only runs
        // while requireView has a view to return.
        recipes.observe(viewLifecycleOwner, this)

        // The adapter is set after observe, but LiveData delivers only once the view lifecycle is
        // started, so the first onChanged comes after this adapter exists.
        requireView().findViewById<RecyclerView>(R.id.list).apply {
            adapter = FavoritesAdapter(this@FavoritesFragment)
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        }
    }

    /**
     * An empty or null result shows the placeholder; INVISIBLE keeps the placeholder's space in
     * the layout while it is hidden.
     */
    override fun onChanged(result: List<Recipe>?) {
        (requireView().findViewById<RecyclerView>(R.id.list).adapter as FavoritesAdapter).submitList(result)
        requireView().findViewById<TextView>(R.id.placeholder).visibility = if (result.isNullOrEmpty()) View.VISIBLE else View.INVISIBLE
    }
}
