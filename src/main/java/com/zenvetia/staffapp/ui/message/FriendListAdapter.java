/*
 * Turns each row of the friends cursor into a FriendEntity and fills a recycled list row from it
 * through a ViewHolder. getView builds the entity and reuses or inflates the row view.
 * bindViewHolder then sets the badges, name, signature and avatar click behaviour according to VIP
 * type and user type. Student avatars open that user's profile using the id stored in the avatar's
 * tag, while teacher avatars only show a toast.
 */
package com.zenvetia.staffapp.ui.message;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.dao.FriendEntity;
import com.zenvetia.staffapp.dao.FriendEntityDao;
import com.zenvetia.staffapp.ui.setting.UserProfileActivity;
import com.zenvetia.staffapp.util.AccountUtils;
import com.tencent.wxop.stat.StatService;

public class FriendListAdapter extends SimpleCursorAdapter {
    private LayoutInflater inflater;
    private Context context;

    public FriendListAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void changeCursor(Cursor c) {
        // Only delegates to the superclass; CursorAdapter.changeCursor closes the old cursor.
        super.changeCursor(c);
    }

    /**
     * Moves the shared cursor to position and copies only user id, nickname, user type, signature
     * and VIP type; the other columns keep the entity's defaults, and the cursor is left at that
     * position.
     */
    public FriendEntity getFriendEntity(int position) {
        Cursor cursor = getCursor();
        cursor.moveToPosition(position);
        FriendEntity entity = new FriendEntity();
        entity.setUserId(cursor.getInt(cursor.getColumnIndex(FriendEntityDao.Properties.UserId.columnName)));
        entity.setNickName(cursor.getString(cursor.getColumnIndex(FriendEntityDao.Properties.NickName.columnName)));
        entity.setUserType(cursor.getString(cursor.getColumnIndex(FriendEntityDao.Properties.UserType.columnName)));
        entity.setSignature(cursor.getString(cursor.getColumnIndex(FriendEntityDao.Properties.Signature.columnName)));
        entity.setVipType(cursor.getInt(cursor.getColumnIndex(FriendEntityDao.Properties.VipType.columnName)));
        return entity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        FriendEntity entity = getFriendEntity(position);
        ViewHolder viewHolder;
        // A new row view gets a holder stored in its tag, and a recycled view hands it back, so
        // view lookups happen once per row view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_friend_list, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindViewHolder(entity, viewHolder);
        return convertView;
    }

    private void bindViewHolder(FriendEntity entity, ViewHolder viewHolder){
        // VipType 1 shows the VIP badge and 2 the teacher badge; for example, 2 shows the teacher
        // badge and hides the VIP one, and 0 hides both. Both badges are set on every call because
        // row views are recycled.
        boolean isVip   = entity.getVipType() == 1;//是否是VIP
        boolean isTeacher   = entity.getVipType() == 2;//是否是老师
        if (isVip) {
            viewHolder.mIvUserVip.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mIvUserVip.setVisibility(View.GONE);
        }
        if (isTeacher) {
            viewHolder.mIvUserTeacher.setVisibility(View.VISIBLE);
            viewHolder.mIvUserVip.setVisibility(View.GONE);
        }
        else {
            viewHolder.mIvUserTeacher.setVisibility(View.GONE);
        }

        int friendId    = entity.getUserId();
        String friendName   = entity.getNickName();
        String signature   = entity.getSignature();

        // The avatar is always loaded from the friend's user id, whatever the user type.
        viewHolder.friendImage.setImageURI(AccountUtils.getAvatarUrl(friendId));

        String userType = entity.getUserType();
        // User types other than "student" or "teacher" match neither case, so the row shows the
        // name and signature without a click listener.
        int type = -2;
        switch (userType) {
            case "student":
                type = 0;
                break;
            case "teacher":
                type = 1;
                break;
        }
        switch (type) {
            case 0:
                viewHolder.friendName.setTextColor(ContextCompat.c(context, R.color.black));//设置昵称颜色
                // An empty nickname falls back to the user id; for example, id 1024 is shown as
                // "1024".
                if (friendName.isEmpty()) {
                    viewHolder.friendName.setText("" + friendId);
                } else {
                    viewHolder.friendName.setText(friendName);
                }
                viewHolder.friendSignature.setText(signature);
                // The user id is stored as an Integer tag, and seeProfileListener casts it back to
                // open that profile.
                viewHolder.friendImage.setTag(entity.getUserId());
                viewHolder.friendImage.setOnClickListener(seeProfileListener);
                break;
            case 1:
                viewHolder.friendName.setTextColor(ContextCompat.c(context, R.color.red));//设置老师昵称颜色
                // Teacher rows blank the nickname and show a fixed label in place of the
                // signature.
                viewHolder.friendName.setText("");
                viewHolder.friendSignature.setText("老师");
                viewHolder.friendImage.setOnClickListener(teacherClickListener);
                break;
            default:
                viewHolder.friendName.setText(friendName);
                viewHolder.friendSignature.setText(signature);
                // Clearing the listener stops a recycled row from keeping a student's or teacher's
                // click handler.
                viewHolder.friendImage.setOnClickListener(null);
                break;
        }
    }

    //查看监听
    private View.OnClickListener seeProfileListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            StatService.trackCustomEvent(context,
                    "my-friend-seefriendpage");
            Intent intent = UserProfileActivity.createIntent(context, (Integer) v.getTag());
            context.startActivity(intent);
        }
    };

    //老师监听
    private View.OnClickListener teacherClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Toast.makeText(context, "老师页面暂未开放,不要再点啦！", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * FriendListAdapter$ViewHolder_ViewBinding fills these fields when ButterKnife.bind runs in
     * the constructor.
     */
    static class ViewHolder {
        @BindView(R.id.imageview_friend_headimg) SimpleDraweeView friendImage;
        @BindView(R.id.textview_friend_name) TextView friendName;
        @BindView(R.id.textview_friend_signature) TextView friendSignature;
        @BindView(R.id.iv_user_vip) ImageView mIvUserVip;
        @BindView(R.id.iv_user_teacher) ImageView mIvUserTeacher;

        public ViewHolder(View view) {
            ButterKnife.bind(ViewHolder.this, view);
        }
    }
}
