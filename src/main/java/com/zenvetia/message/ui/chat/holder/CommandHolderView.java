/*
 * Shows a rating row in the chat list and posts the chosen score to the server. The constructor
 * binds the views and builds two parallel arrays of the five radio buttons and their ids, where
 * position i stands for score i + 1. bindData either locks the row as already rated or resets it
 * and installs a checked-change listener that builds a ChatMessageToUserEntity and passes it to
 * sendCommand. sendCommand shows a loading dialog and posts the fields. Its callbacks move to the
 * UI thread and then either reopen the buttons or lock in the chosen score and write it to the
 * content provider.
 */
package com.zenvetia.message.ui.chat.holder;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.core.greendao.dao.ChatMessageEntity;
import com.zenvetia.core.greendao.dao.ChatMessageToUserEntity;
import com.zenvetia.core.greendao.dao.ChatMessageToUserEntityDao;
import com.zenvetia.core.greendao.imentity.MessageEntity;
import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.ui.customView.LoadingDialog;
import com.zenvetia.core.util.TimeUtil;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.message.R;
import com.zenvetia.message.R2;
import com.zenvetia.message.ui.ChatActivity;
import com.zenvetia.message.ui.provider.ChatProvider;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * IM Session 对话界面，评价的视图组装类
 *
 */

public class CommandHolderView {
    private String TAG = CommandHolderView.class.getSimpleName();
    /**
     * Must be a ChatActivity for the send callbacks, because onSendFailure and onSendSuccess cast
     * it to reach runOnUiThread.
     */
    private Context mContext;
    private View commandLayout;
    @BindView(R2.id.tv_time)
    TextView tvTime;
    @BindView(R2.id.command_title)
    TextView commandTitle;
    @BindView(R2.id.rbt5)
    RadioButton rbt5;
    @BindView(R2.id.rbt4)
    RadioButton rbt4;
    @BindView(R2.id.rbt3)
    RadioButton rbt3;
    @BindView(R2.id.rbt2)
    RadioButton rbt2;
    @BindView(R2.id.rbt1)
    RadioButton rbt1;
    /**
     * Ordered rbt1 to rbt5, so index i is score i + 1 in both bindData and onSendSuccess.
     */
    private RadioButton[] radioButtons;
    @BindView(R2.id.command_group)
    RadioGroup commandGroup;


    /**
     * Parallel to radioButtons, so the index of the id a checked-change event reports is also the
     * button's index and score minus one.
     */
    private int[] rbtIds;
    /**
     * Replaced by each sendCommand call and dismissed by whichever callback runs.
     */
    private LoadingDialog loadingDialog;

    public CommandHolderView(Context context, View itemView) {
        mContext = context;
        commandLayout = itemView;
        ButterKnife.bind(this, itemView);
        // Built only after ButterKnife.bind, because the button fields are null before it.
        radioButtons = new RadioButton[]{rbt1, rbt2, rbt3, rbt4, rbt5};
        rbtIds = new int[]{R.id.rbt1, R.id.rbt2, R.id.rbt3, R.id.rbt4, R.id.rbt5};
        commandGroup.setLongClickable(false);
        commandGroup.setClickable(false);
        for (int i = 0; i < radioButtons.length; i++) {
            radioButtons[i].setLongClickable(false);
        }
    }

