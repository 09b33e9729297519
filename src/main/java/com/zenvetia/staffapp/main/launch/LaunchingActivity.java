/*
 * Splash screen that plays a short two-step animation and, when it ends, goes through a
 * storage-permission check before a presenter picks and opens the next screen. onCreate finishes
 * at once unless the activity is the task root; otherwise it sets up a fullscreen white window and
 * builds the animator set. onStart starts the animation and creates the presenter once.
 * onAnimationEnd calls launchMainUI, which builds an AspectJ join point and closure and hands them
 * to CheckPermissionAspectJ, whose annotation names finish as the callback on denial. Running the
 * closure calls launchMainUI_aroundBody0, which sets up analytics and then, off the UI thread,
 * loads network config and lets the presenter route.
 */
package com.zenvetia.staffapp.main.launch;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvetia.core.aop.permission.CheckPermission;
import com.zenvetia.core.aop.permission.CheckPermissionAspectJ;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.AppInstance;
import com.zenvetia.core.util.ThreadHelper;
import com.zenvetia.core.util.Utils;
import com.zenvetia.staffapp.main.R;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

@Route(path = "/main/LaunchingActivity")
public class LaunchingActivity extends AppCompatActivity implements Animator.AnimatorListener {

    /**
     * Cache of launchMainUI's CheckPermission annotation, looked up by reflection on the first
     * call and reused after that.
     */
    private static Annotation launchMainUIAnnotation;
    /**
     * Built once in the static block and shared by every join point made in launchMainUI.
     */
    private static JoinPoint.StaticPart launchMainUIStaticPart = null;

    private AnimatorSet mAnimatorSet;
    //中间的图片
    private ImageView iv_text;
    private RelativeLayout rl_middle;
    private TextView tv_version;
    /**
     * True from startAnimation until onAnimationEnd; launchMainUI_aroundBody0 returns early
     * without routing while it is set.
     */
    private boolean isAnimatorRunning = false;
    LaunchingPresenter presenter;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("LaunchingActivity.java", LaunchingActivity.class);
        launchMainUIStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "launchMainUI", "com.zenvetia.staffapp.main.launch.LaunchingActivity", "", "",
                        "", "void"), 95);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An extra launch into a task that already exists closes here; finishing inside onCreate
        // makes Android skip onStart, so the animator set, which is never built, is never started.
        if (!this.isTaskRoot()) {
            finish();
            return;
        }
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawableResource(R.color.white);
        setContentView(R.layout.activity_main_launching);
        initView();
        //第一阶段动画
        ObjectAnimator moveFirst = ObjectAnimator.ofFloat(rl_middle, "translationY", 0, -Utils.dip2px(this, 20));
        moveFirst.setDuration(100);

        //第二阶段动画
        ObjectAnimator zoomFinish = ObjectAnimator.ofFloat(iv_text, "alpha", 0, 1);
        zoomFinish.setDuration(100);
        //组合起来等
        mAnimatorSet = new AnimatorSet();
        // before() makes the fade-in start only when the upward move has finished.
        mAnimatorSet.play(moveFirst).before(zoomFinish);
        mAnimatorSet.setStartDelay(100);
        // The activity listens to its own animation, so its end drives launchMainUI.
        mAnimatorSet.addListener(this);
        // onNewIntent only calls setIntent, so this just stores the launch intent.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        //开始动画
        startAnimation();

        // The presenter is created once and kept. It exists before the delayed animation can end,
        // and its constructor pushes the version text to setVersion.
        if(presenter == null) {
            presenter = new LaunchingPresenter(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // Hands the call to the permission aspect, which runs launchMainUI_aroundBody0 through the closure
    @CheckPermission(permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE},
            deniedCallback = "finish")
    private void launchMainUI() {
        try {
            // The activity is both the this-object and the target of the join point.
            JoinPoint joinPoint = Factory.makeJP(launchMainUIStaticPart, this, this);
            CheckPermissionAspectJ aspect = CheckPermissionAspectJ.aspectOf();
            Object[] state = {this, joinPoint};
            // Linking the closure to the join point lets the aspect's proceed() run
            // LaunchingActivity$AjcClosure1.
            ProceedingJoinPoint closure = new LaunchingActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = launchMainUIAnnotation;
            // The reflective lookup happens only on the first call; later calls reuse the cached
            // annotation.
            if (annotation == null) {
                annotation = LaunchingActivity.class.getDeclaredMethod("launchMainUI")
                        .getAnnotation(CheckPermission.class);
                launchMainUIAnnotation = annotation;
            }
            aspect.checkPermission(closure, (CheckPermission) annotation);
        } catch (Throwable throwable) {
            // sneakyThrow rethrows whatever the aspect throws, checked or not, without wrapping
            // it.
            throw sneakyThrow(throwable);
        }
    }

    static final void launchMainUI_aroundBody0(final LaunchingActivity activity, JoinPoint joinPoint) {
        // Analytics setup runs even when the animation guard below returns early.
        activity.initMta();
        if (activity.isAnimatorRunning) {
            return;
        }
        // Config loading and routing run on a background thread; the presenter posts the actual
        // activity start back to the UI thread.
        ThreadHelper.runOnBackground(new Runnable() {
            @Override
            public void run() {
                NetEnv.ensureConfigProperties();
                activity.presenter.intentToActivity();
            }
        });
    }

    private void initMta() {
        // Analytics is started only in release builds.
        if (!AppInstance.isRelease()) {
            return;
        }

        try {
            // If the stat service fails to start, the error is printed and the settings below are
            // still applied.
            StatService.startStatService(this, "YOUR_MTA_APP_KEY", "3.3.1");
        } catch (MtaSDkException e) {
            e.printStackTrace();
        }

        String userId = AccountUtils.getUserId(this);
        StatConfig.setEnableSmartReporting(true); //true代表打开; false为关闭
        StatConfig.setInstallChannel(Utils.getChannel(this));
        // A custom user id is set only when a stored user id exists.
        if (userId != null) {
            StatConfig.setCustomUserId(this, userId);
        }
        if (AppInstance.isDebug()) {
            StatConfig.setDebugEnable(true); //开启debug模式
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initView() {
        iv_text = (ImageView) findViewById(R.id.activity_launching_iv_text);
        rl_middle = (RelativeLayout) findViewById(R.id.activity_launching_rl_middle);
        tv_version = findViewById(R.id.activity_launching_tv_version);
    }

    /**
     * 开始动画
     */
    private void startAnimation() {
        // The flag is set before start, so launchMainUI_aroundBody0 will not route while the
        // animation runs.
        isAnimatorRunning = true;
        mAnimatorSet.start();
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        //动画停止，如果有界面跳转，进行界面跳转
        isAnimatorRunning = false;
        // The flag is cleared on the line above first, so the guard in launchMainUI_aroundBody0
        // lets this call through.
        launchMainUI();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    //设置版本号
    public void setVersion(final String version){
        // Returns quietly if initView has not yet found the version view. The text is set through
        // runOnUiThread, so callers on any thread can use this method.
        if(tv_version == null){
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_version.setText("v" + AppInstance.VERSION_NAME);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The type parameter T lets a checked Throwable be thrown without being declared. The
     * RuntimeException return type lets callers write throw sneakyThrow(...), though the method
     * never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
