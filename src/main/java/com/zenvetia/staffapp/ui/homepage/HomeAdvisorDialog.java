/*
 * Shows a home-page promotional popup whose image and destination come from an OptEntity passed in
 * the arguments. Tapping the image records a click and routes by the entity's skip fields to a
 * link, an in-app screen or a caller callback. While material mode is on, most screens are blocked
 * with a toast. The cancel button only dismisses and records the close. An unknown page key starts
 * UpdateService and listens for a local broadcast, whose reply opens an update AlertDialog that
 * can open the download URL. The host must be a HomeActivity, and each route that uses the
 * shortcut listener, click handler or homepage fragment needs its setter called first.
 */
package com.zenvetia.staffapp.ui.homepage;

import com.zenvetia.bbs.homepage.HomepageHeaderView;

import com.zenvetia.bbs.homepage.HomepageFragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.staffapp.R;
import com.zenvetia.core.greendao.entity.OptEntity;
import com.zenvetia.core.service.UpdateService;
import com.zenvetia.bbs.bbsinterface.HandleClick;
import com.zenvetia.bbs.send.SectionSendPostFragment;
import com.zenvetia.bbs.top.TopicDetailActivity;
import com.zenvetia.bbs.top.TopicListActivity;
import com.zenvetia.course.ui.vip.CoursePackagesActivity;
import com.zenvetia.staffapp.main.signin.ZenvetiaSignInActivity;
import com.zenvetia.staffapp.main.home.HomeActivity;
import com.zenvetia.core.ui.material.MaterialConst;
import com.zenvetia.usercenter.activity.MyWelfareActivity;
import com.zenvetia.usercenter.activity.ZenvetiaCoinActivity;
import com.zenvetia.usercenter.activity.ZenvetiaLevelAndCoinActivity;
import com.zenvetia.usercenter.activity.TodaySignCardActivity;
import com.zenvetia.bbs.user.UserProfileActivity;
import com.zenvetia.course.ui.video.GoToVideoActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.UserActionStatisticUtil;

import java.lang.ref.WeakReference;

public class HomeAdvisorDialog extends DialogFragment {
	
	/**
	 * Weak references keep the dialog from holding the homepage fragment or the host activity
	 * alive.
	 */
	private WeakReference<HomepageFragment> fragmentRef;
	private WeakReference<HomeActivity> activityRef;
	private HomepageHeaderView.ShortcutListener shortcutListener;
	private HandleClick handleClick;
	private OptEntity optEntity;
	/**
	 * True from show() until onDismiss, and exposed through isShowing().
	 */
	private boolean showing;

	@BindView(R.id.iv_image)
	SimpleDraweeView ivImage;
	@BindView(R.id.btn_cancel)
	Button btnCancel;

	/**
	 * Holds the update dialog most recently shown by showUpdateDialog.
	 */
	public AlertDialog alertDialog;
	/**
	 * Registered lazily in startUpdateService and set back to null when the update dialog's button
	 * or cancel handles it. Null means no receiver is registered.
	 */
	private UpdateBroadCast updateReceiver;

