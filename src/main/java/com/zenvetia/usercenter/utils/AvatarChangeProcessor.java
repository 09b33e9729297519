/*
 * Runs the avatar-change flow behind the routed service path. A click attaches the calling
 * Activity, records a custom event and shows an action sheet offering camera or gallery. The
 * camera branch requests CAMERA permission with FLAG_CAMERA_ACTION. onActivityResult then launches
 * the system camera to a fixed file and routes the photo to the upload screen. The gallery branch
 * opens a single-pick gallery, and GalleryCallback sends the pick to the cropper and the cropped
 * file to the same upload screen. When that screen returns with data, onActivityResult clears the
 * image cache for the returned URL and finishes the Activity with RESULT_OK.
 */
package com.zenvetia.usercenter.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.core.R;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.permission.PermissionListener;
import com.zenvetia.core.permission.TedPermission;
import com.zenvetia.core.ui.GalleryImageLoader;
import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.core.ui.gallery.AvatarChangeService;
import com.zenvetia.core.ui.semi.ActionSheet;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.ZenvetiaThemeConfig;
import com.zenvetia.core.util.ThreadHelper;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.core.video.MediaScanner;
import com.tencent.stat.StatService;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

@Route(path = "/usercenter/changeAvatar")
public class AvatarChangeProcessor implements AvatarChangeService {

    /**
     * Set as the flag on the camera permission request; onActivityResult compares it with the
     * "permissionFlag" extra to recognise the camera case.
     */
    public final static String FLAG_CAMERA_ACTION = "FLAG_CAMERA_ACTION";
    /**
     * In onActivityResult, REQ_CODE_... is matched against the resultCode argument and
     * RESULT_CODE_... against the requestCode argument.
     */
    public static final int REQ_CODE_ACROSS_PROCESS_PERMISSION_REQUEST = 0x20;
    public static final int RESULT_CODE_ACROSS_PROCESS_PERMISSION_REQUEST = 0x21;
    /**
     * Only one image can be picked, so GalleryCallback reads only the first entry of the result
     * list.
     */
    private static final int IMAGEMAXCOUNT = 1;
    /**
     * The gallery and crop codes come back through GalleryCallback; the camera and upload-screen
     * codes come back through onActivityResult.
     */
    private static final int REQUEST_CODE_GALLERY = 9001;
    private static final int CAMERA_REQUEST =8001;
    private static final int SETTING_IMG = 8002;
    private static final int REQUEST_CODE_CROP = 9002;
    private static final String TAG = "AvatarChangeProcessor";

    private WeakReference<Activity> mAct;
    /**
     * Rebuilt on every click so its weak reference points at the latest Activity. toAddImage hands
     * this field to the gallery, so attachActivity must run first, as onChangeAvatarClick ensures.
     */
    private GalleryCallback mOnHanlderResultCallback;

    /**
     * Synchronized so the Activity reference and its callback are replaced together.
     */
    private synchronized void attachActivity(Activity activity) {
        mAct = new WeakReference<>(activity);
        mOnHanlderResultCallback = new GalleryCallback(activity);
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void onChangeAvatarClick(Activity activity) {
        // A null Activity ends the click with no event and no dialog.
        if (activity == null) {
            return;
        }
        attachActivity(activity);
        StatService.trackCustomEvent(activity, "profile-alterhead");
        showAvatarDialog(activity, new String[]{activity.getString(R.string.dialog_menu_camera)
                , activity.getString(R.string.dialog_menu_gallery)});
    }

    private void showAvatarDialog(Activity activity, String[] str) {
        // Cancelling does nothing. Index 0 opens the camera path, and any other index opens the
        // gallery.
        new ActionSheet.Builder(activity, (actionSeet, index, isCancel) -> {
            if (isCancel) {
                return;
            }
            /*
             *0 打开照相机
             *1 打开相册
             **/
            if (index == 0) {
                getPicFromCamera(activity);
            } else {
                toAddImage(activity);
            }
        }).setItemStrArray(str).setOutSideCancelable(true).build().show();
    }

    private void getPicFromCamera(Activity activity) {
        final PermissionListener listener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {

            }
            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {

            }
        };
        // The listener's methods are empty. The camera is started later, in onActivityResult, when
        // the returned codes and flag match.
        TedPermission.with(activity)
                .setPermissionListener(listener)
                .setFlag(FLAG_CAMERA_ACTION)
                .setPermissions(Manifest.permission.CAMERA)
                .check();
    }

    /**
     * 进入选择照片/视频页面
     */
    private void toAddImage(Activity activity) {
        ThemeConfig galleryTheme = ZenvetiaThemeConfig.getGalleryTheme();
        GalleryImageLoader imageLoader = new GalleryImageLoader(activity);
        // This config enables camera, rotation and setFromPersonSettings. GalleryCallback builds a
        // similar config without setFromPersonSettings before cropping.
        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setMutiSelectMaxSize(IMAGEMAXCOUNT)
                .setEnableRotate(true)
                .setRotateReplaceSource(true)
                .setEnableCamera(true)
                .setFromPersonSettings(true)
                .build();
        CoreConfig coreConfig = new CoreConfig.Builder(activity, imageLoader, galleryTheme).setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(null).setNoAnimcation(true)
                .build();
        // GalleryFinal.init is called with a fresh config before every open, replacing any earlier
        // global setup.
        GalleryFinal.init(coreConfig);
        GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
    }

