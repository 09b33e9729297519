/*
 * Runs the screen for one chat session. It reads the session from its launch intent and builds a
 * presenter and a list adapter for that session. The presenter then loads history and pushes
 * messages, status changes and title updates back through the view callbacks. Outgoing text and
 * media appear at once as loading rows keyed by a fresh unique key, and are then handed to the
 * presenter as TmpMessage records carrying the same key, so later success, failure, timeout and
 * progress callbacks can find the row. Older history is pulled through the adapter's up-fetch, and
 * incoming messages auto-scroll only when the list was already at the bottom. Gallery picks and
 * camera results share one result callback, and the image viewer's reported position steers the
 * shared-element return animation.
 */
package com.zenvetia.new_im.ui.chat;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.SharedElementCallback;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.PauseOnScrollListener;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvetia.core.ModuleIntent;
import com.zenvetia.core.aop.permission.CheckPermission;
import com.zenvetia.core.ui.GalleryImageLoader;
import com.zenvetia.core.ui.gallery.FixPositionCallback;
import com.zenvetia.core.ui.gallery.NewImageGalleryActivity;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.AppInstance;
import com.zenvetia.core.util.ZenvetiaThemeConfig;
import com.zenvetia.core.util.ThreadHelper;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.message.R;
import com.zenvetia.new_im.db.TmpMessage;
import com.zenvetia.new_im.entity.ImMsgDataViewModel;
import com.zenvetia.new_im.entity.ImViewModelMsgType;
import com.zenvetia.new_im.utils.IMTimeUtil;
import com.zenvetia.new_im.utils.ImUtil;
import com.zenvetia.imkitsdk.base.keybord.ImEmoticonsInputLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sj.keyboard.widget.FuncLayout;
import com.zenvetia.new_im.websocket.packet.ImSessionType;

/**
 * Registered under this route path so other modules can open the chat through ARouter as well as
 * through newIntent.
 */
@Route(path = "/message/im_chat_activity")
public class ImChatActivity extends SwipeBackActivity implements ImChatContract.View, FixPositionCallback{

    /**
     * Intent extra keys written by newIntent and read back in onNewIntent; a caller building its
     * own intent must use the same keys and value types (long id, int type, boolean status).
     */
    public static final String SESSION_ID = "SESSION_ID";
    public static final String SESSION_NAME = "SESSION_NAME";
    public static final String SESSION_IMG = "SESSION_IMG";
    public static final String SESSION_TYPE = "SESSION_TYPE";
    public static final String SESSION_STATUS = "SESSION_STATUS";

    private static final String TAG = ImChatActivity.class.getSimpleName();

    private static final int MAX_TITLE_LENGTH = 16; // 标题最长显示长度
    private static final int MAX_INPUT_SIZE = 600; // 输入框最长输入长度.

    /**
     * Up-fetch is switched on only once the adapter holds more than this many items; see
     * setUpFetchEnable.
     */
    private static final int START_FETCH_POSITION = 10; // 启动上拉刷新功能的最小个数

    @BindView(R.id.im_emojicons_input)
    ImEmoticonsInputLayout mSunEkBar;

    @BindView(R.id.iv_im_chat_setting)
    ImageView mChatSettingIcon;

    @BindView(R.id.rv_im_chat_list)
    RecyclerView mChatList;

    @BindView(R.id.view_animate_share)
    View mAnimateShareView;

    @BindView(R.id.tv_session_name)
    TextView tvSessionName; //沟通人

    /**
     * Replaced by a fresh list each time initChatRecyclerView builds a new adapter; the rest of
     * the class reads rows through the adapter's getData.
     */
    private List<ImMsgDataViewModel> chatMsgList = new ArrayList<>(); // 聊天对话框数据源

