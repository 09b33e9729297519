/*
 * Shows a list of schoolmates, one row each, with avatar, nickname, signature, online status and a
 * strip of labels. setSchoolmates swaps the list, clear empties it and addSchoolmates extends it,
 * and each change notifies the list view. getView inflates item_schoolmate only when no row is
 * recycled, keeps the ButterKnife holder in the row's tag, and rewrites every field on each bind.
 */
package com.zenvetia.staffapp.ui.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.SchoolmateEntity;
import com.zenvetia.staffapp.ui.message.widget.LinearLabelView;
import com.melsanor.internal.imsdk.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class SchoolmateAdapter extends BaseAdapter{
    private List<SchoolmateEntity> schoolmates;
    private LayoutInflater inflater;

    public SchoolmateAdapter(Context context){
        schoolmates = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Clears the current list unless the caller passes that same list, then keeps the caller's
     * list by reference. Later clear() and
     * addSchoolmates() calls therefore change the caller's list.
     */
    public void setSchoolmates(List<SchoolmateEntity> schoolmates){
        if(this.schoolmates != schoolmates && !CollectionUtils.isEmpty(this.schoolmates)){
            this.schoolmates.clear();
        }
        this.schoolmates = schoolmates;
        notifyDataSetChanged();
    }

    /**
     * Notifies only when there was something to remove.
     */
    public void clear(){
        if(!CollectionUtils.isEmpty(schoolmates)){
            schoolmates.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Appends after the current entries and notifies even when the added list is empty.
     */
    public void addSchoolmates(List<SchoolmateEntity> schoolmates){
        this.schoolmates.addAll(schoolmates);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return schoolmates == null ? 0 : schoolmates.size();
    }

    public SchoolmateEntity getSchoolmate(int position){
        return schoolmates.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getSchoolmate(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // With one layout and the default single view type, every recycled row carries a
        // ViewHolder in its tag, so it is reused without a type check.
        if(convertView == null){
            view = inflater.inflate(R.layout.item_schoolmate, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        SchoolmateEntity schoolmate = getSchoolmate(position);
        if(schoolmate != null){
            // Each field is set in both branches so a recycled row never keeps the previous
            // schoolmate's avatar or text. The (String) cast selects the string overload of
            // setImageURI to clear the image.
            if (!TextUtils.isEmpty(schoolmate.getHeadImage())){
                holder.userAvatar.setImageURI(schoolmate.getHeadImage());
            } else {
                holder.userAvatar.setImageURI((String) null);
            }

            if(!TextUtils.isEmpty(schoolmate.getNickName())){
                holder.userName.setText(schoolmate.getNickName());
            } else {
                holder.userName.setText("");
            }

            if(!TextUtils.isEmpty(schoolmate.getSignature())){
                holder.userIntro.setText(schoolmate.getSignature());
            } else {
                holder.userIntro.setText("");
            }

            if(!TextUtils.isEmpty(schoolmate.getOnlineStatus())){
                holder.recentlyTv.setText(schoolmate.getOnlineStatus());
            } else {
                holder.recentlyTv.setText("");
            }

            List<String> labels = schoolmate.getLabelList();
            Log.d("schoolmates", "schoolmate labels: " + labels);
            // Old labels are removed before adding because the row may be recycled, and only the
            // first label gets true. With no labels the strip is hidden, and its old children stay
            // until the next bind that has labels clears them.
            if(!CollectionUtils.isEmpty(labels)){
                holder.labelLl.setVisibility(View.VISIBLE);
                holder.labelLl.removeAllViews();
                for(int i = 0; i < labels.size(); i++){
                    holder.labelLl.addLabel(i==0, labels.get(i));
                }
            } else {
                holder.labelLl.setVisibility(View.GONE);
            }
        }

        return view;
    }

    /**
     * ButterKnife.bind fills these package-private fields through
     * SchoolmateAdapter$ViewHolder_ViewBinding, which looks up the same ids.
     */
    static class ViewHolder{
        @BindView(R.id.image_schoolmate_avatar)
        SimpleDraweeView userAvatar;
        @BindView(R.id.text_schoolmate_name)
        TextView userName;
        @BindView(R.id.linear_label_view)
        LinearLabelView labelLl;
        @BindView(R.id.text_schoolmate_intro)
        TextView userIntro;
        @BindView(R.id.text_recently_online)
        TextView recentlyTv;

        ViewHolder(View view){
            ButterKnife.bind(this, view);
        }
    }
}
