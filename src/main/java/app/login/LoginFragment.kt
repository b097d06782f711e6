/*
 * Runs the login screen, where email and password, Facebook and Google sign-in each start a
 * request whose result loginObserver watches: LOADING locks the form and ERROR shows field errors
 * or a toast. A logged-in user arrives separately through onChanged, which observes
 * RecipeRepository's userProfile and, when a country is saved, pops the login entry and asks
 * HomeActivity to show a profile type chosen from that country. onViewCreated must run first,
 * because it wires the click, focus and inset listeners and registers this fragment with
 * callbackManager, which onActivityResult later feeds. Visibility changes for form children go
 * through setChildVisibility, which rewrites the constraint_login ConstraintSet instead of setting
 * View.visibility directly.
 */
package app.login

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer

import app.core.ViewIds
import app.core.AppUtils
import app.core2.AppPreferences
import app.model.User
import app.repository.RecipeRepository
import app.repository.Resource
import app.repository.Status2
import app.network.request.LoginRequest
import app.terms.ProfileType
import app.ui.register.RegisterFragment

import co.selrovio.tastly.HomeActivity

import com.coke.tastly.R

import com.facebook.FacebookActivity
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status

import com.facebook.FacebookCallback
import com.facebook.CallbackManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import g.g.x0.u
import com.facebook.login.LoginResult as w
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

import org.json.JSONException
import org.json.JSONObject

import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.UUID

class LoginFragment : Fragment(), View.OnClickListener, View.OnFocusChangeListener, OnApplyWindowInsetsListener, FacebookCallback<w>, Observer<Resource<User>>, OnCompleteListener<GoogleSignInAccount> {

    /**
     * Created with the fragment and shared by the callback registration in onViewCreated and by
     * onActivityResult, so results routed into it reach onSuccess, onError or onCancel here.
     */
    val callbackManager: CallbackManager = CallbackManager.Factory.create()
    /**
     * Observed by the email, Google and Facebook requests started from user actions. It reacts
     * only to ERROR and LOADING, so a successful result leaves the form in its loading state, and
     * success is handled by onChanged instead.
     */
    private val loginObserver = object : Observer<Resource<HashMap<String, String>>> {

        override fun onChanged(resource: Resource<HashMap<String, String>>?) {
            // A null emission is ignored and leaves the current loading state unchanged.
            if (resource == null) return
            when (resource.status) {
                Status2.ERROR -> {
                    val data = resource.data
                    // Field errors take priority: a non-empty map shows its "email" and "password"
                    // messages under their fields and swaps in the stroked background. Only a null
                    // or empty map falls back to a toast, and a blank message shows nothing.
                    // Example: a map holding only "password" marks the password field and leaves
                    // the mail field untouched.
                    if (data != null && data.isNotEmpty()) {
                        data["email"]?.let {
                            requireView().findViewById<TextView>(ViewIds.error_mail).text = it
                            setChildVisibility(requireView().findViewById<TextView>(ViewIds.error_mail).id, View.VISIBLE)
                            requireView().findViewById<EditText>(ViewIds.edit_mail).background = ContextCompat.getDrawable(requireContext(), R.drawable.shape_background_gray_light2_stroke)
                        }
                        data["password"]?.let {
                            requireView().findViewById<TextView>(ViewIds.error_password).text = it
                            setChildVisibility(requireView().findViewById<TextView>(ViewIds.error_password).id, View.VISIBLE)
                            requireView().findViewById<EditText>(ViewIds.edit_password).background = ContextCompat.getDrawable(requireContext(), R.drawable.shape_background_gray_light2_stroke)
                        }
                    } else if (!resource.message.isNullOrBlank()) {
                        Toast.makeText(requireContext(), resource.message, Toast.LENGTH_LONG).show()
                    }
                    // Both error branches end here, so the inputs and the commit button are
                    // enabled again after any error.
                    setLoading(false)
                }
                Status2.LOADING -> setLoading(true)
                else -> {}
            }
        }
    }

