/*
 * Connects the views of DrawFragmentOne's layout to the fragment's fields, routes the list and
 * button events to its handler methods, and undoes all of it in unbind. The constructor looks up
 * each required view by id in the inflated source, casts it and stores it on the target. It also
 * keeps its own reference to each view that gets a listener, so unbind can detach that listener
 * later. unbind may run only once; a second call throws.
 */
package com.zenvetia.usercenter.material.adpage.slidemenu;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvetia.usercenter.R;

public class DrawFragmentOne_ViewBinding<T extends DrawFragmentOne> implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  private View viewDraw1List;

  private View viewClearTv;

  private View viewSureTv;

  public DrawFragmentOne_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is missing from the layout, so a
    // layout mismatch fails at bind time and not on first use.
    view = Utils.findRequiredView(source, R.id.draw_1_list, "field 'mDraw1List' and method 'onItemClick'");
    target.mDraw1List = Utils.castView(view, R.id.draw_1_list, "field 'mDraw1List'", ListView.class);
    viewDraw1List = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onItemClick(position);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_tv, "field 'mClearTv' and method 'onViewClicked'");
    target.mClearTv = Utils.castView(view, R.id.clear_tv, "field 'mClearTv'", TextView.class);
    viewClearTv = view;
    // DebouncingOnClickListener ignores a click that follows another within the same frame, so a
    // fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sure_tv, "field 'mSureTv' and method 'onViewClicked'");
    target.mSureTv = Utils.castView(view, R.id.sure_tv, "field 'mSureTv'", TextView.class);
    viewSureTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The bottom bar gets no listener, so no reference to it is kept for unbind.
    target.mBottomLl = Utils.findRequiredViewAsType(source, R.id.bottom_ll, "field 'mBottomLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    // Clearing the fields and detaching the listeners means the destroyed views and the fragment
    // no longer refer to each other.
    target.mDraw1List = null;
    target.mClearTv = null;
    target.mSureTv = null;
    target.mBottomLl = null;

    ((AdapterView<?>) viewDraw1List).setOnItemClickListener(null);
    viewDraw1List = null;
    viewClearTv.setOnClickListener(null);
    viewClearTv = null;
    viewSureTv.setOnClickListener(null);
    viewSureTv = null;

    this.target = null;
  }
}
