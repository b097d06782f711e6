/*
 * Shows a consent dialog with rows for terms, privacy and optional consents in a RecyclerView, and
 * saves the options the user picks. onViewCreated fetches the user profile and the consent texts
 * and observes both. The profile observer seeds `accepted` and `selectedOptions`, and each consent
 * update redraws the rows. Row checkboxes write back into those two fields, and the accept button
 * sends `selectedOptions` in a ConsentUpdateRequest whose result ConsentSaveObserver handles. A
 * WebView covers the list for the terms and privacy pages; handleBackPress closes it first, then
 * signs the user out if the mandatory consent was never stored.
 */
package app.consent

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.core2.AppPreferences as PrefManager
import app.model.Consent
import app.model.User
import app.repository.RecipeRepository as Repository
import app.repository.Resource
import app.repository.Status2 as Status
import app.network.request.ConsentUpdateRequest
import app.home.widget.base.BindingViewHolder
import co.selrovio.tastly.HomeActivity
import com.coke.tastly.R
import app.core.AppUtils
import g.g.x0.u
import net.cachapa.expandablelayout.ExpandableLayout

class ConsentFragment : DialogFragment(), View.OnClickListener, OnApplyWindowInsetsListener, Observer<Resource<List<Consent>>> {
    private var toast: Toast? = null
    /**
     * Consent ids 1..4, equal to row position minus 2, that the user has chosen. The profile
     * observer replaces this list, and the save observer reads it after the request succeeds.
     */
    var selectedOptions : MutableList<Int> = mutableListOf()
    /**
     * Becomes true when row 0 is checked or the stored consent flag for the user is set. The
     * accept button only sends the request while it is true.
     */
    var accepted = false

    private val consentObserver = object : Observer<Resource<User>> {
        override fun onChanged(resource: Resource<User>) {
            // Each profile update swaps in a fresh copy of user.consentIds, so checkbox changes
            // that were not saved are lost.
            resource.data?.let { user ->
                accepted = PrefManager.getInstance().isConsentGiven(user.id)
                selectedOptions = user.consentIds.toMutableList()
                // This is safe to call because the observer is registered with viewLifecycleOwner,
                // which means it only receives data while the view exists.
                val list = requireView().findViewById<RecyclerView>(ViewIds.list_options)
                list.adapter?.notifyDataSetChanged()
            }
        }

    }

    /**
     * Returns true when it has handled back itself. It first closes an open WebView and shows the
     * accept button again. With no cached profile it does nothing more. Without stored consent it
     * clears the session and stores, signs out and pops the back stack. Otherwise it returns
     * false, and the caller does a normal back.
     */
    fun handleBackPress():Boolean {
        if (requireView().findViewById<WebView>(ViewIds.webview).visibility == View.VISIBLE) {
            requireView().findViewById<WebView>(ViewIds.webview).visibility = View.GONE

            requireView().findViewById<Button>(ViewIds.button_accept).visibility = View.VISIBLE

            return true
        }
        Repository.getInstance().userProfile.cachedData?.let { user ->
            // Leaving without the mandatory consent logs the user out
            if (!PrefManager.getInstance().isConsentGiven(user.id)) {
                PrefManager.getInstance().clearSession()
                Repository.getInstance().resetStores()
                u.a().d()

                val homeActivity = activity as HomeActivity
                homeActivity.googleSignInClient.signOut()

                // Popping by the name of entry 0 with INCLUSIVE removes that first entry and every
                // entry above it.
                fragmentManager?.let { fm ->
                    val def = fm.getBackStackEntryAt(0)
                    fm.popBackStack(def.name, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                }
                return true
            }
        } ?: return true
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_consent, container, false)
    }

    override fun onDestroyView() {
        // Cancels any pending toast so it does not stay on screen after the view is gone.
        toast?.cancel()
        toast = null
        super.onDestroyView()
    }


    override fun onClick(view: View?) {
        when (view?.id) {
            // When handleBackPress returns false, the exit button falls through to the activity's
            // own back handling.
            R.id.button_exit -> if (!handleBackPress()) requireActivity().onBackPressed()
            // Saving is allowed only once the terms row is accepted. It also needs a cached
            // profile, because the user id is passed to the result observer.
            R.id.button_accept -> if (accepted) {
                Repository.getInstance().userProfile.cachedData?.let { user ->
                    ConsentUpdateRequest(selectedOptions).apply {
                        fetchData(false)
                        observe(viewLifecycleOwner, ConsentSaveObserver(user.id, this@ConsentFragment))
                    }
                }
            } else {
                val toast = Toast.makeText(requireContext(), R.string.please_accept_tos1, Toast.LENGTH_LONG)
                // Cancels the previous toast before showing the new one, so repeated taps do not
                // queue messages.
                this.toast?.cancel()
                this.toast = toast
                toast.show()
            }
        }

    }

