/*
 * Runs one live-room session for the video activity. It loads the native libraries, fills an
 * InitParam from account data and string resources, and passes it to RtComp; the string that
 * arrives in onInited is then handed to joinWithParam. From there the SDK calls back into the
 * room, video, audio, screen-sharing, network and error hooks, and each hook updates the activity
 * through act. userInfoId, set when a user's video becomes active, is the id that the display,
 * pause, start and screen-sharing calls act on. isPlaying and videoViewClose record whether video
 * is shown and whether frames reach the activity. Room leave and most error codes end by finishing
 * the activity, while endVideo leaves the room and releases the SDK without finishing it.
 */
package com.zenvetia.course.ui.video;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.gensee.callback.IAsCallBack;
import com.gensee.common.ServiceType;
import com.gensee.doc.OnDocViewEventListener;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.net.RtComp;
import com.gensee.pdu.IGSDocView;
import com.gensee.room.RtSdk;
import com.gensee.room.RtSimpleImpl;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import com.zenvetia.core.greendao.entity.GenseeChatEntity;
import com.zenvetia.core.net.GenseeNetUtils;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.ThreadHelper;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.course.R;
import com.zenvetia.course.ui.ConnectionChangeReceiver;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;

/**
 * Serves as the SDK callback target for room, video, audio, document and screen-sharing events and
 * as the network-change listener. Its own onTaskRet ignores every result.
 */
public class GenseeOnliveSdkPresenter extends RtSimpleImpl implements RtComp.Callback,OnTaskRet, IAsCallBack,ConnectionChangeReceiver.ConnectionChangeOnClickLister,OnDocViewEventListener {
	/**
	 * Activity that every callback reports into; most methods use it without a null check, and
	 * only a few, such as onVideoStart and onJoin's success path, test it first.
	 */
	private GenseeOnliveVideoActivity act;
	public static final String TAG = "GenseeOnliveSdkPresenter";
	/**
	 * Stays null until initRtSDK loads the libraries. The public controls return early while it is
	 * null, but SDK callbacks such as onJoin, onRoomJoin and onVideoActived use it directly.
	 */
	private RtSdk rtSdk;

	/**
	 * Starts true, so a network callback that arrives before initComp either opens the document
	 * view directly on Wi-Fi or offers it through the 任性开启 button on mobile data.
	 */
	private boolean isOpenPlay = true;//当前网络状态是否可以播放视频
	/**
	 * True means onVideoDataRender forwards frames to the activity; setUnDisplay clears it and
	 * setDisplay sets it again.
	 */
	private boolean videoViewClose = true;//音频模式是否关闭
	/**
	 * Set only inside asynchronous task callbacks, so it changes after the matching SDK request
	 * returns, not when the request is made.
	 */
	private boolean isPlaying = false;//是否正在播放

	/**
	 * Parameter string delivered to onInited; onJoin reuses it to initialize again after a failed
	 * join.
	 */
	private String rtParam;

	/**
	 * User from the last onRoomJoin. sendMsg echoes a sent message locally only while it is
	 * non-null, and release and endVideo clear it.
	 */
	private UserInfo self;

	/**
	 * Holds joining users whose role is 4; endVideo empties it and sets it to null.
	 */
	private List<UserInfo> userlist = new ArrayList<>();

	/**
	 * Id of the last user whose video was activated, 0 until then; display, undisplay and
	 * screen-sharing calls target it.
	 */
	private long userInfoId = 0;

	/**
	 * Sent with join records and error feedback; it stays 0 unless setTeachUnitId runs first.
	 */
	private int teachUnitId;//点播课程ID

	public GenseeOnliveSdkPresenter(GenseeOnliveVideoActivity act) {
		this.act = act;
	}
	
	/**
	 * On a load failure it shows a toast and leaves rtSdk null, so later controls do nothing.
	 * Otherwise it binds the given video and document views through inherited RtSimpleImpl setters
	 * before initComp starts initialization.
	 */
	public void initRtSDK(String id, GSVideoView vv, GSDocViewGx dv, int roleType) {
		boolean b = RtSdk.loadLibrarys();
		if(!b){
			commonToast("加载失败");
			return;
		}else{
			commonToast("加载成功");
		}
		rtSdk = getRtSdk();
		
		setVideoView(vv);
		setGSDocViewGx(dv);
		initComp(id,roleType);
	}

