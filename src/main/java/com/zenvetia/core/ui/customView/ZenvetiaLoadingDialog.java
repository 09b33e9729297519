/*
 * A dialog with no title bar that shows a frame animation in the iv_loading image, bound with
 * ButterKnife. The animation is loaded the first time the dialog starts, reused after that,
 * started on every onStart and stopped on onStop.
 */
package com.zenvetia.core.ui.customView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.view.Window;
import android.widget.ImageView;

import com.zenvetia.core.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class ZenvetiaLoadingDialog extends Dialog {
    @BindView(R.id.iv_loading)
    ImageView ivLoading;
    private AnimationDrawable animationDrawable;
    private Context context;
    public ZenvetiaLoadingDialog(Context context){
        // A theme id of 0 makes Dialog use its default dialog theme.
        this(context,0);
    }
    /**
     * The dialog uses themeResId, is cancelable and has no cancel listener.
     */
    public ZenvetiaLoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }
    protected ZenvetiaLoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_zenvetia_loading);
        super.onCreate(savedInstanceState);
        // Binding must follow setContentView so iv_loading exists when the field is looked up.
        ButterKnife.bind(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        startLoadingAnimation();
    }

    private void startLoadingAnimation() {
        if(animationDrawable == null) {
            // The resource must be an animation-list, or this cast fails.
            animationDrawable = (AnimationDrawable) ResourcesCompat.getDrawable(context.getResources(), R.drawable.animation_loading, null);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ivLoading.setBackground(animationDrawable);
        } else {
            ivLoading.setBackgroundDrawable(animationDrawable);
        }
        animationDrawable.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(animationDrawable != null) {
            if(animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
    }
}
