/*
 * Text view that shows a post and adds link spans of the kinds flagged in autolinkType. When the
 * post's weighted length passes maxWeiboLength, it cuts the text and appends a clickable ellipse.
 * Most setters that change rendering call setWeiboText, which rebuilds the shown text from the
 * stored original. Link clicks and ellipse clicks go to separate listeners. Each one sets a
 * one-shot flag, so onClick swallows the view click that the same tap produces. Touch dispatch
 * keeps a caret on the spannable text and clears a selected range when a press starts.
 */
package com.zenvetia.core.ui.customView.weiboview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenvetia.core.R;
import com.zenvetia.core.ui.emoji.SimpleCommonUtils;
import com.zenvetia.core.util.L;

/**
 * <p/>
 * WeiboTextView, 封装了微博全文处理 + 微博文本中url点击处理
 *
 *
 * 1, 处理全文/收起
 * 2, 处理分享出去中网址点击的问题
 */

public class WeiboTextView extends AppCompatTextView implements View.OnClickListener {
    private final static String TAG = "WeiboTextView";

    /**
     * Bit flags; they can be combined with OR and are tested with AND in setWeiboText.
     */
    public static final int AUTOLINK_WEB = 0x1;
    public static final int AUTOLINK_TOPIC = 0x1 << 1;
    public static final int AUTOLINK_AT = 0x1 << 2;
    public static final int AUTOLINK_EMOJI = 0x1 << 3;

    /**
     * 微博文本最大长度
     */
    private int maxWeiboLength = 140;
    /**
     * 是否折叠
     */
    private boolean foldable = true;

    /**
     * 微博收起后显示的str
     */
    private String weiboEllipse = "...全文";
    /**
     * 自动匹配url 类型
     */
    private int autolinkType = 0;

    /**
     * Color of the ellipse span; 0 means the paint's link color.
     */
    private int linkColor;
    /**
     * Color passed on for auto links; 0 means the default returned by getUrlColor.
     */
    private int urlColor;

    /**
     * The text as given, kept so that setters can rebuild the shown text from it.
     */
    private CharSequence weiboFullContent; // 微博原文
    private Spannable weiboShowContent; // 显示的内容(handle过的)

    /**
     * 当前微博内容长度: 可以根据此值判断是否显示全文
     */
    private int contentLength = 0;

    /**
     * 点击链接
     */
    private OnSpanClickListner onUrlClickListner;
    /**
     * 展开微博全文监听器
     */
    private OnSpanClickListner onUnfoldClickListner;


    /**
     * 微博是否全部显示
     */
    private boolean isFullContent = true;

    public WeiboTextView(Context context) {
        this(context, null);
    }

