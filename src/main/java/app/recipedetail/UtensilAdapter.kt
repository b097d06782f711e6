/*
 * Shows utensil names, one per row, inflating item_utensil for each row and writing the string
 * into its text_title view.
 */
package app.recipedetail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import com.coke.tastly.R

class UtensilAdapter : RecyclerView.Adapter<UtensilAdapter.UtensilViewHolder>() {

    /**
     * Assigning this does not notify the adapter of changes; while it is null the list shows zero
     * rows.
     */
    var items: List<String>? = null


    override fun getItemCount() = items?.size ?: 0

    override fun onBindViewHolder(holder: UtensilViewHolder, position: Int) {
        // The holder caches no view references, so the TextView is looked up on every bind.
        holder.itemView.findViewById<TextView>(ViewIds.text_title).text = items?.get(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UtensilViewHolder {
        return UtensilViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_utensil, parent, false))
    }


    class UtensilViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
