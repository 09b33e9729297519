/*
 * Shows a two-pane exercise screen for the course package passed in the host activity's intent:
 * question libraries on the left and the subjects of the selected library on the right. The
 * fragment is the view of a presenter it creates in onCreateView. The presenter fetches the
 * libraries; showLeftList then selects the first one and requests its subjects, and showRightList
 * requests per-subject counts, which getSubjectCountListAndJump merges into the subject rows. Each
 * request carries the library index it was made for, so replies for a library no longer selected
 * are dropped by comparing with mLastPosition.
 */
package com.zenvetia.course.ui.vip.quesitonlib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.core.greendao.dao.CoursePackageEntity;
import com.zenvetia.core.greendao.entity.QuestionLibraryEntity;
import com.zenvetia.core.greendao.entity.SubjectEntity;
import com.zenvetia.core.greendao.entity.SubjectQuestionCountEntity;
import com.zenvetia.core.ui.customView.ZenvetiaLoadingDialog;
import com.zenvetia.course.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Both adapters wrap lists that this fragment owns and changes in place, so the adapters see every
 * change once notifyDataSetChanged is called.
 */
public class CoursePackageDetailExerciseFragment extends Fragment implements CoursePackageDetailExerciseInterface{

    @BindView(R.id.leftList_exercise)
    ListView mLeftList;
    @BindView(R.id.rightList_exercise)
    ListView mRightList;
    @BindView(R.id.v_separate_line)
    View mSeparateLine;

    private static final String TAG = "CoursePackageDetailExerciseFragment";
    /**
     * Index in leftData of the selected library. Every reply from the presenter echoes the index
     * its request was made for, and that index is checked against this field.
     */
    private int mLastPosition;
    /**
     * Subject rows for the selected library. setList replaces this list once and hands it to the
     * right adapter, so afterwards it must be cleared and refilled rather than reassigned.
     */
    private List<SubjectEntity> rightData;
    /**
     * Shared with the left adapter, so showLeftList refills this same object instead of assigning
     * a new list.
     */
    private List<QuestionLibraryEntity> leftData = new ArrayList<>();
    /**
     * Set in onAttach, which runs before onCreateView, so the adapters and the intent read in
     * onCreateView already have it.
     */
    private Activity mAty;
    private CoursePackageExerciseRightListAdapter mRightAdapter;
    private CoursePackageExerciseLeftListAdapter leftAdapter;
    private CoursePackageDetailExercisePresenter mPresenter;
    private LayoutInflater mInflater;
    //记录科目的位置
    private int mRightPosition = DEFAULT_RIGHT_POSITION;
    /**
     * Sentinel meaning that no subject tap is waiting for its counts; -1 can never be a row index.
     */
    private static final int DEFAULT_RIGHT_POSITION = -1;
    /**
     * Null when the intent has no "packageDetail" extra; the presenter then sends no library
     * request and showLeftList is never called.
     */
    private CoursePackageEntity mPackageEntity;
    /**
     * Created lazily by showLoading and set to null in onPause, so the next show builds a fresh
     * dialog.
     */
    private ZenvetiaLoadingDialog loadingDialog;
    @BindView(R.id.ll_course_detail)
    LinearLayout mLlCourseDetail;
    @BindView(R.id.ll_no_data_view)
    LinearLayout mLlNoDataView;

