/*
 * Each test drives the app as the user would, through CourseDriver, against a local backend that
 * is set up again for each test. A test first edits the backend's store, then starts a download
 * from a package's document list or from a lesson's courseware dialog. The intent the app sends to
 * a service is only recorded, so the test builds and starts that service itself with Robolectric.
 * The test then polls the matching download DAO until it shows the finished or unfinished entry,
 * and checks the My downloads or management screens list it. listIn is the shared lookup for a
 * list that sits inside a fragment which has not yet been created.
 */
package com.zenvetia.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.DataSetObserver;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baijiahulian.player.BJPlayerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.liulishuo.filedownloader.services.FileDownloadService;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.core.greendao.dao.DownloadCoursewareDaoUtil;
import com.zenvetia.core.greendao.dao.DownloadIndexDaoUtil;
import com.zenvetia.router.course.DownloadIndexEntity;
import com.zenvetia.core.greendao.entity.GenseeChatEntity;
import com.zenvetia.course.ui.Download.DownloadStateButton;
import com.zenvetia.course.service.DownloadCoursewareService;
import com.zenvetia.course.service.DownloadIxtaVanVideoService;
import com.zenvetia.course.service.DownloadService;
import com.zenvetia.course.ui.Download.DownloadDoneCoursewareFragment;
import com.zenvetia.course.ui.Download.DownloadDoneResourceFragment;
import com.zenvetia.course.ui.Download.DownloadingFragment;
import com.zenvetia.course.ui.VideoDown.DownMangmentActivity;
import com.zenvetia.course.ui.MyDownloadActivity;
import com.zenvetia.course.ui.vip.CoursePackageDetailActivity;
import com.zenvetia.course.ui.video.IxtaVanPointVideoActivity;
import com.zenvetia.course.ui.vip.CoursePackageDetailResourceFragment;
import com.zenvetia.course.util.VodDownloadEntityDaoUtil;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;

