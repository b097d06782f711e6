/* Stand-in for Google Maps' Marker (the real one wraps a Play services delegate; see MapView): its options, its
   tag, and removal from the map that holds it. */
package standin.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public final class Marker {
    private final GoogleMap map;
    private final MarkerOptions options;
    private Object tag;

    Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void remove() {
        map.markers.remove(this);
    }
}
