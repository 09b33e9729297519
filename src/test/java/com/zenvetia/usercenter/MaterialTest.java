/*
 * Walks the materials section opened from the Mine tab. It covers landing-page cards and their
 * list mode with time ranges, the thousand-face choice of a college saved through AccountUtils,
 * collected pages, and the recommendation ranking. Every case starts from materials, which first
 * asserts that the backend made the Mine tab's entry visible; each screen is then reached with
 * PersonalSettingTest.open. Data comes from the LocalBackend store's JSON tables, which some cases
 * seed before opening a screen and read back after acting, so the expected counts follow those
 * tables.
 */
package com.zenvetia.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.usercenter.material.MaterialActivity;
import com.zenvetia.usercenter.material.MaterialThousandFaceActivity;
import com.zenvetia.usercenter.material.adpage.MaterialAdActivity;
import com.zenvetia.usercenter.material.adpage.collect.AdCollectActivity;
import com.zenvetia.usercenter.material.adpage.recommend.AdRecommendActivity;

import backend.LocalBackend;

import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

/**
 * Materials, from the Mine tab's entry (shown to inner staff): landing pages, the thousand-face
 * choice, recommended pages and collections.
 */
@RunWith(RobolectricTestRunner.class)
// the way home after a choice is an ARouter call without a context, which reaches only the first
// case's program: that case runs first
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MaterialTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /** Materials, opened from the Mine tab's entry once the backend has shown it. */
    private Activity materials() throws Exception {
        Activity home = MineTabTest.minePage();
        View entry = home.findViewById(R.id.layout_material);
        // The entry's visibility depends on the backend, so it is asserted first, with the call
        // log as the message to show what was requested.
        assertEquals(backend.calls().toString(), View.VISIBLE, entry.getVisibility());
        Activity material = PersonalSettingTest.open(home, R.id.layout_material);
        assertEquals(MaterialActivity.class, material.getClass());
        return material;
    }

    @Test
    public void landingPagesOfTheLastThreeDaysAreListed() throws Exception {
        Activity material = materials();
        Activity pages = PersonalSettingTest.open(material, R.id.material_advertisement);
        assertEquals(MaterialAdActivity.class, pages.getClass());

        RecyclerView list = AppDriver.waitForView(pages, R.id.web_card_list, 3000);
        // Cards arrive after the landing-page request, so the count is read only once the adapter
        // is non-empty.
        AppDriver.runUntil(() -> list.getAdapter().getItemCount() != 0, 4000);
        // usercenterAdPages.json: three of the five pages are at most three days old
        assertEquals(backend.calls().toString(), 3, list.getAdapter().getItemCount());
        assertTrue(backend.calls().contains("POST AD_DOMAIN/advertise-sv-war/api/app/getLandpageList"));
    }

    @Test
    public void listModeTimeRangeAlsoRefreshesTheCards() throws Exception {
        Activity pages = PersonalSettingTest.open(materials(), R.id.material_advertisement);
        RecyclerView cards = AppDriver.waitForView(pages, R.id.web_card_list, 3000);
        AppDriver.runUntil(() -> cards.getAdapter().getItemCount() != 0, 4000);
        View toggle = pages.findViewById(R.id.headerRightImage);
        // headerRightImage toggles between card mode and list mode; this first click switches to
        // list mode, where the time filter is set.
        toggle.performClick();
        // 全部, the last time range, confirmed in list mode
        GridView ranges = pages.findViewById(R.id.date_gridview);
        // The cell for position 2 is built from the adapter and clicked with position and id 2,
        // then confirmed with tv_sure_filter.
        ranges.performItemClick(ranges.getAdapter().getView(2, null, ranges), 2, 2);
        pages.findViewById(R.id.tv_sure_filter).performClick();
        RecyclerView rows = pages.findViewById(R.id.left_list);
        // The list request answers asynchronously; with the widest range, five rows are expected.
        AppDriver.runUntil(() -> rows.getAdapter().getItemCount() == 5, 4000);
        assertEquals(backend.calls().toString(), 5, rows.getAdapter().getItemCount());

        // The second toggle returns to card mode. The card count is read without waiting, so the
        // card stack must already have been refreshed from three to five by the list-mode confirm.
        toggle.performClick();
        // back in card mode the stack holds all five pages of usercenterAdPages.json
        assertEquals(5, cards.getAdapter().getItemCount());
    }

    /**
     * Its name starts with a, so NAME_ASCENDING runs it first of the six cases. Renaming it to
     * sort later would break its way home.
     */
    @Test
    public void aCollegeChosenForThousandFacesIsKeptAndLeadsHome() throws Exception {
        Activity faces = PersonalSettingTest.open(materials(), R.id.material_thousandFace);
        assertEquals(MaterialThousandFaceActivity.class, faces.getClass());

        GridView colleges = faces.findViewById(R.id.material_thousand_face_gridview02);
        GridView corps = faces.findViewById(R.id.material_thousand_face_gridview01);
        // Both grids fill asynchronously, so the wait needs at least three entries in each before
        // reading.
        AppDriver.runUntil(() -> colleges.getAdapter().getCount() >= 3 && corps.getAdapter().getCount() >= 3, 4000);
        // usercenterCorps.json and usercenterColleges.json hold three of each
        assertEquals(3, corps.getAdapter().getCount());
        assertEquals("教育学院", colleges.getAdapter().getItem(1));
        // Position 1 is the second college, 教育学院, which getItem(1) confirmed just above.
        colleges.performItemClick(colleges.getAdapter().getView(1, null, colleges), 1, 1);

        Intent next = AppDriver.nextStarted(2000);
        // The choice is read back through AccountUtils with type XUEYUAN, and the started Intent
        // must name HomeActivity.
        assertEquals("教育学院", AccountUtils.getMaterialName(faces));
        assertEquals("XUEYUAN", AccountUtils.getMaterialType(faces));
        assertEquals(com.zenvetia.staffapp.main.home.HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void collectedPageIsListedAndCanBeDropped() throws Exception {
        JsonObject collect = new JsonObject();
        collect.addProperty("id", 1);
        collect.addProperty("userId", "10001");
        // The URL is built from backend.url for AD_DOMAIN, matching the page-1 URL the
        // recommendation case expects to be stored.
        collect.addProperty("url", backend.url("AD_DOMAIN") + "page/1.html");
        collect.addProperty("collectStatus", 1);
        collect.addProperty("pageType", 2);
        collect.addProperty("title", "会计初级");
        collect.addProperty("corpName", "华北军团");
        collect.addProperty("projectManager", "王经理");
        // a row as markCollectStatus stores it: every field of the page, empty where not given
        for (String key : new String[]{"region", "promoteType", "descp", "sellingPoint", "revision", "recommender", "recommendReason"}) {
            collect.addProperty(key, "");
        }
        backend.store().insert("usercenterAdCollects", collect);
        Activity collects = PersonalSettingTest.open(materials(), R.id.material_ad_collect_layout);
        assertEquals(AdCollectActivity.class, collects.getClass());

        RecyclerView list = collects.findViewById(R.id.ad_collect_list);
        // Polls for up to four seconds, using nextStarted(100) as the pause between checks, until
        // both the page row and the footer are present.
        long end = System.currentTimeMillis() + 4000;
        // the page and the footer
        while (list.getAdapter().getItemCount() < 2 && System.currentTimeMillis() < end) {
            AppDriver.nextStarted(100);
        }
        // Row 0 is created and bound by hand rather than taken from layout, so its texts can be
        // read even if the list has not laid it out.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("会计初级", ((TextView) row.itemView.findViewById(R.id.collect_title_tv)).getText().toString());
        // The content line joins corpName and projectManager with a hyphen: 华北军团, then -, then
        // 王经理.
        assertEquals("华北军团-王经理", ((TextView) row.itemView.findViewById(R.id.collect_content_tv)).getText().toString());

        row.itemView.findViewById(R.id.dis_collect_tv).performClick();
        // Confirming the alert removes the collect. Afterwards only the footer is left in the
        // list, and the store's table is empty.
        GoodsCardTest.shownAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.runUntil(() -> list.getAdapter().getItemCount() <= 1, 4000);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(backend.store().table("usercenterAdCollects").isEmpty());
    }

    @Test
    public void recommendedPageOnTopIsCollected() throws Exception {
        Activity ranking = PersonalSettingTest.open(materials(), R.id.material_ad_rec_layout);
        assertEquals(AdRecommendActivity.class, ranking.getClass());

        TextView recommender = ranking.findViewById(R.id.text_recommender);
        // getText returns a CharSequence, so contentEquals compares it without converting; the
        // wait ends once the top page's recommender is shown.
        AppDriver.runUntil(() -> "张三".contentEquals(recommender.getText()), 4000);
        // usercenterAdRecommends.json: the first page, 会计初级, recommended by 张三, is on top
        assertEquals(backend.calls().toString(), "张三", recommender.getText().toString());
        ranking.findViewById(R.id.layout_collect).performClick();
        // Collecting writes to the store asynchronously, so the row is looked up only after the
        // table gains an entry.
        AppDriver.runUntil(() -> !backend.store().table("usercenterAdCollects").isEmpty(), 4000);
        JsonObject collect = backend.store().find("usercenterAdCollects", "userId", "10001");
        // The stored collect must carry the top page's URL and its project manager, copied from
        // the recommendation.
        assertEquals(backend.url("AD_DOMAIN") + "page/1.html", collect.get("url").getAsString());
        assertEquals("王经理", collect.get("projectManager").getAsString());
    }

    /** A college chosen earlier shows checked when the screen is opened again, its grid fully drawn. */
    @Test
    public void savedCollegeStaysChecked() throws Exception {
        Activity material = materials();
        // The name and type are saved before the screen opens, so the screen reads them when it is
        // created.
        AccountUtils.saveMaterialName(material, "教育学院");
        AccountUtils.saveMaterialType(material, "XUEYUAN");
        Activity faces = PersonalSettingTest.open(material, R.id.material_thousandFace);
        GridView colleges = faces.findViewById(R.id.material_thousand_face_gridview02);
        GridView corps = faces.findViewById(R.id.material_thousand_face_gridview01);
        AppDriver.runUntil(() -> colleges.getAdapter().getCount() >= 3 && corps.getAdapter().getCount() >= 3, 4000);
        View decor = faces.getWindow().getDecorView();
        // An exact 1080 by 1920 measure and layout of the decor view make the GridView create its
        // child views. Without a layout pass its child count would stay at zero.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        // 教育学院 is the second of three colleges: the third cell is drawn after it
        assertEquals(3, colleges.getChildCount());
        // Checked position 1 is the second college, the one saved above.
        assertEquals(1, colleges.getCheckedItemPosition());
    }
}
