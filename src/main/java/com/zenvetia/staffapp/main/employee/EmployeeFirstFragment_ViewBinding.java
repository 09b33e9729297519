/*
 * Looks up each view the employee entry form needs in the inflated layout and stores it into a
 * field of the fragment. It then attaches one debounced click listener per tappable row or button,
 * and each listener passes the tapped view to the fragment's single onViewClicked handler, which
 * must tell the taps apart by id. The constructor must run after the layout is inflated and before
 * the fragment reads its fields. unbind undoes both the fields and the listeners, and may run only
 * once. Between those two calls the binding holds the fragment and each clickable view, and each
 * of those views holds the fragment through its listener.
 */
package com.zenvetia.staffapp.main.employee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.main.R;

/**
 * Binds fragment_employee1_layout to EmployeeFirstFragment; every clickable row goes to
 * onViewClicked.
 */
public class EmployeeFirstFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment. unbind sets it to null, and a null here is how a second unbind is
   * detected.
   */
  private EmployeeFirstFragment target;

  /**
   * The seventeen clickable views, kept only so that unbind can remove their listeners. Most of
   * them have no field on the fragment, so without these references their listeners could not be
   * reached again.
   */
  private View view_get_id_card;
  private View view_get_bank;
  private View view_next_step_btn;
  private View view_fl_birthday;
  private View view_ll_sex;
  private View view_ll_nation;
  private View view_ll_bank;
  private View view_ll_branch;
  private View view_ll_enrty_time_first;
  private View view_blood_type_layout;
  private View view_household_layout;
  private View view_political_outlook_layout;
  private View view_employment_status_layout;
  private View view_marry_status_layout;
  private View view_ll_emergency_contact_relation;
  private View view_ll_entry_part_time;
  private View view_ll_teacher_centification;

  /**
   * Must run on the main thread once source holds the inflated layout. A failed lookup throws at
   * that point. Every field assignment before it has already happened, and if it is one of the
   * click lookups, the listeners before it are already attached.
   */
  @UiThread
  public EmployeeFirstFragment_ViewBinding(final EmployeeFirstFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is not found under source or the view is
    // not of the given class. The quoted text names the field in that message.
    target.tvCardId = Utils.findRequiredViewAsType(source, R.id.tv_card_id, "field 'tvCardId'", TextView.class);
    target.etBank = Utils.findRequiredViewAsType(source, R.id.tv_bank, "field 'etBank'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    target.tvNation = Utils.findRequiredViewAsType(source, R.id.tv_nation, "field 'tvNation'", TextView.class);
    // tv_name must be an EditText (or a subclass) in the layout, while tv_bank and tv_branch above
    // only need to be TextViews.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", EditText.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", EditText.class);
    target.etBankId = Utils.findRequiredViewAsType(source, R.id.et_bank_id, "field 'etBankId'", EditText.class);
    target.etBranch = Utils.findRequiredViewAsType(source, R.id.tv_branch, "field 'etBranch'", TextView.class);
    target.tvCurrentAddress = Utils.findRequiredViewAsType(source, R.id.et_current_address, "field 'tvCurrentAddress'", EditText.class);
    target.tvArchiveAddress = Utils.findRequiredViewAsType(source, R.id.et_archive_address, "field 'tvArchiveAddress'", EditText.class);
    target.tvEmailNum = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'tvEmailNum'", EditText.class);
    target.tvEmergencyContact = Utils.findRequiredViewAsType(source, R.id.et_emergency_contact, "field 'tvEmergencyContact'", EditText.class);
    target.tvEmergencyContactPhone = Utils.findRequiredViewAsType(source, R.id.et_emergency_contact_phone, "field 'tvEmergencyContactPhone'", EditText.class);
    target.tvHousehold = Utils.findRequiredViewAsType(source, R.id.tv_household, "field 'tvHousehold'", TextView.class);
    target.tvBloodType = Utils.findRequiredViewAsType(source, R.id.tv_blood_type, "field 'tvBloodType'", TextView.class);
    target.tvMarryStatus = Utils.findRequiredViewAsType(source, R.id.tv_marry_status, "field 'tvMarryStatus'", TextView.class);
    target.tvPolitical = Utils.findRequiredViewAsType(source, R.id.tv_political, "field 'tvPolitical'", TextView.class);
    target.tvEmergencyContactRelation = Utils.findRequiredViewAsType(source, R.id.tv_emergency_contact_relation, "field 'tvEmergencyContactRelation'", TextView.class);
    target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tvPhoneNum'", TextView.class);
    target.tvQQNum = Utils.findRequiredViewAsType(source, R.id.et_qq, "field 'tvQQNum'", EditText.class);
    target.tvTeacherCentification = Utils.findRequiredViewAsType(source, R.id.tv_teacher_centification, "field 'tvTeacherCentification'", TextView.class);
    // ll_entry_part_time is both a field here and a click target further down. The same holds for
    // ll_enrty_time_first and next_step_btn, so each of these views gets a field and a listener
    // from two separate lookups of the same id.
    target.llEnrtyPartTime = Utils.findRequiredViewAsType(source, R.id.ll_entry_part_time, "field 'llEnrtyPartTime'", LinearLayout.class);
    target.mBankLayout = Utils.findRequiredViewAsType(source, R.id.ll_bank_info, "field 'mBankLayout'", LinearLayout.class);
    target.tvPartRelationPosition = Utils.findRequiredViewAsType(source, R.id.et_part_relation_position, "field 'tvPartRelationPosition'", EditText.class);
    target.llEntryTimeFirst = Utils.findRequiredViewAsType(source, R.id.ll_enrty_time_first, "field 'llEntryTimeFirst'", LinearLayout.class);
    target.tvEnrtyTime = Utils.findRequiredViewAsType(source, R.id.tv_enrty_time, "field 'tvEnrtyTime'", TextView.class);
    target.mContactLayout = Utils.findRequiredViewAsType(source, R.id.ll_contact, "field 'mContactLayout'", LinearLayout.class);
    target.mArchivalLayout = Utils.findRequiredViewAsType(source, R.id.ll_archival, "field 'mArchivalLayout'", LinearLayout.class);
    target.mIdentityLayout = Utils.findRequiredViewAsType(source, R.id.ll_identity, "field 'mIdentityLayout'", LinearLayout.class);
    target.llPartRelationPosintion = Utils.findRequiredViewAsType(source, R.id.ll_part_relation_position, "field 'llPartRelationPosintion'", LinearLayout.class);
    target.tvEnterParttime = Utils.findRequiredViewAsType(source, R.id.tv_enter_parttime, "field 'tvEnterParttime'", TextView.class);
    target.tvWorkStatus = Utils.findRequiredViewAsType(source, R.id.tv_work_status, "field 'tvWorkStatus'", TextView.class);
    // Same id as the next-step click target bound below; both lookups return the same view, so the
    // fragment can reach the button directly while its taps still arrive through the listener.
    target.mGotoNextBtn = Utils.findRequiredViewAsType(source, R.id.next_step_btn, "field 'mGotoNextBtn'", Button.class);
    target.tvWeiboNum = Utils.findRequiredViewAsType(source, R.id.et_weibo, "field 'tvWeiboNum'", EditText.class);

    // One local is reused for every click lookup. Each view is stored in its view_* field right
    // after the lookup so that unbind can clear its listener later.
    View view;
    // get_id_card and get_bank are click targets only, with no field on the fragment.
    view = Utils.findRequiredView(source, R.id.get_id_card, "method 'onViewClicked'");
    view_get_id_card = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances and re-enables it
    // on the next main-thread message. Two taps in the same frame, even on different rows here,
    // therefore produce a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed through unchanged, so the fragment's onViewClicked has to
        // branch on p0's id to know which of the seventeen targets fired. An id it does not handle
        // is simply a tap with no effect.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.get_bank, "method 'onViewClicked'");
    view_get_bank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The same view as mGotoNextBtn; its clicks take the same path as every other target here.
    view = Utils.findRequiredView(source, R.id.next_step_btn, "method 'onViewClicked'");
    view_next_step_btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The birthday click target is fl_birthday, a different id from tv_birthday, which is bound
    // above as the field.
    view = Utils.findRequiredView(source, R.id.fl_birthday, "method 'onViewClicked'");
    view_fl_birthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sex, "method 'onViewClicked'");
    view_ll_sex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_nation, "method 'onViewClicked'");
    view_ll_nation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bank, "method 'onViewClicked'");
    view_ll_bank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_branch, "method 'onViewClicked'");
    view_ll_branch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The same view that is stored as llEntryTimeFirst above, found again by its id for the
    // listener.
    view = Utils.findRequiredView(source, R.id.ll_enrty_time_first, "method 'onViewClicked'");
    view_ll_enrty_time_first = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.blood_type_layout, "method 'onViewClicked'");
    view_blood_type_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.household_layout, "method 'onViewClicked'");
    view_household_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.political_outlook_layout, "method 'onViewClicked'");
    view_political_outlook_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.employment_status_layout, "method 'onViewClicked'");
    view_employment_status_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.marry_status_layout, "method 'onViewClicked'");
    view_marry_status_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_emergency_contact_relation, "method 'onViewClicked'");
    view_ll_emergency_contact_relation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_entry_part_time, "method 'onViewClicked'");
    view_ll_entry_part_time = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_teacher_centification, "method 'onViewClicked'");
    view_ll_teacher_centification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the fragment's fields and every listener attached in the constructor. It may run once;
   * a second call throws. Subclasses that override it must call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    EmployeeFirstFragment target = this.target;
    // On a second call, target is already null, so this throws before the nulling below runs again
    // on view_* fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the rest. Even if a later step throws, a repeated unbind then reports the
    // cleared state instead of running again.
    this.target = null;

    // Nulling the fields lets the views be collected if the fragment instance outlives its view.
    // Fragment code that reads these fields after unbind sees null.
    target.tvCardId = null;
    target.etBank = null;
    target.tvBirthday = null;
    target.tvNation = null;
    target.tvName = null;
    target.tvSex = null;
    target.tvAddress = null;
    target.etBankId = null;
    target.etBranch = null;
    target.tvCurrentAddress = null;
    target.tvArchiveAddress = null;
    target.tvEmailNum = null;
    target.tvEmergencyContact = null;
    target.tvEmergencyContactPhone = null;
    target.tvHousehold = null;
    target.tvBloodType = null;
    target.tvMarryStatus = null;
    target.tvPolitical = null;
    target.tvEmergencyContactRelation = null;
    target.tvPhoneNum = null;
    target.tvQQNum = null;
    target.tvTeacherCentification = null;
    target.llEnrtyPartTime = null;
    target.mBankLayout = null;
    target.tvPartRelationPosition = null;
    target.llEntryTimeFirst = null;
    target.tvEnrtyTime = null;
    target.mContactLayout = null;
    target.mArchivalLayout = null;
    target.mIdentityLayout = null;
    target.llPartRelationPosintion = null;
    target.tvEnterParttime = null;
    target.tvWorkStatus = null;
    target.mGotoNextBtn = null;
    target.tvWeiboNum = null;

    // Removing each listener drops the view's reference to the fragment, because the anonymous
    // listener captures target. The view_* field is then nulled, so the binding holds no views
    // either.
    view_get_id_card.setOnClickListener(null);
    view_get_id_card = null;
    view_get_bank.setOnClickListener(null);
    view_get_bank = null;
    view_next_step_btn.setOnClickListener(null);
    view_next_step_btn = null;
    view_fl_birthday.setOnClickListener(null);
    view_fl_birthday = null;
    view_ll_sex.setOnClickListener(null);
    view_ll_sex = null;
    view_ll_nation.setOnClickListener(null);
    view_ll_nation = null;
    view_ll_bank.setOnClickListener(null);
    view_ll_bank = null;
    view_ll_branch.setOnClickListener(null);
    view_ll_branch = null;
    view_ll_enrty_time_first.setOnClickListener(null);
    view_ll_enrty_time_first = null;
    view_blood_type_layout.setOnClickListener(null);
    view_blood_type_layout = null;
    view_household_layout.setOnClickListener(null);
    view_household_layout = null;
    view_political_outlook_layout.setOnClickListener(null);
    view_political_outlook_layout = null;
    view_employment_status_layout.setOnClickListener(null);
    view_employment_status_layout = null;
    view_marry_status_layout.setOnClickListener(null);
    view_marry_status_layout = null;
    view_ll_emergency_contact_relation.setOnClickListener(null);
    view_ll_emergency_contact_relation = null;
    view_ll_entry_part_time.setOnClickListener(null);
    view_ll_entry_part_time = null;
    // The last of the seventeen clear-and-null pairs. A click target added to the constructor
    // needs its own pair here; otherwise its listener keeps the fragment reachable from that view.
    view_ll_teacher_centification.setOnClickListener(null);
    view_ll_teacher_centification = null;
  }
}
