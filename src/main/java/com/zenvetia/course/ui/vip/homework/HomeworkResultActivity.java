/*
 * Shows a student's result for one homework paper: correct and total counts, correct rate, rank
 * level, time used, an encouragement line and a five-column answer sheet. newIntent builds the
 * intent that carries the paper id and teach unit id. initData reads those ids and the user id,
 * then asks HomeworkResultPresenter for two things at once: the ranking summary and the question
 * card list. The presenter calls back into setUserHomeworkResultData and updateAdapter, and calls
 * showLoading and dismissLoading around the card request. onCreate runs initViews first, so the
 * views and adapter exist before initData starts the requests.
 */
package com.zenvetia.course.ui.vip.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetia.core.greendao.entity.HomeworkRanklistEntity;
import com.zenvetia.core.greendao.entity.QuestionDetailEntity;
import com.zenvetia.core.ui.customView.ZenvetiaLoadingDialog;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.KeyConstant;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.PreferenceUtil;
import com.zenvetia.course.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HomeworkResultActivity extends SwipeBackActivity implements View.OnClickListener{
    private HomeworkResultPresenter homeworkResultPresenter;
    private List<QuestionDetailEntity.QuestionCardEntity> cardEntityList;
    private ArrayList<QuestionDetailEntity.QuestionCardEntity> cardList = new ArrayList<>();
    /**
     * Last rank summary from the presenter. It is null until that response arrives and is passed
     * as is to the rank list screen.
     */
    private HomeworkRanklistEntity homeworkRanklistEntity;
    private HomeworkResultAdapter mHomeworkResultAdapter = null;
    /**
     * Full question detail from the card response. It gates the detail button and is passed to the
     * detail screen.
     */
    private QuestionDetailEntity mEntity;
    private static final String NEW_PAPERID = "new_paperId";
    private static final String NEW_TEACHUNITID = "new_teachUnitId";
    private TextView tvRightNumber;
    private TextView tvTotalNumber;
    private TextView tvRightRate;
    private TextView tvWinRate;
    private TextView tvUseTime;
    private TextView tvEncourage;
    private TextView tvHomeworkDetail;
    private RecyclerView rvAnswerSheet;
    private ZenvetiaLoadingDialog loadingDialog;
    /**
     * Builds the only extras this screen reads: a paper id string and a teach unit id int. The int
     * is read back with a default of 0 in both initData and initViews.
     */
    public static Intent newIntent(Context context,String paperId,int teachUnitId){
        Intent intent = new Intent();
        intent.setClass(context, HomeworkResultActivity.class);
        intent.putExtra(NEW_PAPERID,paperId);
        intent.putExtra(NEW_TEACHUNITID,teachUnitId);
        return intent;
    }
    private int userId;
    private String paperId;
    private int teachUnitId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_homework_result);
        super.onCreate(savedInstanceState);
        initViews();
        initData();
        registerListener();
    }

    private void initData() {
        userId = AccountUtils.getIntUserId(this);
        paperId = getIntent().getStringExtra(NEW_PAPERID);
        teachUnitId = getIntent().getIntExtra(NEW_TEACHUNITID,0);
        homeworkResultPresenter = new HomeworkResultPresenter(this);
        // Both requests go out together and may complete in either order, since each one updates a
        // separate part of the screen.
        homeworkResultPresenter.getHomeworkRanklist(paperId,teachUnitId,userId);
        homeworkResultPresenter.getQuestionCardResult(paperId,teachUnitId,userId);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilt on every resume, so the title shows the subject name currently saved in
        // preferences, or an empty string if none is saved.
        setActionBar();
    }

    private void setActionBar() {
        View view = getSupportActionBar().getCustomView();

        TextView textView = (TextView) view.findViewById(R.id.actionbarTitle);
        String subjectName = PreferenceUtil.getInstance(this).getString(KeyConstant.SUBJECTNAME, "");
        textView.setText(subjectName);

        ((ImageView)view.findViewById(R.id.headerRightImage)).setImageResource(R.drawable.activity_homework_result_right_icom);
        view.findViewById(R.id.headerRightImage).setVisibility(View.VISIBLE);

        setupActionBarListener(view);
    }

    protected void setupActionBarListener(View view) {
        view.findViewById(R.id.headerRightImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes homeworkRanklistEntity as it stands at click time, which is null if the
                // rank list response has not arrived yet.
                Intent intent = HomeworkRankListActivity.newIntent(HomeworkResultActivity.this,homeworkRanklistEntity);
                startActivity(intent);
            }
        });
    }

    private void registerListener() {
        tvHomeworkDetail.setOnClickListener(this);
    }

    private void initViews() {
        tvRightNumber = (TextView) findViewById(R.id.activity_homework_result_tv_right_number_concreat);
        tvTotalNumber = (TextView)findViewById(R.id.activity_homework_result_tv_total_number);
        tvRightRate = (TextView) findViewById(R.id.activity_homework_result_tv_right_rate);
        tvWinRate = (TextView) findViewById(R.id.activity_homework_result_tv_win_rate);
        tvUseTime = (TextView) findViewById(R.id.activity_homework_result_tv_use_time);
        tvEncourage = (TextView) findViewById(R.id.activity_homework_result_tv_encourage);
        tvHomeworkDetail = (TextView) findViewById(R.id.activity_homework_result_tv_homework_detail);
        rvAnswerSheet = (RecyclerView) findViewById(R.id.activity_homework_result_rv_answer_sheet);
        // Five answer cards per row.
        rvAnswerSheet.setLayoutManager(new GridLayoutManager(this,5));
        // The adapter starts on the empty cardList, and updateAdapter later swaps in the server
        // list. The ids are read from the intent here because initData has not run yet.
        mHomeworkResultAdapter = new HomeworkResultAdapter(HomeworkResultActivity.this,cardList,getIntent().getStringExtra(NEW_PAPERID),getIntent().getIntExtra(NEW_TEACHUNITID,0));
        rvAnswerSheet.setAdapter(mHomeworkResultAdapter);
    }

    @Override
    public void onClick(View v) {
        // Ignored until updateAdapter has stored mEntity. Once it has, this opens the detail
        // screen at question index 0.
        if (v.getId() == R.id.activity_homework_result_tv_homework_detail && mEntity != null){
            startActivity(HomeworkDetailActivity.newIntent(this,mEntity,0,paperId,teachUnitId,true));
        }
    }

    public void setUserHomeworkResultData(HomeworkRanklistEntity entity) {
        homeworkRanklistEntity = entity;
        int rate = 0;
        try {
            // Integer percentage, truncated: 7 correct of 9 gives 700/9 = 77. A total of zero
            // throws ArithmeticException, which is caught, so rate stays 0 and the lowest message
            // shows.
            rate = (entity.getQuestionCorrect()*100)/entity.getQuestionTotal();
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvRightNumber.setText(entity.getQuestionCorrect() + "");
        // The objective count is the total minus the short-answer questions, so 10 total with 2
        // short answers shows 8.
        tvTotalNumber.setText("共"+entity.getQuestionTotal()+"题，客观题"+(entity.getQuestionTotal()-entity.getShortAnswerNum())+"道");
        tvRightRate.setText(rate+"%");
        tvWinRate.setText(entity.getCorrectLevel() == null ? "":entity.getCorrectLevel());
        L.i("hw_result","usetime"+entity.getTotalTime());
        String stringTime = getStringTime(entity.getTotalTime());
        tvUseTime.setText(stringTime);
        // Tiers by truncated rate are below 20, 20 to 49, 50 to 79, and 80 or more; a rate of 77
        // falls in the third.
        if (rate < 20){
            tvEncourage.setText("您本次太差劲了！！急需努力！");
        }else if (rate < 50){
            tvEncourage.setText("您本次差强人意，需要加油了！");
        }else if (rate < 80){
            tvEncourage.setText("您表现不错！下次要更厉害额～");
        }else {
            tvEncourage.setText("您简直考神附体！继续保持呦～");
        }
    }

    public void updateAdapter(ArrayList<QuestionDetailEntity.QuestionCardEntity> cardEntityList,QuestionDetailEntity entity) {
        this.cardEntityList = cardEntityList;
        mEntity = entity;
        mHomeworkResultAdapter.updataAdapter(cardEntityList,entity);
    }

    /**
     * Treats the value as whole seconds and does not wrap hours. For example, 3725 gives 01:02:05,
     * and 100000 gives 27:46:40.
     */
    private String getStringTime(long ms){
        long hour = ms/3600;
        long min = ms%3600/60;
        long sec = ms%60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hour,min,sec);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // onPause runs on the UI thread, so runOnUiThread performs the dismiss immediately, before
        // the field is cleared. The next showLoading then builds a fresh dialog.
        dismissLoading();
        loadingDialog = null;
    }

    @Override
    public void showLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Always runs on the UI thread, whichever thread calls it. It skips when
                // isActivityAlive reports false or a dialog is already showing, so repeated calls
                // show only one dialog.
                if (!isActivityAlive()) return;
                if (loadingDialog != null && loadingDialog.isShowing()) return;
                if (loadingDialog == null) {
                    loadingDialog = new ZenvetiaLoadingDialog(HomeworkResultActivity.this);
                }
                loadingDialog.show();
            }
        });
    }

    public void dismissLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the presenter's reference to this activity and cancels its pending requests, so
        // late responses never reach destroyed views.
        homeworkResultPresenter.onDestroy();
    }
}