    public WeiboTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initAttrs runs before any text exists. Each setter it calls reaches setWeiboText with null,
     * which returns early, so nothing is rendered yet.
     */
    public WeiboTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Without attrs the field defaults stay as they are.
     */
    private void initAttrs(AttributeSet attrs) {
        if (attrs == null)
            return;
        TypedArray a = getResources().obtainAttributes(attrs,
                R.styleable.WeiboTextView);
        int maxLength = a.getInt(R.styleable.WeiboTextView_weibo_max_length, maxWeiboLength);
        setMaxWeiboLength(maxLength);
        // setFoldable only stores the flag and does not re-render.
        boolean foldable = a.getBoolean(R.styleable.WeiboTextView_weibo_foldable, true);
        setFoldable(foldable);
        String moreStr = a.getString(R.styleable.WeiboTextView_weibo_ellipse);
        moreStr = moreStr == null ? weiboEllipse : moreStr;
        setWeiboEllipse(moreStr);
        // 0 means the ellipse uses the theme link color.
        int linkColor = a.getColor(R.styleable.WeiboTextView_weibo_linkcolor, 0);
        setLinkColor(linkColor);
        int autoLinkType = a.getInt(R.styleable.WeiboTextView_weibo_autolink, 0);
        setAutolinkType(autoLinkType);
        // The TypedArray must be recycled after its values are read.
        a.recycle();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        int beginSelection = this.getSelectionStart();
        int endSelection = this.getSelectionEnd();

        L.d(TAG, "startSelection: " + beginSelection + "endSelection: " + endSelection);


        // With no selection, a caret is put at the end. The cast holds because LinkMovementMethod
        // makes the view keep its text as Spannable.
        if (beginSelection < 0 || endSelection < 0) {
            L.d(TAG, "setSelection: " + getText().length());
            Selection.setSelection((Spannable) this.getText(), getText().length());
        } else {
            // 按下时若存在选中区域, 重新设置文本以清除选中
            if(beginSelection != endSelection && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                CharSequence ret = this.getText();
                L.d(TAG, "text: " + ret);

                // Setting the text back after clearing it drops the selected range before the
                // press is handled.
                this.setText(null);
                this.setText(ret);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 设置微博原文最大长度,默认140,设置后会根据现在的文本重新刷新文本.
     * 同时请考虑是否运行折叠
     *
     * @param mMaxWeiboLength length
     */
    public void setMaxWeiboLength(int mMaxWeiboLength) {
        // Re-renders right away; a value of 0 turns folding off in setWeiboText.
        this.maxWeiboLength = mMaxWeiboLength;
        this.setWeiboText(this.weiboFullContent);
    }

    /**
     * 获取字数限制, @see setMaxWeiboLength
     *
     * @return len
     */
    public int getMaxWeiboLength() {
        return maxWeiboLength;
    }

    /**
     * 设置是否折叠, 默认true
     *
     * @param foldable foldable/unfoldable
     */
    public void setFoldable(boolean foldable) {
        this.foldable = foldable;
    }

    /**
     * @return boolean
     */
    public boolean getFoldable() {
        return foldable;
    }

    /**
     * set文末微博收起的内容(span长度为ellipse的内容), 需要配合setMaxWeiboLength
     * 默认"...全文", 设置后会重写显示的内容
     *
     * @param str String
     */
    public void setWeiboEllipse(String str) {
        this.weiboEllipse = str;
        this.setWeiboText(weiboFullContent);
    }

    /**
     * @return str
     */
    public String getWeiboEllipse() {
        return this.weiboEllipse;
    }

    /**
     * 设置自动连接类型, 设置后会重写显示的内容
     *
     * @param aType AUTOLINK_WEB, AUTOLINK_TOPIC, AUTOLINK_AT, AUTOLINK_EMOJI 的组合
     */
    public void setAutolinkType(int aType) {
        this.autolinkType = aType;
        this.setWeiboText(weiboFullContent);
    }

    /**
     * 设置link color, 用于展开全文的文字, 为0时使用默认的link color
     *
     * @param color 颜色值
     */
    public void setLinkColor(int color) {
        L.d(TAG, "setLinkColor:" + color);
        this.linkColor = color;
        this.setWeiboText(this.weiboFullContent);
    }

    /**
     * @return linkColor or 0(未设置的话)
     */
    public int getLinkColor() {
        return this.linkColor;
    }

    /**
     * 设置链接颜色, 默认为蓝色: #4a90e2
     *
     * @param color 颜色值
     */
    public void setUrlColor(int color) {
        // Does not re-render; the color takes effect on the next setWeiboText.
        this.urlColor = color;
    }

    public int getUrlColor() {
        // 0 counts as unset and maps to the default blue.
        if (this.urlColor == 0) {
            return Color.parseColor("#4a90e2");
        } else {
            return this.urlColor;
        }
    }

    /**
     * 获取微博原文
     *
     * @return CharSequence
     */
    public CharSequence getWeiboFullContent() {
        return this.weiboFullContent;
    }

    /**
     * @return CharSequence
     */
    public CharSequence getWeiboShowContent() {
        return this.weiboShowContent;
    }

    public int getContentLength() {
        return this.contentLength;
    }

    /**
     * 设置微博文本内容(需要设置link color, autoLink)
     */
    public void setWeiboText(CharSequence weiboContent) {
        // A null text is ignored, and the previous content stays shown.
        if (weiboContent == null) {
            return;
        }
        this.weiboFullContent = weiboContent;

        // 微博原文要split出来的
        this.weiboShowContent = SpannableStringBuilder.valueOf(this.weiboFullContent);
        // Link spans are built according to autolinkType, colored with getUrlColor, and given the
        // wrapper listener below.
        this.weiboShowContent = WeiboLinkify.addWeiboLinks(
                SpannableStringBuilder.valueOf(this.weiboFullContent), autolinkType,
                new OnSpanClickListner() {
                    @Override
                    public void action(WeiboLinkSpec spec) {
                        if (onUrlClickListner != null) {
                            // Sets the flag before forwarding, so onClick swallows the view's own
                            // click from this tap. Without a url listener the flag is not set and
                            // nothing is forwarded.
                            preventNextClick();
                            onUrlClickListner.action(spec);
                            // mark dirty
                            ViewCompat.postInvalidateOnAnimation(WeiboTextView.this);
                        }
                    }
                }, getUrlColor());

        // Wrapper for the ellipse span; it uses the same one-shot flag as link clicks.
        OnSpanClickListner handleListner = new OnSpanClickListner() {
            @Override
            public void action(WeiboLinkSpec spec) {
                if (onUnfoldClickListner != null) {
                    preventNextClick();
                    onUnfoldClickListner.action(spec);
                    ViewCompat.postInvalidateOnAnimation(WeiboTextView.this);
                }
            }
        };

        // Folding needs foldable on and a non-zero limit. With the default 140, 300 ASCII chars
        // weigh 150. The ellipse "...全文" weighs 1.5 + 2 = 3.5, rounded to 4. The text is cut to
        // 136 units, which is 272 chars, and the ellipse is appended.
        if (foldable != false && maxWeiboLength != 0
                && (contentLength = WeiboTextUtils.getWeiboContentLength(this.weiboShowContent)) > maxWeiboLength) {
            // Nothing here sets it back to true.
            isFullContent = false;
            weiboShowContent = WeiboTextUtils.getMaxLengthContentWithPostfix(
                    this.weiboShowContent, maxWeiboLength, weiboEllipse,
                    linkColor, handleListner);
        }

        // 需要emoji support
        if ((autolinkType & AUTOLINK_EMOJI) > 0) {
            this.weiboShowContent = SimpleCommonUtils.getEmojiSpannable(this, this.weiboShowContent);
        }

        // super.setText is used so that the stored original is not replaced by the processed text.
        super.setText(this.weiboShowContent);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 点击链接相应方法
     *
     * @param lsn 点击监听器
     */
    public void setOnUrlClickListner(OnSpanClickListner lsn) {
        this.onUrlClickListner = lsn;
    }

    /**
     * 设置"点击全文"等操作，defaul: 展开
     *
     * @param lsn 点击监听器
     */
    public void setOnUnfoldClickListner(OnSpanClickListner lsn) {
        this.onUnfoldClickListner = lsn;
    }

    /**
     * 防止下一次点击链接之后触发点击事件
     */
    private boolean preventClick;

    public void preventNextClick() {
        preventClick = true;
    }

    /**
     * 我需要接管点击事件, 即需要自己处理点击url的时候触发onClick或者其它的东西
     */
    private View.OnClickListener clickListener;

    /**
     * The real listener is stored, and the view registers itself instead, so every click passes
     * through onClick and the flag.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
        super.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Consumes the flag, so exactly one view click is skipped per span click.
        if (preventClick) {
            preventClick = false;
        } else if (clickListener != null) {
            clickListener.onClick(v);
        }
    }


}
