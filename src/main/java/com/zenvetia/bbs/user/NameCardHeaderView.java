/*
 * Fills an employee profile header card. It inflates its layout into itself, binds the child views
 * with ButterKnife, and exposes setters that the host activity calls with profile data: basic
 * info, department, avatar, evaluation, change history, honors and medals. The constructor casts
 * the context to UserProfileActivity, so the view works only inside that activity, which also
 * handles the virtual phone request and starts intents. Calls share state: setUserId stores
 * userId, which setInfo uses to redraw the avatar; setInfo stores mEmployeeInfo, which the badge
 * click reads; setUserOffJobStatus sets isOffJob, which blocks the avatar gallery.
 * setUserOffJobStatus prefixes whatever department text setEmployeeDept already wrote, so it
 * belongs after setInfo. It also hides sections that a later setMedalInfo or setChangHistory call
 * would show again.
 */
package com.zenvetia.bbs.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.bbs.R;
import com.zenvetia.bbs.R2;
import com.zenvetia.core.ModuleIntent;
import com.zenvetia.core.entity.UserHonorInfo;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.image.newversion.RequestBuilder;
import com.zenvetia.core.ui.gallery.ImageGalleryCompat;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.StaffPlatformStatistic;
import com.zenvetia.core.util.StringUtils;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class NameCardHeaderView extends FrameLayout {

    private static final String TAG = NameCardHeaderView.class.getSimpleName();
    @BindView(R2.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R2.id.iv_user_sex)
    ImageView ivUserSex;
    @BindView(R2.id.tv_user_name)
    TextView tvUserName;
    @BindView(R2.id.tv_user_title)
    TextView tvUserTitle;
    @BindView(R2.id.tv_user_mark)
    TextView tvUserMark;
    @BindView(R2.id.tv_phone)
    TextView tvPhone;
    @BindView(R2.id.tv_email)
    TextView mTvEmail;
    @BindView(R2.id.tv_location)
    TextView mTvLocation;
    @BindView(R2.id.rl_user_badge_bg)
    RelativeLayout rlUserBadgeBg;
    @BindView(R2.id.rl_header_view)
    RelativeLayout rlHeaderView;
    @BindView(R2.id.ll_contact_info)
    LinearLayout llContactInfo;
    @BindView(R2.id.ll_user_badge)
    LinearLayout llUserBadge;
    @BindView(R2.id.evaluation_xlist_view)
    ListView mListEvaluation;
    @BindView(R2.id.ll_evaluation)
    RelativeLayout mLlEvaluation;
    @BindView(R2.id.tv_evaluation_link)
    TextView mEvaluationLink;
    @BindView(R2.id.ll_change_history)
    LinearLayout mLlChangeHistory;
    @BindView(R2.id.tv_history_count)
    TextView mTvHistoryCount;
    @BindView(R2.id.history_list_view)
    ListView mListChangeHistory;
    @BindView(R2.id.tv_evaluation_num)
    TextView mEvaluationNum;
    @BindView(R2.id.tv_evaluation_rank)
    TextView mEvaluationRank;
    @BindView(R2.id.tv_evaluation_score)
    TextView mEvaluationScore;
    @BindView(R2.id.rl_user_rank_list)
    RelativeLayout rlUserRankList;
    @BindView(R2.id.ll_honor_info)
    LinearLayout llHonorInfo;
    private LayoutInflater inflater;
    private View mainView;
    /**
     * Host activity, taken from the constructor's context. Used for string resources, starting
     * activities, statistics and the virtual phone request.
     */
    private UserProfileActivity act;
    private Bundle mReenterState = new Bundle();
    private UserChangeHistoryListAdapter mHistoryAdapter;
    private EvaluationListAdapter mEvaluationAdapter;
    /**
     * Found with findViewById rather than bound. setEmployeeDept and setUserOffJobStatus toggle
     * its visibility alongside tvUserMark.
     */
    private View mSeeDeptMore;
    private static final String RANk_TREND = "流水趋势";
    /**
     * Null until setInfo succeeds. The medal badge click does nothing while it is null.
     */
    private UserHonorInfo.EmployeeInfo mEmployeeInfo;
    /**
     * Holds 0 until setUserId runs. setInfo only skips the avatar redraw when a caller has stored
     * -1.
     */
    private int userId;
    /**
     * Set only by setUserOffJobStatus and never cleared. Once set, it makes the avatar click a
     * no-op.
     */
    private boolean isOffJob;

    private static final String POS_NAME = "学习规划师";

    public NameCardHeaderView(Context context) {
        this(context, null);
    }

    public NameCardHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NameCardHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The cast throws ClassCastException if the view is inflated with any context other than
        // UserProfileActivity.
        this.act = (UserProfileActivity) context;
        this.inflater = LayoutInflater.from(context);
        initView();
    }

    private void initView() {
        // Inflating with a null parent drops the root's layout_ attributes. addView below then
        // applies FrameLayout's default params.
        mainView = inflater.inflate(R.layout.name_card_head_view, null);
        // Binding must happen before any bound field is touched. Every setter below relies on
        // these fields being filled.
        ButterKnife.bind(this, mainView);
        addView(mainView);
        rlHeaderView.setBackground(new HeadViewBgDrawable());
        mSeeDeptMore = mainView.findViewById(R.id.see_dept_more);
        // Starts with an empty list. setChangHistory later clears it and refills it in place.
        mHistoryAdapter = new UserChangeHistoryListAdapter(act, new ArrayList<Pair<String, String>>());
        mListChangeHistory.setAdapter(mHistoryAdapter);
    }


    public void initEvaluation(final EvaluationEntity entity) {
        // Each call builds a new adapter from the entity's list, replacing any earlier one.
        mEvaluationAdapter = new EvaluationListAdapter(act, entity.getEmpEvaluationInfoList());
        mListEvaluation.setAdapter(mEvaluationAdapter);
        int evaluationNum = entity.getTotalEvaluationCount();
        String period = entity.getStartEvaluationDate();
        mEvaluationNum.setText(Html.fromHtml("共<font color=\"#1E82D2\">" + evaluationNum + "</font>人评价(" + period + ")"));
        mEvaluationRank.setText(Html.fromHtml("排名：<font color=\"#1E82D2\">" + entity.getPosScoreRank() + "</font>"));
        // The "#.00" pattern always gives two decimals and an optional integer part: 4.5 becomes
        // "4.50" and 0.5 becomes ".50".
        String score = String.valueOf(new DecimalFormat("#.00").format(entity.getTotalScore()));
        SpannableStringBuilder spanScore = new SpannableStringBuilder(score);
        spanScore.append("分");
        // Shrinks only the appended unit to 12 dp. For "4.50" the span covers index 4 to 5, which
        // is just the "分" character.
        spanScore.setSpan(new AbsoluteSizeSpan(12, true), score.length(), spanScore.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mEvaluationScore.setText(spanScore);
        final CheckBox checkBox = (CheckBox) mLlEvaluation.findViewById(R.id.cb_evaluation_collapse_expand);
        // The listener ignores the checked value and flips the adapter's collapsed flag on each
        // change. Because it is attached before the switch, any setChecked below that changes the
        // box's state also fires it.
        checkBox.setOnCheckedChangeListener((hs, ext) -> mEvaluationAdapter.setCollapsed(!mEvaluationAdapter.isCollapsed()));
        EvaluationListAdapter.ListState state = mEvaluationAdapter.getListState();
        // The adapter's state decides the toggle. NONE hides it, EXPAND shows it unchecked and
        // COLLAPSE shows it checked.
        switch (state) {
            case NONE:
                checkBox.setVisibility(View.GONE);
                break;
            case EXPAND:
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(false);
                break;
            case COLLAPSE:
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(true);
                break;
            default:
                break;
        }
        mEvaluationLink.setOnClickListener((View hs) -> {
            // With an empty or null URL the link click does nothing.
            if (!TextUtils.isEmpty(entity.getMoreDataUrl())) {
                ModuleIntent.intentWeb(Utils.addAccount(entity.getMoreDataUrl(), act), true, true, "测评数据");
            }
        });
        // The evaluation block stays at its layout visibility until data arrives here.
        mLlEvaluation.setVisibility(VISIBLE);
    }

    public int getHeaderViewHeight() {
        return rlHeaderView.getHeight();
    }

    public void setInfo(final UserHonorInfo.EmployeeInfo info) {
        // Leaves every view untouched when info is missing.
        if (info == null || act == null) {
            return;
        }
        mEmployeeInfo = info;
        tvUserName.setText(StringUtils.avoidNull(info.getEmployeeName()));

        // Only "M" and "F" get an icon. Any other value, including null, hides the sex icon.
        if ("M".equals(info.getEmployeeGender())) {
            ivUserSex.setImageResource(R.drawable.male);
        } else if ("F".equals(info.getEmployeeGender())) {
            ivUserSex.setImageResource(R.drawable.female);
        } else {
            ivUserSex.setVisibility(GONE);
        }
        // The phone row appears only when the employee permits calls.
        if (info.isCalledPermission()) {
            tvPhone.setVisibility(VISIBLE);
            tvPhone.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Accounts with the small-number flag get a toast instead of a call request.
                    if (AccountUtils.getSmallNumberFlag(act)) {
                        ToastUtil.showLong("非星辰主体员工账号无法进行拨号");
                        return;
                    }
                    act.getVirtualTel();
                }
            });
        } else {
            tvPhone.setVisibility(GONE);
        }


        setEmployeeDept(info);
        // Redraws without a placeholder so an avatar already shown by setUserId does not flash.
        if (userId != -1) {
            displayAvatar(userId, false);
        }

        // Shown only for the planner position name, and only when the employee type is not
        // "unstaff" in any letter case.
        rlUserRankList.setVisibility("学习规划师".equals(info.getEmployeePositionName())
                               && !"unstaff".equalsIgnoreCase(info.getEmployeeType()) ? VISIBLE : GONE);
        // The listener is attached even when the row is hidden. It opens the rank trend URL in a
        // web page titled with RANk_TREND.
        rlUserRankList.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ModuleIntent.intentWeb(info.getCashFlowRankTrendUrl(), true, true, RANk_TREND);
            }
        });
    }

    public void setChangHistory(List<Pair<String, String>> historyList) {
        // A null list hides the whole history section.
        if (historyList == null || act == null) {
            mLlChangeHistory.setVisibility(GONE);
            return;
        }
        // The count shown is the full list size, whatever the adapter's collapsed state.
        mTvHistoryCount.setText(act.getString(R.string.history_count_f, historyList.size()));
        // Clearing first means a repeated call replaces the rows instead of appending to them.
        mHistoryAdapter.clear();
        mHistoryAdapter.addAll(historyList);
        final CheckBox checkBox = (CheckBox) mLlChangeHistory.findViewById(R.id.cb_collapse_expand);
        // Same toggle rule as in initEvaluation. Each check change flips the adapter's flag,
        // including changes caused by setChecked in the switch below.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton hs, boolean ext) {
                mHistoryAdapter.setCollapsed(!mHistoryAdapter.isCollapsed());
            }
        });
        UserChangeHistoryListAdapter.ListState state = mHistoryAdapter.getListState();
        switch (state) {
            case NONE:
                checkBox.setVisibility(View.GONE);
                break;
            case EXPAND:
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(false);
                break;
            case COLLAPSE:
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(true);
                break;
            default:
                break;
        }
        mLlChangeHistory.setVisibility(VISIBLE);
    }

    /**
     * Called on a failed load. It hides the medal badge area, which setMedalInfo shows again.
     */
    public void setFailInfo() {
        rlUserBadgeBg.setVisibility(GONE);
    }

    public void setEmployeeDept(UserHonorInfo.EmployeeInfo info) {
        if (info == null || act == null) {
            return;
        }
        String employeePositionName = StringUtils.avoidNull(info.getEmployeePositionName());
        String employeeOrgName = StringUtils.avoidNull(info.getEmployeeOrgAllName());
        String employeeEmail = StringUtils.avoidNull(info.getEmployeeEmail());
        String employeeCity = StringUtils.avoidNull(info.getEmployeeCity());

        //部门按照16个字符换行
        if (!TextUtils.isEmpty(employeeOrgName)) {
            String showOrgName = employeeOrgName;
            // If wrapping throws, the error is logged and the unwrapped name is shown.
            try {
                showOrgName = wrapLine(employeeOrgName, 16);
            } catch (Exception e) {
                L.e(TAG, e.getMessage());
            }
            tvUserMark.setText(showOrgName);
            tvUserMark.setVisibility(VISIBLE);
            // The department is not a link when the org is hidden, the account has the
            // small-number flag, or the employee is "unstaff". In that case only the see-more view
            // is hidden.
            if (info.isIfOrgHide() || AccountUtils.getSmallNumberFlag(act) || "unstaff".equalsIgnoreCase(info.getEmployeeType())) {
                mSeeDeptMore.setVisibility(GONE);
            } else {
                mSeeDeptMore.setVisibility(VISIBLE);
                // Both the department text and the see-more view open the address book at the
                // employee's org id. Only the see-more click is recorded in statistics.
                tvUserMark.setOnClickListener((View v) -> ARouter.getInstance().build("/message/act_address_book").withInt("org_id", info.getEmployeeOrgId()).navigation());
                mSeeDeptMore.setOnClickListener((View v) -> {
                    StaffPlatformStatistic.recordAction(getContext(), "click_personal_namecard_org", "personal_namecard");
                    ARouter.getInstance().build("/message/act_address_book").withInt("org_id", info.getEmployeeOrgId()).navigation();
                });
            }
        } else {
            tvUserMark.setVisibility(GONE);
            mSeeDeptMore.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(employeePositionName)) {
            tvUserTitle.setText(employeePositionName);
            tvUserTitle.setVisibility(VISIBLE);
        } else {
            tvUserTitle.setVisibility(GONE);
        }
        // Email and city are written even when empty. The contact row's visibility is decided at
        // the end of the method.
        mTvEmail.setText(employeeEmail);
        mTvLocation.setText(employeeCity);

        // The email becomes clickable only when it is non-empty and the account lacks the
        // small-number flag. Any exception from mailTo turns into a toast.
        if (!TextUtils.isEmpty(employeeEmail) && !AccountUtils.getSmallNumberFlag(act)) {
            mTvEmail.setOnClickListener((View v) -> {
                try {
                    mailTo(employeeEmail);
                } catch (Exception igored) {
                    ToastUtil.showShort(R.string.no_email_app_found);
                }
            });
        }

        //unstaff 类型账号不展示邮箱和工作地
        if ("unstaff".equalsIgnoreCase(info.getEmployeeType())) {
            llContactInfo.setVisibility(GONE);
        } else {
            llContactInfo.setVisibility(VISIBLE);
        }
    }


    /**
     * Breaks a department path for display, using len as the budget per line. Paths containing '/'
     * break only after a slash, while plain text is cut into fixed-size chunks.
     */
    private static String wrapLine(String input, int len) {
        StringBuilder sb = new StringBuilder();
        int start = input.indexOf('/');
        if (start != -1) {
            // Example with "AA/BBB/CC" and len 4. "AA/" has 3 chars and fits. Adding "BBB/" gives
            // 7, which is over 4, so a newline goes after the last earlier slash, giving
            // "AA/\nBBB/". Adding "CC/" gives 11, which is over 8, so the result becomes
            // "AA/\nBBB/\nCC/". The final trailing slash is then removed.
            String[] splitStr = input.split("/");
            int line = 1;
            for (String str : splitStr) {
                sb.append(str).append('/');
                // The limit grows with the line counter and is compared against the whole builder,
                // inserted newlines included, not against the current line alone.
                if (sb.length() > line * len) {
                    int lastSlash = sb.substring(0, sb.length() - 1).lastIndexOf('/');
                    // A first segment longer than the limit has no earlier slash, so the newline
                    // goes at the end instead.
                    if (lastSlash != -1) {
                        sb.insert(lastSlash + 1, '\n');
                    } else sb.append('\n');
                    line++;
                }
            }
            // Drops the extra '/' appended after the last segment.
            sb.deleteCharAt(sb.length() - 1);
        } else {
            if (input.length() > len) {
                // Example with "ABCDEFGHIJ" and len 4. The result is "ABCD\nEFGH\nIJ\n", keeping
                // the trailing newline. Input no longer than len is returned unchanged.
                for (int i = 0; i * len < input.length(); ++i) {
                    int end = (i + 1) * len;
                    if (end > input.length()) {
                        end = input.length();
                    }
                    sb.append(input.substring(i * len, end)).append('\n');
                }
            } else {
                sb.append(input);
            }
        }
        return sb.toString();
    }

    private void mailTo(String email) {
        // SENDTO with a mailto URI limits the chooser to apps that handle email.
        Uri uri = Uri.parse("mailto:" + email);
        String[] strings = new String[]{email};
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        // The same address is also put in the CC list.
        intent.putExtra(Intent.EXTRA_CC, strings); // 抄送人
        intent.putExtra(Intent.EXTRA_SUBJECT, ""); // 主题
        intent.putExtra(Intent.EXTRA_TEXT, ""); // 正文
        // Any exception from starting the chooser reaches the click listener in setEmployeeDept,
        // which shows a toast.
        act.startActivity(Intent.createChooser(intent, "请选择邮件类应用"));
    }

    /**
     * 荣誉信息
     */
    public void setHonorInfo(List<UserHonorInfo.HonorInfoBean> honorInfo) {
        // An empty or null list returns early and leaves the section's visibility as it was.
        if (honorInfo == null || honorInfo.isEmpty()) {
            return;
        }
        llHonorInfo.setVisibility(VISIBLE);
        // Removing the old children first keeps repeated calls from stacking items.
        llHonorInfo.removeAllViews();
        int resId = R.layout.layout_honor_info_item;
        // A single honor uses its own layout. Two or more use the shared item layout.
        if (honorInfo.size() == 1) {
            resId = R.layout.layout_honor_info_item_single;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int last = honorInfo.size() - 1;
        for (int i = 0, honorSize = honorInfo.size(); i < honorSize; i++) {
            UserHonorInfo.HonorInfoBean info = honorInfo.get(i);
            View infoView = inflater.inflate(resId, llHonorInfo, false);
            TextView firTv = infoView.findViewById(R.id.tv_first);
            TextView secTv = infoView.findViewById(R.id.tv_second);
            firTv.setText(info.getHonorData());
            secTv.setText(info.getHonorName());
            // Zero width with weight 1 makes every item share the row width equally.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            llHonorInfo.addView(infoView, lp);

            // A divider follows every item except the last, so n items get n-1 dividers. Each is 1
            // dp wide and inset 10 dp top and bottom.
            if (i != last) {
                View itemView = inflater.inflate(R.layout.honor_info_divider, llHonorInfo, false);
                //分隔符
                LinearLayout.LayoutParams divider = new LinearLayout.LayoutParams((int) Utils.dip2px(1), ViewGroup.LayoutParams.MATCH_PARENT);
                int dpTopBottom = (int) Utils.dip2px(10f);
                divider.setMargins(0, dpTopBottom, 0, dpTopBottom);
                llHonorInfo.addView(itemView, divider);
            }

        }

    }

    /**
     * 荣誉徽章图标
     */
    public void setMedalInfo(List<String> imgUrls) {
        // The badge area is shown even for an empty list. imgUrls must be non-null because size()
        // is called on it.
        rlUserBadgeBg.setVisibility(VISIBLE);
        llUserBadge.removeAllViews();
        // One LayoutParams instance is shared by every badge. All badges get the same 44 by 42 dp
        // box with a 15 dp left margin and 17 dp vertical margins, and changing it for one changes
        // all.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < imgUrls.size(); ++i) {
            ImageView imageView = new ImageView(act);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Each badge shows the generic medal drawable until its URL loads.
            ImageLoad.with(getContext())
                    .load(Uri.parse(imgUrls.get(i)))
                    .setPlaceholderId(R.drawable.medal)
                    .into(imageView);
            params.width = (int) Utils.dip2px(44);
            params.height = (int) Utils.dip2px(42);
            params.leftMargin = (int) Utils.dip2px(15);
            params.bottomMargin = (int) Utils.dip2px(17);
            params.topMargin = (int) Utils.dip2px(17);
            llUserBadge.addView(imageView, params);
        }
    }

    /**
     * Does nothing before setInfo has stored the employee. The statistics event differs depending
     * on whether the current account's id matches the shown employee's id. The medal page receives
     * the employee id, name and avatar URL.
     */
    @OnClick(R2.id.rl_user_badge_bg)
    public void toAchievedMedal() {
        if (mEmployeeInfo == null) {
            return;
        }
        if (AccountUtils.get263Account().equals(mEmployeeInfo.getEmployeeId263())) {
            StaffPlatformStatistic.recordAction(act, "click_personal_medalowner", "personal_namecard");
        } else {
            StaffPlatformStatistic.recordAction(act, "click_personal_medalother", "personal_namecard");
        }
        ARouter.getInstance()
                .build("/usecenter/AchievedMedalActivity")
                .withString("medal_employee_id_263", mEmployeeInfo.getEmployeeId263())
                .withString("medal_achieved_user_name", mEmployeeInfo.getEmployeeName())
                .withString("medal_achieved_user_avatar_url", mEmployeeInfo.getEmployeeImgUrl())
                .navigation();
    }

    public void setUserId(int userId) {
        this.userId = userId;
        // Before binding, only the id is stored. setInfo can still draw the avatar later from it.
        if (ivAvatar == null) {
            return;
        }
        displayAvatar(userId, true);
        // The click reads this.userId when it happens, so a later setUserId call changes which
        // avatar the gallery opens.
        ivAvatar.setOnClickListener((View v) -> {
            if (isOffJob) return;
            StaffPlatformStatistic.recordAction(act, "clickavatar", "personal_homepage", this.userId);
            boolean sameAccount = AccountUtils.getIntUserId(getContext()) == this.userId;
            String url = AccountUtils.getAccountAvatarByUserId(this.userId);
            // Evicts the cached avatar so the gallery loads the current image. sameAccount tells
            // the gallery whether the viewer owns this avatar.
            ImageLoad.deleteUrlCache(getContext(), url);
            Intent intent = ImageGalleryCompat.newIntent(act, url, sameAccount);
            ImageGalleryCompat.toGalleryActivity(act, v, intent, 0);
        });
    }

    /**
     * The avatar URL is derived from the user id alone. The placeholder is used only when
     * showPlaceHolder is true, which only setUserId passes, while the error drawable always
     * applies.
     */
    private void displayAvatar(int userId, boolean showPlaceHolder) {

        String url = AccountUtils.getAccountAvatarByUserId(userId);

        float cornerRadius = Utils.px2dip(getContext(), 4);
        float borderWidth = Utils.px2dip(getContext(), 1);
        int borderColor = Color.parseColor("#E8EDF3");
        RequestBuilder requestBuilder = ImageLoad.with(act)
                .load(Uri.parse(url))
                .setCenterCrop(true);
        if (showPlaceHolder) {
            requestBuilder.setPlaceholderId(R.drawable.fragment_home_account_drawable_avatar);
        }
        requestBuilder.setErrorId(R.drawable.fragment_home_account_drawable_avatar)
                .setRoundCornerWithBorder(cornerRadius, borderWidth, borderColor)
                .into(ivAvatar);
    }

    public void setUserOffJobStatus(String userName) {
        isOffJob = true;
        // Loads the avatar for id 0 without a placeholder, replacing the employee's own picture.
        displayAvatar(0, false);
        // The red suffix is added through Html.fromHtml, so any markup in userName is rendered
        // too.
        String html = userName + "<font color='#ff0000'>" + "  (已离职)" + "</font>";
        tvUserName.setText(Html.fromHtml(html));
        ivUserSex.setVisibility(GONE);
        tvUserTitle.setVisibility(GONE);
        // Prefixes the department already written by setEmployeeDept and removes its address-book
        // link. Each call adds the prefix again.
        if (!TextUtils.isEmpty(tvUserMark.getText())) {
            tvUserMark.setVisibility(VISIBLE);
            tvUserMark.setText("部门快照：" + tvUserMark.getText());
            tvUserMark.setOnClickListener(null);
        }
        // Hides the see-more link, contact row, medal badges and change history. Any later setter
        // that shows those sections will show them again.
        mSeeDeptMore.setVisibility(GONE);
        llContactInfo.setVisibility(GONE);
        rlUserBadgeBg.setVisibility(GONE);
        mLlChangeHistory.setVisibility(GONE);
    }

}