	/**
	 * Both attach overloads cast the host to HomeActivity, so any other host throws
	 * ClassCastException.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		activityRef = new WeakReference<>((HomeActivity) activity);

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activityRef = new WeakReference<>((HomeActivity) context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, 2131362216);
		// The caller must supply arguments that hold the entity under the key "OptEntity".
		optEntity = (OptEntity) getArguments().getSerializable("OptEntity");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(2130968801, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Loads the image on every onStart, so it is set again each time the dialog becomes
		// visible.
		if (optEntity != null) {
			Log.e("devtag", "HomeAdvisorDialog: " + optEntity.infoImage);
			ivImage.setImageURI(Uri.parse(optEntity.infoImage));
		}
	}

	@OnClick({R.id.iv_image, R.id.btn_cancel})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_image:
			//打开网页或分区界面或帖子详情或直播课
			UserActionStatisticUtil.recordAction(activityRef.get(), "click_popupwindow", "homepage", optEntity.infoId);
			// Records the click before handleSkip dismisses and navigates.
			handleSkip();
			break;
		case R.id.btn_cancel:
			// dismiss triggers onDismiss, which appends the entity's infoId through AccountUtils.
			dismiss();
			UserActionStatisticUtil.recordAction(activityRef.get(), "close_popupwindow", "homepage", optEntity.infoId);
			break;
		default:
			break;
		}
	}

	
	public void setShortcutListener(HomepageHeaderView.ShortcutListener shortcutListener) {
		this.shortcutListener = shortcutListener;
	}

	public void setHandleClick(HandleClick handleClick) {
		this.handleClick = handleClick;
	}
	
	public void setHomepageFragment(HomepageFragment fragment){
		fragmentRef = new WeakReference<>(fragment);
	}

	/**
	 * Dismisses first, then maps the entity to a destination. skipType 3 treats skipName as a URL
	 * and passes it to handleClick with the entity's Name as title. Otherwise skipName is a page
	 * key, and skipId gives the live, section, post or topic id where one is needed. For example,
	 * skipName "bbs_section_childpage" with skipId 12 calls onImageClick(0, 12).
	 */
	private void handleSkip() {
		dismiss();
		if (optEntity == null || activityRef == null) return;
		HomeActivity homeActivity = activityRef.get();
		if (homeActivity == null) return;
		int jumpType = optEntity.skipType;
		String pageKey = optEntity.skipName;
		int skipId = optEntity.skipId;
		// With an empty key there is nothing to open, even for a link.
		if (TextUtils.isEmpty(pageKey)) {
			return;
		}
		// Material mode is recomputed on every tap from whether a material name is stored, and
		// written to the static flag MaterialConst.modeEnabled.
		if (TextUtils.isEmpty(AccountUtils.getMaterialName(activityRef.get().getApplicationContext()))) {
			MaterialConst.modeEnabled = false;
		} else {
			MaterialConst.modeEnabled = true;
		}
		// This check comes before any key comparison, so skipType 3 wins whatever the key is.
		if (jumpType == 3) {
			String url = pageKey;
			String title = optEntity.Name;
			handleClick.onUserLinkClick(url, title);
		} else if (pageKey.equals("onlineteacherlist_page")) {
			if (MaterialConst.modeEnabled) {
				showUnsupportedToast();
			} else {
				// fragmentRef is set only by setHomepageFragment, and the fragment it points to
				// may already be gone.
				HomepageFragment homepageFragment = fragmentRef.get();
				if (homepageFragment != null)
					homepageFragment.requestOnDutyTeacher();
			}
		} else if (pageKey.equals("vipclasspage")) {
			if (MaterialConst.modeEnabled) {
				showUnsupportedToast();
			} else {
				Intent packageIntent = new Intent(homeActivity, CoursePackagesActivity.class);
				homeActivity.startActivity(packageIntent);
			}
		} else if (pageKey.equals("replayspage") || pageKey.equals("livepage")) {
			if (MaterialConst.modeEnabled) {
				showUnsupportedToast();
			} else {
				int liveId = skipId;
				Intent liveIntent = GoToVideoActivity.createIntent(homeActivity, liveId);
				homeActivity.startActivity(liveIntent);
			}
		} else if (pageKey.equals("tiku_homepage")) {
			if (MaterialConst.modeEnabled) {
				showUnsupportedToast();
			} else {
				shortcutListener.onQuizClicked();
			}
		} else if (pageKey.equals("postpage")) {
			Intent sendIntent = SectionSendPostFragment.createEntranceIntent(homeActivity);
			homeActivity.startActivity(sendIntent);
		} else if (pageKey.equals("bbs_section_homepage")) {
			int sectionId = skipId;
			handleClick.onImageClick(sectionId, 0);
		} else if (pageKey.equals("bbs_section_childpage")) {
			int childSectionId = skipId;
			handleClick.onImageClick(0, childSectionId);
		} else if (pageKey.equals("bbs_postdetail")) {
			int postId = skipId;
			handleClick.onPraiseClick(postId);
		} else if (pageKey.equals("topiclistpage")) {
			Intent topicListIntent = new Intent(homeActivity, TopicListActivity.class);
			homeActivity.startActivity(topicListIntent);
		} else if (pageKey.equals("topicdetailpage")) {
			int topicId = skipId;
			Intent topicDetailIntent = TopicDetailActivity.createIntentById(homeActivity, topicId, null);
			homeActivity.startActivity(topicDetailIntent);
		} else if (pageKey.equals("personal_homepage")) {
			if (MaterialConst.modeEnabled) {
				showUnsupportedToast();
			} else {
				Intent personalIntent = UserProfileActivity
						.createIntent(homeActivity, AccountUtils.getIntUserId(homeActivity));
				homeActivity.startActivity(personalIntent);
			}
		} else if (pageKey.equals("signinpage")) {
			if (MaterialConst.modeEnabled) {
				showUnsupportedToast();
			} else {
				Intent signinIntent = new Intent(homeActivity, TodaySignCardActivity.class);
				homeActivity.startActivity(signinIntent);
			}
		} else if (pageKey.equals("mypage_amount")) {
			if (MaterialConst.modeEnabled) {
				showUnsupportedToast();
			} else {
				AccountUtils.setFromPage(homeActivity, "zenvetia_coin_page");
				Intent coinIntent = ZenvetiaCoinActivity.createIntent(homeActivity);
				homeActivity.startActivity(coinIntent);
			}
		} else if (pageKey.equals("my_level")) {
			if (MaterialConst.modeEnabled) {
				showUnsupportedToast();
			} else {
				Intent levelIntent = ZenvetiaLevelAndCoinActivity.createIntent(homeActivity, 1);
				homeActivity.startActivity(levelIntent);
			}
		}else if (pageKey.equals("Welfarepage")){
			Intent welfareIntent = null;
			// Users who are not logged in are sent to sign-in instead of the welfare page.
			if (!AccountUtils.getLoginStatus(homeActivity)) {
				welfareIntent = ZenvetiaSignInActivity.createIntent(homeActivity, true);
			} else {
				welfareIntent = new Intent(homeActivity, MyWelfareActivity.class);
			}
			homeActivity.startActivity(welfareIntent);
		} else {
			// Any other key starts the version check, which can lead to the update dialog.
			if (MaterialConst.modeEnabled) {
				showUnsupportedToast();
			} else {
				startUpdateService();
			}
		}
	}

