/*
 * Answer-sheet screen for one homework paper. It reads paperId, teachUnitId, a time label and the
 * last question's entity from the intent, shows a 5-column grid of numbered cells, and asks
 * HomeworkAnswerSheetPresenter for the card list. When the presenter answers, setTvHandHomework
 * decides whether the hand-in button is enabled, and updateAdapter fills the grid. Pressing the
 * button sends the seconds spent since onStart. A successful hand-in comes back through
 * jumpHomeworkResult. onDestroy releases the presenter so late network replies are dropped.
 */
package com.zenvetia.course.ui.vip.homework;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvetia.core.greendao.entity.QuestionDetailEntity;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.KeyConstant;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.PreferenceUtil;
import com.zenvetia.course.R;

import java.util.ArrayList;

public class HomeworkAnswerSheetActivity extends SwipeBackActivity {

    private HomeworkAnswersheetAdapter mHomeworkAnswersheetAdapter = null;

    /**
     * Intent extra keys shared by newIntent and initData; both must use the same constant for each
     * value.
     */
    private static final String NEW_PAPERID = "new_paperId";
    private static final String NEW_TEACHUNITID = "new_teachUnitId";
    private static final String NEW_USETIME = "new_teachUnitId_time";
    private static final String NEW_ENTITY = "new_teachUnitId_entity";

    private RecyclerView rvAnswerSheet;
    private HomeworkAnswerSheetPresenter homeworkAnswerSheetPresenter;
    private ArrayList<QuestionDetailEntity.QuestionCardEntity> cardList = new ArrayList<>();
    private String paperId;
    private int teachUnitId;
    private int userId;
    private TextView tvHandHomework;
    private TextView tvHandHint;
    private QuestionDetailEntity lastQuestionEntity;
    private long timeStart;
    private long timeEnd;
    private String useTime;


    /**
     * The entity is read back with getParcelableExtra, so it travels as a Parcelable copy of the
     * caller's object.
     */
    public static Intent newIntent(Context context, String paperId, int teachUnitId, String useTime, QuestionDetailEntity entity) {
        Intent intent = new Intent();
        intent.setClass(context, HomeworkAnswerSheetActivity.class);
        intent.putExtra(NEW_PAPERID, paperId);
        intent.putExtra(NEW_TEACHUNITID, teachUnitId);
        intent.putExtra(NEW_USETIME, useTime);
        intent.putExtra(NEW_ENTITY, entity);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_homework_answer_sheet);
        super.onCreate(savedInstanceState);

