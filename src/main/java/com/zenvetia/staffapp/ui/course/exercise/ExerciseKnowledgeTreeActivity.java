/*
 * Shows the top-level knowledge-tree nodes of one subject, either for normal practice or, when
 * isError is set, for the wrong-question book, and turns a tap on a node into an exercise or a
 * subsection page. onResume asks ExerciseKnowledgeTreePresenter for the tree, onNodesLoaded fills
 * the shared nodes list and requests counts, and onCountsLoaded attaches those counts so the
 * adapter can show progress. Starting an exercise stores the node in preferences and fetches its
 * questions through a QuestionDetailPresenter, whose result is passed on to the tree presenter's
 * findNoAnswerIndex. In normal mode a last-visited record can be offered in a dialog, and its
 * comma-separated node path decides whether a section page is stacked under the detail page. Clear
 * dialogs hand the node to presenter.clearUserPaper and keep its total in selectedTotal for
 * startExercise.
 */
package com.zenvetia.staffapp.ui.course.exercise;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.KnowledgeTreeEntity;
import com.zenvetia.staffapp.entity.QuestionDetailEntity;
import com.zenvetia.staffapp.entity.QuestionHistoryEntity;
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
 * Implements OnClearUserPaper to receive clear requests from the adapter's per-row clear button,
 * and QuestionDetailListener to receive the loaded questions.
 */
public class ExerciseKnowledgeTreeActivity extends BaseActivity implements OnClearUserPaper,QuestionDetailListener {
    /**
     * True for wrong-question mode, which picks the wrong-question loaders and the wrong-question
     * statistics tag, and skips the history prompt.
     */
    private boolean isError;
    private String subjectName;
    private TextView titleView;
    private ImageView backButton;
    private int subjectId;
    private ListView listView;
    /**
     * The same list instance is handed to the adapter, so clear and addAll here change what the
     * adapter shows; counts are attached to its entries by index.
     */
    private List<KnowledgeTreeEntity> nodes = new ArrayList<>();
    private ExerciseKnowledgeTreeAdapter adapter;
    private KnowledgeTreeEntity selectedNode;
    private String selectedNodeName;
    private ExerciseKnowledgeTreePresenter presenter;
    private ZenvetiaLoadingDialog loadingDialog;
    /**
     * Done count of the last node looked at; every path overwrites it only when a count is
     * available, so it can carry a value over from an earlier node.
     */
    private int completeNum = 0;
    private int pageSize = 10;
    /**
     * No code in this class changes pageNo, so every question request asks for page 1.
     */
    private int pageNo = 1;
    private String historyNodeName;
    /**
     * Comma-separated node path from the last history record; it is set only when the user
     * continues from the history dialog and is cleared in onStop.
     */
    private String historyNodeIds=null;
    private int historyNodeId;
    private int expandNodeId;
    private int historyTotal = 0;
    /**
     * Until counts are attached every node's total reads 0, so the "no questions" check is applied
     * only once this is true.
     */
    private boolean countLoaded;
    /**
     * Total of the node chosen for clearing, read later by startExercise.
     */
    private int selectedTotal = 0;
    /**
     * Lets showHistoryDialog skip building a dialog once the activity is destroyed.
     */
    private boolean destroyed;

