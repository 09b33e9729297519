/*
 * Writes JaCoCo coverage data to a timestamped .ec file on external storage and uploads it over
 * SFTP in the background. init builds the file name from the current time, stores it in ecFileName
 * and creates the empty file. destroy then overwrites that file with the agent's execution data,
 * closes it and starts the upload. init must run before destroy, because destroy opens ecFileName,
 * which stays null until getJacocoFileName sets it.
 */
package com.zenvetia.staffapp.main.jacoco;

import android.os.AsyncTask;

import com.zenvetia.staffapp.main.util.SftpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class JacocoManager {

  private String ecFileName;

  public void init() {
    File file = new File(getJacocoFileName());
    if (!file.exists()) {
      try {
        file.createNewFile();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  public void destroy() {
    OutputStream out = null;
    try {
      // Passing false opens the file for overwriting, not appending, so each dump replaces the
      // file's contents.
      out = new FileOutputStream(ecFileName, false);
      // Pull the execution data from the JaCoCo agent via reflection
      Object agent = Class.forName("org.jacoco.agent.rt.RT").getMethod("getAgent").invoke(null);
      // The agent is reached by reflection, and the false argument asks getExecutionData not to
      // reset the agent's counters.
      out.write((byte[]) agent.getClass().getMethod("getExecutionData", boolean.class).invoke(agent, false));
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (out != null) {
        try {
          out.close();
          // The upload starts only after close, so it sends a file whose bytes have been flushed.
          uploadToFtp();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  private String getJacocoFileName(){
    Date date = new Date();
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
    String dateStr = format.format(date);
    // The assignment also stores the path in ecFileName, so destroy and the upload use this same
    // file; the time part uses hyphens, giving names like coverage-staffapp-<date> 14-05-09.ec.
    return ecFileName = "/mnt/sdcard/coverage-staffapp-" + dateStr + ".ec";
  }

  private void uploadToFtp() {
    AsyncTask<Integer, Void, Void> task = new AsyncTask<Integer, Void, Void>() {
      @Override
      protected Void doInBackground(Integer... integers) {
        try {
          SftpUtil sftpUtil = new SftpUtil();
          // Runs on an AsyncTask worker thread, and any upload error is only printed.
          sftpUtil.upload("/data/coverage", ecFileName);
        } catch (Exception e) {
          e.printStackTrace();
        }

        return null;
      }
    };
    task.execute(1);
  }
}
