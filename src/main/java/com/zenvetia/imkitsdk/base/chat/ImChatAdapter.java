/*
 * Binds a chat session's messages to list rows, picking a layout per item type and filling it in
 * `convert` through bind helpers for text, image, file, audio, centred system lines and revoked
 * rows. Outside callers push changes in through `updateMessageStatus`, `updateUploadProgress`,
 * `markRevoked`, `markRead` and `decrementUnreadPeers`; each walks `mData` from the newest end and
 * then rebinds rows. Audio playback shares four fields (`playIcon`, `playSeekBar`, `durationView`,
 * `playingResult`). `bindPlayback` fills them, `playerUpdateCallback` drives them from the
 * `AudioRecordManager`, and `resetPlayback` clears them. File and audio downloads live in two
 * static `SparseArray`s keyed by a FileDownloader id, so a task outlives any single row binding;
 * `clearDownloadListeners` detaches the listeners, which hold view holders.
 */
package com.zenvetia.imkitsdk.base.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.zenvetia.imkitsdk.R;
import com.zenvetia.imkitsdk.base.chat.group.MessageReceivedListActivity;
import com.zenvetia.imkitsdk.base.chat.record.AudioRecordManager;
import com.zenvetia.imkitsdk.base.keybord.emoji.SimpleCommonUtils;
import com.zenvetia.imkitsdk.base.newversion.ImageLoad;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.imkitsdk.base.utils.ImUtil;
import com.zenvetia.imkitsdk.base.utils.KeywordUtil;
import com.zenvetia.imkitsdk.base.utils.TimeUtil;
import com.zenvetia.imkitsdk.base.utils.ToastUtils;
import com.zenvetia.imkitsdk.base.utils.Utils;
import com.zenvetia.new_im.ui.FileDownloadProgressView;
import com.zenvetia.imkitsdk.base.widget.ForegroundProgressView;
import com.zenvetia.new_im.db.TmpMessage;
import com.zenvetia.new_im.entity.ImViewModelMsgType;
import com.zenvetia.new_im.entity.SysMsg;
import com.zenvetia.new_im.utils.IMTimeUtil;
import com.zenvetia.new_im.websocket.JsonParser;
import com.zenvetia.new_im.websocket.packet.ImMsgDataViewModel;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sj.keyboard.utils.imageloader.ImageBase;
import com.zenvetia.new_im.websocket.packet.ImSessionType;

/**
 * IM消息列表适配器
 */

public class ImChatAdapter extends BaseMultiItemQuickAdapter<ImMsgDataViewModel, BaseViewHolder> {

    /**
     * Sub-folder under FileDownloader's default save root where `bindFileDownload` places file
     * downloads. The leading and trailing slashes are needed because it is joined to the root and
     * to the file name by plain string concatenation.
     */
    public final static String FILE_DOWNLOAD_DIR = "/im_file_download/";
    /**
     * Corner radius for the avatar border: 4.0 run through `Utils.toPx` once when the adapter is
     * built. `bindAvatar` passes it to `roundBorder` together with the border width and colour
     * below.
     */
    public float avatarCornerRadius
            = Utils.toPx(Utils.getApp(), 4.0F);
    public float avatarBorderWidth
            = Utils.toPx(Utils.getApp(), 1.0F);
    public int avatarBorderColor = Color.parseColor("#E8EDF3");
    /**
     * Despite the name, in the shown code it is used only as the colour for the highlighted
     * keyword in `bindTextContent`.
     */
    public int linkColor = Color.parseColor("#1E82D2");
    /**
     * Together with `keyword` and `highlightMsgId`: when this is true, only the text message whose
     * msgId equals `highlightMsgId` shows its first keyword match highlighted. Every other text
     * row renders normally.
     */
    public boolean highlightKeyword;
    public String keyword;
    public int highlightMsgId;
    /**
     * Receives every send, profile, preview and read-acknowledgement request made from the rows.
     */
    public final ImChatPresenter<ImChatContract.View> presenter;
    /**
     * When false, `bindAvatar` loads an empty Uri instead of the sender's avatar.
     */
    public final boolean showAvatar;
    /**
     * Copied into resent messages, passed in read acknowledgements and put as an extra on the
     * read-list screen intent.
     */
    public final long sessionId;
    /**
     * `isGroupChat` compares it with `ImSessionType.TYPE_GROUP_CHAT`. That decides sender names,
     * group read counts and avatar long-press. It is also copied into resent messages and new
     * time-line rows.
     */
    public final int sessionType;
    public final String groupName;
    /**
     * Passed along with every presenter send call and stored on the rebuilt message when
     * resending.
     */
    public final String imageUrl;
    /**
     * 存储文件下载任务
     */
    public static SparseArray<BaseDownloadTask> fileDownloadTasks = new SparseArray<>();
    /**
     * 存储语音下载任务
     */
    public static SparseArray<BaseDownloadTask> audioDownloadTasks = new SparseArray<>();
    /**
     * When it equals 2, tapping an avatar does nothing.
     */
    public int chatType;
    public AudioRecordManager audioRecordManager;
    /**
     * The icon, seek bar and duration label of the row whose audio is playing. `bindPlayback`
     * points them at that row's views, the callback updates them, and `resetPlayback` restores
     * them and sets them back to null. Rows are recycled, so these may refer to a view that now
     * shows another message; `bindAudioMessage` checks the icon's tag for that case.
     */
    public ImageView playIcon;
    public AppCompatSeekBar playSeekBar;
    public TextView durationView;
    /**
     * Audio entity of the playing row. `resetPlayback` uses its duration to put the label back to
     * the full length.
     */
    public FileUploadResponse.FileUploadResult playingResult;
    /**
     * 播放回调
     */
    public AudioRecordManager.MediaPlayerUpdateCallBack playerUpdateCallback = new AudioRecordManager.MediaPlayerUpdateCallBack() {
        // Switches the bound row to the pause icon only once the player reports it is playing. It
        // returns quietly when no row is bound.
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            if (playIcon == null) {
                return;
            }
            if (mediaPlayer == null) {
                return;
            }
            if (mediaPlayer.isPlaying()) {
                playIcon.setImageResource(R.drawable.ic_im_record_pause);
            }
        }

        @Override
        public void onReset(MediaPlayer mediaPlayer) {
        }

        // Runs on each progress tick. The position is clamped to the duration, the label shows
        // whole seconds and the bar shows a percentage. Example: position 12500 ms of 30000 ms
        // gives a label of formatDuration(12) and progress 12500*100/30000 = 41. The duration
        // check keeps a zero or negative duration from causing a division by zero.
        @Override
        public void onProgress(MediaPlayer mediaPlayer) {
            if (playSeekBar == null) {
                return;
            }
            if (mediaPlayer == null) {
                return;
            }
            if (mediaPlayer.isPlaying()) {
                int currentPosition = mediaPlayer.getCurrentPosition(); // 获取当前播放音频的位置
                int duration = mediaPlayer.getDuration();
                if (currentPosition > duration) {
                    currentPosition = duration;
                }
                durationView.setText(TimeUtil.formatDuration(currentPosition / 1000));
                playSeekBar.setProgress(duration <= 0 ? 0 : currentPosition * 100 / duration);
            }
        }

