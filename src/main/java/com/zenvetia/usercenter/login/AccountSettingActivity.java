/*
 * Runs the account settings screen. It reads optional update details from the launching intent,
 * binds the setting rows and switches, fills each switch from the value stored in AccountUtils,
 * and only then attaches listeners. The traffic, clock-out sound and polling switches save locally
 * at once, and the message switch posts an EventBus event. The reply, system-notice and like
 * switches send the new flag to the server and store it only after a successful response; on
 * failure the switch is set back under the restoringSwitch guard, so no second request goes out.
 * These requests are tagged with this activity and cancelled in onDestroy.
 */
package com.zenvetia.usercenter.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.core.event.MessageEvent;
import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.poll.PollingService;
import com.zenvetia.core.poll.PollingUtils;
import com.zenvetia.core.ui.customView.switchbutton.SwitchButton;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.AppInstance;
import com.zenvetia.core.util.StaffPlatformStatistic;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.activity.AboutUsActivity;
import com.zenvetia.usercenter.activity.FeedBackActivity;
import com.tencent.stat.StatService;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick, keyed by view id, serves the sign-out button and the about, reminder, password
 * and cache rows; the feedback row has its own lambda listener.
 */
public class AccountSettingActivity extends SwipeBackActivity implements View.OnClickListener{
	
	private TextView tv_title;
	private RelativeLayout rl_aboutus;
	private RelativeLayout activity_setting_rl_psw;	//修改密码
	private RelativeLayout rl_clockremider;
	private ImageView ivUpdate;
	private Button btn_signout;
	
	/**
	 * Read from AccountUtils in registerListner and sent as the userId parameter of every
	 * push-switch request.
	 */
	private int userId;
	/**
	 * These update fields keep their defaults unless the intent carries an "updateBundle", and are
	 * forwarded to AboutUsActivity when the about row is clicked.
	 */
	private boolean hasUpdate;
	private int versionCode;
	private String versionName;
	private String downloadUrl;
	private String versionUrl;

	private SwitchButton sv_gprs_tip;//GPRS流量提醒
	private SwitchButton sb_message_tip;//通知栏消息提醒
	private SwitchButton sb_system_message_tip;//系统消息
	private SwitchButton sb_post_message_tip;//论坛回复
	private SwitchButton sb_post_praise_message_tip;//论坛点赞
	private SwitchButton sb_gt_index_tip;
	private SwitchButton mClockOutSuccessSoundSwitch;
	/**
	 * The pushType values sent by setPushSwitchFlag, also matched in setSuccessTip to choose which
	 * preference to save.
	 */
	private static final String SYSTEMNOTICE = "SYSTEM_NOTICE";
	private static final String LIKEPOST = "LIKE_POST";
	private static final String REPLYPOST = "REPLY_POST";
	private static final String COURSE = "COURSE";
	private static final String MESSAGE = "MESSAGE";
	private RelativeLayout activity_setting_rl_gt;
	private View mFeedback;
	private TextView tvCacheManager;
	private AlertDialog customizeDialog;
	private boolean restoringSwitch;	// true while a switch is set back after a failed change

