// Stand-in for the AMap SDK (com.amap.api.maps.model.BitmapDescriptor), written from the app's
// caller (LocationsActivity). The stand-in map draws nothing, so it keeps only where the icon came
// from and its size.
package com.amap.api.maps.model;

import android.view.View;

public final class BitmapDescriptor {
    private final int resourceId;
    private final View view;
    private final int width;
    private final int height;

    BitmapDescriptor(int resourceId, View view, int width, int height) {
        this.resourceId = resourceId;
        this.view = view;
        this.width = width;
        this.height = height;
    }

    /** The drawable id given to fromResource, or 0. */
    public int getResourceId() {
        return resourceId;
    }

    /** The view given to fromView, or null. */
    public View getView() {
        return view;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
