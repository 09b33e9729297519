/*
 * Reads and updates netconfig.properties at the root of external storage. getNetConfigProperties
 * returns the loaded properties, or null when the file cannot be opened or read. put reads the
 * file, sets one key and writes the whole set back, creating the file first if it is missing.
 */
package com.zenvetia.core.net;

import android.os.SystemClock;
import android.support.annotation.Nullable;

import com.zenvetia.core.util.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class NetStaticConfigUtil {

  @Nullable
   public static Properties getNetConfigProperties(){
    Properties properties = new Properties();
    FileInputStream fin = null;
    try {
      fin = new FileInputStream(
          android.os.Environment.getExternalStorageDirectory() + File.separator + "netconfig" + ".properties");
      properties.load(fin);
      return properties;
    } catch (IOException e) {
      // A missing file also ends up here, so callers see null and not an exception.
      L.d(e.getLocalizedMessage());
    } finally {
      if (fin != null) {
        try {
          fin.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return null;
  }

  public static void put(String key, String value) throws IOException {
    Properties properties = new Properties();
    File file =new File(
        android.os.Environment.getExternalStorageDirectory() + File.separator + "netconfig" + ".properties");
    if(!file.exists()){
      // A new file is empty, so it loads as an empty property set.
      file.createNewFile();
      SystemClock.sleep(100);
    }

    FileInputStream in = new FileInputStream(file.getAbsolutePath());
    try {
      properties.load(in);
    } finally {
      in.close();
    }

    // Replaces any existing value for the key. Every other key read from the file is written back
    // unchanged.
    properties.setProperty(key,value);
    FileOutputStream out = new FileOutputStream(file.getAbsolutePath());
    try {
      // Rewrites the entire file. A null comment means no comment line, though Properties.store
      // still writes its timestamp line.
      properties.store(out,null);
    } finally {
      out.close();
    }
  }

}