    private long mSessionId;
    private String mSessionName;
    private String mSessionImg;
    private int mSessionType; // 1 = 单聊, 2 = 群聊
    private ImChatAdapter mChatAdapter;
    private ImChatPresenter<ImChatContract.View> mPresenter;
    /**
     * Drives the title: false appends a red marker in displaySessionTitle; it is also passed to
     * the adapter.
     */
    private boolean mIsOnJob;
    /**
     * Reset to 0 for each new intent; only a positive count, set by the group title callbacks,
     * makes the title show a member count.
     */
    private int memberNum;
    /**
     * Position of the image the viewer last showed; set when the viewer opens and overwritten by
     * fixPosition.
     */
    private int imgIndex;
    /**
     * Only its nullness matters: fixPosition sets it to mark a pending return animation, and the
     * exit shared-element callback consumes and clears it.
     */
    private Bundle mReenterState;
    /**
     * Raw screen coordinates of the latest touch-down, refreshed in dispatchTouchEvent.
     */
    private Point point = new Point();
    /**
     * True while the input bar's function panel is open, as reported by mOnFuncKeyBoardListener;
     * the list's touch listener uses it to collapse the panel.
     */
    private boolean isFunPop = false;

    public static Intent newIntent(Context context,
                                   long sessionId,
                                   String sessionName,
                                   String sessionImg,
                                   int sessionType,
                                   boolean isOnJob) {
        Intent intent = new Intent(context, ImChatActivity.class);
        intent.putExtra(SESSION_ID, sessionId);
        intent.putExtra(SESSION_NAME, sessionName);
        intent.putExtra(SESSION_IMG, sessionImg);
        intent.putExtra(SESSION_TYPE, sessionType);
        intent.putExtra(SESSION_STATUS, isOnJob);
        return intent;
    }

