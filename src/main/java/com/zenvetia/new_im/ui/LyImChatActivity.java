/*
 * Chat screen that extends LyChatActivity and connects it to LyChatPresenter through
 * ChatContract.View. User actions in the base class, such as uploads, emoji fetches, department
 * names and profile lookups, are forwarded to the presenter. The presenter's results come back
 * through the ChatContract.View methods and are handed to base-class methods such as sendImg,
 * sendVoice and onUploadImageProgress. Media from the gallery and the camera route both end in one
 * callback, which turns the picked items into imkitsdk PhotoInfo objects for handleAddImage. Image
 * previews open a gallery with a shared-element transition, and on return the code finds the
 * matching chat row so the animation goes back to it.
 */
package com.zenvetia.new_im.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.zenvetia.core.ModuleIntent;
import com.zenvetia.core.aop.permission.CheckPermission;
import com.zenvetia.core.ui.GalleryImageLoader;
import com.zenvetia.core.ui.gallery.ImageGalleryCompat;
import com.zenvetia.core.ui.gallery.Reenter;
import com.zenvetia.core.ui.gallery.SharedImageCallback;
import com.zenvetia.core.util.ZenvetiaThemeConfig;
import com.zenvetia.core.util.ThreadHelper;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.imkitsdk.base.chat.LyChatActivity;
import com.zenvetia.message.R;
import com.zenvetia.imkitsdk.base.chat.FileUploadResponse;
import com.zenvetia.new_im.LyDefEmojiActivity;
import com.zenvetia.new_im.db.Emoji;
import com.zenvetia.new_im.db.TmpMessage;
import com.zenvetia.new_im.ui.callback_manager.ChatContract;
import com.zenvetia.new_im.ui.callback_manager.LyChatPresenter;
import com.zenvetia.new_im.websocket.JsonParser;
import com.zenvetia.new_im.websocket.packet.ImMsgDataViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * IM聊天类
 */
