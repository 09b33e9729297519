// A stand-in for the BaiJia SDK's disk cache, not the SDK itself: one file per key in a folder.
package com.baijiahulian.common.cache.disk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

public class DiskCacheV2 {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final File dir;

    private DiskCacheV2(File dir) {
        this.dir = dir;
    }

    public static DiskCacheV2 create(File dir, int appVersion, long maxSize) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return new DiskCacheV2(dir);
    }

    private File fileOf(String key) {
        return new File(dir, Integer.toHexString(key.hashCode()) + "_" + key.replaceAll("[^A-Za-z0-9_]", "_"));
    }

    public String getString(String key) {
        File f = fileOf(key);
        if (!f.isFile()) return null;
        try (FileInputStream in = new FileInputStream(f)) {
            byte[] data = new byte[(int) f.length()];
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) break;
                n += r;
            }
            return new String(data, 0, n, UTF8);
        } catch (IOException e) {
            return null;
        }
    }

    public void put(String key, String value) {
        try (FileOutputStream out = new FileOutputStream(fileOf(key))) {
            out.write(value.getBytes(UTF8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
