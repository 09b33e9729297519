/*
 * Robolectric tests of the personal settings screens reached from the Mine tab's profile row. open
 * clicks a view, takes the intent launched within 3000 ms and starts it, and WelfareTest reuses it
 * too. The first test changes the signature, the nickname and the password in turn, checking each
 * change both in the backend's user row and in what the app keeps or shows. It then signs out and
 * back in with the new password. The second test edits the new-password field after pressing save,
 * and checks that the value sent at the click is the one kept.
 */
package com.zenvetia.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.staffapp.main.home.HomeActivity;
import com.zenvetia.usercenter.activity.ChangePassWordActivity;
import com.zenvetia.usercenter.activity.PersonalSettingActivity;
import com.zenvetia.usercenter.activity.SignatureActivity;
import com.zenvetia.usercenter.fragment.EditNicknameDialogFragment;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Personal settings, reached from the Mine tab's profile row. */
@RunWith(RobolectricTestRunner.class)
public class PersonalSettingTest {

    /**
     * A JUnit rule giving each test its backend; store() exposes the user rows the assertions
     * read.
     */
    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /**
     * Fails at assertNotNull when the click launches nothing within 3000 ms, rather than at a
     * later null dereference.
     */
    static Activity open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        Intent next = AppDriver.nextStarted(3000);
        assertNotNull(next);
        return AppDriver.start(next);
    }

    /**
     * Shared entry point: signs in, shows the Mine tab, opens the profile row and checks the
     * screen class.
     */
    static Activity personalSettings() throws Exception {
        Activity home = MineTabTest.minePage();
        Activity personal = open(home, R.id.layout_profile);
        assertEquals(PersonalSettingActivity.class, personal.getClass());
        return personal;
    }

    @Test
    public void signaturePasswordAndNickname() throws Exception {
        Activity personal = personalSettings();
        // The later checks read this same object after each save, so they rely on the backend
        // changing the row in place.
        JsonObject user = backend.store().find("users", "employee263Id", "zhangsan");

        Activity signature = open(personal, R.id.personal_setting_signature_layout);
        assertEquals(SignatureActivity.class, signature.getClass());
        ((EditText) signature.findViewById(R.id.et_signature)).setText("天天向上");
        // Saving sends the signature and closes the page; nextStarted(1500) below serves only as a
        // wait for that.
        signature.findViewById(R.id.tv_save).performClick();
        AppDriver.nextStarted(1500);
        assertTrue(signature.isFinishing());
        assertEquals("天天向上", user.get("signature").getAsString());
        // The locally kept signature must match too, not just the server's copy.
        assertEquals("天天向上", AccountUtils.getSignature(personal));

        ((FragmentActivity) personal).getSupportFragmentManager().beginTransaction()
                .add(new EditNicknameDialogFragment(), "nick").commitNow();
        // The dialog fragment is added directly rather than through a click; the short wait lets
        // its view settle before the field is read.
        AppDriver.nextStarted(1000);
        EditNicknameDialogFragment dialog = (EditNicknameDialogFragment)
                ((FragmentActivity) personal).getSupportFragmentManager().findFragmentByTag("nick");
        ((EditText) dialog.getView().findViewById(R.id.et_nickname)).setText("张三丰");
        dialog.getView().findViewById(R.id.btnSave).performClick();
        // Saving asks for confirmation first; pressing the dialog's positive button completes the
        // change.
        GoodsCardTest.press(DialogInterface.BUTTON_POSITIVE);   // 是否确定修改昵称
        assertEquals("张三丰", user.get("nickName").getAsString());
        // The settings screen shows the new nickname without being reopened.
        assertEquals("张三丰", ((TextView) personal.findViewById(R.id.personal_setting_name_text)).getText().toString());

        Activity password = open(personal, R.id.personal_setting_password_layout);
        assertEquals(ChangePassWordActivity.class, password.getClass());
        ((EditText) password.findViewById(R.id.activity_change_old_password)).setText("zs123456");
        ((EditText) password.findViewById(R.id.activity_change_new_password)).setText("zs654321");
        ((EditText) password.findViewById(R.id.activity_change_new_password_again)).setText("zs654321");
        // The new password is entered twice with the same value.
        password.findViewById(R.id.tv_save).performClick();
        AppDriver.nextStarted(1500);
        assertTrue(password.isFinishing());
        // Check that the backend now holds the new password.
        assertEquals("zs654321", user.get("password").getAsString());

        // MineTabTest.signIn reuses a screen that is already signed in, so signing out is needed
        // for the next line to go through the sign-in screen.
        AccountUtils.signOut(personal.getApplicationContext());
        // Reaching HomeActivity shows that the backend accepts the new password.
        assertEquals(HomeActivity.class, MineTabTest.signIn("zhangsan", "zs654321").getClass());
    }

    @Test
    public void theSavedPasswordIsTheOneSentNotOneTypedWhileSending() throws Exception {
        // Opens the password screen straight from the settings screen, skipping the other edits.
        Activity password = open(personalSettings(), R.id.personal_setting_password_layout);
        ((EditText) password.findViewById(R.id.activity_change_old_password)).setText("zs123456");
        ((EditText) password.findViewById(R.id.activity_change_new_password)).setText("zs654321");
        ((EditText) password.findViewById(R.id.activity_change_new_password_again)).setText("zs654321");
        // The field is changed right after the click, while the request may still be in flight.
        password.findViewById(R.id.tv_save).performClick();
        ((EditText) password.findViewById(R.id.activity_change_new_password)).setText("zs777777");
        AppDriver.nextStarted(1500);
        assertTrue(password.isFinishing());
        // The kept password is the value typed before the click, not the one entered after it.
        assertEquals("zs654321", AccountUtils.getPassword(password));
    }
}
