/*
 * Shows friend requests from a cursor, one row each. getView reads the cursor row at the position
 * into a FriendRequestEntity through getFriendRequestEntity. It then sets the avatar, name,
 * greeting and role badge on a cached ViewHolder, and shows either agree and deny buttons or a
 * result label, depending on the request status. Taps on the avatar open the requester's profile.
 * Taps on agree or deny are passed to the hosting NewFriendActivity, so the context given to the
 * constructor must be that activity, or those taps throw ClassCastException.
 */
package com.zenvetia.message.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.message.R;
import com.zenvetia.core.greendao.dao.FriendRequestEntity;
import com.zenvetia.core.greendao.dao.FriendRequestEntityDao;
import com.zenvetia.bbs.user.UserProfileActivity;
import com.zenvetia.core.util.AccountUtils;
import com.tencent.wxop.stat.StatService;

/**
 * 新的好友请求列表
 */
public class NewFriendAdapter extends SimpleCursorAdapter {
    /**
     * Serves as inflater source, stats context, activity starter and, through a cast, the
     * NewFriendActivity that receives agree and deny responses.
     */
    private Context context;
    private LayoutInflater inflater;

    /**
     * type is passed as the layout argument. getView inflates new_friend_item_view itself, so this
     * value is not used for rows.
     */
    public NewFriendAdapter(Context context,
                            int type, Cursor cursor, String[] from, int[] to) {
        super(context, type, cursor, from, to);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Only delegates, so the superclass's cursor replacement is kept unchanged.
     */
    @Override
    public void changeCursor(Cursor cursor) {
        super.changeCursor(cursor);
    }

    /**
     * Moves the adapter's cursor, so callers share its position. position must be in
     * 0..getCount()-1, because moveToPosition returns false outside that range and the reads below
     * then fail.
     */
    public FriendRequestEntity getFriendRequestEntity(int position) {
        Cursor cursor = getCursor();
        cursor.moveToPosition(position);
        // Every call allocates a new entity and finds each column again by the DAO's column name,
        // so the cost grows with the number of rows bound.
        FriendRequestEntity entity = new FriendRequestEntity();
        entity.setUserId(Integer.valueOf(cursor.getInt(cursor.getColumnIndex(FriendRequestEntityDao.Properties.UserId.columnName))));
        entity.setUserNickName(cursor.getString(cursor.getColumnIndex(FriendRequestEntityDao.Properties.UserNickName.columnName)));
        entity.setCreateTime(cursor.getString(cursor.getColumnIndex(FriendRequestEntityDao.Properties.CreateTime.columnName)));
        entity.setDeleteFlag(Integer.valueOf(cursor.getInt(cursor.getColumnIndex(FriendRequestEntityDao.Properties.DeleteFlag.columnName))));
        entity.setEnterTime(cursor.getString(cursor.getColumnIndex(FriendRequestEntityDao.Properties.EnterTime.columnName)));
        entity.setFollowedUserId(Integer.valueOf(cursor.getInt(cursor.getColumnIndex(FriendRequestEntityDao.Properties.FollowedUserId.columnName))));
        entity.setFollowedUserNickName(cursor.getString(cursor.getColumnIndex(FriendRequestEntityDao.Properties.FollowedUserNickName.columnName)));
        entity.setGroupId(Integer.valueOf(cursor.getInt(cursor.getColumnIndex(FriendRequestEntityDao.Properties.GroupId.columnName))));
        entity.setRequestId(cursor.getInt(cursor.getColumnIndex(FriendRequestEntityDao.Properties.RequestId.columnName)));
        entity.setModifyTime(cursor.getString(cursor.getColumnIndex(FriendRequestEntityDao.Properties.ModifyTime.columnName)));
        entity.setStatus(cursor.getString(cursor.getColumnIndex(FriendRequestEntityDao.Properties.Status.columnName)));
        entity.setIsVip(cursor.getInt(cursor.getColumnIndex(FriendRequestEntityDao.Properties.IsVip.columnName)));
        return entity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The entity is rebuilt from the cursor on every bind, including recycled rows.
        final FriendRequestEntity entity = getFriendRequestEntity(position);
        // Copied into a final local so the agree and deny listeners created below can capture this
        // row's request id.
        final int requestId = entity.getRequestId();

        // A view is inflated and bound only when none is recycled. Otherwise the holder stored in
        // the tag is reused, and every field below is overwritten for the new position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.new_friend_item_view, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // isVip 1 shows the VIP badge. 2 shows the teacher badge and hides the VIP badge. Any
        // other value shows neither.
        int isVip = entity.getIsVip();

        boolean isVipFlag = (isVip == 1);
        boolean isTeacherFlag = (isVip == 2);
        // The VIP badge is set first, so a teacher row needs the extra GONE below. For example,
        // isVip 2 makes isVipFlag false here, then the teacher branch shows the teacher badge and
        // hides the VIP badge again.
        holder.mIvUserVip.setVisibility(isVipFlag ? View.VISIBLE:View.GONE);
        if (isTeacherFlag){
            holder.mIvUserTeacher.setVisibility(View.VISIBLE);
            holder.mIvUserVip.setVisibility(View.GONE);
        }else {
            holder.mIvUserTeacher.setVisibility(View.GONE);
        }

        final int followedUserId = entity.getFollowedUserId();
        final String followedUserNickName = entity.getFollowedUserNickName();
        String status = entity.getStatus();

        // The avatar URI is derived only from the followed user's id, so no image field is read
        // from the cursor.
        holder.friendImage.setImageURI(AccountUtils.getImageUriFromUserId(followedUserId));
        holder.friendName.setText(followedUserNickName);
        holder.content.setText("我是" + followedUserNickName);

        // 本地的status暂时有3种
        // SENDINGREQUEST:正在请求    AC: 已同意   DENY: 已拒绝
        int state = -1;
        // The status must be non-null, because a switch on a null String throws
        // NullPointerException. An unknown status leaves state at -1, and the recycled row keeps
        // the buttons and text from its previous binding.
        switch (status) {
            case "AC":
                state = 1;
                break;
            case "SENDINGREQUEST":
                state = 0;
                break;
            case "DENY":
                state = 2;
                break;
            default:
                break;
        }

        // For example, a status of "DENY" gives state 2, which hides both buttons and shows the
        // label with the denied text. state 0 is the only case that shows the buttons.
        switch (state) {
            case 0:
                holder.agree.setVisibility(View.VISIBLE);
                holder.deny.setVisibility(View.VISIBLE);
                holder.agreedOrNot.setVisibility(View.GONE);
                break;
            case 1:
                holder.agree.setVisibility(View.GONE);
                holder.deny.setVisibility(View.GONE);
                holder.agreedOrNot.setVisibility(View.VISIBLE);
                holder.agreedOrNot.setText("已同意");
                break;
            case 2:
                holder.agree.setVisibility(View.GONE);
                holder.deny.setVisibility(View.GONE);
                holder.agreedOrNot.setVisibility(View.VISIBLE);
                holder.agreedOrNot.setText("已拒绝");
                break;
            default:
                break;
        }

        // 点击头像去查看个人信息页。
        holder.friendImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService.trackCustomEvent(context,"newfriend-seepage");
                Intent intent = UserProfileActivity.newIntent(context, followedUserId);
                context.startActivity(intent);
            }
        });

        // Agree sends "1". The signed-in user's id is read when the tap happens, not when the row
        // is bound. The followed user id and request id come from this row's binding.
        holder.agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.trackCustomEvent(context,"newfriend-agree");
                ((NewFriendActivity)context).setFriendResponseByUserId("1", AccountUtils.getUserId(context), followedUserId, requestId);
            }
        });

        // Deny sends "0" and otherwise passes the same arguments as agree.
        holder.deny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.trackCustomEvent(context,"newfriend-reject");
                ((NewFriendActivity)context).setFriendResponseByUserId("0",AccountUtils.getUserId(context), followedUserId, requestId);
            }
        });
        return convertView;
    }

    /**
     * Holds the row's views, bound once per inflated view and reused through the view tag.
     */
    protected static class ViewHolder {
        /**
         * ButterKnife fills these fields from the ids below. Each id must exist in
         * new_friend_item_view with a matching view type, or binding throws.
         */
        @BindView(R.id.friend_info_img)
        SimpleDraweeView friendImage;
        @BindView(R.id.friend_info_name)
        TextView friendName;
        @BindView(R.id.friend_info_content)
        TextView content;
        @BindView(R.id.friend_info_agree)
        Button agree;
        @BindView(R.id.friend_info_deny)
        Button deny;
        @BindView(R.id.friend_info_agreedOrNot)
        TextView agreedOrNot;

        @BindView(R.id.item_friend_list_iv_vip)
        ImageView mIvUserVip;
        @BindView(R.id.item_friend_list_iv_teacher)
        ImageView mIvUserTeacher;

        /**
         * Runs once per inflated row, so the lookups are not repeated when a row is recycled.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
