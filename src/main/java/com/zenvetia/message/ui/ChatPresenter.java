/*
 * Drives the sending side of a chat screen: it builds outgoing text and image messages from a
 * template entity, stores each one locally through ChatService, and then sends it. Images are
 * first uploaded over HTTP, and the returned link becomes the message content. It also calls the
 * duty-teacher endpoints for a welcome FAQ and a connection request, posts and removes a local
 * offline auto reply, and turns provider cursors into entity lists. The setters must run before
 * any sending, because sendTextMsg uses chatService and the emoticons keyboard, and setIsOffline
 * must come before setChatService. faqUuid is shared by every duty-teacher send and is later
 * handed to the command screen.
 */
package com.zenvetia.message.ui;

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
import com.zenvetia.core.greendao.dao.ChatMessageEntity;
import com.zenvetia.core.greendao.dao.ChatMessageToUserEntity;
import com.zenvetia.core.greendao.dao.ChatMessageToUserEntityDao;
import com.zenvetia.core.greendao.entity.ImageLinkEntity;
import com.zenvetia.core.greendao.entity.TeacherDutyFaqWelEntity;
import com.zenvetia.core.greendao.entity.TeachersOnDutyEntity;
import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.ui.GalleryImageLoader;
import com.zenvetia.message.ui.provider.ChatProvider;
import com.zenvetia.message.ui.service.ChatService;
import com.zenvetia.message.ui.widget.SundlandsEmoticonsKeyboard;
import com.zenvetia.core.util.ImageCompressUtil;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.TimeUtil;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.NetUtils;
import com.zenvetia.core.util.ZenvetiaThemeConfig;
import com.zenvetia.core.util.Utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatPresenter {
    /**
     * Cleared by onDestroy; the network callbacks below test it for null before touching the
     * screen.
     */
    private ChatActivity activity;
    /**
     * Handed to the gallery as its preselected photos each time the picker is configured.
     */
    private List<PhotoInfo> selectedPhotos = new ArrayList<>();

    /**
     * Each outgoing message is a clone of this entity with its content, type, ids and time
     * overwritten, so the setters change the copy and not this object.
     */
    private ChatMessageEntity messageTemplate;
    private SundlandsEmoticonsKeyboard emoticonsKeyboard;
    private ChatService chatService;
    /**
     * While true, photos picked in the gallery are not sent; a dialog tells the student to ask the
     * duty teacher instead.
     */
    private boolean welcomeMode = true;
    /**
     * Created by the first message sent to a duty teacher and reused by every later one, text or
     * image; it is also passed to DutyTeacherCommandAty when connecting.
     */
    private String faqUuid;
    private int faqState = 0;// 1 when faqUuid was just created for the message being sent, else 0
    /**
     * Stays -1 until setIsOffline; only the value 0 makes setChatService post the offline reply.
     */
    private int sendMode = -1;
    /**
     * Message id of the offline auto reply, 0 until one is posted; deleteOfflineTip uses it to
     * find that row.
     */
    private int lastMessageId;

    public ChatPresenter(ChatActivity activity, ChatMessageEntity messageTemplate) {
        this.activity = activity;
        this.messageTemplate = messageTemplate;
    }

    /**
     * The screen is gone: callbacks still in flight see a null activity and do nothing.
     */
    public void onDestroy() {
        activity = null;
    }

    public void setIsOffline(int sendMode) {
        this.sendMode = sendMode;
    }

    public void setChatService(ChatService chatService) {
        this.chatService = chatService;
        // mode 0: post the offline auto reply as soon as the service is bound
        if (sendMode == 0){
            sendOfflineReply(messageTemplate);
        }
    }

    public void setEkBar(SundlandsEmoticonsKeyboard emoticonsKeyboard) {
        this.emoticonsKeyboard = emoticonsKeyboard;
    }

    public void setTeacherOnDuty(boolean welcomeMode) {
        this.welcomeMode = welcomeMode;
    }

    public void sendTextMsg(String text) {
        if (chatService == null) {
            return;
        }
        // One clock reading feeds both the display time and the local id, so the two always agree
        // for this message.
        long l = System.currentTimeMillis();
        String timeTv = TimeUtil.getTimeSecond(l);
        Log.d("msgdb", "msg send timeTv is : " + timeTv);

        ChatMessageEntity messageEntity = (ChatMessageEntity)messageTemplate.clone();
        messageEntity.setContent(text);
        // Type 1 marks a text message; the image paths in this class use type 2.
        messageEntity.setMessageType(1);
        messageEntity.setSendTime(timeTv);

        String msgLocalId = TimeUtil.getTimeId(l);
        messageEntity.setMsgLocalId(msgLocalId);
        // The numeric id is the local id with its first two characters dropped, so it comes from
        // the same clock reading; resendMessage and sendOfflineReply derive ids the same way.
        messageEntity.setMessageId(Integer.valueOf(msgLocalId.substring(2)));
        messageEntity.setSendStatues(2);

        Log.d("msgdb", "-----开始发送消息-----"+
                "\n消息ID是："+messageEntity.getMessageId()+"\n消息内容是："+
                messageEntity.getContent());
        Log.d("msgdb", "-----开始异步发送文字消息前，存至数据库-----");
        // The row is stored with status 2 before sendMessage is called, so the message is in the
        // local history whatever happens to the send.
        chatService.addMessageToDB(messageEntity);

        // For a duty teacher every message carries the conversation's FAQ uuid. The uuid built
        // here is kept only if none exists yet: the first send stores it with faqState 1, and each
        // later send reuses it with faqState 0.
        if (activity.isDutyTeacher()) {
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
            // Ordinary chats send no uuid and a state of 0.
            chatService.sendMessage(messageEntity, null, 0);
        }

        // Clears the input box and disables the send button once the message has been handed to
        // the service.
        emoticonsKeyboard.getEtChat().setText("");
        emoticonsKeyboard.getBtnSend().setEnabled(false);
    }

    public void uploadImages(final List<ChatMessageEntity> imageMessages) {
        // The uploads run off the calling thread. Each callback handles and removes the message
        // its own upload was started for, whatever order the callbacks arrive in.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop walks a copy because the callbacks remove entries from imageMessages
                // while this loop may still be running.
                final List<ChatMessageEntity> pending = new ArrayList<>(imageMessages);
                for (int i = 0; i < pending.size(); i++) {
                    final ChatMessageEntity imageMessage = pending.get(i);
                    // Each image is decoded as RGB_565 and compressed, and the resulting bytes are
                    // uploaded rather than the file itself.
                    Bitmap bitmap = ImageCompressUtil.compressBitmapToRGB_565(imageMessage.getFileLocalPath());
                    byte[] bytesByCompress = ImageCompressUtil.Bitmap2Bytes(bitmap);
                    // A multipart post with the bytes under field "data" and file name "picture";
                    // the read, write and connect timeouts are each 300*1000 ms, i.e. 300 seconds.
                    ZenvetiaOkHttp
                            .postImage()
                            .url(NetUtils.getFullUrl(NetConstant.UPLOAD_PICTURE))
                            .addFile("data", "picture", bytesByCompress)
                            .build()
                            .readTimeOut(300*1000)
                            .writeTimeOut(300*1000)
                            .connTimeOut(300*1000)
                            .execute(new JSONArrayCallback() {
                                @Override
                                public void onResponse(JSONArray o, int id) {
                                    parseJsonArray(o, id);
                                }

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Log.d("msgdb", "获取图片URL失败，"+
                                            " imgMsgEntityList大小是："+
                                            imageMessages.size());
                                    Log.d("msg", "-----发送图片获取URL失败，开始更新数据库-----"
                                                +"\n更新的图片id是：" + imageMessage.getMessageId()
                                                +"\n更新的图片本地路径是：" + imageMessage.getFileLocalPath());

                                    markFailed();
                                }

                                // A failed upload marks its message with status 1, while new
                                // messages start at 2. It is then dropped from the list.
                                private void markFailed() {
                                    chatService.updateMsgDB(
                                            imageMessage.getMsgLocalId(),
                                            imageMessage.getMessageId(),
                                            imageMessage.getMessageType(),
                                            1,
                                            imageMessage.getContent());
                                    imageMessages.remove(imageMessage);
                                }

                                public void parseJsonArray(JSONArray json, int bbsType){
                                    Log.d("msgdb", "成功获取图片URL，"+
                                            " imgMsgEntityList大小是："+
                                            imageMessages.size());
                                    try {
                                        List<ImageLinkEntity> resultList = ImageLinkEntity.parseJsonArray(json);
                                        ChatMessageEntity messageEntity = imageMessage;
                                        // Only the first link in the response is used, as the
                                        // content of this upload's message.
                                        messageEntity.setContent(resultList.get(0).getLinkUrl());

                                        // Follows the same FAQ uuid rule as sendTextMsg, except
                                        // that the suffix is the message id instead of the local
                                        // id; the suffix matters only when this is the first
                                        // duty-teacher message.
                                        if (activity.isDutyTeacher()) {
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

                                        // The message is removed after a successful send. If
                                        // parsing throws, it is marked failed and removed.
                                        imageMessages.remove(imageMessage);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        markFailed();
                                    }

                                }
                            });
                }
            }
        }).start();
    }

    /**
     * Deletes the failed row by message id through the chat provider, then sends the content again
     * as a new message with a fresh time and id. A retryType of 1 treats upLoadUrl as text and
     * passes it to sendTextMsg; any other value treats it as a local image path and repeats the
     * upload.
     */
    public void resendMessage(int messageId,String upLoadUrl, int retryType) {
        Log.d("msgdb","-----重发消息-----");
        String where = ChatMessageToUserEntityDao.Properties.MessageId.columnName + " = ? ";
        int row = activity.getContentResolver().delete(
                ChatProvider.CONTENT_URI, where,
                new String[] { String.valueOf(messageId)});
        Log.d("msgdb", "删除重发消息 row = " +row);

        if (retryType == 1){
            sendTextMsg(upLoadUrl);
        }else{
            List<ChatMessageEntity> imgMsgEntityList = new ArrayList<>();
            ChatMessageEntity messageEntity = (ChatMessageEntity)messageTemplate.clone();
            long l = System.currentTimeMillis();
            String timeTv = TimeUtil.getTimeSecond(l);
            String idStr = TimeUtil.getTimeId(l);
            messageEntity.setMsgLocalId(idStr);
            // A single image needs no index suffix, so the id is derived as in sendTextMsg, by
            // dropping two characters from the time id.
            messageEntity.setMessageId(Integer.valueOf(idStr.substring(2)));
            messageEntity.setSendStatues(2);
            messageEntity.setMessageType(2);
            messageEntity.setFileLocalPath(upLoadUrl);
            messageEntity.setSendTime(timeTv);
            imgMsgEntityList.add(messageEntity);
            // Stored before the upload, like newly picked images, so the retry appears in the
            // history with status 2 while it uploads.
            chatService.addMessageToDB(messageEntity);
            uploadImages(imgMsgEntityList);
        }

    }

    /**
     * Configures the picker for at most 9 photos with camera and rotation enabled, then opens it
     * with request code 17; the result arrives in galleryCallback, which checks that code.
     */
    public void toAddImage() {
        GalleryImageLoader imageLoader = new GalleryImageLoader(activity);
        FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
        functionConfigBuilder.setMutiSelectMaxSize(9);
        functionConfigBuilder.setEnableCamera(true);
        functionConfigBuilder.setRotateReplaceSource(true);
        functionConfigBuilder.setEnableRotate(true);
        functionConfigBuilder.setSelected(selectedPhotos);

        FunctionConfig functionConfig = functionConfigBuilder.build();
        CoreConfig coreConfig = new CoreConfig.Builder(activity, imageLoader, ZenvetiaThemeConfig.getGalleryTheme())
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(null)
                .setNoAnimcation(true)
                .build();
        GalleryFinal.init(coreConfig);

        GalleryFinal.openGalleryMuti(17, functionConfig,galleryCallback);
    }

    private GalleryFinal.OnHanlderResultCallback galleryCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // A null or empty selection does nothing.
            if (resultList == null || resultList.size() == 0) {
                return;
            }
            Log.e("imgPath",resultList.get(0).getPhotoPath());
            Log.e("ChatPresenter",resultList.toString());
            // Only results for the multi-select request code 17 used by toAddImage are handled.
            if (reqeustCode == 17) {
                // Re-applies the same picker configuration as toAddImage before the photos are
                // handled.
                GalleryImageLoader imageLoader = new GalleryImageLoader(activity);

                FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
                functionConfigBuilder.setMutiSelectMaxSize(9);
                functionConfigBuilder.setEnableCamera(true);
                functionConfigBuilder.setRotateReplaceSource(true);
                functionConfigBuilder.setEnableRotate(true);
                functionConfigBuilder.setSelected(selectedPhotos);
                FunctionConfig functionConfig = functionConfigBuilder.build();
                CoreConfig coreConfig = new CoreConfig.Builder(activity, imageLoader, ZenvetiaThemeConfig.getGalleryTheme())
                        .setFunctionConfig(functionConfig)
                        .setPauseOnScrollListener(null)
                        .setNoAnimcation(true)
                        .build();
                GalleryFinal.init(coreConfig);


                if (welcomeMode) {
                    activity.showDefaultDialog(activity, "学员你好", "有问题请咨询值班班主任，祝你学习愉快。");

                } else {
                    List<ChatMessageEntity> imgMsgEntityList = new ArrayList<>();
                    // Each photo becomes its own image message; all of them are stored first and
                    // then handed to uploadImages as one batch.
                    for (int i = 0; i < resultList.size(); i++){
                        String imgPath = resultList.get(i).getPhotoPath();
                        long l = System.currentTimeMillis();
                        String timeTv = TimeUtil.getTimeSecond(l);

                        ChatMessageEntity messageEntity = (ChatMessageEntity)messageTemplate.clone();
                        Log.d("msgdb", "clone 结果:"+
                                "newEntity is:\n"+ messageEntity.toString()+"\noldEntity is: \n"+
                                messageTemplate+"\nnew Entity to String is: \n"+ messageEntity.toString());
                        // Appending the loop index keeps the ids distinct when several photos
                        // share the same millisecond. Dropping three leading characters instead of
                        // two then leaves the numeric id with as many digits as in sendTextMsg;
                        // for example, the photo at index 3 gets the time id followed by "3".
                        String idStr = TimeUtil.getTimeId(l)+i;
                        messageEntity.setMsgLocalId(idStr);
                        messageEntity.setMessageId(Integer.valueOf(idStr.substring(3)));
                        messageEntity.setSendStatues(2);
                        messageEntity.setMessageType(2);
                        messageEntity.setFileLocalPath(imgPath);
                        messageEntity.setSendTime(timeTv);

                        Log.d("msgdb", "发送图片获取URL前，存图片到数据库-------------"+
                                "\n图片id是："+messageEntity.getMessageId()+"\n图片路径是："+
                                messageEntity.getFileLocalPath());
                        imgMsgEntityList.add(messageEntity);
                        chatService.addMessageToDB(messageEntity);
                    }
                    uploadImages(imgMsgEntityList);
                }

            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Picker errors are only shown as a short toast.
            ToastUtil.showShort(errorMsg);
        }
    };

    /**
     * Posts the user id, family name, channel and version info. If the reply parses to a non-null
     * entity and the screen still exists, it is handed to the activity as the FAQ welcome.
     */
    public void getDutyWelcomeMessage(String familyName) {
        ZenvetiaOkHttp
                .post()
                .url(NetConstant.TEACHER_DUTY_FAQ_WELCOME)
                .putParams("userId", AccountUtils.getUserId(activity))
                .putParams("familyName", familyName)
                .putParams("channelCode", "CS_APP_ANDROID")
                .putParams("osVersion", "Android-" + Build.VERSION.SDK_INT)
                .putParams("appVersion", Utils.getAppVersionName(activity))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject o, int id) {
                        parseJsonObject(o, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors fall through to the callback's default handling, and nothing is
                        // inserted.
                        super.onError(call, e, id);
                    }

                    public void parseJsonObject(JSONObject json, int bbsType){
                        Gson gson = new Gson();
                        // Gson maps the whole response object onto TeacherDutyFaqWelEntity.
                        TeacherDutyFaqWelEntity result = gson.fromJson(json.toString(), TeacherDutyFaqWelEntity.class);
                        if (result != null && activity != null) {
                            activity.insertFaqWelcome(result);
                        }
                    }

                });
    }

    /**
     * Asks the server to connect the student to the given duty teacher, and closes the chat screen
     * at once when there is no network. A network error still opens the command screen, but with a
     * family id of -1.
     */
    public void connectDutyTeacher(final TeachersOnDutyEntity teacher, final int status) {
        if (!Utils.isNetworkAvailable(activity)) {
            activity.finish();
            return;
        }
        activity.showLoading();

        ZenvetiaOkHttp
                .post()
                .url(NetConstant.CONNECT_DUTY_TEACHER)
                .putParams("userId", AccountUtils.getUserId(activity))
                .putParams("userName", AccountUtils.getUserName(activity))
                .putParams("userNickName", AccountUtils.getNickName(activity))
                .putParams("teacherName", teacher.getTeacherName())
                .putParams("teacherNickName", teacher.getTeacherName())
                .putParams("teacherAccount", teacher.getTeacherAccount())
                .putParams("schoolName", teacher.getSchoolName())
                .putParams("familyName", teacher.getFamilyName())
                .putParams("osVersion", "Android-" + Build.VERSION.SDK_INT)
                .putParams("appVersion", Utils.getAppVersionName(activity))
                .putParams("channelCode", "CS_APP_ANDROID")
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onResponse(JSONObject o, int id) {
                        parseJsonObject(o, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (activity != null) {
                            activity.hideLoading();
                            DutyTeacherCommandAty.start(activity, status, -1, teacher.getTeacherName(), teacher.getTeacherAccount(), faqUuid);
                        }
                    }

                    public void parseJsonObject(JSONObject json, int bbsType){
                        if (activity != null) {
                            activity.hideLoading();
                            // optInt returns 0 when "rs" is missing, which takes the branch that
                            // finishes the screen.
                            int rs = json.optInt("rs");
                            if (rs == 1) {
                                try {
                                    // The family id arrives as text, so a resultMessage of "42"
                                    // gives 42; a non-numeric value closes the screen instead of
                                    // opening the command screen.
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
     * Builds a reply that is stored locally and never sent: fixed text, type 1, status 3, with
     * sender and receiver copied from the given entity. Its id is kept in lastMessageId so
     * deleteOfflineTip can remove it later; a null entity does nothing.
     */
    public void sendOfflineReply(ChatMessageEntity messageEntity) {
        if (messageEntity != null) {
            ChatMessageEntity offlineAutoReply = new ChatMessageEntity();
            long l = System.currentTimeMillis();
            String timeTv = TimeUtil.getTimeSecond(System.currentTimeMillis());
            offlineAutoReply.setContent("你好，班主任当前不在线，有问题可以在APP首页右上角咨询值班老师");
            offlineAutoReply.setMessageType(1);
            offlineAutoReply.setSendTime(timeTv);
            String strId = TimeUtil.getTimeId(l);
            // The id is derived as in sendTextMsg, from the time id with two leading characters
            // dropped.
            lastMessageId = Integer.valueOf(strId.substring(2));
            offlineAutoReply.setMessageId(lastMessageId);
            offlineAutoReply.setSendStatues(3);
            offlineAutoReply.setFromUserId(messageEntity.getFromUserId());
            offlineAutoReply.setFromUserName(messageEntity.getFromUserName());
            offlineAutoReply.setFromUserAccount(messageEntity.getFromUserAccount());
            offlineAutoReply.setToUserName(messageEntity.getToUserName());
            offlineAutoReply.setToUserAccount(messageEntity.getToUserAccount());
            chatService.addMessageToDB(offlineAutoReply);
        }
    }

    public void deleteOfflineTip() {
        // Does nothing before an offline reply has been posted, while lastMessageId is still 0, or
        // after onDestroy.
        if (activity != null && lastMessageId > 0) {
            String where = ChatMessageToUserEntityDao.Properties.MessageId.columnName + " = ?";
            activity.getContentResolver().delete(ChatProvider.CONTENT_URI, where,
                    new String[] { String.valueOf(lastMessageId)});
        }
    }

    /**
     * Copies every row into a new entity. addFirst reverses the cursor order, so rows A, B, C come
     * out as C, B, A. A null cursor gives null and an empty cursor gives an empty list; the cursor
     * is left open for the caller to close.
     */
    public LinkedList<ChatMessageToUserEntity> cursor2List(Cursor cursor) {
        LinkedList<ChatMessageToUserEntity> messageList = null;
        if (cursor != null) {
            messageList = new LinkedList<ChatMessageToUserEntity>();
            // On an empty cursor moveToFirst leaves isAfterLast true, so the loop body never runs.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ChatMessageToUserEntity message = new ChatMessageToUserEntity();
                message.setId(cursor.getLong(cursor
                        .getColumnIndex(ChatMessageToUserEntityDao.Properties.Id.columnName)));
                message.setMessageId(cursor.getInt(cursor
                        .getColumnIndex(ChatMessageToUserEntityDao.Properties.MessageId.columnName)));
                message.setMsgLocalId(cursor.getString(cursor
                        .getColumnIndex(ChatMessageToUserEntityDao.Properties.MsgLocalId.columnName)));
                message.setMessageType(cursor.getInt(cursor
                        .getColumnIndex(ChatMessageToUserEntityDao.Properties.MessageType.columnName)));
                message.setFromUserId(cursor.getInt(cursor
                        .getColumnIndex(ChatMessageToUserEntityDao.Properties.FromUserId.columnName)));
                message.setFromUserAccount(cursor.getString(cursor
                        .getColumnIndex(ChatMessageToUserEntityDao.Properties.FromUserAccount.columnName)));
                message.setContent(cursor.getString(cursor
                        .getColumnIndex(ChatMessageToUserEntityDao.Properties.Content.columnName)));
                message.setFileLocalPath(cursor.getString(cursor
                        .getColumnIndex(ChatMessageToUserEntityDao.Properties.FileLocalPath.columnName)));
                message.setSendStatues(cursor.getInt(cursor
                        .getColumnIndex(ChatMessageToUserEntityDao.Properties.SendStatues.columnName)));
                message.setFromUserNickName(cursor.getString(cursor
                        .getColumnIndex(ChatMessageToUserEntityDao.Properties.FromUserNickName.columnName)));
                message.setAvatarUrl(cursor.getString(cursor
                        .getColumnIndex(ChatMessageToUserEntityDao.Properties.AvatarUrl.columnName)));
                message.setToUserId(cursor.getInt(cursor
                        .getColumnIndex(ChatMessageToUserEntityDao.Properties.ToUserId.columnName)));
                message.setToUserAccount(cursor.getString(cursor
                        .getColumnIndex(ChatMessageToUserEntityDao.Properties.ToUserAccount.columnName)));
                message.setToUserNickName(cursor.getString(cursor
                        .getColumnIndex(ChatMessageToUserEntityDao.Properties.ToUserNickName.columnName)));
                message.setFileName(cursor.getString(cursor
                        .getColumnIndex(ChatMessageToUserEntityDao.Properties.FileName.columnName)));
                message.setFileSize(cursor.getInt(cursor
                        .getColumnIndex(ChatMessageToUserEntityDao.Properties.FileSize.columnName)));
                message.setFileUrl(cursor.getString(cursor
                        .getColumnIndex(ChatMessageToUserEntityDao.Properties.FileUrl.columnName)));
                message.setScore(cursor.getInt(cursor
                        .getColumnIndex(ChatMessageToUserEntityDao.Properties.Score.columnName)));
                message.setFileStatues(cursor.getInt(cursor
                        .getColumnIndex(ChatMessageToUserEntityDao.Properties.FileStatues.columnName)));
                // IsFAQ is stored as an int, and only the value 1 maps to true.
                message.setIsFAQ(cursor.getInt(cursor
                        .getColumnIndex(ChatMessageToUserEntityDao.Properties.IsFAQ.columnName)) == 1);
                message.setSendTime(cursor.getString(cursor
                        .getColumnIndex(ChatMessageToUserEntityDao.Properties.SendTime.columnName)));

                messageList.addFirst(message);
                cursor.moveToNext();
            }
            return messageList;
        }
        return messageList;
    }

}
