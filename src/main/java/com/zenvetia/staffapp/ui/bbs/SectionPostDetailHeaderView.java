/*
 * Shows the header of a post detail: the author's avatar, name, grade and identity badge, the
 * title, relative create and update times, reply and praise counts, and the body through
 * SectionPostDetailHeaderContentView. The constructor inflates the header layout, binds its views
 * with ButterKnife and adds the layout as its child. setPostDetail stores the entity and fills the
 * views from it. Later taps are routed by view id to the PostDetailHandleClick listener, and the
 * praise toggle edits the stored entity in place. Both share methods build their text from that
 * same entity.
 */
package com.zenvetia.staffapp.ui.bbs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.FreeCourseEntity;
import com.zenvetia.staffapp.entity.PostDetailEntity;
import com.zenvetia.staffapp.net.NetEnv;
import com.zenvetia.staffapp.ui.freelessones.CourseShareDialog;
import com.zenvetia.staffapp.ui.message.emoji.SimpleCommonUtils;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.LoginDialogUtil;
import com.zenvetia.staffapp.util.ShareUtils;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;
import com.zenvetia.staffapp.util.Utils;
import com.tencent.wxop.stat.StatService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SectionPostDetailHeaderView extends FrameLayout implements CourseShareDialog.CourseShareDialogOnClickLister {

	/**
	 * Parses the server's full timestamps before formatTime compares them with lastRefreshTime.
	 */
	private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Used for times a day or more old, showing only the date.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	@BindView
	Button btnCourse;
	@BindView
	SectionPostDetailHeaderContentView contentLayout;
	@BindView
	TextView tvModifyTime;
	@BindView
	TextView tvMsgCount;
	@BindView
	TextView tvName;
	@BindView
	TextView tvGrade;
	@BindView
	TextView tvTitle;
	@BindView
	TextView tvCreateTime;

	@BindView
	TextView tvShare;

	@BindView
	ImageView ivIdentity;
	@BindView
	ImageView ivShare;
	@BindView
	SimpleDraweeView ivAvatar;
	@BindView
	SimpleDraweeView ivCardBg;

	@BindView
	View viewDivider;

	private Context context;
	private Activity activity;
	private LayoutInflater inflater;
	private PostDetailHandleClick postDetailClickListener;
	private PostDetailEntity postDetail;
	private View rootView;
	private ImageHandleClick imageClickListener;
	/**
	 * Set at the start of setPostDetail. Every relative time is measured against it, so the text
	 * stays the same until the next setPostDetail.
	 */
	private long lastRefreshTime;

	@BindView
	ImageView ivMsg;

	public SectionPostDetailHeaderView(Activity context) {
		this(context, null);
	}

	public SectionPostDetailHeaderView(Activity context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SectionPostDetailHeaderView(Activity context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		// The constructors take an Activity, so runOnUiThread is available for the praise and
		// course updates.
		activity = context;
		inflater = LayoutInflater.from(context);
		// Inflated without a parent and then added below, so layout params on the layout's root
		// are not applied.
		rootView = inflater.inflate(R.layout.layout_post_detail_header, null);
		// Binding must come before the next line, which uses a bound view.
		ButterKnife.bind(this, rootView);
		viewDivider.setVisibility(GONE);
		addView(rootView);
	}

	@OnClick
	public void onClick(View view) {
		switch (view.getId()) {
		// Both reply areas forward to the same listener call.
		case R.id.ll_msg_count:
		case R.id.ll_msg:
			if (postDetailClickListener != null) {
				postDetailClickListener.onReplyClick();
			}
			break;
		case R.id.ll_share:
		// The share and praise areas both run the praise toggle.
		case R.id.ll_praise:
			if (postDetail != null) {
				// Without a login, only the login dialog is shown; nothing is reported or toggled.
				if (!AccountUtils.isLoggedIn(context)) {
					LoginDialogUtil.showLoginDialog(context);
					break;
				}
				if (postDetailClickListener != null) {
					// The listener is called before the toggle below, so during that call the
					// entity still holds the old praise state.
					postDetailClickListener.onPostClick(postDetail);
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Liking adds one to the count: with 4 likes the count becomes 5 and the
						// label shows 5.
						if (postDetail.getIsPraise() == 0) {
							postDetail.setIsPraise(1);
							postDetail.setPraiseCount(postDetail.getPraiseCount() + 1);
							ivShare.setImageResource(R.drawable.ic_thumb_up);
							tvShare.setText(postDetail.getPraiseCount() + "");
							StatService.trackCustomEvent(context, "bbs_postdetail_floorthumb");
							UserActionStatisticUtil.recordAction(context, "postpraise", "bbs_postdetail", postDetail.getPostMasterId());
						} else {
							postDetail.setIsPraise(0);
							ivShare.setImageResource(R.drawable.ic_thumb_up_off_alt);
							// Un-liking from 1 resets the count to 0 and shows the fixed label
							// instead of a number, the same display setPostDetail uses for a zero
							// count.
							if (postDetail.getPraiseCount() == 1) {
								tvShare.setText("赞");
								postDetail.setPraiseCount(0);
							} else {
								postDetail.setPraiseCount(postDetail.getPraiseCount() - 1);
								tvShare.setText(postDetail.getPraiseCount() + "");
							}
						}
					}
				});
			}
			break;
		case R.id.iv_msg_icon:
			// The icon and the name both report the author's user id.
			if (postDetailClickListener != null && postDetail != null) {
				postDetailClickListener.onLikeClick(postDetail.getUserId());
			}
			break;
		case R.id.tv_name:
			if (postDetailClickListener != null && postDetail != null) {
				postDetailClickListener.onLikeClick(postDetail.getUserId());
			}
			break;

		case R.id.btn_course:
			if (postDetailClickListener != null && postDetail != null) {
				// Forwards the post's product id and category id.
				postDetailClickListener.onItemSelected(postDetail.getProdId(), postDetail.getCategoryId());
			}
			break;
		default:
			break;
		}
	}

	public void setHandleClick(PostDetailHandleClick l) {
		postDetailClickListener = l;
	}

	public void setImageHandleClick(ImageHandleClick l) {
		imageClickListener = l;
	}

	public void setPostDetail(PostDetailEntity postDetail) {
		// A null entity leaves the header unchanged.
		if (postDetail != null) {
			// Taken before any time is formatted, so all relative times share one reference point.
			lastRefreshTime = System.currentTimeMillis();
			this.postDetail = postDetail;
			// 35dp converted to pixels; the avatar is decoded at this size.
			int imageSize = (int) Utils.dip2px(context, 35);
			if (ivAvatar != null) {
				ImageRequest imageRequest = ImageRequestBuilder
						.newBuilderWithSource(Uri.parse(AccountUtils.buildAvatarUrl(postDetail.getUserId()))).setResizeOptions(new ResizeOptions(imageSize, imageSize)).build();
				AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().b(imageRequest)
						.setUri(Uri.parse(AccountUtils.buildAvatarUrl(postDetail.getUserId()))).build();
				ivAvatar.setController(controller);
			}
			String prodImageUrl = postDetail.getProdImage();
			if (!TextUtils.isEmpty(prodImageUrl)) {
				// Shown only when a product image exists; an empty value leaves the view's
				// visibility as it was.
				ivCardBg.setVisibility(VISIBLE);
				ivCardBg.setImageURI(Uri.parse(prodImageUrl));
			}
			if (tvModifyTime != null) {
				// The update time is shown only for posts that have replies.
				if (postDetail.getReplyCount() != 0) {
					tvModifyTime.setText(formatTime(postDetail.getModifyTime(), false));
				} else {
					tvModifyTime.setVisibility(View.GONE);
				}
			}
			if (tvMsgCount != null) {
				tvMsgCount.setText(postDetail.getReplyCount() + "");
			}
			if (tvName != null && !TextUtils.isEmpty(postDetail.getUserNickname())) {
				tvName.setText(postDetail.getUserNickname());
			}
			// Grades up to 5 get the low background, grades over 5 up to 10 the middle one, and
			// anything above 10 the high one.
			if (postDetail.gradeCode <= 5) {
				tvGrade.setBackgroundResource(R.drawable.bg_grade_low);
			} else if (postDetail.gradeCode > 5 && postDetail.gradeCode <= 10) {
				tvGrade.setBackgroundResource(R.drawable.bg_grade_mid);
			} else {
				tvGrade.setBackgroundResource(R.drawable.bg_grade_high);
			}
			tvGrade.setText(activity.getString(R.string.text_grade_count, postDetail.gradeCode + ""));
			if (tvTitle != null && !TextUtils.isEmpty(postDetail.getPostSubject())) {
				tvTitle.setVisibility(VISIBLE);
				tvTitle.setText(SimpleCommonUtils.buildEmoticonText(tvTitle, (CharSequence) postDetail.getPostSubject()));
			}else if (tvTitle != null){
				tvTitle.setVisibility(GONE);
			}
			if (tvCreateTime != null && !TextUtils.isEmpty(postDetail.getCreateTime())) {
				tvCreateTime.setVisibility(VISIBLE);
				tvCreateTime.setText(formatTime(postDetail.getCreateTime(), true));
			}
			if (contentLayout != null) {
				contentLayout.setImageHandleClick(imageClickListener);
				// The body text falls back from mobile text to content to an empty string. With
				// the empty string the content view has no text parts and places every link image
				// in list order.
				if (!TextUtils.isEmpty(postDetail.getMobileText())) {
					contentLayout.setContent(postDetail.getMobileText(), postDetail.getPostLinkList());
				} else if (!TextUtils.isEmpty(postDetail.getContent())) {
					contentLayout.setContent(postDetail.getContent(), postDetail.getPostLinkList());
				} else {
					contentLayout.setContent("", postDetail.getPostLinkList());
				}

			}
			// A zero count shows the fixed label instead of 0.
			if (tvShare != null && postDetail.getPraiseCount() != 0) {
				tvShare.setText(postDetail.getPraiseCount() + "");
			} else if (tvShare != null) {
				tvShare.setText("赞");
			}
			if (ivShare != null && postDetail.getIsPraise() == 1) {
				ivShare.setImageResource(R.drawable.ic_thumb_up);
			} else if (ivShare != null) {
				ivShare.setImageResource(R.drawable.ic_thumb_up_off_alt);
			}

			// show user identity
			if (postDetail.isVip()) {
				ivIdentity.setVisibility(VISIBLE);
				ivIdentity.setImageResource(R.drawable.icon_identity_vip);
			} else if (postDetail.isTeacher()) {
				ivIdentity.setVisibility(VISIBLE);
				ivIdentity.setImageResource(R.drawable.ic_tag_teacher);
			} else {
				ivIdentity.setVisibility(GONE);
			}

		}
	}

	private String formatTime(String time, boolean isCreate) {
		// Create times have no prefix; update times get the update prefix.
		String prefix = isCreate ? "" : "更新于 ";
		Date _time = null;
		try {
			_time = dateTimeFormat.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
			// A time that cannot be parsed gives an empty string.
			return "";
		}
		long timeMillis = _time.getTime();
		// A time later than lastRefreshTime gives an empty string.
		if (lastRefreshTime - timeMillis < 0) {
			return "";
		} else if (lastRefreshTime - timeMillis < 1000 * 60) {
			long second = 1000;
			return prefix + (lastRefreshTime - timeMillis) / second + "秒前";
		} else if (lastRefreshTime - timeMillis < 1000 * 60 * 60) {
			long second = 1000;
			return prefix + (lastRefreshTime - timeMillis) / (second * 60) + "分钟前";
		} else if (lastRefreshTime - timeMillis < 1000 * 60 * 60 * 24) {
			long second = 1000;
			return prefix + (lastRefreshTime - timeMillis) / (second * 60 * 60) + "小时前";
		} else {
			// A day or older shows the date; the largest bound, 86,400,000 ms, still fits in an
			// int.
			return prefix + dateFormat.format(timeMillis);
		}
	}

	public void showCourseButton(final FreeCourseEntity course, final int courseType) {
		// A null course changes nothing.
		if (course != null) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					btnCourse.setVisibility(VISIBLE);
					// Types 0, 1 and 2 each pick a label; any other type keeps the button's
					// current text.
					switch (courseType) {
					case 0:
						btnCourse.setText(getResources().getString(R.string.text_course_zb));
						break;
					case 1:
						btnCourse.setText(getResources().getString(R.string.text_course_yz));
						break;
					case 2:
						btnCourse.setText(getResources().getString(R.string.text_course_sc));
						break;
					}
					btnCourse.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							if (AccountUtils.isLoggedIn(context)) {
								// Precondition: setHandleClick has been called before a logged-in
								// user can tap this button.
								postDetailClickListener.onCourseClick(course, courseType);
							} else {
								LoginDialogUtil.showLoginDialog(context);
							}
						}
					});
				}
			});
		}
	}


	@Override
	public void shareSession(String title, String img, String url, Bitmap iconBitmap) {
		// Ignores the title, image, URL and bitmap passed in and builds the share from postDetail:
		// the subject cut to 32 characters, the content cut to 50, and the post master id appended
		// to the share base URL. Subject and content must be non-null.
		if (null != postDetail) {
			ShareUtils.shareWebPageToSession(activity,postDetail.getPostSubject().length() > 32 ? postDetail.getPostSubject().substring(0,32) : postDetail.getPostSubject() ,
					postDetail.getContent().length() > 50 ? postDetail.getContent().substring(0, 50) : postDetail.getContent(),
					NetEnv.getPostShareUrl() + postDetail.getPostMasterId(), null);
		}
	}

	@Override
	public void shareTimeline(String title, String img, String url, Bitmap iconBitmap) {
		// Same text and URL as shareSession, sent to the timeline instead.
		if (null != postDetail) {
			ShareUtils
					.shareWebPageToTimeline(activity, postDetail.getPostSubject().length() > 32 ? postDetail.getPostSubject().substring(0,32) : postDetail.getPostSubject(),
							postDetail.getContent().length() > 50 ? postDetail.getContent().substring(0, 50) : postDetail.getContent(),
							NetEnv.getPostShareUrl() + postDetail.getPostMasterId(), null);
		}
	}
}
