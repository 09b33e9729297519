/*
 * Shows one gallery image in a zoomable PhotoView and reports its state to the hosting screen
 * through GalleryCallback. A caller first fills imageEntity with one of the setData overloads,
 * sets the callback with setListener, then calls setImageView; that picks a URL with getShowUrl,
 * loads it through Glide (GIFs as animations, everything else as bitmaps), and installs the touch
 * listeners. While a download runs, a per-URL ProgressInterceptor listener drives the loading
 * circle, and every success or failure path removes it. Later user actions (loadOriginImage, the
 * retry button, saveImage) reuse mUrl and the tri-state showOriginal flag; saves finish in
 * onSaveSuccess.
 */
package com.zenvetia.core.ui.gallery;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.OnMatrixChangedListener;
import com.github.chrisbanes.photoview.OnOutsidePhotoTapListener;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.zenvetia.core.R;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.image.newversion.ImageLoadCallback;
import com.zenvetia.core.image.newversion.glide.ProgressInterceptor;
import com.zenvetia.core.image.newversion.glide.ProgressListener;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.util.KeyConstant;
import com.zenvetia.core.util.PicUtils;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.core.video.LoadingCircleView;
import com.tencent.stat.StatService;

import java.io.File;

public class GalleryImageView extends FrameLayout implements SaveCallback {

    /**
     * Hooks into the host screen: setOriginState always receives View.VISIBLE or View.GONE for the
     * view-original control, setTransition is called once an image or placeholder is on screen,
     * popWindow's result becomes the long-click result, and finish runs on any tap.
     */
    interface GalleryCallback {
        void setOriginState(int state);
        void setTransition();
        boolean popWindow();
        void finish();
    }

    public PhotoView imageView;
    private LoadingCircleView ivLoading;
    private Button btnRetry;
    /**
     * True unless the matrix listener saw the photo's top edge above the view's top; reset
     * restores true.
     */
    private boolean isCanScroll = true;
    /**
     * For an image taller than the screen's aspect ratio, half of its scaled height beyond the
     * screen height (see setBitmap); otherwise it keeps its last value until reset sets it to 0.
     */
    private float offset;
    private int screenWidth;
    private int screenHeight;
    /**
     * Three states: null means nothing has been decided yet, false means a thumbnail is showing
     * with the view-original control, and true means the original was requested.
     */
    private Boolean showOriginal = null;
    /**
     * Set by getShowUrl to either the cached-bitmap file path or the original URL, even when a
     * thumbnail is what gets displayed; loadOriginImage, retry and save all load this value.
     */
    private String mUrl;
    private String qrCode;
    private GalleryCallback mCallBack;
    private Activity act;
    private ActivityManager activityManager;
    private ImageEntity imageEntity;

    /**
     * Shared by every request from this view; setImageCached changes its decode format in place
     * before each load, so that choice carries into later requests. Field initializers run after
     * the super constructor, so getContext() already returns the activity here.
     */
    RequestOptions options = new RequestOptions()
            .error(R.drawable.fragment_gallery_drawable_error)
            .override(Utils.getScreenWidth(getContext()), Utils.getScreenHeight(getContext()));

    public GalleryImageView(Activity act) {
        this(act, null);
    }

    public GalleryImageView(Activity act, AttributeSet attrs) {
        this(act, attrs, 0);
    }

    /**
     * Keeps the activity for its screen size, the ActivityManager, stats events and runOnUiThread
     * in onSaveSuccess.
     */
    public GalleryImageView(Activity act, AttributeSet attrs, int defStyleAttr) {
        super(act, attrs, defStyleAttr);
        this.act = act;
        initView();
    }

