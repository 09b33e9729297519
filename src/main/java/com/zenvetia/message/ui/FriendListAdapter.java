/*
 * Adapts a friends cursor for the swipe list while bypassing SimpleCursorAdapter's column binding:
 * getView reads each row into a FriendEntity and fills a recycled row view itself. Student rows
 * show the nickname, or the user id when the nickname is empty, with the signature, and tapping
 * the avatar opens that user's page. Teacher rows show a blank name in red, a fixed label and a
 * toast on avatar tap. The same getFriendEntity gives FriendListActivity the row data behind a
 * click.
 */
package com.zenvetia.message.ui;

import android.content.Context;
import android.net.Uri;
import android.database.Cursor;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.core.ModuleIntent;
import com.zenvetia.core.greendao.dao.FriendEntity;
import com.zenvetia.core.greendao.dao.FriendEntityDao;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.message.R;
import com.tencent.stat.StatService;

public class FriendListAdapter extends SimpleCursorAdapter {
  private LayoutInflater mInflater;
  private Context mContext;

  public FriendListAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
    super(context, layout, c, from, to, flags);
    mContext = context;
    mInflater = LayoutInflater.from(context);
  }

  @Override
  public void changeCursor(Cursor cursor){
    super.changeCursor(cursor);
  }

  /**
   * Moves the shared cursor to the given position on every call, then copies five columns into a
   * new entity; the position must lie between 0 and count-1, or the reads after the failed move
   * throw.
   */
  public FriendEntity getFriendEntity(int position) {
    Cursor cursor = getCursor();
    cursor.moveToPosition(position);

    FriendEntity entity = new FriendEntity();
    entity.setUserId(cursor.getInt(cursor.getColumnIndex(FriendEntityDao.Properties.UserId.columnName)));
    entity.setUserNickName(cursor.getString(cursor.getColumnIndex(FriendEntityDao.Properties.UserNickName.columnName)));
    entity.setType(cursor.getString(cursor.getColumnIndex(FriendEntityDao.Properties.Type.columnName)));
    entity.setPersonalSignature(cursor.getString(cursor.getColumnIndex(FriendEntityDao.Properties.PersonalSignature.columnName)));
    entity.setIsVip(cursor.getInt(cursor.getColumnIndex(FriendEntityDao.Properties.IsVip.columnName)));
    return entity;
  }
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    FriendEntity entity = getFriendEntity(position);
    ViewHolder viewHolder;
    if (convertView == null){
      convertView = mInflater.inflate(R.layout.item_message_friend_listview, parent, false);
      viewHolder = new ViewHolder(convertView);
      convertView.setTag(viewHolder);
    }else {
      viewHolder = (ViewHolder) convertView.getTag();
    }
    updateView(entity, viewHolder);
    return convertView;
  }

  private void updateView(FriendEntity entity, ViewHolder viewHolder) {
    int mFriendId = entity.getUserId();
    String mFriendName = entity.getUserNickName();
    String mPersonalSignature = entity.getPersonalSignature();
    // The avatar URI comes from the user id alone, loaded circle-cropped with a default
    // placeholder until the image arrives.
    Uri mImageUrl = AccountUtils.getImageUriFromUserId(mFriendId);
    ImageLoad.with(mContext).load(mImageUrl).setCircleCrop(true).setPlaceholderId(R.drawable.button_avatar_default).into(viewHolder.friendImage);
    final String type = entity.getType();
    // A type other than student or teacher stays at -1 and matches neither case, leaving the
    // recycled row's text, colour and listener as they were.
    int name = -1;
    switch (type){
      case FriendListActivity.STUDENT:
        name = 0;
        break;
      case FriendListActivity.TEACHER:
        name =1;
        break;
    }
    switch (name){
      case 0:
        viewHolder.friendName.setTextColor(ContextCompat.getColor(mContext, R.color.message_name));
        if (mFriendName.isEmpty()) {
          // Example: an empty nickname with user id 42 shows "42" as the name.
          viewHolder.friendName.setText(mFriendId + "");
        } else {
          viewHolder.friendName.setText(mFriendName);
        }
        viewHolder.friendSignature.setText(mPersonalSignature);
        // The id is stored on the avatar view because a single listener instance is shared by all
        // rows and reads it back on click.
        viewHolder.friendImage.setTag(R.id.adapter_item_tag_key, mFriendId);
        viewHolder.friendImage.setOnClickListener(mClickListener01);
        break;
      case 1:
        viewHolder.friendName.setTextColor(ContextCompat.getColor(mContext, R.color.course_red));
        viewHolder.friendName.setText("");
        viewHolder.friendSignature.setText("老师");
        viewHolder.friendImage.setOnClickListener(mClickListener02);
        break;
    }
  }

  private View.OnClickListener mClickListener01 = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      StatService.trackCustomEvent(mContext,"my-friend-seefriendpage");
      // Unboxes the Integer tag set in updateView and passes it to ModuleIntent.intentUser to open
      // that user's page.
      int userId = (int) v.getTag(R.id.adapter_item_tag_key);
      ModuleIntent.intentUser(userId);
    }
  };
  private View.OnClickListener mClickListener02 = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      ToastUtil.showShort("老师页面暂未开放,不要再点啦！");
    }
  };

  /**
   * Holds a row's three views, bound by ButterKnife in the constructor and kept as the row view's
   * tag for reuse.
   */
  static class ViewHolder {
    @BindView(R.id.item_message_friend_image)
    ImageView friendImage;

    @BindView(R.id.item_message_friend_tv_friendName)
    TextView friendName;

    @BindView(R.id.item_message_friend_tv_signature)
    TextView friendSignature;

    public ViewHolder(View view) {
      ButterKnife.bind(this, view);
    }
  }


}
