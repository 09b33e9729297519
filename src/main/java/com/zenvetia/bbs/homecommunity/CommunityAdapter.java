/*
 * Shows each section as a row with icon, name, description and post counts, and turns taps into
 * AlbumItemListener calls. A refresh replaces the whole list and redraws every row.
 * onBindViewHolder reads the follow flag at bind time and wires the row and button clicks to open,
 * follow or unfollow that section. The adapter never changes a flag itself, so a row's button
 * changes only when the caller passes in a list with new flags.
 */
package com.zenvetia.bbs.homecommunity;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetia.bbs.R;
import com.zenvetia.core.greendao.dao.ConcernedAlbumsEntity;
import com.zenvetia.core.image.newversion.ImageLoad;

import java.util.ArrayList;
import java.util.List;

/**
 * The section list of HomeCommunityFragment: icon, name, description and post counts of each
 * section, with a follow button that shows the section's follow flag. A tap on the row opens the
 * section; a tap on the button follows or unfollows through the listener.
 */
public class CommunityAdapter extends RecyclerView.Adapter<CommunityAdapter.ViewHolder> {

    private Context context;
    private AlbumItemListener listener;
    /**
     * Starts empty so the list can be shown before the first refresh; refreshAllData keeps the
     * caller's list object itself.
     */
    private List<ConcernedAlbumsEntity> list = new ArrayList<>();

    public CommunityAdapter(Context context, AlbumItemListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Shows a new section list in place of the current one.
     */
    public void refreshAllData(List<ConcernedAlbumsEntity> list) {
        // A null list becomes an empty one, so the adapter shows zero rows instead of failing.
        this.list = list == null ? new ArrayList<ConcernedAlbumsEntity>() : list;
        notifyDataSetChanged();
    }

    /**
     * Redraws the rows after a follow flag changed.
     */
    public void refreshData(List<ConcernedAlbumsEntity> list) {
        // Does the same full redraw as refreshAllData; there is no per-row update.
        refreshAllData(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_community_album, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ConcernedAlbumsEntity entity = list.get(position);
        // Null ids are passed on as 0, both to the follow calls and to gotoSectionDetail.
        final int parentId = entity.getAlbumParentId() == null ? 0 : entity.getAlbumParentId();
        final int childId = entity.getAlbumChildId() == null ? 0 : entity.getAlbumChildId();
        holder.tvName.setText(entity.getAlbumName());
        holder.tvDesp.setText(entity.getAlbumDesp());
        int masterNum = entity.getAlbumMasterTotalNum() == null ? 0 : entity.getAlbumMasterTotalNum();
        int replyNum = entity.getAlbumReplyTotalNum() == null ? 0 : entity.getAlbumReplyTotalNum();
        // With 12 posts and 3 replies the line reads 主贴:12  回贴:3, and a null count shows as 0.
        holder.tvCount.setText("主贴:" + masterNum + "  回贴:" + replyNum);
        if (!TextUtils.isEmpty(entity.getAlbumIcon())) {
            ImageLoad.with(context).load(Uri.parse(entity.getAlbumIcon()))
                    .setPlaceholderId(R.drawable.view_section_info_header_placeholder_icon).into(holder.ivIcon);
        } else {
            // Rows are recycled, so without this reset a section with no icon would keep the icon
            // of the section bound before it.
            holder.ivIcon.setImageResource(R.drawable.view_section_info_header_placeholder_icon);
        }
        // Only a flag of exactly 1 counts as followed; null, 0 or any other value shows the follow
        // button.
        final boolean followed = entity.getAlbumFavFlag() != null && entity.getAlbumFavFlag() == 1;
        holder.ivFollow.setImageResource(followed ? R.drawable.section_has_follow_icon : R.drawable.section_follow_icon);
        holder.tvFollow.setText(followed ? "已关注" : "关注");
        // Uses the flag as it was at bind: a tap on a followed row asks to unfollow, a tap on an
        // unfollowed row asks to follow, and with no listener the tap does nothing.
        View.OnClickListener followListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) return;
                if (followed) {
                    listener.setUnConcernAlbum(entity, parentId, childId);
                } else {
                    listener.setConcernAlbum(entity, parentId, childId);
                }
            }
        };
        holder.ivFollow.setOnClickListener(followListener);
        holder.tvFollow.setOnClickListener(followListener);
        // A tap anywhere else on the row opens the section with the same ids the follow calls get.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.gotoSectionDetail(parentId, childId);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 rather than failing when the list is null.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;
        TextView tvDesp;
        TextView tvCount;
        ImageView ivFollow;
        TextView tvFollow;

        ViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.item_community_album_iv_icon);
            tvName = itemView.findViewById(R.id.item_community_album_tv_name);
            tvDesp = itemView.findViewById(R.id.item_community_album_tv_desp);
            tvCount = itemView.findViewById(R.id.item_community_album_tv_count);
            ivFollow = itemView.findViewById(R.id.item_community_album_iv_follow);
            tvFollow = itemView.findViewById(R.id.item_community_album_tv_follow);
        }
    }
}
