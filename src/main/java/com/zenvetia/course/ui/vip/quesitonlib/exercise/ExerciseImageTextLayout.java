/*
 * Shows HTML text with embedded base64 PNG or JPEG images as one vertical column of text and image
 * views. setContent splits the text around each image tag and decodes each image to a thumbnail
 * bitmap. It then adds the views in alternating order: text piece, image, text piece. A background
 * task also caches the bitmaps and publishes their addresses in urls, which image taps read to
 * open a gallery. onMeasure and onLayout stack the children top to bottom with a 10dp gap.
 */
package com.zenvetia.course.ui.vip.quesitonlib.exercise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Base64;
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

public class ExerciseImageTextLayout extends ViewGroup {
    /**
     * Passed to Utils.getThumbBitmap as the limit for each decoded image.
     */
    private static final int THUMB_SIZE_LIMIT = 512000; // 512k
    private int[] screenSizes;
    private int textsize14;
    private int dimension10;
    private int dimension5;
    private int dimension24;
    private int textWidth;
    private int soloImageMaxHeight;
    private int soloImageMaxWidth;
    private Context context;
    private Activity act;
    private String[] contentList;
    private Pattern imagePattern;
    private Pattern textPattern;
    private List<Bitmap> bitmapList = new ArrayList<>();
    private ArrayList<ImageEntity> imageEntities = new ArrayList<>();
    private String content;
    /**
     * Written once by the background task and read by click listeners on the UI thread; it stays
     * null until every bitmap is cached.
     */
    private volatile ArrayList<String> urls;


    public ExerciseImageTextLayout(Context context) {
        this(context, null);
    }

