package com.zenvetia.message.ui;

import com.zenvetia.core.greendao.dao.ChatMessageToUserEntity;

import java.util.List;

/**
 * Result of loading more messages: either the fetched list or an error text.
 */
public interface LoadMoreCallBack {
    void onSuccess(List<ChatMessageToUserEntity> messages);
    void onError(String errMsg);
}
