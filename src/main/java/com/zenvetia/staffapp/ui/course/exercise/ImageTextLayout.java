/*
 * Lays out HTML content that has base64 PNG or JPEG images embedded in it as a vertical stack of
 * text views and image views. setData stores the prefix, content and part type, then splits the
 * HTML into text segments and image bitmaps, and interleaves them as children: text 0, image 0,
 * text 1, and so on. Children are added through the activity's runOnUiThread, so the constructor's
 * context must be an Activity. onMeasure and onLayout both stack the children top to bottom, with
 * itemSpacing between neighbours.
 */
package com.zenvetia.staffapp.ui.course.exercise;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetia.staffapp.ui.bbs.ImageHandleClick;
import com.zenvetia.staffapp.ui.gallery.ImageGalleryActivity;
import com.zenvetia.staffapp.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 将图片和文字结合的布局，建议用于和图片相关的题目，评论，或者新闻之类的.
 */

public class ImageTextLayout extends ViewGroup {
    /**
     * Assigned in initSizes but not read by any code shown here, which sets text sizes directly
     * instead.
     */
    private int textSize; //文字大小
    private int maxImageWidth;
    private int defaultImageHeight;
    private int itemSpacing; //文字与图片，或图片与图片之间的间距
    private int horizontalPadding; //左右间距
    private String htmlContent;
    private String[] textParts;
    private String prefix; //题目或者回答等的前缀，例如题目的"1.", 回答的"回答1."等
    private String partType; //用于区别html文字块为 题目(title) 还是 内容(content) 或 解析(analysis)
    /**
     * Declared as an ArrayList, so the cast when opening the gallery holds. The whole list is
     * passed, and the tapped index selects the image.
     */
    private List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Both patterns are compiled each time parseImages runs.
     */
    private Pattern imagePattern; //用来提取图片的正则表达式
    private Pattern splitPattern; //用来将内容分成多段的正则表达式
    private Context context;
    private Activity activity;
    private int[] screenSize;
    private int contentWidth;
    private ImageHandleClick imageHandleClick;

    public ImageTextLayout(Context context) {
        this(context, null);
    }