	/**
	 * getUpdateInfo must set hasUpdate before initViews decides whether to show the update badge,
	 * and initViews must assign the views before registerListner uses them. Because switches get
	 * their stored values before any listener exists, opening the screen sends no requests.
	 */
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		setContentView(R.layout.activity_setting);
		super.onCreate(savedInstanceState);
		getUpdateInfo();
		initViews();
		registerListner();
	}
	
	/**
	 * With no intent or no "updateBundle" extra every update field keeps its default; a key
	 * missing from the bundle reads as false, null or 0.
	 */
	private void getUpdateInfo() {
		Intent intent = getIntent();
		if(intent == null)
			return;
		Bundle bundle = intent.getBundleExtra("updateBundle");
		if(bundle != null) {
			hasUpdate = bundle.getBoolean("hasUpdate");
			downloadUrl = bundle.getString("downloadUrl");
			versionUrl = bundle.getString("versionUrl");
			versionName = bundle.getString("versionName");
			versionCode = bundle.getInt("versionCode");
		}
	}

	private void registerListner() {
		userId = AccountUtils.getIntUserId(this);
		btn_signout.setOnClickListener(this);
		rl_aboutus.setOnClickListener(this);
		activity_setting_rl_psw.setOnClickListener(this);
		rl_clockremider.setOnClickListener(this);
		tvCacheManager.setOnClickListener(this);
		final AccountSettingActivity activity = this;
		// Local-only switch: the traffic preference is saved on every change, with no server call.
		sv_gprs_tip.setOnCheckedChangeListener((button, isChecked) -> {
			StatService.trackCustomEvent(activity,isChecked?"configure-openwifi":"configure-closewifi");
			AccountUtils.saveTraffic(activity,isChecked);
		});
		sb_message_tip.setOnCheckedChangeListener((button, isChecked)->{
			StatService.trackCustomEvent(activity,isChecked?"configure-openmessageremid":"configure-closemessageremid");
			// With no IM id stored, the switch still moves but nothing is posted or saved; the
			// toast asks the user to sign out and sign in again.
			if (AccountUtils.getEhrIMId(activity) == 0) {
				ToastUtil.showLong("暂无法进行设置，请点击“退出登录”稍后重登再试~");
			} else {
				// The event carries 1 or 0 for the new state and 10 as its second value, for
				// whichever subscriber handles it on the default bus.
				MessageEvent messageEvent = new MessageEvent(isChecked ? 1 : 0, 10);
				EventBus.getDefault().post(messageEvent);
			}
		});
		// Whether this change is kept depends on the server response; see setPushSwitchFlag.
		sb_post_message_tip.setOnCheckedChangeListener((button,isChecked)->activity.setPushSwitchFlag(sb_post_message_tip, REPLYPOST, isChecked ? 1 : 0));

		sb_system_message_tip.setOnCheckedChangeListener((button,isChecked)->activity.setPushSwitchFlag(sb_system_message_tip, SYSTEMNOTICE, isChecked ? 1 : 0));
		// Saves the choice, then starts the polling service when on and stops it when off. This
		// listener is set in every build, although the row is shown only in staging.
		sb_gt_index_tip.setOnCheckedChangeListener((button,isChecked)->{
			AccountUtils.saveGtIndexTip(activity,isChecked);
			if (isChecked) {
				PollingUtils.startPollingService(activity,PollingService.class, "com.zenvetia.core.poll.PollingService");
			} else {
				PollingUtils.stopPollingService(activity, PollingService.class, "com.zenvetia.core.poll.PollingService");
			}
		});
		sb_post_praise_message_tip.setOnCheckedChangeListener((button,isChecked)->activity.setPushSwitchFlag(sb_post_praise_message_tip, LIKEPOST,isChecked ? 1 : 0));

		mClockOutSuccessSoundSwitch.setOnCheckedChangeListener((button, isChecked) -> {
			AccountUtils.saveClockOutSuccessSoundSwitch(isChecked);
			StaffPlatformStatistic.recordAction(activity,isChecked ? "click_setpage_signsound_on" : "click_setpage_signsound_off","setpage",-1);
		});
		mFeedback.setOnClickListener(v -> {
			StatService.trackCustomEvent(activity,"my-feedback");
			activity.startActivity(new Intent(activity,FeedBackActivity.class));
		});
	}

	/**
	 * Maps a push type to its preference and stores flag 1 as true and anything else as false; a
	 * type with no case saves nothing.
	 */
	private void setSuccessTip(final String pushType, final int switchFlag) {
		switch (pushType) {
			case LIKEPOST:
				AccountUtils.savePostLikeMeTip(AccountSettingActivity.this, (switchFlag == 1) ? true : false);
				break;
			case MESSAGE:
				AccountUtils.saveMessageTip(AccountSettingActivity.this, (switchFlag == 1) ? true : false);
				break;
			case SYSTEMNOTICE:
				AccountUtils.saveSystemTip(AccountSettingActivity.this, (switchFlag == 1) ? true : false);
				break;
			// REPLY_POST is stored under the post-praise tip, the same key initViews reads to fill
			// the reply switch.
			case REPLYPOST:
				AccountUtils.savePostPraiseTip(AccountSettingActivity.this, (switchFlag == 1) ? true : false);
				break;
			default:
				break;
		}
	}

	/**
	 * Posted to the UI thread because it is also called from the network error callback.
	 */
	private void setErrorTip() {
		runOnUiThread(() -> ToastUtil.showShort("设置失败请重试"));
	}

	/**
	 * Sets the switch to the opposite of the requested flag. A failed turn-on (flag 1) leaves it
	 * off, and a failed turn-off (flag 0) leaves it on.
	 */
	private void restoreSwitch(final SwitchButton button, final int switchFlag) {
		runOnUiThread(() -> {
			// The flag is raised around setChecked so that a listener reaching setPushSwitchFlag
			// returns at once instead of sending the reverted value to the server.
			restoringSwitch = true;
			button.setChecked(switchFlag != 1);
			restoringSwitch = false;
		});
	}
	
	@Override
	protected int initActionbarLayoutID() {
		return R.layout.custom_action_bar_sign_in_reset_pwd;
	}
	
	@Override
	protected void setupActionBarListener() {
		// The back icon in the custom action bar just closes the screen.
		ImageView actionbar_button_Back = (ImageView) customActionBar.findViewById(R.id.actionbarButtonBack);
		actionbar_button_Back.setImageResource(R.drawable.actionbar_button_blue_back);
 		actionbar_button_Back.setOnClickListener(v -> finish());
	}

	private void initViews() {
		tv_title = (TextView) customActionBar.findViewById(R.id.tv_title);
		tv_title.setText(getString(R.string.my_setting_text));
		rl_aboutus = (RelativeLayout) findViewById(R.id.activity_setting_rl_aboutus);
		rl_clockremider = (RelativeLayout) findViewById(R.id.activity_setting_rl_reminder);
		activity_setting_rl_psw = (RelativeLayout) findViewById(R.id.activity_setting_rl_change_pwd);
		ivUpdate = (ImageView) findViewById(R.id.iv_version_update_new);
		if(hasUpdate)
			ivUpdate.setVisibility(View.VISIBLE);
		sv_gprs_tip = (SwitchButton) findViewById(R.id.sv_gprs_tip);
		sb_message_tip = (SwitchButton) findViewById(R.id.sb_message_tip);
		sb_system_message_tip = (SwitchButton) findViewById(R.id.sb_system_message_tip);
		sb_post_message_tip = (SwitchButton) findViewById(R.id.sb_post_message_tip);
		sb_post_praise_message_tip = (SwitchButton) findViewById(R.id.sb_post_praise_message_tip);
		btn_signout = (Button) findViewById(R.id.activity_stetting_out_btn);
		mClockOutSuccessSoundSwitch = (SwitchButton) findViewById(R.id.clock_out_success_sound_switch);
		// These setChecked calls run before registerListner, so they fire no listener.
		sv_gprs_tip.setChecked(AccountUtils.getTraffic(this));
		sb_message_tip.setChecked(AccountUtils.getMessageTip(this));
		sb_system_message_tip.setChecked(AccountUtils.getSystemTip(this));
		sb_post_praise_message_tip.setChecked(AccountUtils.getPostLikeMeTip(this));
		sb_post_message_tip.setChecked(AccountUtils.getPostPraiseTip(this));
		mClockOutSuccessSoundSwitch.setChecked(AccountUtils.isClockOutSuccessSoundSwitchOpen());
		mFeedback = findViewById(R.id.fragment_home_mine_rl_feed_back);
		tvCacheManager = (TextView) findViewById(R.id.tv_cache_manager);
		activity_setting_rl_gt = (RelativeLayout) findViewById(R.id.activity_setting_rl_gt_index);
		sb_gt_index_tip = (SwitchButton) findViewById(R.id.gt_index_switch);
		// The polling row is shown and filled only in staging builds; elsewhere it is hidden and
		// its switch keeps its layout default.
		if (AppInstance.isStaging()) {
			activity_setting_rl_gt.setVisibility(View.VISIBLE);
			sb_gt_index_tip.setChecked(AccountUtils.getGtIndexTip(this));
		} else {
			activity_setting_rl_gt.setVisibility(View.GONE);
		}
		// Users who signed in by phone get no change-password row.
		boolean isPhoneLogin = AccountUtils.getPhoneLoginFlag(getApplicationContext());
		if(isPhoneLogin){
			activity_setting_rl_psw.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.activity_stetting_out_btn) {// 退出
			AccountUtils.signOut(getApplicationContext());
		} else if(id == R.id.activity_setting_rl_aboutus){
			StatService.trackCustomEvent(this,"configure-about");
			Intent intent = new Intent(this,AboutUsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("versionUrl", versionUrl);
			bundle.putString("downloadUrl", downloadUrl);
			// The two URLs are always forwarded, possibly as null, but version name and code are
			// added only when an update is known; a missing hasUpdate reads as false through
			// Bundle.getBoolean.
			if(hasUpdate) {
				bundle.putBoolean("hasUpdate", hasUpdate);
				bundle.putString("versionName", versionName);
				bundle.putInt("versionCode", versionCode);
			}
			intent.putExtra("updateBundle", bundle);
			startActivity(intent);
		} else if (id == R.id.activity_setting_rl_reminder) {
			ARouter.getInstance().build("/ehr/attendance/SignInReminderSettingActivity").navigation();
		} else if (id == R.id.activity_setting_rl_change_pwd) {
			// The dialog is built on the first tap and reused afterwards; its close button only
			// dismisses it.
			if (customizeDialog == null) {
				customizeDialog = new AlertDialog.Builder(this).create();
				View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_change_pwd_tip, null);
				customizeDialog.setView(dialogView);
				dialogView.findViewById(R.id.pwd_dialog_close).setOnClickListener(v1 -> customizeDialog.dismiss());
			}
			customizeDialog.show();
		} else if (id == R.id.tv_cache_manager) {
			ARouter.getInstance().build("/usecenter/CacheManagerActivity").navigation();
		}
	}

	/**
	 * The switch moves in the UI at once, but the local preference changes only when the response
	 * has "rs" equal to 1. On any other result the switch is set back.
	 */
	private void setPushSwitchFlag(final SwitchButton button, final String pushType, final int switchFlag) {
		// Returns without a request while restoreSwitch is setting the switch back.
		if (restoringSwitch) return;
		// The installed app version from Utils, sent as appVersion; this local name hides the
		// versionName field, which holds the update's version.
		String versionName = Utils.getVersion(this);
		// Example: turning the reply switch on posts pushType REPLY_POST with switchFlag 1. A
		// response with rs 1 saves true for that preference, while rs 0 shows the failure toast
		// and turns the switch back off.
		ZenvetiaOkHttp.post()
				.tag(this)
				.url(NetConstant.PUSH_SWITCHFLAG)
				.putParams("channelCode", "CS_APP_ANDROID")
				.putParams("userId", userId)
				.putParams("im_user_id", 0)
				.putParams("pushType", pushType)
				.putParams("switchFlag", switchFlag)
				.putParams("osVersion", Utils.getOsVersion())
				.putParams("appVersion", versionName)
				.build()
				.execute(new JSONObjectCallback2() {
					@Override
					public void onError(Call call, Exception e, int id) {
						// A network failure shows the toast and sets the switch back, leaving the
						// stored preference unchanged.
						setErrorTip();
						restoreSwitch(button, switchFlag);
					}

					@Override
					public void onResponse(JSONObject response, int id) {
						// If the screen is no longer alive, the response is dropped: nothing is
						// saved and the switch is left as it is.
						if(! isActivityAlive())	//判断当前的生命周期状态
							return;
						// A response without an integer "rs" throws JSONException. It is only
						// logged, with no toast and no saved change, and the switch is set back.
						try {
							// Only an exact 1 counts as success; any other integer takes the
							// failure path.
							if (response.getInt("rs") == 1) {
								setSuccessTip(pushType, switchFlag);
							} else {
								setErrorTip();
								restoreSwitch(button, switchFlag);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							restoreSwitch(button, switchFlag);
						}
					}
				});
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels push-switch requests still pending under this activity's tag.
		ZenvetiaOkHttp.getInstance().cancelTag(this);
	}
}
