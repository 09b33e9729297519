// A stand-in for Flutter's BinaryMessenger (io.flutter), not Flutter: the Flutter engine is not
// served. Here it is what a MethodChannel talks through: the stand-in FlutterView.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /**
     * Delivers a call from the host to the page; the stand-in page answers it itself.
     */
    void send(MethodChannel channel, MethodCall call, MethodChannel.Result result);

    /**
     * Lets the page call back into the host through the channel's handler.
     */
    void setMessageHandler(MethodChannel channel, MethodChannel.MethodCallHandler handler);
}
