package com.zenvetia.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.zenvetia.message.work.AnniversaryActivity;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;

import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * "/message/AnniversaryActivity": the birthday work notice opens its card, and sharing the card hands its
 * picture to WeChat's API for the timeline. (One case a class: the notice opens the card through ARouter
 * without a context, which goes through the application ARouter was started with.)
 */
@RunWith(RobolectricTestRunner.class)
public class AnniversaryCardTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void birthdayCardOpensFromItsNoticeAndSharesToWeChat() throws Exception {
        Activity card = MessageScreens.openNotice("生日快乐");
        assertEquals(AnniversaryActivity.class, card.getClass());
        assertTrue(MessageScreens.texts(card).toString(), MessageScreens.texts(card).contains(" 张三,"));
        assertTrue(MessageScreens.texts(card).contains("愿你每一天都开心。"));

        installWeChat();
        card.findViewById(R.id.card_share_tv).performClick();
        Intent share = AppDriver.nextStarted(3000);
        assertNotNull("the share did not reach WeChat", share);
        assertEquals("com.tencent.mm", share.getComponent().getPackageName());
        Bundle req = share.getExtras();
        assertEquals(1, req.getInt("_wxapi_sendmessagetowx_req_scene")); // the timeline
        assertTrue(req.getString("_wxobject_identifier_"), req.getString("_wxobject_identifier_").endsWith(".WXImageObject"));
        byte[] picture = req.getByteArray("_wximageobject_imageData");
        assertNotNull(picture);
        Bitmap sent = BitmapFactory.decodeByteArray(picture, 0, picture.length);
        View shown = card.findViewById(R.id.card_content_layout);
        assertTrue(shown.getWidth() > 0 && shown.getHeight() > 0);
        assertEquals("the card's picture", shown.getWidth() + "x" + shown.getHeight(), sent.getWidth() + "x" + sent.getHeight());
    }

    /** WeChat on the device, as its signature shows it to the WeChat SDK. */
    private static void installWeChat() throws Exception {
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[] {new Signature((String) signature.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }
}
