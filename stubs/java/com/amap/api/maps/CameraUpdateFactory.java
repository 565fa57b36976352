// Stand-in for the AMap SDK (com.amap.api.maps.CameraUpdateFactory), written from the app's caller
// (LocationsActivity).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /** Moves the camera so the bounds fit the map with the given padding in pixels. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(null, bounds, padding);
    }
}
