package com.zenvetia.imkitsdk.base.home;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.view.Window;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.zenvetia.imkitsdk.R;

public class ZenvetiaLoadingDialog extends Dialog {

    public ImageView ivLoading;
    public Context context;
    public AnimationDrawable animationDrawable;

    /**
     * Creates a dialog window that uses the default dialog theme.
     * <p>
     * The supplied {@code context} is used to obtain the window manager and
     * base theme used to present the dialog.
     *
     * @param context the context in which the dialog should run
     */
    public ZenvetiaLoadingDialog(Context context) {
        // Both shorter constructors end up as a cancelable dialog with no cancel listener.
        this(context, 0);

    }

    public ZenvetiaLoadingDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Creates a loading dialog.
     *
     * @param context    the context in which the dialog should run
     * @param cancelable whether the dialog is cancelable
     * @param listener   called when the dialog is cancelled
     */
    public ZenvetiaLoadingDialog(Context context, boolean cancelable, DialogInterface
        .OnCancelListener listener) {
        super(context, cancelable, listener);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, or the window throws AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        // ivLoading is assigned here. startAnimation dereferences it from onStart.
        initView();
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    private void initView() {
        ivLoading = (ImageView) findViewById(R.id.dialog_loading_iv_loading);
    }

    @Override
    public void onStart() {
        super.onStart();
        startAnimation();
    }

    private void startAnimation() {
        // The drawable is loaded once and reused on each later show.
        if (animationDrawable == null) {
            animationDrawable = (AnimationDrawable) ResourcesCompat.getDrawable(context.getResources(), R.drawable
                .anim_loading, null);
        }

        // setBackground exists from API 16. Older versions need the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            ivLoading.setBackground(animationDrawable);
        } else {
            ivLoading.setBackgroundDrawable(animationDrawable);
        }

        // Started in onStart and stopped in onStop, so the animation runs only while the dialog is
        // shown.
        animationDrawable.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }
}
