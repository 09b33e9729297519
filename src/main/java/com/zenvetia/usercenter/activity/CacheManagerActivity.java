/*
 * Shows how much device storage the app's caches take and lets the user clear some of them.
 * onCreate binds the views and builds three percent items for the bar: app cache, other used space
 * and remaining free space. It then resolves cache folders on external storage and measures those
 * folders and the volume with StatFs to fill the size labels and the bar. Clearing goes through a
 * confirmation dialog, deletes the chosen folders and measures again, while the record and course
 * rows open other screens through ARouter. Measuring needs API 18 and mounted external storage;
 * otherwise the labels stay as laid out.
 */
package com.zenvetia.usercenter.activity;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.annotation.RequiresApi;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.core.entity.CacheItem;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.StaffPlatformStatistic;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.ui.HorizontalPercentView;
import com.zenvetia.usercenter.utils.DataCleanManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 缓存管理界面
 *
 */

@Route(path = "/usecenter/CacheManagerActivity")
public class CacheManagerActivity extends SwipeBackActivity {

    @BindView(R.id.horizontalPercentView)
    HorizontalPercentView horizontalPercentView;

    @BindView(R.id.tvTotalTitle)
    TextView tvTotalTitle;
    @BindView(R.id.tvTotal)
    TextView tvTotal;
    @BindView(R.id.tvTotalContent)
    TextView tvTotalContent;

    @BindView(R.id.tvCache)
    TextView tvCache;
    @BindView(R.id.tvCleanCache)
    TextView tvCleanCache;
    @BindView(R.id.tvCacheSize)
    TextView tvCacheSize;
    @BindView(R.id.tvCacheDesc)
    TextView tvCacheDesc;
    @BindView(R.id.tvImCache)
    TextView tvImCache;
    @BindView(R.id.tvCleanImCache)
    TextView tvCleanImCache;
    @BindView(R.id.tvImCacheSize)
    TextView tvImCacheSize;
    @BindView(R.id.tvPostCache)
    TextView tvPostCache;
    @BindView(R.id.tvCleanPostCache)
    TextView tvCleanPostCache;
    @BindView(R.id.tvPostCacheSize)
    TextView tvPostCacheSize;
    @BindView(R.id.tvRecordCache)
    TextView tvRecordCache;
    @BindView(R.id.tvCleanRecordCache)
    TextView tvCleanRecordCache;
    @BindView(R.id.tvRecordCacheSize)
    TextView tvRecordCacheSize;
    @BindView(R.id.tvCourseCache)
    TextView tvCourseCache;
    @BindView(R.id.tvCleanCourseCache)
    TextView tvCleanCourseCache;
    @BindView(R.id.tvCourseCacheSize)
    TextView tvCourseCacheSize;

    private Dialog dialog;

    /**
     * Lives under the app's external cache directory, while the other paths sit at the external
     * storage root.
     */
    private File pathVideo;//postcache

    private File pathPic;//postcache

    private File pathIm;//im缓存路径

    private File pathNewIm;//新im缓存

    private File pathCourse;


