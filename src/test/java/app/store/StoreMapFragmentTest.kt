/*
 * Opens the store map fragment over HomeActivity and checks which stores it marks for the camera's
 * position and zoom, and what a tapped marker shows. openMap can grant fine location and set a
 * last known GPS fix first. It then starts the activity, sets up Fresco with a fetcher that loads
 * nothing, commits the fragment and returns it together with the map from its MapView. Markers
 * load after the camera settles, so tests poll the marker list with waitFor. tearDown shuts Fresco
 * down after each test, because openMap sets it up anew each time.
 */
package app.store

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.widget.TextView

import app.model.Store

import co.selrovio.tastly.HomeActivity

import com.coke.tastly.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.MemoryChunkType
import com.facebook.imagepipeline.image.EncodedImage
import com.facebook.imagepipeline.producers.BaseNetworkFetcher
import com.facebook.imagepipeline.producers.Consumer
import com.facebook.imagepipeline.producers.FetchState
import com.facebook.imagepipeline.producers.NetworkFetcher
import com.facebook.imagepipeline.producers.ProducerContext
import com.google.android.gms.maps.model.LatLng

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

import standin.gms.maps.CameraUpdateFactory
import standin.gms.maps.GoogleMap
import standin.gms.maps.MapView
import app.testing.StandInBackend
import app.testing.waitFor
import org.junit.Rule

/** The store map as HomeFragment's stores card opens it, on the stand-in backend's seeded stores (1-3 in Belgrade). */
@RunWith(RobolectricTestRunner::class)
class StoreMapFragmentTest {
    @get:Rule val backend = StandInBackend()

    @After
    fun tearDown() {
        Fresco.shutDown()
    }

    /** Opens the map as HomeFragment does (the user, if given, has allowed location and stands there) and returns the map once it is ready. */
    private fun openMap(user: LatLng?): Pair<StoreMapFragment, GoogleMap> {
        val app = RuntimeEnvironment.getApplication()
        if (user != null) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            val here = Location(LocationManager.GPS_PROVIDER).apply { latitude = user.latitude; longitude = user.longitude; time = 1 }
            // Once the permission above is granted, the fragment can read this fix as the user's
            // position.
            shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here)
        }
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Buffer memory chunks and disabled native code keep Fresco off its native libraries
        // during the test run.
        Fresco.initialize(activity, ImagePipelineConfig.newBuilder(activity)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setNetworkFetcher(NoNetwork).experiment().setNativeCodeDisabled(true).build())
        val fragment = StoreMapFragment()
        activity.supportFragmentManager.beginTransaction().let {
            it.replace(R.id.content, fragment, "MapFragment")
            it.addToBackStack("MapFragment")
            it.commit()
        }
        // Commits the transaction and runs the fragment up to its view, so requireView below finds
        // the map.
        shadowOf(Looper.getMainLooper()).idle()
        return fragment to fragment.requireView().findViewById<MapView>(R.id.map_view).map
    }

    /** Image loads (the chain logos) go nowhere: the seeded image hosts are not on this machine. */
    private object NoNetwork : BaseNetworkFetcher<FetchState>() {
        override fun createFetchState(consumer: Consumer<EncodedImage>, context: ProducerContext) = FetchState(consumer, context)
        /**
         * Every fetch ends at once as cancelled, so no logo loads and nothing waits on a network.
         */
        override fun fetch(fetchState: FetchState, callback: NetworkFetcher.Callback) = callback.onCancellation()
    }

    /**
     * Reads each marker's Store tag; sorting makes the check independent of the order in which
     * markers were added, and a marker with any other tag fails the cast.
     */
    private fun storeIds(map: GoogleMap) = map.markers.map { (it.tag as Store).id }.sorted()

    @Test
    fun mapCentresOnTheUserAndShowsTheStoresAround() {
        val (_, map) = openMap(LatLng(44.8176, 20.4569))

        // With a fix, the camera starts exactly on the user's position.
        assertEquals(LatLng(44.8176, 20.4569), map.cameraPosition.target)
        waitFor { map.markers.isNotEmpty() }
        // Only store 1 is marked around that position.
        assertEquals(listOf(1), storeIds(map))
    }

    @Test
    fun movingOverAnAreaAtZoom15ShowsItsStoresAndTappingOneShowsItsSheet() {
        val (fragment, map) = openMap(LatLng(44.8176, 20.4569))
        waitFor { storeIds(map) == listOf(1) }

        map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(44.7989, 20.4766), 15f))
        // After the move only store 2 is marked, so the earlier marker is gone.
        waitFor { storeIds(map) == listOf(2) }

        // Tapping the only marker fills the sheet with that store's name and type.
        map.clickMarker(map.markers[0])
        val name = fragment.requireView().findViewById<TextView>(R.id.text_name)
        waitFor { name.text.toString() == "Idea Vračar" }
        assertEquals("Medium store", fragment.requireView().findViewById<TextView>(R.id.text_type).text.toString())
    }

    @Test
    fun belowZoom14NothingLoadsAndTheUserIsToldToZoomIn() {
        // No fix is given, so the only view is the one the camera move below sets.
        val (_, map) = openMap(null)
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(44.8176, 20.4569), 13f))
        shadowOf(Looper.getMainLooper()).idle()
        // A wall-clock pause followed by another idle runs whatever was posted to the main looper
        // meanwhile, so a late marker load would have shown up.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(map.markers.isEmpty())
        // Zoom 13 is below 14, so no stores load and a toast asks the user to zoom in.
        assertEquals("Zoom in to see the stores", ShadowToast.getTextOfLatestToast())
    }
}
