/*
 * Describes one store with its coordinates, size code and vegetable and meat flags, built either
 * from separate values or from a store JSON object. Both constructors set the LatLng position.
 * Only the value constructor also builds map marker options with the store icon, so stores parsed
 * from JSON keep a null markerIcon. The JSON constructor turns the size text into a number and
 * joins the address parts into one string. A nested subclass carries a category list that is
 * assigned after construction.
 */
package app.model;

import android.os.RemoteException;

import com.coke.tastly.R;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Store {
    public final int id, storechainId, sizeCode, hasVegetables, hasMeat;
    public final String name, address, uuid;
    public final double latitude, longitude;

    /**
     * Adds a category-with-items list, which stays null until a caller assigns it.
     */
    public static class StoreWithCategories extends Store {
        public List<Category.CategoryWithItems> categories;
        public StoreWithCategories(int id, int storechainId, String name, String address, String uuid, int sizeCode, double latitude, double longitude, int hasVegetables, int hasMeat) {
            super(id, storechainId, name, address, uuid, sizeCode, latitude, longitude, hasVegetables, hasMeat);
        }
    }

    public Store(int id, int storechainId, String name, String address, String uuid, int sizeCode, double latitude, double longitude, int hasVegetables, int hasMeat) {
        this.id = id;
        this.storechainId = storechainId;
        this.name = name;
        this.address = address;
        this.uuid = uuid;
        this.sizeCode = sizeCode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.hasVegetables = hasVegetables;
        this.hasMeat = hasMeat;

        position = new LatLng(latitude, longitude);
        com.google.android.gms.maps.model.MarkerOptions markerOptions = new com.google.android.gms.maps.model.MarkerOptions();
        LatLng latLng = this.position;
        if (latLng == null)
        {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        markerOptions.position(latLng);
        com.google.android.gms.maps.model.BitmapDescriptor markerIcon;
        // A RemoteException from the icon call is rethrown unchecked, so the constructor declares
        // no checked exception.
        try {
            g.h.a.e.h.i.d_2 descriptorFactory = g.h.a.e.h.g.w0.b_3;
            // Fails fast with the given message when the factory has not been set up.
            com.google.android.gms.common.internal.Preconditions.checkNotNull(descriptorFactory, "IBitmapDescriptorFactory is not initialized");
            com.google.android.gms.dynamic.IObjectWrapper icon = descriptorFactory.g(R.drawable.map_store_icon);
            markerIcon = new com.google.android.gms.maps.model.BitmapDescriptor(icon);
        } catch (RemoteException e) {
            throw new com.google.android.gms.maps.model.RuntimeRemoteException(e);
        }
        markerOptions.icon(markerIcon);
        this.markerIcon = markerOptions;
    }

    /**
     * Reads every field except markerIcon, which stays null for stores built here.
     */
    public Store(JSONObject store) throws JSONException {
        this.id = store.getInt("id");
        this.name = store.getString("name");
        // Maps "large" to 3, "medium" to 2 and "small" to 1. Any other text also gives 1, and a
        // missing key throws.
        switch (store.getString("size")) {
            case "large":
                this.sizeCode = 3;
                break;
            case "medium":
                this.sizeCode = 2;
                break;
            case "small":
                this.sizeCode = 1;
                break;
            default:
                this.sizeCode = 1;
        }
        this.latitude = store.getDouble("lat");
        this.longitude = store.getDouble("lng");
        // A missing or JSON-null part adds an empty string. For example, street only gives just
        // the street, and a city adds ", " before it.
        this.address = (!store.isNull("street") ? store.getString("street") : "")
                + (!store.isNull("city") ? ", " + store.getString("city") : "")
                + (!store.isNull("postal_code") ? store.getString("postal_code") : "");
        this.uuid = store.getString("uuid");
        // A store with no storechain object gets chain id 0.
        this.storechainId = store.has("storechain") ? store.getJSONObject("storechain").getInt("id") : 0;
        this.hasVegetables = store.getInt("have_vegetables");
        this.hasMeat = store.getInt("have_meat");
        this.position = new LatLng(latitude, longitude);
    }

    public LatLng position;
    /**
     * Set only by the value constructor.
     */
    public com.google.android.gms.maps.model.MarkerOptions markerIcon;

}
