package com.zenvetia.staffapp.ui.bbs;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenvetia.staffapp.entity.FloorReplyEntity;
import com.zenvetia.staffapp.entity.PostFloorEntity;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaPostFormBuilder;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.staffapp.util.AccountUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Post floor presenter
 */
public class PostFloorPresenter {
    private PostFloorFragment fragment;
    private Context context;
    private Activity activity;

    private PostFloorEntity postEntity;
    private List<FloorReplyEntity> replies;
    private PostFloorFeedAdapter adapter;

    private int pageSize = 10;
    /**
     * This is the last page number loaded, 0 before any. pageCount comes from the server and
     * bounds further loads.
     */
    private int pageIndex = 0;
    private int pageCount;
    private int postSlaveId;

    /**
     * Zero means no reply target, and sendReply then leaves these fields out.
     */
    private int replyToUserId;
    private int replyToReplyId;

    public PostFloorPresenter(PostFloorFragment fragment) {
        replies = new ArrayList<FloorReplyEntity>();
        this.fragment = fragment;
        this.context = fragment.getContext();
        // This assumes the fragment's context is an Activity. appendReplies relies on it for
        // runOnUiThread.
        this.activity = (Activity) this.context;
    }

    /**
     * 上拉加载，下拉刷新监听器
     */
    public PullToRefreshBase.OnRefreshListener2<ListView> refreshListener
            = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-down clears the list and restarts paging at page 1, and reloads the floor
            // header as well.
            if (replies != null) {
                replies.clear();
            }
            pageIndex = 0;
            loadFloor(postSlaveId);
            loadReplies(postSlaveId);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // This reuses the floor id stored by the last loadReplies call.
            loadReplies(postSlaveId);
        }
    };

    /**
     * 加载楼层详情
     * @param postSlaveId
     */
    public void loadFloor(final int postSlaveId){

        final Context context = fragment.getContext();
        ZenvetiaOkHttp.newPostFormBuilder()
                .setUrl(NetConstant.postSlaveByIdUrl)
                .addIntData("postSlaveId", postSlaveId)
                .addData("userId", AccountUtils.getUserId(context))
                .addAppInfo(context)
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(Object entity, int id) {
                        handleResponse((JSONObject) entity, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only the refresh indicator is stopped; the header keeps its previous
                        // data.
                        fragment.stopRefresh();
                    }

                    public void handleResponse(JSONObject json, int id) {
                        if (json != null) {
                            postEntity = PostFloorEntity.parseJsonObject(json);
                            fragment.showFloorInfo(postEntity);
                            fragment.stopRefresh();
                        }
                    }
                });
    }

    /**
     * 加载评论
     * @param postSlaveId
     */
    public void loadReplies(int postSlaveId) {
        // Stored first so pull-to-refresh reuses the same floor id.
        this.postSlaveId = postSlaveId;
        // Loading stops once the last page is in. pageIndex 0 always passes, so page 1 is fetched
        // before pageCount is known. With pageCount 3, the call after page 3 stops here.
        if (pageIndex != 0 && pageIndex >= pageCount) {
            fragment.stopRefresh();
            return;
        }

        final Context context = fragment.getContext();
        // pageNo is pre-incremented, so pageIndex already names the page in flight while the
        // request runs.
        ZenvetiaOkHttp.newPostFormBuilder()
                .setUrl(NetConstant.replyByPostSlaveUrl)
                .addIntData("postSlaveId", postSlaveId)
                .addIntData("pageSize", pageSize)
                .addIntData("pageNo", ++pageIndex)
                .addData("userId", AccountUtils.getUserId(context))
                .addAppInfo(context)
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(Object entity, int id) {
                        handleResponse((JSONObject) entity, id);
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        fragment.showLoading();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Undoes the pre-increment so the next pull-up asks for the same page
                        // again.
                        pageIndex--;
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        fragment.hideLoading();
                        fragment.stopRefresh();
                    }

                    public void handleResponse(JSONObject json, int id) {
                        if (json != null) {
                            try {
                                // Each key is read in its own try, so a missing key keeps the
                                // previous value without skipping the others.
                                pageCount = json.getInt("pageCount");
                            } catch (JSONException ignored) {
                            }
                            try {
                                // The server's page index overrides the local counter.
                                pageIndex = json.getInt("pageIndex");
                            } catch (JSONException ignored) {
                            }
                            try {
                                appendReplies(FloorReplyEntity.parseJsonArray(json.getJSONArray("resultList")));
                            } catch (JSONException ignored) {
                            }
                        }
                    }
                });
    }

    private void appendReplies(final List<FloorReplyEntity> replies) {
        // A null or empty page changes nothing, so no adapter is created for an empty first page.
        if (replies != null && replies.size() != 0) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The adapter holds this same list, so adding to it and notifying is enough to
                    // refresh the view.
                    PostFloorPresenter.this.replies.addAll(replies);
                    // The adapter is created on the first non-empty page, unless getAdapter
                    // already created it.
                    if (adapter == null) {
                        adapter = new PostFloorFeedAdapter(fragment);
                        adapter.setFloors(PostFloorPresenter.this.replies);
                        fragment.setFeedAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * 发送回复
     * @param content
     */
    public void sendReply(String content) {
        if (postEntity != null) {

            final Context context = this.context;
            ZenvetiaPostFormBuilder builder = ZenvetiaOkHttp.newPostFormBuilder();

            builder.setUrl(NetConstant.sendReplyUrl);

            // Zero ids are left out, so the reply goes to the floor itself.
            if (replyToUserId != 0) {
                builder.addIntData("replyToUserid", replyToUserId);
            }

            if (replyToReplyId != 0) {
                builder.addIntData("replyToReplyid", replyToReplyId);
            }

            //参数
            builder.addData("userId", AccountUtils.getUserId(this.context));
            builder.addIntData("postMasterId", postEntity.getPostMasterId());
            builder.addIntData("postSlaveId", postEntity.getPostSlaveId());
            builder.addData("content", content);
            builder.addIntData("hasAt", 0);
            // For example, the manufacturer and model are joined by one space.
            builder.addData("deviceType", Build.MANUFACTURER + " " + Build.MODEL);
            builder.addAppInfo(context);

            builder.build().execute(new JSONObjectCallback() {
                @Override
                public void onResponse(Object entity, int id) {
                    handleResponse((JSONObject) entity, id);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    fragment.onSendFailure();
                }

                public void handleResponse(JSONObject json, int id) {
                    fragment.onSendSuccess();
                    // The list is reloaded only when just the first page has been seen. With more
                    // pages loaded, the list is left as it is.
                    if (pageIndex == 1) {
                        pageIndex = 0;
                        replies.clear();
                        loadReplies(postSlaveId);
                    }
                }

                @Override
                public void onRsDesp(String rsDesp) {
                    if (rsDesp != null && rsDesp.length() > 0) {
                        Toast.makeText(context, rsDesp, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     *
     * @param userId 用户ID
     * @param replyId 回复ID
     */
    public void setReplyTarget(int userId, int replyId) {
        // Pass 0 for either id to clear it.
        replyToUserId = userId;
        replyToReplyId = replyId;
    }

    /**
     * 删除回复
     * @param reply 评论实体
     */
    public void deleteReply(final FloorReplyEntity reply) {
        if (reply != null) {

            final Context context = this.context;
            ZenvetiaOkHttp.newPostFormBuilder()
                    .setUrl(NetConstant.deleteReplyUrl)
                    .addIntData("postMasterId", reply.getPostMasterId())
                    .addIntData("replyId", reply.getReplyId())
                    .addData("userId", AccountUtils.getUserId(this.context))
                    .addAppInfo(context)
                    .build()
                    .execute(new JSONObjectCallback() {
                        @Override
                        public void onResponse(Object entity, int id) {
                            handleResponse((JSONObject) entity, id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        public void handleResponse(JSONObject json, int id) {
                            // Removal is left to the fragment, which gets the adapter, the list
                            // and the reply.
                            fragment.removeReply(adapter, replies, reply);
                        }
                    });
        }
    }

    /**
     * 点赞
     */
    public void praiseFloor(final int postSlaveId, final int praised, final int userId) {

        final Context context = this.context;
        // No callback is passed, so the result is never reported. userId here is the int argument,
        // not the account id used elsewhere.
        ZenvetiaOkHttp.newPostFormBuilder()
                .setUrl(NetConstant.praiseBySlaveUrl)
                .addIntData("postSlaveId", postSlaveId)
                .addIntData("userId", userId)
                .addIntData("isPraise", praised)
                .addAppInfo(context)
                .build()
                .execute(null);
    }

    /**
     * 楼层删除
     */
    public void deleteFloor(final PostFloorEntity entity) {
        if (entity != null) {

            final Context context = this.context;
            ZenvetiaOkHttp.newPostFormBuilder()
                    .setUrl(NetConstant.deletePostSlaveUrl)
                    .addIntData("postMasterId", entity.getPostMasterId())
                    .addIntData("postSlaveId", entity.getPostSlaveId())
                    .addData("userId", AccountUtils.getUserId(this.context))
                    .addAppInfo(context)
                    .build()
                    .execute(new JSONObjectCallback() {
                        @Override
                        public void onResponse(Object entity, int id) {
                            handleResponse((JSONObject) entity, id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            fragment.onPostDeleteFailure();
                        }

                        public void handleResponse(JSONObject json, int id) {
                            fragment.onPostDeleteSuccess();
                        }
                    });
        }
    }

    /**
     * Creates the adapter over the shared replies list if none exists yet, so appendReplies only
     * needs to notify it.
     */
    public ListAdapter getAdapter() {
        if (adapter == null) {
            adapter = new PostFloorFeedAdapter(fragment);
            adapter.setFloors(replies);
        }
        return adapter;
    }

    /**
     * Returns 0 until the floor has loaded.
     */
    public int getMasterId() {
        return postEntity == null ? 0 : postEntity.getPostMasterId();
    }
}
