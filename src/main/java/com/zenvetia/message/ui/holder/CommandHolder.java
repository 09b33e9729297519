/*
 * Shows one rating card in a chat: a timestamp, a title and five radio buttons that stand for
 * scores 1 to 5. bindData either freezes the card at a stored score when the message type is 7, or
 * sets a listener that turns a pick into a sendCommand call. sendCommand shows a loading dialog
 * and posts the score. The HTTP callbacks hand off to onSendFailure or onSendSuccess on the UI
 * thread. These either reset the buttons, or lock them and write type 7 and the score back through
 * ChatProvider, so the next bind shows the finished state.
 */
package com.zenvetia.message.ui.holder;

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

public class CommandHolder {

    private String TAG = "CommandHolder";
    private Context mContext;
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
    @BindView(R2.id.command_group)
    RadioGroup commandGroup;
    /**
     * Parallel to rbtIds: index i holds the button for score i + 1, so rbt1 is score 1 and rbt5 is
     * score 5.
     */
    private RadioButton[] radioButtons;
    /**
     * Compared with the checkedId the RadioGroup reports, so its order must match radioButtons
     * entry for entry.
     */
    private int[] rbtIds;
    /**
     * Created anew by each sendCommand and dismissed by whichever callback runs after it.
     */
    private LoadingDialog loadingDialog;
    private View commandLayout;

    /**
     * ButterKnife.bind has to run before the arrays are built, because rbt1 to rbt5 are null until
     * it fills them.
     */
    public CommandHolder(Context context, View view) {
        mContext = context;
        commandLayout = view;
        ButterKnife.bind(this, view);
        radioButtons = new RadioButton[]{rbt1, rbt2, rbt3, rbt4, rbt5};
        rbtIds = new int[]{R.id.rbt1, R.id.rbt2, R.id.rbt3, R.id.rbt4, R.id.rbt5};

        commandGroup.setLongClickable(false);
        commandGroup.setClickable(false);
        for (int i = 0; i < radioButtons.length; i++) {
            radioButtons[i].setLongClickable(false);
        }
    }

