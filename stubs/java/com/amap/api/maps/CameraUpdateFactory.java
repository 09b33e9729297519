// A stand-in for the AMap 3D map SDK (com.amap.api.maps), not that SDK: only the members the app
// calls. The SDK is a native map renderer that no registry serves; this keeps the camera and the
// markers in memory and draws a plain map-coloured area.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdateFactory {
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
