/*
 * Keeps an ordered list of organisation beans, root first, and redraws the whole text from that
 * list after each change. Every crumb becomes its own clickable span, joined by the separator. add
 * appends crumbs, update cuts the list back to a crumb matched by orgId, and removeLast pops one
 * while keeping at least one. Taps reach the listener only for crumbs before the last, and they
 * work only because every constructor installs LinkMovementMethod.
 */
package com.zenvetia.message.addressbook;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The path of organisations the address book has drilled into, shown as "A > B > C". Tapping an
 * earlier organisation drops the crumbs after it and reports it to the listener.
 */
public class CrumbView extends TextView {

    /**
     * The separator is three characters long, so each crumb's span starts three characters after
     * the previous one ends.
     */
    private static final String SEPARATOR = " > ";
    /**
     * Crumbs that can be tapped are drawn blue; the last crumb is grey and ignores taps.
     */
    private static final int COLOR_LINK = Color.parseColor("#1E82D2");
    private static final int COLOR_CURRENT = Color.parseColor("#999999");

    /**
     * List order is display order. Only non-null beans are ever added.
     */
    private final List<OrganizationTreeEntity.ResultMessageBean.OrgInfoBean> mCrumbs = new ArrayList<>();
    /**
     * Optional listener. Taps are dropped while it is null.
     */
    private OnSelectListener mListener;

    public CrumbView(Context context) {
        super(context);
        // A TextView delivers taps to ClickableSpan only when a LinkMovementMethod is set, so
        // every constructor sets one.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public CrumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public CrumbView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mListener = listener;
    }

    public void add(OrganizationTreeEntity.ResultMessageBean.OrgInfoBean org) {
        // A null bean is ignored and the view is not redrawn.
        if (org != null) {
            mCrumbs.add(org);
            render();
        }
    }

    public void add(List<OrganizationTreeEntity.ResultMessageBean.OrgInfoBean> orgs) {
        if (orgs != null) {
            // Null entries are skipped. The view is redrawn once, after the whole batch.
            for (OrganizationTreeEntity.ResultMessageBean.OrgInfoBean org : orgs) {
                if (org != null) {
                    mCrumbs.add(org);
                }
            }
            render();
        }
    }

    /**
     * The organisation just shown: the crumbs after it are dropped, so the last crumb is always the
     * organisation on screen.
     */
    public void update(OrganizationTreeEntity.ResultMessageBean.OrgInfoBean org) {
        if (org != null) {
            // A null bean skips the search but still redraws. Example with crumbs of ids [1, 2, 3]
            // and a bean with id 2: index 1 takes the new bean, so a changed name shows, and the
            // crumb with id 3 is dropped, leaving [1, 2]. An id that is not in the list leaves the
            // list as it was.
            for (int i = 0; i < mCrumbs.size(); i++) {
                if (mCrumbs.get(i).getOrgId() == org.getOrgId()) {
                    mCrumbs.set(i, org);
                    // Removing from the end keeps the earlier indexes valid while the list
                    // shrinks.
                    while (mCrumbs.size() > i + 1) {
                        mCrumbs.remove(mCrumbs.size() - 1);
                    }
                    break;
                }
            }
        }
        render();
    }

    /**
     * Removes the last crumb when there is one before it; first tells whether one was removed,
     * second is the organisation now last.
     */
    public Pair<Boolean, OrganizationTreeEntity.ResultMessageBean.OrgInfoBean> removeLast() {
        // The first crumb is never removed. For [A, B] this leaves [A] and returns (true, A). For
        // [A] alone it returns (false, null) with no redraw.
        if (mCrumbs.size() > 1) {
            mCrumbs.remove(mCrumbs.size() - 1);
            render();
            return new Pair<>(true, mCrumbs.get(mCrumbs.size() - 1));
        }
        return new Pair<>(false, null);
    }

    private void render() {
        // The text is rebuilt from scratch. For crumbs A, B and C the text is "A > B > C", with
        // spans over 0–1, 4–5 and 8–9.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < mCrumbs.size(); i++) {
            final OrganizationTreeEntity.ResultMessageBean.OrgInfoBean org = mCrumbs.get(i);
            if (i > 0) {
                builder.append(SEPARATOR);
            }
            int start = builder.length();
            // A null name appends nothing, which leaves a zero-length span that cannot be tapped.
            builder.append(org.getOrgName() == null ? "" : org.getOrgName());
            // The value is fixed when the span is built. It stays correct because every change to
            // the list rebuilds all spans.
            final boolean last = i == mCrumbs.size() - 1;
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // onClick only reports the bean. The crumbs change when a caller passes it to
                    // update.
                    if (!last && mListener != null) {
                        mListener.onSelectCrumbItem(org);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(last ? COLOR_CURRENT : COLOR_LINK);
                    // Links are coloured but not underlined.
                    ds.setUnderlineText(false);
                }
            }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(builder);
    }

    /**
     * Receives the bean of a crumb tapped before the last one.
     */
    public interface OnSelectListener {
        void onSelectCrumbItem(OrganizationTreeEntity.ResultMessageBean.OrgInfoBean orgInfo);
    }
}
