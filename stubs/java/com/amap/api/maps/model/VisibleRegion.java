// A stand-in for the AMap 3D map SDK (com.amap.api.maps), not that SDK: only the members the app
// calls. The SDK is a native map renderer that no registry serves; this keeps the camera and the
// markers in memory and draws a plain map-coloured area.
package com.amap.api.maps.model;

public class VisibleRegion {
    public final LatLng nearLeft;
    public final LatLng nearRight;
    public final LatLng farLeft;
    public final LatLng farRight;

    public VisibleRegion(LatLng nearLeft, LatLng nearRight, LatLng farLeft, LatLng farRight) {
        this.nearLeft = nearLeft;
        this.nearRight = nearRight;
        this.farLeft = farLeft;
        this.farRight = farRight;
    }
}
