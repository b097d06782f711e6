/*
 * Screen listing the winners of the first campaign in the repository's stores data. onCreateView
 * requests the winners with this fragment as observer, and onChanged submits each result to
 * WinnersAdapter. The adapter picks one of three row layouts per item: draw, reward or winner. The
 * inset callback p lowers the close button and pads the bottom of the list. Clicking close goes
 * back.
 */
package app.winners.item

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.model.WinnersHolder
import app.repository.RecipeRepository as Repository
import app.repository.Resource
import app.home.widget.base.BindingViewHolder
import com.coke.tastly.R
import e.h.l.k_2
import androidx.core.view.ViewCompat
import e.h.l.v
import app.core.AppUtils

class WinnersFragment : Fragment(), Observer<Resource<List<WinnersHolder>>>, k_2, View.OnClickListener {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reads the current LiveData value once without observing it; if the stores have not
        // loaded yet, no winners request is made and the list stays empty.
        val campaigns =
            Repository.getInstance().stores.asLiveData().value?.data
        // Only the first campaign is used; an empty list also skips the request.
        campaigns?.getOrNull (0)?.let { campaignDetails ->

            Repository.getInstance().getWinners(
                this,
                campaignDetails.campaign.id,
            )
        }

        return inflater.inflate(R.layout.fragment_winners, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun p(v: View, insets: v): v {
        // The close button's parent must be a ConstraintLayout, or this cast throws.
        val layoutView = requireView().findViewById<ImageButton>(R.id.button_close).parent as ConstraintLayout
        val set = ConstraintSet()
        // Cloning copies the current constraints so that only the top margin changes when the set
        // is applied.
        set.clone(layoutView)
        // Side 3 is ConstraintSet.TOP. The new margin is insets.d() plus the button's existing top
        // margin, e.g. 24 + 16 = 40px.
        set.setMargin(requireView().findViewById<ImageButton>(R.id.button_close).id, 3,
            insets.d() + (requireView().findViewById<ImageButton>(R.id.button_close).layoutParams as ConstraintLayout.LayoutParams).topMargin)
        set.applyTo(layoutView)
        layoutView.setConstraintSet(null)

        requireView().findViewById<RecyclerView>(R.id.list_winners).run {
            // Left, top and right padding are kept; the bottom becomes insets.a() plus 16dp.
            setPadding(
                paddingLeft,
                paddingTop,
                paddingRight,
                insets.a() + AppUtils.dpToPx(requireContext(), 16f)
            )
        }

        // Insets are returned as received rather than consumed.
        return insets
    }

    override fun onClick(v: View?) {
        // A null view or any other id is ignored.
        when (v?.id) {
            R.id.button_close -> {
                requireActivity().onBackPressed()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registering the listener and then requesting insets makes p run for this view.
        ViewCompat.setOnApplyWindowInsetsListener(view, this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) view.requestApplyInsets() else view.requestFitSystemWindows()

        requireView().findViewById<ImageButton>(R.id.button_close).setOnClickListener(this)

        (requireView().findViewById<RecyclerView>(R.id.list_winners)).apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            setHasFixedSize(true)
            // The adapter starts empty and is filled only when onChanged delivers data.
            adapter = WinnersAdapter()
        }
    }

    private inner class WinnersAdapter :
        ListAdapter<WinnersHolder, BindingViewHolder<WinnersHolder>>(
            WinnersHolder.ITEM_CALLBACK
        ) {

        /**
         * The view type is the layout resource id itself, so onCreateViewHolder can inflate
         * viewType directly. A draw takes priority, so an item with both draw and reward uses the
         * draw layout.
         */
        override fun getItemViewType(position: Int): Int {

            return getItem(position).let {
                if (it.draw != null) {
                    return R.layout.item_winners_draw
                } else if (it.reward != null) {
                    return R.layout.item_winners_reward
                } else {
                    R.layout.item_winners_winner
                }
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BindingViewHolder<WinnersHolder> {
            // Any type not matched falls back to WinnerViewHolder with the winner layout.
            return when (viewType) {
                R.layout.item_winners_draw -> WinnerDrawViewHolder(layoutInflater.inflate(viewType, parent, false))
                R.layout.item_winners_reward -> RewardViewHolder(layoutInflater.inflate(viewType, parent, false))
                else -> {
                    WinnerViewHolder(layoutInflater.inflate(viewType, parent, false))
                }
            }
        }

        override fun onBindViewHolder(holder: BindingViewHolder<WinnersHolder>, position: Int) {
            holder.bind(getItem(position))
        }
    }

    /**
     * A null resource or null data submits null, which clears the list.
     */
    override fun onChanged(t: Resource<List<WinnersHolder>>?) {
        (requireView().findViewById<RecyclerView>(R.id.list_winners).adapter as WinnersAdapter).submitList(
            t?.data
        )
    }
}
