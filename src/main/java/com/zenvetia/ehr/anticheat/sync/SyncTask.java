/*
 * Single-method contract for a sync job, which may fail with JSON or interruption errors.
 */
package com.zenvetia.ehr.anticheat.sync;

import org.json.JSONException;

public interface SyncTask {
  void doSync() throws JSONException, InterruptedException;
}