        // initViews must run first because initData attaches the adapter to rvAnswerSheet.
        initViews();
        initData();
        registerListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reset on every onStart, so leaving the screen and coming back restarts the count that
        // the hand-in button sends.
        timeStart = System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume; it requires the support action bar to have a custom view
        // holding both text views.
        setActionBar();
    }

    private void setActionBar() {
        final View customView = getSupportActionBar().getCustomView();
        TextView tvActionBarTitle = (TextView) customView.findViewById(R.id.actionbarTitle);
        PreferenceUtil pref = PreferenceUtil.getInstance(this);
        // Falls back to an empty title when no subject name was saved.
        tvActionBarTitle.setText(pref.getString(KeyConstant.SUBJECTNAME, ""));

        TextView tvTime = (TextView) customView.findViewById(R.id.headerRightText);
        tvTime.setText(useTime);
        tvTime.setTextSize(16);
        tvTime.setTextColor(Color.parseColor("#FF5E2D"));
        tvTime.setVisibility(View.VISIBLE);
    }

    private void registerListener() {
        tvHandHomework.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                timeEnd = System.currentTimeMillis();
                // Milliseconds to whole seconds, truncated: a gap of 65,999 ms is sent as 65.
                int timeSpan = (int) ((timeEnd - timeStart) / 1000);
                L.i("febmaple", "timeSpan" + timeSpan);
                homeworkAnswerSheetPresenter.handInHomework(paperId, teachUnitId, userId, lastQuestionEntity, timeSpan);
            }
        });
    }

    private void initData() {
        userId = AccountUtils.getIntUserId(this);
        Intent intent = getIntent();
        // Without an intent, neither the adapter nor the presenter is created.
        if (intent == null)return;
        paperId = intent.getStringExtra(NEW_PAPERID);
        teachUnitId = intent.getIntExtra(NEW_TEACHUNITID, 0);
        useTime = intent.getStringExtra(NEW_USETIME);
        lastQuestionEntity = intent.getParcelableExtra(NEW_ENTITY);

        // Starts with the still-empty cardList; the real cards arrive later through updateAdapter.
        mHomeworkAnswersheetAdapter = new HomeworkAnswersheetAdapter(this, cardList, paperId, teachUnitId,lastQuestionEntity);
        rvAnswerSheet.setAdapter(mHomeworkAnswersheetAdapter);

        homeworkAnswerSheetPresenter = new HomeworkAnswerSheetPresenter(this);
        homeworkAnswerSheetPresenter.getQuestionCardResult(paperId, teachUnitId, userId);

    }

    private void initViews() {
        tvHandHint = (TextView) findViewById(R.id.tv_hint_activity_answer_sheet);
        tvHandHomework = (TextView) findViewById(R.id.tv_hand_activity_homework_answer_sheet);
        rvAnswerSheet = (RecyclerView) findViewById(R.id.rv_answer_activity_homework_answer_sheet);
        // Five cells per row, so a 12-question paper fills three rows.
        rvAnswerSheet.setLayoutManager(new GridLayoutManager(HomeworkAnswerSheetActivity.this, 5));
    }

    public void updateAdapter(ArrayList<QuestionDetailEntity.QuestionCardEntity> cardList, QuestionDetailEntity entity){
        mHomeworkAnswersheetAdapter.updataAdaapter(cardList, entity);
    }

    /**
     * Every card except the last must have isAnswered other than -1. The last card is judged only
     * by whether the final sub-question of lastQuestionEntity has a non-empty result. For example,
     * with isAnswered values [1, 0, -1, x], index 2 blocks the hand-in whatever the last question
     * holds. With an empty card list the loop is skipped and only the last question decides.
     * lastQuestionEntity and its question list must be non-null and non-empty, or the lookup below
     * throws.
     */
    public void setTvHandHomework(ArrayList<QuestionDetailEntity.QuestionCardEntity> cardList) {
        boolean canHand = true;
        for (int i = 0; i < cardList.size() - 1; i++) {
            if (cardList.get(i).getIsAnswered() == -1) {
                canHand = false;
                break;
            }
        }
        // 最后一道题以其最后一个小题的作答结果判断是否已完成
        ArrayList<QuestionDetailEntity.QuestionListEntity> lastQuestionList = lastQuestionEntity.getQuestionList();
        String questionResult = lastQuestionList.get(lastQuestionList.size() - 1).getQuestionResult();
        // Equivalent to canHand && !isEmpty(questionResult).
        canHand = !(!canHand || TextUtils.isEmpty(questionResult));
        if (!canHand) {
            tvHandHomework.setEnabled(false);
            tvHandHomework.setBackgroundResource(R.drawable.item_homework_answersheet_can_not_hand);
            tvHandHint.setText("您还有题目未完成，请完成后提交！");
        } else {
            tvHandHomework.setEnabled(true);
            tvHandHomework.setBackgroundResource(R.drawable.item_homework_answersheet_can_hand);
            tvHandHint.setText("您已完成所有题目，快去交作业吧！");
        }
    }

    public void jumpHomeworkResult(){
        startActivity(HomeworkResultActivity.newIntent(this, paperId, teachUnitId));
        // Stores 0 under the paperId key before leaving, so later readers of that key see it
        // reset.
        PreferenceUtil.getInstance(this).saveInt(paperId, 0);
        // Finishes the sheet so Back from the result screen does not return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the presenter's activity reference and cancels its tagged requests.
        homeworkAnswerSheetPresenter.onDestroy();
    }
}