    /**
     * With true, it disables both inputs and the commit button, shows the progress bar and hides
     * the inputs and the password toggle. INVISIBLE keeps their space in the layout, so nothing
     * shifts. With false, each step is reversed. It needs a created view, because requireView
     * throws without one.
     */
    private fun setLoading(state: Boolean) {
        requireView().findViewById<EditText>(ViewIds.edit_password).isEnabled = !state
        requireView().findViewById<EditText>(ViewIds.edit_mail).isEnabled = !state
        requireView().findViewById<Button>(ViewIds.button_commit).isEnabled = !state

        if (state) {
            setChildVisibility(requireView().findViewById<ProgressBar>(ViewIds.progress_bar).id, View.VISIBLE)
            setChildVisibility(requireView().findViewById<EditText>(ViewIds.edit_password).id, View.INVISIBLE)
            setChildVisibility(requireView().findViewById<EditText>(ViewIds.edit_mail).id, View.INVISIBLE)
            setChildVisibility(requireView().findViewById<FrameLayout>(ViewIds.button_password).id, View.INVISIBLE)
        } else {
            setChildVisibility(requireView().findViewById<ProgressBar>(ViewIds.progress_bar).id, View.INVISIBLE)
            setChildVisibility(requireView().findViewById<EditText>(ViewIds.edit_password).id, View.VISIBLE)
            setChildVisibility(requireView().findViewById<EditText>(ViewIds.edit_mail).id, View.VISIBLE)
            setChildVisibility(requireView().findViewById<FrameLayout>(ViewIds.button_password).id, View.VISIBLE)
        }
    }

    /**
     * getResult with ApiException as its class rethrows a failed sign-in as that exception, which
     * is caught and passed to g.f.a.a.t. On success, the account builds a LoginRequest that is
     * fetched with true and observed by loginObserver. The email path passes false instead.
     */
    private fun handleGoogleTask(completedTask: Task<GoogleSignInAccount>) {
        try {
            val account = completedTask.getResult(com.google.android.gms.common.api.ApiException::class.java)
            val mLoginRequest = LoginRequest(account)
            AppUtils.trackEvent("Profile", "User", "Google login")
            mLoginRequest.fetchData(true)
            mLoginRequest.observe(this, loginObserver)

        } catch (e: com.google.android.gms.common.api.ApiException) {
            g.f.a.a.t(e)
        }

    }

