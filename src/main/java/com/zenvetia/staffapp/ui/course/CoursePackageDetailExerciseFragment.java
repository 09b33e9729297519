/*
 * Shows a two-pane exercise picker: the left list holds question libraries and the right list
 * holds the subjects of the selected library. Both lists are filled through a presenter that calls
 * back into this fragment. Loading runs as a chain: onCreateView asks for libraries, then
 * showQuestionLibs selects the first one and asks for its subjects. showSubjects fills the right
 * list and asks for question counts for all its subjects, and updateSubjectCounts writes those
 * counts into the subject entries. selectedLeftIndex travels with each request, so answers for a
 * library that is no longer selected are dropped. List refreshes and dialog work are posted to the
 * UI thread with runOnUiThread.
 */
package com.zenvetia.staffapp.ui.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.dao.CoursePackageEntity;
import com.zenvetia.staffapp.entity.QuestionLibraryEntity;
import com.zenvetia.staffapp.entity.SubjectEntity;
import com.zenvetia.staffapp.entity.SubjectQuestionCountEntity;
import com.zenvetia.staffapp.ui.course.exercise.CoursePackageExerciseLeftListAdapter;
import com.zenvetia.staffapp.ui.course.exercise.CoursePackageExerciseRightListAdapter;
import com.zenvetia.staffapp.ui.course.exercise.ExerciseSubjectDetailActivity;
import com.zenvetia.staffapp.ui.customview.ZenvetiaLoadingDialog;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;

import java.util.ArrayList;
import java.util.List;

public class CoursePackageDetailExerciseFragment extends Fragment implements CoursePackageDetailExerciseInterface{

    private final static String TAG = CoursePackageDetailExerciseFragment.class.getSimpleName();

    @BindView(R.id.lv_course_package_exercise_left)
    ListView mLeftList;
    @BindView(R.id.lv_course_package_exercise_right)
    ListView mRightList;

    @BindView(R.id.ll_empty_view)
    LinearLayout mEmptyView;

    private Activity activity;
    private LayoutInflater inflater;

    /**
     * Right-list position whose count request should open the detail page when the answer arrives;
     * -1 means nothing is pending.
     */
    private int           pendingSubjectIndex;

    /**
     * Left position that is currently checked. Each presenter callback's index is compared with it
     * to drop stale answers.
     */
    private int selectedLeftIndex;

    private CoursePackageDetailExercisePresenter presenter;

    /**
     * Both lists are shared with their adapters, so they are changed in place with clear and
     * addAll, and then the adapter is notified.
     */
    private List<SubjectEntity> subjects = new ArrayList<>();
    private List<QuestionLibraryEntity> questionLibs = new ArrayList<>();

    private CoursePackageEntity packageEntity;

    private CoursePackageExerciseLeftListAdapter leftAdapter;
    private CoursePackageExerciseRightListAdapter rightAdapter;

    private ZenvetiaLoadingDialog loadingDialog;

    public CoursePackageDetailExerciseFragment() {
        pendingSubjectIndex = -1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.fragment_course_package_exercise, container, false);
        ButterKnife.bind(this, view);

        presenter = new CoursePackageDetailExercisePresenter(this);

