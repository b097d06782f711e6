/*
 * Builds a home-screen widget for a loyalty campaign, and the view holder that draws it and
 * redeems codes typed into it. Without a user token, the constructor copies the first campaign in
 * the widget JSON into the local database; either way it starts with one item that has no data.
 * loadResource starts a load on the repository's stores and returns their LiveData. onResource
 * rebuilds the single item from the result, stores the campaign's code length as itemLimit on the
 * activity reference and asks it to refresh its widgets. The holder's bind sizes the pin field
 * from a HomeFragment's itemLimit, and a full pin goes through submitPin to a RedeemRequest whose
 * result onChanged shows in a dialog.
 */
package app.dalravio

import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.core2.AppConstants
import app.core2.AppPreferences as PrefManager
import app.home.HomeFragment
import app.home.widget.base.ItemViewHolder
import app.home.widget.base.Widget
import app.home.widget.base.WidgetItem
import app.model.Campaign
import app.model.CampaignDetails
import app.model.RewardResult
import app.repository.RecipeRepository as Repository
import app.repository.Resource
import app.repository.Status2 as Status
import app.network.request.RedeemRequest
import app.terms.LoyaltyDialogFragment
import app.terms.ProfileType
import co.selrovio.tastly.HomeActivity
import co.selrovio.tastly.TastlyApplication
import co.selrovio.tastly.repository.database.TastlyDatabase
import co.selrovio.tastly.utils.CustomPinEditText
import com.alimuzaffar.lib.pin.PinEntryEditText
import com.coke.tastly.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeController
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import org.json.JSONObject

/**
 * In this class, items is always a single WidgetItem with item_widget_loyalty: first with null
 * data, then with whatever list onResource receives.
 */
class LoyaltySection(json: JSONObject) : Widget<CampaignDetails>(json)
{

    init
    {
        // Without a signed-in user, store the campaign from the widget source in the local database
        if (PrefManager.getInstance().userToken == null)
            // getJSONObject and getJSONArray throw JSONException when source or data is missing,
            // so a malformed widget fails construction; an empty array skips the database write.
            json
                .getJSONObject("source")
                .getJSONArray("data")
                .run {
                    if (length() > 0)
                    {
                        getJSONObject(0).run {
                            // Only id, title and widget_image_url are read, and getString throws
                            // if any of them is absent.
                            val campaign = Campaign(getInt("id"), getString("title"), widgetImageUrl = Uri.parse(getString("widget_image_url")))
                            // The three DAO calls run between c() and k(); k() is skipped if any
                            // of them throws, while finally runs f() in every case.
                            TastlyDatabase.instance.c()
                            try
                            {
                                with(TastlyDatabase.instance.campaignDao())
                                {
                                    // Rewards for this id are deleted before all campaigns are
                                    // cleared, so the campaign table ends up holding only this
                                    // campaign.
                                    deleteRewardsByCampaignId(campaign.id)
                                    deleteAllCampaigns()
                                    insertCampaign(campaign)
                                }
                                TastlyDatabase.instance.k()
                            }
                            finally
                            {
                                TastlyDatabase.instance.f()
                            }
                        }
                    }
                }

        // A null data list gives bind nothing to draw until onResource supplies the loaded list.
        items = listOf(
            WidgetItem(
                this,
                R.layout.item_widget_loyalty,
                dataIds,
                null
            )
        )
    }

    /**
     * Calls load(false) on the repository's stores, then returns that same stores object's result
     * LiveData.
     */
    override fun loadResource(): LiveData<Resource<List<CampaignDetails>>>
    {
        return with(Repository.getInstance()) {
            with(stores)
            {
                load(false)
                result
            }
        }
    }

    override fun onResource(resource: Resource<List<CampaignDetails>>?)
    {
        (resource?.data?.getOrNull(0))?.campaign?.codeLength?.let { activity?.get()?.itemLimit = it }
        // The item is replaced rather than changed, and its data may be null; refreshWidgets then
        // redraws using the new item.
        items = listOf(
            WidgetItem(
                this,
                R.layout.item_widget_loyalty,
                dataIds,
                resource?.data
            )
        )

        activity?.get()?.refreshWidgets()
    }

