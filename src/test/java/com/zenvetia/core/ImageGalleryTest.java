/*
 * Drives the image gallery screens after sign-in, reading results from views and from the
 * backend's call log. One case builds an intent with ImageGalleryCompat and checks that the pager
 * opens on the chosen index. The other opens a single picture the backend cannot serve,
 * long-presses it, and taps save in the menu. It then expects a new request for the original
 * picture among the calls made after that tap.
 */
package com.zenvetia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.zenvetia.core.ui.gallery.GalleryDialog;
import com.zenvetia.core.ui.gallery.GalleryFragment;
import com.zenvetia.core.ui.gallery.ImageGalleryActivity;
import com.zenvetia.core.ui.gallery.ImageGalleryCompat;
import com.zenvetia.core.ui.gallery.NewImageGalleryActivity;
import com.zenvetia.staffapp.AppDriver;

import java.util.ArrayList;
import java.util.Arrays;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageGalleryTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /** A post's third picture of three opens the gallery on that picture. */
    @Test
    public void galleryOpensOnTheTappedPicture() throws Exception {
        Activity home = SignedIn.home();
        String base = backend.url("NET_ZENVETIA_DOMAIN");
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(base + "a.png", base + "b.png", base + "c.png"));
        // Index 2 is zero-based, so it picks c.png, the third of the three urls.
        Intent intent = ImageGalleryCompat.newIntent(home, urls, null, 2);
        ImageGalleryCompat.toGalleryActivity(home, null, intent, null);

        Intent next = AppDriver.nextStarted(2000);
        // The compat helper routes to NewImageGalleryActivity, not to ImageGalleryActivity.
        assertEquals(NewImageGalleryActivity.class.getName(), next.getComponent().getClassName());
        Activity gallery = AppDriver.start(next);
        AppDriver.nextStarted(200);

        ViewPager pager = gallery.findViewById(R.id.activity_image_gallery_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        // The indicator shows the index one-based over the count: index 2 of 3 reads "3/3".
        assertEquals("3/3", ((TextView) gallery.findViewById(R.id.activity_image_gallery_tv_indicate)).getText().toString());
    }

    /** Saving, from the long-press menu, a picture that could not be loaded asks for its original again instead of crashing. */
    @Test
    public void savingAPictureThatFailedToLoadAsksForTheOriginal() throws Exception {
        Activity home = SignedIn.home();
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(backend.url("NET_ZENVETIA_DOMAIN") + "original/gone.png"));
        Activity gallery = AppDriver.start(ImageGalleryActivity.newIntent(home, urls, 0));
        AppDriver.nextStarted(1500); // the cached original and the compressed picture both fail

        // The first support fragment is taken as the page for index 0, the only url in the list.
        GalleryFragment page = (GalleryFragment) ((FragmentActivity) gallery).getSupportFragmentManager().getFragments().get(0);
        page.getView().findViewById(R.id.image_view).performLongClick();
        AppDriver.nextStarted(200);
        // The long press puts the menu in the page's own child fragment manager, not in the
        // activity's.
        Fragment menu = page.getChildFragmentManager().getFragments().get(0);
        assertEquals(GalleryDialog.class, menu.getClass());
        // The call log's size before the click marks where to start searching, so a request made
        // while the picture first loaded does not count.
        int before = backend.calls().size();
        menu.getView().findViewById(R.id.dialog_gallery_btn_save).performClick();
        AppDriver.nextStarted(1000);

        assertTrue(backend.calls().subList(before, backend.calls().size()).contains("GET NET_ZENVETIA_DOMAIN/original/gone.png"));
    }
}