    /**
     * Binds views and wires the input bar's listeners, then routes the launch intent through
     * onNewIntent, so a first launch and a later re-delivery share one setup path.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_chat);
        ButterKnife.bind(this);
        mSunEkBar.setMaxTextLength(MAX_INPUT_SIZE);
        mSunEkBar.addOnFuncKeyBoardListener(mOnFuncKeyBoardListener);
        mSunEkBar.setOnSendListener(onSendListener);
        mSunEkBar.setOnAlbumListener(addPhotoListener);
        mSunEkBar.setOnCameraListener(onCameraListener);
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // This must come first: the reads below use getIntent, which would otherwise still return
        // the intent the activity was created with.
        setIntent(intent);

        // Missing extras fall back to id -1, session type 1 and on-job true.
        mSessionId = getIntent().getLongExtra(SESSION_ID, -1);
        mSessionName = getIntent().getStringExtra(SESSION_NAME);
        mSessionImg = getIntent().getStringExtra(SESSION_IMG);
        mSessionType = getIntent().getIntExtra(SESSION_TYPE, 1);
        mIsOnJob = getIntent().getBooleanExtra(SESSION_STATUS, true);

        // A reused activity still holds the previous session's presenter; it is detached before
        // its replacement attaches.
        if (mPresenter != null) {
            mPresenter.onDetach();
        }
        // The presenter must exist before initChatRecyclerView, because the adapter is built with
        // mPresenter.
        mPresenter = new ImChatPresenter<>(this, mSessionId, mSessionType);
        mPresenter.onAttach(this);

        if(mSessionType == ImSessionType.TYPE_GROUP_CHAT){ // 群聊的时候右上角为标志为群组图标
            mChatSettingIcon.setImageResource(R.drawable.icon_im_group_chat_setting);
        }else{
            mChatSettingIcon.setImageResource(R.drawable.icon_im_chat_setting);
        }

        // Cleared so a previous group's count is not shown; the title is drawn here only when a
        // name came with the intent, otherwise it is left until a title callback arrives.
        memberNum = 0;
        if (!TextUtils.isEmpty(mSessionName)) {
            displaySessionTitle();
        }

        // recyclerView init
        if (mChatAdapter != null) {
            // The old adapter belongs to the previous session and is torn down before a new one
            // replaces it.
            mChatAdapter.onDestroy();
        }
        initChatRecyclerView();

        // Runs last, after the new adapter is attached, so loaded messages have a list to land in.
        mPresenter.initMsg(); // 初始化消息列表
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks the presenter for the session name each time the screen returns to the foreground.
        mPresenter.fetchSessionName();
        NotificationManagerCompat manager = NotificationManagerCompat.from(this);
        // Cancels every notification this app has posted, not only those for this session.
        manager.cancelAll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDetach(); // detach view
        if (mChatAdapter != null){
            mChatAdapter.onDestroy();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @OnClick({R.id.fl_im_chat_setting, R.id.iv_im_chat_back})
    public void onClick(View view) {
        // The settings frame opens the settings page for the current session id, type and name;
        // the back icon just finishes.
        int viewId = view.getId();
        if(viewId == R.id.fl_im_chat_setting){// jump to chat setting page
            startActivity(ImChatSettingActivity.newIntent(this,mSessionId,mSessionType,mSessionName));
        }else if(viewId == R.id.iv_im_chat_back){//key back
            finish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN updates point; every event is still passed on to the normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            point.x = (int) ev.getRawX();
            point.y = (int) ev.getRawY();
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Builds a new list, adapter and up-fetch setup from the current session fields, so
     * onNewIntent must set those fields first.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initChatRecyclerView(){
        // recyclerView
        LinearLayoutManager layout = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        mChatList.setLayoutManager(layout);
        mChatList.setHasFixedSize(true);

        // setAdapter
        chatMsgList = new ArrayList<>();
        // The adapter takes a fresh list and every session field, so it is rebuilt whenever the
        // session changes rather than updated in place.
        mChatAdapter = new ImChatAdapter(chatMsgList,
                mPresenter,
                mSessionId,
                mSessionType,
                mSessionName,
                mSessionImg,
                mIsOnJob);
        mChatList.setAdapter(mChatAdapter);

        mChatList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // While the function panel is open, any touch on the list resets the input bar;
                // returning false leaves the touch to the list, so scrolling still works.
                if (isFunPop) {
                    mSunEkBar.reset();
                }
                return false;
            }
        });

        // 上拉刷新
        mChatAdapter.setStartUpFetchPosition(START_FETCH_POSITION);
        // Up-fetch starts off and is switched on only by setUpFetchEnable, after a pull leaves
        // more than START_FETCH_POSITION items.
        mChatAdapter.setUpFetchEnable(false);
        mChatAdapter.setUpFetchListener(new BaseQuickAdapter.UpFetchListener() {
            @Override
            public void onUpFetch() {
                // Marks a fetch as in progress before asking the presenter for older records;
                // onPullMsgRecord or onNoMoreMsg clears the flag.
                mChatAdapter.setUpFetching(true);
                mPresenter.pullMsgRecord();
            }
        });
    }


    @Override
    public void scrollToBottom() {
        // Posted through ThreadHelper so it can be called from any thread; scrolls to the last
        // adapter position.
        ThreadHelper.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                mChatList.scrollToPosition(mChatAdapter.getItemCount() - 1);
            }
        });
    }

    @Override
    public void onSendTextSuccess(String uniqueKey) {
        // Each status callback finds the pending row by the unique key it was given when it was
        // added.
        mChatAdapter.updateMsgStatus(uniqueKey, ImMsgDataViewModel.Status.LOADED);
    }

    @Override
    public void onSendTextFailed(String uniqueKey) {
        mChatAdapter.updateMsgStatus(uniqueKey, ImMsgDataViewModel.Status.FAILED);
    }

    @Override
    public void onSendTextTimeout(String uniqueKey) {
        mChatAdapter.updateMsgStatus(uniqueKey, ImMsgDataViewModel.Status.TIMEOUT);
    }


    @Override
    public void onUploadImageFailed(String uniqueKey) {
        mChatAdapter.updateMsgStatus(uniqueKey, ImMsgDataViewModel.Status.FAILED);
    }

    @Override
    public void onUploadImageProgress(String uniqueKey, int progress) {
        mChatAdapter.updateUploadStatus(uniqueKey, progress);
    }


    @Override
    public void onPullMsgRecordFailed() {
        ToastUtil.showShort(R.string.im_no_network_tips);
    }

    @Override
    public void onNoMoreMsg() {
        // Clears the in-progress flag without adding rows.
        mChatAdapter.setUpFetching(false);
    }

    @Override
    public void onPullMsgRecord(final List<ImMsgDataViewModel> list, final boolean isFirstPull) {
        // Posted to the list so the data change runs on the UI thread.
        mChatList.post(new Runnable() {
            @Override
            public void run() {
                // The first pull replaces whatever is shown and jumps to the latest message; later
                // pulls are older history, inserted at position 0 above the current rows.
                if (isFirstPull) {
                    mChatAdapter.replaceData(list);
                    scrollToBottom();
                } else {
                    mChatAdapter.addData(0, list);
                }
                mChatAdapter.setUpFetching(false);
                // After each pull, up-fetch turns on once more than 10 items are present: a first
                // pull of 8 rows leaves it off, and a pull of 20 switches it on.
                setUpFetchEnable();
            }
        });
    }

    @Override
    public void onReceivedMsg(final ImMsgDataViewModel imMsgDataViewModel) {
        mChatList.post(new Runnable() {
            @Override
            public void run() {
                // Checked before the row is added, so the list auto-scrolls only if the user was
                // already at the bottom; someone reading older messages is not pulled down.
                boolean isBottom = ImUtil.isVisBottom(mChatList);
                mChatAdapter.addData(imMsgDataViewModel);
                if(isBottom) {
                    scrollToBottom();
                }
            }
        });
    }

    @Override
    public void updateMsgToRead(final int msgId, final boolean isFile) { // 更新未读消息
        mChatList.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the adapter update runs on the UI thread.
                mChatAdapter.updateMsgToRead(msgId, isFile);
            }
        });
    }

    @Override
    public void initGroupSessionTitle(String sessionName, int memberNum) {
        // Each of the three title callbacks stores its new value and redraws through
        // displaySessionTitle.
        this.mSessionName = sessionName;
        this.memberNum = memberNum;
        displaySessionTitle();
    }

    @Override
    public void onModifyGroupName(String modifyName) {
        this.mSessionName = modifyName;
        displaySessionTitle();
    }

    @Override
    public void updateGroupMemberNum(int memberNum) {
        this.memberNum = memberNum;
        displaySessionTitle();
    }

    @Override
    public void goToUserProfile(int socialUserId) {
        ModuleIntent.intentUser(socialUserId, this);
    }

    /**
     * A positive count takes precedence over the on-job flag: a name "Team" with 5 members becomes
     * "Team(5)" before it is formatted with the 16 limit.
     */
    private void displaySessionTitle() {
        if(memberNum > 0) { // 显示(群组名(群成员数量))
            String title = mSessionName + "(" + memberNum + ")";
            tvSessionName.setText(ImUtil.formatSessionTitle(title, MAX_TITLE_LENGTH));
        } else {
            if (mIsOnJob) {
                tvSessionName.setText(ImUtil.formatSessionTitle(mSessionName, MAX_TITLE_LENGTH));
            } else {
                // The departed marker is appended as red HTML, and this branch skips the length
                // formatting the other two use.
                tvSessionName.setText(Html.fromHtml(mSessionName +
                        "<font color='#ff0000'>" + " (已离职)" + "</font>"));
            }
        }
    }

