/*
 * Shows the chat panel's app entries as cells with an icon and a name, one per AppBean of the list
 * passed in. The adapter keeps the constructor's list itself, so changes to it show after
 * notifyDataSetChanged. A ViewHolder kept in each cell's tag lets recycled cells skip the view
 * lookups.
 */
package com.zenvetia.message.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetia.message.R;
import com.zenvetia.core.greendao.entity.AppBean;

import java.util.ArrayList;

public class ChattingAppsAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<AppBean> apps = new ArrayList<AppBean>();

    public ChattingAppsAdapter(Context context, ArrayList<AppBean> apps) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // A null list leaves the empty default in place, so getCount returns 0 rather than
        // throwing.
        if (apps != null) {
            this.apps = apps;
        }
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a new cell is inflated and tagged. A recycled cell already carries the holder from
        // its first pass.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_im_chatting_app, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_plus_pic);
            holder.name = (TextView) convertView.findViewById(R.id.item_plus_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AppBean item = apps.get(position);
        // For a null entry the cell keeps the icon and name it last showed.
        if (item != null) {
            holder.icon.setBackgroundResource(item.getIconRes());
            holder.name.setText(item.getName());
        }

        return convertView;
    }

    class ViewHolder {
        public ImageView icon;
        public TextView name;
    }
}