	/**
	 * The message includes the stored material name, read again from AccountUtils.
	 */
	private void showUnsupportedToast() {
		Toast.makeText(activityRef.get().getApplicationContext(),
				"暂时无法跳转到<" + AccountUtils.getMaterialName(activityRef.get().getApplicationContext()) + ">素材中的该页面", Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Registers the receiver once, before the service starts, so the service's reply broadcast can
	 * reach this dialog; a repeat tap reuses it. Any exception from startService is swallowed.
	 */
	private void startUpdateService() {
		HomeActivity activity = activityRef.get();
		if (activity == null) return;
		if (updateReceiver == null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.zenvetia.staffapp.update_broadcast_receiver");
			updateReceiver = new UpdateBroadCast();
			LocalBroadcastManager.getInstance(activity).registerReceiver(updateReceiver, filter);
		}
		Intent serviceIntent = new Intent();
		serviceIntent.setClass(activity, UpdateService.class);
		try {
			activity.startService(serviceIntent);
		} catch (Exception e) {
		}
	}

	/**
	 * 弹出框提示apk有更新
	 * @param versionName
	 */
	public void showUpdateDialog(final String url, final int versionType, String versionName) {
		// Nothing is shown once the host activity has been collected.
		final HomeActivity activity = activityRef.get();
		if (activity != null) {
			// 获取要弹出的文本信息
			String message = versionName;
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("您的APP版本过低，请更新版本后查看")
					.setMessage(message)
					.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							if (dialog != null) {
								dialog.dismiss();
							}
							// Unregisters when the user chooses to update, so later broadcasts do
							// not reopen the dialog until startUpdateService registers again.
							if (updateReceiver != null) {
								LocalBroadcastManager.getInstance(activity).unregisterReceiver(updateReceiver);
								updateReceiver = null;
							}
							openUrl(url, versionType);
						}
					})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							LocalBroadcastManager.getInstance(activity).unregisterReceiver(updateReceiver);
							updateReceiver = null;
						}
					});
			// With versionType 1, a cancel button is added whose cancel runs the onCancel
			// listener. With 0, the dialog cannot be cancelled, so the update button is the only
			// way out. Any other value, such as -1 when the broadcast lacks the extra, shows no
			// cancel button but keeps the default back-key cancel.
			if (versionType == 1) {
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if (dialog != null) {
							dialog.cancel();
						}
					}
				});
			} else if (versionType == 0) {
				builder.setCancelable(false);
			}
			alertDialog = builder.show();
		}
	}

	/**
	 * 打开浏览器下载apk
	 * @param url
	 * @param versionType
	 */
	public void openUrl(String url, int versionType) {
		// Hands the URL to whichever app handles ACTION_VIEW, while the host activity is still
		// alive.
		HomeActivity activity = activityRef.get();
		if (activity != null) {
			Uri uri = Uri.parse(url);
			activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
	}

	/**
	 * Reads apkUrl, versionType (default -1) and versionDetail from the broadcast and shows the
	 * update dialog, using the detail as its message.
	 */
	public class UpdateBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (context != null) {
				String versionUrl = intent.getStringExtra("apkUrl");
				int versionType = intent.getIntExtra("versionType", -1);
				String versionDetail = intent.getStringExtra("versionDetail");
				showUpdateDialog(versionUrl, versionType, versionDetail);
			}
		}
	}

	public boolean isShowing() {
		return showing;
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// Set before super.show, so isShowing is true at once, even though the dialog's fragment
		// transaction is committed later.
		showing = true;
		super.show(manager, tag);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Runs for every dismissal, whether from cancel, an image tap or the back key, and appends
		// the entity's infoId each time.
		showing = false;
		AccountUtils.appendSectionId(activityRef.get(), optEntity.infoId);
		super.onDismiss(dialog);
	}

}