import java.net.URI;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Downloads: a package's document is downloaded by the download service and listed under My downloads. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    /**
     * A JUnit rule, so its setup and teardown wrap every test method. Tests change its store
     * before the screens fetch, and they read its recorded calls to check which requests the app
     * made.
     */
    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /**
     * This runs after each test, pass or fail. System properties belong to the whole JVM, so the
     * host mapping set by lessonCoursewareIsDownloadedAndListed would otherwise stay in force for
     * every test that runs after it.
     */
    @After
    public void resolveHostsByDns() {
        System.clearProperty("host.resolve");
    }

    /**
     * Downloads the first of the package's two documents and checks three things: it ends in the
     * done index, it was fetched from the backend, and it is the single entry on the documents tab
     * of My downloads.
     */
    @Test
    public void packageDocumentIsDownloadedAndListed() throws Exception {
        CoursePackageDetailActivity detail = CourseDriver.openFirstPackage();
        // The resource button switches the detail screen to its resource fragment, and listIn then
        // finds that fragment's list.
        detail.findViewById(R.id.btn_course_item_resource).performClick();
        ListView resources = listIn(detail, CoursePackageDetailResourceFragment.class, R.id.activity_download_list_view1);
        // The list fills only after the backend answers, so the test waits for the adapter and its
        // count of 2 rather than reading them at once.
        assertTrue(AppDriver.waitUntil(() -> resources.getAdapter() != null && resources.getAdapter().getCount() == 2, 3000));

        // A null view with position 0 still runs the list's item-click listener for the first
        // document, and that listener starts DownloadService.
        resources.performItemClick(null, 0, 0);
        Intent started = CourseDriver.nextService(DownloadService.class);
        // create() followed by startCommand(0, 1), with flags 0 and start id 1, hands the recorded
        // intent to onStartCommand, as the system would.
        Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
        DownloadIndexDaoUtil index = new DownloadIndexDaoUtil(detail);
        // The index DAO reads the stored download rows, so exactly one done entry shows that the
        // service finished the file.
        assertTrue(AppDriver.waitUntil(() -> index.getDoneList().size() == 1, 5000));
        // The full call list is the failure message, so a mismatch shows what was actually
        // requested instead of just false.
        assertTrue(backend.calls().toString(), backend.calls().contains("GET NET_ZENVETIA_DOMAIN/files/datum-1101.pdf"));

        // The route intent is only recorded; CourseDriver.next then checks it and brings up the
        // screen.
        ARouter.getInstance().build("/course/MyDownloadActivity").navigation(detail);
        MyDownloadActivity downloads = CourseDriver.next(MyDownloadActivity.class);
        // The documents tab holds DownloadDoneResourceFragment, and its list is the one counted
        // next.
        downloads.findViewById(R.id.bt_tab_document).performClick();
        ListView done = listIn(downloads, DownloadDoneResourceFragment.class, R.id.fragment_download_done_listview);
        assertTrue(AppDriver.waitUntil(() -> done.getAdapter() != null && done.getAdapter().getCount() == 1, 3000));
    }

    /** A downloaded document opened from the package's list is marked opened, as My downloads' notice dot reads it. */
    @Test
    public void packageDocumentOpenedFromTheListIsMarkedOpened() throws Exception {
        CoursePackageDetailActivity detail = CourseDriver.openFirstPackage();
        detail.findViewById(R.id.btn_course_item_resource).performClick();
        ListView resources = listIn(detail, CoursePackageDetailResourceFragment.class, R.id.activity_download_list_view1);
        assertTrue(AppDriver.waitUntil(() -> resources.getAdapter() != null && resources.getAdapter().getCount() == 2, 3000));
        resources.performItemClick(null, 0, 0);
        Robolectric.buildService(DownloadService.class, CourseDriver.nextService(DownloadService.class)).create().startCommand(0, 1);
        DownloadIndexDaoUtil index = new DownloadIndexDaoUtil(detail);
        assertTrue(AppDriver.waitUntil(() -> index.getDoneList().size() == 1, 5000));
        // The test waits until the list's own first entity shows status 4, so that the second tap
        // is made on a row the list already holds as downloaded.
        assertTrue(AppDriver.waitUntil(() -> Integer.valueOf(4).equals(((DownloadIndexEntity) resources.getAdapter().getItem(0)).getStatus()), 3000));

        // The same row is tapped again, and the stored hasOpen flag is read straight from the
        // index.
        resources.performItemClick(null, 0, 0);
        // assertEquals on Boolean.TRUE compares objects, so a null hasOpen fails the assert
        // instead of throwing when it is unboxed.
        assertEquals(Boolean.TRUE, index.getDoneList().get(0).getHasOpen());
    }

    /** After the screen turns, My downloads still edits the documents tab it shows: the document is selected and deleted. */
    @Test
    public void downloadedDocumentsCanBeEditedAfterTheScreenTurns() throws Exception {
        CoursePackageDetailActivity detail = CourseDriver.openFirstPackage();
        detail.findViewById(R.id.btn_course_item_resource).performClick();
        ListView resources = listIn(detail, CoursePackageDetailResourceFragment.class, R.id.activity_download_list_view1);
        assertTrue(AppDriver.waitUntil(() -> resources.getAdapter() != null && resources.getAdapter().getCount() == 2, 3000));
        resources.performItemClick(null, 0, 0);
        Robolectric.buildService(DownloadService.class, CourseDriver.nextService(DownloadService.class)).create().startCommand(0, 1);
        DownloadIndexDaoUtil index = new DownloadIndexDaoUtil(detail);
        assertTrue(AppDriver.waitUntil(() -> index.getDoneList().size() == 1, 5000));

        // This intent is not passed to CourseDriver.next. It is built through an
        // ActivityController instead, and that controller is what later allows recreate().
        ARouter.getInstance().build("/course/MyDownloadActivity").navigation(detail);
        Intent opened = AppDriver.nextStarted(2000);
        assertEquals(MyDownloadActivity.class.getName(), opened.getComponent().getClassName());
        // setup() runs the screen through create, start, post-create and resume, and makes it
        // visible.
        ActivityController<MyDownloadActivity> screen = Robolectric.buildActivity(MyDownloadActivity.class, opened).setup();
        screen.get().findViewById(R.id.bt_tab_document).performClick();
        // The test waits for the documents fragment before the turn, so the screen is recreated
        // with that tab showing.
        listIn(screen.get(), DownloadDoneResourceFragment.class, R.id.fragment_download_done_listview);

        // recreate() destroys the screen and builds a new instance from its saved state. After
        // this, screen.get() returns the new instance, so every view must be looked up on it
        // again.
        screen.recreate();
        MyDownloadActivity turned = screen.get();
        ListView done = listIn(turned, DownloadDoneResourceFragment.class, R.id.fragment_download_done_listview);
        assertTrue(AppDriver.waitUntil(() -> done.getAdapter() != null && done.getAdapter().getCount() == 1, 3000));
        // The edit label is the same view both times: the first tap enters edit mode and the
        // second carries out the delete.
        TextView edit = turned.findViewById(R.id.tv_mydownload_edit);
        edit.performClick();
        // The label's actual text is the failure message, so a wrong mode is visible when the wait
        // fails.
        assertTrue(edit.getText().toString(), AppDriver.waitUntil(() -> "删除".contentEquals(edit.getText()), 2000));
        // Select-all is pressed in every documents fragment that has a view, so it reaches the
        // fragment the turned screen shows.
        for (Fragment fragment : turned.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DownloadDoneResourceFragment && fragment.getView() != null) {
                fragment.getView().findViewById(R.id.fragment_download_done_btn_select_all).performClick();
            }
        }
        // The second tap deletes what select-all marked, and an empty done index confirms the
        // delete reached storage.
        edit.performClick();
        assertTrue(AppDriver.waitUntil(() -> index.getDoneList().isEmpty(), 3000));
    }

    /** A lesson's courseware pdf, from the fixed courseware host the code names, is downloaded from its dialog and listed under My downloads. */
    @Test
    public void lessonCoursewareIsDownloadedAndListed() throws Exception {
        // getAuthority gives the backend's host and port, for example "localhost:8080" from a
        // files URL on that port. Mapping the fixed courseware host to it sends the app's
        // courseware fetch to the backend, and the mapping is cleared after the test.
        System.setProperty("host.resolve", "static.example=" + URI.create(backend.url("files")).getAuthority());
        CoursePackageDetailActivity detail = CourseDriver.openFirstPackage();
        AppDriver.onWifi(detail);
        // lessonRow(detail, 0, 0) is the first lesson of the first module, the lesson whose
        // courseId is 601 in the store edits of the other tests.
        CourseDriver.lessonRow(detail, 0, 0).findViewById(R.id.course_detail_explistview_childitem_ll_download).performClick();
        ListView files = ShadowDialog.getLatestDialog().findViewById(R.id.view_courseware_listview);
        // The dialog's list is never laid out here, so getView builds row 0 directly and its click
        // area is pressed.
        files.getAdapter().getView(0, null, files).findViewById(R.id.courseware_layout).performClick();
        Robolectric.buildService(DownloadCoursewareService.class, CourseDriver.nextService(DownloadCoursewareService.class)).create().startCommand(0, 1);
        DownloadCoursewareDaoUtil kept = new DownloadCoursewareDaoUtil(detail);
        assertTrue(backend.calls().toString(), AppDriver.waitUntil(() -> kept.getDoneCoursewareList().size() == 1, 5000));
        // This is the backend's record of the request that reached it through the host mapping.
        assertTrue(backend.calls().contains("GET files/601.pdf"));

        ARouter.getInstance().build("/course/MyDownloadActivity").navigation(detail);
        MyDownloadActivity downloads = CourseDriver.next(MyDownloadActivity.class);
        // Courseware has its own tab and done fragment, separate from documents.
        downloads.findViewById(R.id.bt_tab_courseware).performClick();
        ListView done = listIn(downloads, DownloadDoneCoursewareFragment.class, R.id.fragment_download_done_listview);
        assertTrue(AppDriver.waitUntil(() -> done.getAdapter() != null && done.getAdapter().getCount() == 1, 3000));
    }

    /** A lesson's handout named without an extension is listed in its dialog with the audio and the video. */
    @Test
    public void handoutWithoutAnExtensionIsListed() throws Exception {
        // The store is edited before openFirstPackage, so the lesson data the dialog uses already
        // carries the handout name with no extension.
        backend.store().find("courseLessons", "courseId", "601").getAsJsonArray("attachments").get(0).getAsJsonObject().addProperty("coursePdfName", "会计要素与等式讲义");
        CoursePackageDetailActivity detail = CourseDriver.openFirstPackage();
        CourseDriver.lessonRow(detail, 0, 0).findViewById(R.id.course_detail_explistview_childitem_ll_download).performClick();
        ListView files = ShadowDialog.getLatestDialog().findViewById(R.id.view_courseware_listview);
        // Three rows means the handout without an extension was kept alongside the other two
        // items.
        assertEquals(3, files.getAdapter().getCount());
    }

    /** A lesson without handouts fetches its list once the dialog shows, and the dialog still refreshes the list's download progress. */
    @Test
    public void fetchedCoursewareListIsRefreshedWhileShown() throws Exception {
        // An empty attachments array leaves lesson 601 with no handouts, which is what makes the
        // dialog fetch its list after it shows.
        backend.store().find("courseLessons", "courseId", "601").add("attachments", new JsonArray());
        CoursePackageDetailActivity detail = CourseDriver.openFirstPackage();
        CourseDriver.lessonRow(detail, 0, 0).findViewById(R.id.course_detail_explistview_childitem_ll_download).performClick();
        ListView files = ShadowDialog.getLatestDialog().findViewById(R.id.view_courseware_listview);
        // The fetched list arrives after the dialog is already showing, so its count of 2 is
        // waited for.
        assertTrue(AppDriver.waitUntil(() -> files.getAdapter() != null && files.getAdapter().getCount() == 2, 3000));
        // A lambda may only capture effectively final locals, so the flag lives in a one-element
        // array that the observer writes and the wait reads.
        boolean[] refreshed = new boolean[1];
        files.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                refreshed[0] = true;
            }
        });
        // Any notifyDataSetChanged on the adapter sets the flag, and the test waits up to 4 s for
        // the dialog's progress refresh to send one.
        assertTrue(AppDriver.waitUntil(() -> refreshed[0], 4000));
    }

    /**
     * A document whose file is gone from the server stays in the unfinished index. My downloads
     * then shows its downloading row, and the management screen lists it under resources.
     */
    @Test
    public void unfinishedDocumentIsListedUnderDownloading() throws Exception {
        // the file has gone from the server: the download ends unfinished (status 5)
        JsonObject datum = backend.store().find("courseDatum", "bundleId", "1101");
        // Only the /files/ segment of the stored path changes, so the app asks for a path the
        // backend does not serve.
        datum.addProperty("filePath", datum.get("filePath").getAsString().replace("/files/", "/removed/"));
        CoursePackageDetailActivity detail = CourseDriver.openFirstPackage();
        detail.findViewById(R.id.btn_course_item_resource).performClick();
        ListView resources = listIn(detail, CoursePackageDetailResourceFragment.class, R.id.activity_download_list_view1);
        assertTrue(AppDriver.waitUntil(() -> resources.getAdapter() != null && resources.getAdapter().getCount() == 2, 3000));
        resources.performItemClick(null, 0, 0);
        Robolectric.buildService(DownloadService.class, CourseDriver.nextService(DownloadService.class)).create().startCommand(0, 1);
        DownloadIndexDaoUtil index = new DownloadIndexDaoUtil(detail);
        // getUnDoneList is queried on every poll, and the size check comes first so get(0) is only
        // reached when there is an entry.
        assertTrue(AppDriver.waitUntil(() -> index.getUnDoneList().size() == 1 && index.getUnDoneList().get(0).getStatus() == 5, 5000));

        ARouter.getInstance().build("/course/MyDownloadActivity").navigation(detail);
        MyDownloadActivity downloads = CourseDriver.next(MyDownloadActivity.class);
        View downloading = downloads.findViewById(R.id.rl_mydownload_downloading);
        // The test polls the row's visibility instead of reading it once, so the screen has time
        // to set it after it starts.
        assertTrue(AppDriver.waitUntil(() -> downloading.getVisibility() == View.VISIBLE, 3000));
        downloading.performClick();
        DownMangmentActivity management = CourseDriver.next(DownMangmentActivity.class);
        management.findViewById(R.id.activity_mangment_btn_resource).performClick();
        ListView unfinished = listIn(management, DownloadingFragment.class, R.id.activity_downloading_listview);
        assertTrue(AppDriver.waitUntil(() -> unfinished.getAdapter() != null && unfinished.getAdapter().getCount() == 1, 3000));
        // Page 3 of the pager should be the one the resource button selected, so the tab shown and
        // the fragment listed agree.
        assertEquals(3, ((android.support.v4.view.ViewPager) management.findViewById(R.id.activity_mangment_viewPager)).getCurrentItem());
    }

    /** A recorded BaiJia lesson downloaded from its courseware dialog replays from the kept files, chat included, with no replay token. */
    @Test
    public void downloadedReplayPlaysFromItsFilesWithItsChat() throws Exception {
        // Edits to lesson 603 and the chat store are made before any screen loads, so the lesson
        // list and the replay both read them.
        backend.store().find("courseLessons", "courseId", "603").addProperty("courseLiveStatus", 4);
        JsonObject from = new JsonObject();
        from.addProperty("number", "lisi");
        from.addProperty("name", "lisi");
        JsonObject line = new JsonObject();
        line.addProperty("roomId", "ix-603");
        line.addProperty("offset", 0);
        line.addProperty("content", "老师好");
        line.add("from", from);
        // The chat line uses the same room id, ix-603, that the download is later kept under, with
        // offset 0.
        backend.store().insert("liveReplayChats", line);
        CoursePackageDetailActivity detail = CourseDriver.openFirstPackage();
        AppDriver.onWifi(detail);

        // the lesson's courseware dialog, from its module's list: the pdf, the audio and the video
        CourseDriver.lessonRow(detail, 1, 0).findViewById(R.id.course_detail_explistview_childitem_ll_download).performClick();
        ListView files = ShadowDialog.getLatestDialog().findViewById(R.id.view_courseware_listview);
        assertEquals(3, files.getAdapter().getCount());
        // Row 2 is the video, the third of the three rows.
        View video = files.getAdapter().getView(2, null, files);
        video.findViewById(R.id.courseware_layout).performClick();
        DownloadStateButton button = video.findViewById(R.id.download_btn);
        // The row's button must reach WAIT before the service runs, which shows the tap queued the
        // download.
        assertTrue(AppDriver.waitUntil(() -> button.getStatus() == DownloadStateButton.Status.WAIT, 3000));

        // The video service downloads through the FileDownloader library. Registering both of its
        // services here lets the library's binding connect in the test.
        AppDriver.bindServices(FileDownloadService.SeparateProcessService.class, FileDownloadService.SharedMainProcessService.class);
        Robolectric.buildService(DownloadIxtaVanVideoService.class, CourseDriver.nextService(DownloadIxtaVanVideoService.class)).create().startCommand(0, 1);
        VodDownloadEntityDaoUtil kept = new VodDownloadEntityDaoUtil(detail);
        // The DAO entry keyed by ix-603 must exist and reach status 4. The wait is 8 s because the
        // whole replay package is downloaded.
        assertTrue(backend.calls().toString(), AppDriver.waitUntil(() -> kept.getEntity("ix-603") != null
                && kept.getEntity("ix-603").getNStatus() == 4, 8000));
        // This checks that the replay package archive was fetched from the backend.
        assertTrue(backend.calls().contains("GET appapi/playback/files/ix-603-package.tar.gz"));

        // The row is built again after the download, so its click sees the kept state and starts
        // the replay screen.
        files.getAdapter().getView(2, null, files).findViewById(R.id.courseware_layout).performClick();
        IxtaVanPointVideoActivity replay = CourseDriver.next(IxtaVanPointVideoActivity.class);
        ListView chat = replay.findViewById(R.id.fragment_video_chatroom_listview);
        // The replay's chat list fills from the kept files, so exactly one line is expected: the
        // one inserted above.
        assertTrue(AppDriver.waitUntil(() -> chat.getAdapter() != null && chat.getAdapter().getCount() == 1, 8000));
        assertEquals("老师好", ((GenseeChatEntity) chat.getAdapter().getItem(0)).getRich());
        assertTrue(((BJPlayerView) replay.findViewById(R.id.activity_ixtavan_video_player)).isPlaying());
        // No request for a replay token means playback ran from the downloaded files alone.
        assertTrue(backend.calls().stream().noneMatch(call -> call.contains("getIxtavanRepalyToken")));
    }

    /**
     * Fragments are created some time after a tab click, so this polls the screen's fragments for
     * up to 3 s. When more than one fragment of the type has a view, the last one wins. The wait's
     * own result is ignored, and assertNotNull gives the failure message, naming the fragment
     * type.
     */
    private static ListView listIn(AppCompatActivity screen, Class<? extends Fragment> type, int id) throws Exception {
        ListView[] found = new ListView[1];
        AppDriver.waitUntil(() -> {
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
