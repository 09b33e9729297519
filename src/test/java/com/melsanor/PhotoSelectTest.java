/*
 * Drives the photo picker on the device's media store: writes files to external storage, opens the
 * picker through GalleryFinal and taps through its grid and preview. openPicker registers the
 * media provider, binds the messenger service, initialises GalleryFinal and opens the picker
 * screen, collecting successes into picked and error messages into failures. One test instead
 * starts the preview from a list of paths without the picker, and one rebuilds the preview to
 * check that its pages survive.
 */
package com.melsanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.zenvetia.core.service.GalleryMessengerService;
import com.zenvetia.core.ui.GalleryImageLoader;
import com.zenvetia.core.util.ZenvetiaThemeConfig;
import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.staffapp.DeviceMediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.PhotoGalleryActivity;
import cn.finalteam.galleryfinal.PhotoSelectActivity;
import cn.finalteam.galleryfinal.R;
import cn.finalteam.galleryfinal.model.PhotoInfo;

/** The picker lists the pictures on external storage; the one checked comes back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class PhotoSelectTest {

    @Test
    public void checkedPhotoComesBack() throws Exception {
        // A real 64x48 JPEG is written so that the picker has exactly one image to list.
        File photo = new File(Environment.getExternalStorageDirectory(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        List<PhotoInfo> picked = new ArrayList<>();
        // One picture at most and the chat mode; nothing should fail, so failures goes to a list
        // that is never read.
        Activity select = openPicker(new FunctionConfig.Builder().setMutiSelectMaxSize(1).setFromChat(true).build(),
                picked, new ArrayList<>());

        GridView grid = select.findViewById(R.id.gf_grid_photos);
        // One grid cell means the picker found only the JPEG written above.
        assertTrue(AppDriver.runUntil(() -> grid.getChildCount() == 1, 3000));
        grid.getChildAt(0).findViewById(R.id.gf_iv_check).performClick();
        select.findViewById(R.id.gf_tv_done).performClick();
        // The success callback may come after done is pressed, so the app is run until the photo
        // arrives.
        assertTrue(AppDriver.runUntil(() -> !picked.isEmpty(), 3000));

        // The photo comes back under the absolute path of the file that was written.
        assertEquals(photo.getAbsolutePath(), picked.get(0).getPhotoPath());
        assertTrue(select.isFinishing());
        assertNotNull(picked.get(0));
    }

    /** A video whose length cannot be read, checked and confirmed in the preview, comes back as too short. */
    @Test
    public void videoWithoutLengthComesBackTooShort() throws Exception {
        // Sixty-four zero bytes under an .mp4 name are listed as a video whose length cannot be
        // read.
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "clip.mp4"))) {
            out.write(new byte[64]);
        }
        List<String> failures = new ArrayList<>();
        // The chat mode is not set here, and it is the failure path that gets recorded.
        Activity select = openPicker(new FunctionConfig.Builder().setMutiSelectMaxSize(1).build(), new ArrayList<>(), failures);
        GridView grid = select.findViewById(R.id.gf_grid_photos);
        assertTrue(AppDriver.runUntil(() -> grid.getChildCount() == 1, 3000));
        // A click on the cell itself, rather than on its check box, opens the preview.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent previewIntent = AppDriver.nextStarted(2000);
        Activity preview = AppDriver.start(previewIntent);
        assertEquals(PhotoGalleryActivity.class, preview.getClass());

        preview.findViewById(R.id.photo_gallery__iv_check).performClick();
        preview.findViewById(R.id.photo_gallery_tv_add).performClick();
        assertTrue(preview.isFinishing());
        // Robolectric does not hand a finished activity's result to the one that started it, so
        // the preview's result code and intent are passed to the picker by hand.
        shadowOf(select).receiveResult(previewIntent, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertTrue(AppDriver.runUntil(() -> !failures.isEmpty(), 3000));
        // The expected text is the picker's too-short video message, passed to the failure
        // callback.
        assertEquals("视频不能短于2秒", failures.get(0));
    }

    /** The preview of a tapped photo keeps its pages when a rotation recreates it. */
    @Test
    public void previewKeepsPhotosAfterRotation() throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "shown.jpg"))) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Activity select = openPicker(new FunctionConfig.Builder().setMutiSelectMaxSize(1).setFromChat(true).build(),
                new ArrayList<>(), new ArrayList<>());
        GridView grid = select.findViewById(R.id.gf_grid_photos);
        assertTrue(AppDriver.runUntil(() -> grid.getChildCount() == 1, 3000));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // A controller is built, rather than using AppDriver.start, because recreate needs the
        // controller; the intent is the preview the grid click started.
        ActivityController<PhotoGalleryActivity> preview = Robolectric.buildActivity(PhotoGalleryActivity.class,
                AppDriver.nextStarted(2000)).setup();

        // recreate tears the activity down and rebuilds it from its saved state; preview.get()
        // then returns the new instance.
        preview.recreate();
        ViewPager pager = preview.get().findViewById(R.id.photo_gallery_viewpager);
        assertNotNull(pager.getAdapter());
        // Exactly the single tapped photo is still paged after the rebuild.
        assertEquals(1, pager.getAdapter().getCount());
    }

    /** A preview started with newIntent shows one page per path it was handed, from the given one. */
    @Test
    public void previewFromPathsShowsThem() throws Exception {
        // A blank activity serves as the context GalleryFinal is initialised with, since
        // openPicker is not used here.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        FunctionConfig function = new FunctionConfig.Builder().setMutiSelectMaxSize(1).build();
        GalleryFinal.init(new CoreConfig.Builder(caller, new GalleryImageLoader(caller), ZenvetiaThemeConfig.getGalleryTheme())
                .setFunctionConfig(function).build());
        ArrayList<String> paths = new ArrayList<>();
        // Only paths are built; the files are not written, yet each still gets a page.
        paths.add(new File(Environment.getExternalStorageDirectory(), "a.jpg").getAbsolutePath());
        paths.add(new File(Environment.getExternalStorageDirectory(), "b.jpg").getAbsolutePath());

        // Index 1 asks the preview to open on the second path, so the pager shows two pages with
        // the current item at 1.
        Activity preview = AppDriver.start(PhotoGalleryActivity.newIntent(caller, paths, new ArrayList<>(), 1));
        ViewPager pager = preview.findViewById(R.id.photo_gallery_viewpager);
        assertNotNull(pager.getAdapter());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    /** Opens the picker on the device's media store; what it gives back goes to picked or failures. */
    private static Activity openPicker(FunctionConfig function, List<PhotoInfo> picked, List<String> failures) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registers DeviceMediaStore under the "media" authority that MediaStore URIs use, so the
        // picker's media queries reach it.
        Robolectric.setupContentProvider(DeviceMediaStore.class, "media");
        GalleryMessengerService service = Robolectric.setupService(GalleryMessengerService.class);
        // Makes bindService for this component hand out the binder of the service created here, so
        // the picker can reach GalleryMessengerService.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GalleryMessengerService.class),
                service.onBind(new Intent(app, GalleryMessengerService.class)));

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        GalleryFinal.init(new CoreConfig.Builder(caller, new GalleryImageLoader(caller), ZenvetiaThemeConfig.getGalleryTheme())
                .setFunctionConfig(function).build());
        // Request code 7 is passed back to both callbacks, which ignore it.
        GalleryFinal.openGalleryMuti(7, function, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {
                picked.addAll(resultList);
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                failures.add(errorMsg);
            }
        });
        // openGalleryMuti only asks for the picker to start; the started intent is taken and the
        // activity is created from it.
        Activity select = AppDriver.start(AppDriver.nextStarted(2000));
        assertEquals(PhotoSelectActivity.class, select.getClass());
        return select;
    }
}
