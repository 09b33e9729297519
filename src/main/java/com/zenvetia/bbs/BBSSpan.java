/*
 * Draws small rounded-rectangle badges with centred white text into bitmaps, wraps each bitmap as
 * an image span, and appends the badge to the end of a TextView's text. Each get method builds its
 * span once and keeps it in a static field, so later calls return that same instance whatever
 * Context they pass. Each append method reads the view's current text, appends a short tag string,
 * covers those new characters with the matching span and sets the result back on the view. The
 * three get/append pairs differ only in sizes, fill colour, font size and drawn label.
 */
package com.zenvetia.bbs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.zenvetia.bbs.floor.CenterAlignImageSpan;
import com.zenvetia.core.util.Utils;

public class BBSSpan {

    /**
     * Cached spans, each null until its get method first runs; being static, one instance is
     * shared by every TextView that shows that badge.
     */
    private static ImageSpan masterSpan;

    private static ImageSpan essenceSpan;

    private static ImageSpan globalSpan;

    /**
     * Builds the host badge lazily: a filled rounded rectangle inset by contentPadding on left and
     * right, with the label centred in it. Sizes come from dip2px with the Context of the first
     * call and are never recomputed afterwards.
     */
    public static ImageSpan getHostSpan(Context context) {
        if (masterSpan != null) {
            return masterSpan;
        }

        int contentWidth = (int) Utils.dip2px(context, 30.0F);
        int contentHeight = (int) Utils.dip2px(context, 14.0F);
        int cornerRadius = (int) Utils.dip2px(context, 5.0F);
        int contentPadding = (int) Utils.dip2px(context, 5.0F);

        // The bitmap is wider than the filled area by contentPadding on each side, leaving
        // transparent margins so the badge does not touch neighbouring text; e.g. if dip2px gave
        // 60 for the width and 10 for the padding, the bitmap is 80 pixels wide and the rectangle
        // spans x 10 to 70.
        Bitmap bitmap = Bitmap.createBitmap(contentWidth + 2 * contentPadding,
                contentHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);

        Paint backgoundPaint = new Paint();
        backgoundPaint.setAntiAlias(true);
        backgoundPaint.setDither(false);
        backgoundPaint.setColor(Color.parseColor("#e26666"));
        canvas.drawRoundRect(new RectF(contentPadding, 0, contentPadding + contentWidth, contentHeight),
                cornerRadius, cornerRadius, backgoundPaint);

        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(false);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(Utils.dip2px(context, 11.0F));
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // FontMetrics top is negative and bottom positive relative to the baseline, so subtracting
        // both from the height and halving centres the glyph box vertically; e.g. height 14 with
        // top -12 and bottom 3 gives (14 - 3 + 12) / 2 = 11.5, truncated to baseline 11.
        int textStart = (int) ((contentHeight - fontMetrics.bottom - fontMetrics.top) / 2);
        // With Align.CENTER the x passed is the horizontal centre of the text, here the middle of
        // the filled rectangle rather than of the whole bitmap.
        canvas.drawText("楼主",
                contentPadding + contentWidth / 2, textStart, textPaint);

        Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        // Bounds match the bitmap size exactly, so the span reserves the full width including both
        // transparent margins.
        drawable.setBounds(0, 0, contentWidth + 2 * contentPadding, contentHeight);
        masterSpan = new CenterAlignImageSpan(drawable);
        return masterSpan;
    }

