/*
 * Shows a swipeable full-screen pager of images, taken either from URLs or from bitmaps saved to
 * private files, with an "n/total" indicator. Callers build the launching Intent with one of the
 * two static factories. onStart reads the same extra keys, creates one GalleryFragment per image
 * and hands the array to the inner FragmentPagerAdapter. Saved files take precedence over URLs
 * when both are present. Each page change updates the indicator and logs a swipe event whose name
 * depends on a shared static value.
 */
package com.zenvetia.staffapp.ui.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.util.KeyConstant;
import com.tencent.wxop.stat.StatService;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.relex.photodraweeview.MultiTouchViewPager;

/**
 * 围观大图的Activity
 */
public class ImageGalleryActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    private List<String>        urls;
    /**
     * Filled once in onStart. While it is non-null, later onStart calls skip setup.
     */
    private GalleryFragment[]   fragments;
    private List<Bitmap>        bitmaps;
    private ArrayList<String>   paths;
    private int                 currentIndex;
    private int                 postId;
    @BindView(2131689959)
    MultiTouchViewPager         viewPager;
    @BindView(2131689960)
    TextView                    tvIndicate;
    /**
     * Page total shown in the indicator, taken from the fragment array length.
     */
    private int                 pageCount = 0;



    public ImageGalleryActivity() {

    }

    public static Intent createUrlIntent(Context context, ArrayList<String> urls, int currentIndex) {
        Intent intent = new Intent(context, ImageGalleryActivity.class);
        intent.putStringArrayListExtra("urlList", urls);
        intent.putExtra("current", currentIndex);
        return intent;
    }

    /**
     * Writes each non-null bitmap as a PNG into app-private storage and puts only the file names
     * in the Intent. Names join the current millisecond time and the list index, giving something
     * like "<millis>_2.png" for the third bitmap. A bitmap that fails to write is left out, so the
     * name list can be shorter than the input.
     */
    public static Intent createBitmapIntent(Context context, ArrayList<Bitmap> bitmaps, int currentIndex) {
        Intent intent = new Intent(context, ImageGalleryActivity.class);
        ArrayList<String> paths = new ArrayList<>();
        if (bitmaps != null) {
            int size = bitmaps.size();
            for (int ix = 0; ix < size; ix++) {
                String fileName = System.currentTimeMillis() + "_" + ix + ".png";
                Bitmap bitmap = bitmaps.get(ix);
                if (bitmap != null) {
                    try {
                        FileOutputStream fos = context.openFileOutput(fileName, MODE_PRIVATE);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        // The name is recorded only after compress has written to the stream.
                        paths.add(fileName);
                        fos.close();
                    } catch (FileNotFoundException e) {
                    } catch (IOException e) {
                    }
                }
            }
        }
        intent.putExtra("pathList", paths);
        intent.putExtra("current", currentIndex);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130968645);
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
        super.onStart();
        // onStart runs each time the activity becomes visible again. This check keeps the pager
        // adapter and listener from being set up a second time.
        if (fragments != null) return;
        urls = getIntent().getStringArrayListExtra("urlList");
        paths = getIntent().getStringArrayListExtra("pathList");
        bitmaps = getIntent().getParcelableArrayListExtra("bitmapList");
        // Starts from an empty list so that bitmaps decoded from files can be appended below.
        if (bitmaps == null) bitmaps = new ArrayList<>();
        currentIndex = getIntent().getIntExtra("current", 0);
        postId = getIntent().getIntExtra("postId", 0);
        // Uses the URLs only when the path list is null or empty.
        if (paths != null && paths.size() > 0) {
            int size = paths.size();
            fragments = new GalleryFragment[size];
            for (int ix = 0; ix < size; ix++) {
                String name = paths.get(ix);
                try {
                    // Reads each file back by name from the same private directory that
                    // createBitmapIntent wrote to. On any failure the exception is printed, that
                    // array slot is left null, and the loop goes on.
                    FileInputStream fileOutputStream = openFileInput(name);
                    Bitmap bitmap = BitmapFactory.decodeStream(fileOutputStream);
                    fragments[ix] = GalleryFragment.newInstanceFromBitmap(bitmap);
                    bitmaps.add(bitmap);
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {
            // If there are neither paths nor URLs, fragments stays null and the pager gets no
            // adapter.
            if (urls == null) return;
            int size = urls.size();
            if (size == 0) return;
            fragments = new GalleryFragment[size];
            for (int ix = 0; ix < size; ix++) {
                fragments[ix] = GalleryFragment.newInstanceFromUrl(urls.get(ix), postId);
            }
        }
        pageCount = fragments.length;
        // Shows the first page as "1/N", for example "1/3" for three pages. The listener is
        // registered before setCurrentItem so that moving to a later start page passes through
        // onPageSelected.
        updateIndicator(0);
        viewPager.setAdapter(new GalleryAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(currentIndex);
    }

    /**
     * The index is zero-based, so index 2 of 5 pages shows "3/5". The text is set through
     * runOnUiThread.
     */
    private void updateIndicator(final int index) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvIndicate.setText((index + 1) + "/" + pageCount);
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updateIndicator(position);
        trackSwipeEvent();
    }

    private void trackSwipeEvent(){
        // The event name depends on the static KeyConstant.imageGalleryFrom, read on every swipe.
        // Values outside 0 to 3 log nothing.
        switch (KeyConstant.imageGalleryFrom) {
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

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Serves the prebuilt fragment array by position. The page count is the length of that array.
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
            return fragments.length;
        }
    }
}
