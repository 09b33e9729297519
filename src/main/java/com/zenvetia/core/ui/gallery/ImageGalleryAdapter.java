/*
 * Backs a ViewPager that pages through gallery images, fed either by plain URL strings with an
 * optional video cover or by ImageEntity objects; urlTag, set by whichever constructor is used,
 * picks which list getCount and instantiateItem read. Page views come from a small pool: the
 * constructor pre-creates up to six, instantiateItem takes one and binds its data, and destroyItem
 * wipes it and puts it back. Video pages are handed to the ClickCallback to build a player, while
 * picture pages log a view action. Because getItemPosition answers POSITION_NONE,
 * notifyDataSetChanged after initData rebuilds every page.
 */
package com.zenvetia.core.ui.gallery;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.PicUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Class: ImageGalleryAdapter <br>
 * Description: 查看图片的ViewPager<br>
 */
public class ImageGalleryAdapter extends PagerAdapter {
    /**
     * Upper bound on pre-created page views; a list of 10 urls builds 6 views, a list of 3 builds
     * 3.
     */
    private static final int IMAGEVIEW_SIZE = 6;
    /**
     * Pool of idle page views: instantiateItem removes from the front and destroyItem appends to
     * the end.
     */
    private List<GalleryImageView> imgList;
    private List<ImageEntity> objectList;
    private ClickCallback mCallback;
    private Activity act;
    /**
     * True pages over urlList, false over objectList; each constructor overwrites this default.
     */
    boolean urlTag = true;
    private List<String> urlList;
    private String mVideoCoverUrl;
    /**
     * Hooks the hosting screen supplies through setClickListner; every use checks for null, so the
     * adapter runs without one.
     */
    interface ClickCallback {
        /**
         * 视频显示及功能
         *
         * @param main
         * @param videoPath
         * @param thumbWidth
         * @param thumbHeight
         */
        public void inflateVideoView(GalleryImageView main, String videoPath, int thumbWidth, int thumbHeight);

        /**
         * 结束activity
         */
        public void finishActivity();

        void recordAction(String action, String pageKey);

        void onViewPagerSelected(GalleryImageView view, int position);
    }

    public ImageGalleryAdapter(Activity act, List<? extends ImageEntity> imgEntityList) {
        urlList = new ArrayList<String>();
        objectList = new ArrayList<ImageEntity>();
        this.act = act;
        int count = IMAGEVIEW_SIZE;
        if (imgEntityList.size() <= IMAGEVIEW_SIZE) {
            count = imgEntityList.size();
        }
        createImageViews(count);
        objectList.clear();
        objectList.addAll(imgEntityList);
        urlTag = false;
    }

    public ImageGalleryAdapter(Activity act, List<String> urlList, String mVideoCoverUrl) {
        this.urlList = new ArrayList<String>();
        objectList = new ArrayList<ImageEntity>();
        this.act = act;

        int count = IMAGEVIEW_SIZE;
        if (urlList.size() <= IMAGEVIEW_SIZE) {
            count = urlList.size();
        }
        createImageViews(count);
        this.urlList.clear();
        this.urlList.addAll(urlList);
        this.mVideoCoverUrl = mVideoCoverUrl;
        urlTag = true;
    }

    private void createImageViews(int count) {
        imgList = new ArrayList<GalleryImageView>(count);
        GalleryImageView giv;
        for (int i = 0; i < count; i++) {
            giv = new GalleryImageView(act);
            imgList.add(giv);
        }
    }

    /**
     * Replaces the URLs and video cover in place; it affects only url-mode pages, and the pager
     * sees the change only after notifyDataSetChanged.
     */
    public void initData(List<String> urlList, String mVideoCoverUrl) {
        this.urlList.clear();
        this.urlList.addAll(urlList);
        this.mVideoCoverUrl = mVideoCoverUrl;
    }

    public void setClickListner(ClickCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public int getCount() {
        if (urlTag) {
            return urlList.size();
        } else {
            return objectList.size();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        GalleryImageView giv = (GalleryImageView) object;
        // Clearing the drawable and tag before pooling keeps a reused view from showing the
        // previous image or carrying an old position.
        giv.setImageDrawable(null);
        giv.setTag(null);
        imgList.add(giv);
        container.removeView(giv);
        ImageLoad.clear(act, giv);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // This takes the first pooled view, or creates one when the pool is empty, for example after
        // initData supplied more items than the adapter was built with.
        GalleryImageView giv = imgList.isEmpty() ? new GalleryImageView(act) : imgList.remove(0);
        if (urlTag) {
            giv.setData(urlList.get(position), mVideoCoverUrl);
        } else {
            giv.setData(objectList.get(position));
        }
        String imgUrl = giv.getImgUrl();
        // For a video, the callback builds the player with a zero thumbnail size; if the view then
        // holds exactly two children, the first is made invisible.
        if (PicUtils.isVideoUrl(imgUrl)) {
            if (mCallback != null) {
                mCallback.inflateVideoView(giv, imgUrl, 0, 0);
            }
            if (giv.getChildCount() == 2) {
                View child = giv.getChildAt(0);
                child.setVisibility(View.INVISIBLE);
            }
        } else {
            if (mCallback != null) {
                mCallback.recordAction("view_picture", AccountUtils.getPageKey(act));
            }
        }
        container.addView(giv);
        // This position tag is what destroyItem clears when the page leaves.
        giv.setTag(position);
        // A page whose image view has no drawable yet is reported with its position, so the
        // callback can act on pages not yet showing an image.
        if (mCallback != null && giv.imageView != null && giv.imageView.getDrawable() == null) {
            mCallback.onViewPagerSelected(giv, position);
        }
        return giv;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as gone on each data change, so the pager destroys and re-instantiates
        // them all instead of matching old objects.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(android.view.View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == object;
    }

}
