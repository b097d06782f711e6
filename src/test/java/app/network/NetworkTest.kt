/*
 * Exercises the app's network requests and data sync against the backend server that
 * StandInBackend starts fresh for each test. Each request runs through fetchSync(true), which
 * returns a result whose status, data and message the tests check directly. Work the app hands to
 * the background is waited out with waitFor on the main looper. The token test depends on order:
 * the login must store the token and refresh token before the expiry and revocation steps can act
 * on them.
 */
package app.network

import android.os.Looper
import app.core2.AppPreferences
import app.network.request.GetConsentsRequest
import app.network.request.LoginRequest
import app.repository.RecipeRepository
import app.repository.Status2
import co.selrovio.tastly.HomeActivity
import co.selrovio.tastly.repository.database.TastlyDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Clock
import java.time.Duration
import app.testing.waitFor
import app.testing.StandInBackend
import org.junit.Rule

@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    @get:Rule val backend = StandInBackend()

    /**
     * Counts a table's rows in the app's own database through its open helper; use closes the
     * cursor, and the table name goes into the SQL as given.
     */
    private fun count(table: String): Int =
        TastlyDatabase.instance.openHelper.readableDatabase.query("SELECT COUNT(*) FROM $table").use { it.moveToFirst(); it.getInt(0) }

    @Test
    fun firstSyncFillsRecipesAndNews() {
        AppPreferences.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setTutorialShown(true)
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        waitFor { !HomeActivity.initialized }
        // Rows in both tables show that the first sync stored its data, and isBatchDone shows that
        // it ran to the end.
        assertTrue(count("recipes") > 0)
        assertTrue(count("news") > 0)
        assertTrue(AppPreferences.instance.isBatchDone)
    }

    @Test
    fun loginStoresTheTokenAndThenTheProfileLoads() {
        val result = LoginRequest("demo@tastly.test", "tastly123").fetchSync(true)
        assertEquals(Status2.SUCCESS, result.status)
        // The login leaves the token in the preferences, and the profile load that follows relies
        // on it.
        assertTrue(AppPreferences.instance.userToken != null)
        val profile = RecipeRepository.getInstance().userProfile
        // The profile loads in the background, so its value is polled until it reports SUCCESS.
        waitFor { profile.value?.status == Status2.SUCCESS }
        assertEquals("demo@tastly.test", profile.value!!.data!!.email)
    }

    @Test
    fun anExpiredTokenIsRefreshedAndA401LogsOut() {
        LoginRequest("demo@tastly.test", "tastly123").fetchSync(true)
        val profile = RecipeRepository.getInstance().userProfile
        waitFor { profile.value?.status == Status2.SUCCESS } // the profile a login asks for, loaded as on a phone
        val old = AppPreferences.instance.userToken
        // the app thinks the token has expired; the server no longer takes it either
        AppPreferences.instance.saveAuthToken(old, AppPreferences.instance.prefs.getString("pref_user_refresh", null), 30)
        backend.server.setClock(Clock.offset(Clock.systemUTC(), Duration.ofHours(2)))
        // This request can succeed only once the app has fetched a fresh token.
        assertEquals(Status2.SUCCESS, GetConsentsRequest().fetchSync(true).status)
        // A changed token proves that the request went through a refresh.
        assertNotEquals(old, AppPreferences.instance.userToken)

        // Writes the token key directly; apply is enough here because the in-memory preferences
        // change at once.
        AppPreferences.instance.prefs.edit().putString("pref_user_token", "revoked").apply()
        assertEquals(Status2.ERROR, GetConsentsRequest().fetchSync(true).status)
        // After the rejected request the app has logged out, so the token is gone.
        assertNull(AppPreferences.instance.userToken)
        // The profile follows the logout: it reports SUCCESS with no data.
        waitFor { profile.value?.status == Status2.SUCCESS && profile.value?.data == null }
    }

    @Test
    fun aFailedCountryListKeepsTheCountriesLoadedBefore() {
        val countries = RecipeRepository.getInstance().recipes
        countries.fetchSync(true)
        // Runs what the fetch posted to the main looper, so cachedData holds the loaded list.
        shadowOf(Looper.getMainLooper()).idle()
        val loaded = countries.cachedData!!.map { it.iso3 }
        AppPreferences.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setCountry(countries.cachedData!![0])

        // With the server down the next fetch must fail, and its data falls back to the cached
        // list in the same order.
        backend.server.stop()
        val offline = countries.fetchSync(true)
        assertEquals(Status2.ERROR, offline.status)
        assertEquals(loaded, offline.data!!.map { it.iso3 })
    }

    @Test
    fun aRequestErrorDeliversTheServersMessage() {
        val result = LoginRequest("demo@tastly.test", "wrong password").fetchSync(true)
        assertEquals(Status2.ERROR, result.status)
        // The server's own error text reaches result.message unchanged.
        assertEquals("These credentials do not match our records.", result.message)
    }
}
