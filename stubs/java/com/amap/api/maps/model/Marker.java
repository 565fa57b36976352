// Stand-in for the AMap SDK (com.amap.api.maps.model.Marker), written from the app's caller
// (LocationsActivity), which compares markers with equals (identity here, as each marker is one
// object on the map).
package com.amap.api.maps.model;

public final class Marker {
    private final String id;
    private final MarkerOptions options;

    public Marker(String id, MarkerOptions options) {
        this.id = id;
        this.options = options;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public boolean isDraggable() {
        return options.isDraggable();
    }

    public BitmapDescriptor getIcon() {
        return options.getIcon();
    }

    @Override
    public String toString() {
        return "Marker " + id + " " + getTitle() + " " + getPosition();
    }
}
