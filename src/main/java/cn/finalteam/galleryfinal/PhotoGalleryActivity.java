/*
 * A full-screen pager previews local photos and videos, lets the user mark items into a shared
 * selection list, and reports back whether the current item passed the upload checks. Lists arrive
 * either through openActivity's static hand-off or through newIntent's path extras, and onCreate
 * feeds them to a GalleryAdapter. Page changes refresh the indicator and check icon, and taps on
 * the check run clickSelect, which edits mSelectPhotos under the photo/video mixing rules kept in
 * canSelect. A play tap loads the video into the overlay SurfaceVideoView, whose MediaPlayer
 * callbacks show, size and dismiss it. Every exit goes through finish, which returns is_confirm
 * and error_type.
 */
package cn.finalteam.galleryfinal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.galleryfinal.widget.GalleryAdapter;

import com.zenvetia.core.ui.base.BaseStatusBarActivity;
import com.zenvetia.core.ui.gallery.MultiTouchViewPager;
import com.zenvetia.core.util.KeyConstant;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.core.video.SurfaceVideoView;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.List;

/**
 * Desction:本地图片预览activity
 */
public class PhotoGalleryActivity extends BaseStatusBarActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnCompletionListener, GalleryAdapter.OnPlayClickListener {
    /**
     * Used as the request code in openActivity and again as the result code in finish, so the
     * caller sees the same value in both onActivityResult arguments.
     */
    final static private int RESULT_CODE = 0x12;

    /**
     * Values that confim stores in errorType; finish returns it under "error_type", and it stays
     * null unless a check failed.
     */
    private static final String TOO_LARGE = "too_large";
    private static final String TOO_LONG = "too_long";
    private static final String TOO_SHORT = "too_short";

    /**
     * openActivity hands the lists over through static fields, not intent extras: it fills the
     * temp pair and onCreate moves it into the m pair. newIntent sends paths that onCreate turns
     * into the m pair instead.
     */
    private static ArrayList<PhotoInfo> mPhotos;        // temp array
    private static ArrayList<PhotoInfo> mSelectPhotos;  // temp array
    private static ArrayList<PhotoInfo> tempPhotos;
    private static ArrayList<PhotoInfo> tempSelectPhotos;
    MultiTouchViewPager viewPager;
    TextView tvIndicate;
    TextView tvCancel;
    TextView tvAdd;
    ImageView tvCheck;
    /**
     * Start page read from the "current" extra; it is only used in onCreate and not updated when
     * the user swipes.
     */
    private int current;
    /**
     * Set only by clickSelect, so confim returns false if the check mark was never tapped.
     */
    private PhotoInfo mCurrentInfo;
    private RelativeLayout rlTopBar, rlBottomBar;
    private ViewGroup surfaceVideoContainer;
    private SurfaceVideoView surfaceVideoView;
    private TextView tvTouchQuit;

    private boolean isConfirm = false;

    /**
     * Upper bound from the function config; once the selection reaches it, clickSelect adds
     * nothing and shows no message.
     */
    private int mMaxCount;
    private int mImageCount;
    private boolean isShowBar = true;

    // 判断是否能够选择图片或视频
    private boolean canSelect = true;

    private String errorType;

    private List<PreviewImage> imageViews = new ArrayList<>();

    /**
     * The lists are passed by reference, so clickSelect's changes to the selected list are visible
     * to the caller after it returns.
     */
    public static void openActivity(Activity activity, ArrayList<PhotoInfo> photoInfos, ArrayList<PhotoInfo> selectedPhotoInfos, int current) {
        tempPhotos = photoInfos;
        tempSelectPhotos = selectedPhotoInfos;
        Intent intent = new Intent(activity, PhotoGalleryActivity.class);
        intent.putExtra("current", current);
        activity.startActivityForResult(intent, RESULT_CODE);
    }

