/*
 * Adapts a cursor of teacher rows to a ListView. Each row shows the teacher's name and package
 * name in a reused teacher_item layout, and getEntity rebuilds a full TeacherEntity for a given
 * position. Both methods move the shared cursor to the requested position before reading it, so
 * the cursor's position after any call is whichever row was read last.
 */
package com.zenvetia.staffapp.ui.message;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.staffapp.R;
import com.zenvetia.core.greendao.dao.TeacherEntity;
import com.zenvetia.core.greendao.dao.TeacherEntityDao;

public class TeacherListAdapter extends SimpleCursorAdapter {

  private Context context;
  private LayoutInflater inflater;

  public TeacherListAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
    super(context, layout, c, from, to, flags);
    this.context = context;
    inflater = LayoutInflater.from(context);

  }

  /**
   * The cursor must contain all seven TeacherEntity columns read here; a missing column gives
   * getColumnIndex -1 and the read fails.
   */
  public TeacherEntity getEntity(int position) {
    Cursor cursor = getCursor();
    // Moves the adapter's own cursor, so callers must not rely on where the cursor pointed before.
    cursor.moveToPosition(position);

    TeacherEntity entity = new TeacherEntity();
    entity.setTeacherId(cursor.getInt(cursor.getColumnIndex(TeacherEntityDao.Properties.TeacherId.columnName)));
    entity.setName(cursor.getString(cursor.getColumnIndex(TeacherEntityDao.Properties.Name.columnName)));
    entity.setPackageId(cursor.getInt(cursor.getColumnIndex(TeacherEntityDao.Properties.PackageId.columnName)));
    entity.setPackageName(cursor.getString(cursor.getColumnIndex(TeacherEntityDao.Properties.PackageName.columnName)));
    entity.setEmail(cursor.getString(cursor.getColumnIndex(TeacherEntityDao.Properties.Email.columnName)));
    entity.setIsOnDuty(cursor.getInt(cursor.getColumnIndex(TeacherEntityDao.Properties.IsOnDuty.columnName)));
    entity.setIsOnline(cursor.getInt(cursor.getColumnIndex(TeacherEntityDao.Properties.IsOnline.columnName)));

    return entity;
  }

  @Override
  public void changeCursor(Cursor cursor) {
    // CursorAdapter.changeCursor closes the previous cursor after swapping in the new one.
    super.changeCursor(cursor);
  }


  /**
   * Overrides the from/to column mapping passed to the constructor and binds only name and package
   * name; the avatar and container views in the holder are looked up but not set here.
   */
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    Cursor cursor = getCursor();
    cursor.moveToPosition(position);
    String name = cursor.getString(cursor.getColumnIndex(TeacherEntityDao.Properties.Name.columnName));
    String packageName = cursor.getString(cursor.getColumnIndex(TeacherEntityDao.Properties.PackageName.columnName));

    TeacherViewHolder holder;
    // A recycled row already carries its holder in the tag, so findViewById runs only once for
    // each inflated row.
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.teacher_item, parent, false);
      holder = new TeacherViewHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (TeacherViewHolder) convertView.getTag();
    }
    holder.nameView.setText(name);
    holder.summaryView.setText(packageName);

    return convertView;
  }



  /**
   * Caches the row's child views so that recycled rows skip the id lookups.
   */
  public static class TeacherViewHolder {
    SimpleDraweeView avatar;
    TextView nameView;
    TextView summaryView;
    RelativeLayout container;

    public TeacherViewHolder(View convertView) {
      avatar = (SimpleDraweeView) convertView.findViewById(R.id.teacher_avatar);
      nameView = (TextView) convertView.findViewById(R.id.teacher_name);
      summaryView = (TextView) convertView.findViewById(R.id.teacher_summary);
      container = (RelativeLayout) convertView.findViewById(R.id.teacher_item_container);
    }
  }
}
