package app.store

import app.model.Store

import com.google.android.gms.maps.model.MarkerOptions

/** The store's map marker (`StoreEntity.markerOptions` in StoreMapFragment): its position, with the store icon Store keeps. */
val Store.markerOptions: MarkerOptions
    get() = MarkerOptions().position(position).icon(markerIcon?.icon)