    /**
     * Acts only when the activity has a focused view. The host is cast to HomeActivity, so any
     * other host would throw here.
     */
    private fun hideKeyboard() {
        activity?.currentFocus?.let {
            (requireActivity() as HomeActivity).inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    /**
     * Runs for each userProfile emission, and a null resource or null data does nothing. With a
     * user, it posts a ResetCallback on the view 250 ms later, hides the keyboard and reloads the
     * stores with true.
     */
    override fun onChanged(user: Resource<User>?) {
        if (user != null && user.data != null) {
            val home = requireActivity() as HomeActivity
            view?.postDelayed(ResetCallback(home, this, user.data!!), 250)
            hideKeyboard()
            RecipeRepository.getInstance().stores.load(true)
            val country = AppPreferences.instance.country
            // When no country is saved, the login screen stays in place even though the user is
            // set.
            if (country != null) {
                // the hub a login opens takes the login screen's place
                parentFragmentManager.popBackStack("LoginFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE)
                (requireActivity() as HomeActivity).showHomeOrLogin(
                    if (!country.language.isNullOrEmpty()) {
                        // A non-empty country language always wins with LOYALTY. Otherwise
                        // hasDigitalPrizes is checked before hasDalraVio, falling back to NONE.
                        // Example: an empty language with hasDigitalPrizes false and hasDalraVio
                        // true gives COLLECTION_REWARD.
                        ProfileType.LOYALTY
                    } else {
                        if (country.hasDigitalPrizes) {
                            ProfileType.DIGITAL_PRIZES
                        } else if (country.hasDalraVio) {
                            ProfileType.COLLECTION_REWARD
                        } else {
                            ProfileType.NONE
                        }
                    }
                )
            }
        }
    }

    /**
     * Each call clones and re-applies the whole constraint set of constraint_login to change one
     * child. This means setLoading's four calls rebuild the set four times.
     */
    private fun setChildVisibility(id: Int, visible: Int) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(requireView().findViewById<ConstraintLayout>(ViewIds.constraint_login))
        constraintSet.setVisibility(id, visible)
        constraintSet.applyTo(requireView().findViewById<ConstraintLayout>(ViewIds.constraint_login))
    }

    /**
     * Works only on the view that already has focus, so callers request focus first, as the commit
     * validation does.
     */
    private fun showKeyboard() {
        activity?.currentFocus?.let {
            (requireActivity() as HomeActivity).inputMethodManager.showSoftInput(it, 2)
        }
    }

    /**
     * The w result itself is not read. When g.g.a.b() returns non-null, that value goes to
     * User.loginWithFacebook and the result is watched by loginObserver. Otherwise a
     * ResetPasswordStateHolder is built with this fragment.
     */
    override fun onSuccess(loginResult: w?) {
        if (g.g.a.b() != null) {
            User.loginWithFacebook(g.g.a.b()).observe(this, loginObserver)
        } else {
            ResetPasswordStateHolder(this)
        }
    }

    override fun onError(exception: com.facebook.FacebookException?) {
    }

    override fun onCancel() {
    }

    override fun onComplete(task: Task<GoogleSignInAccount>) {
        handleGoogleTask(task)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Hands the result to the Facebook callback registered for this request code
        callbackManager.onActivityResult(requestCode, resultCode, data)

        // -1 is Activity.RESULT_OK, so only a completed Google sign-in under RC_SIGN_IN is
        // handled, and a cancelled one is dropped.
        if (requestCode == RC_SIGN_IN && resultCode == -1) {
            handleGoogleTask(GoogleSignIn.getSignedInAccountFromIntent(data))
        }
    }

    /**
     * Inflates without attaching to the container, and the listeners are attached later in
     * onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstance: Bundle?): View {
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Dispatches by view id, and each id matched here was given this fragment as its click
     * listener in onViewCreated.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.button_exit -> {
                hideKeyboard()
                requireActivity().onBackPressed()
            }
            R.id.button_register -> {
                val home = requireActivity() as HomeActivity

                // The tag check stops repeated taps from stacking a second RegisterFragment.
                // replace takes the login screen's slot, and the back stack entry lets back return
                // to it.
                if (home.supportFragmentManager.findFragmentByTag("RegisterFragment") == null) {
                    val ft = home.supportFragmentManager.beginTransaction()
                    ft.replace(R.id.content, RegisterFragment(), "RegisterFragment")
                    ft.addToBackStack("RegisterFragment")
                    ft.commit()
                }
            }
            R.id.button_reset_password -> {
                val home = (requireActivity() as HomeActivity)
                val text = (requireView().findViewById(ViewIds.edit_mail) as EditText).text?.toString() ?: ""
                // Unlike register, reset password is added on top of the login screen. It carries
                // the current mail text, or an empty string when the text is null, as the "email"
                // argument.
                if (home.supportFragmentManager.findFragmentByTag("ResetPasswordFragment") == null) {
                    val ft = home.supportFragmentManager.beginTransaction()
                    ft.add(R.id.content, ResetPasswordFragment().apply { arguments = Bundle().apply { putString("email", text) } }, "ResetPasswordFragment")
                    ft.addToBackStack("ResetPasswordFragment")
                    ft.commit()
                }
            }
            R.id.button_commit -> {
                // Mail is checked before password. The first empty field gets focus and the
                // keyboard, and no request is sent until both fields have text.
                if (requireView().findViewById<EditText>(ViewIds.edit_mail).text.isNullOrEmpty()) {
                    requireView().findViewById<EditText>(ViewIds.edit_mail).requestFocus()
                    showKeyboard()
                } else if (requireView().findViewById<EditText>(ViewIds.edit_password).text.isNullOrEmpty()) {
                    requireView().findViewById<EditText>(ViewIds.edit_password).requestFocus()
                    showKeyboard()
                } else {
                    // The email path fetches with false and uses the same observer as the social
                    // logins, so errors land under the same fields.
                    val mLoginRequest = LoginRequest(requireView().findViewById<EditText>(ViewIds.edit_mail).text.toString(), requireView().findViewById<EditText>(ViewIds.edit_password).text.toString())
                    mLoginRequest.fetchData(false)
                    mLoginRequest.observe(this, loginObserver)
                    hideKeyboard()
                }
            }
            // Shows the password: the hide button replaces the show button, and the input type
            // switches to visible text.
            R.id.button_show_password -> {
                requireView().findViewById<ImageButton>(ViewIds.button_show_password).visibility = View.GONE
                requireView().findViewById<ImageButton>(ViewIds.button_hide_password).visibility = View.VISIBLE
                requireView().findViewById<EditText>(ViewIds.edit_password).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                // After the input type changes, the cursor is put back at the end of the text.
                requireView().findViewById<EditText>(ViewIds.edit_password).setSelection(requireView().findViewById<EditText>(ViewIds.edit_password).text.length)
            }
            // Mirrors the show case: it restores the show button and the masked password type,
            // then moves the cursor to the end again.
            R.id.button_hide_password -> {
                requireView().findViewById<ImageButton>(ViewIds.button_show_password).visibility = View.VISIBLE
                requireView().findViewById<ImageButton>(ViewIds.button_hide_password).visibility = View.GONE
                requireView().findViewById<EditText>(ViewIds.edit_password).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                requireView().findViewById<EditText>(ViewIds.edit_password).setSelection(requireView().findViewById<EditText>(ViewIds.edit_password).text.length)
            }
            R.id.button_facebook -> {
                // Facebook login with read permissions, started from this fragment
                val mSessionLoginManager = u.a()
                val list = listOf("public_profile", "email", "user_birthday")

                mSessionLoginManager.logInWithReadPermissions(this, list)

                // The sign_up event is logged when the Facebook flow starts, before any result is
                // known.
                val bundle = Bundle()
                bundle.putString("sign_up_method", "Facebook")
                AppUtils.firebaseAnalytics.logEvent("sign_up", bundle)
            }
            R.id.button_google -> {
                val googleSignInClient = (requireActivity() as HomeActivity).googleSignInClient
                val intent: Intent = googleSignInClient.signInIntent
                // The result returns through onActivityResult under RC_SIGN_IN, and that is the
                // only place handleGoogleTask sees it.
                startActivityForResult(intent, RC_SIGN_IN)

                val bundle = Bundle()
                bundle.putString("sign_up_method", "Google")
                AppUtils.firebaseAnalytics.logEvent("sign_up", bundle)
            }
        }
    }

    /**
     * Focusing a field clears its error text, removes the error view with GONE and restores the
     * plain background. Losing focus changes nothing.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (v?.id) {
            R.id.edit_mail -> {
                if (hasFocus) {
                    requireView().findViewById<TextView>(ViewIds.error_mail).text = ""
                    setChildVisibility(requireView().findViewById<TextView>(ViewIds.error_mail).id, View.GONE)
                    requireView().findViewById<EditText>(ViewIds.edit_mail).background = ContextCompat.getDrawable(requireContext(), R.drawable.shape_background_gray_light2)
                }
            }
            R.id.edit_password -> {
                if (hasFocus) {
                    requireView().findViewById<TextView>(ViewIds.error_password).text = ""
                    setChildVisibility(requireView().findViewById<TextView>(ViewIds.error_password).id, View.GONE)
                    requireView().findViewById<EditText>(ViewIds.edit_password).background = ContextCompat.getDrawable(requireContext(), R.drawable.shape_background_gray_light2)
                }
            }
        }
    }

    override fun onApplyWindowInsets(view: View?, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        // The bottom inset plus 16 dp pads the scroll view's bottom, and the top inset plus the
        // same amount sets the exit button's top margin. Example: if dpToPx gives 32 for 16f, a 24
        // px top inset gives a 56 px margin.
        requireView().findViewById<ScrollView>(ViewIds.content_scroll).setPadding(0, 0, 0, windowInsets.systemWindowInsetBottom + AppUtils.dpToPx(requireContext(), 16f))

        val constraintSet = ConstraintSet()
        constraintSet.clone(requireView().findViewById<ConstraintLayout>(ViewIds.constraint_login))
        constraintSet.setMargin(requireView().findViewById<ImageView>(ViewIds.button_exit).id, ConstraintSet.TOP, windowInsets.systemWindowInsetTop + AppUtils.dpToPx(requireContext(), 16f))
        // setConstraintSet stores the set, and requestLayout starts the pass that applies it. The
        // insets are returned unconsumed for other listeners.
        requireView().findViewById<ConstraintLayout>(ViewIds.constraint_login).setConstraintSet(constraintSet)
        requireView().findViewById<ConstraintLayout>(ViewIds.constraint_login).requestLayout()
        return windowInsets
    }

    /**
     * Automatic sign-in is tried only while no user token is saved.
     */
    override fun onResume() {
        super.onResume()
        if (AppPreferences.instance.userToken == null) {
            if (g.g.a.b() != null) {
                User.loginWithFacebook(g.g.a.b())
            }
            // Silent Google sign-in, reusing a saved account while it is still valid
            val mGoogleSignInClient = (requireActivity() as HomeActivity).googleSignInClient
            val googleTask = mGoogleSignInClient.silentSignIn()
            // silentSignIn can finish at once. A task that has already succeeded is handled
            // inline, while a pending or failed task gets this fragment as its main-thread
            // completion listener, which leads to handleGoogleTask through onComplete.
            if (googleTask.isSuccessful) {
                try {
                    val account = googleTask.getResult(com.google.android.gms.common.api.ApiException::class.java)
                    val mLoginRequest = LoginRequest(account)
                    AppUtils.trackEvent("Profile", "User", "Google login")
                    mLoginRequest.fetchData(true)
                } catch (e: com.google.android.gms.common.api.ApiException) {
                    g.f.a.a.t(e)
                }

            } else {
                googleTask.addOnCompleteListener(com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD, this)
            }
        }
    }

    /**
     * Listeners are set here because the view only exists from this point on. Every button and
     * field that onClick and onFocusChange match is registered to this fragment.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ViewCompat.setOnApplyWindowInsetsListener(view, this)
        requireView().findViewById<Button>(ViewIds.button_commit).setOnClickListener(this)
        requireView().findViewById<Button>(ViewIds.button_register).setOnClickListener(this)
        requireView().findViewById<Button>(ViewIds.button_reset_password).setOnClickListener(this)
        requireView().findViewById<Button>(ViewIds.button_facebook).setOnClickListener(this)
        requireView().findViewById<Button>(ViewIds.button_google).setOnClickListener(this)
        requireView().findViewById<ImageView>(ViewIds.button_exit).setOnClickListener(this)
        requireView().findViewById<ImageButton>(ViewIds.button_show_password).setOnClickListener(this)
        requireView().findViewById<ImageButton>(ViewIds.button_hide_password).setOnClickListener(this)
        requireView().findViewById<EditText>(ViewIds.edit_mail).onFocusChangeListener = this
        requireView().findViewById<EditText>(ViewIds.edit_password).onFocusChangeListener = this

        // Registers this fragment as the Facebook login callback
        val mSessionLoginManager = u.a()
        val manager = callbackManager
        mSessionLoginManager.registerCallback(manager, this)
        // API 20 and above use requestApplyInsets and older versions use requestFitSystemWindows.
        // Either one prompts the first onApplyWindowInsets call.
        if (Build.VERSION.SDK_INT >= 20)
            view.requestApplyInsets()
        else
            view.requestFitSystemWindows()

        // This fragment is both the lifecycle owner and the observer, so onChanged runs only while
        // the fragment's lifecycle is active.
        RecipeRepository.getInstance().userProfile.observe(this, this)
    }

    companion object {

        /**
         * Shared by startActivityForResult in onClick and the check in onActivityResult, so the
         * two must stay equal.
         */
        private const val RC_SIGN_IN: Int = 9001
    }
}
