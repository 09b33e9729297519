/*
 * Fetches the current user's score rules from the server and shows them as rows under four section
 * headers: community, course, question library and portal. onCreateView binds the views and starts
 * the request. The callback parses the "resultMessage" array into entities, orders them by section
 * in scoreRuleList, and posts updateViews to the UI thread. updateViews then builds one
 * ScoreRuleLinearLayout per entry. The request is tagged with the fragment so that onDestroy can
 * cancel it if it is still pending.
 */
package com.zenvetia.usercenter.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.zenvetia.core.greendao.entity.ScoreRuleEntity;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.activity.ScoreRuleLinearLayout;
import com.zenvetia.usercenter.activity.ZenvetiaLevelAndCoinActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class LevelRightFragment extends Fragment {
    private static final String TAG = LevelRightFragment.class.getSimpleName();
    private ZenvetiaLevelAndCoinActivity act;
    /**
     * Holds the entries in display order. processResponse clears and refills it, so it only ever
     * holds the latest parsed response.
     */
    private List<ScoreRuleEntity> scoreRuleList = new ArrayList<>();
    @BindView(R.id.ll_rule_type_community)
    LinearLayout llCommunity;
    @BindView(R.id.ll_rule_type_course)
    LinearLayout llCourse;
    @BindView(R.id.ll_rule_type_portal)
    LinearLayout llPortal;
    @BindView(R.id.ll_rule_type_questionLib)
    LinearLayout llQuestionLib;
    @BindView(R.id.tv_rule_type_portal)
    TextView tvPortal;
    @BindView(R.id.tv_rule_type_community)
    TextView tvCommunity;
    @BindView(R.id.tv_rule_type_course)
    TextView tvCourse;
    @BindView(R.id.tv_rule_type_questionLib)
    TextView tvQuestionLib;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // act is only set when the host is ZenvetiaLevelAndCoinActivity and stays null otherwise.
        // The request parameters, string lookups, row creation and UI-thread posting all go
        // through act.
        if (context instanceof ZenvetiaLevelAndCoinActivity) {
            act = (ZenvetiaLevelAndCoinActivity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root parameters are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.rank_right_fragment, null);
        ButterKnife.bind(this, view);
        // Binding must come before the request because the response path writes into the bound
        // section layouts.
        getScoreRuleInfo();
        return view;
    }

    private void updateViews() {
        // The index i is the position in the whole ordered list, not within one section.
        // setRuleInfo uses it only to decide row shading.
        for (int i = 0; i < scoreRuleList.size(); i++) {
            ScoreRuleEntity entity = scoreRuleList.get(i);
            setRuleInfo(entity,i);
        }
    }

    private void setRuleInfo(ScoreRuleEntity entity,int i) {
        // A row is created for every entry, but it is added to a section only for the four known
        // rule types. processResponse has already dropped entries of any other type.
        ScoreRuleLinearLayout scoreRuleLinearLayout = new ScoreRuleLinearLayout(act);
        switch (entity.getRuleType()) {
            case "RT_SHEQU":
                // A header gets its text only when at least one rule of its type exists. An empty
                // section keeps whatever text the layout defines.
                tvCommunity.setText(act.getString(R.string.level_rule_community));
                llCommunity.addView(scoreRuleLinearLayout);
                break;
            case "RT_COURSE":
                tvCourse.setText(act.getString(R.string.level_rule_course));
                llCourse.addView(scoreRuleLinearLayout);
                break;
            case "RT_TIKU":
                tvQuestionLib.setText(act.getString(R.string.level_rule_questionLib));
                llQuestionLib.addView(scoreRuleLinearLayout);
                break;
            case "RT_PORTAL":
                tvPortal.setText(act.getString(R.string.level_rule_portal));
                llPortal.addView(scoreRuleLinearLayout);
                break;
        }
        scoreRuleLinearLayout.setRuleName(entity.getRuleName());
        // Rules flagged "YES" for operation show their formula text instead of the fixed
        // experience value.
        if ("YES".equals(entity.getIsOperation())) {
            scoreRuleLinearLayout.setExperience(entity.getExperienceOperationFormula());
        } else {
            scoreRuleLinearLayout.setExperience(entity.getExperience());
        }
        scoreRuleLinearLayout.setMaxExperience(entity.getExperienceRemark());
        // Rows at odd positions get a background that depends on the rule type. Example: three
        // community rules sit at 0–2 and two course rules at 3–4. Community row 1 is shaded, and
        // so is course row 3, the first course row, because parity counts across sections rather
        // than restarting in each one.
        if (i % 2 == 1) {
            scoreRuleLinearLayout.setBackground(entity.getRuleType());
        }
    }

    private void getScoreRuleInfo() {
        // POSTs the user id to the score-rule endpoint. The tag ties the call to this fragment so
        // onDestroy can cancel it.
        ZenvetiaOkHttp.post()
                .tag(this)
                .url("mobile_um/score_system/getScoreRuleList.action")
                .putParams("userId", AccountUtils.getUserId(act))
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The callback may arrive after the host has gone. The error toast is
                        // shown only while the activity is alive and the fragment is attached.
                        if (getActivity() != null
                                && !getActivity().isDestroyed()
                                && !getActivity().isFinishing() && !isDetached()) {
                            dealWithNetError();
                        }
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        if (getActivity() != null
                                && !getActivity().isDestroyed()
                                && !getActivity().isFinishing() && !isDetached()) {
                            // A null response is dropped without any message.
                            if (response != null) {
                                processResponse(response);
                            }
                        }
                    }
                });
    }

    /**
     * Rules are bucketed by type and appended in a fixed order: community, course, question
     * library, portal. This keeps each section's rows contiguous and makes the index parity used
     * for shading predictable. Entries with any other type, and items that are not objects, are
     * dropped. Any other parse failure lands in the catch, and the views are not updated.
     */
    private void processResponse(JSONObject jsonObject) {
        try {
            // A missing or non-array "resultMessage" throws here, and the catch below absorbs it.
            JSONArray jsonArray = jsonObject.getJSONArray("resultMessage");
            List<ScoreRuleEntity> SQList = new ArrayList<>();
            List<ScoreRuleEntity> courseList = new ArrayList<>();
            List<ScoreRuleEntity> questionLibList = new ArrayList<>();
            List<ScoreRuleEntity> portalList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // optJSONObject yields null for items that are not objects, and those items are
                // skipped.
                JSONObject jsonObj = jsonArray.optJSONObject(i);
                if (jsonObj != null) {
                    // A fresh Gson maps each object's JSON text onto a ScoreRuleEntity.
                    ScoreRuleEntity entity = new Gson().fromJson(jsonObj.toString(), ScoreRuleEntity.class);
                    if ("RT_SHEQU".equals(entity.getRuleType())) {
                        SQList.add(entity);
                    } else if ("RT_COURSE".equals(entity.getRuleType())) {
                        courseList.add(entity);
                    } else if ("RT_TIKU".equals(entity.getRuleType())) {
                        questionLibList.add(entity);
                    } else if ("RT_PORTAL".equals(entity.getRuleType())) {
                        portalList.add(entity);
                    }
                }

            }
            // Cleared before the four buckets are appended, so the list never mixes old and new
            // responses.
            scoreRuleList.clear();
            scoreRuleList.addAll(SQList);
            scoreRuleList.addAll(courseList);
            scoreRuleList.addAll(questionLibList);
            scoreRuleList.addAll(portalList);
            Log.i(TAG, "scoreRuleList: " + scoreRuleList);
            // Adding child views has to happen on the main thread, so the work is posted through
            // the host activity. This relies on act having been set in onAttach.
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateViews();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a short network-error toast on the main thread, posted through the host activity.
     */
    private void dealWithNetError() {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort("网络连接错误");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any request still pending under this fragment's tag.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }
}