	public void setTeachUnitId(int teachUnitId) {
		this.teachUnitId = teachUnitId;
	}

	private void initComp(String id, int roleType) {
		L.e(TAG, "直播id：" + id);
		// Once initComp runs, isOpenPlay stays false, so onTypeWifiStatus no longer calls
		// initDocView and onTypeMobileStatus shows the "继续观看" dialog.
		isOpenPlay = false;
		InitParam param = new InitParam();
		Resources resources = act.getResources();
		// Account ids are offset by 1000000000, so account 42 joins as 1000000042; sendMsg uses
		// the same offset for the sender id.
		param.setUserId(AccountUtils.getIntUserId(act) + 1000000000);
		param.setDomain(resources.getString(R.string.gensee_onlive_domain));//'域名
		param.setLoginAccount(resources.getString(R.string.gensee_onlive_login_account));//管理员账号
		param.setLoginPwd(resources.getString(R.string.gensee_onlive_login_pwd));//管理员密码
		// An id longer than 8 characters is used as a live id, and a shorter one as a room number:
		// "12345678" is a number, "123456789" a live id.
		if (id.length() > 8) {
			param.setLiveId(id);
		} else {
			param.setNumber(id);
		}

		param.setNickName(AccountUtils.getNickName(act));
		// roleType 1 selects the training service type; any other value selects webcast with the
		// join password from resources.
		if (roleType == 1) {//点播
			param.setServiceType(ServiceType.TRAINING);
			param.setJoinPwd("YOUR_JOIN_PASSWORD");
		} else {
			param.setServiceType(ServiceType.WEBCAST);//webcast：直播，training： 点播
			param.setJoinPwd(resources.getString(R.string.gensee_onlive_join_pwd));//嘉宾密码
		}
		// RtComp gets this object as its callback, so initialization results arrive asynchronously
		// through the overrides below.
		RtComp rtComp = new RtComp(act, this);
		rtComp.initWithGensee(param);
	}


	/**
	 * 告诉服务器进入直播间
	 */
	public void getJoinRecoud(int id, int status) {
		// When the activity reports isCourseFreeTalk, nothing is sent. Otherwise the response is
		// only logged, so a failed request never reaches the user.
		if (act.isCourseFreeTalk()) {//点播收费
			return;
		}
		ZenvetiaOkHttp.post()//
				.url("mobile_uc/live/joinRecord.action")//
				.putParams("userId", AccountUtils.getUserId(act))//
				.putParams("teachUnitId", id)//
				.putParams("statisticsType", status)//
				.build()//
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						L.e(TAG, "status" + e);
					}

