/*
 * Signs in through the course driver and checks that the course module manager got a context
 * during start-up. It then asks the router for the download provider at its course path, starts a
 * download with it, and checks that the download service is started with that entity as an intent
 * extra. The backend rule gives each test its own local backend.
 */
package com.zenvetia.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.core.greendao.dao.DownloadIndexDaoUtil;
import com.zenvetia.course.manager.CourseModuleManager;
import com.zenvetia.course.service.DownloadService;
import com.zenvetia.router.course.CourseDownloadService;
import com.zenvetia.router.course.DownloadIndexEntity;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Module services: the course manager is set up as the program starts, and the download provider starts its service. */
@RunWith(RobolectricTestRunner.class)
public class ModuleServicesTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void managerIsSetUpAndDownloadProviderStartsItsService() throws Exception {
        Activity home = CourseDriver.signIn("zhangsan", "zs123456");
        // A non-null context is the only sign checked that the manager's init ran while signing
        // in.
        assertNotNull("CourseModuleManager.init did not run at start", CourseModuleManager.getContext());

        // as the chat's file download does: the download records are opened before the provider is asked for
        new DownloadIndexDaoUtil(home);
        // The cast throws ClassCastException if the path resolves to something other than a
        // CourseDownloadService, before the instanceof check is reached.
        CourseDownloadService downloads = (CourseDownloadService) ARouter.getInstance().build("/course/downloadservice").navigation();
        assertTrue(downloads instanceof DownloadService);
        DownloadIndexEntity entity = new DownloadIndexEntity();
        entity.setFilePath("/files/601.pdf");
        entity.setFileName("会计要素与等式讲义.pdf");
        downloads.startDownloadService(home, entity);
        Intent started = CourseDriver.nextService(DownloadService.class);
        // The service intent carries the entity as a Serializable under the key
        // "DownloadIndexEntity". Comparing its file path shows that the same record was handed on.
        assertEquals("/files/601.pdf", ((DownloadIndexEntity) started.getSerializableExtra("DownloadIndexEntity")).getFilePath());
    }
}