    /**
     * Returns the intent without starting it; onCreate builds fresh PhotoInfo objects from these
     * paths, so the caller's lists are not edited.
     */
    public static Intent newIntent(Context context, ArrayList<String> urlList, ArrayList<String> selectedUrlList, int current) {
        Intent intent = new Intent(context, PhotoGalleryActivity.class);
        intent.putStringArrayListExtra("urlList", urlList);
        intent.putStringArrayListExtra("selectedUrlList", selectedUrlList);
        intent.putExtra("current", current);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_gallery);
        setStatusBarVisible(true);
        findViews();
        // On re-creation the temp pair is not read, and the m pair keeps whatever the static
        // fields still hold in this process.
        if (savedInstanceState == null) {
            mPhotos = tempPhotos;
            mSelectPhotos = tempSelectPhotos;
            // A launch through newIntent hands the paths over as extras instead.
            if (mPhotos == null && getIntent().hasExtra("urlList")) {
                mPhotos = toPhotoInfos(getIntent().getStringArrayListExtra("urlList"));
                mSelectPhotos = toPhotoInfos(getIntent().getStringArrayListExtra("selectedUrlList"));
            }
        }
        // Cleared so that a later launch not made through openActivity cannot pick up these lists
        // again.
        tempPhotos = null;
        tempSelectPhotos = null;
        current = getIntent().getIntExtra("current", 0);
        // Both early returns leave the pager without an adapter, so the screen shows no pages.
        if (GalleryFinal.getFunctionConfig() == null) {
            return;
        }
        mMaxCount = GalleryFinal.getFunctionConfig().getMaxSize();

        if (mPhotos == null || mPhotos.size() == 0) {
            return ;
        }
        mImageCount = mPhotos.size();
        // The indicator starts from index 0; onPageSelected rewrites it once the pager reports a
        // selected page.
        initIndicator(0);

