/*
 * Shows one section of a knowledge tree as an expandable list and sends the user into practice for
 * a tapped node. Each resume reloads the data in stages: first the groups, then child lists for
 * groups that are not last nodes, then per-node question counts, each arriving through a presenter
 * callback that updates groupList, which the adapter shares. Tapping a last-level node does one of
 * two things. If every question is done, a dialog offers to clear the record on the server, and
 * clearSuccess then continues. Otherwise it stores the node in preferences and requests question
 * details, whose result is handed to ExerciseDetailActivity through QuestionDetailDataHolder.
 */
package com.zenvetia.course.ui.vip.quesitonlib.exercise;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetia.core.greendao.entity.KnowledgeTreeEntity;
import com.zenvetia.core.greendao.entity.QuestionDetailEntity;
import com.zenvetia.core.greendao.entity.TreeQuestionCountEntity;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.KeyConstant;
import com.zenvetia.core.util.PreferenceUtil;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.course.R;
import com.zenvetia.course.util.QuestionDetailDataHolder;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeTreeSectionActivity extends SwipeBackActivity implements QuestionDetailListener, OnClearUserPaper, KnowledgeTreeSectionMvpView {

    private static final String SUBJECT_ID = "subjectId";
    private static final String IS_ERROR = "isError";
    private static final String NODE_NAME = "nodeName";
    private static final String KNOWLEDGE_TREE_ID = "knowledgeTreeId";
    private static final String IS_HISTORY = "isHistory";
    private static final String HISTORY_KNOWLEDGE_ID = "historyKnowledgeId";
    /**
     * Page size used when a node reports zero questions, so a single request can still fetch
     * everything available.
     */
    private static final int PAGE_SIZE = 5000;
    private KnowledgeTreeSectionPresenter presenter;
    private int subjectId; //科目id
    private boolean isError;//是否是错题
    private ExpandableListView expListView;
    private String nodeName; //当前栏目名称
    private KnowledgeTreeSectionAdapter adapter;
    private int knowledgeTreeId;
    private KnowledgeTreeEntity entity;
    /**
     * Holds the done count of the node tapped or cleared last; onClear shows it in its dialog
     * text.
     */
    private int completeNum = 0; // 已做
    private QuestionDetailPresenter questionPresenter;//根据条件获得题详情
    /**
     * Overwritten in getQuestionDetail before each request; pageNum is never changed, so the
     * request always asks for the first page.
     */
    private int pageSize = 10;
    private int pageNum = 1;
    /**
     * 清除试卷时的题总数
     */
    private int clearTotalNum = 0;
    /**
     * Becomes true once setKnowledgeTreeQuestionCount has attached counts, and is reset in onStop.
     * Before that, a zero total only means "not loaded yet", so a click proceeds instead of
     * showing the "no questions" toast.
     */
    private boolean flag;  //记录在点击时题是否为空
    private boolean isHistory; // 是从历史成绩搜索进入的还是普通进入
    /**
     * Read only when isHistory is true; expandTargetSectionList opens the group with this node id.
     */
    private int expandKnowledgeId; // 要展开的一级栏目id
    private List<KnowledgeTreeEntity> groupList = new ArrayList<KnowledgeTreeEntity>();
    private TextView tvTitle;
    private ImageView ivBack;

    /**
     * Builds the launch intent without a group to expand; getSubjectInfo then leaves
     * expandKnowledgeId at 0.
     */
    public static Intent newInstance(Context context, boolean isError, int subjectId, String nodeName, int knowledgeId, boolean history) {
        Intent intent = new Intent();
        intent.setClass(context, KnowledgeTreeSectionActivity.class);
        intent.putExtra(IS_ERROR, isError);
        intent.putExtra(SUBJECT_ID, subjectId);
        intent.putExtra(NODE_NAME, nodeName);
        intent.putExtra(KNOWLEDGE_TREE_ID, knowledgeId);
        intent.putExtra(IS_HISTORY, history);
        return intent;
    }

    public static Intent newInstance(Context context, boolean isError, int subjectId, String nodeName, int knowledgeId, int historyKnowledgeId, boolean history) {
        Intent intent = new Intent();
        intent.setClass(context, KnowledgeTreeSectionActivity.class);
        intent.putExtra(IS_ERROR, isError);
        intent.putExtra(SUBJECT_ID, subjectId);
        intent.putExtra(NODE_NAME, nodeName);
        intent.putExtra(KNOWLEDGE_TREE_ID, knowledgeId);
        intent.putExtra(HISTORY_KNOWLEDGE_ID, historyKnowledgeId);
        intent.putExtra(IS_HISTORY, history);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init calls tvTitle.setText, and tvTitle is assigned only in setupActionBarListener, so
        // the action bar must be set up before init runs.
        setContentView(R.layout.activity_knowledge_tree_section);
        super.onCreate(savedInstanceState);

        getSubjectInfo();
        init();
        setListeners();
    }

    private void setListeners() {
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Stores the tapped entity in the field, and nodeName is overwritten too; later
                // dialogs and setQuestionDetail read these.
                entity = groupList.get(groupPosition);
                int knowledgeTreeId = entity.getNodeId();
                nodeName = entity.getNodeName(); // 给当前栏目名称赋值，如果只有一级的情况下，需要在此赋值，如果有2级栏目，nodeName应该在二级中赋值
                TreeQuestionCountEntity treeQuestionCountEntity = entity.getCountEntity();
                int totalNum = 0;
                if (treeQuestionCountEntity != null) {
                    completeNum = treeQuestionCountEntity.getCompleteNum();
                    totalNum = treeQuestionCountEntity.getTotalNum();
                }
                // Groups that are not last nodes return false here, so the list performs its
                // default expand or collapse and shows their children.
                if (entity == null || entity.getIsLastNode() != 1) {
                    return false;
                }
                // Example: counts have loaded (flag true) and the node reports 0 questions, so a
                // toast is shown. If counts have not arrived yet, the click falls through and
                // setQuestionDetail gets 0, which becomes the 5000 page size.
                if (flag && totalNum == 0) {
                    ToastUtil.showShort(R.string.current_no_question);
                    return false;
                }
                // Example: 20 done of 20 opens the clear dialog. 19 of 20, or 0 of 0, goes
                // straight to the questions.
                if (completeNum != 0 && totalNum != 0 && completeNum == totalNum) {
                    //  具体点击的是某个栏目，还是点击全部练习，都需要在nodeName中赋值
                    userClickClear(nodeName, knowledgeTreeId, totalNum);
                    return false;
                } else {
                    setQuestionDetail(knowledgeTreeId, totalNum);
                    return false;
                }
            }
        });

        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Children come from the adapter's list for that group;
                // setKnowledgeTreeSectionUnitInfo fills these lists.
                List<KnowledgeTreeEntity> childs = adapter.getChildEntityList(groupPosition);
                entity = childs.get(childPosition);
                int knowledgeId = entity.getNodeId();
                nodeName = entity.getNodeName(); // 给当前栏目名称赋值，如果有2级栏目的情况下，需要在此赋值
                TreeQuestionCountEntity treeQuestionCountEntity = entity.getCountEntity();
                int totalNum = 0;
                if (treeQuestionCountEntity != null) {
                    completeNum = treeQuestionCountEntity.getCompleteNum();
                    totalNum = treeQuestionCountEntity.getTotalNum();
                }
                // Same rules as the group click, but with no last-node check: every child is
                // treated as practicable.
                if (flag && totalNum == 0) {
                    ToastUtil.showShort(R.string.current_no_question);
                    return false;
                }
                if (completeNum != 0 && totalNum != 0 && completeNum == totalNum) {
                    //具体点击的是某个栏目，还是点击全部练习，都需要在nodeName中赋值
                    userClickClear(nodeName, knowledgeId, totalNum);
                    return false;
                } else {
                    setQuestionDetail(knowledgeId, totalNum);
                }
                return false;
            }
        });
    }

    private void userClickClear(String nodeName, final int knowledgeTreeId, final int totalNum) {
        // Avoids showing a dialog on an activity that is finishing or gone.
        if (!isActivityAlive()) {
            return;
        }
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.setMessage(nodeName + "\n全部做完啦\n可以清除记录，再做一遍，\n是否清除？").setPositiveButton("清除",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Records are cleared on the server side first. clearSuccess then loads
                        // the questions with the same id and total.
                        clearTotalNum = totalNum;
                        presenter.clearUserPaper(knowledgeTreeId);
                    }
                }).setNegativeButton("取消",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show().setCanceledOnTouchOutside(false);
    }

    /**
     * 跳转到ExerciseDetailActivity
     *
     * @param knowledgeTreeId 知识树id
     * @param totalNum        题目总数
     */
    private void setQuestionDetail(int knowledgeTreeId, int totalNum) {
        // Both values are persisted before the request, so the practice screen opened later can
        // read the current node id and name from preferences.
        PreferenceUtil.getInstance(this).saveInt(KeyConstant.KNOWLEDGE_TREE_ID, knowledgeTreeId);
        PreferenceUtil.getInstance(this).saveString(KeyConstant.SUBJECTNAME, nodeName);
        getQuestionDetail(knowledgeTreeId, totalNum);
    }

    /**
     * 是否为错题消灭模块
     *
     * @return true 是错题消灭模块  false 不是错题消灭模块
     */
    public boolean judgeIsError() {
        return isError;
    }

    public void getSubjectInfo() {
        // Missing extras fall back to 0 or false, and nodeName to null.
        if (getIntent() == null) {
            return;
        }
        Intent intent = getIntent();
        nodeName = intent.getStringExtra(NODE_NAME);
        subjectId = intent.getIntExtra(SUBJECT_ID, 0);
        isError = intent.getBooleanExtra(IS_ERROR, false);
        knowledgeTreeId = intent.getIntExtra(KNOWLEDGE_TREE_ID, 0);
        isHistory = intent.getBooleanExtra(IS_HISTORY, false);
        if (isHistory) {
            expandKnowledgeId = intent.getIntExtra(HISTORY_KNOWLEDGE_ID, 0);
        }
    }

    private void setAdapter() {
        // Removes the list's dividers.
        expListView.setDividerHeight(0);
        adapter = new KnowledgeTreeSectionAdapter(KnowledgeTreeSectionActivity.this, groupList);
        expListView.setAdapter(adapter);
        // The adapter calls back into onClear when its clear action is used.
        adapter.setOnClearListener(this);
    }

    /**
     * 初始化
     */
    private void init() {
        expListView = (ExpandableListView) findViewById(R.id.knowledge_tree_section_explistview);

        tvTitle.setText(nodeName);

        setAdapter();

        presenter = new KnowledgeTreeSectionPresenter();
        presenter.onAttach(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showLoading();
        // Runs on every resume, not only the first, so counts shown after returning from practice
        // reflect the new records.
        presenter.getKnowledgeTreeSectionInfo(isError, subjectId, knowledgeTreeId); // 获得二级、3级 栏目信息
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDetach();
        }
        if (questionPresenter != null) {
            // Only the most recent QuestionDetailPresenter is held; getQuestionDetail replaces it
            // on each click.
            questionPresenter.onDestroy();
        }
    }

    @Override
    protected int initActionbarLayoutID() {
        return R.layout.custom_actionbar_exercise;
    }

    @Override
    protected void setupActionBarListener() {
        if (customActionBar == null) {
            return;
        }
        tvTitle = (TextView) customActionBar.findViewById(R.id.actionbarTitle);
        ivBack = (ImageView) customActionBar.findViewById(R.id.actionbarButtonBack);

        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                KnowledgeTreeSectionActivity.this.finish();
            }
        });
    }

    //------------------------------------MVP----------------------------------------------
    @Override
    public void setKnowledgeTreeSectionInfo(final List<KnowledgeTreeEntity> list) {
        // Callbacks may arrive off the main thread; groupList is changed only on the UI thread
        // because the adapter reads it there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                groupList.clear();
                groupList.addAll(list);
                // Starts the second stage: child lists, and question counts when no group has
                // children.
                getKnowledgeTreeSectionUnitInfo();
            }
        });
    }

    /**
     * 得到知识树id拼成的字符串
     *
     * @param list 知识id集合
     * @return 知识树id拼成的字符串
     */
    private String getKnowledgeIds(List<KnowledgeTreeEntity> list) {
        // Every id is followed by a comma, trailing one included. Example: nodes 3 and 7 give
        // "3,7,", and an empty list gives "".
        StringBuilder knowledgeTreeId = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            knowledgeTreeId.append(list.get(i).getNodeId() + ",");
        }
        return knowledgeTreeId.toString();
    }

    /**
     * 设置二级栏目，三级栏目的做题记录
     * @param list
     */
    @Override
    public void setKnowledgeTreeQuestionCount(final List<TreeQuestionCountEntity> list) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Counts are matched to groups by index, so the response must list counts in the
                // same order as the ids sent by getKnowledgeIds and be at least as long as
                // groupList.
                for (int i = 0; i < groupList.size(); i++) {
                    KnowledgeTreeEntity entity = groupList.get(i);
                    entity.setCountEntity(list.get(i));

                    if (entity.getIsLastNode() != 1) { // 该栏目知识树不是最后一级，查询第三级知识树
                        List<KnowledgeTreeEntity> childList = entity.getChildList();
                        if (childList != null) {
                            for (int j = 0; j < childList.size(); j++) {
                                String knowledgeIds = String.valueOf(childList.get(j).getNodeId());
                                // One request per child id, tagged with the group index i;
                                // setKnowledgeTreeQuestionUnitCount uses that index to find the
                                // right child list.
                                presenter.getKnowledgeTreeQuestionUnitCount(knowledgeIds, isError, i);
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                // Set only after counts are attached, which is when the zero-total toast in the
                // click handlers becomes meaningful.
                flag = true;
            }
        });
    }

    @Override
    public void setKnowledgeTreeQuestionUnitCount(final List<TreeQuestionCountEntity> list, final int position) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (list == null || list.size() == 0) {
                    return;
                }
                // Only the first count is used, since each request sends a single child id.
                TreeQuestionCountEntity entity = list.get(0);

                List<KnowledgeTreeEntity> listItem = groupList.get(position).getChildList();
                if (listItem == null) {
                    return;
                }
                for (KnowledgeTreeEntity item : listItem) {
                    // Matches by node id rather than position, so the count lands on the right
                    // child even if responses arrive out of order.
                    if (item.getNodeId() == entity.getNodeId()) {
                        item.setCountEntity(entity);
                    }
                }

                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void clearFailed(String failedMsg) {
        ToastUtil.showShort(failedMsg);
    }

    /**
     * 获得每个二级栏目所包含的三级栏目数据
     */
    public void getKnowledgeTreeSectionUnitInfo() {
        // 有3级的情况下清空数据
        int n = getLastHasUnitCount();
        // Sizes the presenter's result store to the number of groups whose children will be
        // requested, before any of those requests go out.
        if (n > 0) {
            presenter.initResultArray(n);
        }
        // This local flag hides the field of the same name and only records whether any group has
        // children.
        boolean flag = false;
        for (int i = 0; i < groupList.size(); i++) {
            KnowledgeTreeEntity entity = groupList.get(i);
            if (entity.getIsLastNode() != 1) { // 该栏目有下级栏目
                flag = true;
                presenter.getKnowledgeTreeSectionUnitInfo(isError, subjectId, entity, i);
            }
            // Counts are requested here only when no group has children, on the last index.
            // Example: two leaf groups request counts at i = 1. Otherwise, and when groupList is
            // empty, this method makes no count request; the presenter can call
            // getKnowledgeTreeQuestionCount, an interface method.
            if (!flag && i == groupList.size() - 1) { // 没有三级栏目
                getKnowledgeTreeQuestionCount();
            }
        }
        adapter.notifyDataSetChanged();
        if (isHistory) {
            // Expands immediately, even while child lists may still be loading; onStop clears
            // isHistory, so this happens only on the first load.
            expandTargetSectionList();
        }
    }

    @Override
    public void getKnowledgeTreeQuestionCount() {
        presenter.getKnowledgeTreeQuestionCount(getKnowledgeIds(groupList), isError);
    }

    /**
     * 统计含有下级栏目的栏目数量
     */
    private int getLastHasUnitCount() {
        int count = 0;
        for (int i = 0; i < groupList.size(); i++) {
            if (groupList.get(i).getIsLastNode() != 1) { // 有三级节点
                count++;
            }
        }
        return count;
    }

    /**
     * 展开目标栏目列表
     */
    private void expandTargetSectionList() {
        for (int i = 0; i < groupList.size(); i++) {
            KnowledgeTreeEntity entity = groupList.get(i);
            // Expands only the first matching group; with no match nothing expands.
            if (expandKnowledgeId == entity.getNodeId()) {
                expListView.expandGroup(i);
                break;
            }
        }
    }

    @Override
    public void setKnowledgeTreeSectionUnitInfo(final List<KnowledgeTreeEntity> list, final int pos) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                groupList.get(pos).setChildList(list);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void clearSuccess(int treeId) {
        // clearTotalNum was stored by whichever dialog started the clear, so practice loads with
        // that node's total.
        setQuestionDetail(treeId, clearTotalNum);
    }

    @Override
    public void dismissLoading() {
        hideLoading();
    }

    /**
     * 获得所选条件的做题集合
     *
     * @param treeId     知识树id
     * @param totalCount 题目总数
     */
    private void getQuestionDetail(int treeId, int totalCount) {
        // A new presenter is made for every request and registered with this activity, whose
        // setResult receives the details.
        questionPresenter = new QuestionDetailPresenter(this);
        questionPresenter.setListener(this);
        // Example: a node with 37 questions requests page 1 with size 37, so every question comes
        // in one page. A total of 0 uses PAGE_SIZE.
        if (totalCount != 0) {
            pageSize = totalCount;
        } else {
            pageSize = PAGE_SIZE;
        }
        showLoading();
        // Wrong-question mode loads the user's mistakes for the node; otherwise the regular
        // question list is loaded.
        if (isError) {
            questionPresenter.getWrongDetailList(pageSize, pageNum, 0, treeId, null);
        } else {
            questionPresenter.getQuestionDetailList(pageSize, pageNum, 0, treeId, null);
        }
    }

    /**
     * 跳转到题详情界面
     *
     * @param entity 题详情实体
     */
    public void intentToQuestionDetail(QuestionDetailEntity entity) {
        // The entity is passed through a shared holder rather than the intent;
        // ExerciseDetailActivity is started right after it is set.
        QuestionDetailDataHolder.getInstance().setEntity(entity);
        startActivity(ExerciseDetailActivity.newIntent(this));
    }

    @Override
    public void setResult(QuestionDetailEntity entity) {
        final QuestionDetailEntity finalEntity = entity;
        // Posted to the UI thread so the new activity is started from the main thread, whichever
        // thread delivered the result.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                intentToQuestionDetail(finalEntity);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Resetting isHistory stops the next resume from re-expanding the group. Resetting flag
        // makes clicks wait for fresh counts after the reload in onResume.
        isHistory = false;
        flag = false;
        dismissLoading();
    }

    @Override
    public void onClear(KnowledgeTreeEntity entity) {
        if (!isActivityAlive()) {
            return;
        }
        if (entity == null) {
            return;
        }
        final int knowledgeTreeId = entity.getNodeId();
        nodeName = entity.getNodeName();
        TreeQuestionCountEntity treeQuestionCountEntity = entity.getCountEntity();
        if (treeQuestionCountEntity != null) {
            completeNum = treeQuestionCountEntity.getCompleteNum();
            // Sets clearTotalNum up front, so clearSuccess uses this entity's total.
            clearTotalNum = treeQuestionCountEntity.getTotalNum();
        }
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        // Example text for 12 of 30 done: the node name, then "已做 12/30 题", then the confirmation
        // lines.
        ab.setMessage(nodeName + "\n已做 " + completeNum + "/" + clearTotalNum + " 题\n重新练习，将会清除以上做题记录，\n是否清除？").setPositiveButton("清除",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.clearUserPaper(knowledgeTreeId);
                    }
                }).setNegativeButton("取消",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show().setCanceledOnTouchOutside(false);
    }
}
