/*
 * Runs a chat screen for one session: the launch intent supplies the session, and onNewIntent
 * builds an ImChatPresenter and an ImChatAdapter for it. Text, emoji, voice and picked media all
 * follow one pattern. A LOADING row with a fresh unique key goes into the adapter, a TmpMessage
 * with the same key goes to the presenter, and the presenter's success, failure, timeout and
 * progress callbacks find the row again by that key. History arrives through onPullMsgRecord,
 * onLoadMsgRecord and up-fetch paging. Voice recording drives a Chronometer, a wave canvas fed
 * from the shared buff list, and a hint dialog, while a proximity sensor switches playback between
 * speaker and earpiece.
 */
package com.zenvetia.imkitsdk.base.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.noober.menu.FloatMenu;
import com.zenvetia.imkitsdk.R;
import com.zenvetia.imkitsdk.base.PopDialog;
import com.zenvetia.imkitsdk.base.chat.group.FetchGroupTypePresenter;
import com.zenvetia.imkitsdk.base.chat.group.IFetchGroupTypeContract;
import com.zenvetia.imkitsdk.base.chat.group.at.SelectAtGroupMemberActivity;
import com.zenvetia.imkitsdk.base.chat.record.AudioRecordEntity;
import com.zenvetia.imkitsdk.base.chat.record.AudioRecordManager;
import com.zenvetia.imkitsdk.base.event.MessageEvent;
import com.zenvetia.imkitsdk.base.home.SwipeBackActivity;
import com.zenvetia.imkitsdk.base.keybord.ImEmoticonsInputLayout;
import com.zenvetia.imkitsdk.base.keybord.emoji.DefEmojiEntity;
import com.zenvetia.imkitsdk.base.keybord.emoji.DefSunEmoticons;
import com.zenvetia.imkitsdk.base.keybord.emoji.ParseDataUtils;
import com.zenvetia.imkitsdk.base.session.entity.ContactsBean;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.imkitsdk.base.utils.ImUtil;
import com.zenvetia.imkitsdk.base.utils.ThreadHelper;
import com.zenvetia.imkitsdk.base.utils.ToastUtils;
import com.zenvetia.imkitsdk.base.utils.Utils;
import com.zenvetia.imkitsdk.base.widget.RecordWaveCanvas;
import com.zenvetia.imkitsdk.base.widget.RecordWaveView;
import com.zenvetia.new_im.db.Emoji;
import com.zenvetia.new_im.db.TmpMessage;
import com.zenvetia.new_im.entity.ImViewModelMsgType;
import com.zenvetia.new_im.utils.IMTimeUtil;
import com.zenvetia.new_im.websocket.JsonParser;
import com.zenvetia.new_im.websocket.packet.ImMsgDataViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import sj.keyboard.utils.imageloader.ImageBase;
import sj.keyboard.widget.FuncLayout;
import com.zenvetia.new_im.websocket.packet.ImSessionType;

/**
 * Serves as the presenter's view, the group-type view, the proximity sensor listener and the
 * InterfaceManager; onNewIntent passes this instance to ImChatPresenter in several of those roles
 * and also through setInterfaceManager.
 */
