/*
 * Shows one subject's knowledge-tree nodes for practice, or for wrong-question review when the
 * isError extra is set, and starts practice on a chosen node. onCreate reads the extras, attaches
 * ExerciseKnowledgeTreePresenter and, outside error mode, asks for the last practice history. Each
 * onResume reloads the tree; setKnowledgeTreeInfo fills datas and then requests per-node question
 * counts, which setKnowledgeTreeInfoCount attaches by index. Tapping a leaf either offers to clear
 * a finished node or saves the node and loads its questions through QuestionDetailPresenter, while
 * inner nodes open KnowledgeTreeSectionActivity. Dialogs and callbacks share nodeName,
 * completeNum, clearTotalNum and nodeIds across these steps.
 */
package com.zenvetia.course.ui.vip.quesitonlib.exercise;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvetia.core.greendao.entity.KnowledgeTreeEntity;
import com.zenvetia.core.greendao.entity.QuestionDetailEntity;
import com.zenvetia.core.greendao.entity.QuestionHistoryEntity;
import com.zenvetia.core.greendao.entity.TreeQuestionCountEntity;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.KeyConstant;
import com.zenvetia.core.util.PreferenceUtil;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.course.R;
import com.zenvetia.course.util.QuestionDetailDataHolder;

import java.util.ArrayList;
import java.util.List;

public class ExerciseKnowledgeTreeActivity extends SwipeBackActivity implements QuestionDetailListener,OnClearUserPaper,ExerciseKnowledgeTreeMvpView{
	/**
	 * Intent extra keys written by newInstance and read back in getSubjectInfo.
	 */
	private static final String SUBJECT_NAME = "subjectName";
	private static final String SUBJECT_ID = "subjectId";
	private static final String IS_ERROR = "isError";
    /**
     * Nodes in list order; the count list from the presenter is matched to them by position.
     */
    private List<KnowledgeTreeEntity> datas = new ArrayList<>();
	private ListView listView;
    private TextView tvTitle;
	private ImageView ivBack;
	private KnowledgeTreeEntity entity;
	private QuestionDetailPresenter questionPresenter;
	private boolean isError;
	private String subjectName;
	private int subjectId;
	private ExerciseKnowledgeTreePresenter presenter;
	private ExerciseKnowledgeTreeAdapter adapter;
	/**
	 * True only after counts have been attached to datas; reset in onStop, and it gates the "no
	 * questions" toast in the click handler.
	 */
	private boolean flag;
	private int completeNum = 0;
	private int pageSize = 10;
	/**
	 * Only read, never changed in this class, so every detail request asks for the first page.
	 */
	private int pageNum = 1;
	private String nodeName;
    /**
     * Page size used when a node reports zero questions, in place of its count.
     */
    private static final int PAGE_SIZE = 5000;
	/**
	 * Comma-separated node path from the last history record; set only when the user chooses to
	 * continue, and cleared in onStop.
	 */
	private String nodeIds = null;//历史节点ids
	private int historyTotalNum = 0;
	private int clearTotalNum = 0;
	/**
	 * Set in onDestroy so a late history callback does not build a dialog on a finished activity.
	 */
	private boolean isDestroy;

