package com.zenvetia.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.core.greendao.dao.DownloadIndexDaoUtil;
import com.zenvetia.course.service.DownloadService;
import com.zenvetia.course.ui.Download.DownloadDoneResourceFragment;
import com.zenvetia.course.ui.Download.DownloadingFragment;
import com.zenvetia.course.ui.VideoDown.DownMangmentActivity;
import com.zenvetia.course.ui.MyDownloadActivity;
import com.zenvetia.course.ui.vip.CoursePackageDetailActivity;
import com.zenvetia.course.ui.vip.CoursePackageDetailResourceFragment;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Downloads: a package's document is downloaded by the download service and listed under My downloads. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void packageDocumentIsDownloadedAndListed() throws Exception {
        CoursePackageDetailActivity detail = CourseDriver.openFirstPackage();
        detail.findViewById(R.id.btn_course_item_resource).performClick();
        ListView resources = listIn(detail, CoursePackageDetailResourceFragment.class, R.id.activity_download_list_view1);
        assertTrue(CourseDriver.waitUntil(() -> resources.getAdapter() != null && resources.getAdapter().getCount() == 2, 3000));

        resources.performItemClick(null, 0, 0);
        Intent started = CourseDriver.nextService(DownloadService.class);
        Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
        DownloadIndexDaoUtil index = new DownloadIndexDaoUtil(detail);
        assertTrue(CourseDriver.waitUntil(() -> index.getDoneList().size() == 1, 5000));
        assertTrue(backend.calls().toString(), backend.calls().contains("GET NET_ZENVETIA_DOMAIN/files/datum-1101.pdf"));

        ARouter.getInstance().build("/course/MyDownloadActivity").navigation(detail);
        MyDownloadActivity downloads = CourseDriver.next(MyDownloadActivity.class);
        downloads.findViewById(R.id.bt_tab_document).performClick();
        ListView done = listIn(downloads, DownloadDoneResourceFragment.class, R.id.fragment_download_done_listview);
        assertTrue(CourseDriver.waitUntil(() -> done.getAdapter() != null && done.getAdapter().getCount() == 1, 3000));
    }

    @Test
    public void unfinishedDocumentIsListedUnderDownloading() throws Exception {
        // the file has gone from the server: the download ends unfinished (status 5)
        JsonObject datum = backend.store().find("courseDatum", "bundleId", "1101");
        datum.addProperty("filePath", datum.get("filePath").getAsString().replace("/files/", "/removed/"));
        CoursePackageDetailActivity detail = CourseDriver.openFirstPackage();
        detail.findViewById(R.id.btn_course_item_resource).performClick();
        ListView resources = listIn(detail, CoursePackageDetailResourceFragment.class, R.id.activity_download_list_view1);
        assertTrue(CourseDriver.waitUntil(() -> resources.getAdapter() != null && resources.getAdapter().getCount() == 2, 3000));
        resources.performItemClick(null, 0, 0);
        Robolectric.buildService(DownloadService.class, CourseDriver.nextService(DownloadService.class)).create().startCommand(0, 1);
        DownloadIndexDaoUtil index = new DownloadIndexDaoUtil(detail);
        assertTrue(CourseDriver.waitUntil(() -> index.getUnDoneList().size() == 1 && index.getUnDoneList().get(0).getStatus() == 5, 5000));

        ARouter.getInstance().build("/course/MyDownloadActivity").navigation(detail);
        MyDownloadActivity downloads = CourseDriver.next(MyDownloadActivity.class);
        View downloading = downloads.findViewById(R.id.rl_mydownload_downloading);
        assertTrue(CourseDriver.waitUntil(() -> downloading.getVisibility() == View.VISIBLE, 3000));
        downloading.performClick();
        DownMangmentActivity management = CourseDriver.next(DownMangmentActivity.class);
        management.findViewById(R.id.activity_mangment_btn_resource).performClick();
        ListView unfinished = listIn(management, DownloadingFragment.class, R.id.activity_downloading_listview);
        assertTrue(CourseDriver.waitUntil(() -> unfinished.getAdapter() != null && unfinished.getAdapter().getCount() == 1, 3000));
        assertEquals(3, ((android.support.v4.view.ViewPager) management.findViewById(R.id.activity_mangment_viewPager)).getCurrentItem());
    }

    private static ListView listIn(AppCompatActivity screen, Class<? extends Fragment> type, int id) throws Exception {
        ListView[] found = new ListView[1];
        CourseDriver.waitUntil(() -> {
            for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.getView() != null) {
                    found[0] = fragment.getView().findViewById(id);
                }
            }
            return found[0] != null;
        }, 3000);
        assertNotNull(type.getSimpleName() + " not shown", found[0]);
        return found[0];
    }
}
