/*
 * Shows one image from a URL or a bitmap in a zoomable PhotoDraweeView through Fresco, and lets
 * the user view the original and save it. onCreate derives originalUri and displayUri. loadImage
 * chooses which one to show from the shared flags originalCached, originalLoaded and loadFailed.
 * originalLoaded stays null until the display image first arrives, then becomes false, and becomes
 * true once the original is requested. A long press opens GalleryDialog; confirming saves the
 * bitmap directly, fetches the original, or loads it with a postprocessor that saves it. Saving
 * ends in scanSavedFile, which posts its UI work to the UI thread.
 */
package com.zenvetia.staffapp.ui.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.KeyConstant;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;
import com.tencent.wxop.stat.StatService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

import me.relex.photodraweeview.Attacher;
import me.relex.photodraweeview.OnPhotoTapListener;
import me.relex.photodraweeview.PhotoDraweeView;

public class GalleryFragment extends Fragment implements View.OnLongClickListener, Attacher.IsImageLoadFailure {

    @BindView(R.id.btn_original)
    Button btnOriginal;

    @BindView(R.id.btn_retry)
    Button btnRetry;

    @BindView(R.id.imageView)
    PhotoDraweeView imageView;

    private View rootView;
    private String url;
    private Uri displayUri;
    /**
     * originalUri is the full image and displayUri is the one loaded first. Both stay null when
     * there is neither a url nor a saved bitmap, so every load fails into the retry state.
     */
    private Uri originalUri;
    /**
     * Non-null only for newInstanceFromBitmap. It keeps the view-original button hidden and is
     * saved directly in onSaveConfirmed.
     */
    private Bitmap bitmap;
    private Activity activity;
    private GalleryDialog saveDialog;  // 保存时确认的弹窗
    /**
     * Kept so createHierarchy can size the progress drawable from the container's measured size.
     */
    private ViewGroup container;
    private int postId;

    private GenericDraweeHierarchy hierarchy;
    private PipelineDraweeControllerBuilder controllerBuilder;
    private CustomProgressDrawable progressDrawable;

    private Boolean originalLoaded = null;  // 使用这个变量判断原图是否加载过
    private boolean originalCached = false; // 原图本地有缓存
    private boolean loadFailed = false; // 图像加载失败

    /**
     * postId is only passed to the statistics call made when the original is viewed.
     */
    public static GalleryFragment newInstanceFromUrl(String url, int postId) {
        GalleryFragment f = new GalleryFragment();
        Bundle b = new Bundle();
        b.putString("url", url);
        b.putInt("postId",postId);
        f.setArguments(b);
        return f;
    }

    public static GalleryFragment newInstanceFromBitmap(Bitmap bitmap) {
        GalleryFragment f = new GalleryFragment();
        Bundle b = new Bundle();
        b.putParcelable("bitmap", bitmap);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments set by one of the two factories; getArguments returns null
        // otherwise.
        Bundle extras = getArguments();
        postId = extras.getInt("postId");
        bitmap = extras.getParcelable("bitmap");
        if (bitmap != null) {
            // The bitmap is written to a temporary PNG so that it can be loaded by file URI, like
            // a URL.
            url = saveBitmapToTemp(bitmap);
        }

        if (url == null) {
            // Also reached when saving the bitmap failed. newInstanceFromBitmap sets no "url", so
            // url then stays null.
            url = extras.getString("url");
        }

        if (url != null && bitmap == null) {
            originalUri = Uri.parse(url);
            displayUri = Uri.parse(url);
            if (url.contains("original")) {
                // For example, ".../original/a.jpg" is displayed from ".../zip/a.jpg", while
                // originalUri keeps the first form.
                displayUri = Uri.parse(url.replace("original", "zip"));
            }
        } else if (url != null && bitmap != null) {
            // Both URIs point at the temporary file, so there is no separate original to offer.
            displayUri = originalUri = new Uri.Builder()
                    .scheme("file")
                    .path(url)
                    .build();
        }
    }

