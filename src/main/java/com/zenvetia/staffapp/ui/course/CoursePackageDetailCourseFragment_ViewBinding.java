/*
 * Connects the fragment's annotated fields and click handlers to the views of an inflated layout,
 * and undoes this in unbind. The constructor looks up each view by id. It keeps the three
 * clickable views so unbind can detach their listeners.
 */
package com.zenvetia.staffapp.ui.course;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

public class CoursePackageDetailCourseFragment_ViewBinding<T extends CoursePackageDetailCourseFragment> implements Unbinder {
  protected T target;

  private View viewEtSearch;

  private View viewIvDelete;

  private View viewTvCancel;

  /**
   * Every lookup is required, so a layout missing any of the six ids fails here with an exception
   * that names the field. Clicks on the search field, the delete icon and the cancel text reach
   * showCancel, delete and cancel through debouncing listeners.
   */
  public CoursePackageDetailCourseFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.expListView = Utils.findRequiredViewAsType(source, R.id.exp_list_view, "field 'expListView'", ExpandableListView.class);
    view = Utils.findRequiredView(source, R.id.et_search, "field 'et_search' and method 'showCancel'");
    target.et_search = Utils.castView(view, R.id.et_search, "field 'et_search'", EditText.class);
    viewEtSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'iv_delete' and method 'delete'");
    target.iv_delete = Utils.castView(view, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
    viewIvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'cancel'");
    target.tv_cancel = Utils.castView(view, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    target.nodata = Utils.findRequiredView(source, R.id.nodata, "field 'nodata'");
    target.tv_remind = Utils.findRequiredViewAsType(source, R.id.tv_remind, "field 'tv_remind'", TextView.class);
  }

  /**
   * Nulls the fragment's view fields and detaches the three click listeners. target is cleared
   * last, so a second call throws IllegalStateException.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.expListView = null;
    target.et_search = null;
    target.iv_delete = null;
    target.tv_cancel = null;
    target.nodata = null;
    target.tv_remind = null;

    viewEtSearch.setOnClickListener(null);
    viewEtSearch = null;
    viewIvDelete.setOnClickListener(null);
    viewIvDelete = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;

    this.target = null;
  }
}
