/*
 * Fills each grid cell of MyMedalListActivity with one medal: its image, with a placeholder on
 * load errors, and its name, with the date view hidden. Tapping the image records a statistic and
 * passes the medal to the hosting activity, which fetches and shows its details.
 */
package com.zenvetia.usercenter.medal.adapter;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.util.StaffPlatformStatistic;
import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.medal.MyMedalListActivity;
import com.zenvetia.usercenter.medal.entity.AchievedMedalEntity;

import java.util.List;

public class MyMedalListAdapter extends BaseQuickAdapter<AchievedMedalEntity, BaseViewHolder> {
    public MyMedalListAdapter(int layoutResId, @Nullable List<AchievedMedalEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final AchievedMedalEntity item) {
        ImageLoad
                .with(mContext)
                .load(Uri.parse(item.getMedalUrl()))
                .setErrorId(R.drawable.view_section_info_header_placeholder_icon)
                .into((ImageView) helper.getView(R.id.medal_avatar));
        helper
                .setText(R.id.medal_desc,item.getMedalName());
        // Passing false marks the date view GONE, so only the image and name remain.
        helper.setGone(R.id.medal_time, false);
        helper.getView(R.id.medal_avatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a context there is nothing to record or cast, so the tap is ignored.
                if (null == mContext) {
                    return;
                }

                StaffPlatformStatistic.recordAction(mContext,"click_personal_cardmedallist_medal", "personal_cardmedallist");
                ((MyMedalListActivity) mContext).showMedalDetail(item);
            }
        });
    }
}
