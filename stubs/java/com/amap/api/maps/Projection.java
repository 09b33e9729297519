// A stand-in for the AMap 3D map SDK (com.amap.api.maps), not that SDK: only the members the app
// calls. The SDK is a native map renderer that no registry serves; this keeps the camera and the
// markers in memory and draws a plain map-coloured area.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.VisibleRegion;

public class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    /**
     * The area around the camera target that a view of this size shows at the camera's zoom, with
     * 256 pixels covering 360 degrees at zoom 0.
     */
    public VisibleRegion getVisibleRegion() {
        double degreesPerPixel = 360.0 / (256.0 * Math.pow(2, camera.zoom));
        double halfLng = degreesPerPixel * Math.max(width, 1) / 2;
        double halfLat = degreesPerPixel * Math.max(height, 1) / 2;
        LatLng c = camera.target;
        return new VisibleRegion(
                new LatLng(c.latitude - halfLat, c.longitude - halfLng),
                new LatLng(c.latitude - halfLat, c.longitude + halfLng),
                new LatLng(c.latitude + halfLat, c.longitude - halfLng),
                new LatLng(c.latitude + halfLat, c.longitude + halfLng));
    }
}
