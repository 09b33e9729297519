/*
 * Passes each received broadcast intent unchanged to the listener given at construction. With a
 * null listener, every broadcast is dropped.
 */
package com.zenvetia.course.ui.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class HtSystemBroadcastReceiver  extends BroadcastReceiver{
    public interface SystemMessageReceiver{
        void onSystemMessage(Intent intent);
    }

    private SystemMessageReceiver mReceiver;

    public HtSystemBroadcastReceiver(SystemMessageReceiver receiver){
        super();
        mReceiver=receiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(mReceiver==null){
            return;
        }
        mReceiver.onSystemMessage(intent);
    }
}
