/*
 * Shows one image in a zoomable PhotoView, taken either from a URL or from a Bitmap that is first
 * written to a temporary PNG file. onCreate works out the original url and a compressed zipUrl.
 * initView first tries the original from cache only, and a local file is read directly. If that
 * fails, setImage picks the original or the compressed URL from isOriginalCached and the
 * three-state showOriginal. The original and retry buttons reload through showImage. A long press
 * opens GalleryDialog, whose save action writes the held bitmap, or a freshly loaded original,
 * into an album folder and asks the media scanner to index it. The load callbacks coordinate
 * through the shared bitmap, showOriginal and isOriginalCached fields.
 */
package com.zenvetia.core.ui.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.zenvetia.core.R;
import com.zenvetia.core.R2;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.image.newversion.ImageLoadCallback;
import com.zenvetia.core.image.newversion.RequestBuilder;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.KeyConstant;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.UserActionStatisticUtil;
import com.zenvetia.core.util.Utils;
import com.tencent.stat.StatService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class GalleryFragment extends Fragment implements View.OnLongClickListener {
    @BindView(R2.id.image_view)
    PhotoView imageView;
    @BindView(R2.id.bt_original)
    Button btnOriginal;
    @BindView(R2.id.bt_retry)
    Button btnRetry;
    /**
     * When true, every load is resized to screen width by screen width with corner radius 1
     * instead of full screen size.
     */
    private boolean square;
    private GalleryDialog dialog;
    private GalleryDialog.OnClickListner mDialogListner;
    /**
     * Original image address; for Bitmap arguments it is the absolute path of the cached PNG.
     */
    private String url;
    /**
     * Last bitmap kept from a successful load; while non-null, saveImage writes it without any
     * further loading.
     */
    private Bitmap bitmap;
    private ViewGroup container;
    private CustomProgressDrawable progressDrawable;
    private boolean isOriginalCached;
    private boolean isLocalFile;
    private int postId;
    private Activity act;
    private View mainView;
    /**
     * Three states: null means undecided (compressed image shown, button hidden), false means
     * compressed shown with the original button, and true means the user chose the original.
     */
    private Boolean showOriginal = null;
    private boolean isRetry;
    /**
     * Compressed variant of url, for example ".../original/a.jpg" becomes ".../zip/a.jpg"; equals
     * url when no "original" segment is present.
     */
    private String zipUrl;
    /**
     * 是否可以更改头像
     */
    boolean mEnableChangeAvatar;


    /**
     * postId is later sent with the view-original statistic when the original button is clicked.
     */
    public static GalleryFragment newFragment(String uri, int postId) {
        GalleryFragment fragment = new GalleryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", uri);
        bundle.putInt("postId", postId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static GalleryFragment newFragment(String uri, boolean square) {
        GalleryFragment fragment = new GalleryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", uri);
        bundle.putBoolean("square", square);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The bitmap travels as a Parcelable argument; onCreate writes it to a file and uses that path
     * as url.
     */
    public static GalleryFragment newFragment(Bitmap bm) {
        GalleryFragment fragment = new GalleryFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("bitmap", bm);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // act stays null for a non-Activity context, and then onSaveSuccess does nothing; the
        // photo-tap and statistics code also use act.
        if (context instanceof Activity) {
            this.act = (Activity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            //parse arguments
            square = bundle.getBoolean("square", false);
            postId = bundle.getInt("postId");
            // A bitmap argument takes precedence: when it caches successfully its file path
            // replaces any "url" argument.
            bitmap = bundle.getParcelable("bitmap");
            if (bitmap != null) {
                url = cacheBitmap(bitmap);
            }
            if (url == null) {
                url = bundle.getString("url");
            }

            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith("file://")) {
                    isLocalFile = true;
                    isOriginalCached = true;
                }
                // The default keeps zipUrl identical to url, so a URL without an "original"
                // segment loads the same address in both modes.
                zipUrl = url;
                if (url != null && bitmap == null) {
                    if (url.contains("original")) {
                        zipUrl = url.replace("original", "zip");
                    }
                } else if (url != null && bitmap != null) {
                    zipUrl = url;
                }
            }
        }
    }

    //把bitmap写入临时文件，返回文件路径
    private String cacheBitmap(Bitmap bitmap) {
        // Compresses the bitmap as PNG at quality 100 into a galleryTemp folder on external
        // storage, naming the file by the current time in milliseconds. It returns the absolute
        // path, or null when opening or writing fails, so onCreate then falls back to the "url"
        // argument.
        String result = null;
        if (bitmap != null) {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/galleryTemp";
            File file = new File(path);
            if (!file.exists()) {
                file.mkdir();
            }
            File newFile = new File(path + "/" + System.currentTimeMillis() + ".png");
            RandomAccessFile accessFile = null;
            try {
                accessFile = new RandomAccessFile(newFile, "rw");
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                accessFile.write(baos.toByteArray());
                result = newFile.getAbsolutePath();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (accessFile != null) {
                    try {
                        accessFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        return result;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initView(inflater, container);
        return mainView;
    }

    /**
     * The container is kept because setImageCached sizes its progress drawable from the
     * container's measured width and height.
     */
    private void initView(LayoutInflater inflater, ViewGroup container) {
        this.container = container;
        mainView = inflater.inflate(R.layout.fragment_gallery, container, false);
        ButterKnife.bind(this, mainView);
        progressDrawable = new CustomProgressDrawable(getContext(), container.getMeasuredWidth(), container.getMeasuredHeight());
        setImageCached();
        btnOriginal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets zoom before loading the full url. Setting showOriginal to true makes any
                // later setImage (for example from retry) stay on the original.
                UserActionStatisticUtil.recordAction(act, "view_originalpicture", AccountUtils.getPageKey(act), postId);
                imageView.setScale(1f);
                showImage(url, false);
                btnOriginal.setVisibility(View.GONE);
                showOriginal = true;
                mtaShowOriginal();
            }
        });
        imageView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                // A single tap on the photo closes the hosting activity.
                act.finish();
            }
        });
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry re-runs setImage, so it reloads whichever URL the current flags select
                // rather than always the one that failed.
                isRetry = true;
                imageView.setScale(1f);
                setImage();
            }
        });
    }

    /**
     * 返回屏幕宽度,全屏下取实际宽度
     */
    int getScreenWidth(Context context) {
        // getRealMetrics includes system bar areas, which matches the full-screen gallery; the
        // context must be an Activity because of the cast.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 只从缓存加载原图（本地文件直接加载），有则使用；
     * 加载失败时交给setImage，按状态显示压缩图或原图。
     */
    private void setImageCached() {
        // Does nothing for an empty url, leaving the view blank.
        if (!TextUtils.isEmpty(url)) {
            progressDrawable = new CustomProgressDrawable(getContext(), container.getMeasuredWidth(), container.getMeasuredHeight());
            // Remote images are only taken from cache here, so an uncached original fails fast
            // instead of downloading; local files are read normally.
            RequestBuilder rb = ImageLoad.with(getContext())
                    .load(Uri.parse(url))
                    .setOnlyRetrieveFromCache(!isLocalFile)
                    .setPlaceHolderDrawable(progressDrawable);
            if (square) {
                int with = getScreenWidth(getActivity());
                rb.setOverride(with, with)
                        .setRoundCorner(1);
            }
            rb.setErrorId(R.drawable.fragment_gallery_drawable_error)
                    .setCallback(new ImageLoadCallback() {
                        @Override
                        public void onLoadSuccess(BitmapDrawable drawable) {
                            // A cache hit means the original is on screen, so long press is
                            // enabled and the bitmap is kept for saving without another load.
                            isOriginalCached = true;
                            imageView.setOnLongClickListener(GalleryFragment.this);
                            showOriginal = false;
                            bitmap = drawable.getBitmap();
                        }

                        @Override
                        public void onLoadSuccess(GifDrawable drawable) {
                        }

                        @Override
                        public void onLoadError(Exception e) {
                            //本地文件加载失败时不再重新加载
                            if (!isLocalFile) {
                                isOriginalCached = false;
                                mainView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        setImage();
                                        imageView.setOnLongClickListener(GalleryFragment.this);
                                    }
                                });
                            }
                        }
                    })
                    .into(imageView);
        }
    }

    /**
     * Decision order matters: a cached original wins, then showOriginal. Example: after a cache
     * miss showOriginal is still null, so zipUrl loads with the button hidden; that load's success
     * sets showOriginal to false and reveals the button.
     */
    private void setImage() {
        if (isOriginalCached) {
            btnOriginal.setVisibility(View.GONE);
            showImage(url);
        } else if (showOriginal == null) {
            btnOriginal.setVisibility(View.GONE);
            showImage(zipUrl);
        } else if (showOriginal) {
            btnOriginal.setVisibility(View.GONE);
            showImage(url);
        } else {
            btnOriginal.setVisibility(View.VISIBLE);
            showImage(zipUrl);
        }
    }

    /**
     * 根据不同情景显示不同图片，并设置是否显示原图按钮，是否显示重试按钮
     */
    private void showImage(String uri) {
        showImage(uri, false);
    }

    /**
     * Non-square images are limited to the screen size. When toSave is true, the loaded bitmap is
     * written to the album as soon as the load succeeds.
     */
    private void showImage(String uri, final boolean toSave) {
        if (!TextUtils.isEmpty(uri)) {
            RequestBuilder rb = ImageLoad.with(getContext())
                    .load(Uri.parse(uri));
            if (square) {
                int with = getScreenWidth(getActivity());
                rb.setOverride(with, with)
                        .setRoundCorner(1);
            } else {
                rb.setOverride(Utils.getScreenWidth(getContext()), Utils.getScreenHeight(getContext()));
            }
            rb.setPlaceHolderDrawable(progressDrawable)
                    .setErrorId(R.drawable.fragment_gallery_drawable_error)
                    .setCallback(new ImageLoadCallback() {
                        @Override
                        public void onLoadSuccess(BitmapDrawable drawable) {
                            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            // The first compressed load (no bitmap, undecided, not cached) only
                            // reveals the original button and keeps no bitmap, so a later save
                            // fetches the original instead of saving the compressed one.
                            if (bitmap == null && showOriginal == null && !isOriginalCached) {
                                showOriginal = false;
                                btnOriginal.setVisibility(View.VISIBLE);
                            } else {
                                bitmap = drawable.getBitmap();
                                btnOriginal.setVisibility(View.GONE);
                            }
                            if (toSave) {
                                save2Album(bitmap);
                                btnOriginal.setVisibility(View.GONE);
                            }
                            btnRetry.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadSuccess(GifDrawable drawable) {
                        }

                        @Override
                        public void onLoadError(Exception e) {
                            // The error image replaces whatever was shown, and CENTER_INSIDE keeps
                            // the small error icon unscaled.
                            imageView.setImageResource(R.drawable.fragment_gallery_drawable_error);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            visibleRetry(true);
                        }
                    })
                    .into(imageView);
        }
    }

    /**
     * The false branch unboxes showOriginal, so it must not be null when called with false.
     */
    private void visibleRetry(boolean visible) {
        if (visible) {
            btnRetry.setVisibility(View.VISIBLE);
            btnOriginal.setVisibility(View.GONE);
        } else {
            btnRetry.setVisibility(View.GONE);
            //控制原图按钮出现
            if (!showOriginal && !isOriginalCached) {
                btnOriginal.setVisibility(View.VISIBLE);
            } else {
                btnOriginal.setVisibility(View.GONE);
            }
        }

    }

    /**
     * A null listener here makes onLongClick install its save-only default.
     */
    public void setGalleryDialogClickListener(GalleryDialog.OnClickListner clickListener) {
        mDialogListner = clickListener;
    }

    @Override
    public boolean onLongClick(View v) {
        // A new dialog is created for every long press and receives the current avatar flag, so
        // enableChangeAvatar must be called before the press.
        dialog = new GalleryDialog();
        dialog.setChangeAvatar(mEnableChangeAvatar);
        // The default listener only saves. Avatar change, QR and emoji actions do nothing unless a caller
        // set a listener through setGalleryDialogClickListener.
        if (mDialogListner == null) {
            mDialogListner = new GalleryDialog.OnClickListner() {
                @Override
                public void changeAvatar() {

                }

                @Override
                public void saveImage() {
                    GalleryFragment.this.saveImage();
                }

                @Override
                public void qrIdentify() {

                }

                @Override
                public void addEmoji() {

                }
            };
        }
        dialog.setClickListner(mDialogListner);
        // commitAllowingStateLoss lets the dialog be added even after the fragment state has been
        // saved. Returning true consumes the long press.
        getChildFragmentManager().beginTransaction()
                .add(dialog, "")
                .commitAllowingStateLoss();
        return true;
    }

    /**
     * Three cases. A held bitmap is saved at once. If the original has not been chosen or cached,
     * it is loaded with toSave. For example, showOriginal is set to true first, so showImage's
     * success takes the else branch, stores the bitmap and saves it. Otherwise the original is
     * fetched from cache. mtaSave is recorded in every case, even before any file is written.
     */
    public void saveImage() {
        if (bitmap != null) {
            save2Album(bitmap);
        } else {
            if (!Boolean.TRUE.equals(showOriginal) && !isOriginalCached) {
                showOriginal = true;
                showImage(url, true);
            } else {
                getBitmapFromFrescoMemory();
            }

        }
        mtaSave();
    }

    //bitmap为空时，从缓存中取一次原图再保存
    private void getBitmapFromFrescoMemory() {
        // Loads the original from cache only into imageView and saves it on success. On a miss it
        // only clears isOriginalCached, so nothing is saved and no message is shown.
        ImageLoad
                .with(getContext())
                .load(Uri.parse(url))
                .setOnlyRetrieveFromCache(true)
                .setPlaceHolderDrawable(progressDrawable)
                .setErrorId(R.drawable.fragment_gallery_drawable_error)
                .setCallback(new ImageLoadCallback() {
                    @Override
                    public void onLoadSuccess(BitmapDrawable drawable) {
                        isOriginalCached = true;
                        save2Album(drawable.getBitmap());
                    }

                    @Override
                    public void onLoadSuccess(GifDrawable drawable) {
                    }

                    @Override
                    public void onLoadError(Exception e) {
                        isOriginalCached = false;

                    }

                })
                .into(imageView);
    }


    private void save2Album(Bitmap bitmap) {
        if (!TextUtils.isEmpty(url) && url.trim().length() != 0) {
            File appDir = new File(Environment.getExternalStorageDirectory(), "示例相册");
            if (!appDir.exists()) {
                appDir.mkdir();
            }
            String[] splitString = url.split("/");
            String fileName = splitString[splitString.length - 1];
            final File file = new File(appDir, fileName);

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                this.onSaveSuccess(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void onSaveSuccess(final File file) {
        if (act != null) {
            // UI work is posted to the activity's UI thread because this touches views and shows a
            // toast; the broadcast asks the media scanner to index the new file.
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    act.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    ToastUtil.showShort("图片已保存");
                    btnOriginal.setVisibility(View.GONE);
                }
            });
        }
    }

    private void mtaSave() {
        // CLICK_SOURCE values 0 to 3 each map to one event name; any other value records nothing.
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

    private void mtaShowOriginal() {
        // Same CLICK_SOURCE mapping as mtaSave, reporting a view-original event.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The drawable is recreated by initView, so recycling it here does not affect a later
        // view.
        if (progressDrawable != null) {
            progressDrawable.recycle();
        }
    }

    /**
     * 设置是否可以更改头像
     */
    public void enableChangeAvatar(boolean flag) {
        mEnableChangeAvatar = flag;
    }



}