    /**
     * Order matters for the bar: app cache, then other used space, then free space; the third
     * item's percent is left at 0 here.
     */
    private List<CacheItem> list;
    private CacheItem appCacheItem;
    private CacheItem otherCacheItem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bind looks up each required view and throws if one is absent, so it must come after
        // super.onCreate and before initCacheSize writes to the labels.
        ButterKnife.bind(this);
        initView();
        initPath();
        // StatFs.getTotalBytes and getAvailableBytes need API 18, hence the guard here and again
        // in cleanCache.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            initCacheSize();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        list = new ArrayList<>();
        appCacheItem = new CacheItem(getString(R.string.app_cache_percent), R.color.color_00c0fe, 0);
        otherCacheItem = new CacheItem(getString(R.string.other_cache_percent), R.color.color_fea408, 0);
        list.add(appCacheItem);
        list.add(otherCacheItem);
        list.add(new CacheItem(getString(R.string.phone_last_space), R.color.color_e6ebf1, 0));
        setToolBarTitle(getString(R.string.cache_manager));
    }

    private void initPath() {
        // When external storage is not mounted every path stays null; initCacheSize checks the
        // same condition before measuring.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            String path = externalStorageDirectory.getPath();
            pathVideo = new File(getApplication().getExternalCacheDir().getPath() + File.separator + "MELSANOR_VIDEO_CACHE/");

            pathPic = new File(path + File.separator + "尚德机构");

            pathIm = new File(path + File.separator + "audio");

            pathNewIm = new File(path + File.separator + "melsanor");

            pathCourse = new File(path + File.separator + "zenvetia");
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void initCacheSize() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            File sdcard = Environment.getExternalStorageDirectory();
            String path = sdcard.getPath();
            StatFs statFs = new StatFs(path);
            // Both sizes are for the whole external storage volume, in bytes.
            long totalSpace = statFs.getTotalBytes();
            long freeSpace = statFs.getAvailableBytes();


            long folderSize = DataCleanManager.getFolderSize(pathVideo);
            long folderSize2 = DataCleanManager.getFolderSize(pathPic);
            //post缓存
            tvPostCacheSize.setText(DataCleanManager.getUnit(folderSize + folderSize2));
            //im缓存为 老版本im缓存和新版本im缓存之和
            long folderSize3 = DataCleanManager.getFolderSize(pathIm);
            long folderSize4 = DataCleanManager.getFolderSize(pathNewIm);
            tvImCacheSize.setText(DataCleanManager.getUnit(folderSize3 + folderSize4));

            long folderSize5 = DataCleanManager.getFolderSize(pathCourse);
            tvCourseCacheSize.setText(DataCleanManager.getUnit(folderSize5));
            //app缓存大小
            long totalCacheSize = DataCleanManager.getTotalCacheSize(getApplication());
            //app缓存为 post缓存和缓存data 包括im缓存，course缓存
            long useSpace = totalCacheSize + folderSize2 + folderSize3 + folderSize4 + folderSize5;
            // Percentages use long integer division and truncate. For example, 64 GB total, 20 GB
            // free and 2 GB used by the app give 2*100/64 = 3 for the app and (64-20-2)*100/64 =
            // 65 for other use.
            appCacheItem.setPercent((int) (useSpace * 100 / totalSpace));
            otherCacheItem.setPercent((int) ((totalSpace - freeSpace - useSpace) * 100 / totalSpace));
            // systemTotalSize adds the internal files directory and the external files directory
            // to useSpace, and it is what the total label and its percentage show.
            long systemTotalSize = 0;
            File files = getFilesDir();
            systemTotalSize += DataCleanManager.getFolderSize(files);
            File externalFilesDir = getExternalFilesDir("");
            systemTotalSize += DataCleanManager.getFolderSize(externalFilesDir);
            systemTotalSize+= useSpace;
            tvCacheSize.setText(DataCleanManager.getUnit(totalCacheSize));
            tvTotal.setText(DataCleanManager.getUnit(systemTotalSize));
            // Multiplying by 1000 before the long division keeps one decimal after dividing by
            // 10f; 3 GB of 64 GB gives 3000/64 = 46, shown as 4.6.
            tvTotalContent.setText(getString(R.string.cache_percent, systemTotalSize * 1000 / totalSpace / 10f));

            // The bar receives the same list whose app and other percents were just updated.
            horizontalPercentView.initCacheItem(list);
        }
    }


    @Override
    protected int initContentLayoutId() {
        // Layout id the base activity uses for this screen's content.
        return R.layout.activity_cache_manager;
    }

    private void showCleanDialog(@StringRes int message, final int id){
        // Any dialog still showing is dismissed before the field is replaced, so only one
        // confirmation is on screen.
        if (dialog != null&&dialog.isShowing()){
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, (dialog1, which) -> {
                                cleanCache(id);
                                dialog1.dismiss();
                            })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
    }

    private void cleanCache(int id) {
        // Only the three clean rows reach here. The app cache is cleared through
        // DataCleanManager.clearAllCache, while the IM and post rows each delete their pair of
        // folders.
        if (id == R.id.tvCleanCache){
            DataCleanManager.clearAllCache(getApplicationContext());
        }else if (id == R.id.tvCleanImCache){
            DataCleanManager.deleteDir(pathIm);
            DataCleanManager.deleteDir(pathNewIm);
        }else if(id == R.id.tvCleanPostCache){
            DataCleanManager.deleteDir(pathVideo);
            DataCleanManager.deleteDir(pathPic);
        }
        // Sizes are measured again after deleting so the labels and the bar show the freed space.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            initCacheSize();
        }
        ToastUtil.showShort(R.string.clean_cache_success);
    }


    @OnClick({R.id.tvCleanCache,
            R.id.tvCleanImCache,
            R.id.tvCleanPostCache,
            R.id.tvCleanRecordCache,
            R.id.tvCleanCourseCache})
    public void onViewClicked(View view) {
        int id = view.getId();
        // The three clean rows share one confirmation message and differ only by the id passed on
        // to cleanCache.
        if (id == R.id.tvCleanCache){
            showCleanDialog(R.string.clean_cache, id);
        }else if (id == R.id.tvCleanImCache){
            showCleanDialog(R.string.clean_cache, id);
        }else if (id == R.id.tvCleanPostCache){
            showCleanDialog(R.string.clean_cache, id);
        }else if (id == R.id.tvCleanRecordCache){
            // The record and course rows delete nothing here; they open other screens, and only
            // the course row is recorded as a statistic.
            ARouter.getInstance().build("/main/RecordingsActivity").navigation();
        }else if (id == R.id.tvCleanCourseCache){
            StaffPlatformStatistic.recordAction(getApplication(), "click_mypage_download", "cache_manager");
            ARouter.getInstance().build("/course/MyDownloadActivity").navigation();
        }
    }

}
