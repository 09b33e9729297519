/*
 * Drives the floor detail screen: it loads one floor and pages of its replies, sends and deletes
 * replies, deletes the floor and posts praise changes, reporting results to the PostFloorFragment.
 * Replies pile up in one list that a lazily created PostFloorFeedAdapter shows, while pageIndex
 * and pageCount track paging across pull-up loads and refreshes. loadFloor or loadReplies sets
 * postSlaveId for later pulls, and sendReply does nothing until loadFloor has produced postEntity.
 * onDestroy cancels tagged requests and clears the fragment, after which callbacks that check it
 * return early.
 */
package com.zenvetia.bbs.floor;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenvetia.core.greendao.entity.FloorReplyEntity;
import com.zenvetia.core.greendao.entity.PostFloorEntity;
import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.ZenvetiaPostFormBuilder;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaRsDespCallback;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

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

    /**
     * Paging state: pageIndex is the last page number loaded (0 means none), pageCount the total
     * reported by the server, postSlaveId the floor last requested.
     */
    private int pageSize = 10;
    private int pageIndex = 0;
    private int pageCount;
    private int postSlaveId;

    /**
     * Reply target set by setReplyTarget; a value of 0 leaves that field out of sendReply's
     * request.
     */
    private int replyToUserId;
    private int replyToReplyId;

    public PostFloorPresenter(PostFloorFragment fragment) {
        replies = new ArrayList<FloorReplyEntity>();
        this.fragment = fragment;
        this.context = fragment.getContext();
        // The fragment's context must be an Activity, because appendReplies posts list updates
        // through it.
        this.activity = (Activity) this.context;
    }

    /**
     * 上拉加载，下拉刷新监听器
     */
    public PullToRefreshBase.OnRefreshListener2<ListView> refreshListener
            = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            refresh();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-up reuses the stored floor id and continues from the current page.
            loadReplies(postSlaveId);
        }
    };

    /**
     * Reloads the floor and the first page of its replies.
     */
    public void refresh() {
        // The list is emptied and the adapter told before the counter resets, so the next response
        // appends page 1 to an empty list.
        replies.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        pageIndex = 0;
        loadFloor(postSlaveId);
        loadReplies(postSlaveId);
    }

    /**
     * 加载楼层详情
     * @param postSlaveId
     */
    public void loadFloor(final int postSlaveId) {
        if (fragment == null) return;
        // Stored so refresh and pull-up later reload the same floor.
        this.postSlaveId = postSlaveId;
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetConstant.NET_BBS_RETRIEVE_POST_SLAVE_BY_ID)
                .putParams("postSlaveId", postSlaveId)
                .putParams("userId", AccountUtils.getUserId(context))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject json, int id) {
                        if (fragment == null) return;
                        if (json != null) {
                            postEntity = PostFloorEntity.parseJsonObject(json);
                            fragment.showFloorInfo(postEntity);
                        }
                        // Refreshing stops even for a null body, in which case no floor info is
                        // shown and postEntity keeps its old value.
                        fragment.stopRefresh();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (fragment != null) {
                            fragment.stopRefresh();
                            fragment.onLoadFloorFailure();
                        }
                    }
                });
    }

    /**
     * 加载评论
     * @param postSlaveId
     */
    public void loadReplies(int postSlaveId) {
        if (fragment == null) return;
        this.postSlaveId = postSlaveId;
        // Stops without a request once the last page is in, e.g. after page 3 of 3; at pageIndex 0
        // a request is always made, since pageCount is not known before the first response.
        if (pageIndex != 0 && pageIndex >= pageCount) {
            fragment.stopRefresh();
            fragment.showFooterEnd();
            return;
        }

        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetConstant.NET_BBS_GET_REPLY_BY_POST_SLAVE_ID)
                .putParams("postSlaveId", postSlaveId)
                .putParams("pageSize", pageSize)
                .putParams("pageNo", ++pageIndex)
                .putParams("userId", AccountUtils.getUserId(context))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        pageIndex--;
                        if (fragment != null) {
                            fragment.stopRefresh();
                        }
                    }

                    @Override
                    public void onResponse(JSONObject json, int id) {
                        if (fragment == null) return;
                        fragment.stopRefresh();
                        if (json == null) return;
                        // The server's pageCount and pageIndex override the local values; a
                        // missing key keeps the local one.
                        try {
                            pageCount = json.getInt("pageCount");
                        } catch (JSONException ignored) {
                        }
                        try {
                            pageIndex = json.getInt("pageIndex");
                        } catch (JSONException ignored) {
                        }
                        // The footer switches to its end state when the returned page is the last,
                        // e.g. page 3 of 3.
                        if (pageIndex >= pageCount) {
                            fragment.showFooterEnd();
                        }
                        try {
                            // A missing or malformed resultList is ignored and leaves the list
                            // unchanged.
                            appendReplies(FloorReplyEntity.parseJsonArray(json.getJSONArray("resultList")));
                        } catch (JSONException ignored) {
                        }
                    }
                });
    }

    private void appendReplies(final List<FloorReplyEntity> replies) {
        // A null or empty page changes nothing.
        if (replies != null && replies.size() != 0) {
            // List changes and adapter calls happen on the UI thread; if getAdapter has not
            // already made the adapter, the first non-empty page creates it over the presenter's
            // list and hands it to the fragment, and later pages only notify it.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PostFloorPresenter.this.replies.addAll(replies);
                    if (adapter == null) {
                        adapter = new PostFloorFeedAdapter(fragment);
                        adapter.setReplyList(PostFloorPresenter.this.replies);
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
        if (postEntity == null || fragment == null) {
            return;
        }
        ZenvetiaPostFormBuilder builder = ZenvetiaOkHttp.post().tag(this);

        builder.url(NetConstant.NET_BBS_SEND_REPLY_BY_USERID);

        // Zero targets are left out, so after setReplyTarget(0, 0) the reply carries neither
        // field.
        if (replyToUserId != 0) {
            builder.putParams("replyToUserid", replyToUserId);
        }

        if (replyToReplyId != 0) {
            builder.putParams("replyToReplyid", replyToReplyId);
        }

        //参数
        builder.putParams("userId", AccountUtils.getUserId(context));
        builder.putParams("postMasterId", postEntity.getPostMasterId());
        builder.putParams("postSlaveId", postEntity.getPostSlaveId());
        builder.putParams("content", content);
        builder.putParams("hasAt", 0);
        // The device is sent as manufacturer and model joined by a space.
        builder.putParams("deviceType", Build.MANUFACTURER + " " + Build.MODEL);

        builder.build().execute(new JSONObjectCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (fragment != null) {
                    fragment.onSendFailure();
                }
            }

            @Override
            public void onResponse(JSONObject json, int id) {
                if (fragment == null) return;
                fragment.onSendSuccess();
                // The list is reloaded from page 1 only when exactly one page has been loaded;
                // with more pages loaded the shown list stays as it is.
                if (pageIndex == 1) {
                    pageIndex = 0;
                    replies.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    loadReplies(postSlaveId);
                }
            }

            @Override
            public void onRsDespReturn(String rsDesp) {
                // A non-empty server description is shown as a short toast.
                if (rsDesp != null && rsDesp.length() > 0) {
                    ToastUtil.showShort(rsDesp);
                }
            }
        });
    }

    /**
     *
     * @param userId 用户ID
     * @param replyId 回复ID
     */
    public void setReplyTarget(int userId, int replyId) {
        replyToUserId = userId;
        replyToReplyId = replyId;
    }

    /**
     * 删除回复
     * @param reply 评论实体
     */
    public void deleteReply(final FloorReplyEntity reply) {
        if (reply == null || fragment == null) {
            return;
        }
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetConstant.NET_BBS_DELETE_REPLY_BY_USERID)
                .putParams("postMasterId", reply.getPostMasterId())
                .putParams("replyId", reply.getReplyId())
                .putParams("userId", AccountUtils.getUserId(context))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(JSONObject json, int id) {
                        if (fragment != null) {
                            // Removing the reply is left to the fragment, which gets the adapter
                            // and the shared list to update.
                            fragment.removeReply(adapter, replies, reply);
                        }
                    }
                });
    }

    /**
     * 点赞
     */
    public void praiseFloor(final int postSlaveId, final int praised, final int userId) {
        // Unlike the other requests this one has no tag, so onDestroy's cancelTag does not cancel
        // it, and it needs no fragment; praised is sent as isPraise.
        ZenvetiaOkHttp.post()
                .url(NetConstant.NET_BBS_PRAISE_BY_SLAVE_ID)
                .putParams("postSlaveId", postSlaveId)
                .putParams("userId", userId)
                .putParams("isPraise", praised)
                .build()
                .execute(new ZenvetiaRsDespCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response != null && response.length() > 0) {
                            ToastUtil.showShort(response);
                        }
                    }
                });
    }

    /**
     * 楼层删除
     */
    public void deleteFloor(final PostFloorEntity entity) {
        if (entity == null || fragment == null) {
            return;
        }
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetConstant.NET_BBS_DELETE_POSTSLAVE_BY_USERID)
                .putParams("postMasterId", entity.getPostMasterId())
                .putParams("postSlaveId", entity.getPostSlaveId())
                .putParams("userId", AccountUtils.getUserId(context))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (fragment != null) {
                            fragment.onPostDeleteFailure();
                        }
                    }

                    @Override
                    public void onResponse(JSONObject json, int id) {
                        if (fragment != null) {
                            fragment.onPostDeleteSuccess();
                        }
                    }
                });
    }

    /**
     * Creates the adapter over the same reply list when asked before any page has arrived;
     * appendReplies then only notifies it.
     */
    public ListAdapter getAdapter() {
        if (adapter == null) {
            adapter = new PostFloorFeedAdapter(fragment);
            adapter.setReplyList(replies);
        }
        return adapter;
    }

    public int getMasterId() {
        // Returns 0 until loadFloor has parsed a floor.
        return postEntity == null ? 0 : postEntity.getPostMasterId();
    }

    public void onDestroy() {
        // Clearing the fragment makes the callbacks that check it return early, and cancelTag
        // drops requests tagged with this presenter.
        fragment = null;
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }
}
