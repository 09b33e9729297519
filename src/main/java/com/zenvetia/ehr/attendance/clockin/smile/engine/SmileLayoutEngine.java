package com.zenvetia.ehr.attendance.clockin.smile.engine;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenvetia.core.ui.customView.ZenvetiaLoadingDialog;
import com.zenvetia.core.ui.semi.utils.ScreenUtil;
import com.zenvetia.ehr.R;
import com.zenvetia.ehr.attendance.clockin.smile.SmileClockActivity;

/**
 * 刷脸打卡页面的布局与弹窗: which half of the page shows (register or recognize), the size of the
 * camera preview, and the one dialog the page shows at a time. Dialog buttons lead back to the
 * activity's onClickKnown or onClickRetry.
 */
public class SmileLayoutEngine {

    private final SmileClockActivity mActivity;
    /**
     * The dialog on screen, or the last one shown.
     */
    private Dialog mDialog;

    public SmileLayoutEngine(SmileClockActivity activity) {
        mActivity = activity;
    }

    /**
     * Registering shows the register controls; a registered user sees the recognize information.
     * Photo clock-in (no face check) uses both, the register controls to take and send the photo.
     *
     * @param fullScreen the preview fills the page; otherwise it is a centred square 5/8 of the
     *                   screen width, the size SmileCameraEngine asks the camera for
     */
    public void switchLayout(boolean isRegistered, boolean fullScreen, boolean needCheckFace) {
        View registerLayout = mActivity.findViewById(R.id.smile_register_layout);
        View recognizeLayout = mActivity.findViewById(R.id.smile_recognize_layout);
        if (registerLayout != null) {
            registerLayout.setVisibility(!isRegistered || !needCheckFace ? View.VISIBLE : View.GONE);
        }
        if (recognizeLayout != null) {
            recognizeLayout.setVisibility(isRegistered ? View.VISIBLE : View.GONE);
        }
        View aperture = mActivity.findViewById(R.id.smile_register_aperture);
        if (aperture != null) {
            aperture.setVisibility(!isRegistered && needCheckFace ? View.VISIBLE : View.GONE);
        }
        View apertureTip = mActivity.findViewById(R.id.smile_register_aperture_tip_tv);
        if (apertureTip != null && !needCheckFace) {
            apertureTip.setVisibility(View.GONE);
        }

        View surface = mActivity.findViewById(R.id.smile_register_surface_view);
        if (surface != null) {
            ViewGroup.LayoutParams params = surface.getLayoutParams();
            if (fullScreen) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                int side = ScreenUtil.getRealScreenWidth(mActivity) * 5 / 8;
                params.width = side;
                params.height = side;
            }
            if (params instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) params).gravity = android.view.Gravity.CENTER;
            }
            surface.setLayoutParams(params);
        }
    }

    /**
     * 首次录入须知. Accepting it lets the user start capturing.
     */
    public void showOverlayTips() {
        showDialog(R.string.smile_clock_register_first_tips_title, R.string.smile_clock_register_notice,
                R.string.smile_clock_known, true);
    }

    /**
     * Shows an unclosable loading dialog in place of any other.
     */
    public void showLoading() {
        if (!isAlive()) {
            return;
        }
        dismissDialog();
        ZenvetiaLoadingDialog dialog = new ZenvetiaLoadingDialog(mActivity);
        dialog.setCancelable(false);
        dialog.show();
        mDialog = dialog;
    }

    public boolean hasDialogShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }

    /**
     * A notice with a single button. A 0 resource leaves the title out; a 0 button reads "know".
     *
     * @param known the button calls the activity's onClickKnown, otherwise its onClickRetry
     */
    public void showDialog(@StringRes int title, @StringRes int message, @StringRes int button, boolean known) {
        show(title == 0 ? null : mActivity.getString(title),
                message == 0 ? null : mActivity.getString(message),
                mActivity.getString(button == 0 ? R.string.smile_clock_known : button),
                known ? ACTION_KNOWN : ACTION_RETRY);
    }

    /**
     * A notice whose button only closes it.
     */
    public void showDialog(@StringRes int title, @StringRes int message, @StringRes int button) {
        show(title == 0 ? null : mActivity.getString(title),
                message == 0 ? null : mActivity.getString(message),
                mActivity.getString(button == 0 ? R.string.smile_clock_known : button),
                ACTION_NONE);
    }

    /**
     * A failure message whose button retries.
     */
    public void showDialog(String title, String message, String button) {
        show(title, message, TextUtils.isEmpty(button) ? mActivity.getString(R.string.smile_clock_retry) : button,
                ACTION_RETRY);
    }

    private static final int ACTION_NONE = 0;
    private static final int ACTION_KNOWN = 1;
    private static final int ACTION_RETRY = 2;

    private void show(String title, String message, String button, final int action) {
        if (!isAlive()) {
            return;
        }
        dismissDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setCancelable(false)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mDialog = null;
                        if (action == ACTION_KNOWN) {
                            mActivity.onClickKnown();
                        } else if (action == ACTION_RETRY) {
                            mActivity.onClickRetry();
                        }
                    }
                });
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        mDialog = builder.show();
    }

    private boolean isAlive() {
        return !mActivity.isFinishing();
    }
}
