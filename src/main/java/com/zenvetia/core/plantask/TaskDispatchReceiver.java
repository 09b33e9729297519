package com.zenvetia.core.plantask;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenvetia.core.util.L;

/**
 * Receives a task's alarm and starts the service it names ("service_class"). After a boot, when
 * alarms are gone, it dispatches every stored task again.
 */
public class TaskDispatchReceiver extends BroadcastReceiver {
    private static final String TAG = "plantask";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            TaskUtil.dispatchAllTask(context);
            return;
        }
        String serviceClass = intent.getStringExtra("service_class");
        if (serviceClass == null) {
            return;
        }
        Intent service = new Intent();
        service.setClassName(context, serviceClass);
        if (intent.getBundleExtra("service_param") != null) {
            service.putExtras(intent.getBundleExtra("service_param"));
        }
        try {
            context.startService(service);
        } catch (RuntimeException e) {
            L.e(TAG, "TaskDispatchReceiver-->start " + serviceClass + " failed: " + e.getMessage());
        }
    }
}
