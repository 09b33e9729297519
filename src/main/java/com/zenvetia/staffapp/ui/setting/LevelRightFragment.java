/*
 * Shows the user's score rules in four sections: community, course, question library and portal.
 * onCreateView binds the views and at once posts a form request carrying the user id. The JSON
 * reply becomes rule entities, which are regrouped by type into scoreRules in a fixed section
 * order. Rows are then added on the UI thread, one per rule, into the section container that
 * matches its type code. A network error only shows a toast.
 */
package com.zenvetia.staffapp.ui.setting;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.ScoreRuleEntity;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.staffapp.ui.customview.ScoreRuleLinearLayout;
import com.zenvetia.staffapp.ui.util.T;
import com.zenvetia.staffapp.util.AccountUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class LevelRightFragment extends Fragment {

    private final static String TAG = LevelRightFragment.class.getSimpleName();
    private ZenvetiaLevelAndCoinActivity activity;

    /**
     * Rules in display order, cleared and refilled on each parse; a rule's position here is the
     * index that addRuleView uses for striping.
     */
    private List<ScoreRuleEntity> scoreRules = new ArrayList<>();

    @BindView(R.id.ll_level_community)
    LinearLayout llCommunity;
    @BindView(R.id.tv_level_community)
    TextView tvCommunity;
    @BindView(R.id.ll_level_course)
    LinearLayout llCourse;
    @BindView(R.id.tv_level_course)
    TextView tvCourse;
    @BindView(R.id.ll_level_question_lab)
    LinearLayout llQuestionLib;
    @BindView(R.id.tv_level_question_lab)
    TextView tvQuestionLib;
    @BindView(R.id.ll_level_portal)
    LinearLayout llPortal;
    @BindView(R.id.tv_level_portal)
    TextView tvPortal;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity is set only when the host is ZenvetiaLevelAndCoinActivity. Every later step
        // depends on it: the user id, string lookups, creating rule views and runOnUiThread.
        if(context instanceof ZenvetiaLevelAndCoinActivity){
            activity = (ZenvetiaLevelAndCoinActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The response handler later writes into the bound views, so binding must be done before
        // the request is sent.
        View view = inflater.inflate(R.layout.fragment_level_right, null);
        ButterKnife.bind(this, view);
        requestScoreRules();
        return view;
    }

    private void addRuleViews(){
        // i counts across the whole combined list, not within each section.
        for(int i=0;i<scoreRules.size();i++){
            ScoreRuleEntity rule = scoreRules.get(i);
            addRuleView(rule, i);
        }
    }

    /**
     * Adds one row for rule to the container picked by its type code and sets that section's
     * title, so a section with no rules keeps the title from the layout. Experience comes from the
     * formula field only when isOperation equals "YES" exactly (case-sensitive); otherwise it
     * comes from the plain experience field.
     */
    private void addRuleView(ScoreRuleEntity rule, int index){
        ScoreRuleLinearLayout ruleView = new ScoreRuleLinearLayout(activity);
        switch (rule.getRuleType()){
            case "RT_SHEQU":
                tvCommunity.setText(activity.getString(R.string.social_community));
                llCommunity.addView(ruleView);
                break;
            case "RT_COURSE":
                tvCourse.setText(activity.getString(R.string.class_course));
                llCourse.addView(ruleView);
                break;
            case "RT_TIKU":
                tvQuestionLib.setText(activity.getString(R.string.question_library));
                llQuestionLib.addView(ruleView);
                break;
            case "RT_PORTAL":
                tvPortal.setText(activity.getString(R.string.personal_portal));
                llPortal.addView(ruleView);
                break;
            default:
                break;
        }
        ruleView.setRuleName(rule.getRuleName());
        if("YES".equals(rule.getIsOperation())){
            ruleView.setExperience(rule.getExperienceOperationFormula());
        }else{
            ruleView.setExperience(rule.getExperience());
        }
        ruleView.setMaxExperience(rule.getExperienceRemark());
        // Odd positions get a background keyed by rule type. Because index runs over all sections,
        // with three community rules (0–2) the first course rule is index 3 and so gets that
        // background.
        if(index%2==1){
            ruleView.setBackground(rule.getRuleType());
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 与网络请求有关
    ///////////////////////////////////////////////////////////////////////////
    private void requestScoreRules(){
        // The callback parses only non-null responses; any error goes to showNetworkError.
        ZenvetiaOkHttp.newPostFormBuilder()
                .url("mobile_um/score_system/getScoreRuleList.action")
                .putParams("userId", AccountUtils.getUserId(activity))
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onResponse(Object o, int i) {
                        JSONObject response = (JSONObject) o;
                        handleResponse(response, i);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        showNetworkError();
                    }

                    public void handleResponse(JSONObject response, int id){
                        // A null response is dropped silently and the sections stay empty.
                        if(response != null){
                            parseScoreRules(response);
                        }
                    }
                });
    }

    /**
     * Any exception in here is caught and printed, and no rows are added; a reply with no
     * resultMessage array is one example.
     */
    private void parseScoreRules(JSONObject response){
        try {
            JSONArray array = response.getJSONArray("resultMessage");
            List<ScoreRuleEntity> shequRules = new ArrayList<>();
            List<ScoreRuleEntity> courseRules = new ArrayList<>();
            List<ScoreRuleEntity> tikuRules = new ArrayList<>();
            List<ScoreRuleEntity> portalRules = new ArrayList<>();
            // Array entries that are not JSON objects are skipped. Rules whose type is none of the
            // four codes are dropped, so addRuleView's default branch is never reached from this
            // path.
            for(int i=0;i<array.length();i++){
                JSONObject ruleObject = array.optJSONObject(i);
                if(ruleObject != null){
                    ScoreRuleEntity rule = new Gson().fromJson(ruleObject.toString(), ScoreRuleEntity.class);
                    if("RT_SHEQU".equals(rule.getRuleType())){
                        shequRules.add(rule);
                    }else if("RT_COURSE".equals(rule.getRuleType())){
                        courseRules.add(rule);
                    }else if("RT_TIKU".equals(rule.getRuleType())){
                        tikuRules.add(rule);
                    }else if("RT_PORTAL".equals(rule.getRuleType())){
                        portalRules.add(rule);
                    }
                }
            }
            // Regrouping keeps response order within a type; for example [course A, shequ B,
            // course C] becomes [B, A, C].
            scoreRules.clear();
            scoreRules.addAll(shequRules);
            scoreRules.addAll(courseRules);
            scoreRules.addAll(tikuRules);
            scoreRules.addAll(portalRules);
            Log.i(TAG, "scoreRuleList: "+scoreRules);
            // Views are added through runOnUiThread, so they change on the main thread whichever
            // thread delivered the response.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    addRuleViews();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showNetworkError(){
        // The toast is posted to the UI thread in the same way as the row updates.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                T.showToast(activity, "网络连接错误");
            }
        });
    }
}
