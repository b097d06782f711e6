package app.testing

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.repository.RecipeRepository
import backend.BackendServer
import co.selrovio.tastly.HomeActivity
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The stand-in backend for each test: started before it with the app pointed at it (`tastly.backend`), stopped after.
 *  The repository and the data sync's flag are statics that outlive a test: each test starts with a new repository
 *  and its own sync (a sync still running from the test before would otherwise stand in for it), as a new process does. */
class StandInBackend : ExternalResource() {
    lateinit var server: BackendServer

    override fun before() {
        // Port 0 takes any free port; baseUrl gives the one chosen.
        server = BackendServer.start(0)
        // Set before any activity is built, since the app reads the address from this property.
        System.setProperty("tastly.backend", server.baseUrl())
        RecipeRepository.instance = null
        HomeActivity.initialized = false
    }

    override fun after() {
        // Robolectric leaves a test's activities resumed: stopped here (their screens' observers go inactive), or they
        // would take the next test's data (the database and the main looper are shared)
        val monitor = ActivityLifecycleMonitorRegistry.getInstance()
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        // Copied with toList because the stage lists change while activities move on; pause comes
        // before stop, as Android orders them.
        monitor.getActivitiesInStage(Stage.RESUMED).toList().forEach { instrumentation.callActivityOnPause(it) }
        monitor.getActivitiesInStage(Stage.PAUSED).toList().forEach { instrumentation.callActivityOnStop(it) }
        server.stop()
        System.clearProperty("tastly.backend")
    }
}

/** Runs the main looper until [condition] holds (the app's background work lands there), at most 60 s (CI machines are
 *  slower); the looper's clock moves on 50 ms a round, so what the app posts with a delay runs too. */
fun waitFor(condition: () -> Boolean) {
    // The real-time limit; the looper's clock is separate and moves only with idleFor.
    val end = System.currentTimeMillis() + 60_000
    while (!condition() && System.currentTimeMillis() < end) {
        // Moves the looper's clock 50 ms; the sleep gives background threads real time to post
        // their results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }
    // Checked once more so a timeout fails the test instead of returning quietly.
    assertTrue(condition())
}

/** Lays [this] list out 1080 wide and [height] high, as the next frame would: the tests' main looper runs no frames,
 *  so rows that changed after the last layout are bound only here. */
fun RecyclerView.layOut(height: Int) {
    requestLayout()
    // A measure spec of 0 is UNSPECIFIED with size 0, so the list sizes itself freely before the
    // fixed layout.
    measure(0, 0)
    layout(0, 0, 1080, height)
}

/** The texts of [view] and of every view under it, in layout order. */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
