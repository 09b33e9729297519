/*
 * Turns a list of on-duty teachers into ListView rows showing avatar, name and professional field,
 * with a divider under all but the last row. Rows are recycled through a ViewHolder kept in each
 * view's tag.
 */
package com.zenvetia.staffapp.ui.message;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.staffapp.R;
import com.zenvetia.core.greendao.entity.TeachersOnDutyEntity;

import java.util.List;

public class TeachersOnDutyAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference and may be null. getCount guards against null but getEntity does not, so
     * getEntity may only be called with positions below getCount.
     */
    private List<TeachersOnDutyEntity> entities;

    public TeachersOnDutyAdapter(Context context, List<TeachersOnDutyEntity> entities) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.entities = entities;
    }

    @Override public int getCount() {
        return entities == null ? 0 : entities.size();
    }

    public TeachersOnDutyEntity getEntity(int position) {
        return entities.get(position);
    }

    @Override public Object getItem(int i) {
        return getEntity(i);
    }

    /**
     * The position doubles as the item id.
     */
    @Override public long getItemId(int i) {
        return i;
    }

    @Override public View getView(int i, View view, ViewGroup viewGroup) {
        TeachersOnDutyEntity entity = getEntity(i);
        ViewHolder holder;
        // A fresh view gets a new holder stored in its tag; a recycled view reuses the holder
        // found there.
        if (view == null) {
            view = inflater.inflate(R.layout.item_teachers_on_duty, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Each field is written in both branches, so a recycled row never keeps text or an image
        // from the entity it showed before.
        if (!TextUtils.isEmpty(entity.getTeacherName())) {
            holder.teacherName.setText(entity.getTeacherName());
        } else {
            holder.teacherName.setText("");
        }

        if (!TextUtils.isEmpty(entity.getImgUrl())) {
            holder.teachersAvatar.setImageURI(Uri.parse(entity.getImgUrl()));
        } else {
            // The cast selects the Uri overload of setImageURI, since a bare null would also match
            // the String overload.
            holder.teachersAvatar.setImageURI((Uri) null);
        }

        if(!TextUtils.isEmpty(entity.getProfessional())){
            holder.teachersSchool.setText(entity.getProfessional());
        } else {
            holder.teachersSchool.setText("");
        }

        // With 3 entities, row 2 hides its divider while rows 0 and 1 show it.
        if (i == getCount()-1){
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        return view;
    }

    class ViewHolder {
        @BindView(R.id.simple_draweeView) SimpleDraweeView teachersAvatar;
        @BindView(R.id.main_title) TextView teacherName;
        @BindView(R.id.sub_title) TextView teachersSchool;
        @BindView(R.id.divider) View divider;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