    /**
     * Does nothing for a null view. originLen is read before appending so the span starts exactly
     * at the first tag character, and those characters are then drawn as the badge image instead
     * of as text. Each call adds another badge.
     */
    public static void appendHostSpan(TextView contentView) {
        if (contentView == null) {
            return;
        }
        int originLen = contentView.length();
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(contentView.getText());
        String tag = "楼主";
        spanBuilder.append(tag);
        // SPAN_INCLUSIVE_EXCLUSIVE means text later inserted at the start of the tag would fall
        // inside the span, while text appended after it stays outside.
        spanBuilder.setSpan(getHostSpan(contentView.getContext()),
                originLen, spanBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        contentView.setText(spanBuilder);
    }

    /**
     * Same construction as the host badge but with a square filled area, a smaller corner radius,
     * a larger font and a single drawn character; its paints do not enable anti-aliasing.
     */
    private static ImageSpan getEssenceSpan(Context context) {
        if (essenceSpan != null) {
            return essenceSpan;
        }

        int contentWidth = (int) Utils.dip2px(context, 17.0F);
        int contentHeight = (int) Utils.dip2px(context, 17.0F);
        int cornerRadius = (int) Utils.dip2px(context, 2.0F);
        int contentPadding = (int) Utils.dip2px(context, 5.0F);

        Bitmap bitmap = Bitmap.createBitmap(contentWidth + 2 * contentPadding,
                contentHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);

        Paint backgoundPaint = new Paint();
        backgoundPaint.setColor(Color.parseColor("#6bbfff"));
        canvas.drawRoundRect(new RectF(contentPadding, 0, contentPadding + contentWidth, contentHeight),
                cornerRadius, cornerRadius, backgoundPaint);

        Paint textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(Utils.dip2px(context, 12.0F));
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        int textStart = (int) ((contentHeight - fontMetrics.bottom - fontMetrics.top) / 2);
        canvas.drawText("精",
                contentPadding + contentWidth / 2, textStart, textPaint);

        Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        drawable.setBounds(0, 0, contentWidth + 2 * contentPadding, contentHeight);
        essenceSpan = new CenterAlignImageSpan(drawable);
        return essenceSpan;
    }

    /**
     * Appends a two-character tag but covers both characters with one image span, so only the
     * single-character essence badge is drawn in their place.
     */
    public static void appenSpecialSpan(TextView contentView) {
        if (contentView == null) {
            return;
        }
        int originLen = contentView.getText().length();
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(contentView.getText());
        String tag = "精品";
        spanBuilder.append(tag);
        spanBuilder.setSpan(getEssenceSpan(contentView.getContext()),
                originLen, spanBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        contentView.setText(spanBuilder);
    }

    /**
     * Same construction as the essence badge, with the filled area widened from 17 to 35 in dip
     * terms to fit its two-character label.
     */
    public static ImageSpan getGlobalSpan(Context context) {
        if (globalSpan != null) {
            return globalSpan;
        }

        int contentWidth = (int) Utils.dip2px(context, 35.0F);
        int contentHeight = (int) Utils.dip2px(context, 17.0F);
        int cornerRadius = (int) Utils.dip2px(context, 2.0F);
        int contentPadding = (int) Utils.dip2px(context, 5.0F);

        Bitmap bitmap = Bitmap.createBitmap(contentWidth + 2 * contentPadding,
                contentHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);

        Paint backgoundPaint = new Paint();
        backgoundPaint.setColor(Color.parseColor("#ffa748"));
        canvas.drawRoundRect(new RectF(contentPadding, 0, contentPadding + contentWidth, contentHeight),
                cornerRadius, cornerRadius, backgoundPaint);

        Paint textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(Utils.dip2px(context, 12.0F));
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        int textStart = (int) ((contentHeight - fontMetrics.bottom - fontMetrics.top) / 2);
        canvas.drawText("全局",
                contentPadding + contentWidth / 2, textStart, textPaint);

        Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        drawable.setBounds(0, 0, contentWidth + 2 * contentPadding, contentHeight);
        globalSpan = new CenterAlignImageSpan(drawable);
        return globalSpan;
    }

    /**
     * Like appenSpecialSpan but with the global badge; getGlobalSpan is public, so callers can
     * also place this span themselves.
     */
    public static void appenOverallSpan(TextView contentView) {
        if (contentView == null) {
            return;
        }
        int originLen = contentView.getText().length();
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(contentView.getText());
        String tag = "全局";
        spanBuilder.append(tag);
        spanBuilder.setSpan(getGlobalSpan(contentView.getContext()),
                originLen, spanBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        contentView.setText(spanBuilder);
    }
}
