package com.zenvetia.staffapp.ui.bbs;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvetia.staffapp.R;

/**
 * Assigns the four views of the list screen by id. A missing id throws when binding.
 */
public class TopicListActivity_ViewBinding<T extends TopicListActivity> implements Unbinder {
  protected T target;

  public TopicListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.lvTopic = Utils.findRequiredViewAsType(source, R.id.lv_topic, "field 'lvTopic'", ListView.class);
    target.llNoNetwork = Utils.findRequiredViewAsType(source, R.id.ll_no_network, "field 'llNoNetwork'", LinearLayout.class);
    target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btnRefresh'", Button.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws. After unbind the activity no longer refers to these views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lvTopic = null;
    target.llNoNetwork = null;
    target.btnRefresh = null;
    target.llEmpty = null;

    this.target = null;
  }
}
