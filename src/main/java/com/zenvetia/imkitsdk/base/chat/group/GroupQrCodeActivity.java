/*
 * Shows a group's name, avatar and QR code inside a card-styled container, and lets the user save
 * a snapshot of that container to storage. onCreate binds the views, creates the media scanner,
 * draws the card shadow, and then sends the launch intent through onNewIntent. onNewIntent fills
 * in the name and avatar, then waits for the QR image view's first layout to learn its width
 * before calling getQrCode. Through GroupQrCodeContract.View, renderQrCode shows the bitmap and
 * arms the save button, and displayEndDate rewrites a validity date into the tips text. The media
 * scanner lives from onCreate until onDestroy disconnects it.
 */
package com.zenvetia.imkitsdk.base.chat.group;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvetia.imkitsdk.R;
import com.zenvetia.imkitsdk.R2;
import com.zenvetia.imkitsdk.base.MediaScanner;
import com.zenvetia.imkitsdk.base.home.SwipeBackActivity;
import com.zenvetia.imkitsdk.base.newversion.ImageLoad;
import com.zenvetia.imkitsdk.base.utils.CheckPermission;
import com.zenvetia.imkitsdk.base.utils.ImUtil;
import com.zenvetia.imkitsdk.base.utils.PicUtils;
import com.zenvetia.imkitsdk.base.utils.SaveCallback;
import com.zenvetia.imkitsdk.base.utils.ToastUtils;
import com.zenvetia.imkitsdk.base.utils.Utils;
import com.zenvetia.imkitsdk.base.widget.ShadowProperty;
import com.zenvetia.imkitsdk.base.widget.ShadowViewDrawable;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.new_im.websocket.utils.StringUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import sj.keyboard.utils.EmoticonsKeyboardUtils;