        // Playback finished, so the bound row returns to its idle look and the shared playback
        // fields are cleared.
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            resetPlayback();
        }

        // Shows a toast only; the shared playback fields and the row's views are left as they are.
        @Override
        public void onError(MediaPlayer mediaPlayer, int i, int i1) {
            ToastUtils.showToastRes(R.string.record_play_failed);
        }
    };

    /**
     * 长按头像对象
     */
    public OnAvataLongClickListen avatarLongClickListener;

    /**
     * 设置长按头像对象事件
     *
     * @param avatarLongClickListener
     */
    public void setAvatarLongClickListener(OnAvataLongClickListen avatarLongClickListener) {
        // `bindAvatar` calls this listener directly on long-press of another member's avatar in a
        // group chat, so it must be set before such a press can happen.
        this.avatarLongClickListener = avatarLongClickListener;
    }

    /**
     * 长按头像接口
     */
    public interface OnAvataLongClickListen {

        /**
         * 长按头像事件
         *
         * @param dataViewModel
         */
        void onAvatarLongClick(ImMsgDataViewModel dataViewModel);
    }

    /**
     * 构造
     *
     * @param data
     * @param presenter
     * @param sessionId          会话id
     * @param sessionType
     * @param groupName
     * @param imageUrl
     * @param showAvatar
     * @param highlight
     * @param highlightMsgId
     * @param keyword
     * @param chatType
     * @param audioRecordManager
     */
    public ImChatAdapter(List<ImMsgDataViewModel> data,
                         ImChatPresenter<ImChatContract.View> presenter,
                         long sessionId,
                         int sessionType,
                         String groupName,
                         String imageUrl,
                         boolean showAvatar,
                         boolean highlight, int highlightMsgId,
                         String keyword,
                         int chatType,
                         AudioRecordManager audioRecordManager) {
        // The list passed here becomes `mData`. The update methods below change that same list in
        // place.
        super(data);
        this.presenter = presenter;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.groupName = groupName;
        this.imageUrl = imageUrl;
        this.showAvatar = showAvatar;
        this.highlightKeyword = highlight;
        this.highlightMsgId = highlightMsgId;
        this.keyword = keyword;
        this.chatType = chatType;
        // 1~5、8 为接收的消息, 10001~10005、10008 为发送的消息, 0、7 为居中的系统行, 100 为撤回消息, -1、-2 为未知消息
        addItemType(1, R.layout.item_im_received_text);
        addItemType(2, R.layout.item_im_received_audio);
        addItemType(3, R.layout.item_im_received_image);
        // Types 3 and 4 share one layout, and `convert` sends them down the same binding path.
        addItemType(4, R.layout.item_im_received_image);
        addItemType(5, R.layout.item_im_received_file);

        addItemType(10001, R.layout.item_im_send_text);
        addItemType(10002, R.layout.item_im_send_audio);
        addItemType(10003, R.layout.item_im_send_image);
        addItemType(10004, R.layout.item_im_send_image);
        addItemType(10005, R.layout.item_im_send_file);

        addItemType(0, R.layout.item_im_time_line);
        addItemType(7, R.layout.item_im_time_line);
        addItemType(100, R.layout.item_im_revoked_msg);

        // Unknown types reuse the text layouts, sent (-1) and received (-2). `bindUnknownMessage`
        // puts a fixed hint string in place of the content.
        addItemType(-1, R.layout.item_im_send_text);
        addItemType(-2, R.layout.item_im_received_text);

        addItemType(8, R.layout.item_im_received_text);
        addItemType(10008, R.layout.item_im_send_text);

        // May be null. In that case `togglePlayback` does nothing and `bindAudioMessage` treats
        // audio as not playing.
        this.audioRecordManager = audioRecordManager;
    }

    @Override
    public void convert(final BaseViewHolder helper, final ImMsgDataViewModel item) {
        // The status is read once per bind, and the error-icon listeners below compare against
        // this snapshot. A later status change only affects those clicks after the row is rebound,
        // for example by `notifyItemChanged` in `updateMessageStatus`.
        final ImMsgDataViewModel.Status msgStatus = item.getMsgStatus();
        // The view type is the item type registered in the constructor, and every registered type
        // has a case here. Only the sent text, image, audio, unknown and type 10008 rows call
        // `applySendStatus`.
        switch (helper.getItemViewType()) {
            case 1:
                bindTextContent(helper, item, true);
                break;
            // Received images: tapping the picture opens the presenter's preview.
            case 4:
            case 3:
                bindImageMessage(helper, item, true);
                helper.setOnClickListener(R.id.iv_im_image, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dispatchImageClick(item, v);
                    }
                });
                break;
            case 5:
                bindFileMessage(helper, item, true);
                break;
            case 2:
                bindAudioMessage(helper, item, true);
                break;
            // Sent text: the status views are shown, and tapping the error icon offers a resend
            // only if the bound status was FAILED or TIMEOUT.
            case 10001: {
                bindTextContent(helper, item, false);
                applySendStatus(helper, msgStatus);
                helper.setOnClickListener(R.id.iv_im_send_error,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (msgStatus == ImMsgDataViewModel.Status.FAILED
                                        || msgStatus == ImMsgDataViewModel.Status.TIMEOUT) {
                                    showResendDialog(item);
                                }
                            }
                        });
                break;
            }
            // Sent files get no send-status views and no resend handler; their row shows only the
            // file card and download controls.
            case 10005: {
                bindFileMessage(helper, item, false);
                break;
            }
            case 0:
                bindSystemText(helper, item);
                break;
            case 10004:
            case 10003: {
                bindImageMessage(helper, item, false);
                applySendStatus(helper, msgStatus);
                helper.setOnClickListener(R.id.iv_im_send_error,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (msgStatus == ImMsgDataViewModel.Status.FAILED
                                        || msgStatus == ImMsgDataViewModel.Status.TIMEOUT) {
                                    showResendDialog(item);
                                }
                            }
                        });
                helper.setOnClickListener(R.id.iv_im_image, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dispatchImageClick(item, v);
                    }
                });
                break;
            }
            case 10002: {
                bindAudioMessage(helper, item, false);
                applySendStatus(helper, msgStatus);
                helper.setOnClickListener(R.id.iv_im_send_error,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (msgStatus == ImMsgDataViewModel.Status.FAILED
                                        || msgStatus == ImMsgDataViewModel.Status.TIMEOUT) {
                                    showResendDialog(item);
                                }
                            }
                        });
                break;
            }
            case -2: {
                bindUnknownMessage(helper, item);
                break;
            }
            // Unknown sent rows show their status but have no resend handler.
            case -1: {
                bindUnknownMessage(helper, item);
                applySendStatus(helper, item.getMsgStatus());
                break;
            }
            // Type 7 content is SysMsg JSON, rendered with clickable names by `bindLinkText`.
            case 7: {
                bindLinkText(helper, item);
                break;
            }
            // Type 8 shows the raw content with an avatar but no read status or click handlers.
            case 8: {
                bindContentText(helper, item);
                break;
            }
            case 10008: {
                bindContentText(helper, item);
                applySendStatus(helper, item.getMsgStatus());
                break;
            }
            // Revoked rows show whatever content `markRevoked` stored.
            case 100: {
                bindPlainText(helper, item);
                break;
            }
        }
    }

    private void bindPlainText(final BaseViewHolder helper, final ImMsgDataViewModel item) {
        helper.setText(R.id.tv_content, item.getMsgContent());
    }

    private void bindContentText(final BaseViewHolder helper, final ImMsgDataViewModel item) {
        bindAvatar(helper, item);
        helper.setText(R.id.tv_im_content, item.getMsgContent());
    }

    private void bindUnknownMessage(final BaseViewHolder helper, final ImMsgDataViewModel item) {
        bindAvatar(helper, item);
        helper.setText(R.id.tv_im_content, R.string.unknown_msg_hint);
    }

    /**
     * Hands the clicked message, its view and the whole message list to the presenter. Nothing
     * happens when no presenter was given.
     */
    private void dispatchImageClick(final ImMsgDataViewModel item, View v) {
        if (presenter != null) {
            presenter.showImagePreview(item, v, getData());
        }
    }

    /**
     * 重发弹窗
     *
     * @param item
     */
    private void showResendDialog(final ImMsgDataViewModel item) {
        // Offers a resend. On confirm it rebuilds a `TmpMessage` from the view model with a fresh
        // timestamp and chooses a presenter send path by message type. On success it marks the row
        // LOADING, then moves the message to the end of the list. A time-line row is added first
        // when the gap before it is large.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(R.string.resend_this_msg);
        builder.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.im_msg_resend, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The same timestamp goes onto both the outgoing message and the row, so the row's
                // time matches its new position at the end of the list.
                TmpMessage unifyMessage = new TmpMessage();
                long time = System.currentTimeMillis();
                unifyMessage.setMsgCreateTime(time);
                item.setCreateTime(time);
                unifyMessage.setImageUrl(imageUrl);
                unifyMessage.setMsgContent(item.getMsgContent());
                unifyMessage.setMsgType(ImViewModelMsgType.convert2ImMsgType(item.getMsgType()));
                unifyMessage.setSentTimes(0);
                unifyMessage.setSessionId(sessionId);
                unifyMessage.setSessionName(item.getName());
                unifyMessage.setSessionType(sessionType);
                // The original unique key is reused so that `updateMessageStatus` finds this same
                // row when the send result arrives.
                unifyMessage.setUniqueKey(item.getUniqueKey());
                unifyMessage.setGroupAtType(item.getGroupAtType());
                unifyMessage.setGroupAtMember(item.getGroupAtMember());
                int msgType = unifyMessage.getMsgType();
                // `convert2ImMsgType` maps the view-model type back to a wire type: 1 is text, 3
                // and 4 are images, 2 is audio. Any other type is not sent, but the row is still
                // moved and the list refreshed.
                if (1 == msgType) {
                    presenter.sendText(unifyMessage, item.getName(), imageUrl);
                    item.setMsgStatus(ImMsgDataViewModel.Status.LOADING);
                } else if (3 == msgType || 4 == msgType) {
                    String msgContent = unifyMessage.getMsgContent();
                    FileUploadResponse.FileUploadResult result = null;
                    try {
                        result = new Gson().fromJson(msgContent, FileUploadResponse.FileUploadResult.class);
                    } catch (Exception e) {
                    }
                    if (result != null) {
                        presenter.sendText(unifyMessage, item.getName(), imageUrl);
                        item.setMsgStatus(ImMsgDataViewModel.Status.LOADING);
                    } else {
                        // Null content ends the dialog action here, before the row is moved or the
                        // list refreshed.
                        if (msgContent == null) {
                            return;
                        }
                        if (msgContent.startsWith("http://") || msgContent.startsWith("https://")) {
                            presenter.sendText(unifyMessage, item.getName(), imageUrl);
                            item.setMsgStatus(ImMsgDataViewModel.Status.LOADING);
                            return;
                        }
                        File file = new File(msgContent);
                        if (!file.exists()) {
                            ToastUtils.showToast("图片不存在或已被清理");
                        } else {
                            presenter.sendMessage(unifyMessage, item.getName(), imageUrl);
                            item.setMsgStatus(ImMsgDataViewModel.Status.LOADING);
                        }
                    }
                } else if (2 == msgType) {
                    // For audio, a parsed result with a non-empty original URL is already uploaded
                    // and goes through `sendText`. Otherwise the recorded file is looked up by
                    // name through `audioRecordManager`. If it is found, `sendFileMessage` uploads
                    // it; if not, a toast appears.
                    String msgContent = unifyMessage.getMsgContent();
                    FileUploadResponse.FileUploadResult result = null;
                    try {
                        result = new Gson().fromJson(msgContent, FileUploadResponse.FileUploadResult.class);
                    } catch (Exception e) {

                    }
                    if (result == null || TextUtils.isEmpty(result.getOriginalFileUrl())) {
                        if (msgContent == null) {
                            return;
                        }
                        if (result == null || audioRecordManager.getRecordFile(result.getFileName()) == null) {
                            ToastUtils.showToast("文件不存在或已被清理");
                        } else {
                            presenter.sendFileMessage(result, unifyMessage, item.getName(), imageUrl, true);
                            item.setMsgStatus(ImMsgDataViewModel.Status.LOADING);
                        }
                    } else {
                        presenter.sendText(unifyMessage, item.getName(), imageUrl);
                        item.setMsgStatus(ImMsgDataViewModel.Status.LOADING);
                    }
                }
                //判断是否需要更新时间线
                if (mData.size() > 1) {
                    boolean remove = mData.remove(item);
                    if (remove) {
                        ImMsgDataViewModel lastItem = mData.get(mData.size() - 1);
                        if (Math.abs(unifyMessage.getMsgCreateTime() - lastItem.getCreateTime()) > 10 * 60 * 1000) {
                            ImMsgDataViewModel timeLineVM = new ImMsgDataViewModel();
                            timeLineVM.setItemType(ImViewModelMsgType.TIME_LINE);
                            timeLineVM.setCreateTime(unifyMessage.getMsgCreateTime());
                            timeLineVM.setSessionType(sessionType);
                            timeLineVM.setMsgContent(
                                    new IMTimeUtil().getTimeLineContent(unifyMessage.getMsgCreateTime()));
                            mData.add(timeLineVM);
                        }
                        mData.add(item);
                    }
                }
                // Positions have shifted, so the whole list is refreshed rather than single rows.
                notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 更新消息发送状态和未读人数
     *
     * @param uniqueKey     消息发送时指定的 uniqueKey
     * @param unReadPeerNum 未读人数
     * @param status        状态
     * @param msgContent
     * @return
     */
    @Nullable
    public ImMsgDataViewModel updateMessageStatus(final String uniqueKey, final int unReadPeerNum,
                                                  ImMsgDataViewModel.Status status, String msgContent) {
        // Searches from the newest message backwards and stops at the first row whose unique key
        // equals the given key; rows without a key are skipped. A null `msgContent` keeps the
        // current content. `viewModel` still holds the last row checked even when nothing matched,
        // so the result is tied to `pos` rather than to `viewModel`. The method returns the
        // updated model, or null when no row matched.
        ImMsgDataViewModel viewModel = null;
        int pos = -1;
        for (int i = mData.size() - 1; i >= 0; i--) {
            viewModel = mData.get(i);
            String key = viewModel.getUniqueKey();
            if (key == null) {
                continue;
            }
            if (key.equals(uniqueKey)) {
                viewModel.setMsgStatus(status);
                viewModel.setUnReadPeerNum(unReadPeerNum);
                if (msgContent != null) {
                    viewModel.setMsgContent(msgContent);
                }
                pos = i;
                break;
            }
        }
        if (pos != -1) {
            // Rebinds only the matched row, which reapplies its send status, read text and any new
            // content.
            notifyItemChanged(pos, null);
        }
        return pos != -1 ? viewModel : null;
    }

    /**
     * 上传图片进度更新
     *
     * @param uniqueKey
     * @param progress
     */
    public void updateUploadProgress(final String uniqueKey, final int progress) {
        // Finds the newest row with this non-empty unique key and stores the progress. The row
        // rebind lets `updateUploadProgressView` redraw the overlay. Nothing happens if no row
        // matches.
        int pos = -1;
        for (int i = mData.size() - 1; i >= 0; i--) {
            ImMsgDataViewModel viewModel = mData.get(i);
            String key = viewModel.getUniqueKey();
            if (!TextUtils.isEmpty(key) && key.equals(uniqueKey)) {
                viewModel.setUploadProgress(progress);
                pos = i;
                break;
            }
        }
        if (pos != -1) {
            notifyItemChanged(pos, null);
        }
    }

    /**
     * 设置撤回标识
     *
     * @param msgId
     */
    public boolean markRevoked(final int msgId, String content) {
        // Marks the newest row with this msgId as REVOKED and replaces its content. Only the
        // status and content change here; the item type, which picks the layout, is left as is.
        // Returns whether a row was found.
        int pos = -1;
        for (int i = mData.size() - 1; i >= 0; i--) {
            final ImMsgDataViewModel viewModel = mData.get(i);
            if (viewModel.getMsgId() == msgId) {
                viewModel.setMsgStatus(ImMsgDataViewModel.Status.REVOKED);
                viewModel.setMsgContent(content);
                pos = i;
                break;
            }
        }
        boolean isSuccess = false;
        if (pos != -1) {
            isSuccess = true;
            notifyItemChanged(pos, null);
        }
        return isSuccess;
    }

    /**
     * 已读
     *
     * @param id
     * @param isBigID 是否为大消息ID
     */
    public void markRead(final int id, boolean isBigID) {

        // There are two modes. With `isBigID`, only the newest row with this msgId is marked read.
        // Otherwise `id` is not used: rows are marked read from the newest backwards until the
        // first own message that is already read. Type 5 rows and audio rows are skipped. Example,
        // newest first: own unread audio (skipped), a peer's message (marked), own unread text
        // (marked), own read text (stop).
        for (int i = mData.size() - 1; i >= 0; i--) {
            ImMsgDataViewModel viewModel = mData.get(i);
            if (isBigID) {//是大ID就直接找到相同的改状态,
                if (viewModel.getMsgId() == id) {
                    viewModel.setRead(true);
                    break;
                }
            } else {
                //找到我发的且我知道对方已读的, 就停
                if (isSelfMessage(viewModel) && viewModel.isRead()) {
                    break;
                }
                if (viewModel.getMsgType() == 5
                        || ImViewModelMsgType.convert2ImMsgType(viewModel.getMsgType())
                        == 2) {
                    continue;
                }
                viewModel.setRead(true);
            }
        }
        // The whole list is refreshed even when no row changed.
        notifyDataSetChanged();
    }

    /**
     * 已读通知设置未读人数
     *
     * @param current
     * @param last
     * @param currentSession
     */
    public void decrementUnreadPeers(int last, int current, int currentSession, boolean isSessionID) {
        // Two modes. With `isSessionID`, the newest row whose msgId equals `currentSession` loses
        // one unread peer if it is a group message with a positive count; the search stops at that
        // row either way. Otherwise the walk covers only the unbroken run of own messages at the
        // end of the list. Within that run, group messages with `last` < msgId <= `current` and a
        // positive count lose one, and type 5 and audio rows are skipped. Example: `last`=100,
        // `current`=105 touches ids 101 to 105 but not 100.
        for (int i = mData.size() - 1; i >= 0; i--) {
            ImMsgDataViewModel viewModel = mData.get(i);
            if (isSessionID) {
                if (viewModel.getMsgId() == currentSession) {
                    if (viewModel.getSessionType() == ImSessionType.TYPE_GROUP_CHAT) {
                        if (viewModel.getUnReadPeerNum() > 0) {
                            viewModel.setUnReadPeerNum(viewModel.getUnReadPeerNum() - 1);
                            // Each decremented row is also handed to the presenter, in both modes.
                            presenter.markMessageRead(viewModel);
                        }
                    }
                    break;
                }
            } else {
                if (!isSelfMessage(viewModel)) {// 找到不是我发的消息就停
                    break;
                }
                if (viewModel.getMsgType() == 5
                        || ImViewModelMsgType.convert2ImMsgType(viewModel.getMsgType())
                        == 2) {
                    continue;
                }
                if (viewModel.getSessionType() == ImSessionType.TYPE_GROUP_CHAT
                        && last < viewModel.getMsgId()
                        && viewModel.getMsgId() <= current
                        && viewModel.getUnReadPeerNum() > 0) {
                    viewModel.setUnReadPeerNum(viewModel.getUnReadPeerNum() - 1);
                    presenter.markMessageRead(viewModel);

                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * A message counts as one's own when its sender id equals the signed-in account's IM id from
     * `AccountUtils`.
     */
    private boolean isSelfMessage(ImMsgDataViewModel model) {
        return model.getSenderId() == AccountUtils.getEhrIMId(Utils.getApp());
    }

    /**
     * 显示文本类型消息
     *
     * @param helper
     * @param item
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void bindTextContent(final BaseViewHolder helper, final ImMsgDataViewModel item,
                                 boolean isReceived) {
        // Only the row whose msgId equals `highlightMsgId` gets the keyword highlight, and only
        // while highlighting is on. Every other row goes through the emoji renderer, which scales
        // emoji in the text.
        bindAvatar(helper, item);
        bindReadStatus(helper, item, isReceived, false);

        if (highlightKeyword && item.getMsgId() == highlightMsgId) {
            SpannableString spannable = KeywordUtil.highlightFirst(linkColor,
                    item.getMsgContent(), keyword);
            helper.setText(R.id.tv_im_content, spannable);
        } else {
            SimpleCommonUtils.setScaledEmojiText((TextView) helper.getView(R.id.tv_im_content),
                    item.getMsgContent());
        }

        // Registers the content view for the quick adapter's child click and long-click callbacks,
        // so outside listeners receive taps on the bubble.
        helper.addOnLongClickListener(R.id.tv_im_content);
        helper.addOnClickListener(R.id.tv_im_content);

        // Content made of exactly eleven digits with a leading 1 is coloured `color_blue_1E82D2`;
        // everything else is black. The colour is set on every bind because text views are
        // recycled.
        String mobileRegex = "^[1]\\d{10}$";
        Matcher matcher = Pattern.compile(mobileRegex).matcher(item.getMsgContent());
        if (matcher.matches()) {
            helper.setTextColor(R.id.tv_im_content,
                    mContext.getResources().getColor(R.color.color_blue_1E82D2));
        } else {
            helper.setTextColor(R.id.tv_im_content,
                    mContext.getResources().getColor(R.color.black));
        }
    }

    /**
     * 显示图片类型消息
     *
     * @param helper
     * @param item
     */
    private void bindImageMessage(final BaseViewHolder helper, final ImMsgDataViewModel item,
                                  boolean isReceived) {
        // Avatar and read status are bound before anything else, so they are set even when empty
        // content ends the method early.
        bindAvatar(helper, item);
        bindReadStatus(helper, item, isReceived, false);
        View holderFrame = helper.getView(R.id.fl_im_image);
        ImageView imageInMessage = (ImageView) helper.getView(R.id.iv_im_image);
        ForegroundProgressView progressView = (ForegroundProgressView) helper
                .getView(R.id.fpv_progress);
        String msgContent = item.getMsgContent();
        if (TextUtils.isEmpty(msgContent)) {
            return;
        }
        // `ImageItem` reads dimensions, thumbnail path and a local-file flag from the content. The
        // flag decides between a file Uri and a parsed Uri.
        ImageItem image = ImageItem.create(msgContent, item.getCreateTime(), item.getUniqueKey());
        Uri imgUri = image.isLocalFile ? Uri.fromFile(new File(image.thumbnailUrl))
                : Uri.parse(image.thumbnailUrl);
        // The initial size comes from the stored width and height. A null result leaves the views'
        // current layout params untouched.
        int[] size = ImUtil.computeImageSize(image.width, image.height);
        // For local files, an EXIF orientation of 90 or 270 degrees swaps width and height before
        // sizing, so the box matches the picture as displayed. Example: stored 4000x3000 with
        // ROTATE_90 is sized as 3000x4000. A read failure keeps the unrotated size.
        if (image.isLocalFile) {
            try {
                ExifInterface exifInterface = new ExifInterface(image.thumbnailUrl);
                int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90
                        || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    size = ImUtil.computeImageSize(image.height, image.width);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The image and its frame get the same size, so the progress overlay inside the frame
        // covers exactly the picture.
        if (size != null) {
            ViewGroup.LayoutParams params = imageInMessage.getLayoutParams();
            params.width = size[0];
            params.height = size[1];

            params = holderFrame.getLayoutParams();
            params.width = size[0];
            params.height = size[1];
        }
        if (msgContent.startsWith("drawable://")) {// 图片是应用内资源, 根据名称查找资源 id
            String name = ImageBase.Scheme.DRAWABLE.crop(msgContent);
            int id = Utils.getApp().getResources().getIdentifier(name, "mipmap",
                    Utils.getApp().getPackageName());
            if (id <= 0) {
                id = Utils.getApp().getResources().getIdentifier(name, "drawable",
                        Utils.getApp().getPackageName());
            }
            imgUri = Uri.parse("res:///" + id);
        }
        // Placeholder while loading, a failure image on error, and animated images play
        // automatically.
        ImageLoad.with(imageInMessage.getContext())
                .load(imgUri)
                .placeholder(R.drawable.im_img_loading)
                .failureImage(R.drawable.img_failed)
                .autoPlayAnimations(true)
                .into(imageInMessage);
        // Shows the upload overlay only while this message is still sending.
        updateUploadProgressView(progressView, item);
        helper.addOnLongClickListener(R.id.iv_im_image);
    }

    /**
     * 显示文件类型消息
     *
     * @param helper
     * @param imMsgDataViewModel
     * @param isReceived
     */
    private void bindFileMessage(final BaseViewHolder helper,
                                 final ImMsgDataViewModel imMsgDataViewModel, boolean isReceived) {
        // The file card reads name and size from the JSON upload result. Empty names end the
        // method before the labels, icon and download handling are bound.
        bindAvatar(helper, imMsgDataViewModel);
        bindReadStatus(helper, imMsgDataViewModel, isReceived, true);
        final FileUploadResponse.FileUploadResult fileEntity = JsonParser.parseJsonObject(imMsgDataViewModel.getMsgContent(),
                FileUploadResponse.FileUploadResult.class);
        String fileName = fileEntity.getFileName();
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        // The icon is chosen from the file name.
        helper.setText(R.id.tv_im_file_name, fileName)
                .setText(R.id.tv_im_file_total_size, ImUtil.formatFileSize(fileEntity.getFileSize()))
                .setImageDrawable(R.id.iv_im_file_img, mContext.getResources().getDrawable(
                        ImUtil.getFileIconRes(fileName)));
        //下载文件
        bindFileDownload(helper, fileEntity, imMsgDataViewModel);
        helper.addOnLongClickListener(R.id.tv_im_content);
    }

    /**
     * 显示语音类型消息
     *
     * @param helper
     * @param item
     * @param isReceived
     */
    private void bindAudioMessage(final BaseViewHolder helper, final ImMsgDataViewModel item,
                                  final boolean isReceived) {
        // Avatar and read status are bound first. The JSON entity then supplies file name and
        // duration; unparsable content or a missing name ends the method early.
        bindAvatar(helper, item);
        bindReadStatus(helper, item, isReceived, false);
        FileUploadResponse.FileUploadResult audioEntity = null;
        try {
            audioEntity = JsonParser.parseJsonObject(item.getMsgContent(), FileUploadResponse.FileUploadResult.class);
        } catch (JsonSyntaxException e) {

        }
        if (audioEntity == null || TextUtils.isEmpty(audioEntity.getFileName())) {

            return;
        }
        // `nonZero` turns a zero duration into 1, so the label never shows a zero length.
        helper.setText(R.id.tv_duration, TimeUtil.formatDuration(nonZero(audioEntity.getDuration())));
        //设置进度条
        AppCompatSeekBar seekBar = helper.getView(R.id.sb_record);
        seekBar.setIndeterminate(false);
        int audioTime = audioEntity.getDuration();
        // The bar width grows with duration but stops at 60 seconds:
        // `dp2px(min(duration,60)*2+48)`. Example: 10 s gives 68, 90 s gives 60*2+48 = 168.
        int audioTimeForPick = audioTime > 60 ? 60 : audioTime;
        ViewGroup.LayoutParams layoutParams = seekBar.getLayoutParams();
        int width = (int) Utils.dp2px(audioTimeForPick * 2 + 48);
        layoutParams.width = width;
        helper.addOnClickListener(R.id.iv_control);
        helper.addOnLongClickListener(R.id.tv_im_content);
        final ImageView playIcon = helper.getView(R.id.iv_control);
        final View contentView = helper.getView(R.id.tv_im_content);
        // When audio is playing and this row holds the playing file, the shared playback fields
        // move to this row's views, so progress keeps showing after scrolling. If instead this
        // recycled icon's previous tag names the playing file, the view has left that message, and
        // the shared state is reset. With nothing playing, the bar shows idle.
        if (audioRecordManager != null && audioRecordManager.isPlaying()) {
            if (audioEntity.getFileName().equals(audioRecordManager.getCurPlayFile())) {
                bindPlayback(contentView, audioEntity);
            } else {
                if (playIcon.getTag() != null
                        && playIcon.getTag().toString().equals(audioRecordManager.getCurPlayFile())) {
                    resetPlayback();
                }
            }
        } else {
            seekBar.setProgress(0);
            seekBar.setEnabled(false);
            playIcon.setImageResource(R.drawable.ic_im_record_play);
        }
        // The tag is set only after the comparison above, because that check needs the file name
        // from the view's previous binding.
        playIcon.setTag(audioEntity.getFileName());

        final FileUploadResponse.FileUploadResult finalAudioEntity = audioEntity;
        // Tapping the bubble toggles playback. The first tap on a received, unplayed clip
        // (`receivedPeerMsg` 0) also sends a read acknowledgement, flags the message as played,
        // tells the presenter and hides the unread dot.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback(contentView, finalAudioEntity);
                // 设置已读, 并更新
                if (isReceived && item.getReceivedPeerMsg() == 0) {
                    notifyMessageStatus(item);
                    item.setReceivedPeerMsg(1);
                    presenter.markAudioRead(item);
                    View unreadView = helper.getView(R.id.iv_im_send_unread);
                    if (unreadView != null) {
                        unreadView.setVisibility(View.GONE);
                    }
                }
            }
        });

        //如果是接收到的消息，需要检查文件是否下载成功，否则需要下载文件
        if (isReceived) {
            // The download step may change the spinner, error icon and unread dot; see
            // `bindAudioDownload`.
            bindAudioDownload(helper, audioEntity, item);

        }

    }

    /**
     * `pause` returning true means this file was playing and is now paused, so the row goes idle.
     * Any other result starts playback of this file. Nothing happens without an
     * `AudioRecordManager`.
     */
    private void togglePlayback(View contentView, FileUploadResponse.FileUploadResult finalAudioEntity) {
        if (audioRecordManager != null) {
            if (audioRecordManager.pause(finalAudioEntity.getFileName())) {
                AppCompatSeekBar seekBar = contentView.findViewById(R.id.sb_record);
                seekBar.setEnabled(false);
                playIcon = contentView.findViewById(R.id.iv_control);
                playIcon.setImageResource(R.drawable.ic_im_record_play);
            } else {
                startPlayback(contentView, finalAudioEntity);
            }
        }
    }

    /**
     * Switching to another file first resets the row that was playing. A false return from
     * `startPlay`, or an IOException, shows a toast and returns before the row takes over the
     * playback fields.
     */
    private void startPlayback(View contentView, FileUploadResponse.FileUploadResult finalAudioEntity) {
        if (finalAudioEntity != null && !TextUtils.isEmpty(finalAudioEntity.getFileName())) {
            if (!finalAudioEntity.getFileName().equals(audioRecordManager.getCurPlayFile())) {
                resetPlayback();
            }
            try {
                if (!audioRecordManager.startPlay(finalAudioEntity.getFileName())) {
                    ToastUtils.showToastRes(R.string.record_play_failed);
                    return;
                }
            } catch (IOException e) {
                ToastUtils.showToastRes(R.string.record_play_failed);
                return;
            }
        }
        bindPlayback(contentView, finalAudioEntity);
    }

    /**
     * Points the shared playback fields at this row and registers the callback, so later player
     * updates land on these views. The seek bar listener is replaced on each call, so the bar
     * always talks to the current player.
     */
    private void bindPlayback(View contentView, FileUploadResponse.FileUploadResult audioEntity) {
        playSeekBar = contentView.findViewById(R.id.sb_record);
        playSeekBar.setEnabled(true);
        playSeekBar.setOnSeekBarChangeListener(
                new android.widget.SeekBar.OnSeekBarChangeListener() {// 设置SeekBar进度条监听器
                    @Override
                    public void onProgressChanged(android.widget.SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        if (audioRecordManager == null || durationView == null) {
                            return;
                        }
                        if (audioRecordManager.getMediaPlayer() == null) {
                            return;
                        }
                        // The label follows the player's real position, not the `progress`
                        // argument, and only while it plays.
                        if (audioRecordManager.getMediaPlayer().isPlaying()) {
                            int currentPosition = audioRecordManager.getMediaPlayer().getCurrentPosition();
                            int duration = audioRecordManager.getMediaPlayer().getDuration();
                            if (currentPosition > duration) {
                                currentPosition = duration;
                            }
                            int pos = (currentPosition);
                            durationView.setText(TimeUtil.formatDuration(pos / 1000));
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
                        if (audioRecordManager == null
                                || audioRecordManager.getMediaPlayer() == null) {
                            return;
                        }
                        // Turns the bar position into milliseconds: progress*duration/max.
                        // Example: progress 25 of max 100 on a 40000 ms clip seeks to 10000 ms.
                        int length = audioRecordManager.getMediaPlayer().getDuration(); // 获取音频总时间
                        int pos = seekBar.getProgress() * length / seekBar.getMax();
                        audioRecordManager.getMediaPlayer().seekTo(pos);
                    }
                });
        playingResult = audioEntity;
        playIcon = contentView.findViewById(R.id.iv_control);
        playIcon.setImageResource(R.drawable.ic_im_record_pause);
        durationView = contentView.findViewById(R.id.tv_duration);
        audioRecordManager.setMediaPlayerUpdateCallBack(playerUpdateCallback);
    }

    /**
     * Returns the bound row to its idle look and resets its label to the full duration. It then
     * sets all four shared fields to null, so the callback's null checks turn later ticks into
     * no-ops.
     */
    private void resetPlayback() {
        if (playSeekBar != null && playIcon != null) {
            playSeekBar.setProgress(0);
            playSeekBar.setEnabled(false);
            playIcon.setImageResource(R.drawable.ic_im_record_play);
        }
        if (playingResult != null && durationView != null) {
            durationView.setText(TimeUtil.formatDuration(nonZero(playingResult.getDuration())));
        }
        playSeekBar = null;
        playIcon = null;
        durationView = null;
        playingResult = null;
    }

    private void bindSystemText(final BaseViewHolder helper, final ImMsgDataViewModel item) {
        helper.setText(R.id.tv_content, item.getMsgContent());
    }

    /**
     * System rows hold SysMsg JSON. When the parsed display text is Spannable, each URLSpan is
     * replaced by a `ClickableSpan` that opens the user profile whose id is the span's URL text,
     * drawn in the friend-link colour without underline. Text that is not Spannable is shown as
     * is, and a null result shows an empty string.
     */
    private void bindLinkText(final BaseViewHolder helper, final ImMsgDataViewModel item) {
        final TextView textView = helper.getView(R.id.tv_content);
        // Without a link movement method the spans would draw but not receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = ImChatAdapter.parseSysMsgDisplay(item.getMsgContent());

        if (text == null || !(text instanceof Spannable)) {
            if (text != null) {
                textView.setText(text);
            } else {
                textView.setText("");
            }
            return;
        }
        Spannable sp = (Spannable) text;
        int end = text.length();
        URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        // The copy keeps the text but drops the original URLSpans, so the only tap handlers left
        // are the profile spans added below.
        style.clearSpans();
        for (final URLSpan uSpan : urlSpans) {
            ClickableSpan urlClick = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (presenter != null) {
                        presenter.openUserProfile(Long.parseLong(uSpan.getURL()));
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(mContext.getResources()
                            .getColor(R.color.chat_link_friend));
                    ds.setUnderlineText(false);
                }
            };

            style.setSpan(urlClick, sp.getSpanStart(uSpan), sp.getSpanEnd(uSpan),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(style);
    }

    /**
     * Starts from the unknown-message hint and replaces it with the parsed display text. Any
     * failure keeps the hint; that includes null input, where Gson returns null and the call then
     * throws. A successful parse may still return null, which `bindLinkText` handles.
     */
    public static CharSequence parseSysMsgDisplay(String s) {
        CharSequence sysMsgDisplay = Utils.getApp().getString(R.string.unknown_msg_hint);
        try {
            sysMsgDisplay = new Gson().fromJson(s, SysMsg.class).getChatListDisplay();
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
        return sysMsgDisplay;
    }

    /**
     * Loads the avatar as a circle with the adapter's border settings. The message is stored as
     * the view's tag so the long-press handler can read the model from the view.
     */
    private void bindAvatar(final BaseViewHolder helper, final ImMsgDataViewModel item) {
        Uri imgUri = showAvatar ? Uri.parse(item.getAvatar()) : Uri.parse("");
        final ImageView imageView = helper.getView(R.id.iv_im_avatar);
        ImageLoad.with(mContext)
                .load(imgUri)
                .autoPlayAnimations(true).asCircle()
                .placeholderDrawable(ImUtil.getAvatarDrawable(imageView, false))
                .failureImage(R.drawable.im_default_avatar)
                .roundBorder(avatarCornerRadius, avatarBorderWidth, avatarBorderColor)
                .into(imageView);
        imageView.setTag(item);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In chats of type 2, tapping an avatar does nothing.
                if (chatType == 2) {
                    return;
                }
                presenter.openUserProfile(item.getSenderId());
            }
        });
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Own avatars and one-to-one chats return false and leave the long-press
                // unconsumed. Another member's avatar in a group goes to the long-click listener.
                // Any other case consumes the press.
                if (v.getTag() != null && v.getTag() instanceof ImMsgDataViewModel) {
                    //判断是不是自己
                    if (((ImMsgDataViewModel) v.getTag()).getSenderId()
                            == AccountUtils.getEhrIMId(mContext)) {
                        return false;
                    }

                    //判断是不是群聊
                    if (!isGroupChat()) {
                        return false;
                    }

                    avatarLongClickListener.onAvatarLongClick((ImMsgDataViewModel) v.getTag());
                }
                return true;
            }
        });

        // Sender names appear only in group chats; `setGone` with true keeps the view visible.
        helper.setGone(R.id.tv_sender_name, isGroupChat());
        if (isGroupChat()) {
            helper.setText(R.id.tv_sender_name, item.getName());
        }
    }

    /**
     * The overlay shows only while the message is LOADING and under 100 percent. The progress
     * value is written even when the overlay is hidden.
     */
    private void updateUploadProgressView(final ForegroundProgressView pv, final ImMsgDataViewModel item) {
        if (item.getMsgStatus() != ImMsgDataViewModel.Status.LOADING) {
            pv.setVisibility(View.GONE);
        } else {
            int progress = item.getUploadProgress();
            if (progress >= 100) {
                pv.setVisibility(View.GONE);
            } else {
                pv.setVisibility(View.VISIBLE);
            }
            pv.setProgress(progress);
        }
    }

    /**
     * Received rows keep their layout's default. Sent rows show group counts or a one-to-one read
     * state; `isFile` swaps the "read" wording for "received" wording.
     */
    private void bindReadStatus(final BaseViewHolder helper, final ImMsgDataViewModel item, boolean isReceived, boolean isFile) {
        if (isReceived) {
            return;
        }
        // Re-shown on each bind because `applySendStatus` may have hidden it in an earlier binding
        // of this view.
        helper.setGone(R.id.tv_read_status, true);
        if (isGroupChat()) {
            if (item.getUnReadPeerNum() > 0) {
                // A positive count shows the number of members who have not read it, and tapping
                // opens the read-list screen with the session id, msgId and wire message type.
                helper.setText(R.id.tv_read_status,
                        item.getUnReadPeerNum() + "人未" + (isFile ? "查收" : "读"))
                        .setTextColor(R.id.tv_read_status,
                                mContext.getResources().getColor(R.color.color_blue_1E82D2));
                helper.getView(R.id.tv_read_status).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, MessageReceivedListActivity.class);
                        intent.putExtra("sessionId", sessionId);
                        intent.putExtra("msgId", item.getMsgId());
                        intent.putExtra("imMsgType", ImViewModelMsgType.convert2ImMsgType(item.getMsgType()));
                        mContext.startActivity(intent);
                    }
                });
            } else {
                helper.setText(R.id.tv_read_status,
                        isFile ? "全部已查收" : "全部已读")
                        .setTextColor(R.id.tv_read_status,
                                mContext.getResources().getColor(R.color.color_coupon_content_lgray));
                // The listener is removed because a recycled view may still carry one from a row
                // with unread members.
                helper.getView(R.id.tv_read_status).setOnClickListener(null);
            }
        } else {
            // One-to-one chats choose the string and colour from `isRead` alone.
            int checked = isFile ? R.string.im_msg_checked : R.string.im_msg_readed;
            int unchecked = isFile ? R.string.im_msg_uncheck : R.string.im_msg_unread;
            helper.setText(R.id.tv_read_status, item.isRead() ? checked : unchecked)
                    .setTextColor(R.id.tv_read_status,
                            item.isRead() ?
                                    mContext.getResources().getColor(R.color.color_coupon_content_lgray) :
                                    mContext.getResources().getColor(R.color.color_blue_1E82D2));
        }
    }

    private boolean isGroupChat() {
        return sessionType == ImSessionType.TYPE_GROUP_CHAT;
    }

    /**
     * 显示发送状态
     *
     * @param helper
     * @param msgStatus
     */
    private void applySendStatus(final BaseViewHolder helper, final ImMsgDataViewModel.Status msgStatus) {
        // LOADING shows the spinner and hides the error icon and read text. LOADED hides spinner
        // and error but leaves the read text as `bindReadStatus` set it. FAILED and TIMEOUT show
        // the error icon. Any other status, such as REVOKED, leaves all three views untouched.
        final View loadingView = helper.getView(R.id.pb_im_sending);
        final View errorView = helper.getView(R.id.iv_im_send_error);
        final View readStatusView = helper.getView(R.id.tv_read_status);
        switch (msgStatus) {
            case LOADING: {
                loadingView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.INVISIBLE);
                readStatusView.setVisibility(View.INVISIBLE);
                break;
            }
            case LOADED: {
                loadingView.setVisibility(View.INVISIBLE);
                errorView.setVisibility(View.INVISIBLE);
                break;
            }
            case FAILED:
            case TIMEOUT: {
                loadingView.setVisibility(View.INVISIBLE);
                errorView.setVisibility(View.VISIBLE);
                readStatusView.setVisibility(View.INVISIBLE);
                break;
            }
        }
    }

    /**
     * 绑定下载文件
     *
     * @param holder
     * @param fileMessage
     * @param item
     */
    private void bindFileDownload(final BaseViewHolder holder,
                                  final FileUploadResponse.FileUploadResult fileMessage, final ImMsgDataViewModel item) {
        // 要下载的URL地址
        String url = ImUtil.encodeUrl(fileMessage.getOriginalFileUrl());
        // 存放下载文件的文件夹路径
        String directory = FileDownloadUtils.getDefaultSaveRootPath() + FILE_DOWNLOAD_DIR;
        // 存放下载文件的文件名
        String filename = fileMessage.getFileName();

        // A suffix made from the FileDownloader id of the URL and folder is appended to the file
        // name to give each URL its own sub-folder. Example: name a.pdf with id 12345 gives the
        // path `<root>/im_file_download/a.pdf（12345）/a.pdf`. `resolveFileStatus` later recognises
        // a finished file by that parent folder name.
        String endName = "（" + FileDownloadUtils.generateId(url, directory, false) + "）";
        final String endFileName = fileMessage.getFileName() + endName;
        // 指定下载路径
        String path = directory + endFileName;
        String newPath = FileDownloadUtils.generateFilePath(path, filename);
        // A file name that resolves outside the download folder makes the row show failure. Both
        // click listeners are cleared, so no handler from a previous binding of this recycled view
        // stays active.
        if (!isInsideDirectory(directory, newPath)) {
            showDownloadFailed(holder);
            holder.setOnClickListener(R.id.tv_im_content, null);
            holder.setOnClickListener(R.id.iv_im_file_download_status, null);
            return;
        }
        // The id of URL plus final path keys the static task map and tags the content view.
        int subFileId = FileDownloadUtils.generateId(url, newPath, false);

        // Tasks outlive bindings, so the progress callback compares this id with the view's
        // current tag and updates only while the holder still shows this file.
        holder.getView(R.id.tv_im_content).setTag(subFileId);
        // An existing task is reused, so rebinding a row does not start a second download of the
        // same file.
        BaseDownloadTask downloadTask = fileDownloadTasks.get(subFileId);
        if (downloadTask == null) {
            downloadTask = FileDownloader.getImpl().create(url)
                    .setPath(newPath)
                    .setMinIntervalUpdateSpeed(200);
            fileDownloadTasks.put(subFileId, downloadTask);
        }
        final int finalSubFileId = subFileId;
        final String finalNewPath = newPath;
        final BaseDownloadTask finalDownloadTask = downloadTask;
        // A fresh listener is attached on every bind, capturing this holder and message.
        downloadTask.setListener(new FileDownloadListener() {
            @Override
            public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                Integer sub = (Integer) holder.getView(R.id.tv_im_content).getTag();
                if (finalSubFileId == sub) {
                    updateDownloadProgress(holder, soFarBytes, totalBytes, fileMessage.getFileSize());
                }
            }

            @Override
            public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                setDownloadButtonState(holder, true);
            }

            @Override
            public void completed(BaseDownloadTask task) {
                // The finished task is dropped from the static map, so a later bind builds a new
                // task; the on-disk check then reports the file as done.
                removeDownloadTask(holder, task.getId());
            }

            @Override
            public void error(BaseDownloadTask task, Throwable e) {
                onDownloadError(task, e, holder);
            }

            @Override
            public void warn(BaseDownloadTask task) {
            }
        });
        // The initial look comes from FileDownloader's stored status for this id and path; a file
        // already on disk counts as complete.
        handleFileStatus(holder, endFileName, finalSubFileId, finalNewPath);
        // Tapping the card opens a downloaded file with an external app. Otherwise it starts or
        // resumes the download and sends a read acknowledgement for someone else's message.
        holder.setOnClickListener(R.id.tv_im_content,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        byte finalStatus = resolveFileStatus(endFileName, finalNewPath, finalDownloadTask.getStatus());
                        boolean finished = openAppForFile(finalStatus, finalNewPath);
                        if (finished) {
                            return;
                        }
                        showDownloadStarted(holder, finalDownloadTask, fileMessage.getFileSize());
                        notifyMessageStatus(item);
                    }
                });
        // The status icon pauses a running download. In any other state it starts the download and
        // sends the read acknowledgement.
        holder.setOnClickListener(R.id.iv_im_file_download_status,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        byte finalStatus = finalDownloadTask.getStatus();
                        boolean finished = pauseIfDownloading(finalDownloadTask, finalStatus);
                        if (finished) {
                            return;
                        }
                        showDownloadStarted(holder, finalDownloadTask, fileMessage.getFileSize());
                        notifyMessageStatus(item);
                    }
                });
    }

    /**
     * 绑定下载语音文件
     *
     * @param holder
     * @param fileMessage
     * @param item
     */
    private void bindAudioDownload(final BaseViewHolder holder,
                                   final FileUploadResponse.FileUploadResult fileMessage, final ImMsgDataViewModel item) {
        // An audio entity without a download URL shows the error icon and stops here.
        if (TextUtils.isEmpty(fileMessage.getOriginalFileUrl())) {
            holder.setVisible(R.id.pb_im_sending, false)
                    .setVisible(R.id.iv_im_send_error, true);
            return;
        }
        // 要下载的URL地址
        String url = ImUtil.encodeUrl(fileMessage.getOriginalFileUrl());
        // 存放下载文件的文件夹路径
        String directory = audioRecordManager.getAudioDir();
        // 存放下载文件的文件名
        String filename = fileMessage.getFileName();
        // 指定下载路径
        String newPath = FileDownloadUtils.generateFilePath(directory, filename);
        // A name that resolves outside the audio folder is treated as a failed download.
        if (!isInsideDirectory(directory, newPath)) {
            holder.setVisible(R.id.pb_im_sending, false)
                    .setVisible(R.id.iv_im_send_error, true);
            return;
        }
        // Same keying scheme as file downloads, but audio tasks live in a separate static map.
        int subFileId = FileDownloadUtils.generateId(url, newPath, false);

        holder.getView(R.id.tv_im_content).setTag(subFileId);
        BaseDownloadTask downloadTask = audioDownloadTasks.get(subFileId);
        if (downloadTask == null) {
            downloadTask = FileDownloader.getImpl().create(url)
                    .setPath(newPath)
                    .setMinIntervalUpdateSpeed(200);
            audioDownloadTasks.put(subFileId, downloadTask);
        }

        // The callbacks toggle three views: spinner while pending, error icon on failure, and the
        // unread dot on completion only if the clip has not been played.
        downloadTask.setListener(new FileDownloadListener() {
            @Override
            public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if (holder != null) {
                    holder.setVisible(R.id.pb_im_sending, true)
                            .setVisible(R.id.iv_im_send_error, false)
                            .setVisible(R.id.iv_im_send_unread, false);
                }
            }

            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            public void completed(BaseDownloadTask task) {
                if (holder != null) {
                    holder.setVisible(R.id.pb_im_sending, false)
                            .setVisible(R.id.iv_im_send_error, false)
                            .setVisible(R.id.iv_im_send_unread, item.getReceivedPeerMsg() == 0);
                }
            }

            @Override
            public void error(BaseDownloadTask task, Throwable e) {
                if (holder != null) {
                    holder.setVisible(R.id.pb_im_sending, false)
                            .setVisible(R.id.iv_im_send_error, true)
                            .setVisible(R.id.iv_im_send_unread, false);
                }
            }


            @Override
            public void warn(BaseDownloadTask task) {
            }
        });

        if (downloadTask.getStatus() != FileDownloadStatus.completed) {
            if (pauseIfDownloading(downloadTask, downloadTask.getStatus())) {
                return;
            }
            try {
                // A task that is pending, downloading or already running is left alone. A finished
                // one (done, failed or paused) must be `reuse`d before `start` can run it again.
                if (FileDownloadStatus.isIng(downloadTask.getStatus())) { //下载中
                    return;
                } else if (downloadTask.isRunning()) {
                    return;
                }
                if (FileDownloadStatus.isOver(downloadTask.getStatus())) {
                    downloadTask.reuse();
                }
                //开始下载
                downloadTask.start();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }

        } else {// 已下载完成
            // Already downloaded: the spinner and error icon are hidden and the unread dot follows
            // the played flag.
            holder.setVisible(R.id.pb_im_sending, false)
                    .setVisible(R.id.iv_im_send_error, false)
                    .setVisible(R.id.iv_im_send_unread, item.getReceivedPeerMsg() == 0);
        }
    }


    /**
     * Acknowledgements are sent only for other people's messages. The last argument is always -1
     * from this adapter.
     */
    private void notifyMessageStatus(ImMsgDataViewModel item) {
        if (!isSelfMessage(item)) {
            presenter.sendReadAck(sessionId, item.getSessionType(),
                    item.getMsgId(), -1);
        }
    }

    /**
     * 用于移除下载回调监听
     *
     */
    public void clearDownloadListeners() {
        // Only the listeners are detached. The tasks stay in the static maps and keep downloading;
        // a later bind attaches a new listener.
        if (fileDownloadTasks != null) {
            for (int i = 0; i < fileDownloadTasks.size(); i++) {
                BaseDownloadTask task = fileDownloadTasks.valueAt(i);
                if (task != null) {
                    task.setListener(null);
                }
            }
        }
        if (audioDownloadTasks != null) {
            for (int i = 0; i < audioDownloadTasks.size(); i++) {
                BaseDownloadTask task = audioDownloadTasks.valueAt(i);
                if (task != null) {
                    task.setListener(null);
                }
            }
        }
    }

    /**
     * 如果文件已经下载就打开文件
     *
     * @param finalStatus
     * @return
     */
    private boolean openAppForFile(byte finalStatus, String path) {
        // Returns true for any completed status, even if there is no intent or no app can open it.
        // A click on a finished file therefore never restarts its download.
        if (finalStatus == FileDownloadStatus.completed) {
            Intent mIntent = Utils.getOpenFileIntent(path);
            if (mIntent != null) {
                try {
                    mContext.startActivity(mIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast("无对应可用应用");
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 暂停下载
     *
     * @param finalDownloadTask
     * @param finalStatus
     * @return
     */
    private boolean pauseIfDownloading(BaseDownloadTask finalDownloadTask, byte finalStatus) {
        // Only a task in the `progress` state is paused; a pending task is not. Returns whether
        // the pause took effect, and the callers start a download when it returns false.
        if (finalStatus == FileDownloadStatus.progress) {
            if (finalDownloadTask.pause()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据文件下载状态操作更新用户界面
     *
     * @param holder
     * @param id
     * @param filePath
     */
    private void handleFileStatus(BaseViewHolder holder, String fileName, int id, String filePath) {
        // Statuses not listed leave the download views as the previous binding left them.
        final byte finalStatus = resolveFileStatus(fileName, filePath, FileDownloader.getImpl().getStatus(id, filePath));
        switch (finalStatus) {
            case FileDownloadStatus.completed:
                hideDownloadState(holder);
                break;
            case FileDownloadStatus.progress:
            case FileDownloadStatus.pending:
                showDownloadingState(holder);
                break;
            case FileDownloadStatus.error:
                showDownloadFailed(holder);
                break;
            case FileDownloadStatus.paused:
                setDownloadButtonState(holder, true);
                break;
            // A file never downloaded shows the download button with the bar reset to zero.
            case FileDownloadStatus.INVALID_STATUS:
                setDownloadButtonState(holder, false);
                break;
        }
    }

    /**
     * 解析处理文件下载状态
     *
     * @param endFileName
     * @param filePath
     * @param curFileStatus
     * @return
     */
    private byte resolveFileStatus(String endFileName, String filePath, byte curFileStatus) {
        // Reports completed whenever the file exists inside the expected per-URL folder, whatever
        // the task's own status says. Otherwise the given status is returned unchanged.
        File file = new File(filePath);
        if (file.exists()) {
            File parentFile = file.getParentFile();
            if (parentFile != null && parentFile.isDirectory() && endFileName.equals(parentFile.getName())) {
                curFileStatus = FileDownloadStatus.completed;
            }
        }
        return curFileStatus;
    }

    /**
     * 开始下载文件
     *
     * @param holder
     * @param finalDownloadTask
     */
    private void showDownloadStarted(BaseViewHolder holder, BaseDownloadTask finalDownloadTask, int fileTotalSize) {
        // Start is skipped while the task is pending, downloading or already running. A finished
        // task is reused first. Errors are only logged. The row switches to the downloading look
        // in every case and resets the downloaded-size text to 0K.
        try {
            if (FileDownloadStatus.isIng(finalDownloadTask.getStatus())) { //下载中
                return;
            } else if (finalDownloadTask.isRunning()) {
                return;
            }
            if (FileDownloadStatus.isOver(finalDownloadTask.getStatus())) {
                finalDownloadTask.reuse();
            }
            //开始下载
            finalDownloadTask.start();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        showDownloadingState(holder);
        holder.setText(R.id.tv_im_file_download_size, "0K")
                .setText(R.id.tv_im_file_total_size, ImUtil.formatFileSize(fileTotalSize));
    }

    /**
     * 更新下载进度
     *
     * @param holder
     * @param soFarBytes
     * @param totalBytes
     */
    private void updateDownloadProgress(BaseViewHolder holder, int soFarBytes, int totalBytes, int fileTotalSize) {
        // A total of -1 means FileDownloader does not yet know the size, so the size from the
        // message is used. Float division keeps fractions: 512000 of 1024000 gives 50. Because the
        // cast truncates, 99 is shown as 100; for example 1023000 of 1024000 gives 99.9 and shows
        // 100.
        holder.setText(R.id.tv_im_file_download_size, ImUtil.formatFileSize(soFarBytes));
        float tb = totalBytes == -1 ? fileTotalSize : totalBytes;
        float percent = soFarBytes / tb;
        int pro = (int) (100 * percent);
        if (pro == 99) {
            pro = 100;
        }
        FileDownloadProgressView pv = (FileDownloadProgressView) holder.getView(R.id.fpv_file);
        pv.setProgress(pro);
    }

    /**
     * 删除下载任务
     *
     * @param holder
     * @param taskId
     */
    private void removeDownloadTask(BaseViewHolder holder, int taskId) {
        // Removes the task from the file map only; audio tasks are kept in their own map.
        fileDownloadTasks.remove(taskId);
        hideDownloadState(holder);
    }

    /**
     * 下载失败
     *
     * @param task
     * @param e
     * @param holder
     */
    private void onDownloadError(BaseDownloadTask task, Throwable e, BaseViewHolder holder) {
        // Shows the failure look; the task and exception are not used.
        showDownloadFailed(holder);
    }


    /**
     * 设置下载按钮状态
     *
     * @param holder
     * @param isRetry
     */
    private void setDownloadButtonState(BaseViewHolder holder, boolean isRetry) {
        // Paused downloads get the retry icon and keep their partial progress. Fresh ones get the
        // download icon with progress reset to zero. Size texts are hidden in both cases.
        holder.setImageResource(R.id.iv_im_file_download_status,
                isRetry ? R.drawable.im_file_retry : R.drawable.im_file_download)
                .setVisible(R.id.iv_im_file_download_status, true)
                .setVisible(R.id.fpv_file, true)
                .setGone(R.id.tv_im_file_download_size, false)
                .setGone(R.id.tv_im_file_download_separator, false);

        if (!isRetry) {
            FileDownloadProgressView pv = (FileDownloadProgressView) holder.getView(R.id.fpv_file);
            pv.setProgress(0);
        }
    }

    /**
     * 显示下载中
     *
     * @param helper
     */
    private void showDownloadingState(BaseViewHolder helper) {
        // Shows the close icon, the size counters and the progress view; tapping the icon pauses
        // through `pauseIfDownloading`.
        helper.setImageResource(R.id.iv_im_file_download_status, R.drawable.im_file_close)
                .setVisible(R.id.tv_im_file_download_size, true)
                .setVisible(R.id.tv_im_file_download_separator, true)
                .setVisible(R.id.iv_im_file_download_status, true)
                .setVisible(R.id.fpv_file, true);
    }

    /**
     * 隐藏下载状态或下载完成
     *
     * @param helper
     */
    private void hideDownloadState(BaseViewHolder helper) {
        helper.setVisible(R.id.fpv_file, false)
                .setGone(R.id.tv_im_file_download_separator, false)
                .setGone(R.id.tv_im_file_download_size, false)
                .setVisible(R.id.iv_im_file_download_status, false);
    }

    /**
     * 文件下载失败
     *
     * @param helper
     */
    private void showDownloadFailed(BaseViewHolder helper) {
        // Overwrites the total-size label with a failure message. `showDownloadStarted` writes the
        // size back when a download is started again.
        helper.setGone(R.id.tv_im_file_download_size, false)
                .setGone(R.id.tv_im_file_download_separator, false)
                .setText(R.id.tv_im_file_total_size, "下载失败")
                .setImageResource(R.id.iv_im_file_download_status, R.drawable.im_file_failed)
                .setVisible(R.id.iv_im_file_download_status, true);
    }

    /**
     * Only zero is changed to 1; negative values pass through unchanged.
     */
    private int nonZero(int value) {
        return value == 0 ? 1 : value;
    }

    /**
     * Canonical paths resolve `..` segments and links before comparing. A separator is added to
     * the base, so a sibling such as /a/dir2 does not pass for /a/dir. The folder itself does not
     * count as inside. Any IOException counts as outside.
     */
    private static boolean isInsideDirectory(String directory, String path) {
        try {
            String base = new File(directory).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
