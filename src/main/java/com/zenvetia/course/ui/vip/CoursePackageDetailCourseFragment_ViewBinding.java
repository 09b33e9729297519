/*
 * Binds the fragment's annotated view fields to views found by id in the inflated layout, and
 * wires the search box, delete icon and cancel button to showCancel, delete and cancel. The
 * findRequired calls throw if a view id is missing from the layout. unbind reverses everything and
 * may run only once.
 */
package com.zenvetia.course.ui.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.course.R;

/**
 * 课程包 详情页 课程部分 UI 绑定
 */
public class CoursePackageDetailCourseFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind sees null and throws.
   */
  private CoursePackageDetailCourseFragment target;

  /**
   * The clicked views are kept so unbind can remove their listeners.
   */
  private View viewSearchText;
  private View viewSearchDelete;
  private View viewSearchCancel;

  @UiThread
  public CoursePackageDetailCourseFragment_ViewBinding(final CoursePackageDetailCourseFragment target,
                                                       View source) {
    this.target = target;

    View view;
    target.expListView = Utils.findRequiredViewAsType(source, R.id.course_detail_explistview, "field 'expListView'", ExpandableListView.class);
    view = Utils.findRequiredView(source, R.id.course_detail_search_text, "field 'et_search' and method 'showCancel'");
    target.et_search = Utils.castView(view, R.id.course_detail_search_text, "field 'et_search'", EditText.class);
    viewSearchText = view;
    // ButterKnife's DebouncingOnClickListener filters out rapid repeated clicks before calling
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.course_detail_search_delete, "field 'iv_delete' and method 'delete'");
    target.iv_delete = Utils.castView(view, R.id.course_detail_search_delete, "field 'iv_delete'", ImageView.class);
    viewSearchDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.delete();
      }
    });
    view = Utils.findRequiredView(source, R.id.course_detail_search_cancel, "field 'tv_cancel' and method 'cancel'");
    target.tv_cancel = Utils.castView(view, R.id.course_detail_search_cancel, "field 'tv_cancel'", TextView.class);
    viewSearchCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
    target.nodata = Utils.findRequiredView(source, R.id.course_detail_notdata, "field 'nodata'");
    target.tv_remind = Utils.findRequiredViewAsType(source, R.id.course_detail_tv_remind, "field 'tv_remind'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoursePackageDetailCourseFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding views of a destroyed layout.
    target.expListView = null;
    target.et_search = null;
    target.iv_delete = null;
    target.tv_cancel = null;
    target.nodata = null;
    target.tv_remind = null;

    // Listeners are removed so the views no longer reference the fragment through them.
    viewSearchText.setOnClickListener(null);
    viewSearchText = null;
    viewSearchDelete.setOnClickListener(null);
    viewSearchDelete = null;
    viewSearchCancel.setOnClickListener(null);
    viewSearchCancel = null;
  }
}
