package app.loyalty

// Seed: demo@tastly.test / tastly123 in campaign 1 with 3 points; codes TASTLY01-08, BONUS500; rewards 1/2/3 cost
// 2/5/10 points; collective codes TOGETH01-06, of which demo has entered one before.

import android.os.Looper
import app.core2.AppPreferences
import app.model.Reward
import app.network.request.GetWinnersRequest
import app.network.request.LoginRequest
import app.network.request.ParticipateDalraVioRequest
import app.network.request.RedeemRequest
import app.network.request.RedeemRewardRequest
import app.repository.RecipeRepository
import app.repository.Status2
import app.terms.LoyaltyDialogFragment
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
import org.junit.Rule

@RunWith(RobolectricTestRunner::class)
class LoyaltyTest {
    @get:Rule val backend = StandInBackend()

    @Before
    fun signIn() {
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setTutorialShown(true)
        assertEquals(Status2.SUCCESS, LoginRequest("demo@tastly.test", "tastly123").fetchSync(true).status)
    }

    private val campaigns get() = RecipeRepository.getInstance().stores

    private fun campaign() = campaigns.asLiveData().value?.takeIf { it.status == Status2.SUCCESS }?.data?.getOrNull(0)

    private fun openLoyalty(): Pair<HomeActivity, ProfileFragment> {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        activity.openProfile(ProfileType.LOYALTY)
        waitFor { campaign() != null }
        val fragment = activity.supportFragmentManager.findFragmentByTag("ProfileFragment") as ProfileFragment
        return activity to fragment
    }

    private fun reward(id: Int): Reward = campaign()!!.rewards.first { it.id == id }

    @Test
    fun joinedCampaignRedeemsACodeAndThePointsShow() {
        openLoyalty()
        val app = RuntimeEnvironment.getApplication() as TastlyApplication
        // as the code entry sends it: off the main thread (the answer updates the database)
        val redeem = RedeemRequest(app, "TASTLY01").fetchData(false)
        waitFor { redeem.value?.status != Status2.LOADING }
        assertEquals(Status2.SUCCESS, redeem.value?.status)
        campaigns.load(true)
        waitFor { campaign()?.campaign?.points == 4 }
    }

    @Test
    fun aWrongCodeShowsTheServersMessage() {
        val app = RuntimeEnvironment.getApplication() as TastlyApplication
        val result = RedeemRequest(app, "NOPE0000").fetchSync(true)
        assertEquals(Status2.ERROR, result.status)
        assertEquals("The code you entered is not valid.", result.message)
    }

    @Test
    fun aTicketSpendsTheRewardsPoints() {
        val (activity, fragment) = openLoyalty()
        RedeemRewardRequest(reward(1)).execute(fragment, fragment.redeemCallback)
        waitFor { campaign()?.campaign?.points == 1 }
        waitFor { activity.supportFragmentManager.findFragmentByTag("dialog_fragment") is LoyaltyDialogFragment }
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
}
