/*
 * Shows stores on a map and a bottom sheet with details for the store whose marker is tapped. When
 * the camera settles at zoom above 14, the visible region goes into selectedMarker, and stores
 * switches to the data CameraBoundsMapper gives for that region. Each stores update reconciles the
 * markers, keyed by store id, against the new list. A marker tap loads that store's details from
 * the database and fills the sheet, with the logo sized in onFinalImageSet. The last known
 * location, from the location client, centres the camera whichever of it and the map arrives
 * first, and the hosted MapView gets every lifecycle call forwarded here.
 */
package app.store

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.graphics.drawable.Animatable
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.util.forEach
import androidx.core.view.forEachIndexed
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations

import app.core2.AppConstants
import app.repository.Resource
import app.network.request.StoreChainRequest

import app.model.Store as StoreEntity
import co.selrovio.tastly.repository.database.TastlyDatabase

import com.coke.tastly.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.ControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequestBuilder
import standin.gms.location.FusedLocationProviderClient
import standin.gms.location.LocationServices
import standin.gms.maps.CameraUpdateFactory
import standin.gms.maps.GoogleMap
import standin.gms.maps.MapView
import standin.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import standin.gms.maps.Marker
import com.google.android.gms.maps.model.VisibleRegion
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomsheet.BottomSheetBehavior

import e.h.l.k_2
import androidx.core.view.ViewCompat
import e.h.l.v
import app.core.AppUtils

