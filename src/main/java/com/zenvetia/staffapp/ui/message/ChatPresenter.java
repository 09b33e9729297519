package com.zenvetia.staffapp.ui.message;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.widget.AbsListView;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.google.gson.Gson;
import com.zenvetia.staffapp.dao.ChatMessageEntity;
import com.zenvetia.staffapp.dao.ChatMessageToUserEntity;
import com.zenvetia.staffapp.dao.ChatMessageToUserEntityDao;
import com.zenvetia.staffapp.entity.ImageLinkEntity;
import com.zenvetia.staffapp.entity.TeacherDutyFaqWelEntity;
import com.zenvetia.staffapp.entity.TeachersOnDutyEntity;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.staffapp.ui.bbs.FrescoImageLoader;
import com.zenvetia.staffapp.ui.message.provider.ChatProvider;
import com.zenvetia.staffapp.ui.message.service.ChatService;
import com.zenvetia.staffapp.ui.message.widget.SundlandsEmoticonsKeyboard;
import com.zenvetia.staffapp.ui.util.ImageCompressUtil;
import com.zenvetia.staffapp.ui.util.T;
import com.zenvetia.staffapp.ui.util.TimeUtil;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.NetUtils;
import com.zenvetia.staffapp.util.ZenvetiaThemeConfig;
import com.zenvetia.staffapp.util.Utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Drives one chat screen: it builds outgoing messages from messageTemplate, saves them through
 * chatService, then sends them. Most methods need setChatService to have been called first.
 */
public class ChatPresenter {
    private ChatActivity activity;
    private List<PhotoInfo> selectedPhotos = new ArrayList<>();

    private ChatMessageEntity messageTemplate;
    private SundlandsEmoticonsKeyboard emoticonsKeyboard;
    private ChatService chatService;
    private boolean welcomeMode = true;
    private String faqUuid;
    private int faqState = 0;// 1 when faqUuid was just created for the message being sent, else 0
    private int sendMode = -1;
    private int lastMessageId;

    public ChatPresenter(ChatActivity activity, ChatMessageEntity messageTemplate) {
        this.activity = activity;
        this.messageTemplate = messageTemplate;
    }

    public void setSendMode(int sendMode) {
        this.sendMode = sendMode;
    }

    public void setChatService(ChatService chatService) {
        this.chatService = chatService;
        // mode 0: post the offline auto reply as soon as the service is bound
        if (sendMode == 0){
            sendOfflineReply(messageTemplate);
        }
    }

    public void setEmoticonsKeyboard(SundlandsEmoticonsKeyboard emoticonsKeyboard) {
        this.emoticonsKeyboard = emoticonsKeyboard;
    }

    public void setWelcomeMode(boolean welcomeMode) {
        this.welcomeMode = welcomeMode;
    }

    public void sendText(String text) {
        // Without a bound service the call does nothing, and the typed text stays in the input
        // box.
        if (chatService == null) {
            return;
        }
        long l = System.currentTimeMillis();
        String timeTv = TimeUtil.formatTime(l);
        Log.d("msgdb", "msg send timeTv is : " + timeTv);

        ChatMessageEntity messageEntity = (ChatMessageEntity)messageTemplate.clone();
        messageEntity.setContent(text);
        messageEntity.setMessageType(1);
        messageEntity.setTime(timeTv);

        String msgLocalId = TimeUtil.getIdString(l);
        messageEntity.setMessageIdStr(msgLocalId);
        // The numeric id is the id string minus its first two characters. The rest must parse as
        // an int, or Integer.valueOf throws NumberFormatException.
        messageEntity.setMessageId(Integer.valueOf(msgLocalId.substring(2)));
        messageEntity.setSendStatus(2);

        Log.d("msgdb", "-----开始发送消息-----"+
                "\n消息ID是："+messageEntity.getMessageId()+"\n消息内容是："+
                messageEntity.getContent());
        Log.d("msgdb", "-----开始异步发送文字消息前，存至数据库-----");
        // The message is stored with status 2 before sending, so it shows in the list even if the
        // send never completes.
        chatService.saveMessage(messageEntity);

        if (activity.isFaqMode()) {
            // A UUID is built on every FAQ send but is kept only for the first one. faqUuid then
            // stays the same for the life of this presenter, and faqState is 1 only on the send
            // that created it.
            String uuid = UUID.randomUUID().toString() + "-" + msgLocalId;
            if (faqUuid == null) {
                faqUuid = uuid;
                faqState = 1;
            } else {
                faqState = 0;
            }
            Log.d("yang-faq", "uuid: "+faqUuid);
            chatService.sendMessage(messageEntity, faqUuid, faqState);
        } else {
            chatService.sendMessage(messageEntity, null, 0);
        }

        emoticonsKeyboard.getEtChat().setText("");
        emoticonsKeyboard.getBtnSend().setEnabled(false);
    }

