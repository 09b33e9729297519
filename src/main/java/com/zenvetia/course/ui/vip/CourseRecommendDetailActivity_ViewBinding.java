/*
 * Connects the activity's annotated fields and handlers to the views in its layout.
 * ButterKnife.bind in the activity's bindViews finds this class by its name. The constructor looks
 * up each required view by id, casts it into the target's field, keeps its own reference, and
 * installs listeners: the six images call OnClick with the clicked view, the list passes the row
 * position to OnItemClick, and the ask text calls onClick. unbind reverses this by nulling the
 * target's fields and detaching the listeners it set, and a second call throws because target is
 * cleared.
 */
package com.zenvetia.course.ui.vip;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.course.R;

public class CourseRecommendDetailActivity_ViewBinding<T extends CourseRecommendDetailActivity>
    implements Unbinder
{
  /**
   * Stays set until unbind; a null value marks the bindings as already cleared.
   */
  protected T target;
  /**
   * These private references let unbind detach the listeners after the target's own fields have
   * been nulled.
   */
  private View viewImageLeft;
  private View viewImageRight01;
  private View viewImageRight02;
  private View viewImageMid01;
  private View viewImageMid02;
  private View viewImageMid03;
  private View viewListView;
  private View viewTextAsk;

  public CourseRecommendDetailActivity_ViewBinding(final T target, View source)
  {
    this.target = target;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // names the field and method affected, which makes a layout mismatch show up at bind time.
    View view = Utils.findRequiredView(source, R.id.sdv_classpath_left, "field 'mImageLeft' and method 'OnClick'");
    target.mImageLeft = Utils.castView(view, R.id.sdv_classpath_left, "field 'mImageLeft'", SimpleDraweeView.class);
    this.viewImageLeft = view;
    // ButterKnife's debouncing listener ignores further clicks until it re-enables itself on the
    // main thread, so a fast double tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        // Passes the clicked view itself so that OnClick can switch on its id.
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sdv_classpath_right01, "field 'mImageRight01' and method 'OnClick'");
    target.mImageRight01 = Utils.castView(view, R.id.sdv_classpath_right01, "field 'mImageRight01'", SimpleDraweeView.class);
    this.viewImageRight01 = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sdv_classpath_right02, "field 'mImageRight02' and method 'OnClick'");
    target.mImageRight02 = Utils.castView(view, R.id.sdv_classpath_right02, "field 'mImageRight02'", SimpleDraweeView.class);
    this.viewImageRight02 = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sdv_classpath_mid01, "field 'mImageMid01' and method 'OnClick'");
    target.mImageMid01 = Utils.castView(view, R.id.sdv_classpath_mid01, "field 'mImageMid01'", SimpleDraweeView.class);
    this.viewImageMid01 = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sdv_classpath_mid02, "field 'mImageMid02' and method 'OnClick'");
    target.mImageMid02 = Utils.castView(view, R.id.sdv_classpath_mid02, "field 'mImageMid02'", SimpleDraweeView.class);
    this.viewImageMid02 = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sdv_classpath_mid03, "field 'mImageMid03' and method 'OnClick'");
    target.mImageMid03 = Utils.castView(view, R.id.sdv_classpath_mid03, "field 'mImageMid03'", SimpleDraweeView.class);
    this.viewImageMid03 = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.OnClick(clicked);
      }
    });
    // The two captions have no handlers, so they are looked up and cast in one step and no
    // separate reference is kept.
    target.mTextRight01 = Utils.findRequiredViewAsType(source, R.id.tv_classpath_right01, "field 'mTextRight01'", TextView.class);
    target.mTextMid01 = Utils.findRequiredViewAsType(source, R.id.tv_classpath_mid01, "field 'mTextMid01'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lv_course_recommend, "field 'mListView' and method 'OnItemClick'");
    target.mListView = Utils.castView(view, R.id.lv_course_recommend, "field 'mListView'", ListView.class);
    this.viewListView = view;
    ((AdapterView)view).setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      // Row taps are not debounced, and only the position reaches the activity; the row view and
      // id are dropped.
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
      {
        target.OnItemClick(position);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ask, "field 'mTextAsk' and method 'onClick'");
    target.mTextAsk = Utils.castView(view, R.id.tv_ask, "field 'mTextAsk'", TextView.class);
    this.viewTextAsk = view;
    // The ask view calls the no-argument onClick, a different method from the image handler
    // OnClick.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind()
  {
    // Copied into a local before the check; calling unbind a second time throws here.
    T target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    // After this point the activity's view fields are null, so they must not be touched after
    // unbinding.
    target.mImageLeft = null;
    target.mImageRight01 = null;
    target.mImageRight02 = null;
    target.mImageMid01 = null;
    target.mImageMid02 = null;
    target.mImageMid03 = null;
    target.mTextRight01 = null;
    target.mTextMid01 = null;
    target.mListView = null;
    target.mTextAsk = null;
    // The saved views were returned by findRequiredView, which throws instead of returning null,
    // so these calls do not need null checks.
    this.viewImageLeft.setOnClickListener(null);
    this.viewImageLeft = null;
    this.viewImageRight01.setOnClickListener(null);
    this.viewImageRight01 = null;
    this.viewImageRight02.setOnClickListener(null);
    this.viewImageRight02 = null;
    this.viewImageMid01.setOnClickListener(null);
    this.viewImageMid01 = null;
    this.viewImageMid02.setOnClickListener(null);
    this.viewImageMid02 = null;
    this.viewImageMid03.setOnClickListener(null);
    this.viewImageMid03 = null;
    ((AdapterView)this.viewListView).setOnItemClickListener(null);
    this.viewListView = null;
    this.viewTextAsk.setOnClickListener(null);
    this.viewTextAsk = null;
    // Cleared last; this is the value the check at the top detects.
    this.target = null;
  }
}
