/*
 * Shows the account settings screen: notification switches, a Wi-Fi traffic switch, cache size and
 * clearing, update and about entries, logout and a reminder-interval picker. onCreate reads an
 * optional update bundle, finds the views and sets each switch from the values kept by
 * AccountUtils, and only then attaches listeners, so the initial setChecked calls reach no
 * listener. Toggling a notification switch posts the new flag to the server at once. Only a
 * response with rs equal to 1 stores the flag locally; any failure flips the switch back under the
 * restoringSwitch guard, so the revert sends no second request. The reminder interval is
 * re-applied from the stored picker index on every resume.
 */
package com.zenvetia.staffapp.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.staffapp.ui.base.BaseActivity;
import com.zenvetia.staffapp.ui.customview.PickerView;
import com.zenvetia.staffapp.ui.customview.SwitchButton;
import com.zenvetia.staffapp.ui.setting.AboutUsActivity;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.DataCleanManager;
import com.zenvetia.staffapp.util.SettingUtil;
import com.zenvetia.staffapp.util.Utils;
import com.tencent.wxop.stat.StatService;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号设置页活动类
 */
public class AccountSettingActivity extends BaseActivity implements
        View.OnClickListener, PickerView.onSelectListener {

    /*在initViews方法中初始化*/
    private SwitchButton lessonRemindSwitch;
    private SwitchButton messageRemindSwitch;
    private RelativeLayout clearCacheLayout;
    private RelativeLayout aboutLayout;
    private RelativeLayout checkUpdateLayout;
    private RelativeLayout pushSettingLayout;
    private Button logoutButton;
    /**
     * Filled only from the incoming update bundle and passed on unchanged to the about screen; it
     * stays null when no bundle arrived.
     */
    private String versionUrl;
    private String versionName;
    private SwitchButton wifiSwitch;
    private RelativeLayout cacheClearLayout;
    private TextView cacheSizeText;
    /*底部选择栏和pickerview*/
    private LinearLayout pickerContainer;
    private PickerView reminderPicker;
    /**
     * Checked by isTouchOutsidePicker; while it is false, every touch goes through the normal
     * dispatch.
     */
    private boolean pickerVisible = false;
    private TextView titleText;
    /**
     * Sent as userId with every switch request; it is read in bindListeners, before any switch
     * listener can fire.
     */
    private int userId;
    private SwitchButton replyPostSwitch;    //回复我的帖子开关按钮
    private SwitchButton likePostSwitch;    //赞我的帖子开关按钮
    private SwitchButton systemNoticeSwitch;    //系统通知开关按钮
    /** True while a switch is being set back after a failed request, so its listener stays quiet. */
    private boolean restoringSwitch = false;

    /**
     * True only when the launching intent carried an update bundle; it shows the red dot in
     * initViews and makes the about entry forward the version data.
     */
    private boolean hasUpdate;
    private ImageView updateRedDot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_account_setting);
        ButterKnife.a(this);
        super.onCreate(savedInstanceState);
        // Must run before initViews, which reads hasUpdate to decide whether the red dot is shown.
        readUpdateBundle();
        initViews();
        // Listeners are bound after initViews has set the switches from stored values; binding
        // them first would turn each initial setChecked into a server request or a tracking event.
        bindListeners();
    }

    //读取传入的新版本信息，供关于页面传递数据
    private void readUpdateBundle() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing bundle leaves hasUpdate false and both version fields null.
            Bundle updateBundle = intent.getBundleExtra("updateBundle");
            if (updateBundle != null) {
                hasUpdate = true;
                versionUrl = updateBundle.getString("versionUrl");
                versionName = updateBundle.getString("versionName");
            }
        }
    }

    /**绑定事件监听器*/
    private void bindListeners() {
        userId = AccountUtils.getIntUserId(this);
        logoutButton.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        checkUpdateLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        // The picker reports each selection to onSelect, which writes the matching interval
        // straight away.
        reminderPicker.setOnSelectListener(this);
        cacheClearLayout.setOnClickListener(this);

        // 注册WiFi开关的事件
        wifiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The Wi-Fi choice is stored locally at once with no server call, so it needs no
                // restoringSwitch check and is never reverted.
                StatService.trackCustomEvent(AccountSettingActivity.this, isChecked?"configure-openwifi":"configure-closewifi");
                AccountUtils.setTrafficForPhone(AccountSettingActivity.this, isChecked);
            }
        });

        // 注册课程提醒开关的事件
        lessonRemindSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Set only by revertSwitch; returning here keeps the restored state from being
                // sent back to the server as a new change.
                if (restoringSwitch) return;
                StatService.trackCustomEvent(AccountSettingActivity.this, isChecked?"configure-openlessonremid":"configure-closelessonremid");
                // Example: turning this switch off sends pushType COURSE with switchFlag 0, and
                // nothing is saved locally until the server answers.
                saveNotifySwitch("COURSE", isChecked ? 1 : 0);
            }
        });

        // 注册消息提醒开关的事件
        messageRemindSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (restoringSwitch) return;
                StatService.trackCustomEvent(AccountSettingActivity.this, isChecked?"configure-openmessageremid":"configure-closemessageremid");
                saveNotifySwitch("MESSAGE", isChecked ? 1 : 0);
            }
        });

        //注册回复我的帖子开关事件
        replyPostSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (restoringSwitch) return;
                saveNotifySwitch("REPLY_POST",isChecked?1:0);
            }
        });

        //注册系统通知开关事件
        systemNoticeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (restoringSwitch) return;
                saveNotifySwitch("SYSTEM_NOTICE",isChecked?1:0);
            }
        });

        //注册赞我的帖子开关事件
        likePostSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (restoringSwitch) return;
                saveNotifySwitch("LIKE_POST",isChecked?1:0);
            }
        });
    }

    //消息提醒设置网络请求成功后 将推送设置状态保存到本地
    private void saveSwitchState(String pushType, int switchFlag) {
        // Called only after the server accepted the change. Each push type writes the same
        // AccountUtils flag that initViews reads for its switch, e.g. REPLY_POST pairs
        // setPostPraiseTip with isPostPraiseTip. An unknown type matches no case and stores
        // nothing.
        switch (pushType){
            case "COURSE":     //课程提醒
                AccountUtils.setCourseTip(AccountSettingActivity.this, switchFlag == 1);
                break;
            case "LIKE_POST":   //赞我的帖子提醒
                AccountUtils.setPostLikeMeTip(AccountSettingActivity.this,switchFlag == 1);
                break;
            case "MESSAGE":    //消息提醒
                AccountUtils.setMessageTip(AccountSettingActivity.this,switchFlag == 1);
                break;
            case "REPLY_POST":    //回复我的帖子提醒
                AccountUtils.setPostPraiseTip(AccountSettingActivity.this, switchFlag == 1);
                break;
            case "SYSTEM_NOTICE":   //系统消息提醒
                AccountUtils.setSystemTip(AccountSettingActivity.this,switchFlag == 1);
                break;
        }
    }

    //设置失败后将开关恢复为原来的状态
    private void revertSwitch(final String pushType, final int switchFlag) {
        // Posted to the UI thread so it can be called straight from the network callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SwitchButton target = null;
                switch (pushType) {
                    case "COURSE": target = lessonRemindSwitch; break;
                    case "LIKE_POST": target = likePostSwitch; break;
                    case "MESSAGE": target = messageRemindSwitch; break;
                    case "REPLY_POST": target = replyPostSwitch; break;
                    case "SYSTEM_NOTICE": target = systemNoticeSwitch; break;
                }
                // An unknown push type has no switch to restore.
                if (target == null) return;
                // The flag is raised before setChecked and lowered right after it, so it only
                // silences listener calls made synchronously inside setChecked.
                restoringSwitch = true;
                // switchFlag is the state the user asked for, so the switch goes back to its
                // opposite: a failed request to turn MESSAGE on (flag 1) leaves the switch off.
                target.setChecked(switchFlag != 1);
                restoringSwitch = false;
            }
        });
    }

    //显示设置失败的吐司
    private void showSetFailedToast(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AccountSettingActivity.this,"设置失败请重试",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected int initActionbarLayoutID() {
        return R.layout.action_bar_layout_back;
    }

    @Override
    protected void setupActionBarListener() {

        customActionBar.findViewById(R.id.leftimage_actionbar).
                setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountSettingActivity.this.finish();
            }
        });
    }

    /**初始化界面*/
    private void initViews() {
        titleText = (TextView) customActionBar.findViewById(R.id.title_actionbar);
        titleText.setText(getString(R.string.account_setting));
        lessonRemindSwitch = (SwitchButton) findViewById(R.id.switch_lesson_remind);
        // clearCacheLayout is bound to layout_lesson_remind and cacheClearLayout to
        // layout_clear_cache; both get this activity as click listener, but onClick only acts on
        // the layout_clear_cache id.
        clearCacheLayout = (RelativeLayout) findViewById(R.id.layout_lesson_remind);
        aboutLayout = (RelativeLayout) findViewById(R.id.about_zenvetia);
        checkUpdateLayout = (RelativeLayout) findViewById(R.id.check_update);
        pushSettingLayout = (RelativeLayout) findViewById(R.id.layout_setting);
        updateRedDot = (ImageView) findViewById(R.id.update_red_dot);
        // The dot is made visible only here; otherwise it keeps the visibility set in the layout.
        if (hasUpdate) updateRedDot.setVisibility(View.VISIBLE);

        wifiSwitch = (SwitchButton) findViewById(R.id.switch_wifi);
        messageRemindSwitch = (SwitchButton) findViewById(R.id.switch_message_remind);
        systemNoticeSwitch=(SwitchButton)findViewById(R.id.switch_system);
        replyPostSwitch=(SwitchButton)findViewById(R.id.switch_reply);
        likePostSwitch=(SwitchButton)findViewById(R.id.switch_praise);
        cacheClearLayout = (RelativeLayout) findViewById(R.id.layout_clear_cache);
        logoutButton = (Button) findViewById(R.id.btn_logout);
        cacheSizeText = (TextView) findViewById(R.id.cache_size);
        pickerContainer = (LinearLayout) findViewById(R.id.room_picker_container);
        reminderPicker = (PickerView) findViewById(R.id.room_picker);

        // These calls run before bindListeners, so they update the switches without reaching any
        // listener.
        wifiSwitch.setChecked(AccountUtils.isTrafficForPhone(this));
        lessonRemindSwitch.setChecked(AccountUtils.isCourseTip(this));
        messageRemindSwitch.setChecked(AccountUtils.isMessageTip(this));
        systemNoticeSwitch.setChecked(AccountUtils.isSystemTip(this));
        likePostSwitch.setChecked(AccountUtils.isPostLikeMeTip(this));
        replyPostSwitch.setChecked(AccountUtils.isPostPraiseTip(this));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the stored picker index on each resume, e.g. index 2 writes 600000 ms, and
        // index 0 clears the reminder time.
        onSelect(AccountUtils.getRemindTime(this));
        String cacheSize;
        try {
            // If measuring fails, the exception is only printed and cacheSizeText keeps its
            // previous text.
            cacheSize = DataCleanManager.getTotalCacheSize(this);
            cacheSizeText.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_zenvetia:
                StatService.trackCustomEvent(this,"configure-about");
                Intent intent = new Intent(this, AboutUsActivity.class);
                // Uses the same updateBundle key and versionUrl and versionName names that
                // readUpdateBundle reads, and adds the bundle only when one was received.
                if (hasUpdate) {
                    Bundle bundle = new Bundle();
                    bundle.putString("versionUrl", versionUrl);
                    bundle.putString("versionName", versionName);
                    intent.putExtra("updateBundle", bundle);
                }
                startActivity(intent);
                break;
            case R.id.layout_clear_cache:   //清除缓存
                // The size is measured again right after the three clear calls, so the label shows
                // what is left.
                DataCleanManager.clearInternalCache(this);
                DataCleanManager.clearExternalCache(this);
                DataCleanManager.clearAllCache(this);
                try {
                    String cacheSize = DataCleanManager.getTotalCacheSize(this);
                    cacheSizeText.setText(cacheSize);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.check_update:     //检查更新
                Utils.checkUpdate(getBaseContext());
                break;

            // This branch does not finish the activity; everything that follows logout is left to
            // AccountUtils.logout.
            case R.id.btn_logout:
                // 执行退出操作
                AccountUtils.logout(getApplicationContext());
                break;

            default:
                break;

        }
    }

    public void refreshPreference(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });

    }

    /**
     * 设置提醒的时间间隔
     */
    public void setReminderInterval(int time) {
        // Maps a picker index to a reminder lead time in milliseconds (minutes × 60000), e.g.
        // index 4 gives 30 × 60000 = 1800000. Index 0 clears the stored time, and any index
        // outside 0 to 6 leaves it unchanged.
        switch (time) {
            case 0:     //关闭提醒
                SettingUtil.clearNotificationTime(this);
                break;
            case 1:     //5分钟
                SettingUtil.saveNotificationTime(AccountSettingActivity.this, 300000L);
                break;
            case 2:     //10分钟
                SettingUtil.saveNotificationTime(AccountSettingActivity.this, 600000L);
                break;
            case 3:     //20分钟
                SettingUtil.saveNotificationTime(AccountSettingActivity.this, 1200000L);
                break;
            case 4:     //30分钟
                SettingUtil.saveNotificationTime(AccountSettingActivity.this, 1800000L);
                break;
            case 5:     //40分钟
                SettingUtil.saveNotificationTime(AccountSettingActivity.this, 2400000L);
                break;
            case 6:     //50分钟
                SettingUtil.saveNotificationTime(AccountSettingActivity.this, 3000000L);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSelect(final int index) {
        // Both the picker callback and onResume go through here, so a selection takes effect as
        // soon as it is made.
        setReminderInterval(index);
    }

    // 选择器显示时，touch其外面的地方不分发该事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false without calling super drops the touch, so a press outside the open
        // picker reaches no view.
        return isTouchOutsidePicker(ev) ? false : super.dispatchTouchEvent(ev);
    }

    // 判断touch位置是否处于选择器外面
    private boolean isTouchOutsidePicker(MotionEvent ev) {
        // Only ACTION_DOWN is tested; the later move and up events of the same gesture are
        // dispatched normally.
        if (reminderPicker != null && pickerVisible && ev != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            float x = ev.getRawX();
            float y = ev.getRawY();
            int[] pickerLoc = new int[2];
            reminderPicker.getLocationOnScreen(pickerLoc);
            int pickerLocx = pickerLoc[0];
            int pickerLocy = pickerLoc[1];
            // Raw screen coordinates are compared with the picker's on-screen rectangle using
            // strict bounds, so a touch on an edge counts as outside. Example: for a picker at (0,
            // 1500) sized 1080 by 400, y 1400 or y 1900 is outside and y 1600 is inside.
            return !(x > pickerLocx) || !(x < (pickerLocx + reminderPicker.getWidth())) || !(y > pickerLocy) || !(y < (pickerLocy + reminderPicker.getHeight()));
        }
        return false;
    }

    /**请求设置消息提醒开关*/
    private void saveNotifySwitch(final String pushType, final int switchFlag){
        // Besides the account id held in userId, every request carries the IM user id, the channel
        // code and the app and OS versions.
        String appVer = Utils.getAppVersionName(this);
        int im_user_id = AccountUtils.getIntUserIMId(this);
        ZenvetiaOkHttp.newPostFormBuilder()
                .url(NetConstant.setPushSwitchUrl)
                .addParam("channelCode", "CS_APP_ANDROID")
                .addIntParam("userId",userId)
                .addIntParam("im_user_id",im_user_id)//IM系统id
                .addParam("pushType",pushType)//COURSE-课程提醒 MESSAGE-消息提醒 SYSTEM_NOTICE-系统通知 LIKE_POST-赞人帖子提醒 REPLY_POST-回复帖子提醒
                .addIntParam("switchFlag",switchFlag)//0-关闭提醒 1-开启提醒
                .addParam("osVersion", Utils.getOsVersion())
                .addParam("appVersion", appVer)
                .build()
                .enqueue(new JSONObjectCallback2() {
                    @Override
                    public void onResponse(Object response, int i) {
                        // The callback hands over a plain Object, which is cast to JSONObject
                        // here.
                        handleResponse((JSONObject) response, i);
                    }

                    public void handleResponse(JSONObject response, int id){
                        try {
                            // Only rs equal to 1 counts as success; any other value reverts the
                            // switch and shows the toast.
                            if(1 == response.getInt("rs")){
                                //修改成功 将修改结果保存到本地
                                saveSwitchState(pushType,switchFlag);
                            } else {
                                revertSwitch(pushType, switchFlag);
                                showSetFailedToast();
                            }
                        } catch (JSONException e) {
                            // A response without a numeric rs reverts the switch but shows no
                            // toast.
                            e.printStackTrace();
                            revertSwitch(pushType, switchFlag);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Transport errors revert the switch and show the toast; local storage was
                        // never written, so it still holds the old value.
                        revertSwitch(pushType, switchFlag);
                        showSetFailedToast();
                    }
                });
    }
}
