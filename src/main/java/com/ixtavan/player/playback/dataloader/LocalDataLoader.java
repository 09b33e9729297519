/*
 * Builds room data from a folder that is already unpacked, instead of from an archive.
 * doInBackground lists the folder's direct children by name. onPostExecute then resolves the all,
 * command and chatFileInfo files by name suffix, collects consecutive chat_N.json files, and maps
 * each png or jpg to its absolute path, following the same steps as the archive unpacking task.
 * Only top-level names are listed, so files in subfolders are not found.
 */
package com.ixtavan.player.playback.dataloader;

import com.ixtavan.player.playback.bean.PBRoomData;
import com.baijiahulian.livecore.context.LPError;
import com.baijiahulian.livecore.utils.LPSDKTaskQueue;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocalDataLoader extends LPSDKTaskQueue.TaskItem<PBRoomData>  {

    private String folderPath;

    public LocalDataLoader(String folderPath) {
        super(null);
        this.folderPath = folderPath;
    }

    @Override
    public void run() {
        DispatchAsync.dispatchAsync(new DispatchAsync.AsyncTaskWithState() {
            List<String> fileNames;

            @Override
            public void doInBackground() {
                fileNames = new ArrayList<>();
                File folder = new File(folderPath);
                // A missing folder reports an error with a null result and leaves the name list
                // empty.
                if (!folder.exists()){
                    setError(new LPError(1, "文件不存在"));
                    setResult(null);
                    return;
                }

                // listFiles returns null when the path is not a directory or cannot be read; that
                // case also leaves the list empty, with no error.
                File[] files = folder.listFiles();
                if (files != null) {
                    for (File file : files) {
                        fileNames.add(file.getName());
                    }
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

                if (roomData.signal.all != null){
                    roomData.signal.all.localFile = new File(folderPath, findFileName("all.json"));
                }
                if (roomData.signal.command != null){
                    roomData.signal.command.localFile = new File(folderPath, findFileName("command.json"));
                }
                if (roomData.signal.chatFileInfo != null){
                    roomData.signal.chatFileInfo.localFile = new File(folderPath, findFileName("chatFileInfo.json"));
                }
                List<PBRoomData.FileUrl> chatFiles = new ArrayList<>();
                File chatFile = null;
                // Stops at the first chat index with no matching file, so chat_0, chat_1 and
                // chat_3 yield two entries. With no chat_0, the array is empty rather than null.
                for(int i = 0; ;i++){
                    chatFile = new File(folderPath, findFileName(String.format("chat_%d.json", i)));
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
                    if (!fname.endsWith(".png") && !fname.endsWith(".jpg")){
                        continue;
                    }
                    File file = new File(folderPath, fname);
                    roomData.pptFiles.put(file.getName(), file.getAbsolutePath());
                }

                setResult(roomData);
            }

            // Returns the first listed name ending with the suffix. Listing order comes from
            // listFiles and is not sorted, so when several names match, which one wins is not
            // fixed.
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
}
