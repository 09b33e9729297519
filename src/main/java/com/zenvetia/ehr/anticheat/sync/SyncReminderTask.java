/*
 * Runs the calendar reminder check only for a logged-in user; a set disable-sync flag skips
 * exactly one run and is then cleared so the next run proceeds.
 */
package com.zenvetia.ehr.anticheat.sync;

import com.zenvetia.core.util.MultiFileUtils;
import com.zenvetia.ehr.attendance.enhance.ReminderEnhanceHandler;

public class SyncReminderTask implements SyncTask {

  @Override
  public void doSync() {
    boolean isLogin = MultiFileUtils.readLoginStatus();
    if (!isLogin) {
      return;
    }
    boolean isDisableSync = MultiFileUtils.readDisableSyncStatus();
    if (isDisableSync) {
      MultiFileUtils.saveDisableSync(false);
      return;
    }
    ReminderEnhanceHandler.getInstance().checkCalendarEvents();
  }
}
