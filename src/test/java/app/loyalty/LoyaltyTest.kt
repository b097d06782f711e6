package app.loyalty

// Seed: demo@tastly.test / tastly123 in campaign 1 with 3 points; codes TASTLY01-08, BONUS500; rewards 1/2/3 cost
// 2/5/10 points; collective codes TOGETH01-06, of which demo has entered one before. Digital prizes: demo takes part
// with 2 points, reward 21 costs 2 (its codes STREAM-...). marko@tastly.test takes part in neither.

import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.model.Country
import app.network.request.DigitalPrizeListRequest
import app.terms.PrizeRulesFragment
import app.terms.TermsDialog
import app.terms.TermsFragment
import app.testing.layOut
import app.testing.texts
import com.coke.tastly.R
import app.core2.AppPreferences
import app.model.Reward
import app.network.request.GetWinnersRequest
import app.network.request.LoginRequest
import app.network.request.ParticipateDalraVioRequest
import app.network.request.RedeemRequest
import app.network.request.RedeemRewardRequest
import app.repository.RecipeRepository
import app.repository.Status2
import app.terms.ProfileType
import co.selrovio.tastly.HomeActivity
import co.selrovio.tastly.TastlyApplication
import co.selrovio.tastly.ui.profile_new.ProfileFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import app.testing.waitFor
import app.testing.StandInBackend
import backend.BackendServer
import org.junit.Rule

@RunWith(RobolectricTestRunner::class)
class LoyaltyTest {
    @get:Rule val backend = StandInBackend()

    @Before
    fun signIn() {
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setTutorialShown(true)
        AppPreferences.getInstance().setCountry(Country(org.json.JSONObject(
            """{"id": 1, "name": "Serbia", "iso3": "SRB", "language": "rs", "config": {"loyalty_type": "draw", "has_digital_prizes": true}}""")))
        assertEquals(Status2.SUCCESS, LoginRequest("demo@tastly.test", "tastly123").fetchSync(true).status)
    }

    private val campaigns get() = RecipeRepository.getInstance().stores

    private fun campaign() = campaigns.asLiveData().value?.takeIf { it.status == Status2.SUCCESS }?.data?.getOrNull(0)

    private fun openLoyalty(): Pair<HomeActivity, ProfileFragment> {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        activity.openProfile(ProfileType.LOYALTY)
        waitFor { shows(activity, ProfileType.LOYALTY) }
        return activity to hub(activity)!!
    }

    /** The hub of [type] is up, its campaign or digital prizes fetched. */
    private fun shows(activity: HomeActivity, type: ProfileType) =
        (if (type == ProfileType.LOYALTY) campaign() else digital()) != null && hub(activity)?.profileType == type

    private fun hub(activity: HomeActivity) = activity.supportFragmentManager.findFragmentById(R.id.content) as? ProfileFragment

    private fun digital() = RecipeRepository.getInstance().storeChains.asLiveData().value?.data?.getOrNull(0)

    /** The view of the dialog shown under [tag], once it is there. */
    private fun dialog(manager: FragmentManager, tag: String): View {
        waitFor { (manager.findFragmentByTag(tag) as? DialogFragment)?.view != null }
        return (manager.findFragmentByTag(tag) as DialogFragment).requireView()
    }

