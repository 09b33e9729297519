/*
 * Follows an avatar change from personal settings. It checks that the changeAvatar route yields an
 * AvatarChangeProcessor, taps the avatar row, and writes a small JPEG into the cache directory as
 * the crop step's output. It then opens the upload screen through its route with that file's path,
 * presses save and waits for the screen to finish. Last it checks the user's stored imageUrl, the
 * avatar AccountUtils keeps and the modifyImage call.
 */
package com.zenvetia.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.usercenter.activity.UploadAvatarActivity;
import com.zenvetia.usercenter.utils.AvatarChangeProcessor;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** Avatar change from personal settings: the provider's upload screen sends the cropped picture. */
@RunWith(RobolectricTestRunner.class)
public class AvatarUploadTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void croppedPictureIsUploadedAndKept() throws Exception {
        Activity personal = PersonalSettingTest.personalSettings();
        // navigation() with no context returns the provider registered on the route; here only its
        // type is checked.
        assertTrue(ARouter.getInstance().build("/usercenter/changeAvatar").navigation()
                instanceof AvatarChangeProcessor);
        personal.findViewById(R.id.personal_setting_avatar_layout).performClick();

        // the crop step hands its file to the upload screen, as the provider's gallery callback does
        File picture = new File(personal.getCacheDir(), "crop.jpg");
        // A 40 by 40 bitmap filled with one colour and compressed at quality 90 is enough picture
        // for the upload; its content is never checked.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ARouter.getInstance().build("/usecenter/UploadAvatarActivity")
                .withString("avatarUrl", picture.getPath())
                .withBoolean("avatarCircle", false)
                .navigation(personal, 8002);
        Intent next = AppDriver.nextStarted(2000);
        assertNotNull(next);
        Activity upload = AppDriver.start(next);
        assertEquals(UploadAvatarActivity.class, upload.getClass());

        upload.findViewById(R.id.tv_save).performClick();
        // Gives the save up to five seconds; the assertTrue after it fails if the screen never
        // finished.
        AppDriver.runUntil(() -> upload.isFinishing(), 5000);
        assertTrue(upload.isFinishing());
        JsonObject user = backend.store().find("users", "employee263Id", "zhangsan");
        // For user 10001 the stored url ends in a folder and a file both named by that id.
        assertTrue(user.get("imageUrl").getAsString().endsWith("/10001/10001.jpg"));
        // The avatar the app keeps locally must be the same url the backend now holds.
        assertEquals(user.get("imageUrl").getAsString(), AccountUtils.getAvatar(personal));
        assertTrue(backend.calls().contains("POST NET_ZENVETIA_DOMAIN/mobile_um/userManage/modifyImage.action"));
    }
}