    /**
     * Row 0 is terms and row 1 is privacy, and both open a web page. Row 2 is a plain text row.
     * Rows 3..6 are optional consents whose bodies come from the cached consent list at index
     * position - 3.
     */
    inner class ConsentOptionsAdapter : RecyclerView.Adapter<ConsentOptionsAdapter.OptionViewHolder>() {
        private val data = resources.getStringArray(R.array.gdpr_terms_options)

        override fun getItemCount(): Int {
            // A missing profile or birth date counts as age 16, so the full list is shown. A user
            // aged 15 gets only 2 rows.
            val age = Repository.getInstance()?.userProfile?.cachedData?.birthDate?.let {
                AppUtils.getAge(it)
            } ?: 16
            // Users under 16 only get the terms and privacy rows
            return if (age >= 16) data.size else 2
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
            return OptionViewHolder(layoutInflater.inflate(R.layout.list_item_options_checked, parent, false))
        }

        override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
            holder.optionIndex = position
            holder.bind(data[position])

            // INVISIBLE hides the checkbox on rows 1 and 2 but keeps its space, so the text lines
            // up with the other rows.
            if (position == 1 || position == 2) {
                holder.itemView.findViewById<CheckBox>(ViewIds.image_check).visibility = View.INVISIBLE
            } else {
                holder.itemView.findViewById<CheckBox>(ViewIds.image_check).visibility = View.VISIBLE
            }

            // Row 6 is the last row, so it has no divider below it.
            if (position != 6) {
                holder.itemView.findViewById<ImageView>(ViewIds.image_bottom_line).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<ImageView>(ViewIds.image_bottom_line).visibility = View.GONE
            }

            // Rows 0 and 1 open a page instead of expanding. They are collapsed without animation,
            // and the arrow is turned -90 degrees to point sideways.
            if (position == 0 || position == 1) {
                with(holder.itemView.findViewById<ExpandableLayout>(ViewIds.expandable_layout)) {
                    collapse(false)
                }
                with(holder.itemView.findViewById<ImageView>(ViewIds.image_loyalty_arrow)) {
                    visibility = View.VISIBLE
                    rotation = -90f
                }
            } else if (position == 2) {
                holder.itemView.findViewById<ExpandableLayout>(ViewIds.expandable_layout).collapse(false)
                holder.itemView.findViewById<ImageView>(ViewIds.image_loyalty_arrow).visibility = View.GONE
            } else {
                holder.itemView.findViewById<ImageView>(ViewIds.image_loyalty_arrow).visibility = View.VISIBLE
                holder.itemView.findViewById<ImageView>(ViewIds.image_loyalty_arrow).rotation = 0f
                // For example, row 4 shows list[1].body. If the consents are not cached yet, the
                // text is left unchanged until onChanged calls notifyDataSetChanged.
                Repository.getInstance().consents.cachedData?.let { list ->
                    holder.itemView.findViewById<TextView>(ViewIds.text_consent).text =
                            Html.fromHtml(list[position - 3].body)
                }
            }


            // Only rows 0 and 3..6 have their checkbox state set, and only when a profile is
            // cached.
            Repository.getInstance()?.userProfile?.cachedData?.let { user ->
                with(holder.itemView.findViewById<CheckBox>(ViewIds.image_check)) {
                    when (position) {
                        0 -> {
                            // Once consent is stored, the terms checkbox is locked as checked so
                            // the user cannot take it back here.
                            if (PrefManager.getInstance().isConsentGiven(user.id)) {
                                isChecked = true
                                isEnabled = false
                            } else {
                                isChecked = false
                                isEnabled = true

                            }
                        }
                        // Rows 3..6 hold the optional consents with ids 1..4
                        3,4,5,6 -> {
                            isEnabled = true
                            // For example, row 5 is checked when selectedOptions contains 3.
                            isChecked = selectedOptions.contains(position - 2)
                        }
                    }
                }
            }
        }

