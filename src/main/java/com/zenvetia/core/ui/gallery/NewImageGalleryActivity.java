/*
 * Shows full-screen pages of pictures or videos built from intent extras, with a page counter, a
 * full-size button and a menu of picture actions. The enter transition is postponed in onCreate
 * and resumed when a page calls setTransition, or at once when there is nothing to show. Page and
 * picture events come back through the adapter and page callbacks. Every exit goes through finish,
 * which reports the last page once to the static callback and to the bound ImageMessengerService.
 * A pick for the emojis returns the picture's address and size as the activity result.
 */
package com.zenvetia.core.ui.gallery;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.core.QrIdentifyNetUtil;
import com.zenvetia.core.R;
import com.zenvetia.core.entity.QrResultEntity;
import com.zenvetia.core.ui.ZenvetiaStatusView;
import com.zenvetia.core.ui.base.BaseStatusBarActivity;
import com.zenvetia.core.ui.semi.utils.ScreenUtil;
import com.zenvetia.core.util.QRUtil;
import com.zenvetia.core.util.StaffPlatformStatistic;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The picture viewer other modules open through ImageGalleryCompat: pages of pictures (or videos)
 * that zoom, a "full size" button for thumbnails, and a menu to save a picture, read its QR code,
 * change the avatar or add it to the IM emojis. Dragging a picture down or tapping it closes the
 * viewer; the picture shown last is reported back for the return transition.
 */