    /**
     * Keeps isFunPop in step with the input bar's function panel; opening the panel also scrolls
     * to the newest message.
     */
    FuncLayout.OnFuncKeyBoardListener mOnFuncKeyBoardListener = new FuncLayout.OnFuncKeyBoardListener() {

        @Override
        public void OnFuncPop(int height) {
            isFunPop = true;
            scrollToBottom();
        }

        @Override
        public void OnFuncClose() {
            isFunPop = false;
        }
    };

    /**
     * Only ever switches up-fetch on, and only when the count exceeds START_FETCH_POSITION; once
     * on, it stays on for this adapter.
     */
    private void setUpFetchEnable(){
        if (!mChatAdapter.isUpFetchEnable() && mChatAdapter.getItemCount() > START_FETCH_POSITION){
            mChatAdapter.setUpFetchEnable(true);
        }
    }

    ImEmoticonsInputLayout.OnSendListener onSendListener = new ImEmoticonsInputLayout.OnSendListener() {

        @Override
        public void onSend(String msg, boolean isDefEmoji) {

            Log.d(TAG, "input msg:" + msg);
            String userName = AccountUtils.getUserName(ImChatActivity.this);
            String avatar = AccountUtils.getAccountAvatarByUserId(
                    AccountUtils.getUserId(ImChatActivity.this));
            // The same key goes into the view model and into the TmpMessage, so the presenter's
            // later status callbacks can locate this row.
            String uniqueKey = ImUtil.generateUniqueKey();

            // Built with view-model type code 10001 and shown at once in the LOADING state, before
            // anything is sent.
            ImMsgDataViewModel msgViewModel =
                    new ImMsgDataViewModel(msg, userName, avatar,
                            10001);
            msgViewModel.setMsgStatus(ImMsgDataViewModel.Status.LOADING);
            msgViewModel.setSenderId(AccountUtils.getEhrIMId(AppInstance.INSTANCE));
            msgViewModel.setUniqueKey(uniqueKey);
            msgViewModel.setCreateTime(System.currentTimeMillis());

            // Starting from 0 means the first message in an empty list is compared with time zero,
            // which puts a time line above it.
            long preTime = 0;
            List<ImMsgDataViewModel> data = mChatAdapter.getData();

            if(!data.isEmpty()) {
                ImMsgDataViewModel vm = data.get(data.size() - 1);
                preTime = vm.getCreateTime();
            }

            // 如果超过10分钟,插入一条时间线
            if(Math.abs(msgViewModel.getCreateTime() - preTime) > ImChatPresenter.TEN_MINUTES) {
                ImMsgDataViewModel timeLine = new ImMsgDataViewModel();
                timeLine.setItemType(ImViewModelMsgType.TIME_LINE);
                timeLine.setCreateTime(msgViewModel.getCreateTime());
                long newTime = msgViewModel.getCreateTime();
                timeLine.setMsgContent(new IMTimeUtil().getTimeLineContent(newTime));
                timeLine.setSessionType(mSessionType);
                mChatAdapter.addData(timeLine); // 加入时间线
            }

            mChatAdapter.addData(msgViewModel);
            scrollToBottom();

            // The presenter receives this record, not the view model; the shared unique key is
            // what ties the two together.
            TmpMessage tmpMessage = new TmpMessage();
            tmpMessage.setMsgCreateTime(System.currentTimeMillis());
            tmpMessage.setImageUrl(mSessionImg);
            tmpMessage.setMsgContent(msg);
            tmpMessage.setMsgType(1); // 文本
            tmpMessage.setSentTimes(0);
            tmpMessage.setSessionId(mSessionId);
            tmpMessage.setSessionName(mSessionName);
            tmpMessage.setSessionType(mSessionType);
            tmpMessage.setUniqueKey(uniqueKey);

            mPresenter.sendMsg(tmpMessage, userName, avatar);
        }
    };