    public void bindData(final ChatMessageToUserEntity entity, final ChatMessageEntity chatEntity) {
        Log.d("command","ChatMessageToUserEntity old:" + entity.toString());
        int messageType = entity.getMessageType();
        tvTime.setText(TimeUtil.getDateForIM(entity.getSendTime()));
        if (messageType == 7) { //评价完成
            // The listener is removed before setChecked, so these programmatic changes cannot fire
            // a rating request through a listener left from an earlier bind.
            commandGroup.setOnCheckedChangeListener(null);
            int score = entity.getScore();
            commandTitle.setText(mContext.getResources().getString(R.string.command_finished));
            for (int i = 0; i < radioButtons.length; i++) {
                // A score maps to index score - 1: a stored score of 3 checks rbt3, and a score
                // outside 1 to 5 leaves every button unchecked.
                if (i == (score - 1)) {
                    radioButtons[i].setChecked(true);
                } else {
                    radioButtons[i].setChecked(false);
                }
                radioButtons[i].setClickable(false);
            }
        } else {  //评价未完成
            commandTitle.setText(mContext.getResources().getString(R.string.command_to_teacher));
            // Cleared before clearCheck for the same reason: resetting a reused card must not send
            // a rating.
            commandGroup.setOnCheckedChangeListener(null);
            commandGroup.clearCheck();
            for (int i = 0; i < radioButtons.length; i++) {
                radioButtons[i].setClickable(true);
            }
            commandGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    for (int i = 0; i < rbtIds.length; i++) {
                        // Example: tapping rbt4 reports R.id.rbt4, which matches at i = 3, so the
                        // score sent is 4.
                        if (rbtIds[i] == checkedId) {
                            // Message id and send time come from the row being rated; the user
                            // fields come from chatEntity.
                            ChatMessageToUserEntity newEntity = new ChatMessageToUserEntity();
                            newEntity.setMessageId(entity.getMessageId());
                            newEntity.setFromUserId(chatEntity.getFromUserId());
                            newEntity.setFromUserNickName(chatEntity.getFromUserNickName());
                            newEntity.setToUserAccount(chatEntity.getToUserAccount());
                            newEntity.setToUserNickName(chatEntity.getToUserNickName());
                            newEntity.setScore(i + 1);
                            newEntity.setSendTime(entity.getSendTime());
                            Log.d("command","ChatMessageToUserEntity new:" + newEntity.toString());
                            sendCommand(newEntity);
                        }
                    }
                }
            });
        }
    }

    /**
     * The activity check skips both the dialog and the request when the activity is finishing or
     * destroyed, so no dialog is shown on a window that is going away.
     */
    public void sendCommand(final ChatMessageToUserEntity entity) {
        if (mContext instanceof Activity && (((Activity) mContext).isDestroyed() || ((Activity) mContext).isFinishing())) {
            return;
        }
        loadingDialog = new LoadingDialog(mContext, "正在评价...");
        loadingDialog.show();
        ZenvetiaOkHttp.post()
                .url(NetConstant.NET_MESSAGE_SEND_COMMAND)
                .putParams("messageId", entity.getMessageId())
                .putParams("fromUserId", entity.getFromUserId())
                .putParams("fromUserNickName", entity.getFromUserNickName())
                .putParams("toUserAccount", entity.getToUserAccount())
                .putParams("toUserNickName", entity.getToUserNickName())
                .putParams("Score", entity.getScore())
                .putParams("sendTime", entity.getSendTime())
                .putParams("osVersion", Utils.getOsVersion())
                .putParams("appVersion", Utils.getVersion(mContext))
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        onSendFailure("评价失败！ ");
                    }

                    // Any response that reaches onResponse counts as success; the JSON body is not
                    // read.
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        onSendSuccess("评价成功", entity.getScore(),entity.getMessageId());
                    }
                });
    }

    /**
     * Both callbacks cast mContext to ChatActivity, so this holder must be built with that
     * activity as its context. runOnUiThread moves the view changes onto the main thread,
     * whichever thread the callback runs on.
     */
    private void onSendFailure(final String error) {
        ((ChatActivity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.setText(error);
                loadingDialog.dismiss();
                ToastUtil.showShort("评价失败");
                // Unchecking and re-enabling every button lets the user pick a score again.
                for (int i = 0; i < rbtIds.length; i++) {
                    radioButtons[i].setClickable(true);
                    radioButtons[i].setChecked(false);
                }
            }
        });
    }

    private void onSendSuccess(final String message, final int score, final int messageId) {
        ((ChatActivity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.setText(message);
                ToastUtil.showShort("您对班主任本次服务的评价打分是：" + score + "分。" +
                        "感谢您的评价，我们将不断努力提升产品和服务质量，为您提供更好的服务！");
                loadingDialog.dismiss();
                // Only the chosen button stays checked; the others are unchecked and made
                // unclickable, much like the view bindData builds for type 7.
                for (int i = 0; i < rbtIds.length; i++) {
                    if ((score - 1) == i) {
                        radioButtons[i].setChecked(true);
                    } else {
                        radioButtons[i].setChecked(false);
                        radioButtons[i].setClickable(false);
                    }
                }

                // Marks the stored row as rated, keyed by messageId, so a later bindData takes the
                // type 7 branch. Any exception from the update is caught and dropped, and the
                // on-screen state stays as it is.
                ContentValues values = new ContentValues();
                String whereKey = ChatMessageToUserEntityDao.Properties.MessageId.columnName;
                values.put(ChatMessageToUserEntityDao.Properties.MessageType.columnName, 7);
                values.put(ChatMessageToUserEntityDao.Properties.Score.columnName, score);
                try {
                    mContext.getContentResolver()
                            .update(ChatProvider.CONTENT_URI, values, whereKey + " = ? ", new String[]{String.valueOf(messageId)});
                } catch (Exception e) {
                }
            }
        });
    }

}
