/*
 * Shows a terms page in a WebView and lets the user join either a loyalty campaign or a
 * digital-prize offer, as chosen by the profile_type argument. onCreateView reads the arguments
 * and starts a fetch of the matching repository list. onViewCreated wires the buttons, loads the
 * page and hides the join controls where they are not needed. A participate click sends a request
 * only when the checkbox is ticked, and a ResultObserver handles the reply by going back and
 * opening the prize rules in HomeActivity.
 */
package app.terms

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.core.ViewIds
import app.core2.AppPreferences as PrefManager
import app.model.CampaignDetails
import app.model.RewardsData
import app.network.request.DigitalPrizeParticipateRequest
import app.network.request.ParticipateRequest
import app.repository.RecipeRepository as Repository
import app.repository.Resource
import co.selrovio.tastly.HomeActivity
import com.coke.tastly.R

/**
 * Serves as its own click listener for the close and participate buttons and as the insets
 * listener for the root view.
 */
class TermsFragment : Fragment(), View.OnClickListener, OnApplyWindowInsetsListener {
    /**
     * Decides which repository list (stores or storeChains) and which request type the whole
     * fragment uses.
     */
    lateinit var profileType: ProfileType
    lateinit var termsUrl: String
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A missing or wrongly typed argument falls back to LOYALTY.
        profileType = arguments?.getSerializable("profile_type") as? ProfileType ?: ProfileType.LOYALTY
        // An absent terms_url makes the WebView load an empty URL.
        termsUrl = arguments?.getString("terms_url") ?: ""
        // Later code reads the LiveData's current value instead of observing it, so it sees an
        // item only if one is already held.
        when (profileType) {
            ProfileType.LOYALTY -> Repository.getInstance().stores.fetch(false)
            ProfileType.DIGITAL_PRIZES -> Repository.getInstance().storeChains.fetch(false)
            else -> { }
        }
        return inflater.inflate(R.layout.fragment_tc, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Close is handed to the activity's back handling.
            ViewIds.button_close -> requireActivity().onBackPressed()
            ViewIds.button_loyalty_participate -> {
                val checkboxToc = requireView().findViewById<CheckBox>(ViewIds.checkbox_toc)
                // Without the ticked box no request is sent, and a long toast asks the user to
                // accept the terms.
                if (checkboxToc.isChecked) {
                    when(profileType) {
                        ProfileType.LOYALTY -> {
                            // Only the first cached campaign is joined; an empty or unloaded list
                            // makes the click do nothing.
                            val campaignDetails = Repository.getInstance().stores.asLiveData().value?.data?.getOrNull(0)
                            campaignDetails?.let { cd ->
                                ParticipateRequest(cd.campaign.id).apply {
                                    fetchData(false)
                                    // Type 0 makes the observer treat the result as a loyalty join
                                    // and cast the data to CampaignDetails.
                                    observe(this@TermsFragment, ResultObserver(0, cd, this@TermsFragment))
                                }
                            }
                        }
                        ProfileType.DIGITAL_PRIZES -> {
                            val rewardsData = Repository.getInstance().storeChains.asLiveData().value?.data?.getOrNull(0)
                            rewardsData?.let {
                                DigitalPrizeParticipateRequest(rewardsData.digitalPrizes.id).apply {
                                    fetchData(false)
                                    // Type 1 pairs with RewardsData; the number and the data
                                    // object must match, or the cast in ResultObserver fails.
                                    observe(this@TermsFragment, ResultObserver(1, rewardsData, this@TermsFragment))
                                }
                            }
                        }
                        else -> { }
                    }
                } else {
                    Toast.makeText(requireContext(), R.string.please_accept_tos, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // A top inset of zero means nothing overlaps the top of the page, so the barrier is
        // removed.
        if (insets.systemWindowInsetTop == 0) {
            requireView().findViewById<View>(ViewIds.barrier).visibility = View.GONE
        }
        val closeButton = requireView().findViewById<ImageButton>(ViewIds.button_close)
        (closeButton.parent as ConstraintLayout).apply {
            val constraintSet = ConstraintSet()
            constraintSet.clone(this)
            constraintSet.setMargin(
                    requireView().findViewById<ImageButton>(ViewIds.button_close).id,
                    ConstraintSet.TOP,
                    (requireView().findViewById<ImageButton>(ViewIds.button_close).layoutParams as ConstraintLayout.LayoutParams).topMargin + insets.systemWindowInsetTop
            )
            constraintSet.applyTo(this)
            setConstraintSet(null)
            requestLayout()
        }
        return insets
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The listener is set before insets are requested so that the dispatch reaches
        // onApplyWindowInsets.
        ViewCompat.setOnApplyWindowInsetsListener(view, this)
        // requestApplyInsets needs API 20; older devices use requestFitSystemWindows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            view.requestApplyInsets()
        } else {
            view.requestFitSystemWindows()
        }
        requireView().findViewById<ImageButton>(ViewIds.button_close).setOnClickListener(this)
        requireView().findViewById<Button>(ViewIds.button_loyalty_participate).setOnClickListener(this)
        requireView().findViewById<WebView>(ViewIds.web_view).apply {
            settings.setSupportZoom(true)
            settings.builtInZoomControls = true
            settings.displayZoomControls = false
            // Scripts on the terms page can run, and pinch zoom works without the on-screen zoom
            // controls.
            settings.javaScriptEnabled = true
            loadUrl(termsUrl)
        }
        if (profileType == ProfileType.LOYALTY) {
            Repository.getInstance().stores.asLiveData().value?.data?.getOrNull(0)?.let { cd ->
                if (cd.campaign.isParticipating) {
                    requireView().findViewById<LinearLayout>(ViewIds.layout_checkbox).visibility = View.GONE
                    requireView().findViewById<Button>(ViewIds.button_loyalty_participate).visibility = View.GONE
                    requireView().findViewById<View>(ViewIds.barrier).visibility = View.INVISIBLE
                }
            }
            val prefManager = PrefManager.getInstance()
            // For the draw loyalty type the page never shows its own join controls, and a user who
            // is not yet taking part is sent to the terms dialog.
            if (prefManager.getCountry().loyaltyType == "draw") {
                requireView().findViewById<LinearLayout>(ViewIds.layout_checkbox).visibility = View.GONE
                requireView().findViewById<Button>(ViewIds.button_loyalty_participate).visibility = View.GONE
                requireView().findViewById<View>(ViewIds.barrier).visibility = View.GONE
                requireView().findViewById<View>(ViewIds.barrier).visibility = View.INVISIBLE
                // Comparing with false also skips the dialog when the cached list is missing or
                // empty, not only when the user already takes part.
                if (Repository.getInstance().stores.asLiveData().value?.data?.getOrNull(0)?.campaign?.isParticipating == false)
                    showTcDialog(view)
            }
        } else {
            // For digital prizes the join controls are hidden as soon as an item is cached; with
            // no cached item they stay visible.
            Repository.getInstance().storeChains.asLiveData().value?.data?.getOrNull(0)?.let {
                requireView().findViewById<LinearLayout>(ViewIds.layout_checkbox).visibility = View.GONE
                requireView().findViewById<Button>(ViewIds.button_loyalty_participate).visibility = View.GONE
                requireView().findViewById<View>(ViewIds.barrier).visibility = View.GONE
                requireView().findViewById<View>(ViewIds.barrier).visibility = View.INVISIBLE
                if (!it.digitalPrizes.isParticipating)
                    showTcDialog(view)
            }
        }
    }

    // Without the page's own participate button, a user not taking part yet joins in the terms dialog: opened once
    // from the page (coming back to it after joining, the campaign read above is not updated yet)
    private var tcDialogShown = false

    private fun showTcDialog(view: View) {
        // Posting the runnable shows the dialog after the current view work finishes; if the
        // activity is not a HomeActivity, null is passed instead.
        if (!tcDialogShown) view.post(ShowProfileRunnable(this, activity as? HomeActivity))
        // The flag is set before the posted runnable runs, so a second call on this fragment never
        // queues another one.
        tcDialogShown = true
    }

    /**
     * Handles the participate result: type 0 for a loyalty campaign with CampaignDetails data,
     * type 1 for digital prizes with RewardsData.
     */
    class ResultObserver(
        private val pType: Int,
        private val data: Any,
        private val owner: TermsFragment
    ) : Observer<Any> {
        override fun onChanged(resource: Any?) {
            when (pType) {
                // Only a Boolean true acts; false, null data or a null resource leave the page as
                // it is.
                0 -> {
                    ((resource as Resource<*>?)?.data as Boolean?)?.let { accepted ->
                        if (accepted) {
                            // The activity is captured before going back so that the rules can
                            // still be shown on it afterwards.
                            owner.activity.also { a -> owner.activity?.onBackPressed()
                                (a as? HomeActivity)?.also {
                                    val campaign = (data as CampaignDetails).campaign
                                    // The prize rules open with the joined campaign's terms URL
                                    // and colour.
                                    it.showPrizeRules(campaign.termsUrl!!, campaign.rulesColor)
                                }
                            }
                        }
                    }
                }
                1 -> {
                    ((resource as Resource<*>?)?.data as Boolean?)?.let { accepted ->
                        if (accepted) {
                            owner.activity.also { a -> owner.activity?.onBackPressed()
                                (a as? HomeActivity)?.also {
                                    val digitalPrizes = (data as RewardsData).digitalPrizes
                                    // Same flow as type 0, using the digital prize's terms URL and
                                    // colour.
                                    it.showPrizeRules(digitalPrizes.termsUrl, digitalPrizes.rulesColor)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