public class LyChatActivity extends SwipeBackActivity implements ImChatContract.View, IFetchGroupTypeContract.IFetchGroupView,
        SensorEventListener,InterfaceManager,InterfaceManager.IuploadRes,InterfaceManager.EmojiOperate {
    public static final String TAG = "LyChatActivity";

    /**
     * Intent extra keys. onNewIntent reads each one with a default when it is absent: session id
     * -1, session type 1, status true, search false, message id 0 and user type 1.
     */
    public static final String SESSION_ID = "SESSION_ID";
    public static final String SESSION_NAME = "SESSION_NAME";
    public static final String SESSION_IMG = "SESSION_IMG";
    public static final String SESSION_STATUS = "SESSION_STATUS";
    public static final String SESSION_TYPE = "SESSION_TYPE";
    public static final String USER_TYPE = "user_type";
    public static final String MSG_ID = "msg_id";
    public static final String IS_FROM_SEARCH = "is_from_search";
    public static final String SEARCH_KEYWORD = "search_keyword";
    /**
     * Adapter position that triggers an up-fetch of older history. It is also the row count the
     * list must exceed before setUpFetchEnable turns up-fetching on.
     */
    public static final int START_FETCH_POSITION = 10;

    /**
     * Passed to setPreLoadNumber, so load-more is requested this many rows before the end of the
     * list.
     */
    public static final int START_LOAD_POSITION = 20;
    /**
     * Character cap handed to the input layout in onCreate.
     */
    public static final int MAX_INPUT_SIZE = 600;
    /**
     * Length limit given to ImUtil.ellipsizeMiddle whenever the title is drawn.
     */
    public static final int MAX_TITLE_LENGTH = 16;
    /**
     * Recording limits in milliseconds. The countdown shows during the final 10 s of the 60 s
     * maximum, and a recording shorter than 1 s is cancelled as too short.
     */
    public static final long RECORD_COUNTDOWN = 10000L;
    public static final long RECORD_TIME_MAX = 60000L;
    public static final long RECORD_TIME_MIN = 1000L;

    @BindView(R.id.iv_im_chat_setting)
    public ImageView mChatSettingIcon;

    @BindView(R.id.tv_dept_name)
    public TextView mTvDeptName;

    @BindView(R.id.tv_has_at)
    public TextView mTvHasAt;

    @BindView(R.id.chat_list)
    public RecyclerView mChatList;

    @BindView(R.id.tv_session_details_name)
    public TextView tvSessionName;

    @BindView(R.id.sun_ek_bar)
    public ImEmoticonsInputLayout mSunEkBar;

    @BindView(R.id.time_record)
    public Chronometer timeDisplay;
    @BindView(R.id.time_record_count)
    public TextView recordCount;

    @BindView(R.id.record_wave)
    public RecordWaveView recordWaveView;

    @BindView(R.id.rl_record_dialog)
    public RelativeLayout recordDialog;

    @BindView(R.id.iv_record_state)
    public ImageView recordDialogImg;

    @BindView(R.id.tv_record_state)
    public TextView recordDialogTxt;

    @BindView(R.id.fm_setting)
    public FrameLayout fmSetting;
    /**
     * Created in onCreate before onNewIntent runs, because initChatRecyclerView hands this same
     * instance to the adapter. onDestroy sets it to null.
     */
    public AudioRecordManager recordManager;
    public RecordWaveCanvas waveCanvas;

    public ImChatAdapter mChatAdapter;

    public List<ImMsgDataViewModel> chatMsgList = new ArrayList<>();


    /**
     * 当前AT的群成员昵称
     */
    public Set<String> nickNameSet = new HashSet<>();
    public Set<ContactsBean> atMemberSet = new HashSet<>();


    /**
     * Basic launch intent. It leaves USER_TYPE unset, so onNewIntent falls back to 1.
     */
    public static Intent newIntent(Context context, long sessionId, String sessionName, String sessionImg, int sessionType, boolean status) {
        Intent intent = new Intent(context, LyChatActivity.class);
        intent.putExtra(SESSION_ID, sessionId);
        intent.putExtra(SESSION_NAME, sessionName);
        intent.putExtra(SESSION_IMG, sessionImg);
        intent.putExtra(SESSION_TYPE, sessionType);
        intent.putExtra(SESSION_STATUS, status);
        return intent;
    }
    /**
     * Builds on the basic intent and adds USER_TYPE.
     */
    public static Intent newIntent(Context context, long sessionId, String sessionName, String sessionImg, int sessionType, boolean status,int user_type) {
        Intent intent = newIntent(context,sessionId,sessionName,sessionImg,sessionType,status);
        intent.putExtra(USER_TYPE, user_type);
        return intent;
    }

    /**
     * Search entry point: it also carries the hit's message id and the keyword. USER_TYPE is not
     * set here, so it defaults to 1.
     */
    public static Intent newIntent(Context context, long sessionId, String sessionName, String sessionImg, int sessionType, boolean status,
                                   boolean isFromSearch, int msgId, String keyword) {
        Intent intent = new Intent(context, LyChatActivity.class);
        intent.putExtra(SESSION_ID, sessionId);
        intent.putExtra(SESSION_NAME, sessionName);
        intent.putExtra(SESSION_IMG, sessionImg);
        intent.putExtra(SESSION_TYPE, sessionType);
        intent.putExtra(SESSION_STATUS, status);
        intent.putExtra(IS_FROM_SEARCH, isFromSearch);
        intent.putExtra(MSG_ID, msgId);
        intent.putExtra(SEARCH_KEYWORD, keyword);
        return intent;
    }

    // 是否是搜索打开消息记录
    public boolean mIsFromSearch;
    /**
     * Search hit message id and keyword, read from the intent and passed on to both the presenter
     * and the adapter.
     */
    public int msgId;
    public String mKeyWord;
    public long mSessionId;

    /**
     * Raw screen position of the last ACTION_DOWN. dispatchTouchEvent keeps it up to date so that
     * showFloatMenu opens the menu where the user pressed.
     */
    public Point point = new Point();
    public String mSessionName;
    public String mSessionImg;
    /**
     * Read from SESSION_STATUS. When it is false and no member count is known, displaySessionTitle
     * renders the name as HTML with a red suffix.
     */
    public boolean mIsOnJob;
    public int mSessionType;
    public ImChatPresenter<ImChatContract.View> mPresenter;
    /**
     * True while the input layout's function panel is open. A touch on the chat list then resets
     * the input layout.
     */
    public boolean isFunPop = false;

    public String userName;
    public String avatar;

    @BindView(R.id.view_animate_share)
    public View mAnimateShareView;

    /**
     * At most one phone-number dialog is kept; a new tap dismisses the one that is showing before
     * creating another.
     */
    public PopDialog mPopDialog ;
    /**
     * Only matters for single chats: 1 shows the settings frame and any other value hides it.
     */
    public int userType;

    //软键盘相关回调接口
    public ImEmoticonsInputLayout.OnSendListener onSendListener = new ImEmoticonsInputLayout.OnSendListener() {
        // Emoji input goes to sendEmoji. Everything else is sent as text, first as an optimistic
        // row and then as a TmpMessage that shares the row's unique key.
        @Override
        public void onSend(final String inputMsg, boolean isEmoji) {
            if (isEmoji) {
                sendEmoji(inputMsg);
            } else {
                Log.d(TAG, "input msg:" + inputMsg);
                final String accountName = AccountUtils.getUserName(LyChatActivity.this);
                final String avatar = AccountUtils.getAccountAvatarByUserId(AccountUtils.getUserId(LyChatActivity.this));
                final String msgUniqueKey = ImUtil.generateUuid();

                //1.当前信息加入UI
                ImMsgDataViewModel imMsgDataViewModel = new ImMsgDataViewModel(inputMsg, accountName, avatar, 10001);
                // The row stays LOADING until onSendTextSuccess, onSendTextFailed or
                // onSendTextTimeout finds it again by msgUniqueKey.
                imMsgDataViewModel.setMsgStatus(ImMsgDataViewModel.Status.LOADING);
                imMsgDataViewModel.setSenderId(AccountUtils.getEhrIMId(LyChatActivity.this));
                imMsgDataViewModel.setUniqueKey(msgUniqueKey);
                imMsgDataViewModel.setCreateTime(System.currentTimeMillis());
                imMsgDataViewModel.setSessionType(mSessionType);

                // Only the last row's time is compared. With an empty list the reference time is
                // 0, so the first message always gets a time-line separator.
                List<ImMsgDataViewModel> currentData = mChatAdapter.getData();
                long lastCreateTime = 0;
                if (!currentData.isEmpty()) {
                    ImMsgDataViewModel lastItem = currentData.get(currentData.size() - 1);
                    lastCreateTime = lastItem.getCreateTime();
                }

                // A time-line row is inserted when the gap to the previous row exceeds 600000 ms
                // (10 minutes). For example, a previous row at 12:00:00 and a send at 12:10:01
                // differ by 601000 ms, so the separator comes first. Because the value is
                // absolute, a later-dated last row also triggers it.
                if (Math.abs(imMsgDataViewModel.getCreateTime() - lastCreateTime) > 600000L) {
                    ImMsgDataViewModel timeLine = new ImMsgDataViewModel();
                    timeLine.setItemType(ImViewModelMsgType.TIME_LINE);
                    timeLine.setCreateTime(imMsgDataViewModel.getCreateTime());
                    timeLine.setMsgContent(new IMTimeUtil().getTimeLineContent(imMsgDataViewModel.getCreateTime()));
                    timeLine.setSessionType(mSessionType);
                    mChatAdapter.addData(timeLine);
                }
                // The separator is added before the message so that it sits directly above the new
                // row.
                mChatAdapter.addData(imMsgDataViewModel);
                scrollToBottom();

                // 2. 构建待发送消息
                TmpMessage message = new TmpMessage();
                message.setMsgCreateTime(System.currentTimeMillis());
                message.setImageUrl(mSessionImg);
                message.setMsgContent(inputMsg);
                // Message type 1 is fixed for this path, whereas the emoji, voice and media paths
                // derive their type with ImViewModelMsgType.convert2ImMsgType.
                message.setMsgType(1);
                message.setSentTimes(0);
                message.setSessionId(mSessionId);
                message.setSessionName(mSessionName);
                message.setSessionType(mSessionType);
                message.setUniqueKey(msgUniqueKey);
                // Mention type: 0 with no mentions, 2 when nickNameSet holds the fixed all-members
                // entry checked below, and 1 otherwise, which adds per-member JSON.
                message.setGroupAtType(0);

                if (nickNameSet != null && nickNameSet.size() > 0) {
                    if (nickNameSet.contains("@所有人 ")) {
                        message.setGroupAtType(2);
                    }else {
                        message.setGroupAtType(1);
                    }
                }

                // AT群成员需在这里处理
                if (message.getGroupAtType() == 1) {
                    // Maps imId to name for each contact in atMemberSet whose "@name " string is
                    // still in nickNameSet, so contacts picked earlier but removed from the text
                    // are dropped. For example, nickNameSet {"@Ann "} with Ann at imId 42 gives
                    // {"42":"Ann"}.
                    JSONObject uidsJson = new JSONObject();
                    for (Iterator it = nickNameSet.iterator(); it.hasNext();) {
                        String s = (String) it.next();
                        for (Iterator iterator = atMemberSet.iterator(); iterator.hasNext();) {
                            ContactsBean atMember = (ContactsBean) iterator.next();
                            if (s.equals("@" + atMember.getName() + " ")){
                                try {
                                    uidsJson.put(String.valueOf(atMember.getImId()), atMember.getName());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    message.setGroupAtMember(uidsJson.toString());
                }

                // 3. 将信息发送服务器
                mPresenter.sendText(message, accountName, avatar);
                //4.重置AT成员
                if (nickNameSet != null) {
                    // After onAtMembersChanged, this field points at the Set object the input
                    // layout passed in, so clearing it empties that shared instance.
                    nickNameSet.clear();
                }

            }

        }
    };

    /**
     * Tracks whether the function panel is open. Opening it also scrolls to the newest row so the
     * raised panel does not cover it.
     */
    public FuncLayout.OnFuncKeyBoardListener mOnFuncKeyBoardListener = new FuncLayout.OnFuncKeyBoardListener() {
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

    public ImEmoticonsInputLayout.OnAtTextListener mAtTextListen = new ImEmoticonsInputLayout.OnAtTextListener() {
        @Override
        public void onAtTextRequested() {
            // Only group chats open the member picker. Its pick comes back through
            // onActivityResult under IM_AT_NICKNAME_CODE.
            if(mSessionType==ImSessionType.TYPE_GROUP_CHAT){
                startActivityForResult(SelectAtGroupMemberActivity.newIntent(LyChatActivity.this,mSessionId),IM_AT_NICKNAME_CODE);
            }
        }
    };

    public ImEmoticonsInputLayout.OnAtSetChanged mAtSetChanged=new ImEmoticonsInputLayout.OnAtSetChanged() {
        @Override
        public void onAtMembersChanged(Set<String> atNicks) {
            // Keeps a reference to the layout's own set rather than copying it.
            nickNameSet=atNicks;
        }
    };

    public ImEmoticonsInputLayout.OnCleanAtInfoListener mAtInfoClean= new ImEmoticonsInputLayout.OnCleanAtInfoListener() {
        @Override
        public void onCleanAtInfo() {
            // The only place atMemberSet is emptied.
            atMemberSet.clear();
        }
    };

    public final int REQUEST_CODE_GALLERY = 1001;
    public final int REQUEST_CODE_CAMERA = 1002;
    /**
     * Request code for the member picker, matched in onActivityResult. IM_GALLERY_EMOJI_ADD_CODE
     * below is matched there for an emoji added from the gallery.
     */
    public final int IM_AT_NICKNAME_CODE =1003;

    public final int IM_GALLERY_EMOJI_ADD_CODE =1004;


    /**
     * Drives the record dialog through three callbacks: hint changed (with start true to begin),
     * cancel warning, and finished. recordStartTime holds the start timestamp until
     * onRecordFinished overwrites it with the elapsed duration.
     */
    public ImEmoticonsInputLayout.OnRecordListener onRecordListener=new ImEmoticonsInputLayout.OnRecordListener() {
        private long recordStartTime = 0;
        // Posted on the dialog to hide it after the too-short warning. A new recording removes any
        // pending instance so the dialog is not hidden in the middle of recording.
        private Runnable hideDialogTask = new Runnable() {
            @Override
            public void run() {
                if (recordDialog != null) {
                    recordDialog.setVisibility(View.GONE);
                }
            }
        };

        @Override
        public void onRecordHintChanged(boolean start) {
            //显示dialog 语音time图标隐藏 Waveform show
            mSunEkBar.updateVoiceHint(getString(R.string.let_go), true);
            recordDialogImg.setVisibility(View.GONE);
            recordDialogTxt.setText(R.string.im_record_send);
            recordDialog.setBackgroundResource(R.drawable.bg_record_hint_gray_round);
            timeDisplay.setVisibility(View.VISIBLE);
            recordWaveView.setVisibility(View.VISIBLE);

            // With start false, only the dialog's recording look is restored and nothing is
            // restarted.
            if(start){
                //开始录制
                recordDialog.removeCallbacks(hideDialogTask);
                recordDialog.setVisibility(View.VISIBLE);
                recordWaveView.setVisibility(View.VISIBLE);
                // Clears samples left over from a previous recording, under the same lock the data
                // listener uses.
                synchronized (buff) {
                    buff.clear();
                }
                recordCount.setVisibility(View.GONE);
                // Setup runs in this order: canvas started, state and data listeners attached,
                // Chronometer started by recordStart, and the start time taken last.
                startRecord();
                waveCanvas.start(recordWaveView);
                recordManager.setOnStateListener(stateListener);
                recordManager.setRecordDataListener(dataListener);
                recordStart();
                recordStartTime = System.currentTimeMillis();
            }


        }

        @Override
        public void onRecordCancelWarning() {
            //显示取消图标
            mSunEkBar.updateVoiceHint(getString(R.string.let_go), true);
            // Hides the timer, countdown and wave, and shows the cancel icon on a red background;
            // onRecordHintChanged puts the recording look back.
            timeDisplay.setVisibility(View.INVISIBLE);
            recordCount.setVisibility(View.GONE);
            recordWaveView.setVisibility(View.GONE);

            recordDialogImg.setVisibility(View.VISIBLE);
            recordDialogImg.setImageResource(R.drawable.ic_record_cancel);
            recordDialogTxt.setText(R.string.im_record_cancel);
            recordDialog.setBackgroundResource(R.drawable.bg_record_hint_red_round);
        }

        @Override
        public void onRecordFinished(boolean cancelled) {
            //发送 或者取消
            recordManager.setRecordDataListener(null);
            timeDisplay.stop();
            waveCanvas.stop();
            synchronized (buff) {
                buff.clear();
            }
            timeDisplay.setOnChronometerTickListener(null);
            recordWaveView.setVisibility(View.GONE);
            // From here on the field holds the duration. For example, a press from t=5000 to
            // t=5800 gives 800, which is below RECORD_TIME_MIN, so the recording is cancelled and
            // the too-short warning shows.
            recordStartTime = System.currentTimeMillis() - recordStartTime;

            // Cancel and too-short both remove the state listener before cancelRecord, so no
            // SUCCESS reaches sendVoice. Only the too-short case keeps the dialog up for another
            // 1000 ms.
            if(cancelled||recordStartTime<RECORD_TIME_MIN){
                if (recordManager != null) {
                    recordManager.setOnStateListener(null);
                    recordManager.cancelRecord();
                }
                if (recordStartTime < RECORD_TIME_MIN) {
                    recordDialogImg.setImageResource(R.drawable.ic_record_warn);
                    recordDialogImg.setVisibility(View.VISIBLE);
                    recordDialogTxt.setText(R.string.im_record_short);
                    recordDialog.setBackgroundResource(R.drawable.bg_record_hint_gray_round);
                    recordDialog.postDelayed(hideDialogTask, 1000);
                }else{
                    recordDialog.setVisibility(View.GONE);
                }
            }else{
                // Otherwise stopRecord is called while stateListener is still attached, and a
                // SUCCESS report there sends the file.
                recordDialog.setVisibility(View.GONE);
                if (recordManager != null) {
                    recordManager.stopRecord();
                }
            }

            mSunEkBar.updateVoiceHint(getString(R.string.press_to_talk), false);
        }
    };

    /**
     * Downsampled 16-bit samples for the wave view, filled by the record data callback and cleared
     * from the main thread.
     */
    public ArrayList<Short> buff = new ArrayList<Short>();
    public AudioRecordManager.RecordDataListener dataListener = new AudioRecordManager.RecordDataListener() {
        @Override
        public void read(byte[] rawData, final int size) {
            // This listener fills buff while the main thread clears it and submits it to the wave
            // canvas. Every access to buff holds its lock.
            synchronized (buff) {
                // Reads little-endian 16-bit samples, keeping one every pointStep * 20 bytes; the
                // bound size - 1 keeps i + 1 inside the read. For example, bytes 0x34 then 0x12
                // give 0x1234, and with pointStep 2 a 1280-byte read adds 32 samples, from offsets
                // 0, 40, ..., 1240.
                for (int i = 0; i < size - 1; i += waveCanvas.pointStep * 20) {
                    short current = (short) (rawData[i + 1] << 8 | (rawData[i] & 0xFF));
                    buff.add(current);
                }


            }
            // Each read schedules one submit of the current samples on the main thread.
            ThreadHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // submitSamples takes buff's lock itself while it trims and copies it.
                    waveCanvas.submitSamples(buff);
                }
            });
        }
    };


    /**
     * Only SUCCESS with a non-null file sends anything, and sendVoice is moved onto the main
     * thread because it adds adapter rows. ERROR only shows a toast.
     */
    public AudioRecordManager.OnState stateListener = new AudioRecordManager.OnState() {
        @Override
        public void onStateChanged(AudioRecordManager.WindState state, AudioRecordEntity file) {
            //录制OK或者错误回调
            switch (state) {
                case ERROR:
                    ToastUtils.showToast("录音出错了");

                    break;
                case SUCCESS:
                    if (file != null) {
                        final AudioRecordEntity record = file;
                        ThreadHelper.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                sendVoice(record);
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public FetchGroupTypePresenter mGroupTypePresenter;
    public int mGroupType;
    public int memberNum;

    /**
     * Proximity sensor, registered in onResume and unregistered in onPause.
     */
    public Sensor mSensor;
    public SensorManager mSensorManager;
    public AudioManager audioManager;
    /**
     * Set by a near reading and cleared by the next far reading, so the normal-mode toast appears
     * only when switching back.
     */
    public boolean isChanged = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters here. Views are bound before listeners go on mSunEkBar, recordManager
        // exists before onNewIntent builds the adapter, and mPresenter, which onNewIntent creates,
        // exists before its keyboard type is read.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_chat1);
        ButterKnife.bind(this);
        // Subscribes onMessageEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        mSunEkBar.setMaxTextLength(MAX_INPUT_SIZE);
        mSunEkBar.addOnFuncKeyBoardListener(mOnFuncKeyBoardListener);
        mSunEkBar.setOnSendListener(onSendListener);
        mSunEkBar.setOnAlbumListener(addPhotoListener);
        mSunEkBar.setOnCameraListener(onCameraListener);
        mSunEkBar.setOnAtTextListener(mAtTextListen);
        mSunEkBar.setOnAtSetChanged(mAtSetChanged);
        mSunEkBar.setOnCleanAtInfoListener(mAtInfoClean);
        mSunEkBar.setOnRecordListener(onRecordListener);
        mSunEkBar.setInterfaceManager(this);
        // 监听听筒，扬声器
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        recordManager = AudioRecordManager.NewInstance()
                .init("voicerecords",RECORD_TIME_MAX);


        // onCreate reuses onNewIntent to read the launch intent, so the first launch and later
        // intents go through the same setup.
        onNewIntent(getIntent());
        userName = AccountUtils.getUserName(this);
        avatar = AccountUtils.getAccountAvatarByUserId(AccountUtils.getUserId(this));

        initWave();
        // 恢复上次退出时的语音输入模式
        if(mPresenter.getKeyboardType()==1)
            mSunEkBar.toggleVoiceMode();
    }

    /**
     * Puts the wave surface on top and makes it translucent, then creates the canvas that the
     * record callbacks start and stop.
     */
    private void initWave(){
        if (recordWaveView != null) {
            recordWaveView.setZOrderOnTop(true);
            recordWaveView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }
        waveCanvas = new RecordWaveCanvas();
        waveCanvas.initPaint();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that the reads below see the new intent rather than the
        // original one.
        setIntent(intent);
        mSessionId = getIntent().getLongExtra(SESSION_ID, -1);
        mSessionName = getIntent().getStringExtra(SESSION_NAME);
        mSessionImg = getIntent().getStringExtra(SESSION_IMG);
        mSessionType = getIntent().getIntExtra(SESSION_TYPE, 1);
        mIsOnJob = getIntent().getBooleanExtra(SESSION_STATUS, true);
        mIsFromSearch = getIntent().getBooleanExtra(IS_FROM_SEARCH, false);
        msgId = getIntent().getIntExtra(MSG_ID, 0);
        mKeyWord = getIntent().getStringExtra(SEARCH_KEYWORD);
        userType = getIntent().getIntExtra(USER_TYPE,1);
        // Must run after the SESSION_TYPE and USER_TYPE reads above, because it depends on both.
        initUserTypeView();
        // The previous presenter is detached before it is replaced with one for the new session.
        if (mPresenter != null) {
            mPresenter.onDetach();
        }

        mPresenter = new ImChatPresenter<>(this, mSessionId, mSessionType, mIsFromSearch, msgId, this,this);
        mPresenter.onAttach(this);
        mPresenter.setInterfaceManager(this);
        if (mSessionType == ImSessionType.TYPE_GROUP_CHAT) {
            mChatSettingIcon.setImageResource(R.drawable.icon_im_group_chat_setting);
        } else {
            mChatSettingIcon.setImageResource(R.drawable.icon_im_chat_setting);
        }
        // With no name, the title waits for initGroupSessionTitle or onModifyGroupName.
        if (!TextUtils.isEmpty(mSessionName)) {
            displaySessionTitle();
        }

        // A new adapter is built for each intent, and then the presenter loads the first page into
        // it.
        initChatRecyclerView();
        mPresenter.loadInitialMessages();
        mSunEkBar.setSessionType(mSessionType);

        // 获取群类型
        mGroupTypePresenter = new FetchGroupTypePresenter();
        mGroupTypePresenter.onAttach(this);
        mGroupTypePresenter.fetchGroupType(mSessionId);
        // 隐藏录音框
        recordDialog.setVisibility(View.GONE);
    }

    /**
     * Only single chats change the settings frame; for any other session type its visibility is
     * left as it was.
     */
    private void initUserTypeView(){
        if (mSessionType == ImSessionType.TYPE_SINGLE_CHAT){
            if(userType == 1){
                fmSetting.setVisibility(View.VISIBLE);
            }else{
                fmSetting.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister call in onPause.
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        mPresenter.getEmoji();
        mPresenter.loadMoreMessages();
        mPresenter.detach();
        // Cancels every notification this app has posted while the chat is in front.
        NotificationManagerCompat.from(this).cancelAll();
    }

    @Override
    public void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(this);
        // Cancels any recording and stops any playback when the screen leaves the foreground.
        if(recordManager != null){
            recordManager.cancelRecord();
            recordManager.stopPlay();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases what onCreate and onNewIntent set up: both presenters, the EventBus
        // subscription, the adapter's download listeners and the recorder.
        mPresenter.onDetach();
        EventBus.getDefault().unregister(this);
        if (mChatAdapter != null) {
            mChatAdapter.clearDownloadListeners();
        }
        if(recordManager != null){
            recordManager.onDestroy();
            recordManager = null;
        }


        if (audioManager != null) {
            audioManager = null;
        }

        mGroupTypePresenter.onDetach();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves 1 for voice mode and 0 otherwise; onCreate reads it back and reopens in voice
        // mode.
        mPresenter.setKeyboardType(mSunEkBar.isVoiceMode()?1:0);
    }

    @OnClick({R.id.fl_im_chat_setting, R.id.iv_im_chat_back})
    public void onClick(View view) {
        int viewId = view.getId();
        // The settings area calls openChatSetting with the current session; the back icon just
        // finishes.
        if (viewId == R.id.fl_im_chat_setting) {
            openChatSetting(mSessionId, mSessionType, mSessionName);
        } else if (viewId == R.id.iv_im_chat_back) {
            finish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Records only the down position and always passes the event on.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            point.x = (int)ev.getRawX();
            point.y = (int)ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Builds a new adapter from the current session fields and recordManager, wires its
     * long-click, phone-number, avatar and paging callbacks, and attaches it to the list.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initChatRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mChatList.setLayoutManager(linearLayoutManager);
        mChatList.setHasFixedSize(true);

        mChatAdapter = new ImChatAdapter(chatMsgList, mPresenter, mSessionId, mSessionType,
                mSessionName, mSessionImg, mIsOnJob, mIsFromSearch, msgId, mKeyWord,userType,recordManager);
        mChatAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A long press on a row asks the presenter for menu items, which come back through
                // showFloatMenu.
                if (mPresenter != null) {
                    mPresenter.showFloatMenu(mChatAdapter.getItem(position));
                }
                return true;
            }
        });
        // 点击手机号时弹出对话框
        mChatAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens a dialog only when the whole content is 11 digits starting with 1. For
                // example, "10000000000" matches, while a 10-digit string or one with a leading +
                // does not.
                String regex = "^[1]\\d{10}$";
                Pattern pattern = Pattern.compile(regex);
                ImMsgDataViewModel imMsgDataViewModel = mChatAdapter.getItem(position);
                boolean popDialog = pattern.matcher(imMsgDataViewModel.getMsgContent()).matches();
                if (popDialog) {
                    // The dialog that is showing is dismissed first, so only one exists at a time.
                    if (mPopDialog != null && mPopDialog.getDialog() != null && mPopDialog.getDialog().isShowing()) {
                        mPopDialog.dismissAllowingStateLoss();
                    }

                    mPopDialog = new PopDialog();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("virtualTel", imMsgDataViewModel.getMsgContent());
                    mPopDialog.setArguments(bundle);

                    // Skips the commit once the activity is finishing; commitAllowingStateLoss
                    // lets the commit go through even after state has been saved.
                    if (!isFinishing()) {
                        getFragmentManager().beginTransaction()
                                .add(mPopDialog, "").commitAllowingStateLoss();
                    }
                }
            }
        });
        mChatList.setAdapter(mChatAdapter);

        mChatList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the list closes the function panel, but only while it is open.
                if (isFunPop) {
                    mSunEkBar.reset();
                }
                // Returns false so the list still receives the touch and can scroll.
                return false;
            }
        });

        // Up-fetch starts disabled and is switched on later by setUpFetchEnable or
        // onLoadMsgRecord. Each up-fetch sets fetching until onPullMsgRecord or onNoMoreMsg clears
        // it.
        mChatAdapter.setStartUpFetchPosition(START_FETCH_POSITION);
        mChatAdapter.setUpFetchEnable(false);
        mChatAdapter.setUpFetchListener(new BaseQuickAdapter.UpFetchListener() {
            @Override
            public void onUpFetch() {
                mChatAdapter.setUpFetching(true);
                mPresenter.loadOlderMessages();

            }
        });

        mChatAdapter.setPreLoadNumber(START_LOAD_POSITION);
        // Bottom load-more is wired here only for chats opened from search. processLoadMore
        // installs the same kind of listener after the @ tip is tapped.
        if (mIsFromSearch) {
            mChatAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    mPresenter.clearUnread();
                }
            }, mChatList);
        }

        mChatAdapter.setAvatarLongClickListener(new ImChatAdapter.OnAvataLongClickListen() {

            @Override
            public void onAvatarLongClick(ImMsgDataViewModel model) {
                // Long-pressing an avatar mentions that sender, with the "@" written into the
                // input.
                ContactsBean contactsBean = new ContactsBean();
                contactsBean.setName(model.getName());
                contactsBean.setImId(model.getSenderId());
                setAtInfo(contactsBean,true);
            }
        });
    }

    @Override
    public void gotoChatSetting() {

    }

    @Override
    public void showFloatMenu(List<FloatMenuItem> items) {
        // A null or empty list shows no menu.
        if (items == null || items.isEmpty()) {
            return;
        }


        FloatMenu floatMenu = new FloatMenu(this);
        // The menu is 100 dp wide and opens at the last touch-down point.
        floatMenu.items(items, (int) Utils.dp2px(100));
        floatMenu.show(point);
        floatMenu.setOnItemClickListener(new FloatMenu.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Finds the clicked entry by position in the same list and runs its action.
                FloatMenuItem floatMenuItem = items.get(position);
                if (floatMenuItem != null) {
                    floatMenuItem.onClick();
                }
            }
        });
    }

    /**
     * Sends an emoji as an image message. The shown row keeps the original URI, while the payload
     * carries the resolved URL and a size.
     */
    private void sendEmoji(String emojiUri) {
        final long msgSendTime = System.currentTimeMillis();
        final String msgUniqueKey = ImUtil.generateUuid();
        String finalEmojiUrl = emojiUri;
        if (emojiUri.startsWith("drawable://")) {
            String emojiKey = ImageBase.Scheme.DRAWABLE.crop(emojiUri);
            finalEmojiUrl = DefSunEmoticons.melsanorEmojiHashMap.get(emojiKey);
        }
        final String finalMsgUrl = finalEmojiUrl;

        //1.当前信息加入UI
        ImMsgDataViewModel imMsgDataViewModel = new ImMsgDataViewModel(emojiUri,
                userName, avatar, 10003);
        imMsgDataViewModel.setMsgStatus(ImMsgDataViewModel.Status.LOADING);
        imMsgDataViewModel.setSenderId(AccountUtils.getEhrIMId(this));
        imMsgDataViewModel.setUniqueKey(msgUniqueKey);
        imMsgDataViewModel.setCreateTime(msgSendTime);
        imMsgDataViewModel.setSessionType(mSessionType);

        // Same 10-minute separator rule as the text path.
        List<ImMsgDataViewModel> currentData = mChatAdapter.getData();
        long lastCreateTime = 0;
        if (!currentData.isEmpty()) {
            ImMsgDataViewModel lastItem = currentData.get(currentData.size() - 1);
            lastCreateTime = lastItem.getCreateTime();
        }

        if (Math.abs(imMsgDataViewModel.getCreateTime() - lastCreateTime) > 600000L) {
            ImMsgDataViewModel timeLine = new ImMsgDataViewModel();
            timeLine.setItemType(ImViewModelMsgType.TIME_LINE);
            timeLine.setCreateTime(imMsgDataViewModel.getCreateTime());
            timeLine.setMsgContent(new IMTimeUtil().getTimeLineContent(imMsgDataViewModel.getCreateTime()));
            timeLine.setSessionType(mSessionType);
            mChatAdapter.addData(timeLine);
        }
        mChatAdapter.addData(imMsgDataViewModel);

        // 2. 构建待发送消息，本地表情格式为 url--宽--高
        FileUploadResponse.FileUploadResult.ZipImageBean imgMsgBean = new FileUploadResponse.FileUploadResult.ZipImageBean();
        FileUploadResponse.FileUploadResult imgUploadResult = new FileUploadResponse.FileUploadResult();
        // For example, "a--200--150" gives URL "a" at 200 x 150. Any other number of parts sends
        // the whole string at 120 x 120.
        String[] items = finalMsgUrl.split("--");
        if (items.length == 3) {
            String emojiUrl = items[0];
            imgUploadResult.setOriginalFileUrl(emojiUrl);
            imgMsgBean.setImageUrl(emojiUrl);
            imgMsgBean.setImageWidth(Integer.valueOf(items[1]));
            imgMsgBean.setImageHeight(Integer.valueOf(items[2]));
        }else {
            imgUploadResult.setOriginalFileUrl(finalMsgUrl);
            imgMsgBean.setImageUrl(finalMsgUrl);
            imgMsgBean.setImageWidth(120);
            imgMsgBean.setImageHeight(120);
        }
        imgUploadResult.setZipImage(imgMsgBean);

        TmpMessage pendingMessage = new TmpMessage();
        pendingMessage.setMsgCreateTime(msgSendTime);
        pendingMessage.setImageUrl(mSessionImg);
        // The pending content is the upload result serialized with Gson, and it goes out through
        // sendText like a text message.
        pendingMessage.setMsgContent(new Gson().toJson(imgUploadResult));
        pendingMessage.setMsgType(ImViewModelMsgType.convert2ImMsgType(10003));
        pendingMessage.setSentTimes(0);
        pendingMessage.setSessionId(mSessionId);
        pendingMessage.setSessionName(mSessionName);
        pendingMessage.setSessionType(mSessionType);
        pendingMessage.setUniqueKey(msgUniqueKey);

        // 3. 将信息发送服务器
        mPresenter.sendText(pendingMessage, userName, avatar);
    }




      /**
       * Runs when the 60 s limit is reached: clears the samples, stops the wave and timer, hides
       * the wave and dialog, and resets the voice hint.
       */
      private void hideRecordDialog(){
          if (buff != null) {
              synchronized (buff) {
                  buff.clear();
              }
          }
          waveCanvas.stop();
          timeDisplay.stop();
          recordWaveView.setVisibility(View.GONE);
          timeDisplay.setOnChronometerTickListener(null);
          recordDialog.setVisibility(View.GONE);
          mSunEkBar.updateVoiceHint(getString(R.string.press_to_talk), false);
    }

    private void recordStart() {
        // The base is set to now, so each tick measures the recording's length from this point.
        timeDisplay.setBase(SystemClock.elapsedRealtime());
        timeDisplay.setFormat("%S");
        timeDisplay.start();
        // 每次计时刷新倒计时，超过最长录音时间时隐藏录音框
        timeDisplay.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Elapsed milliseconds since the start. For example, 60000 at the sixtieth second
                // reaches RECORD_TIME_MAX and hides the dialog.
                long curLateTime = SystemClock.elapsedRealtime() - chronometer.getBase();
                showCountdown(curLateTime);
                if (curLateTime >= RECORD_TIME_MAX) {
                    hideRecordDialog();
                }
            }
        });
    }

    /**
     * During the last RECORD_COUNTDOWN ms the wave is replaced by a seconds counter that rounds
     * up. For example, 50500 ms elapsed leaves 9500, shown as 9 + 1 = 10, and 59999 leaves 1,
     * shown as 1.
     */
    private void showCountdown(long curLateTime) {
        long leftTime = RECORD_TIME_MAX - curLateTime;
        if (leftTime <= RECORD_COUNTDOWN) {
            // 显示倒计时
            if (buff != null) {
                synchronized (buff) {
                    buff.clear();
                }
            }
            waveCanvas.stop();
            recordWaveView.setVisibility(View.GONE);
            recordCount.setText("" + (leftTime / 1000 + 1));
            if (recordDialogImg.getVisibility() == View.VISIBLE) {
                // 如果现在显示的是想要取消
                recordCount.setVisibility(View.GONE);
            } else {
                recordCount.setVisibility(View.VISIBLE);
            }
        } else {
            // Before the countdown window the counter stays hidden.
            recordCount.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps the recorded file name and duration in an upload result. The same JSON becomes both
     * the row content and the pending message content, and the presenter sends it as a file
     * message.
     */
    private void sendVoice(AudioRecordEntity file) {
        final String msgUniqueKey = ImUtil.generateUuid();
        FileUploadResponse.FileUploadResult uploadResult = new FileUploadResponse.FileUploadResult();
        uploadResult.setFileName(file.getRecordFileName());
        uploadResult.setDuration(file.getRecordTime());

        //1.当前信息加入UI
        final long currentTimeMillis = System.currentTimeMillis();
        ImMsgDataViewModel imMsgDataViewModel = new ImMsgDataViewModel(JsonParser.toJson(uploadResult),
                userName, avatar, 10002);
        imMsgDataViewModel.setMsgStatus(ImMsgDataViewModel.Status.LOADING);
        imMsgDataViewModel.setSenderId(AccountUtils.getEhrIMId(this));
        imMsgDataViewModel.setUniqueKey(msgUniqueKey);
        imMsgDataViewModel.setCreateTime(currentTimeMillis);
        imMsgDataViewModel.setSessionType(mSessionType);

        // Same 10-minute separator rule as the text path.
        List<ImMsgDataViewModel> currentData = mChatAdapter.getData();
        long lastCreateTime = 0;
        if (!currentData.isEmpty()) {
            ImMsgDataViewModel lastItem = currentData.get(currentData.size() - 1);
            lastCreateTime = lastItem.getCreateTime();
        }

        if (Math.abs(imMsgDataViewModel.getCreateTime() - lastCreateTime) > 600000L) {
            ImMsgDataViewModel timeLine = new ImMsgDataViewModel();
            timeLine.setItemType(ImViewModelMsgType.TIME_LINE);
            timeLine.setCreateTime(imMsgDataViewModel.getCreateTime());
            timeLine.setMsgContent(new IMTimeUtil().getTimeLineContent(imMsgDataViewModel.getCreateTime()));
            timeLine.setSessionType(mSessionType);
            mChatAdapter.addData(timeLine);
        }
        mChatAdapter.addData(imMsgDataViewModel);

        // 2. 构建待发送消息
        TmpMessage pendingMessage = new TmpMessage();
        pendingMessage.setMsgCreateTime(currentTimeMillis);
        pendingMessage.setImageUrl(mSessionImg);
        pendingMessage.setMsgContent(JsonParser.toJson(uploadResult));
        pendingMessage.setMsgType(ImViewModelMsgType.convert2ImMsgType(10002));
        pendingMessage.setSentTimes(0);
        pendingMessage.setSessionId(mSessionId);
        pendingMessage.setSessionName(mSessionName);
        pendingMessage.setSessionType(mSessionType);
        pendingMessage.setUniqueKey(msgUniqueKey);

        // 3. 将信息发送服务器
        mPresenter.sendFileMessage(uploadResult, pendingMessage, userName, avatar, true);
    }

    public void openChatSetting(long sessionId, int sessionType, String sessionName) {

    }

    @Override
    public void openDefEmojiActivity() {

    }

    @Override
    public void updateEmoji(String emojiUri) {

    }

    @Override
    public void getEmoji() {

    }

    @Override
    public void editAndsyncemoji(List<Emoji> emojis, int position) {

    }

    @Override
    public void fetchDeptName(long sessionId) {

    }

    @Override
    public void showImageItems(List<ImageItem> images, int position, View view, List<ImMsgDataViewModel> chatMsgList) {

    }


    public void startRecord() {

    }

    @Override
    public void gotoAlbum() {

    }


    @Override
    public void gotoCamera(){

    }



    @Override
    public void scrollToBottom() {


        ThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // A chat opened from search shows the rows around the hit. The first
                // scroll-to-bottom while the list is idle reloads normal history, which then
                // replaces those rows, instead of scrolling. The flag is cleared, so this happens
                // only once.
                if (mIsFromSearch && mChatList.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    mIsFromSearch = false;
                    mChatAdapter.setEnableLoadMore(false);
                    mPresenter.reloadMessages();
                } else {
                    // Jumps to the last adapter row without animating.
                    mChatList.scrollToPosition(mChatAdapter.getItemCount() - 1);
                }
            }
        });
    }

    @Override
    public void onSendTextSuccess(String uniqueKey, int msgId, int sessionId, TmpMessage message) {
        // Finds the LOADING row by uniqueKey, marks it LOADED with the message content, and stores
        // the server msgId on it only when a row is returned.
        ImMsgDataViewModel dataViewModel =
                mChatAdapter.updateMessageStatus(uniqueKey, sessionId, ImMsgDataViewModel.Status.LOADED, message.getMsgContent());
        if (dataViewModel != null) {
            dataViewModel.setMsgId(msgId);
        }
    }

    @Override
    public void onSendTextFailed(String uniqueKey) {
        // Failure and timeout pass session 0 and no content, unlike the success path.
        mChatAdapter.updateMessageStatus(uniqueKey, 0, ImMsgDataViewModel.Status.FAILED, null);
    }

    @Override
    public void onSendTextTimeout(String uniqueKey) {
        mChatAdapter.updateMessageStatus(uniqueKey, 0, ImMsgDataViewModel.Status.TIMEOUT, null);
    }

    @Override
    public void onUploadImageFailed(String uniqueKey) {
        mChatAdapter.updateMessageStatus(uniqueKey, 0, ImMsgDataViewModel.Status.FAILED, null);
        // 将消息标记为发送失败状态
    }

    @Override
    public void onUploadImageProgress(String uniqueKey, int progress) {
        // Progress is forwarded to the adapter keyed by the same unique key as status updates.
        mChatAdapter.updateUploadProgress(uniqueKey, progress);
    }




    @Override
    public boolean renderMsgRevoked(int msgId, String account) {
        return mChatAdapter.markRevoked(msgId, account);
    }

    @Override
    public void syncEmojiSucess(Emoji emojiDb) {
        // Adds the synced emoji to ParseDataUtils, drops the first entry of defEmojiList, reloads
        // the panel from that list, and shows a toast on the main thread.
        ParseDataUtils.addEmoji(emojiDb.getEmojiUrl(),emojiDb.getEmojiWidth(),emojiDb.getEmojiHeight());
        ParseDataUtils.defEmojiList.remove(0);
        mSunEkBar.loadDefEmojis(ParseDataUtils.defEmojiList);
        ThreadHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast("已添加");
            }
        });

    }

    @Override
    public void getEmojisSuccess(List<Emoji> emojisList) {

        // A null or empty result still reloads the panel, this time with an empty list.
        ArrayList<DefEmojiEntity> defEmojiEntities = new ArrayList<>();
        if(emojisList !=null&&emojisList.size()>0){
            for(Emoji emoji:emojisList){
                DefEmojiEntity entity = new DefEmojiEntity();
                entity.setIconUri(emoji.getEmojiUrl());
                entity.setEmojiWidth(emoji.getEmojiWidth());
                entity.setEmojiHeigh(emoji.getEmojiHeight());
                defEmojiEntities.add(entity);
            }
        }

        mSunEkBar.loadDefEmojis(defEmojiEntities);
    }


    @Override
    public void onPullMsgRecordFailed() {
        // If a bottom load-more is in progress it is ended; otherwise the failure shows a
        // no-network toast.
        if (mChatAdapter.isLoading()) {
            mChatAdapter.loadMoreEnd(true);
        } else {
            ToastUtils.showToastRes(R.string.im_no_network_tips);
        }
    }

    @Override
    public void onNoMoreMsg() {
        // Ends the up-fetch state without adding rows.
        mChatAdapter.setUpFetching(false);
    }

    @Override
    public void onPullMsgRecord(final List<ImMsgDataViewModel> messages, final boolean replace) {
        // Posted to the list so the adapter is changed on the UI thread.
        mChatList.post(new Runnable() {
            @Override
            public void run() {
                // With replace, the whole list is swapped and scrolled to the newest row unless
                // the screen came from search; otherwise the older page is prepended at position
                // 0. In both cases fetching ends, and up-fetch is enabled once there are more than
                // START_FETCH_POSITION rows.
                if (replace) {
                    mChatAdapter.replaceData(messages);
                    if (!mIsFromSearch) {
                        scrollToBottom();
                    }

                } else {
                    mChatAdapter.addData(0, messages);
                }
                mChatAdapter.setUpFetching(false);

                setUpFetchEnable();
            }
        });

    }

    @Override
    public void onLoadMsgRecord(final List<ImMsgDataViewModel> messages, final int pageSize) {

        mChatList.post(new Runnable() {
            @Override
            public void run() {
                // Newer messages are appended. A page that is not newer than the list replaces it
                // and scrolls to the top.
                if (isAppendToRecyclerView(messages)) {
                    mChatAdapter.addData(messages);
                } else {
                    mChatAdapter.setNewData(messages);
                    mChatList.scrollToPosition(0);
                }

                // A short page ends paging. For example, pageSize 20 with 12 messages calls
                // loadMoreEnd, while 20 messages leaves room for another load.
                if (messages.size() < pageSize) {
                    mChatAdapter.loadMoreEnd(true);
                } else {
                    mChatAdapter.loadMoreComplete();
                }
                // Up-fetch is switched on after a load unless a fetch is already running or it is
                // already on.
                if (!mChatAdapter.isUpFetching() && !mChatAdapter.isUpFetchEnable()) {
                    mChatAdapter.setUpFetchEnable(true);
                }
            }
        });

    }

    /**
     * Compares the first positive msgId in the query with the last positive msgId in the adapter,
     * and appends only if the query's is larger. For example, a query starting at 105 after an
     * adapter ending at 100 appends, and one starting at 90 does not. If either side has no
     * positive id, it appends.
     */
    private boolean isAppendToRecyclerView(List<ImMsgDataViewModel> queryResult) {
        int firstItemMsgIdInQueryResult = -1;
        for (ImMsgDataViewModel item : queryResult) {
            firstItemMsgIdInQueryResult = item.getMsgId();
            if (firstItemMsgIdInQueryResult > 0) {
                break;
            }
        }
        // Find the latest msgId in chat list rows
        int latestMsgIdInAdapter = -1;
        List<ImMsgDataViewModel> messages = mChatAdapter.getData();
        // Scanning backward skips rows whose msgId is not positive.
        for (int i = messages.size() - 1; i >= 0; i--) {
            ImMsgDataViewModel data = messages.get(i);
            int msgId = data.getMsgId();
            if (msgId > 0) {
                latestMsgIdInAdapter = msgId;
                break;
            }
        }
        if (firstItemMsgIdInQueryResult > 0 && latestMsgIdInAdapter > 0) {
            return firstItemMsgIdInQueryResult > latestMsgIdInAdapter;
        }
        return true;
    }

    @Override
    public void onLoadMsgComplete() {
        mChatAdapter.loadMoreEnd(true);
    }

    /**
     * Installs the scroll listener that hides the @ tip, then decides whether to show it. If no
     * row has been laid out yet, the decision waits for the list's next layout, and that layout
     * listener removes itself so it runs only once.
     */
    @MainThread
    @Override
    public void onCheckedUnReadAtMsg(final int atMsgId, final boolean isCheckLayout) {

        handleHasAtViewHideLogic(atMsgId);

        LinearLayoutManager layoutManager = ((LinearLayoutManager) mChatList.getLayoutManager());

        if (layoutManager.findFirstVisibleItemPosition() < 0) {
            mChatList.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    mChatList.removeOnLayoutChangeListener(this);
                    handleHasAtViewShowLogic(atMsgId, isCheckLayout);
                }
            });
        } else {
            handleHasAtViewShowLogic(atMsgId, isCheckLayout);

        }
    }

    @Override
    public void onDeptNameFetched(String responseData) {
        // Shows the fetched text in the department line; onDeptNameFailed hides that line.
        mTvDeptName.setText(responseData);
        mTvDeptName.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDeptNameFailed() {
        mTvDeptName.setVisibility(View.GONE);
    }

    // 显示逻辑
    private void handleHasAtViewShowLogic(final int atMsgId, boolean isCheckLayout) {


        // With isCheckLayout, the tip is shown only if the @ message is not among the rows from
        // the first completely visible one to the last visible one. If no row is completely
        // visible, the scan is skipped and the tip is shown. Without isCheckLayout, the tip is
        // shown directly.
        if (isCheckLayout) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mChatList.getLayoutManager();
            int first = layoutManager.findFirstCompletelyVisibleItemPosition();
            int last = layoutManager.findLastVisibleItemPosition();

            if (first > -1) {
                boolean hasFind = false;
                for (int i = first; i < last + 1; i++) {
                    ImMsgDataViewModel item = mChatAdapter.getItem(i);
                    if (item != null && item.getMsgId() == atMsgId) {
                        hasFind = true;
                        break;
                    }
                }

                if (hasFind) {
                    //当前页面已显示@信息，无需显示MSG_TIPS
                    return;
                }
            }

            //根据UI判断,没有找到atMsgId
            mTvHasAt.setVisibility(View.VISIBLE);
            // Tapping the tip hides it, moves the presenter's cursor to the @ message, installs
            // the load-more listener, and clears the unread state and the unread count for that
            // message.
            mTvHasAt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTvHasAt.setVisibility(View.GONE);
                    mPresenter.setCursor(atMsgId);
                    processLoadMore();
                    mPresenter.clearUnread();
                    mPresenter.clearUnReadNum(atMsgId);
                }
            });
        } else {
            mTvHasAt.setVisibility(View.VISIBLE);
            mTvHasAt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTvHasAt.setVisibility(View.GONE);
                    mPresenter.setCursor(atMsgId);
                    processLoadMore();
                    mPresenter.clearUnread();
                    mPresenter.clearUnReadNum(atMsgId);
                }
            });

        }

    }

    /**
     * Sets the adapter's load-more listener so that reaching the bottom clears unread state. It
     * replaces any listener set before.
     */
    private void processLoadMore() {
        mChatAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.clearUnread();
            }
        }, mChatList);
    }

    /**
     * Kept so that each handleHasAtViewHideLogic call can remove the previous listener before
     * adding its own, leaving only one active.
     */
    private RecyclerView.OnScrollListener mAtScrollListener;

    // 隐藏逻辑
    private void handleHasAtViewHideLogic(final int atMsgId) {
        // Replaces the previous scroll listener on every call. Each time scrolling stops, it hides the tip if
        // the @ message is visible. It also hides the tip if the last positive msgId in the
        // visible range is below atMsgId.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) mChatList.getLayoutManager();

        if (mAtScrollListener != null) {
            mChatList.removeOnScrollListener(mAtScrollListener);
        }
        mAtScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                    // Both calls include partly visible rows. For example, visible ids 50 to 60
                    // with atMsgId 70 leave pivotMsgId at 60, which is below 70, so the tip hides.
                    // With no positive id in view, pivotMsgId stays 0.
                    int firstCompletelyVisiblePos = layoutManager.findFirstVisibleItemPosition();
                    int lastCompletelyVisiblePos = layoutManager.findLastVisibleItemPosition();

                    boolean hasFind = false;
                    int pivotMsgId = 0;

                    // No rows laid out yet, so there is nothing to check.
                    if (firstCompletelyVisiblePos == -1) return;

                    for (int i = firstCompletelyVisiblePos; i < lastCompletelyVisiblePos + 1; i++) {
                        ImMsgDataViewModel item = mChatAdapter.getItem(i);
                        if (item != null && item.getMsgId() > 0) {
                            pivotMsgId = item.getMsgId();
                        }
                        if (item != null && item.getMsgId() == atMsgId) {
                            hasFind = true;
                            break;
                        }
                    }

                    if (hasFind) {
                        //当前页面已显示@信息，无需显示MSG_TIPS
                        mTvHasAt.setVisibility(View.GONE);
                        return;
                    }

                    if (pivotMsgId < atMsgId) {
                        mTvHasAt.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };
        mChatList.addOnScrollListener(mAtScrollListener);
    }

    @Override
    public void onReceivedMsg(ImMsgDataViewModel msg) {
        mChatList.post(new Runnable() {
            @Override
            public void run() {
                // Checked before adding, because the new row would push the list off the bottom.
                // Only a user already at the bottom follows new messages.
                boolean isScrolledToBottom = ImUtil.isScrolledToBottom(mChatList);
                mChatAdapter.addData(msg);
                if (isScrolledToBottom) {
                    // Clears the search flag so that scrollToBottom scrolls instead of reloading
                    // history.
                    mIsFromSearch = false;
                    scrollToBottom();
                }
            }
        });

    }

    @Override
    public void updateMsgToRead(final int msgId, final boolean newStatus) {
        // Both read-state updates are posted to the list so the adapter changes on the UI thread.
        mChatList.post(new Runnable() {
            @Override
            public void run() {
                mChatAdapter.markRead(msgId, newStatus);
            }
        });
    }

    @Override
    public void updateMsgToRead(final int msgId, final int msgType, final int alreadyViewedPeers, final boolean newStatus) {
        mChatList.post(new Runnable() {
            @Override
            public void run() {
                mChatAdapter.decrementUnreadPeers(msgId, msgType, alreadyViewedPeers, newStatus);
            }
        });

    }

    @Override
    public void initGroupSessionTitle(String groupName, int groupMemberNum) {
        // The group title callbacks update the stored name or member count and redraw the title.
        this.mSessionName = groupName;
        this.memberNum = groupMemberNum;

        displaySessionTitle();
    }

    @Override
    public void onModifyGroupName(String groupName) {
        this.mSessionName = groupName;
        displaySessionTitle();
    }

    @Override
    public void updateGroupMemberNum(int groupMemberNum) {
        this.memberNum = groupMemberNum;
        displaySessionTitle();
    }

    @Override
    public void gotoUserProfile(long userId) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // A null event is ignored. Only type 12 is handled: it passes the event's value to
        // gotoUserProfile, and other types do nothing.
        if (messageEvent == null)
            return;
        switch (messageEvent.type) {
            case 12:
                gotoUserProfile(messageEvent.value);
                break;

            default:
                break;
        }
    }

    @Override
    public void goToUserProfile(int userId) {

    }

    /**
     * A positive member count takes priority. For example, name "Team" with 12 members is passed
     * as "Team(12)" to ImUtil.ellipsizeMiddle with limit 16. With no count, an on-job session
     * shows the ellipsized name; otherwise the name plus a red suffix goes through Html.fromHtml
     * without ellipsizing.
     */
    private void displaySessionTitle() {
        if (memberNum > 0) {
            //显示人数
            String memberStr = "(" + memberNum + ")";
            tvSessionName.setText(ImUtil.ellipsizeMiddle(mSessionName + memberStr, MAX_TITLE_LENGTH));

        } else {
            if (mIsOnJob) {
                //在职
                tvSessionName.setText(ImUtil.ellipsizeMiddle(mSessionName, MAX_TITLE_LENGTH));

            } else {
                //不在职，html文本
                tvSessionName.setText(Html.fromHtml(mSessionName + "<font color='#ff0000'> (已离职)</font>"));
            }
        }
    }

    private void setUpFetchEnable() {
        // Enables up-fetch only while it is off and the list holds more than START_FETCH_POSITION
        // rows, that is 11 or more.
        if (!mChatAdapter.isUpFetchEnable() && mChatAdapter.getItemCount() > START_FETCH_POSITION) {
            mChatAdapter.setUpFetchEnable(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // These are two separate request-code checks, and a null data intent skips both. The
        // picker returns a ContactsBean under "data", which is inserted without a leading @.
        if (requestCode == IM_AT_NICKNAME_CODE&&data!=null) {
            setAtInfo((ContactsBean) data.getParcelableExtra("data"),false);
        }if(requestCode == IM_GALLERY_EMOJI_ADD_CODE&&data!=null) {
            // An added emoji arrives as a URI, width and height, with 0 when a size extra is
            // missing. It is synced as a one-item list, and syncEmojiSucess handles the result.
            String emojiUri=data.getStringExtra("emojiUri");
            int width=data.getIntExtra("width",0);
            int height= data.getIntExtra("height",0);
            //将回传的表情同步
            List<Emoji> emojis=new ArrayList<>();
            Emoji emoji= new Emoji();
            emoji.setEmojiUrl(emojiUri);
            emoji.setEmojiWidth(width);
            emoji.setEmojiHeight(height);
            emojis.add(emoji);
            mPresenter.syncEmoji(emojis);

        }
    }

    @Override
    public void uploadImg(TmpMessage pendingMessage, File file, byte[] imgBytes) {

    }

    public void sendImg(TmpMessage pendingMessage, String emojiUrl) {
        // Hands the pending message and URL to the ImMsgSender instance for this context.
        ImMsgSender.getInstance(this).sendTextMessage(pendingMessage, emojiUrl);

    }

    public void handleAddImage(List<PhotoInfo> photoInfoList) {
        // Returns early when there is no presenter. Each picked item gets a LOADING row and a
        // pending message that share a unique key, with view type 10004 for videos and 10003
        // otherwise and the path as content. This path adds no time-line rows.
        if (mPresenter == null) {
            return;
        }
        final int size = photoInfoList.size();
        List<TmpMessage> tmpMessages = new ArrayList<>(size);
        long msgCreateTime = System.currentTimeMillis();
        for (int i = 0; i < size; i++) {
            // Adds the loop index to a running time, so the times are t, t+1, t+3, t+6 and so on,
            // strictly increasing within the batch.
            msgCreateTime += i;
            PhotoInfo photoInfo = photoInfoList.get(i);
            String msgUniqueKey = ImUtil.generateUuid();
            int viewType = photoInfo.isVideo()?10004:10003;
            ImMsgDataViewModel imMsgDataViewModel = new ImMsgDataViewModel(photoInfo.getPhotoPath(), userName, avatar, viewType);
            imMsgDataViewModel.setMsgStatus(ImMsgDataViewModel.Status.LOADING);
            imMsgDataViewModel.setSenderId(AccountUtils.getEhrIMId(this));
            imMsgDataViewModel.setUniqueKey(msgUniqueKey);
            imMsgDataViewModel.setCreateTime(msgCreateTime);
            imMsgDataViewModel.setSessionType(mSessionType);
            mChatAdapter.addData(imMsgDataViewModel);
            TmpMessage pendingMessage = new TmpMessage();
            pendingMessage.setMsgCreateTime(msgCreateTime);
            pendingMessage.setImageUrl(mSessionImg);
            pendingMessage.setMsgContent(photoInfo.getPhotoPath());
            pendingMessage.setMsgType(ImViewModelMsgType.convert2ImMsgType(viewType));
            pendingMessage.setSentTimes(0);
            pendingMessage.setSessionId(mSessionId);
            pendingMessage.setSessionName(mSessionName);
            pendingMessage.setSessionType(mSessionType);
            pendingMessage.setUniqueKey(msgUniqueKey);
            tmpMessages.add(pendingMessage);
        }

        // The scroll is posted first, and the sends run 100 ms later on the main thread, after the
        // rows are in place. An empty list returns before any send is scheduled.
        ThreadHelper.postToMainThread(new Runnable() {
            @Override
            public void run() {
                scrollToBottom();
            }
        });

        if (tmpMessages.isEmpty()) {
            return;
        }
        // 延迟发送
        ThreadHelper.postToMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                for (TmpMessage tmpMessage : tmpMessages) {
                    mPresenter.sendMessage(tmpMessage, userName, avatar, false);
                }
            }
        }, 100L);
    }



    /**
     * The input layout's album and camera buttons route to gotoAlbum and gotoCamera.
     */
    public ImEmoticonsInputLayout.OnAlbumListener addPhotoListener= new ImEmoticonsInputLayout.OnAlbumListener() {

        @Override
        public void onAlbumRequested() {
            gotoAlbum();
        }
    };
    public ImEmoticonsInputLayout.OnCameraListener onCameraListener= new ImEmoticonsInputLayout.OnCameraListener() {

        @Override
        public void onCameraRequested() {
            gotoCamera();
        }
    };




    @Override
    public void uploadVoice(int fileType, TmpMessage pendingMessage, File file) {

    }

    public void sendVoice(String json) {
        // Passes the JSON string to the ImMsgSender instance's sendPendingText.
        ImMsgSender.getInstance(this).sendPendingText(json);

    }

    private void setAtInfo(ContactsBean contactsBean,boolean atimm){
        nickNameSet.add( "@" + contactsBean.getName() + " ");
        atMemberSet.add( contactsBean);
        if(atimm){
            mSunEkBar.setText( "@" + contactsBean.getName() + " ");
        }else{
            mSunEkBar.setText( contactsBean.getName() + " ");
        }
        mSunEkBar.moveCursorToEnd();
        mSunEkBar.setAtMembers(nickNameSet);

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // 显示输入法
        imm.showSoftInput(mSunEkBar.getEtChat(), 0);

    }

    @Override
    public void updateViewByGroupType(int groupType) {
        // Stores the fetched group type and redraws the title icon.
        this.mGroupType = groupType;
        updateGroupView();
    }

    private void updateGroupView() {

        // Type 0 clears the title's end drawable; any other value shows the department icon at the
        // end.
        if (mGroupType == 0) {
            tvSessionName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        } else {

            tvSessionName.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, ResourcesCompat.getDrawable(getResources(), R.drawable.ic_group_department, null), null);
        }


    }

    @Override
    public void getGroupTypeError() {
        // On error the current mGroupType is applied, which is 0 unless an earlier fetch
        // succeeded.
        updateGroupView();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // A reading equal to the sensor's maximum range counts as far, so playback goes to the
        // speaker in normal mode. Any other reading routes audio to the earpiece, using
        // MODE_IN_COMMUNICATION from API 11 on and MODE_IN_CALL before that.
        if (event.values[0] == mSensor.getMaximumRange()) {
            if (isChanged) {
                isChanged = false;
                if (recordManager.isPlaying()) {
                    ToastUtils.showToastRes(R.string.normal_mode);
                }
            }

            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);

        } else {
            // Set on every near reading, so the earpiece toast shows on each near reading while
            // audio is playing.
            isChanged = true;
            if (recordManager.isPlaying()) {
                ToastUtils.showToastRes(R.string.earphone_mode);
            }
            audioManager.setSpeakerphoneOn(false);
            if (Build.VERSION.SDK_INT >= 11) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            } else {
                audioManager.setMode(AudioManager.MODE_IN_CALL);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
