/*
 * Horizontal row showing up to ten medals of one achieved group as image-and-name cells. bindData
 * stores the group, clears old cells and inflates one cell per medal, each using one shared width
 * computed from the screen size. Tapping any cell's image records a statistic and opens
 * MyMedalListActivity with the whole group passed as a Parcelable.
 */
package com.zenvetia.usercenter.medal.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.util.StaffPlatformStatistic;
import com.zenvetia.core.util.Utils;
import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.medal.MyMedalListActivity;
import com.zenvetia.usercenter.medal.entity.AchievedMedalEntities;
import com.zenvetia.usercenter.medal.entity.AchievedMedalEntity;

import java.util.List;

/**
 * description : 已获得的勋章列表的条目
 */
public class MineAchievedMedalCellView extends LinearLayout {

    private Context mContext;
    private LinearLayout.LayoutParams mCellParams;

    /**
     * Medal list of the group most recently passed to bindData.
     */
    private List<AchievedMedalEntity> entities;

    /**
     * Read by every cell's click listener when the click happens, so after a rebind, clicks send
     * the newest group.
     */
    private AchievedMedalEntities medalEntities;

    public MineAchievedMedalCellView(Context context) {
        this(context, null);
    }

    public MineAchievedMedalCellView(Context context,
                                     @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineAchievedMedalCellView(Context context,
                                     @Nullable AttributeSet attrs,
                                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        initLayoutParams();
    }

    private void initLayoutParams() {
        // Subtracts five 15dp gaps from the screen width and divides by 3.5; with a 1080px screen
        // and dip2px(15) = 45, (1080 - 225) / 3.5 = 244.28, cast to 244px.
        double itemWith = (Utils.getScreenWidth(mContext) - Utils.dip2px(15) * 5) / 3.5;
        // This single params object is set on every cell, so changing it changes all of them.
        mCellParams = new LinearLayout.LayoutParams((int) itemWith, LinearLayout.LayoutParams.WRAP_CONTENT);
        mCellParams.rightMargin = (int) Utils.dip2px(10);
    }

    /**
     * The group's medal list must not be null, since size() is called on it without a check.
     */
    public void bindData(@NonNull AchievedMedalEntities itemEntity) {
        this.medalEntities = itemEntity;
        entities = itemEntity.getMedalEentities();
        // Clearing first lets a recycled row be rebound without leftover cells.
        removeAllViews();

        // Caps the row at 10 cells: 14 medals show 10, and 3 show 3.
        int loopCount = entities.size() <= 10 ? entities.size() : 10;

        for (int i = 0; i < loopCount; i++) {
            addView(adaptView(entities.get(i)));
        }
    }

    private View adaptView(AchievedMedalEntity entity) {

        // Inflated without a parent, so the cell has no layout params until the shared mCellParams
        // are applied.
        View cellObject = LayoutInflater.from(mContext).inflate(R.layout.medal_mine_achieved_grid_item_cell, null);
        ImageLoad.with(mContext).load(Uri.parse(entity.getMedalUrl())).setErrorId(
                R.drawable.view_section_info_header_placeholder_icon).
                into((ImageView) cellObject.findViewById(R.id.medal_avatar));
        ((TextView) cellObject.findViewById(R.id.medal_desc)).setText(entity.getMedalName());
        // Applies the shared width and 10px-scaled right margin and attaches the click handler.
        resizeWidthAndWidth(cellObject);
        return cellObject;
    }

    private void resizeWidthAndWidth(View view) {
        ImageView imageView = (ImageView) view.findViewById(R.id.medal_avatar);
        view.setLayoutParams(mCellParams);
        // Only the medal image handles clicks, not the whole cell.
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StaffPlatformStatistic.recordAction(mContext,
                        "click_personal_medallist_card", "personal_medallist");
                Bundle bundle = new Bundle();
                // The whole group goes in under myListData, and that bundle goes in the intent
                // under medalBudle; the receiving activity must read both keys exactly.
                bundle.putParcelable("myListData", medalEntities);
                Intent intent = new Intent(mContext, MyMedalListActivity.class);
                intent.putExtra("medalBudle", bundle);
                mContext.startActivity(intent);
            }
        });
    }
}
