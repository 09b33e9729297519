/*
 * Callbacks for when a notification arrives and when it is opened.
 */
package com.zenvetia.push;

import android.support.annotation.NonNull;

public interface PushMessageListener {

	void onNotificationReceive(@NonNull PushMsg msg);
	void onNotificationClick(@NonNull PushMsg msg);
}