@Route(path = "/message/im_chat_activity")
public class LyImChatActivity extends LyChatActivity
    implements ChatContract.View {
    /**
     * Item type compared with getItemType during the shared-element lookup; rows of this type are
     * looked up one adapter position further on.
     */
    public static final int TIME_LINE = 0;
    /**
     * Passed to GalleryFinal as the request code for album picks.
     */
    private final int REQUEST_CODE_GALLERY = 1001;
    /**
     * Request code for the camera route; onActivityResult checks it before reading the result
     * list.
     */
    private final int REQUEST_CODE_CAMERA = 1002;

    /**
     * The requestCode argument is ignored; this just calls the six-argument overload.
     */
    public static Intent newIntent(Context context, long sessionId, String sessionName, String sessionImgUrl,
        int sessionType,
        boolean canLevelRoomGroup, int requestCode) {
        return newIntent(context, sessionId, sessionName, sessionImgUrl, sessionType, canLevelRoomGroup);
    }

    /**
     * The extra keys here are the same ones onNewIntent reads back. canLevelRoomGroup is stored
     * under "SESSION_STATUS", which onNewIntent does not reread.
     */
    public static Intent newIntent(Context context, long sessionId, String sessionName, String sessionImgUrl,
        int sessionType,
        boolean canLevelRoomGroup) {
        Intent intent = new Intent(context, LyImChatActivity.class);
        intent.putExtra("SESSION_ID", sessionId);
        intent.putExtra("SESSION_NAME", sessionName);
        intent.putExtra("SESSION_IMG", sessionImgUrl);
        intent.putExtra("SESSION_TYPE", sessionType);
        intent.putExtra("SESSION_STATUS", canLevelRoomGroup);

        return intent;
    }

    /**
     * Lets the base class add the search extras (message id, keyword), then setClass points the
     * Intent at this subclass rather than the base activity.
     */
    public static Intent newIntent(Context context, long sessionId, String sessionName, String sessionImgUrl,
        int sessionType, boolean canLevelRoomGroup, boolean isFromSearch, int msgId, String keyword) {
        return LyChatActivity.newIntent(context, sessionId, sessionName, sessionImgUrl, sessionType, canLevelRoomGroup,
            isFromSearch, msgId, keyword).setClass(context, LyImChatActivity.class);
    }

    /**
     * The presenter is created only after super.onCreate returns, so lyChatPresenter stays null
     * until this method has run.
     */
    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lyChatPresenter = new LyChatPresenter();
        lyChatPresenter.onAttach(this);
    }

    /**
     * The annotation lists the storage and audio permissions that recording needs; the call itself
     * goes to the base class's recordManager.
     */
    @Override @CheckPermission(permissions = {"android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"})
    public void startRecord() {
        recordManager.startRecord();
    }

    /**
     * setIntent must come first so the getIntent calls below read the new Intent. A missing id
     * falls back to -1 and a missing type to 1.
     */
    @Override public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //重新读取会话参数
        setIntent(intent);
        mSessionId = getIntent().getLongExtra("SESSION_ID", -1);
        mSessionName = getIntent().getStringExtra("SESSION_NAME");
        mSessionImg = getIntent().getStringExtra("SESSION_IMG");
        mSessionType = getIntent().getIntExtra("SESSION_TYPE", 1);
    }

    /**
     * Does not open the profile directly: the presenter looks up the user, and openUserProfile is
     * the callback that receives the int id.
     */
    @Override public void gotoUserProfile(long userId) {
        //跳转个人详情
        lyChatPresenter.getUserInfo(userId);
    }

    /**
     * Called by the presenter once gotoUserProfile's lookup finishes.
     */
    @Override public void openUserProfile(int userId) {
        ModuleIntent.intentUser(userId, this);
    }

    /**
     * GalleryFinal's configuration is global, so init must run before openGalleryMuti. Up to 9
     * items can be picked, with rotation and an in-gallery camera enabled.
     */
    @Override public void gotoAlbum() {
        FunctionConfig.Builder builder = new FunctionConfig.Builder();
        GalleryImageLoader imageLoader = new GalleryImageLoader(this);

        builder.setMutiSelectMaxSize(9);  //可选择图片数量
        builder.setEnableRotate(true);
        builder.setRotateReplaceSource(true);
        builder.setEnableCamera(true);
        builder.setFromChat(true);

        FunctionConfig config = builder.build();
        CoreConfig coreConfig =
            new CoreConfig.Builder(this, imageLoader, ZenvetiaThemeConfig.getGalleryTheme())
                .setFunctionConfig(config)
                .setPauseOnScrollListener(null)
                .setNoAnimcation(true)
                .build();
        GalleryFinal.init(coreConfig);
        GalleryFinal.setHasImg(false);
        // Results come back through mOnHanlderResultCallback with request code 1001.
        GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, config, mOnHanlderResultCallback);
    }

    @CheckPermission(permissions = {"android.permission.RECORD_AUDIO", "android.permission.CAMERA"})
    @Override public void gotoCamera() {
        // Opens the recorder route with video turned off; its result returns in onActivityResult
        // under code 1002.
        super.gotoCamera();
        ARouter.getInstance().build("/bbs/video_recorder").withBoolean("video_enable", false)
            .navigation(this, REQUEST_CODE_CAMERA);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data Intent, for example when nothing was captured, is ignored. The captured
        // items are read from the "selectVideo" extra and sent into the same callback that gallery
        // results use.
        if(REQUEST_CODE_CAMERA == requestCode && data != null){
            ArrayList<cn.finalteam.galleryfinal.model.PhotoInfo> cameraResult = data.getParcelableArrayListExtra("selectVideo");
            if(mOnHanlderResultCallback != null)
            mOnHanlderResultCallback.onHanlderSuccess(requestCode, cameraResult);

        }

    }

    @Override public void openChatSetting(long sessionId, int sessionType, String titleName) {
        //打开聊天设置
            startActivity(
                LyChatSettingActivity.newIntent(LyImChatActivity.this, sessionId, sessionType, titleName, mGroupType));
    }

    /**
     * Shared by the gallery and camera paths; the request code it receives is not used to tell
     * them apart.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override public void onHanlderSuccess(int reqeustCode, final List<PhotoInfo> resultList) {
            // A null list is dropped without any message.
            if (resultList != null) {

                // Runs on the UI thread after a 100 ms delay, because handleAddImage belongs to
                // the activity.
                ThreadHelper.postOnUIThread(new Runnable() {
                    @Override public void run() {

                        // Converts library PhotoInfo objects into the imkitsdk type, copying only
                        // the video flag and the path. Three picked items give three entries in
                        // the same order.
                        List<com.zenvetia.imkitsdk.base.chat.PhotoInfo> result = new ArrayList<>();
                        for(PhotoInfo photoInfo: resultList){
                            com.zenvetia.imkitsdk.base.chat.PhotoInfo data = new com.zenvetia.imkitsdk.base.chat.PhotoInfo();
                            data.setVideo(photoInfo.isVideo());
                            data.setPhotoPath(photoInfo.getPhotoPath());
                            result.add(data);
                        }
                        handleAddImage(result);
                    }
                }, 100);

            }
        }

        // Failures are shown to the user only as a short toast of the library's message.
        @Override public void onHanlderFailure(int requestCode, String errorMsg) {
            ToastUtil.showShort(errorMsg);
        }
    };

    @Override
    public void showImageItems(List<com.zenvetia.imkitsdk.base.chat.ImageItem> list, int index,
                               final View imageView, final List<ImMsgDataViewModel> data) {
        // Two parallel lists: plain URIs for display, and the same URIs with their sizes added.
        ArrayList<String> imgUrlList = new ArrayList<>(list.size());
        ArrayList<String> imgParamList = new ArrayList<>();
        for (int i =0;i<list.size();i++) {
            com.zenvetia.imkitsdk.base.chat.ImageItem imageItem = list.get(i);
            // If any item or its thumbnail URL is null, the whole preview is abandoned, not just
            // that item.
            if (imageItem == null || imageItem.thumbnailUrl == null) {
                return;
            }

            Uri uri;
            // Local paths become file URIs; other values are parsed as they are.
            if (imageItem.isLocalFile) {
                uri = Uri.fromFile(new File(imageItem.thumbnailUrl));
            } else {
                uri = Uri.parse(imageItem.thumbnailUrl);
            }
            imgUrlList.add(uri.toString());
            String imgParam = uri + "--" +imageItem.width + "--" + imageItem.height;
            imgParamList.add(imgParam);
        }

        // index picks the page the gallery opens on.
        Intent galleryIntent = ImageGalleryCompat.newIntent(this, imgUrlList, null, index,
            true, false,imgParamList);
        ImageGalleryCompat.toGalleryActivity(this, imageView, galleryIntent, new SharedImageCallback() {
            @Override
            public void onMapSharedElements(Reenter reenter, Map<String, View> sharedElements) {

                // Runs only after the gallery has set a reenter state. The state is set back to
                // null at the end, so the mapping happens once per return.
                if (null != reenter.getReenterState()) {


                    View sharedView = null;

                    // If the user came back to the same image, the tapped view is used as is.
                    // Otherwise the row is found by matching the image's createTime against the
                    // message list.
                    if( reenter.getImgIndex()== index ){
                        sharedView = imageView;
                    }else {
                        // Guards against an index beyond the image list.
                        if (reenter.getImgIndex() < list.size()) {
                            com.zenvetia.imkitsdk.base.chat.ImageItem imageItem  = list.get(reenter.getImgIndex());
                            for(int i =0;i<data.size(); i++){
                                // The first message with an equal createTime is taken, and the
                                // loop stops at the break below.
                                if(imageItem.createTime ==  data.get(i).getCreateTime()){
                                    View itemView;
                                    if ( data.get(i).getItemType() == TIME_LINE) {
                                        //该类型的条目位置后移一位
                                        itemView = mChatList.getLayoutManager().findViewByPosition(i+1);
                                    }else {
                                        itemView = mChatList.getLayoutManager().findViewByPosition(i);
                                    }
                                    // Rows scrolled off screen have no view, which leaves
                                    // sharedView null.
                                    if (null != itemView) {
                                        sharedView = itemView.findViewById(R.id.iv_im_image);
                                    }
                                    break;
                                }
                            }
                        }

                    }
                    // Falls back to the base class's mAnimateShareView when no row view was found.
                    if(null == sharedView){
                        sharedView = mAnimateShareView;
                    }
                    // Clearing first means only this one view is mapped under the transition name.
                    sharedElements.clear();
                    sharedElements.put("tansition_view", sharedView);
                    reenter.setReenterState(null);
                }
            }

            @Override
            public void onSharedElementEnd(List<String> transitionNames, List<View> sharedElements,
                                           List<View> sharedSnapshots) {

            }
        });

    }

    @Override public void gotoChatSetting() {
    }

    //接口 start
    @Override public void fetchDeptName(long deptId) {
        // The presenter fetches the name, and it comes back through onDeptNameFetched.
        lyChatPresenter.getGroupName(deptId);
    }

    @Override public void onDeptNameFetched(String deptName) {
        super.onDeptNameFetched(deptName);
    }

    /**
     * Upload progress and failure callbacks go straight to the base class's image-upload handlers.
     */
    @Override public void uploadOnprogress(String s, int process) {
        onUploadImageProgress(s,process);
    }

    @Override public void uploadFaile(String s) {
        onUploadImageFailed(s);
    }

    /**
     * The server's result message is serialized with Gson and sent together with the pending
     * TmpMessage.
     */
    @Override public void uploadImageSuccess(TmpMessage tmpMessage, FileUploadResponse mResResult) {
        sendImg(tmpMessage,new Gson().toJson(mResResult.getResultMessage()));
    }

    /**
     * Voice results are serialized with JsonParser, not Gson, before sending.
     */
    @Override public void uploadVoiceSuccess(FileUploadResponse.FileUploadResult data) {
        sendVoice(JsonParser.toJson(data));
    }

    @Override public void getEmojiSuccess(List<Emoji> emojis) {
        getEmojisSuccess(emojis);
    }

    @Override public void syncSuccess(List<Emoji> emojis, int mCreateTime) {
        // Only the first emoji is passed on; a null or empty list is ignored.
        if (emojis != null && !emojis.isEmpty())

            syncEmojiSucess(emojis.get(0));
    }

    //接口 end

    @Override public void uploadImg(TmpMessage tmpMessage, File file,byte[] thumbnail) {
        // The presenter receives the pending message, the file and its thumbnail bytes, and
        // reports back through uploadOnprogress, uploadFaile and uploadImageSuccess.
        lyChatPresenter.uploadImage(tmpMessage,file,thumbnail);
    }

    @Override public void uploadVoice(int i, TmpMessage tmpMessage, File voiceFile) {
        lyChatPresenter.uploadVoice(i,tmpMessage,voiceFile);
    }

    /**
     * Makes two presenter calls in this order: fetch from the server, then putMelsanorEmojis.
     */
    @Override public void getEmoji() {
        lyChatPresenter.getEmojisFromServer();
        lyChatPresenter.putMelsanorEmojis();
    }

    @Override public void updateEmoji(String object) {
        lyChatPresenter.uploadEmoji(object);
    }

    @Override public void editAndsyncemoji(List<Emoji> emojis, int mCreateTime) {
        lyChatPresenter.editAndSyncemoji(emojis,mCreateTime);
    }

    @Override public void openDefEmojiActivity() {
        //打开预制表情
        startActivity(new Intent(this, LyDefEmojiActivity.class));
    }


    /**
     * Assigned in onCreate and used by every forwarding method above.
     */
    private LyChatPresenter lyChatPresenter;

}