    /**
     * The holder also observes its own redeem requests, so fragment serves both for resources and
     * as the lifecycle owner of those observations.
     */
    class LoyaltyViewHolder(private val fragment: Fragment, view: View) : ItemViewHolder(view), View.OnClickListener, PinEntryEditText.OnPinEnteredListener, TextView.OnEditorActionListener, Observer<Any>
    {
        override fun onChanged(result: Any?)
        {
            // The cast is unchecked; this observer is registered only in submitPin, on a
            // RedeemRequest.
            @Suppress("UNCHECKED_CAST")
            val resource = result as Resource<Int>?
            when (resource?.status)
            {
                // On success the field is cleared and the dialog gets the data as text: data 5
                // becomes "5", and null data becomes "null".
                Status.SUCCESS ->
                {
                    itemView.findViewById<AppCompatEditText>(R.id.text_loyalty_pin_entry).text?.clear()
                    LoyaltyDialogFragment.newInstance(RewardResult.NewCode, resource.data.toString(), null).show(fragment.parentFragmentManager, "loyalty_dialog")
                }
                // Errors pass a possibly null message under a different tag; any other status,
                // including a null resource, changes nothing.
                Status.ERROR ->
                {
                    itemView.findViewById<AppCompatEditText>(R.id.text_loyalty_pin_entry).text?.clear()
                    LoyaltyDialogFragment.newInstance(RewardResult.IncorrectCode, resource.message, null).show(fragment.parentFragmentManager, "dialog_fragment")
                }
                else -> {}
            }
        }

        /**
         * Starts at 10, but bind overwrites it before onEditorAction compares the typed length
         * with it.
         */
        private var pinLength = 10

        init
        {
            // Taps on the item root go to onClick.
            view.setOnClickListener(this)
        }

        override fun <T : WidgetItem<*>> bind(item: T)
        {
            (item.data as List<*>?)?.getOrNull(0)?.let { data ->
                (data as CampaignDetails).campaign.let { campaign ->
                    val imageRequest = ImageRequestBuilder
                        .newBuilderWithSource(campaign.widgetImageUrl)
                        .apply {
                            // Decodes at pageSize by half of pageSize; for example, 1080 gives
                            // 1080 by 540.
                            setResizeOptions(
                                ResizeOptions(AppConstants.pageSize, AppConstants.pageSize / 2))
                        }
                        .build()

                    // Passing the current controller as the old one lets Fresco reuse it when the
                    // holder is rebound.
                    val controller = Fresco
                        .newDraweeControllerBuilder()
                        .setOldController(itemView.findViewById<SimpleDraweeView>(R.id.image_loyalty).controller)
                        .setImageRequest(imageRequest)
                        .build() as PipelineDraweeController

                    itemView.findViewById<SimpleDraweeView>(R.id.image_loyalty).controller = controller
                    // A rulesColor of 1 uses the app's color resource and 0 uses white; any other
                    // value keeps whatever color an earlier bind left.
                    when (campaign.rulesColor)
                    {
                        1 ->
                        {
                            itemView.findViewById<TextView>(R.id.text_points_count)
                                .setTextColor(fragment.resources.getColor(R.color.coca_cola))
                            itemView.findViewById<AppCompatTextView>(R.id.text_points)
                                .setTextColor(fragment.resources.getColor(R.color.coca_cola))
                        }
                        0 ->
                        {
                            itemView.findViewById<TextView>(R.id.text_points_count)
                                .setTextColor(fragment.resources.getColor(android.R.color.white))
                            itemView.findViewById<AppCompatTextView>(R.id.text_points)
                                .setTextColor(fragment.resources.getColor(android.R.color.white))
                        }
                    }

                    itemView.findViewById<AppCompatTextView>(R.id.text_loyalty_title).text = campaign.title
                    itemView.findViewById<TextView>(R.id.text_points_count).text = campaign.points.toString()
                    // The plural form follows points: 1 picks the "one" form and 3 the "other"
                    // form in English.
                    itemView.findViewById<AppCompatTextView>(R.id.text_points).text =
                        fragment.resources.getQuantityString(R.plurals.reward_codes_widget, campaign.points)

                    // The point count and its label appear only while a user token exists.
                    if (PrefManager.getInstance().userToken != null)
                    {
                        itemView.findViewById<AppCompatTextView>(R.id.text_points).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(R.id.text_points_count).visibility = View.VISIBLE
                    }
                    else
                    {
                        itemView.findViewById<AppCompatTextView>(R.id.text_points).visibility = View.GONE
                        itemView.findViewById<TextView>(R.id.text_points_count).visibility = View.GONE
                    }

                    // A fragment that is not a HomeFragment falls back to 8. With 8, input_field_8
                    // is used; any other length, such as 6 or 10, gets input_field_10.
                    pinLength = (fragment as? HomeFragment)?.itemLimit ?: 8
                    with(itemView.findViewById<CustomPinEditText>(R.id.text_loyalty_pin_entry)) {
                        setMaxLength(pinLength)
                        // This GONE never lasts, because the assignment below always sets
                        // INVISIBLE or VISIBLE during the same bind.
                        visibility = View.GONE
                        setBackgroundResource(when (pinLength)
                                              {
                                                  8    -> R.drawable.input_field_8
                                                  else -> R.drawable.input_field_10
                                              })
                        setOnPinEnteredListener(this@LoyaltyViewHolder)
                        setOnEditorActionListener(this@LoyaltyViewHolder)
                        // Pin entry shows only for a signed-in user in a participating campaign with a reward not yet won
                        visibility = when (campaign.isParticipating && data.rewards.any { !it.hasWonBefore })
                        {
                            // Ineligible cases use INVISIBLE rather than GONE, so the field keeps
                            // its space in the layout.
                            true -> if (PrefManager.getInstance().userToken == null)
                                View.INVISIBLE
                            else
                                View.VISIBLE
                            else -> View.INVISIBLE
                        }
                    }
                }
            }
        }

