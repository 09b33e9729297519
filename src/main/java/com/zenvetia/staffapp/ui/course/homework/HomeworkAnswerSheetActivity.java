/*
 * Shows the answer sheet for a homework paper. It reads the paper id, unit id, time label and
 * serialized paper from the Intent built by newIntent, fills a five-column grid through
 * HomeworkAnswersheetAdapter and asks HomeworkAnswerSheetPresenter to load the cards. The
 * presenter calls back updateSubmitState and updateAnswerSheet with the loaded cards, and the
 * submit button is enabled only when the sheet counts as complete. Submitting sends the seconds
 * elapsed since onStart, and a successful submission ends in goToResult.
 */
package com.zenvetia.staffapp.ui.course.homework;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.QuestionDetailEntity;
import com.zenvetia.staffapp.ui.base.BaseActivity;
import com.zenvetia.staffapp.ui.util.L;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.KeyConstant;
import com.zenvetia.staffapp.util.PreferenceUtil;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;

import java.util.ArrayList;

/**
 * 答题卡
 */
public class HomeworkAnswerSheetActivity extends BaseActivity {

    private RecyclerView answerGrid;
    private TextView hintText;
    private TextView submitButton;

    private HomeworkAnswersheetAdapter answerSheetAdapter = null;
    private String paperId;
    /**
     * Also stays 0 when the Intent lacks the extra.
     */
    private int teachUnitId = 0;
    private int userId;
    /**
     * Reset in every onStart, so the submitted time counts from the latest return to the
     * foreground.
     */
    private long startTime;
    private long endTime;
    private String teachUnitTime;

    private QuestionDetailEntity questionDetail;
    private ArrayList<QuestionDetailEntity.QuestionCardEntity> cardList = new ArrayList<>();
    private HomeworkAnswerSheetPresenter presenter;

    /**
     * The extra keys here must match those read in initData.
     */
    public static Intent newIntent(Context context, String paperId, int teachUnitId, String teachUnitTime, QuestionDetailEntity questionDetail) {
        Intent intent = new Intent();
        intent.setClass(context, HomeworkAnswerSheetActivity.class);
        intent.putExtra("new_paperId", paperId);
        intent.putExtra("new_teachUnitId", teachUnitId);
        intent.putExtra("new_teachUnitId_time", teachUnitTime);
        intent.putExtra("new_teachUnitId_entity", questionDetail);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_homework_answer_sheet);

        super.onCreate(savedInstanceState);

        // The order matters: initData sets the adapter on the grid made by initViews, and the
        // click bound afterwards uses the presenter created in initData.
        initViews();
        initData();
        bindSubmitClick();
    }

    @Override
    protected void onStart() {
        super.onStart();
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed in onResume, so a changed subject name in preferences shows on each return.
        showActionBarInfo();
    }

    private void showActionBarInfo() {
        View customView = getSupportActionBar().getCustomView();
        TextView titleTextView = (TextView) customView.findViewById(R.id.title_content);
        String subName = PreferenceUtil.getInstance(this).getString(KeyConstant.SUBJECT_NAME, "");
        titleTextView.setText(subName);

        TextView timeTextView = (TextView) customView.findViewById(R.id.title_time);
        timeTextView.setText(teachUnitTime);
        timeTextView.setTextSize(16);
        timeTextView.setTextColor(Color.parseColor("#FF5E2D"));
        timeTextView.setVisibility(View.VISIBLE);
    }

    private void bindSubmitClick() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                endTime = System.currentTimeMillis();
                // Example: a start at 10000 ms and a click at 75500 ms give 65 seconds; integer
                // division drops the fraction.
                int timeSpan = (int) ((endTime - startTime) / 1000);
                L.log("sheetlog","timeSpan"+timeSpan);
                UserActionStatisticUtil.recordAction(HomeworkAnswerSheetActivity.this, "click_submitassigment", "assignmentpage", -1);
                // presenter exists only if initData found an Intent.
                presenter.submitAnswers(paperId, teachUnitId, userId, questionDetail, timeSpan);
            }
        });
    }

    private void initData() {
        userId = AccountUtils.getIntUserId(HomeworkAnswerSheetActivity.this);

        Intent intent = getIntent();
        if (intent != null) {
            paperId = intent.getStringExtra("new_paperId");
            teachUnitId = intent.getIntExtra("new_teachUnitId", 0);
            teachUnitTime = intent.getStringExtra("new_teachUnitId_time");
            questionDetail = (QuestionDetailEntity) intent.getSerializableExtra("new_teachUnitId_entity");

            // The adapter starts with the empty cardList. Real cards arrive through
            // updateAnswerSheet once loading finishes.
            answerSheetAdapter = new HomeworkAnswersheetAdapter(this, cardList, paperId, teachUnitId,questionDetail);
            answerGrid.setAdapter(answerSheetAdapter);

            presenter = new HomeworkAnswerSheetPresenter(this);
            // The request is asynchronous; the grid stays empty until the response is handled.
            presenter.loadQuestions(paperId, teachUnitId, userId);
        }
    }

    private void initViews() {
        hintText = (TextView) findViewById(R.id.hint_text_view);
        submitButton = (TextView) findViewById(R.id.submit_text_view);
        answerGrid = (RecyclerView) findViewById(R.id.answersheet_gridview);

        answerGrid.setLayoutManager(new GridLayoutManager(this, 5));
    }

    public void updateAnswerSheet(ArrayList<QuestionDetailEntity.QuestionCardEntity> cardList,QuestionDetailEntity questionDetailEntity) {
        // Hands both the new cards and the freshly parsed entity to the adapter.
        answerSheetAdapter.updateData(cardList,questionDetailEntity);
    }

    public void updateSubmitState(ArrayList<QuestionDetailEntity.QuestionCardEntity> cardList) {
        // Cards with isAnswered -1 count as unanswered. Example: [1, 0, -1] checks only the first
        // two, so isAllDone stays true and the outcome rests on the last question's result. An
        // empty list skips the loop entirely.
        boolean isAllDone = true;
        // the last question is judged by its own result below
        for (int i = 0; i < cardList.size() - 1; i++) {
            if (cardList.get(i).getIsAnswered() == -1) {
                isAllDone = false;
                break;
            }
        }

        // Reads the entity taken from the Intent, not the one just loaded. The question list must
        // be non-empty, or get(-1) throws.
        ArrayList<QuestionDetailEntity.QuestionListEntity> questionList = questionDetail.getQuestionList();
        String questionResult = questionList.get(questionList.size() - 1).getQuestionResult();
        if (isAllDone&&!TextUtils.isEmpty(questionResult)) {
            submitButton.setEnabled(true);
            submitButton.setBackgroundResource(R.drawable.shape_answersheet_submit_normal);
            hintText.setText("您已完成所有题目，快去交作业吧！");
        }else {
            submitButton.setEnabled(false);
            submitButton.setBackgroundResource(R.drawable.shape_answersheet_submit_unclickable);
            hintText.setText("您还有题目未完成，请完成后提交！");
        }
    }

    public void goToResult() {
        // Stores 0 under the paperId key in preferences, then finishes so Back does not return to
        // this sheet.
        Intent intent = HomeworkResultActivity.newIntent(this, paperId, teachUnitId);
        startActivity(intent);
        PreferenceUtil.getInstance(this).putInt(paperId, 0);
        finish();
    }

}
