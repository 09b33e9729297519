/*
 * Feeds the "all sections" list with one row per ConcernedAlbumsEntity, built as either a detailed
 * album row or a compact child row depending on the display mode. getView asks getItemViewType for
 * the row kind, reuses a recycled row only when its tag holds the matching holder, and rebinds
 * that holder to the entity at the position. Each holder owns one ItemListner that keeps the
 * parent and child ids of the entity last bound to it, so clicks on parts of a row can open a
 * section, follow it or unfollow it. Follow and unfollow post to the server and ask the fragment
 * to refresh when a response arrives; both also record statistics events.
 */
package com.zenvetia.staffapp.ui.bbs;

import com.zenvetia.bbs.homecommunity.HomeCommunityFragment;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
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
import com.zenvetia.core.util.LoginDialogUtil;
import com.zenvetia.core.util.UserActionStatisticUtil;
import com.zenvetia.core.util.Utils;
import com.tencent.wxop.stat.StatService;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class HomeAllSectionListAdapter extends BaseAdapter {

    //私有或保护字段
    private Context context;
    /**
     * The caller's list is stored as the same object, so changes the caller makes to it show up
     * here after notifyDataSetChanged.
     */
    private List<ConcernedAlbumsEntity> entities;
    private String sectionTitle;
    private LayoutInflater inflater;
    private HomeCommunityFragment fragment;
    /**
     * Pixel edge lengths set once in initImageSizes and used as Fresco resize targets, album rows
     * using the larger one.
     */
    private int albumImageSize;
    private int childImageSize;
    /**
     * View type ids have to fall in 0 to getViewTypeCount() minus 1 for list recycling: album is
     * 0, child is 1, so the count works out to 2.
     */
    private int albumViewType = 0;
    private int childViewType = albumViewType + 1;
    private int viewTypeCount = childViewType + 1;
    /**
     * Starts at 1, so rows render as child rows until setDisplayMode passes 3; getItemViewType
     * compares against the literal 3, not against a type id.
     */
    private int displayMode = childViewType;

    public HomeAllSectionListAdapter(HomeCommunityFragment fragment, List<ConcernedAlbumsEntity> entities, String sectionTitle) {
        this.context = fragment.getContext();
        this.sectionTitle = sectionTitle;
        this.fragment = fragment;
        inflater = LayoutInflater.from(context);
        this.entities = entities;
        // Runs after context is assigned, because the dp to pixel conversion takes the context.
        initImageSizes();
    }

    private void initImageSizes() {
        //这里是加载图片的大小和处理
        childImageSize = (int) Utils.dip2px(context, 29.0F);
        albumImageSize = (int) Utils.dip2px(context, 60.0F);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return entities != null ? entities.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Gives null for a null list or a position past the end; both holders' bind methods skip a
        // null entity.
        return entities != null && position < entities.size() ? entities.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; no entity field is read.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // Only mode 3 picks the album layout; any other value, including the initial 1, picks the
        // child layout. Position is not consulted, so all rows share one type.
        if (displayMode == 3) {
            type = albumViewType;
        } else {
            type = childViewType;
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        int viewType = getItemViewType(position);
        // getItemViewType returns only the two ids, so one of these branches always replaces the
        // recycled view.
        if (viewType == albumViewType) {
            view = getAlbumView((ConcernedAlbumsEntity) getItem(position), convertView);
        } else if (viewType == childViewType) {
            view = getChildView((ConcernedAlbumsEntity) getItem(position), convertView);
        }
        return view;
    }

    private View getChildView(ConcernedAlbumsEntity entity, View convertView) {
        View v = convertView;
        ChildHolder holder = null;
        // The tag check keeps a recycled view built for the other row kind from being cast to the
        // wrong holder; such a view is discarded and a new row inflated.
        if (v == null || !(v.getTag() instanceof ChildHolder)) {
            v = inflater.inflate(R.layout.item_all_section_left, null);
            holder = new ChildHolder();
            holder.bindViews(v);
            v.setTag(holder);
        } else {
            holder = (ChildHolder) v.getTag();
        }
        // Binding runs for new and reused rows alike, so a reused row shows the current entity.
        holder.bind(entity);
        return v;
    }

    private View getAlbumView(ConcernedAlbumsEntity entity, View convertView) {
        View v = convertView;
        AlbumHolder holder = null;
        if (v == null || !(v.getTag() instanceof AlbumHolder)) {
            v = inflater.inflate(R.layout.item_all_section, null);
            holder = new AlbumHolder();
            holder.bindViews(v);
            v.setTag(holder);
        } else {
            holder = (AlbumHolder) v.getTag();
        }
        holder.bind(entity);
        return v;
    }

    /**
     * Logs the entry event, then hands both ids to the fragment; a childId of 0 is what
     * ItemListner passes for a parent-level click.
     */
    public void onSectionClick(int parentId, int childId) {
        StatService.trackCustomEvent(context, "homepage_all_entrance_bbs");
        fragment.gotoSectionInfo(parentId, childId);
    }

    /**
     * Posts the follow request with the user id from AccountUtils and both section ids. Nothing
     * happens while context is null.
     */
    public void followSection(int parentId, int childId) {
        if (context != null) {
            ZenvetiaOkHttp.post()
                    .url(NetConstant.setConcernAlbumUrl)
                    .putParams("userId", AccountUtils.getUserId(context))
                    .putParams("albumParentId", parentId)
                    .putParams("albumChildId", childId)
                    .addVersionInfo(context)
                    .build()
                    .execute(new JSONObjectCallback() {

                        @Override
                        public void onResponse(JSONObject response, int id) {
                            // The response body is not inspected: any answer makes the fragment
                            // reload, and that reload is what shows the new follow state.
                            handleResponse(response, id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            // A failed request only shows a short toast; the row keeps the follow
                            // state it already had.
                            Toast.makeText(context,"请求失败,请重试",Toast.LENGTH_SHORT).show();
                        }

                        public void handleResponse(JSONObject response, int id) {
                            fragment.refreshView();
                        }
                    });

            // These run after execute returns, whatever the request's outcome, and record the
            // parent id only.
            StatService.trackCustomEvent(context, "bbs-all-college-focus");
            UserActionStatisticUtil.recordAction(context, "add_attention", "bbspage", parentId);
        }
    }

    public void unfollowSection(int parentId, int childId) {
        if (context != null) {
            // Logged before the login check, so taps by logged-out users are counted too.
            StatService.trackCustomEvent(context, "homepage_do_focus");

            if (!AccountUtils.getLoginStatus(context)) {
                // A logged-out user gets the login dialog and no request is sent.
                LoginDialogUtil.showLoginDialog(context);
            } else {
                ZenvetiaOkHttp.post()
                        .url(NetConstant.setUnConcernAlbumUrl)
                        .putParams("userId", AccountUtils.getUserId(context))
                        .putParams("albumParentId", parentId)
                        .putParams("albumChildId", childId)
                        .addVersionInfo(context)
                        .build()
                        .execute(new JSONObjectCallback() {

                            @Override
                            public void onResponse(JSONObject response, int id) {
                                handleResponse(response, id);
                            }

                            @Override
                            public void onError(Call call, Exception e, int i) {
                                Log.d("sectiondev", "status onError");
                                Toast.makeText(context,"请求失败,请重试",Toast.LENGTH_SHORT).show();
                            }

                            public void handleResponse(JSONObject response, int id) {
                                // Same as for follow: any response reloads the fragment.
                                fragment.refreshView();
                            }
                        });

                // Recorded only on the logged-in path, after the request has been handed to
                // execute.
                StatService.trackCustomEvent(context, "bbs-all-college-cnaclefocus");
                UserActionStatisticUtil.recordAction(context, "cancel_attention", "bbspage", parentId);
            }
        }
    }

    /**
     * 设置显示分类模式
     */
    public void setDisplayMode(int mode) {
        // Takes effect on the next getView pass, so it needs a notifyDataSetChanged after it, as
        // the fragment's updateAllSections does.
        displayMode = mode;
    }

    /**
     * One listener per holder, attached to several views of a row and dispatching on the clicked
     * view's id. Ids and follow state are written at bind time and read at click time, so a click
     * acts on the entity last bound to that row.
     */
    class ItemListner implements View.OnClickListener {

        private int parentId;
        private int childId;
        /**
         * Decides whether a follow-icon click unfollows or follows; only AlbumHolder updates it.
         */
        private boolean followed = false;

        public void setIds(int parentId, int childId) {
            this.parentId = parentId;
            this.childId = childId;
        }

        public void setFollowed(boolean followed) {
            this.followed = followed;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.follow_icon) {
                if (followed) {
                    unfollowSection(parentId, childId);
                } else {
                    followSection(parentId, childId);
                }
            } else if (v.getId() == R.id.title) {
                onSectionClick(parentId, 0);
                StatService.trackCustomEvent(context, "bbs-all-rightcollege");
                UserActionStatisticUtil.recordAction(context, "click_fathersection", "bbspage", parentId);
            } else if (v.getId() == R.id.icon) {
                onSectionClick(parentId, childId);
                StatService.trackCustomEvent(context, "bbs-all-leftmajor");
                UserActionStatisticUtil.recordAction(context, "click_childsection", "bbspage", childId);
            } else if (v.getId() == R.id.title_name) {
                onSectionClick(parentId, childId);
                StatService.trackCustomEvent(context, "bbs-all-leftmajor");
                UserActionStatisticUtil.recordAction(context, "click_childsection", "bbspage", childId);
            } else if (v.getId() == R.id.section_container) {
                onSectionClick(parentId, 0);
                UserActionStatisticUtil.recordAction(context, "click_fathersection", "bbspage", parentId);
            }

        }
    }

    /**
     * Caches the views of an album row so reuse skips the lookups; the row's root view and the
     * follow icon share one listener.
     */
    public class AlbumHolder {

        private SimpleDraweeView icon;
        private TextView nameText;
        private TextView badgeText;
        private TextView hostPostsText;
        private TextView replyPostsText;
        private TextView descriptionText;
        private ImageView followIcon;
        private TextView followLabel;

        private ItemListner itemListener;

        public void bindViews(View v) {
            icon = (SimpleDraweeView) v.findViewById(R.id.album_icon);
            nameText = (TextView) v.findViewById(R.id.album_name);
            badgeText = (TextView) v.findViewById(R.id.follower_count);
            hostPostsText = (TextView) v.findViewById(R.id.host_posts);
            replyPostsText = (TextView) v.findViewById(R.id.reply_posts);
            descriptionText = (TextView) v.findViewById(R.id.description);
            followIcon = (ImageView) v.findViewById(R.id.follow_icon);
            followLabel = (TextView) v.findViewById(R.id.follows_label);
            itemListener = new ItemListner();
            // The whole row gets the listener; a click on it does something only if the root's id
            // is one of those onClick checks.
            v.setOnClickListener(itemListener);
            followIcon.setOnClickListener(itemListener);

        }

        public void bind(ConcernedAlbumsEntity entity) {
            // Each null field leaves its view untouched, so that view keeps whatever it showed
            // before.
            if (entity != null) {

                if (entity.getAlbumIcon() != null) {
                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(entity.getAlbumIcon()))
                            .setResizeOptions(new ResizeOptions(albumImageSize, albumImageSize))
                            .build();
                    // Passing the old controller lets Fresco reuse it for the new request, and the
                    // resize options decode the icon at the album edge size rather than at full
                    // size.
                    PipelineDraweeController controller = (PipelineDraweeController) ((PipelineDraweeControllerBuilder) (
                            (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setOldController(icon.getController())).setImageRequest(request)).build();
                    icon.setController(controller);
                }

                if (entity.getAlbumName() != null) {
                    nameText.setText(entity.getAlbumName());
                }

                // The badge appears only for a positive count, e.g. 5 gives "(5)"; null or 0 sets
                // it GONE so it takes no space.
                if (entity.getAlbumNewMasterNum() != null && entity.getAlbumNewMasterNum() > 0) {
                    badgeText.setVisibility(View.VISIBLE);
                    badgeText.setText(	"(" + entity.getAlbumNewMasterNum() + ")");
                } else {
                    badgeText.setVisibility(View.GONE);
                }

                if (entity.getAlbumMasterTotalNum() != null) {
                    hostPostsText.setText("主贴:" +	entity.getAlbumMasterTotalNum());
                }

                if (entity.getAlbumReplyTotalNum() != null) {
                    replyPostsText.setText("回贴:" +	entity.getAlbumReplyTotalNum());
                }

                if (entity.getAlbumDesp() != null) {
                    descriptionText.setText(entity.getAlbumDesp());
                }

                //这里是分类有关注，或者是未关注
                if (entity.getAlbumFavFlag() != null && entity.getAlbumFavFlag()== 1) {
                    followIcon.setImageResource(R.drawable.ic_follow_selected);
                    followLabel.setText("已关注");
                } else {
                    followIcon.setImageResource(R.drawable.ic_follow);
                    followLabel.setText("未关注");
                }

                // Ids change only when both are present; otherwise the listener keeps the ids of
                // the entity bound before.
                if (entity.getAlbumParentId() != null && entity.getAlbumChildId() != null) {
                    itemListener.setIds(entity.getAlbumParentId(), entity.getAlbumChildId());
                }
                // Follow state is refreshed on every bind, even when the ids were not.
                itemListener.setFollowed(entity.getAlbumFavFlag() != null && entity.getAlbumFavFlag() == 1);
            }
        }
    }

    /**
     * Compact row with no follow toggle: the icon and name open the child section, and the parent
     * name opens the parent section.
     */
    public class ChildHolder {

        private SimpleDraweeView icon;
        private TextView nameText;
        private TextView descriptionText;

        private ItemListner itemListener;

        public void bindViews(View v) {
            icon = (SimpleDraweeView) v.findViewById(R.id.icon);
            nameText = (TextView) v.findViewById(R.id.title_name);
            // The field names differ from the layout ids: descriptionText is the title view and
            // shows the parent name.
            descriptionText = (TextView) v.findViewById(R.id.title);
            itemListener = new ItemListner();

            descriptionText.setOnClickListener(itemListener);
            nameText.setOnClickListener(itemListener);
            icon.setOnClickListener(itemListener);
        }

        public void bind(ConcernedAlbumsEntity entity) {
            if (entity != null) {

                if (entity.getAlbumIcon() != null) {
                    // Same controller reuse as the album row, decoded at the smaller child edge
                    // size.
                    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(entity.getAlbumIcon()))
                            .setResizeOptions(new ResizeOptions(childImageSize, childImageSize))
                            .build();
                    PipelineDraweeController controller = (PipelineDraweeController) ((PipelineDraweeControllerBuilder) (
                            (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setOldController(icon.getController())).setImageRequest(request)).build();
                    icon.setController(controller);
                }

                if (entity.getAlbumName() != null) {
                    nameText.setText(entity.getAlbumName());
                }

                if (entity.getAlbumParentName() != null) {
                    descriptionText.setText(entity.getAlbumParentName());
                }

                if (entity.getAlbumParentId() != null && entity.getAlbumChildId() != null) {
                    itemListener.setIds(entity.getAlbumParentId(), entity.getAlbumChildId());
                }
            }
        }

    }

}
