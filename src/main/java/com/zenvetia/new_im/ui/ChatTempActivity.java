/*
 * A pass-through screen that carries a message's session into the chat page. newIntent packs the
 * session id, session type, sender name and sender avatar URL into Intent extras, and onCreate
 * reads them back and hands them to ImUtil.jumpToChatPage.
 */
package com.zenvetia.new_im.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.new_im.db.Message;
import com.zenvetia.new_im.utils.ImUtil;

/**
 * 描述：项目中一些跳转聊天界面的逻辑写在这个跳转的页面，最后会转发到聊天界面
 *
 */
public class ChatTempActivity extends BaseActivity {
    /**
     * The message's session and sender travel in the Intent, so each intent opens its own chat.
     */
    public static Intent newIntent(Context context, Message message1) {
        return new Intent(context, ChatTempActivity.class)
                .putExtra("sessionId", message1.getSessionId())
                .putExtra("sessionType", message1.getSessionType())
                .putExtra("senderName", message1.getSenderName())
                .putExtra("senderImageUrl", message1.getSenderImageUrl());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing sessionId or sessionType falls back to 0, and a missing name or avatar URL
        // arrives as null, so a hand-built Intent without these extras still reaches
        // jumpToChatPage.
        ImUtil.jumpToChatPage(this, getIntent().getLongExtra("sessionId", 0), getIntent().getIntExtra("sessionType", 0),
                getIntent().getStringExtra("senderName"), getIntent().getStringExtra("senderImageUrl"));
    }
}