	public static Intent newInstance(Context contetx,boolean isError,int subjectId,String subjectName){
		Intent intent = new Intent();
		intent.setClass(contetx, ExerciseKnowledgeTreeActivity.class);
		intent.putExtra(IS_ERROR, isError);
		intent.putExtra(SUBJECT_ID, subjectId);
		intent.putExtra(SUBJECT_NAME, subjectName);
		return intent;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_exercise_knowledge_tree);
        super.onCreate(savedInstanceState);
		// getSubjectInfo must run before initDatas, which uses subjectName, subjectId and isError;
		// initViews must run before setListeners, which needs listView.
		getSubjectInfo();
		initViews();
		initDatas();
		setListeners();
    }

	@Override
	protected void onResume() {
		super.onResume();
		showLoading();
		// Reloading on every resume refreshes the completed counts after returning from a practice
		// screen.
		presenter.getKnowledgeTreeInfo(isError, subjectId);
	}

	private void initDatas() {
		tvTitle.setText(subjectName);
		presenter = new ExerciseKnowledgeTreePresenter();
		presenter.onAttach(this);
		// The "continue last time" prompt is only offered in normal practice, not in
		// wrong-question mode.
		if (!isError) {
			presenter.getUserQuestionHistory(subjectId);
		}
	}

	public void getSubjectInfo() {
		if(getIntent() == null){
			return ;
		}
		Intent intent = getIntent();
		subjectName = intent.getStringExtra(SUBJECT_NAME);
		// A missing subject id falls back to 0.
		subjectId = intent.getIntExtra(SUBJECT_ID, 0);
		isError = intent.getBooleanExtra(IS_ERROR, false);
	}


	public boolean judgeIsError(){
		return isError;
	}

	private void setAdapter() {
		adapter = new ExerciseKnowledgeTreeAdapter(this, datas);
        adapter.setOnClearListener(this);
		listView.setAdapter(adapter);
	}
    /**
     * Joins node ids with a trailing comma, e.g. nodes 3 and 7 give "3,7,"; an empty list gives an
     * empty string.
     */
    private String getKnowledgeIds(){
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < datas.size(); i++) {
            KnowledgeTreeEntity entity =  datas.get(i);
            sb.append( entity.getNodeId() + ",");
        }
        return sb.toString();
	}

	private void setListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
                int nodeId;
                int totalNum = 0;
                entity = datas.get(position);
                if (entity == null) {
                    return;
                }
                 nodeId = entity.getNodeId();
                nodeName = entity.getNodeName();
				TreeQuestionCountEntity countEntity = entity.getCountEntity();
				if (countEntity != null) {
					completeNum = countEntity.getCompleteNum();
					totalNum = countEntity.getTotalNum();
				}
				// Before counts arrive flag is false, so a tap still goes ahead with totalNum 0
				// instead of showing the toast.
				if (flag && totalNum == 0) {
					ToastUtil.showShort("当前无题目");
					return;
				}
                // A leaf node (isLastNode 1) starts practice directly; e.g. 10 of 10 done opens
                // the clear dialog, 4 of 10 loads the questions.
                if (entity.getIsLastNode() == 1) {
                    if (completeNum != 0 && totalNum != 0 && completeNum == totalNum) {//此节点已经全部做完
                        userClickClear(nodeName,nodeId ,totalNum);
                    } else {
                        setQuestionDetail(nodeId,totalNum);
                    }
                } else {
					// Inner nodes open the section screen with the last argument false, meaning it
					// does not resume previous progress.
					startActivity(KnowledgeTreeSectionActivity.newInstance(ExerciseKnowledgeTreeActivity.this,
							isError, subjectId,nodeName,nodeId, false));//false 不是继续做上次, true 是继续做上次
                }
			}
		});
	}
    /**
     * totalNum is kept in clearTotalNum so clearSuccess can restart the node with the same page
     * size.
     */
    private void userClickClear(String nodeName,final int nodeId,final int totalNum){
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(nodeName +"\n"+"全部做完啦\n可以清除记录，再做一遍，\n是否清除？")
                .setPositiveButton("清除", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
                        clearTotalNum = totalNum;
                        presenter.clearUserPaper(nodeId);
	                }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show();
        // The dialog can only be closed through its buttons, not by touching outside it.
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Saves the node id and name to preferences before requesting its questions.
     */
    private void setQuestionDetail(int nodeId,int totalNum){
        PreferenceUtil.getInstance(this).saveInt(KeyConstant.KNOWLEDGE_TREE_ID, nodeId);
        PreferenceUtil.getInstance(this).saveString(KeyConstant.SUBJECTNAME, nodeName);
        getQuestionDetail(nodeId,totalNum);
    }

    private void getQuestionDetail(int knowledgeTreeId,int totalNum){
		questionPresenter = new QuestionDetailPresenter(this);
        questionPresenter.setListener(this);
        // The page size equals the node's question count so one page holds every question, e.g. 37
        // questions ask for 37; a count of 0 asks for PAGE_SIZE.
        if (totalNum != 0) {
            pageSize = totalNum;
        } else {
            pageSize = PAGE_SIZE;
        }
        showLoading();
		// Error mode loads only the wrong-question list for the node; otherwise the full question
		// list.
		if (isError) {
			questionPresenter.getWrongDetailList(pageSize, pageNum, 0,knowledgeTreeId, null);
		} else {
			questionPresenter.getQuestionDetailList(pageSize, pageNum, 0, knowledgeTreeId, null);
		}
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.listView_knowledge_tree);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Drops the history path and the counts-loaded state so they do not carry over to the next
		// visit.
		nodeIds = null;
		flag = false;
		hideLoading();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestroy = true;
		presenter.onDetach();
		if(questionPresenter !=null){
			questionPresenter.onDestroy();
		}
	}

	@Override
	public void setKnowledgeTreeInfo(final List<KnowledgeTreeEntity> list) {
		hideLoading();
		if (list == null) {
			return;
		}
		// Posts onto the UI thread before touching datas and the adapter; counts are requested
		// only after datas is replaced so the id string matches the new list.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				datas.clear();
				datas.addAll(list);
				setAdapter();
				presenter.getKnowledgeTreeQuestionCount(getKnowledgeIds(), isError);
			}
		});
	}

	@Override
	public void setKnowledgeTreeInfoCount(final List<TreeQuestionCountEntity> list) {
		if(list == null){
			return ;
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The count list must be in the same order as datas and at least as long, since
				// entry i goes to node i.
				for (int i = 0; i < datas.size(); i++) {
					KnowledgeTreeEntity entity = datas.get(i);
					entity.setCountEntity(list.get(i));
				}
				adapter.updateAdapter(datas);
				flag = true;
			}
		});
	}

	@Override
	protected int initActionbarLayoutID() {
		return R.layout.custom_actionbar_exercise;
	}

	@Override
	protected void setupActionBarListener() {
		if(customActionBar == null){
			return ;
		}
		tvTitle = (TextView) customActionBar.findViewById(R.id.actionbarTitle);
		ivBack = (ImageView) customActionBar.findViewById(R.id.actionbarButtonBack);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void setResult(QuestionDetailEntity entity) {
		// Passes the loaded question details on to the tree presenter.
		presenter.getQuestionCardInfo(entity);
	}

	/**
	 * With nodeIds "12,34,56", nodeId becomes 56 and previousId 34; with more than one id the
	 * section screen and the detail screen are both opened.
	 */
	@Override
	public void setNoAnswerIndex(QuestionDetailEntity entity,int position) {
		String[] idNodeIds = null;
		int nodeId = 0;
		int previousId = 0;
		if (nodeIds != null) {
			idNodeIds =  nodeIds.split(",");
			if (idNodeIds != null) {
				if (idNodeIds.length >= 1) {
					nodeId = Integer.valueOf(idNodeIds[idNodeIds.length-1]);//最后一个nodeId
				}
				if (idNodeIds.length >= 2 ) {
					previousId = Integer.valueOf(idNodeIds[idNodeIds.length-2]);//倒数第二个nodeID
				}
			}
		}
		if (isGotoSection(idNodeIds)) {
			String nodeName = getHistoryNodeName(nodeId);
			Intent sectionIntent = KnowledgeTreeSectionActivity.newInstance(this, isError, subjectId, nodeName, nodeId,previousId, true);
			// The question entity goes through the shared holder rather than the intent;
			// ExerciseDetailActivity receives only the position.
			QuestionDetailDataHolder.getInstance().setEntity(entity);
			Intent detailIntent = ExerciseDetailActivity.newIntent(this, position);
			// Starting both at once stacks the section screen under the detail screen, so going
			// back lands in that section.
			startActivities(new Intent[]{sectionIntent,detailIntent});
		} else {
			// Without a history path this is a fresh start, so the given position is replaced by
			// the first question.
			if (null == nodeIds) {
				position = 0;
			}
			QuestionDetailDataHolder.getInstance().setEntity(entity);
			startActivity(ExerciseDetailActivity.newIntent(this, position));			
		}
	}

	private boolean isGotoSection(String[] idNodeIds){
		return (idNodeIds != null && idNodeIds.length > 1);
	}
	/**
	 * Searches only the top-level nodes in datas; when none matches, the name stays empty.
	 */
	private String getHistoryNodeName(int nodeId) {
		String name = "";
		for (int i = 0; i < datas.size(); i++) {
			KnowledgeTreeEntity entity = datas.get(i);
			if (entity != null && nodeId == entity.getNodeId()) {
				name = entity.getNodeName();
				break;
			}
		}
		return name;
	}

	@Override
	public void clearSuccess(int nodeId) {
		// After a successful clear, practice restarts on the node using the count saved in
		// clearTotalNum.
		setQuestionDetail(nodeId,clearTotalNum);
	}

	@Override
	public void clearFailed(String error) {
		ToastUtil.showShort(error);
	}

	@Override
	public void onNetError() {
		hideLoading();
		ToastUtil.showShort(R.string.net_error);
	}

	/**
	 * Choosing to continue stores the history path in nodeIds, which setNoAnswerIndex later uses
	 * to pick the start screen.
	 */
	@Override
	public void setUserQuestionHistory(final QuestionHistoryEntity entity) {
		if(entity == null || isDestroy) return;
		nodeName = entity.getNodeName();
		completeNum = entity.getCompleteNum();
		historyTotalNum = entity.getTotalNum();
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setMessage("上次做到" + nodeName +" "+ completeNum + "/" + historyTotalNum + "题,\n是否继续？")
				.setPositiveButton("继续", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
                        final int nodeId = entity.getNodeId();
                        nodeIds = entity.getNodeIds();
                        setQuestionDetail(nodeId,historyTotalNum);
					}

                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).show();
		dialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Called from the adapter's clear action; it fills clearTotalNum from the node's counts so
	 * clearSuccess can reuse it.
	 */
	@Override
	public void onClear(KnowledgeTreeEntity entity) {
		if (entity == null) { return; }
		final int knowledgeTreeId = entity.getNodeId();
		nodeName = entity.getNodeName();
		TreeQuestionCountEntity countEntity = entity.getCountEntity();
		if (countEntity != null) {
			completeNum = countEntity.getCompleteNum();
			clearTotalNum = countEntity.getTotalNum();
		}
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setMessage(nodeName +"\n"+ "已做 " +completeNum + "/" + clearTotalNum + " 题\n重新练习，将会清除以上做题记录，\n是否清除？")
				.setPositiveButton("清除", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						presenter.clearUserPaper(knowledgeTreeId);
					}

				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).show();
		dialog.setCanceledOnTouchOutside(false);
	}
}