    ImEmoticonsInputLayout.OnAlbumListener addPhotoListener =
        new ImEmoticonsInputLayout.OnAlbumListener() {

        @Override
        public void onAlbumRequested() {
            openAlbum(ImChatActivity.this);
        }
    };

    private final int REQUEST_CODE_GALLERY = 1001;
    private final int REQUEST_CODE_CAMERA = 1002;

    /**
     * Rebuilds the GalleryFinal configuration and reinitialises the library on every call, then
     * opens multi-select for up to 9 items; results go to mOnHanlderResultCallback, not to
     * onActivityResult.
     */
    @CheckPermission(permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void openAlbum(Context context) {

        FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
        //设置选择或拍照的最大张数
        int maxSize = 9;

        ImageLoader imageLoader = new GalleryImageLoader(context);
        PauseOnScrollListener pauseOnScrollListener = null;
        functionConfigBuilder.setMutiSelectMaxSize(maxSize);
        //设置是否开启旋转功能
        functionConfigBuilder.setEnableRotate(true);
        //设置旋转后是否覆盖原图
        functionConfigBuilder.setRotateReplaceSource(true);
        //设置是否开启相机功能
        functionConfigBuilder.setEnableCamera(true);
        //设置是否来自聊天
        functionConfigBuilder.setFromChat(true);

        //配置功能
        FunctionConfig functionConfig = functionConfigBuilder.build();
        //配置imageloader
        CoreConfig coreConfig = new CoreConfig.Builder(context, imageLoader,
                ZenvetiaThemeConfig.getGalleryTheme())
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(pauseOnScrollListener)
                .setNoAnimcation(true)
                .build();
        GalleryFinal.init(coreConfig);
        GalleryFinal.setHasImg(false);
        GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
    }

    private ImEmoticonsInputLayout.OnCameraListener onCameraListener =
            new ImEmoticonsInputLayout.OnCameraListener() {

        @Override
        public void onCameraRequested() {
            openCamera();
        }
    };

    /**
     * Opens the recorder route with video disabled, for a result under REQUEST_CODE_CAMERA; that
     * result is handled in onActivityResult.
     */
    @CheckPermission(permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA})
    public void openCamera() {//拍照
        ARouter.getInstance().build("/bbs/video_recorder")
                .withBoolean("video_enable", false)
                .navigation(this, REQUEST_CODE_CAMERA);
    }

