/*
 * Renders a post body as a vertical stack of child views, with text segments and images or video
 * covers interleaved in the order the content's image markers give. setContent takes the raw text
 * and the image entity list. initData then pulls out the cover entry, records image urls for the
 * gallery, splits the text and adds a WeiboTextView or ImageView per piece. Each image load
 * resizes its view once the picture size is known and, for video items, adds a play indicator.
 * onMeasure and onLayout stack the children with fixed gaps and center that indicator on its
 * cover, and tapping an image opens the shared-element gallery at that item.
 */
package com.zenvetia.bbs.post;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.zenvetia.bbs.R;
import com.zenvetia.core.BBSIntent;
import com.zenvetia.core.ModuleIntent;
import com.zenvetia.core.greendao.entity.ImageLinkEntity;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.image.newversion.ImageLoadCallback;
import com.zenvetia.core.ui.customView.weiboview.OnSpanClickListner;
import com.zenvetia.core.ui.customView.weiboview.WeiboLinkSpec;
import com.zenvetia.core.ui.customView.weiboview.WeiboTextView;
import com.zenvetia.core.ui.gallery.ImageGalleryCompat;
import com.zenvetia.core.ui.gallery.Reenter;
import com.zenvetia.core.ui.gallery.SharedImageCallback;
import com.zenvetia.core.util.StaffPlatformStatistic;
import com.zenvetia.core.util.Utils;
import com.zenvetia.core.video.LoadingCircleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SectionPostDetailHeaderContentView extends ViewGroup{

    private Context context;

    /**
     * Pixel sizes from Utils.getScreenWH; only element 0 is read, as the base for the content
     * widths.
     */
    private int[] screenSizes ;

    /**
     * The context cast to Activity; used to post view changes to the UI thread and to start the
     * gallery.
     */
    private Activity act;

    private int textWidth;

    private int textsize14;

    private int dimension10;

    private int dimension15;

    private int dimension18;

    private int dimension25;

    /**
     * 图片列表
     */
    private List<ImageLinkEntity> imageList = new ArrayList<ImageLinkEntity>();

    /**
     * 内容字符串
     */
    private String mobileContent;

    /**
     * 加载内容时需要的内容分割符号list
     */
    private String[] contentList;

    /**
     * 图片的url list
     */
    private ArrayList<String> urlList = new ArrayList<>();

    /**
     * 条目中图片最大宽度
     */
    private int soloImageMaxWidth;

    /**
     * 条目中图片最大高度
     */
    private int soloImageMaxHeight;

    /**
     * 内容分割后的size
     */
    private int  size;

    /**
     * Url of the COVER_IMAGE entry found by initData; video items load this instead of their own
     * url, and it is handed to the gallery.
     */
    private String coverUrl = null;

    private boolean isVideo = false;

    /**
     * Image views created for video items.
     */
    private List<ImageView> videoViews = new ArrayList<>();

    /**
     * Id given to the play button overlay so that measuring, layout, index lookup and visibility
     * toggling can tell it apart from content children.
     */
    private static final int VIDEO_INDICATOR_ID = 1;

    private static final int GIF_LOADING_ID = 2;

    private LoadingCircleView circleView;

    /**
     * 链接和话题 点击 监听
     */
    private OnSpanClickListner onSpanClickListner = new OnSpanClickListner() {
        @Override
        public void action(WeiboLinkSpec content) {
            // Type 1 opens a web link and type 2 a topic; other types and null specs do nothing.
            if (content == null) {
                return;
            }
            if (content.type == 1) {
                intent2Url(content);
            } else if (content.type == 2) {
                intent2Topic(content);
            }
        }
    };

    public SectionPostDetailHeaderContentView(Context context)  {
        this(context, null);
    }

    public SectionPostDetailHeaderContentView(Context context, AttributeSet attrs)  {
        this(context, attrs, 0);
    }

    public SectionPostDetailHeaderContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The cast makes an Activity context a precondition; any other Context throws
        // ClassCastException here.
        this.act = (Activity) context;
        initDimension();
    }


    /**
     * Converts the fixed dp spacing to pixels once. With a 1080 px wide screen at 3x density,
     * dimension10 is 30, so soloImageMaxWidth is 1080 - 60 = 1020 and soloImageMaxHeight is 600.
     */
    private void initDimension() {
        screenSizes = Utils.getScreenWH(context);
        textsize14 = (int)Utils.dip2px(context, 14);
        dimension10 = (int)Utils.dip2px(context, 10);
        dimension15 = (int)Utils.dip2px(context, 15);
        dimension18 = (int)Utils.dip2px(context, 18);
        dimension25 = (int)Utils.dip2px(context, 25);
        textWidth = screenSizes[0] - dimension25*2;
        soloImageMaxHeight = (int)Utils.dip2px(context, 200);
        soloImageMaxWidth = screenSizes[0] - dimension10*2;
    }

    public void setContent(String content, List<ImageLinkEntity> imgs){
        // removeAllViews is posted to the UI thread, while initData below runs at once on the
        // calling thread.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeAllViews();
            }
        });
        mobileContent = content;
        // The list is used as given, so removing the cover entry in initData changes the caller's
        // list object.
        imageList = imgs;
        initData();
    }

    private void initData() {
        if(imageList !=null){
            for(ImageLinkEntity imageLinkEntity : imageList){
                // Only the first COVER_IMAGE entry is taken; the break right after remove ends
                // iteration before the for-each iterator sees the modified list.
                if(imageLinkEntity.getLinkType().equals("COVER_IMAGE")){
                    coverUrl = imageLinkEntity.getLinkUrl();
                    imageList.remove(imageLinkEntity);
                    break;
                }
            }
        }
        urlList.clear();
        if(imageList !=null && imageList.size() > 0 ){
            // urlList is cleared first, so it holds the urls of the current list.
            if(urlList == null || urlList.size() < 1){
                for(int  i = 0 ; i < imageList.size() ; i++){
                    urlList.add(imageList.get(i).getLinkUrl());
                }
            }
        }
        contentList = null;
        if(mobileContent!=null && mobileContent.length()>0){
            // String.split drops trailing empty strings, so content ending in the marker yields no
            // final empty segment, while a leading marker yields an empty first segment that adds
            // no text but still gets an image.
            contentList = mobileContent.split("\\[L图片Y\\]");
        }
        size = contentList==null?0:contentList.length;
        // sizeInsize counts images already placed. Example: text A, marker, B with one image
        // splits into [A, B]; segment 0 adds A then image 0, and segment 1 adds B and finds no
        // image left.
        int sizeInsize = 0 ;
        /**
         * 分割图片."[L图片Y]"
         */
        for(int i = 0 ; i < size ; i++){
            if(contentList[i]!=null && contentList[i].length()>0){
                //文字
                addTextView(contentList[i]);
            }
            //插入图片
            if(imageList==null || sizeInsize >= imageList.size()){
                continue;
            }
            ImageLinkEntity img = imageList.get(sizeInsize);
            if(img!=null){
                // The position passed is the segment index i, which is what the gallery opens at
                // when this image is tapped.
                addImageView(img, i);
                sizeInsize = sizeInsize + 1;
            }

        }
        // Images beyond the number of segments are appended after all text, each with position
        // equal to its list index.
        if(imageList!=null && sizeInsize<imageList.size()){
            //如果图片比字符串分割后的多
            for(int j = sizeInsize;j<imageList.size();j++){
                addImageView(imageList.get(j), j);
            }
        }

    }

    private void addImageView(ImageLinkEntity img, int position) {
        if(img == null){
           return;
        }
        final ImageView imageView = new ImageView(context);
        String zipUrl = img.getLinkUrl();
        // Only urls with these four endings count as images; every other url is treated as a
        // video.
        if(zipUrl.endsWith(".png") || zipUrl.endsWith(".jpg")
                || zipUrl.endsWith(".gif") || zipUrl.endsWith(".jpeg")){
            // isVideo is one flag for the whole view. The latest call decides onLayout's inset;
            // load callbacks check videoViews instead.
            isVideo = false;
            //是图片
            if (zipUrl != null && zipUrl.contains("original")) {
                if (!zipUrl.endsWith(".gif")) {
                    // Non-GIF originals are rewritten to the zip variant; GIFs keep the original
                    // url.
                    zipUrl = zipUrl.replace("original", "zip");
                }
            }
            imageView.setLayoutParams(new LayoutParams(
                    soloImageMaxWidth, LayoutParams.WRAP_CONTENT));

        }else {
            isVideo = true;
            videoViews.add(imageView);
            // This changes the shared field, so views added after a video item use the narrower 15
            // dp-inset width, and setImageViewDimension scales later results against it too.
            soloImageMaxWidth = screenSizes[0] - dimension15 * 2;
            imageView.setLayoutParams(new LayoutParams(
                    soloImageMaxWidth, soloImageMaxHeight));
        }

        // Stays null for a video item without a cover url.
        Uri mImageUri = null;

        // When a cover url exists, a video item loads the cover instead of its own url.
        if (isVideo && !TextUtils.isEmpty(coverUrl)) {
            mImageUri= Uri.parse(coverUrl);
        } else {
            if (zipUrl.endsWith(".png") || zipUrl.endsWith(".jpg")
                    || zipUrl.endsWith(".jpeg") || zipUrl.endsWith(".gif"))
            mImageUri= Uri.parse(zipUrl);
        }

        final int finalPosition = position;

        //添加点击事件
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toImageGalleryActivity(v, finalPosition);
            }
        });

        /**
         * 独立图片的条目
         */
        final String finalZipUrl = zipUrl;
        if(!TextUtils.isEmpty(zipUrl)){
            ImageLoad.with(getContext()).load(mImageUri)
                    .setPlaceholderId(R.drawable.fresco_drawable_placeholder)
                    .setCallback(new ImageLoadCallback() {
                        @Override
                        public void onLoadSuccess(BitmapDrawable bitmap) {
                            if (bitmap == null) return;
                            // The view is resized to the decoded picture's intrinsic size.
                            setImageViewDimension(imageView, bitmap.getIntrinsicWidth(),
                                    bitmap.getIntrinsicHeight());
                            // The test uses the url rather than videoViews, so the play indicator
                            // is added only for non-image urls, as the last child at the moment
                            // the load finishes.
                            if (!finalZipUrl.endsWith(".png") && !finalZipUrl.endsWith(".jpg")
                                    && !finalZipUrl.endsWith(".gif") && !finalZipUrl.endsWith(".jpeg")) {

                                ImageView indicator = new ImageView(context);
                                indicator.setId(VIDEO_INDICATOR_ID);
                                indicator.setImageResource(R.drawable.play_btn);
                                indicator.setVisibility(VISIBLE);
                                addView(indicator);
                            }
                        }

                        @Override
                        public void onLoadSuccess(GifDrawable gifDrawable) {
                            if (gifDrawable==null) return;
                            setImageViewDimension(imageView, gifDrawable.getIntrinsicWidth(),
                                    gifDrawable.getIntrinsicHeight());
                        }

                        @Override
                        public void onLoadError(Exception exception) {
                        }
                    })
                    .into(imageView);
        }


        // runOnUiThread runs the add at once when already on the UI thread and queues it
        // otherwise.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addView(imageView);
            }
        });

    }

    /**
     * Width is the full soloImageMaxWidth for videos and for images wider than 355 px, and half of
     * it otherwise; height keeps the aspect ratio. Example with soloImageMaxWidth 1020: a 300x200
     * image becomes 510 wide and 200*510/300 = 340 high, and a 1280x720 video becomes 1020 by 573,
     * under a 600 cap.
     */
    private void setImageViewDimension(ImageView imageView, int width, int height) {
        if (imageView ==null)return;
        boolean isVideo = videoViews.contains(imageView);
        LayoutParams layoutParams = imageView.getLayoutParams();
        int realWidth = 0;
        if (isVideo) {
            realWidth = soloImageMaxWidth;
        } else {
            if (width > 355) {
                realWidth = soloImageMaxWidth;
            } else {
                realWidth = soloImageMaxWidth / 2;
            }
        }

        int realHeight = 0;
        // Multiplying before dividing keeps precision in integer math; the result is truncated.
        realHeight = height*realWidth/width;

        if (isVideo) {
            if (realHeight > soloImageMaxHeight) realHeight = soloImageMaxHeight;
        }

        layoutParams.width = realWidth;
        layoutParams.height = realHeight;

        if (isVideo) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        imageView.setLayoutParams(layoutParams);

        // The parent is asked to lay out again so the new size reaches this view's own measure
        // pass.
        if(getParent()!=null){
            getParent().requestLayout();
        }
    }

    /**
     * 跳转url
     * @param spanContent
     */
    private void intent2Url(WeiboLinkSpec spanContent) {
        if(spanContent==null||spanContent.url==null||spanContent.url.length()<1){
            return;
        }
        if(spanContent.type == 1){//跳转网页.
            ModuleIntent.intentWeb(spanContent.url, true, "", true);
        }
    }

    /**
     * 跳转topic
     * @param spanContent
     */
    private void intent2Topic(WeiboLinkSpec spanContent) {
        if(spanContent==null||TextUtils.isEmpty(spanContent.content)){
            return;
        }
        // Drops the first and last characters, so content xabcx opens topic abc; content shorter
        // than two characters makes substring throw.
        String topic = spanContent.content.substring(1,spanContent.content.length()-1);
        BBSIntent.intentTopic(topic, "");
    }

    /**
     * 绘制 文字 view
     * @param content
     */
    private void addTextView(String content) {
        if(content == null){
            return;
        }
        WeiboTextView textView = new WeiboTextView(context);
        textView.setIncludeFontPadding(false);
        textView.setLayoutParams(new LayoutParams(soloImageMaxWidth ,LayoutParams.WRAP_CONTENT));
        textView.setTextIsSelectable(true);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setTextSize(16);
        textView.setLineSpacing(Utils.dip2px(context,8), 1f);
        // No length cap, so the whole segment is shown.
        textView.setMaxWeiboLength(Integer.MAX_VALUE);
        textView.setAutolinkType(11);
        textView.setOnUrlClickListner(onSpanClickListner);
        textView.setWeiboText(content);
        addView(textView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured against this view's own specs; their layout params, set from
        // soloImageMaxWidth, decide their sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // Height starts at 10 dp and adds each child's height plus an 18 dp gap, skipping the play
        // indicator because it overlaps its cover. Example at 3x density with a 60 px text and a
        // 600 px cover: 30 + 60 + 54 + 600 + 54 = 798.
        int h = dimension10;
        int cnt = getChildCount();
        for (int i = 0; i < cnt; i++) {
            View child = getChildAt(i);
            if (child.getId() == VIDEO_INDICATOR_ID) {
                continue;
            }
            if (child == null) break;
            h += child.getMeasuredHeight();
            h += dimension18;
        }

        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int cnt = getChildCount();
        // The left inset is 15 dp when the last added item was a video, matching the narrower
        // width set for videos, and 10 dp otherwise.
        int tl = (isVideo ? (dimension15) : dimension10);
        int w = getMeasuredWidth();
        int h = 0;

        for (int i = 0; i < cnt; i++) {
            View child = getChildAt(i);
            if (child == null) {
                break;
            }

            int realw = child.getMeasuredWidth();
            int realh = child.getMeasuredHeight();
            // The indicator's position is worked out only for two shapes, cover then indicator, or
            // text, cover, indicator; with any other child count it is not laid out.
            if (child.getId() == VIDEO_INDICATOR_ID) {
                // 播放按钮居中显示在视频封面上
                if (cnt == 2) {
                    View cover = getChildAt(i - 1);
                    child.layout((w - realw) / 2, (cover.getMeasuredHeight() - realh) / 2,
                            (w + realw) / 2, (cover.getMeasuredHeight() + realh) / 2);
                } else if (cnt == 3) {
                    View text = getChildAt(i - 2);
                    View cover = getChildAt(i - 1);
                    // The cover sits below the text plus one 18 dp gap, as placed by the else
                    // branch.
                    int coverTop = text.getMeasuredHeight() + dimension18;
                    child.layout((w - realw) / 2, coverTop + (cover.getMeasuredHeight() - realh) / 2,
                            (w + realw) / 2, coverTop + (cover.getMeasuredHeight() + realh) / 2);
                }
            } else {
                // Content children stack from y 0 in child order, so the 10 dp that onMeasure adds
                // stays as space at the bottom.
                child.layout(tl, h, tl + realw, h + realh);
            }
            h += realh;
            h += dimension18;
        }
    }

    public void toImageGalleryActivity(View v, final int position) {
        // The play button is hidden while the shared-element transition runs and shown again in
        // onSharedElementEnd.
        setVideoIndicator(GONE);

        if (act != null && urlList != null) {
            // The gallery gets every image url, the cover url and the tapped position.
            final Intent intent = ImageGalleryCompat.newIntent(getContext(), urlList, coverUrl, position);
            ImageGalleryCompat.toGalleryActivity(act, v, intent, new SharedImageCallback() {
                @Override
                public void onMapSharedElements(Reenter exitState, Map<String, View> sharedElements) {
                    if (exitState.getReenterState() != null) {
                        sharedElements.clear();
                        // On return, the shared view is the image child at the index, with the
                        // index capped at 2.
                        if (exitState.getImgIndex() > 2) {
                            exitState.setImgIndex(2);
                        }
                        // getImageChild returns null when there are fewer image children than the
                        // index.
                        sharedElements.put("tansition_view", getImageChild(exitState.getImgIndex()));
                        exitState.setReenterState(null);
                    }
                }

                @Override
                public void onSharedElementEnd(List<String> sharedElmentName, List<View> sharedElements, List<View> sharedElementSnapshots) {
                    setVideoIndicator(VISIBLE);
                }
            });
            // Taps on GIF urls are also recorded as a statistics action.
            if (urlList.get(position).endsWith(".gif")) {
                StaffPlatformStatistic.recordAction(act, "click_gif", "postdetailspage");
            }
        }
    }

    /**
     * Counts ImageView children in order, skipping the play indicator, and returns the one at
     * index; text children are not counted.
     */
    private View getImageChild(int index) {
        int n = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ImageView && child.getId() != VIDEO_INDICATOR_ID) {
                if (n == index) return child;
                n++;
            }
        }
        return null;
    }

    /**
     * 设置是否有视频播放按钮
     * @param status
     */
    private void setVideoIndicator(int status) {
        // Only the first indicator child found is changed.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view.getId() == VIDEO_INDICATOR_ID) {
                view.setVisibility(status);
                break;
            }
        }
    }
}
