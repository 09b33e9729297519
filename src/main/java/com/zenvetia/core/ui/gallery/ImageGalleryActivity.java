/*
 * Full-screen pager that shows one GalleryFragment per image passed in the launching intent.
 * Callers pass either a URL list (optionally with a postId) or bitmaps, which newIntentForBitmap
 * writes into app-private files so that only file names travel in the intent. onStart reads the
 * extras once, until the pager has an adapter. It decodes those files back into bitmap fragments
 * or builds URL fragments, then sets the adapter and jumps to the requested page. Each page change
 * refreshes the "n/total" indicator and records a swipe statistic.
 */
package com.zenvetia.core.ui.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.core.R;
import com.zenvetia.core.R2;
import com.zenvetia.core.ui.base.BaseStatusBarActivity;
import com.zenvetia.core.util.KeyConstant;
import com.tencent.stat.StatService;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览
 *
 */
public class ImageGalleryActivity extends BaseStatusBarActivity implements ViewPager.OnPageChangeListener{

    @BindView(R2.id.activity_image_gallery_viewpager)
    MultiTouchViewPager viewPager;
    @BindView(R2.id.activity_image_gallery_tv_indicate)
    TextView tvIndicate;

    /**
     * Index of the page to open first, from the "current" extra, defaulting to 0.
     */
    private int current;
    private int postId;
    private List<String> urlList;
    /**
     * Names of files in app-private storage, as produced by newIntentForBitmap.
     */
    private ArrayList<String> pathList;
    private List<Bitmap> bitmapList;
    /**
     * One fragment per image; in the file-name path a slot stays null when its file cannot be
     * opened.
     */
    private GalleryFragment[] fragments;
    private int fragmentCount;

    public static Intent newIntent(Context context, ArrayList<String> uriList, int current) {
        Intent intent = new Intent(context, ImageGalleryActivity.class);
        intent.putStringArrayListExtra("urlList", uriList);
        intent.putExtra("current", current);
        return intent;
    }
    public static Intent newIntent(Context context, ArrayList<String> uriList, int current, int postId) {
        Intent intent = new Intent(context, ImageGalleryActivity.class);
        intent.putStringArrayListExtra("urlList", uriList);
        intent.putExtra("current", current);
        intent.putExtra("postId", postId);
        return intent;
    }
    /**
     * File names look like "<millis>_0.png", "<millis>_1.png", so the index keeps names distinct
     * within one call. Null bitmaps and failed writes are skipped silently, so pathList can be
     * shorter than the input. In that case later images shift to lower positions while current
     * still counts the original positions.
     */
    public static Intent newIntentForBitmap(Context context, ArrayList<Bitmap> bitmapList, int current) {
        Intent intent = new Intent(context, ImageGalleryActivity.class);
        ArrayList<String> pathList = new ArrayList<>();
        if(bitmapList != null){
            int size = bitmapList.size();
            for(int i = 0 ; i < size ; i++){
                String fileName = System.currentTimeMillis() + "_" + i + ".png";
                Bitmap bmp = bitmapList.get(i);
                FileOutputStream stream;
                if(bmp != null){
                    try {
                        stream = context.openFileOutput(fileName,MODE_PRIVATE);
                        bmp.compress(Bitmap.CompressFormat.PNG,100,stream);
                        pathList.add(fileName);
                        stream.close();
                    } catch (FileNotFoundException e) {
                    } catch (IOException e) {
                    }
                }
            }
        }
        intent.putExtra("pathList",pathList);
        intent.putExtra("current", current);
        return intent;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen window flag is applied only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_image_gallery);
        ButterKnife.bind(this);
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
        // Extras are read on start until the pager has an adapter.
        super.onStart();
        // Returning here keeps the existing pages and position when the activity starts again
        // after being stopped.
        if (viewPager.getAdapter() != null) {
            return;
        }
        //场景中的图片链接列表
        urlList = getIntent().getStringArrayListExtra("urlList");
        pathList = getIntent().getStringArrayListExtra("pathList");
        bitmapList = getIntent().getParcelableArrayListExtra("bitmapList");
        current = getIntent().getIntExtra("current", 0);
        postId = getIntent().getIntExtra("postId", 0);
        // File names take precedence over any URL list.
        if(pathList != null && pathList.size() > 0) {
            int size = pathList.size();
            if (bitmapList == null) {
                bitmapList = new ArrayList<>();
            }
            fragments = new GalleryFragment[size];
            for(int i = 0 ; i < size ; i++){
                String filename = pathList.get(i);
                FileInputStream is;
                try {
                    is = openFileInput(filename);
                    Bitmap bmp = BitmapFactory.decodeStream(is);
                    fragments[i] = GalleryFragment.newFragment(bmp);
                    bitmapList.add(bmp);
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            //若urllist为空，则不进行显示
            if(urlList == null) {
                return;
            }
            int size = urlList.size();
            if (size == 0) {
                return;
            }
            //动态new出对应数量的fragment
            fragments = new GalleryFragment[size];
            for (int i = 0; i < size; i++) {
                fragments[i] = GalleryFragment.newFragment(urlList.get(i), postId);
            }
        }
        // In the file-name path the count includes any null slots left by failed decodes.
        fragmentCount = fragments.length;
        // The indicator starts at page 0. The listener is added before setCurrentItem, so jumping
        // to current fires onPageSelected; for example current 2 of 5 shows "1/5", then "3/5".
        initIndicator(0);
        viewPager.setAdapter(new GalleryAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(current);
    }

    private void initIndicator(final int index){
        //在UI线程更新页码指示
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Positions are zero-based, so index 2 with 5 pages shows "3/5".
                tvIndicate.setText((index + 1) + "/" + fragmentCount);
            }
        });

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // This also runs for the initial jump in onStart, so that jump records a swipe event too.
        initIndicator(position);
        mta();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }



    /**
     * Serves the prebuilt fragment array instead of creating fragments on demand.
     */
    public class GalleryAdapter extends FragmentPagerAdapter {

        private Fragment[] fragments;

        public GalleryAdapter(FragmentManager fm, Fragment[] fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments != null ? fragments[position] : null;
        }

        @Override
        public int getCount() {
            // Unlike getItem, this assumes the array is non-null.
            return fragments.length;
        }
    }

    private void mta(){
        // Same CLICK_SOURCE mapping as the fragment's statistics; values other than 0 to 3 record
        // nothing.
        switch (KeyConstant.CLICK_SOURCE){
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
            default:
                break;
        }
    }
}