        GalleryAdapter adapter = new GalleryAdapter(this, mPhotos);
        adapter.setOnItemClickListener(new GalleryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick() {
                if (isShowBar) {
                    hideBar();
                } else {
                    showBar();
                }
            }
        });
        adapter.setOnPlayClickListener(this);

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(current);
        tvCheck.setImageResource(mSelectPhotos.contains(mPhotos.get(current))
                ? R.drawable.item_photo_drawable_checked : R.drawable.item_photo_drawable_notcheck);
        // Sets canSelect from any preselected items before the first tap.
        scanSelectList();
    }

    /**
     * A null list yields an empty list, so a missing "selectedUrlList" leaves mSelectPhotos empty
     * rather than null. For example, two paths give two PhotoInfo objects with only the path set.
     */
    private static ArrayList<PhotoInfo> toPhotoInfos(ArrayList<String> urls) {
        ArrayList<PhotoInfo> infos = new ArrayList<>();
        if (urls != null) {
            for (String url : urls) {
                PhotoInfo info = new PhotoInfo();
                info.setPhotoPath(url);
                infos.add(info);
            }
        }
        return infos;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void findViews() {
        viewPager = (MultiTouchViewPager) findViewById(R.id.photo_gallery_viewpager);
        tvIndicate = (TextView) findViewById(R.id.photo_gallery_tv_indicate);
        tvCancel = (TextView) findViewById(R.id.photo_gallery_tv_cancel);
        tvAdd = (TextView) findViewById(R.id.photo_gallery_tv_add);
        tvCheck = (ImageView) findViewById(R.id.photo_gallery__iv_check);
        rlTopBar = (RelativeLayout) findViewById(R.id.rl_top_bar);
        rlBottomBar = (RelativeLayout) findViewById(R.id.rl_bottom_bar);
        surfaceVideoContainer = (ViewGroup) findViewById(R.id.surface_video_container);
        surfaceVideoView = (SurfaceVideoView) findViewById(R.id.surface_video_view);
        tvTouchQuit = (TextView) findViewById(R.id.tv_touch_quit);

        // The layout-fullscreen flag draws content under the status bar, so the top bar is pushed
        // down by the status bar height.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlTopBar.getLayoutParams();
        lp.topMargin = getStatusBarHeight(this);
        rlTopBar.setLayoutParams(lp);

        tvAdd.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvCheck.setOnClickListener(this);

        surfaceVideoView.setOnPreparedListener(this);
        surfaceVideoView.setOnErrorListener(this);
        surfaceVideoView.setOnInfoListener(this);
        surfaceVideoView.setOnCompletionListener(this);

        // Any touch on the overlay closes the video and is consumed, so it never reaches the pager
        // underneath.
        surfaceVideoContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dismissVideoView();
                return true;
            }
        });
    }

    /**
     * While a video is playing, further play taps are ignored. Otherwise the path is set, and
     * playback begins in onPrepared.
     */
    @Override
    public void OnPlayClick(int position) {
        if (!surfaceVideoView.isPlaying()) {
            tvTouchQuit.setVisibility(View.VISIBLE);
            surfaceVideoView.setVideoPath(mPhotos.get(position).getPhotoPath());
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        changeVideoSize(mediaPlayer);
        surfaceVideoView.start();
    }

    /**
     * Returning false reports the error as unhandled, which under MediaPlayer's contract is
     * followed by onCompletion and so by dismissVideoView.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        ToastUtil.showShort("视频播放错误: " + what + "/" + extra);
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int i1) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                // 音频和视频数据不正确。这可能表示一个不正确的内容交错。这对于流媒体或播放视频是很重要的。
                Log.d("PhotoGalleryActivity", "音频和视频数据不正确 ");
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START://开始buffer数据，接着就会收到 MEDIA_INFO_BUFFERING_END 消息
                if (!isFinishing()) {
                    surfaceVideoView.pause();
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END://结束buffer数据.
                if (!isFinishing()) {
                    surfaceVideoView.start();
                }
                break;
            // The overlay becomes visible only when the first frame renders, so nothing covers the
            // pager while the video is preparing.
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                surfaceVideoContainer.setVisibility(View.VISIBLE);
                setStatusBarVisible(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    surfaceVideoView.setBackground(null);
                } else {
                    surfaceVideoView.setBackgroundDrawable(null);
                }
                break;
        }
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        dismissVideoView();
    }

    /**
     * Scales the view to the full screen width and keeps the aspect ratio. Example: a 1080 px
     * screen and a 640x360 video give wr 1.6875 and a height of ceil(607.5) = 608.
     */
    private void changeVideoSize(MediaPlayer mediaPlayer) {
        final int videoWidth = mediaPlayer.getVideoWidth();
        final int videoHeight = mediaPlayer.getVideoHeight();
        float wr = (float) Utils.getScreenWidth(this) / (float) videoWidth;
        int newHeight = (int) Math.ceil((float) videoHeight * wr);

        surfaceVideoView.getLayoutParams().width = Utils.getScreenWidth(this);
        surfaceVideoView.getLayoutParams().height = newHeight;
        surfaceVideoView.requestLayout();// 很重要，告知系统重新布局，否则显示区域不变化
    }

    /**
     * Pauses rather than releases the player, so the view can be reused by the next OnPlayClick;
     * release happens only in onDestroy.
     */
    private void dismissVideoView() {
        if (surfaceVideoContainer.getVisibility() != View.INVISIBLE) {
            surfaceVideoContainer.setVisibility(View.INVISIBLE);
        }
        if (surfaceVideoView.isPlaying()) {
            surfaceVideoView.pause();
        }
        setStatusBarVisible(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Add records the check result before closing, while cancel closes with isConfirm still
        // false.
        if (id == R.id.photo_gallery_tv_add) {
            isConfirm = confim();
            finish();
        } else if (id == R.id.photo_gallery_tv_cancel) {
            finish();
        } else if (id == R.id.photo_gallery__iv_check) {
            clickSelect();
        }
    }

    /**
     * Checks only mCurrentInfo, the item last tapped, and not the whole selection. Images always
     * pass. A video fails if getSize divided twice by 1024 is at least 20; for example, 20971520
     * gives 20, which is TOO_LARGE. It also fails if its duration is at least 17000 ms (TOO_LONG)
     * or under 2000 ms (TOO_SHORT).
     */
    private boolean confim() {
        if (mCurrentInfo == null) {
            return false;
        }

        // 如果是视频
        if (mCurrentInfo.isVideo()) {
            // 视频不能超过 20M
            if ((mCurrentInfo.getSize() / 1024 / 1024) >= 20) {
                errorType = TOO_LARGE;
                return false;
            }

            long duration = getVideoDuration(mCurrentInfo.getPhotoPath());
            // 时间设置为 17 秒
            if (duration >= 17 * 1000) {
                errorType = TOO_LONG;
                return false;
            }

            if (duration < 2 * 1000) {
                errorType = TOO_SHORT;
                return false;
            }
        }

        return true;
    }

    /**
     * 根据视频地址，获取视频时长
     * @param path 视频存放的路径
     * @return 视频的时长，单位为毫秒
     */
    private long getVideoDuration(String path) {

        // Returns 0 when the duration metadata is absent or the source cannot be read, which makes
        // confim report TOO_SHORT. RuntimeException covers both a failing setDataSource and an
        // unparsable value.
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        long duration = 0;
        try {
            mmr.setDataSource(this, Utils.getFileUri(path));
            String value = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (value != null) {
                duration = Long.parseLong(value);
            }
        } catch (RuntimeException e) {
            Log.d("PhotoGalleryActivity", "cannot read video duration", e);
        } finally {
            try {
                // declared to throw since API 29, against which this builds
                mmr.release();
            } catch (java.io.IOException ignored) {
            }
        }

        return duration;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Posted to the UI thread. Position is zero-based, so position 2 of 5 items shows "3/5". The
     * add button's count is refreshed too.
     */
    private void initIndicator(final int position) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvIndicate.setText((position + 1) + "/" + mImageCount);
                setSelectImageCount(mSelectPhotos.size());
            }
        });
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * The check icon is set for the newly shown page, and a swipe event is logged through mta.
     */
    @Override
    public void onPageSelected(int position) {
        initIndicator(position);
        changeSelect(mPhotos.get(position));
        mta();

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (surfaceVideoView != null) {
            surfaceVideoView.release();
        }
    }

    /**
     * Tapping an item that is already selected removes it. Otherwise the add is refused in three
     * cases: a video is tapped while the first selected item is a video; canSelect is false
     * because a video is selected; or a video is tapped while anything is already selected. Mixing
     * images is allowed. The icon refresh at the end runs even when the maximum blocked the add.
     */
    private void clickSelect() {
        int position = viewPager.getCurrentItem();
        if (mPhotos == null || position >= mPhotos.size()) {
            return;
        }

        mCurrentInfo = mPhotos.get(position);
        if (mSelectPhotos.contains(mCurrentInfo)) {
            mSelectPhotos.remove(mCurrentInfo);
            scanSelectList();
        } else {
            if (mSelectPhotos.size() < mMaxCount) {
                if (mSelectPhotos.size() > 0) {
                    if (mSelectPhotos.get(0).isVideo() && mCurrentInfo.isVideo()) {
                        ToastUtil.showShort("只能上传一个视频");
                        return;
                    }
                }

                if (!canSelect) {
                    ToastUtil.showShort("不能同时选择图片和视频");
                    return;
                }

                // 如果已经选中一张图片，并且新选择的为视频，则提示
                if (mSelectPhotos.size() > 0 && mCurrentInfo.isVideo()) {
                    ToastUtil.showShort("不能同时选择图片和视频");
                    return;
                }

                mSelectPhotos.add(mCurrentInfo);
                scanSelectList();
            }
        }
        changeSelect(mCurrentInfo);
    }

    /**
     * Looks up the platform's status_bar_height dimension and returns 0 when that resource is not
     * found.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Visible mode keeps the layout under a light-styled status bar. Hidden mode adds the
     * fullscreen flag so the bar disappears.
     */
    private void setStatusBarVisible(boolean visible) {
        if (visible) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * After a 100 ms delay, both bars slide back to translation 0. The top bar is made visible
     * when its animation starts, because hideBar left it GONE.
     */
    private void showBar() {
        isShowBar = true;
        setStatusBarVisible(true);
        rlTopBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rlTopBar == null) {
                    return;
                }

                ObjectAnimator anim1 = ObjectAnimator.ofFloat(rlTopBar, "translationY", rlTopBar.getTranslationY(), 0).setDuration(300);
                anim1.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        if (rlTopBar != null) {
                            rlTopBar.setVisibility(View.VISIBLE);
                        }
                    }
                });
                anim1.start();

                ObjectAnimator.ofFloat(rlBottomBar, "translationY", rlBottomBar.getTranslationY(), 0)
                        .setDuration(200).start();
            }
        }, 100);
    }

    /**
     * The top bar slides up by its own height and the bottom bar down by its own height. Only
     * after the top animation ends does the top bar become GONE, and 5 ms later the status bar is
     * hidden.
     */
    private void hideBar() {
        isShowBar = false;
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(rlTopBar, "translationY", 0, -rlTopBar.getHeight()).setDuration(300);
        anim1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (rlTopBar != null) {
                    rlTopBar.setVisibility(View.GONE);
                    rlTopBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setStatusBarVisible(false);
                        }
                    }, 5);
                }
            }
        });
        anim1.start();

        ObjectAnimator.ofFloat(rlBottomBar, "translationY", 0, rlBottomBar.getHeight())
                .setDuration(200).start();
    }

    /**
     * Shared by page changes and taps so the check icon and the add count always reflect
     * mSelectPhotos.
     */
    private void changeSelect(PhotoInfo photoInfo) {
        tvCheck.setImageResource(mSelectPhotos.contains(photoInfo) ?
                R.drawable.item_photo_drawable_checked : R.drawable.item_photo_drawable_notcheck);
        setSelectImageCount(mSelectPhotos.size());
    }

    /**
     * The add button is disabled and greyed at a count of 0, so confirming needs at least one
     * selected item.
     */
    private void setSelectImageCount(int count) {
        tvAdd.setText("添加(" + count + ")");
        if (count > 0) {
            tvAdd.setEnabled(true);
            tvAdd.setTextColor(Color.parseColor("#323232"));
        } else {
            tvAdd.setEnabled(false);
            tvAdd.setTextColor(Color.parseColor("#707070"));
        }
    }

    /**
     * Maps KeyConstant.CLICK_SOURCE values 0 to 3 to a swipe event name; any other value logs
     * nothing.
     */
    private void mta() {
        switch (KeyConstant.CLICK_SOURCE) {
            case 0:
                StatService.trackCustomEvent(this, "bbs_postfloor_swipe");
                break;
            case 1:
                StatService.trackCustomEvent(this, "bbs_postdetail_swipe");
                break;
            case 2:
                StatService.trackCustomEvent(this, "bbs_swipe");
                break;
            case 3:
                StatService.trackCustomEvent(this, "homepage_post_swipe");
                break;
        }
    }

    /**
     * Every exit, including cancel and back, sets a result with RESULT_CODE, carrying isConfirm
     * and errorType.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("is_confirm", isConfirm);
        intent.putExtra("error_type", errorType);
        setResult(RESULT_CODE, intent);
        super.finish();
    }

    /**
     * canSelect returns to true only when the selection becomes empty. Removing a video from a
     * list that still holds other items leaves it false.
     */
    private void scanSelectList() {
        // 如果浏览的图片内没有选择任何图片，则可以进行选择，不限图片或视频
        if (mSelectPhotos != null && mSelectPhotos.size() == 0) {
            canSelect = true;
            return;
        }
        // 如果已选择的内容中有视频，则不能继续选择
        for (int i = 0; i < mSelectPhotos.size(); i++) {
            if (mSelectPhotos.get(i).isVideo()) {
                canSelect = false;
                break;
            }
        }
    }
}
