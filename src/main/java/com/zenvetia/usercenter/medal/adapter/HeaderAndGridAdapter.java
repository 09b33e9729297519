/*
 * Binds a mixed list in which each item is either a medal group header or a single medal, choosing
 * the branch by runtime type in convert. A header shows the group name, ratio and cell view;
 * tapping it records a statistic and opens MyMedalListActivity with the whole group parceled under
 * the keys that activity reads. A medal shows its image, name and date; tapping the image records
 * a statistic and asks the hosting activity for a dialog. Items of any other AchievedMedalGridItem
 * subtype are left unbound.
 */
package com.zenvetia.usercenter.medal.adapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.util.StaffPlatformStatistic;
import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.medal.AchievedMedalActivity;
import com.zenvetia.usercenter.medal.MyMedalListActivity;
import com.zenvetia.usercenter.medal.entity.AchievedMedalEntities;
import com.zenvetia.usercenter.medal.entity.AchievedMedalEntity;
import com.zenvetia.usercenter.medal.entity.AchievedMedalGridItem;
import com.zenvetia.usercenter.medal.widget.MineAchievedMedalCellView;

import java.util.List;

public class HeaderAndGridAdapter<E extends AchievedMedalGridItem> extends BaseQuickAdapter<E,BaseViewHolder>{
    public HeaderAndGridAdapter(int layoutResId, @Nullable List<E> data) { super(layoutResId, data); }

    @Override
    protected void convert(BaseViewHolder helper, final E item) {
        // Header branch: the group's text goes on the card and its medals go into the cell view.
        if (item instanceof AchievedMedalEntities){ //metal header
            helper
                    .setText(R.id.mine_metal_type_tv, ((AchievedMedalEntities) (item)).getMedalGroupName())
                    .setText(R.id.mine_metal_ratio_tv, ((AchievedMedalEntities) (item)).getMedalObtainRatio());
            MineAchievedMedalCellView cellView = (MineAchievedMedalCellView) helper.getView(R.id.mine_metal_cell_view);
            cellView.bindData(((AchievedMedalEntities) (item)));

            helper.getView(R.id.mine_metal_rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StaffPlatformStatistic.recordAction(mContext,"click_personal_medallist_card", "personal_medallist");
                    Bundle bundle = new Bundle();
                    // The whole group, including its medal list, is sent, so the next screen needs
                    // no fetch to fill its grid.
                    bundle.putParcelable("myListData", (AchievedMedalEntities) item);
                    Intent intent = new Intent(mContext, MyMedalListActivity.class);
                    intent.putExtra("medalBudle", bundle);
                    mContext.startActivity(intent);

                }
            });

        }else if (item instanceof AchievedMedalEntity){ //metal data
            // The placeholder image is shown when the URL fails to load.
            ImageLoad
                    .with(mContext)
                    .load(Uri.parse(((AchievedMedalEntity) item).getMedalUrl()))
                    .setErrorId(R.drawable.view_section_info_header_placeholder_icon)
                    .into((ImageView) helper.getView(R.id.medal_avatar));
            helper
                    .setText(R.id.medal_desc,((AchievedMedalEntity) item).getMedalName())
                    .setText(R.id.medal_time,((AchievedMedalEntity) item).getMedalObtainDate());

            helper.getView(R.id.medal_avatar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StaffPlatformStatistic.recordAction(mContext,"click_personal_cardmedalget_medal", "personal_cardmedalget");
                    ((AchievedMedalActivity) mContext).showMedalDialog((AchievedMedalEntity) item);
                }
            });
        }
    }


    /**
     * One-method contract for showing a medal dialog from an entity.
     */
    public interface IMedalDialog{

        void showMedalDialog(AchievedMedalEntity entity);
    }
}
