/*
 * Fragment that shows one of two lists in a RecyclerView: the rules for earning coins (tab 1) or
 * the user's coin change records (tab 2), chosen by an int in its arguments. Rules are always
 * fetched from the server and parsed with Gson. Records come from the arguments when present, and
 * otherwise from a second request that also stores the user's total and grade code. Both paths
 * fill the shared lists and then build a fresh adapter that reads tabType and the lists at bind
 * time. Tapping a rule item logs the action and opens a screen picked by substring matches on the
 * rule code.
 */
package com.zenvetia.staffapp.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.toolsfinal.coder.MD5Coder;

import com.google.gson.Gson;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.daoutils.ScoreRecordEntityUtil;
import com.zenvetia.staffapp.entity.ScoreRecordEntity;
import com.zenvetia.staffapp.entity.ScoreRuleEntity;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.staffapp.ui.bbs.HomeRobSofaActivity;
import com.zenvetia.staffapp.ui.bbs.SectionSendPostFragment;
import com.zenvetia.staffapp.ui.course.CoursePackagesActivity;
import com.zenvetia.staffapp.ui.course.CourseQuestionsActivity;
import com.zenvetia.staffapp.ui.message.LikeMeActivity;
import com.zenvetia.staffapp.ui.util.T;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;
import com.tencent.wxop.stat.StatService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZenvetiaCoinFragment extends Fragment {
    private ZenvetiaAmountRecordActivity activity;
    /**
     * A value of 1 selects the rule list and 2 the record list; the adapter reads it on each bind
     * and count call.
     */
    private int tabType = 1;
    /**
     * Shared by the argument path and the network path; both clear it before refilling and then
     * strip zero-amount entries.
     */
    private ArrayList<ScoreRecordEntity> recordList = new ArrayList<>();
    /**
     * Filled only by parseScoreRules, which keeps at most one sign-in rule.
     */
    private List<ScoreRuleEntity> ruleList = new ArrayList<>();
    /**
     * Time in ms of the last accepted openCoursePackages call, used to drop repeats within one
     * second.
     */
    private long lastClickTime;

    @BindView(R.id.list)
    RecyclerView list;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only this host type is kept, and every network call, message and view lookup here goes
        // through activity, so the fragment needs to be attached to that activity.
        if (context instanceof ZenvetiaAmountRecordActivity){
            activity = (ZenvetiaAmountRecordActivity) context;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zenvetia_coin, null);
        ButterKnife.bind(this,view);
        // Arguments are read here, before onViewCreated calls dispatchLoad, so tabType and
        // recordList are ready when loading starts.
        initArguments();

        return view;
    }

    private void initArguments() {
        Bundle bundle = getArguments();
        if (null != bundle){
            // A bundle without this key gives 0, which matches no case in dispatchLoad, so nothing
            // loads.
            tabType = bundle.getInt("TOKEN_KEY");
            ArrayList<ScoreRecordEntity> scoreRecords = bundle.getParcelableArrayList("scoreRecord");
            if(null != scoreRecords){
                recordList.clear();
                recordList.addAll(scoreRecords);
            }
        }
        // Runs even when there are no arguments; on an empty list it does nothing.
        removeZeroRecords();
    }

    /**
     * 去掉返回记录中，阳光币为0的记录
     */
    private void removeZeroRecords(){
        // Iterator.remove lets entries be dropped while walking the list without a
        // ConcurrentModificationException.
        for (Iterator<ScoreRecordEntity> it = recordList.iterator(); it.hasNext();) {
            ScoreRecordEntity entity = it.next();
            int scoreChanged = entity.getZenvetiaAmount();
            if (scoreChanged == 0) {
                it.remove();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dispatchLoad();
    }

    private void dispatchLoad(){
        switch (tabType){
            case 1:
                requestScoreRules();
                break;
            case 2:
                // Records passed in the arguments are shown directly; a request is made only when
                // none survive removeZeroRecords, so a list holding only zero entries also
                // triggers a fetch.
                if (recordList.isEmpty()) {
                    requestScoreRecords();
                } else setupRecyclerView();
                break;
        }
    }

    private void  requestScoreRules() {
        ZenvetiaOkHttp.newPostFormBuilder()
                .url("mobile_um/score_system/getScoreRuleList.action")
                .putParams("userId", AccountUtils.getUserId(activity))
                .build().execute(new JSONObjectCallback2() {
            @Override
            public void onResponse(Object response, int id)  {
                parseRuleResponse((JSONObject) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // The error path goes through showNetworkError, which posts its work to the UI
                // thread.
                showNetworkError(0);
            }
            public void parseRuleResponse(JSONObject response, int id){
                Log.i("TAG", "getScoreRuleList: " + response);
                try {
                    // An rs of 1 marks success; any other value is handled like a network failure
                    // and shows the same message.
                    if (response.getInt("rs") == 1) {
                        parseScoreRules(response);
                    } else {
                        showNetworkError(0);
                    }
                } catch (JSONException e) {
                    // A missing rs field ends here with only a stack trace, and no adapter is set.
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 解析获得阳光币规则的结果
     * @param response
     */
    private void parseScoreRules(JSONObject response){
        try {
            // resultMessage must be a JSON array of rule objects; each object is mapped to a
            // ScoreRuleEntity with Gson.
            JSONArray array = response.getJSONArray("resultMessage");
            ruleList.clear();
            boolean mExistSignCard = false;
            for (int index = 0; index < array.length(); index++) {
                JSONObject obj = array.getJSONObject(index);
                if (null != obj) {
                    ScoreRuleEntity scoreRuleEntity = new Gson().fromJson(obj.toString(), ScoreRuleEntity.class);
                    String ruleCode = scoreRuleEntity.getRuleCode();
                    // Only the first rule whose code contains SIGN_ is kept, renamed and marked
                    // YES; later ones are skipped. For codes SIGN_A, X, SIGN_B the list becomes
                    // SIGN_A, X. Marking it YES sends it to the ladder branch in bindRuleItem.
                    if (null != ruleCode && ruleCode.contains("SIGN_")){
                        if (mExistSignCard) continue;
                        mExistSignCard = true;
                        scoreRuleEntity.setRuleName("签到");
                        scoreRuleEntity.setIsOperation("YES");
                    }
                    ruleList.add(scoreRuleEntity);
                    Log.i("G_C", "processResponse: ruleName = "+ scoreRuleEntity.getRuleName()
                            +", currentCount = "+ scoreRuleEntity.getCurrentCount()
                            +", maxCount = "+ scoreRuleEntity.getMaxCount()
                            +",ruleCode = "+ scoreRuleEntity.getRuleCode()
                            +",optional = "+ scoreRuleEntity.getIsOperation());
                }
            }
            // The adapter is built only after the whole array parses; any exception, including a
            // Gson failure, skips this call.
            setupRecyclerView();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setupRecyclerView(){
        // Each call makes a new adapter. The adapter holds no data of its own and reads recordList
        // or ruleList from the fragment at bind time, so refilling the lists before this call is
        // enough.
        LinearLayoutManager llm = new LinearLayoutManager(activity,
                LinearLayoutManager.VERTICAL, false);
        Adapter adapter = new Adapter();
        list.setLayoutManager(llm);
        list.setAdapter(adapter);
    }

    /**
     * extra is expected to carry an int under TOKEN_KEY and may carry a parcelable
     * ScoreRecordEntity list under scoreRecord.
     */
    public static ZenvetiaCoinFragment newInstance(Bundle extra){
        ZenvetiaCoinFragment zenvetiaCoinFragment = new ZenvetiaCoinFragment();
        zenvetiaCoinFragment.setArguments(extra);
        return zenvetiaCoinFragment;
    }

    /**
     * One item layout serves both tabs; both the bind branch and the item count depend on tabType.
     */
    class Adapter extends RecyclerView.Adapter{

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolderView(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Every holder comes from createHolderView, so the cast to HolderView holds.
            bindHolderView((HolderView) holder, position);
        }

        public HolderView createHolderView(ViewGroup parent, int viewType){
            View view = LayoutInflater.from(activity).inflate(R.layout
                    .item_zenvetia_coin, parent, false);
            return new HolderView(view);
        }

        public void bindHolderView(HolderView holder, int position){
            if (tabType == 1){
                bindRuleItem(holder, position);
            } else if (tabType == 2){
                bindRecordItem(holder, position);
            }
        }

        private void bindRecordItem(HolderView holder, int position){
            // Record rows reuse the item layout used for rules but hide its detail area and arrow.
            holder.detailContainer.setVisibility(View.GONE);
            holder.arrowView.setVisibility(View.GONE);
            if (null == recordList) return;
            ScoreRecordEntity recordEntity = recordList.get(position);
            if (null == recordEntity) return;
            holder.ruleNameText.setText(recordEntity.getRuleName());
            int coinIncreased = recordEntity.getZenvetiaAmount();
            // Negative amounts already carry a minus sign and show in red; zero and positive
            // amounts get a plus and show in green, so 0 reads +0.
            if (coinIncreased < 0){
                holder.amountText.setText(coinIncreased + "");
                holder.amountText.setTextColor(ContextCompat.getColor(activity, R.color.zenvetia_red));
            } else {
                holder.amountText.setText("+"+ coinIncreased);
                holder.amountText.setTextColor(ContextCompat.getColor(activity, R.color.green_A5));
            }
            //时间
            String createTime = recordEntity.getCreateTime();
            // Keeps the text before the first T, which is the date part of a value shaped like
            // yyyy-MM-ddTHH:mm:ss; a value without a T is shown whole.
            String[] timeStrings = createTime.split("T");
            if (null == timeStrings[0]) return;
            holder.dateText.setText(timeStrings[0]);
        }

        private void bindRuleItem(HolderView holder, int position){
            // An empty rule list leaves the holder unbound.
            if (ruleList.size() == 0 ) return;
            ScoreRuleEntity ruleEntity = ruleList.get(position);
            if (null == ruleEntity) return;

            String ruleName = ruleEntity.getRuleName();
            holder.ruleNameText.setText(ruleName);
            holder.dateText.setText(ruleEntity.getZenvetiaAmountRemark());
            int currentCount = ruleEntity.getCurrentCount();
            int maxCount = ruleEntity.getMaxCount();

            // Only the exact value NO gets an amount and progress; any other value, including null
            // and the YES set for sign-in, takes the ladder branch.
            if ("NO".equals(ruleEntity.getIsOperation())){
                /* 构建分数说明内容*/
                float zenvetiaValue = ruleEntity.getZenvetiaAmount();

                if (zenvetiaValue < 0){
                    // The cast drops any fraction, so 2.5 shows as +2 and -2.5 as -2.
                    holder.amountText.setText(String.valueOf((int)zenvetiaValue));
                    holder.amountText.setTextColor(ContextCompat.getColor(activity, R.color.zenvetia_red));
                } else {
                    holder.amountText.setText( "+" + (int)zenvetiaValue);
                    holder.amountText.setTextColor(ContextCompat.getColor(activity, R.color.green_A5));
                }


                /*完成状态设置*/
                holder.iconView.setVisibility(View.VISIBLE);
                // maxCount picks the layout: 0 shows no status, 1 shows a done or not-done label
                // from currentCount, and larger values show a bar and a count.
                if (maxCount == 0){
                    holder.progressBar.setVisibility(View.GONE);
                    holder.statusText.setVisibility(View.GONE);
                } else if (maxCount == 1){
                    holder.progressBar.setVisibility(View.GONE);
                    holder.statusText.setVisibility(View.VISIBLE);
                    if (currentCount == 0){
                        holder.statusText.setText("未完成");
                    } else {
                        holder.statusText.setText("已完成");
                    }
                } else {
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.statusText.setVisibility(View.VISIBLE);
                    // With currentCount 3, maxCount 5 and a bar max of 100, portion is 0.6 and
                    // progress is 60; the float cast keeps integer division from giving 0.
                    float portion = (float) currentCount / maxCount;
                    int value = (int) (portion * holder.progressBar.getMax());
                    holder.progressBar.setProgress(value);
                    // The shown count is capped at maxCount, so 7 of 5 reads 5/5.
                    int displayCount = currentCount > maxCount ? maxCount:currentCount;
                    holder.statusText.setText(displayCount +"/"+ maxCount);
                }
            } else {
                //阶梯积分
                holder.amountText.setText("阶梯积分");
                holder.amountText.setTextColor(ContextCompat.getColor(activity,R.color.ladder_score));
                // Ladder rows hide the icon, bar and status because no per-rule count is shown for
                // them.
                holder.iconView.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.GONE);
            }

            // A null code becomes empty so the contains checks below and in the click listener
            // cannot throw; an empty code gets no arrow and no navigation.
            String ruleCode = ruleEntity.getRuleCode() == null ? "" : ruleEntity.getRuleCode();
            //绑定监听事件
            bindClickListener(holder, ruleCode, ruleEntity.getId());
            //设置箭头
            if (ruleCode.contains("SIGN_") ||
                    ruleCode.contains("SHEQU_SEND_MAIN_POST") ||
                    ruleCode.contains("SHEQU_TAKE_SOFA")
                    || ruleCode.contains("TIKU_QUESTION") ||
                    ruleCode.contains("PORTAL_SET_SIGN")|| ruleCode.contains("PORTAL_UPLOAD_HEADIMG")
                    || ruleCode.contains("COURSE_SCORE") || ruleCode.contains("SHEQU_LIKED")
                    || ruleCode.contains("COURSE_LIVE") || ruleCode.contains("COURSE_REPLAY")
                    )
                holder.arrowView.setVisibility(View.VISIBLE);
            else
                holder.arrowView.setVisibility(View.INVISIBLE);
        }

        private void bindClickListener(HolderView holder, String ruleCode, final int id){
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action is recorded with the rule id on every tap, even when no branch
                    // below matches.
                    UserActionStatisticUtil.recordAction(activity,"getamount","getamountpage",id);
                    Intent intent = new Intent();
                    // Branches are tried in order by substring, so the first match wins;
                    // PORTAL_SET_SIGN has no underscore after SIGN and so skips the sign-in
                    // branch.
                    if (ruleCode.contains("SIGN_")){
                        intent.setClass(activity, TodaySignCardActivity.class);
                        StatService.trackCustomEvent(activity, "amount_sign");
                    } else if (ruleCode.contains("SHEQU_SEND_MAIN_POST")){
                        // This branch replaces the empty intent with a ready-made one instead of
                        // setting a class.
                        intent = SectionSendPostFragment.createEntranceIntent(activity);
                        StatService.trackCustomEvent(activity, "amount_sendpost");
                    } else if (ruleCode.contains("SHEQU_SEND_REPLY_POST")){
                        // Reply and share codes only send a statistic event and open nothing.
                        StatService.trackCustomEvent(activity, "amount_replypost");
                        return;
                    } else if (ruleCode.contains("SHEQU_SHARE")){
                        StatService.trackCustomEvent(activity, "amount_share");
                        return;
                    } else if (ruleCode.contains("COURSE_SCORE")){
                        // Course branches go through openCoursePackages, which applies the
                        // one-second repeat guard, and return before the shared startActivity.
                        StatService.trackCustomEvent(activity, "amount_coursescore");
                        openCoursePackages();
                        return;
                    } else if (ruleCode.contains("TIKU_QUESTION")){
                        StatService.trackCustomEvent(activity, "amount_tiku");
                        activity.startActivity(CourseQuestionsActivity.createIntent(activity, 1));
                        return;
                    } else if (ruleCode.contains("PORTAL_UPLOAD_HEADIMG")){
                        StatService.trackCustomEvent(activity, "amount_upload_headimg");
                        intent.setClass(activity, PersonalSettingActivity.class);
                    } else if (ruleCode.contains("PORTAL_SET_SIGN")){
                        StatService.trackCustomEvent(activity, "amount_set_sign");
                        intent.setClass(activity, PersonalSettingActivity.class);
                    }
                    else if (ruleCode.contains("SHEQU_TAKE_SOFA")){
                        // Sofa and liked codes open their screens without a StatService event.
                        intent.setClass(activity, HomeRobSofaActivity.class);
                    } else if(ruleCode.contains("SHEQU_LIKED")){
                        intent.setClass(activity, LikeMeActivity.class);
                    } else if (ruleCode.contains("COURSE_LIVE")){
                        openCoursePackages();
                        return;
                    }else if (ruleCode.contains("COURSE_REPLAY")){
                        openCoursePackages();
                        return;
                    } else {
                        // Unknown codes return without starting anything, so the empty intent is
                        // never launched.
                        return;
                    }

                    // Reached only by branches that set a target class or built an intent.
                    activity.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The record count is used only on tab 2; every other tab value, including unknown
            // ones, uses the rule count.
            return tabType == 2 && recordList != null ?recordList.size():ruleList.size();
        }

        /**
         * Each child is looked up once by id so binds do not search the tree again; rootView is
         * the whole item and receives the click listener.
         */
        public class HolderView extends RecyclerView.ViewHolder {
            TextView ruleNameText;
            TextView dateText;
            TextView amountText;
            ImageView iconView;
            ProgressBar progressBar;
            TextView statusText;
            View detailContainer;
            View rootView;
            View arrowView;

            public HolderView(View itemView) {
                super(itemView);
                this.rootView = itemView;
                ruleNameText = (TextView) itemView.findViewById(R.id.ruleName);
                dateText = (TextView)itemView.findViewById(R.id.date);
                amountText = (TextView) itemView.findViewById(R.id.rule_increase);
                iconView = (ImageView) itemView.findViewById(R.id.imageStatus);
                progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
                statusText = (TextView)itemView.findViewById(R.id.tvStatus);
                detailContainer = itemView.findViewById(R.id.detail_container);
                arrowView = itemView.findViewById(R.id.right_arrow);
            }
        }
    }

    /**
     * 请求服务器通信错误提示
     */
    private void showNetworkError(final int type){
        // The runnable runs on the host's UI thread whatever thread the callback came from.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                T.showToast(activity, "网络连接错误");
            }
        });
    }

    // 打开课程包页面
  private void openCoursePackages(){
      long curTime = System.currentTimeMillis();
      // Calls less than 1000 ms after the last accepted one are dropped: taps at 0, 600 and 1200
      // ms open the screen only at 0 and 1200.
      if (curTime - lastClickTime < 1000) return;
      lastClickTime = curTime;
      Intent intent = new Intent(activity, CoursePackagesActivity.class);
      startActivity(intent);
  }

    /**
     * 获得阳光币记录结果
     */
    public void requestScoreRecords(){
        String userId = AccountUtils.getUserId(activity);
        // encryptStr is derived from the user id joined with a fixed suffix and is sent alongside
        // the id.
        String encryptStr = MD5Coder.a(userId + "YOUR_SIGN_SALT");
        ZenvetiaOkHttp.newPostFormBuilder()
                .url("mobile_um/score_system/getScoreRecordList")
                .putParams("userId", userId)
                .putParams("encryptStr", encryptStr)
                .build().execute(new JSONObjectCallback2() {
            @Override
            public void onResponse(Object response, int id) {
                parseRecordResponse((JSONObject) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Failures here are only logged; no message is shown and the list stays as it was.
                Log.d("G_C", "getScoreRecord onError"+e.toString());
            }

            private void parseRecordResponse(JSONObject response, int id){
                Log.i("G_C", "onResponse: "+ response);
                try {
                    // A null body or an rs other than 1 stops here without touching the list.
                    if (response == null || response.getInt("rs") != 1){
                        Log.i("G_C", "onResponse: 返回数据失败");
                        return;
                    }

                    JSONObject jsonobj = response.getJSONObject("resultMessage");
                    int zenvetiaAmount = jsonobj.getInt("zenvetiaAmount");
                    String gradeCode = jsonobj.getString("gradeCode");
                    // The total and grade code are saved through AccountUtils before the list is
                    // replaced, so they are updated even if the record array below fails to parse.
                    AccountUtils.setZenvetiaAmount(activity, zenvetiaAmount);
                    AccountUtils.setGradeCode(activity, gradeCode);

                    JSONArray jsonArray = jsonobj.getJSONArray("recordList");
                    ArrayList<ScoreRecordEntity> scoreRecordList =
                            ScoreRecordEntityUtil.parseList(jsonArray);
                    Log.i("G_C", "onResponse: scoreRecordList-------------->"+
                            scoreRecordList);
                    recordList.clear();
                    recordList.addAll(scoreRecordList);
                    // Server records get the same zero-amount filtering as records from the
                    // arguments.
                    removeZeroRecords();
                    setupRecyclerView();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }


}
