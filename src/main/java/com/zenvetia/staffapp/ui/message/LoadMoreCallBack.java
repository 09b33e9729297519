package com.zenvetia.staffapp.ui.message;

import com.zenvetia.staffapp.dao.ChatMessageToUserEntity;

import java.util.List;

/**
 * Result of loading more messages: either the fetched list or an error text.
 */
public interface LoadMoreCallBack {
    void onSuccess(List<ChatMessageToUserEntity> messages);
    void onFailure(String errMsg);
}
