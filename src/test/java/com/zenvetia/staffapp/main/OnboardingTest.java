/*
 * Exercises the information form that lisi is sent to after signing in. fillInTheThreePages holds
 * the shared setup: it grants camera permission, writes a JPEG to external storage and registers
 * the media provider. It then fills in all three pages and returns the form just before the final
 * submit. Each test then submits normally, submits with the backend stopped, or points the file
 * server at an address that answers with an error. The helpers work on the live view tree: pick
 * finds a picker's panel under the window's decor view, find searches the shown views for text,
 * and returnResult hands a finished confirm screen's result back to the form through its shadow.
 * The tests run in name order.
 */
package com.zenvetia.staffapp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.google.gson.JsonObject;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.NetStaticConfigUtil;
import com.zenvetia.core.service.GalleryMessengerService;
import com.zenvetia.core.ui.semi.lib.WheelView;
import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.staffapp.DeviceMediaStore;
import com.zenvetia.staffapp.main.employee.EmployeeInfoActivity;
import com.zenvetia.staffapp.main.employee.EmployeeInfoConfirmActivity;
import com.zenvetia.staffapp.main.home.HomeActivity;

import backend.LocalBackend;

import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OnboardingTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /**
     * A staff member who must complete their information fills in the three pages (card photos,
     * whose recognition can't be reached, pickers, an education certificate and the two proofs
     * uploaded to the file server) and submits: the backend keeps the entry and the home screen
     * follows.
     */
    @Test
    public void newStaffCompletesTheirInformationAndReachesHome() throws Exception {
        Activity form = fillInTheThreePages();
        form.findViewById(R.id.employee_third_submit_btn).performClick();

        // The submit is given up to ten seconds to start the next screen, which must be home.
        Intent next = AppDriver.nextStarted(10000);
        assertNotNull(next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The form must finish itself as it hands over to home.
        assertTrue(form.isFinishing());
        // The backend must both clear lisi's isNeedInformation flag and hold an entry under userId
        // 10002. Some of the values checked below were typed by fillInTheThreePages, such as the
        // name and the bank card number. Others come from its picker choices, such as the bank at
        // wheel index 3 and the source at index 1.
        JsonObject user = backend.store().find("users", "employee263Id", "lisi");
        assertEquals(false, user.get("isNeedInformation").getAsBoolean());
        JsonObject entry = backend.store().find("employeeInfos", "userId", "10002");
        JsonObject base = entry.getAsJsonObject("batchEntryBaseInfo");
        assertEquals("李四", base.get("name").getAsString());
        assertEquals("女", base.get("gender").getAsString());
        assertEquals("110101199505052345", base.get("idNum").getAsString());
        assertEquals("6222020200001234567", base.get("bankCard").getAsString());
        assertEquals("中国建设银行", base.get("openBank").getAsString());
        assertEquals("应届毕业生", base.get("workState").getAsString());
        JsonObject school0 = entry.getAsJsonArray("entryEducationHistory").get(0).getAsJsonObject();
        assertEquals("北京大学", school0.get("schoolName").getAsString());
        assertEquals("1", school0.get("highestFlag").getAsString());
        assertEquals("100011201705000001", school0.get("eduBGNum").getAsString());
        assertEquals("", school0.get("diplomaNum").getAsString());
        // The certificate picture uploaded on page 2 must be stored under the qualification
        // folder.
        assertStored(school0.get("xueliPath").getAsString(), "qualification/");
        // Page 2 entered exactly two family members.
        assertEquals(2, entry.getAsJsonArray("memberOfFamily").size());
        assertEquals("内部推荐", entry.getAsJsonObject("recruitWay").get("source").getAsString());
        assertStored(base.getAsJsonArray("securityCertify").get(0).getAsString(), "security/");
        assertStored(base.getAsJsonArray("salaryCertify").get(0).getAsString(), "salary/");
    }

    /** The first page names the first missing field and stays until it is filled. */
    @Test
    public void firstPageAsksForTheFirstMissingField() throws Exception {
        Activity form = Screens.staffSignIn("lisi", "ls123456");
        assertEquals(EmployeeInfoActivity.class, form.getClass());
        // Pressing next on an untouched first page must not move the form on.
        AppDriver.waitForView(form, R.id.next_step_btn, 2000).performClick();
        TextView toast = AppDriver.waitForView(form, com.zenvetia.core.R.id.toast_message, 2000);
        // The toast must ask for the birthday. Page 2's education layout must still be absent,
        // which shows the form stayed on page 1.
        assertEquals(form.getString(R.string.input_birthday_tip), toast.getText().toString());
        assertEquals(null, form.findViewById(R.id.education_info_layout));
    }

    /** A submit that fails on the network takes the loading away, so the user can try again. */
    @Test
    public void failedSubmitHidesTheLoading() throws Exception {
        Activity form = fillInTheThreePages();
        // The backend is stopped only after the pages are filled, so the uploads done while
        // filling succeed and only the submit meets a dead server.
        backend.stop();
        form.findViewById(R.id.employee_third_submit_btn).performClick();
        // Right after the click, the latest dialog must be a ProgressDialog that is showing. The
        // wait below then requires it to be dismissed within five seconds.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        assertTrue(AppDriver.waitUntil(() -> !loading.isShowing(), 5000));
    }

    /** A proof upload that the file server answers with no upload ticket takes the loading away. */
    @Test
    public void refusedProofUploadHidesTheLoading() throws Exception {
        Activity form = fillInTheThreePages();
        // the file server's address now answers with an error page
        NetStaticConfigUtil.put("FILE_SERVER_DOMAIN", backend.url("NO_FILE_SERVER"));
        NetEnv.ensureConfigProperties();
        // Tapping the social-security empty area again opens the gallery for one more proof.
        form.findViewById(R.id.empty_content).performClick();
        pickPhoto();
        // The upload is known to have started once the backend logs the getUploadUrl call at the
        // swapped domain.
        assertTrue(AppDriver.waitUntil(() -> backend.calls().contains("POST NO_FILE_SERVER/shangdeFileServer/getUploadUrl"), 5000));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        assertTrue(AppDriver.waitUntil(() -> !loading.isShowing(), 5000));
    }

    /**
     * Signs lisi in and fills in the three pages up to the last submit: card photos, whose
     * recognition can't be reached, pickers, an education certificate and the two proofs uploaded to
     * the file server.
     */
    private static Activity fillInTheThreePages() throws Exception {
        // With camera permission granted, the card buttons lead to CameraActivity. proof.jpg gives
        // the gallery a picture to offer. DeviceMediaStore is registered as the provider for the
        // media authority.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        writeJpeg(new File(Environment.getExternalStorageDirectory(), "proof.jpg").getPath());
        Robolectric.setupContentProvider(DeviceMediaStore.class, "media");
        Activity form = Screens.staffSignIn("lisi", "ls123456");
        assertEquals(EmployeeInfoActivity.class, form.getClass());
        TextView phone = AppDriver.waitForView(form, R.id.tv_phone_num, 2000);
        // The prefilled phone number shows that the form has loaded lisi's data before any input.
        assertEquals("13800000002", phone.getText().toString());

        // page 1: the ID card photo can't be recognised, the user types the fields in
        Activity idCard = confirmPhoto(form, R.id.get_id_card);
        // A failed recognition shows an alert; its neutral button is used to go on and type the
        // fields by hand.
        assertTrue(AppDriver.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 3000));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The confirm screen's result has to reach the form before the card fields are typed.
        returnResult(form, idCard);
        // An index of -1 accepts the birthday exactly as the picker offers it.
        pick(form, form.findViewById(R.id.fl_birthday), -1);
        type(form, R.id.tv_name, "李四");
        pick(form, form.findViewById(R.id.ll_sex), 1);
        pick(form, form.findViewById(R.id.ll_nation), 0);
        type(form, R.id.tv_address, "北京市东城区一号");
        // the bank card photo: the confirm screen takes the number, bank and branch by hand
        Activity bank = confirmPhoto(form, R.id.get_bank);
        ((TextView) AppDriver.waitForView(bank, R.id.et_bank_id, 2000)).setText("6222020200001234567");
        // Bank wheel index 3 gives the 中国建设银行 checked on the form below and in the stored entry.
        pick(bank, bank.findViewById(R.id.ll_bank), 3);
        pick(bank, bank.findViewById(R.id.ll_branch), 0);
        bank.findViewById(R.id.btn_next).performClick();
        returnResult(form, bank);
        assertEquals("中国建设银行", ((TextView) form.findViewById(R.id.tv_bank)).getText().toString());
        type(form, R.id.et_current_address, "北京市海淀区二号");
        type(form, R.id.et_email, "lisi@example.com");
        type(form, R.id.et_emergency_contact, "李父");
        type(form, R.id.et_emergency_contact_phone, "13700000000");
        // Each of these rows takes the first entry of its picker.
        for (int row : new int[]{R.id.household_layout, R.id.political_outlook_layout, R.id.employment_status_layout,
                R.id.marry_status_layout, R.id.ll_emergency_contact_relation, R.id.ll_teacher_centification,
                R.id.ll_enrty_time_first}) {
            pick(form, form.findViewById(row), 0);
        }
        form.findViewById(R.id.next_step_btn).performClick();

        // page 2: a graduate's education, with the certificate picture, and two family members
        ViewGroup education = AppDriver.waitForView(form, R.id.education_info_layout, 2000);
        View school = education.getChildAt(0);
        pick(form, school.findViewById(R.id.ll_start), -1);
        pick(form, school.findViewById(R.id.ll_end), -1);
        ((TextView) school.findViewById(R.id.school_name_tv)).setText("北京大学");
        pick(form, school.findViewById(R.id.ll_qualification), 2);
        ((TextView) school.findViewById(R.id.major_tv)).setText("法学");
        pick(form, school.findViewById(R.id.ll_entrance_examination), 0);
        pick(form, school.findViewById(R.id.ll_entrance_heighest), 0);
        ((TextView) school.findViewById(R.id.edt_xueli_id)).setText("100011201705000001");
        // The certificate area opens a menu; picking its gallery item starts the gallery that
        // uploadPhoto then drives.
        school.findViewById(R.id.xueli_content).performClick();
        clickText(form, form.getString(R.string.dialog_menu_gallery));
        uploadPhoto(school.findViewById(R.id.xueli_centify));
        ViewGroup family = form.findViewById(R.id.family_info_layout);
        // Adding a member from the first block gives two member blocks. Each gets a name, the
        // relation at index i, and the phone 13700000000 or 13700000001.
        family.getChildAt(0).findViewById(R.id.add_family_tv).performClick();
        for (int i = 0; i < 2; i++) {
            View member = family.getChildAt(i);
            ((TextView) member.findViewById(R.id.family_name_et)).setText(i == 0 ? "李父" : "李母");
            pick(form, member.findViewById(R.id.ll_family_relation), i);
            ((TextView) member.findViewById(R.id.family_tel_et)).setText("1370000000" + i);
        }
        // Source channel index 1 is the 内部推荐 that the stored recruitWay must show.
        pick(form, form.findViewById(R.id.ll_source_channel), 1);
        form.findViewById(R.id.employee_submit_btn).performClick();

        // page 3: the social security and salary proofs, then the submit
        AppDriver.waitForView(form, R.id.empty_content, 2000).performClick();
        uploadPhoto(form.findViewById(R.id.secruity_centify));
        form.findViewById(R.id.salary_empty_content).performClick();
        uploadPhoto(form.findViewById(R.id.salary_centify));
        // The form is returned fully filled but not yet submitted, so each test decides how the
        // submit goes.
        return form;
    }

    /**
     * A stored path must start with its folder, for example "qualification/", and must match a row
     * in ehrFiles. The path is used as the failure message.
     */
    private void assertStored(String path, String kind) {
        assertTrue(path, path.startsWith(kind));
        assertNotNull(path, backend.store().find("ehrFiles", "path", path));
    }

    /** Takes the card photo for the button and brings up the confirm screen the form opens for it. */
    private static Activity confirmPhoto(Activity form, int button) throws Exception {
        // The card button must start CameraActivity. The test writes the photo to the path the
        // camera intent names and returns RESULT_OK to the form, which must then start
        // EmployeeInfoConfirmActivity. That screen is run and returned to the caller.
        form.findViewById(button).performClick();
        Intent camera = AppDriver.nextStarted(2000);
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // the camera (a device) takes the picture into the file the form named
        writeJpeg(camera.getStringExtra(CameraActivity.KEY_OUTPUT_FILE_PATH));
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent confirm = AppDriver.nextStarted(2000);
        assertEquals(EmployeeInfoConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        return AppDriver.start(confirm);
    }

    private static void returnResult(Activity form, Activity confirm) throws InterruptedException {
        // Waits up to two seconds for the confirm screen to be finishing. It then delivers that
        // screen's result code and intent to the form, with the confirm screen's own intent as the
        // request.
        assertTrue(AppDriver.waitUntil(confirm::isFinishing, 2000));
        shadowOf(form).receiveResult(confirm.getIntent(), shadowOf(confirm).getResultCode(),
                shadowOf(confirm).getResultIntent());
    }

    /** Picks the photo in the gallery that opens; waits until it is uploaded and shown in the given section. */
    private static void uploadPhoto(ViewGroup shown) throws Exception {
        pickPhoto();
        // The upload counts as done once the section shows a child view, which may take up to ten
        // seconds.
        assertTrue(AppDriver.waitUntil(() -> shown.getChildCount() > 0, 10000));
    }

    private static void pickPhoto() throws Exception {
        // The gallery's intent must be started within two seconds. The gallery is run together
        // with GalleryMessengerService. Its first photo is checked and then confirmed with done.
        Intent gallery = AppDriver.nextStarted(2000);
        assertNotNull(gallery);
        Activity select = Screens.startWithServices(gallery, GalleryMessengerService.class);
        GridView grid = select.findViewById(cn.finalteam.galleryfinal.R.id.gf_grid_photos);
        assertTrue(AppDriver.waitUntil(() -> grid.getChildCount() > 0, 3000));
        grid.getChildAt(0).findViewById(cn.finalteam.galleryfinal.R.id.gf_iv_check).performClick();
        select.findViewById(cn.finalteam.galleryfinal.R.id.gf_tv_done).performClick();
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Opens the picker behind row, turns its first wheel to index (-1: as offered) and confirms. */
    private static void pick(Activity screen, View row, int index) throws InterruptedException {
        row.performClick();
        // After the row is clicked, the last shown view with the submit text is taken as the
        // picker's confirm button.
        View submit = clickable(screen, screen.getString(com.zenvetia.core.R.string.submit));
        if (index >= 0) {
            View panel = submit;
            // The search climbs from the confirm button to the view directly under the decor view,
            // which is the picker's panel. This way only a wheel inside this picker is turned.
            while (!(panel.getParent() == screen.getWindow().getDecorView())) {
                panel = (View) panel.getParent();
            }
            // If the panel holds no visible WheelView, firstWheel returns null and this call
            // throws.
            firstWheel(panel).setCurrentItem(index);
        }
        submit.performClick();
        // The condition is never true, so the call acts only as a 40 ms pause after confirming;
        // its false result is ignored.
        AppDriver.waitUntil(() -> false, 40);
    }

    private static void clickText(Activity screen, String text) throws InterruptedException {
        clickable(screen, text).performClick();
    }

    /** The last shown view in the window with this text. */
    private static View clickable(Activity screen, String text) {
        View found = find(screen.getWindow().getDecorView(), text);
        // A missing text fails the test with that text as the message.
        assertNotNull(text, found);
        return found;
    }

    private static View find(View view, String text) {
        // A hidden view hides its whole subtree, so no match is looked for below it.
        if (!view.isShown()) {
            return null;
        }
        // Children are searched after the view itself, and any later match replaces an earlier
        // one. So the last shown match in child order wins; for example, a picker added after the
        // page is found before the page's own view with the same text.
        View found = view instanceof TextView && text.equals(((TextView) view).getText().toString()) ? view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View inChild = find(((ViewGroup) view).getChildAt(i), text);
                found = inChild != null ? inChild : found;
            }
        }
        return found;
    }

    private static WheelView firstWheel(View view) {
        // Visible WheelViews are searched depth-first, a parent before its children, and the first
        // found is returned; null means there is none.
        if (view instanceof WheelView && view.getVisibility() == View.VISIBLE) {
            return (WheelView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WheelView wheel = firstWheel(((ViewGroup) view).getChildAt(i));
                if (wheel != null) {
                    return wheel;
                }
            }
        }
        return null;
    }

    private static void writeJpeg(String path) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // A blank 64 by 48 bitmap is compressed to JPEG at quality 90. try-with-resources
            // closes the stream even if compress throws.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
