/*
 * Shows a recipe's utensils as a horizontal RecyclerView and hides the list and its heading when
 * there are none. The adapter is created once in init and reused, and each bind replaces its
 * items.
 */
package app.recipe.comments

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.Recipe.RecipeDetail
import app.home.widget.base.BindingViewHolder
import app.recipedetail.UtensilAdapter as UtensilsAdapter
import com.coke.tastly.R

class UtensilsHolder(view: View) :
    BindingViewHolder<RecipeDetail>(view),
    View.OnClickListener {
    init {
        view.findViewById<RecyclerView>(R.id.recycler_tags).setHasFixedSize(true)
        view.findViewById<RecyclerView>(R.id.recycler_tags).adapter = UtensilsAdapter()
        view.findViewById<RecyclerView>(R.id.recycler_tags).layoutManager =
            LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
    }

    override fun bind(item: RecipeDetail) {
        val tags: String = item.utensils
        // An empty string and the literal text "null" both count as no utensils.
        if (tags.isNotEmpty() && tags != "null") {
            view.findViewById<ViewGroup>(R.id.recycler_tags).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.title_tags).visibility = View.VISIBLE
            val adapterTag = view.findViewById<RecyclerView>(R.id.recycler_tags).adapter as UtensilsAdapter
            // Splits on a comma followed by a space, so "pan, whisk" gives pan and whisk, while
            // "pan,whisk" stays one item.
            adapterTag.items = tags.split(", ")
            adapterTag.notifyDataSetChanged()
        } else {
            view.findViewById<ViewGroup>(R.id.recycler_tags).visibility = View.GONE
            view.findViewById<TextView>(R.id.title_tags).visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
    }
}
