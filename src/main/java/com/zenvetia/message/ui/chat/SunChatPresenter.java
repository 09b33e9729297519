/*
 * Presenter for one chat, keyed by chat type and chat id, that sends messages through the
 * SimpleImManager singleton and reports each step to the attached view. Picked gallery images
 * become new message entities that are added to the view and then sent; a resend copies the
 * entity, refreshes it in the view and routes it by content type. Every send result passes through
 * onSendResult, which tells the view and, on failure, turns some error codes into group
 * notifications. Group members and ban status are requested from the manager and forwarded to the
 * view, with each view call guarded by checkViewAttached.
 */
package com.zenvetia.message.ui.chat;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.util.Log;
import android.widget.AbsListView;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.zenvetia.core.greendao.imentity.GroupEntity;
import com.zenvetia.core.greendao.imentity.GroupMemberEntity;
import com.zenvetia.core.greendao.imentity.MessageEntity;
import com.zenvetia.core.greendao.imentity.UserInfoEntity;
import com.zenvetia.message.entity.ChatType;
import com.zenvetia.message.im.common.IMDBHelper;
import com.zenvetia.message.im.manager.SimpleImManager;
import com.zenvetia.core.ui.base.BaseMvpPresenter;
import com.zenvetia.core.ui.GalleryImageLoader;
import com.zenvetia.core.util.TimeUtil;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.ZenvetiaThemeConfig;
import com.melsanor.internal.imsdk.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SunChatPresenter<V extends SunChatMvpView> extends BaseMvpPresenter<V> {

    public String TAG = SunChatPresenter.class.getSimpleName();
    private Context context;
    /**
     * Its ordinal becomes the message type of the image messages built in pickImages.
     */
    private ChatType chatType;
    /**
     * Used both as the recipient IM id of new messages and as the group id for database lookups
     * and manager requests.
     */
    private int chatId;
    /**
     * Handed to the gallery as its preselected photos each time the gallery is configured.
     */
    private List<PhotoInfo> selectedPhotos = new ArrayList<>();

    public SunChatPresenter(Context context, ChatType chatType, int chatId) {
        this.context = context;
        this.chatType = chatType;
        this.chatId = chatId;
        // Needs only the context and chat id, so it runs here with no view check.
        IMDBHelper.markMessagesRead(context, chatId);
    }

    /**
     * Goes through the manager's resendMessage rather than its sendMessage; both outcomes funnel
     * into onSendResult, with errCode 0 on success.
     */
    public void sendMessage(final MessageEntity messageEntity) {
        SimpleImManager.getInstance().resendMessage(messageEntity, new SimpleImManager.SendMessageCallback() {
            @Override
            public void onSendSuccess(MessageEntity entity) {
                onSendResult(entity, true, 0);
            }

            @Override
            public void onSendFailure(MessageEntity entity, int errCode, String errMsg) {
                onSendResult(entity, false, errCode);
            }
        });
    }

    /**
     * The view hears about every result first; only failures reach the error-code handling, and a
     * detached view makes the exception skip both.
     */
    private void onSendResult(MessageEntity entity, boolean isSuccess, int errCode) {
        try {
            Log.d("SendMsg", "send message errCode: " + errCode);
            checkViewAttached();
            getMvpView().onMessageSent(entity);
            if (!isSuccess) {
                Log.d("SendMsg", "send message failure errCode: " + errCode);
                int imId = AccountUtils.getIntUserIMId(context);
                // Creator id stays 0 when the chat id has no group row in the local database, and
                // that 0 is what the notifications then receive.
                GroupEntity groupEntity = IMDBHelper.getSingleGroupFromDB(context, chatId);
                int creatorId = 0;
                if (null != groupEntity) {
                    creatorId = groupEntity.getCreatorImId();
                }
                // Codes other than 6, 10 and 11 get no notification; 6 calls notifyMemberForbidden
                // for the current user's IM id, 10 calls notifyGroupDismissed, and 11 calls
                // notifyMembersKicked with a one-element list holding that IM id.
                switch (errCode) {
                    case 6:
                        SimpleImManager.getInstance().notifyMemberForbidden(creatorId, chatId, imId, 2, true);
                        break;
                    case 10:
                        SimpleImManager.getInstance().notifyGroupDismissed(creatorId, chatId, true);
                        break;
                    case 11:
                        SimpleImManager.getInstance().notifyMembersKicked(creatorId, chatId,
                                Collections.singletonList(imId), true);
                        break;
                }
            }
        } catch (MvpViewNotAttachedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each entity gets its own call to the manager's sendMessage and its own callback, and every
     * result goes through onSendResult.
     */
    public void sendMessages(List<MessageEntity> messageEntities) {
        for (MessageEntity messageEntity : messageEntities) {
            SimpleImManager.getInstance().sendMessage(messageEntity, new SimpleImManager.SendMessageCallback() {
                @Override
                public void onSendSuccess(MessageEntity entity) {
                    onSendResult(entity, true, 0);
                }

                @Override
                public void onSendFailure(MessageEntity entity, int errCode, String errMsg) {
                    onSendResult(entity, false, errCode);
                }
            });
        }
    }

    /**
     * Without a context nothing happens, not even the view update.
     */
    public void resendMessage(MessageEntity entity) {
        if (context != null) {
            // The copy is taken before the time and status change so updateMessage receives the
            // entity both as it was and as it now is; without it both arguments would be the same
            // changed object.
            MessageEntity oldEntity = new MessageEntity(entity);
            entity.setMessageTime(TimeUtil.getTimeSecond(System.currentTimeMillis()));
            entity.setSendStatus(2);
            try {
                checkViewAttached();
                getMvpView().updateMessage(oldEntity, entity);
                // Content type 1 is resent through sendMessage; any type other than 1 or 2 only
                // gets the view update.
                if (entity.getContentType() == 1) {
                    sendMessage(entity);
                } else if (entity.getContentType() == 2) {
                    // Content type 2 is what pickImages gives images; one with no content, or
                    // content equal to its local path, goes through sendMessages as a one-element
                    // list like a freshly picked image, otherwise through the manager's
                    // resendMessage.
                    if (TextUtils.isEmpty(entity.getContent()) || entity.getContent().equals(entity.getLocalPath())) {
                        List<MessageEntity> list = new ArrayList<>();
                        list.add(entity);
                        sendMessages(list);
                    } else {
                        sendMessage(entity);
                    }
                }
            } catch (MvpViewNotAttachedException e) {
                e.printStackTrace();
            }
        }
    }

    public void pickImages() {
        GalleryImageLoader galleryImageLoader = new GalleryImageLoader(context);
        FunctionConfig.Builder builder = new FunctionConfig.Builder();
        // Up to nine photos per pick, which also keeps the index appended to each message id a
        // single digit.
        builder.setMutiSelectMaxSize(9);
        builder.setEnableCamera(true);
        builder.setRotateReplaceSource(true);
        builder.setEnableRotate(true);
        builder.setSelected(selectedPhotos);
        final FunctionConfig functionConfig = builder.build();

        CoreConfig coreConfig = new CoreConfig.Builder(context, galleryImageLoader, ZenvetiaThemeConfig.getGalleryTheme())
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(null)
                .setNoAnimcation(true)
                .build();
        // GalleryFinal is initialised with this config before the gallery opens, and request code
        // 17 is the one the result callback checks for.
        GalleryFinal.init(coreConfig);
        GalleryFinal.openGalleryMuti(17, functionConfig, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
                // A null or empty result ends the callback with nothing sent.
                if (resultList == null || resultList.size() == 0) {
                    return;
                }
                String imgPath = resultList.get(0).getPhotoPath();
                Log.e("imgPath", imgPath);
                Log.e(TAG, resultList.toString());
                if (requestCode == 17) {
                    GalleryImageLoader galleryImageLoader = new GalleryImageLoader(context);
                    FunctionConfig.Builder builder = new FunctionConfig.Builder();
                    builder.setMutiSelectMaxSize(9);
                    builder.setEnableCamera(true);
                    builder.setRotateReplaceSource(true);
                    builder.setEnableRotate(true);
                    builder.setSelected(selectedPhotos);
                    FunctionConfig functionConfig = builder.build();

                    CoreConfig coreConfig = new CoreConfig.Builder(context, galleryImageLoader, ZenvetiaThemeConfig.getGalleryTheme())
                            .setFunctionConfig(functionConfig)
                            .setPauseOnScrollListener(null)
                            .setNoAnimcation(true)
                            .build();
                    GalleryFinal.init(coreConfig);
                    // Duty teacher chats show a greeting and return without sending the picked
                    // images; if the view is detached the exception is caught and the images are
                    // sent after all.
                    if (chatType == ChatType.DUTY_TEACHER) {
                        try {
                            checkViewAttached();
                            getMvpView().showGreeting("学员你好", "有问题请咨询值班班主任，祝你学习愉快。");
                            return;
                        } catch (MvpViewNotAttachedException e) {
                            e.printStackTrace();
                        }
                    }

                    List<MessageEntity> messageEntityList = new ArrayList<>();
                    for (int index = 0; index < resultList.size(); index++) {
                        String path = resultList.get(index).getPhotoPath();
                        long timeMillis = System.currentTimeMillis();
                        String time = TimeUtil.getTimeSecond(timeMillis);
                        MessageEntity entity = new MessageEntity();
                        String timeStr = TimeUtil.getTimeId(timeMillis);
                        // The message id is the time id string with the photo index appended; for
                        // example a time id of 123456789 and index 2 give 1234567892, and the
                        // local id drops the first three characters, giving 4567892.
                        entity.setMessageId(Long.parseLong(timeStr + index));
                        entity.setLocalId(Integer.parseInt((timeStr + index).substring(3)));
                        entity.setFromImId(AccountUtils.getIntUserIMId(context));
                        entity.setToImId(chatId);
                        // Empty content with the file in the local path is the state resendMessage
                        // routes back through sendMessages.
                        entity.setContent("");
                        entity.setLocalPath(path);
                        entity.setMessageTime(time);
                        entity.setContentType(2);
                        entity.setSendStatus(2);
                        entity.setMessageType(chatType.ordinal());
                        messageEntityList.add(entity);
                        try {
                            checkViewAttached();
                            // Each message is added to the view as it is built, and only after the
                            // loop is the whole list handed to sendMessages.
                            getMvpView().addMessage(entity);
                        } catch (MvpViewNotAttachedException e) {
                            e.printStackTrace();
                        }
                    }
                    sendMessages(messageEntityList);
                }
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                try {
                    checkViewAttached();
                    // Gallery failures reach the view's onError with the gallery's own message.
                    SunChatPresenter.this.getMvpView().onError(errorMsg);
                } catch (MvpViewNotAttachedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void loadGroupMembers() {
        // An empty member list and a failed request both end in showMembersUnavailable; otherwise
        // user info for those members is read from the local database and passed along with them.
        SimpleImManager.getInstance().requestGroupMembers(chatId, false, new SimpleImManager.RequestMemberCallback() {

            @Override
            public void onSuccess(List<GroupMemberEntity> entities) {
                try {
                    checkViewAttached();
                    if (CollectionUtils.isEmpty(entities)) {
                        getMvpView().showMembersUnavailable();
                    } else {
                        LongSparseArray<UserInfoEntity> userInfos = IMDBHelper.getUserInfoByMembers(context, entities);
                        getMvpView().showGroupMembers(entities, userInfos);
                    }
                } catch (MvpViewNotAttachedException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                try {
                    checkViewAttached();
                    getMvpView().showMembersUnavailable();
                } catch (MvpViewNotAttachedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void loadGroupStatus() {
        // Group results are shown with type 2 and the group's isBanned value, member results with
        // type 1 and the member's isBaned value; null entities are ignored and a failure shows
        // nothing.
        SimpleImManager.getInstance().requestGroupForbidden(chatId, new SimpleImManager.RequestGroupForbiddenCallback() {
            @Override
            public void onGroupLoaded(GroupEntity entity) {
                if (entity != null) {
                    try {
                        checkViewAttached();
                        getMvpView().showGroupStatus(2, entity.getIsBanned());
                    } catch (MvpViewNotAttachedException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onMemberLoaded(GroupMemberEntity entity) {
                if (entity != null) {
                    try {
                        checkViewAttached();
                        getMvpView().showGroupStatus(1, entity.getIsBaned());
                    } catch (MvpViewNotAttachedException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {

            }
        });
    }

}
