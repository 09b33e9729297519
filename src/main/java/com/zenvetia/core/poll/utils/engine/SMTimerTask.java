/*
 * Periodic timer task that turns a shared event counter from SMUtils.startSampleSM into a
 * per-second rate for a listener; stop cancels the task and calls SMUtils.stopSampleSM.
 */
package com.zenvetia.core.poll.utils.engine;

import com.zenvetia.core.poll.utils.SMUtils;

import java.lang.reflect.Field;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

public class SMTimerTask extends TimerTask {

    private AtomicInteger count;

    private DataRefreshListener<Long> dataRefreshListener;

    private boolean isGetPeriod = false;

    private long thisPeriod = 1000;

    public SMTimerTask(DataRefreshListener<Long> listener) {

        this.dataRefreshListener = listener;

        this.count = SMUtils.startSampleSM();
    }

    @Override
    public void run() {

        if (!SMUtils.isRunning()) return;

        if (!isGetPeriod) {
            try {
                // TimerTask has no getter for its period, so the private field is read once by
                // reflection; if that fails, the 1000 default stays.
                Field field = TimerTask.class.getDeclaredField("period");
                field.setAccessible(true);
                thisPeriod= field.getLong(this);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            isGetPeriod = true;
        }

        int dataCount = count.getAndSet(0);

        // The count is reset on every tick and scaled to per second: 30 events over a period of
        // 500 gives 30*1000/500 = 60.
        dataRefreshListener.onRefresh(System.currentTimeMillis(), dataCount * 1000 / thisPeriod);
    }

    public void stop() {

        this.cancel();

        SMUtils.stopSampleSM();
    }
}
