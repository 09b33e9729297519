/*
 * Shows a five-button rating prompt inside a chat and submits the chosen score. bindCommand()
 * either shows a finished rating (message type 7) as a fixed, non-clickable choice or arms a
 * checked-change listener. A pick builds a new ChatMessageToUserEntity and hands it to
 * submitScore(), which shows a loading dialog and posts it. The callback runs showScoreFailure()
 * or showScoreSuccess() on the UI thread through ChatActivity, and success rewrites the stored
 * message's type and score through ChatProvider. The loadingDialog field links submitScore() to
 * those callbacks, and the context must be a ChatActivity.
 */
package com.zenvetia.staffapp.ui.message.holder;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.dao.ChatMessageEntity;
import com.zenvetia.staffapp.dao.ChatMessageToUserEntity;
import com.zenvetia.staffapp.dao.ChatMessageToUserEntityDao;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.staffapp.ui.message.ChatActivity;
import com.zenvetia.staffapp.ui.message.provider.ChatProvider;
import com.zenvetia.staffapp.ui.message.widget.LoadingDialog;
import com.zenvetia.staffapp.ui.util.TimeUtil;
import com.zenvetia.staffapp.util.Utils;

import okhttp3.Call;

import org.json.JSONObject;

public class CommandHolder {

    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.command_title)
    TextView commandTitle;
    @BindView(R.id.rbt_5)
    RadioButton rbt5;
    @BindView(R.id.rbt_4)
    RadioButton rbt4;
    @BindView(R.id.rbt_3)
    RadioButton rbt3;
    @BindView(R.id.rbt_2)
    RadioButton rbt2;
    @BindView(R.id.rbt_1)
    RadioButton rbt1;
    @BindView(R.id.command_group)
    RadioGroup commandGroup;

    private Context context;
    private View rootView;
    /**
     * Index i stands for score i+1, so rbt1 sits at index 0 and rbt5 at index 4.
     */
    private RadioButton[] radioButtons;
    private String logTag = "CommandHolder";
    /**
     * submitScore() creates a new dialog each time; the UI-thread callbacks dismiss whichever
     * dialog this field holds when they run.
     */
    private LoadingDialog loadingDialog;
    /**
     * Holds view ids in the same order as radioButtons, so the listener can turn a checked id into
     * an index and a score.
     */
    private int[] commandValues;


    public CommandHolder(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        ButterKnife.bind(this, rootView);

        radioButtons = new RadioButton[] {rbt1, rbt2, rbt3, rbt4, rbt5};
        commandValues = new int[] {
                R.id.rbt_1, R.id.rbt_2, R.id.rbt_3, R.id.rbt_4, R.id.rbt_5};

        // Clicks and long clicks are turned off on the group, and long clicks on each button;
        // bindCommand() sets each button's click state later.
        commandGroup.setLongClickable(false);
        commandGroup.setClickable(false);
        for (int i = 0; i < radioButtons.length; i++) {
            radioButtons[i].setLongClickable(false);
        }
    }

    /**
     * Both branches detach the old listener before changing checked states, so setChecked or
     * clearCheck on a reused holder never submits a rating.
     */
    public void bindCommand(final ChatMessageToUserEntity message, final ChatMessageEntity personalChatItem) {
        Log.d("command", "ChatMessageToUserEntity old:" + message.toString());

        int msgType = message.getMessageType();
        tvTime.setText(TimeUtil.formatRelativeDateTime(message.getSendTime()));

        // 7 表示已评价
        if (msgType == 7) {
            commandGroup.setOnCheckedChangeListener(null);
            // A score s checks the button at index s-1, so a score of 3 checks rbt3. A score
            // outside 1 to 5, including 0, leaves all five buttons unchecked.
            int score = message.getScore();
            commandTitle.setText(context.getResources().getString(2131230864));
            for (int i = 0; i < radioButtons.length; i++) {
                if (i == score - 1) {
                    radioButtons[i].setChecked(true);
                }
                else {
                    radioButtons[i].setChecked(false);
                }
                radioButtons[i].setClickable(false);
            }
        } else {
            commandTitle.setText(context.getResources().getString(2131230865));
            commandGroup.setOnCheckedChangeListener(null);
            commandGroup.clearCheck();
            for (int i = 0; i < radioButtons.length; i++) {
                radioButtons[i].setClickable(true);
            }
            // The listener captures message and personalChatItem from this call, so a tap rates
            // the message bound here.
            commandGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Matches the checked id against commandValues: R.id.rbt_3 is at index 2 and
                    // gives score 3. An id not in the array, such as -1 when nothing is checked,
                    // sends nothing.
                    for (int i = 0; i < commandValues.length; i++) {
                        if (commandValues[i] == checkedId) {
                            // A fresh entity is built rather than the bound one edited. The ids
                            // and nicknames come from personalChatItem; the message id and send
                            // time come from the message.
                            ChatMessageToUserEntity message1 = new ChatMessageToUserEntity();
                            message1.setMessageId(message.getMessageId());
                            message1.setFromUserId(personalChatItem.getFromUserId());
                            message1.setFromUserNickName(personalChatItem.getFromUserNickName());
                            message1.setToUserAccount(personalChatItem.getToUserAccount());
                            message1.setToUserNickName(personalChatItem.getToUserNickName());
                            message1.setScore(Integer.valueOf(i + 1));
                            message1.setSendTime(message.getSendTime());
                            Log.d("command", "ChatMessageToUserEntity new:" + message1.toString());
                            submitScore(message1);
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows the loading dialog, then posts the score fields with the OS and app versions to
     * NetConstant.saveScoreUrl. The dialog is closed only in the failure or success path.
     */
    public void submitScore(final ChatMessageToUserEntity message) {
        loadingDialog = new LoadingDialog(context, "正在评价...");
        loadingDialog.show();

        ZenvetiaOkHttp.post().url(NetConstant.saveScoreUrl)
                .putParams("messageId", message.getMessageId())
                .putParams("fromUserId", message.getFromUserId())
                .putParams("fromUserNickName", (Object) message.getFromUserNickName())
                .putParams("toUserAccount", (Object) message.getToUserAccount())
                .putParams("toUserNickName", (Object) message.getToUserNickName())
                .putParams("Score", message.getScore())
                .putParams("sendTime", (Object) message.getSendTime())
                .putParams("osVersion", (Object) Utils.getOsVersion())
                .putParams("appVersion", (Object) Utils.getAppVersion(context))
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onResponse(Object o, int i) {
                        // Any response that reaches onResponse counts as saved; the body is cast
                        // to JSONObject but never inspected.
                        onScoreSaved((JSONObject) o, i);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // The passed text becomes the dialog message just before the dialog is
                        // dismissed; the toast text is fixed.
                        showScoreFailure("评价失败！ ");
                    }

                    // The toast and the database update use the submitted score and message id,
                    // not values from the response.
                    public void onScoreSaved(JSONObject jsonObject, int arg1) {
                        showScoreSuccess("评价成功",message.getScore(), message.getMessageId());
                    }

                });
    }

    /**
     * Reopens the rating after a failure by making every button clickable and unchecked, so the
     * user can pick again. runOnUiThread is reached by casting the context, so any context other
     * than a ChatActivity fails the cast.
     */
    private void showScoreFailure(final String string) {
        ((ChatActivity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.setMessage(string);
                loadingDialog.dismiss();
                Toast toast = Toast.makeText(context, "评价失败", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0,0);
                toast.show();
                for (int i = 0; i < commandValues.length; i++) {
                    radioButtons[i].setClickable(true);
                    radioButtons[i].setChecked(false);
                }
            }
        });
    }

    //评价成功后，更新数据库中该消息的类型和分数
    private void showScoreSuccess(final String string, final int score, final int messageId) {
        ((ChatActivity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.setMessage(string);
                Toast toast = Toast.makeText(context, "您对班主任本次服务的评价打分是：" + score + "分。" + "感谢您的评价，我们将不断努力提升产品和服务质量，为您提供更好的服务！", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0,0);
                toast.show();
                loadingDialog.dismiss();
                // Locks in the result: the chosen button stays checked, while every other button
                // is unchecked and made unclickable. The chosen button keeps its current click
                // state.
                for (int i = 0; i < commandValues.length; i++) {
                    if (score - 1 == i) {
                        radioButtons[i].setChecked(true);
                    }
                    else {
                        radioButtons[i].setChecked(false);
                        radioButtons[i].setClickable(false);
                    }
                }
                // Marks the stored row as rated (type 7) with its score, matched by message id, so
                // a later bindCommand() shows it read-only.
                ContentValues values = new ContentValues();;
                String selection  = ChatMessageToUserEntityDao.Properties.MessageId.columnName + " = ? ";
                values.put(ChatMessageToUserEntityDao.Properties.MessageType.columnName , 7);
                values.put(ChatMessageToUserEntityDao.Properties.Score.columnName, score);
                // A failed provider update is only logged; the screen still shows the rating as
                // saved.
                try {
                    context.getContentResolver().update(ChatProvider.contentUri, values, selection,
                            new String[] {String.valueOf(messageId)});
                } catch (Exception e) {
                    Log.e(logTag, "update score failed, messageId:" + messageId, e);
                }
            }
        });
    }
}
