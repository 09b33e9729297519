/*
 * Shows a homework ranking handed over as a HomeworkRanklistEntity extra in the intent built by
 * newIntent. initViews binds the name views and the adapter, then initData reorders the rank list
 * so the current user's entry sits at index 0, hands the list to the adapter and copies the user
 * names at indices 1 to 5 into five fixed name views. initViews must run before initData, which
 * uses both. Each onResume titles the action bar with the subject name saved in preferences.
 */
package com.zenvetia.course.ui.vip.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvetia.core.greendao.entity.HomeworkRanklistEntity;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.KeyConstant;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.PreferenceUtil;
import com.zenvetia.course.R;

import java.util.ArrayList;

/**
 * 作业排名列表页面
 */
public class HomeworkRankListActivity extends SwipeBackActivity{

    /**
     * Extra key shared by newIntent and initData.
     */
    private static final String RANK_LIST = "ranklist";
    private HomeworkRanklistEntity ranklistEntity;
    private TextView tvFirstName;
    private TextView tvSecName;
    private TextView tvThirdName;
    private TextView tvFourthName;
    private TextView tvFifthName;
    private RecyclerView rvRanklist;
    /**
     * Only given to the adapter at creation; initData replaces the adapter's list instead of
     * filling this one.
     */
    private ArrayList<HomeworkRanklistEntity.PersnalResultEntity> mRankList = new ArrayList<>();
    private HomeworkRanklistAdapter homeworkRanklistAdapter = null;

    public static Intent newIntent(Context context,HomeworkRanklistEntity ranklistEntity){
        Intent intent = new Intent();
        intent.setClass(context,HomeworkRankListActivity.class);
        intent.putExtra(RANK_LIST,ranklistEntity);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_homework_rank_list);
        super.onCreate(savedInstanceState);
        initViews();
        initData();
        registerListener();
    }

    private void initData() {
        ranklistEntity = (HomeworkRanklistEntity) getIntent().getSerializableExtra(RANK_LIST);
        // A missing extra or a missing list leaves the adapter with its empty list and the name
        // views as laid out.
        if(ranklistEntity == null){
            return;
        }
        ArrayList<HomeworkRanklistEntity.PersnalResultEntity> rankList = ranklistEntity.getRankList();
        if(rankList == null){
            return;
        }

        //处理返回的排名数据，把当前用户放到列表首位
        if(rankList.size() == 11){
            rankList.add(0, rankList.get(10));
            rankList.remove(11);
        }else{
            // Otherwise the current user's entry is located by its rank, which assumes rank r sits
            // at index r - 1; with several flagged entries the last wins, and with none the list
            // stays as it is.
            int index = -1;
            for (HomeworkRanklistEntity.PersnalResultEntity result : rankList){
                if(result.getIsCurrectUser() == 1){
                    index = result.getRank() - 1;
                }
            }
            if(index != -1){
                // The entry is copied, not moved, so it appears twice: 8 entries with the user
                // ranked 3 give index 2 and a 9-entry list holding that entry at 0 and 3.
                rankList.add(0, rankList.get(index));
            }
        }
        for (HomeworkRanklistEntity.PersnalResultEntity entity:rankList){
            L.i("febmaple","ranklist:" + entity.toString());
        }
        // The adapter keeps a reference to this same list object.
        homeworkRanklistAdapter.updataAdaapter(rankList);
        // Index 0 is the user's row, so the five name views show indices 1 to 5; each size check
        // hides the views still unfilled and stops, e.g. 3 entries fill the first two and hide the
        // other three.
        if(rankList.size() < 2){
            tvFirstName.setVisibility(View.INVISIBLE);
            tvSecName.setVisibility(View.INVISIBLE);
            tvThirdName.setVisibility(View.INVISIBLE);
            tvFourthName.setVisibility(View.INVISIBLE);
            tvFifthName.setVisibility(View.INVISIBLE);
            return;
        }
        // A null entry shows an empty name.
        tvFirstName.setText(rankList.get(1)!=null?rankList.get(1).getUserName():"");
        if(rankList.size() < 3){
            tvSecName.setVisibility(View.INVISIBLE);
            tvThirdName.setVisibility(View.INVISIBLE);
            tvFourthName.setVisibility(View.INVISIBLE);
            tvFifthName.setVisibility(View.INVISIBLE);
            return;
        }
        tvSecName.setText(rankList.get(2)!=null?rankList.get(2).getUserName():"");
        if(rankList.size() < 4){
            tvThirdName.setVisibility(View.INVISIBLE);
            tvFourthName.setVisibility(View.INVISIBLE);
            tvFifthName.setVisibility(View.INVISIBLE);
            return;
        }
        tvThirdName.setText(rankList.get(3)!=null?rankList.get(3).getUserName():"");
        if(rankList.size() < 5){
            tvFourthName.setVisibility(View.INVISIBLE);
            tvFifthName.setVisibility(View.INVISIBLE);
            return;
        }
        tvFourthName.setText(rankList.get(4)!=null?rankList.get(4).getUserName():"");
        if(rankList.size() < 6){
            tvFifthName.setVisibility(View.INVISIBLE);
            return;
        }
        tvFifthName.setText(rankList.get(5)!=null?rankList.get(5).getUserName():"");
    }

    private void registerListener() {
    }

    private void initViews() {
        tvFirstName = (TextView) findViewById(R.id.activity_homework_ranklist_tv_first);
        tvSecName = (TextView) findViewById(R.id.activity_homework_ranklist_tv_sec);
        tvThirdName = (TextView) findViewById(R.id.activity_homework_ranklist_tv_third);
        tvFourthName = (TextView) findViewById(R.id.activity_homework_ranklist_tv_fourth);
        tvFifthName = (TextView) findViewById(R.id.activity_homework_ranklist_tv_fifth);
        rvRanklist = (RecyclerView) findViewById(R.id.activity_homework_ranklist_rv_rank);
        // The default LinearLayoutManager is vertical, one rank per row.
        rvRanklist.setLayoutManager(new LinearLayoutManager(this));
        homeworkRanklistAdapter = new HomeworkRanklistAdapter(this, mRankList);
        rvRanklist.setAdapter(homeworkRanklistAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the title follows the subject name currently stored.
        setActionBar();
    }

    private void setActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // Requires a support action bar whose custom view contains actionbarTitle.
        TextView actionbarTitle = (TextView) actionBar.getCustomView().findViewById(R.id.actionbarTitle);
        // Falls back to an empty title when no subject name is stored.
        String subjectName = PreferenceUtil.getInstance(this).getString(KeyConstant.SUBJECTNAME, "");
        actionbarTitle.setText(subjectName);
    }
}
