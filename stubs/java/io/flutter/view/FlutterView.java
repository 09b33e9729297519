// A stand-in for Flutter's FlutterView (io.flutter), not Flutter: the Flutter engine is not
// served, so no Dart page runs. This view stands for the page: it shows the route it was created
// for and what the host last sent it over a channel, and its back button sends the page's
// "backPage" call to the host's handler.
package io.flutter.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.LinkedHashMap;
import java.util.Map;

public class FlutterView extends LinearLayout implements BinaryMessenger {
    private final String route;
    private final TextView routeView;
    private final TextView callView;
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new LinkedHashMap<>();

    public FlutterView(Context context, String route) {
        super(context);
        this.route = route;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        routeView = new TextView(context);
        routeView.setText(route);
        addView(routeView);
        callView = new TextView(context);
        addView(callView);
        Button back = new Button(context);
        back.setText("返回");
        back.setOnClickListener(v -> callHost("backPage", null));
        addView(back);
    }

    public String getRoute() {
        return route;
    }

    /**
     * What the host last sent to the page, as "method arguments".
     */
    public CharSequence getLastCall() {
        return callView.getText();
    }

    /**
     * The page calls the host: the first channel with a handler gets the call.
     */
    public void callHost(String method, Object arguments) {
        for (MethodChannel.MethodCallHandler handler : handlers.values()) {
            handler.onMethodCall(new MethodCall(method, arguments), new MethodChannel.Result() {
                @Override
                public void success(Object result) {
                }

                @Override
                public void error(String errorCode, String errorMessage, Object errorDetails) {
                }

                @Override
                public void notImplemented() {
                }
            });
            return;
        }
    }

    @Override
    public void send(MethodChannel channel, MethodCall call, MethodChannel.Result result) {
        callView.setText(call.method + " " + call.arguments);
        if (result != null) {
            result.success(null);
        }
    }

    @Override
    public void setMessageHandler(MethodChannel channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel.getName());
        } else {
            handlers.put(channel.getName(), handler);
        }
    }
}
