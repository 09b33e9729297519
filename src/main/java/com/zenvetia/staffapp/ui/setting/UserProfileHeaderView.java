/*
 * Builds the header of a user profile screen by inflating one layout into this FrameLayout,
 * binding its child views and offering setters that the hosting UserProfileActivity calls as data
 * arrives. setInfo reads a user JSON object and fills in the avatar, name, signature, sex icon and
 * the expandable mark list. Each other setter updates one part, such as VIP status, attendance,
 * counts or the friend button. Most setters pass their view work to the activity's runOnUiThread,
 * so they can be called from any thread; setLevel changes its view directly. userId, nickname,
 * friendState and friendCount are stored by these setters and read later by the state button's
 * click handler, which does nothing until setInfo has supplied an id.
 */
package com.zenvetia.staffapp.ui.setting;

import com.zenvetia.bbs.user.UserProfileActivity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zenvetia.staffapp.R;
import com.zenvetia.core.ui.gallery.ImageGalleryActivity;
import com.zenvetia.staffapp.main.signin.ZenvetiaSignInActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.UserActionStatisticUtil;
import com.zenvetia.core.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileHeaderView extends FrameLayout{

    /**
     * Kept only to convert dp values to pixels in setInfo; it is the same object as activity.
     */
    private Context context;
    private View headerView;
    private LayoutInflater inflater;
    @BindView(R.id.iv_avatar)
    SimpleDraweeView ivAvatar;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.iv_vip)
    ImageView ivVip;
    @BindView(R.id.iv_teacher)
    ImageView ivTeacher;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_user_note)
    TextView tvUserNote;
    @BindView(R.id.tv_user_friends)
    TextView tvUserFriends;
    @BindView(R.id.ll_user_info)
    RelativeLayout llUserInfo;
    @BindView(R.id.tv_attend_count)
    TextView tvAttendCount;
    @BindView(R.id.tv_attend_time)
    TextView tvAttendTime;
    @BindView(R.id.tv_signature)
    TextView tvSignature;
    @BindView(R.id.rl_attend)
    RelativeLayout rlAttend;
    @BindView(R.id.rl_header_view)
    RelativeLayout rlHeaderView;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.iv_user_sex)
    ImageView ivUserSex;
    @BindView(R.id.rl_avatar)
    RelativeLayout rlAvatar;
    @BindView(R.id.ll_user_mark)
    LinearLayout llUserMark;
    @BindView(R.id.tv_user_mark)
    TextView tvUserMark;
    @BindView(R.id.iv_indicator)
    ImageView ivIndicator;
    @BindView(R.id.ll_user_mark_more)
    LinearLayout llUserMarkMore;
    /**
     * True while the extra marks are shown below the first one; the indicator click flips it, and
     * setInfo sets it back to false.
     */
    private boolean markExpanded;
    /**
     * The four mark sizes stay 0 until setUserMark reaches its multi-mark branch, which always
     * runs before any indicator click can call createMarkView.
     */
    private int markSpacing;
    private int markItemHeight;
    private int markPaddingLeft;
    private int markPaddingRight;
    /**
     * Written on the UI thread by setAvatarVip; while true, setAttendInfo shows nothing.
     */
    private boolean avatarVip;
    /**
     * Chooses the state button's action: open a chat when true, ask for friendship when false.
     */
    private boolean friendState;
    /**
     * The constructor's context cast to UserProfileActivity, used for threading, strings and
     * starting activities.
     */
    private UserProfileActivity activity;
    private String nickname;
    /**
     * Stays 0 until setInfo reads "id"; while it is 0, state button clicks are ignored.
     */
    private int userId;
    /**
     * Set by setMyFriendCounts and only written to the log when a friend request is made.
     */
    private int friendCount;

    public UserProfileHeaderView(Context context) {
        this(context,null);
    }

    public UserProfileHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The cast throws ClassCastException unless the context is a UserProfileActivity, so this view
     * can only be inflated inside that screen. initView must run before setupStateClickListener
     * because tvState is null until binding.
     */
    public UserProfileHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        activity = (UserProfileActivity) context;
        inflater = LayoutInflater.from(context);
        initView();
        setupStateClickListener();
    }


    /**
     * Three cases on click once userId is known: signed in and a friend opens a chat, signed in
     * and not a friend starts a friend request, not signed in shows a prompt.
     */
    private void setupStateClickListener() {
        tvState.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A userId of 0 means setInfo has not yet supplied an id, so the click has
                        // no user to act on.
                        if(userId != 0) {
                            // Any account id above 0 counts as signed in.
                            if(AccountUtils.getUserId(activity)>0) {
                                if(friendState){
                                    // nickname comes from setInfo and is null if the JSON had no
                                    // "nickname".
                                    activity.openChat(userId, nickname);
                                } else {
                                    // The same "applyfriend" action is recorded here and in the
                                    // not-signed-in branch, so the count includes requests made by
                                    // users who then have to sign in.
                                    UserActionStatisticUtil.recordAction(activity,"applyfriend","personal_homepage",userId);
                                    Log.d("UserProfileHeaderView", "目前的好友数量是：" + friendCount);
                                    // The request itself goes through the activity's
                                    // refreshFriendList with the profile's userId.
                                    activity.refreshFriendList(userId);
                                }
                            } else {
                                // not signed in: offer to open the sign-in screen
                                UserActionStatisticUtil.recordAction(activity,"applyfriend","personal_homepage",userId);
                                // The dialog has two buttons: one starts ZenvetiaSignInActivity,
                                // the other only dismisses the dialog.
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppDialogStyle);
                                builder.a("温馨提示");
                                builder.b("您尚未登录，无操作权限，请立刻登录。");
                                builder.a("登录", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent signInIntent = new Intent(activity, ZenvetiaSignInActivity.class);
                                        activity.startActivity(signInIntent);
                                    }
                                });
                                builder.b("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.a(true);
                                builder.b().show();
                            }
                        }
                    }
                }
        );
    }


    /**
     * With a null parent, the root's layout_ size attributes are ignored, and addView then gives
     * it FrameLayout's default parameters.
     */
    private void initView() {
        headerView = inflater.inflate(R.layout.header_view_user_profile, null);
        // ButterKnife.bind finds UserProfileHeaderView_ViewBinding and fills the @BindView fields
        // from headerView.
        ButterKnife.bind(this,headerView);
        addView(headerView);
    }

    /**
     * Returns 0 until the layout has been measured and laid out.
     */
    public int getHeaderViewHeight() {
        return rlHeaderView.getHeight();
    }


    /**
     * A null info is ignored. Each part is read in its own try block, so a missing or mistyped key
     * skips only that part and leaves its views as they were.
     */
    public void setInfo(final JSONObject info) {
        if(info != null){
            markExpanded = false;
            // Avatar decode size, 70dp in pixels, used as both width and height.
            final int boxSize = (int) Utils.dip2px(context, 70f);
            activity.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            final ArrayList<String> urls;
                            try {
                                // The avatar is drawn as a circle with a 4dp border in translucent
                                // white.
                                final RoundingParams roundingParams = RoundingParams.asCircle();
                                roundingParams.setBorder(Color.parseColor("#5fffffff"), Utils.dip2px(context, 4f));
                                GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(getResources())
                                        .setRoundingParams(roundingParams)
                                        .a(ResourcesCompat.a(getResources(), R.drawable.watery_blue_03, null))
                                        .build();

                                // If "id" is missing, the exception skips the whole avatar block,
                                // so userId, the avatar image and its click listener stay
                                // unchanged.
                                userId = info.getInt("id");
                                String avatarUrl = AccountUtils.getAvatarUrl(userId);
                                // A one-item list, so the gallery opens at index 0 on this avatar.
                                urls = new ArrayList<String>();
                                urls.add(avatarUrl);
                                ImageRequest imageRequest =
                                        ImageRequestBuilder.newBuilderWithSource(Uri.parse(avatarUrl))
                                                .setResizeOptions(new ResizeOptions(boxSize, boxSize))
                                                .a(true)
                                                .build();
                                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().b(imageRequest).k();
                                ivAvatar.setHierarchy(hierarchy);
                                ivAvatar.setController(controller);
                                ivAvatar.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Reads userId when the click happens, not when the
                                        // listener was set.
                                        UserActionStatisticUtil.recordAction(activity,"clickavatar","personal_homepage",userId);
                                        Intent intent = ImageGalleryActivity.createUrlIntent(activity,urls,0);
                                        // A null intent from createUrlIntent is skipped and
                                        // nothing opens.
                                        if(intent != null)
                                        activity.startActivity(intent);
                                    }
                                });
                            } catch (JSONException e) {
                            }
                            try {
                                // nickname is set inside the argument, so the chat branch uses
                                // exactly the name shown.
                                tvUserName.setText(
                                        nickname = info.getString("nickname"));
                            } catch (JSONException e) {
                            }
                            try {
                                tvSignature.setText(info.getString("signature"));
                            } catch (JSONException e) {
                            }

                            try {
                                // The match is exact and case-sensitive; any other value or a
                                // missing "sex" key hides the icon.
                                if("MALE".equals(info.getString("sex"))){
                                    ivUserSex.setImageResource(R.drawable.user_sex_male);
                                } else if("FEMALE".equals(info.getString("sex"))) {
                                    ivUserSex.setImageResource(R.drawable.user_sex_female);
                                } else {
                                    ivUserSex.setVisibility(GONE);
                                }
                            } catch (JSONException e) {
                                ivUserSex.setVisibility(GONE);
                            }

                            try {
                                // A missing "userMarkList" hides the mark row here, while an empty
                                // array makes parseUserMarks return null, which setUserMark also
                                // hides.
                                final List<String> marks = parseUserMarks(info.getJSONArray("userMarkList"));
                                setUserMark(marks);
                            } catch(JSONException e) {
                                llUserMark.setVisibility(GONE);
                            }
                        }
                    }
            );
        }
    }

    /**
     * Returns null for a null or empty array. If reading an element fails, the elements read
     * before it are kept and returned.
     */
    private List<String> parseUserMarks(JSONArray jsonArray) {
        List<String> marks = null;
        if(jsonArray == null || jsonArray.length() == 0){
            return marks;
        } else {
            marks = new ArrayList<>();
            try {
                for(int i=0;i<jsonArray.length();i++){
                    marks.add(jsonArray.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return marks;
    }

    /**
     * No marks hides the row, one nonblank mark fills tvUserMark, and two or more show the first
     * mark plus an indicator that expands the rest.
     */
    private void setUserMark(final List<String> marks) {
        if(marks == null || marks.size() == 0) {
            llUserMark.setVisibility(GONE);
        } else {
            if(marks.size() == 1) {
                String text = marks.get(0);
                // A single empty or null mark hides the whole row instead of showing an empty
                // label.
                if(!TextUtils.isEmpty(text)){
                    tvUserMark.setText(activity.getString(R.string.user_profile_mark, text));
                } else {
                    llUserMark.setVisibility(GONE);
                }
            } else {
                tvUserMark.setText(activity.getString(R.string.user_profile_mark, marks.get(0)));
                ivIndicator.setVisibility(VISIBLE);
                // For example, spacing is 10dp, item height 44dp, left padding 70dp + 10dp = 80dp
                // and right padding 3 × 10dp = 30dp, all in pixels.
                markSpacing = (int) Utils.dip2px(activity, 10f);
                markItemHeight = (int) Utils.dip2px(activity, 44f);
                markPaddingLeft = (int) Utils.dip2px(activity, 70f) + markSpacing;
                markPaddingRight = markSpacing + markSpacing + markSpacing;
                final LinearLayout.LayoutParams lpItem = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Dividers are 1 pixel high, not 1dp.
                final LinearLayout.LayoutParams lpDivider = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                // The marks list is captured here, so each expand rebuilds from the marks of the
                // latest setInfo call that reached this branch.
                ivIndicator.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (markExpanded) {
                            ivIndicator.setImageResource(R.drawable.watery_bt_11_effective_bg_style);
                            llUserMarkMore.setVisibility(GONE);
                            markExpanded = false;
                        } else {
                            ivIndicator.setImageResource(R.drawable.watery_bt_12_effective_bg_style);
                            llUserMarkMore.setVisibility(VISIBLE);
                            if (llUserMarkMore != null && llUserMarkMore.getChildCount() > 0) {
                                // Clearing first stops repeated expands from adding the same marks
                                // again.
                                llUserMarkMore.removeAllViews();
                            }
                            // Starts at 1 because mark 0 is already in tvUserMark; for 3 marks
                            // this adds mark 1, a divider, mark 2 and a divider, which makes 4
                            // children.
                            for (int i = 1; i < marks.size(); i++) {
                                llUserMarkMore.addView(
                                        createMarkView(marks.get(i)),
                                        lpItem);
                                llUserMarkMore.addView(getDividerView(),
                                        lpDivider);
                            }
                            markExpanded = true;
                        }
                    }

                });
            }
        }
    }

    /**
     * Its height comes from the 1-pixel lpDivider params it is added with.
     */
    private View getDividerView() {
        View view = new View(activity);
        view.setBackgroundColor(Color.parseColor("#d7d7d7"));
        return view;
    }

    /**
     * Uses the sizes set in setUserMark; setTextSize(14) is in sp.
     */
    private TextView createMarkView(String text) {
        TextView tvMark = new TextView(activity);
        tvMark.setMinHeight(markItemHeight);
        tvMark.setPadding(markPaddingLeft,markSpacing,markPaddingRight,markSpacing);
        tvMark.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        tvMark.setTextColor(Color.parseColor("#323232"));
        tvMark.setTextSize(14);
        tvMark.setText(text);
        return tvMark;
    }

    /**
     * Sets the text directly, so it must be called on the UI thread.
     */
    public void setLevel(String text) {
        tvLevel.setText(activity.getString(R.string.user_profile_level, text));
    }

    /**
     * When vip is true, this shows the teacher icon and hides the VIP icon, the mark row and the
     * attendance row. When vip is false, it only makes the VIP icon visible and leaves the other
     * views unchanged.
     */
    public void setAvatarVip(final boolean vip) {
        activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // setAttendInfo checks avatarVip when it is called and again when its
                        // runnable runs, so a runnable posted after this one sees the new value.
                        avatarVip = vip;
                        ivVip.setVisibility(VISIBLE);
                        if(vip){
                            ivTeacher.setVisibility(VISIBLE);
                            ivVip.setVisibility(GONE);
                            llUserMark.setVisibility(GONE);
                            rlAttend.setVisibility(GONE);
                        }
                    }
                }
        );
    }

    /**
     * Skipped for VIP users. SPANNABLE stores the formatted count and time as Spannable text.
     */
    public void setAttendInfo(final int count, final long time) {
        if(!avatarVip){
            activity.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            if(avatarVip){
                                return;
                            }
                            rlAttend.setVisibility(VISIBLE);
                            tvAttendCount.setText(
                                    Utils.getAttendCountText(activity, count),
                                    TextView.BufferType.SPANNABLE);
                            tvAttendTime.setText(
                                    Utils.getAttendTimeText(activity, time),
                                    TextView.BufferType.SPANNABLE);
                        }
                    }
            );
        }
    }

    /**
     * friendState is set at once on the caller's thread, so a click right after this call already
     * uses the new action while the label update is still queued.
     */
    public void setFriendState(boolean isFriend){
        friendState = isFriend;
        if(isFriend){
            activity.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            tvState.setText("会话");
                        }
                    }
            );
        } else {
            activity.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            tvState.setText("+好友");
                        }
                    }
            );
        }
    }


    /**
     * Once hidden, the button is never shown again by this class.
     */
    public void hideStateButton() {
        activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        tvState.setVisibility(GONE);
                    }
                }
        );
    }


    /**
     * The post count label is built as a fixed prefix followed by the number.
     */
    public void setTotalCount(final int total) {
        activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        tvUserNote.setText("贴子 " + total);
                    }
                }
        );
    }

    public void setFriendCount(final int count) {
        activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        tvUserFriends.setText("好友 " + count);
                    }
                }
        );
    }

    /**
     * Only stores the value; it does not update any view.
     */
    public void setMyFriendCounts(int mFriendCount){
        this.friendCount = mFriendCount;
    }
}
