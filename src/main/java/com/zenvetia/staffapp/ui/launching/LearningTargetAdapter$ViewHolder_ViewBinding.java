/*
 * Binds and releases the check box of a LearningTargetAdapter.ViewHolder for ButterKnife. The
 * constructor looks up the required view and assigns it to the holder's cb field. unbind clears it
 * once and throws on a second call.
 */
package com.zenvetia.staffapp.ui.launching;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LearningTargetAdapter$ViewHolder_ViewBinding<T extends LearningTargetAdapter.ViewHolder>
        implements Unbinder {
   protected T target;

   public LearningTargetAdapter$ViewHolder_ViewBinding(T target, View source) {
      this.target = target;
      target.cb = Utils.findRequiredViewAsType(source, 2131691532, "field 'cb'", CheckBox.class);
   }

   @Override
   public void unbind() {
      T boundTarget = target;
      if(boundTarget == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         boundTarget.cb = null;
         target = null;
      }
   }
}
