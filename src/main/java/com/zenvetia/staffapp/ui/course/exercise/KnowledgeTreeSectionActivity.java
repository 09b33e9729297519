/*
 * Lists a subject's knowledge-tree sections in an expandable list and starts an exercise for the
 * section the user picks. On each resume the presenter loads the top-level sections.
 * updateTreeList copies them into knowledgeTreeList, and refreshTree then requests the child units
 * of every non-leaf group, or requests question counts at once when all groups are leaves.
 * applyQuestionCounts and applyChildCounts attach completed/total counts to groups and children,
 * and the click handlers check those counts before opening a section. Opening a section saves its
 * id and name to preferences, fetches its questions (from the wrong-answer list when isError is
 * set) and opens the exercise detail screen with the result.
 */
package com.zenvetia.staffapp.ui.course.exercise;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.KnowledgeTreeEntity;
import com.zenvetia.staffapp.entity.QuestionDetailEntity;
import com.zenvetia.staffapp.entity.TreeQuestionCountEntity;
import com.zenvetia.staffapp.ui.base.BaseActivity;
import com.zenvetia.staffapp.ui.customview.ZenvetiaLoadingDialog;
import com.zenvetia.staffapp.ui.util.T;
import com.zenvetia.staffapp.util.KeyConstant;
import com.zenvetia.staffapp.util.PreferenceUtil;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the adapter's OnClearUserPaper callback and as the QuestionDetailListener for each
 * question fetch started by loadQuestions.
 */
public class KnowledgeTreeSectionActivity extends BaseActivity implements OnClearUserPaper,QuestionDetailListener {

    private ExpandableListView expandableListView ;
    private List<KnowledgeTreeEntity> knowledgeTreeList = new ArrayList<KnowledgeTreeEntity>() ;
    private KnowledgeTreeSectionAdapter adapter ;
    private TextView titleView ;
    private ImageView backButton ;
    /**
     * Chooses between the wrong-answer data and the full question data for every presenter
     * request, and picks the statistics page label on clicks.
     */
    private boolean isError ;
    private int subjectId ;
    private KnowledgeTreeEntity selectedEntity ;
    private int knowledgeTreeId ;
    private KnowledgeTreeSectionPresenter presenter ;
    private String nodeName ;
    /**
     * Shared by both click handlers and onClearUserPaper. If a clicked node has no count entity,
     * the value from the previous click stays in place.
     */
    private int completeNum = 0 ;
    /**
     * Overwritten on every loadQuestions call, so the initial 10 is never sent.
     */
    private int pageSize = 10 ;
    private int pageIndex = 1 ;
    private ZenvetiaLoadingDialog loadingDialog ;
    /**
     * Set by showClearDialog or onClearUserPaper and read later by restartSection, which needs the
     * total of the section that was just cleared.
     */
    private int totalNum = 0 ;
    private int historyKnowledgeId;
    /**
     * Read only on the first tree refresh after launch; onStop resets it, so later resumes do not
     * re-expand the history group.
     */
    private boolean isHistory;
    /**
     * Stays false until applyQuestionCounts runs. While it is false, a zero total means the count
     * is unknown rather than that the section is empty, so the click still opens the section.
     */
    private boolean countsLoaded;

