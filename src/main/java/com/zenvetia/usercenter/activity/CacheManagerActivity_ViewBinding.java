/*
 * Connects CacheManagerActivity's annotated fields to views found by id and routes clicks on the
 * five clean rows to its onViewClicked. The constructor looks up each view under a root, checks
 * its type, and assigns it straight into the activity's fields. For the clickable rows it also
 * keeps the view so that unbind can remove the listener later. unbind nulls every field the
 * constructor assigned and detaches those listeners, and it may run only once per binding.
 */
package com.zenvetia.usercenter.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.ui.HorizontalPercentView;

public class CacheManagerActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target means the bindings were already released.
   */
  private CacheManagerActivity target;

  /**
   * Held only so unbind can detach this row's click listener.
   */
  private View viewCleanCache;

  private View viewCleanImCache;

  private View viewCleanPostCache;

  private View viewCleanRecordCache;

  private View viewCleanCourseCache;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's hierarchy can
   * be found.
   */
  @UiThread
  public CacheManagerActivity_ViewBinding(CacheManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CacheManagerActivity_ViewBinding(final CacheManagerActivity target, View source) {
    this.target = target;

    // Reused for each clickable row, so a single lookup serves both the field cast and the
    // listener.
    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.horizontalPercentView = Utils.findRequiredViewAsType(source, R.id.horizontalPercentView, "field 'horizontalPercentView'", HorizontalPercentView.class);
    target.tvTotalTitle = Utils.findRequiredViewAsType(source, R.id.tvTotalTitle, "field 'tvTotalTitle'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'tvTotal'", TextView.class);
    target.tvTotalContent = Utils.findRequiredViewAsType(source, R.id.tvTotalContent, "field 'tvTotalContent'", TextView.class);
    target.tvCache = Utils.findRequiredViewAsType(source, R.id.tvCache, "field 'tvCache'", TextView.class);
    // The lookup message names both the field and onViewClicked, since this view serves both.
    view = Utils.findRequiredView(source, R.id.tvCleanCache, "field 'tvCleanCache' and method 'onViewClicked'");
    target.tvCleanCache = Utils.castView(view, R.id.tvCleanCache, "field 'tvCleanCache'", TextView.class);
    viewCleanCache = view;
    // A debouncing listener ignores rapid repeat clicks, so one tap leads to one confirmation
    // dialog or one navigation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // v is the clicked row itself, so onViewClicked can branch on its id.
        target.onViewClicked(v);
      }
    });
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tvCacheSize, "field 'tvCacheSize'", TextView.class);
    target.tvCacheDesc = Utils.findRequiredViewAsType(source, R.id.tvCacheDesc, "field 'tvCacheDesc'", TextView.class);
    target.tvImCache = Utils.findRequiredViewAsType(source, R.id.tvImCache, "field 'tvImCache'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvCleanImCache, "field 'tvCleanImCache' and method 'onViewClicked'");
    target.tvCleanImCache = Utils.castView(view, R.id.tvCleanImCache, "field 'tvCleanImCache'", TextView.class);
    viewCleanImCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvImCacheSize = Utils.findRequiredViewAsType(source, R.id.tvImCacheSize, "field 'tvImCacheSize'", TextView.class);
    target.tvPostCache = Utils.findRequiredViewAsType(source, R.id.tvPostCache, "field 'tvPostCache'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvCleanPostCache, "field 'tvCleanPostCache' and method 'onViewClicked'");
    target.tvCleanPostCache = Utils.castView(view, R.id.tvCleanPostCache, "field 'tvCleanPostCache'", TextView.class);
    viewCleanPostCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvPostCacheSize = Utils.findRequiredViewAsType(source, R.id.tvPostCacheSize, "field 'tvPostCacheSize'", TextView.class);
    target.tvRecordCache = Utils.findRequiredViewAsType(source, R.id.tvRecordCache, "field 'tvRecordCache'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvCleanRecordCache, "field 'tvCleanRecordCache' and method 'onViewClicked'");
    target.tvCleanRecordCache = Utils.castView(view, R.id.tvCleanRecordCache, "field 'tvCleanRecordCache'", TextView.class);
    viewCleanRecordCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvRecordCacheSize = Utils.findRequiredViewAsType(source, R.id.tvRecordCacheSize, "field 'tvRecordCacheSize'", TextView.class);
    target.tvCourseCache = Utils.findRequiredViewAsType(source, R.id.tvCourseCache, "field 'tvCourseCache'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvCleanCourseCache, "field 'tvCleanCourseCache' and method 'onViewClicked'");
    target.tvCleanCourseCache = Utils.castView(view, R.id.tvCleanCourseCache, "field 'tvCleanCourseCache'", TextView.class);
    viewCleanCourseCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCourseCacheSize = Utils.findRequiredViewAsType(source, R.id.tvCourseCacheSize, "field 'tvCourseCacheSize'", TextView.class);
  }

  /**
   * Subclasses that override unbind must call this one so the fields below are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    CacheManagerActivity target = this.target;
    // A second unbind call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every view field assigned in the constructor is set back to null, so the activity no longer
    // refers to those views.
    target.horizontalPercentView = null;
    target.tvTotalTitle = null;
    target.tvTotal = null;
    target.tvTotalContent = null;
    target.tvCache = null;
    target.tvCleanCache = null;
    target.tvCacheSize = null;
    target.tvCacheDesc = null;
    target.tvImCache = null;
    target.tvCleanImCache = null;
    target.tvImCacheSize = null;
    target.tvPostCache = null;
    target.tvCleanPostCache = null;
    target.tvPostCacheSize = null;
    target.tvRecordCache = null;
    target.tvCleanRecordCache = null;
    target.tvRecordCacheSize = null;
    target.tvCourseCache = null;
    target.tvCleanCourseCache = null;
    target.tvCourseCacheSize = null;

    // Listeners are removed before the views are dropped, because each listener holds the target
    // and would otherwise keep the activity reachable through its view.
    viewCleanCache.setOnClickListener(null);
    viewCleanCache = null;
    viewCleanImCache.setOnClickListener(null);
    viewCleanImCache = null;
    viewCleanPostCache.setOnClickListener(null);
    viewCleanPostCache = null;
    viewCleanRecordCache.setOnClickListener(null);
    viewCleanRecordCache = null;
    viewCleanCourseCache.setOnClickListener(null);
    viewCleanCourseCache = null;
  }
}
