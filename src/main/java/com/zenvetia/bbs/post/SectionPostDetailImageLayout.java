/*
 * Lays out the images of a post as a single vertical column of ImageViews, each separated and
 * inset by a 10dp margin. setImageList replaces the stored URL list, queues removal of the old
 * children on the UI thread, and builds one ImageView per URL. Each view loads its image through
 * ImageLoad and, on a bitmap result, resizes its layout params and asks the parent to lay out
 * again. onMeasure and onLayout use the same running sum of child heights and margins. Tapping an
 * image opens the gallery over the whole URL list and maps the returning shared element back to a
 * child view.
 */
package com.zenvetia.bbs.post;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.zenvetia.bbs.R;
import com.zenvetia.core.greendao.entity.ImageLinkEntity;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.image.newversion.ImageLoadCallback;
import com.zenvetia.core.ui.gallery.ImageGalleryCompat;
import com.zenvetia.core.ui.gallery.Reenter;
import com.zenvetia.core.ui.gallery.SharedImageCallback;
import com.zenvetia.core.util.StaffPlatformStatistic;
import com.zenvetia.core.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Class Comment: 链接可以改写，非gif原图改为缩略图
 * 帖子详情页的图片布局，图片纵向单列排列
 */

public class SectionPostDetailImageLayout extends ViewGroup {

    private Context context;
    private Activity act;

    private ArrayList<String> urlList;
    private int margin10;
    private int soloImageMaxWidth;
    private int soloImageMaxHeight;


    public SectionPostDetailImageLayout(Context context) {
        this(context, null);
    }