class StoreMapFragment :
    Fragment(),
    OnMapReadyCallback,
    Observer<Any?>,
    GoogleMap.OnCameraIdleListener,
    GoogleMap.OnMarkerClickListener,
    ControllerListener<ImageInfo>,
    View.OnClickListener,
    k_2,
    OnCompleteListener<Location> {

    private var toast: Toast? = null

    /* ──────────────────────── UI / Data ──────────────────────── */

    /** Map instance, set once the map is ready */
    private var mapWrapper: GoogleMap? = null
    /**
     * Last settled camera, written in onCameraIdle; onChanged draws no markers until it is
     * non-null.
     */
    private var cameraPosition: CameraPosition? = null
    /**
     * Markers by store id, rebuilt on each stores update; null after onDestroyView, so the next
     * update adds a fresh marker for every store.
     */
    private var markers: SparseArray<Marker?>? = null
    private lateinit var storeSheet: BottomSheetBehavior<ScrollView>
    /**
     * Details LiveData of the store shown in the sheet, kept so its observers can be removed when
     * another marker is tapped.
     */
    private var storeDetails: LiveData<*>? = null

    /** Location client and the last known user location */
    private lateinit var mFusedLocationClient: FusedLocationProviderClient
    private var lastLocation: Location? = null

    /** Visible map region; the stores shown on the map are derived from it */
    private val selectedMarker = MutableLiveData<VisibleRegion?>()
    /**
     * Each region posted to selectedMarker makes switchMap observe the LiveData that
     * CameraBoundsMapper returns for it and drop the previous source.
     */
    val stores: LiveData<Resource<List<StoreEntity>>> = Transformations.switchMap(selectedMarker, CameraBoundsMapper)

    /** Extension helpers to improve readability */
    private fun View.findStoreName() = findViewById<TextView>(R.id.text_name)
    private fun View.findStoreAddr() = findViewById<TextView>(R.id.text_address)
    private fun View.findDirection() = findViewById<Button>(R.id.button_directions)

    private val hasLocationPermission: Boolean
        get() = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

    /* ──────────────────────── Fragment callbacks ──────────────────────── */

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Built before the permission check because the permission result callback also uses this
        // client to fetch the location.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(requireContext())
        if (!hasLocationPermission) {
            // Request code 34 is the one matched in onRequestPermissionsResult.
            requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 34)
        }
        // Fetched only with permission and no cached location; the result arrives in onComplete.
        if (hasLocationPermission && lastLocation == null) {
            mFusedLocationClient.lastLocation.addOnCompleteListener(this)
        }
        // Observed with the fragment, not the view lifecycle, as owner; updates arrive in
        // onChanged(Any?).
        stores.observe(this, this)
        StoreChainRequest().fetchData(false)
        return inflater.inflate(R.layout.fragment_map_new, parent, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The inset listener is p below; requesting insets makes it run for this view, with
        // requestFitSystemWindows used below KITKAT_WATCH.
        ViewCompat.setOnApplyWindowInsetsListener(view, this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            view.requestApplyInsets()
        } else {
            view.requestFitSystemWindows()
        }

        // Hidden until a marker tap expands it.
        storeSheet = BottomSheetBehavior.from(requireView().findViewById<ScrollView>(R.id.bottom_sheet)).apply { state = BottomSheetBehavior.STATE_HIDDEN }

        requireView().findViewById<ImageButton>(R.id.button_close).setOnClickListener(this)

        // Null on first creation; otherwise the MapView state saved under the same key in
        // onSaveInstanceState.
        val mapViewBundle = savedInstanceState?.getBundle("MapViewBundleKey")
        requireView().findViewById<MapView>(R.id.map_view).apply {
            onCreate(mapViewBundle)
            getMapAsync(this@StoreMapFragment)
        }

        // Only on KITKAT itself, the close button gets 15 dp more top margin and each grandchild
        // of the map view is padded by that margin plus 38 dp; if dpToPx gives 30 px and 76 px, a
        // 0 margin becomes 30 and the padding 106.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            val topMargin = requireView().findViewById<View>(R.id.button_close).run {
                val p = (layoutParams as CoordinatorLayout.LayoutParams)
                p.topMargin += AppUtils.dpToPx(requireContext(), 15.0F)
                p
            }
            requireView().findViewById<View>(R.id.button_close).layoutParams = topMargin

            requireView().findViewById<ViewGroup>(R.id.map_view).run {
                // Every direct child is cast to ViewGroup, so a child of another type throws here.
                forEachIndexed { _, it ->
                    (it as ViewGroup).forEachIndexed { index, child ->
                        child.setPadding(0, topMargin.topMargin + AppUtils.dpToPx(requireContext(), 38.0F), 0, 0)
                    }
                }
            }
        }
    }

    /** Moves the close button and the map controls below the status bar */
    override fun p(view: View?, insets: v): v {
        // The margin grows with +=, so every call adds insets.d() to the current margin again
        // instead of setting it.
        val topMargin = requireView().findViewById<View>(R.id.button_close).run {
            val p = (layoutParams as CoordinatorLayout.LayoutParams)
            p.topMargin += insets.d()
            p
        }
        requireView().findViewById<View>(R.id.button_close).layoutParams = topMargin

        requireView().findViewById<ViewGroup>(R.id.map_view).forEachIndexed { _, it ->
            (it as ViewGroup).forEachIndexed { index, child ->
                child.setPadding(0, topMargin.topMargin + AppUtils.dpToPx(requireContext(), 38.0F), 0, 0)
            }
        }
        // Insets are returned unchanged.
        return insets
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Reuses a bundle already in outState, else creates one and puts it there first so the
        // MapView writes straight into outState.
        var mapViewBundle = outState.getBundle("MapViewBundleKey")
        if (mapViewBundle == null) {
            mapViewBundle = Bundle()
            outState.putBundle("MapViewBundleKey", mapViewBundle)
        }
        view?.findViewById<MapView>(R.id.map_view)?.onSaveInstanceState(mapViewBundle)
    }

    /**
     * The map and markers are dropped with the view so nothing keeps pointing at the destroyed
     * MapView.
     */
    override fun onDestroyView() {
        requireView().findViewById<MapView>(R.id.map_view).onDestroy()
        mapWrapper = null
        markers = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Start and resume are forwarded after super, pause and stop before it, keeping the
        // MapView's lifecycle inside the fragment's.
        requireView().findViewById<MapView>(R.id.map_view).onStart()
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<MapView>(R.id.map_view).onResume()
    }

    override fun onPause() {
        requireView().findViewById<MapView>(R.id.map_view).onPause()
        super.onPause()
    }

    override fun onStop() {
        requireView().findViewById<MapView>(R.id.map_view).onStop()
        super.onStop()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        requireView().findViewById<MapView>(R.id.map_view).onLowMemory()
    }

    /** Called when the google map is ready for use. */
    @SuppressLint("MissingPermission")
    override fun onMapReady(map: GoogleMap) {
        // Stays null until here, so every other use goes through a safe call.
        mapWrapper = map

        /* UI Settings */
        map.uiSettings.isMapToolbarEnabled = false
        // The built-in toolbar and my-location button are turned off; only the location layer is
        // shown.
        map.uiSettings.isMyLocationButtonEnabled = false

        /* Listeners */
        map.setOnCameraIdleListener(this)
        map.setOnMarkerClickListener(this)

        /* Location Settings */
        if (hasLocationPermission) {
            // Without permission the layer stays off until onRequestPermissionsResult enables it.
            map.isMyLocationEnabled = true
        }

        // Covers a location that arrived before the map; onComplete covers the other order. Below
        // zoom 20 the camera jumps to the user at zoom 17.
        lastLocation?.let {
            val zoom = map.cameraPosition.zoom
            if (zoom < 20) {
                val dest = LatLng(it.latitude, it.longitude)
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(dest, 17.0F))
            }
        }
    }

    @SuppressLint("MissingPermission")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            34 -> {
                // Only index 0 is checked because one permission was requested.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mFusedLocationClient.lastLocation.addOnCompleteListener(this)

                    mapWrapper?.isMyLocationEnabled = true
                }
            }
        }
    }

    override fun onCameraIdle() {
        // Runs each time the camera settles; null only before onMapReady or after onDestroyView.
        mapWrapper?.cameraPosition?.let { camera ->
            cameraPosition = camera
            // A hint from an earlier idle is cancelled on every move.
            toast?.let {
                it.cancel()
                this@StoreMapFragment.toast = null
            }
            // Zoom 14.5 loads stores for the visible region; exactly 14 or lower loads nothing and
            // shows a zoom hint, only if the fragment is user-visible and resumed.
            if (camera.zoom > 14) {
                // postValue hands the region to the main thread later, which triggers the
                // switchMap in stores.
                selectedMarker.postValue(mapWrapper?.projection?.visibleRegion)
            } else {
                if (userVisibleHint) {
                    if (isResumed) {
                        toast = Toast.makeText(context, R.string.map_zoom_toast, Toast.LENGTH_SHORT).apply { show() }
                    }
                }
            }
        }
    }

    /** Moves the camera to the last known user location */
    override fun onComplete(task: Task<Location>) {
        // A failed task or null result is ignored; with no map yet, only lastLocation is kept for
        // onMapReady.
        if (task.isSuccessful) {
            task.result?.let {
                lastLocation = it
                mapWrapper?.cameraPosition?.let { camera ->
                    if (camera.zoom < 20) {
                        val dest = LatLng(it.latitude, it.longitude)
                        mapWrapper?.moveCamera(CameraUpdateFactory.newLatLngZoom(dest, 17.0F))
                    }
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // The close button acts as back.
        requireActivity().onBackPressed()
    }

    /** Opens the bottom sheet with the details of the store behind the clicked marker */
    override fun onMarkerClick(marker: Marker): Boolean {
        storeSheet.state = BottomSheetBehavior.STATE_EXPANDED
        // The tag must be the StoreEntity set in onChanged; any other tag makes this cast throw.
        val id = (marker.tag as StoreEntity).id

        val dao = TastlyDatabase.instance.storeDao()

        // Removes all observers this view owner has on the previous store's details, so a late
        // update of that store cannot overwrite the sheet.
        storeDetails?.removeObservers(viewLifecycleOwner)
        val storeLiveData = dao.getStoreById(id)
        storeDetails = storeLiveData
        storeLiveData.observe(
            viewLifecycleOwner,
            object : Observer<StoreEntity.StoreWithCategories?> {
                override fun onChanged(details: StoreEntity.StoreWithCategories?) {
                    details?.let { store ->

                        requireView().findStoreName().text = store.name
                        requireView().findStoreAddr().text = store.address

                        // Only the value 1 highlights a tag; any other value grays it.
                        if (store.hasVegetables == 1) {
                            requireView().findViewById<View>(R.id.view_tag_food).background = ContextCompat.getDrawable(requireContext(), R.drawable.shape_oval_cocacola)
                            requireView().findViewById<TextView>(R.id.text_tag_food).setTextColor(ContextCompat.getColor(requireContext(), R.color.coca_cola))
                        } else {
                            requireView().findViewById<View>(R.id.view_tag_food).background = ContextCompat.getDrawable(requireContext(), R.drawable.shape_oval_gray)
                            requireView().findViewById<TextView>(R.id.text_tag_food).setTextColor(ContextCompat.getColor(requireContext(), R.color.gray_light2))
                        }
                        if (store.hasMeat == 1) {
                            requireView().findViewById<View>(R.id.view_tag_meat).background = ContextCompat.getDrawable(requireContext(), R.drawable.shape_oval_cocacola)
                            requireView().findViewById<TextView>(R.id.text_tag_meat).setTextColor(ContextCompat.getColor(requireContext(), R.color.coca_cola))
                        } else {
                            requireView().findViewById<View>(R.id.view_tag_meat).background = ContextCompat.getDrawable(requireContext(), R.drawable.shape_oval_gray)
                            requireView().findViewById<TextView>(R.id.text_tag_meat).setTextColor(ContextCompat.getColor(requireContext(), R.color.gray_light2))
                        }

                        // Only the first category is used; with none, the logo and ad views keep
                        // whatever they showed before.
                        store.categories?.firstOrNull()?.let { category ->
                            val request = ImageRequestBuilder.newBuilderWithSource(category.imageUrl.toUri()).setResizeOptions(ResizeOptions(AppConstants.pageSize, AppConstants.pageSize)).build()

                            // Passing the old controller lets Fresco reuse it; the fragment as
                            // listener makes onFinalImageSet size the logo once loaded.
                            val controller = Fresco.newDraweeControllerBuilder().also {
                                it.setOldController(requireView().findViewById<SimpleDraweeView>(R.id.image_logo).controller)
                                it.setImageRequest(request)
                                it.setControllerListener(this@StoreMapFragment)
                            }
                            requireView().findViewById<SimpleDraweeView>(R.id.image_logo).controller = controller.build()

                            // The ad is hidden first and shown only if the category has a first
                            // item.
                            requireView().findViewById<SimpleDraweeView>(R.id.image_ad).visibility = View.GONE
                            category.items.getOrNull(0)?.let {
                                requireView().findViewById<SimpleDraweeView>(R.id.image_ad).visibility = View.VISIBLE
                                requireView().findViewById<SimpleDraweeView>(R.id.image_ad).setImageURI(it.imageUrl)
                            }
                        }

                        // A size code other than 1, 2 or 3 leaves the previous text in place.
                        when (store.sizeCode) {
                            1 -> requireView().findViewById<TextView>(R.id.text_type).text = getString(R.string.small_store)
                            2 -> requireView().findViewById<TextView>(R.id.text_type).text = getString(R.string.medium_store)
                            3 -> requireView().findViewById<TextView>(R.id.text_type).text = getString(R.string.large_store)
                        }

                        // Rebuilt on each details update so directions always point at the latest
                        // store data.
                        requireView().findDirection().setOnClickListener(StoreNavigateListener(StoreItemHolder(store, this@StoreMapFragment)))
                    }
                }
            }
        )

        // Each tap is logged with the store id, both locally and as an open_store analytics event.
        AppUtils.logModel("Store", id)
        AppUtils.firebaseAnalytics.logEvent("open_store", Bundle().also { it.putString("item_id", id.toString()) })

        // True reports the click as handled.
        return true
    }

    /**
     * Updates the store markers: markers of stores still listed are kept, new stores get a marker
     * and the markers of stores no longer listed are removed.
     */
    override fun onChanged(storesRes: Any?) {
        // Unchecked casts; a null resource or null data draws nothing.
        val storesList = (storesRes as Resource<*>?)?.data as List<StoreEntity>?
        storesList?.let {
            cameraPosition?.let {
                // Old markers {1, 2} with list {2, 3}: marker 2 moves into the new array, store 3
                // gets a new marker, and 1 stays behind in the old array to be removed below.
                val updatedMarkers = SparseArray<Marker?>(storesList.size)
                storesList.forEach { store ->
                    val oldMarker = markers?.get(store.id)
                    if (oldMarker != null) {
                        updatedMarkers.put(store.id, oldMarker)
                        markers?.remove(store.id)
                    } else {
                        // With no map this yields null, and null is stored for that id.
                        val newMarker = mapWrapper?.addMarker(store.markerOptions)

                        newMarker?.tag = store
                        updatedMarkers.put(store.id, newMarker)
                    }
                }
                // Whatever is left in the old array belongs to stores no longer listed.
                markers?.run {
                    forEach { _, marker ->
                        marker?.remove()
                    }
                }
                markers = updatedMarkers
            }
        }
    }

    /** Scales the logo to the configured width, keeping the image's aspect ratio */
    override fun onFinalImageSet(id: String, imageInfo: ImageInfo?, animatable: Animatable?) {
        requireView().findViewById<ImageView>(R.id.image_logo).layoutParams.width = AppConstants.pageSize
        // Height keeps the aspect ratio: a 200 by 100 image with pageSize 300 gets height 150. A
        // null imageInfo throws.
        requireView().findViewById<ImageView>(R.id.image_logo).layoutParams.height = (imageInfo!!.height.toDouble() / imageInfo.width * AppConstants.pageSize).toInt()
        // Assigning the params back makes the view lay out again with the new size.
        requireView().findViewById<ImageView>(R.id.image_logo).layoutParams = requireView().findViewById<ImageView>(R.id.image_logo).layoutParams
    }

    /**
     * Other image callbacks do nothing; a failed logo load leaves the view unchanged.
     */
    override fun onSubmit(id: String, callerContext: Any?) = Unit
    override fun onRelease(id: String) = Unit
    override fun onIntermediateImageFailed(id: String, throwable: Throwable) = Unit
    override fun onIntermediateImageSet(id: String, imageInfo: ImageInfo?) = Unit
    override fun onFailure(id: String, throwable: Throwable) = Unit
}