    public CoursePackageDetailExerciseFragment() {
        rightData = new ArrayList<>();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        View rootView = inflater.inflate(R.layout.course_detail_exercise, container, false);
        // Fills the BindView fields from rootView; they are null until this call, so setList must
        // come after it.
        ButterKnife.bind(this, rootView);
        // The presenter takes its context from this fragment, which is already attached here
        // because onAttach precedes onCreateView.
        mPresenter = new CoursePackageDetailExercisePresenter(this);
        getPackageEntity();
        setList();
        // Sent last because its reply reaches showLeftList, which needs leftAdapter and the bound
        // views to exist.
        mPresenter.getQuestionLibList(mPackageEntity);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any dialog still showing is dismissed when the screen pauses, and the reference is
        // dropped.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * 设置适配器
     */
    private void setList() {
        // Replaces the list made in the constructor, so the adapter and this field share one list
        // from here on.
        rightData = new ArrayList<>();
        mRightAdapter = new CoursePackageExerciseRightListAdapter(mAty, rightData);
        mRightList.setAdapter(mRightAdapter);
        mLeftList.setOnItemClickListener(getLeftItemClickListener());
        leftAdapter = new CoursePackageExerciseLeftListAdapter(mAty,leftData);
        mLeftList.setAdapter(leftAdapter);
        mRightList.setOnItemClickListener(getRightItemClickListener());
    }

    private AdapterView.OnItemClickListener getRightItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The tapped row is recorded before any other check, so getSubjectCountListAndJump
                // can find the row when its single count arrives.
                mRightPosition = position;
                if (rightData == null || rightData.size() == 0) {
                    return;
                }
                // A total of 0 triggers a count request for this one subject with jump set to
                // true, and that reply opens the detail screen. The flags 1,1,0,0,0 map in order
                // to isVisibleTestNum, isVisibleTreeProgressBar, isVisibleFastProgressBar,
                // isVisibleFalseNum and isVisibleFavoriteNum. Any other total opens the screen at
                // once.
                if (rightData.get(position).getTotalNum() == 0) {
                    mPresenter.getSubjectQuestionCount(mLastPosition, true,
                            String.valueOf(rightData.get(position).getSubjectId()), 1, 1, 0, 0, 0);
                } else {
                    mAty.startActivity(ExerciseSubjectDetailActivity.newIntent(mAty, rightData.get(position)));
                }
            }
        };
    }

    /**
     * 获取左侧list的点击事件
     * @return
     */
    private AdapterView.OnItemClickListener getLeftItemClickListener(){
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (leftData == null || leftData.size() == 0) {
                    return;
                }
                // Unchecks the previous selection before checking the tapped row, so only one
                // library is drawn with the white background.
                leftData.get(mLastPosition).setChecked(false);
                leftData.get(position).setChecked(true);
                leftAdapter.notifyDataSetChanged();
                // Tapping the library that is already selected only redraws the list and sends no
                // new request.
                if (position == mLastPosition) {
                    return;
                }
                mPresenter.getSubjectList(position, leftData.get(position).getQuestionLibId());
                // The index moves to the new library right after its request is sent, so a reply
                // still pending for the old library fails the index check in showRightList.
                mLastPosition = position;
            }
        };
    }

    public static Fragment newInstance(){
        return new CoursePackageDetailExerciseFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws if the host context is not an Activity.
        mAty = (Activity) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the presenter's reference to this fragment and cancels its tagged requests, so no
        // reply reaches the fragment after this point.
        mPresenter.removeListener();
    }

    private void getPackageEntity() {
        mPackageEntity = mAty.getIntent().getParcelableExtra("packageDetail");
    }


    /**
     * 显示左侧list数据
     * @param list
     */
    @Override
    public void showLeftList(final List<QuestionLibraryEntity> list) {
        // An empty or null list hides the content, shows the no-data view and sends no subject
        // request.
        if (list == null || list.isEmpty()) {
            mLlCourseDetail.setVisibility(View.GONE);
            mLlNoDataView.setVisibility(View.VISIBLE);
            return;
        }
        // List and adapter updates are posted to the UI thread, whichever thread the presenter
        // calls this method from.
        mAty.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSeparateLine.setVisibility(View.VISIBLE);
                // Refilled in place because leftAdapter reads this same list object.
                leftData.clear();
                leftData.addAll(list);
                leftAdapter.notifyDataSetChanged();
                if (leftData == null || leftData.size() == 0) {
                    return;
                }
                // The first library is checked by default, and its subjects are requested under
                // index 0, which becomes the current mLastPosition.
                leftData.get(0).setChecked(true);
                // Resets the selection to the first library, so replies tagged with any older
                // index are ignored from here on.
                mLastPosition = 0;
                QuestionLibraryEntity entity = leftData.get(0);
                if (entity != null) {
                    mPresenter.getSubjectList(mLastPosition, entity.getQuestionLibId());
                }
            }
        });
    }

    @Override
    public void showRightList(final int lastPosition, final List<SubjectEntity> list) {
        // Stale replies are dropped. For example, if subjects were requested for index 2 and the
        // user then tapped index 3, a reply tagged 2 is discarded here.
        if (mLastPosition != lastPosition) {
            return;
        }
        // Hides the dialog that getSubjectList showed, now that a reply for the current library
        // has arrived.
        hideLoadingDialog();
        // Joins the ids with a trailing comma. For example, subjects 11 and 12 give "11,12,",
        // which is sent as a single count request.
        StringBuilder subjectIds = new StringBuilder();
        for (SubjectEntity entity : list) {
            subjectIds.append(entity.getSubjectId() + ",");
        }
        mAty.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rightData.clear();
                rightData.addAll(list);
                mRightAdapter.notifyDataSetChanged();
            }
        });
        // Asks for counts for every subject with jump set to false, so the reply only fills in
        // numbers and opens no screen.
        mPresenter.getSubjectQuestionCount(mLastPosition, false, subjectIds.toString(), 1, 1, 0, 0, 0);
    }

    @Override
    public void showLoadingDialog() {
        mAty.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // showLoading posts to the UI thread again and repeats its own attachment checks
                // there.
                showLoading();
            }
        });
    }

    @Override
    public void hideLoadingDialog() {
        mAty.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
            }
        });
    }

    /**
     * 获取右侧list的题号等信息
     * @param list
     */
    @Override
    public void getSubjectCountListAndJump(final int lastPosition, final boolean isNeededTojump, final List<SubjectQuestionCountEntity> list) {
        mAty.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The index is checked again on the UI thread, because the selection may have
                // changed between the reply and the time this task runs.
                if (lastPosition != mLastPosition) {
                    return;
                }
                // A single-subject reply to a tap fills the tapped subject. Otherwise counts are
                // paired with subjects by index, so any size mismatch discards the whole reply.
                int offset = 0;
                if (isNeededTojump && list.size() == 1 && mRightPosition != DEFAULT_RIGHT_POSITION
                        && mRightPosition < rightData.size()) {
                    // For example, a tap on row 3 that returns one count gives offset 3, so only
                    // rightData row 3 is updated.
                    offset = mRightPosition;
                } else if (rightData.size() != list.size()) {
                    return;
                }
                int testNum;
                // Copies the test, total and finished counts into the matching subject entity,
                // which the right adapter then draws.
                for (int i = 0; i < list.size(); i++) {
                    testNum = list.get(i).getTestNum();
                    rightData.get(offset + i).setTestNum(testNum);
                    rightData.get(offset + i).setTotalNum(list.get(i).getTotalNum());
                    rightData.get(offset + i).setFinishedNum(list.get(i).getFinishedNum());
                }
                mRightAdapter.notifyDataSetChanged();
                // Only a reply to a tap opens the detail screen. Resetting mRightPosition
                // afterwards stops later replies from opening it again.
                if (mRightPosition != DEFAULT_RIGHT_POSITION && isNeededTojump) {
                    mAty.startActivity(ExerciseSubjectDetailActivity.newIntent(mAty, rightData.get(mRightPosition)));
                    mRightPosition = DEFAULT_RIGHT_POSITION;
                }
            }
        });
    }

    public void showLoading() {
        // Skips the request when the activity is finishing or the fragment is not added.
        if (mAty.isFinishing() || !this.isAdded()) {
            return;
        }
        mAty.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Repeats the checks inside the posted task, because the fragment or activity can
                // go away before the task runs.
                if (isDetached() || getActivity() == null || getActivity().isFinishing()
                        || getActivity().isDestroyed()) {
                    return;
                }
                // At most one dialog is shown: a visible dialog is left as it is, and an existing
                // hidden one is reused.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    return;
                }
                if (loadingDialog == null) {
                    loadingDialog = new ZenvetiaLoadingDialog(mAty);
                }
                // Showing a dialog can throw when its window is no longer valid. The error is
                // printed and the screen continues without a dialog.
                try {
                    loadingDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void dismissLoading() {
        // Does nothing when the activity is null or finishing, or the fragment is not added.
        if (mAty == null || mAty.isFinishing() || !this.isAdded()) {
            return;
        }
        mAty.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
}