    /** The hub's row that shows [text], once it is there. */
    private fun row(fragment: ProfileFragment, text: String): View {
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.list)
        waitFor { list.layOut(20000); (0 until list.childCount).any { text in texts(list.getChildAt(it)) } }
        return (0 until list.childCount).map { list.getChildAt(it) }.first { text in texts(it) }
    }

    /** Taps the view [id] in the hub's row that shows [text]. */
    private fun tapInRow(fragment: ProfileFragment, text: String, id: Int) = row(fragment, text).findViewById<View>(id).performClick()

    private fun reward(id: Int): Reward = campaign()!!.rewards.first { it.id == id }

    @Test
    fun aCodeInHomesLoyaltyWidgetShowsItsDialog() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.list)
        waitFor { list.layOut(20000); campaign() != null && activity.findViewById<View>(R.id.text_loyalty_pin_entry)?.visibility == View.VISIBLE }
        val pin = activity.findViewById<EditText>(R.id.text_loyalty_pin_entry)
        val manager = activity.supportFragmentManager
        // a wrong code: the server's message
        pin.setText("NOPE0000")
        assertEquals("The code you entered is not valid.", dialog(manager, "dialog_fragment").findViewById<TextView>(R.id.text_message).text)
        // a good code (2 points): its points stored, the new-code dialog
        pin.setText("TASTLY05")
        assertEquals(activity.getString(R.string.new_code), dialog(manager, "loyalty_dialog").findViewById<TextView>(R.id.text_message).text)
        assertEquals(5, campaign()!!.campaign.points)
    }

    /** The view of the activity's dialog whose [id] holds [text], once it is there (a campaign's pending message
     *  may show beside it). */
    private fun dialogShowing(activity: HomeActivity, text: String, id: Int = R.id.text_message): View {
        val views = { activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().mapNotNull { it.view }
            .filter { text in it.findViewById<TextView>(id)?.text.toString() } }
        waitFor { views().isNotEmpty() }
        return views().last()
    }

    /** Enters [code] as home's pin entry does; the points it gives. */
    private fun redeemCode(code: String): Int? {
        var awarded: Int? = null   // the request stores the points: off the main thread
        Thread { awarded = RedeemRequest(RuntimeEnvironment.getApplication() as TastlyApplication, code).fetchSync(true).data }.apply { start(); join() }
        return awarded
    }

    @Test
    fun aDrawRewardsButtonTakesATicketWhileAnInstantCampaignsAsksHowToGetThePrize() {
        val (activity, fragment) = openLoyalty()
        // Serbia's draw, with a code's 2 points more: confirmed, a ticket spends the reward's points and the row counts it
        assertEquals(2, redeemCode("TASTLY05"))
        waitFor { campaign()?.campaign?.points == 5 }
        tapInRow(fragment, "Cast-iron pan", R.id.button)
        dialogShowing(activity, "Are you sure?", R.id.text_title).findViewById<View>(R.id.button_positive).performClick()
        dialogShowing(activity, "You entered the draw for Cast-iron pan. Your tickets: 1")
        waitFor { campaign()?.campaign?.points == 0 }
        row(fragment, "You have 1 ticket")
        // Croatia's instant campaign: the physical prize's delivery choice
        AppPreferences.getInstance().setCountry(Country(org.json.JSONObject(
            """{"id": 2, "name": "Croatia", "iso3": "HRV", "language": "hr", "config": {"loyalty_type": "instant"}}""")))
        assertEquals(Status2.SUCCESS, LoginRequest("iva@tastly.test", "kuhaj123").fetchSync(true).status)
        RecipeRepository.instance = RecipeRepository()
        activity.openProfile(ProfileType.LOYALTY)
        waitFor { campaign()?.campaign?.points == 4 && hub(activity)?.isResumed == true }
        tapInRow(hub(activity)!!, "Recipe book", R.id.button)
        dialogShowing(activity, activity.getString(R.string.choose_delivery), R.id.text_title)
    }

    @Test
    fun aNextDrawDateInAnotherFormatIsHidden() {
        // the backend again, its draw dates written 2030-06-30 where the app reads "dd.MM.": the row hides that date
        val seed = java.io.File.createTempFile("seed", ".json")
        seed.writeText(java.io.File("stubs/backend/seed.json").readText().replace("\"30.06.\"", "\"2030-06-30\""))
        backend.server.stop()
        System.setProperty("tastly.backend.seed", seed.path)
        backend.server = BackendServer.start(0)
        System.clearProperty("tastly.backend.seed")
        System.setProperty("tastly.backend", backend.server.baseUrl())
        assertEquals(Status2.SUCCESS, LoginRequest("demo@tastly.test", "tastly123").fetchSync(true).status)
        val (_, fragment) = openLoyalty()
        assertEquals(View.INVISIBLE, row(fragment, "Tastly apron").findViewById<View>(R.id.text_next_draw).visibility)
        assertEquals("Next draw: 31.07.", row(fragment, "Weekend on Zlatibor").findViewById<TextView>(R.id.text_next_draw).text.toString())
    }

    @Test
    fun notEnoughPointsIsRefused() {
        val (_, fragment) = openLoyalty()
        val result = RedeemRewardRequest(reward(3)).fetchSync(true)
        assertEquals(Status2.ERROR, result.status)
        assertEquals("You do not have enough codes for this reward.", result.message)
        assertEquals(3, campaign()!!.campaign.points)
        assertNotNull(fragment.view)
    }

    @Test
    fun theWinnersListGroupsByDrawDate() {
        val holders = GetWinnersRequest(1).fetchSync(true).data!!
        val draws = holders.mapNotNull { it.draw }
        assertTrue(draws.isNotEmpty())
        assertEquals(draws.sortedByDescending { it.endedOn }, draws)
        // each draw heads its rewards and winners
        assertNotNull(holders.first().draw)
    }

    @Test
    fun theCollectiveRewardCountsAnEnteredCode() {
        val entered = ParticipateDalraVioRequest("TOGETH01").fetchSync(true)
        assertEquals(Status2.SUCCESS, entered.status)
        assertEquals(2, entered.data)
    }

    @Test
    fun aNewUserJoinsTheDigitalPrizesAndTheDrawFromTheTermsPageAndHisFirstCodeBuysADigitalPrize() {
        assertEquals(Status2.SUCCESS, LoginRequest("marko@tastly.test", "cook2024").fetchSync(true).status)
        val (activity, _) = openLoyalty()
        val manager = activity.supportFragmentManager
        for (type in listOf(ProfileType.DIGITAL_PRIZES, ProfileType.LOYALTY)) {
            activity.openProfile(type)
            waitFor { shows(activity, type) }
            // the hub's terms link: the terms page shows no participate button here, it opens the terms dialog
            tapInRow(hub(activity)!!, activity.getString(R.string.terms_and_conditions), R.id.text_conditions)
            val terms = dialog(manager, "TermsDialog")
            assertTrue(manager.findFragmentById(R.id.content) is TermsFragment)
            assertEquals(type, (manager.findFragmentByTag("TermsDialog") as TermsDialog).profileType)
            terms.findViewById<CheckBox>(R.id.checkbox_toc).isChecked = true
            terms.findViewById<View>(R.id.button_enter).performClick()
            waitFor { manager.findFragmentById(R.id.content) is PrizeRulesFragment }
            // back through the terms page (no second dialog) to the hub
            activity.onBackPressed()
            activity.onBackPressed()
            waitFor { hub(activity)?.profileType == type }
            assertTrue(manager.findFragmentByTag("TermsDialog") == null)
        }
        // both participations stored: the campaign's in the app's database (the pin entry shows), the digital on the server
        waitFor { campaign()?.campaign?.isParticipating == true }
        assertTrue(DigitalPrizeListRequest().fetchSync(true).data!![0].digitalPrizes.isParticipating)
        // a code's 2 points show as the digital hub opens, and its reward dialog orders the prize: the digital
        // confirmation, not the physical prize's order form, then the prize's code
        assertEquals(2, redeemCode("DIGI0003"))
        activity.openProfile(ProfileType.DIGITAL_PRIZES)
        waitFor { shows(activity, ProfileType.DIGITAL_PRIZES) && digital()!!.digitalPrizes.points == 2 }
        val fragment = hub(activity)!!
        tapInRow(fragment, "Streaming month", R.id.image_product)
        dialog(fragment.childFragmentManager, "PopupRewardDialog").findViewById<View>(R.id.button).performClick()
        dialogShowing(activity, activity.getString(R.string.are_you_sure_digital_prize)).findViewById<View>(R.id.button_positive).performClick()
        dialogShowing(activity, "STREAM-")
        assertTrue(manager.findFragmentById(R.id.content) is ProfileFragment)
        // a digital reward's terms come as the digital prizes' own, and their terms phrase opens the terms page
        activity.redeemReward(digital()!!.rewards[0])
        val agree = dialog(manager, "TermsDialog").findViewById<TextView>(R.id.text_agree)
        assertEquals(ProfileType.DIGITAL_PRIZES, (manager.findFragmentByTag("TermsDialog") as TermsDialog).profileType)
        val text = agree.text as android.text.Spanned
        text.getSpans(0, text.length, android.text.style.ClickableSpan::class.java)
            .first { text.getSpanStart(it) == text.indexOf("Правилата на промоцията") }.onClick(agree)
        waitFor { (manager.findFragmentById(R.id.content) as? TermsFragment)?.arguments?.getString("terms_url") == digital()!!.digitalPrizes.termsUrl }
    }
}
