/*
 * Shows a homework ranking passed in through the launching intent. loadRankList reads the entity,
 * reorders its rank list so a chosen row sits at index 0, hands that list to
 * HomeworkRanklistAdapter for the scrolling list, and writes the names at indexes 1 to 5 into five
 * podium text views. initViews must run before loadRankList, because the reordering step writes
 * into the adapter and the text views that initViews creates. The action bar title is refreshed
 * from the stored subject name on every resume.
 */
package com.zenvetia.staffapp.ui.course.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.HomeworkRanklistEntity;
import com.zenvetia.staffapp.ui.base.BaseActivity;
import com.zenvetia.staffapp.ui.util.L;
import com.zenvetia.staffapp.util.KeyConstant;
import com.zenvetia.staffapp.util.PreferenceUtil;

import java.util.ArrayList;

public class HomeworkRankListActivity extends BaseActivity {

    private TextView firstPlaceView;
    private TextView secondPlaceView;
    private TextView thirdPlaceView;
    private TextView fourthPlaceView;
    private TextView fifthPlaceView;
    private RecyclerView rankRecyclerView;

    private HomeworkRanklistEntity ranklistEntity;
    private ArrayList<HomeworkRanklistEntity.PersnalResultEntity> rankList = new ArrayList<>();
    private HomeworkRanklistAdapter adapter = null;

    /**
     * The entity travels as a Serializable extra under the key "ranklist", which loadRankList
     * reads back, so both must change together. A null entity is accepted and leaves the screen
     * empty.
     */
    public static Intent newIntent(Context context, HomeworkRanklistEntity ranklistEntity) {
        Intent intent = new Intent();
        intent.setClass(context, HomeworkRankListActivity.class);
        intent.putExtra("ranklist", ranklistEntity);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_homework_rank_list);
        super.onCreate(savedInstanceState);
        initViews();
        loadRankList();
        setupListeners();
    }

    private void setupListeners() {
    }

    private void loadRankList() {
        // When the extra is missing or carries no rank list, nothing below runs and the adapter
        // keeps its initial empty list.
        ranklistEntity = (HomeworkRanklistEntity) getIntent().getSerializableExtra("ranklist");
        if (ranklistEntity != null) {
            ArrayList<HomeworkRanklistEntity.PersnalResultEntity> rankListData = ranklistEntity.getRankList();
            if (rankListData != null) {
                // Put the current user's entry at the top of the list
                boolean hasUserRow = true;
                // With exactly 11 entries the last one is moved, not copied: after add(0, get(10))
                // the old index 10 sits at 11 and is removed, so entries 0..9 end up at 1..10.
                if(rankListData.size() == 11){
                    rankListData.add(0,rankListData.get(10));
                    rankListData.remove(11);
                }else{
                    // Otherwise the flagged entry is located by its rank, which must equal its
                    // index plus one; e.g. rank 3 copies index 2 to the front, so that entry then
                    // appears twice. If several entries are flagged, the last one wins.
                    int position = -1;
                    for(HomeworkRanklistEntity.PersnalResultEntity personEntity : rankListData){
                        if(personEntity.getIsCurrectUser() == 1){
                            position = personEntity.getRank() - 1;
                        }
                    }
                    if(position != -1) {
                        rankListData.add(0, rankListData.get(position));
                    }else{
                        hasUserRow = false;
                    }
                }
                for(HomeworkRanklistEntity.PersnalResultEntity personEntity : rankListData){
                    L.log("HomeworkLog","ranklist:" + personEntity.toString());
                }
                // The adapter receives the list before any placeholder is added, so the scrolling
                // list never holds a null row.
                adapter.setItems(rankListData);
                if(!hasUserRow){
                    // The placeholder goes into a copy so the adapter's list is untouched; e.g.
                    // [A, B] becomes [null, A, B], which puts A in the first podium view and B in
                    // the second.
                    rankListData = new ArrayList<>(rankListData);
                    rankListData.add(0, null);
                }

                firstPlaceView.setText(rankListData.size() > 1 && rankListData.get(1) != null ? rankListData.get(1).getUserName()
                        : "");
                // Views past the end of the list are hidden; with size 3 the second view shows
                // index 2 and the third to fifth views become invisible.
                if(rankListData.size() < 3){
                    secondPlaceView.setVisibility(View.INVISIBLE);
                    thirdPlaceView.setVisibility(View.INVISIBLE);
                    fourthPlaceView.setVisibility(View.INVISIBLE);
                    fifthPlaceView.setVisibility(View.INVISIBLE);
                }else {
                    secondPlaceView.setText(rankListData.get(2) != null ? rankListData.get(2).getUserName()
                            : "");
                    if(rankListData.size() < 4){
                        thirdPlaceView.setVisibility(View.INVISIBLE);
                        fourthPlaceView.setVisibility(View.INVISIBLE);
                        fifthPlaceView.setVisibility(View.INVISIBLE);
                    }else {
                        thirdPlaceView.setText(rankListData.get(3) != null ? rankListData.get(3).getUserName()
                                : "");
                        if(rankListData.size() < 5){
                            fourthPlaceView.setVisibility(View.INVISIBLE);
                            fifthPlaceView.setVisibility(View.INVISIBLE);
                        }else {
                            fourthPlaceView.setText(rankListData.get(4) != null ? rankListData.get(4).getUserName()
                                    : "");
                            if(rankListData.size() < 6){
                                fifthPlaceView.setVisibility(View.INVISIBLE);
                            }else {
                                fifthPlaceView.setText(rankListData.get(5) != null ? rankListData.get(5).getUserName()
                                        : "");
                            }
                        }
                    }
                }
            }
        }
    }

    private void initViews() {
        // These ids, not the field names, decide the screen slots: firstPlaceView, which shows
        // index 1, is the view with id tv_second_place.
        firstPlaceView = (TextView) findViewById(R.id.tv_second_place);
        secondPlaceView = (TextView) findViewById(R.id.tv_fourth_place);
        thirdPlaceView = (TextView) findViewById(R.id.tv_third_place);
        fourthPlaceView = (TextView) findViewById(R.id.tv_seventh_place);
        fifthPlaceView = (TextView) findViewById(R.id.tv_sixth_place);
        rankRecyclerView = (RecyclerView) findViewById(R.id.rv_rank_bottom_list);
        rankRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HomeworkRanklistAdapter(this, rankList);
        rankRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshTitle();
    }

    /**
     * Expects a custom action bar view containing homework_tv_title; with no stored subject name
     * the title is empty.
     */
    private void refreshTitle() {
        ActionBar actionBar = getSupportActionBar();
        View titleView = actionBar.getCustomView();
        TextView tvTitle = (TextView) titleView.findViewById(R.id.homework_tv_title);
        tvTitle.setText(PreferenceUtil.getInstance(this).getString(KeyConstant.SUBJECT_NAME,""));
    }
}