    @Override
    public void onActivityResult(Activity activity, int resultCode, int requestCode, Intent data) {
        switch (resultCode) {
            case REQ_CODE_ACROSS_PROCESS_PERMISSION_REQUEST:
                // This branch reads data without checking it, so it expects a non-null Intent
                // carrying the permissionFlag extra.
                String flag = data.getStringExtra("permissionFlag");
                //检查是否有权限访问照相机
                if (requestCode == RESULT_CODE_ACROSS_PROCESS_PERMISSION_REQUEST && FLAG_CAMERA_ACTION.equals(flag)) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    //指定照相机拍摄后照片所保存的路径
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Utils.getFileUri(new File(Environment
                            .getExternalStorageDirectory(),
                            "IMG_CAMERA_PHOTO.jpg").getAbsolutePath()));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    activity.startActivityForResult(intent, CAMERA_REQUEST);
                }
                break;
            case CAMERA_REQUEST:
                // Nothing happens unless the second int argument equals RESULT_OK and the file
                // exists.
                if (requestCode == Activity.RESULT_OK) {
                    File tempFile = new File(Environment.getExternalStorageDirectory() +"/IMG_CAMERA_PHOTO.jpg");
                    if (tempFile.exists()) {
                        // The upload screen gets the photo path with avatarCircle false; its
                        // result comes back under SETTING_IMG.
                        ARouter.getInstance()
                                .build("/usecenter/UploadAvatarActivity")
                                .withString("avatarUrl", tempFile.getPath())
                                .withBoolean("avatarCircle", false)
                                .navigation(activity, SETTING_IMG);

                        //将照相存储的照片保存在系统中
                        final MediaScanner mediaScanner = new MediaScanner(BaseApplication.getContext());
                        // The file is scanned through a MediaScanner, and unScanFile is called on
                        // the same scanner one second later on the UI thread.
                        mediaScanner.scanFile(tempFile.getAbsolutePath(), "");
                        ThreadHelper.postOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                mediaScanner.unScanFile();
                            }
                        }, 1000);
                    }
                }
                break;
            case SETTING_IMG:
                String portraitUrl ;
                // Without data nothing happens and the Activity stays open. With data, the cached
                // image for the returned avatarUrl is deleted, and the Activity finishes with
                // RESULT_OK.
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    portraitUrl= bundle.getString("avatarUrl");
                    L.d(TAG, portraitUrl);
                    ImageLoad.deleteUrlCache(activity.getApplicationContext(), portraitUrl);
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Static, so it holds no implicit reference to the processor. It keeps the Activity weakly and
     * ignores results once that Activity has been collected.
     */
    static class GalleryCallback implements GalleryFinal.OnHanlderResultCallback {
        private WeakReference<Activity> act;

        GalleryCallback(Activity act) {
            this.act = new WeakReference<>(act);
        }

        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // A null or empty result list is ignored; only the first photo path is used.
            if (resultList == null || resultList.size() == 0) {
                return;
            }
            Activity act = this.act.get();
            if (act == null) {
                return;
            }
            String picPath = resultList.get(0).getPhotoPath();
            L.i(TAG, picPath);
            // A gallery pick opens the cropper on the picked path and passes this same callback,
            // so the crop result comes back here with REQUEST_CODE_CROP.
            if (reqeustCode == REQUEST_CODE_GALLERY) {
                {
                    ThemeConfig theme = ZenvetiaThemeConfig.getGalleryTheme();
                    GalleryImageLoader imageLoader = new GalleryImageLoader(act);
                    FunctionConfig functionConfig = new FunctionConfig.Builder()
                            .setMutiSelectMaxSize(IMAGEMAXCOUNT)
                            .setEnableRotate(true)
                            .setRotateReplaceSource(true)
                            .setEnableCamera(true)
                            .build();
                    CoreConfig coreConfig = new CoreConfig.Builder(act, imageLoader, theme).setFunctionConfig(functionConfig)
                            .setPauseOnScrollListener(null).setNoAnimcation(true)
                            .build();
                    GalleryFinal.init(coreConfig);
                    GalleryFinal.openCrop(REQUEST_CODE_CROP, functionConfig, picPath, this);
                }
            } else if (reqeustCode == REQUEST_CODE_CROP) {
                // The cropped file goes to the upload screen, whose result returns under
                // SETTING_IMG.
                ARouter.getInstance()
                        .build("/usecenter/UploadAvatarActivity")
                        .withString("avatarUrl", picPath)
                        .withBoolean("avatarCircle", false)
                        .navigation(act, SETTING_IMG);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // The error toast appears only while the Activity is still reachable.
            Activity act = this.act.get();
            if (act == null) {
                return;
            }
            ToastUtil.showShort(errorMsg);
        }
    }

}
