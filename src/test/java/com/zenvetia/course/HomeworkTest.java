/*
 * Each test opens the first lesson's homework dialog through openPaper, taps its single paper, and
 * answers questions on HomeworkDetailActivity's pager. option picks rows on the page the pager
 * shows, and each submit stores an answer row that answer reads back from the backend store. After
 * the last question the answer sheet follows. From the sheet, tapCell returns to a question, or
 * hand-in leads on to the result screen and its rank list. The order matters: the answer-sheet and
 * result screens only appear once every question has been submitted.
 */
package com.zenvetia.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.zenvetia.course.ui.vip.CoursePackageDetailActivity;
import com.zenvetia.course.ui.vip.homework.HomeworkAnswerSheetActivity;
import com.zenvetia.course.ui.vip.homework.HomeworkDetailActivity;
import com.zenvetia.course.ui.vip.homework.HomeworkRankListActivity;
import com.zenvetia.course.ui.vip.homework.HomeworkResultActivity;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Homework of a lesson: the dialog lists the lesson's papers and an unfinished one opens its questions;
 * answered, the paper is handed in from the answer sheet and its result and rank list follow.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {

    /**
     * A JUnit rule around each test. Answers, users and questions are read from or removed in its
     * store.
     */
    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /**
     * A new paper opens at its first question, after the question list has been posted for.
     */
    @Test
    public void unfinishedPaperOpensItsQuestions() throws Exception {
        HomeworkDetailActivity detail = openPaper();
        ViewPager questions = detail.findViewById(R.id.vp_homework);
        assertEquals(0, questions.getCurrentItem());
        assertTrue(backend.calls().contains("POST NET_ZENVETIA_DOMAIN/mobile_uc/my_tiku/retrieveWorkQuestionDetailList.action"));
    }

    @Test
    public void answeredPaperIsHandedInAndRanked() throws Exception {
        HomeworkDetailActivity detail = openPaper();
        // 1601 single choice: 银行存款 (id 1), right
        option(detail, R.id.ll_single_selection, 0).performClick();
        detail.findViewById(R.id.btn_homework_submit).performClick();
        // Each submit stores its answer on the backend straight away, and the test waits until the
        // row appears.
        assertTrue(AppDriver.waitUntil(() -> answer("1601") != null, 3000));
        // Chosen option ids are joined, each followed by a comma, so the single choice with id 1
        // is stored as "1,".
        assertEquals("1,", answer("1601").get("questionResult").getAsString());
        // 1602 multiple choice: 应付账款 and 预收账款 (ids 1, 2), wrong
        assertTrue(AppDriver.waitUntil(() -> option(detail, R.id.ll_multiple_selection, 1) != null, 3000));
        option(detail, R.id.ll_multiple_selection, 0).performClick();
        option(detail, R.id.ll_multiple_selection, 1).performClick();
        detail.findViewById(R.id.btn_homework_submit).performClick();

        // a tap on the sheet's cell 2 goes back to that question, whose submit brings the sheet again
        HomeworkAnswerSheetActivity before = CourseDriver.next(HomeworkAnswerSheetActivity.class);
        tapCell(before, before.findViewById(R.id.rv_answer_activity_homework_answer_sheet), 1)
                .findViewById(R.id.btn_homework_submit).performClick();
        // The tap on the cell closed the earlier sheet, so a new sheet is brought up after the
        // submit.
        assertTrue(before.isFinishing());
        HomeworkAnswerSheetActivity sheet = CourseDriver.next(HomeworkAnswerSheetActivity.class);
        android.support.v7.widget.RecyclerView cards = sheet.findViewById(R.id.rv_answer_activity_homework_answer_sheet);
        // Two cards means both questions have answers, and only then is hand-in expected to be
        // enabled.
        assertTrue(AppDriver.waitUntil(() -> cards.getAdapter().getItemCount() == 2, 3000));
        View handIn = sheet.findViewById(R.id.tv_hand_activity_homework_answer_sheet);
        assertTrue(handIn.isEnabled());
        handIn.performClick();
        HomeworkResultActivity result = CourseDriver.next(HomeworkResultActivity.class);
        // The pattern accepts "1,2" with or without the trailing comma.
        assertTrue(answer("1602").get("questionResult").getAsString().matches("1,2,?"));
        TextView right = result.findViewById(R.id.activity_homework_result_tv_right_number_concreat);
        // One right answer out of two questions gives the 50% rate checked next.
        assertTrue(AppDriver.waitUntil(() -> "1".equals(right.getText().toString()), 3000));
        assertEquals("50%", ((TextView) result.findViewById(R.id.activity_homework_result_tv_right_rate)).getText().toString());
        // a tap on the result's cell 2 shows that question
        tapCell(result, result.findViewById(R.id.activity_homework_result_rv_answer_sheet), 1);

        // The rank list opens from the right image in the action bar's custom header view, not
        // from a view in the screen's own layout.
        result.getSupportActionBar().getCustomView().findViewById(R.id.headerRightImage).performClick();
        HomeworkRankListActivity ranks = CourseDriver.next(HomeworkRankListActivity.class);
        TextView first = ranks.findViewById(R.id.activity_homework_ranklist_tv_first);
        // The expected first place is read from the store rather than written out, so it follows
        // the seeded user 10001.
        assertEquals(backend.store().find("users", "userId", "10001").get("nickName").getAsString(), first.getText().toString());
    }

    /** Back on an answered multiple choice from the sheet, a further tap adds to the choices already made. */
    @Test
    public void revisitedMultipleChoiceKeepsEarlierChoices() throws Exception {
        HomeworkDetailActivity detail = openPaper();
        option(detail, R.id.ll_single_selection, 0).performClick();
        detail.findViewById(R.id.btn_homework_submit).performClick();
        // 1602: 应付账款 and 预收账款 (ids 1, 2), then from the sheet back to it to add 短期借款 (id 4)
        assertTrue(AppDriver.waitUntil(() -> option(detail, R.id.ll_multiple_selection, 1) != null, 3000));
        option(detail, R.id.ll_multiple_selection, 0).performClick();
        option(detail, R.id.ll_multiple_selection, 1).performClick();
        detail.findViewById(R.id.btn_homework_submit).performClick();
        HomeworkAnswerSheetActivity before = CourseDriver.next(HomeworkAnswerSheetActivity.class);
        HomeworkDetailActivity again = tapCell(before, before.findViewById(R.id.rv_answer_activity_homework_answer_sheet), 1);
        // Index 3 is the fourth option row, the short-term loan with id 4.
        assertTrue(AppDriver.waitUntil(() -> option(again, R.id.ll_multiple_selection, 3) != null, 3000));
        option(again, R.id.ll_multiple_selection, 3).performClick();
        again.findViewById(R.id.btn_homework_submit).performClick();

        HomeworkAnswerSheetActivity sheet = CourseDriver.next(HomeworkAnswerSheetActivity.class);
        android.support.v7.widget.RecyclerView cards = sheet.findViewById(R.id.rv_answer_activity_homework_answer_sheet);
        assertTrue(AppDriver.waitUntil(() -> cards.getAdapter().getItemCount() == 2, 3000));
        sheet.findViewById(R.id.tv_hand_activity_homework_answer_sheet).performClick();
        CourseDriver.next(HomeworkResultActivity.class);
        // The stored answer keeps the earlier ids 1 and 2 and adds 4.
        assertEquals("1,2,4,", answer("1602").get("questionResult").getAsString());
    }

    /** A hand-in the server refuses (its last question was withdrawn meanwhile) says so and keeps the sheet. */
    @Test
    public void refusedHandInKeepsTheSheet() throws Exception {
        HomeworkDetailActivity detail = openPaper();
        option(detail, R.id.ll_single_selection, 0).performClick();
        detail.findViewById(R.id.btn_homework_submit).performClick();
        assertTrue(AppDriver.waitUntil(() -> option(detail, R.id.ll_multiple_selection, 0) != null, 3000));
        option(detail, R.id.ll_multiple_selection, 0).performClick();
        detail.findViewById(R.id.btn_homework_submit).performClick();
        HomeworkAnswerSheetActivity sheet = CourseDriver.next(HomeworkAnswerSheetActivity.class);
        android.support.v7.widget.RecyclerView cards = sheet.findViewById(R.id.rv_answer_activity_homework_answer_sheet);
        assertTrue(AppDriver.waitUntil(() -> cards.getAdapter().getItemCount() == 2, 3000));

        // The question is removed only after the sheet is showing, so the earlier submits succeed
        // and only the hand-in is refused.
        backend.store().remove("courseQuestions", row -> "1602".equals(row.get("questionId").getAsString()));
        sheet.findViewById(R.id.tv_hand_activity_homework_answer_sheet).performClick();
        View decor = sheet.getWindow().getDecorView();
        // The toast's message view is looked up through the sheet's decor view by its id, and its
        // text is polled.
        assertTrue(AppDriver.waitUntil(() -> decor.findViewById(R.id.toast_message) != null
                && "提交作业失败".equals(((TextView) decor.findViewById(R.id.toast_message)).getText().toString()), 3000));
        // The sheet stays open after the refusal.
        assertFalse(sheet.isFinishing());
    }

    /**
     * Looks up the stored answer row for a question, matching its id and the WORK type code.
     */
    private JsonObject answer(String questionId) {
        return backend.store().find("courseAnswers", row -> questionId.equals(row.get("questionId").getAsString())
                && "WORK".equals(row.get("typeCode").getAsString()));
    }

    /** The option row at index of the question page showing in the pager, or null before it is laid out. */
    private static View option(HomeworkDetailActivity detail, int layoutId, int index) {
        ViewPager pager = detail.findViewById(R.id.vp_homework);
        List<Fragment> pages = detail.getSupportFragmentManager().getFragments();
        for (Fragment page : pages) {
            View layout = page.getView() == null ? null : page.getView().findViewById(layoutId);
            // Pages next to the current one are kept alive too, so getUserVisibleHint picks the
            // page the pager actually shows. A page without enough rows is passed over.
            if (layout instanceof ViewGroup && ((ViewGroup) layout).getChildCount() > index && page.getUserVisibleHint()) {
                return ((ViewGroup) layout).getChildAt(index);
            }
        }
        return null;
    }

    /** A finger's tap on the middle of a question's cell in the grid; returns the question page it opens there. */
    private static HomeworkDetailActivity tapCell(android.app.Activity screen, android.support.v7.widget.RecyclerView grid, int index) throws Exception {
        // The grid fills after its data arrives, so the test waits until it has the cell it needs.
        assertTrue(AppDriver.waitUntil(() -> grid.getAdapter().getItemCount() > index, 3000));
        // Drawing gives the grid's cells a size and position, so the tap lands in the middle of a
        // real cell.
        CourseDriver.draw(screen);
        AppDriver.tap(grid.getChildAt(index));
        HomeworkDetailActivity detail = CourseDriver.next(HomeworkDetailActivity.class);
        // The opened question page must start at the tapped index, for example cell 1 opens on
        // question 2.
        assertEquals(index, ((ViewPager) detail.findViewById(R.id.vp_homework)).getCurrentItem());
        return detail;
    }

    /**
     * Opens the homework dialog of the first package's first lesson, taps its single paper, and
     * waits until the question pager has at least one page.
     */
    private HomeworkDetailActivity openPaper() throws Exception {
        CoursePackageDetailActivity lessons = CourseDriver.openFirstPackage();
        CourseDriver.lessonRow(lessons, 0, 0).findViewById(R.id.course_detail_explistview_childitem_ll_homework).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView papers = dialog.findViewById(R.id.view_courseware_listview);
        assertTrue(AppDriver.waitUntil(() -> papers.getAdapter() != null && papers.getAdapter().getCount() == 1, 3000));

        papers.performItemClick(null, 0, 0);
        HomeworkDetailActivity detail = CourseDriver.next(HomeworkDetailActivity.class);
        ViewPager questions = detail.findViewById(R.id.vp_homework);
        assertTrue(AppDriver.waitUntil(() -> questions.getAdapter() != null && questions.getAdapter().getCount() > 0, 3000));
        return detail;
    }
}
