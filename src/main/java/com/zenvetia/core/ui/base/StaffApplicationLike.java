package com.zenvetia.core.ui.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.request.target.ViewTarget;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.renbelia.android.api.Client;
import com.renbelia.android.okhttp3.OkHttp3Aspect;
import com.tencent.tinker.entry.ApplicationLike;
import com.zenvetia.core.CouponsConfigManager;
import com.zenvetia.core.LifecycleHandler;
import com.zenvetia.core.R;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.security.SecurityInterceptor;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.net.gateway.GatewayConfig;
import com.zenvetia.push.PushConfig;
import com.zenvetia.push.UnityPush;
import com.zenvetia.router.RouterConstants;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * The application delegate that BaseApplication names by string: it sets up what the modules expect
 * once the process starts, then hands over to each module's initialiser through its route.
 */
public class StaffApplicationLike extends ApplicationLike {

    private static final String TAG = "StaffApplicationLike";
    private static final String ROUTE_TABLE_PREFIX = "com.alibaba.android.arouter.routes.ARouter$$Group$$";
    private static final JoinPoint.StaticPart TJP_BUILD;

    static {
        Factory factory = new Factory("StaffApplicationLike.java", StaffApplicationLike.class);
        TJP_BUILD = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "build", "okhttp3.OkHttpClient$Builder", "", "", "", "okhttp3.OkHttpClient"), 0);
        // Glide keeps its request under an id of its own (once a process): the adapters tag the
        // views it loads into
        ViewTarget.setTagId(R.id.glide_tag);
    }
    private static final String[] ROUTE_GROUPS =
            {"main", "core", "bbs", "course", "ehr", "message", "usercenter", "usecenter"};

    private static Application sContext;

    public StaffApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                long applicationStartElapsedTime, long applicationStartMillisTime,
                                Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }

    public static Application getContext() {
        return sContext;
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplication();
        sContext.registerActivityLifecycleCallbacks(LifecycleHandler.getInstance());
        // the APM monitor: its net task watches the client built next
        Client.startWork(sContext);
        initOkHttp();
        // the screens' SimpleDraweeViews need the image pipeline
        Fresco.initialize(sContext);
        initRouter();
        UnityPush.init(sContext, new PushConfig("YOUR_UNI_PUSH_APP_ID", "YOUR_UNI_PUSH_SECRET_KEY"),
                new GatewayConfig("YOUR_GATEWAY_APP_KEY", "YOUR_GATEWAY_APP_SECRET"));
        // Mob push's id for this device: the reminder settings and the About page send it
        UnityPush.getPushToken(token -> {
            if (!TextUtils.isEmpty(token)) {
                AccountUtils.saveMobPushRegId(sContext, token);
            }
        });
        // each module's initialiser is a provider: its init(context) runs on its first navigation
        ARouter.getInstance().build(RouterConstants.APPINIT_MAIN).navigation();
        ARouter.getInstance().build(RouterConstants.APPINIT_EHR).navigation();
        ARouter.getInstance().build(RouterConstants.APPINIT_MESSAGE).navigation();
        ARouter.getInstance().build(RouterConstants.ROUTER_COURSE_MANAGER).navigation();
        // the coupon settings of a signed-in user (none before sign-in)
        CouponsConfigManager.getInstance().requestCouponsConfig(sContext, AccountUtils.getUserId(sContext));
    }

    private void initOkHttp() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(20000, TimeUnit.MILLISECONDS)
                .readTimeout(30000, TimeUnit.MILLISECONDS)
                .addInterceptor(new SecurityInterceptor(sContext));
        // build() runs through the APM aspect, as in the woven build
        JoinPoint joinPoint = Factory.makeJP(TJP_BUILD, null, builder);
        try {
            ZenvetiaOkHttp.initClient((OkHttpClient) OkHttp3Aspect.aspectOf().aroundBuild(
                    new AroundClosure(new Object[]{builder, joinPoint}) {
                        @Override
                        public Object run(Object[] state) {
                            return ((OkHttpClient.Builder) state[0]).build();
                        }
                    }.linkClosureAndJoinPoint(16)));
        } catch (Throwable throwable) {
            throw new RuntimeException(throwable);
        }
    }

    /**
     * The modules' route tables are found by name, as ARouter's own scan finds its tables; they are
     * added through its public API because that scan looks for root tables, and the modules ship
     * only their groups.
     */
    private void initRouter() {
        // ARouter's own group (its interceptor service) goes in first: init looks that service up.
        try {
            LogisticsCenter.addRouteGroupDynamic("arouter", (IRouteGroup) Class.forName(ROUTE_TABLE_PREFIX + "arouter").newInstance());
        } catch (ReflectiveOperationException e) {
            Log.w(TAG, "no route table for group arouter");
        }
        ARouter.init(sContext);
        for (String group : ROUTE_GROUPS) {
            try {
                ARouter.getInstance().addRouteGroup((IRouteGroup) Class.forName(ROUTE_TABLE_PREFIX + group).newInstance());
            } catch (ReflectiveOperationException e) {
                Log.w(TAG, "no route table for group " + group);
            }
        }
    }
}
