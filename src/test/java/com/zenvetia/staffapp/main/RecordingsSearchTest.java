package com.zenvetia.staffapp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.staffapp.main.recordings.RecordingsActivity;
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

    /** Signs in and opens the recordings library through its route. */
    private Activity openLibrary() throws Exception {
        Activity home = Screens.staffSignIn("zhangsan", "zs123456");
        ARouter.getInstance().build("/main/RecordingsActivity").navigation(home);
        Intent next = AppDriver.nextStarted(2000);
        assertEquals(RecordingsActivity.class.getName(), next.getComponent().getClassName());
        return Screens.startWithDownloader(next);
    }

    private static RecyclerView filledList(RecyclerView list) throws InterruptedException {
        for (int i = 0; i < 150 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0
                || list.findViewHolderForAdapterPosition(0) == null); i++) {
            AppDriver.nextStarted(20);
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
        }
        return list;
    }

    @Test
    public void searchListsMatchingRecordings() throws Exception {
        Activity library = openLibrary();
        library.findViewById(R.id.tv_recordings_search).performClick();
        Intent next = AppDriver.nextStarted(2000);
        assertEquals(RecordingsSearchActivity.class.getName(), next.getComponent().getClassName());
        Activity search = AppDriver.start(next);

        EditText key = search.findViewById(R.id.et_records_search);
        key.setText("chenxiao");
        key.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        AppDriver.nextStarted(2000);

        assertTrue(backend.calls().contains("POST RECORDING_DOMAIN/callRecordAudio/queryCallAudioList.do"));
        RecyclerView results = filledList((RecyclerView) search.findViewById(R.id.rcy_search));
        assertTrue(results.getAdapter().getItemCount() >= 1);
    }
}
