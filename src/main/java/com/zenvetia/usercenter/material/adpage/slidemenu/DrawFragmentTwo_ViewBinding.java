/*
 * Binds DrawFragmentTwo's two lists, its confirm button, the search box and its frame, and the
 * clear icon to the fragment's fields, and routes their events. Left and right row taps go to
 * onLeftItemClick and onRightItemClick, the confirm tap goes to onViewClicked and the clear-icon
 * tap goes to onViewClearClicked. Each view that receives a listener is also kept here so unbind
 * can detach it; the search box and its frame get none. unbind nulls the fragment's fields and may
 * run only once.
 */
package com.zenvetia.usercenter.material.adpage.slidemenu;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.usercenter.R;

public class DrawFragmentTwo_ViewBinding<T extends DrawFragmentTwo> implements Unbinder {
  /**
   * Cleared by unbind; a null target means the bindings are already gone.
   */
  protected T target;

  private View viewDrawLeftList;

  private View viewDrawRightList;

  private View viewSureTv;

  private View viewEdClearIv;

  public DrawFragmentTwo_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id throws at bind time with this description naming both the field and the
    // handler.
    view = Utils.findRequiredView(source, R.id.draw_left_list, "field 'mDrawLeftList' and method 'onLeftItemClick'");
    target.mDrawLeftList = Utils.castView(view, R.id.draw_left_list, "field 'mDrawLeftList'", ListView.class);
    viewDrawLeftList = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Only the row position is passed on; the parent, the row view and the id are dropped.
        target.onLeftItemClick(position);
      }
    });
    view = Utils.findRequiredView(source, R.id.draw_right_list, "field 'mDrawRightList' and method 'onRightItemClick'");
    target.mDrawRightList = Utils.castView(view, R.id.draw_right_list, "field 'mDrawRightList'", ListView.class);
    viewDrawRightList = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onRightItemClick(position);
      }
    });
    view = Utils.findRequiredView(source, R.id.draw_2_sure_tv, "field 'mSureTv' and method 'onViewClicked'");
    target.mSureTv = Utils.castView(view, R.id.draw_2_sure_tv, "field 'mSureTv'", TextView.class);
    viewSureTv = view;
    // Debounced, so a second tap within the same frame does not call onViewClicked and onSure a
    // second time.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    // These two need only a field and no listener, so findRequiredViewAsType looks them up and
    // casts them in one step and keeps no reference.
    target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'mSearchEt'", EditText.class);
    target.mSearchRl = Utils.findRequiredViewAsType(source, R.id.search_rl, "field 'mSearchRl'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ed_clear_iv, "field 'edClearIv' and method 'onViewClearClicked'");
    target.edClearIv = Utils.castView(view, R.id.ed_clear_iv, "field 'edClearIv'", ImageView.class);
    viewEdClearIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClearClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    // The fields are nulled first and the listeners are then detached through the references this
    // class kept, which do not depend on those fields.
    target.mDrawLeftList = null;
    target.mDrawRightList = null;
    target.mSureTv = null;
    target.mSearchEt = null;
    target.mSearchRl = null;
    target.edClearIv = null;

    ((AdapterView<?>) viewDrawLeftList).setOnItemClickListener(null);
    viewDrawLeftList = null;
    ((AdapterView<?>) viewDrawRightList).setOnItemClickListener(null);
    viewDrawRightList = null;
    viewSureTv.setOnClickListener(null);
    viewSureTv = null;
    viewEdClearIv.setOnClickListener(null);
    viewEdClearIv = null;

    // Marks this binding as spent so a second unbind throws.
    this.target = null;
  }
}