public class GroupQrCodeActivity extends SwipeBackActivity
        implements GroupQrCodeContract.View {

    public static final String KEY_SESSION_ID = "key_session_id";
    public static final String KEY_SESSION_NAME = "key_session_name";
    public static final String KEY_SESSION_IMAGE = "key_session_image";

    /**
     * The extra keys match those read back in onNewIntent, so the three values arrive there
     * unchanged.
     */
    public static Intent newIntent(Context context, long sessionId, String sessionName, String sessionImage) {
        Intent intent = new Intent(context, GroupQrCodeActivity.class);
        intent.putExtra(KEY_SESSION_ID, sessionId);
        intent.putExtra(KEY_SESSION_NAME, sessionName);
        intent.putExtra(KEY_SESSION_IMAGE, sessionImage);
        return intent;
    }

    @BindView(R2.id.tv_group_name)
    public TextView mTvGroupName;
    @BindView(R2.id.tv_qrcode_tips)
    public TextView mTvQrCodeTips;
    @BindView(R2.id.iv_qrcode)
    public ImageView mIvQrCode;
    @BindView(R2.id.iv_avatar)
    public ImageView mIvGroupAvatar;
    @BindView(R2.id.btn_save_qrcode)
    public Button mBtnSave;
    @BindView(R2.id.ll_qrcode_info)
    public LinearLayout mLlQRcodeInfo;

    public GroupQrCodeContract.Presenter mPresenter;
    /**
     * Created in onCreate and disconnected in onDestroy; after a save it is given the new file's
     * path.
     */
    public MediaScanner mMediaScanner;
    /**
     * Width in pixels of the QR image view, taken from its first layout pass; it stays 0 until
     * then.
     */
    public int mQrCodeSize;

    @Override
    public int initContentLayoutId() {
        return R.layout.activity_im_group_qrcode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must happen before any view field is touched, including the shadow background
        // below and the onNewIntent call.
        ButterKnife.bind(this);

        mMediaScanner = new MediaScanner(getApplicationContext());

        // The shadow offsets and blur radius are converted from dp, so the card's shadow scales
        // with screen density.
        ShadowProperty shadowProperty = new ShadowProperty()
                .setShadowColor(0xffeeeeee)
                .setShadowDy(EmoticonsKeyboardUtils.dip2px(this, 2))
                .setShadowDx(EmoticonsKeyboardUtils.dip2px(this, 2))
                .setShadowRadius(EmoticonsKeyboardUtils.dip2px(this, 1))
                .setShadowSide(4369);
        ShadowViewDrawable background = new ShadowViewDrawable(shadowProperty, android.graphics.Color.WHITE, Utils.dp2px(4.0F), Utils.dp2px(4.0F));
        ViewCompat.setBackground(mLlQRcodeInfo, background);
        ViewCompat.setLayerType(mLlQRcodeInfo, View.LAYER_TYPE_SOFTWARE, null);

        // Reuses the new-intent path, so the first launch and later re-deliveries fill the screen
        // the same way.
        onNewIntent(getIntent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMediaScanner.disconnect();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the latest extras.
        setIntent(intent);
        // A missing session id falls back to 0.
        final long sessionId = intent.getLongExtra(KEY_SESSION_ID, 0);
        String sessionName = intent.getStringExtra(KEY_SESSION_NAME);
        String sessionImage = intent.getStringExtra(KEY_SESSION_IMAGE);

        mTvGroupName.setText(StringUtils.avoidNull(sessionName));
        // The placeholder drawable shows while the avatar loads, and the default resource shows if
        // loading fails.
        Drawable defaultDrawable = ImUtil.getAvatarDrawable(this.mIvGroupAvatar, true);
        int defaultAvatarRes = ImUtil.getDefaultAvatarRes(true);
        ImageLoad.with(this)
                .load(Uri.parse(sessionImage))
                .placeholder(defaultDrawable)
                .error(defaultAvatarRes)
                .into(mIvGroupAvatar);
        // Read once here and captured, together with sessionId, by the layout listener below.
        final long ehrId = AccountUtils.getEhrIMId(this);
        // The view's width is unknown until layout, so the request waits for the first layout
        // change; the listener then removes itself, giving one request per delivered intent.
        mIvQrCode.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only the horizontal span is used; for example, left 40 and right 640 request a
                // size of 600.
                mQrCodeSize = right - left;
                getQrCode(sessionId, ehrId, mQrCodeSize);
                mIvQrCode.removeOnLayoutChangeListener(this);
            }
        });
    }

    public void getQrCode(long sessionId, long ehrId, int size) {
    }

    /**
     * The code and bundle are ignored; every loading state maps to the inherited single indicator.
     */
    @Override
    public void showLoading(int code, Bundle arg1) {
        showLoading();
    }

    @Override
    public void hideLoading(int code) {
        hideLoading();
    }

    /**
     * Only non-null messages are forwarded, and each is reported as an error whatever the code.
     */
    @Override
    public void showMessage(int code, Bundle arg1, CharSequence message) {
        if (message != null) {
            onError(message.toString());
        }
    }

    @Override
    public void onError(String message) {
        super.onError(message);
        // After the base handling, a null or empty message produces no toast.
        if (message != null && message.length() > 0) {
            ToastUtils.showErrorToast(message);
        }
    }

    /**
     * The save button stays hidden until a bitmap arrives; the null check skips rendering if the
     * views are no longer bound.
     */
    @Override
    public void renderQrCode(Bitmap bitmap) {
        if (mIvQrCode != null) {
            mIvQrCode.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
            mBtnSave.setVisibility(View.VISIBLE);

            // The name is fixed when the code renders, so every tap on this render's button reuses
            // one name: the millisecond count followed by ".jpg".
            final String saveFileName = System.currentTimeMillis() + ".jpg";
            mBtnSave.setOnClickListener(new View.OnClickListener() {
                // Declares the read and write storage permissions that the save needs.
                @CheckPermission(permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
                @Override
                public void onClick(View v) {
                    // Captures the whole info container (name, avatar, QR code and tips) through
                    // its drawing cache, not just the QR bitmap.
                    mLlQRcodeInfo.setDrawingCacheEnabled(true);
                    mLlQRcodeInfo.buildDrawingCache();
                    // The copy is independent of the drawing cache, so destroying the cache below
                    // does not change the bitmap being saved.
                    Bitmap bitmap = mLlQRcodeInfo.getDrawingCache(true).copy(Bitmap.Config.ARGB_8888, false);
                    PicUtils.saveBitmap(new SaveCallback() {
                        @Override
                        public void onSaved(File f) {
                            // Shows the saved path and hands the file to the media scanner.
                            ToastUtils.showToast(getString(R.string.save_into_phone) + f.getAbsolutePath());
                            mMediaScanner.scanFile(f.getAbsolutePath(), "");
                        }
                    }, saveFileName, bitmap);
                    mLlQRcodeInfo.destroyDrawingCache();
                }
            });
        }
    }

    @Override
    public void displayEndDate(String endDate) {
        // Parses a yyyy-MM-dd string and reformats it as month and day for the tips line; input
        // that won't parse is logged and leaves the tips text unchanged.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            Date date = simpleDateFormat.parse(endDate);
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日", Locale.CHINA);
            String s = sdf.format(date);
            mTvQrCodeTips.setText(getString(R.string.qr_code_validity, s));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the back view is bound to this handler, so the id check passes for every bound click.
     */
    @OnClick(R2.id.iv_back)
    public void onViewClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * Supplies this activity as the context for the MVP layer.
     */
    @NonNull
    @Override
    public Context takeContext() {
        return this;
    }

}
