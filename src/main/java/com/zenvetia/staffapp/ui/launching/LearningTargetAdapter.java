/*
 * Shows one check box per string and keeps the checked state in a boolean array parallel to the
 * items. Binding copies the stored state and colour onto each recycled holder. The holder's check
 * listener writes user changes back to the array and records an analytics action when position 0
 * to 5 becomes checked. It then passes the whole array to the registered listener.
 */
package com.zenvetia.staffapp.ui.launching;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.core.util.UserActionStatisticUtil;

public class LearningTargetAdapter extends RecyclerView.Adapter {
   private LayoutInflater inflater;
   private Context context;
   private String[] items;
   /**
    * Sized to items and indexed by adapter position. The listener receives this same array object,
    * so its contents reflect later changes.
    */
   private boolean[] checkedStates;
   private OnUserInfoSettingItemListener itemListener;

   public LearningTargetAdapter(Context context, String[] items) {
      this.context = context;
      this.items = items;
      this.inflater = LayoutInflater.from(context);
      this.checkedStates = new boolean[items.length];
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return createItemHolder(parent, viewType);
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      bindItem((ViewHolder) holder, position);
   }

   public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
      View itemView = inflater.inflate(R.layout.item_learning_target, parent, false);
      return new ViewHolder(itemView);
   }

   public void bindItem(ViewHolder holder, int position) {
      String item = items[position];
      // The tag stores the position, while the check listener relies on getAdapterPosition
      // instead.
      holder.cb.setTag(position);
      holder.cb.setText(item);
      // setChecked on a recycled view fires the holder's listener. Its equality guard returns
      // early because the array already holds this value, so rebinding records nothing.
      holder.cb.setChecked(checkedStates[position]);
      // Checked items use the highlight colour and unchecked ones the default; the listener sets
      // the same two colours.
      holder.cb.setTextColor(Color.parseColor(checkedStates[position] ? "#FBA3A2" : "#323232"));
   }

   @Override
   public int getItemCount() {
      return items.length;
   }

   private void trackTargetClick(int position) {
      // Positions above 5 record no action.
      switch (position) {
         case 0:
            UserActionStatisticUtil.recordAction(context, "target_1", "userinfo_page", -1);
            break;
         case 1:
            UserActionStatisticUtil.recordAction(context, "target_2", "userinfo_page", -1);
            break;
         case 2:
            UserActionStatisticUtil.recordAction(context, "target_3", "userinfo_page", -1);
            break;
         case 3:
            UserActionStatisticUtil.recordAction(context, "target_4", "userinfo_page", -1);
            break;
         case 4:
            UserActionStatisticUtil.recordAction(context, "target_5", "userinfo_page", -1);
            break;
         case 5:
            UserActionStatisticUtil.recordAction(context, "target_6", "userinfo_page", -1);
            break;
      }
   }

   public void setOnItemSettingListener(OnUserInfoSettingItemListener listener) {
      itemListener = listener;
   }

   class ViewHolder extends RecyclerView.ViewHolder {
      @BindView(R.id.cb)
      CheckBox cb;

      public ViewHolder(View itemView) {
         super(itemView);
         ButterKnife.bind(this, itemView);

         cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
               int position = ViewHolder.this.getAdapterPosition();
               // Returns for NO_POSITION (-1), out-of-range positions and unchanged state. For
               // example, when item 2 is already true, setChecked(true) from bindItem stops here.
               if (position < 0 || position > checkedStates.length - 1 || checkedStates[position] == isChecked) {
                  return;
               }
               checkedStates[position] = isChecked;
               if (isChecked) {
                  ViewHolder.this.cb.setTextColor(Color.parseColor("#FBA3A2"));
                  trackTargetClick(position);
               } else {
                  ViewHolder.this.cb.setTextColor(Color.parseColor("#323232"));
               }
               if (itemListener != null) {
                  // Called after every real change, with the full array rather than just the
                  // changed index.
                  itemListener.onOptionsChanged(checkedStates);
               }
            }
         });
      }
   }
}
