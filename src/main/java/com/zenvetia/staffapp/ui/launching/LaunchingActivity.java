/*
 * Shows a full-screen splash screen, plays a short animation and then decides when to leave it.
 * When the animation ends, onAnimationEnd asks the LaunchingPresenter to navigate, unless an
 * update dialog is showing. A local broadcast from UpdateService can open that dialog, and
 * cancelling it calls proceedIfIdle, which also asks the presenter to navigate. The
 * animationRunning flag is shared by both paths, so the presenter is only asked to navigate once
 * the animation has finished. The presenter is created and the receiver registered in onStart, the
 * service is started in onResume, and the receiver is unregistered in onStop.
 */
package com.zenvetia.staffapp.ui.launching;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.service.UpdateService;
import com.zenvetia.staffapp.ui.base.BaseApplication;
import com.zenvetia.staffapp.util.Utils;

public class LaunchingActivity extends AppCompatActivity implements Animator.AnimatorListener {
    private ImageView logoImage;
    private RelativeLayout splashLayout;
    private TextView versionText;
    /**
     * True from startAnimation until onAnimationEnd. proceedIfIdle reads it so that a cancelled
     * dialog does not navigate mid-animation; in that case onAnimationEnd does the navigation.
     */
    private boolean animationRunning = false;
    private AnimatorSet animatorSet;
    private UpdateBroadCast updateReceiver;
    private LaunchingPresenter presenter;
    private boolean updateReceived = false;
    /**
     * Assigned when the dialog is shown. onAnimationEnd checks it so that navigation waits while
     * an update prompt is open.
     */
    public AlertDialog updateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If another activity already sits below this one in the task, the splash closes at once.
        // Calling finish() inside onCreate makes the system skip onStart and onResume.
        if (!isTaskRoot()) {
            finish();
        } else {
            // Window features must be requested before setContentView, so these two calls stay
            // above it.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(2130968651);

            initViews();

            final float vertFrom = 0.0F;
            // Negative value, so the layout slides upward by whatever Utils.dipToPx returns for
            // 20.
            final float vertDown = -Utils.dipToPx(LaunchingActivity.this, 20.0F);
            ObjectAnimator vertAnim = ObjectAnimator.ofFloat(splashLayout, "translationY", new float[]{vertFrom, vertDown});
            vertAnim.setDuration(100);

            ObjectAnimator alpha = ObjectAnimator.ofFloat(logoImage, "alpha", new float[]{0.0F, 1.0F});
            alpha.setDuration(100);

            ObjectAnimator alpha2 = ObjectAnimator.ofFloat(this, "", new float[]{1.0F, 1.0F});
            alpha2.setDuration(100);

            animatorSet = new AnimatorSet();
            // before() is called twice on the same builder, so alpha and alpha2 both start when
            // vertAnim ends. With the 100 ms start delay, the sequence lasts about 100 + 100 + 100
            // = 300 ms before onAnimationEnd fires.
            animatorSet.play(vertAnim).before(alpha).before(alpha2);
            animatorSet.setStartDelay(100L);
            // The listener is on the set rather than on a single animator, so onAnimationEnd fires
            // once, after the whole sequence.
            animatorSet.addListener(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so coming back to the foreground replays the animation, and its
        // end asks for navigation again.
        startAnimation();
        // The presenter is built only once; its constructor shows the version label and may
        // request a visitor id.
        if (presenter == null) {
            presenter = new LaunchingPresenter(this);
        }

        // A new receiver is registered on each start and unregistered in onStop, keeping
        // registrations paired across visible periods.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zenvetia.staffapp.update_broadcast_receiver");
        updateReceiver = new UpdateBroadCast();
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, intentFilter);
    }

    private void startUpdateService() {
        Intent serviceIntent = new Intent();
        serviceIntent.setClass(this, UpdateService.class);
        // A failure to start the service is swallowed, so the splash still moves on through the
        // animation path.
        try {
            startService(serviceIntent);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume follows onStart each time the activity comes to the front, so the update
        // service is started on every return.
        startUpdateService();
    }

    private void navigateNext() {
        presenter.navigateOnLaunch();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (updateReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
            } catch (Exception e) {
            }
        }
    }

    private void initViews() {
        logoImage = (ImageView) findViewById(R.id.launching_image);
        splashLayout = (RelativeLayout) findViewById(R.id.launching_layout);
        versionText = (TextView) findViewById(R.id.launching_version);
    }

    private void startAnimation() {
        animationRunning = true;
        animatorSet.start();
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animationRunning = false;
        // While the update dialog is open, navigation is left to the dialog's cancel handler,
        // which calls proceedIfIdle.
        if (updateDialog == null || !updateDialog.isShowing()) {
            navigateNext();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    /**
     * Posts to the UI thread so that callers on any thread can set the label. The shown text is
     * the fixed prefix followed by the argument, for example the prefix plus "v2.3".
     */
    public void showVersion(final String version) {
        if (versionText != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    versionText.setText("示例教育" + version);
                }
            });
        }
    }

    public void showUpdateDialog(final String url, final int type, final String message) {
        // Only types 0 and 1 show a dialog. Any other value shows nothing and leaves navigation to
        // onAnimationEnd, including the -1 used when the broadcast has no versionType.
        if (type == 0 || type == 1) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("有新版本啦！")
                    .setMessage(message)
                    .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int clickId) {
                            if (dialogInterface != null) {
                                dialogInterface.dismiss();
                            }
                            // Dismissing does not trigger the cancel listener, so choosing update
                            // opens the link without navigating away from the splash.
                            openDownloadUrl(url, type);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // For type 1 this runs on back press, on an outside touch or on the
                            // negative button. Type 0 turns off cancelling and has no negative
                            // button.
                            proceedIfIdle();
                        }
                    });

            // Type 1 offers a cancel button. Type 0 is made non-cancelable, so the only way out is
            // the update button.
            if (type == 1) {
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.cancel();
                        }
                    }
                });
            } else if (type == 0) {
                builder.setCancelable(false);
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The created dialog is kept so that onAnimationEnd can see whether it is
                    // still showing.
                    updateDialog = builder.show();
                }
            });
        }
    }

    public void proceedIfIdle() {
        // If the animation is still running, onAnimationEnd will navigate instead, so whichever of
        // the two happens last does the navigation.
        if (!animationRunning) {
            presenter.navigateOnLaunch();
        }
    }

    public void openDownloadUrl(String url, int sad) {
        Uri uri = Uri.parse(url);
        // The URL goes straight into an ACTION_VIEW intent; startActivity throws
        // ActivityNotFoundException if no app can handle it.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    class UpdateBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs for each update broadcast received while the activity is between onStart and
            // onStop.
            updateReceived = true;
            // Marks the application as initialized as soon as an update broadcast arrives, before
            // the extras are read.
            BaseApplication.setInitialized(true);
            if (LaunchingActivity.this == null) {
                return;
            }
            String link = intent.getStringExtra("versionUrl");
            // A missing versionType yields -1, which showUpdateDialog ignores.
            int type = intent.getIntExtra("versionType", -1);
            String msg = intent.getStringExtra("versionDetail");
            showUpdateDialog(link, type, msg);
        }
    }
}