public class NewImageGalleryActivity extends BaseStatusBarActivity implements
        ImageGalleryAdapter.ClickCallback, GalleryImageView.GalleryCallback,
        ViewPager.OnPageChangeListener {

    /**
     * Static so the opener's callback outlives the intent hand-off; it is set by newIntent and
     * cleared after the first report.
     */
    private static FixPositionCallback sFixPositionCallback;

    ScaleViewPager viewPager;
    TextView tvIndicate;
    ZenvetiaStatusView statusView;
    Button btOrigin;
    LinearLayout actionbarLayout;
    View statusHolder;
    ImageView ivBack;
    ImageView ivMore;

    private Unbinder mUnbinder;
    private ImageGalleryAdapter mAdapter;
    private List<String> mUrlList;
    private int mCount;
    private int mCurrent;
    private boolean mChangeAvatar;
    private boolean mAddEmoji;
    private boolean mExitInDb;
    /**
     * Non-null only while the service is connected; reportPosition skips the service when it is
     * null.
     */
    private Messenger mImageMessenger;
    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mImageMessenger = new Messenger(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mImageMessenger = null;
        }
    };

    public static Intent newIntent(Context context, String headImg, boolean changeHeadPortrait) {
        // Delegates to ImageGalleryCompat; this overload does not touch the position callback.
        return ImageGalleryCompat.newIntent(context, headImg, changeHeadPortrait);
    }

    /**
     * @param callback hears which picture the viewer closes on
     */
    public static Intent newIntent(Context context, ArrayList<String> urlList, String videoCoverUrl,
            int position, FixPositionCallback callback) {
        // Overwrites any callback still held from an earlier call.
        sFixPositionCallback = callback;
        return ImageGalleryCompat.newIntent(context, urlList, videoCoverUrl, position);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_image_gallery);
        mUnbinder = ButterKnife.bind(this);
        // Held until a page calls setTransition, so the shared-element transition does not start
        // before the picture is there.
        supportPostponeEnterTransition();

        Intent intent = getIntent();
        mCurrent = intent.getIntExtra("current", 0);
        mChangeAvatar = intent.getBooleanExtra("changeAvatar", false);
        mAddEmoji = intent.getBooleanExtra("addEmoji", false);
        mExitInDb = intent.getBooleanExtra("isExitInDb", false);
        // A list of image entities takes precedence; a plain URL list is used only when it is
        // absent.
        ArrayList<ImageEntity> entities = intent.getParcelableArrayListExtra("imgList");
        if (entities != null) {
            mCount = entities.size();
            mAdapter = new ImageGalleryAdapter(this, entities);
        } else {
            mUrlList = intent.getStringArrayListExtra("urlList");
            if (mUrlList == null) {
                // A missing URL list becomes empty so that mCount is 0 and the empty-state path
                // below runs.
                mUrlList = new ArrayList<>();
            }
            mCount = mUrlList.size();
            mAdapter = new ImageGalleryAdapter(this, mUrlList,
                    intent.getStringExtra("videoCoverUrl"));
        }
        statusHolder.getLayoutParams().height = ScreenUtil.getStatusHeight(this);
        // With no pages, the status view is shown and the transition released right away, since no
        // page will ever release it; nothing is bound in this case.
        if (mCount == 0) {
            statusView.setVisibility(View.VISIBLE);
            supportStartPostponedEnterTransition();
            return;
        }
        mAdapter.setClickListner(this);
        viewPager.setAdapter(mAdapter);
        viewPager.addOnPageChangeListener(this);
        viewPager.setOnDragCloseListener(new ScaleViewPager.OnDragCloseListener() {
            @Override
            public void onDragClose() {
                finish();
            }
        });
        // The requested start page is clamped to a valid index: for 5 pages, 7 becomes 4 and -1
        // becomes 0.
        mCurrent = Math.max(0, Math.min(mCurrent, mCount - 1));
        viewPager.setCurrentItem(mCurrent, false);
        showIndicator(mCurrent);
        btOrigin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryImageView page = currentPage();
                if (page != null) {
                    page.loadOriginImage();
                }
            }
        });
        // Bound only when pages exist; onDestroy unbinds under the same mCount > 0 condition so
        // the two stay paired.
        bindService(new Intent(this, ImageMessengerService.class), mConnection,
                Context.BIND_AUTO_CREATE);
    }

    private void showIndicator(int position) {
        // For example, position 2 of 5 shows "3/5"; a single picture shows no counter.
        tvIndicate.setText(mCount > 1 ? (position + 1) + "/" + mCount : "");
    }

    private GalleryImageView currentPage() {
        // The pager keeps pages on either side of the current one as children, so the page is
        // found by its Integer tag matching the current item; null means that page is not laid out
        // yet.
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View child = viewPager.getChildAt(i);
            if (child instanceof GalleryImageView && child.getTag() instanceof Integer
                    && (Integer) child.getTag() == viewPager.getCurrentItem()) {
                return (GalleryImageView) child;
            }
        }
        return null;
    }

    /**
     * The back and menu buttons of the top bar.
     */
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.activity_image_gallery_back_iv) {
            finish();
        } else if (id == R.id.activity_image_gallery_more_iv) {
            popWindow();
        }
    }

    // ---------------------------------------------------------------- ImageGalleryAdapter

    /**
     * A video page gets a play button that opens the video in a player app.
     */
    @Override
    public void inflateVideoView(GalleryImageView main, final String videoPath, int thumbWidth,
            int thumbHeight) {
        // The play button is tagged with the video path, which stops a second button from being
        // added when the page is set up again.
        if (main.findViewWithTag(videoPath) != null) {
            return;
        }
        ImageView play = new ImageView(this);
        play.setTag(videoPath);
        play.setImageResource(android.R.drawable.ic_media_play);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(videoPath), "video/*");
                startActivity(intent);
            }
        });
        // 64dp in pixels, with the button centred on the page.
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        main.addView(play, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void recordAction(String action, String pageKey) {
        StaffPlatformStatistic.recordAction(this, action, pageKey);
    }

    @Override
    public void onViewPagerSelected(GalleryImageView view, int position) {
        // A page gets its callbacks and loads its image only when it is selected.
        view.setListener(this);
        view.setImageView();
    }

    // ---------------------------------------------------------------- GalleryImageView

    @Override
    public void setOriginState(int state) {
        // The page passes a View visibility constant, which is applied directly to the full-size
        // button.
        btOrigin.setVisibility(state);
    }

    @Override
    public void setTransition() {
        supportStartPostponedEnterTransition();
    }

    /**
     * Opens the picture menu.
     */
    @Override
    public boolean popWindow() {
        // Returns true even when no page is found, so the menu call is treated as handled either
        // way.
        final GalleryImageView page = currentPage();
        if (page == null) {
            return true;
        }
        GalleryDialog dialog = new GalleryDialog();
        dialog.setChangeAvatar(mChangeAvatar);
        // Adding to the emojis is offered only when the caller asked for it and the isExitInDb
        // extra was not set.
        dialog.setAddEmojiStatus(mAddEmoji && !mExitInDb);
        // The QR option appears only when the page has already found a code in its picture.
        dialog.setQRBtnStatus(!TextUtils.isEmpty(page.getQrCode()));
        dialog.setClickListner(new GalleryDialog.OnClickListner() {
            @Override
            public void saveImage() {
                page.saveImage();
            }

            @Override
            public void qrIdentify() {
                identifyQrCode(page.getQrCode());
            }

            @Override
            public void changeAvatar() {
                AvatarChangeService service = (AvatarChangeService) ARouter.getInstance()
                        .build("/usercenter/changeAvatar").navigation();
                if (service != null) {
                    service.onChangeAvatarClick(NewImageGalleryActivity.this);
                }
            }

            @Override
            public void addEmoji() {
                Intent data = new Intent();
                data.putExtra("emojiUri", page.getImgUrl());
                // Width and height are 0 when the page has no drawable yet.
                Drawable drawable = page.imageView.getDrawable();
                data.putExtra("width", drawable == null ? 0 : drawable.getIntrinsicWidth());
                data.putExtra("height", drawable == null ? 0 : drawable.getIntrinsicHeight());
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
        getSupportFragmentManager().beginTransaction().add(dialog, "gallery_dialog")
                .commitAllowingStateLoss();
        return true;
    }

    private void identifyQrCode(final String code) {
        QrIdentifyNetUtil.qrIdentifyForApp(this, code, new QrIdentifyCallback() {
            @Override
            public void onIdentifyResult(QrResultEntity info) {
                // A result with no message sends on the raw code; otherwise the returned message
                // is handled.
                if (info.getResultMessage() == null) {
                    QRUtil.getInstance().forwardQrResult(NewImageGalleryActivity.this, code);
                } else {
                    QRUtil.getInstance().handleQrResult(NewImageGalleryActivity.this,
                            info.getResultMessage());
                }
            }

            @Override
            public void onError(String message) {
                // On error, the error text is passed on in place of the code.
                QRUtil.getInstance().forwardQrResult(NewImageGalleryActivity.this, message);
            }
        });
    }

    // ---------------------------------------------------------------- pages

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrent = position;
        showIndicator(position);
        // Hidden on every page change; the newly shown page switches it back on through
        // setOriginState if it needs it.
        btOrigin.setVisibility(View.GONE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Reports the picture shown last, so the opener's return transition lands on it.
     */
    private void reportPosition() {
        if (sFixPositionCallback != null) {
            sFixPositionCallback.fixPosition(mCurrent);
            // Cleared after the first use so the report happens once, and a later viewer does not
            // call an old opener.
            sFixPositionCallback = null;
        }
        if (mImageMessenger != null) {
            Message message = Message.obtain(null, ImageMessengerService.MESSAGE_IMG_INDEX);
            Bundle data = new Bundle();
            data.putInt("position", mCurrent);
            message.setData(data);
            try {
                mImageMessenger.send(message);
            } catch (RemoteException e) {
                // the service is gone; nothing to report to
            }
        }
    }

    @Override
    public void finish() {
        // Back, drag, tap and emoji pick all end here, so each of these exits reports the position
        // before the activity closes.
        reportPosition();
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the avatar service so it can finish a change that was started
        // from the menu.
        AvatarChangeService service = (AvatarChangeService) ARouter.getInstance()
                .build("/usercenter/changeAvatar").navigation();
        if (service != null) {
            service.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCount > 0) {
            unbindService(mConnection);
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }
}
