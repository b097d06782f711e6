/*
 * Drives HomeActivity through its account flows under Robolectric: form, Facebook and Google
 * login, registering, password reset, consent, logout, profile edits, the underage screen and the
 * country choice, with requests answered by the server behind the StandInBackend rule. Each test
 * seeds AppPreferences through home(), which marks the tutorial shown and stores a country before
 * the activity is built, so the first screen depends on that order. logIn fills and submits the
 * login form, and loggedIn then polls RecipeRepository until the profile holds data. Assertions
 * read the AppPreferences and RecipeRepository singletons and the fragment in R.id.content, and
 * the @After step clears the static Facebook tokens.
 */
package app.login

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.consent.ConsentFragment
import app.consent.SettingsFragment
import app.core2.AppPreferences
import app.model.Country
import app.repository.RecipeRepository
import app.terms.EditProfileFragment
import app.ui.account.CountrySelectionFragment
import app.ui.account.UnderageFragment
import co.selrovio.tastly.HomeActivity
import com.facebook.AccessToken
import com.coke.tastly.R
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import signin.FacebookSignIn
import signin.GoogleSignInAnswer
import app.testing.StandInBackend
import app.testing.waitFor
import org.junit.Rule

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    @get:Rule val backend = StandInBackend()
    /**
     * A getter, not a stored value: each read asks AppPreferences.getInstance again for the
     * application's instance.
     */
    private val prefs get() = AppPreferences.getInstance(RuntimeEnvironment.getApplication())

    @After
    fun stopBackend() {
        // Resets the token set in facebookAndGoogleSignInLogInWithTheProvidersToken so later tests
        // start without it.
        FacebookSignIn.token = null
        AccessToken.setCurrentAccessToken(null) // the SDK keeps it in a static: the next test would log in silently
    }

    /** The app after the tutorial with a country chosen (Serbia: birth dates; Croatia: a plain age, 16 and over). */
    private fun home(croatia: Boolean = false): HomeActivity {
        prefs.setTutorialShown(true)
        // The config picks how the age is entered and the minimum age: dob with 13 for the first
        // country, a plain age with 16 for the second, which the underage test relies on.
        val config = if (croatia) """{"input_birthday_age":"age","using_app_age":16}""" else """{"input_birthday_age":"dob","using_app_age":13}"""
        // Storing a country before the activity is built makes HomeActivity start past the country
        // selection that firstRunAsksTheCountryAndChoosingOneStoresIt gets when none is stored.
        prefs.setCountry(Country(JSONObject("""{"id":${if (croatia) 2 else 1},"name":"X","iso3":"${if (croatia) "HRV" else "SRB"}","config":$config}""")))
        return Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    }

    /**
     * The fragment in the R.id.content container, which the tests check by type to know the
     * current screen.
     */
    private fun HomeActivity.shown() = supportFragmentManager.findFragmentById(R.id.content)

    private fun HomeActivity.logIn(email: String, password: String) {
        showLogin()
        // Idling lets the login fragment's transaction run, so the form's views exist before
        // findViewById.
        shadowOf(Looper.getMainLooper()).idle()
        findViewById<EditText>(R.id.edit_mail).setText(email)
        findViewById<EditText>(R.id.edit_password).setText(password)
        // Submits without waiting; callers pick what to wait for, since the answer arrives later.
        findViewById<View>(R.id.button_commit).performClick()
    }

    private fun HomeActivity.loggedIn(email: String = "demo@tastly.test", password: String = "tastly123"): HomeActivity {
        logIn(email, password)
        // Polls until the profile loaded into RecipeRepository has data.
        waitFor { RecipeRepository.getInstance().userProfile.value?.data != null }
        return this
    }

    @Test
    fun aRegisteredUserLogsInTheProfileLoadsAndTheConsentIsAsked() {
        val home = home().loggedIn()
        assertEquals("demo@tastly.test", RecipeRepository.getInstance().userProfile.value!!.data!!.email)
        // The consent screen follows the profile load, so it is polled rather than asserted at
        // once.
        waitFor { home.shown() is ConsentFragment }
    }

    @Test
    fun aWrongPasswordShowsTheServersFieldError() {
        val home = home()
        home.logIn("demo@tastly.test", "wrong")
        val error = home.findViewById<TextView>(R.id.error_password)
        // The text is the server's message for a wrong password; polling waits for the response to
        // reach the field.
        waitFor { error.text.toString() == "The password is incorrect." }
        assertEquals(View.VISIBLE, error.visibility)
        // A refused login stores no token.
        assertNull(prefs.userToken)
    }

    @Test
    fun anEmptyEmailIsRefusedBeforeAnyRequest() {
        val home = home()
        home.logIn("", "tastly123")
        // Idling lets the form's check run; the test takes the refocused email field and the still
        // INVISIBLE progress bar as signs that no request began.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(home.findViewById<EditText>(R.id.edit_mail).hasFocus())
        assertEquals(View.INVISIBLE, home.findViewById<View>(R.id.progress_bar).visibility)
    }

    @Test
    fun facebookAndGoogleSignInLogInWithTheProvidersToken() {
        val home = home()
        // The token the Facebook login uses here; stopBackend clears it again.
        FacebookSignIn.token = "fb-demo-token"
        home.showLogin()
        shadowOf(Looper.getMainLooper()).idle()
        home.findViewById<View>(R.id.button_facebook).performClick()
        // pref_user_refresh holds the provider of the session, facebook here and google below, so
        // it shows which login went through.
        waitFor { prefs.prefs.getString("pref_user_refresh", null) == "facebook" }

        // Ends the Facebook session so the Google login starts logged out.
        prefs.clearSession()
        home.findViewById<View>(R.id.button_google).performClick()
        // The Google button starts an activity for a result; the test takes that intent from the
        // shadow and answers it with RESULT_OK and the data GoogleSignInAnswer builds from a token
        // and an email.
        val started = shadowOf(home).nextStartedActivityForResult
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, GoogleSignInAnswer.result("google-demo-token", "demo@tastly.test"))
        waitFor { prefs.prefs.getString("pref_user_refresh", null) == "google" }
    }

    @Test
    fun registerPostsTheFormAndTheNewUserCanLogIn() {
        val home = home()
        home.showLogin()
        shadowOf(Looper.getMainLooper()).idle()
        home.findViewById<View>(R.id.button_register).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        home.findViewById<EditText>(R.id.text_name).setText("Nova Kuvarica")
        home.findViewById<EditText>(R.id.email).setText("nova@tastly.test")
        home.findViewById<EditText>(R.id.password).setText("secret123")
        home.findViewById<EditText>(R.id.date).setText("01/02/1995")
        home.findViewById<View>(R.id.button_commit).performClick()
        // After registering the app returns to the login screen, where the new account then logs
        // in.
        waitFor { home.shown() is LoginFragment }
        home.logIn("nova@tastly.test", "secret123")
        // The name Nova Kuvarica comes back with lastName Kuvarica, so the one name field is split
        // into first and last name.
        waitFor { RecipeRepository.getInstance().userProfile.value?.data?.lastName == "Kuvarica" }
    }

    @Test
    fun passwordResetSendsTheLinkForTheTypedEmail() {
        val home = home()
        home.showLogin()
        shadowOf(Looper.getMainLooper()).idle()
        home.findViewById<EditText>(R.id.edit_mail).setText("demo@tastly.test")
        home.findViewById<View>(R.id.button_reset_password).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The reset screen is found by tag; its email field is filled from the login form's, as
        // the assert checks.
        val reset = home.supportFragmentManager.findFragmentByTag("ResetPasswordFragment")!!.requireView()
        assertEquals("demo@tastly.test", reset.findViewById<EditText>(R.id.edit_mail).text.toString())
        reset.findViewById<View>(R.id.button_reset).performClick()
        // The confirmation arrives as a toast that names the typed address.
        waitFor { ShadowToast.getTextOfLatestToast() == "We have emailed your password reset link to demo@tastly.test." }
    }

    @Test
    fun leavingTheConsentWithoutTheTermsLogsOut() {
        val home = home().loggedIn()
        waitFor { home.shown() is ConsentFragment }
        // Backing out of the consent logs out at once: the token is checked with no wait.
        home.onBackPressed()
        assertNull(prefs.userToken)
    }

    @Test
    fun acceptingTheConsentsSavesThem() {
        val home = home().loggedIn()
        waitFor { home.shown() is ConsentFragment }
        val consent = home.shown() as ConsentFragment
        // Sets the consent fragment's accepted flag directly before pressing accept.
        consent.accepted = true
        home.findViewById<View>(R.id.button_accept).performClick()
        // Consent is stored per user id, taken from the loaded profile.
        waitFor { prefs.isConsentGiven(RecipeRepository.getInstance().userProfile.value!!.data!!.id) }
    }

    @Test
    fun loggingOutClearsTheTokenAndUserData() {
        val home = home().loggedIn()
        waitFor { home.shown() is ConsentFragment }
        home.openProfile(app.terms.ProfileType.LOYALTY)   // the awards hub's settings button opens the settings
        shadowOf(Looper.getMainLooper()).idle()
        home.findViewById<View>(R.id.button_settings).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // No wait needed: the idle above has run the transaction that opens the settings.
        assertTrue(home.shown() is SettingsFragment)
        home.findViewById<View>(R.id.button_logout).performClick()
        // The token goes at once, while the profile is cleared later, hence the wait below.
        assertNull(prefs.userToken)
        waitFor { RecipeRepository.getInstance().userProfile.value?.data == null }
    }

    @Test
    fun editProfileSavesTheNewName() {
        val home = home().loggedIn()
        waitFor { home.shown() is ConsentFragment }
        home.showEditProfile()
        shadowOf(Looper.getMainLooper()).idle()
        // The form fills from the loaded profile, Ana Petrović for the demo account; waiting makes
        // sure it is filled before it is edited.
        waitFor { home.findViewById<EditText>(R.id.text_name)?.text.toString() == "Ana Petrović" }
        home.findViewById<EditText>(R.id.text_name).setText("Dana Cook")
        home.findViewById<View>(R.id.button_commit).performClick()
        // Dana Cook is saved split in two, lastName Cook here and firstName Dana below.
        waitFor { RecipeRepository.getInstance().userProfile.value?.data?.lastName == "Cook" }
        assertEquals("Dana", RecipeRepository.getInstance().userProfile.value!!.data!!.firstName)
    }

    @Test
    fun anUnderAgeShowsTheUnderageScreenAlsoAfterARestart() {
        val home = home(croatia = true).loggedIn("iva@tastly.test", "kuhaj123")
        waitFor { home.shown() is ConsentFragment } // asked 250 ms after login, over whatever screen is up
        home.showEditProfile()
        waitFor { home.findViewById<EditText>(R.id.text_name)?.text?.isNotEmpty() == true }
        // The second country asks a plain age; 12 is below its using_app_age of 16.
        home.findViewById<EditText>(R.id.date).setText("12")
        home.findViewById<View>(R.id.button_commit).performClick()
        waitFor { home.shown() is UnderageFragment }
        // A newly built activity also opens on the underage screen, so the state outlasts the
        // first activity.
        assertTrue(Robolectric.buildActivity(HomeActivity::class.java).setup().get().shown() is UnderageFragment)
    }

    @Test
    fun changingTheCountryForgetsTheOldOneAndHomeShowsTheNewOnes() {
        val home = home()
        waitFor { !HomeActivity.initialized }   // the start's sync is over: the settings refuse a change while it runs
        home.openProfile(app.terms.ProfileType.LOYALTY)
        shadowOf(Looper.getMainLooper()).idle()
        home.findViewById<View>(R.id.button_settings).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(home.findViewById<ListView>(R.id.list_settings)).performItemClick(2)   // "Change country"
        // A new AppPreferences, not the singleton, shows the stored country is gone before a new
        // one is picked.
        assertNull(AppPreferences(RuntimeEnvironment.getApplication()).getCountry())   // what a restart reads
        waitFor { home.shown() is CountrySelectionFragment }
        val countries = home.findViewById<ListView>(R.id.list)
        waitFor { (countries.adapter?.count ?: 0) > 0 }
        shadowOf(countries).performItemClick(1)   // Croatia
        waitFor { RecipeRepository.getInstance().widgets.value?.data != null }
        // Home's widgets now follow the new country: its loyalty section is titled Kuhaj i osvoji.
        assertEquals(listOf("Kuhaj i osvoji"), RecipeRepository.getInstance().widgets.value!!.data!!.filterIsInstance<app.dalravio.LoyaltySection>().map { it.title })
    }

    @Test
    fun firstRunAsksTheCountryAndChoosingOneStoresIt() {
        // No country is stored, so the activity opens on the country selection.
        prefs.setTutorialShown(true)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        assertTrue(home.shown() is CountrySelectionFragment)
        val list = home.findViewById<ListView>(R.id.list)
        waitFor { (list.adapter?.count ?: 0) > 0 }
        shadowOf(list).performItemClick(1)
        shadowOf(Looper.getMainLooper()).idle()
        // Picking position 1 stores HRV and leaves the selection screen.
        assertEquals("HRV", prefs.getCountry().iso3)
        assertFalse(home.shown() is CountrySelectionFragment)
    }
}
