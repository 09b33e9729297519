/*
 * Shows a user's result for one homework paper. loadData reads the paper and teaching unit ids
 * from the intent and has the presenter fetch the scored result and the per-question card list.
 * When they arrive, the presenter calls showRanklist, which fills the score, percent, time and
 * comment views, and showQuestions, which feeds the five-column card grid. The stored ranklist is
 * what the action bar icon passes to HomeworkRankListActivity, and the stored question detail is
 * what the detail button passes to HomeworkDetailActivity; both stay null until their response
 * arrives.
 */
package com.zenvetia.staffapp.ui.course.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.HomeworkRanklistEntity;
import com.zenvetia.staffapp.entity.QuestionDetailEntity;
import com.zenvetia.staffapp.ui.base.BaseActivity;
import com.zenvetia.staffapp.ui.customview.ZenvetiaLoadingDialog;
import com.zenvetia.staffapp.ui.util.L;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.KeyConstant;
import com.zenvetia.staffapp.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HomeworkResultActivity extends BaseActivity implements View.OnClickListener {

    private TextView correctCountView;
    private TextView totalView;
    private TextView percentView;
    private TextView levelView;
    private TextView timeView;
    private TextView commentView;
    private TextView detailButton;
    private RecyclerView cardRecyclerView;
    //数据
    private String paperId;
    private int teachUnitId;
    private int userId;
    private List<QuestionDetailEntity.QuestionCardEntity> cardList;
    private ArrayList<QuestionDetailEntity.QuestionCardEntity> cardItems = new ArrayList<>();
    private QuestionDetailEntity questionDetail;
    private HomeworkRanklistEntity ranklist;
    private HomeworkResultAdapter adapter = null;
    private HomeworkResultPresenter presenter;
    private ZenvetiaLoadingDialog loadingDialog;

    public static Intent newIntent(Context context,String paperId,int teachUnitId) {
        Intent intent = new Intent();
        intent.setClass(context, HomeworkResultActivity.class);
        intent.putExtra("new_paperId", paperId);
        intent.putExtra("new_teachUnitId", teachUnitId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_homework_result);
        super.onCreate(savedInstanceState);
        // loadData must come before initViews, because the adapter is constructed with the paperId
        // and teachUnitId read there; in the opposite order it would get null and 0.
        loadData();
        initViews();
        setListeners();
    }

    private void loadData() {
        userId = AccountUtils.getUserId(this);
        paperId = getIntent().getStringExtra("new_paperId");
        // A missing teaching unit extra falls back to 0, and that value is still sent to the
        // server.
        teachUnitId = getIntent().getIntExtra("new_teachUnitId",0);
        presenter = new HomeworkResultPresenter(this);
        presenter.loadAnsweredResult(paperId, teachUnitId, userId);
        presenter.loadWorkQuestions(paperId,teachUnitId,userId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupActionBar();
    }

    /**
     * Runs on every resume. It reuses the action bar's custom view, sets the subject title and
     * shows the right-hand icon as a rank button.
     */
    private void setupActionBar() {
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        View view = actionBar.getCustomView();
        TextView textView = (TextView) view.findViewById(R.id.homework_tv_title);
        textView.setText(PreferenceUtil.getInstance(this).getString(KeyConstant.SUBJECT_NAME,""));
        ImageView leftIcon = (ImageView) view.findViewById(R.id.variation_right_icon_iv);
        leftIcon.setImageResource(R.drawable.rank_icon);
        view.findViewById(R.id.variation_right_icon_iv).setVisibility(View.VISIBLE);
        bindActionBarListener(view);
    }

    protected void bindActionBarListener(View view) {
        view.findViewById(R.id.variation_right_icon_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ranklist is read at click time, so a click before loadAnsweredResult answers
                // passes null, and HomeworkRankListActivity then shows nothing.
                Intent intent = HomeworkRankListActivity.newIntent(HomeworkResultActivity.this,ranklist);
                startActivity(intent);
            }
        });
    }

    private void setListeners() {
        detailButton.setOnClickListener(this);
    }

    private void initViews() {
        correctCountView = (TextView) findViewById(R.id.tv_corrent_question_count);
        totalView = (TextView) findViewById(R.id.tv_total_question);
        percentView = (TextView) findViewById(R.id.tv_correct_percent);
        levelView = (TextView) findViewById(R.id.tv_correct_level);
        timeView = (TextView) findViewById(R.id.tv_usetime);
        commentView = (TextView) findViewById(R.id.tv_correct_level_comment);
        detailButton = (TextView) findViewById(R.id.btn_show_detail);
        cardRecyclerView = (RecyclerView) findViewById(R.id.rv_question_index_card);
        cardRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        adapter = new HomeworkResultAdapter(this, cardItems, paperId, teachUnitId);
        cardRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_show_detail:
                // The detail screen opens at question index 0, and only once the question list has
                // loaded; earlier clicks do nothing.
                if (questionDetail != null) {
                    startActivity(HomeworkDetailActivity.createIntentWithDestroyFlag(this, questionDetail,0,paperId,teachUnitId,true));
                }
                break;
            default:
                break;
        }
    }

    public void showRanklist(HomeworkRanklistEntity ranklist) {
        this.ranklist = ranklist;
        int correctCount = ranklist.getQuestionCorrect();
        int percent = 0;
        try {
            // Integer division rounds down; e.g. 7 correct out of 9 gives 700 / 9 = 77. A total of
            // 0 throws ArithmeticException, which is caught, so percent stays 0.
            percent = ranklist.getQuestionCorrect() * 100 / ranklist.getQuestionTotal();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String level = ranklist.getCorrectLevel() == null ? "" : ranklist.getCorrectLevel();
        correctCountView.setText(correctCount + "");
        // The objective count is the total minus the short-answer questions; e.g. 10 in total with
        // 2 short answers shows 8.
        totalView.setText("共" + ranklist.getQuestionTotal() + "题，客观题" +
                (ranklist.getQuestionTotal()-ranklist.getShortAnswerNum()) + "道");
        percentView.setText(percent + "%");
        levelView.setText(level);
        L.log("HomeworkLog","usetime" + ranklist.getTotalTime());
        String time = formatTime(ranklist.getTotalTime());
        timeView.setText(time);
        // Picks one of four comments by percent: below 20, 20 to 49, 50 to 79, and 80 or more. The
        // zero-total case lands in the lowest band.
        if (percent < 20) {
            commentView.setText("您本次太差劲了！！急需努力！");
        } else if (percent < 50) {
            commentView.setText("您本次差强人意，需要加油了！");
        } else if (percent < 80) {
            commentView.setText("您表现不错！下次要更厉害额～");
        } else {
            commentView.setText("您简直考神附体！继续保持呦～");
        }
    }

    public void showQuestions(ArrayList<QuestionDetailEntity.QuestionCardEntity> list, QuestionDetailEntity questionDetail) {
        this.cardList = list;
        this.questionDetail = questionDetail;
        adapter.setData(list, questionDetail);
    }

    /**
     * Same seconds-to-HH:MM:SS conversion as the rank list rows; e.g. 125 seconds shows 00:02:05.
     */
    private String formatTime(long time) {
        long hour = time / 3600;
        long minute = (time % 3600) / 60;
        long second = time % 60;
        String formatTime = String.format(Locale.CHINA, "%02d:%02d:%02d", hour,minute,second);
        return formatTime;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPause runs on the UI thread, where runOnUiThread runs the hide at once, so the dialog
        // is dismissed before the reference is dropped. The next showLoading then builds a new
        // dialog.
        hideLoading4();
        loadingDialog = null;
    }

    @Override
    public void showLoading() {
        // Posting to the UI thread lets the presenter call this from any thread. The dialog is
        // created lazily and shown only if it is not already showing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog == null || !loadingDialog.isShowing()) {
                    if (loadingDialog == null) {
                        loadingDialog = new ZenvetiaLoadingDialog(HomeworkResultActivity.this);
                    }
                    loadingDialog.show();
                }
            }
        });
    }

    public void hideLoading4() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
}
