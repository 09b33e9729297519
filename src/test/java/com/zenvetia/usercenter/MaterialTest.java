package com.zenvetia.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.usercenter.material.MaterialActivity;
import com.zenvetia.usercenter.material.adpage.MaterialAdActivity;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Materials, from the Mine tab's entry (shown to inner staff): the project landing pages. */
@RunWith(RobolectricTestRunner.class)
public class MaterialTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void landingPagesOfTheLastThreeDaysAreListed() throws Exception {
        Activity home = MineTabTest.signIn("zhangsan", "zs123456");
        home.findViewById(com.zenvetia.staffapp.main.R.id.tab_mineView).performClick();
        AppDriver.waitForView(home, R.id.txt_name, 3000);
        View entry = home.findViewById(R.id.layout_material);
        assertEquals(backend.calls().toString(), View.VISIBLE, entry.getVisibility());
        Activity material = PersonalSettingTest.open(home, R.id.layout_material);
        assertEquals(MaterialActivity.class, material.getClass());
        Activity pages = PersonalSettingTest.open(material, R.id.material_advertisement);
        assertEquals(MaterialAdActivity.class, pages.getClass());

        RecyclerView list = AppDriver.waitForView(pages, R.id.web_card_list, 3000);
        long end = System.currentTimeMillis() + 4000;
        while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            AppDriver.nextStarted(100);
        }
        // usercenterAdPages.json: three of the five pages are at most three days old
        assertEquals(backend.calls().toString(), 3, list.getAdapter().getItemCount());
        assertTrue(backend.calls().contains("POST AD_DOMAIN/advertise-sv-war/api/app/getLandpageList"));
    }
}
