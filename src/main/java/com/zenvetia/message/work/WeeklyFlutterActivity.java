/*
 * Hosts a Flutter weekly report page inside a full-screen activity and bridges it to native
 * navigation. onCreate creates a FlutterView on the weeklyPage route and adds it to a container.
 * On a later main-thread pass, initMethodChannel opens a method channel, sends employeeId and
 * pushDate to the Flutter side, and registers handlers for calls coming back.
 */
package com.zenvetia.message.work;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.core.ModuleIntent;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.StaffPlatformStatistic;
import com.zenvetia.core.util.Utils;
import com.zenvetia.message.R;

import io.flutter.facade.Flutter;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.FlutterView;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/message/WeeklyActivity")
public class WeeklyFlutterActivity extends SwipeBackActivity {

    /**
     * Channel name that the Flutter side must also use for calls to reach each other.
     */
    public static final String CHANNEL = "com.staff.flutter";

    /** 承载Flutter周报页面的视图 */
    FlutterView flutterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this);
        setContentView(R.layout.activity_channel);

        FrameLayout fr_flutter = (FrameLayout) findViewById(R.id.fr_flutter);

        // 传入的名字为Flutter端的初始路由
        flutterView = getFlutterView("weeklyPage");

        // 将flutterView添加到容器中
        fr_flutter.addView(flutterView);

        // The channel is set up in a posted runnable, so it runs after the view has been added to
        // the container.
        flutterView.post(()->{
            initMethodChannel(flutterView);
        });


    }

    public FlutterView initMethodChannel(FlutterView flutterView) {

        WeeklyFlutterActivity activity = this;
        MethodChannel channel = new MethodChannel(flutterView, CHANNEL);

        // Both values come straight from intent extras and are sent as null when absent.
        Map<String, String> args = new HashMap<>();
        args.put("employeeId", getIntent().getStringExtra("employeeId"));
        args.put("pushDate", getIntent().getStringExtra("pushDate"));

        // The outcome of forwardWeekly is only logged: success, error and not-implemented each
        // write a line under the "flutter" tag.
        channel.invokeMethod("forwardWeekly", args, new MethodChannel.Result() {
            @Override
            public void success(@Nullable Object o) {
                Log.i("flutter", "1.原生调用invokeFlutterMethod-success:");
            }

            @Override
            public void error(String s, @Nullable String s1, @Nullable Object o) {
                Log.i("flutter", "1.原生调用invokeFlutterMethod-error");
            }

            @Override
            public void notImplemented() {
                Log.i("flutter", "1.原生调用invokeFlutterMethod-notImplemented");
            }
        });

        // Each handled call does its action and then replies success(200).
        channel.setMethodCallHandler((call, result) -> {


            switch (call.method) {
                case "backPage":
                    // backPage finishes this activity before replying.
                    activity.finish();
                    result.success(200);
                    break;

                case "forwardSuggestPage":
                    ARouter.getInstance().build("/usercenter/feadback").navigation();
                    result.success(200);
                    break;

                case "forwardMorePage":
                    // The Flutter side must pass the URL as a String argument, or this cast
                    // throws. The account is added to the URL before it opens as a web page with a
                    // fixed title and both flags true.
                    String url = (String) call.arguments;
                    StaffPlatformStatistic.recordAction(activity, "click_hrweeklypage_more",
                            "hrweeklypage");
                    ModuleIntent.intentWeb(Utils.addAccount(url, this), true, true, "人力报表");
                    result.success(200);
                    break;
            }

        });

        return flutterView;
    }

    /**
     * 根据路由名创建FlutterView
     *
     * @param routeName Flutter端的初始路由
     * @return 创建的FlutterView
     */
    public FlutterView getFlutterView(String routeName) {
        return Flutter.createView(this, getLifecycle(), routeName);
    }


}