    private void initView() {
        // Inflated without attaching, then added as the only child by addView at the end of this
        // method.
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.fragment_gallery,
                this, false);
        imageView = (PhotoView) root.findViewById(R.id.fragment_gallery_imageview);
        btnRetry = (Button) root.findViewById(R.id.fragment_gallery_btn_retry);
        ivLoading = (LoadingCircleView) root.findViewById(R.id.fragment_gallery_btn_loading);
        // Read once; setBitmap compares each bitmap's aspect ratio against these values.
        screenWidth = Utils.getScreenWidth(act);
        screenHeight = Utils.getScreenHeight(act);
        imageEntity = new ImageEntity();
        activityManager = (ActivityManager) act.getSystemService(Context.ACTIVITY_SERVICE);
        addView(root);
    }

    /**
     * Clears the current entity, then keeps a shallow clone of the argument, so the caller's
     * Bitmap reference is shared. Unlike the string overload, it does not call reset, so offset,
     * showOriginal and qrCode keep their previous values.
     */
    public void setData(ImageEntity imageEntity) {
        this.imageEntity.clear();
        this.imageEntity = imageEntity.clone();
    }

    /**
     * Starts from a reset entity. A non-empty preview URL or a video URL marks the entry as video.
     * When PicUtils reports a thumbnail, every "original" in the URL becomes "zip", so
     * ".../original/a.jpg" becomes ".../zip/a.jpg".
     */
    public void setData(String imgUrl, String previewUrl) {
        reset();
        imageEntity.setOriginalUrl(imgUrl);
        imageEntity.setPreviewImageUrl(previewUrl);
        if (!TextUtils.isEmpty(previewUrl) || PicUtils.isVideoUrl(imgUrl)) {
            imageEntity.setVideo(true);
        }
        if (PicUtils.isHasThumbnail(imgUrl)) {
            imageEntity.setThumbnailUrl(imgUrl.replace("original", "zip"));
        }
    }

    /**
     * Leaves mUrl and the callback untouched; only the per-image state is cleared.
     */
    public void reset() {
        imageEntity.clear();
        offset = 0;
        showOriginal = null;
        isCanScroll = true;
        qrCode = null;
    }

    /**
     * Call after setData: loads whatever getShowUrl picks, then wires up the touch listeners.
     */
    public void setImageView() {
        setImageCached(getShowUrl());
        setClickListener();
    }

    /**
     * True only when both a thumbnail and an original URL exist, the thumbnail is not a file, the
     * original is neither a GIF nor on the user-avatar domain, the entry is not a video, and the
     * original has not been cached yet.
     */
    public boolean isShowOriginal() {
        if (TextUtils.isEmpty(imageEntity.getThumbnailUrl())
                || TextUtils.isEmpty(imageEntity.getOriginalUrl())) {
            return false;
        }
        if (PicUtils.isFileUrl(imageEntity.getThumbnailUrl())) {
            return false;
        }
        if (PicUtils.isGif(imageEntity.getOriginalUrl())) {
            return false;
        }
        if (imageEntity.getOriginalUrl().startsWith(NetEnv.getUserAvatarDomain())) {
            return false;
        }
        if (imageEntity.isVideo()) {
            return false;
        }
        return !imageEntity.isOriginalCached();
    }

    /**
     * Priority order: an in-memory bitmap that PicUtils writes out to a file, then an original
     * already in the image cache, then the thumbnail, and last the original. The first two cases
     * also mark the original as cached, which later steers setImage and saveImage.
     */
    private String getShowUrl() {
        if (imageEntity.getBitmap() != null) {
            mUrl = PicUtils.cacheBitmap(imageEntity.getBitmap());
            if (!TextUtils.isEmpty(mUrl) && PicUtils.isFileUrl(mUrl)) {
                imageEntity.setOriginalCached(true);
                return mUrl;
            }
        }

        mUrl = imageEntity.getOriginalUrl();
        if (PicUtils.hasCacheImage(getContext(), mUrl)) {
            imageEntity.setOriginalCached(true);
            return mUrl;
        }
        if (!TextUtils.isEmpty(imageEntity.getThumbnailUrl())) {
            return imageEntity.getThumbnailUrl();
        }
        return mUrl;
    }

    /**
     * Resets the zoom, tracks download progress for mUrl, and shows it without saving. The cached
     * flag and showOriginal=true are set right away, before the load finishes, so showImage's
     * success path stores the bitmap instead of offering the original again. It ends by recording
     * a stats event.
     */
    public void loadOriginImage() {
        imageView.setScale(1.0f);
        ivLoading.setVisibility(View.VISIBLE);
        ProgressInterceptor.addListener(mUrl, new ProgressListener() {
            @Override
            public void onProgress(int progress) {
                ivLoading.setProgerssByWorkThread(progress, true);
            }
        });
        showImage(mUrl, false);
        if (mCallBack != null) {
            mCallBack.setOriginState(View.GONE);
        }
        imageEntity.setOriginalCached(true);
        showOriginal = true;
        mtaShowOriginal();
    }

    /**
     * Retry resets the zoom and reloads through setImage's decision tree.
     */
    private void setClickListener() {
        btnRetry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imageView.setScale(1.0f);
                setImage();
            }
        });
        imageView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mCallBack != null) {
                    return mCallBack.popWindow();
                }
                return true;
            }
        });
        imageView.setOnMatrixChangeListener(new OnMatrixChangedListener() {
            @Override
            public void onMatrixChanged(RectF rect) {
                // A negative top means the image has been zoomed or moved above the view's top
                // edge; the host reads the result through isCanScroll.
                isCanScroll = !(rect.top < 0);
            }
        });

        // Taps on the photo and taps beside it both close the gallery through the callback.
        imageView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                if (mCallBack != null) {
                    mCallBack.finish();
                }
            }
        });

        imageView.setOnOutsidePhotoTapListener(new OnOutsidePhotoTapListener() {
            @Override
            public void onOutsidePhotoTap(ImageView view) {
                if (mCallBack != null) {
                    mCallBack.finish();
                }
            }
        });
    }

    public boolean isOriginal() {
        return imageEntity.isOriginalCached();
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    /**
     * An empty URL does nothing. The loading options are adjusted for memory pressure before the
     * GIF or bitmap path is chosen.
     */
    private void setImageCached(final String url) {

        if (TextUtils.isEmpty(url)) {
            return;
        }

        // 视频且没有预览图时,显示fresco_drawable_placeholder
        if (PicUtils.isVideoUrl(url) &&
                TextUtils.isEmpty(imageEntity.getPreviewImageUrl())) {
            transitionWhenLoadFailed();
        }

        // 系统内存不足时降低解码格式,以保障大图加载成功
        if (activityManager != null) {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(mi);
            if (mi.lowMemory) {
                options.format(DecodeFormat.PREFER_RGB_565);
                options.disallowHardwareConfig();
            } else {
                options.format(DecodeFormat.DEFAULT);
            }
        }

        // When an uncached GIF is loaded with a callback present, setTransition runs first and the
        // GIF starts 250 ms later; otherwise it loads at once. This is why loadGif only calls
        // setTransition for cached originals.
        if (PicUtils.isGif(url)) {
            if (!imageEntity.isOriginalCached() && mCallBack != null) {
                mCallBack.setTransition();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadGif(url);
                    }
                }, 250);
            } else {
                loadGif(url);
            }
        } else {
            loadPic(url);
        }
    }

    /**
     * Loads a still image into a SimpleTarget so the bitmap can be resized and kept, rather than
     * handed straight to the view.
     */
    private void loadPic(final String finalUrl) {
        ivLoading.setVisibility(View.VISIBLE);
        ProgressInterceptor.addListener(finalUrl, new ProgressListener() {
            @Override
            public void onProgress(int progress) {
                ivLoading.setProgerssByWorkThread(progress, true);
            }
        });
        // setTransition runs before the null check. On success, the bitmap is shown through
        // loadBitmap and stored in the entity, where getShowUrl and saveImage pick it up later.
        SimpleTarget target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource,
                                        @Nullable Transition<? super Bitmap> transition) {
                if (mCallBack != null) {
                    mCallBack.setTransition();
                }
                if (resource == null) return;
                loadBitmap(resource);
                ProgressInterceptor.removeListener(finalUrl);
                ivLoading.setVisibility(View.GONE);
                imageEntity.setBitmap(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // Shows the placeholder and notifies the host; the loading circle is hidden inside
                // transitionWhenLoadFailed.
                transitionWhenLoadFailed();
                ProgressInterceptor.removeListener(finalUrl);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                // 请求被清除时,显示占位图
                imageView.setImageDrawable(placeholder);
            }
        };

        // "res:///" 后面跟的是资源id
        if (finalUrl.startsWith("res:///")) {
            int resId = Integer.valueOf(finalUrl.substring(7));
            Glide.with(getContext()).asBitmap().apply(options).load(resId)
                    .into(target);
        } else {
            // A preview URL, when present, is loaded as a String in place of finalUrl, but
            // progress is still keyed on finalUrl.
            Glide.with(getContext()).asBitmap().apply(options)
                    .load(TextUtils.isEmpty(imageEntity.getPreviewImageUrl()) ?
                            (Object) Uri.parse(finalUrl) : (Object) imageEntity.getPreviewImageUrl())
                    .into(target);
        }
    }

    /**
     * Loads a URL as a bitmap and shows it. When toSave is true, it also saves the stored bitmap
     * to the album once the image arrives.
     */
    private void showImage(final String url, final boolean toSave) {

        if (TextUtils.isEmpty(url)) {
            return;
        }
        ivLoading.setVisibility(View.VISIBLE);
        Glide.with(getContext()).asBitmap().apply(options).load(Uri.parse(url))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource,
                                                @Nullable Transition<? super Bitmap> transition) {
                        if (resource == null) return;
                        loadBitmap(resource);

                        // First display of a thumbnail: no bitmap stored yet, nothing decided, and
                        // no cached original. The view-original control is offered and the bitmap
                        // is not stored. Any other case stores the bitmap and hides the control.
                        if (imageEntity.getBitmap() == null && showOriginal == null && !imageEntity.isOriginalCached()) {
                            // 如果原图没有被加载过，而且不是默认加载原图状态
                            showOriginal = false;
                            if (mCallBack != null) {
                                mCallBack.setOriginState(View.VISIBLE);
                            }
                        } else {
                            imageEntity.setBitmap(resource);
                            if (mCallBack != null) {
                                mCallBack.setOriginState(View.GONE);
                            }
                        }
                        ProgressInterceptor.removeListener(url);
                        ivLoading.setVisibility(View.GONE);
                        // saveImage sets showOriginal to true before calling here, so the branch
                        // above has already stored the bitmap that gets saved.
                        if (toSave) {
                            PicUtils.save2Album(GalleryImageView.this, url, imageEntity.getBitmap());
                            if (mCallBack != null) {
                                mCallBack.setOriginState(View.GONE);
                            }
                        }
                        btnRetry.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        ivLoading.setVisibility(View.GONE);
                        imageView.setImageResource(R.drawable.fragment_gallery_drawable_error);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        ProgressInterceptor.removeListener(url);
                        visibleRetry(true);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // 请求被清除时,显示占位图
                        imageView.setImageDrawable(placeholder);
                    }
                });
    }

    /**
     * Bitmaps wider or taller than 8192 px go through PicUtils.zoomBitmap with an 8192×8192 bound
     * before display.
     */
    private void loadBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if ((width > 8192) || (height > 8192)) {
            // 宽或高超过8192的图先缩放再显示
            setBitmap(PicUtils.zoomBitmap(bitmap, 8192, 8192));
        } else {
            setBitmap(bitmap);
        }
    }

    /**
     * GIFs go straight into the PhotoView; both listener methods return false, so Glide still
     * delivers the result or error to that target.
     */
    private void loadGif(final String url) {

        ivLoading.setVisibility(View.VISIBLE);
        ProgressInterceptor.addListener(url, new ProgressListener() {
            @Override
            public void onProgress(int progress) {
                ivLoading.setProgerssByWorkThread(progress, true);
            }
        });

        Glide.with(getContext()).asGif().apply(options).load(Uri.parse(url))
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                Target<GifDrawable> target, boolean isFirstResource) {
                        transitionWhenLoadFailed();
                        ivLoading.setVisibility(View.GONE);
                        ProgressInterceptor.removeListener(url);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model,
                                                   Target<GifDrawable> target, DataSource dataSource,
                                                   boolean isFirstResource) {
                        if (mCallBack != null &&
                                imageEntity.isOriginalCached()) {
                            mCallBack.setTransition();
                        }
                        ProgressInterceptor.removeListener(url);
                        ivLoading.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Shared failure display: hides progress, shows the placeholder and still lets the host run
     * its transition.
     */
    private void transitionWhenLoadFailed() {
        ivLoading.setVisibility(View.GONE);
        imageView.setImageResource(R.drawable.fresco_drawable_placeholder);
        if (mCallBack != null) {
            mCallBack.setTransition();
        }
    }

    /**
     * Does nothing without a callback. A cached original reloads mUrl; an undecided state loads
     * the original URL; showOriginal=true reloads mUrl; false offers the control again and reloads
     * the thumbnail.
     */
    private void setImage() {
        if (mCallBack == null) {
            return;
        }
        mCallBack.setOriginState(View.GONE);
        if (imageEntity.isOriginalCached()) {           //之前下载过原图,显示原图
            showImage(mUrl);
        } else {
            if (showOriginal == null) {                //默认显示原图
                showImage(imageEntity.getOriginalUrl());
            } else {
                if (showOriginal) {                      //下载过了,不用再自动获取原图
                    showImage(mUrl);
                } else {
                    mCallBack.setOriginState(View.VISIBLE);
                    showImage(imageEntity.getThumbnailUrl());
                }
            }
        }
    }

    private void showImage(String url) {
        showImage(url, false);
    }

    /**
     * Always hides the view-original control first, then either shows retry, or hides it and
     * offers the control again when the original was neither requested nor cached.
     */
    private void visibleRetry(boolean isError) {

        if (mCallBack == null) {
            return;
        }

        mCallBack.setOriginState(View.GONE);
        if (isError) {
            btnRetry.setVisibility(View.VISIBLE);
        } else {
            btnRetry.setVisibility(View.GONE);
            if (!showOriginal && !imageEntity.isOriginalCached()) {
                mCallBack.setOriginState(View.VISIBLE);
            }
        }
    }

    /**
     * Choice order: GIFs are saved by URL; otherwise the stored bitmap is saved; otherwise, when
     * the original was requested or cached, it is fetched from cache only; otherwise mUrl is
     * downloaded with toSave. The stats event is recorded in every case.
     */
    public void saveImage() {
        if (PicUtils.isGif(mUrl)) {
            PicUtils.saveGif(this, getContext(), mUrl);
        } else if (imageEntity.getBitmap() != null) {
            PicUtils.save2Album(this, mUrl, imageEntity.getBitmap());
        } else if ((showOriginal != null && showOriginal) || imageEntity.isOriginalCached()) {
            getBitmapFromFrescoMemory();
        } else {
            showOriginal = true;
            showImage(mUrl, true);
        }
        mtaSave();
    }

    /**
     * Cache-only lookup of mUrl that also redisplays the result in the view. Success saves the
     * bitmap and marks the original cached; an error clears that flag.
     */
    private void getBitmapFromFrescoMemory() {
        ImageLoad.with(getContext())
                .load(Uri.parse(mUrl))
                .setOnlyRetrieveFromCache(true)
                .setErrorId(R.drawable.fragment_gallery_drawable_error)
                .setCallback(new ImageLoadCallback() {
                    @Override
                    public void onLoadSuccess(BitmapDrawable resource) {
                        imageEntity.setOriginalCached(true);
                        PicUtils.save2Album(GalleryImageView.this, mUrl, resource.getBitmap());
                    }

                    @Override
                    public void onLoadSuccess(GifDrawable resource) {
                        // do nothing
                    }

                    @Override
                    public void onLoadError(Exception e) {
                        imageEntity.setOriginalCached(false);
                    }
                })
                .into(imageView);
    }

    @Override
    public void onSaveSuccess(final File file) {
        if (act != null) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    act.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                            .fromFile(file)));        //通知图库更新
                    ToastUtil.showShort("图片已保存");
                    if (mCallBack != null) {
                        mCallBack.setOriginState(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Maps KeyConstant.CLICK_SOURCE values 0 to 3 to save event names; any other value records
     * nothing.
     */
    private void mtaSave() {

        switch (KeyConstant.CLICK_SOURCE) {
            case 0:
                StatService.trackCustomEvent(act, "bbs_postfloor_saveimage");
                break;
            case 1:
                StatService.trackCustomEvent(act, "bbs_postdetail_saveimage");
                break;
            case 2:
                StatService.trackCustomEvent(act, "bbs_saveimage");
                break;
            case 3:
                StatService.trackCustomEvent(act, "homepage_post_saveimage");
                break;
            default:
                break;
        }
    }

    /**
     * Same mapping as mtaSave, but for view-original events.
     */
    private void mtaShowOriginal() {

        switch (KeyConstant.CLICK_SOURCE) {
            case 0:
                StatService.trackCustomEvent(act, "bbs_postfloor_originalimage");
                break;
            case 1:
                StatService.trackCustomEvent(act, "bbs_postdetail_originalimage");
                break;
            case 2:
                StatService.trackCustomEvent(act, "bbs_originalimage");
                break;
            case 3:
                StatService.trackCustomEvent(act, "homepage_post_originalimage");
                break;
            default:
                break;
        }
    }

    public void setListener(GalleryCallback callback) {
        mCallBack = callback;
    }

    public float getOffset() {
        return offset;
    }

    /**
     * An image is treated as tall when its height/width exceeds the screen's. For example, on a
     * 1080×1920 screen (1.78), a 1000×3000 bitmap (3.0) gets CENTER_CROP and offset
     * (3000·1080/1000 − 1920)/2 = 660. Any zero dimension keeps the current scale type, but the
     * bitmap is still set.
     */
    private void setBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        if (bitmapWidth == 0 || bitmapHeight == 0 || screenWidth == 0 || screenHeight == 0) {
            // 宽、高值为0时不调整缩放方式
        } else if (bitmapHeight * 1.0f / bitmapWidth > screenHeight * 1.0f / screenWidth) {// bitmap的高宽比大于屏幕的高宽比时视为长图
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            offset = (bitmapHeight * 1.0f * screenWidth / bitmapWidth - screenHeight) / 2;
            PicUtils.adjustOffset(imageView, offset);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        imageView.setImageBitmap(bitmap);
    }

    public boolean isCanScroll() {
        return isCanScroll;
    }

    public String getImgUrl() {
        return imageEntity.getOriginalUrl();
    }

    /**
     * Sets the drawable directly, without setBitmap's scale-type or offset logic.
     */
    public void setImageDrawable(Drawable mPDrawable) {
        imageView.setImageDrawable(mPDrawable);
    }

    /**
     * Returns the live entity rather than a copy, so a caller's changes affect this view.
     */
    public ImageEntity getImageEntity() {
        return imageEntity;
    }
}
