/*
 * Two inputs drive one results list. Each edit of the search field runs a LIKE query on recipe
 * titles, and each tag chip from CategoryResource runs a join on recipe_tags. Both go through
 * query, which reads rows on the disk executor and hands them to showRecipes on the main thread.
 * showRecipes rebuilds the results layout from scratch each time, just as the tags layout is
 * rebuilt on each emission.
 */
package app.home_hub

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.core2.AppExecutors
import app.model.Section
import app.repository.CategoryResource
import app.repository.Resource
import co.selrovio.tastly.HomeActivity
import co.selrovio.tastly.repository.database.TastlyDatabase
import com.coke.tastly.R

/**
 * The search screen the home screen's search bar opens (written from its caller, SearchWidget): a search field
 * over the recipes in the database (title or search title containing the text) and the recipe tags
 * (CategoryResource, POST /tag); tapping a tag lists its recipes, tapping a recipe opens it.
 */
class HomeHubFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_home_hub, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every edit queries again. Trimmed text that is blank clears the results without touching
        // the database.
        view.findViewById<EditText>(R.id.edit_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // For example, "  pasta " becomes "pasta" and is matched as "%pasta%" against both
                // title and search_title, so "Baked Pasta Salad" is listed; SQLite's LIKE ignores
                // case for ASCII letters.
                val text = s?.toString()?.trim().orEmpty()
                if (text.isEmpty()) showRecipes(emptyList())
                else query("SELECT id, title FROM recipes WHERE title LIKE ? OR search_title LIKE ? ORDER BY title",
                    arrayOf("%$text%", "%$text%"))
            }
        })
        // The resource is created per view and observed with viewLifecycleOwner, so its updates
        // stop reaching this view once the view is destroyed.
        val categories = CategoryResource()
        categories.load(false)
        categories.result.observe(viewLifecycleOwner) { resource: Resource<List<Section.SectionWithTags>>? ->
            val layout = view.findViewById<LinearLayout>(R.id.layout_tags)
            // The layout is cleared on every emission, so a later emission (for example loading,
            // then success) replaces the chips instead of adding a second set.
            layout.removeAllViews()
            // A null resource or null data leaves the tags empty, and a section whose tags are
            // null adds no chips.
            resource?.data?.flatMap { it.tags ?: emptyList() }?.forEach { tag ->
                layout.addView(TextView(requireContext()).apply {
                    text = tag.name
                    setPadding(24, 16, 24, 16)
                    setOnClickListener {
                        // Tapping a tag replaces the results with that tag's recipes through the
                        // recipe_tags join, sorted by title like the text search.
                        query("SELECT r.id, r.title FROM recipes r JOIN recipe_tags t ON t.recipe_id = r.id WHERE t.tag_id = ? ORDER BY r.title",
                            arrayOf(tag.id))
                    }
                })
            }
        }
    }

    /** Runs a recipe query (id, title) on the disk thread and lists the rows. */
    private fun query(sql: String, args: Array<Any>) {
        // Both callers pass SQL whose first column is an int id and whose second is a title. The
        // read runs on the disk executor, and use closes the cursor even if reading throws. A null
        // title is shown as "".
        AppExecutors.getInstance().diskIO.execute {
            val rows = ArrayList<Pair<Int, String>>()
            TastlyDatabase.instance.query(sql, args).use { cursor ->
                while (cursor.moveToNext()) rows.add(cursor.getInt(0) to (cursor.getString(1) ?: ""))
            }
            // The rows are posted back to the main thread. The view check skips them if the view
            // is gone by then, since showRecipes calls requireView, which would throw.
            AppExecutors.getInstance().mainThread.execute { if (view != null) showRecipes(rows) }
        }
    }

    /**
     * Each row opens its recipe through HomeActivity, so the click cast needs this fragment to be
     * hosted in a HomeActivity.
     */
    private fun showRecipes(rows: List<Pair<Int, String>>) {
        val layout = requireView().findViewById<LinearLayout>(R.id.layout_results)
        layout.removeAllViews()
        rows.forEach { (id, title) ->
            layout.addView(TextView(requireContext()).apply {
                text = title
                setPadding(32, 24, 32, 24)
                setOnClickListener { (requireActivity() as HomeActivity).openRecipe(id) }
            })
        }
    }
}
