/*
 * Signs in, opens the address book by its route and waits for an organisation node to appear, then
 * checks that the search header spans its parent. It follows the search bar's click into the
 * employee search screen and submits a one-character query through the keyboard action. It then
 * expects a matching row and the search request in the local backend's call log.
 */
package com.zenvetia.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zenvetia.message.addressbook.AddressBookActivity;
import com.zenvetia.message.addressbook.EmployeeSearchActivity;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The address book "/message/act_address_book": the organisation tree, then the employee search from its search bar. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void orgTreeShowsAndSearchFindsEmployee() throws Exception {
        Activity screen = AppDriver.open(MessageScreens.signIn(), "/message/act_address_book", 3000);
        assertEquals(AddressBookActivity.class, screen.getClass());
        assertTrue(MessageScreens.texts(screen).toString(), MessageScreens.waitForText(screen, "研发中心", 5000));
        // the header (search box, breadcrumb) is as wide as the list
        View header = (View) screen.findViewById(R.id.tv_search).getParent();
        // Comparing with the parent's measured width rather than a fixed number keeps the check
        // independent of the screen size Robolectric lays out.
        assertEquals(((View) header.getParent()).getWidth(), header.getWidth());

        screen.findViewById(R.id.tv_search).performClick();
        // The click does not bring the next screen up here; the intent it fired is fetched from
        // the driver and started explicitly on the next lines.
        Intent next = AppDriver.nextStarted(2000);
        assertNotNull(next);
        Activity search = AppDriver.start(next);
        assertEquals(EmployeeSearchActivity.class, search.getClass());
        EditText input = search.findViewById(R.id.et_search);
        input.setText("李");
        // Fires the keyboard's search action after the text is set, as a user pressing search
        // would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // a row shows the name with the position after it
        assertTrue(MessageScreens.texts(search).toString(), MessageScreens.waitForText(search, "李四 (市场专员)", 5000));
        // The failure message is the backend's whole call log, so a missing request shows what was
        // called instead.
        assertTrue(backend.calls().toString(), backend.calls().contains("POST IM_DOMAIN/appImEmployeeBook/searchEmployeeList.do"));
    }
}
