/* Stand-in for Google Maps' OnMapReadyCallback, taking the stand-in GoogleMap (see MapView). */
package standin.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
