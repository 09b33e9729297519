/*
 * Opens the search screen from the recordings library and submits "chenxiao" through the
 * keyboard's search action. It then checks that the backend received queryCallAudioList.do and
 * that the result list holds at least one row. Finally, a touch on the clear icon must empty the
 * search box.
 */
package com.zenvetia.staffapp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.staffapp.main.recordings.RecordingsSearchActivity;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordingsSearchTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void searchListsMatchingRecordings() throws Exception {
        Activity library = Screens.openRecordings();
        library.findViewById(R.id.tv_recordings_search).performClick();
        Intent next = AppDriver.nextStarted(2000);
        assertEquals(RecordingsSearchActivity.class.getName(), next.getComponent().getClassName());
        Activity search = AppDriver.start(next);

        EditText key = search.findViewById(R.id.et_records_search);
        key.setText("chenxiao");
        // The search is started through the editor action, as the keyboard's search key would
        // start it, not through a button.
        key.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // The returned intent is ignored; the call only gives the query time to run before the
        // checks.
        AppDriver.nextStarted(2000);

        assertTrue(backend.calls().contains("POST RECORDING_DOMAIN/callRecordAudio/queryCallAudioList.do"));
        // filledList is given the results list so that the rows are read only once they are
        // present.
        RecyclerView results = Screens.filledList((RecyclerView) search.findViewById(R.id.rcy_search));
        assertTrue(results.getAdapter().getItemCount() >= 1);

        // a finger on the clear button beside the box empties it
        AppDriver.tap(search.findViewById(R.id.iv_search_close));
        // The box is given up to one second to become empty after the touch.
        assertTrue(AppDriver.waitUntil(() -> key.getText().length() == 0, 1000));
    }
}
