/*
 * Shows a list of SchoolmateScreenEntity filter options as text items and styles each one as
 * selected or not from the entity's flag. Each row's holder keeps its current position and the
 * adapter's ScreenType. A click on the text passes both to the listener given to the constructor,
 * so one listener can tell which option of which filter was tapped.
 */
package com.zenvetia.staffapp.ui.message.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.SchoolmateScreenEntity;

import java.util.ArrayList;
import java.util.List;

public class ScreeningAdapter extends BaseAdapter {
    /**
     * The constructor replaces this with the list it is given, held by reference; getCount treats
     * a null list as empty.
     */
    private List<SchoolmateScreenEntity> screenList = new ArrayList<>();

    private Context context;
    private LayoutInflater inflater;
    private onItemTextViewClickListener itemClickListener;
    private ScreenType screenType;


    public enum ScreenType{
        PROTOCOL,
        PROVINCE // 所在地区筛选
    }

    public interface onItemTextViewClickListener{
        void onItemClicked(ScreenType screenType, int selectedPosition);
    }

    public ScreeningAdapter(Context context, ScreenType screenType ,List<SchoolmateScreenEntity> screens, onItemTextViewClickListener itemClickListener) {
        this.context = context;
        this.screenType = screenType;
        this.screenList = screens;
        this.inflater = LayoutInflater.from(context);
        this.itemClickListener = itemClickListener;
    }

    /**
     * Returns the same list the adapter reads, so selection changes made on its entities show once
     * the list is refreshed.
     */
    public List<SchoolmateScreenEntity> getScreenList(){
        return  screenList;
    }


    @Override
    public int getCount() {
        return screenList == null ? 0 : screenList.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }

    public SchoolmateScreenEntity getEntity(int position){
        return screenList.get(position);
    }


    @Override
    public long getItemId(int position) {
       return  position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A holder is built once for each inflated view and kept in its tag; recycled views take
        // it from there.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_screening_layout, parent, false);
            holder = new ViewHolder(convertView, screenType, itemClickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SchoolmateScreenEntity entity = getEntity(position);
        // The position is set on every bind because a recycled view may now show a different row,
        // and onClick reports this stored value.
        holder.setPosition(position);
        holder.screeningTv.setText(entity.getOptions());

        // Both branches set the background and the text color, so a recycled view never keeps the
        // previous row's selection style.
        if (entity.isSeleceted()){
            holder.screeningTv.setBackgroundResource(R.drawable.bg_screen_select);
            holder.screeningTv.setTextColor(ContextCompat.getColor(context,R.color.chat_blue));
        }else{
            holder.screeningTv.setBackgroundResource(R.drawable.bg_screen);
            holder.screeningTv.setTextColor(ContextCompat.getColor(context,R.color.text_color_chat_title));
        }

        return convertView;
    }

    static class ViewHolder implements View.OnClickListener {

        @BindView(R.id.screening_tv_text)
        TextView screeningTv;


        onItemTextViewClickListener clickListener;
        ScreenType screenType;
        int position;

        ViewHolder(View view, ScreenType screenType, onItemTextViewClickListener listener) {
            // Binding has to run first because it fills screeningTv, which the click listener is
            // then attached to.
            ButterKnife.bind(this, view);
            this.clickListener = listener;
            this.screenType = screenType;
            screeningTv.setOnClickListener(this);
        }

        public void setPosition(int position){
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Only clicks on the text view are passed on, together with the screen type and the
            // last bound position.
            if (v == screeningTv) {
                this.clickListener.onItemClicked(screenType, position);
            }

        }
    }
}
