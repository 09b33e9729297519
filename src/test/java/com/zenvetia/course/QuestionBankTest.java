package com.zenvetia.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenvetia.course.ui.vip.QuestionLibActivity;
import com.zenvetia.course.ui.vip.quesitonlib.CourseQuestionsActivity;
import com.zenvetia.course.ui.vip.quesitonlib.ExerciseSubjectDetailActivity;
import com.zenvetia.course.ui.vip.quesitonlib.exercise.FavoriteActivity;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Question bank: the user's packages, then a package's libraries and their subjects. */
@RunWith(RobolectricTestRunner.class)
public class QuestionBankTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void packageOpensItsLibrariesAndSubjects() throws Exception {
        Activity home = CourseDriver.signIn("zhangsan", "zs123456");
        Activity packages = com.zenvetia.staffapp.AppDriver.start(CourseQuestionsActivity.newIntent(home, 0));
        RecyclerView list = packages.findViewById(R.id.course_package_recyclertview);
        assertTrue(AppDriver.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 3000));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView firstTitle = list.getChildAt(0).findViewById(R.id.course_packagelist_item_tv_title);
        assertEquals("财务会计实务班", firstTitle.getText().toString());

        list.getChildAt(0).performClick();
        QuestionLibActivity library = CourseDriver.next(QuestionLibActivity.class);
        ListView subjects = library.findViewById(R.id.rightList_exercise);
        assertTrue(AppDriver.waitUntil(() -> subjects.getAdapter() != null && subjects.getAdapter().getCount() == 1, 3000));
        ListView libraries = library.findViewById(R.id.leftList_exercise);
        assertEquals(1, libraries.getAdapter().getCount());
        assertTrue(backend.calls().toString(), backend.calls().contains("POST NET_ZENVETIA_DOMAIN/mobile_uc/my_tiku/retrieveSubjectListByLibraryId.action"));
    }

    /** A favourited question is listed on the favourites screen opened from its subject. */
    @Test
    public void subjectOpensItsFavourites() throws Exception {
        JsonObject favorite = new JsonObject();
        favorite.addProperty("favoriteId", 1);
        favorite.addProperty("userId", "10001");
        favorite.addProperty("questionId", "1601");
        favorite.addProperty("subjectId", "1401");
        backend.store().insert("courseFavorites", favorite);
        Activity home = CourseDriver.signIn("zhangsan", "zs123456");
        Activity packages = com.zenvetia.staffapp.AppDriver.start(CourseQuestionsActivity.newIntent(home, 0));
        RecyclerView list = packages.findViewById(R.id.course_package_recyclertview);
        assertTrue(AppDriver.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 3000));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        QuestionLibActivity library = CourseDriver.next(QuestionLibActivity.class);
        ListView subjects = library.findViewById(R.id.rightList_exercise);
        assertTrue(AppDriver.waitUntil(() -> subjects.getAdapter() != null && subjects.getAdapter().getCount() == 1, 3000));

        subjects.performItemClick(subjects.getAdapter().getView(0, null, subjects), 0, 0);
        ExerciseSubjectDetailActivity subject = CourseDriver.next(ExerciseSubjectDetailActivity.class);
        TextView count = subject.findViewById(R.id.subject_tv_favorite_exercise_count);
        assertTrue(AppDriver.waitUntil(() -> "1".contentEquals(count.getText()), 3000));
        subject.findViewById(R.id.subject_favorite_exercise_ll).performClick();
        FavoriteActivity favorites = CourseDriver.next(FavoriteActivity.class);
        RecyclerView favoriteList = favorites.findViewById(R.id.list);
        assertTrue(backend.calls().toString(), AppDriver.waitUntil(
                () -> favoriteList.getAdapter() != null && favoriteList.getAdapter().getItemCount() == 1, 3000));
        CourseDriver.draw(favorites);
        TextView content = favoriteList.getChildAt(0).findViewById(R.id.item_favorite_content);
        assertTrue(content.getText().toString(), content.getText().toString().contains("下列属于资产的是"));
        assertEquals(View.GONE, favorites.findViewById(R.id.empty_view).getVisibility());
    }
}
