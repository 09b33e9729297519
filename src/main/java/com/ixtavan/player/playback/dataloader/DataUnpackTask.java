/*
 * Unpacks a gzip-compressed tar archive into a target directory and builds room data from what was
 * extracted. Extraction runs in doInBackground and records the entry name of each regular file.
 * onPostExecute then resolves the all, command and chatFileInfo files by name suffix, collects
 * chat_0.json, chat_1.json and so on, and maps each png or jpg to its absolute path. An
 * IOException, or an archive with no regular files, ends with an error plus a room data whose file
 * slots have no local files and no chat list.
 */
package com.ixtavan.player.playback.dataloader;

import com.ixtavan.player.playback.bean.PBRoomData;
import com.baijiahulian.livecore.context.LPError;
import com.baijiahulian.livecore.utils.LPSDKTaskQueue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;
import org.apache.commons.compress.utils.IOUtils;

public class DataUnpackTask extends LPSDKTaskQueue.TaskItem<PBRoomData>  {

    private File sourceFile;
    private File targetDir;

    public DataUnpackTask(File sourceFile, File targetDir) {
        super(null);
        this.sourceFile = sourceFile;
        this.targetDir = targetDir;
    }

    @Override
    public void run() {
        DispatchAsync.dispatchAsync(new DispatchAsync.AsyncTaskWithState() {
            List<String> fileNames;

            @Override
            public void doInBackground() {
                try {
                    fileNames = extractTarGz(sourceFile, targetDir.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                    fileNames = null;
                }
            }

            @Override
            public void onPostExecute() {
                PBRoomData roomData = new PBRoomData();
                roomData.signal = new PBRoomData.Signal();
                roomData.signal.all = new PBRoomData.FileUrl();
                roomData.signal.command = new PBRoomData.FileUrl();
                roomData.signal.chatFileInfo = new PBRoomData.FileUrl();
                roomData.pptFiles = new HashMap<>();
                // Both the error and the bare room data are set, so the result is not left null on
                // failure.
                if (fileNames == null || fileNames.size() == 0){
                    setError(new LPError(1, "数据文件解压失败，请检查文件完整性"));
                    setResult(roomData);
                    return;
                }

                if (roomData.signal.all != null){
                    roomData.signal.all.localFile = new File(targetDir, findFileName("all.json"));
                }
                if (roomData.signal.command != null){
                    roomData.signal.command.localFile = new File(targetDir, findFileName("command.json"));
                }
                if (roomData.signal.chatFileInfo != null){
                    roomData.signal.chatFileInfo.localFile = new File(targetDir, findFileName("chatFileInfo.json"));
                }
                List<PBRoomData.FileUrl> chatFiles = new ArrayList<>();
                File chatFile = null;
                // Probes chat_0.json, chat_1.json and so on in order and stops at the first index
                // that does not resolve to an existing file. A gap ends the list: with chat_0,
                // chat_1 and chat_3 present, only two entries are kept.
                for(int i = 0; ;i++){
                    chatFile = new File(targetDir, findFileName(String.format("chat_%d.json", i)));
                    if (chatFile.isFile()){
                        PBRoomData.FileUrl url = new PBRoomData.FileUrl();
                        url.localFile = chatFile;
                        url.name = String.format("chat_%d.json", i);
                        chatFiles.add(url);
                    }
                    if (!chatFile.isFile()){
                        break;
                    }
                }
                roomData.signal.chat = chatFiles.toArray(new PBRoomData.FileUrl[chatFiles.size()]);

                for (String fname : fileNames) {
                    // Keys use only the last path component, so images with the same name in
                    // different archive folders overwrite each other in pptFiles.
                    if (!fname.endsWith(".png") && !fname.endsWith(".jpg")){
                        continue;
                    }
                    File file = new File(targetDir, fname);
                    roomData.pptFiles.put(file.getName(), file.getAbsolutePath());
                }

                setResult(roomData);
            }

            // Returns the first extracted name, in archive order, that ends with the given suffix.
            private String findFileName(String prefix){
                for (String fname : fileNames) {
                    if (fname.endsWith(prefix)){
                        return fname;
                    }
                }
                return "";
            }
        });
    }

    /**
     * Walks the archive entries in order. Directories are created, and each regular file is copied
     * out and its entry name added to the returned list in archive order.
     */
    static List<String> extractTarGz(File sourceFile, String targetDir) throws IOException {
        TarArchiveInputStream entry = new TarArchiveInputStream(new GzipCompressorInputStream(new FileInputStream(sourceFile)));
        TarArchiveEntry nentry = entry.getNextTarEntry();

        List<String> fileNames = new ArrayList<>();

        while (nentry != null) {
            if (nentry.isDirectory()) {
                File dir = resolveEntryFile(targetDir, nentry.getName());
                //文件夹已存在不再做重复创建
                dir.mkdirs();
            } else {
                FileOutputStream out = new FileOutputStream(resolveEntryFile(targetDir, nentry.getName()));

                // The tar stream yields only the current entry's bytes, so the copy stops at the
                // end of that entry.
                IOUtils.copy(entry, out);
                out.close();
                fileNames.add(nentry.getName());
            }
            nentry = entry.getNextTarEntry();
        }
        return fileNames;
    }

    /**
     * Canonicalizes both paths and accepts the entry only if it is the base directory itself or
     * lies under it. For example, with base /data/out, entry a/b.png resolves to /data/out/a/b.png
     * and passes, while ../x resolves to /data/x and throws. The separator is appended before the
     * prefix test so that a sibling such as /data/outside does not count as inside /data/out.
     */
    private static File resolveEntryFile(String targetDir, String entryName) throws IOException {
        String basePath = new File(targetDir).getCanonicalPath();
        File file = new File(basePath, entryName).getCanonicalFile();
        String filePath = file.getPath();
        if (!filePath.equals(basePath) && !filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator)) {
            throw new IOException("Entry is outside of the target dir: " + entryName);
        }
        return file;
    }
}
