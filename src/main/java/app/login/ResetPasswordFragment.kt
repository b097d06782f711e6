/*
 * Shows one email field for requesting a password reset, sends a PasswordResetRequest when the
 * reset button is tapped, and reacts to what that request reports. onViewCreated registers the
 * fragment itself as the click, focus and insets listener. onClick then starts a request and
 * observes it, with the fragment as both lifecycle owner and observer. onChanged switches the
 * loading state, shows toasts and field errors, or leaves the screen. Error visibility and the
 * exit button's margin are changed by cloning constraint_reset into a ConstraintSet and applying
 * it back.
 */
package app.login

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import app.repository.Resource
import app.repository.Status2
import app.network.request.PasswordResetRequest

import co.selrovio.tastly.HomeActivity

import com.coke.tastly.R

import app.core.AppUtils


import java.util.HashMap
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

class ResetPasswordFragment: Fragment(), View.OnClickListener,
    View.OnFocusChangeListener, Observer<Resource<*>?>, OnApplyWindowInsetsListener {
    // The layout's views (the code was written against kotlin-android-extensions' synthetic properties)
    private val edit_mail get() = requireView().findViewById<EditText>(R.id.edit_mail)
    /**
     * Like the other view properties, each read runs findViewById again, and requireView throws
     * before onCreateView has returned a view or after it is destroyed.
     */
    private val error_mail get() = requireView().findViewById<TextView>(R.id.error_mail)
    private val button_reset get() = requireView().findViewById<Button>(R.id.button_reset)
    private val button_exit get() = requireView().findViewById<ImageView>(R.id.button_exit)
    private val progress_bar get() = requireView().findViewById<ProgressBar>(R.id.progress_bar)
    private val content get() = requireView().findViewById<ScrollView>(R.id.content)
    private val constraint_reset get() = requireView().findViewById<ConstraintLayout>(R.id.constraint_reset)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_reset_password, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(view: View?) {
        when(view?.id) {
            R.id.button_reset -> {
                // Only an empty field takes the else branch, so text of just spaces is still sent.
                edit_mail.text.takeIf { it.isNotEmpty() }?.let {
                    PasswordResetRequest(edit_mail.text.toString()).apply {
                        fetchData(false)
                        // Each tap builds and observes a new request, so repeated taps while
                        // enabled create separate observed requests.
                        observe(this@ResetPasswordFragment, this@ResetPasswordFragment)
                    }
                    hideKeyboard()
                } ?: apply {
                    edit_mail.requestFocus()
                    activity?.currentFocus?.let {
                        (requireActivity() as HomeActivity).inputMethodManager.showSoftInput(it, InputMethodManager.SHOW_FORCED)
                    }
                }
            }

            R.id.button_exit -> {
                hideKeyboard()
                requireActivity().onBackPressed()
            }

            else -> {

            }
        }
    }

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        when(view?.id) {
            R.id.edit_mail -> {
                // Gaining focus clears a previous server error and restores the field's plain
                // background. Losing focus changes nothing.
                if (hasFocus) {
                    error_mail.text = ""
                    setErrorVisibility(error_mail.id, View.GONE)
                    edit_mail.background = ContextCompat.getDrawable(requireContext(), R.drawable.shape_background_gray_light2)
                }
            }

            else -> {

            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ViewCompat.setOnApplyWindowInsetsListener(view, this)
        button_reset.setOnClickListener(this)
        button_exit.setOnClickListener(this)
        edit_mail.onFocusChangeListener = this
        // KITKAT_WATCH is API 20. Requesting insets makes onApplyWindowInsets run for this view
        // once it is attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            view.requestApplyInsets()
        } else {
            view.requestFitSystemWindows()
        }

        // Prefills the field from the "email" argument. A missing argument sets null text.
        edit_mail.setText(arguments?.getString("email"))
    }

    override fun onChanged(r: Resource<*>?) {
        r?.apply {
            when (status) {
                Status2.SUCCESS -> {
                    // Success data is read as a map and its "message" value is toasted. Loading is
                    // not cleared here because the screen is popped right after.
                    Toast.makeText(requireContext(), ((r.data as HashMap<*, *>?)?.get("message")) as String?, Toast.LENGTH_LONG).show()
                    activity?.onBackPressed()
                }

                Status2.LOADING -> {
                    setLoading(true)
                }

                Status2.ERROR -> {
                    (r.data as HashMap<*, *>? ?: HashMap<Any, Any>()).apply {
                        if (containsKey("email")) {
                            // Only the "email" key is shown, as text under the field. Any other
                            // keys in the same map are ignored.
                            keys.forEach {
                                when(it) {
                                    "email" -> {
                                        error_mail.text = get(it) as CharSequence?
                                        setErrorVisibility(error_mail.id, View.VISIBLE)
                                    }

                                    else -> {

                                    }
                                }
                            }
                        } else {
                            Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
                        }
                    }



                    setLoading(false)
                }
            }
        }
    }

    override fun onApplyWindowInsets(view: View?, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Bottom padding is the bottom system inset plus dpToPx of 16. For example, a 48px inset
        // and a 32px result give 80px.
        content.setPadding(0, 0, 0, insets.systemWindowInsetBottom+AppUtils.dpToPx(requireContext(), 16f))
        constraint_reset.apply {
            val set = ConstraintSet()
            set.clone(this)
            // Moves the exit button below the top system inset by the same extra 16 amount,
            // replacing any previous margin rather than adding to it.
            set.setMargin(
                button_exit.id,
                ConstraintSet.TOP,
                insets.systemWindowInsetTop+AppUtils.dpToPx(requireContext(), 16f)
            )
            setConstraintSet(set)
            requestLayout()
        }
        // Returns the insets unconsumed, so they still reach child views.
        return insets
    }

    private fun hideKeyboard() {
        activity?.run {
            // Does nothing when detached or when nothing holds focus, since the window token comes
            // from the focused view.
            this.currentFocus?.let {
                (requireActivity() as HomeActivity).inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
            }
        }
    }

    private fun setErrorVisibility(id: Int, visibility: Int) {
        ConstraintSet().apply {
            // Cloning first keeps every other constraint as it is and changes only the visibility
            // of the given id.
            clone(constraint_reset)
            setVisibility(id, visibility)
            constraint_reset.setConstraintSet(this)
            constraint_reset.requestLayout()
        }
    }

    private fun setLoading(loading: Boolean) {
        edit_mail.isEnabled = !loading
        button_reset.isEnabled = !loading

        // INVISIBLE keeps each view's space in the layout, so showing or hiding the field and the
        // bar does not shift the views around them.
        if (loading) {
            progress_bar.visibility = View.VISIBLE
            edit_mail.visibility = View.INVISIBLE
        } else {
            progress_bar.visibility = View.INVISIBLE
            edit_mail.visibility = View.VISIBLE
        }
    }
}