    public ExerciseImageTextLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExerciseImageTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The context must be an Activity, or this cast throws ClassCastException.
        act = (Activity) context;
        initDimension();
    }

    private void initDimension() {
        screenSizes = Utils.getScreenWH(context);
        textsize14 = (int) Utils.dip2px(context, 14);
        dimension10 = (int) Utils.dip2px(context, 10);
        dimension5 = (int) Utils.dip2px(context, 5);
        dimension24 = (int) Utils.dip2px(context, 24);
        textWidth = screenSizes[0] - dimension24 * 2;
        soloImageMaxHeight = (int) Utils.dip2px(context, 200);
        soloImageMaxWidth = screenSizes[0] - dimension10 * 2;
    }

    /**
     * initContent must fill contentList and bitmapList before addViews reads them.
     */
    public void setContent(String content) {
        this.content = content;
        initContent();
        addViews();
    }

    private void initContent() {

        // With null or empty content nothing is parsed, and addViews uses whatever the lists
        // already hold, which is nothing on a first call.
        if (content == null || content.length() < 1)
            return;

        // The lookaround groups make a match only the base64 payload, while textPattern matches
        // the whole tag. Both must recognise the same tags so the k-th text gap lines up with the
        // k-th image.
        imagePattern = Pattern.compile("((?<=<img src=\\\"data:image/(png|jpeg);base64,)[^\\\"><]+(?=\\\">))");// 图片内容
        textPattern = Pattern.compile("(<img src=\\\"data:image/(png|jpeg);base64,[^\\\"><]+\\\">)");             // 普通文本内容
        // For "A<img…>B<img…>" this gives ["A","B"], because split drops trailing empty pieces. If
        // the content starts with an image, the first piece is "".
        contentList = textPattern.split(content);
        Matcher matcher = imagePattern.matcher(content);
        Bitmap bitmap;
        if (matcher != null) {
            while (matcher.find()) {
                byte[] imageBytes = Base64.decode(matcher.group().getBytes(), Base64.DEFAULT);
                bitmap = Utils.getThumbBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length), THUMB_SIZE_LIMIT);
                bitmapList.add(bitmap);
            }
        }

        // 缓存图片，生成图库浏览用的地址
        final List<Bitmap> snapshot = new ArrayList<>(bitmapList);
        // A copy of the list is taken so the background task iterates a stable list. Its urls keep
        // bitmapList order, so an image's position is also its url index.
        ThreadHelper.runOnBackground(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> cached = new ArrayList<>();
                for (Bitmap bitmap : snapshot) {
                    String s = PicUtils.cacheBitmap(bitmap);
                    cached.add(s);
                }
                urls = cached;
            }
        });
    }

    /**
     * 把ContentList与bitmapList中的数据混排至布局中
     */
    private void addViews() {
        int textNumber = contentList != null ? contentList.length : 0;
        int bitmapNumber = bitmapList != null ? bitmapList.size() : 0;

        // For ["A","B"] and two bitmaps this adds A, image 0, B, image 1.
        for (int i = 0, j = 0; i < (textNumber > bitmapNumber ? textNumber : bitmapNumber); i++) {
            // j always equals i, so this check bounds the index of contentList[i].
            if (contentList != null && contentList.length > 0 && j < contentList.length) {
                String str = contentList[i];
                addTextView(str, i == 0);
            }
            if (bitmapList != null && bitmapList.size() > 0 && j < bitmapList.size()) {
                addImageView(bitmapList.get(i), i);
            }
            j++;
        }
    }

    private void addTextView(String content, boolean isFirstTxt) {
        // Empty pieces add no view, so when content starts with an image the "材料" prefix for the
        // first piece is not shown.
        if (content == null || content.length() < 1) {
        } else {
            TextView textView = new TextView(context);
            textView.setLayoutParams(new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
            textView.setTextColor(Color.parseColor("#666666"));
            textView.setTextSize(14);
            textView.setLineSpacing(3f, 1.0f);
            String c = isFirstTxt ? "<font color='#323232'>" + "材料 " + "</font>" + content : content;
            textView.setText(Html.fromHtml(c));
            // Activity.runOnUiThread runs at once when already on the UI thread; otherwise the add
            // is posted.
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    addView(textView);
                }
            });
        }
    }

    private void addImageView(final Bitmap bitmap, final int position) {
        // A null bitmap gets no view but keeps its index, so the positions of later images still
        // match urls.
        if (act == null || bitmap == null)
            return;
        ImageView imageView = new ImageView(context);

        int dimens[] = getImageViewDimension(bitmap.getWidth(), bitmap.getHeight());

        LayoutParams lp = new LayoutParams(dimens[0], dimens[1]);
        imageView.setLayoutParams(lp);

        imageView.setImageBitmap(bitmap);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> current = urls;
                // Taps that arrive before caching finishes are ignored.
                if (current == null || position >= current.size())
                    return;
                Intent intent = ImageGalleryCompat.newIntent(context, current, null, position);
                ImageGalleryCompat.toGalleryActivity((Activity)getContext(), imageView,
                        intent, position);
            }
        });
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addView(imageView);
            }
        });
    }

    private int[] getImageViewDimension(int imageWidth, int imageHeight) {
        int width = imageWidth;
        int height = imageHeight;

        // Images wider than half the maximum are widened to the full maximum. For example, with a
        // maximum of 1020px, a 600x400 image becomes 1020 wide and 1020*400/600 = 680 high.
        if (width > soloImageMaxWidth / 2) {
            width = soloImageMaxWidth;
        }
        height = width * height / imageWidth;

        // 图片过矮时，高度固定为36dp，宽度按比例缩放且不超过最大宽度的2/3
        if (imageHeight < 100) {
            height = (int) Utils.dip2px(context, 36);
            width = height * imageWidth / imageHeight;
            if ( width > soloImageMaxWidth*2/3 ) {
                width = soloImageMaxWidth*2/3;
            }
        }

        int[] dimens = new int[2];
        dimens[0] = width;
        dimens[1] = height;
        return dimens;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first, because the summed heights below read their measured sizes.
        this.measureChildren(widthMeasureSpec, heightMeasureSpec);

        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);//测量模式
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);//父容器传入的宽度
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);


        int sumHeight = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child == null) {
                break;
            }
            sumHeight += child.getMeasuredHeight();
            if (i > 0) {
                sumHeight += dimension10;
            }
        }
        // The width is always the spec size, whatever the mode. For example, children 100 and 200
        // high give a height of 100 + 10dp + 200.
        setMeasuredDimension(sizeWidth, sumHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int top = 0;
        int left = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child == null) {
                break;
            }
            int childWidth = child.getMeasuredWidth();//获取子控件的宽度
            int childHeight = child.getMeasuredHeight();//获取子控件的高度
            child.layout(left, top, left + childWidth, top + childHeight);
            // Advances by the same 10dp gap that onMeasure adds between children, so the laid-out
            // column fits the measured height.
            top += childHeight + dimension10;
        }
    }
}
