/*
 * A plain BaseAdapter over AppBean items in which each view shows the item's icon and name, and
 * recycled views are reused.
 */
package com.zenvetia.imkitsdk.base.keybord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetia.imkitsdk.R;
import com.zenvetia.imkitsdk.base.keybord.emoji.AppBean;

import java.util.ArrayList;

/**
 * The cells of the chat's add panel: an icon and a name each.
 */
public class ChattingAppsAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final ArrayList<AppBean> apps;

    public ChattingAppsAdapter(Context context, ArrayList<AppBean> apps) {
        this.inflater = LayoutInflater.from(context);
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        this.apps = apps == null ? new ArrayList<AppBean>() : apps;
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
        // The position is used as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is offered; a reused view is rebound below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_im_chatting_app, parent, false);
        }
        // The icon is set as the image view's background, not as its image source.
        AppBean item = apps.get(position);
        ((ImageView) convertView.findViewById(R.id.item_plus_pic)).setBackgroundResource(item.getIconRes());
        ((TextView) convertView.findViewById(R.id.item_plus_name)).setText(item.getName());
        return convertView;
    }
}