    /**
     * The extra keys used here must match those read in readIntentExtras.
     */
    public static Intent newIntent(Context context, boolean isError, int subjectId, String subjectName) {
        Intent intent = new Intent();
        intent.setClass(context, ExerciseKnowledgeTreeActivity.class);
        intent.putExtra("isError", isError);
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("subjectName", subjectName);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_knowledge_activity);
        super.onCreate(savedInstanceState);
        // Extras are read before initData, which uses subjectName, isError and subjectId, and the
        // list view is looked up before the click listener is attached to it.
        readIntentExtras();
        findListView();
        initData();
        setupItemClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so progress changed elsewhere is fetched again;
        // between onStop and the new counts, countLoaded stays false.
        presenter.loadKnowledgeTree(isError, subjectId);
    }

    private void initData() {
        // titleView is assigned in setupActionBarListener, so this relies on the action bar having
        // been set up before onCreate reaches here.
        titleView.setText(subjectName);
        presenter = new ExerciseKnowledgeTreePresenter(this);
        if (!isError) {
            // The last-history prompt is fetched only in normal mode.
            presenter.loadLastHistory(subjectId);
        }
    }

    public void readIntentExtras() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            subjectName = intent.getStringExtra("subjectName");
            // Missing extras fall back to subject 0 and normal mode.
            subjectId = intent.getIntExtra("subjectId", 0);
            isError = intent.getBooleanExtra("isError", false);
        }
    }

    public boolean isError() {
        return isError;
    }

    private void setupAdapter() {
        // A new adapter is built on each tree load around the shared nodes list, with this
        // activity as its clear listener.
        adapter = new ExerciseKnowledgeTreeAdapter(this, nodes);
        adapter.setClearListener(this);
        listView.setAdapter(adapter);
    }

    /**
     * Appends a comma after every id, so ids 3, 7 and 12 give "3,7,12,", and an empty list gives
     * an empty string.
     */
    private String joinNodeIds() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < nodes.size(); i++) {
            builder.append(nodes.get(i).getNodeId() + ",");
        }
        return builder.toString();
    }

    private void setupItemClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedNode = nodes.get(position);
                if (selectedNode != null) {
                    int nodeId = selectedNode.getNodeId();
                    selectedNodeName = selectedNode.getNodeName();
                    // Without a count entity, total stays 0 and completeNum keeps whatever an
                    // earlier node left in it.
                    TreeQuestionCountEntity countEntity = selectedNode.getCountEntity();
                    int total = 0;
                    if (countEntity != null) {
                        completeNum = countEntity.getCompleteNum();
                        total = countEntity.getTotalNum();
                    }
                    // A node with total 0 is refused only after counts are in; before that it
                    // falls through and loads with the 5000 page size.
                    if (countLoaded && total == 0) {
                        T.showToast(ExerciseKnowledgeTreeActivity.this,"当前无题目");
                        return;
                    }
                    // A value of 1 marks a leaf that holds questions; any other node opens
                    // KnowledgeTreeSectionActivity for its children.
                    if (selectedNode.getIsLastNode() == 1) {
                        // A fully done leaf such as 12 of 12 offers to clear instead of opening; 5
                        // of 12 or 0 of 12 go straight to the exercise.
                        if (completeNum != 0 && total != 0) {
                            if (completeNum == total) {
                                showClearDialog(selectedNodeName, nodeId, total);
                                return;
                            }
                        }
                        prepareExercise(nodeId, total);
                    } else {
                        startActivity(KnowledgeTreeSectionActivity.createIntent(ExerciseKnowledgeTreeActivity.this,
                                isError, subjectId, selectedNodeName, nodeId, false));
                    }
                    // Reached only when neither the empty check nor the fully-done dialog returned
                    // early; the page tag differs between normal and wrong-question mode.
                    if(!isError){
                        UserActionStatisticUtil.recordAction(ExerciseKnowledgeTreeActivity.this, "click_chapter","chapterpage",nodeId);
                    }else{
                        UserActionStatisticUtil.recordAction(ExerciseKnowledgeTreeActivity.this, "click_chapter","mymistakes_chapterpage",nodeId);
                    }
                }
            }
        });
    }

    private void showClearDialog(String selectedNodeName, final int nodeId, final int total) {
        new AlertDialog.Builder(this).setMessage(selectedNodeName + "\n"
                + "全部做完啦" + "\n" + "可以清除记录，再做一遍，" + "\n" + "是否清除？")
                .setPositiveButton("清除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Kept so that startExercise can reuse this node's total after the clear.
                        selectedTotal = total;
                        presenter.clearUserPaper(nodeId);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).show().setCanceledOnTouchOutside(false);
    }

    // Remembers the chosen node, then loads its questions
    private void prepareExercise(final int nodeId, final int total) {
        PreferenceUtil.getInstance(this).putInt(KeyConstant.KNOWLEDGE_TREE_ID, nodeId);
        // Stores selectedNodeName, which each caller sets before this runs: the tap handler, the
        // history dialog or the clear request.
        PreferenceUtil.getInstance(this).putString(KeyConstant.SUBJECT_NAME, selectedNodeName);
        loadQuestions(nodeId, total);
    }

    private void loadQuestions(int nodeId, int total) {
        // A fresh local presenter that shadows the tree presenter field; its result comes back to
        // this activity in onDetailLoaded.
        QuestionDetailPresenter presenter = new QuestionDetailPresenter(this);
        presenter.setListener(this);
        // Requests the whole node as one page: a total of 30 gives pageSize 30, and an unknown
        // total of 0 falls back to 5000.
        if (total != 0) {
            pageSize = total;
        } else {
            pageSize = 5000;
        }
        showLoading();
        if (isError) {
            presenter.getWrongDetailList(pageSize, pageNo, 0, nodeId, null);
        } else {
            presenter.getQuestionDetailList(pageSize, pageNo, 0, nodeId, null);
        }
    }

    private void findListView() {
        listView = (ListView) findViewById(R.id.knowledge_tree_listView);
    }

    @Override
    public void showLoading() {
        // Builds the dialog once and reuses it; nothing happens when it is already showing or when
        // the activity is finishing.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            if (!this.isFinishing()) {
                if (loadingDialog == null) {
                    loadingDialog = new ZenvetiaLoadingDialog(this);
                }
                loadingDialog.show();
            }
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void onNodesLoaded(final List<KnowledgeTreeEntity> knowledgeNodes) {
        if (knowledgeNodes != null) {
            // List and adapter changes are posted to the UI thread; a null list leaves the current
            // nodes in place.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    nodes.clear();
                    nodes.addAll(knowledgeNodes);
                    setupAdapter();
                    // Counts are requested only after the nodes are in place, because
                    // onCountsLoaded matches them to nodes by position.
                    presenter.loadQuestionCounts(joinNodeIds(), isError);
                }
            });
        }
    }

    public void onCountsLoaded(final List<TreeQuestionCountEntity> counts) {
        if (counts != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // counts.get(i) belongs to nodes.get(i), so counts must have at least as many
                    // entries as nodes, in the order joinNodeIds sent.
                    for (int i = 0; i < nodes.size(); i++) {
                        nodes.get(i).setCountEntity(counts.get(i));
                    }
                    // Hands the same list back so the adapter redraws with the attached counts.
                    adapter.setNodes(nodes);
                    countLoaded = true;
                }
            });
        }
    }

    @Override
    protected int initActionbarLayoutID() {
        return R.layout.actionbar_text_layout;
    }

    @Override
    protected void setupActionBarListener() {
        if (customActionBar != null) {
            titleView = (TextView) customActionBar.findViewById(R.id.textview_actionbar_title);
            backButton = (ImageView) customActionBar.findViewById(R.id.imageview_actionbar_backbutton);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public void onDetailLoaded(QuestionDetailEntity questionDetailEntity) {
        // Passes the loaded questions on to the tree presenter's findNoAnswerIndex.
        presenter.findNoAnswerIndex(questionDetailEntity);
    }

    public void openQuestionDetail(QuestionDetailEntity questionDetailEntity, int currentQuestionId) {
        Log.i("ykn", "setNoAnswerIndex: "+currentQuestionId);
        // Without a usable history path one detail page opens, starting at currentQuestionId only
        // when a history path was set (a single id), otherwise at 0.
        if (!parseHistoryIds()) {
            startActivity(ExerciseDetailActivity.createIntentWithIndex(this, questionDetailEntity, historyNodeIds==null?0:currentQuestionId));
        } else {
            // Open the section page under the detail page so back returns to it
            Intent[] intents = {
                    KnowledgeTreeSectionActivity.createHistoryIntent(this, isError, subjectId, historyNodeName, historyNodeId, expandNodeId, true),
                    ExerciseDetailActivity.createIntentWithIndex(this, questionDetailEntity, currentQuestionId)
            };
            // startActivities stacks the intents in array order, so the detail page is on top of
            // the section page.
            startActivities(intents);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dropping the history path and count state here means a later tap starts at index 0 and
        // the empty check waits for fresh counts.
        historyNodeIds = null;
        countLoaded = false;
        dismissLoading();
    }

    public void showHistoryDialog(final QuestionHistoryEntity history) {
        // A null record or a destroyed activity shows nothing.
        if (history != null && !destroyed) {
            selectedNodeName = history.getNodeName();
            // These values fill the message and later feed prepareExercise, overwriting any values
            // left by a tapped node.
            completeNum = history.getCompleteNum();
            historyTotal = history.getTotalNum();
            new AlertDialog.Builder(this).setMessage("上次做到" + selectedNodeName
                    + " " + completeNum + "/" + historyTotal + "题,\n是否继续？")
                    .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            int nodeId = history.getNodeId();
                            // Saved so openQuestionDetail can rebuild the section page from the
                            // path.
                            historyNodeIds = history.getNodeIds();
                            prepareExercise(nodeId, historyTotal);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            }).show().setCanceledOnTouchOutside(false);
        }

    }

    /**
     * Reads the last two ids of the history path: "1,4,9" gives historyNodeId 9, whose name is
     * looked up among the loaded nodes, and expandNodeId 4. Null, or a one-id path such as "9",
     * returns false, and a non-numeric id makes Integer.valueOf throw NumberFormatException.
     */
    private boolean parseHistoryIds() {
        if (historyNodeIds != null) {
            String[] ids = historyNodeIds.split(",");
            if (ids == null || ids.length <=0 || ids.length==1) {
                return false;
            }
            historyNodeId = Integer.valueOf(ids[ids.length - 1]);
            Log.i("ykn", "historyNodeId---> "+historyNodeId);
            historyNodeName = findNodeName(historyNodeId);
            Log.i("ykn", "getHistoryNodeName()---> "+historyNodeName);
            expandNodeId = Integer.valueOf(ids[ids.length - 2]);
            Log.i("ykn", "expandNodeId---> "+expandNodeId);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Searches only the loaded top-level nodes, skips null entries and returns an empty string
     * when no id matches.
     */
    private String findNodeName(int historyNodeId) {
        int nodeId;
        for (int i = 0; i < nodes.size(); i++) {
            KnowledgeTreeEntity node = nodes.get(i);
            if(node!=null){
                nodeId = node.getNodeId();
                if (historyNodeId == nodeId) {
                    return node.getNodeName();
                }
            }
        }
        return "";
    }

    @Override
    public void onClearRequested(KnowledgeTreeEntity node) {
       // Called from the adapter's clear button on a partly done leaf.
       if(node!=null){
           Log.i("ykn", "entity-------------->"+node.toString());
           final int nodeId = node.getNodeId();
           selectedNodeName = node.getNodeName();
           TreeQuestionCountEntity countEntity = node.getCountEntity();
           // Without a count entity, completeNum and selectedTotal keep earlier values, and those
           // appear in the message.
           if (countEntity != null) {
               completeNum = countEntity.getCompleteNum();
               selectedTotal = countEntity.getTotalNum();
           }
           new AlertDialog.Builder(this).setMessage(selectedNodeName + "\n已做 "
                   + completeNum+"/"+selectedTotal+" 题\n"+"重新练习，将会" + "清除以上做题记录，\n是否清除？")
                   .setPositiveButton("清除", new DialogInterface.OnClickListener() {
                       @Override
                       public void onClick(DialogInterface dialog, int which) {
                           // selectedTotal was set above, so a startExercise after this clear uses
                           // this node's total.
                           presenter.clearUserPaper(nodeId);
                       }
                   }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                   dialog.cancel();
               }
           }).show().setCanceledOnTouchOutside(false);
       }
    }

    /**
     * Uses selectedTotal as set by the last clear request.
     */
    public void startExercise(int nodeId) {
        prepareExercise(nodeId, selectedTotal);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any later showHistoryDialog call from building a dialog.
        destroyed = true;
    }
}
