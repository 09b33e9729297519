/*
 * Adapts a list of course package categories for an AdapterView, with one row per category showing
 * its icon and its name. The icon is loaded by Fresco's SimpleDraweeView from a URI parsed from
 * the category's icon string. The caller's list is kept as given, and a null list reads as empty.
 */
package com.zenvetia.course.ui.vip;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.course.R;
import com.zenvetia.core.greendao.dao.CoursePackageCategoryEntity;

import java.util.List;

public class CoursePackageCategoryAdapter extends BaseAdapter {
    private List<CoursePackageCategoryEntity> categories;
    private LayoutInflater inflater;

    public CoursePackageCategoryAdapter(final Context context, final List<CoursePackageCategoryEntity> categories) {
        this.categories = categories;
        inflater = LayoutInflater.from(context);
    }

    @Override public int getCount() {
        // A null list counts as zero rows, so the view shows nothing instead of failing.
        return categories == null ? 0 : categories.size();
    }
    @Override public Object getItem(final int position) {
        return categories == null ? null : categories.get(position);
    }
    @Override public long getItemId(final int position) {
        // The row id is the position itself, so it does not follow a category when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        // A recycled row is reused as it is. Its image and text are overwritten below, so nothing
        // from its previous category remains.
        if (view == null) {
            view = inflater.inflate(R.layout.course_item_package_category, parent, false);
        }

        CoursePackageCategoryEntity category = (CoursePackageCategoryEntity) this.getItem(position);
        SimpleDraweeView categoryImage = (SimpleDraweeView) view.findViewById(R.id.iv_package_category_item_icon);
        TextView categoryName = (TextView) view.findViewById(R.id.tv_package_category_item_name);

        categoryImage.setImageURI(Uri.parse(category.getCateagoryIcon()));
        categoryName.setText(category.getCateagoryName());

        return view;
    }
}