    public SectionPostDetailImageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectionPostDetailImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The cast means this view can only be inflated or constructed with an Activity context;
        // any other Context throws ClassCastException here.
        this.act = (Activity) context;
        initDimension();
        initData();
        initViews();
    }

    private void initDimension() {
        margin10 = (int) Utils.dip2px(context, 10);
        int[] widthHeight = Utils.getScreenWH(context);
        soloImageMaxHeight = (int) Utils.dip2px(context, 200);
        // The image width leaves one margin on each side; for example, a 1080px screen at density
        // 3 gives margin10 = 30 and a maximum width of 1020.
        soloImageMaxWidth = widthHeight[0] - margin10 * 2;
    }

    private void initViews() {
        if (urlList == null) return;
        int length = urlList.size();
        if (length < 1) return;
        for (int i = 0; i < length; i++) {
            initSoloImage(urlList.get(i), i);
        }
    }

    /**
     * 初始化单图布局
     */
    private void initSoloImage(String url, int index) {
        if (url != null) {
            // Non-gif originals are pointed at the "zip" variant, so ".../original/a.jpg" loads
            // ".../zip/a.jpg"; gifs keep the original URL. replace rewrites every occurrence of
            // "original".
            if (url.contains("original") && !url.endsWith(".gif")) {
                url = url.replace("original", "zip");
            }
        }
        // Null or empty URLs add no child view.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri imgUrl = Uri.parse(url);
        Drawable defDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.fresco_drawable_placeholder, null);
        final ImageView imageView = new ImageView(context);
        // The view starts at the full column width with wrap-content height; it keeps this size
        // unless a bitmap load later resizes it.
        LayoutParams params = new LayoutParams(soloImageMaxWidth, LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(params);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // index is the position in urlList, which is the list the gallery receives.
                toImageGalleryActivity(v, index);
            }
        });
        //设置URL，附赠一个回调函数
        ImageLoad.with(context).load(imgUrl).setOverride(soloImageMaxWidth, soloImageMaxHeight)
                .setPlaceHolderDrawable(defDrawable)
                .setCallback(new ImageLoadCallback() {
                    @Override
                    public void onLoadSuccess(BitmapDrawable drawable) {
                        if (drawable == null) {
                            return;
                        }
                        // Only a bitmap result resizes the view; the gif and error callbacks leave
                        // the initial params untouched.
                        setImageViewDimension(imageView, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    }

                    @Override
                    public void onLoadSuccess(GifDrawable gifDrawable) {
                    }

                    @Override
                    public void onLoadError(Exception e) {
                    }
                })
                .into(imageView);
        //UI更新的部分不能在子线程，所以调用activity的UI线程处理器
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posting the add after the removal queued by setImageList keeps old children from
                // being removed after new ones are added.
                addView(imageView);
            }
        });
    }

    private void setImageViewDimension(ImageView imageView, int width, int height) {
        if (imageView == null) {
            return;
        }
        LayoutParams params = imageView.getLayoutParams();
        int reqWidth = width;
        //图片宽度超过最大宽度的一半时取最大宽度，否则取真实宽度。
        if (width > soloImageMaxWidth / 2) {
            reqWidth = soloImageMaxWidth;
        }
        // Height scales with the chosen width, multiplying before dividing: 300 * 1020 / 600 =
        // 510.
        int reqHeight = height * reqWidth / width;
        params.width = reqWidth;
        params.height = reqHeight;
        imageView.setLayoutParams(params);

        // The parent is asked to lay out again because this view's own measured height depends on
        // the new child size.
        if (getParent() != null) {
            getParent().requestLayout();
        }
    }

    private void initData() {
        urlList = new ArrayList<>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //1.测量子布局的宽高
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        //获得自己的高测量模式
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        //获得自己的宽尺寸
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        //获得自己的高尺寸
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        int pwidth = sizeWidth;
        int pheight = sizeHeight;

        int childCount = getChildCount();
        if (childCount == 0) {
            pheight = 0;

        } else if (childCount > 0 && pheight == 0 || modeHeight == MeasureSpec.AT_MOST) {
            pheight = margin10;
            for (int i = 0; i < childCount; i++) {
                //累加子布局的高度
                pheight += getChildAt(i).getMeasuredHeight();
                // Two children of 300 and 200 with margin 30 give 30+300+30+200+30 = 590.
                pheight += margin10;
            }
        }

        // Width is always the offered spec size, whatever the mode.
        setMeasuredDimension(pwidth, pheight);
    }

    /**
     * 确认每个子布局的位置，子布局纵向依次排列，间距为margin10。
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        if (childCount == 0) return;

        // Children are placed at the same offsets that onMeasure summed: one margin on top, then
        // child height plus margin each.
        int left = margin10;
        int top = margin10;
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            int childWidth = childAt.getMeasuredWidth();
            int childHeight = childAt.getMeasuredHeight();
            childAt.layout(left, top, left + childWidth, top + childHeight);
            top = top + childHeight + margin10;
        }
    }

    /**
     * 设置数据，然后调用初始化View列
     */
    public void setImageList(List<ImageLinkEntity> imageList) {
        if (urlList != null && urlList.size() > 0) {
            urlList.clear();
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeAllViews();
            }
        });

        // A null list still leaves the old URLs cleared and the removal queued, so the layout ends
        // up empty.
        if (imageList == null) return;
        int size = imageList.size();
        for (int i = 0; i < size; i++) {
            urlList.add(imageList.get(i).getLinkUrl());
        }
        initViews();
    }

    public void toImageGalleryActivity(View view, int index) {
        if (act == null || urlList == null) return;

        Intent intent = ImageGalleryCompat.newIntent(this.getContext(), urlList, null, index);

        ImageGalleryCompat.toGalleryActivity(act, view, intent, new SharedImageCallback() {
            @Override
            public void onMapSharedElements(Reenter reenterData, Map<String, View> sharedElements) {
                // The mapping runs only when a reenter state is set, and it resets that state
                // afterwards, so it applies once per return from the gallery.
                if (reenterData.getReenterState() != null) {
                    sharedElements.clear();    //清除已有的共享元素映射
                    // The returning shared element is the child at the gallery index, capped at the last child.
                    if (reenterData.getImgIndex() > getChildCount() - 1) reenterData.setImgIndex(getChildCount() - 1);
                    // The gallery's current index is taken as a child index, so the returning
                    // transition targets the view at that position.
                    sharedElements.put("tansition_view", getChildAt(reenterData.getImgIndex()));
                    reenterData.setReenterState(null);
                }
            }

            @Override
            public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
            }
        });
        // This checks the stored, unrewritten URL, and the statistic is recorded after the gallery
        // has been launched.
        if (urlList.get(index).endsWith(".gif")) {
            //点击现有的gif
            StaffPlatformStatistic.recordAction(act, "click_gif", "postdetailspage");
        }

    }

}