        // The package comes from the host activity's intent, which needs the activity set in
        // onAttach. It must be read before the library request that passes it on.
        readPackageFromIntent();
        initAdapters();
        presenter.loadQuestionLibraries(packageEntity);
        return view;
    }

    /**
     * Dismisses the dialog and drops the reference, so the next show builds a fresh dialog.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (loadingDialog != null) {
            if (loadingDialog.isShowing())
                loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    private void initAdapters() {
        //设置左右两个列表
        subjects = new ArrayList<>();
        rightAdapter = new CoursePackageExerciseRightListAdapter(activity, subjects);
        mRightList.setAdapter(rightAdapter);
        mLeftList.setOnItemClickListener(createLeftItemClickListener());

        leftAdapter = new CoursePackageExerciseLeftListAdapter(activity, questionLibs);
        mLeftList.setAdapter(leftAdapter);
        mRightList.setOnItemClickListener(createRightItemClickListener());
    }

    /**
     * A subject whose total is 0 first requests counts for that single subject with openDetail set
     * to true; updateSubjectCounts opens the detail page when the answer arrives. A subject that
     * already has a total opens the detail page at once.
     */
    private AdapterView.OnItemClickListener createRightItemClickListener() {

        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Stored before the empty check, so a click on an empty list still leaves a
                // pending index.
                pendingSubjectIndex = position;
                if(subjects == null || subjects.size() == 0){
                    return;
                }
                UserActionStatisticUtil.recordAction(activity, "click_tikulist", "vipclassdetailpage", subjects.get(position).getSubjectId());
                if (subjects.get(position).getTotalNum() == 0) {
                    //加载题目数量
                    presenter.loadSubjectQuestionCounts(selectedLeftIndex, true, String.valueOf(subjects.get(position).getSubjectId()), 1, 1, 0, 0, 0);
                } else {
                    //跳转到科目题目详情页
                    activity.startActivity(ExerciseSubjectDetailActivity.newIntent(activity, subjects.get(position)));
                }
            }
        };
    }

    /**
     * Moves the check mark from the old left row to the clicked one, and requests subjects only
     * when the position changed. Clicking the row that is already checked clears and then sets the
     * same entry, so it stays checked and nothing is requested.
     */
    private AdapterView.OnItemClickListener createLeftItemClickListener() {

        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if(questionLibs == null || questionLibs.size() == 0){
                    return;
                }
                questionLibs.get(selectedLeftIndex).setChecked(false);
                questionLibs.get(position).setChecked(true);
                leftAdapter.notifyDataSetChanged();

                UserActionStatisticUtil.recordAction(activity, "click_tikusubject", "vipclassdetailpage", questionLibs.get(position).getQuestionLibId());
                //选中的变了，则进行选中操作，否则无操作
                if(position != selectedLeftIndex){
                    presenter.loadSubjects(position, questionLibs.get(position).getQuestionLibId());
                    // showSubjects and updateSubjectCounts accept only answers whose index equals
                    // this value.
                    selectedLeftIndex = position;
                }
            }
        };
    }

    public static Fragment newInstance(){
        CoursePackageDetailExerciseFragment fragment = new CoursePackageDetailExerciseFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set here so that every later step, including onCreateView, has the host activity. A host
        // that is not an Activity makes this cast throw ClassCastException.
        activity = (Activity) context;
    }

    private void readPackageFromIntent(){
        Intent i = activity.getIntent();
        // Null when the intent has no packageDetail extra.
        packageEntity = (CoursePackageEntity) i.getParcelableExtra("packageDetail");
    }

    @Override
    public void showQuestionLibs(final List<QuestionLibraryEntity> questionLibs2) {
        if(questionLibs2 != null){
            //加载右侧科目数据
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    questionLibs.clear();
                    questionLibs.addAll(questionLibs2);
                    if(questionLibs != null && questionLibs.size() != 0){//默认选中第一个
                        selectedLeftIndex = 0;
                        questionLibs.get(0).setChecked(true);
                        leftAdapter.notifyDataSetChanged();
                        QuestionLibraryEntity library = questionLibs.get(0);
                        if(library != null)
                            presenter.loadSubjects(selectedLeftIndex, library.getQuestionLibId());
                    }
                }
            });
        }
    }

    @Override
    public void showSubjects(int index, final List<SubjectEntity> subjects2) {
        if(selectedLeftIndex == index){
            hideLoading();
            //展示科目列表,再拉去相应数据
            StringBuilder sb = new StringBuilder();
            for(SubjectEntity subject : subjects2){
                sb.append(subject.getSubjectId()).append(",");
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    subjects.clear();
                    subjects.addAll(subjects2);
                    rightAdapter.notifyDataSetChanged();
                }
            });
            //去请求科目中对应的题目信息
            presenter.loadSubjectQuestionCounts(selectedLeftIndex, false, sb.toString(), 1, 1, 0, 0, 0);
        }
    }

    @Override
    public void showLoading() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoadingDialog();
            }
        });
    }

    public void hideLoading(){
        //关闭loading
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Writes each count entry's test, total and finished numbers into a subject. Single mode needs
     * openDetail, a pending index and exactly one entry; that entry then goes to the pending
     * subject. Otherwise entry i goes to subject i, and the two sizes must match. For example,
     * with 3 subjects a list of 3 entries fills all three. A click on subject 2 instead yields one
     * entry, which is written to subject 2; the detail page then opens and the pending index goes
     * back to -1. Answers for another library are dropped.
     */
    @Override
    public void updateSubjectCounts(int requestIndex, boolean openDetail, List<SubjectQuestionCountEntity> counts) {
        //检查网络index和更新所用的index是否一致，不一致不更新
        boolean single = openDetail && pendingSubjectIndex != -1 && counts.size() == 1;
        if(requestIndex != selectedLeftIndex || (!single && subjects.size() != counts.size()))
            return;

        for(int i = 0; i < counts.size(); i++){
            //设置摸底考数量
            int testPaperNum = counts.get(i).getTestNum();
            final SubjectEntity entity = subjects.get(single ? pendingSubjectIndex : i);
            // The entries are changed on the calling thread; only the adapter refresh is posted to
            // the UI thread.
            entity.setTestNum(testPaperNum);
            entity.setTotalNum(counts.get(i).getTotalNum());
            entity.setFinishedNum(counts.get(i).getFinishedNum());
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rightAdapter.notifyDataSetChanged();
            }
        });
        //此种情况直接跳转到科目详情页
        if(pendingSubjectIndex != -1 && openDetail){
            activity.startActivity(ExerciseSubjectDetailActivity.newIntent(activity, subjects.get(pendingSubjectIndex)));
            pendingSubjectIndex = -1;
        }
    }

    /**
     * Skipped when the activity is finishing or the fragment is detached. On the UI thread it
     * leaves an already-showing dialog alone, creates a dialog if there is none, and prints any
     * exception from show instead of throwing it.
     */
    public void showLoadingDialog() {
        if (activity.isFinishing() || !isAdded()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    return;
                }
                if (loadingDialog == null)
                    loadingDialog = new ZenvetiaLoadingDialog(activity);

                try {
                    loadingDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uses the same guards as showLoadingDialog plus a check for a null activity, and dismisses
     * the dialog only when it is showing.
     */
    public void dismissLoadingDialog() {
        if (activity == null || activity.isFinishing() || !isAdded()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

}
