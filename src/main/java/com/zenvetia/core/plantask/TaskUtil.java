package com.zenvetia.core.plantask;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.AlarmManagerCompat;

import com.zenvetia.core.plantask.taskdb.PlanTask;
import com.zenvetia.core.plantask.taskdb.TaskDao;
import com.zenvetia.core.util.L;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Utility about {@link PlanTask}
 */
class TaskUtil {
    private static final String TAG = "plantask";
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Get a task dispatcher from {@link Context} and {@link PlanTask}
     *
     * @param task     {@link PlanTask}
     * @param context  {@link Context}
     * @return a broadcast {@link PendingIntent} to {@link TaskDispatchReceiver}
     */
    static PendingIntent getPendingIntent(Context context, PlanTask task) {
        // Uses the application context so the PendingIntent does not hold on to a short-lived
        // caller context.
        Context appContext = context.getApplicationContext();
        Intent taskIntent = new Intent(appContext, TaskDispatchReceiver.class);

        // Lets the broadcast reach this app even while it is in the stopped state.
        taskIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        taskIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Bundle extras = new Bundle();
        // The "service_param" bundle is always empty here; only "service_class" identifies the
        // work to run.
        taskIntent.putExtra("service_param", extras);
        taskIntent.putExtra("service_class", task.getServiceClass());
        // The task id is the request code, so each task gets its own PendingIntent. Dispatching
        // the same task again yields an equal PendingIntent, and the alarm set with it replaces
        // the earlier one instead of adding a second.
        return PendingIntent.getBroadcast(context, task.getId(), taskIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    static void dispatchAllTask(Context context) {
        if (context == null) {
            return;
        }

        // Tasks that fail canBeDispatched are skipped and get no new alarm.
        TaskDao taskDao = new TaskDao(context);

        List<PlanTask> tasks = taskDao.getAll();
        for (PlanTask task : tasks) {
            dispatchIfCould(context, task);
        }
    }

    /**
     * Judge if the specified {@link PlanTask} can be dispatched to alarm
     *
     * @param task {@link PlanTask}
     * @return true if it can
     */
    static boolean canBeDispatched(PlanTask task) {
        long endTime = task.getEndDate();
        // A fixed-time task may still run up to its jitter after the end date. An interval task
        // stops exactly at the end date.
        long tolerance = task.isFixTime() ? task.getJitter() : 0L;

        // An endDate of 0, the column default, means there is no end date.
        if (endTime > 0) {
            // exceed end time
            if (endTime + tolerance < System.currentTimeMillis()) {
                return false;
            }
        }

        // exhaust execution times
        if (task.getRepeatTimes() > 0 || task.getRepeatTimes() == -1) {
            return true;
        }

        return false;
    }

    /**
     * Dispatch to alarm service if the {@code task} can be.
     *
     * @param task {@link PlanTask}
     * @return true if successful to be dispatched
     */
    static boolean dispatchIfCould(Context context, PlanTask task) {
        if (!canBeDispatched(task)) {
            return false;
        }

        long delay = getScheduleDelay(task);

        L.d(TAG, "TaskUtil-->dispatchIfCould() delay is " + PlanTask.getTimeTips(delay)
                + ", \n task is " + task);
        PendingIntent pendingIntent = getPendingIntent(context, task);

        AlarmManager am = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP takes a wall-clock time, so the delay is added to now. A delay of 0 fires at
        // once, and the exact, idle-allowed alarm still fires in Doze.
        AlarmManagerCompat.setExactAndAllowWhileIdle(am, AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + delay, pendingIntent);
        return true;
    }

    /**
     * Get schedule delay according to {@code task}
     *
     * @param task {@link PlanTask}
     * @return delay milliseconds
     */
    static long getScheduleDelay(PlanTask task) {
        if (task.isFixTime()) {
            long scheduleTime = calcNextFixedPlanTime(task);
            long delayWakeLockTime = scheduleTime - System.currentTimeMillis();
            return delayWakeLockTime > 0 ? delayWakeLockTime : 0;
        } else {
            // interval task
            long last = task.getLastAct();
            // Example: with a 60 min interval and a last run 45 min ago, the delay is 15 min. If
            // the task is already overdue, the delay is 0.
            if (last > 0) { // has been executed
                long delta = System.currentTimeMillis() - last;
                long dt = task.getInterval() - delta;
                return dt < 0 ? 0 : dt;
            } else {
                // The task has never run, so wait for startDate, or fire at once if that time has
                // passed.
                long delta = task.getStartDate() - System.currentTimeMillis();
                return delta > 0 ? delta : 0;
            }
        }
    }

    /**
     * <p>Calculate next time when a fixed but periodically service should be invoked.</p>
     * <p><strong>
     * But attention please
     * that it is not always exactly fixed time in reality due to system scheduler.
     * </strong>
     * So it better to examine {@link TaskUtil#isOnTimePrecisely(PlanTask)} each time when being invoked.
     * </p>
     *
     * @param task {@link PlanTask}
     * @return time
     */
    private static long calcNextFixedPlanTime(PlanTask task) {
        long start = task.getStartDate();
        long lastAct = task.getLastAct();
        long jitter = task.getJitter();
        long curTime = System.currentTimeMillis();

        // A negative jitter is treated as zero.
        jitter = jitter < 0 ? 0 : jitter;

        long nextTime;
        if (lastAct == 0) { // Task has not been executed yet.
            if (curTime > start) {
                // Now is inside the jitter window after the first planned time, so run at once.
                if (curTime > start && curTime < (start + jitter)) {
                    nextTime = curTime;
                } else {
                    // Step forward by interval until a slot's jitter window has not yet closed.
                    // interval must be positive or this loop never ends. Example: start Day0
                    // 08:00, interval 24 h, jitter 30 min, now Day2 08:10 gives Day2 08:00, and
                    // getScheduleDelay clamps that to 0.
                    nextTime = start += task.getInterval();
                    while (curTime > nextTime + jitter) {
                        nextTime = start += task.getInterval();
                    }
                }
            } else {    // curTime <= start
                nextTime = start;
            }
        } else {    // Task was executed before.
            // Take the date of the last run and the time of day of startDate. MILLISECOND is not
            // reset and keeps the current value.
            Calendar calendar = Calendar.getInstance();
            Calendar lastActCalendar = Calendar.getInstance();
            lastActCalendar.setTimeInMillis(lastAct);
            Calendar oldCalendar = Calendar.getInstance();
            oldCalendar.setTimeInMillis(start);

            calendar.set(Calendar.YEAR, lastActCalendar.get(Calendar.YEAR));
            calendar.set(Calendar.MONTH, lastActCalendar.get(Calendar.MONTH));
            calendar.set(Calendar.DAY_OF_MONTH, lastActCalendar.get(Calendar.DAY_OF_MONTH));

            calendar.set(Calendar.HOUR_OF_DAY, oldCalendar.get(Calendar.HOUR_OF_DAY));
            calendar.set(Calendar.MINUTE, oldCalendar.get(Calendar.MINUTE));
            calendar.set(Calendar.SECOND, oldCalendar.get(Calendar.SECOND));

            long calculateTime = calendar.getTimeInMillis();
            // Now is still within the jitter window of that day's slot, so the next run is one
            // interval later.
            if (curTime <= calculateTime + jitter) {
                nextTime = calculateTime + task.getInterval();
            } else {
                // Skip every slot whose jitter window has already closed, as in the first-run
                // case.
                nextTime = calculateTime += task.getInterval();
                while (curTime > nextTime + jitter || nextTime <= lastAct) {
                    nextTime = calculateTime += task.getInterval();
                }
            }
        }

        return nextTime;
    }

    static PlanTask queryTaskBy(Context context, Class<? extends AbsWakeLockService> serviceClass) {
        TaskDao taskDao = new TaskDao(context);
        return taskDao.queryBy(serviceClass);
    }

    /**
     * A repeat count of -1 (forever) is not decremented. lastAct is set to now, and the next
     * schedule is computed from it.
     */
    static boolean reduceLeftCountAfterExecution(Context context, PlanTask planTask) {
        int lefts = planTask.getRepeatTimes();
        if (lefts > 0) {
            planTask.setRepeatTimes(lefts - 1);
        }
        planTask.setLastAct(Calendar.getInstance().getTimeInMillis());

        TaskDao taskDao = new TaskDao(context);
        return taskDao.updateById(planTask);
    }

    /**
     * 查看定时任务是否存在，根据类名来查看
     *
     * @param context
     * @param serviceClass
     * @return true 存在， false 不存在
     */
    public static boolean isExist(Context context, Class<? extends AbsWakeLockService> serviceClass) {
        TaskDao taskDao = new TaskDao(context.getApplicationContext());
        return taskDao.queryBy(serviceClass) != null;
    }

    /**
     * 创建任务
     *
     * @param context
     * @param config
     * @return 创建或替换后的任务
     * @throws TaskExistException 任务已存在且不允许替换
     */
    static PlanTask getTaskByConfig(Context context, TaskConfig config) throws TaskExistException {
        final TaskDao dao = new TaskDao(context.getApplicationContext());
        // service_class is unique in the table, so each service has at most one task.
        PlanTask exists = dao.queryBy(config.getServiceClass());

        PlanTask planTask;

        if (exists != null) {
            if (config.isReplaceExists()) {
                planTask = convert(config);
                // Keeping the existing id makes the update hit the same row. It also keeps the
                // same PendingIntent request code, so the old alarm is replaced.
                planTask.setId(exists.getId());
                boolean result = dao.updateById(planTask);
                L.d(TAG, "TaskUtil --> replace an exist plantask, update ok? " + result);
            } else {
                throw new TaskExistException(config.getServiceClass());
            }
        } else {
            planTask = convert(config);
            // On success, save() sets the generated id on planTask.
            dao.save(planTask);
        }

        return planTask;
    }

    @VisibleForTesting
    static PlanTask convert(TaskConfig config) {
        PlanTask planTask = new PlanTask();
        planTask.setServiceClass(config.getServiceClass().getCanonicalName());
        // A startDate of 0 means start now.
        planTask.setStartDate(config.getStartDate() == 0 ? Calendar.getInstance().getTimeInMillis() : config.getStartDate());
        planTask.setEndDate(config.getEndDate());
        planTask.setRepeatTimes(config.getRepeatTimes());
        planTask.setFixTime(config.isFixTime());
        planTask.setInterval(config.getInterval());
        planTask.setJitter(config.getJitter());
        return planTask;
    }

    /**
     * <p>A fixed-time task is planned for a certain time of day,
     * but the system may invoke it at another time.
     * Use this method to check whether the current time is still before
     * today's planned time plus the jitter.</p>
     *
     * @param task {@link PlanTask}
     * @return true if the task is not fixed-time, or now is earlier than today's planned time plus jitter
     */
    static boolean isOnTimePrecisely(PlanTask task) {
        if (!task.isFixTime()) {
            return true;
        }

        Calendar planCalendar = Calendar.getInstance();
        planCalendar.setTimeInMillis(task.getStartDate());

        Calendar nowCalendar = Calendar.getInstance();
        // Move the planned time of day onto today's date. Example: start 08:00 with jitter 30 min
        // gives true for any time before 08:30 today, including times before 08:00.
        planCalendar.set(Calendar.YEAR, nowCalendar.get(Calendar.YEAR));
        planCalendar.set(Calendar.MONTH, nowCalendar.get(Calendar.MONTH));
        planCalendar.set(Calendar.DAY_OF_MONTH, nowCalendar.get(Calendar.DAY_OF_MONTH));

        long nowTime = nowCalendar.getTimeInMillis();
        long planTime = planCalendar.getTimeInMillis();
        long planTimeEdge = planTime + task.getJitter();

        L.d(TAG, "TaskUtil-->isOnTimePrecisely : "
                + simpleDateFormat.format(new Date(nowTime)) + " < "
                + simpleDateFormat.format(new Date(planTimeEdge)));
        return nowTime < planTimeEdge;
    }
}