    /**
     * Shared sink for gallery picks and, through onActivityResult, for camera results; a null list
     * is ignored.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback =
            new GalleryFinal.OnHanlderResultCallback() {

        @Override
        public void onHanlderSuccess(int reqeustCode, final List<PhotoInfo> resultList) {
            if (resultList != null) {
                // The rows are added 100 ms later in a UI-thread post rather than inside the
                // callback itself.
                ThreadHelper.postOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        handleAddImage(resultList);
                    }
                }, 100);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // A failure only shows the library's error text.
            ToastUtil.showShort(errorMsg);
        }
    };

    /**
     * Adds one LOADING row per picked item straight away, then posts a scroll, then sends every
     * item in a second UI post 100 ms later; nothing happens if there is no presenter.
     */
    private void handleAddImage(List<PhotoInfo> resultList) {
        if (mPresenter != null) {

            final String userName = AccountUtils.getUserName(ImChatActivity.this);
            final String avatar = AccountUtils.getAccountAvatarByUserId(
                    AccountUtils.getUserId(ImChatActivity.this));
            int size = resultList.size();
            final List<TmpMessage> tmpMessageList = new ArrayList<>(size);
            long time = System.currentTimeMillis();
            for (int i = 0; i < size; i++) {
                // Cumulative offsets keep each item's time distinct and ascending: from a start T
                // the items get T, T+1, T+3 and T+6, which matters because the return transition
                // matches images to rows by create time.
                time+=i;
                PhotoInfo photoInfo = resultList.get(i);
                String uniqueKey = ImUtil.generateUniqueKey();
                int msgType;
                // Videos and other items get different view-model type codes, and each code is
                // converted for the TmpMessage by ImViewModelMsgType.convert2ImMsgType.
                if(photoInfo.isVideo()){
                    msgType = 10004;
                }else{
                    msgType = 10003;
                }
                ImMsgDataViewModel msgViewModel =
                        new ImMsgDataViewModel(photoInfo.getPhotoPath(), userName, avatar,
                                msgType);
                msgViewModel.setMsgStatus(ImMsgDataViewModel.Status.LOADING);
                msgViewModel.setSenderId(AccountUtils.getEhrIMId(AppInstance.INSTANCE));
                msgViewModel.setUniqueKey(uniqueKey);
                msgViewModel.setCreateTime(time);
                msgViewModel.setSessionType(mSessionType);
                mChatAdapter.addData(msgViewModel);

                TmpMessage tmpMessage = new TmpMessage();
                tmpMessage.setMsgCreateTime(time);
                tmpMessage.setImageUrl(mSessionImg);
                tmpMessage.setMsgContent(photoInfo.getPhotoPath());
                tmpMessage.setMsgType(ImViewModelMsgType.convert2ImMsgType(msgType));
                tmpMessage.setSentTimes(0);
                tmpMessage.setSessionId(mSessionId);
                tmpMessage.setSessionName(mSessionName);
                tmpMessage.setSessionType(mSessionType);
                tmpMessage.setUniqueKey(uniqueKey);
                tmpMessageList.add(tmpMessage);
            }

            ThreadHelper.postOnUIThread(new Runnable() {
                @Override
                public void run() {
                    scrollToBottom();
                }
            });

            // An empty selection still scrolls but posts no send.
            if (!tmpMessageList.isEmpty()) {
                ThreadHelper.postOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        for (TmpMessage tmpMessage : tmpMessageList) {
                            mPresenter.sendImage(tmpMessage, userName, avatar, false);
                        }
                    }
                }, 100);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the camera request is handled here: its "selectVideo" list is fed into the same
        // callback as gallery picks, and a null intent is skipped.
        if(requestCode == REQUEST_CODE_CAMERA) {
            if (data != null) {
                ArrayList<PhotoInfo> mSelectList = data.getParcelableArrayListExtra("selectVideo");
                if (mOnHanlderResultCallback != null) {
                    mOnHanlderResultCallback.onHanlderSuccess(requestCode, mSelectList);
                }
            }
        }
    }

    /**
     * Opens the image viewer on the original URLs, starting at index, and passes this activity as
     * its FixPositionCallback so the viewer can report which image is showing.
     */
    @Override
    public void showImageItems(final List<ImageItem> imageItemList, final int index, final View view) {
        ArrayList<String> datas = new ArrayList<>(imageItemList.size());
        for (int i = 0; i < imageItemList.size(); i++) {
            datas.add(imageItemList.get(i).orignalUrl);
        }

        Intent intent = NewImageGalleryActivity.newIntent(this,datas,null,index,this);
        imgIndex = index;

        ActivityOptionsCompat optionsCompat;
        // With no source view there is no shared element, so a plain scene transition is used.
        if (view == null) {
            optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(this);
        } else {
            optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(this,view, "tansition_view");
        }

        // The callback is replaced on every call, and it acts only after fixPosition has set
        // mReenterState.
        ActivityCompat.setExitSharedElementCallback(this, new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                //回退动画
                if (mReenterState != null) {
                    View shareView = null;

                    // If the viewer ended on the tapped image, the tapped view is reused;
                    // otherwise the row whose create time equals the image's is looked up, and
                    // only a row that is currently laid out yields a view.
                    if (imgIndex == index) {
                        shareView = view;
                    }else if (imgIndex < imageItemList.size()) {
                        ImageItem imageItem = imageItemList.get(imgIndex);
                        List<ImMsgDataViewModel> data = mChatAdapter.getData();

                        for (int i = 0; i < data.size(); i++) {
                            if (imageItem.createTime ==  data.get(i).getCreateTime()) {
                                View itemView = mChatList.getLayoutManager().findViewByPosition(i);
                                if (itemView != null) {
                                    shareView = itemView.findViewById(R.id.iv_im_image);
                                }
                                break;
                            }
                        }
                    }

                    // Falls back to a fixed placeholder view so the return animation always has a
                    // target.
                    if (shareView == null) {
                        shareView = mAnimateShareView;
                    }

                    sharedElements.clear();
                    sharedElements.put("tansition_view", shareView);
                    // Cleared so that later exits which are not returns from the viewer keep their
                    // default mapping.
                    mReenterState = null;
                }
            }
        });

        //Android5.0以上转场动画
        if (Build.VERSION.SDK_INT >= 21) {
            // Scene-transition options are used only from API 21; older devices start the viewer
            // with no options.
            ActivityCompat.startActivity(this, intent, optionsCompat.toBundle());
        } else {
            ActivityCompat.startActivity(this, intent, null);
        }
    }

    /**
     * Records the viewer's current position and flags a pending return, so the exit callback
     * remaps the shared element.
     */
    @Override
    public void fixPosition(int position) {
        imgIndex = position;
        mReenterState = new Bundle();
    }
}
