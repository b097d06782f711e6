/*
 * Diff callback for Recipe lists: rows match by recipeId, and a matched row is unchanged only when
 * both values are equal.
 */
package app.model

import androidx.recyclerview.widget.DiffUtil

object DiffCallbacks {

  val ITEM_CALLBACK = object : DiffUtil.ItemCallback<Recipe>() {
    override fun areContentsTheSame(oldItem: Recipe, newItem: Recipe): Boolean = oldItem == newItem
    override fun areItemsTheSame(oldItem: Recipe, newItem: Recipe): Boolean {
      return oldItem.recipeId == newItem.recipeId
    }
  }
}
