/*
 * Shows the user's sign-in streak, how their streak compares with other users, a reward amount and
 * a calendar, all filled in from one server request made on create. onCreate binds the views and
 * calls super before anything else runs, so initViews can then find the action bar's right-hand
 * text and turn it into a supplement-sign button. showSignDialog reads the intent extras into
 * fields, and the button's listener reuses those fields when it builds the dialog later. The
 * request is tagged with the activity and cancelled in onDestroy.
 */
package com.zenvetia.usercenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvetia.core.greendao.entity.SignCardInfoEntity;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.Utils;
import com.zenvetia.usercenter.R;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/usecenter/todaysigncardactivity")
public class TodaySignCardActivity extends SwipeBackActivity {
	@BindView(R.id.activity_today_signcard_tv_srmb)
	TextView tvRMB;
	@BindView(R.id.activity_today_signcard_tv_days)
	TextView tvDays;
	@BindView(R.id.activity_today_signcard_view_calendar)
	SignCardCalendarView layoutCard;
	private TextView actionBarRightText;
	private TodaySignDialog todaySignDialog;
	/**
	 * Both values are filled from the intent in showSignDialog and passed to every TodaySignDialog
	 * this activity creates.
	 */
	private boolean mIsDirected2SignSupplement = false;
	private int seriesDays2BeFormCard;
	private boolean isShowDialog = true; //第一次进入是否显示Dialog，默认显示

	Context act;


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// The layout is set and bound before super.onCreate, so the bound views exist before the
		// base class and the later steps need them.
		setContentView(R.layout.activity_today_signcard);
		ButterKnife.bind(this);
		act = this;
		super.onCreate(savedInstanceState);
		getSignInfo();
		initViews();
		showSignDialog();
	}

	private void initViews() {
		// If the header has no right-hand TextView, the supplement-sign button is never set up and
		// actionBarRightText stays null.
		View rightView = customActionBar.findViewById(R.id.headerRightText);
		if (rightView == null) {
			return;
		}
		if (!(rightView instanceof TextView)) {
			return;
		}
		actionBarRightText = (TextView) rightView;
		actionBarRightText.setText("补签");
		actionBarRightText.setTextColor(ContextCompat.getColor(act, R.color.course_red));
		actionBarRightText.setOnClickListener(getRightTextLickListener());
	}

	private View.OnClickListener getRightTextLickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is built lazily when showSignDialog did not create one, for example
				// when the intent asked for no dialog.
				if (todaySignDialog == null) {
					todaySignDialog = new TodaySignDialog(TodaySignCardActivity.this,R.style.advisorDialogTheme, mIsDirected2SignSupplement, seriesDays2BeFormCard);
				}
				todaySignDialog.canSupplementSign();
			}
		};
	}

	@Override
	protected void setupActionBarListener() {
		super.setupActionBarListener();
		TextView tvTitle = (TextView) findViewById(R.id.actionbarTitle);
		tvTitle.setText("今日签到");
	}

	/**
	 * These extra keys must match the ones showSignDialog reads; this overload leaves isShowDialog
	 * absent, so it defaults to true.
	 */
	public static Intent newIntent(Context context, boolean isDirected2SignSupplement, int seriesDays2BeFormCard) {
		Intent intent = new Intent(context, TodaySignCardActivity.class);
		intent.putExtra("isDirected2SignSupplement", isDirected2SignSupplement);
		intent.putExtra("seriesDays2Be", seriesDays2BeFormCard);
		return intent;
	}

	/**
	 * This overload sets no streak extra, so showSignDialog reads seriesDays2Be as -1 and
	 * isDirected2SignSupplement as false.
	 */
	public static Intent newIntent(Context context, boolean isShowDialog) {
		Intent intent = new Intent(context, TodaySignCardActivity.class);
		intent.putExtra("isShowDialog", isShowDialog);
		return intent;
	}

	@NonNull
	private void showSignDialog() {
		seriesDays2BeFormCard = 0;
		Intent intent = getIntent();
		if (intent != null) {
			mIsDirected2SignSupplement = intent.getBooleanExtra("isDirected2SignSupplement", false); //是否直接跳转到补签界面
			// The default is -1 when the extra is absent; the 0 set above stays only when there is
			// no intent.
			seriesDays2BeFormCard = intent.getIntExtra("seriesDays2Be", -1);
			isShowDialog = intent.getBooleanExtra("isShowDialog", true);
		}
		// When false, no dialog is built now and the right-hand button builds one on demand.
		if (isShowDialog) {
			todaySignDialog = new TodaySignDialog(this, R.style.advisorDialogTheme, mIsDirected2SignSupplement, seriesDays2BeFormCard);
		}
	}

	private void getSignInfo() {
		String userId = AccountUtils.getUserId(this);
		// The request is signed with the MD5 of the user id joined to the environment's key.
		String md5str = Utils.stringMD5(userId + NetEnv.getMd5key());
		ZenvetiaOkHttp.post().tag(this).url("mobile_um/score_system/getSignInfo")
				.putParams("userId", userId)
				.putParams("channelSource", "CS_APP_ANDROID")
				.putParams("encryptStr", md5str)
				.build().execute(new JSONObjectCallback() {
			@Override
			public void onResponse(JSONObject o, int i) {
				// The response can arrive after the activity has finished, so late results are
				// dropped.
				if (!isActivityAlive()) return;
				if (o == null)
					return;

				int beat = 0;
				int seriesDays = 0;
				// If beat or seriesDays is missing, the header text is not updated, seriesDays
				// keeps 0, and the calendar block below still runs.
				try {
					beat = o.getInt("beat");
					seriesDays = o.getInt("seriesDays");
					setSeriesDay(seriesDays, beat);
				} catch (JSONException e) {

				}

				try {
					ArrayList<SignCardInfoEntity> infos = SignCardInfoEntity.parseJsonArray(o.getJSONArray("ruleArray"));
					if (infos == null || infos.size() < 1)
						return;
					layoutCard.setInfoList(infos, seriesDays);
					// The value is clamped to 1..8 to pick a rule entry, while the calendar above
					// got the raw value: 12 becomes 8 (index 7), and 0 becomes 1 (index 0).
					seriesDays = seriesDays > 8 ? 8 : (seriesDays < 1 ? 1 : seriesDays);
					float reward = infos.get(seriesDays - 1).getZenvetiaAmount();
					setZenvetiaRMB(reward);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Call call, Exception e, int i) {

			}
		});
	}

	/**
	 * With seriesDays 3 and beat 40, this renders the streak count in red, then a line break, then
	 * 40% in red.
	 */
	private void setSeriesDay(int seriesDays, int beat) {
		String sign = "连续签到" + "<font color='#ce0000'> " + seriesDays + " </font>" + "天";
		String beats = "<br/>您击败了" + "<font color='#ce0000'> " + beat + "% </font>" + "的学员";
		String content = sign + beats;
		tvDays.setText(Html.fromHtml(content));
	}

	private void setZenvetiaRMB(float reward) {
		// The cast truncates the value, so 2.9 shows as "+2".
		tvRMB.setText("+" + (int) reward);
	}

	public void refreshRecord() {
		getSignInfo();
	}

	/**
	 * GONE removes the text from the layout rather than only hiding it.
	 */
	public void setRightTextVisible(boolean isVisible) {
		if(isVisible){
			actionBarRightText.setVisibility(View.VISIBLE);
		} else {
			actionBarRightText.setVisibility(View.GONE);

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ZenvetiaOkHttp.getInstance().cancelTag(this);
	}
}
