/*
 * Turns a string of HTML text with inline base64 PNG or JPEG img tags into a vertical stack of
 * TextViews and ImageViews. setContent first parses the string: one pattern splits out the text
 * between image tags, and the other pulls each base64 payload, which is decoded into the bitmaps
 * list. addContentViews then adds text piece i followed by bitmap i on the UI thread. onMeasure
 * sums the child heights with a margin between children, and onLayout stacks them from the
 * top-left using the same gaps.
 */
package com.zenvetia.staffapp.ui.course.exercise;

import android.app.Activity;
import android.content.Context;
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

import com.zenvetia.staffapp.ui.bbs.ImageHandleClick;
import com.zenvetia.staffapp.ui.gallery.ImageGalleryActivity;
import com.zenvetia.staffapp.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExerciseImageTextLayout extends ViewGroup {

    private String content;

    private Context context;
    private Activity activity;

//    文字大小
    private int textSize;

//    左右留出的边距
    private int sidePadding;

//    内容宽度
    private int contentWidth;
//    屏幕尺寸
    private int[] screenSize;

//    最大图片宽度
    private int maxImageWidth;
//    默认图片高度
    private int defaultImageHeight;

    private int margin;
    private int smallMargin;

    private Pattern imageDataPattern;
    private Pattern imageTagPattern;
    private String[] textParts;
    private List<Bitmap> bitmaps = new ArrayList<Bitmap>();

//    图片点击回调
    private ImageHandleClick imageHandleClick;

    public ExerciseImageTextLayout(Context context) {
        this(context, null);
    }

    public ExerciseImageTextLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExerciseImageTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The cast throws ClassCastException unless the view is built with an Activity context;
        // the activity is needed for runOnUiThread and for starting the gallery.
        activity = (Activity) context;
        initDimensions();
    }

    private void initDimensions() {

        screenSize = Utils.getScreenSize((Context) context);

        textSize = (int) Utils.dip2px(context, 14.0F);
        margin = (int) Utils.dip2px(context, 10.0F);
        smallMargin = (int) Utils.dip2px(context, 5.0F);
        sidePadding = (int) Utils.dip2px(context, 24.0F);
        contentWidth = screenSize[0] - sidePadding * 2;
        defaultImageHeight = (int) Utils.dip2px(context, 200.0F);
        // If margin converts to 30px on a 1080px-wide screen, maxImageWidth is 1080 - 60 = 1020.
        maxImageWidth = screenSize[0] - margin * 2;
    }

    public void setContent(String content) {
        this.content = content;

        parseContent();
        addContentViews();
    }

    private void parseContent() {
        // Null or empty content returns before textParts or bitmaps are touched, so their earlier
        // values remain when addContentViews runs next.
        if(content == null || content.length() < 1) {
            return;
        }

        // The lookbehind and lookahead keep only the base64 payload, without the tag prefix or the
        // closing quote and bracket.
        imageDataPattern = Pattern.compile("((?<=<img src=\\\"data:image/(png|jpeg);base64,)[^\\\"><]+(?=\\\">))");
        // This matches the whole tag so that splitting on it leaves only the text around images;
        // for example, text a, a tag, then text b splits into a and b. A string that starts with a
        // tag yields an empty first part.
        imageTagPattern = Pattern.compile("(<img src=\\\"data:image/(png|jpeg);base64,[^\\\"><]+\\\">)");

        textParts = imageTagPattern.split(this.content);
        bitmaps.clear();

        Matcher matcher = imageDataPattern.matcher(this.content);
        if(matcher != null) {
            while(matcher.find()) {
                byte[] imageBytes = Base64.decode(matcher.group().getBytes(), Base64.DEFAULT);
                // Undecodable bytes make decodeByteArray return null; addImageView later skips a
                // null bitmap.
                Bitmap bitmap = Utils.compressBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length), 500 * 1024);
                bitmaps.add(bitmap);
            }
        }
    }

    private void addContentViews() {

        int textLength = 0;
        int imageLength = 0;

        if(textParts != null) {
            textLength = textParts.length;
        }

        if(bitmaps != null) {
            imageLength = bitmaps.size();
        }

        // The loop runs to the longer of the two lists so that trailing text or images are not
        // dropped.
        int length = textLength > imageLength ? textLength : imageLength;

        int i = 0;
        int j = 0;
        while(i < length) {

            // i and j advance together, so the bounds check on j guards the index i. With two text
            // parts and one image, the order is text0, image0, text1.
            if(textParts != null && textParts.length > 0 && j < textParts.length) {
                // Only the first text part gets the title prefix; if that part is empty, the
                // prefix is skipped along with it.
                addTextView(textParts[i], i == 0);
            }

            if(bitmaps != null && bitmaps.size() > 0 && j < bitmaps.size()) {
                addImageView(bitmaps.get(i), i);
            }

            i++;
            j++;
        }
    }

    private void addTextView(final String text, boolean hasTitle) {
        if(text == null || text.length() < 1) {
            return;
        }
        final TextView textView = new TextView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(Color.parseColor("#666666"));
        textView.setTextSize(14);
        textView.setLineSpacing(3f, 1f);
        // The title label is wrapped in a darker font tag ahead of the grey body text, and
        // Html.fromHtml renders both.
        textView.setText(Html.fromHtml((hasTitle ? "<font color='#323232'>材料 </font>" : "") + text));
        // runOnUiThread runs at once on the UI thread and otherwise queues the work, so views keep
        // their call order either way.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addView(textView);
            }
        });
    }

    private void addImageView(Bitmap bitmap, final int index) {
        if(activity == null || bitmap == null) {
            return;
        }

        final ImageView imageView = new ImageView(context);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int[] size = computeImageSize(width, height);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(size[0], size[1]);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageBitmap(bitmap);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The gallery receives the whole bitmap list plus this image's position. The cast
                // holds because the field is always an ArrayList.
                activity.startActivity(ImageGalleryActivity.newIntent(context, (ArrayList<Bitmap>)bitmaps, index));
            }
        });
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addView(imageView);
            }
        });
    }

    private int[] computeImageSize(int width, int height) {
        int newWidth = width;
        int newHeight = height;

        // Images wider than half the maximum are stretched to the full maximum, while narrower
        // ones keep their natural width.
        if(width > this.maxImageWidth / 2) {
            newWidth = this.maxImageWidth;
        }

        // Integer math preserves the aspect ratio. With maxImageWidth 1020, a 600x400 bitmap
        // becomes 1020x680.
        newHeight = newWidth * height / width;

        // Short images get a fixed 36dp height with proportional width, capped at two thirds of
        // maxImageWidth (680 for 1020).
        if(height < 100) {
            newHeight = (int) Utils.dip2px(context, 36.0F);
            newWidth = newHeight * width / height;
            if(newWidth > this.maxImageWidth * 2 / 3) {
                newWidth = this.maxImageWidth * 2 / 3;
            }
        }

        return new int[] {newWidth, newHeight};
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // The width always takes the spec size, whatever the mode.
        int width = widthSpecSize;
        int height = 0;

        int childCount = getChildCount();
        for(int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if(childView == null) {
                break;
            }
            // Heights of three children of 50, 200 and 50 with a 30px margin sum to 50 + 200 + 50
            // + 2*30 = 360, with no gap before the first child.
            height += childView.getMeasuredHeight();

            if(i > 0) {
                height += margin;
            }
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int count = getChildCount();

        int x = 0;
        int y = 0;

        for(int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            if(childView == null) {
                break;
            }
            int width = childView.getMeasuredWidth();
            int height = childView.getMeasuredHeight();

            childView.layout(x, y, x + width, y + height);

            // Children are placed at the left edge, and each offset adds the same margin that
            // onMeasure counted, so the last child ends at the measured height.
            y += height + margin;
        }
    }

    public void setImageHandleClick(ImageHandleClick imageHandleClick) {
        this.imageHandleClick = imageHandleClick;
    }
}