    /**
     * Returns the absolute path of a PNG named by the current time in milliseconds and a unique
     * suffix, or null if writing fails. mkdir creates only the last directory. PNG is lossless, so
     * the quality argument has no effect.
     */
    private String saveBitmapToTemp(Bitmap bitmap) {
        String fileName = null;
        if (bitmap != null) {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() +
                    "/exampleTemp";
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdir();
            }
            try {
                // A unique name per call, as several fragments can save within one millisecond.
                File file = File.createTempFile(String.valueOf(System.currentTimeMillis()), ".png", dir);
                RandomAccessFile accessFile = new RandomAccessFile(file, "rw");
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                accessFile.write(outputStream.toByteArray());
                accessFile.close();
                fileName = file.getAbsolutePath();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A null result makes onCreate fall back to the "url" argument.
        return fileName;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        initView(inflater, container);
        return rootView;
    }

    private void initView(LayoutInflater inflater, ViewGroup container) {
        this.container = container;
        rootView = inflater.inflate(R.layout.fragment_gallery, container, false);
        ButterKnife.bind(this, rootView);

        // Lets the view query a() for whether the current image failed to load.
        imageView.setIsImageLoadFailure(this);
        imageView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // A single tap closes the hosting activity.
                activity.finish();
            }
        });

        // The disk-cache check must run before loadImage, whose first branch depends on
        // originalCached.
        originalCached = isUriCached(originalUri);
        loadImage();

        // 点击查看原图
        btnOriginal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionStatisticUtil.recordAction(activity, "view_originalpicture", AccountUtils.getPageKey(activity), postId);
                // Zoom is reset before the image is swapped.
                imageView.setScale(1.0f);
                loadUriWithPostprocess(originalUri, false);
                btnOriginal.setVisibility(View.GONE);
                // Set to true so a retry reloads the original and onFinalImageSet no longer shows
                // the button again.
                originalLoaded = true;
                trackOriginalEvent();
            }
        });

        // 点击重试,重新加载显示图
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads whichever image loadImage picks from the current flags.
                imageView.setScale(1.0f);
                loadImage();
            }
        });
    }

    // 判断imageView应该显示的图像并调用loadUri显示
    private void loadImage() {
        // The order matters: a cached original wins over every originalLoaded state. With null the
        // display image loads and the button stays hidden. With true the original loads. With
        // false the display image loads with the button visible.
        if (originalCached) { //原图有缓存
            btnOriginal.setVisibility(View.GONE);
            loadUri(originalUri);
        } else if (originalLoaded == null) { //默认加载显示图
            btnOriginal.setVisibility(View.GONE);
            loadUri(displayUri);
        } else if (originalLoaded) { //原图已加载
            btnOriginal.setVisibility(View.GONE);
            loadUri(originalUri);
        } else if (!originalLoaded) { //查看原图按钮需要显示
            btnOriginal.setVisibility(View.VISIBLE);
            loadUri(displayUri);
        }
    }

    private void loadUri(Uri uri) {
        loadUriWithPostprocess(uri, false);
    }

    // 加载图像,postprocess为true时下载原图后直接保存到图库
    private void loadUriWithPostprocess(Uri uri, boolean postprocess) {
        // A null URI goes straight to the failure state and never reaches Fresco.
        if (uri == null) {
            loadFailed = true;
            updateButtons(true);
            return;
        }
        Log.e("gallerylog", uri.toString());
        // The failure flag and the retry button are cleared before the new load starts.
        loadFailed = false;
        btnRetry.setVisibility(View.GONE);

        // The builder is created once per fragment and reused; only its URI changes between loads.
        if (controllerBuilder == null) {
            controllerBuilder = createControllerBuilder();
        }

        controllerBuilder.setUri(uri);

        if (postprocess) {
            // The attached request always uses originalUri, whatever uri was passed in. Both
            // callers pass originalUri when postprocess is true.
            attachPostprocessor(controllerBuilder);
        }

        // The first load creates the hierarchy and installs it on the view. Later loads call b()
        // on the existing hierarchy instead.
        if (hierarchy == null) {
            hierarchy = createHierarchy();
            imageView.setHierarchy(hierarchy);
        } else {
            hierarchy.b();
        }

        imageView.setController(controllerBuilder.k());
        // The long-click listener is set again on every load, which opens the save dialog.
        imageView.setOnLongClickListener(this);
    }

    private void attachPostprocessor(PipelineDraweeControllerBuilder builder) {
        BasePostprocessor postprocessor = new BasePostprocessor() {
            @Override
            public void process(Bitmap bitmap) {
                // Receives the decoded original and writes it out, so the image is saved as soon
                // as it loads.
                saveBitmapToGallery(bitmap);
            }
        };

        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(originalUri)
                .setPostprocessor(postprocessor)
                .build();

        builder.b(request);
    }

    @NonNull
    private GenericDraweeHierarchy createHierarchy() {
        if(progressDrawable != null){
            // The old drawable's bitmap is recycled before it is replaced.
            progressDrawable.release();
        }
        // Before layout the container reports sizes of 0, which CustomProgressDrawable raises to
        // 1.
        progressDrawable = new CustomProgressDrawable(getContext(), container.getMeasuredWidth(), container.getMeasuredHeight());
        return new GenericDraweeHierarchyBuilder(getResources())
                .d(progressDrawable)
                .e(ScalingUtils.ScaleType.c)
                .b(ResourcesCompat.a(getResources(), R.mipmap.image_broken_large, null))
                .c(ResourcesCompat.a(getResources(), R.mipmap.image_broken_large, null))
                .build();
    }

    private PipelineDraweeControllerBuilder createControllerBuilder() {
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        // Passing the view's current controller lets Fresco reuse it rather than build a new one.
        builder.setOldController(imageView.getController());
        builder.a(true);
        builder.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
                if (imageInfo != null) {
                    imageView.a(imageInfo.f(), imageInfo.g());
                    // 这时才加载到了显示图，设置按钮的状态
                    if (bitmap == null && originalLoaded == null && !originalCached) {
                        originalLoaded = false;
                        btnOriginal.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void b(String id, Throwable throwable) {
                super.b(id, throwable);
                // The b(id, throwable) callback marks the load failed and shows the retry button.
                loadFailed = true;
                updateButtons(true);
            }
        });
        return builder;
    }

    /**
     * With an error, retry is shown and original hidden. Otherwise retry is hidden, and original
     * is shown unless it was loaded or is cached.
     */
    private void updateButtons(boolean load_error) {
        if (load_error) {
            btnRetry.setVisibility(View.VISIBLE);
            btnOriginal.setVisibility(View.GONE);
        } else {
            btnRetry.setVisibility(View.GONE);
            if (originalLoaded || originalCached) {
                btnOriginal.setVisibility(View.GONE);
            } else {
                btnOriginal.setVisibility(View.VISIBLE);
            }
        }
    }

    // 长按弹出保存的对话框
    @Override
    public boolean onLongClick(View v) {
        // A new dialog is created and added, with an empty tag, on every long press.
        saveDialog = new GalleryDialog();
        saveDialog.setOnPositiveClickListener(new GalleryDialog.OnPositiveClickListner() {
            @Override
            public void onConfirm() {
                onSaveConfirmed();
            }
        });
        getChildFragmentManager().beginTransaction()
                .add(saveDialog, "")
                .c();
        // Returning true consumes the long press.
        return true;
    }

    // 保存按钮被点击
    private void onSaveConfirmed() {
        // Branches are tried in order. Bitmap input is written directly. A loaded or cached
        // original is fetched again and saved. Otherwise the original is loaded with the saving
        // postprocessor.
        if (bitmap != null) { // 输入是bitmap,直接写入到图库
            saveBitmapToGallery(bitmap);
        } else if ((originalLoaded != null && originalLoaded) || originalCached) { // 原图已加载或者有原图缓存
            downloadOriginalAndSave();
        } else { // 原图还没有加载
            // Set before loading so that loadImage and the button state treat the original as
            // shown.
            originalLoaded = true; // true时现在imageView会显示原图
            loadUriWithPostprocess(originalUri, true);
        }
        // The event is tracked after whichever branch ran, before any asynchronous save has
        // finished.
        trackSaveEvent();
    }

    private boolean isUriCached(Uri uri) {
        if (uri != null) {
            DataSource<Boolean> dataSource1 = Fresco.getImagePipeline().isInDiskCache(uri);
            Boolean diskCache = null;
            if (dataSource1 != null) {
                // getResult is null until the asynchronous disk check completes; null counts as
                // not on disk, leaving only the a(uri) check.
                diskCache = dataSource1.getResult();
            }
            return (diskCache != null && diskCache) || Fresco.getImagePipeline().a(uri);
        }
        return false;
    }
    // 让fresco去下载图，然后保存到指定位置
    private void downloadOriginalAndSave() {
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(originalUri)
                .b(true)
                .build();
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().a(request, activity);

        // With CallerThreadExecutor the callback runs on whichever thread delivers the result. The
        // bitmap is only valid during the callback, so it is saved synchronously here.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                // When no bitmap arrives, the original is loaded into the view with the saving
                // postprocessor instead.
                if (bitmap == null) {
                    Log.e("gallerylog", "保存图片失败啦,无法下载图片");
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadUriWithPostprocess(originalUri, true);
                            }
                        });
                    }
                } else {
                    saveBitmapToGallery(bitmap);
                }
            }

            @Override
            public void onFailureImpl(DataSource source) {
            }
        }, CallerThreadExecutor.getInstance());
    }

    private void saveBitmapToGallery(Bitmap bitmap) {
        File file = new File(Environment.getExternalStorageDirectory(), "ExampleCo");
        if (!file.exists()) {
            // mkdir creates only this last directory. The file is written whether or not it
            // succeeds.
            file.mkdir();
        }
        String[] split = originalUri.toString().split("/");
        String picName = split[split.length - 1];
        File picFile = new File(file, picName);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(picFile);
            // Always encoded as JPEG at quality 100, whatever extension the name carries. A file
            // with the same name is overwritten.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            // The scan and the toast happen only after a successful write.
            scanSavedFile(picFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void scanSavedFile(final File file) {
        // Callers include the postprocessor and the data subscriber, which may run off the UI
        // thread, so the work is posted. With no activity, nothing is broadcast or shown.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to index the new file
                    // so that gallery apps list it.
                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(file)));
                    Toast toast = new Toast(activity);
                    View view = LayoutInflater.from(activity).inflate(R.layout.toast_saved, null);
                    toast.setView(view);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    // The button is hidden because the saved image is the original.
                    btnOriginal.setVisibility(View.GONE);
                }
            });
        }
    }

    private void trackSaveEvent() {
        // The event name depends on KeyConstant.INVALID_VALUE. Cases 0–3 each send one event; any
        // other value sends none.
        switch (KeyConstant.INVALID_VALUE) {
            case 0:
                StatService.trackCustomEvent(activity, "bbs_postfloor_saveimage");
                break;
            case 1:
                StatService.trackCustomEvent(activity, "bbs_postdetail_saveimage");
                break;
            case 2:
                StatService.trackCustomEvent(activity, "bbs_saveimage");
                break;
            case 3:
                StatService.trackCustomEvent(activity, "homepage_post_saveimage");
                break;
        }
    }

    private void trackOriginalEvent() {
        // Uses the same 0–3 mapping as trackSaveEvent, with the original-image event names.
        switch (KeyConstant.INVALID_VALUE) {
            case 0:
                StatService.trackCustomEvent(activity, "bbs_postfloor_originalimage");
                break;
            case 1:
                StatService.trackCustomEvent(activity, "bbs_postdetail_originalimage");
                break;
            case 2:
                StatService.trackCustomEvent(activity, "bbs_originalimage");
                break;
            case 3:
                StatService.trackCustomEvent(activity, "homepage_post_originalimage");
                break;
        }
    }

    @Override
    public boolean a() { // 实现Attacher.IsImageLoadFailure接口,表示当前显示图的状态,有无加载成功
        return loadFailed; // true,加载失败
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The drawable's bitmap is released and the hierarchy dropped, so a recreated view builds
        // a fresh hierarchy with a new progress drawable.
        if(progressDrawable != null){
            progressDrawable.release();
            progressDrawable = null;
        }
        hierarchy = null;
    }
}
