/*
 * Backs a list of group members in which each row shows a display name, a role badge, an avatar
 * and a VIP or teacher icon. Callers replace the whole list through setGroupMemberList, which also
 * supplies user info keyed by each member's getUserImId() value. updateItems and removeItems then
 * edit that list in place, each followed by a refresh. getView recycles rows through a ViewHolder
 * whose views ButterKnife binds, looks up the member's info in the shared map, and hands both to
 * bind, which decides text, icons and visibility.
 */
package com.zenvetia.message.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.message.R;
import com.zenvetia.core.greendao.imentity.GroupMemberEntity;
import com.zenvetia.core.greendao.imentity.UserInfoEntity;
import com.melsanor.internal.imsdk.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberAdapter extends BaseAdapter{
    private List<GroupMemberEntity> members;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds the caller's own map instance, not a copy, so changes the caller makes to it show on
     * the next row bind.
     */
    private LongSparseArray<UserInfoEntity> userInfoMap;

    public GroupMemberAdapter(Context context){
        members = new ArrayList<>();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * An empty or null list is ignored entirely: the members and the info map keep their previous
     * values, and no refresh happens.
     */
    public void setGroupMemberList(List<GroupMemberEntity> members, LongSparseArray<UserInfoEntity> infoMap){
        if (!CollectionUtils.isEmpty(members)) {
            this.members.clear();
            this.members.addAll(members);
            // The map is replaced together with the list, so passing a non-empty list with a null
            // map makes every row bind without user info.
            userInfoMap = infoMap;
            notifyDataSetChanged();
        }
    }

    /**
     * Matches by equals(). Each matching member replaces the stored entry and moves to the end of
     * the list. Members not already present are not added.
     */
    public void updateItems(List<GroupMemberEntity> members){

        if(!CollectionUtils.isEmpty(members)) {
            for (GroupMemberEntity member : members) {
                // contains and remove both match by equals(), and remove(Object) drops only the
                // first equal entry; the passed instance, not the old one, is what ends up at the
                // end.
                if (this.members.contains(member)) {
                    this.members.remove(member);
                    this.members.add(member);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Removes the first equal entry for each given member. The list refreshes even if nothing
     * matched.
     */
    public void removeItems(List<GroupMemberEntity> members){
        if(members != null && !members.isEmpty()) {
            for(GroupMemberEntity member : members) {
                if(this.members.contains(member)) {
                        this.members.remove(member);
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return members == null ? 0 : members.size();
    }

    public GroupMemberEntity getMember(int position){
        return members.get(position);
    }

    @Override
    public GroupMemberEntity getItem(int position) {
        return getMember(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;
        ViewHolder holder = null;
        // There is only one row layout here, so a recycled view is taken to carry the ViewHolder
        // tagged below, with no type check.
        if(convertView == null){
            view = inflater.inflate(R.layout.item_group_member, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        GroupMemberEntity member = getMember(position);
        UserInfoEntity userInfo = null;
        // Members missing from the info map bind with null info, which shows the default avatar
        // and no VIP icon.
        if(userInfoMap != null && userInfoMap.size() > 0){
            // LongSparseArray.get returns null for a key it lacks, which takes the null-info path
            // in bind.
            userInfo = userInfoMap.get(member.getUserImId());
        }

        holder.bind(member, userInfo);

        return view;
    }

    static class ViewHolder {
        @BindView(R.id.image_member_avatar)
        SimpleDraweeView memberAvatar;
        @BindView(R.id.image_vip_teacher)
        ImageView vipTeacherIcon;
        @BindView(R.id.image_member_identity)
        ImageView memberIdentity;
        @BindView(R.id.text_member_name)
        TextView memberName;

        /**
         * ButterKnife.bind fills the four annotated fields through the generated binding, which
         * throws if a view id is absent or has the wrong view type.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        void bind(GroupMemberEntity member, UserInfoEntity userInfo) {
            // A null member leaves a recycled row showing whatever the previous member bound into
            // it.
            if (member!=null){
                // The literal text "null" counts as no group nickname; the user's own nickname is
                // the fallback.
                if (!TextUtils.isEmpty(member.getUserGroupNickName()) && !member.getUserGroupNickName().equals("null")){
                    memberName.setText(member.getUserGroupNickName());
                } else if(userInfo!=null && !TextUtils.isEmpty(userInfo.getNickName())) {
                    memberName.setText(userInfo.getNickName());
                } else {
                    memberName.setText("");
                }

                // Visibility is reset here on every bind because a recycled row may have been
                // hidden by an earlier member's role.
                memberIdentity.setVisibility(View.VISIBLE);
                // 按群角色显示身份标识
                if(member.getGroupRole() == 1) {
                    memberIdentity.setImageResource(R.drawable.ic_teacher_identity);
                } else if(member.getGroupRole() == 2) {
                    memberIdentity.setImageResource(R.drawable.ic_class_leader);
                } else {
                    memberIdentity.setVisibility(View.GONE);
                }

                if (userInfo != null) {
                    if (!TextUtils.isEmpty(userInfo.getAvatarUrl())) {
                        Uri uri = Uri.parse(userInfo.getAvatarUrl());
                        memberAvatar.setImageURI(uri);
                    } else {
                        memberAvatar.setImageURI(Uri.parse("res:///" + R.drawable.im_default_avatar));
                    }

                    vipTeacherIcon.setVisibility(View.VISIBLE);
                    // Example: vip 2 with role 0 shows the teacher icon; vip 0 with role 1 first
                    // hides the icon, then the role check below shows the teacher icon again.
                    if(userInfo.getVip() == 1) { // vip标识
                        vipTeacherIcon.setImageResource(R.drawable.icon_vip);
                    } else if(userInfo.getVip() == 2) {
                        vipTeacherIcon.setImageResource(R.drawable.ic_teacher);
                    }else{
                        vipTeacherIcon.setVisibility(View.GONE);
                    }

                    // Role 1 overrides whatever the VIP check chose, so this must stay after that
                    // check.
                    if(member.getGroupRole() == 1) {
                        vipTeacherIcon.setVisibility(View.VISIBLE);
                        vipTeacherIcon.setImageResource(R.drawable.ic_teacher);
                    }
                } else {
                    memberAvatar.setImageURI(Uri.parse("res:///" + R.drawable.im_default_avatar));
                    vipTeacherIcon.setVisibility(View.GONE);
                }
            }
        }
    }
}
