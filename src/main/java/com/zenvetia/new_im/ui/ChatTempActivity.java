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
     * The message is kept in a static field, not in the Intent, so newIntent must run before this
     * activity is created; a later newIntent call replaces the message for any start still
     * pending.
     */
    private static Message message;

    public static Intent newIntent(Context context, Message message1) {
        message = message1;
        return new Intent(context, ChatTempActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImUtil.jumpToChatPage(this, message.getSessionId(), message.getSessionType(),
                message.getSenderName(), message.getSenderImageUrl());
    }
}
