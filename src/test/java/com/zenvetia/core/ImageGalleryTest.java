package com.zenvetia.core;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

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
        Intent intent = ImageGalleryCompat.newIntent(home, urls, null, 2);
        ImageGalleryCompat.toGalleryActivity(home, null, intent, null);

        Intent next = AppDriver.nextStarted(2000);
        assertEquals(NewImageGalleryActivity.class.getName(), next.getComponent().getClassName());
        Activity gallery = AppDriver.start(next);
        AppDriver.nextStarted(200);

        ViewPager pager = gallery.findViewById(R.id.activity_image_gallery_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        assertEquals("3/3", ((TextView) gallery.findViewById(R.id.activity_image_gallery_tv_indicate)).getText().toString());
    }
}
