/*
 * Collects a prize order form and sends it as one OrderRewardRequest per tap of the order button.
 * The collection argument decides which fields are visible and which request shape is built. In
 * collection mode the spinner is filled from the centers request, and its positions index the
 * centers list. On success the stores resource reloads, the form is popped and the server's
 * message is shown.
 */
package co.selrovio.tastly.ui.profile_new

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.model.Reward
import app.model.RewardResult
import app.model.ShoppingListItem
import app.network.request.GetCollectionCentersRequest
import app.network.request.OrderRewardRequest
import app.repository.RecipeRepository
import app.repository.Status2
import app.terms.LoyaltyDialogFragment
import com.coke.tastly.R

/**
 * The order form of a physical prize (HomeActivity.showParticipate / showCollection): the fields OrderRewardRequest
 * needs for a delivery (address, city, e-mail) or a collection (a collection center of GetCollectionCentersRequest).
 */
class RewardOrderFragment : Fragment(), View.OnClickListener {

    private lateinit var reward: Reward
    private var collection = false
    private var centers: List<ShoppingListItem> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The reward argument is required, and without it the !! throws. A missing collection flag
        // means delivery.
        reward = requireArguments().getParcelable("reward")!!
        collection = requireArguments().getBoolean("collection")
        return inflater.inflate(R.layout.fragment_reward_order, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<Button>(R.id.button_order).setOnClickListener(this)
        val deliveryOnly = if (collection) View.GONE else View.VISIBLE
        // Address, city and e-mail are shown only for delivery, and the spinner only for
        // collection.
        listOf(R.id.edit_address, R.id.edit_city, R.id.edit_email).forEach { view.findViewById<View>(it).visibility = deliveryOnly }
        view.findViewById<View>(R.id.spinner_center).visibility = if (collection) View.VISIBLE else View.GONE
        if (collection)
            GetCollectionCentersRequest().execute(viewLifecycleOwner, Observer { r ->
                centers = r?.data?.flatMap { city -> city.items.orEmpty() } ?: return@Observer
                // The names appear in the same order as centers, so a selected position is an
                // index into centers.
                view.findViewById<Spinner>(R.id.spinner_center).adapter =
                        ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, centers.map { it.name })
            })
    }

    /**
     * This reads through requireView, so it only works while the view exists.
     */
    private fun text(id: Int) = requireView().findViewById<EditText>(id).text.toString()

    override fun onClick(v: View?) {
        // getOrNull gives null for an empty list or for no selection (position -1), and the
        // collection request then carries a null center id.
        val center = centers.getOrNull(requireView().findViewById<Spinner>(R.id.spinner_center).selectedItemPosition)
        // Collection sends an empty address and a null e-mail and city, while delivery sends all
        // fields and no center.
        val request = if (collection)
            OrderRewardRequest(reward, "collection", text(R.id.edit_first_name), text(R.id.edit_last_name), text(R.id.edit_phone),
                    "", null, null, text(R.id.edit_id_number), center?.id)
        else
            OrderRewardRequest(reward, "delivery", text(R.id.edit_first_name), text(R.id.edit_last_name), text(R.id.edit_phone),
                    text(R.id.edit_address), text(R.id.edit_email), text(R.id.edit_city), text(R.id.edit_id_number), null)
        request.execute(viewLifecycleOwner, Observer { r ->
            when (r?.status) {
                Status2.SUCCESS -> {
                    // Reloading stores lets the profile's points and orders change after the form
                    // is popped.
                    RecipeRepository.getInstance().stores.load(true)
                    parentFragmentManager.popBackStack()
                    // The dialog shows the response map's "message" value, which is null when that
                    // key is absent.
                    LoyaltyDialogFragment.newInstance(RewardResult.RewardWin, r.data?.get("message"), reward)
                            .show(parentFragmentManager, "dialog_fragment")
                }
                // On error the form stays open and shows the server's message.
                Status2.ERROR -> LoyaltyDialogFragment.newInstance(RewardResult.IncorrectCode, r.message)
                        .show(parentFragmentManager, "dialog_fragment")
                else -> { }
            }
        })
    }
}