        override fun onDetached()
        {
            // The safe call covers a missing field, and the keyboard is hidden only if the pin
            // field holds focus at detach.
            itemView.findViewById<CustomPinEditText>(R.id.text_loyalty_pin_entry)?.apply {
                if (hasFocus())
                    (fragment
                        .requireActivity() as HomeActivity)
                        .inputMethodManager
                        .hideSoftInputFromWindow(applicationWindowToken, 0)
            }
        }

        override fun onPinEntered(charSequence: CharSequence?)
        {
            // A null sequence is submitted as the string "null".
            submitPin(charSequence.toString())
        }

        fun submitPin(pin: String)
        {
            // The keyboard is hidden before the request starts.
            itemView.findViewById<CustomPinEditText>(R.id.text_loyalty_pin_entry).run {
                (fragment
                    .requireActivity() as HomeActivity)
                    .inputMethodManager
                    .hideSoftInputFromWindow(applicationWindowToken, 0)
            }

            (fragment
                .requireActivity()
                .application as TastlyApplication)
                .let { appContext ->
                    RedeemRequest(appContext, pin)
                }.apply {
                    // Each submit creates a new request and a new observation, and each request's
                    // results reach onChanged until the fragment is destroyed.
                    fetchData(false)
                    observe(fragment, this@LoyaltyViewHolder)
                }
        }

        /**
         * Every tap on the item root opens the loyalty flow through showHomeOrLogin.
         */
        override fun onClick(v: View?)
        {
            (fragment.requireActivity() as HomeActivity).showHomeOrLogin(ProfileType.LOYALTY)
        }

        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean
        {
            if (actionId == EditorInfo.IME_ACTION_SEND)
            {
                (itemView.findViewById<AppCompatEditText>(R.id.text_loyalty_pin_entry)).apply {
                    // Send submits only at the exact length; for example, 7 of 8 characters falls
                    // through to return false and leaves the action to the default handling.
                    if (text?.length == pinLength)
                    {
                        submitPin(text.toString())
                        return true
                    }
                }
            }

            // Non-send actions and short pins are reported as unhandled.
            return false
        }

    }
}
