/*
 * Binds each followed-album entity to one cell of a header strip: it sets the album name, forces
 * the cell width, then loads the album icon into the image view. The constructor computes the cell
 * width and the corner and border style once, and every row shares them. With type 1 a cell is a
 * quarter of the screen width and the icon has no corner treatment; with any other type a cell is
 * the screen width divided by 3.5 and the icon gets rounded corners with a border.
 */
package com.zenvetia.bbs.homecommunity;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.bbs.R;
import com.zenvetia.core.greendao.dao.ConcernedAlbumsEntity;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.util.Utils;

import java.util.List;

public class CommunityInterestHeadAdapter extends BaseQuickAdapter<ConcernedAlbumsEntity,BaseViewHolder> {
    protected Context mContext;
    private int screenWidth;
    private int width;
    float roundRadius;
    float borderWidth;
    int borderColor;
    int type;

    public CommunityInterestHeadAdapter(Context mContext, @LayoutRes int layoutResId, @Nullable List<ConcernedAlbumsEntity> data,int type) {
        super(layoutResId, data);
        this.mContext=mContext;
        screenWidth = Utils.getScreenWidth(mContext);
        if (type==1){
            // The result is truncated to int: a 1080px screen gives 270px for type 1, and 1080/3.5
            // = 308.57 gives 308px for other types.
            width = (int)(screenWidth/4.0F);
        }else {
            width = (int)(screenWidth/3.5);
        }
        // Radius, border width and color are worked out here once rather than per row; they are
        // only used on the non-type-1 branch of convert.
        roundRadius = Utils.px2dip(mContext,5.0F);
        borderWidth = Utils.px2dip(mContext,0.5F);
        borderColor = Color.parseColor("#E5E5E5");
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, ConcernedAlbumsEntity item) {
        ((TextView) helper.getView(R.id.community_head_title_tv)).setText(item.getAlbumName());
        // The cast needs the icon layout's params to be RecyclerView.LayoutParams, meaning the
        // view sits directly in the RecyclerView; other params would throw ClassCastException.
        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams)helper.getView(R.id.community_head_icon_layout).getLayoutParams();
        param.width = width;
        // Setting the params again is what applies the new width to the view.
        helper.getView(R.id.community_head_icon_layout).setLayoutParams(param);
        if (type==1){
            // Uri.parse throws on a null string, so every item needs a non-null icon address.
            ImageLoad.with(mContext).load(Uri.parse(item.getAlbumIcon())).
                    setPlaceholderId(R.drawable.view_section_info_header_placeholder_icon).into((ImageView) helper.getView(R.id.community_head_icon_iv));
        }else {
            ImageLoad.with(mContext).load(Uri.parse(item.getAlbumIcon())).
                    setPlaceholderId(R.drawable.view_section_info_header_placeholder_icon).setRoundCornerWithBorder(roundRadius,borderWidth,borderColor).into((ImageView) helper.getView(R.id.community_head_icon_iv));
        }

    }
}
