// A stand-in for the AMap 3D map SDK (com.amap.api.maps), not that SDK: only the members the app
// calls. The SDK is a native map renderer that no registry serves; this keeps the camera and the
// markers in memory and draws a plain map-coloured area.
package com.amap.api.maps.model;

public class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }
}
