/*
 * Shows the user's coin data in one RecyclerView, in one of two modes chosen by the TOKEN_KEY
 * argument: tokenLeft lists score rules fetched from the server, and tokenRight lists score
 * records that are either passed in the arguments or fetched. onCreateView reads the arguments,
 * then onViewCreated calls initData, which either starts a request or builds the list at once.
 * Each successful response refills a shared list and calls initViews to attach a fresh Adapter,
 * which reads token and both lists at bind time. Rule rows get click handlers that open related
 * screens, and requests tagged with the fragment are cancelled in onDestroy.
 */
package com.zenvetia.usercenter.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.toolsfinal.coder.MD5Coder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.zenvetia.core.ModuleIntent;
import com.zenvetia.core.greendao.daoutils.ScoreRecordEntityUtil;
import com.zenvetia.core.greendao.entity.ScoreRecordEntity;
import com.zenvetia.core.greendao.entity.ScoreRuleEntity;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.activity.PersonalSettingActivity;
import com.zenvetia.usercenter.activity.ZenvetiaAmountRecordActivity;
import com.zenvetia.usercenter.activity.TodaySignCardActivity;
import com.tencent.stat.StatService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZenvetiaCoinFragment extends Fragment {

    private static final String TAG = ZenvetiaCoinFragment.class.getSimpleName();
    @BindView(R.id.coinList)
    RecyclerView list;

    /**
     * Set only when the host is ZenvetiaAmountRecordActivity, otherwise it stays null; it serves
     * as the Context for inflating, colours, requests and starting activities.
     */
    private ZenvetiaAmountRecordActivity act;
    /**
     * Starts as tokenLeft and is replaced in getArgumentInfo; arguments lacking TOKEN_KEY make
     * getInt return 0, which matches neither mode, so initData starts nothing.
     */
    private int token = tokenLeft;
    public static final String tokenKey = "TOKEN_KEY";
    public static final int tokenLeft = 1; // 阳光币
    public static final int tokenRight = 2;// 阳光币记录
    /**
     * Time in milliseconds of the last accepted getUserPackages call, starting at 0 so the first
     * call always passes.
     */
    private long lastTime;

    /**
     * Records for tokenRight mode; removeNoExpData strips the zero-amount entries after every
     * fill.
     */
    private ArrayList<ScoreRecordEntity> scoreRecordList = new ArrayList<>();
    /**
     * Rules for tokenLeft mode, rebuilt by processResponse on each successful response.
     */
    private List<ScoreRuleEntity> scoreRuleList = new ArrayList<>();

    /**
     * Both modes share the coin_left_item layout; the fields they show are toggled per row.
     */
    class Adapter extends RecyclerView.Adapter<Adapter.HolderView> {

        @Override
        public HolderView onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(act).inflate(R.layout.coin_left_item, parent, false);
            return new HolderView(view);
        }

        @Override
        public void onBindViewHolder(HolderView holderView, int position) {
            // Any other token leaves the holder exactly as inflated or as last bound.
            if (token == tokenLeft) {
                onLeftBindViewHolder(holderView, position);
            } else if (token == tokenRight) {
                onRightBindViewHolder(holderView, position);
            }
        }

        private void onRightBindViewHolder(HolderView holderView, int position) {
            // Record rows hide the progress area and the arrow, and they get no click listener.
            holderView.progressLayout.setVisibility(View.GONE);
            holderView.imageArrow.setVisibility(View.GONE);
            if (scoreRecordList == null) {
                return;
            }
            ScoreRecordEntity scoreRecord = scoreRecordList.get(position);
            if (scoreRecord == null) {
                return;
            }
            holderView.textSignIn.setText(scoreRecord.getRuleName());
            //增加/减少阳光币数量，正数就是增加，复数就是减少,颜色也不同
            int increseScore = scoreRecord.getZenvetiaAmount();
            // A negative amount already carries its sign, so -5 shows "-5", while 3 gets a prefix
            // and shows "+3".
            if (increseScore < 0) {
                holderView.textIncreasedCoin.setText(increseScore + "");
                holderView.textIncreasedCoin.setTextColor(ContextCompat.getColor(act, R.color.sign_in_button_color_checked));
            } else {
                holderView.textIncreasedCoin.setText("+" + increseScore);
                holderView.textIncreasedCoin.setTextColor(ContextCompat.getColor(act, R.color.course_recommendlist_item_yellow));
            }
            //获取时间的年月日显示在最下方
            String createTime = scoreRecord.getCreateTime();
            // Only the part before the first 'T' is shown, so a date-T-time value keeps just its
            // date; a string with no 'T' comes back as one element and is shown whole.
            String[] strings = createTime.split("T");
            if (strings[0] != null) {
                holderView.textRemark.setText(strings[0]);
            }
        }

        private void onLeftBindViewHolder(HolderView holderView, int position) {
            // Guards binding before the rule list has been filled.
            if (scoreRuleList.size() == 0) {
                return;
            }
            ScoreRuleEntity scoreRationalEntity = scoreRuleList.get(position);
            if (scoreRationalEntity == null) {
                return;
            }
            final String ruleName = scoreRationalEntity.getRuleName();
            holderView.textSignIn.setText(ruleName);
            holderView.textRemark.setText(scoreRationalEntity.getZenvetiaAmountRemark());
            int currentCount = scoreRationalEntity.getCurrentCount();
            final int maxCount = scoreRationalEntity.getMaxCount();
            // equals is called on the literal, so a null flag also goes to the stepped branch;
            // sign rules are forced to "YES" in processResponse and therefore always land there.
            if ("NO".equals(scoreRationalEntity.getIsOperation())) {
                //单次叠加，包括今日任务
                float increaseScore = scoreRationalEntity.getZenvetiaAmount();
                if (increaseScore < 0) {
                    //减少的情况
                    holderView.textIncreasedCoin.setText(String.valueOf((int) increaseScore));
                    holderView.textIncreasedCoin.setTextColor(ContextCompat.getColor(act, R.color.sign_in_button_color_checked));
                } else {
                    holderView.textIncreasedCoin.setText("+" + (int) increaseScore);
                    holderView.textIncreasedCoin.setTextColor(ContextCompat.getColor(act, R.color.course_recommendlist_item_yellow));
                }
                //进度显示
                holderView.coinIcon.setVisibility(View.VISIBLE);
                // A max of 0 hides the count, a max of 1 shows only done or not done text, and a
                // larger max shows both the bar and a fraction.
                if (maxCount == 0) {
                    holderView.scaleProgress.setVisibility(View.GONE);
                    holderView.scaleText.setVisibility(View.GONE);
                } else if (maxCount == 1) {
                    holderView.scaleProgress.setVisibility(View.GONE);
                    holderView.scaleText.setVisibility(View.VISIBLE);
                    if (currentCount == 0) {
                        holderView.scaleText.setText("未完成");
                    } else {
                        holderView.scaleText.setText("已完成");
                    }
                } else {
                    holderView.scaleProgress.setVisibility(View.VISIBLE);
                    holderView.scaleText.setVisibility(View.VISIBLE);
                    int maxProgress = holderView.scaleProgress.getMax();
                    // Scales the count to the bar's own range: with a max of 100, a count of 3 and
                    // a max count of 5, the progress is 100 * 0.6 = 60.
                    int currentProgress = (int) (maxProgress * (currentCount * 1.0f / maxCount));
                    holderView.scaleProgress.setProgress(currentProgress);
                    // The text is capped after the bar is set, so 7 of 5 shows "5/5"; ProgressBar
                    // clamps the bar itself at its max.
                    currentCount = (currentCount > maxCount) ? maxCount : currentCount;
                    holderView.scaleText.setText(currentCount + "/" + maxCount);
                }
            } else {
                //阶梯积分
                holderView.textIncreasedCoin.setText("阶梯积分");
                holderView.textIncreasedCoin.setTextColor(ContextCompat.getColor(act, R.color.colorControlBarTabNormal));
                holderView.coinIcon.setVisibility(View.GONE);
                holderView.scaleProgress.setVisibility(View.GONE);
                holderView.scaleText.setVisibility(View.GONE);
            }


            // A null code becomes "" so the contains checks below cannot throw; "" matches none of
            // them, so the arrow is hidden and a click does nothing.
            final String ruleCode = scoreRationalEntity.getRuleCode() == null ? "" : scoreRationalEntity.getRuleCode();
            // Called on every bind, so a recycled view's listener is replaced with one for its new
            // rule code.
            registerItemListener(holderView, ruleCode, scoreRationalEntity.getId());
            // 判断是否支持点击跳转
            if (ruleCode.contains("SIGN_") ||
                    ruleCode.contains("SHEQU_SEND_MAIN_POST") ||
                    ruleCode.contains("SHEQU_TAKE_SOFA") ||
                    ruleCode.contains("TIKU_QUESTION") ||
                    ruleCode.contains("PORTAL_SET_SIGN") ||
                    ruleCode.contains("PORTAL_UPLOAD_HEADIMG") ||
                    ruleCode.contains("COURSE_SCORE") ||
                    ruleCode.contains("SHEQU_LIKED") ||
                    ruleCode.contains("COURSE_LIVE") ||
                    ruleCode.contains("COURSE_REPLAY")) {
                holderView.imageArrow.setVisibility(View.VISIBLE);
            } else {
                holderView.imageArrow.setVisibility(View.INVISIBLE);
            }

        }

        private void registerItemListener(HolderView holderView, final String ruleCode, int id) {
            // The first matching branch wins because the checks are substring tests in order.
            // Branches that navigate on their own return early. Only the SIGN_ and the two PORTAL
            // branches fall through to startActivity, with the class set on the intent.
            holderView.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    if (ruleCode.contains("SIGN_")) {
                        intent.setClass(act, TodaySignCardActivity.class);
                        StatService.trackCustomEvent(act, "amount_sign");
                    } else if (ruleCode.contains("SHEQU_SEND_MAIN_POST")) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("fromEntrance", true);
                        // Opens the bbs route and names the fragment to show, passing fromEntrance
                        // in the nested bundle.
                        ARouter.getInstance()
                                .build("/bbs/bbs")
                                .withString("fragment", "SectionSendPostFragment")
                                .withBundle("bundle", bundle)
                                .navigation();
                        StatService.trackCustomEvent(act, "amount_sendpost");
                        return;
                    } else if (ruleCode.contains("SHEQU_SEND_REPLY_POST")) {
                        StatService.trackCustomEvent(act, "amount_replypost");
                        return;
                    } else if (ruleCode.contains("SHEQU_SHARE")) {
                        StatService.trackCustomEvent(act, "amount_share");
                        return;
                    } else if (ruleCode.contains("COURSE_SCORE")) {
                        StatService.trackCustomEvent(act, "amount_coursescore");
                        // getUserPackages ignores repeat taps within one second before opening the
                        // VIP screen.
                        getUserPackages();
                        return;
                    } else if (ruleCode.contains("TIKU_QUESTION")) {
                        StatService.trackCustomEvent(act, "amount_tiku");
                        ModuleIntent.intentCourseQuestions(1);
                        return;
                    } else if (ruleCode.contains("PORTAL_UPLOAD_HEADIMG")) {
                        StatService.trackCustomEvent(act, "amount_upload_headimg");
                        intent.setClass(act, PersonalSettingActivity.class);
                    } else if (ruleCode.contains("PORTAL_SET_SIGN")) {
                        StatService.trackCustomEvent(act, "amount_set_sign");
                        intent.setClass(act, PersonalSettingActivity.class);
                    } else if (ruleCode.contains("SHEQU_TAKE_SOFA")) {
                        ARouter.getInstance().build("/bbs/robsofa").navigation();
                        return;
                    } else if (ruleCode.contains("SHEQU_LIKED")) {
                        ARouter.getInstance().build("/message/LikeMeActivity").navigation();
                        return;
                    } else if (ruleCode.contains("COURSE_LIVE")) {
                        getUserPackages();
                        return;
                    } else if (ruleCode.contains("COURSE_REPLAY")) {
                        getUserPackages();
                        return;
                    } else {
                        return;
                    }
                    act.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Any token other than tokenRight counts rules.
            if (token == tokenRight && scoreRecordList != null) {
                return scoreRecordList.size();
            }
            return scoreRuleList.size();
        }

        /**
         * Looks up all child views once per inflated item so binding does not search the tree
         * again.
         */
        public class HolderView extends RecyclerView.ViewHolder {
            View itemView;
            TextView textSignIn, textRemark, textIncreasedCoin, scaleText;
            ImageView coinIcon;
            ProgressBar scaleProgress;
            View progressLayout, imageArrow;

            public HolderView(View itemView) {
                super(itemView);
                this.itemView = itemView;
                textSignIn = (TextView) itemView.findViewById(R.id.signin);
                textRemark = (TextView) itemView.findViewById(R.id.remark);
                textIncreasedCoin = (TextView) itemView.findViewById(R.id.increasedCoin);
                coinIcon = (ImageView) itemView.findViewById(R.id.coinIcon);
                scaleProgress = (ProgressBar) itemView.findViewById(R.id.scaleProgress);
                scaleText = (TextView) itemView.findViewById(R.id.scaleText);
                progressLayout = itemView.findViewById(R.id.progressLayout);
                imageArrow = itemView.findViewById(R.id.imageArrow);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ZenvetiaAmountRecordActivity) {
            act = (ZenvetiaAmountRecordActivity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife must bind list here, before initViews uses it in onViewCreated or in a
        // response callback.
        View view = inflater.inflate(R.layout.coin_left, null);
        ButterKnife.bind(this, view);
        // Runs before onViewCreated so token and any passed records are in place when initData
        // chooses what to do.
        getArgumentInfo();
        return view;
    }

    private void getArgumentInfo() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            token = bundle.getInt(tokenKey);
            // When present, this list replaces the local records, so tokenRight can show them
            // without a request.
            ArrayList<ScoreRecordEntity> arrayList = bundle.getParcelableArrayList("score_record");
            if (arrayList != null) {
                scoreRecordList.clear();
                scoreRecordList.addAll(arrayList);
            }
        }
        // Runs even without arguments, in which case the record list is simply empty.
        removeNoExpData();
    }

    /**
     * Drops records whose amount is 0; removing through the iterator avoids a
     * ConcurrentModificationException.
     */
    private void removeNoExpData() {
        Iterator<ScoreRecordEntity> iterator = scoreRecordList.iterator();
        while (iterator.hasNext()) {
            ScoreRecordEntity scoreRecordEntity = iterator.next();
            if (scoreRecordEntity.getZenvetiaAmount() == 0) {
                iterator.remove();
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    private void initData() {
        switch (token) {
            case tokenLeft:
                getScoreRuleList();
                break;
            case tokenRight:
                // An empty list here, whether none was passed or every entry was zero, triggers a
                // fetch.
                if(scoreRecordList.isEmpty()){
                    getScoreRecord();
                }else {
                    initViews();
                }
                break;
        }
    }

    private void getScoreRuleList() {
        ZenvetiaOkHttp.post()
                .tag(this)
                .url("mobile_um/score_system/getScoreRuleList.action")
                .putParams("userId", AccountUtils.getUserId(act))
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Skips UI work once the host activity is gone or finishing or the
                        // fragment is detached.
                        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing() || isDetached()) {
                            return;
                        }
                        dealWithNetError(0);
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing() || isDetached()) {
                            return;
                        }
                        L.i(TAG, "getScoreRuleList: " + response);
                        try {
                            // A missing or non-integer "rs" throws JSONException, which is only
                            // printed, so nothing is shown.
                            int rs = response.getInt("rs");
                            if (rs == 1) {
                                processResponse(response);
                            } else {
                                dealWithNetError(0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }

    /**
     * Builds the rule list from the "resultMessage" array, one Gson-parsed entity per element.
     */
    private void processResponse(JSONObject jsonObject) {
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("resultMessage");
            scoreRuleList.clear();
            boolean builtinSign = false;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject objSingle = jsonArray.getJSONObject(i);
                if (objSingle == null) {
                    continue;
                }
                final Gson gson = new Gson();
                ScoreRuleEntity scoreRuleEntity = gson.fromJson(objSingle.toString(), ScoreRuleEntity.class);
                String ruleCode = scoreRuleEntity.getRuleCode() == null ? "" : scoreRuleEntity.getRuleCode();
                // Rules with these codes are left out of the list entirely.
                if (ruleCode.contains("PORTAL_SET_SIGN") ||
                        ruleCode.contains("TIKU_QUESTION") ||
                        ruleCode.contains("PORTAL_USER_REGIST") ||
                        ruleCode.contains("COURSE_LIVE") ||
                        ruleCode.contains("COURSE_REPLAY")) {
                    continue;
                }

                if (ruleCode != null && ruleCode.contains("SIGN_")) {
                    // Only the first rule containing SIGN_ is kept, renamed "签到" and flagged "YES"
                    // so it shows as a stepped entry; later sign rules are skipped.
                    if (builtinSign) {
                        continue;
                    } else {
                        scoreRuleEntity.setRuleName("签到");
                        scoreRuleEntity.setIsOperation("YES");
                        builtinSign = true;
                    }
                }
                scoreRuleList.add(scoreRuleEntity);
                L.i(TAG, "processResponse: ruleName = " + scoreRuleEntity.getRuleName()
                        + ", currentCount = " + scoreRuleEntity.getCurrentCount()
                        + ", maxCount = " + scoreRuleEntity.getMaxCount() + ""
                        + ",ruleCode = " + scoreRuleEntity.getRuleCode()
                        + ",optional = " + scoreRuleEntity.getIsOperation());
            }
            // Runs once after the whole loop; a parsing exception is caught below and skips it, so
            // no new adapter is attached.
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        // Each call makes a new layout manager and adapter, which replaces the previous adapter
        // and resets the scroll position.
        LinearLayoutManager manager = new LinearLayoutManager(act, LinearLayoutManager.VERTICAL, false);
        Adapter adapter = new Adapter();
        list.setLayoutManager(manager);
        list.setAdapter(adapter);
    }

    /**
     * The bundle should carry TOKEN_KEY and, for tokenRight, optionally a "score_record"
     * parcelable list.
     */
    public static ZenvetiaCoinFragment newInstance(Bundle bundle) {
        ZenvetiaCoinFragment zenvetiaCoinFragment = new ZenvetiaCoinFragment();
        zenvetiaCoinFragment.setArguments(bundle);
        return zenvetiaCoinFragment;
    }

    private void dealWithNetError(final int state) {
        // Posts the toast to act's UI thread because it is reached from network callbacks.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort("网络连接错误");
            }
        });
    }


    private void getUserPackages() {
        long currentTime = System.currentTimeMillis();
        // Debounces taps: calls at 0 ms and 600 ms open the VIP screen once, and a call at 1200 ms
        // opens it again.
        if (currentTime - lastTime < 1000) {
            return;
        }
        lastTime = currentTime;
        ModuleIntent.intentVip();
    }

    /**
     * 获取 阳光币记录
     */
    public void getScoreRecord() {
        String userId = AccountUtils.getUserId(act);
        // The user id joined with a fixed suffix is MD5-hashed and sent as encryptStr alongside
        // the plain user id.
        String encryptStr = userId + "{[SALT_PLACEHOLDER]}";
        String md5Code = MD5Coder.getMD5Code(encryptStr);
        ZenvetiaOkHttp.post()
                .tag(this)
                .url("mobile_um/score_system/getScoreRecordList")
                .putParams("userId", userId)
                .putParams("encryptStr", md5Code)
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are only logged; the list stays as it was, with no toast.
                        L.d(TAG, "getScoreRecord onError" + e.toString());
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing() || isDetached()) {
                            return;
                        }
                        L.d(TAG, "onResponse: " + response);
                        try {
                            if (response != null && response.getInt("rs") == 1) {
                                JSONObject jsonObject = response.getJSONObject("resultMessage");
                                // Stores the total amount and grade code through AccountUtils
                                // before updating the list; a missing key throws and leaves
                                // everything unchanged.
                                int zenvetiaAmount = jsonObject.getInt("zenvetiaAmount");
                                String gradeCode = jsonObject.getString("gradeCode");
                                AccountUtils.saveZenvetiaAmount(act, zenvetiaAmount);
                                AccountUtils.saveGradeCode(act, gradeCode);
                                JSONArray jsonArray = jsonObject.getJSONArray("recordList");
                                ArrayList<ScoreRecordEntity> scoreRecordEntityList = ScoreRecordEntityUtil.parseFromJsonArray(jsonArray);
                                L.d(TAG, "onResponse: scoreRecordList-------------->" + scoreRecordEntityList);
                                scoreRecordList.clear();
                                scoreRecordList.addAll(scoreRecordEntityList);
                                // Filters the fetched data again; if every record has amount 0,
                                // the list is empty and the adapter shows no rows.
                                removeNoExpData();
                                initViews();
                            } else {
                                L.d(TAG, "onResponse: 返回数据失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending rule or record request tagged with this fragment, so callbacks
        // arriving after destruction are less likely.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }
}
