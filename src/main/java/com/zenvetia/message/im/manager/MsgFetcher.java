/*
 * Fetches a page of group message history over HTTP, either the latest batch or a batch relative
 * to a known message id, and stores what comes back. fetchMessages builds the request and an
 * anonymous response callback. A successful reply flows through handleFetched into parseMessages,
 * which turns the JSON array into message entities and saves their extra parts in one batch. The
 * messages themselves are saved afterwards, and only then is the caller told. The context given to
 * the constructor is used for every account lookup and database write.
 */
package com.zenvetia.message.im.manager;

import com.zenvetia.message.im.manager.SimpleImManager;

import android.content.Context;

import com.zenvetia.message.im.common.IMDBHelper;
import com.zenvetia.message.im.common.NetRequestUtils;
import com.zenvetia.message.im.common.ParserUtils;
import com.zenvetia.core.greendao.imentity.MessageEntity;
import com.zenvetia.core.greendao.imentity.MessageExtraEntity;
import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.Utils;
import com.melsanor.internal.imsdk.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 介绍：获取/补齐消息数据的类
 */

public class MsgFetcher {
    /**
     * Held for the object's whole life; the account ids, the app version and all database saves
     * read it.
     */
    private Context context;

    public MsgFetcher(Context context) {
        this.context = context;
    }

    /**
     * 拉取消息。包含获取补齐消息
     *
     * @param messageId 为 0 时获取最新的一部分消息，否则以该id为基准补齐
     * @param cnt       获取数量
     * @param orient    获取方向（在messageId为0时不使用）
     */
    public void fetchMessages(int imId, final long messageId, int cnt, int orient, final SimpleImManager.RequestMessageCallback callback) {
        // Built fresh for each call so it captures that call's caller callback; network errors
        // reach onFailure with the request id, not the -1 used for empty data.
        JSONArrayCallback responseCallback = new JSONArrayCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (callback != null) {
                    // Throwable.getLocalizedMessage can return null when the exception has no
                    // message, so the caller may receive a null text.
                    callback.onFailure(id, e.getLocalizedMessage());
                }
            }

            @Override
            public void onResponse(JSONArray response, int id) {
                parseResponse(response, id);
            }

            public void parseResponse(JSONArray arr, int id) {
                // The request id is dropped here; handleFetched only needs the array and the
                // caller's callback.
                handleFetched(arr, callback);
            }
        };

        // 0 selects the latest messages from a different URL; orient and message_id are not sent
        // in that case.
        if (messageId == 0) {
            // 获取最新的一部分数据
            NetRequestUtils
                    .buildRequest(NetConstant.GROUP_MESSAGE_HISTORY_WEB,
                            AccountUtils.getUserId(context),
                            AccountUtils.getUserIMId(context),
                            Utils.getAppVersionName(context))
                    .putParams("group_id", imId)
                    .putParams("member_id", AccountUtils.getUserIMId(context))
                    .putParams("cnt", cnt)
                    .build()
                    .execute(responseCallback);  // 单次请求
        } else {
            // 以messageId为基准获取数据
            NetRequestUtils
                    .buildRequest(NetConstant.GROUP_MESSAGE_HISTORY,
                            AccountUtils.getUserId(context),
                            AccountUtils.getUserIMId(context),
                            Utils.getAppVersionName(context))
                    .putParams("group_id", imId)
                    .putParams("message_id", (int) messageId)
                    .putParams("member_id", AccountUtils.getUserIMId(context))
                    .putParams("cnt", cnt)
                    .putParams("orient", orient)
                    .build()
                    .execute(responseCallback);  // 单次请求
        }
    }

    /**
     * 处理消息拉取的结果
     */
    private void handleFetched(JSONArray arr, SimpleImManager.RequestMessageCallback callback) {
        // A null result from parseMessages counts as empty in the check below.
        List<MessageEntity> list = parseMessages(arr);
        // An empty or unparsable response is reported as failure -1, so callers treat "no data" as
        // an error.
        if (CollectionUtils.isEmpty(list)) {
            if (callback != null) {
                callback.onFailure(-1, "没有更多数据了！");
            }
        } else {
            // 将数据存入数据库
            IMDBHelper.saveMessages(context, list);

            // The rows are already saved when onSuccess runs, so a callback that reads the
            // database finds them; the list is in reversed server order.
            if (callback != null) {
                callback.onSuccess(list);
            }
        }
    }

    private List<MessageEntity> parseMessages(JSONArray contentArray) {
        // Returns null rather than an empty list; handleFetched handles both through isEmpty.
        if (contentArray == null || contentArray.length() == 0) {
            return null;
        }

        List<MessageEntity> messageList = new ArrayList<MessageEntity>();
        List<MessageExtraEntity> extraList = new ArrayList<MessageExtraEntity>();  // 扩展部分

        // Walks from the end to index 0, reversing the server order. Index length() has no
        // element, so optJSONObject gives null and that pass is skipped.
        for (int i = contentArray.length(); i >= 0 ; i--) {  // 倒序遍历
            // With three elements, i runs 3, 2, 1, 0; index 3 yields null, so objects 2, 1 and 0
            // are added in that order.
            JSONObject obj = contentArray.optJSONObject(i);
            if (obj == null) continue;

            // The message and its extra part are parsed independently from the same object, so one
            // may be present without the other and the two lists need not line up by index.
            MessageEntity entity = ParserUtils.parseMessage(obj);
            if (entity != null) {
                messageList.add(entity);
            }
            // 消息扩展部分
            MessageExtraEntity extraEntity = ParserUtils.parseMessageExtra(obj);
            if (extraEntity != null) {
                extraList.add(extraEntity);
            }
        }
        // 批量存入
        IMDBHelper.saveMessageExtras(context, extraList);
        // The extras were saved just above even when no message entity parsed, so extras can be
        // stored while handleFetched reports failure.
        return messageList;
    }
}