        inner class OptionViewHolder(item: View) : BindingViewHolder<String>(item), View.OnClickListener,
                CompoundButton.OnCheckedChangeListener {
            /**
             * onBindViewHolder sets this before binding, so the click and check listeners act on
             * the right row.
             */
            var optionIndex = 0

            init {
                item.setOnClickListener(this)
                // Because onBindViewHolder assigns isChecked, binding also fires onCheckedChanged.
                // The values it writes match the state the row was bound from.
                item.findViewById<CheckBox>(ViewIds.image_check).setOnCheckedChangeListener(this)
            }

            override fun bind(item: String) {
                itemView.findViewById<TextView>(ViewIds.text_option).text = item
            }

            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                when (optionIndex) {
                    0 -> accepted = isChecked
                    // The contains check keeps each id in the list at most once.
                    3,4,5,6 -> if (isChecked) {
                        if (!selectedOptions.contains(optionIndex-2)) {
                            selectedOptions.add(optionIndex-2)
                        }
                    } else {
                        selectedOptions.remove(optionIndex-2)
                    }
                }
            }

            override fun onClick(v: View?) {
                // Rows 0 and 1 load a page for the user's country code in lowercase. The accept
                // button stays hidden until handleBackPress hides the WebView again.
                if (optionIndex == 0 || optionIndex == 1) {
                    requireView().findViewById<WebView>(ViewIds.webview).visibility = View.VISIBLE
                    requireView().findViewById<Button>(ViewIds.button_accept).visibility = View.GONE
                    requireView().findViewById<WebView>(ViewIds.webview).loadUrl(if (optionIndex == 0) {
                        "https://recipes.example/terms-of-use/" + PrefManager.getInstance().country.code.lowercase()
                    } else {
                        "https://recipes.example/privacy-policy/" + PrefManager.getInstance().country.code.lowercase()
                    })
                } else if (optionIndex != 2) {
                    itemView.findViewById<ExpandableLayout>(ViewIds.expandable_layout).apply {
                        if (isExpanded) {
                            collapse(true)
                        } else {
                            expand(true)
                        }
                    }
                }
            }
        }
    }

    override fun onApplyWindowInsets(view: View?, insets: WindowInsetsCompat): WindowInsetsCompat {
        // The fixed margins are added to the system bar insets. For example, if 7dp converts to 14
        // px and the top inset is 48 px, the top padding is 62 px.
        requireView().findViewById<ConstraintLayout>(ViewIds.layout_content).setPadding(
            0,
            AppUtils.dpToPx(requireContext(), 7f) + insets.systemWindowInsetTop,
            0,
            AppUtils.dpToPx(requireContext(), 16f) + insets.systemWindowInsetBottom
        )
        return insets
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Repository.getInstance().userProfile.apply {
            fetchData(true)
            observe(viewLifecycleOwner, consentObserver)
        }
        Repository.getInstance().consents.apply {
            fetchData(false)
            observe(viewLifecycleOwner, this@ConsentFragment)
        }
        // This KitKat-only bottom padding is replaced as soon as onApplyWindowInsets runs.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            view.findViewById<ConstraintLayout>(ViewIds.layout_content).setPadding(0, 0, 0, AppUtils.dpToPx(requireContext(), 54f))
        }
        ViewCompat.setOnApplyWindowInsetsListener(view, this)
        // requestApplyInsets needs API 20 or higher, so older devices use requestFitSystemWindows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            view.requestApplyInsets()
        } else {
            view.requestFitSystemWindows()
        }
        (requireActivity() as HomeActivity).viewHelper?.let {
            onApplyWindowInsets(view, it)
        }

        view.findViewById<RecyclerView>(ViewIds.list_options).apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            adapter = ConsentOptionsAdapter()
        }

        view.findViewById<ImageButton>(ViewIds.button_exit).setOnClickListener(this)
        view.findViewById<Button>(ViewIds.button_accept).setOnClickListener(this)

        // Pinch zoom is enabled but the on-screen zoom buttons are hidden.
        with(view.findViewById<WebView>(ViewIds.webview)) {
            settings.setSupportZoom(true)
            settings.builtInZoomControls = true
            settings.displayZoomControls = false
            settings.javaScriptEnabled = true
        }
    }

    /**
     * Redraws the rows so rows 3..6 pick up the new bodies. The error toast is not stored in
     * `toast`, so onDestroyView does not cancel it.
     */
    override fun onChanged(t: Resource<List<Consent>>) {
        t.data?.let {
            requireView().findViewById<RecyclerView>(ViewIds.list_options).adapter?.notifyDataSetChanged()
        }
        if (t.status == Status.ERROR) {
            Toast.makeText(requireContext(), t.message, Toast.LENGTH_LONG).show()
        }
    }
}
