/*
 * Seeds three positions straight into the app's location_record table, signs in, then drives the
 * app's sync adapter as the system would and checks what the server received and what the device
 * marks as reported. sync() finds the single service answering the SyncAdapter action, creates it
 * with Robolectric and binds it. startSync then runs the sync, and the test waits for onFinished
 * on its ISyncContext stub. The backend keeps accepted positions in ehrPhonePositions; the local
 * table must show the accepted rows as reported, while the unknown account's row stays unreported.
 */
package com.zenvetia.ehr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.content.pm.ResolveInfo;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Process;

import com.google.gson.JsonObject;
import com.zenvetia.ehr.anticheat.db.BizDao;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;
import backend.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Job 8: the system syncs the account made at sign-in, and the HR sync reports the phone positions the device keeps. */
@RunWith(RobolectricTestRunner.class)
public class LocationSyncTest {

    /**
     * The content authority that must be syncable for the signed-in account, and the one passed to
     * startSync.
     */
    private static final String AUTHORITY = "com.zenvetia.staffapp.authority";

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    @Test
    public void syncReportsEachAccountsPositionsAndKeepsTheRefusedOnes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // positions kept on the phone: two of the signed-in employee, one of an account the server doesn't know
        new BizDao(app).getAllUnReported();
        String store = app.getDatabasePath("ehr_biz.db").getPath();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(store, null, SQLiteDatabase.OPEN_READWRITE)) {
            keep(db, "13800000001", "2026-12-15 08:58:00", false, "");
            keep(db, "13800000001", "2026-12-15 12:01:00", true, "detect mock location provider");
            keep(db, "13999999999", "2026-12-15 09:30:00", false, "");
        }
        EhrDriver.signIn("zhangsan", "zs123456");
        // Sign-in must have added an account of this type; [0] takes the first, and the line fails
        // with an index error if none was made.
        Account account = AccountManager.get(app).getAccountsByType("com.zenvetia.staffapp.account")[0];
        // 1 means the account is marked syncable for this authority.
        assertEquals(1, ContentResolver.getIsSyncable(account, AUTHORITY));

        AtomicReference<SyncResult> finished = new AtomicReference<>();
        // onFinished is the only callback the test uses; the AtomicReference carries its result
        // out of the anonymous stub to the wait below.
        sync(app).startSync(new ISyncContext.Stub() {
            @Override
            public void sendHeartbeat() {
            }

            @Override
            public void onFinished(SyncResult result) {
                finished.set(result);
            }
        }, AUTHORITY, account, new Bundle());
        // Up to 10 s for the sync to report its end.
        assertTrue(AppDriver.waitUntil(() -> finished.get() != null, 10000));

        assertTrue(backend.calls().contains("POST EHR_DOMAIN/attendance/anticheat/submitPhonePositionInfo.do"));
        List<JsonObject> positions = backend.store().table("ehrPhonePositions");
        // Only the two rows of the known account are stored; they arrive in the order they were
        // kept, so index 1 is the 12:01 mock row.
        assertEquals(2, positions.size());
        assertEquals("2026-12-15 12:01:00", Store.text(positions.get(1), "checkTime"));
        assertEquals("true", Store.text(positions.get(1), "isMock"));
        assertEquals("9774d56d682e549c", Store.text(positions.get(1), "device"));
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(store, null, SQLiteDatabase.OPEN_READONLY)) {
            // Both accepted rows are marked reported = 1 on the device.
            assertEquals(2, DatabaseUtils.queryNumEntries(db, "location_record", "reported = 1"));
            // The refused row is still in the table with reported = 0.
            assertEquals(1, DatabaseUtils.queryNumEntries(db, "location_record", "reported = 0 AND account = ?",
                    new String[]{"13999999999"}));
        }
    }

    /**
     * Inserts one position row at fixed coordinates; is_mock is stored as 1 or 0 because SQLite
     * has no boolean type.
     */
    private static void keep(SQLiteDatabase db, String account, String time, boolean mock, String reason) {
        ContentValues row = new ContentValues();
        row.put("account", account);
        row.put("time_str", time);
        row.put("longitude", 116.397);
        row.put("latitude", 39.909);
        row.put("is_mock", mock ? 1 : 0);
        row.put("mock_reason", reason);
        db.insert("location_record", null, row);
    }

    /** Binds the app's sync adapter service as the system's sync manager does. */
    private static ISyncAdapter sync(Application app) throws Exception {
        // Sync adapter services are found by this action, limited to the app's own package, and
        // exactly one must answer.
        Intent intent = new Intent("android.content.SyncAdapter").setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(intent, 0);
        assertEquals(1, found.size());
        @SuppressWarnings("unchecked")
        Class<? extends Service> cls = (Class<? extends Service>) Class.forName(found.get(0).serviceInfo.name);
        Service service = Robolectric.buildService(cls, intent).create().get();
        // Makes binder calls report the system uid, as the sync manager's calls do, before the
        // binder is handed out.
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        return ISyncAdapter.Stub.asInterface(service.onBind(intent));
    }
}
