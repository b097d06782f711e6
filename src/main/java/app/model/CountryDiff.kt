/*
 * Supplies a DiffUtil callback that pairs Country items by id and compares their contents with
 * equals.
 */
package app.model

import androidx.recyclerview.widget.DiffUtil

object CountryDiff {

  val diffCallback: DiffUtil.ItemCallback<Country> = object : DiffUtil.ItemCallback<Country>() {

    override fun areContentsTheSame(oldItem: Country, newItem: Country): Boolean {
      return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: Country, newItem: Country): Boolean {
      // DiffUtil only calls areContentsTheSame for pairs whose ids match here.
      return oldItem.id == newItem.id
    }

  }

}