    public ImageTextLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Throws ClassCastException unless the view is created with an Activity context.
        activity = (Activity) context;
        initSizes();
    }

    private void initSizes() {
        screenSize = Utils.getScreenSize(context);
        textSize = (int) Utils.dpToPx(context, 14);
        itemSpacing = (int) Utils.dpToPx(context, 10);
        horizontalPadding = (int) Utils.dpToPx(context, 24);
        // screenSize[0] is used as the screen width in pixels.
        contentWidth = screenSize[0] - horizontalPadding * 2;
        defaultImageHeight = (int) Utils.dpToPx(context, 200);
        // Images may reach the screen width minus one itemSpacing on each side, which is wider
        // than contentWidth.
        maxImageWidth = screenSize[0] - itemSpacing * 2;
    }

    public void setData(String prefix, String content, String type) {

        this.prefix = prefix;
        this.htmlContent = content;
        this.partType = type;
        // Parsing must come before layout, because layoutParts reads textParts and bitmaps.
        parseImages();
        layoutParts();
    }

    /**
     * 从html中提取出文字和图片分别存储
     */
    private void parseImages() {
        // Empty or null content leaves textParts and bitmaps from any earlier call in place.
        if (null == htmlContent || htmlContent.length() < 1) {
            return;
        }
        // The lookbehind and lookahead make each match just the base64 payload between the
        // data-URI prefix and the closing quote and bracket.
        imagePattern = Pattern.compile("((?<=<img src=\\\"data:image/(png|jpeg);base64,)[^\\\"><]+(?=\\\">))");
        splitPattern = Pattern.compile("(<img src=\\\"data:image/(png|jpeg);base64,[^\\\"><]+\\\">)");

        // Splitting on whole image tags leaves the text around them. "A<img…>B" gives ["A","B"].
        // Content that starts with an image gives a leading "" segment, which addTextView skips.
        textParts = splitPattern.split(htmlContent);
        bitmaps.clear();
        Matcher m = imagePattern.matcher(htmlContent);

        if (null != m) {
            while (m.find()) {
                byte[] bytes = Base64.decode(m.group().getBytes(), Base64.DEFAULT);
                // Each decoded bitmap goes through Utils.compressBitmap before it is stored, in
                // document order, so image i lines up with the gap after text i.
                Bitmap bitmap = Utils.compressBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length), 512000);
                bitmaps.add(bitmap);
            }
        }
    }

    /**
     * 根据分割的文字和图片的List布局
     */
    private void layoutParts() {
        int textSize = textParts != null ? textParts.length : 0;
        int imageSize = bitmaps != null ? bitmaps.size() : 0;
        int length = 0;
        // Loops over the longer of the two lists.
        if (textSize > imageSize) {
            length = textSize;
        } else {
            length = imageSize;
        }
        int viewSize = 0;

        // viewSize always equals i, so each guard keeps i inside its own list. With two texts and
        // one image: i=0 adds text 0 and image 0, and i=1 adds only text 1.
        for (int i = 0; i < length; i ++) {
            //检测并加入文字
            if (textParts != null && textParts.length > 0 && viewSize < textParts.length) {
                addTextView(textParts[i], i == 0);
            }
            //检测并加入图片
            if (bitmaps != null && bitmaps.size() > 0 && viewSize < bitmaps.size()) {
                addImageView(bitmaps.get(i), i);
            }
            viewSize ++;
        }
    }

    private void addTextView(String text, boolean isFirst) {

        // Empty segments, such as the leading one before a first image, produce no view.
        if (null == text || text.length() < 1) {
            return;
        }
        final TextView textView = new TextView(context);
        LayoutParams layoutParams =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(layoutParams);
        textView.setLineSpacing(3, 1);

        if ("title".equals(partType)) {
            textView.setTextColor(Color.parseColor("#323232"));
            textView.setTextSize(16);
            if (isFirst && !TextUtils.isEmpty(prefix)) {
                // Assumes the first segment begins with the prefix. That many characters are cut
                // off, and the prefix is passed separately to Utils.getTitleText.
                textView.setText(Utils.getTitleText(prefix, text.substring(prefix.length())));
            } else {
                textView.setText(text);
            }
        } else if ("content".equals(partType)) {
            textView.setTextColor(Color.parseColor("#323232"));
            textView.setTextSize(14);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setText(text);
        } else if ("analysis".equals(partType)) {
            textView.setTextColor(Color.parseColor("#888888"));
            textView.setTextSize(14);
            if (isFirst && !TextUtils.isEmpty(prefix)) {
                // Same prefix handling as for titles, but through Utils.getAnalysisText.
                textView.setText(Utils.getAnalysisText(prefix, text.substring(prefix.length())));
            } else {
                textView.setText(text);
            }
        }

        // The view is only attached on the UI thread, after this method has built and styled it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addView(textView);
            }
        });
    }

    private void addImageView(Bitmap bitmap, final int index) {

        if (null == activity || null == bitmap) {
            return;
        }
        final ImageView imageView = new ImageView(context);
        // Layout params take the size from calcImageSize rather than the bitmap's pixel size.
        int[] size = calcImageSize(bitmap.getWidth(), bitmap.getHeight());
        LayoutParams layoutParams = new LayoutParams(size[0], size[1]);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageBitmap(bitmap);
        //点击图片浏览大图
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery gets every bitmap of this layout, plus index, so it opens at the
                // tapped image.
                activity.startActivity(ImageGalleryActivity.createBitmapIntent(context,
                        (ArrayList<Bitmap>) bitmaps, index));
            }
        });

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addView(imageView);
            }
        });
    }

    /**
     * 根据图片ImageView的边界长宽和图片大小决定放置其的长宽
     * @param measuredWidth
     * @param measuredHeight
     * @return
     */
    private int[] calcImageSize(int measuredWidth, int measuredHeight) {

        int width = 0, height = 0;
        // Example with maxImageWidth 1000: a 600×300 image is wider than 500, so it is stretched
        // to width 1000 and height 1000*300/600 = 500.
        if (measuredWidth > maxImageWidth / 2) {
            width = maxImageWidth;
        } else {
            width = measuredWidth;
        }
        height = width * measuredHeight / measuredWidth;
        // Example: a 200×50 image keeps width 200, then gets height dp(36), say 108 px, and width
        // 108*200/50 = 432. That is within the cap of 1000*2/3 = 666.
        if (measuredHeight < 100) { //如果图片长度太短了，则最小指定高度
            height = (int) Utils.dpToPx(context, 36);
            width = height * measuredWidth / measuredHeight;
            if (width > maxImageWidth * 2 / 3) {
                width = maxImageWidth * 2 / 3;
            }
        }
        return new int[]{width, height};
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first, so their measured heights can be summed below.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthS = MeasureSpec.getSize(widthMeasureSpec);
        int heightS = MeasureSpec.getSize(heightMeasureSpec);
        int heightResult = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i ++) {
            View view = getChildAt(i);
            if (null == view) {
                break;
            }
            // Spacing is added only between children. Heights 40, 300 and 40 with spacing 30 give
            // 440.
            heightResult += view.getMeasuredHeight();
            if (i > 0) {
                heightResult += itemSpacing;
            }
        }
        // Width is taken from the spec size whatever its mode; height is the stacked total.
        setMeasuredDimension(widthS, heightResult);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int count = getChildCount();
        int heightResult = 0;
        for (int i = 0; i < count; i ++) {
            View view = getChildAt(i);
            if (null == view) {
                break;
            }
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            // Each child sits at the left edge at its measured width, following the same stacking
            // as onMeasure.
            view.layout(0, heightResult, width, heightResult + height);
            heightResult += itemSpacing + height;
        }
    }

    public void setImageHandleClick(ImageHandleClick imageHandleClick) {
        this.imageHandleClick = imageHandleClick;
    }
}
