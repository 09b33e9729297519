/*
 * Sets up the application process. Multidex is installed when the base context is attached.
 * onCreate then registers a LifecycleHandler that receives callbacks for every activity, and runs
 * the SDK setup in a fixed order: crash reporting, statistics, user-action statistics, push, the
 * shared OkHttp client, Fresco, Stetho, the file downloader, coupon config, the IM service and the
 * image loader. Several steps read the user id from AccountUtils once at launch, so they use
 * whichever user is stored at that moment. A static initialized flag is exposed through a getter
 * and setter.
 */
package com.zenvetia.staffapp.ui.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;
import android.webkit.WebView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.stetho.Stetho;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.liulishuo.filedownloader.FileDownloader;
import com.zenvetia.staffapp.im.manager.SimpleImManager;
import com.zenvetia.staffapp.net.NetEnv;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaDNS;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.security.SecurityInterceptor;
import com.zenvetia.staffapp.push.XiaomiPushConstants;
import com.zenvetia.staffapp.ui.main.CouponsConfigManager;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.ImagePipelineConfigUtils;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;
import com.zenvetia.staffapp.util.Utils;
import com.melsanor.internal.imsdk.config.SdkConfig;
import com.melsanor.internal.imsdk.imservice.service.IMService;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.wxop.stat.StatConfig;
import com.tencent.wxop.stat.StatService;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import sj.keyboard.utils.imageloader.ImageLoader;

public class BaseApplication extends MultiDexApplication {

    /**
     * Static, so one value is shared by the whole process; it starts false and changes only
     * through setInitialized.
     */
    private static boolean initialized = false;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Running this in attachBaseContext makes the secondary dex classes loadable before
        // onCreate starts calling into the SDKs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Registered before initSdks, so activity callbacks are in place before any SDK setup
        // runs.
        registerActivityLifecycleCallbacks(new LifecycleHandler());

        initSdks();
    }

    private void initSdks(){
        // Crash reporting is set up first, so an exception thrown by any later step in this
        // sequence happens after it is installed.
        initCrashReport();
        initStatService();
        initUserActionStatistics();
        initPush();
        initOkHttp();
        initFresco();
        initStetho();
        FileDownloader.a(getApplicationContext());
        initCoupons();
        initIm();
        initImageLoader();
    }

    private void initCoupons() {
        // Uses the user id stored at launch, so the config loaded here belongs to whoever was
        // logged in when the process started.
        CouponsConfigManager.getInstance().loadConfig(getApplicationContext(), AccountUtils.getUserId(getApplicationContext()));
    }


    /**
     * The shared client given to ZenvetiaOkHttp; every call goes through SecurityInterceptor,
     * StethoInterceptor and ZenvetiaDNS.
     */
    private void initOkHttp(){
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .a(20000, TimeUnit.MILLISECONDS)
                .b(30000, TimeUnit.MILLISECONDS)
                .a(false)
                .b(new SecurityInterceptor(this))
                .b(new StethoInterceptor())
                .dns(new ZenvetiaDNS())
                .a();

        // ZenvetiaOkHttp keeps this client, so requests made through it after this call use the
        // interceptors and DNS configured above.
        ZenvetiaOkHttp.initClient(okHttpClient);
    }

    private void initStatService() {
        StatService.startStatService(this, "YOUR_MTA_APP_KEY", "2.0.4");
        String username = AccountUtils.getUserId(this);
        StatConfig.setEnableSmartReporting(true);
        StatConfig.setInstallChannel(Utils.getChannelName(this));
        // AccountUtils.getUserId can return null when no user is stored; the custom user id is
        // then left unset.
        if (username != null) {
            StatConfig.setCustomUserId(this, String.valueOf(username));
        }
    }

    private void initCrashReport() {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        strategy.setAppChannel(Utils.getChannelName(this));
        strategy.setAppPackageName(getPackageName());
        try {
            // Reads the app's own versionName from the package manager for crash reports.
            strategy.setAppVersion(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, a fixed "2.x.x" is reported so crash reports still
            // carry a version.
            strategy.setAppVersion("2.x.x");
        }
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);

        // Set after initCrashReport with the id stored at launch, which may be null when nobody is
        // logged in.
        CrashReport.setUserId(AccountUtils.getUserId(this));
    }

    private void initFresco(){
        Fresco.initialize(this, ImagePipelineConfigUtils.createImagePipelineConfig(this));
    }

    private void initStetho(){
        // Stetho and WebView debugging are turned on only when Utils.isDebug reports a debug
        // build.
        if (Utils.isDebug(this)) {
            Stetho.initialize(
                    Stetho.newInitializerBuilder(this)
                            .enableDumpapp(Stetho.defaultDumperPluginsProvider(this))
                            .enableWebKitInspector(Stetho.defaultInspectorModulesProvider(this))
                            .build());
            // WebView.setWebContentsDebuggingEnabled exists only from API 19 (KITKAT), hence the
            // version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
    }

    private void initPush() {
        // Application.onCreate runs in every process of the app, so this call is limited to the
        // main process. The logger below is still installed in every process.
        if (isMainProcess()) {
            MiPushClient.a(this, XiaomiPushConstants.appId, XiaomiPushConstants.appKey);
        }
        Logger.setLogger(this, new LoggerInterface() {
            @Override
            public void log(String content, Throwable t) {
                Log.e("XiaoMiPush", content, t);
            }

            @Override
            public void a(String content) {
                Log.e("XiaoMiPush", content);
            }
        });
    }

    private boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        // getRunningAppProcesses may return null. In that case, or when no entry matches both this
        // pid and the package name, the method returns false and push registration is skipped.
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos != null) {
            String mainProcessName = getPackageName();
            int myPid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setInitialized(boolean initialized) {
        BaseApplication.initialized = initialized;
    }

    private void initIm() {
        // The token is set from NetEnv before the service starts.
        SdkConfig.setToken(NetEnv.getEnv());
        try {
            // startService can throw. On failure the static IMService.running flag is set false,
            // and setup still goes on to SimpleImManager.
            startService(new Intent(this, IMService.class));
            IMService.running = true;
        } catch (Exception e) {
            e.printStackTrace();
            IMService.running = false;
        }

        SimpleImManager.getInstance().init(this);
    }

    private void initImageLoader() {
        ImageLoader.getInstance().setAppContext(this);
    }

    private void initUserActionStatistics() {
        UserActionStatisticUtil.init();
    }
}
