package com.zenvetia.message.ui;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zenvetia.message.R;
import com.zenvetia.core.greendao.entity.PraiseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Backs a list of praise entries; each row shows the remark as title, the content as body, plus an
 * image and a divider.
 */
public class LikeMeAdapter extends BaseAdapter {
    private Context context;
    private List<PraiseEntity> praises;

    public LikeMeAdapter(Context context) {
        this.context = context;
        praises = new ArrayList<>();
    }

    /**
     * The given list is kept by reference and must not be null, since getCount calls size on it.
     * Changing the data always goes through a fresh notifyDataSetChanged.
     */
    public void setPraises(List<PraiseEntity> praises) {
        this.praises = praises;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return praises.size();
    }

    public PraiseEntity getPraise(int index) {
        return praises.get(index);
    }

    @Override
    public Object getItem(int i) {
        return getPraise(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow row order and change whenever setPraises
        // reorders the data.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        PraiseEntity praiseEntity = praises.get(i);
        // Only new rows inflate and bind a holder; recycled rows reuse the holder kept in the view
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_like_me, parent, false);

            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder)convertView.getTag();

        // The last row hides its divider. Other rows must set VISIBLE back explicitly, because a
        // recycled view may still carry GONE from an earlier last row.
        if (i == getCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        holder.mTitle.setText(praiseEntity.getRemark());
        holder.mContent.setText(praiseEntity.getContent());

        // Image source order: a non-empty link URL, otherwise one of two bundled resources chosen
        // by whether postSlaveId is positive.
        Uri uri = null;
        if (praiseEntity.getLinkUrl() != null && !praiseEntity.getLinkUrl().isEmpty()) {
            uri = Uri.parse(praiseEntity.getLinkUrl());
        } else if (praiseEntity.getPostSlaveId() > 0) {
            uri = Uri.parse("res:///" + R.drawable.ic_praise);
        } else {
            uri = Uri.parse("res:///" + R.drawable.bbs_icon_praise);
        }
        if (uri != null) {
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
            // Passing the view's current controller lets Fresco reuse it for the recycled row
            // instead of building an unrelated one.
            PipelineDraweeController controller = (PipelineDraweeController)((PipelineDraweeControllerBuilder)((PipelineDraweeControllerBuilder)Fresco.newDraweeControllerBuilder().setOldController(holder.mImg.getController())).setImageRequest(request)).build();
            holder.mImg.setController(controller);
        }

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.title) TextView mTitle;
        @BindView(R.id.img) SimpleDraweeView mImg;
        @BindView(R.id.content) TextView mContent;
        @BindView(R.id.divider) View divider;

        ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
