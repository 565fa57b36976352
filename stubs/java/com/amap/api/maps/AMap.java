// Stand-in for the AMap SDK (com.amap.api.maps.AMap), written from the app's caller
// (LocationsActivity). A renderer that draws nothing: it keeps the markers, the camera and the
// listeners, calls OnMapLoadedListener once its MapView has been laid out, and tells
// OnCameraChangeListener of each camera move. As no one can tap a map that is not drawn,
// performMarkerClick and performInfoWindowClick let a test do what a tap on a marker or on its
// info window does.
package com.amap.api.maps;

import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        /** @return true when the click is handled; false shows the marker's info window */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    /** Zoom of a new map and of a single-marker view. */
    private static final float DEFAULT_ZOOM = 10f;
    private static final float SINGLE_MARKER_ZOOM = 16f;
    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 19f;

    private final MapView mapView;
    private final List<Marker> markers = new ArrayList<Marker>();
    private int nextMarkerId = 1;
    private CameraPosition cameraPosition =
            new CameraPosition(new LatLng(39.90923, 116.397428), DEFAULT_ZOOM, 0f, 0f);
    private Marker infoWindowMarker;
    private boolean loaded;

    private OnMapLoadedListener onMapLoadedListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnCameraChangeListener onCameraChangeListener;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        onMapLoadedListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    /**
     * Adds one marker for each option, in order. With moveToCenter the camera moves to show them
     * all.
     */
    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> added = new ArrayList<Marker>();
        if (options == null) {
            return added;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        int positions = 0;
        for (MarkerOptions option : options) {
            Marker marker = new Marker("Marker" + (nextMarkerId++), option);
            markers.add(marker);
            added.add(marker);
            if (option.getPosition() != null) {
                builder.include(option.getPosition());
                positions++;
            }
        }
        if (moveToCenter && positions == 1) {
            LatLng only = builder.build().southwest;
            setCamera(new CameraPosition(only, SINGLE_MARKER_ZOOM, 0f, 0f));
        } else if (moveToCenter && positions > 1) {
            moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 0));
        }
        return added;
    }

    /** Removes every marker. */
    public void clear() {
        markers.clear();
        infoWindowMarker = null;
    }

    public void moveCamera(CameraUpdate update) {
        if (update == null) {
            return;
        }
        if (update.position != null) {
            setCamera(update.position);
        } else if (update.bounds != null) {
            setCamera(new CameraPosition(update.bounds.getCenter(),
                    zoomToFit(update.bounds, update.padding), 0f, 0f));
        }
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** The markers now on the map, in the order they were added. */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<Marker>(markers);
    }

    /**
     * Does what a tap on the marker does: the click listener first; if it does not handle the
     * click, the marker's info window opens. Returns whether the listener handled it.
     */
    public boolean performMarkerClick(Marker marker) {
        if (!markers.contains(marker)) {
            return false;
        }
        boolean handled = onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
        if (!handled) {
            infoWindowMarker = marker;
        }
        return handled;
    }

    /** Does what a tap on the marker's info window does. A marker no longer on the map is ignored. */
    public void performInfoWindowClick(Marker marker) {
        if (!markers.contains(marker)) {
            return;
        }
        if (onInfoWindowClickListener != null) {
            onInfoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    /** The marker whose info window is open, or null. */
    public Marker getInfoWindowMarker() {
        return infoWindowMarker;
    }

    /** Called by the MapView after its first layout; the listener is told once. */
    void notifyLoaded() {
        if (loaded) {
            return;
        }
        loaded = true;
        if (onMapLoadedListener != null) {
            onMapLoadedListener.onMapLoaded();
        }
    }

    private void setCamera(CameraPosition position) {
        cameraPosition = position;
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(position);
            onCameraChangeListener.onCameraChangeFinish(position);
        }
    }

    /** The largest Web Mercator zoom at which the bounds fit the view less the padding. */
    private float zoomToFit(LatLngBounds bounds, int padding) {
        int width = mapView.getWidth() > 0 ? mapView.getWidth() : 256;
        int height = mapView.getHeight() > 0 ? mapView.getHeight() : 256;
        double usableWidth = Math.max(1, width - 2 * padding);
        double usableHeight = Math.max(1, height - 2 * padding);
        double lngFraction = (bounds.northeast.longitude - bounds.southwest.longitude) / 360.0;
        double latFraction = (mercatorY(bounds.northeast.latitude)
                - mercatorY(bounds.southwest.latitude)) / (2 * Math.PI);
        double zoom = MAX_ZOOM;
        if (lngFraction > 0) {
            zoom = Math.min(zoom, log2(usableWidth / 256.0 / lngFraction));
        }
        if (latFraction > 0) {
            zoom = Math.min(zoom, log2(usableHeight / 256.0 / latFraction));
        }
        return (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    private static double mercatorY(double latitude) {
        double lat = Math.toRadians(Math.max(-85.0, Math.min(85.0, latitude)));
        return Math.log(Math.tan(Math.PI / 4 + lat / 2));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
