/*
 * Wraps one of a draw, reward or winner so one list can mix them, with a diff callback that
 * compares whichever part is set.
 */
package app.model

import androidx.recyclerview.widget.DiffUtil

data class WinnersHolder(
  val draw: WinnersDraw? = null, val reward: WinnersReward? = null, val winner: Winner? = null
) {
  companion object {
    val ITEM_CALLBACK = object : DiffUtil.ItemCallback<WinnersHolder>() {
      override fun areContentsTheSame(oldItem: WinnersHolder, newItem: WinnersHolder): Boolean {
        // Checks run winner, then reward, then draw; the first non-null part of oldItem decides,
        // so an old winner against a new reward compares it to null and gives false.
        oldItem.winner?.let { return it == newItem.winner }
        oldItem.reward?.let { return it == newItem.reward }
        return oldItem.draw != null && oldItem.draw == newItem.draw
      }

      override fun areItemsTheSame(oldItem: WinnersHolder, newItem: WinnersHolder): Boolean {
        val oldWinner = oldItem.winner
        val newWinner = newItem.winner
        if (oldWinner != null && newWinner != null) {
          return oldWinner.id == newWinner.id
        }

        val oldReward = oldItem.reward
        val newReward = newItem.reward
        if (oldReward != null && newReward != null) {
          return oldReward.id == newReward.id
        }

        val oldDraw = oldItem.draw
        val newDraw = newItem.draw
        // Draws match on endedOn; two holders with no part set never match.
        return oldDraw != null && newDraw != null && oldDraw.endedOn == newDraw.endedOn
      }
    }
  }
}
