/*
 * Keeps the reminder settings in one static map behind a lazily created singleton, so every
 * ReminderManager reads and writes the same values. The constructor seeds the ready flag as false
 * and the office type as 0. getConfiguration rejects every read until init has stored a positive
 * office type, and afterwards returns the stored value cast to the caller's type.
 */
package com.zenvetia.ehr.attendance.reminder.manager;

import java.util.WeakHashMap;

public class ReminderConfigurator {

    private static final WeakHashMap<Object, Object> REMINDER_CONFIGS = new WeakHashMap<>();

    private ReminderConfigurator() {
        REMINDER_CONFIGS.put(ReminderType.CONFIG_READY, false);
        REMINDER_CONFIGS.put(ReminderType.OFFICE_TYPE, 0);
    }

    public static ReminderConfigurator getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final ReminderConfigurator INSTANCE = new ReminderConfigurator();
    }

    final void init(int officeType, String defaultTime) {
        REMINDER_CONFIGS.put(ReminderType.OFFICE_TYPE, officeType);
        REMINDER_CONFIGS.put(ReminderType.CONFIG_READY, true);
        REMINDER_CONFIGS.put(ReminderType.DEFAULT_WORK_DURATION, defaultTime);
    }

    private void checkConfiguration() {
        // Both lookups unbox directly and rely on the constructor having seeded these two keys.
        final boolean isReady = (boolean) REMINDER_CONFIGS.get(ReminderType.CONFIG_READY);
        final int officeType = (int) REMINDER_CONFIGS.get(ReminderType.OFFICE_TYPE);
        if (!isReady) {
            throw new RuntimeException("Reminder Configuration is not ready, " +
                    "please call the method of ReminderConfigurator.configure()");
        }

        if (officeType <= 0) {
            throw new RuntimeException("Reminder Configuration is ready, while office type is invalid, please check");
        }
    }

    @SuppressWarnings("unchecked")
    final <T> T getConfiguration(Object key) {
        checkConfiguration();
        final Object value = REMINDER_CONFIGS.get(key);
        if (value == null) {
            // A key whose stored value is missing or null ends here rather than being returned.
            throw new NullPointerException(key.toString() + "is null");
        }
        return (T) value;
    }
}
