/*
 * A ViewGroup that shows question text mixed with inline base64 png or jpeg images. setContent
 * splits the content on the img tags into text segments and decodes each embedded image into a
 * shrunk bitmap. It then adds alternating TextViews and ImageViews as children on the Activity's
 * UI thread. A background job writes the bitmaps to cache files, and the resulting paths let a
 * tapped image open the gallery at its own index. onMeasure and onLayout stack the children
 * vertically, left-aligned, with dimension10 between them. The context must be an Activity.
 */
package com.zenvetia.course.ui.vip.quesitonlib.exercise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import com.zenvetia.core.ui.gallery.ImageEntity;
import com.zenvetia.core.ui.gallery.ImageGalleryCompat;
import com.zenvetia.core.util.PicUtils;
import com.zenvetia.core.util.ThreadHelper;
import com.zenvetia.core.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageTextLayout extends ViewGroup {
    public static final String ANALYSIS = "analysis";
    public static final String TITLE = "title";
    public static final String CONTENT = "content";
    private String header;
    private String content;
    private String type;
    /**
     * Text pieces between image tags, as produced by textPattern.split; empty pieces are kept but
     * skipped when views are added.
     */
    private String[] contentList;
    /**
     * Index 0 is used as the screen width.
     */
    private int[] screenSizes;
    /**
     * Cached image file paths in bitmap order; null until the background job publishes them.
     */
    private ArrayList<String> urls;
    private List<Bitmap> bitmapList = new ArrayList<>();
    private ArrayList<ImageEntity> imageEntities = new ArrayList<>();
    private int textsize14;
    private int dimension10;
    private int dimension24;
    private int textWidth;
    private int soloImageMaxHeight;
    private int soloImageMaxWidth;
    private Pattern textPattern;
    private Pattern imagePattern;
    /**
     * 1024 * 500 = 512,000, passed to Utils.getThumbBitmap as the limit for each decoded image.
     */
    private static final int THUMB_SIZE_LIMIT = 1024 * 500;
    private Context context;
    private Activity act;

    public ImageTextLayout(Context context) {
        this(context, null);
    }

    public ImageTextLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The cast throws ClassCastException for a non-Activity context, and act is needed for
        // every runOnUiThread call.
        act = (Activity) context;
        initDimension();
    }
    private void initDimension() {
        screenSizes = Utils.getScreenWH(context);
        textsize14 = (int) Utils.dip2px(context, 14);
        dimension10 = (int) Utils.dip2px(context, 10);
        dimension24 = (int) Utils.dip2px(context, 24);
        // textWidth leaves 24 dp on each side, and soloImageMaxWidth leaves 10 dp on each side;
        // e.g. with dimension10 = 30 px on a 1080 px screen, soloImageMaxWidth = 1020.
        textWidth = screenSizes[0] - dimension24 * 2;
        soloImageMaxHeight = (int) Utils.dip2px(context, 200);
        soloImageMaxWidth = screenSizes[0] - dimension10 * 2;
    }
    /**
     * Each call appends children. Nothing here removes ones added by an earlier call; the bitmaps
     * of non-empty content replace the earlier ones.
     */
    public void setContent(String header,String content,String type){
        this.header = header;
        this.content = content;
        this.type = type;
        initContent();
        addViews();
    }
    private void initContent() {
        if (content != null && content.length() >= 1) {
            // imagePattern uses a lookbehind and a lookahead, so group() returns only the payload
            // between "base64," and the closing quote. textPattern matches the whole tag, so
            // splitting on it leaves the surrounding text: A<img src="data:image/png;base64,XYZ">B
            // gives ["A","B"] and one payload.
            imagePattern = Pattern.compile("((?<=<img src=\\\"data:image/(png|jpeg);base64,)[^\\\"><]+(?=\\\">))");
            textPattern = Pattern.compile("(<img src=\\\"data:image/(png|jpeg);base64,[^\\\"><]+\\\">)");
            contentList = textPattern.split(content);
            bitmapList.clear();
            Matcher imagesUrls = imagePattern.matcher(this.content);
            if (imagesUrls != null) {
                while (imagesUrls.find()) {
                    String baseUrl = imagesUrls.group();
                    // A flag of 0 is Base64.DEFAULT.
                    byte[] bytes = Base64.decode(baseUrl.getBytes(), 0);
                    Bitmap origin = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    Bitmap thumb = Utils.getThumbBitmap(origin, THUMB_SIZE_LIMIT);
                    bitmapList.add(thumb);
                }
            }
            // A snapshot, so a later setContent clearing bitmapList cannot change the list the
            // background thread is iterating.
            final List<Bitmap> pending = new ArrayList<>(bitmapList);
            ThreadHelper.runOnBackground(new Runnable() {
                @Override
                public void run() {
                    // urls is filled in bitmapList order, so gallery position i opens the cached
                    // copy of image i. It is published on the UI thread once complete.
                    final ArrayList<String> paths = new ArrayList<String>();
                    for (Bitmap item : pending) {
                        String path = PicUtils.cacheBitmap(item);
                        paths.add(path);
                    }
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Assigned on the UI thread, where click handlers also run; taps
                            // before this point are ignored by the check in onClick.
                            urls = paths;
                        }
                    });
                }
            });
        } else {
            return;
        }
    }
    /**
     * Step i adds text segment i and then image i, for max(segments, images) steps; both positions
     * always equal i. Because split puts a segment before each image, this restores the original
     * order: 3 segments and 2 images give text0, img0, text1, img1, text2. A leading tag yields an
     * empty first segment, which is skipped, so the image comes first.
     */
    private void addViews() {
        int contentListlen = 0;
        int bitMaplistlen = 0;
        if (contentList != null) {
            contentListlen = contentList.length;
        }
        if (bitmapList != null) {
            bitMaplistlen = bitmapList.size();
        }
        int contentListPostion = 0;
        int imageListPostion = 0;
        for (int i = 0; i < (contentListlen > bitMaplistlen ? contentListlen : bitMaplistlen); i++) {
            if (contentList != null && contentList.length > 0 && contentListPostion < contentList.length) {
                addTextView(contentList[contentListPostion], i == 0);
            }
            if (bitmapList != null && bitmapList.size() > 0 && imageListPostion < bitmapList.size()) {
                addImageView(bitmapList.get(imageListPostion), i);
            }
            contentListPostion++;
            imageListPostion++;
        }
    }
    /**
     * Styling depends on type; any other type value adds a TextView with no text set.
     */
    private void addTextView(String text, boolean first) {
        if (text != null && text.length() >= 1){
            final TextView view = new TextView(context);
            ViewGroup.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
            view.setLineSpacing(3f, 1f);
            if ("title".equals(type)) {
                view.setTextColor(Color.parseColor("#323232"));
                view.setTextSize(16f);
                if(first && !TextUtils.isEmpty(header)){
                    // Assumes the first segment begins with header: substring drops
                    // header.length() characters, so header "1." with text "1.Which…" passes
                    // "Which…" along with the header.
                    view.setText(Utils.getQuestionTitleText(header, text.substring(header.length())));
                }else{
                    view.setText(text);
                }
            } else if ("content".equals(type)) {
                view.setTextColor(Color.parseColor("#323232"));
                view.setTextSize(14f);
                view.setGravity(Gravity.CENTER_VERTICAL);
                view.setText(text);
            } else if ("analysis".equals(type)) {
                view.setTextColor(Color.parseColor("#888888"));
                view.setTextSize(14f);
                if(first && !TextUtils.isEmpty(header)){
                    view.setText(Utils.getAnswerDetailText(header, text.substring(header.length())));
                }else{
                    view.setText(text);
                }
            }
            // Runs at once when already on the UI thread; otherwise it is posted, and children are
            // still appended in call order.
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    addView(view);
                }
            });
        }
    }

    /**
     * position is the image's index from addViews, which is the same index its cached path takes
     * in urls.
     */
    private void addImageView(final Bitmap bitmap, final int position) {
        if (act != null) {
            if(bitmap != null){
                final ImageView imageView = new ImageView(context);
                int[] sizes = getImageViewDimension(bitmap.getWidth(), bitmap.getHeight());
                LayoutParams layoutParams = new LayoutParams(sizes[0], sizes[1]);
                imageView.setLayoutParams(layoutParams);
                imageView.setImageBitmap(bitmap);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // urls is null until caching finishes, so a tap before then, or at an
                        // index past its end, does nothing.
                        if (urls == null || position >= urls.size()) {
                            return;
                        }
                        Intent intent = ImageGalleryCompat.newIntent(context, urls, null, position);
                        ImageGalleryCompat.toGalleryActivity((Activity) getContext(), imageView, intent, position);
                    }
                });
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        addView(imageView);
                    }
                });
            }
        }
    }

    /**
     * Images wider than half of soloImageMaxWidth are stretched to the full width; narrower ones
     * keep their width, and height keeps the ratio. With a width limit of 1020: 300x200 stays
     * 300x200, and 600x300 becomes 1020x510. When h is under 100, height is fixed at 36 dp and
     * width is scaled, capped at two thirds of the limit: 1200x50 with 36 dp = 108 px gives 2592,
     * capped to 680.
     */
    private int[] getImageViewDimension(int w, int h) {
        int viewWidth = w > (soloImageMaxWidth / 2) ? soloImageMaxWidth : w;
        int viewHeight = viewWidth * h / w;
        if (h < 100) {// 适用于大长图
            viewHeight = (int) Utils.dip2px(context, 36);
            viewWidth = w * viewHeight / h;
            if (viewWidth > soloImageMaxWidth * 2 / 3) {
                viewWidth = soloImageMaxWidth * 2 / 3;
            }
        }
        return new int[]{viewWidth, viewHeight};
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children must be measured before their heights are summed below.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int widthSize;
        int heightSize;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        widthSize = MeasureSpec.getSize(widthMeasureSpec);
        heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int count = getChildCount();
        int lineHeight = 0;
        // Height is the sum of the child heights plus dimension10 between neighbours, whatever
        // heightMode is: children of 40, 200 and 40 with a gap of 30 give 340. Width is the spec
        // size in every mode.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child == null) {
                break;
            }
            int childHeight = child.getMeasuredHeight();
            lineHeight += childHeight;
            if (i > 0)
                lineHeight += dimension10;
        }
        setMeasuredDimension(widthSize, lineHeight);
    }

    @Override
    protected void onLayout(boolean b, int i, int i1, int i2, int i3) {
        int childCount = getChildCount();
        int childLeft = 0;
        int childTop = 0;
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            if (child == null) {
                break;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
            childTop += childHeight;
            childTop += dimension10;
        }
    }
}
