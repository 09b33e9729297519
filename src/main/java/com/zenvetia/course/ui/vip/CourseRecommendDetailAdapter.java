/*
 * Adapts a list of course packages to ListView rows showing icon, name, price and a promotion
 * badge. getView inflates a row only when no recycled one is given and keeps its ViewHolder in the
 * view's tag. It then fills every field from the package at that position, taking the badge text
 * and color from the package description.
 */
package com.zenvetia.course.ui.vip;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.course.R;
import com.zenvetia.core.greendao.dao.CoursePackageWithIconEntity;

import java.util.List;

public class CourseRecommendDetailAdapter extends BaseAdapter {

    /**
     * 套餐列表数据
     */
    private List<CoursePackageWithIconEntity> packages;

    private LayoutInflater inflater;

    private Context context;

    CourseRecommendDetailAdapter(Context context, List<CoursePackageWithIconEntity> packages) {
        this.packages = packages;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null package list is shown as an empty list rather than failing.
        return packages == null ? 0 : packages.size();
    }

    @Override
    public Object getItem(int position) {
        return packages == null ? null : packages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.detail_item, viewGroup, false);
            holder = new ViewHolder(view);
            // The holder rides in the tag, so a recycled row skips inflation and the ButterKnife
            // lookups.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        CoursePackageWithIconEntity entity = (CoursePackageWithIconEntity) getItem(position);
        holder.image.setImageURI(Uri.parse(entity.getPackageIcon()));
        holder.title.setText(entity.getPackageName());
        // Price is shown as the raw String.valueOf of the stored value, with no currency or number
        // formatting.
        holder.price.setText(String.valueOf(entity.getPackagePrice()));
        switch (entity.getDescription()) {
            case "限时优惠":
                holder.promotion.setText("限时优惠");
                holder.promotion.setBackgroundColor(ContextCompat.getColor(context, R.color.red));
                break;
            case "热卖":
                holder.promotion.setText("热卖");
                holder.promotion.setBackgroundColor(ContextCompat.getColor(context, R.color.warningStatus));
                break;
            // Any other description clears text and background, which also wipes a badge left from
            // the row's previous use.
            default:
                holder.promotion.setText("");
                holder.promotion.setBackgroundColor(Color.TRANSPARENT);
        }


        return view;
    }

    /**
     * Holds the row's four views, looked up once by ButterKnife when the row is inflated.
     */
    static class ViewHolder {
        @BindView(R.id.courseIcon)
        SimpleDraweeView image;

        @BindView(R.id.promotion)
        TextView promotion;

        @BindView(R.id.course_title)
        TextView title;

        @BindView(R.id.course_price)
        TextView price;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
