/*
 * Builds the long-press menu for one chat message and carries out the revoke actions it offers.
 * buildMenuItems may add a copy item, an add-to-emoji item and a revoke item, each an anonymous
 * FloatMenuItem whose onClick closes over the message model. Revoking goes through ImManager; a
 * success reply rewrites the model as revoked and hands it to the presenter to redraw, other
 * replies show a toast. sessionId and chatType are copied from the presenter once, at
 * construction.
 */
package com.zenvetia.imkitsdk.base.chat;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.zenvetia.imkitsdk.R;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.imkitsdk.base.utils.ToastUtils;
import com.zenvetia.imkitsdk.base.utils.Utils;
import com.zenvetia.new_im.ImManager;
import com.zenvetia.new_im.db.DefaultImDao;
import com.zenvetia.new_im.db.Emoji;
import com.zenvetia.new_im.db.SessionDisplayUtil;
import com.zenvetia.new_im.websocket.ImPacketListener;
import com.zenvetia.new_im.websocket.packet.ImMsgDataViewModel;
import com.zenvetia.new_im.websocket.packet.ImQueryGroupManagerResPacket;
import com.zenvetia.new_im.websocket.packet.ImRevokeGroupMsgResPacket;
import com.zenvetia.new_im.websocket.packet.ImRevokeMsgResPacket;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class FloatMenuItemFactory {

    public final long sessionId;

    public final int chatType;

    public DefaultImDao imDao;

    public ImQueryGroupManagerResPacket.GroupManagerMapBean groupManagerMap;

    public ImChatPresenter presenter;

    public FloatMenuItemFactory(ImChatPresenter presenter, DefaultImDao imDao) {
        this.sessionId = presenter.sessionId;
        this.chatType = presenter.sessionType;

        this.presenter = presenter;
        this.imDao = imDao;
    }

    public List<FloatMenuItem> buildMenuItems(final ImMsgDataViewModel model) {
        List<FloatMenuItem> floatMenuItems = new ArrayList<>(2);

        // 复制消息到剪切板
        long senderId = model.getSenderId();
        long createTime = model.getCreateTime();

        // Copy is offered only for message types 10001 and 1; it puts the message content on the
        // clipboard as plain text with no label.
        if (model.getMsgType() == 10001 || model.getMsgType() == 1) {
            FloatMenuItem copyMsgToClipboard = new FloatMenuItem("拷贝") {
                @Override
                public void onClick() {
                    ClipboardManager clipboardManager = (ClipboardManager) Utils.getApp()
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    // getSystemService may return null, in which case the click does nothing.
                    if (clipboardManager != null) {
                        ClipData clipData = ClipData.newPlainText(null, model.getMsgContent());
                        clipboardManager.setPrimaryClip(clipData);
                    }
                }
            };
            floatMenuItems.add(copyMsgToClipboard);
        }

        // 增加表情选项
        try {
            // A SQLException thrown in this block only drops the emoji item; copy and revoke are
            // still evaluated below.
            final ImageItem imageItem = ImageItem.create(model.getMsgContent(), model.getCreateTime(), model.getUniqueKey());
            // The emoji item needs a URL starting with "http" that the DAO does not already hold,
            // and either item type 10003 or message type 3.
            if (imageItem.orignalUrl.startsWith("http") && !this.imDao.isEmojiUrlExist(imageItem.orignalUrl) && (model.getItemType() == 10003 || model.getMsgType() == 3)) {
                FloatMenuItem addEmojiMenuItem = new FloatMenuItem("添加到表情") {
                    @Override
                    public void onClick() {
                        Emoji emoji = new Emoji();
                        emoji.setEmojiUrl(imageItem.orignalUrl);
                        emoji.setEmojiWidth(imageItem.width);
                        emoji.setEmojiHeight(imageItem.height);
                        List<Emoji> emojiList = new ArrayList<Emoji>();
                        emojiList.add(emoji);
                        // The presenter receives a one-element list holding the image's URL, width
                        // and height.
                        presenter.syncEmoji(emojiList);
                    }
                };
                floatMenuItems.add(addEmojiMenuItem);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // 撤回消息，只有客户端自己发送的并且 24 小时之内的消息才能撤回
        ImMsgDataViewModel.Status msgStatus = model.getMsgStatus();
        boolean canRevoke = false;
        // Revoke needs status LOADED and an age under 1000*60*60*24 = 86,400,000 ms, which fits in
        // an int; a message sent 23 hours ago (82,800,000 ms) qualifies, one sent 25 hours ago
        // (90,000,000 ms) does not. A null status never qualifies.
        if (msgStatus != null && msgStatus.equals(ImMsgDataViewModel.Status.LOADED) && System.currentTimeMillis() - createTime < 1000 * 60 * 60 * 24) {
            canRevoke = true;
        }

        if (canRevoke) {
            // Type 1 compares the sender with the account id from AccountUtils, type 2 with the
            // presenter's selfImId; any other chat type gets no revoke item.
            if (this.chatType == 1) {
                if (senderId == AccountUtils.getEhrIMId(Utils.getApp())) {
                    FloatMenuItem revokeMenuItem = new FloatMenuItem("撤回") {
                        @Override
                        public void onClick() {
                            revokeMessage(model);
                        }
                    };
                    floatMenuItems.add(revokeMenuItem);
                }
            } else {
                if (this.chatType == 2 && model.getSenderId() == presenter.selfImId) {
                    FloatMenuItem revokeMenuItem = new FloatMenuItem("撤回") {
                        @Override
                        public void onClick() {
                            revokeGroupMessage(model);
                        }
                    };
                    floatMenuItems.add(revokeMenuItem);
                }
            }
        }
        return floatMenuItems;
    }

    public void setGroupManagerMap(ImQueryGroupManagerResPacket.GroupManagerMapBean groupManagerMap) {
        this.groupManagerMap = groupManagerMap;
    }

    /**
     * 撤回消息
     */
    private void revokeMessage(final ImMsgDataViewModel model) {
        // The reply arrives through the listener; the model is only changed inside onSuccess.
        ImManager.getInstance().revokeMsg(this.sessionId, model.getMsgId(), new ImPacketListener<ImRevokeMsgResPacket.RevokeMsgResBean>() {
            @Override
            public void onSuccess(ImRevokeMsgResPacket.RevokeMsgResBean data) {
                int resultCode = data.getResultCode();
                // 只有返回 0 或 3007 的时候才更改 UI
                if (resultCode == 0 || resultCode == 3007) {
                    String userName = AccountUtils.getUserName(Utils.getApp());
                    model.setMsgStatus(ImMsgDataViewModel.Status.REVOKED);
                    model.setRevokerId(data.getRevokerId());
                    model.setRevokerName(userName);
                    model.setRevokeTime(data.getRevokeTime());
                    // The content becomes the revoked-message text built from the local user name
                    // and the reply's revoker id, replacing the original text.
                    model.setMsgContent(SessionDisplayUtil.generateRevokedMsgDisplayText(Utils.getApp(), userName, data.getRevokerId()));
                    presenter.renderRevokedMsg(model);
                } else {
                    ToastUtils.showToast(R.string.msg_revoke_failed);
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                ToastUtils.showToast(R.string.msg_revoke_failed);
            }

            // A timeout changes nothing and shows no toast, so the message stays as it was.
            @Override
            public void onTimeOut(String data) {

            }
        });
    }

    /**
     * 撤回一条群消息
     */
    private void revokeGroupMessage(final ImMsgDataViewModel model) {
        // Same flow as revokeMessage, sent through revokeGrpMsg with this sessionId.
        ImManager.getInstance().revokeGrpMsg(this.sessionId, model.getMsgId(), new ImPacketListener<ImRevokeGroupMsgResPacket.RevokeGroupMsgResBean>() {
            @Override
            public void onSuccess(ImRevokeGroupMsgResPacket.RevokeGroupMsgResBean data) {
                int resultCode = data.getResultCode();
                // 只有返回 0 或 3007 的时候才更改 UI
                if (resultCode == 0 || resultCode == 3007) {
                    String userName = AccountUtils.getUserName(Utils.getApp());
                    model.setMsgStatus(ImMsgDataViewModel.Status.REVOKED);
                    model.setRevokerId(data.getRevokerId());
                    // The revoker name is the local user name, read again here rather than taken
                    // from the reply.
                    model.setRevokerName(AccountUtils.getUserName(Utils.getApp()));
                    model.setRevokeTime(data.getRevokeTime());
                    model.setMsgContent(SessionDisplayUtil.generateRevokedMsgDisplayText(Utils.getApp(), userName, data.getRevokerId()));
                    presenter.renderRevokedMsg(model);
                } else {
                    ToastUtils.showToast(R.string.msg_revoke_failed);
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                ToastUtils.showToast(R.string.msg_revoke_failed);
            }

            @Override
            public void onTimeOut(String data) {

            }
        });
    }
}
