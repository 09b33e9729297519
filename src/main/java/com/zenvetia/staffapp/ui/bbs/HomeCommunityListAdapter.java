/*
 * List adapter that shows followed sections as rows. Each row has a cover image, the section name,
 * post counts, a description, an optional badge and a followed button. getView reuses rows through
 * a ViewHolder kept in the view's tag and rebinds the album at that position. Tapping the button
 * sends an unfollow request directly over HTTP. Any reply then asks the owning fragment to
 * refresh.
 */
package com.zenvetia.staffapp.ui.bbs;

import com.zenvetia.bbs.homecommunity.HomeCommunityFragment;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zenvetia.staffapp.R;
import com.zenvetia.core.greendao.dao.ConcernedAlbumsEntity;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.Utils;
import com.tencent.wxop.stat.StatService;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class HomeCommunityListAdapter extends BaseAdapter {

    private HomeCommunityFragment fragment;
    /**
     * The caller's list is read directly rather than copied. A null list gives zero rows.
     */
    private List<ConcernedAlbumsEntity> albums;
    private Context context;
    private LayoutInflater inflater;
    int position;
    private String categoryName;

    public HomeCommunityListAdapter(HomeCommunityFragment fragment, List<ConcernedAlbumsEntity> albums, String categoryName) {
        this.fragment = fragment;
        // The context is taken from the fragment once, at construction. The inflater and the icon
        // sizing both use it.
        this.context = fragment.getContext();
        this.albums = albums;
        this.inflater = LayoutInflater.from(context);
        this.categoryName = categoryName;
    }

    @Override
    public int getCount() {
        return albums == null ? 0 : albums.size();
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end returns null instead of throwing.
        return albums != null && position < albums.size() ? albums.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so the root layout parameters of the item layout are not
            // applied.
            convertView = inflater.inflate(R.layout.item_homecommunity_list, null);
            holder = new ViewHolder();
            holder.initViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        this.position = position;
        holder.bind(albums.get(position));
        return convertView;
    }

    public class ViewHolder {
        TextView titleView;
        SimpleDraweeView coverView;
        TextView subtitleView;
        TextView countView;
        TextView masterNameView;
        TextView replyNameView;
        TextView updateTimeView;
        ImageView followButton;
        TextView followText;
        ImageView badgeView;

        public void initViews(View convertView) {
            titleView = (TextView) convertView.findViewById(R.id.item_homecommunity_list_title);
            coverView = (SimpleDraweeView) convertView.findViewById(R.id.item_homecommunity_list_cover);
            subtitleView = (TextView) convertView.findViewById(R.id.item_homecommunity_list_subtitle);
            countView = (TextView) convertView.findViewById(R.id.item_homecommunity_like_count);
            masterNameView = (TextView) convertView.findViewById(R.id.item_homecommunity_list_mastername);
            replyNameView = (TextView) convertView.findViewById(R.id.item_homecommunity_list_replyname);
            updateTimeView = (TextView) convertView.findViewById(R.id.item_homecommunity_list_updatetime);
            followButton = (ImageView) convertView.findViewById(R.id.item_homecommunity_follow_button);
            followText = (TextView) convertView.findViewById(R.id.item_homecommunity_follow_text);
            badgeView = (ImageView) convertView.findViewById(R.id.concernedable_icon);
        }

        /**
         * A null entity leaves the row as it was. Each text field is set only when its value is
         * non-null.
         */
        public void bind(final ConcernedAlbumsEntity entity) {
            if (entity == null) {
                return;
            }
            if (entity.getAlbumIcon() != null) {
                // 60dp is converted to pixels, and Fresco decodes the icon resized to that square.
                int imageSize = (int) Utils.dip2px(context, 60.0F);
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(entity.getAlbumIcon()))
                        .setResizeOptions(new ResizeOptions(imageSize, imageSize))
                        .build();
                PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                        .setOldController(coverView.getController())
                        .setImageRequest(request).build();
                coverView.setController(controller);
            }
            if (entity.getAlbumName() != null) {
                subtitleView.setText(entity.getAlbumName());
            }
            // Example: 3 new posts shows "(3)". Null or 0 hides the count.
            if (entity.getAlbumNewMasterNum() != null && entity.getAlbumNewMasterNum() > 0) {
                countView.setVisibility(View.VISIBLE);
                countView.setText("(" + entity.getAlbumNewMasterNum() + ")");
            } else {
                countView.setVisibility(View.GONE);
            }
            if (entity.getAlbumMasterTotalNum() != null) {
                masterNameView.setText("主贴:" + entity.getAlbumMasterTotalNum());
            }
            if (entity.getAlbumReplyTotalNum() != null) {
                replyNameView.setText("回贴:" + entity.getAlbumReplyTotalNum());
            }
            if (entity.getAlbumDesp() != null) {
                updateTimeView.setText(entity.getAlbumDesp());
            }
            // The badge shows only for a major album (1). Child id null or 0 picks the plain icon, and
            // any other value picks the red one.
            if (entity.getIsMyMajor() == 1) {
                badgeView.setVisibility(View.VISIBLE);
                if(entity.getAlbumChildId()==null||entity.getAlbumChildId()==0) {
                    badgeView.setImageResource(R.mipmap.sky);
                }else {
                    badgeView.setImageResource(R.mipmap.ic_sky_red);
                }
            } else {
                badgeView.setVisibility(View.GONE);
            }
            // Every row shows the followed image and text, whatever flag the entity holds.
            followButton.setImageResource(R.mipmap.already_follow);
            followText.setText("已关注");
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The unfollow request is sent first, then the stat event is tracked.
                    cancelFollow(entity);
                    StatService.trackCustomEvent(context, "bbs-myfoucus-cancle");
                }
            });
        }
    }

    /**
     * Unfollows by sending the album's parent and child ids. On
     * success the fragment reloads its data. A null entity sends nothing.
     */
    public void cancelFollow(final ConcernedAlbumsEntity entity) {
        if (entity != null) {
            // userId comes from AccountUtils at send time. The parent and child ids come from the
            // entity.
            ZenvetiaOkHttp.post().url(NetConstant.setUnConcernAlbumUrl).putParams("userId", AccountUtils.getUserId(context))
                    .putParams("albumParentId", entity.getAlbumParentId())
                    .putParams("albumChildId", entity.getAlbumChildId())
                    .addVersionInfo(context)
                    .build().execute(new JSONObjectCallback() {
                @Override
                public void onResponse(JSONObject response, int id) {
                    onCancelSucceeded(response, id);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // On error only a toast shows and the list is left unchanged.
                    Toast.makeText(context, "请求失败,请重试", Toast.LENGTH_SHORT).show();
                }

                public void onCancelSucceeded(JSONObject response, int id) {
                    // Any reply, whatever its content, triggers the fragment refresh.
                    fragment.refreshView();
                }
            });
        }
    }
}
