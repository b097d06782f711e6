/*
 * Shows a consent dialog for joining a promotion, and its behavior depends on a ProfileType
 * argument: LOYALTY, which is the default, or DIGITAL_PRIZES. Two phrases in the agreement text
 * become links. Each link asks HomeActivity to show the terms or privacy URL of the first cached
 * store or store chain, and hides the dialog while that is shown. Once the checkbox is ticked, the
 * enter button sends a participation request. A response with data dismisses the dialog and opens
 * the prize rules. The hidden flag is shared by the link handlers, onStart and the saved state.
 */
package app.terms

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer

import app.core.ViewIds
import app.network.request.DigitalPrizeParticipateRequest
import app.network.request.ParticipateRequest
import app.repository.RecipeRepository as Repository

import co.selrovio.tastly.HomeActivity

import com.coke.tastly.R

import app.core.AppUtils

class TermsDialog : DialogFragment() {
    /**
     * Set in onViewCreated, and every click handler branches on it.
     */
    lateinit var profileType: ProfileType
    /**
     * Becomes true once a link has opened the terms. It is saved and restored under "hidden" so
     * that a recreated dialog stays hidden rather than showing over the terms.
     */
    private var hidden: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var view = inflater.inflate(R.layout.dialog_terms, container, false)
        // The no-title feature must be requested before the dialog's content is set, which the
        // fragment does after onCreateView returns.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // A missing bundle or key gives false, so a fresh dialog is shown.
        hidden = savedInstanceState?.getBoolean("hidden") ?: false
        return view
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on every return to the foreground, so a dialog hidden by a link is hidden
        // again rather than reappearing.
        if (hidden) {
            dialog?.hide()
        } else {
            // The dialog spans the full width and wraps its height, and the side padding set at
            // the end of onViewCreated insets it from the screen edges.
            dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("hidden", hidden)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing "type" argument falls back to LOYALTY.
        profileType = (arguments?.getSerializable("type") ?: ProfileType.LOYALTY) as ProfileType

        // Ticking the box only recolors the button, and the button checks the box again itself
        // when clicked.
        view.findViewById<CheckBox>(ViewIds.checkbox_toc).setOnCheckedChangeListener { buttonView, isChecked ->
            view.findViewById<Button>(ViewIds.button_enter).setBackgroundResource(when {
                isChecked -> R.color.coca_cola
                else -> R.color.gray2
            })
        }

        // Reads the repository's current value synchronously. If there is no value, no data or an
        // empty list, the click does nothing.
        val termsSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                if (profileType == ProfileType.LOYALTY) {
                    val resource = Repository.getInstance().stores.asLiveData().value
                    resource?.data?.getOrNull(0)?.campaign?.let {
                        (activity as? HomeActivity)?.showTerms(it.termsUrl!!, ProfileType.LOYALTY)
                        dialog?.hide()
                        hidden = true
                    }
                } else if (profileType == ProfileType.DIGITAL_PRIZES) {
                    val resource = Repository.getInstance().storeChains.asLiveData().value
                    resource?.data?.getOrNull(0)?.digitalPrizes?.let {
                        (activity as? HomeActivity)?.showTerms(it.termsUrl!!, ProfileType.DIGITAL_PRIZES)
                        dialog?.hide()
                        hidden = true
                    }
                }
            }
        }
        // Same lookup as termsSpan, but it opens privacyUrl.
        val privacySpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                if (profileType == ProfileType.LOYALTY) {
                    val resource = Repository.getInstance().stores.asLiveData().value
                    resource?.data?.getOrNull(0)?.campaign?.let {
                        (activity as? HomeActivity)?.showTerms(it.privacyUrl!!, ProfileType.LOYALTY)
                        dialog?.hide()
                        hidden = true
                    }
                } else if (profileType == ProfileType.DIGITAL_PRIZES) {
                    val resource = Repository.getInstance().storeChains.asLiveData().value
                    resource?.data?.getOrNull(0)?.digitalPrizes?.let {
                        (activity as? HomeActivity)?.showTerms(it.privacyUrl!!, ProfileType.DIGITAL_PRIZES)
                        dialog?.hide()
                        hidden = true
                    }
                }
            }
        }

        val textAgree = view.findViewById<AppCompatTextView>(ViewIds.text_agree)
        // ss and spans are paired by index, so the first phrase gets termsSpan and the second gets
        // privacySpan.
        val ss = arrayOf("Правилата на промоцията", "Уведомлението за защита на личните данни")
        val spans = arrayOf(termsSpan, privacySpan)
        val spannable = SpannableString(textAgree.text)
        for (i in 0 until 2) {
            val span = spans[i]
            val spanText = ss[i]
            // Only the first occurrence of each phrase is linked. A phrase absent from the text is
            // skipped rather than failing.
            val index = textAgree.text.indexOf(spanText)
            if (index >= 0) {
                spannable.setSpan(span, index, index + spanText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        textAgree.highlightColor = Color.TRANSPARENT
        // Without LinkMovementMethod the ClickableSpans would never receive taps. The transparent
        // highlight color above removes the press flash.
        textAgree.movementMethod = LinkMovementMethod.getInstance()
        textAgree.setText(spannable, TextView.BufferType.SPANNABLE)

        requireView().findViewById<Button>(ViewIds.button_enter).setOnClickListener {
            if (requireView().findViewById<CheckBox>(ViewIds.checkbox_toc).isChecked) {
                if (profileType == ProfileType.LOYALTY) {
                    val resource = Repository.getInstance().stores.asLiveData().value
                    resource?.data?.getOrNull(0)?.let { details ->
                        val request = ParticipateRequest(details.campaign.id)
                        request.setShowLoading(false)
                        // The observer is tied to this fragment's lifecycle. A response without
                        // data leaves the dialog open with no message.
                        request.execute(this, Observer {
                            if (it?.data != null) {
                                dismiss()
                                (activity as? HomeActivity)?.showPrizeRules(details.campaign.explainerImageUrl!!, details.campaign.rulesColor)
                            }
                        })
                    }
                } else if (profileType == ProfileType.DIGITAL_PRIZES) {
                    val resource = Repository.getInstance().storeChains.asLiveData().value
                    resource?.data?.getOrNull(0)?.let { rewards ->
                        val request = DigitalPrizeParticipateRequest(rewards.digitalPrizes.id)
                        request.setShowLoading(false)
                        request.execute(this, Observer {
                            if (it?.data != null) {
                                dismiss()
                                (activity as? HomeActivity)?.showPrizeRules(rewards.digitalPrizes.explainerImageUrl, rewards.digitalPrizes.rulesColor)
                            }
                        })
                    }
                }
            } else {
                // The unchecked box blocks every request.
                Toast.makeText(activity, R.string.please_accept_tos, Toast.LENGTH_LONG).show()
            }
        }

        // A transparent window background lets the layout draw its own shape.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // m is 16dp in pixels, for example 48px at density 3, applied as left and right padding.
        val m = AppUtils.dpToPx(requireContext(), 16f)
        dialog?.window?.decorView?.setPadding(m, 0, m, 0)
    }
}
