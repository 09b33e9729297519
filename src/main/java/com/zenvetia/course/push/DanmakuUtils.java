/*
 * Keeps one shared bullet-comment setup for the live screens: getInstance lazily creates a single
 * instance, initDanmaku builds the DanmakuContext and prepares the view with a parser that
 * supplies no comments, and buildBaseDanmaku then creates each live comment from that context.
 * release clears the context and the instance, so the next getInstance starts afresh with the
 * colour cycle back at green.
 */
package com.zenvetia.course.push;

import android.graphics.Color;
import android.widget.TextView;

import com.zenvetia.core.ui.emoji.SimpleCommonUtils;

import java.util.HashMap;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * The bullet comments of the live screens: sets a DanmakuView up (3 scrolling lines, no overlap)
 * and builds comments with emoji, coloured in turn.
 */
public class DanmakuUtils {

    /**
     * Ten colours used in turn by nextColor, one per built comment.
     */
    private static final int[] COLORS = {Color.parseColor("#00FF00"), Color.parseColor("#FF0000"),
            Color.parseColor("#0000FF"), Color.parseColor("#00FFFF"), Color.parseColor("#FF00FF"),
            Color.parseColor("#FFFF00"), Color.parseColor("#FF1493"), Color.parseColor("#551A8B"),
            Color.parseColor("#FFFFFF"), Color.parseColor("#000000")};

    private static DanmakuUtils instance;

    private DanmakuContext mContext;
    private int colorIndex;

    /**
     * The parser returns an empty Danmakus, so the view starts with no comments and every comment
     * comes in live through buildBaseDanmaku.
     */
    private final BaseDanmakuParser mParser = new BaseDanmakuParser() {
        @Override
        protected Danmakus parse() {
            return new Danmakus();
        }
    };

    public static synchronized DanmakuUtils getInstance() {
        if (instance == null) {
            instance = new DanmakuUtils();
        }
        return instance;
    }

    public void initDanmaku(final DanmakuView danmakuView) {
        // Only right-to-left scrolling comments are limited, to at most 3 lines at once.
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 3);
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        // A true entry turns overlap prevention on for scrolling and top-fixed comments.
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);
        mContext = DanmakuContext.create();
        mContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3.0F).setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.2f).setScaleTextSize(1.2f)
                .setCacheStuffer(new SpannedCacheStuffer(), null)
                .setMaximumLines(maxLinesPair).preventOverlapping(overlappingEnablePair)
                .setDanmakuMargin(40);
        if (danmakuView != null) {
            // The callback is set before prepare so that prepared can start the view once it is
            // ready.
            danmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void prepared() {
                    danmakuView.start();
                }

                @Override
                public void updateTimer(DanmakuTimer timer) {
                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {
                }

                @Override
                public void drawingFinished() {
                }
            });
            danmakuView.prepare(mParser, mContext);
            danmakuView.enableDanmakuDrawingCache(true);
        }
    }

    /** A scrolling comment of text (emoji shown in textView's size) appearing at time. */
    public BaseDanmaku buildBaseDanmaku(long time, String text, TextView textView) {
        // Needs initDanmaku first: mContext is null before it and after release.
        BaseDanmaku danmaku = mContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL, mContext);
        danmaku.text = SimpleCommonUtils.getEmojiSpannable(textView, text);
        danmaku.padding = 5;
        danmaku.priority = 1;
        danmaku.isLive = true;
        danmaku.setTime(time);
        // Size follows screen density: at density 2 it is (2 − 0.6) × 20 = 28, and at density 3 it
        // is 48.
        danmaku.textSize = (mParser.getDisplayer().getDensity() - 0.6F) * 20;
        danmaku.textColor = nextColor();
        danmaku.textShadowColor = 0;
        return danmaku;
    }

    private int nextColor() {
        // The wrap is checked before reading, so after the tenth call (black, index 9) the next
        // call restarts at green.
        if (colorIndex >= COLORS.length) {
            colorIndex = 0;
        }
        return COLORS[colorIndex++];
    }

    public void release() {
        mContext = null;
        instance = null;
    }
}