    /**
     * Builds the launch intent without historyKnowledgeId; readIntentExtras only reads that extra
     * when isHistory is true.
     */
    public static Intent createIntent(Context context,boolean isError ,int subjectId,String nodeName,int knowledgeTreeId,boolean isHistory){
        Intent intent = new Intent() ;
        intent.setClass(context,KnowledgeTreeSectionActivity.class) ;
        intent.putExtra("isError",isError) ;
        intent.putExtra("subjectId",subjectId) ;
        intent.putExtra("nodeName",nodeName) ;
        intent.putExtra("knowledgeTreeId",knowledgeTreeId) ;
        intent.putExtra("isHistory",isHistory);
        return intent ;
    }
    /**
     * Same extras as createIntent plus historyKnowledgeId, which refreshTree uses to expand the
     * matching group once the tree has loaded.
     */
    public static Intent createHistoryIntent(Context context,boolean isError ,int subjectId,String nodeName,int knowledgeTreeId,int historyKnowledgeId,boolean isHistory){
        Intent intent = new Intent() ;
        intent.setClass(context,KnowledgeTreeSectionActivity.class) ;
        intent.putExtra("isError",isError) ;
        intent.putExtra("subjectId",subjectId) ;
        intent.putExtra("nodeName",nodeName) ;
        intent.putExtra("knowledgeTreeId",knowledgeTreeId) ;
        intent.putExtra("historyKnowledgeId",historyKnowledgeId);
        intent.putExtra("isHistory",isHistory);
        return intent ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_knowledge_tree_section);
        super.onCreate(savedInstanceState);
        // titleView is assigned only in setupActionBarListener, so that hook must have run before
        // initViews calls titleView.setText here.
        readIntentExtras();
        initViews();
        setupListeners() ;
    }

    private void setupListeners() {
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // groupPosition indexes knowledgeTreeList directly, because the adapter is built
                // on this same list.
                selectedEntity = knowledgeTreeList.get(groupPosition) ;
                int groupId = selectedEntity.getNodeId() ;
                nodeName = selectedEntity.getNodeName() ;
                TreeQuestionCountEntity entity = selectedEntity.getCountEntity() ;
                int groupCountNum = 0 ;
                if (entity != null){
                    completeNum = entity.getCompleteNum() ;
                    groupCountNum = entity.getTotalNum() ;
                }

                if (selectedEntity != null){
                    // Only leaf groups open exercises. A click on a non-leaf group just expands or
                    // collapses it through the default handling, since every path returns false.
                    if(selectedEntity.getIsLastNode() == 1){
                        Log.i("TAG", "-------------------------onGroupClick:flag--------------------- " +countsLoaded);

                        // The toast path and the clear-dialog path return early, so the
                        // click-statistics call below runs only when a section starts or a
                        // non-leaf group is clicked.
                        if (countsLoaded && groupCountNum==0){
                            T.showToast(KnowledgeTreeSectionActivity.this,getString(R.string.no_questions));
                            return false ;
                        }

                        // Fully done means the completed count equals a non-zero total. For
                        // example, 20/20 offers a reset, while 19/20 or 0/0 starts the section
                        // directly.
                        if (completeNum != 0 && groupCountNum != 0 && completeNum == groupCountNum){
                            showClearDialog(nodeName,groupId,groupCountNum);
                            return false ;
                        }

                        saveSectionAndStart(groupId,groupCountNum);
                    }
                }

                if (!isError){
                    UserActionStatisticUtil.recordAction(KnowledgeTreeSectionActivity.this,"click_section","sectionpage",groupId);
                }else{
                    UserActionStatisticUtil.recordAction(KnowledgeTreeSectionActivity.this,"click_section","mymistakes_sectionpage",groupId);
                }

                return false;
            }
        });

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Child nodes come from the adapter's grouping, which is filled by setChildNodes
                // for the same group position.
                List<KnowledgeTreeEntity> childList = adapter.getChildrenOfGroup(groupPosition);
                selectedEntity = childList.get(childPosition);
                int childId = selectedEntity.getNodeId();
                nodeName = selectedEntity.getNodeName();
                TreeQuestionCountEntity entity = selectedEntity.getCountEntity() ;

                int childCount = 0 ;
                if (entity != null){
                    completeNum = entity.getCompleteNum() ;
                    childCount = entity.getTotalNum() ;
                }

                Log.i("TAG", "-------------------------onChildClick:flag--------------------- " +countsLoaded);

                // Unlike the group handler, this handler records statistics only when the section
                // actually starts, not when the toast or the clear dialog is shown.
                if (countsLoaded && childCount==0){
                    T.showToast(KnowledgeTreeSectionActivity.this,getString(R.string.no_questions));
                } else {
                    if (completeNum != 0 && childCount != 0 && completeNum == childCount){
                        showClearDialog(nodeName,childId,childCount);
                    } else {
                        saveSectionAndStart(childId,childCount);

                        if (!isError){
                            UserActionStatisticUtil.recordAction(KnowledgeTreeSectionActivity.this,"click_knowledge","sectionpage",childId);
                        }else{
                            UserActionStatisticUtil.recordAction(KnowledgeTreeSectionActivity.this,"click_knowledge","mymistakes_sectionpage",childId);
                        }
                    }
                }

                return false;
            }
        });
    }

    /**
     * The dialog cannot be dismissed by tapping outside it, so the user has to choose either clear
     * or cancel.
     */
    private void showClearDialog(String nodeName, final int knowledgeId, final int count) {
        new AlertDialog.Builder(KnowledgeTreeSectionActivity.this).setMessage(nodeName+"\n全部做完啦\n可以清除记录，再做一遍，\n是否清除？").setPositiveButton("清除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming clears the section's records; restartSection then loads its questions
                // again, using the full count as the page size.
                totalNum = count ;
                presenter.clearUserPaper(knowledgeId);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).show().setCanceledOnTouchOutside(false);
    }

    /**
     * Saves the section id and the current nodeName before fetching, so both must already be set
     * for this section by the caller.
     */
    private void saveSectionAndStart(int knowledgeId,int count) {
        PreferenceUtil.getInstance(this).putInt(KeyConstant.KNOWLEDGE_TREE_ID, knowledgeId) ;
        PreferenceUtil.getInstance(this).putString(KeyConstant.SUBJECT_NAME,nodeName) ;
        loadQuestions(knowledgeId,count);
    }

    public boolean isError() {
        return isError;
    }

    /**
     * Missing extras fall back to 0 or false, and nodeName falls back to null, which then becomes
     * the action-bar title.
     */
    public void readIntentExtras() {
        if (getIntent() != null){
            Intent intent = getIntent() ;
            nodeName = intent.getStringExtra("nodeName") ;
            subjectId = intent.getIntExtra("subjectId", 0) ;
            isError = intent.getBooleanExtra("isError", false) ;
            knowledgeTreeId = intent.getIntExtra("knowledgeTreeId", 0) ;
            isHistory = intent.getBooleanExtra("isHistory",false);
            if (isHistory){
                historyKnowledgeId = intent.getIntExtra("historyKnowledgeId",0);
            }
        }
    }

    /**
     * The adapter wraps knowledgeTreeList itself, so later changes to the list only need a
     * notifyDataSetChanged call rather than a new adapter.
     */
    private void setupAdapter() {
        expandableListView.setDividerHeight(0);
        adapter = new KnowledgeTreeSectionAdapter(this,knowledgeTreeList) ;
        expandableListView.setAdapter(adapter);
        adapter.setOnClearUserPaper(this);
    }

    private void initViews() {
        expandableListView = (ExpandableListView) findViewById(R.id.activity_knowledge_tree_section_exlistview) ;
        titleView.setText(nodeName);
        setupAdapter() ;
        presenter = new KnowledgeTreeSectionPresenter(this) ;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the sections on every resume, so completed counts changed by an exercise are
        // fetched again when the user returns.
        presenter.loadSections(isError,subjectId,knowledgeTreeId);
    }

    @Override
    public void showLoading(){
        // Reuses one dialog instance and skips showing it while the activity is finishing, which
        // prevents a show on a closing window.
        if (loadingDialog ==null || !loadingDialog.isShowing()){
            if( loadingDialog == null)
                loadingDialog = new ZenvetiaLoadingDialog(KnowledgeTreeSectionActivity.this);
            if(!isFinishing())
            loadingDialog.show();
        }
    }

    public void dismissLoading(){
        // Posted to the UI thread so it can be called from any thread, including presenter
        // callbacks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(loadingDialog != null &&loadingDialog.isShowing()){
                    loadingDialog.dismiss() ;
                }
            }
        });
    }

    @Override
    protected int initActionbarLayoutID() {
        return R.layout.actionbar_common_for_activity ;
    }

    @Override
    protected void setupActionBarListener() {
        if(customActionBar != null){
            titleView = (TextView) customActionBar.findViewById(R.id.actionbar_title) ;
            backButton = (ImageView) customActionBar.findViewById(R.id.actionbar_back) ;
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Replaces the whole list on the UI thread and then starts the unit and count requests through
     * refreshTree.
     */
    public void updateTreeList(final List<KnowledgeTreeEntity> list) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                knowledgeTreeList.clear();
                knowledgeTreeList.addAll(list);
                refreshTree();
            }
        });
    }

    /**
     * Builds a comma-separated id string with a trailing comma. For example, nodes 4 and 7 give
     * "4,7,", and an empty list gives "".
     */
    private String joinNodeIds(List<KnowledgeTreeEntity> list) {
        StringBuilder builder = new StringBuilder() ;
        for(int i = 0 ; i < list.size() ; i ++){
            int nodeID = list.get(i).getNodeId() ;
            builder.append(nodeID+",") ;
        }
        return builder.toString() ;
    }


    /**
     * counts is matched to knowledgeTreeList by index, so it must be in the same order and at
     * least as long. Each non-leaf group then sends one count request per child, and these are
     * tagged with the group index i.
     */
    public void applyQuestionCounts(final List<TreeQuestionCountEntity> counts) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0 ; i < knowledgeTreeList.size() ; i ++){
                    KnowledgeTreeEntity group = knowledgeTreeList.get(i) ;
                    group.setCountEntity(counts.get(i)) ;
                    if (group.getIsLastNode() != 1){
                        List<KnowledgeTreeEntity> child = group.getChildList() ;

                        if (child != null){
                            for (int j = 0 ; j < child.size() ; j ++){
                                KnowledgeTreeEntity entity = child.get(j) ;
                                String childID = String.valueOf(entity.getNodeId()) ;
                                presenter.loadQuestionCounts(childID,isError,i);
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                // Set after the group counts are applied, even though the per-child counts
                // requested above may still be pending.
                countsLoaded = true ;
            }
        });
    }
    /**
     * Only the first element of counts is used. It goes to every child of the group at position
     * whose node id matches it, and an empty or null list is ignored.
     */
    public void applyChildCounts(final List<TreeQuestionCountEntity> counts , final int position){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (counts == null || counts.size() == 0){
                    return;
                }
                TreeQuestionCountEntity parentEntity = counts.get(0) ;
                List<KnowledgeTreeEntity> list = knowledgeTreeList.get(position).getChildList() ;
                if (list != null){
                    for (KnowledgeTreeEntity entity : list){
                        if (entity.getNodeId() == parentEntity.getNodeId()){
                            entity.setCountEntity(parentEntity);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Sends the number of non-leaf groups to the presenter before requesting their units; nothing
     * is sent when every group is a leaf.
     */
    public void refreshTree(){
        int count = countNonLeafNodes() ;
        if (count>0){
            presenter.setUnitCount(count);
        }
        boolean isLoading = false;

        // isLoading stays true once any non-leaf group is found. loadTreeCounts is therefore
        // called here only when all groups are leaves, and then only on the last index. For
        // example, with three leaf groups it fires at i == 2, and with an empty list it never
        // fires.
        for (int i = 0 ; i < knowledgeTreeList.size() ; i ++){
            KnowledgeTreeEntity entity = knowledgeTreeList.get(i) ;
            if (entity.getIsLastNode()!=1){
                presenter.loadUnits(isError,subjectId,entity,i);
                isLoading = true ;
            }
            if (!isLoading && i==knowledgeTreeList.size()-1){
                loadTreeCounts() ;
            }
        }
        adapter.notifyDataSetChanged();
        // Expands the history group on each refresh while isHistory is true. onStop clears the
        // flag so later resumes do not repeat the expansion.
        if (isHistory){
            expandHistoryNode() ;
        }
    }

    public void loadTreeCounts(){
        String nodeIds = joinNodeIds(knowledgeTreeList) ;
        presenter.loadUnitQuestionCounts(nodeIds, isError);
    }

    private int countNonLeafNodes(){
        int count = 0 ;
        for (int i = 0 ;i < knowledgeTreeList.size() ; i++){
            KnowledgeTreeEntity entity = knowledgeTreeList.get(i) ;
            if (entity.getIsLastNode() != 1){
                count ++ ;
            }
        }
        return count ;
    }

    /**
     * Expands only the first group whose id matches; if no group matches, nothing changes.
     */
    private void expandHistoryNode(){
        for (int i = 0 ; i < knowledgeTreeList.size() ; i ++){
            KnowledgeTreeEntity entity = knowledgeTreeList.get(i) ;
            if (historyKnowledgeId == entity.getNodeId()){
                expandableListView.expandGroup(i);
                return;
            }
        }
    }

    /**
     * Attaches the units loaded for the group at position and redraws the list on the UI thread.
     */
    public void setChildNodes(final List<KnowledgeTreeEntity> childList , final int position) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                knowledgeTreeList.get(position).setChildList(childList);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Creates a new QuestionDetailPresenter for each request, and this local variable shadows the
     * section presenter field inside the method.
     */
    private void loadQuestions(int id,int count){
        QuestionDetailPresenter presenter = new QuestionDetailPresenter(this);
        presenter.setListener(this);
        // Requests every question on a single page: a known total of 12 gives pageSize 12 with
        // pageIndex 1. A zero or unknown total uses 5000 instead.
        if(count != 0)
            pageSize = count;
        else
            pageSize = 5000;
        showLoading();
        if(isError)
            presenter.getWrongDetailList(pageSize,pageIndex, 0, id, null);
        else
            presenter.getQuestionDetailList(pageSize,pageIndex, 0, id, null);
    }

    public void openExerciseDetail(QuestionDetailEntity entity){
        startActivity(ExerciseDetailActivity.createIntent(this, entity));
    }

    @Override
    public void onDetailLoaded(final QuestionDetailEntity detail) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                openExerciseDetail(detail);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Resetting these flags makes the next resume behave like a fresh load: counts are treated
        // as unknown and the history group is not re-expanded.
        isHistory = false;
        countsLoaded = false;
        dismissLoading();
    }

    /**
     * 重新练习,清楚做题记录
     */
    @Override
    public void onClearUserPaper(KnowledgeTreeEntity entity) {
        // Called by the adapter when the user asks to redo a section. It loads the completed and
        // total counts into the shared fields, and the dialog shows them as completed/total before
        // the clear is confirmed.
        if (entity != null){
            Log.i("ykn", "group-------------->" + entity.toString());
            final int sectionId = entity.getNodeId() ;
            nodeName = entity.getNodeName() ;
            TreeQuestionCountEntity entity2 = entity.getCountEntity() ;
            if (entity2 != null){
                completeNum = entity2.getCompleteNum() ;
                totalNum = entity2.getTotalNum() ;
            }
            new AlertDialog.Builder(KnowledgeTreeSectionActivity.this).setMessage(nodeName+"\n已做 "+completeNum+"/"+totalNum+" 题\n重新练习，将会清除以上做题记录，\n是否清除？").setPositiveButton("清除", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Uses the same clear request as showClearDialog, with totalNum already set
                    // above for restartSection to use.
                    presenter.clearUserPaper(sectionId);
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            }).show().setCanceledOnTouchOutside(false);
        }
    }

    public void restartSection(int id){
        // Uses totalNum and nodeName as last set by onClearUserPaper or showClearDialog, so one of
        // them must have run for the same section first.
        saveSectionAndStart(id,totalNum);
    }

}
