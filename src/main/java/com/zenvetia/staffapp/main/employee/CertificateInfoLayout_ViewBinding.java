/*
 * ButterKnife binder for CertificateInfoLayout: the constructor finds each annotated view in the
 * source view, assigns it to the target's fields and routes clicks on the time row to
 * onViewClicked. unbind reverses this by clearing those fields and the click listener.
 */
package com.zenvetia.staffapp.main.employee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.main.R;

public class CertificateInfoLayout_ViewBinding implements Unbinder {
  private CertificateInfoLayout target;

  /**
   * Kept so unbind can detach the click listener set on the time row.
   */
  private View view7f0c01bd;

  @UiThread
  public CertificateInfoLayout_ViewBinding(CertificateInfoLayout target) {
    this(target, target);
  }

  @UiThread
  public CertificateInfoLayout_ViewBinding(final CertificateInfoLayout target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the view is missing or of another type; the quoted text
    // names the field in that error.
    target.tvCertificateName = Utils.findRequiredViewAsType(source, R.id.certificate_name_tv, "field 'tvCertificateName'", EditText.class);
    target.tvAcquisitionName = Utils.findRequiredViewAsType(source, R.id.acquisition_time_tv, "field 'tvAcquisitionName'", TextView.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.add_certificate_tv, "field 'tvAdd'", TextView.class);
    target.tvRemove = Utils.findRequiredViewAsType(source, R.id.certificate_operation_tv, "field 'tvRemove'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_time, "method 'onViewClicked'");
    view7f0c01bd = view;
    // DebouncingOnClickListener ignores repeat clicks arriving before the first one has been
    // handled, so quick double taps open one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CertificateInfoLayout target = this.target;
    // target is nulled on the first unbind, so a second call throws here instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCertificateName = null;
    target.tvAcquisitionName = null;
    target.tvAdd = null;
    target.tvRemove = null;

    view7f0c01bd.setOnClickListener(null);
    view7f0c01bd = null;
  }
}