    public void uploadImages(final List<ChatMessageEntity> imageMessages) {
        // The uploads run off the calling thread. Each callback handles and removes the head of
        // imageMessages, not item i, so results are matched to messages in the order the callbacks
        // arrive.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < imageMessages.size(); i++) {
                    Bitmap bitmap = ImageCompressUtil.decodeBitmap(imageMessages.get(i).getLocalPath());
                    byte[] bytesByCompress = ImageCompressUtil.compressToBytes(bitmap);
                    ZenvetiaOkHttp
                            .getInstance()
                            .postFile()
                            .url(NetUtils.buildUrl(NetConstant.UPLOAD_PICTURE))
                            .addFile("data", "picture", bytesByCompress)
                            .build()
                            .readTimeOut(300*1000)
                            .writeTimeOut(300*1000)
                            .connTimeOut(300*1000)
                            .execute(new JSONArrayCallback() {
                                @Override
                                public void onResponse(Object o, int id) {
                                    parseJsonArray((JSONArray)o, id);
                                }

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Log.d("msgdb", "获取图片URL失败，"+
                                            " imgMsgEntityList大小是："+
                                            imageMessages.size());
                                    Log.d("msg", "-----发送图片获取URL失败，开始更新数据库-----"
                                                +"\n更新的图片id是：" + imageMessages.get(0).getMessageId()
                                                +"\n更新的图片本地路径是：" + imageMessages.get(0).getLocalPath());

                                    // A failed upload marks the head message with status 1, while
                                    // new messages start at 2. It is then dropped from the list so
                                    // the next callback moves on.
                                    chatService.updateMessage(
                                            imageMessages.get(0).getMessageId(),
                                            imageMessages.get(0).getMessageType(),
                                            imageMessages.get(0).getToUserId(),
                                            1,
                                            imageMessages.get(0).getContent());
                                    imageMessages.remove(0);
                                }

                                public void parseJsonArray(JSONArray json, int bbsType){
                                    Log.d("msgdb", "成功获取图片URL，"+
                                            " imgMsgEntityList大小是："+
                                            imageMessages.size());
                                    try {
                                        List<ImageLinkEntity> resultList = ImageLinkEntity.parseJsonArray(json);
                                        ChatMessageEntity messageEntity = imageMessages.get(0);
                                        // Only the first link in the response is used, as the
                                        // content of the head message.
                                        messageEntity.setContent(resultList.get(0).getLinkUrl());

                                        if (activity.isFaqMode()) {
                                            String uuid = UUID.randomUUID().toString() + "-" + messageEntity.getMessageId();
                                            if (faqUuid == null) {
                                                faqUuid = uuid;
                                                faqState = 1;
                                            } else {
                                                faqState = 0;
                                            }
                                            Log.d("yang-faq", "img uuidL: "+faqUuid);
                                            chatService.sendMessage(messageEntity, faqUuid, faqState);
                                        } else {
                                            chatService.sendMessage(messageEntity, null, 0);
                                        }

                                        // The head is removed only after a successful send. If
                                        // parsing throws, it stays in the list, and the next
                                        // response is applied to it.
                                        imageMessages.remove(0);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                }
            }
        }).start();
    }

    public void resendMessage(int messageId,String upLoadUrl, int retryType) {
        Log.d("msgdb","-----重发消息-----");
        // The failed row is deleted first, because the retry is stored again under a new id.
        String where = ChatMessageToUserEntityDao.Properties.MessageId.columnName + " = ? ";
        int row = activity.getContentResolver().delete(
                ChatProvider.contentUri, where,
                new String[] { String.valueOf(messageId)});
        Log.d("msgdb", "删除重发消息 row = " +row);

        // For retryType 1, upLoadUrl holds the text to send again. Any other value treats it as a
        // local image path to upload again.
        if (retryType == 1){
            sendText(upLoadUrl);
        }else{
            List<ChatMessageEntity> imgMsgEntityList = new ArrayList<>();
            ChatMessageEntity messageEntity = (ChatMessageEntity)messageTemplate.clone();
            long l = System.currentTimeMillis();
            String timeTv = TimeUtil.formatTime(l);
            String idStr = TimeUtil.getIdString(l);
            messageEntity.setMessageIdStr(idStr);
            messageEntity.setMessageId(Integer.valueOf(idStr.substring(2)));
            messageEntity.setSendStatus(2);
            messageEntity.setMessageType(2);
            messageEntity.setLocalPath(upLoadUrl);
            messageEntity.setTime(timeTv);
            imgMsgEntityList.add(messageEntity);
            chatService.saveMessage(messageEntity);
            uploadImages(imgMsgEntityList);
        }

    }

    public void openGallery() {
        FrescoImageLoader imageLoader = new FrescoImageLoader(activity);
        FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
        functionConfigBuilder.a(9);
        functionConfigBuilder.a(true);
        functionConfigBuilder.c(true);
        functionConfigBuilder.b(true);
        functionConfigBuilder.a(selectedPhotos);

        FunctionConfig functionConfig = functionConfigBuilder.build();
        CoreConfig coreConfig = new CoreConfig.Builder(activity, imageLoader, ZenvetiaThemeConfig.getThemeConfig())
                .setFunctionConfig(functionConfig)
                .a((AbsListView.OnScrollListener)null)
                .a(true)
                .build();
        GalleryFinal.init(coreConfig);

        // The callback acts only on request code 17, so this value and the check in
        // onHanlderSuccess must stay equal.
        GalleryFinal.a(17, functionConfig,galleryCallback);
    }

    private GalleryFinal.OnHanlderResultCallback galleryCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // A null or empty selection is ignored.
            if (resultList == null || resultList.size() == 0) {
                return;
            }
            Log.e("imgPath",resultList.get(0).getPhotoPath());
            Log.e("ChatPresenter",resultList.toString());
            if (reqeustCode == 17) {
                FrescoImageLoader imageLoader = new FrescoImageLoader(activity);

                FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
                functionConfigBuilder.a(9);
                functionConfigBuilder.a(true);
                functionConfigBuilder.c(true);
                functionConfigBuilder.b(true);
                functionConfigBuilder.a(selectedPhotos);
                FunctionConfig functionConfig = functionConfigBuilder.build();
                CoreConfig coreConfig = new CoreConfig.Builder(activity, imageLoader, ZenvetiaThemeConfig.getThemeConfig())
                        .setFunctionConfig(functionConfig)
                        .a((AbsListView.OnScrollListener)null)
                        .a(true)
                        .build();
                GalleryFinal.init(coreConfig);


                // In welcome mode a tip dialog is shown, and none of the picked images are saved
                // or sent.
                if (welcomeMode) {
                    activity.showTipDialog(activity, "学员你好", "有问题请咨询值班班主任，祝你学习愉快。");

                } else {
                    List<ChatMessageEntity> imgMsgEntityList = new ArrayList<>();
                    for (int i = 0; i < resultList.size(); i++){
                        String imgPath = resultList.get(i).getPhotoPath();
                        long l = System.currentTimeMillis();
                        String timeTv = TimeUtil.formatTime(l);

                        ChatMessageEntity messageEntity = (ChatMessageEntity)messageTemplate.clone();
                        Log.d("msgdb", "clone 结果:"+
                                "newEntity is:\n"+ messageEntity.toString()+"\noldEntity is: \n"+
                                messageTemplate+"\nnew Entity to String is: \n"+ messageEntity.toString());
                        // The loop index is appended so that images picked in the same millisecond
                        // get different ids.
                        String idStr = TimeUtil.getIdString(l)+i;
                        messageEntity.setMessageIdStr(idStr);
                        // Three characters are dropped here, not two, because of the appended
                        // index. For i below 10 the id keeps the same digit count as a text
                        // message id, with i as its last digit. For example, a 12-character string
                        // plus "3" becomes 13 characters, and dropping 3 leaves 10 digits.
                        messageEntity.setMessageId(Integer.valueOf(idStr.substring(3)));
                        messageEntity.setSendStatus(2);
                        messageEntity.setMessageType(2);
                        messageEntity.setLocalPath(imgPath);
                        messageEntity.setTime(timeTv);

                        Log.d("msgdb", "发送图片获取URL前，存图片到数据库-------------"+
                                "\n图片id是："+messageEntity.getMessageId()+"\n图片路径是："+
                                messageEntity.getLocalPath());
                        imgMsgEntityList.add(messageEntity);
                        chatService.saveMessage(messageEntity);
                    }
                    // All images are saved before the uploads start, so their list order matches
                    // the order the uploads are started in.
                    uploadImages(imgMsgEntityList);
                }

            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            T.showToast(activity, errorMsg);
        }
    };

    public void fetchTeacherDutyFaq(String familyName) {
        ZenvetiaOkHttp
                .post()
                .url(NetConstant.TEACHER_DUTY_FAQ_WELCOME)
                .putParams("userId", AccountUtils.getUserId(activity))
                .putParams("familyName", (Object) familyName)
                .putParams("channelCode", (Object) "CS_APP_ANDROID")
                .putParams("osVersion", (Object) ("Android-" + Build.VERSION.SDK_INT))
                .putParams("appVersion", (Object) Utils.getVersionName(activity))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(Object o, int id) {
                        parseJsonObject((JSONObject)o, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    // The welcome is shown only when Gson yields a non-null entity. Network errors
                    // are left to the base callback, and no welcome appears.
                    public void parseJsonObject(JSONObject json, int bbsType){
                        Gson gson = new Gson();
                        TeacherDutyFaqWelEntity result = gson.fromJson(json.toString(), TeacherDutyFaqWelEntity.class);
                        if (result != null) {
                            activity.showFaqWelcome(result);
                        }
                    }

                });
    }

    public void connectDutyTeacher(final TeachersOnDutyEntity teacher, final int status) {
        // Without a network connection the screen is closed, and no request is made.
        if (!Utils.isNetworkAvailable(activity)) {
            activity.finish();
            return;
        }
        activity.showLoading();

        ZenvetiaOkHttp
                .post()
                .url(NetConstant.CONNECT_DUTY_TEACHER)
                .putParams("userId", AccountUtils.getUserId(activity))
                .putParams("userName", (Object) AccountUtils.getUserName(activity))
                .putParams("userNickName", (Object) AccountUtils.getNickName(activity))
                .putParams("teacherName", (Object) teacher.getTeacherName())
                .putParams("teacherNickName", (Object) teacher.getTeacherName())
                .putParams("teacherAccount", (Object) teacher.getTeacherAccount())
                .putParams("schoolName", (Object) teacher.getSchoolName())
                .putParams("familyName", (Object) teacher.getFamilyName())
                .putParams("osVersion", (Object) ("Android-" + Build.VERSION.SDK_INT))
                .putParams("appVersion", (Object) Utils.getVersionName(activity))
                .putParams("channelCode", (Object) "CS_APP_ANDROID")
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onResponse(Object o, int id) {
                        parseJsonObject((JSONObject)o, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (activity != null) {
                            activity.hideLoading();
                            // On a network error the command screen still opens, with familyId -1.
                            DutyTeacherCommandAty.start(activity, status, -1, teacher.getTeacherName(), teacher.getTeacherAccount(), faqUuid);
                        }
                    }

                    public void parseJsonObject(JSONObject json, int bbsType){
                        if (activity != null) {
                            activity.hideLoading();
                            int rs = json.optInt("rs");
                            // Only rs == 1 with a numeric resultMessage opens the command screen
                            // with that familyId. Any other reply closes this screen.
                            if (rs == 1) {
                                try {
                                    int familyId = Integer.parseInt(json.optString("resultMessage"));
                                    DutyTeacherCommandAty.start(activity, status, familyId, teacher.getTeacherName(), teacher.getTeacherAccount(), faqUuid);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                    activity.finish();
                                }
                            } else {
                                activity.finish();
                            }
                        }
                    }
                });
    }

    /**
     * The reply is stored locally with status 3 and is never sent. A null entity does nothing, and
     * chatService must already be set.
     */
    public void sendOfflineReply(ChatMessageEntity messageEntity) {
        if (messageEntity != null) {
            ChatMessageEntity offlineAutoReply = new ChatMessageEntity();
            long l = System.currentTimeMillis();
            // The time is read a second time here, so it can differ slightly from l, which the id
            // is built from.
            String timeTv = TimeUtil.formatTime(System.currentTimeMillis());
            offlineAutoReply.setContent("你好，班主任当前不在线，有问题可以在APP首页右上角咨询值班老师");
            offlineAutoReply.setMessageType(1);
            offlineAutoReply.setTime(timeTv);
            String strId = TimeUtil.getIdString(l);
            // The id is kept so that deleteLastMessage can later remove this reply.
            lastMessageId = Integer.valueOf(strId.substring(2));
            offlineAutoReply.setMessageId(lastMessageId);
            offlineAutoReply.setSendStatus(3);
            offlineAutoReply.setFromUserId(messageEntity.getFromUserId());
            offlineAutoReply.setFromUserName(messageEntity.getFromUserName());
            offlineAutoReply.setFromUserAvatar(messageEntity.getFromUserAvatar());
            offlineAutoReply.setToUserName(messageEntity.getToUserName());
            offlineAutoReply.setToUserAvatar(messageEntity.getToUserAvatar());
            offlineAutoReply.setFamilyName(messageEntity.getFamilyName());
            chatService.saveMessage(offlineAutoReply);
        }
    }

    public void deleteLastMessage() {
        // This runs only after an offline reply has set lastMessageId. Before that it stays 0, and
        // nothing is deleted.
        if (activity != null && lastMessageId > 0) {
            String where = ChatMessageToUserEntityDao.Properties.MessageId.columnName + " = ?";
            activity.getContentResolver().delete(ChatProvider.contentUri, where,
                    new String[] { String.valueOf(lastMessageId)});
        }
    }

    public LinkedList<ChatMessageToUserEntity> toMessageList(Cursor cursor) {
        // A null cursor yields null, not an empty list.
        LinkedList<ChatMessageToUserEntity> messageList = null;
        if (cursor != null) {
            messageList = new LinkedList<ChatMessageToUserEntity>();
            // On an empty cursor moveToFirst leaves it after the last row, so the loop is skipped
            // and an empty list is returned. The cursor is left open for the caller.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ChatMessageToUserEntity message = new ChatMessageToUserEntity();
                message.setMessageId(cursor.getInt(cursor
                        .getColumnIndex(ChatMessageToUserEntityDao.Properties.MessageId.columnName)));
                message.setMessageIdStr(cursor.getString(cursor
                        .getColumnIndex(ChatMessageToUserEntityDao.Properties.MessageIdStr.columnName)));
                message.setMessageType(cursor.getInt(cursor
                        .getColumnIndex(ChatMessageToUserEntityDao.Properties.MessageType.columnName)));
                message.setFromUserId(Integer.valueOf(cursor.getInt(cursor
                        .getColumnIndex(ChatMessageToUserEntityDao.Properties.FromUserId.columnName))));
                message.setContent(cursor.getString(cursor
                        .getColumnIndex(ChatMessageToUserEntityDao.Properties.Content.columnName)));
                message.setLocalPath(cursor.getString(cursor
                        .getColumnIndex(ChatMessageToUserEntityDao.Properties.LocalPath.columnName)));
                message.setSendStatus(cursor.getInt(cursor
                        .getColumnIndex(ChatMessageToUserEntityDao.Properties.SendStatus.columnName)));
                message.setFromUserName(cursor.getString(cursor
                        .getColumnIndex(ChatMessageToUserEntityDao.Properties.FromUserName.columnName)));
                message.setFromUserAvatar(cursor.getString(cursor
                        .getColumnIndex(ChatMessageToUserEntityDao.Properties.FromUserAvatar.columnName)));
                message.setToUserId(cursor.getInt(cursor
                        .getColumnIndex(ChatMessageToUserEntityDao.Properties.ToUserId.columnName)));
                message.setToUserName(cursor.getString(cursor
                        .getColumnIndex(ChatMessageToUserEntityDao.Properties.ToUserName.columnName)));
                message.setToUserAvatar(cursor.getString(cursor
                        .getColumnIndex(ChatMessageToUserEntityDao.Properties.ToUserAvatar.columnName)));
                message.setFamilyId(Integer.valueOf(cursor.getInt(cursor
                        .getColumnIndex(ChatMessageToUserEntityDao.Properties.FamilyId.columnName))));
                message.setFamilyName(cursor.getString(cursor
                        .getColumnIndex(ChatMessageToUserEntityDao.Properties.FamilyName.columnName)));
                message.setChatType(Integer.valueOf(cursor.getInt(cursor
                        .getColumnIndex(ChatMessageToUserEntityDao.Properties.ChatType.columnName))));
                message.setTime(cursor.getString(cursor
                        .getColumnIndex(ChatMessageToUserEntityDao.Properties.Time.columnName)));

                // addFirst reverses the cursor order, so the last row read ends up first in the
                // list.
                messageList.addFirst(message);
                cursor.moveToNext();
            }
            return messageList;
        }
        return messageList;
    }

}
