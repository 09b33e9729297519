/*
 * Shows a course's homework papers in a dialog pinned to the bottom of the screen at full width.
 * Each time the dialog starts it asks the presenter to load the list for the course and user, and
 * the list is shown through showHomeworkList. Tapping a paper records a statistic and saves its
 * name. An unfinished paper then makes the presenter load its question details; any other paper
 * opens the result screen and closes the dialog. Question details come back through
 * onQuestionResultChanged, since the dialog registers itself as the presenter's detail listener,
 * and they open the detail screen at the first unanswered card.
 */
package com.zenvetia.course.ui.vip;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.course.R;
import com.zenvetia.core.greendao.dao.CourseEntity;
import com.zenvetia.course.entity.CourseHomeWorkIdEntity;
import com.zenvetia.core.greendao.entity.QuestionDetailEntity;
import com.zenvetia.course.ui.vip.homework.HomeworkDetailActivity;
import com.zenvetia.course.ui.vip.homework.HomeworkDetailListener;
import com.zenvetia.course.ui.vip.homework.HomeworkResultActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.KeyConstant;
import com.zenvetia.core.util.PreferenceUtil;
import com.zenvetia.core.util.UserActionStatisticUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeworkDialog extends Dialog implements View.OnClickListener, HomeworkDetailListener {

    @BindView(R.id.view_course_work_canel)
    ImageView viewCourseWorkCanel;
    @BindView(R.id.view_courseware_listview)
    ListView viewCoursewareListview;

    private Activity activity;
    private HomeworkDialogAdapter adapter;
    private CourseEntity courseEntity;
    private String userId;
    private HomeworkDialogPresenter presenter;

    /**
     * The user id is read once here and reused for every load while this dialog instance exists.
     */
    public HomeworkDialog(Activity context, int themeResId, CourseEntity mCourse) {
        super(context, themeResId);
        this.courseEntity = mCourse;
        this.activity = context;
        userId = AccountUtils.getUserId(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_dialog_homework);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Bottom gravity with MATCH_PARENT width makes the dialog a full-width sheet along the
        // bottom edge.
        window.setGravity(Gravity.BOTTOM);
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
        // Binding must follow setContentView, because the bound views only exist once the layout
        // is inflated.
        ButterKnife.bind(this);
        // Runs after binding because it attaches the click listener to the bound close button.
        setupPresenter();
    }


    /**
     * Called from onCreate, which Dialog runs before onStart, so the presenter exists by the time
     * onStart uses it.
     */
    public void setupPresenter() {
        presenter = new HomeworkDialogPresenter(activity, this);
        presenter.setDetailListener(this);
        viewCourseWorkCanel.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sits in onStart rather than onCreate, so the list reloads each time the dialog is shown
        // again.
        presenter.loadHomeworkList(courseEntity, userId);
    }

    /**
     * Builds a new adapter on every call, and the item listener captures this exact list.
     */
    public void showHomeworkList(final List<CourseHomeWorkIdEntity> homeworkList) {
        if (activity != null) {
            adapter = new HomeworkDialogAdapter(activity, homeworkList);
            viewCoursewareListview.setAdapter(adapter);
            viewCoursewareListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    if (homeworkList != null && homeworkList.size() >= position) {
                        CourseHomeWorkIdEntity entity = homeworkList.get(position);
                        UserActionStatisticUtil.recordAction(activity,
                                "selected_assignment",
                                "vipclassdetailpage",
                                -1);
                        // The paper name is saved under SUBJECTNAME before branching, so both the
                        // detail screen and the result screen path store it.
                        PreferenceUtil.getInstance(activity)
                                .saveString(KeyConstant.SUBJECTNAME, entity.getPaperName());

                        if (entity.getWorkPaperStatusCode().equals("NOT COMPLETE")) {//需要跳转做习题
                            // The dialog stays open here; it closes only when openHomeworkDetail
                            // starts the detail screen.
                            presenter.loadQuestionDetails(entity.getPaperId(),
                                    courseEntity.getCourseId(),
                                    userId);
                        } else {//跳转查看做题结果页
                            activity.startActivity(HomeworkResultActivity.newIntent(activity,
                                    entity.getPaperId(),
                                    courseEntity.getCourseId()
                            ));
                            dismissDialog();
                        }
                    }
                }
            });
        }
    }

    /**
     * Uses cancel rather than dismiss, so any cancel listener set on the dialog also fires.
     */
    private void dismissDialog() {
        this.cancel();
    }

    @Override
    public void onClick(View v) {
        // Only the close button registers this listener.
        switch (v.getId()) {
            case R.id.view_course_work_canel:
                onCloseClicked();
                break;
            default:
                break;
        }
    }

    private void onCloseClicked() {
        this.cancel();
    }

    @Override
    public void onQuestionResultChanged(QuestionDetailEntity questionDetail, String paperId,
                                        int teachUnitId) {
        // Finds the first card whose isAnswered is -1; for values [1, -1, -1] the index is 1. If
        // no card has -1, nothing opens and the dialog stays up.
        if (questionDetail != null) {
            ArrayList<QuestionDetailEntity.QuestionCardEntity> cardList =
                    questionDetail.getCardList();
            if (cardList != null) {
                for (int i = 0; i < cardList.size(); i++) {
                    if (cardList.get(i).getIsAnswered() == -1) {
                        //到这里说明找到了第一道没有作答的题目
                        openHomeworkDetail(questionDetail, i, paperId, teachUnitId);
                        break;
                    }
                }
            }
        }
    }

    public void openHomeworkDetail(QuestionDetailEntity questionDetail, int index, String paperId,
                                   int teachUnitId) {
        Log.i("hwd", "setNoAnswerIndex: " + index);
        // With no activity, nothing starts and the dialog is not closed.
        if (activity != null) {
            activity.startActivity(HomeworkDetailActivity.newIntent(activity, questionDetail,
                    index, paperId, teachUnitId));
            dismissDialog();
        }
    }

}