    public void bindData(final MessageEntity entity, final ChatMessageEntity chatEntity) {
        Log.d("command", "ChatMessageToUserEntity old:" + entity.toString());
        int msgType = entity.getMessageType();
        tvTime.setText(TimeUtil.getDateForIM(entity.getMessageTime()));
        // 7 is the same message-type value that onSendSuccess writes to the provider row after a
        // successful rating, so a message that has been rated takes this branch and its buttons
        // are made unclickable.
        if (msgType == 7) {
            // Removing the listener first keeps the setChecked calls below from firing a send.
            commandGroup.setOnCheckedChangeListener(null);
            commandTitle.setText(mContext.getResources().getString(R.string.command_finished));
            for (int i = 0; i < radioButtons.length; i++) {
                if (i == -1) {
                    radioButtons[i].setChecked(true);
                } else {
                    radioButtons[i].setChecked(false);
                }
                radioButtons[i].setClickable(false);
            }
        } else {
            commandTitle.setText(mContext.getResources().getString(R.string.command_to_teacher));
            // The listener is cleared before clearCheck so that resetting a reused row never posts
            // the previous message's rating.
            commandGroup.setOnCheckedChangeListener(null);
            commandGroup.clearCheck();
            for (int i = 0; i < radioButtons.length; i++) {
                radioButtons[i].setClickable(true);
            }
            commandGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Finds the index of the checked id. For example, the id of rbt3 sits at index
                    // 2, which gives score 3.
                    for (int i = 0; i < rbtIds.length; i++) {
                        if (rbtIds[i] == checkedId) {
                            ChatMessageToUserEntity toUserEntity = new ChatMessageToUserEntity();
                            toUserEntity.setMessageId((int) entity.getMessageId());
                            toUserEntity.setFromUserId(chatEntity.getFromUserId());
                            toUserEntity.setFromUserNickName(chatEntity.getFromUserNickName());
                            toUserEntity.setToUserAccount(chatEntity.getToUserAccount());
                            toUserEntity.setToUserNickName(chatEntity.getToUserNickName());
                            toUserEntity.setScore(i + 1);
                            // The send time is the rating message's own time, not the moment the
                            // user tapped.
                            toUserEntity.setSendTime(entity.getMessageTime());
                            Log.d("command", "ChatMessageToUserEntity new:" + toUserEntity.toString());
                            sendCommand(toUserEntity);
                        }
                    }
                }
            });

        }
    }

    public void sendCommand(final ChatMessageToUserEntity cmdEntity) {
        // If the context is an Activity that is no longer alive, this returns without a dialog or
        // a request.
        if ((mContext instanceof Activity) && !Utils.isActivityAlive((Activity)mContext)) {
            return;
        }
        loadingDialog = new LoadingDialog(mContext, "正在评价...");
        loadingDialog.show();
        // The keys are sent exactly as written, including the capitalised "Score", together with
        // the OS and app version.
        ZenvetiaOkHttp.post()
                .url(NetConstant.NET_MESSAGE_SEND_COMMAND)
                .putParams("messageId", cmdEntity.getMessageId())
                .putParams("fromUserId", cmdEntity.getFromUserId())
                .putParams("fromUserNickName", cmdEntity.getFromUserNickName())
                .putParams("toUserAccount", cmdEntity.getToUserAccount())
                .putParams("toUserNickName", cmdEntity.getToUserNickName())
                .putParams("Score", cmdEntity.getScore())
                .putParams("sendTime", cmdEntity.getSendTime())
                .putParams("osVersion", Utils.getOsVersion())
                .putParams("appVersion", Utils.getVersion(mContext))
                .build().execute(new JSONObjectCallback2() {
            // Any transport error goes to onSendFailure, which lets the user pick again.
            @Override
            public void onError(Call call, Exception e, int id) {
                onSendFailure("评价失败！ ");
            }

            // Any JSON response counts as success. No field of the response is read.
            @Override
            public void onResponse(JSONObject response, int id) {
                onSendSuccess("评价成功", cmdEntity.getScore(), cmdEntity.getMessageId());
            }
        });
    }

    /**
     * Runs on the UI thread. It dismisses the dialog and makes all five buttons clickable and
     * unchecked again, so the row goes back to its unrated state.
     */
    private void onSendFailure(final String result) {
        ((ChatActivity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.setText(result);
                loadingDialog.dismiss();
                ToastUtil.showShort("评价失败");
                for (int j = 0; j < rbtIds.length; j++) {
                    radioButtons[j].setClickable(true);
                    radioButtons[j].setChecked(false);
                }
            }
        });

    }

    /**
     * Runs on the UI thread. It keeps the button at index score − 1 checked, then unchecks and
     * locks the others. For example, score 4 leaves rbt4 checked while rbt1, rbt2, rbt3 and rbt5
     * become unclickable. It then updates the provider row for this message id.
     */
    private void onSendSuccess(final String result, final int score, final int messageId) {
        ((ChatActivity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.setText(result);
                ToastUtil.showShort("您对班主任本次服务的评价打分是：" + score + "分。感谢您的评价，我们将不断努力提升产品和服务质量，为您提供更好的服务！");
                loadingDialog.dismiss();
                for (int i = 0; i < rbtIds.length; i++) {
                    if (score - 1 == i) {
                        radioButtons[i].setChecked(true);
                    } else {
                        radioButtons[i].setChecked(false);
                        radioButtons[i].setClickable(false);
                    }
                }
                ContentValues contentValues = new ContentValues();
                // The selection is built as "<MessageId column> = ? " with messageId as the only
                // argument, so only rows with that id are updated.
                String selection = ChatMessageToUserEntityDao.Properties.MessageId.columnName;
                // Writing type 7 is what makes the next bindData for this message take the
                // finished branch.
                contentValues.put(ChatMessageToUserEntityDao.Properties.MessageType.columnName, 7);
                contentValues.put(ChatMessageToUserEntityDao.Properties.Score.columnName, score);
                try {
                    mContext.getContentResolver().update(ChatProvider.CONTENT_URI, contentValues, selection + " = ? ", new String[]{String.valueOf(messageId)});
                } catch (Exception e) {

                }
            }
        });

    }


}
