// A stand-in for Flutter's add-to-app facade (io.flutter.facade), not Flutter: the Flutter engine
// is not served. createView gives the stand-in FlutterView for the route.
package io.flutter.facade;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;

import io.flutter.view.FlutterView;

public final class Flutter {
    private Flutter() {
    }

    public static FlutterView createView(Activity activity, Lifecycle lifecycle, String initialRoute) {
        return new FlutterView(activity, initialRoute);
    }
}
