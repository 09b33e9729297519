/*
 * Looks up the four row views of a recommend-detail list item by resource id and stores them in
 * the given ViewHolder's fields, failing if any is absent or of the wrong type. unbind nulls those
 * fields and the target so the views can be released.
 */
package com.zenvetia.course.ui.vip;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.course.R;

public class CourseRecommendDetailAdapter$ViewHolder_ViewBinding<T extends CourseRecommendDetailAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public CourseRecommendDetailAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.courseIcon, "field 'image'", SimpleDraweeView.class);
    target.promotion = Utils.findRequiredViewAsType(source, R.id.promotion, "field 'promotion'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.course_title, "field 'title'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.course_price, "field 'price'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbind works once: a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.image = null;
    target.promotion = null;
    target.title = null;
    target.price = null;

    this.target = null;
  }
}
