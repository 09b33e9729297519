/*
 * Drives the question bank through its screens against a local backend seeded per test. The
 * screens run from the user's packages to a package's libraries and subjects, and from there to
 * favourites, practice and knowledge-tree sections. Each test seeds store rows where it needs
 * them, walks the screens with clicks and pager moves, and then checks what is on screen, which
 * backend calls were made and which rows the store gained or lost. Helpers share the walk to a
 * subject, answer submission read back from the toast, and lookup of the pager's visible page.
 */
package com.zenvetia.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenvetia.course.ui.vip.QuestionLibActivity;
import com.zenvetia.course.ui.vip.quesitonlib.CourseQuestionsActivity;
import com.zenvetia.course.ui.vip.quesitonlib.ExerciseSubjectDetailActivity;
import com.zenvetia.course.ui.vip.quesitonlib.exercise.ExerciseDetailActivity;
import com.zenvetia.course.ui.vip.quesitonlib.exercise.ExerciseKnowledgeTreeActivity;
import com.zenvetia.course.ui.vip.quesitonlib.exercise.FavoriteActivity;
import com.zenvetia.course.ui.vip.quesitonlib.exercise.KnowledgeTreeSectionActivity;
import com.zenvetia.core.greendao.entity.KnowledgeTreeEntity;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Question bank: the user's packages, then a package's libraries and their subjects. */
@RunWith(RobolectricTestRunner.class)
public class QuestionBankTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void packageOpensItsLibrariesAndSubjects() throws Exception {
        Activity home = CourseDriver.signIn("zhangsan", "zs123456");
        // Opens the package list straight from its intent builder, with argument 0, rather than
        // through the Mine tab as openSubject does.
        Activity packages = com.zenvetia.staffapp.AppDriver.start(CourseQuestionsActivity.newIntent(home, 0));
        RecyclerView list = packages.findViewById(R.id.course_package_recyclertview);
        // The backend data holds two packages for this user. The adapter is polled until both are
        // present, or the assertion fails after 3000 ms.
        assertTrue(AppDriver.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 3000));
        // A measure and layout at a 1080x1920 size make the RecyclerView create its child rows, so
        // getChildAt(0) is not null when read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView firstTitle = list.getChildAt(0).findViewById(R.id.course_packagelist_item_tv_title);
        assertEquals("财务会计实务班", firstTitle.getText().toString());

        list.getChildAt(0).performClick();
        QuestionLibActivity library = CourseDriver.next(QuestionLibActivity.class);
        ListView subjects = library.findViewById(R.id.rightList_exercise);
        // The subject list on the right fills only after the retrieveSubjectListByLibraryId call,
        // which is checked further down. By then the library list on the left holds its single
        // library.
        assertTrue(AppDriver.waitUntil(() -> subjects.getAdapter() != null && subjects.getAdapter().getCount() == 1, 3000));
        ListView libraries = library.findViewById(R.id.leftList_exercise);
        assertEquals(1, libraries.getAdapter().getCount());
        assertTrue(backend.calls().toString(), backend.calls().contains("POST NET_ZENVETIA_DOMAIN/mobile_uc/my_tiku/retrieveSubjectListByLibraryId.action"));
    }

    /** A favourited question is listed on the favourites screen opened from its subject. */
    @Test
    public void subjectOpensItsFavourites() throws Exception {
        // The favourite row is put in the store before the screens open, so the subject's
        // favourite count reads 1 on its first load.
        JsonObject favorite = new JsonObject();
        favorite.addProperty("favoriteId", 1);
        favorite.addProperty("userId", "10001");
        favorite.addProperty("questionId", "1601");
        favorite.addProperty("subjectId", "1401");
        backend.store().insert("courseFavorites", favorite);
        ExerciseSubjectDetailActivity subject = openSubject();
        TextView count = subject.findViewById(R.id.subject_tv_favorite_exercise_count);
        // contentEquals compares with the CharSequence the TextView holds, so no toString is
        // needed.
        assertTrue(AppDriver.waitUntil(() -> "1".contentEquals(count.getText()), 3000));
        subject.findViewById(R.id.subject_favorite_exercise_ll).performClick();
        FavoriteActivity favorites = CourseDriver.next(FavoriteActivity.class);
        RecyclerView favoriteList = favorites.findViewById(R.id.list);
        // The call log is the failure message, so a timeout shows which requests were made.
        assertTrue(backend.calls().toString(), AppDriver.waitUntil(
                () -> favoriteList.getAdapter() != null && favoriteList.getAdapter().getItemCount() == 1, 3000));
        CourseDriver.draw(favorites);
        TextView content = favoriteList.getChildAt(0).findViewById(R.id.item_favorite_content);
        assertTrue(content.getText().toString(), content.getText().toString().contains("下列属于资产的是"));
        // With one favourite listed, the empty view must be gone rather than merely hidden.
        assertEquals(View.GONE, favorites.findViewById(R.id.empty_view).getVisibility());
    }

    /**
     * Fast practice: the backend judges each answer against the question's right options, and the
     * page shows the verdict with the right options as letters.
     */
    @Test
    public void fastPracticeJudgesEachAnswer() throws Exception {
        ExerciseSubjectDetailActivity subject = openSubject();
        TextView progress = subject.findViewById(R.id.subject_tv_order_exercise_progress);
        // "0/4" means the subject has four questions and none answered yet. Waiting for it also
        // ensures the progress has loaded before the practice is opened.
        assertTrue(AppDriver.waitUntil(() -> "0/4".contentEquals(progress.getText()), 3000));
        subject.findViewById(R.id.subject_order_exercise_rl).performClick();
        ExerciseDetailActivity exercise = CourseDriver.next(ExerciseDetailActivity.class);

        // 1601 single choice, right option A (id 1): 提交答案 before choosing does nothing; B is wrong
        View single = page(exercise);
        // tap goes through touch dispatch, so a submit button that is disabled before any option
        // is picked sends nothing. The store therefore has no answer row for 1601.
        tap(single.findViewById(R.id.btn_submit_answer));
        assertNull(backend.store().find("courseAnswers", "questionId", "1601"));
        // Option index 1 is B on the single-choice page.
        assertEquals("回答错误", answer(exercise, single, R.id.ll_single_selection, 1));
        assertEquals("答案:A", analysis(single));
        // The stored answer row is read straight from the backend's store to see what the page
        // submitted.
        assertEquals("2,", backend.store().find("courseAnswers", "questionId", "1601").get("questionResult").getAsString());
        // 1602 multiple choice, right options A, B and D
        ((ViewPager) exercise.findViewById(R.id.exercise_detail_viewPager)).setCurrentItem(1);
        View multiple = page(exercise);
        // Indexes 0, 1 and 3 pick A, B and D, exactly the right options, so the verdict is the
        // correct one.
        assertEquals("回答正确", answer(exercise, multiple, R.id.ll_multiple_selection, 0, 1, 3));
        assertEquals("答案:ABD", analysis(multiple));
        // 1604 fill-in: the answer typed into the first box shown is the one submitted
        ((ViewPager) exercise.findViewById(R.id.exercise_detail_viewPager)).setCurrentItem(3);
        View fill = page(exercise);
        ViewGroup boxes = fill.findViewById(R.id.ll_fill_in_blank);
        // Some boxes in the fill-in container are hidden, so the loop steps to the first one
        // shown. It assumes at least one box is shown, or getChildAt runs past the end.
        int shown = 0;
        while (!boxes.getChildAt(shown).isShown()) {
            shown++;
        }
        ((EditText) boxes.getChildAt(shown)).setText("所有者权益");
        tap(fill.findViewById(R.id.btn_submit_answer));
        // The submission reaches the store asynchronously, so the row is polled for rather than
        // read at once.
        assertTrue(AppDriver.waitUntil(() -> backend.store().find("courseAnswers", "questionId", "1604") != null, 3000));
        // The stored result is the typed text followed by "#,#".
        assertEquals("所有者权益#,#", backend.store().find("courseAnswers", "questionId", "1604").get("questionResult").getAsString());
    }

    /** A question favourited on its page and unfavourited again is no longer among the favourites. */
    @Test
    public void questionFavouritedThenUnfavouritedIsRemoved() throws Exception {
        ExerciseSubjectDetailActivity subject = openSubject();
        TextView progress = subject.findViewById(R.id.subject_tv_order_exercise_progress);
        assertTrue(AppDriver.waitUntil(() -> "0/4".contentEquals(progress.getText()), 3000));
        subject.findViewById(R.id.subject_order_exercise_rl).performClick();
        ExerciseDetailActivity exercise = CourseDriver.next(ExerciseDetailActivity.class);
        // 1603, the true-or-false question
        ((ViewPager) exercise.findViewById(R.id.exercise_detail_viewPager)).setCurrentItem(2);
        View judge = page(exercise);
        // The not-favourited control is clicked first. The favourite row for 1603 must then appear
        // in the store.
        judge.findViewById(R.id.ll_no_favorited).performClick();
        assertTrue(AppDriver.waitUntil(() -> backend.store().find("courseFavorites", "questionId", "1603") != null, 3000));
        // The condition never holds, so this only lets 500 ms pass before the second click; its
        // result is ignored.
        AppDriver.waitUntil(() -> false, 500);
        judge.findViewById(R.id.ll_favorited).performClick();
        // Clicking the favourited control must remove the store row again, so the test waits for
        // it to be null.
        assertTrue(AppDriver.waitUntil(() -> backend.store().find("courseFavorites", "questionId", "1603") == null, 3000));
    }

    /** A finished section offers to clear its records and do it again; 清除 clears them before its questions open. */
    @Test
    public void finishedSectionIsClearedBeforeItIsDoneAgain() throws Exception {
        // both questions of 资产 (1601, 1603) answered
        for (String questionId : new String[] {"1601", "1603"}) {
            // Seeding an answer row for each of the section's two questions makes the section
            // count as finished when the tree loads.
            JsonObject done = new JsonObject();
            done.addProperty("userId", "10001");
            done.addProperty("questionId", questionId);
            done.addProperty("typeCode", "KNOWLEDGE");
            done.addProperty("questionResult", "1,");
            done.addProperty("time", System.currentTimeMillis());
            backend.store().insert("courseAnswers", done);
        }
        ExerciseSubjectDetailActivity subject = openSubject();
        subject.findViewById(R.id.subject_chapter_exercise_rl).performClick();
        ExerciseKnowledgeTreeActivity tree = CourseDriver.next(ExerciseKnowledgeTreeActivity.class);
        ListView chapters = tree.findViewById(R.id.listView_knowledge_tree);
        assertTrue(AppDriver.waitUntil(() -> chapters.getAdapter() != null && chapters.getAdapter().getCount() == 1, 3000));
        chapters.performItemClick(chapters.getAdapter().getView(0, null, chapters), 0, 0);
        KnowledgeTreeSectionActivity section = CourseDriver.next(KnowledgeTreeSectionActivity.class);
        ExpandableListView sections = section.findViewById(R.id.knowledge_tree_section_explistview);
        // The wait also needs the first section's count entity, not only the two groups, because a
        // click before the counts load would not see the section as finished.
        assertTrue(AppDriver.waitUntil(() -> sections.getExpandableListAdapter().getGroupCount() == 2
                && ((KnowledgeTreeEntity) sections.getExpandableListAdapter().getGroup(0)).getCountEntity() != null, 3000));
        sections.performItemClick(sections.getAdapter().getView(0, null, sections), 0, 0);
        // The latest dialog is the one the finished section raised. Its positive button is 清除.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

        // Once the clear is done the questions open. By then clearUserPaper must have been posted
        // and the seeded answer for 1601 removed from the store.
        CourseDriver.next(ExerciseDetailActivity.class);
        assertTrue(backend.calls().toString(), backend.calls().contains("POST NET_ZENVETIA_DOMAIN/mobile_uc/my_tiku/clearUserPaper.action"));
        assertNull(backend.store().find("courseAnswers", "questionId", "1601"));
    }

    /** From the Mine tab's 题库, the first package's only subject. */
    private static ExerciseSubjectDetailActivity openSubject() throws Exception {
        // Unlike the first test, this walk goes through the Mine tab and its 题库 entry, each waited
        // for or opened in turn, down to the first package's only subject.
        Activity home = CourseDriver.signIn("zhangsan", "zs123456");
        home.findViewById(com.zenvetia.staffapp.main.R.id.tab_mineView).performClick();
        AppDriver.waitForView(home, R.id.layout_kcjlx, 3000).performClick();
        CourseQuestionsActivity packages = CourseDriver.next(CourseQuestionsActivity.class);
        RecyclerView list = packages.findViewById(R.id.course_package_recyclertview);
        assertTrue(AppDriver.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 3000));
        // The rows are laid out for the same reason as in packageOpensItsLibrariesAndSubjects:
        // getChildAt needs child views to exist.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        QuestionLibActivity library = CourseDriver.next(QuestionLibActivity.class);
        ListView subjects = library.findViewById(R.id.rightList_exercise);
        assertTrue(AppDriver.waitUntil(() -> subjects.getAdapter() != null && subjects.getAdapter().getCount() == 1, 3000));
        subjects.performItemClick(subjects.getAdapter().getView(0, null, subjects), 0, 0);
        return CourseDriver.next(ExerciseSubjectDetailActivity.class);
    }

    /** Picks the options on a question page and submits them; returns the verdict shown. */
    private static String answer(ExerciseDetailActivity exercise, View page, int optionsId, int... picks) throws Exception {
        View decor = exercise.getWindow().getDecorView();
        // It first waits until no toast is showing, so the verdict read after submitting cannot be
        // a toast left from an earlier answer.
        assertTrue(AppDriver.runUntil(() -> decor.findViewById(R.id.toast_message) == null, 3000));
        // picks are child indexes inside the options container, applied in order with
        // performClick.
        for (int pick : picks) {
            ((ViewGroup) page.findViewById(optionsId)).getChildAt(pick).performClick();
        }
        page.findViewById(R.id.btn_submit_answer).performClick();
        // The verdict arrives as a toast in the window's decor view, so the test waits for it
        // there before reading its text.
        assertTrue(AppDriver.runUntil(() -> decor.findViewById(R.id.toast_message) != null, 3000));
        return ((TextView) decor.findViewById(R.id.toast_message)).getText().toString();
    }

    /** A finger's tap: unlike performClick, it does nothing on a disabled view. */
    private static void tap(View view) throws Exception {
        // The tap lands one pixel inside the view's corner. nextStarted(200) then gives up to 200
        // ms for anything the tap starts.
        AppDriver.tap(view, 1, 1);
        AppDriver.nextStarted(200);
    }

    /** The question page showing. */
    private static View page(ExerciseDetailActivity exercise) {
        // Drawing first ensures the pager's fragments have views. The user-visible hint singles
        // out the page showing. Null is returned if no fragment qualifies.
        CourseDriver.draw(exercise);
        for (Fragment page : exercise.getSupportFragmentManager().getFragments()) {
            if (page.getView() != null && page.getUserVisibleHint()) {
                return page.getView();
            }
        }
        return null;
    }

    /** The right options as the page spells them out once answered. */
    private static String analysis(View page) {
        ViewGroup answer = page.findViewById(R.id.tv_question_text_answer_or_keys);
        // Only the container's last child is read, which holds the right options as letters, such
        // as "答案:ABD".
        return ((TextView) answer.getChildAt(answer.getChildCount() - 1)).getText().toString();
    }
}
