/*
 * Binds each RoomEntity to a grid cell from item_live_room. It loads the cover image with rounded
 * corners, falling back to a placeholder drawable when loading fails. It then turns the numeric
 * status into a text label and fills in the caster, title and viewer count. The adapter starts
 * with an empty list, so cells appear only after setNewData.
 */
package com.zenvetia.course.push.adapter;

import android.net.Uri;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.course.R;
import com.melsanor.melsanor_live_push.bean.RoomEntity;

import java.util.ArrayList;

public class LiveRoomAdapter extends BaseQuickAdapter<RoomEntity, BaseViewHolder> {

    public LiveRoomAdapter() {
        super(R.layout.item_live_room, new ArrayList<RoomEntity>());
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomEntity item) {
        ImageLoad.with(mContext)
                .load(Uri.parse(item.getCoverImg()))
                .setRoundCorner(10)
                .setErrorId(R.drawable.view_section_info_header_placeholder_icon)
                .into((ImageView) helper.getView(R.id.room_cover));
        // Status codes 1 to 4 each pick their own label. Any other value, such as 0 or 5, falls to
        // the empty default and keeps this initial label, which is the same one used for 2.
        String status = "直播中";
        switch (item.getStatus()) {
            case 1:
                status = "未开播";
                break;
            case 2:
                status = "直播中";
                break;
            case 3:
                status = "暂停中";
                break;
            case 4:
                status = "已结束";
                break;
            default:
        }
        helper.setText(R.id.room_state, status)
                .setText(R.id.room_caster, item.getCaster())
                .setText(R.id.room_title, item.getRoomName())
                .setText(R.id.room_number, item.getViewers());
    }
}
