/*
 * Stores small per-key settings as single-line text files in the app's private files directory,
 * one file per TAG constant, with the constant's value used as the file name. Each typed save
 * method turns its value into text with String.valueOf and passes it to saveObjectWithPath. The
 * matching read method gets the text back through readObjectWithPath and maps it to a value. A
 * missing file, a failed read or unrecognised content becomes a default: -1 for the clock status
 * and false for the booleans. BaseApplication.getContext() must already return a context before
 * any call, because both helpers call getFilesDir() on it.
 */
package com.zenvetia.core.util;

import android.text.TextUtils;

import com.zenvetia.core.ui.base.BaseApplication;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * 该类用于读写应用files目录下的信息
 */
public class MultiFileUtils {

    /**
     * Each value below is the literal file name under getFilesDir(). Renaming one means data
     * already saved under the old name is no longer read.
     */
    public final static String TAG_PHONE_NUMBER = "phonenumber";
    public final static String TAG_LOGIN_STATUS = "loginstatus";
    public final static String TAG_REMINDER_CLOCK_STATUS = "reminderClockStatus";
    public final static String TAG_FORCE_UPDATE = "updateUser";
    public final static String TAG_DISABLE_SYNC = "disbaleSync";

    /**
     * Stored as decimal text, e.g. 1 becomes "1". Only "0" and "1" read back as themselves.
     */
    public static void saveReminderClockStatus(int status) {
        String path = TAG_REMINDER_CLOCK_STATUS;
        saveObjectWithPath(String.valueOf(status), path);

    }

    /**
     * Maps "1" to 1 and "0" to 0. A missing file or any other text gives -1, e.g. a saved 2 reads
     * back as -1.
     */
    public static int readReminderClockStatus() {
        String path = TAG_REMINDER_CLOCK_STATUS;
        String status_String = readObjectWithPath(path);
        if (status_String == null) {
            return -1;
        }
        if (status_String.equals("1")) {
            return 1;
        } else if (status_String.equals("0")) {
            return 0;
        } else
            return -1;


    }

    /**
     * A null number is skipped by saveObjectWithPath, so the previously saved value stays in
     * place.
     */
    public static void savePhoneNumber(String phonenumber) {
        String path = TAG_PHONE_NUMBER;
        saveObjectWithPath(phonenumber, path);

    }

    public static String readPhoneNumber() {
        String path = TAG_PHONE_NUMBER;
        return readObjectWithPath(path);
    }

    public static void saveLoginStatus(boolean loginstatus) {
        String path = TAG_LOGIN_STATUS;
        saveObjectWithPath(String.valueOf(loginstatus), path);

    }

    /**
     * Only the exact text "true" yields true. A missing file, a read failure or any other content
     * yields false.
     */
    public static boolean readLoginStatus() {
        String path = TAG_LOGIN_STATUS;
        String loginstatusString = readObjectWithPath(path);
        if (loginstatusString == null) {
            return false;
        }
        if (loginstatusString.equals("true")) {
            return true;
        } else if (loginstatusString.equals("false")) {
            return false;
        } else
            return false;


    }


    public static void saveForceUpdateStatus(boolean updateForce) {
        String path = TAG_FORCE_UPDATE;
        saveObjectWithPath(String.valueOf(updateForce), path);

    }

    /**
     * Parsed the same way as readLoginStatus: only the exact text "true" gives true.
     */
    public static boolean readForceUpdateStatus() {
        String path = TAG_FORCE_UPDATE;
        String forceUpdateString = readObjectWithPath(path);
        if (forceUpdateString == null) {
            return false;
        }
        if (forceUpdateString.equals("true")) {
            return true;
        } else if (forceUpdateString.equals("false")) {
            return false;
        } else
            return false;


    }


    /**
     * Replaces the file's whole content with obj, since FileOutputStream truncates on open. A null
     * files directory, an empty path or a null obj makes this a no-op, and errors are printed but
     * never reported to the caller.
     */
    private static void saveObjectWithPath(String obj, String path) {
        File root = BaseApplication.getContext().getFilesDir();
        if (root != null && !TextUtils.isEmpty(path) && obj != null) {
            File targetFile = new File(root, path);
            // If createNewFile returns false, the method returns without writing. An IOException
            // here is only printed, and the write is still attempted below.
            if (!targetFile.exists()) {
                try {
                    if (!targetFile.createNewFile()) {
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            BufferedWriter bufferedWriter = null;
            try {
                // No charset is given, so the platform default is used. readObjectWithPath decodes
                // with the same default, so a save followed by a read returns the same text.
                bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(targetFile)));
                bufferedWriter.write(obj);
                bufferedWriter.flush();
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            } finally {
                if (bufferedWriter != null) {
                    try {
                        bufferedWriter.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns only the first line. A value containing a newline, e.g. "a\nb", reads back as "a".
     * Returns null for an empty path, a missing file or a failed open. An IOException during
     * readLine also leaves the result null.
     */
    public static String readObjectWithPath(String path) {
        File root = BaseApplication.getContext().getFilesDir();
        if (root != null && !TextUtils.isEmpty(path)) {
            File targetFile = new File(root, path);
            if (!targetFile.exists()) {
                return null;
            }
            BufferedReader br = null;
            String line = null;
            try {
                br = new BufferedReader(new InputStreamReader(new FileInputStream(targetFile)));
                // readLine gives null on an empty file, so a saved "" reads back as null, not "".
                line = br.readLine();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return line;
        }
        return null;
    }


    /**
     * Stored as "true" or "false" and read back by readDisableSyncStatus.
     */
    public static void saveDisableSync(boolean disbaleSync) {
        String path = TAG_DISABLE_SYNC;
        saveObjectWithPath(String.valueOf(disbaleSync), path);
    }

    /**
     * Only the exact text "true" returns true. Anything else, including a missing file, returns
     * false.
     */
    public static boolean readDisableSyncStatus() {
        String tag = TAG_DISABLE_SYNC;
        String loginstatusString = readObjectWithPath(tag);

        if (null == loginstatusString) {
            return false;

        }

        if (loginstatusString.equals("true")) {
            return true;

        } else if (loginstatusString.equals("false")) {
            return false;

        } else
            return false;


    }
}
