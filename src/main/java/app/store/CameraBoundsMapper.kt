/*
 * Turns a map camera's visible region into live store results, shaped as a LiveData-returning
 * function.
 */
package app.store

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData

import app.repository.RecipeRepository
import app.repository.Resource
import app.repository.StoreLocationResource
import app.model.Store

import com.google.android.gms.maps.model.VisibleRegion

object CameraBoundsMapper: Function<VisibleRegion, LiveData<Resource<List<Store>>>> {
    override fun apply(cameraBounds: VisibleRegion): LiveData<Resource<List<Store>>> {
        RecipeRepository.getInstance()
        // The region's corners bound the query: southwest gives the lower latitude and longitude,
        // northeast the upper.
        StoreLocationResource(
            cameraBounds.latLngBounds.southwest.latitude,
            cameraBounds.latLngBounds.southwest.longitude,
            cameraBounds.latLngBounds.northeast.latitude,
            cameraBounds.latLngBounds.northeast.longitude
        ).apply {
            load(false)
            // This return exits apply(cameraBounds), handing back the resource's result LiveData.
            return result
        }
    }
}