					@Override
					public void onResponse(String response, int id) {
						if (response == null) {
							return;
						}
						L.e(TAG, "getJoinRecoud" + response);
					}
				});
	}

	/**
	 * Collects the SDK log files and uploads them, with their names, together with the message and
	 * uid.
	 */
	public void updateFeedBack(int id, String msg, String uid) {//意见反馈
		File[] files = Utils.getGenseeLog();
		GenseeNetUtils.setFeedBack(act, AccountUtils.getIntUserId(act), 1, id, uid, msg, "", "", Utils.getFileNameForGensee(files), files, 1);
	}

	/**
	 * Clears videoViewClose so onVideoDataRender stops forwarding frames, even if the SDK keeps
	 * delivering them.
	 */
	public void setUnDisplay() {
		if (rtSdk == null) {
			return;
		}
		rtSdk.unDisplayVideo(userInfoId, null);
		videoViewClose = false;
	}

	public void setDisplay() {
		if (rtSdk == null) {
			return;
		}
		// The flag is set before display is requested, so the first frames rendered are already
		// forwarded.
		videoViewClose = true;
		rtSdk.displayVideo(userInfoId, null);
	}

	/**
	 * Sends a public chat with a random UUID as message id. The local chat entry and danmaku are
	 * added only when the SDK reports success and self is set, so a failed send shows nothing;
	 * without rtSdk the message is dropped.
	 */
	public void sendMsg(final String msg, final String rich) {

		String id = UUID.randomUUID().toString();
		final int userId = AccountUtils.getIntUserId(act);
		final String userName = AccountUtils.getUserName(act);
		ChatMsg chatMsg = new ChatMsg(msg, rich, 0, id);
		chatMsg.setSenderId(1000000000 + userId);
		chatMsg.setSender(userName);
		if (rtSdk != null) {
			rtSdk.chatWithPublic(chatMsg, new OnTaskRet() {
				@Override
				public void onTaskRet(boolean arg0, int arg1, String arg2) {
					if (arg0 && self != null) {
						GenseeChatEntity chatEntity = new GenseeChatEntity();
						// The stored uid is the raw account id, not the offset sender id given to
						// the SDK, and the head portrait is looked up by that raw id.
						String valueOf = userId + "";
						chatEntity.setMsg(SpannableStringBuilder.valueOf(msg));
						chatEntity.setRich(rich);
						chatEntity.setmSendName(userName);
						chatEntity.setTime(Calendar.getInstance().getTimeInMillis());
						chatEntity.setUid(valueOf);
						chatEntity.setmUserHeadPortrait(Utils.getHeadPortrait(valueOf));
						act.addChatMessage(chatEntity);
						act.sendDanmaku(initDataText(msg));
					}
				}
			});
		}
	}

	/**
	 * Returns the text between the first '>' and the next '<', with &nbsp; replaced.
	 * "<p>a&nbsp;b</p>" gives "a b". Text with no '>' is returned as is, &nbsp; included.
	 */
	public String initDataText(String str) {
		if (str.indexOf(">") != -1) {//取标签内的文本并处理&nbsp;
			int startStr = str.indexOf(">");
			// The search for '<' starts at the first '>', so an earlier '<' is ignored; with no
			// later '<' the text runs to the end, so "<b>hi" gives "hi".
			int endStr = str.indexOf("<", startStr);
			String msg = str.substring(startStr + 1, endStr == -1 ? str.length() : endStr);
			msg = replaceData(msg);
			return msg;
		} else {
			return str;
		}
	}

	/**
	 * Searching again from the start on each pass stays correct after each replacement shortens
	 * the buffer by 5 characters.
	 */
	public String replaceData(String str) {
		StringBuffer sb = new StringBuffer(str);
		// Each pass replaces the first 6-character "&nbsp;" with one space, so "x&nbsp;&nbsp;"
		// becomes "x  ".
		while (sb.indexOf("&nbsp;") != -1) {//把&nbsp;替换为空格
			int index = sb.indexOf("&nbsp;");
			sb = sb.replace(index, index + 6, " ");
		}
		return sb.toString();
	}

	/**
	 * Reflects the last completed display or undisplay callback, not the last request.
	 */
	public boolean isPlaying() {
		return isPlaying;
	}

	/**
	 * isPlaying becomes true when the task returns, whatever success flag it reports.
	 */
	public void start() {
		if (rtSdk == null) {
			return;
		}
		rtSdk.displayVideo(userInfoId, new OnTaskRet() {
			@Override
			public void onTaskRet(boolean arg0, int arg1, String arg2) {
				isPlaying = true;
			}
		});
	}

	/**
	 * Same as start, but also asks the SDK to open the speaker and ignores that result.
	 */
	public void liveStart() {
		if (rtSdk == null) {
			return;
		}
		rtSdk.displayVideo(userInfoId, new OnTaskRet() {
			@Override
			public void onTaskRet(boolean arg0, int arg1, String arg2) {
				isPlaying = true;
			}
		});
		rtSdk.audioOpenSpeaker(new OnTaskRet() {
			@Override
			public void onTaskRet(boolean arg0, int arg1, String arg2) {

			}
		});
	}

	/**
	 * Hides the video and marks it not playing when the task returns; like liveStart, it also
	 * calls audioOpenSpeaker.
	 */
	public void pause() {
		if (rtSdk == null) {
			return;
		}
		rtSdk.unDisplayVideo(userInfoId, new OnTaskRet() {

			@Override
			public void onTaskRet(boolean arg0, int arg1, String arg2) {
				isPlaying = false;
			}
		});
		rtSdk.audioOpenSpeaker(new OnTaskRet() {
			@Override
			public void onTaskRet(boolean arg0, int arg1, String arg2) {
			}
		});
	}

	/**
	 * true leads to liveStart and false to pause.
	 */
	public void setVideoLiveStatus(boolean close) {
		if (close) {
			liveStart();
		} else {
			pause();
		}
	}

	@Override
	protected void onVideoStart() {
		L.e(TAG, "onVideoStart");
		if (act != null) {
			act.setPlayOp(R.drawable.fragment_video_float_drawable_pause);
		}
	}

	/**
	 * A state value of 0 shows the 'live ended' hint only when the course status is neither 0 nor
	 * 1, the same rule onErr applies for code 11.
	 */
	@Override
	public void onRoomPublish(State state) {
		super.onRoomPublish(state);
		byte value = state.getValue();
		int courseStatus = act.getCourseStatus();
		if (value == 0 && courseStatus != 1 && courseStatus != 0) {
			act.setImmediateVisibility(0);
			act.showImmediateHint(R.drawable.course_immediately_open, "直播已结束");
		}
	}

	@Override
	protected void onVideoEnd() {
		L.e(TAG, "onVideoEnd");
		if (act != null) {
			act.setPlayOp(R.drawable.fragment_video_float_drawable_play);
		}
	}

	/**
	 * After a failed join it releases the SDK and, once that completes, initializes again with the
	 * saved rtParam; a successful join does nothing here.
	 */
	@Override
	public void onJoin(boolean arg0) {
		if (!arg0) {
			rtSdk.release(new OnTaskRet() {
				@Override
				public void onTaskRet(boolean arg0, int arg1, String arg2) {
					if (rtParam != null) {
						rtSdk.initWithParam("", rtParam, GenseeOnliveSdkPresenter.this);
					}
				}
			});
		}
	}

	@Override
	public Context onGetContext() {
		// Falls back to the application context when the activity is null or finishing.
		return act != null && !act.isFinishing() ? act : BaseApplication.getContext();
	}

	/**
	 * Only on success: registers the activity's document view and chat callback, and this object
	 * for video, audio, lod and screen-sharing callbacks, then joins. The join result either shows
	 * a failure toast or sets the pause icon and isPlaying.
	 */
	@Override
	public void onInit(boolean arg0) {
		if (arg0) {
			rtSdk.setGSDocViewGx(act.getDocView());
			rtSdk.setVideoCallBack(this);
			rtSdk.setAudioCallback(this);
			rtSdk.setLodCallBack(this);
			rtSdk.setChatCallback(act.getChatCallBack());
			rtSdk.setAsCallBack(this);
			rtSdk.qaHistoryOff(true);
			rtSdk.join(new OnTaskRet() {
				@Override
				public void onTaskRet(boolean flag, int retCode, String desc) {
					L.e(TAG, "join ret = " + flag + ";desc = " + desc);
					if (!flag) {
						ToastUtil.showShort("加入失败");// 加入失败
					} else if (act != null) {
						act.setPlayOp(R.drawable.fragment_video_float_drawable_pause);
						isPlaying = true;
					}
				}
			});
		}
	}

	/**
	 * lineIdNow and lineName are set by chooseLineLandNum and read by onRoomJoin to report which
	 * line ended up in use.
	 */
	private String lineIdNow;//当前选择的线路id
	private String lineName = "";//网络名字
	/**
	 * Only ever set to true, so after the first manual line choice every later onRoomJoin reports
	 * the line.
	 */
	private boolean chooseStatus = false;

	/**
	 * Asks the activity to highlight the current line; it does nothing without an SDK or a line
	 * id.
	 */
	public void seleteNetwork() {
		if (rtSdk == null) {
			return;
		}
		String curIDC = rtSdk.getCurIDC();//获取当前线路id
		if (TextUtils.isEmpty(curIDC)) {
			return;
		}
		act.highlightLine(curIDC);
	}

	/**
	 * Only a broadcast of exactly "S" or "s" refreshes the quiz; null and any other text are
	 * ignored.
	 */
	@Override
	public void onRoomBroadcastMsg(String msg) {
		if (msg != null) {
			if (msg.equals("S") || msg.equals("s")) {
				if (act != null) {
					act.refreshQuizz();
				}
			}
		}
	}

	/**
	 * This and the next three overrides pass their arguments to RtSimpleImpl unchanged.
	 */
	@Override
	public void onNetworkReport(byte networkStatus) {
		super.onNetworkReport(networkStatus);
	}

	@Override
	public void onNetworkBandwidth(int bandWidth, int quality) {
		super.onNetworkBandwidth(bandWidth, quality);
	}

	@Override
	public void onRoomPhoneCallingStatus(String phone, int callType, int callStatus) {
		super.onRoomPhoneCallingStatus(phone, callType, callStatus);
	}

	@Override
	public void onRoomPhoneServiceStatus(boolean arg0) {
		super.onRoomPhoneServiceStatus(arg0);
	}

	/**
	 * ret 0 means joined: it shows the room UI, records entry with statisticsType 1, enables auto
	 * play and video control, and schedules the close buttons. Any other ret releases the SDK,
	 * which finishes the activity.
	 */
	@Override
	public void onRoomJoin(int ret, UserInfo user, boolean host) {
		// An empty line id skips only the line check below; join handling still runs.
		String curIDC = rtSdk.getCurIDC();//获取当前线路id
		// While a manual choice is pending, a match with the requested id shows the chosen name; a
		// different line is shown by the name the activity maps it to.
		if (chooseStatus && !TextUtils.isEmpty(curIDC)) {
			if (curIDC.equals(lineIdNow)) {
				act.showSwitchedLine(lineName);
			} else {
				String chooseLineName = act.getLineName(curIDC);
				act.showAutoLineSelected(chooseLineName);
			}
		}

		// self is stored before ret is checked; on failure release clears it again at once.
		self = user;
		if (ret != 0) {
			release();
		} else {
			L.e(TAG, "onRoomJoin");
			act.setImmediateVisibility(1);
			if (act.isPrimaryVideoShown()) {
				act.setSubVideoVisible(true);
			}
			act.markVideoOpened();
			getJoinRecoud(teachUnitId, 1);
			act.enableAutoPlay();
			// The quiz refresh is skipped when the course status field is 1.
			if (act.courseStatus != 1) {
				act.refreshQuizz();
			}
			act.enableVideoControl();
			act.showCloseButtonsAndSchedule();
		}
	}

	/**
	 * Clears self and releases the SDK. When release returns, it finishes the activity on the UI
	 * thread and posts a toast 500 ms later. Without an SDK only self is cleared and the activity
	 * stays open.
	 */
	private void release() {
		self = null;
		if (rtSdk == null) {
			return;
		}
		rtSdk.release(new OnTaskRet() {
			@Override
			public void onTaskRet(boolean arg0, int arg1, String arg2) {
				act.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						act.finish();
					}
				});
				ThreadHelper.postOnUIThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.showShort("释放完成，你可以重新加入");
					}
				}, 500);
			}
		});
	}

	@Override
	public void onRoomLeave(int arg0) {
		release();
	}

	/**
	 * Only users with role 4 are recorded; all other joins are ignored.
	 */
	@Override
	public void onRoomUserJoin(UserInfo arg0) {
		if (arg0.getRole() == 4) {
			userlist.add(arg0);
		}
	}

	/**
	 * Activation makes that user the current userInfoId, displays them and opens the speaker.
	 * Deactivation only hides that id and keeps userInfoId, so later start or setDisplay calls
	 * still target it.
	 */
	@Override
	public void onVideoActived(UserInfo arg0, boolean arg1) {
		if (arg0 == null) {
			return;
		}
		act.markVideoOpened();
		long id = arg0.getId();
		if (arg1) {
			userInfoId = id;
			rtSdk.displayVideo(id, null);
			rtSdk.audioOpenSpeaker(new OnTaskRet() {
				@Override
				public void onTaskRet(boolean arg0, int arg1, String arg2) {

				}
			});
		} else {
			rtSdk.unDisplayVideo(id, null);
		}
	}

	/**
	 * Forwards the frame bytes and the two ints after the id to the activity only while
	 * videoViewClose is true; the other arguments are unused.
	 */
	@Override
	public void onVideoDataRender(long arg0, int arg1, int arg2, int arg3, float arg4, byte[] arg5) {
		if (videoViewClose) {
			act.pushVideoFrame(arg5, arg1, arg2);
		}
	}

	/**
	 * Only the one fixed id compared here is displayed on join; other users are not displayed by
	 * this method.
	 */
	@Override
	public void onVideoJoin(UserInfo arg0) {
		if (arg0 == null) {
			return;
		}
		long id = arg0.getId();
		if (9151314442816847872l == id) {
			rtSdk.displayVideo(id, null);
		}
	}

	/**
	 * Hides only the same fixed id that onVideoJoin displays.
	 */
	@Override
	public void onVideoLeave(long arg0) {
		if (9151314442816847872l == arg0) {
			rtSdk.unDisplayVideo(arg0, null);
		}
	}

	/**
	 * Saves the string for onJoin's retry and joins with it through the inherited joinWithParam.
	 */
	@Override
	public void onInited(String arg0) {
		rtParam = arg0;
		joinWithParam("", rtParam);

	}

	/**
	 * Each listed code files a feedback report with its reason, and some also show a toast. -104
	 * sets warning visibility 8 and returns without finishing; every other code, unknown ones
	 * included, falls through to finish the activity.
	 */
	@Override
	public void onErr(int errCode) {
		L.e(TAG, "onErr:" + errCode);
		switch (errCode) {
		case -104:
			updateVideoOpenFeedBack(teachUnitId, act.getProductionName(), "无网络");
			act.setWarningVisibility(8);
			return;
		case 0:
			updateVideoOpenFeedBack(teachUnitId, act.getProductionName(), "直播间不存在");
			break;
		case 3:
			updateVideoOpenFeedBack(teachUnitId, act.getProductionName(), "直播 id不正确");
			commonToast("程序异常，请更新星辰教育app");
			break;
		case 5:
			updateVideoOpenFeedBack(teachUnitId, act.getProductionName(), "用户名或密码错误");
			break;
		case 4:
			updateVideoOpenFeedBack(teachUnitId, act.getProductionName(), "口令错误");
			break;
		case 6:
			updateVideoOpenFeedBack(teachUnitId, act.getProductionName(), "直播未开始");
			break;
		case 7:
			updateVideoOpenFeedBack(teachUnitId, act.getProductionName(), "只支持 web");
			commonToast("该直播间不支持移动设备");
			break;
		case 8:
			updateVideoOpenFeedBack(teachUnitId, act.getProductionName(), "直播间不可用");
			commonToast("直播间不存在");
			break;
		case -103:
			updateVideoOpenFeedBack(teachUnitId, act.getProductionName(), "站点不可用");
			break;
		// Shows the same 'live ended' hint as onRoomPublish, under the same course-status rule.
		case 11: {
			int courseStatus = act.getCourseStatus();
			if (courseStatus != 1 && courseStatus != 0) {
				act.setImmediateVisibility(0);
				act.showImmediateHint(R.drawable.course_immediately_open, "直播已结束");
			}
			updateVideoOpenFeedBack(teachUnitId, act.getProductionName(), "过期");
			commonToast("直播已结束");
			break;
		}
		case -105:
			updateVideoOpenFeedBack(teachUnitId, act.getProductionName(), "数据过期");
			break;
		case 12:
			updateVideoOpenFeedBack(teachUnitId, act.getProductionName(), "授权不够");
			break;
		case 13:
			updateVideoOpenFeedBack(teachUnitId, act.getProductionName(), "太早");
			commonToast("直播尚未开始，请稍后进入");
			break;
		case -100:
			updateVideoOpenFeedBack(teachUnitId, act.getProductionName(), "ip(domain)不正确");
			break;
		case -101:
			updateVideoOpenFeedBack(teachUnitId, act.getProductionName(), "超时");
			break;
		case -106:
			updateVideoOpenFeedBack(teachUnitId, act.getProductionName(), "服务不正确");
			break;
		case -107:
			updateVideoOpenFeedBack(teachUnitId, act.getProductionName(), "参数不正确");
			break;
		default:
			break;
		}
		act.finish();
	}

	/**
	 * Routes through runOnUiThread so callers on any thread can show the toast.
	 */
	private void commonToast(final String context) {
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastUtil.showShort(context);
			}
		});
	}

	/**
	 * Clears self and the user list, hides video and calls audioOpenSpeaker only if isPlaying,
	 * then leaves the room and releases the SDK without waiting for either result. Unlike release,
	 * it does not finish the activity.
	 */
	public void endVideo() {
		self = null;
		if (userlist != null) {
			userlist.clear();
		}
		userlist = null;

		if (rtSdk == null) {
			return;
		}
		if (isPlaying()) {
			rtSdk.unDisplayVideo(userInfoId, new OnTaskRet() {
				@Override
				public void onTaskRet(boolean arg0, int arg1, String arg2) {
					isPlaying = false;
				}
			});
			rtSdk.audioOpenSpeaker(null);
		}
		rtSdk.leave(false, null);
		rtSdk.release(null);
	}

	@Override
	public void onAsJoinConfirm(boolean arg0) {
	}

	/**
	 * Screen sharing hides the current user's video; onAsData then forwards shared frames whatever
	 * videoViewClose holds, and onAsEnd displays the video again.
	 */
	@Override
	public void onAsBegin(long arg0) {
		if (rtSdk == null) {
			return;
		}
		rtSdk.unDisplayVideo(userInfoId, null);
	}

	@Override
	public void onAsData(byte[] arg0, int arg1, int arg2) {
		act.pushVideoFrame(arg0, arg1, arg2);
	}

	@Override
	public void onAsEnd() {
		if (rtSdk == null) {
			return;
		}
		rtSdk.displayVideo(userInfoId, null);

	}

	/**
	 * Each document-view gesture override returns false and does nothing else.
	 */
	@Override
	public boolean onDoubleClicked(IGSDocView arg0) {
		return false;
	}

	@Override
	public boolean onEndHDirection(IGSDocView arg0, int arg1, int arg2) {
		return false;
	}

	@Override
	public boolean onSingleClicked(IGSDocView arg0) {
		return false;
	}

	/**
	 * Both branches show the same mobile-data warning on the UI thread and skip it if the activity
	 * is no longer alive. Before initComp, the positive button opens the document view. After it,
	 * the positive button only closes the dialog and the negative one releases the SDK before
	 * finishing. Cancelling the dialog changes nothing.
	 */
	@Override
	public void onTypeMobileStatus() {
		if (isOpenPlay) {
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!Utils.isActivityAlive(act)) {
						return;
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(act);
					builder.setTitle("温馨提示");
					builder.setMessage("您现在处于非Wifi网络环境中,开启视频会消耗您的流量并会影响视频的加载速度哦");
					builder.setPositiveButton("任性开启", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							act.initDocView();
						}
					});
					builder.setNegativeButton("省点流量吧", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							act.finish();
						}
					});

					builder.setCancelable(true);
					builder.create().show();
				}
			});
		} else {
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!Utils.isActivityAlive(act)) {
						return;
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(act);
					builder.setTitle("温馨提示");
					builder.setMessage("您现在处于非Wifi网络环境中,开启视频会消耗您的流量并会影响视频的加载速度哦");
					builder.setPositiveButton("继续观看", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
						}
					});
					builder.setNegativeButton("省点流量吧", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							release();
							act.finish();
						}
					});

					builder.setCancelable(true);
					builder.create().show();
				}
			});
		}
	}

	/**
	 * Opens the document view only while isOpenPlay is true; after initComp, Wi-Fi changes are
	 * ignored.
	 */
	@Override
	public void onTypeWifiStatus() {
		if (isOpenPlay) {
			act.initDocView();
		}
	}

	@Override
	public void onNetNoLink() {

	}

	/**
	 * A request for the line already in use is ignored. Otherwise it records the id and name for
	 * onRoomJoin, asks the SDK to switch and shows the switching notice; with no current line id,
	 * the switch is always attempted.
	 */
	public void chooseLineLandNum(String lineIdNow, String lineName) {
		if (rtSdk == null) {
			return;
		}
		String curIDC = rtSdk.getCurIDC();//获取当前线路id
		if (!TextUtils.isEmpty(curIDC)) {
			if (curIDC.equals(lineIdNow)) {
				return;
			}
		}
		this.lineName = lineName;
		this.lineIdNow = lineIdNow;
		chooseStatus = true;
		rtSdk.setCurIDC(lineIdNow, null);//设置线路
		act.showSwitchingLine(this.lineName);
	}

	/**
	 * Always 0, as is getWholeDuration; no playback position or length is tracked.
	 */
	public int getCurrentPosition() {
		return 0;
	}

	public int getWholeDuration() {
		return 0;
	}

	/**
	 * The default OnTaskRet ignores every result.
	 */
	@Override
	public void onTaskRet(boolean b, int i, String s) {

	}

	/**
	 * Files the reason as courseware feedback; onErr passes teachUnitId as competence and the
	 * activity's production name as title.
	 */
	public void updateVideoOpenFeedBack(int competence, String title, String feedBack) {
		GenseeNetUtils.setCoursewareFeedBack(
				act,
				AccountUtils.getIntUserId(act),//用户id
				1,
				competence,
				"Android展示互动点播",
				feedBack,//反馈信息
				title,//课件名称
				"",
				1);
	}
}
