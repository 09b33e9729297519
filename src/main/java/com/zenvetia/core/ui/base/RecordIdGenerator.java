/*
 * Derives FileDownloader task ids as the hashCode of an MD5 of url and path, so equal inputs give
 * equal ids.
 */
package com.zenvetia.core.ui.base;

import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

public class RecordIdGenerator implements FileDownloadHelper.IdGenerator {

    @Override
    public int transOldId(int oldId, String url, String path, boolean pathAsDirectory) {
        // The old id is ignored and recomputed from url and path.
        return this.generateId(url, path, pathAsDirectory);
    }

    @Override
    public int generateId(String url, String path, boolean pathAsDirectory) {
        // With no '&', indexOf gives -1, so the whole url is appended after the prefix.
        if (url.contains("callId")) {
            // normalize record urls so the id only depends on the part after the first '&'
            url = "http://records.example?callId=" + url.substring(url.indexOf("&") + 1);
        }
        // The @dir suffix separates directory-mode ids from file-mode ids for the same url and
        // path.
        if (pathAsDirectory) {
            return FileDownloadUtils.
                    md5(FileDownloadUtils.
                            formatString("%sp%s@dir", url, path))
                    .hashCode();
        } else {
            return FileDownloadUtils
                    .md5(FileDownloadUtils
                            .formatString("%sp%s", url, path))
                    .hashCode();
        }
    }
}
